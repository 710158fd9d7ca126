/*
 * Calls SlotManager's static helpers directly on files in a temp folder, without the launcher,
 * after pointing the FabricLoader stub's game directory or user.home at that folder.
 */
package midaren.settings;

import static midaren.settings.JobsTest.write;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules that the jobs rest on: merging, saving, and reading the slot state back. */
class SlotManagerTest {

    @TempDir Path dir;

    @Test
    void mergeOnlyUpdatesKeysTheTargetHas() throws Exception {
        Path target = dir.resolve("options.txt");
        write(target, "a:1\nno colon\nb:2\n");
        write(dir.resolve("slot.txt"), "b:x:y\nc:3\n");
        SlotManager.mergeOptions(dir.resolve("slot.txt"), target);
        // Only the first colon splits a line, so b takes x:y; c is not added, and the line without
        // a colon is dropped.
        assertEquals("a:1\nb:x:y\n", Files.readString(target));
        write(target, "a:1\nno colon\n");
        SlotManager.mergeOptions(dir.resolve("missing.txt"), target);
        // A missing slot file changes no values, though the target still loses its colon-less
        // line.
        assertEquals("a:1\n", Files.readString(target));
    }

    @Test
    void saveLetsTheSourceWinAndKeepsTargetOnlyKeys() throws Exception {
        write(dir.resolve("options.txt"), "a:1\nc:3\n");
        write(dir.resolve("slot.txt"), "a:0\nb:2\n");
        SlotManager.saveOptions(dir.resolve("options.txt"), dir.resolve("slot.txt"));
        // The slot's keys keep their order but take the source's values, and the source-only c is
        // appended.
        assertEquals("a:1\nb:2\nc:3\n", Files.readString(dir.resolve("slot.txt")));
        SlotManager.saveOptions(dir.resolve("options.txt"), dir.resolve("new/slot.txt"));
        // A target in a folder that doesn't exist yet is created, holding the source's keys.
        assertEquals("a:1\nc:3\n", Files.readString(dir.resolve("new/slot.txt")));
    }

    @Test
    void currentSlotFallsBackToOne() throws Exception {
        FabricLoader.getInstance().setGameDir(dir);
        Path file = dir.resolve("mods/i-love-my-settings/current-slot.txt");
        assertEquals(1, SlotManager.getCurrentSlot());
        write(file, "4");
        assertEquals(4, SlotManager.getCurrentSlot());
        write(file, "6");
        // Slot numbers run 1 to 5, so 6, like a non-number, falls back to 1.
        assertEquals(1, SlotManager.getCurrentSlot());
        write(file, "two");
        assertEquals(1, SlotManager.getCurrentSlot());
    }

    @Test
    void slotNamesKeepDefaultsForBlankLinesAndIgnoreExtras() throws Exception {
        System.setProperty("user.home", dir.toString());
        write(dir.resolve("Documents/minecraft/slot-names.txt"), "A\n \nC\nD\nE\nF\n");
        // A whitespace-only line keeps the default name, and the sixth name is dropped.
        assertArrayEquals(new String[] {"A", "Slot 2", "C", "D", "E"}, SlotManager.loadSlotNames());
    }

    @Test
    void autoSyncIsOnUnlessTheFlagSaysOtherwise() throws Exception {
        FabricLoader.getInstance().setGameDir(dir);
        assertEquals(true, SlotManager.loadAutoSync());
        write(dir.resolve("mods/i-love-my-settings/autosync.txt"), "yes");
        // Only a missing file is shown giving true; yes is not read as true.
        assertEquals(false, SlotManager.loadAutoSync());
    }
}
