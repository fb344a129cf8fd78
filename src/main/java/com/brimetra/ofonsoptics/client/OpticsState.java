/*
 * Holds the client zoom state in static fields. It tracks whether zoom is active, the target zoom
 * level, the last level used, and an eased transition between the displayed and target levels,
 * timed on System.nanoTime. updateZoomKey turns zoom on and off, scroll moves the target either by
 * fixed presets or by a percentage, and both start transitions that currentZoom reads back each
 * frame. The HUD and mouse sensitivity scaling read from currentZoom, isVisible and mouseScale,
 * and each zoom value is kept between 1 and the lower of maxZoom and 128.
 */
package com.brimetra.ofonsoptics.client;

public final class OpticsState {
    private static final double[] PRESETS = {1, 2, 4, 8, 16, 32, 64, 128};
    private static boolean active;
    private static boolean previousKeyDown;
    private static double targetZoom = 1.0;
    /**
     * This is the zoom restored on the next press when rememberLastZoom is on. It is updated on
     * release and on every scroll.
     */
    private static double lastZoom = 4.0;
    private static double transitionStartZoom = 1.0;
    private static double transitionEndZoom = 1.0;
    private static long transitionStartNanos = System.nanoTime();
    private static long transitionDurationNanos;

    private OpticsState() {
    }

    /**
     * Zoom is on only while the key is held and usable is true, so when usable turns false the
     * zoom releases even if the key stays down.
     */
    public static void updateZoomKey(boolean keyDown, boolean usable) {
        setActive(usable && keyDown);
        previousKeyDown = keyDown;
    }

    private static void setActive(boolean now) {
        if (now == active) {
            return;
        }

        if (now) {
            // The starting zoom is clamped and, in PRESETS mode, snapped to the nearest allowed
            // preset. A remembered 5x becomes 4x, and a tie such as 3x goes to the lower preset,
            // 2x.
            double start = OpticsConfig.DATA.rememberLastZoom ? lastZoom : OpticsConfig.DATA.defaultZoom;
            targetZoom = clamp(start);
            if (OpticsConfig.DATA.scrollMode == OpticsConfig.ScrollMode.PRESETS) {
                targetZoom = nearestPreset(targetZoom);
            }
            active = true;
            startTransition(targetZoom, OpticsConfig.DATA.zoomInDurationMs);
            OpticsSounds.zoomEnter();
        } else {
            // The target is saved before zooming out, and the transition back to 1.0 leaves
            // targetZoom unchanged, so the level can be restored.
            lastZoom = targetZoom;
            active = false;
            startTransition(1.0, OpticsConfig.DATA.zoomOutDurationMs);
            OpticsSounds.zoomExit();
        }
    }

    /**
     * Does nothing unless zoom is active. A positive delta, after any inversion, zooms in.
     */
    public static void scroll(double delta) {
        if (!active || delta == 0) {
            return;
        }
        if (OpticsConfig.DATA.invertScroll) {
            delta = -delta;
        }

        double before = targetZoom;
        if (OpticsConfig.DATA.scrollMode == OpticsConfig.ScrollMode.PRESETS) {
            boolean inward = delta > 0;
            double cap = Math.min(128.0, OpticsConfig.DATA.maxZoom);
            // Picks the first preset above the target that is within the cap. If none is found it
            // falls back to the cap itself, so with maxZoom 100 a target of 64 steps to 100.
            if (inward) {
                double next = cap;
                for (double preset : PRESETS) {
                    if (preset > targetZoom + 0.0001 && preset <= cap + 0.0001) {
                        next = preset;
                        break;
                    }
                }
                targetZoom = clamp(next);
            } else {
                // Keeps the largest preset below the target, falling back to 1.0. A target of 100
                // steps to 64, and a target of 4 steps to 2.
                double next = 1.0;
                for (double preset : PRESETS) {
                    if (preset >= targetZoom - 0.0001) {
                        break;
                    }
                    if (preset <= cap + 0.0001) {
                        next = preset;
                    }
                }
                targetZoom = clamp(next);
            }
            // The click plays only when the preset actually changed, so scrolling at a limit is
            // silent.
            if (Math.abs(targetZoom - before) > 0.0001) {
                OpticsSounds.presetStep(inward);
            }
        } else {
            double factor = 1.0 + (OpticsConfig.DATA.scrollPercent / 100.0);
            // Each scroll notch multiplies the zoom by the factor. For example, scrollPercent 25
            // turns 4x into 5x for a delta of 1 and into 3.2x for a delta of −1.
            targetZoom = clamp(targetZoom * Math.pow(factor, delta));
        }
        if (Math.abs(targetZoom - before) > 0.0001) {
            startTransition(targetZoom, OpticsConfig.DATA.scrollTransitionMs);
        }
        lastZoom = targetZoom;
    }

    /**
     * Starting from the zoom currently displayed means a transition that is interrupted carries on
     * from where it was instead of jumping. A duration of zero, or smoothZoom being off, makes
     * currentZoom return the destination at once.
     */
    private static void startTransition(double destinationZoom, int durationMs) {
        transitionStartZoom = Math.max(1.0, currentZoom());
        transitionEndZoom = Math.max(1.0, destinationZoom);
        transitionStartNanos = System.nanoTime();
        transitionDurationNanos = OpticsConfig.DATA.smoothZoom
                ? Math.max(0, durationMs) * 1_000_000L
                : 0L;
        if (transitionDurationNanos == 0L) {
            transitionStartZoom = transitionEndZoom;
        }
    }

    public static double currentZoom() {
        if (transitionDurationNanos <= 0L) {
            return transitionEndZoom;
        }
        // A non-positive elapsed time returns the start value, which guards against the clock
        // reading earlier than the transition start.
        long elapsed = System.nanoTime() - transitionStartNanos;
        if (elapsed <= 0L) {
            return transitionStartZoom;
        }
        if (elapsed >= transitionDurationNanos) {
            // When the transition ends, these fields are mutated so later calls take the fast
            // zero-duration path.
            transitionStartZoom = transitionEndZoom;
            transitionDurationNanos = 0L;
            return transitionEndZoom;
        }

        double t = (double) elapsed / transitionDurationNanos;
        // Cosine easing starts and ends slowly. Halfway through a move from 1x to 4x, the scale is
        // 1 + (0.25 − 1) × 0.5 = 0.625, which displays about 1.6x, not 2.5x.
        double eased = 0.5 - 0.5 * Math.cos(Math.PI * t);
        // Zoom changes the camera FOV, so interpolate in reciprocal space for a
        // smooth visual scale.
        double startScale = 1.0 / transitionStartZoom;
        double endScale = 1.0 / transitionEndZoom;
        double fovScale = startScale + (endScale - startScale) * eased;
        // The floor on the scale keeps the result at or below 128x.
        return 1.0 / Math.max(1.0 / 128.0, fovScale);
    }

    public static double mouseScale() {
        double zoom = currentZoom();
        if (!OpticsConfig.DATA.sensitivityCompensationEnabled || zoom <= 1.0001) {
            return 1.0;
        }

        // 0% returns to vanilla mouse speed. 100% fully compensates the perceived
        // optical gain by dividing turn speed by the current zoom.
        double proportional = 1.0 / Math.max(1.0, zoom);
        // For example, at 4x with 50% strength, proportional is 0.25 and the result is 1 + (0.25 −
        // 1) × 0.5 = 0.625.
        double strength = OpticsConfig.DATA.sensitivityCompensation / 100.0;
        return 1.0 + (proportional - 1.0) * strength;
    }

    private static double nearestPreset(double zoom) {
        return PRESETS[presetIndexAtOrNearest(zoom)];
    }

    /**
     * Only presets up to the cap are considered. The strict less-than keeps the lower preset on a
     * tie, and a cap below 1 still returns index 0.
     */
    private static int presetIndexAtOrNearest(double zoom) {
        int best = 0;
        double distance = Double.MAX_VALUE;
        double cap = Math.min(128.0, OpticsConfig.DATA.maxZoom);
        for (int i = 0; i < PRESETS.length; i++) {
            if (PRESETS[i] > cap + 0.0001) {
                break;
            }
            double d = Math.abs(PRESETS[i] - zoom);
            if (d < distance) {
                distance = d;
                best = i;
            }
        }
        return best;
    }

    private static double clamp(double zoom) {
        return Math.max(1.0, Math.min(Math.min(128.0, OpticsConfig.DATA.maxZoom), zoom));
    }

    public static boolean isActive() {
        return active;
    }

    /**
     * Stays true during the zoom-out animation until the displayed zoom drops to 1.01 or below,
     * which lets the HUD keep drawing while zooming out.
     */
    public static boolean isVisible() {
        return active || currentZoom() > 1.01;
    }

    public static boolean isLocked() {
        return false;
    }

    public static double targetZoom() {
        return targetZoom;
    }
}
