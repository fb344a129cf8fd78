/*
 * Builds a tabbed Minecraft settings screen that edits the shared OpticsConfig.DATA object in
 * place: each widget callback writes straight to a config field, so changes apply before anything
 * is saved. The current page is kept in a field. Switching tabs or styles first changes that
 * state, then calls rebuildWidgets, which reruns init to lay out the tabs, that page's controls
 * and the three footer buttons. Numeric settings appear as a slider paired with a text box, and
 * the two keep each other in step. Reticle pages add a style selector, a hex colour box and a live
 * preview drawn through OpticsHud. Pending colour text and the active reticle profile are
 * committed on tab change and on close; closing also sanitizes and saves the config before
 * returning to the parent screen.
 */
package com.brimetra.ofonsoptics.client;

import java.util.Locale;
import java.util.function.DoubleConsumer;
import java.util.function.DoubleSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class OpticsSettingsScreen extends Screen {
    /**
     * Each constant selects one init method, one subtitle and one branch of resetPage; the tab row
     * lists them in this same order.
     */
    private enum Page { ZOOM, ZOOM_RETICLE, NORMAL_RETICLE, ADVANCED, HUD_SOUND }
    /**
     * Presets stepped through by cycleColor; they are uppercase so they can match the current
     * colour after it is uppercased with Locale.ROOT.
     */
    private static final String[] COLOR_VALUES = {
            "#FFFFFF", "#FF4040", "#FF9A30", "#FFE44A", "#55FF55", "#55FFFF", "#5590FF", "#B060FF", "#FF60C8"
    };
    /**
     * parent is reopened by onClose, and page survives rebuildWidgets so the same tab is rebuilt.
     * colorBox holds the most recently built colour box and is not cleared when leaving a reticle
     * page, which is why commitColor also checks page.
     */
    private final Screen parent; private Page page = Page.ZOOM; private EditBox colorBox;
    public OpticsSettingsScreen(Screen parent) { super(Component.literal("Ofon's Optics")); this.parent = parent; }

    @Override protected void init() {
        // Five 60 px tabs start 154 px left of centre at 62 px steps, leaving 2 px gaps, so the
        // last ends at cx + 154 and the row spans the same 308 px as the controls below.
        int cx = this.width / 2; int tabW = 60; int start = cx - 154;
        addTab("Zoom", Page.ZOOM, start, tabW); addTab("Zoom Ret.", Page.ZOOM_RETICLE, start + 62, tabW);
        addTab("Normal", Page.NORMAL_RETICLE, start + 124, tabW); addTab("Advanced", Page.ADVANCED, start + 186, tabW);
        addTab("HUD/Sound", Page.HUD_SOUND, start + 248, tabW);
        // Only the selected page's controls are created; the rebuild drops every other page's
        // widgets.
        switch (page) {
            case ZOOM -> initZoomPage();
            case ZOOM_RETICLE -> initZoomReticlePage();
            case NORMAL_RETICLE -> initNormalReticlePage();
            case ADVANCED -> initAdvancedPage();
            case HUD_SOUND -> initHudSoundPage();
        }
        // Footer buttons are 98 px wide at cx - 154, cx - 51 and cx + 56, giving 5 px gaps across
        // the same 308 px, and sit 26 px above the bottom edge.
        addRenderableWidget(Button.builder(Component.literal("Reset Page"), b -> resetPage()).bounds(cx - 154, this.height - 26, 98, 20).build());
        addRenderableWidget(Button.builder(Component.literal("Reset All"), b -> resetDefaults()).bounds(cx - 51, this.height - 26, 98, 20).build());
        addRenderableWidget(Button.builder(Component.literal("Done"), b -> onClose()).bounds(cx + 56, this.height - 26, 98, 20).build());
    }
    private void addTab(String label, Page target, int x, int width) {
        // Brackets mark the current page's tab, e.g. [Zoom]; the label only changes when init runs
        // again.
        String shown = page == target ? "[" + label + "]" : label;
        addRenderableWidget(Button.builder(Component.literal(shown), b -> switchPage(target)).bounds(x, 36, width, 20).build());
    }
    private void initZoomPage() {
        int cx = this.width / 2; int y = 62;
        // Only the two zoom rows pass decimals = true, so they keep fractional values and show two
        // places; the ms rows below round in their setters, e.g. 12.6 becomes 13.
        addRow("Default Zoom", y, 1, 128, () -> OpticsConfig.DATA.defaultZoom, v -> OpticsConfig.DATA.defaultZoom = v, true); y += 23;
        addRow("Maximum Zoom", y, 1, 128, () -> OpticsConfig.DATA.maxZoom, v -> OpticsConfig.DATA.maxZoom = v, true); y += 23;
        addRow("Scroll / notch %", y, 5, 100, () -> OpticsConfig.DATA.scrollPercent, v -> OpticsConfig.DATA.scrollPercent = v, false); y += 23;
        addRow("Zoom In ms", y, 0, 1000, () -> OpticsConfig.DATA.zoomInDurationMs, v -> OpticsConfig.DATA.zoomInDurationMs = (int) Math.round(v), false); y += 23;
        addRow("Zoom Out ms", y, 0, 1000, () -> OpticsConfig.DATA.zoomOutDurationMs, v -> OpticsConfig.DATA.zoomOutDurationMs = (int) Math.round(v), false); y += 23;
        // The 26 px step, instead of 23, leaves extra space between the sliders and the button
        // block below.
        addRow("Scroll Smooth ms", y, 0, 500, () -> OpticsConfig.DATA.scrollTransitionMs, v -> OpticsConfig.DATA.scrollTransitionMs = (int) Math.round(v), false); y += 26;
        // Cycle buttons like this one advance the enum and rewrite their own label in the click
        // handler, so no rebuild is needed.
        addRenderableWidget(Button.builder(Component.literal("Wheel: " + OpticsConfig.DATA.scrollMode.label), b -> { OpticsConfig.DATA.scrollMode = OpticsConfig.DATA.scrollMode.next(); b.setMessage(Component.literal("Wheel: " + OpticsConfig.DATA.scrollMode.label)); }).bounds(cx - 154, y, 308, 20).build()); y += 23;
        // Toggle pairs sit at cx - 154 and cx + 4: two 150 px buttons with an 8 px gap fill the
        // 308 px row.
        addRenderableWidget(toggleButton("Smooth Zoom", cx - 154, y, () -> OpticsConfig.DATA.smoothZoom, v -> OpticsConfig.DATA.smoothZoom = v));
        addRenderableWidget(toggleButton("Remember Last", cx + 4, y, () -> OpticsConfig.DATA.rememberLastZoom, v -> OpticsConfig.DATA.rememberLastZoom = v)); y += 23;
        addRenderableWidget(toggleButton("Invert Scroll", cx - 154, y, () -> OpticsConfig.DATA.invertScroll, v -> OpticsConfig.DATA.invertScroll = v));
    }
    /**
     * The zoom reticle page edits the reticle fields. The normal page below has the same layout
     * and ranges but edits the normalReticle fields, chosen by the boolean passed to the selector
     * and colour row.
     */
    private void initZoomReticlePage() { int y = 62; addStyleSelector(false, y); y += 23; addColorRow(false, y); y += 23; addRow("Opacity %", y, 5, 100, () -> OpticsConfig.DATA.reticleOpacity, v -> OpticsConfig.DATA.reticleOpacity = (int) Math.round(v), false); y += 23; addRow("Size px", y, 3, 40, () -> OpticsConfig.DATA.reticleSize, v -> OpticsConfig.DATA.reticleSize = (int) Math.round(v), false); y += 23; addRow("Thickness px", y, 1, 6, () -> OpticsConfig.DATA.reticleThickness, v -> OpticsConfig.DATA.reticleThickness = (int) Math.round(v), false); y += 23; addRow("Center Gap px", y, 0, 16, () -> OpticsConfig.DATA.reticleGap, v -> OpticsConfig.DATA.reticleGap = (int) Math.round(v), false); }
    private void initNormalReticlePage() { int y = 62; addStyleSelector(true, y); y += 23; addColorRow(true, y); y += 23; addRow("Opacity %", y, 5, 100, () -> OpticsConfig.DATA.normalReticleOpacity, v -> OpticsConfig.DATA.normalReticleOpacity = (int) Math.round(v), false); y += 23; addRow("Size px", y, 3, 40, () -> OpticsConfig.DATA.normalReticleSize, v -> OpticsConfig.DATA.normalReticleSize = (int) Math.round(v), false); y += 23; addRow("Thickness px", y, 1, 6, () -> OpticsConfig.DATA.normalReticleThickness, v -> OpticsConfig.DATA.normalReticleThickness = (int) Math.round(v), false); y += 23; addRow("Center Gap px", y, 0, 16, () -> OpticsConfig.DATA.normalReticleGap, v -> OpticsConfig.DATA.normalReticleGap = (int) Math.round(v), false); }
    private void initAdvancedPage() {
        int cx = this.width / 2; int y = 62;
        // Each range bounds both the slider and the text box clamp, e.g. typing 150 for Reticle
        // @128x % stores 100.
        addRow("Zoom Sensitivity %", y, 0, 100, () -> OpticsConfig.DATA.sensitivityCompensation, v -> OpticsConfig.DATA.sensitivityCompensation = (int) Math.round(v), false); y += 23;
        addRow("Reticle @128x %", y, 20, 100, () -> OpticsConfig.DATA.reticleScaleAt128, v -> OpticsConfig.DATA.reticleScaleAt128 = (int) Math.round(v), false); y += 23;
        addRow("Center Dot px", y, 1, 6, () -> OpticsConfig.DATA.centerDotSize, v -> OpticsConfig.DATA.centerDotSize = (int) Math.round(v), false); y += 23;
        addRow("Outline Thickness px", y, 1, 5, () -> OpticsConfig.DATA.outlineThickness, v -> OpticsConfig.DATA.outlineThickness = (int) Math.round(v), false); y += 23;
        addRow("Outline Opacity %", y, 0, 100, () -> OpticsConfig.DATA.outlineOpacity, v -> OpticsConfig.DATA.outlineOpacity = (int) Math.round(v), false); y += 26;
        addRenderableWidget(toggleButton("Zoom Sensitivity", cx - 154, y, () -> OpticsConfig.DATA.sensitivityCompensationEnabled, v -> OpticsConfig.DATA.sensitivityCompensationEnabled = v));
        addRenderableWidget(toggleButton("Black Outline", cx + 4, y, () -> OpticsConfig.DATA.reticleOutline, v -> OpticsConfig.DATA.reticleOutline = v)); y += 23;
        addRenderableWidget(toggleButton("Center Dot", cx - 154, y, () -> OpticsConfig.DATA.centerDot, v -> OpticsConfig.DATA.centerDot = v));
        addRenderableWidget(toggleButton("Separate Normal", cx + 4, y, () -> OpticsConfig.DATA.separateNormalReticle, v -> OpticsConfig.DATA.separateNormalReticle = v)); y += 23;
        // The two mode buttons cycle independently; resetPage sets zoom back to CUSTOM and normal
        // to VANILLA.
        addRenderableWidget(Button.builder(Component.literal("Normal Reticle: " + OpticsConfig.DATA.normalReticleMode.label), b -> { OpticsConfig.DATA.normalReticleMode = OpticsConfig.DATA.normalReticleMode.next(); b.setMessage(Component.literal("Normal Reticle: " + OpticsConfig.DATA.normalReticleMode.label)); }).bounds(cx - 154, y, 150, 20).build());
        addRenderableWidget(Button.builder(Component.literal("Zoom Reticle: " + OpticsConfig.DATA.zoomReticleMode.label), b -> { OpticsConfig.DATA.zoomReticleMode = OpticsConfig.DATA.zoomReticleMode.next(); b.setMessage(Component.literal("Zoom Reticle: " + OpticsConfig.DATA.zoomReticleMode.label)); }).bounds(cx + 4, y, 150, 20).build());
    }
    private void initHudSoundPage() {
        int cx = this.width / 2; int y = 62;
        // The offsets are the only signed ranges; normalize maps -300..300 so an offset of 0
        // starts the slider at its midpoint, 0.5.
        addRow("HUD X Offset", y, -300, 300, () -> OpticsConfig.DATA.hudOffsetX, v -> OpticsConfig.DATA.hudOffsetX = (int) Math.round(v), false); y += 23;
        addRow("HUD Y Offset", y, -200, 200, () -> OpticsConfig.DATA.hudOffsetY, v -> OpticsConfig.DATA.hudOffsetY = (int) Math.round(v), false); y += 23;
        addRow("Zoom Sound %", y, 0, 100, () -> OpticsConfig.DATA.zoomSoundVolume, v -> OpticsConfig.DATA.zoomSoundVolume = (int) Math.round(v), false); y += 23;
        addRow("Step Sound %", y, 0, 100, () -> OpticsConfig.DATA.scrollSoundVolume, v -> OpticsConfig.DATA.scrollSoundVolume = (int) Math.round(v), false); y += 26;
        addRenderableWidget(Button.builder(Component.literal("HUD Position: " + OpticsConfig.DATA.hudPosition.label), b -> { OpticsConfig.DATA.hudPosition = OpticsConfig.DATA.hudPosition.next(); b.setMessage(Component.literal("HUD Position: " + OpticsConfig.DATA.hudPosition.label)); }).bounds(cx - 154, y, 308, 20).build()); y += 23;
        addRenderableWidget(toggleButton("Zoom Readout", cx - 154, y, () -> OpticsConfig.DATA.showZoomReadout, v -> OpticsConfig.DATA.showZoomReadout = v));
        addRenderableWidget(toggleButton("Zoom Sounds", cx + 4, y, () -> OpticsConfig.DATA.zoomSounds, v -> OpticsConfig.DATA.zoomSounds = v)); y += 23;
        addRenderableWidget(toggleButton("Preset Step Sounds", cx - 154, y, () -> OpticsConfig.DATA.presetStepSounds, v -> OpticsConfig.DATA.presetStepSounds = v));
    }
    private void addStyleSelector(boolean normal, int y) {
        // The label shows the style read at build time; changeStyle rebuilds, so the label is
        // refreshed after each step.
        int cx = this.width / 2; OpticsConfig.ReticleStyle style = normal ? OpticsConfig.DATA.normalReticleStyle : OpticsConfig.DATA.reticleStyle;
        addRenderableWidget(Button.builder(Component.literal("<"), b -> changeStyle(normal, false)).bounds(cx - 154, y, 28, 20).build());
        // Clicking the wide label button steps forward, the same as the > button.
        addRenderableWidget(Button.builder(Component.literal((normal ? "Normal: " : "Zoom: ") + style.label), b -> changeStyle(normal, true)).bounds(cx - 120, y, 240, 20).build());
        addRenderableWidget(Button.builder(Component.literal(">"), b -> changeStyle(normal, true)).bounds(cx + 126, y, 28, 20).build());
    }
    /**
     * Order matters here. The pending colour is committed and storeCurrentReticleProfile runs
     * while the old style is still set. Then the style moves one step, applyReticleProfile runs
     * with the new one, and the rebuild shows the resulting values.
     */
    private void changeStyle(boolean normal, boolean forward) { commitColor(); OpticsConfig.storeCurrentReticleProfile(normal); if (normal) OpticsConfig.DATA.normalReticleStyle = forward ? OpticsConfig.DATA.normalReticleStyle.next() : OpticsConfig.DATA.normalReticleStyle.previous(); else OpticsConfig.DATA.reticleStyle = forward ? OpticsConfig.DATA.reticleStyle.next() : OpticsConfig.DATA.reticleStyle.previous(); OpticsConfig.applyReticleProfile(normal); rebuildWidgets(); }
    private void addColorRow(boolean normal, int y) {
        int cx = this.width / 2; addRenderableWidget(Button.builder(Component.literal("Preset Color"), b -> cycleColor(normal)).bounds(cx - 154, y, 110, 20).build());
        // The responder writes the colour only when validColor accepts the text, so partial input
        // leaves the stored colour unchanged. Seven characters fit #RRGGBB, and valid text is
        // stored uppercase.
        colorBox = new EditBox(this.font, cx - 36, y, 190, 20, Component.literal("#RRGGBB")); colorBox.setValue(normal ? OpticsConfig.DATA.normalReticleColor : OpticsConfig.DATA.reticleColor); colorBox.setMaxLength(7); colorBox.setResponder(s -> { if (!OpticsConfig.validColor(s)) return; if (normal) OpticsConfig.DATA.normalReticleColor = s.toUpperCase(Locale.ROOT); else OpticsConfig.DATA.reticleColor = s.toUpperCase(Locale.ROOT); }); addRenderableWidget(colorBox);
    }
    /**
     * The getter is read again on each click rather than captured, so the label flips from
     * whatever the field holds now: ON becomes OFF and the setter receives false.
     */
    private Button toggleButton(String label, int x, int y, BoolGetter getter, BoolSetter setter) { return Button.builder(Component.literal(label + ": " + onOff(getter.get())), b -> { boolean next = !getter.get(); setter.set(next); b.setMessage(Component.literal(label + ": " + onOff(next))); }).bounds(x, y, 150, 20).build(); }
    private void addRow(String label, int y, double min, double max, DoubleSupplier getter, DoubleConsumer setter, boolean decimals) {
        // The slider spans cx - 154 to cx + 62 and the box spans cx + 70 to cx + 154.
        int cx = this.width / 2; ValueSlider slider = new ValueSlider(cx - 154, y, 216, 20, label, min, max, getter, setter, decimals); addRenderableWidget(slider);
        // Typed text is parsed, clamped into min..max (e.g. 200 on a 1..128 row stores 128) and
        // pushed to the slider with syncFromValue. Text that does not parse, including empty text,
        // is ignored. The box is attached to the slider afterwards so slider drags can update it.
        EditBox box = new EditBox(this.font, cx + 70, y, 84, 20, Component.literal(label)); box.setValue(format(getter.getAsDouble(), decimals)); box.setResponder(text -> { try { double v = Math.max(min, Math.min(max, Double.parseDouble(text))); setter.accept(v); slider.syncFromValue(v); } catch (NumberFormatException ignored) {} }); slider.box = box; addRenderableWidget(box);
    }
    /**
     * A colour not among the presets leaves index at -1, so the next press chooses the first
     * preset; the modulo wraps the last preset back to the first. The box shows the choice when
     * one has been built.
     */
    private void cycleColor(boolean normal) { String current = (normal ? OpticsConfig.DATA.normalReticleColor : OpticsConfig.DATA.reticleColor).toUpperCase(Locale.ROOT); int index = -1; for (int i = 0; i < COLOR_VALUES.length; i++) if (COLOR_VALUES[i].equals(current)) index = i; index = (index + 1) % COLOR_VALUES.length; if (normal) OpticsConfig.DATA.normalReticleColor = COLOR_VALUES[index]; else OpticsConfig.DATA.reticleColor = COLOR_VALUES[index]; if (colorBox != null) colorBox.setValue(COLOR_VALUES[index]); }
    /**
     * commitColor and saveActiveProfile must run before page changes, since both use the current
     * page to decide which reticle fields to write.
     */
    private void switchPage(Page next) { commitColor(); saveActiveProfile(); page = next; rebuildWidgets(); }
    /**
     * Only the two reticle pages have a profile to store; other pages do nothing.
     */
    private void saveActiveProfile() { if (page == Page.ZOOM_RETICLE) OpticsConfig.storeCurrentReticleProfile(false); else if (page == Page.NORMAL_RETICLE) OpticsConfig.storeCurrentReticleProfile(true); }
    /**
     * Replaces the whole config object with a new Data, so every page's values return together,
     * then sanitize runs before the rebuild.
     */
    private void resetDefaults() { OpticsConfig.DATA = new OpticsConfig.Data(); OpticsConfig.sanitize(); rebuildWidgets(); }
    /**
     * Arrow cases do not fall through, so only the current page's fields are copied from the fresh
     * Data d. The reticle cases also clear that page's stored profiles. The advanced case sets the
     * two reticle modes to fixed constants instead of copying them from d.
     */
    private void resetPage() { OpticsConfig.Data d = new OpticsConfig.Data(); switch (page) { case ZOOM -> { OpticsConfig.DATA.defaultZoom = d.defaultZoom; OpticsConfig.DATA.maxZoom = d.maxZoom; OpticsConfig.DATA.scrollPercent = d.scrollPercent; OpticsConfig.DATA.smoothZoom = d.smoothZoom; OpticsConfig.DATA.zoomInDurationMs = d.zoomInDurationMs; OpticsConfig.DATA.zoomOutDurationMs = d.zoomOutDurationMs; OpticsConfig.DATA.scrollTransitionMs = d.scrollTransitionMs; OpticsConfig.DATA.rememberLastZoom = d.rememberLastZoom; OpticsConfig.DATA.invertScroll = d.invertScroll; OpticsConfig.DATA.scrollMode = d.scrollMode; } case ZOOM_RETICLE -> { OpticsConfig.DATA.reticleStyle = d.reticleStyle; OpticsConfig.DATA.reticleColor = d.reticleColor; OpticsConfig.DATA.reticleOpacity = d.reticleOpacity; OpticsConfig.DATA.reticleSize = d.reticleSize; OpticsConfig.DATA.reticleThickness = d.reticleThickness; OpticsConfig.DATA.reticleGap = d.reticleGap; OpticsConfig.DATA.zoomProfiles.clear(); } case NORMAL_RETICLE -> { OpticsConfig.DATA.normalReticleStyle = d.normalReticleStyle; OpticsConfig.DATA.normalReticleColor = d.normalReticleColor; OpticsConfig.DATA.normalReticleOpacity = d.normalReticleOpacity; OpticsConfig.DATA.normalReticleSize = d.normalReticleSize; OpticsConfig.DATA.normalReticleThickness = d.normalReticleThickness; OpticsConfig.DATA.normalReticleGap = d.normalReticleGap; OpticsConfig.DATA.normalProfiles.clear(); } case ADVANCED -> { OpticsConfig.DATA.sensitivityCompensationEnabled = d.sensitivityCompensationEnabled; OpticsConfig.DATA.sensitivityCompensation = d.sensitivityCompensation; OpticsConfig.DATA.reticleScaleAt128 = d.reticleScaleAt128; OpticsConfig.DATA.centerDot = d.centerDot; OpticsConfig.DATA.centerDotSize = d.centerDotSize; OpticsConfig.DATA.reticleOutline = d.reticleOutline; OpticsConfig.DATA.outlineOpacity = d.outlineOpacity; OpticsConfig.DATA.outlineThickness = d.outlineThickness; OpticsConfig.DATA.zoomReticleMode = OpticsConfig.CrosshairMode.CUSTOM; OpticsConfig.DATA.normalReticleMode = OpticsConfig.CrosshairMode.VANILLA; OpticsConfig.DATA.separateNormalReticle = d.separateNormalReticle; } case HUD_SOUND -> { OpticsConfig.DATA.showZoomReadout = d.showZoomReadout; OpticsConfig.DATA.hudPosition = d.hudPosition; OpticsConfig.DATA.hudOffsetX = d.hudOffsetX; OpticsConfig.DATA.hudOffsetY = d.hudOffsetY; OpticsConfig.DATA.zoomSounds = d.zoomSounds; OpticsConfig.DATA.zoomSoundVolume = d.zoomSoundVolume; OpticsConfig.DATA.presetStepSounds = d.presetStepSounds; OpticsConfig.DATA.scrollSoundVolume = d.scrollSoundVolume; } } rebuildWidgets(); }
    /**
     * The box text is trimmed and validated before it is stored uppercase. It goes only to the
     * current page's reticle fields, so on other pages a leftover colorBox changes nothing.
     */
    private void commitColor() { if (colorBox != null && OpticsConfig.validColor(colorBox.getValue().trim())) { String value = colorBox.getValue().trim().toUpperCase(Locale.ROOT); if (page == Page.NORMAL_RETICLE) OpticsConfig.DATA.normalReticleColor = value; else if (page == Page.ZOOM_RETICLE) OpticsConfig.DATA.reticleColor = value; } }
    /**
     * Commits pending colour text and the active profile, sanitizes and saves, and only then
     * returns to the parent screen.
     */
    @Override public void onClose() { commitColor(); saveActiveProfile(); OpticsConfig.sanitize(); OpticsConfig.save(); Minecraft.getInstance().setScreen(parent); }
    /**
     * The preview is drawn after super.render so it sits above the widgets; it appears on both
     * reticle pages and on the advanced page.
     */
    @Override public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) { this.renderBackground(graphics, mouseX, mouseY, partialTick); graphics.drawCenteredString(this.font, this.title, this.width / 2, 10, 0xFFFFFF); graphics.drawCenteredString(this.font, Component.literal(subtitle()), this.width / 2, 22, 0xA0A0A0); super.render(graphics, mouseX, mouseY, partialTick); if (page == Page.ZOOM_RETICLE || page == Page.NORMAL_RETICLE || page == Page.ADVANCED) drawPreview(graphics); }
    private String subtitle() { return switch (page) { case ZOOM -> "Frame-time easing • independent in/out/scroll timing • 128x ceiling"; case ZOOM_RETICLE -> "Each zoom reticle style remembers its own visual profile"; case NORMAL_RETICLE -> "Custom profile used when Normal Reticle is set to Custom"; case ADVANCED -> "Sensitivity, outlines and independent Vanilla / Custom / None reticle modes"; case HUD_SOUND -> "Readout position and restrained local UI sound feedback"; }; }
    /**
     * The preview box sits 170 px right of centre and is skipped when it would reach the right
     * edge, e.g. width 480 gives left 410, and 410 + 88 >= 480. The advanced page previews the
     * zoom reticle. With the outline on, a black pass enlarged by o is drawn first (size + o,
     * thickness and dot + 2o, o at least 1), then the coloured reticle on top.
     */
    private void drawPreview(GuiGraphics g) { int previewSize = 88; int left = this.width / 2 + 170; if (left + previewSize >= this.width) return; int top = 62; g.fill(left, top, left + previewSize, top + previewSize, 0xAA101018); g.renderOutline(left, top, previewSize, previewSize, 0xFF6F5A88); g.drawCenteredString(this.font, "Preview", left + previewSize / 2, top - 11, 0xB0B0B0); int cx = left + previewSize / 2; int cy = top + previewSize / 2; boolean normal = page == Page.NORMAL_RETICLE; OpticsConfig.ReticleStyle style = normal ? OpticsConfig.DATA.normalReticleStyle : OpticsConfig.DATA.reticleStyle; String colorHex = normal ? OpticsConfig.DATA.normalReticleColor : OpticsConfig.DATA.reticleColor; int opacity = normal ? OpticsConfig.DATA.normalReticleOpacity : OpticsConfig.DATA.reticleOpacity; int size = normal ? OpticsConfig.DATA.normalReticleSize : OpticsConfig.DATA.reticleSize; int thickness = normal ? OpticsConfig.DATA.normalReticleThickness : OpticsConfig.DATA.reticleThickness; int gap = normal ? OpticsConfig.DATA.normalReticleGap : OpticsConfig.DATA.reticleGap; int color = OpticsHud.argb(colorHex, opacity); if (OpticsConfig.DATA.reticleOutline) { int o = Math.max(1, OpticsConfig.DATA.outlineThickness); int outline = OpticsHud.argb("#000000", OpticsConfig.DATA.outlineOpacity); OpticsHud.drawReticle(g, style, cx, cy, size + o, thickness + o * 2, gap, outline, OpticsConfig.DATA.centerDot, OpticsConfig.DATA.centerDotSize + o * 2); } OpticsHud.drawReticle(g, style, cx, cy, size, thickness, gap, color, OpticsConfig.DATA.centerDot, OpticsConfig.DATA.centerDotSize); }
    @FunctionalInterface private interface BoolGetter { boolean get(); }
    @FunctionalInterface private interface BoolSetter { void set(boolean value); }
    private static String onOff(boolean b) { return b ? "ON" : "OFF"; }
    /**
     * Locale.ROOT keeps a dot as the decimal separator so box text parses back with
     * Double.parseDouble, e.g. 2.5 shows as 2.50; integer rows round, so 12.6 shows 13.
     */
    private static String format(double v, boolean decimals) { return decimals ? String.format(Locale.ROOT, "%.2f", v) : Integer.toString((int) Math.round(v)); }
    /**
     * Maps a value to the slider's 0..1 position, clamped at both ends, e.g. 4 on 1..128 gives 3 /
     * 127 ≈ 0.024.
     */
    private static double normalize(double v, double min, double max) { return Math.max(0.0D, Math.min(1.0D, (v - min) / (max - min))); }
    /**
     * Adds a numeric range and an optional linked text box to the library slider, whose value
     * field holds the position from 0 to 1.
     */
    private final class ValueSlider extends AbstractSliderButton {
        private final String label; private final double min; private final double max; private final DoubleConsumer setter; private final boolean decimals; private EditBox box;
        /**
         * The initial position comes from the getter, and updateMessage runs at once so the label
         * shows the number before any drag.
         */
        ValueSlider(int x, int y, int w, int h, String label, double min, double max, DoubleSupplier getter, DoubleConsumer setter, boolean decimals) { super(x, y, w, h, Component.empty(), normalize(getter.getAsDouble(), min, max)); this.label = label; this.min = min; this.max = max; this.setter = setter; this.decimals = decimals; updateMessage(); }
        @Override protected void updateMessage() { setMessage(Component.literal(label + ": " + format(valueToNumber(), decimals))); }
        /**
         * A drag converts the position back to a number and sends it to the setter. The box is
         * refreshed only while it lacks focus, so text being typed is not overwritten.
         */
        @Override protected void applyValue() { double n = valueToNumber(); setter.accept(n); if (box != null && !box.isFocused()) box.setValue(format(n, decimals)); }
        /**
         * Moves the slider to match typed text without calling applyValue, so the setter is not
         * called a second time and the box is not rewritten.
         */
        void syncFromValue(double n) { this.value = normalize(n, min, max); updateMessage(); }
        /**
         * Inverse of normalize, e.g. 1 + 0.024 × 127 ≈ 4 on a 1..128 row.
         */
        private double valueToNumber() { return min + this.value * (max - min); }
    }
}
