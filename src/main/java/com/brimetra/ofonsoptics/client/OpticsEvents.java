/*
 * NeoForge client event handlers that link game input and rendering to OpticsState. Each client
 * tick passes the zoom key state and opens the settings screen on request. While zoom is active,
 * mouse scrolling changes zoom and is cancelled for the game. FOV is divided by the current zoom,
 * the vanilla crosshair is hidden when OpticsHud replaces it, and mouse sensitivity is rescaled by
 * OpticsState.mouseScale().
 */
package com.brimetra.ofonsoptics.client;

import com.brimetra.ofonsoptics.OfonsOptics;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.CalculatePlayerTurnEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

@EventBusSubscriber(modid = OfonsOptics.MOD_ID, value = Dist.CLIENT)
public final class OpticsEvents {
    private OpticsEvents() {
    }

    @SubscribeEvent
    public static void clientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        // The key state is still passed on when no player exists or any screen is open, with
        // usable set to false.
        boolean usable = mc.player != null && mc.screen == null;
        OpticsState.updateZoomKey(OpticsKeys.ZOOM.isDown(), usable);
        // Drains every queued click, so clicks do not pile up; once the screen is open, later
        // clicks in the same drain are discarded.
        while (OpticsKeys.SETTINGS.consumeClick()) {
            if (mc.screen == null) mc.setScreen(new OpticsSettingsScreen(null));
        }
    }

    @SubscribeEvent
    public static void mouseScroll(InputEvent.MouseScrollingEvent event) {
        if (!OpticsState.isActive()) return;
        OpticsState.scroll(event.getScrollDeltaY());
        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void fov(ViewportEvent.ComputeFov event) {
        double zoom = OpticsState.currentZoom();
        // The small margin above 1 leaves the FOV untouched at no zoom. For example, zoom 4 with
        // FOV 70 gives 17.5, and the 0.05 floor keeps the FOV positive at extreme zoom.
        if (zoom > 1.0001D) event.setFOV(Math.max(0.05D, event.getFOV() / zoom));
    }

    @SubscribeEvent
    public static void hideVanillaCrosshair(RenderGuiLayerEvent.Pre event) {
        if (!event.getName().equals(VanillaGuiLayers.CROSSHAIR)) {
            return;
        }
        if (OpticsHud.shouldReplaceVanillaCrosshair()) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void mouseTurn(CalculatePlayerTurnEvent event) {
        // The game turns by (0.6 * s + 0.2)^3, so hand back the sensitivity whose turn is mouseScale() times as far.
        double factor = Math.cbrt(OpticsState.mouseScale()) * (0.6D * event.getMouseSensitivity() + 0.2D);
        // For example, scale 0.125 with sensitivity 0.5 gives factor 0.5 * 0.5 = 0.25 and a new
        // sensitivity of about 0.083, whose turn 0.25^3 is one eighth of 0.5^3.
        event.setMouseSensitivity((factor - 0.2D) / 0.6D);
    }
}
