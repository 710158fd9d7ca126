/*
 * Static helpers that keep the mod's state in small text files. The current slot and auto-sync
 * flag live under the game directory's mods folder, while slot option files and slot names live
 * under the user's Documents/minecraft folder. Readers fall back to defaults (slot 1, auto-sync
 * on, "Slot N") when a file is missing or unreadable, and most writers log IO errors instead of
 * throwing. mergeOptions and saveOptions both parse key:value lines, but copy values in opposite
 * directions with different key rules.
 */
package midaren.settings;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

public class SlotManager {

    public static final int MAX_SLOTS = 5;

    private static Path getSlotFile() {
        return FabricLoader.getInstance().getGameDir().resolve("mods/i-love-my-settings/current-slot.txt");
    }

    public static int getCurrentSlot() {
        try {
            Path file = getSlotFile();
            if (!Files.exists(file)) return 1;
            int slot = Integer.parseInt(Files.readString(file).trim());
            // Non-numeric or out-of-range contents fall back to slot 1; for example "7" with
            // MAX_SLOTS 5 gives 1.
            return (slot >= 1 && slot <= MAX_SLOTS) ? slot : 1;
        } catch (IOException | NumberFormatException e) {
            return 1;
        }
    }

    public static void setCurrentSlot(int slot) {
        try {
            Path file = getSlotFile();
            Files.createDirectories(file.getParent());
            Files.writeString(file, String.valueOf(slot));
        } catch (IOException e) {
            MidaRenSettings.LOGGER.error("Failed to write slot file: ", e);
        }
    }

    public static Path getOptionsFileForSlot(int slot) {
        // Slot 1 maps to options.txt and other slots carry their number, so slot 3 gives
        // options3.txt; the number is not range-checked here.
        String fileName = (slot == 1) ? "options.txt" : "options" + slot + ".txt";
        return Path.of(System.getProperty("user.home"), "Documents", "minecraft", fileName);
    }

    public static Path getCurrentOptionsFile() {
        return getOptionsFileForSlot(getCurrentSlot());
    }

    private static Path getNamesFile() {
        return Path.of(System.getProperty("user.home"), "Documents", "minecraft", "slot-names.txt");
    }

    public static String[] loadSlotNames() {
        String[] names = new String[MAX_SLOTS];
        // Defaults are filled first, so missing or blank lines keep "Slot N" and lines past
        // MAX_SLOTS are ignored.
        for (int i = 0; i < MAX_SLOTS; i++) names[i] = "Slot " + (i + 1);
        try {
            Path file = getNamesFile();
            if (Files.exists(file)) {
                List<String> lines = Files.readAllLines(file);
                for (int i = 0; i < Math.min(lines.size(), MAX_SLOTS); i++) {
                    if (!lines.get(i).isBlank()) names[i] = lines.get(i);
                }
            }
        } catch (IOException ignored) {}
        return names;
    }

    public static void saveSlotNames(String[] names) {
        try {
            Path file = getNamesFile();
            Files.createDirectories(file.getParent());
            List<String> lines = new ArrayList<>();
            // Always writes exactly MAX_SLOTS lines, replacing null entries with defaults; names
            // needs at least MAX_SLOTS elements.
            for (int i = 0; i < MAX_SLOTS; i++) lines.add(names[i] != null ? names[i] : "Slot " + (i + 1));
            Files.write(file, lines);
        } catch (IOException e) {
            MidaRenSettings.LOGGER.error("Failed to save slot names: ", e);
        }
    }

    private static Path getAutoSyncFile() {
        return FabricLoader.getInstance().getGameDir().resolve("mods/i-love-my-settings/autosync.txt");
    }

    public static boolean loadAutoSync() {
        try {
            Path file = getAutoSyncFile();
            // A missing or unreadable file means enabled; contents other than "true" in any letter
            // case parse as false.
            if (!Files.exists(file)) return true;
            return Boolean.parseBoolean(Files.readString(file).trim());
        } catch (IOException e) {
            return true;
        }
    }

    public static void saveAutoSync(boolean enabled) {
        try {
            Path file = getAutoSyncFile();
            Files.createDirectories(file.getParent());
            Files.writeString(file, String.valueOf(enabled));
        } catch (IOException e) {
            MidaRenSettings.LOGGER.error("Failed to write autosync file: ", e);
        }
    }

    // Overwrites values in target with those from source, only for keys target already has
    public static void mergeOptions(Path source, Path target) throws IOException {
        // Each line is split at its first colon, so values may contain colons. Lines without a
        // colon are left out of the rewritten file. A repeated key keeps its first position but
        // its last value. A missing target throws.
        LinkedHashMap<String, String> current = new LinkedHashMap<>();
        for (String line : Files.readAllLines(target)) {
            int colon = line.indexOf(':');
            if (colon != -1) current.put(line.substring(0, colon), line.substring(colon + 1));
        }
        // A missing source still rewrites target, with only its own parsed lines.
        if (Files.exists(source)) {
            for (String line : Files.readAllLines(source)) {
                int colon = line.indexOf(':');
                if (colon != -1) {
                    String key = line.substring(0, colon);
                    String value = line.substring(colon + 1);
                    // Example: target "a:1","b:2" with source "b:9","c:3" becomes "a:1","b:9"; c
                    // is skipped because target lacks it.
                    if (current.containsKey(key)) current.put(key, value);
                }
            }
        }
        List<String> lines = new ArrayList<>();
        for (Map.Entry<String, String> entry : current.entrySet()) {
            lines.add(entry.getKey() + ":" + entry.getValue());
        }
        Files.write(target, lines);
    }

    /**
     * Unlike mergeOptions, source keys both override and add. Keys found only in target are kept,
     * and new keys are appended: target "a:1","b:2" with source "b:9","c:3" becomes
     * "a:1","b:9","c:3". A missing source throws.
     */
    public static void saveOptions(Path source, Path target) throws IOException {
        LinkedHashMap<String, String> current = new LinkedHashMap<>();
        for (String line : Files.readAllLines(source)) {
            int colon = line.indexOf(':');
            if (colon != -1) current.put(line.substring(0, colon), line.substring(colon + 1));
        }

        LinkedHashMap<String, String> existing = new LinkedHashMap<>();
        if (Files.exists(target)) {
            for (String line : Files.readAllLines(target)) {
                int colon = line.indexOf(':');
                if (colon != -1) existing.put(line.substring(0, colon), line.substring(colon + 1));
            }
        }

        for (Map.Entry<String, String> entry : current.entrySet()) {
            existing.put(entry.getKey(), entry.getValue());
        }

        List<String> lines = new ArrayList<>();
        for (Map.Entry<String, String> entry : existing.entrySet()) {
            lines.add(entry.getKey() + ":" + entry.getValue());
        }
        Files.createDirectories(target.getParent());
        Files.write(target, lines);
    }
}
