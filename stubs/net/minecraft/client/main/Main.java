// Stand-in for the Minecraft client's start (the game and NeoForge's loader cannot be had here): loads the mod as
// NeoForge does, puts a player in the world and plays the game's part for the commands typed on standard input.
package net.minecraft.client.main;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import javax.imageio.ImageIO;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.event.CalculatePlayerTurnEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

public final class Main {
    public static final IEventBus GAME_BUS = BusBuilder.builder().build();
    public static final IEventBus MOD_BUS = BusBuilder.builder().markerType(IModBusEvent.class).build();
    public static final List<KeyMapping> KEYS = new ArrayList<>();
    public static final Map<ResourceLocation, LayeredDraw.Layer> LAYERS = new LinkedHashMap<>();
    private static final double FOV = 70.0D;
    private static final double MOUSE_SENSITIVITY = 0.5D;
    private static final Minecraft MC = Minecraft.getInstance();
    private static Screen shown;

    private Main() {
    }

    /**
     * Reads one command per line from standard input until it ends, printing those it cannot read
     * and going on. The game's own main instead parses launch options and starts the client.
     */
    public static void main(String[] args) throws Exception {
        load();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank()) continue;
            try {
                run(line.trim());
            } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
                System.out.println("cannot read '" + line.trim() + "': " + e.getMessage());
            }
        }
    }

    /** Loads the mod named by META-INF/neoforge.mods.toml from its classes folder and puts a player in the world. */
    public static void load() throws Exception {
        ClassLoader loader = Main.class.getClassLoader();
        Path toml = Path.of(loader.getResource("META-INF/neoforge.mods.toml").toURI());
        Path root = toml.getParent().getParent();
        Matcher id = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(toml));
        String modId = id.find() ? id.group(1) : "";
        Class<?> modClass = null;
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                String name = root.relativize(file).toString().replace(File.separatorChar, '.');
                Class<?> type = Class.forName(name.substring(0, name.length() - ".class".length()), false, loader);
                EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
                if (subscriber != null && subscriber.modid().equals(modId) && Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) {
                    (subscriber.bus() == EventBusSubscriber.Bus.MOD ? MOD_BUS : GAME_BUS).register(type);
                }
                Mod mod = type.getAnnotation(Mod.class);
                if (mod != null && mod.value().equals(modId) && Arrays.asList(mod.dist()).contains(Dist.CLIENT)) modClass = type;
            }
        }
        if (modClass == null) throw new IllegalStateException("no @Mod class for " + modId);
        modClass.getConstructor().newInstance();
        MOD_BUS.post(new RegisterKeyMappingsEvent(KEYS));
        MOD_BUS.post(new RegisterGuiLayersEvent(LAYERS));
        JsonObject lang = JsonParser.parseReader(new InputStreamReader(
                loader.getResourceAsStream("assets/" + modId + "/lang/en_us.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (KeyMapping key : KEYS) {
            int code = key.getDefaultKey().getValue();
            System.out.printf("key %s in %s, default %s%n", lang.get(key.getName()).getAsString(),
                    lang.get(key.getCategory()).getAsString(), code < 0 ? "unbound" : Character.toString(code));
        }
        MC.player = new LocalPlayer();
        System.out.printf("in game: field of view %.0f, mouse sensitivity %.1f, GUI %dx%d%n", FOV, MOUSE_SENSITIVITY, MC.guiWidth, MC.guiHeight);
    }

    public static void run(String line) throws Exception {
        String[] words = line.split("\\s+");
        String rest = line.substring(words[0].length()).trim();
        String label = rest.contains(" ") ? rest.substring(0, rest.lastIndexOf(' ')) : rest;
        String last = words[words.length - 1];
        switch (words[0]) {
            case "zoom" -> key("key.ofonsoptics.zoom").setDown(switch (words[1]) {
                case "down" -> true;
                case "up" -> false;
                default -> throw new IllegalArgumentException("zoom down or zoom up");
            });
            case "settings" -> {
                KeyMapping settings = key("key.ofonsoptics.settings");
                settings.setDown(true);
                settings.setDown(false);
            }
            case "wait" -> {
                // Each 50 ms is one client tick, the game's 20 per second; any wait under 100 ms,
                // even 0, still runs exactly one tick.
                for (int tick = Math.max(1, Integer.parseInt(words[1]) / 50); tick > 0; tick--) {
                    Thread.sleep(50);
                    GAME_BUS.post(new ClientTickEvent.Post());
                }
            }
            case "scroll" -> {
                if (scroll(Double.parseDouble(words[1]))) System.out.println("the hotbar took the wheel");
            }
            case "mouse" -> {
                double degrees = degreesPerCount();
                System.out.printf(Locale.ROOT, "turned %.3f degrees right, %.3f down%n",
                        Double.parseDouble(words[1]) * degrees, Double.parseDouble(words[2]) * degrees);
            }
            case "frame" -> {
                System.out.printf(Locale.ROOT, "field of view %.1f%n", fov());
                ImageIO.write(frame(), "png", new File(rest));
                System.out.println("saved " + rest);
            }
            case "click" -> widget(Button.class, rest).onPress();
            case "slide" -> widget(AbstractSliderButton.class, label).setValue(Double.parseDouble(last));
            case "type" -> {
                EditBox box = widget(EditBox.class, label);
                box.setFocused(true);
                box.setValue(last);
            }
            case "esc" -> screen().onClose();
            case "f1" -> MC.options.hideGui = !MC.options.hideGui;
            default -> throw new IllegalArgumentException("unknown command");
        }
        if (MC.screen != shown || MC.screen != null && line.matches("(click|slide|type) .*")) {
            shown = MC.screen;
            System.out.println(shown == null ? "in game" : "screen: " + shown.children().stream()
                    .map(w -> w instanceof EditBox box ? "[" + box.getValue() + "]" : w.getMessage().getString())
                    .collect(Collectors.joining(" | ")));
        }
    }

    /** Turns the mouse wheel in game; true when the hotbar took it, as no mod cancelled it. */
    public static boolean scroll(double notches) {
        // With a screen open, the wheel is never posted as a game event, so the mod never sees it.
        // False here then means only that the hotbar did not take it.
        if (MC.screen != null) return false;
        return !GAME_BUS.post(new InputEvent.MouseScrollingEvent(notches)).isCanceled();
    }

    /** Degrees the player turns per mouse count, as the game turns: 0.15 * 8 * (0.6 * s + 0.2)^3. */
    public static double degreesPerCount() {
        double f = 0.6D * GAME_BUS.post(new CalculatePlayerTurnEvent(MOUSE_SENSITIVITY)).getMouseSensitivity() + 0.2D;
        return 0.15D * 8.0D * f * f * f;
    }

    public static double fov() {
        return GAME_BUS.post(new ViewportEvent.ComputeFov(FOV)).getFOV();
    }

    /** A plain background, the vanilla crosshair layer, the mod's layers (each unless cancelled), then the open screen. */
    public static BufferedImage frame() {
        BufferedImage image = new BufferedImage(MC.guiWidth, MC.guiHeight, BufferedImage.TYPE_INT_ARGB);
        GuiGraphics graphics = new GuiGraphics(image);
        graphics.fill(0, 0, MC.guiWidth, MC.guiHeight, 0xFF5A7A9A);
        Map<ResourceLocation, LayeredDraw.Layer> layers = new LinkedHashMap<>();
        layers.put(VanillaGuiLayers.CROSSHAIR, Main::vanillaCrosshair);
        layers.putAll(LAYERS);
        layers.forEach((name, layer) -> {
            if (!GAME_BUS.post(new RenderGuiLayerEvent.Pre(name)).isCanceled()) layer.render(graphics, DeltaTracker.ZERO);
        });
        if (MC.screen != null) MC.screen.render(graphics, 0, 0, 0.0F);
        return image;
    }

    /**
     * A plain opaque white cross 15 px across, where the game draws a crosshair sprite that
     * inverts the colours beneath it.
     */
    private static void vanillaCrosshair(GuiGraphics graphics, DeltaTracker delta) {
        if (MC.options.hideGui) return;
        int x = graphics.guiWidth() / 2;
        int y = graphics.guiHeight() / 2;
        graphics.fill(x - 7, y, x + 8, y + 1, 0xFFFFFFFF);
        graphics.fill(x, y - 7, x + 1, y + 8, 0xFFFFFFFF);
    }

    private static KeyMapping key(String name) {
        return KEYS.stream().filter(k -> k.getName().equals(name)).findFirst().orElseThrow();
    }

    private static Screen screen() {
        if (MC.screen == null) throw new IllegalArgumentException("no screen is open");
        return MC.screen;
    }

    /** The first widget of that kind whose text starts with the label; using it takes the focus from the others. */
    private static <T extends AbstractWidget> T widget(Class<T> type, String label) {
        screen().children().forEach(w -> w.setFocused(false));
        return screen().children().stream().filter(type::isInstance).map(type::cast)
                .filter(w -> w.getMessage().getString().startsWith(label)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("no " + type.getSimpleName() + " '" + label + "'"));
    }
}
