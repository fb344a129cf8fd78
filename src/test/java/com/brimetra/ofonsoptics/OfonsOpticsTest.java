/*
 * Exercises the zoom mod end to end through the client in net.minecraft.client.main.Main, which
 * loads the mod once for the whole class. Each test then drives it with the same text commands a
 * player would type (zoom down/up, wait, settings, click, slide, type, esc, f1) and calls Main
 * directly for wheel scrolls, mouse turns, the field of view and rendered frames. Zoom is read
 * back as 70 divided by the current field of view. Drawing is checked pixel by pixel against the
 * background colour, and click sounds by capturing standard output. All tests share the static
 * OpticsConfig.DATA, the single Minecraft instance and the config file, so the per-test reset must
 * leave the game unzoomed, with no screen and a fresh config.
 */
package com.brimetra.ofonsoptics;

import static net.minecraft.client.main.Main.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brimetra.ofonsoptics.client.OpticsConfig;
import com.brimetra.ofonsoptics.client.OpticsKeys;
import com.brimetra.ofonsoptics.client.OpticsSettingsScreen;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

/** Drives the mod through the stand-in client, as the game loads it; the game folder is target/game. */
class OfonsOpticsTest {
    /**
     * Relative to the working directory; tests read it back with plain Gson to see exactly what
     * the mod saved.
     */
    private static final Path CONFIG = Path.of("config", "ofonsoptics.json");
    private static final Minecraft MC = Minecraft.getInstance();
    /**
     * Centre of the 640x360 GUI that Minecraft reports, where the vanilla cross, the custom
     * reticle and the readout below it are drawn.
     */
    private static final int CX = 320;
    private static final int CY = 180;

    @BeforeAll
    static void startGame() throws Exception {
        // Removed before loading, so the mod starts from its defaults rather than from a file left
        // by an earlier run.
        Files.deleteIfExists(CONFIG);
        // Registers the mod's listeners, constructs it and fills Main.KEYS and Main.LAYERS; it
        // must run once before any test presses a key or renders a frame.
        Main.load();
    }

    /**
     * Keys, screen, F1 state and config all persist between tests, so each piece is put back
     * before every test.
     */
    @BeforeEach
    void backInGameUnzoomed() throws Exception {
        // Closes any settings screen left open: Main.scroll refuses the wheel while a screen is
        // set, and the next zoom press would be ignored.
        MC.setScreen(null);
        MC.options.hideGui = false;
        OpticsConfig.DATA = new OpticsConfig.Data();
        // With smoothing off the zoom jumps instead of easing, so the press and release below take
        // effect within their ticks and clear any zoom state left behind.
        OpticsConfig.DATA.smoothZoom = false;
        run("zoom down");
        run("wait 50");
        run("zoom up");
        run("wait 50");
        // Replaces the Data that had smoothing off, so every test starts from the full defaults,
        // smooth zoom included.
        OpticsConfig.DATA = new OpticsConfig.Data();
        OpticsConfig.sanitize();
    }

    @Test
    void constructingTheModWritesTheDefaultConfig() throws Exception {
        // Deleting first means the file read below can only be the one this constructor wrote.
        Files.deleteIfExists(CONFIG);
        new OfonsOptics();
        // Parsed with plain Gson rather than the mod's loader, so the defaults must be present in
        // the file itself.
        OpticsConfig.Data saved = new Gson().fromJson(Files.readString(CONFIG), OpticsConfig.Data.class);
        assertEquals(4.0, saved.defaultZoom);
        assertEquals(OpticsConfig.CrosshairMode.VANILLA, saved.normalReticleMode);
    }

    @Test
    void loadingClampsBadValuesAndABrokenFileGivesDefaults() throws Exception {
        // Every value is bad: defaultZoom above maxZoom, scrollPercent under its floor, a negative
        // duration, a colour name instead of #RRGGBB, and a zoomMode the test expects to come back
        // as HOLD.
        Files.writeString(CONFIG, "{\"defaultZoom\": 500, \"maxZoom\": 8, \"scrollPercent\": 1, \"zoomInDurationMs\": -5,"
                + " \"reticleColor\": \"red\", \"zoomMode\": \"TOGGLE\"}");
        new OfonsOptics();
        assertEquals(8.0, OpticsConfig.DATA.defaultZoom);
        assertEquals(5.0, OpticsConfig.DATA.scrollPercent);
        assertEquals(0, OpticsConfig.DATA.zoomInDurationMs);
        assertEquals("#FFFFFF", OpticsConfig.DATA.reticleColor);
        assertEquals(OpticsConfig.ZoomMode.HOLD, OpticsConfig.DATA.zoomMode);
        // The clamped value is also written back to disk, and the space after the colon shows the
        // file is pretty-printed.
        assertTrue(Files.readString(CONFIG).contains("\"defaultZoom\": 8.0"));

        // Unparseable JSON must not throw from the constructor; maxZoom, which was 8 above,
        // returning to 128 shows that the whole config fell back to defaults.
        Files.writeString(CONFIG, "{ broken");
        new OfonsOptics();
        assertEquals(128.0, OpticsConfig.DATA.maxZoom);
    }

    @Test
    void keysAreRegisteredInTheModCategoryWithNames() {
        // List equality also checks order: ZOOM first, then SETTINGS, as collected through
        // RegisterKeyMappingsEvent in Main.load.
        assertEquals(List.of(OpticsKeys.ZOOM, OpticsKeys.SETTINGS), Main.KEYS);
        // Default key codes are character values: 'C' is 67, and -1 is InputConstants.UNKNOWN's
        // value, which load prints as unbound.
        assertEquals('C', OpticsKeys.ZOOM.getDefaultKey().getValue());
        assertEquals(-1, OpticsKeys.SETTINGS.getDefaultKey().getValue());
        JsonObject lang = JsonParser.parseReader(new InputStreamReader(getClass().getResourceAsStream(
                "/assets/ofonsoptics/lang/en_us.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (KeyMapping key : Main.KEYS) {
            assertEquals("key.categories.ofonsoptics", key.getCategory());
            // Both entries are needed, otherwise load's printf would fail, because lang.get
            // returns null for a missing key.
            assertTrue(lang.has(key.getName()) && lang.has(key.getCategory()));
        }
    }

    @Test
    void holdingCEasesTheFieldOfViewInAndBack() throws Exception {
        // 70 is Main's base field of view; while unzoomed the mod leaves ComputeFov unchanged.
        assertEquals(70.0, Main.fov());
        run("zoom down");
        run("wait 50");
        // After a single 50 ms tick the eased zoom has hardly begun, so the view is still wider
        // than 60 degrees.
        assertTrue(Main.fov() > 60.0);
        run("wait 300");
        // Six more ticks (300 / 50) let it settle at 70 / 4 = 17.5, the default 4x zoom.
        assertEquals(17.5, Main.fov(), 1e-9);
        run("zoom up");
        run("wait 50");
        // Release eases too: one tick later the view is still narrower than 30 degrees.
        assertTrue(Main.fov() < 30.0);
        run("wait 300");
        assertEquals(70.0, Main.fov());
    }

    @Test
    void zoomJumpsWithoutSmoothingRemembersTheLastZoomAndWaitsForTheGame() throws Exception {
        OpticsConfig.DATA.smoothZoom = false;
        // With rememberLastZoom, whatever zoom a hold ends on becomes the starting zoom of the
        // next hold.
        OpticsConfig.DATA.rememberLastZoom = true;
        run("zoom down");
        run("wait 50");
        assertEquals(4.0, zoom(), 1e-9);
        // One notch up while zoomed; the assertion after the next press shows it raised the
        // remembered zoom from 4 to 5.
        Main.scroll(1);
        run("zoom up");
        run("wait 50");
        run("zoom down");
        run("wait 50");
        assertEquals(5.0, zoom(), 1e-9);
        run("zoom up");
        // The settings screen is open when the next press comes, so that press must not zoom and
        // the zoom stays 1 (field of view 70).
        run("settings");
        run("wait 50");
        run("zoom down");
        run("wait 100");
        assertEquals(1.0, zoom());
    }

    @Test
    void theWheelZoomsWhileZoomedAndMovesTheHotbarOtherwise() throws Exception {
        // Unzoomed, nothing cancels the wheel event, so Main.scroll reports that the hotbar took
        // it.
        assertTrue(Main.scroll(1));
        run("zoom down");
        run("wait 300");
        // Zoomed, the mod cancels the event; the following 150 ms lets the smoothed change settle
        // at 5x.
        assertFalse(Main.scroll(1));
        run("wait 150");
        assertEquals(5.0, zoom(), 1e-9);
    }

    @Test
    void wheelStepsPresetsWithinTheMaximumInvertsAndScalesBySmoothPercent() throws Exception {
        OpticsConfig.DATA.smoothZoom = false;
        OpticsConfig.DATA.scrollMode = OpticsConfig.ScrollMode.PRESETS;
        OpticsConfig.DATA.maxZoom = 8.0;
        run("zoom down");
        run("wait 50");
        // Expected zooms under PRESETS with a maximum of 8: up from the default 4 reaches 8 and
        // stays there, then each step down halves the zoom to 4, 2, 1 and stops at 1.
        double[] steps = {1, 1, -1, -1, -1, -1};
        double[] expected = {8, 8, 4, 2, 1, 1};
        for (int i = 0; i < steps.length; i++) {
            Main.scroll(steps[i]);
            assertEquals(expected[i], zoom(), 1e-9);
        }
        // Inverted, a notch of -1 moves up a preset: from 1 to 2.
        OpticsConfig.DATA.invertScroll = true;
        Main.scroll(-1);
        assertEquals(2.0, zoom(), 1e-9);
        // At 100% per notch in SMOOTH mode, the inverted -2 is two notches up, and 8 is 2 doubled
        // twice.
        OpticsConfig.DATA.scrollMode = OpticsConfig.ScrollMode.SMOOTH;
        OpticsConfig.DATA.scrollPercent = 100.0;
        Main.scroll(-2);
        assertEquals(8.0, zoom(), 1e-9);
    }

    @Test
    void zoomedTurnsAreScaledByTheZoom() throws Exception {
        double unzoomed = Main.degreesPerCount();
        run("zoom down");
        run("wait 300");
        // With compensation at its default, the turn per mouse count scales with the zoom: at 4x
        // it is a quarter of the unzoomed turn.
        assertEquals(unzoomed / 4.0, Main.degreesPerCount(), 1e-9);
    }

    @Test
    void zeroCompensationOrTheToggleOffTurnsAsUnzoomed() throws Exception {
        double unzoomed = Main.degreesPerCount();
        run("zoom down");
        run("wait 300");
        // Zero percent gives no scaling, and so does switching compensation off even at 100
        // percent.
        OpticsConfig.DATA.sensitivityCompensation = 0;
        assertEquals(unzoomed, Main.degreesPerCount(), 1e-9);
        OpticsConfig.DATA.sensitivityCompensation = 100;
        OpticsConfig.DATA.sensitivityCompensationEnabled = false;
        assertEquals(unzoomed, Main.degreesPerCount(), 1e-9);
    }

    @Test
    void zoomedHudDrawsTheCustomReticleAndReadoutInsteadOfTheCrosshair() throws Exception {
        // Full opacity makes the reticle pixel exactly 0xFFFF0000, with no background blended in.
        OpticsConfig.DATA.reticleColor = "#FF0000";
        OpticsConfig.DATA.reticleOpacity = 100;
        run("zoom down");
        run("wait 300");
        BufferedImage frame = Main.frame();
        // Five pixels right of centre lies on the custom reticle. Two right is covered only by the
        // vanilla cross, which spans centre ±7, so it must be bare.
        assertEquals(0xFFFF0000, frame.getRGB(CX + 5, CY));
        assertFalse(drawn(frame, CX + 2, CY));
        // The zoom readout is looked for in the band 19 to 28 px below centre, within 20 px either
        // side.
        assertTrue(drawnBetween(frame, CY + 19, CY + 29));
    }

    @Test
    void reticleModesPickWhatIsDrawnAndF1HidesIt() throws Exception {
        // By default the unzoomed view shows the vanilla cross, which covers CX + 2.
        assertTrue(drawn(Main.frame(), CX + 2, CY));
        OpticsConfig.DATA.normalReticleMode = OpticsConfig.CrosshairMode.CUSTOM;
        BufferedImage frame = Main.frame();
        // Unzoomed CUSTOM marks the centre pixel but leaves CX + 5 bare.
        assertTrue(drawn(frame, CX, CY) && !drawn(frame, CX + 5, CY));
        OpticsConfig.DATA.normalReticleMode = OpticsConfig.CrosshairMode.NONE;
        assertFalse(drawn(Main.frame(), CX, CY));

        run("zoom down");
        run("wait 300");
        OpticsConfig.DATA.zoomReticleMode = OpticsConfig.CrosshairMode.VANILLA;
        frame = Main.frame();
        // Zoomed with VANILLA, the opaque white cross returns and the readout is still drawn below
        // it.
        assertTrue(frame.getRGB(CX + 2, CY) == 0xFFFFFFFF && drawnBetween(frame, CY + 19, CY + 29));
        OpticsConfig.DATA.zoomReticleMode = OpticsConfig.CrosshairMode.NONE;
        frame = Main.frame();
        assertTrue(!drawn(frame, CX, CY) && drawnBetween(frame, CY + 19, CY + 29));
        OpticsConfig.DATA.zoomReticleMode = OpticsConfig.CrosshairMode.CUSTOM;
        // F1 hides both: the band checked now runs from 20 px above centre to 28 px below,
        // covering the reticle and the readout.
        run("f1");
        frame = Main.frame();
        assertTrue(!drawn(frame, CX, CY) && !drawnBetween(frame, CY - 20, CY + 29));
    }

    @Test
    void zoomInOutAndPresetStepsClickAtTheirVolumes() throws Throwable {
        OpticsConfig.DATA.scrollMode = OpticsConfig.ScrollMode.PRESETS;
        // printed returns all captured output, so each action must print exactly this one line.
        // Zooming in and out click at volume 0.35 with different pitches, and a preset step clicks
        // at 0.20.
        assertEquals("sound ui.button.click pitch 1.15 volume 0.35", printed(() -> run("zoom down"), () -> run("wait 50")));
        assertEquals("sound ui.button.click pitch 1.28 volume 0.20", printed(() -> Main.scroll(1)));
        assertEquals("sound ui.button.click pitch 0.88 volume 0.35", printed(() -> run("zoom up"), () -> run("wait 50")));
    }

    @Test
    void noClicksWhenSoundsAreOffOrSilent() throws Throwable {
        OpticsConfig.DATA.scrollMode = OpticsConfig.ScrollMode.PRESETS;
        OpticsConfig.DATA.zoomSounds = false;
        OpticsConfig.DATA.presetStepSounds = false;
        assertEquals("", printed(() -> run("zoom down"), () -> run("wait 50"), () -> Main.scroll(1)));
        OpticsConfig.DATA.zoomSounds = true;
        // With the switches back on but both volumes at 0, nothing may be printed either.
        OpticsConfig.DATA.zoomSoundVolume = 0;
        OpticsConfig.DATA.presetStepSounds = true;
        OpticsConfig.DATA.scrollSoundVolume = 0;
        assertEquals("", printed(() -> Main.scroll(1), () -> run("zoom up"), () -> run("wait 50")));
    }

    @Test
    void theSettingsScreenEditsTheConfigAndSavesItOnEsc() throws Exception {
        run("settings");
        run("wait 50");
        assertInstanceOf(OpticsSettingsScreen.class, MC.screen);
        // A slider at 0.5 giving 64.5 fits a linear track from 1 to 128: 1 + 0.5 × 127.
        run("slide Default Zoom 0.5");
        // The EditBox is found by its message 'Scroll / notch %', and the word after the last
        // space, 50, becomes its text.
        run("type Scroll / notch % 50");
        run("click Smooth Zoom");
        // Clicks can change the page, and widget searches only the open screen's current children,
        // so each label must be on the page shown at that moment.
        run("click HUD/Sound");
        run("click HUD Position");
        run("click Zoom Ret.");
        run("click Preset Color");
        // Esc closes the screen and saves; the file is then read back with plain Gson.
        run("esc");
        assertNull(MC.screen);
        OpticsConfig.Data saved = new Gson().fromJson(Files.readString(CONFIG), OpticsConfig.Data.class);
        assertEquals(64.5, saved.defaultZoom);
        assertEquals(50.0, saved.scrollPercent);
        assertFalse(saved.smoothZoom);
        assertEquals(OpticsConfig.HudPosition.ABOVE_RETICLE, saved.hudPosition);
        assertEquals("#FF4040", saved.reticleColor);
    }

    @Test
    void eachStyleKeepsItsProfileAndOnlyValidTypedColoursCount() throws Exception {
        run("settings");
        run("wait 50");
        run("click Zoom Ret.");
        run("type Size px 20");
        // > steps to the next reticle style. Each style keeps its own size, so 20 stays with the
        // first style and 30 goes to OPEN_CROSS, as the steps back and forth below show.
        run("click >");
        assertEquals(OpticsConfig.ReticleStyle.OPEN_CROSS, OpticsConfig.DATA.reticleStyle);
        run("type Size px 30");
        run("click <");
        assertEquals(20, OpticsConfig.DATA.reticleSize);
        run("click >");
        assertEquals(30, OpticsConfig.DATA.reticleSize);
        // G is not a hex digit, so the colour keeps its default #FFFFFF; the lower-case value that
        // follows is accepted and stored in upper case.
        run("type #RRGGBB #12345G");
        assertEquals("#FFFFFF", OpticsConfig.DATA.reticleColor);
        run("type #RRGGBB #00ff00");
        assertEquals("#00FF00", OpticsConfig.DATA.reticleColor);
    }

    @Test
    void resetPageResetsOnlyThatPageAndResetAllWorksOnTheAdvancedPage() throws Exception {
        run("settings");
        run("wait 50");
        // Sliding to 0 sets maxZoom to its floor of 1; the assertion after Reset Page shows that
        // value survives.
        run("slide Maximum Zoom 0");
        run("click Zoom Ret.");
        run("type Size px 20");
        // Reset Page, used on the reticle page, restores only that page's size (to 11), not the
        // maximum zoom set on another page.
        run("click Reset Page");
        assertEquals(11, OpticsConfig.DATA.reticleSize);
        assertEquals(1.0, OpticsConfig.DATA.maxZoom);
        run("click Advanced");
        run("click Normal Reticle");
        // Reset All restores both maxZoom and the normal reticle mode that the click before
        // changed.
        run("click Reset All");
        assertEquals(128.0, OpticsConfig.DATA.maxZoom);
        assertEquals(OpticsConfig.CrosshairMode.VANILLA, OpticsConfig.DATA.normalReticleMode);
    }

    /**
     * Zoom factor derived from the view: base 70 over the current field of view, so 17.5 gives 4.
     */
    private static double zoom() {
        return 70.0 / Main.fov();
    }

    /**
     * A pixel counts as drawn when it differs from the top-left corner, which keeps the plain
     * background Main.frame fills first.
     */
    private static boolean drawn(BufferedImage frame, int x, int y) {
        return frame.getRGB(x, y) != frame.getRGB(0, 0);
    }

    /**
     * Scans rows top to bottom - 1 across CX ± 20, and stops at the first drawn pixel.
     */
    private static boolean drawnBetween(BufferedImage frame, int top, int bottom) {
        for (int y = top; y < bottom; y++) {
            for (int x = CX - 20; x <= CX + 20; x++) {
                if (drawn(frame, x, y)) return true;
            }
        }
        return false;
    }

    /**
     * Runs the actions with System.out swapped for a buffer and returns all that was printed,
     * trimmed; the finally restores the real stream even when an action throws.
     */
    private static String printed(Executable... actions) throws Throwable {
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true, StandardCharsets.UTF_8));
        try {
            for (Executable action : actions) action.execute();
        } finally {
            System.setOut(out);
        }
        return bytes.toString(StandardCharsets.UTF_8).trim();
    }
}
