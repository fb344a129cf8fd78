// Stand-in for Minecraft's KeyMapping (the game cannot be had here): a named key that is held down or clicked.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {
    private final String name;
    private final int defaultKey;
    private final String category;
    private boolean isDown;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int defaultKey, String category) {
        this.name = name;
        this.defaultKey = defaultKey;
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public InputConstants.Key getDefaultKey() {
        return new InputConstants.Key(defaultKey);
    }

    public boolean isDown() {
        return isDown;
    }

    /** A press counts one click, as the game's key handler does. */
    public void setDown(boolean down) {
        // In the game, setDown only sets the held flag; clicks are counted by the static click().
        if (down && !isDown) clickCount++;
        isDown = down;
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }
}
