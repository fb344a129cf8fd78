/*
 * Plays short UI click cues for entering zoom, leaving zoom and stepping between presets. Each cue
 * changes only the pitch, takes its volume from a 0–100 config percentage, and is skipped when its
 * toggle is off or its volume is zero or below.
 */
package com.brimetra.ofonsoptics.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.sounds.SoundEvents;

public final class OpticsSounds {
    private OpticsSounds() {
    }

    /**
     * The enter pitch is higher than the exit pitch, so the two cues can be told apart.
     */
    public static void zoomEnter() {
        if (!OpticsConfig.DATA.zoomSounds || OpticsConfig.DATA.zoomSoundVolume <= 0) {
            return;
        }
        play(1.15F, OpticsConfig.DATA.zoomSoundVolume / 100.0F);
    }

    public static void zoomExit() {
        if (!OpticsConfig.DATA.zoomSounds || OpticsConfig.DATA.zoomSoundVolume <= 0) {
            return;
        }
        play(0.88F, OpticsConfig.DATA.zoomSoundVolume / 100.0F);
    }

    /**
     * Scrolling inward plays a higher pitch than scrolling outward.
     */
    public static void presetStep(boolean inward) {
        if (!OpticsConfig.DATA.presetStepSounds || OpticsConfig.DATA.scrollSoundVolume <= 0) {
            return;
        }
        play(inward ? 1.28F : 1.02F, OpticsConfig.DATA.scrollSoundVolume / 100.0F);
    }

    private static void play(float pitch, float volume) {
        Minecraft.getInstance().getSoundManager().play(
                SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK.value(), pitch, volume));
    }
}
