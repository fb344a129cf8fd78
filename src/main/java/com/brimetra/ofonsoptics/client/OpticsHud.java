/*
 * Draws a custom crosshair and a zoom readout on a GUI layer registered above all other layers,
 * using settings from OpticsConfig and the zoom state from OpticsState. Each frame, render picks
 * the zoom or normal reticle mode and settings, scales the reticle with the current zoom, and
 * draws an optional black outline before the coloured shape. drawReticle sends each style to small
 * helpers that build shapes from filled rectangles. shouldReplaceVanillaCrosshair applies the same
 * mode choice, so it agrees with render on when the custom reticle is in play.
 */
package com.brimetra.ofonsoptics.client;

import java.util.Locale;

import com.brimetra.ofonsoptics.OfonsOptics;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;

@EventBusSubscriber(modid = OfonsOptics.MOD_ID, value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public final class OpticsHud {
    private static final ResourceLocation LAYER = ResourceLocation.fromNamespaceAndPath(OfonsOptics.MOD_ID, "reticle");

    private OpticsHud() {
    }

    @SubscribeEvent
    public static void register(RegisterGuiLayersEvent event) {
        // The layer lambda ignores the frame delta because all animation timing comes from
        // OpticsState's own nanosecond clock.
        event.registerAboveAll(LAYER, (graphics, delta) -> render(graphics));
    }

    /**
     * Returns true whenever the mode for the current state, zoom or normal, is anything but
     * VANILLA; it returns false while the GUI is hidden.
     */
    public static boolean shouldReplaceVanillaCrosshair() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.options.hideGui) {
            return false;
        }
        OpticsConfig.Data c = OpticsConfig.DATA;
        OpticsConfig.CrosshairMode mode = OpticsState.isVisible() ? c.zoomReticleMode : c.normalReticleMode;
        return mode != OpticsConfig.CrosshairMode.VANILLA;
    }

    /**
     * When not zooming and the mode is not CUSTOM, nothing is drawn. While zooming with a
     * non-CUSTOM mode, the reticle is skipped but the readout can still appear.
     */
    private static void render(GuiGraphics g) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.options.hideGui || mc.player == null) {
            return;
        }

        OpticsConfig.Data c = OpticsConfig.DATA;
        boolean zoomVisual = OpticsState.isVisible();
        OpticsConfig.CrosshairMode mode = zoomVisual ? c.zoomReticleMode : c.normalReticleMode;
        boolean drawCustom = mode == OpticsConfig.CrosshairMode.CUSTOM;
        if (!zoomVisual && !drawCustom) {
            return;
        }

        int cx = g.guiWidth() / 2;
        int cy = g.guiHeight() / 2;
        OpticsConfig.ReticleStyle style;
        String colorHex;
        int opacity;
        int baseSize;
        int thickness;
        int gap;
        // The separate normal settings apply only outside zoom; while zooming, the shared reticle
        // settings are always used.
        if (!zoomVisual && c.separateNormalReticle) {
            style = c.normalReticleStyle;
            colorHex = c.normalReticleColor;
            opacity = c.normalReticleOpacity;
            baseSize = c.normalReticleSize;
            thickness = c.normalReticleThickness;
            gap = c.normalReticleGap;
        } else {
            style = c.reticleStyle;
            colorHex = c.reticleColor;
            opacity = c.reticleOpacity;
            baseSize = c.reticleSize;
            thickness = c.reticleThickness;
            gap = c.reticleGap;
        }
        if (drawCustom && style != OpticsConfig.ReticleStyle.VANILLA) {
            double scale = 1.0;
            if (zoomVisual) {
                // t is log base 128 of the zoom, so 1x gives 0 and 128x gives 1. For example, at
                // 8x t = 3/7 ≈ 0.43, and with reticleScaleAt128 = 50 the scale is 1 + (0.5 − 1) ×
                // 0.43 ≈ 0.79, so a base size of 10 draws at 8.
                double t = Math.log(Math.max(1, OpticsState.currentZoom())) / Math.log(128.0);
                scale = 1.0 + ((c.reticleScaleAt128 / 100.0) - 1.0) * Math.max(0.0, Math.min(1.0, t));
            }

            int size = Math.max(2, (int) Math.round(baseSize * scale));
            int thick = Math.max(1, thickness);
            // Thickness is not scaled, only length and gap; the floors keep arms at least 2 px
            // long and stop a negative gap.
            int scaledGap = Math.max(0, (int) Math.round(gap * scale));

            int color = argb(colorHex, opacity);
            int outline = argb("#000000", c.outlineOpacity);
            // The outline is drawn first and grown by o in length and 2o in thickness, so the
            // coloured reticle drawn on top leaves an o-pixel black border on each side.
            if (c.reticleOutline && c.outlineOpacity > 0) {
                int o = Math.max(1, c.outlineThickness);
                drawReticle(g, style, cx, cy, size + o, thick + o * 2, scaledGap, outline, c.centerDot, c.centerDotSize + o * 2);
            }
            drawReticle(g, style, cx, cy, size, thick, scaledGap, color, c.centerDot, c.centerDotSize);
        }

        if (zoomVisual && c.showZoomReadout && OpticsState.currentZoom() > 1.01) {
            String text = String.format(Locale.ROOT, "%.1fx", OpticsState.currentZoom());
            int w = mc.font.width(text);
            int x;
            int y;
            switch (c.hudPosition) {
                case ABOVE_RETICLE -> {
                    x = cx - w / 2;
                    // Placement uses the unscaled baseSize, so the text does not move as the
                    // reticle shrinks or grows with zoom.
                    y = cy - Math.max(28, baseSize + 18);
                }
                case TOP_LEFT -> {
                    x = 8;
                    y = 8;
                }
                case TOP_RIGHT -> {
                    x = g.guiWidth() - w - 8;
                    y = 8;
                }
                // Any other hudPosition places the readout below the reticle, at least 18 px under
                // the centre.
                default -> {
                    x = cx - w / 2;
                    y = cy + Math.max(18, baseSize + 8);
                }
            }
            g.drawString(mc.font, text, x + c.hudOffsetX, y + c.hudOffsetY, 0xd0ffffff, true);
        }
    }

    /**
     * Every style centres on (x, y). size is the half-extent of the arms or ring, t the line
     * thickness, and gap the clear distance kept from the centre.
     */
    static void drawReticle(GuiGraphics g, OpticsConfig.ReticleStyle style, int x, int y, int size, int t, int gap, int c,
                            boolean dot, int dotSize) {
        switch (style) {
            case PRECISION -> cross(g, x, y, size, t, gap, c, dot, dotSize);
            // OPEN_CROSS keeps a gap of at least 2 px and never draws the centre dot, even when
            // dot is true.
            case OPEN_CROSS -> cross(g, x, y, size, t, Math.max(2, gap + 2), c, false, dotSize);
            case DOT -> dot(g, x, y, Math.max(1, dotSize), c);
            case CIRCLE_DOT -> {
                ring(g, x, y, size, t, c);
                if (dot) {
                    dot(g, x, y, dotSize, c);
                }
            }
            case T_SHAPE -> tShape(g, x, y, size, t, gap, c, dot, dotSize);
            case CORNERS -> corners(g, x, y, size, t, c, dot, dotSize);
            case CHEVRON -> chevron(g, x, y, size, t, c, dot, dotSize);
            case SCOPE_RING -> {
                ring(g, x, y, size, t, c);
                // The inner cross is half the ring's size, with a minimum of 3.
                cross(g, x, y, Math.max(3, size / 2), t, Math.max(2, gap + 2), c, dot, dotSize);
            }
            case MIL_DOT -> milDot(g, x, y, size, t, gap, c, dot, dotSize);
            default -> {
            }
        }
    }

    /**
     * For thickness t, the arm spans from x − t/2 to x + (t+1)/2, exclusive at the right end; with
     * t = 3 that covers columns x−1 to x+1. Arms stop at y − gap and restart at y + gap + 1,
     * leaving 2·gap + 1 clear pixels across the centre.
     */
    private static void cross(GuiGraphics g, int x, int y, int size, int t, int gap, int c, boolean dot, int dotSize) {
        g.fill(x - t / 2, y - size, x + (t + 1) / 2, y - gap, c);
        g.fill(x - t / 2, y + gap + 1, x + (t + 1) / 2, y + size + 1, c);
        g.fill(x - size, y - t / 2, x - gap, y + (t + 1) / 2, c);
        g.fill(x + gap + 1, y - t / 2, x + size + 1, y + (t + 1) / 2, c);
        if (dot) {
            dot(g, x, y, dotSize, c);
        }
    }

    /**
     * The square starts at half of s to the left and above the centre and is s pixels wide. With s
     * = 4 it covers x−2 to x+1, and a size of 0 still draws a single pixel.
     */
    private static void dot(GuiGraphics g, int x, int y, int s, int c) {
        int a = Math.max(0, s / 2);
        g.fill(x - a, y - a, x - a + Math.max(1, s), y - a + Math.max(1, s), c);
    }

    /**
     * Draws t nested square outlines stepping inward from radius rr. Each uses four one-pixel-wide
     * fills for its top, bottom, left and right edges, so the ring is square, not round.
     */
    private static void ring(GuiGraphics g, int x, int y, int r, int t, int c) {
        int rr = Math.max(3, r);
        for (int i = 0; i < t; i++) {
            int q = rr - i;
            g.fill(x - q, y - q, x + q + 1, y - q + 1, c);
            g.fill(x - q, y + q, x + q + 1, y + q + 1, c);
            g.fill(x - q, y - q, x - q + 1, y + q + 1, c);
            g.fill(x + q, y - q, x + q + 1, y + q + 1, c);
        }
    }

    /**
     * Same as cross, minus the upward arm.
     */
    private static void tShape(GuiGraphics g, int x, int y, int size, int t, int gap, int c, boolean dot, int dotSize) {
        g.fill(x - size, y - t / 2, x - gap, y + (t + 1) / 2, c);
        g.fill(x + gap + 1, y - t / 2, x + size + 1, y + (t + 1) / 2, c);
        g.fill(x - t / 2, y + gap + 1, x + (t + 1) / 2, y + size + 1, c);
        if (dot) {
            dot(g, x, y, dotSize, c);
        }
    }

    /**
     * Draws four L-shaped brackets at the corners of the square at ±size. Each leg is arm long (a
     * third of size, at least 3) and t thick.
     */
    private static void corners(GuiGraphics g, int x, int y, int size, int t, int c, boolean dot, int dotSize) {
        int arm = Math.max(3, size / 3);
        g.fill(x - size, y - size, x - size + t, y - size + arm, c);
        g.fill(x - size, y - size, x - size + arm, y - size + t, c);
        g.fill(x + size - t + 1, y - size, x + size + 1, y - size + arm, c);
        g.fill(x + size - arm + 1, y - size, x + size + 1, y - size + t, c);
        g.fill(x - size, y + size - arm + 1, x - size + t, y + size + 1, c);
        g.fill(x - size, y + size - t + 1, x - size + arm, y + size + 1, c);
        g.fill(x + size - t + 1, y + size - arm + 1, x + size + 1, y + size + 1, c);
        g.fill(x + size - arm + 1, y + size - t + 1, x + size + 1, y + size + 1, c);
        if (dot) {
            dot(g, x, y, dotSize, c);
        }
    }

    /**
     * Each step i moves one pixel outward and half a pixel down, so the two arms slope down from
     * the centre at a 2:1 run to rise and form a peak at (x, y).
     */
    private static void chevron(GuiGraphics g, int x, int y, int size, int t, int c, boolean dot, int dotSize) {
        for (int i = 0; i < size; i++) {
            int yy = y + i / 2;
            g.fill(x - i - t, yy, x - i, yy + t, c);
            g.fill(x + i + 1, yy, x + i + t + 1, yy + t, c);
        }
        if (dot) {
            dot(g, x, y, dotSize, c);
        }
    }

    private static void milDot(GuiGraphics g, int x, int y, int size, int t, int gap, int c, boolean centerDot, int dotSize) {
        cross(g, x, y, size, t, gap, c, centerDot, dotSize);
        int d = Math.max(1, dotSize);
        // Marks are placed every step pixels along each arm, short of its tip. For example, size
        // 12 gives step 4 and dots at ±4 and ±8 on both axes.
        int step = Math.max(3, size / 3);
        for (int i = step; i < size; i += step) {
            dot(g, x + i, y, d, c);
            dot(g, x - i, y, d, c);
            dot(g, x, y + i, d, c);
            dot(g, x, y - i, d, c);
        }
    }

    /**
     * Skips the leading character, which is expected to be '#', and parses six hex digits as RGB;
     * a string that is not hex makes Integer.parseInt throw. Opacity is a percentage mapped to
     * 0–255, so 50 becomes round(127.5) = 128, or 0x80, and values outside 0–100 are clamped.
     */
    static int argb(String hex, int opacity) {
        int rgb = Integer.parseInt(hex.substring(1), 16);
        int a = Math.max(0, Math.min(255, (int) Math.round(opacity * 2.55)));
        return (a << 24) | rgb;
    }
}
