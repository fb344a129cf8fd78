/*
 * Defines two client key bindings, zoom and settings, under one mod category. The mod event bus
 * registers them at client start so they show up in the controls screen.
 */
package com.brimetra.ofonsoptics.client;

import com.brimetra.ofonsoptics.OfonsOptics;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import org.lwjgl.glfw.GLFW;

@EventBusSubscriber(modid = OfonsOptics.MOD_ID, value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public final class OpticsKeys {
    /**
     * The default binding is the C key.
     */
    public static final KeyMapping ZOOM = new KeyMapping("key.ofonsoptics.zoom",
            InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_C, "key.categories.ofonsoptics");
    /**
     * UNKNOWN leaves the settings binding unbound until the player assigns a key.
     */
    public static final KeyMapping SETTINGS = new KeyMapping("key.ofonsoptics.settings",
            InputConstants.Type.KEYSYM, InputConstants.UNKNOWN.getValue(), "key.categories.ofonsoptics");

    private OpticsKeys() {
    }

    @SubscribeEvent
    public static void register(RegisterKeyMappingsEvent event) {
        event.register(ZOOM);
        event.register(SETTINGS);
    }
}
