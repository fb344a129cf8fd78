// Stand-in for Minecraft's LocalPlayer (the game cannot be had here): its presence means a player is in the world.
package net.minecraft.client.player;

public class LocalPlayer {
}
