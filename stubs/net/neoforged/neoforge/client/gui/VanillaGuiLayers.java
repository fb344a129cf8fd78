// Stand-in for NeoForge's VanillaGuiLayers (NeoForge cannot be had here): the vanilla crosshair layer's id.
package net.neoforged.neoforge.client.gui;

import net.minecraft.resources.ResourceLocation;

public final class VanillaGuiLayers {
    public static final ResourceLocation CROSSHAIR = ResourceLocation.fromNamespaceAndPath("minecraft", "crosshair");

    private VanillaGuiLayers() {
    }
}
