// Stand-in for Minecraft's SoundManager (the game cannot be had here): prints what it would play; no audio.
package net.minecraft.client.sounds;

import java.util.Locale;

import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundManager {
    public void play(SoundInstance sound) {
        System.out.printf(Locale.ROOT, "sound %s pitch %.2f volume %.2f%n", sound.getLocation().path(), sound.getPitch(), sound.getVolume());
    }
}
