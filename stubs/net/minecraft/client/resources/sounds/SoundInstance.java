// Stand-in for Minecraft's SoundInstance (the game cannot be had here): what to play, how high and how loud.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;

public interface SoundInstance {
    ResourceLocation getLocation();

    float getPitch();

    float getVolume();
}
