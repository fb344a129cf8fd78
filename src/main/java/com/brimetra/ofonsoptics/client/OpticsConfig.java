/*
 * Holds the client settings as one mutable static Data object, read from and written to an
 * indented JSON file in the loader's config directory through Gson. load replaces DATA with the
 * parsed file, or with fresh defaults if reading fails. It then calls sanitize, which clamps
 * numeric fields, fills null enums and maps and resolves derived modes, and calls save, which
 * writes the corrected values back. save and both reticle-profile methods sanitize first, so they
 * always work on in-range values. Per-style reticle profiles live in two maps, one for the zoomed
 * reticle and one for the normal reticle, and are copied to and from DATA's flat reticle fields.
 */
package com.brimetra.ofonsoptics.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.neoforged.fml.loading.FMLPaths;

public final class OpticsConfig {
    /**
     * Pretty printing keeps the saved file indented and editable by hand.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Resolved once when the class initialises, from the loader's config directory.
     */
    private static final Path PATH = FMLPaths.CONFIGDIR.get().resolve("ofonsoptics.json");
    /**
     * load may replace this object outright, so a reference kept from before a load still points
     * at the old values.
     */
    public static Data DATA = new Data();

    private OpticsConfig() {
    }

    public enum ZoomMode {
        HOLD("Hold C"),
        TOGGLE("Toggle C");

        public final String label;

        ZoomMode(String label) {
            this.label = label;
        }

        /**
         * Flips between the two constants; sanitize resets any TOGGLE back to HOLD the next time
         * it runs.
         */
        public ZoomMode next() {
            return this == HOLD ? TOGGLE : HOLD;
        }
    }

    public enum ScrollMode {
        SMOOTH("Smooth"),
        PRESETS("Preset Steps");

        public final String label;

        ScrollMode(String label) {
            this.label = label;
        }

        /**
         * Two-way flip between the two scroll modes.
         */
        public ScrollMode next() {
            return this == SMOOTH ? PRESETS : SMOOTH;
        }
    }

    public enum HudPosition {
        BELOW_RETICLE("Below Reticle"),
        ABOVE_RETICLE("Above Reticle"),
        TOP_LEFT("Top Left"),
        TOP_RIGHT("Top Right");

        public final String label;

        HudPosition(String label) {
            this.label = label;
        }

        /**
         * Cycles in declaration order and wraps, for example TOP_RIGHT (ordinal 3) gives (3 + 1) %
         * 4 = 0, BELOW_RETICLE; reordering the constants changes the cycle.
         */
        public HudPosition next() {
            HudPosition[] values = values();
            return values[(ordinal() + 1) % values.length];
        }
    }


    public enum CrosshairMode {
        VANILLA("Vanilla"),
        CUSTOM("Custom"),
        NONE("None");

        public final String label;

        CrosshairMode(String label) {
            this.label = label;
        }

        /**
         * Same wrap-around cycle, for example NONE (2) gives (2 + 1) % 3 = 0, VANILLA.
         */
        public CrosshairMode next() {
            CrosshairMode[] values = values();
            return values[(ordinal() + 1) % values.length];
        }
    }

    public enum ReticleMode {
        ZOOM_ONLY("Vanilla Normally / Custom Zoomed"),
        CUSTOM_ALWAYS("Custom Reticle Always");

        public final String label;

        ReticleMode(String label) {
            this.label = label;
        }

        /**
         * Two-way flip between the two reticle modes.
         */
        public ReticleMode next() {
            return this == ZOOM_ONLY ? CUSTOM_ALWAYS : ZOOM_ONLY;
        }
    }

    public enum ReticleStyle {
        VANILLA("Vanilla"),
        PRECISION("Precision Cross"),
        OPEN_CROSS("Open Cross"),
        DOT("Dot"),
        CIRCLE_DOT("Circle + Dot"),
        T_SHAPE("T-Shape"),
        CORNERS("Corners"),
        CHEVRON("Chevron"),
        SCOPE_RING("Scope Ring"),
        MIL_DOT("Mil-Dot");

        public final String label;

        ReticleStyle(String label) {
            this.label = label;
        }

        /**
         * Steps forward with wrap-around and passes over VANILLA, for example MIL_DOT (9) wraps to
         * 0, which is VANILLA and is skipped, giving PRECISION (1); called on VANILLA it also
         * returns PRECISION.
         */
        public ReticleStyle next() {
            ReticleStyle[] values = values();
            int i = ordinal();
            do {
                i = (i + 1) % values.length;
            } while (values[i] == VANILLA);
            return values[i];
        }

        /**
         * Adding values.length before the modulo keeps the index non-negative; from PRECISION (1)
         * the step lands on VANILLA (0), which is skipped, then (-1 + 10) % 10 = 9 gives MIL_DOT.
         */
        public ReticleStyle previous() {
            ReticleStyle[] values = values();
            int i = ordinal();
            do {
                i = (i - 1 + values.length) % values.length;
            } while (values[i] == VANILLA);
            return values[i];
        }
    }

    /**
     * One saved look for a reticle style; values read from JSON are not checked here, and
     * applyReticleProfile clamps them when they are used.
     */
    public static final class ReticleProfile {
        public       String   color     = "#FFFFFF";
        public       int      opacity   = 85;
        public       int      size      = 11;
        public       int      thickness = 1;
        public       int      gap       = 2;
    }

    /**
     * Gson fills fields by name, so a key missing from the file keeps the default below; an
     * unknown enum name or an explicit null leaves the field null, and sanitize replaces it.
     */
    public static final class Data {
        public      double      defaultZoom                 = 4.0D;
        public      double      maxZoom                     = 128.0D;
        public      double      scrollPercent               = 25.0D;
        public      boolean     smoothZoom                  = true;
        public      int         smoothStrength              = 42;
        public      int         zoomInDurationMs            = 200;
        public      int         zoomOutDurationMs           = 180;
        public      int         scrollTransitionMs          = 90;
        public      boolean     rememberLastZoom            = false;
        public      boolean     invertScroll                = false;
        public      ZoomMode    zoomMode                    = ZoomMode.HOLD;
        public      ScrollMode  scrollMode                  = ScrollMode.SMOOTH;
        public      boolean     sensitivityCompensationEnabled = true;
        public      int         sensitivityCompensation     = 100;
        public      boolean     showZoomReadout             = true;
        public      HudPosition hudPosition                 = HudPosition.BELOW_RETICLE;

        /**
         * sanitize keeps this within -300..300 and the Y offset below within -200..200.
         */
        public      int         hudOffsetX                  = 0;

        public      int         hudOffsetY                  = 0;
        public      boolean     zoomSounds                  = true;
        public      int         zoomSoundVolume             = 35;
        public      boolean     presetStepSounds            = true;
        public      int         scrollSoundVolume           = 20;
        /**
         * Both crosshair modes start null so that sanitize can derive them, from reticleStyle and
         * from reticleMode with normalReticleStyle.
         */
        public      CrosshairMode zoomReticleMode            = null;
        public      CrosshairMode normalReticleMode          = null;
        public      ReticleMode reticleMode                 = ReticleMode.ZOOM_ONLY;
        public      boolean     separateNormalReticle       = true;
        public      ReticleStyle reticleStyle               = ReticleStyle.PRECISION;
        public      String      reticleColor                = "#FFFFFF";
        public      int         reticleOpacity              = 85;
        public      int         reticleSize                 = 11;
        public      int         reticleThickness            = 1;
        public      int         reticleGap                  = 2;
        /**
         * sanitize limits this to 20..100.
         */
        public      int         reticleScaleAt128          = 100;
        public      boolean     centerDot                   = true;
        public      int         centerDotSize               = 1;
        public      boolean     reticleOutline              = true;
        public      int         outlineOpacity              = 65;
        public      int         outlineThickness            = 1;
        public      ReticleStyle normalReticleStyle          = ReticleStyle.DOT;
        public      String      normalReticleColor           = "#FFFFFF";
        public      int         normalReticleOpacity         = 85;
        public      int         normalReticleSize            = 5;
        public      int         normalReticleThickness       = 1;
        public      int         normalReticleGap             = 1;
        /**
         * Keyed by ReticleStyle.name(), for example "PRECISION", with one map per reticle.
         */
        public      Map<String, ReticleProfile> zoomProfiles = new HashMap<>();
        public      Map<String, ReticleProfile> normalProfiles = new HashMap<>();

    }

    /**
     * With no file, DATA keeps its current values and save creates the file. A file Gson reads as
     * null leaves DATA unchanged. Any exception while reading, such as malformed JSON, resets to
     * defaults, and save then overwrites the bad file.
     */
    public static void load() {
        if (Files.isRegularFile(PATH)) {
            try (Reader reader = Files.newBufferedReader(PATH)) {
                Data loaded = GSON.fromJson(reader, Data.class);
                if (loaded != null) DATA = loaded;
            } catch (Exception e) {
                DATA = new Data();
            }
        }
        sanitize();
        save();
    }

    /**
     * sanitize runs first so the written file is always in range. An IOException is caught and
     * dropped, so save returns normally whether or not the file was written.
     */
    public static void save() {
        sanitize();
        try {
            Files.createDirectories(PATH.getParent());
            try (Writer writer = Files.newBufferedWriter(PATH)) {
                GSON.toJson(DATA, writer);
            }
        } catch (IOException ignored) {
        }
    }

    public static void sanitize() {
        DATA.defaultZoom = clamp(DATA.defaultZoom, 1.0D, 128.0D);
        DATA.maxZoom = clamp(DATA.maxZoom, 1.0D, 128.0D);
        // maxZoom is clamped first so this comparison uses its final value; for example default
        // 200 with max 50 becomes 128 and then 50.
        if (DATA.defaultZoom > DATA.maxZoom) DATA.defaultZoom = DATA.maxZoom;
        DATA.scrollPercent = clamp(DATA.scrollPercent, 5.0D, 100.0D);
        DATA.smoothStrength = clamp(DATA.smoothStrength, 5, 100);
        DATA.zoomInDurationMs = clamp(DATA.zoomInDurationMs, 0, 1000);
        DATA.zoomOutDurationMs = clamp(DATA.zoomOutDurationMs, 0, 1000);
        DATA.scrollTransitionMs = clamp(DATA.scrollTransitionMs, 0, 500);
        DATA.sensitivityCompensation = clamp(DATA.sensitivityCompensation, 0, 100);
        DATA.zoomSoundVolume = clamp(DATA.zoomSoundVolume, 0, 100);
        DATA.scrollSoundVolume = clamp(DATA.scrollSoundVolume, 0, 100);
        DATA.hudOffsetX = clamp(DATA.hudOffsetX, -300, 300);
        DATA.hudOffsetY = clamp(DATA.hudOffsetY, -200, 200);
        DATA.outlineThickness = clamp(DATA.outlineThickness, 1, 5);
        // Zoom mode is always forced to hold.
        DATA.zoomMode = ZoomMode.HOLD;
        if (DATA.scrollMode == null) DATA.scrollMode = ScrollMode.SMOOTH;
        if (DATA.hudPosition == null) DATA.hudPosition = HudPosition.BELOW_RETICLE;
        if (DATA.reticleMode == null) DATA.reticleMode = ReticleMode.ZOOM_ONLY;
        // Must run before the VANILLA style is replaced below: a stored VANILLA style becomes
        // CrosshairMode.VANILLA here and PRECISION afterwards, while a null style compares unequal
        // and gives CUSTOM.
        if (DATA.zoomReticleMode == null) DATA.zoomReticleMode = DATA.reticleStyle == ReticleStyle.VANILLA ? CrosshairMode.VANILLA : CrosshairMode.CUSTOM;
        // Depends on reticleMode already being non-null from the line above; only CUSTOM_ALWAYS
        // derives the mode from the normal style, and every other mode gives VANILLA.
        if (DATA.normalReticleMode == null) {
            if (DATA.reticleMode == ReticleMode.CUSTOM_ALWAYS) {
                DATA.normalReticleMode = DATA.normalReticleStyle == ReticleStyle.VANILLA ? CrosshairMode.VANILLA : CrosshairMode.CUSTOM;
            } else {
                DATA.normalReticleMode = CrosshairMode.VANILLA;
            }
        }
        // VANILLA is replaced so the style fields always name a drawable custom style; whether the
        // vanilla crosshair is used is carried by the CrosshairMode fields instead.
        if (DATA.reticleStyle == ReticleStyle.VANILLA) DATA.reticleStyle = ReticleStyle.PRECISION;
        if (DATA.normalReticleStyle == ReticleStyle.VANILLA) DATA.normalReticleStyle = ReticleStyle.DOT;
        DATA.reticleSize = clamp(DATA.reticleSize, 3, 40);
        DATA.reticleThickness = clamp(DATA.reticleThickness, 1, 6);
        DATA.reticleGap = clamp(DATA.reticleGap, 0, 16);
        DATA.reticleOpacity = clamp(DATA.reticleOpacity, 5, 100);
        DATA.reticleScaleAt128 = clamp(DATA.reticleScaleAt128, 20, 100);
        DATA.centerDotSize = clamp(DATA.centerDotSize, 1, 6);
        DATA.outlineOpacity = clamp(DATA.outlineOpacity, 0, 100);
        // A null style gets here unchanged, because the VANILLA comparisons above are false for
        // null.
        if (DATA.reticleStyle == null) DATA.reticleStyle = ReticleStyle.PRECISION;
        if (!validColor(DATA.reticleColor)) DATA.reticleColor = "#FFFFFF";
        DATA.normalReticleSize = clamp(DATA.normalReticleSize, 3, 40);
        DATA.normalReticleThickness = clamp(DATA.normalReticleThickness, 1, 6);
        DATA.normalReticleGap = clamp(DATA.normalReticleGap, 0, 16);
        DATA.normalReticleOpacity = clamp(DATA.normalReticleOpacity, 5, 100);
        if (DATA.normalReticleStyle == null) DATA.normalReticleStyle = ReticleStyle.DOT;
        if (!validColor(DATA.normalReticleColor)) DATA.normalReticleColor = "#FFFFFF";
        if (DATA.zoomProfiles == null) DATA.zoomProfiles = new HashMap<>();
        if (DATA.normalProfiles == null) DATA.normalProfiles = new HashMap<>();
        // removeIf on the values view drops whole entries whose profile is null; the fields of the
        // remaining profiles are not clamped here.
        DATA.zoomProfiles.values().removeIf(v -> v == null);
        DATA.normalProfiles.values().removeIf(v -> v == null);
    }

    /**
     * matches tests the whole string: "#ff8800" passes, while "#FFF", "FF8800" and the eight-digit
     * "#FF880080" fail, and null returns false.
     */
    public static boolean validColor(String value) {
        return value != null && value.matches("#[0-9A-Fa-f]{6}");
    }

    /**
     * sanitize first guarantees a non-null style and in-range values to copy. Each call builds a
     * new profile and replaces any earlier one for that style, so later edits to DATA do not reach
     * the stored copy.
     */
    public static void storeCurrentReticleProfile(boolean normal) {
        sanitize();
        ReticleStyle style = normal ? DATA.normalReticleStyle : DATA.reticleStyle;
        ReticleProfile p = new ReticleProfile();
        if (normal) {
            p.color = DATA.normalReticleColor;
            p.opacity = DATA.normalReticleOpacity;
            p.size = DATA.normalReticleSize;
            p.thickness = DATA.normalReticleThickness;
            p.gap = DATA.normalReticleGap;
        } else {
            p.color = DATA.reticleColor;
            p.opacity = DATA.reticleOpacity;
            p.size = DATA.reticleSize;
            p.thickness = DATA.reticleThickness;
            p.gap = DATA.reticleGap;
        }
        (normal ? DATA.normalProfiles : DATA.zoomProfiles).put(style.name(), p);
    }

    /**
     * Looks up the profile stored for the current style and returns with nothing changed if there
     * is none.
     */
    public static void applyReticleProfile(boolean normal) {
        sanitize();
        ReticleStyle style = normal ? DATA.normalReticleStyle : DATA.reticleStyle;
        Map<String, ReticleProfile> map = normal ? DATA.normalProfiles : DATA.zoomProfiles;
        ReticleProfile p = map.get(style.name());
        if (p == null) return;
        // Profile values can come straight from JSON, so they are clamped with the same ranges
        // sanitize uses; for example a size of 50 becomes 40 and a color of "red" becomes white.
        String color = validColor(p.color) ? p.color : "#FFFFFF";
        int opacity = clamp(p.opacity, 5, 100);
        int size = clamp(p.size, 3, 40);
        int thickness = clamp(p.thickness, 1, 6);
        int gap = clamp(p.gap, 0, 16);
        if (normal) {
            DATA.normalReticleColor = color; DATA.normalReticleOpacity = opacity; DATA.normalReticleSize = size; DATA.normalReticleThickness = thickness; DATA.normalReticleGap = gap;
        } else {
            DATA.reticleColor = color; DATA.reticleOpacity = opacity; DATA.reticleSize = size; DATA.reticleThickness = thickness; DATA.reticleGap = gap;
        }
    }

    /**
     * Returns min when v is below it and max when v is above it, for example clamp(150, 1, 128)
     * gives max(1, min(128, 150)) = 128; a NaN input comes back as NaN, because Math.min and
     * Math.max both return NaN.
     */
    private static double clamp(double v, double min, double max) {
        return Math.max(min, Math.min(max, v));
    }

    /**
     * Integer version of the same clamp; if min were greater than max, min would win.
     */
    private static int clamp(int v, int min, int max) {
        return Math.max(min, Math.min(max, v));
    }
}
