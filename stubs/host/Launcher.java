// Stand-in launcher: does the part of Fabric Loader, Minecraft and Mod Menu that starts the mod
// (Mixin weaving is host.Agent's), then takes the player's input as commands, one a line.
package host;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.terraformersmc.modmenu.api.ModMenuApi;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class Launcher {

    private final Minecraft minecraft;

    public static void main(String[] args) throws Exception {
        Launcher launcher = new Launcher(Path.of(args.length > 1 && args[0].equals("--gameDir") ? args[1] : ""));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) launcher.run(line, System.out);
    }

    public Launcher(Path gameDir) throws Exception {
        FabricLoader.getInstance().setGameDir(gameDir);
        JsonObject entrypoints = modJson().getAsJsonObject("entrypoints");
        // As in the game, the main entrypoints run before the options are read.
        for (Object entrypoint : create(entrypoints, "main")) ((ModInitializer) entrypoint).onInitialize();
        minecraft = new Minecraft(gameDir.toFile());
        // The parent is an empty screen titled Mods, and the config screen opens at once, whereas
        // Mod Menu opens it only from its own mod list.
        Screen parent = new Screen(Component.literal("Mods")) {
        };
        minecraft.setScreen(parent);
        for (Object entrypoint : create(entrypoints, "modmenu")) {
            minecraft.setScreen(((ModMenuApi) entrypoint).getModConfigScreenFactory().create(parent));
        }
    }

    static JsonObject modJson() throws IOException {
        try (Reader reader = new InputStreamReader(
                ClassLoader.getSystemResourceAsStream("fabric.mod.json"), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader).getAsJsonObject();
        }
    }

    private static List<Object> create(JsonObject entrypoints, String kind) throws ReflectiveOperationException {
        List<Object> created = new ArrayList<>();
        for (JsonElement name : entrypoints.getAsJsonArray(kind)) {
            // Each entrypoint must be a plain class name, built through its no-argument
            // constructor; Fabric Loader also accepts Class::member references and adapter
            // objects, which this does not.
            created.add(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance());
        }
        return created;
    }

    public void run(String line, PrintStream out) {
        String[] words = line.split(" ", 2);
        String arg = words.length > 1 ? words[1] : "";
        Screen screen = minecraft.screen;
        switch (words[0]) {
            case "click" -> {
                for (AbstractWidget widget : screen.children()) {
                    if (widget instanceof Button button && button.active && button.getMessage().getString().equals(arg)) {
                        button.onPress();
                        return;
                    }
                }
            }
            case "type" -> {
                for (AbstractWidget widget : screen.children()) {
                    if (widget instanceof EditBox box) box.setValue(arg);
                }
            }
            case "tick" -> {
                for (int i = arg.isEmpty() ? 1 : Integer.parseInt(arg); i > 0; i--) minecraft.screen.tick();
            }
            case "set" -> {
                String[] option = arg.split(":", 2);
                minecraft.options.values.put(option[0], option.length > 1 ? option[1] : "");
                minecraft.options.save();
            }
            case "esc" -> screen.onClose();
            case "show" -> {
                out.println("screen \"" + screen.getTitle().getString() + "\"");
                for (AbstractWidget widget : screen.children()) out.println("  " + widget);
                GuiGraphicsExtractor context = new GuiGraphicsExtractor();
                screen.extractRenderState(context, 0, 0, 0);
                for (String drawn : context.drawn) out.println("  drew " + drawn);
            }
            case "options" -> minecraft.options.values.forEach((key, value) -> out.println(key + ":" + value));
            default -> out.println("unknown command: " + line);
        }
    }
}
