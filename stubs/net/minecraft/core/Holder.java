// Stand-in for Minecraft's Holder (the game cannot be had here): a registered value.
package net.minecraft.core;

public interface Holder<T> {
    T value();
}
