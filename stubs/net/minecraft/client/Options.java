// Stand-in for Minecraft's Options (the game cannot be had here): only F1's hide-GUI flag.
package net.minecraft.client;

public class Options {
    public boolean hideGui;
}
