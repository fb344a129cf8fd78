// Stand-in for Minecraft's InputConstants (the game cannot be had here): the key types and the unbound key.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public static final Key UNKNOWN = new Key(-1);

    private InputConstants() {
    }

    /**
     * Only KEYSYM exists here; the game's Type also has SCANCODE and MOUSE.
     */
    public enum Type {
        KEYSYM
    }

    public static final class Key {
        private final int value;

        public Key(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
