// Stand-in for Minecraft's SimpleSoundInstance (the game cannot be had here): a UI sound.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

/**
 * Keeps only the sound id, pitch and volume given to forUI; unlike Minecraft's class, it has no
 * sound category, position, looping or attenuation.
 */
public class SimpleSoundInstance implements SoundInstance {
    private final ResourceLocation location;
    private final float pitch;
    private final float volume;

    private SimpleSoundInstance(ResourceLocation location, float pitch, float volume) {
        this.location = location;
        this.pitch = pitch;
        this.volume = volume;
    }

    public static SimpleSoundInstance forUI(SoundEvent sound, float pitch, float volume) {
        return new SimpleSoundInstance(sound.location(), pitch, volume);
    }

    @Override
    public ResourceLocation getLocation() {
        return location;
    }

    @Override
    public float getPitch() {
        return pitch;
    }

    @Override
    public float getVolume() {
        return volume;
    }
}
