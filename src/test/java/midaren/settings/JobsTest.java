/*
 * Runs the mod end to end through host.Launcher, which starts it as the game would and then takes
 * text commands whose printed output the tests check. Each test gets its own home folder, whose
 * Documents/minecraft holds the slot files, and a game folder whose options.txt holds fov:70 and
 * guiScale:2. The launcher is built on the first run call and then kept. Setting it back to null
 * makes the next call start the game again, which is how tests check what lasts across a restart.
 */
package midaren.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import host.Launcher;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JobsTest {

    @TempDir Path home;
    @TempDir Path game;
    private Path slots;
    private Launcher launcher;

    @BeforeEach
    void setUp() throws Exception {
        // The slot folder is found under user.home, so pointing it at the temp folder gives every
        // test an empty one.
        System.setProperty("user.home", home.toString());
        slots = home.resolve("Documents/minecraft");
        write(game.resolve("options.txt"), "fov:70\nguiScale:2\n");
    }

    /**
     * Static so SlotManagerTest can use it too; parent folders are made first so tests can write
     * into folders that don't exist yet.
     */
    static void write(Path file, String text) throws Exception {
        Files.createDirectories(file.getParent());
        Files.writeString(file, text);
    }

    private String run(String... commands) throws Exception {
        if (launcher == null) launcher = new Launcher(game);
        // One buffer takes every command's output in order, and a call with no commands only
        // starts the game.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (String command : commands) launcher.run(command, new PrintStream(out, true));
        return out.toString();
    }

    private String slot(String name) throws Exception {
        return Files.readString(slots.resolve(name));
    }

    @Test
    void startUpSeedsThenMergesTheSlot() throws Exception {
        run();
        assertEquals("fov:70\nguiScale:2\n", slot("options.txt"));
        write(slots.resolve("options.txt"), "fov:90\nonlyInSlot:1\n");
        launcher = null;
        // fov takes the slot's 90, but onlyInSlot is not added, since merging only updates keys
        // the game's options already have.
        assertEquals("fov:90\nguiScale:2\n", run("options"));
    }

    @Test
    void startUpWithoutOptionsLogsAndGoesOn() throws Exception {
        // Deleted before start-up, so the copy into the slot fails and is logged to System.err,
        // which is swapped for a buffer here.
        Files.delete(game.resolve("options.txt"));
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            assertTrue(run("show").contains("screen \"OptionSync\""));
        } finally {
            System.setErr(err);
        }
        assertTrue(log.toString().contains("Failed to copy options.txt"));
    }

    @Test
    void configScreenShowsItsWidgets() throws Exception {
        // Forty characters are typed but the box keeps 32, and the separator fill spans the whole
        // 427-wide window the stub opens.
        String shown = run("type " + "n".repeat(40), "show");
        for (String widget : new String[] {"\"<\"", "\"Slot 1 / 5\" at (137, 45) 152x20 inactive", "\">\"",
                "text \"" + "n".repeat(32) + "\"", "\"Load Settings\"", "\"Save Settings\"", "\"Auto-Sync: ON\"",
                "\"Open Saves Folder\"", "\"Done\"", "drew fill (0, 200)-(427, 201)"}) {
            assertTrue(shown.contains(widget), widget);
        }
    }

    @Test
    void switchingSlotsReplacesOptionsOrShowsEmpty() throws Exception {
        write(slots.resolve("options2.txt"), "fov:100\n");
        write(slots.resolve("slot-names.txt"), "Main\nSecond\n");
        // The names file names slot 2 and options2.txt holds its settings; slot 3 has no file, so
        // it shows as empty and current-slot.txt records 3.
        String out = run("click >", "show", "options");
        assertTrue(out.contains("\"Slot 2 / 5\"") && out.contains("text \"Second\""), out);
        assertTrue(out.endsWith("fov:100\n"), out);
        assertTrue(run("click >", "show").contains("\"Slot 3 - Empty\""));
        assertEquals("3", Files.readString(game.resolve("mods/i-love-my-settings/current-slot.txt")));
    }

    @Test
    void slotsWrapAtBothEnds() throws Exception {
        // From slot 1, < goes to slot 5; the second run keeps the same launcher, so > from slot 5
        // comes back to slot 1.
        assertTrue(run("click <", "show").contains("\"Slot 5 - Empty\""));
        assertTrue(run("click >", "show").contains("\"Slot 1 / 5\""));
    }

    @Test
    void slotNamesAreKeptAndBlankOnesDefault() throws Exception {
        // A bare type blanks slot 2's name, and the saved file shows it stored as the default.
        run("type Survival", "click >", "type", "click <");
        assertEquals("Survival\nSlot 2\nSlot 3\nSlot 4\nSlot 5\n", slot("slot-names.txt"));
        launcher = null;
        assertTrue(run("show").contains("text \"Survival\""));
    }

    @Test
    void loadSettingsMergesTheSlotForTwentyTicks() throws Exception {
        run();
        write(slots.resolve("options.txt"), "fov:110\nonlyInSlot:1\n");
        // The click prints nothing, so the output starts with the merged options; after 19 ticks
        // the button still reads Loaded!, and the 20th brings the label back.
        String out = run("click Load Settings", "options", "tick 19", "show");
        assertTrue(out.startsWith("fov:110\nguiScale:2\n") && out.contains("\"Loaded!\""), out);
        assertTrue(run("tick", "show").contains("\"Load Settings\""));
    }

    @Test
    void saveSettingsWritesOptionsIntoTheSlot() throws Exception {
        run();
        write(slots.resolve("options.txt"), "fov:50\nonlyInSlot:1\n");
        assertTrue(run("click Save Settings", "show").contains("\"Saved!\""));
        // The game's fov:70 wins over the slot's 50, onlyInSlot stays, and guiScale, missing from
        // the slot, comes after the slot's own keys.
        assertEquals("fov:70\nonlyInSlot:1\nguiScale:2\n", slot("options.txt"));
        assertTrue(run("tick 20", "show").contains("\"Save Settings\""));
    }

    @Test
    void loadAndSaveFailWithoutOptions() throws Exception {
        run();
        Files.delete(game.resolve("options.txt"));
        String out = run("click Load Settings", "click Save Settings", "show");
        // With no options.txt both jobs fail, and 20 ticks bring both labels back.
        assertTrue(out.contains("\"Failed!\" at (113, 95)") && out.contains("\"Failed!\" at (113, 125)"), out);
        out = run("tick 20", "show");
        assertTrue(out.contains("\"Load Settings\"") && out.contains("\"Save Settings\""), out);
    }

    @Test
    void autoSyncButtonFlipsAndStoresTheFlag() throws Exception {
        assertTrue(run("click Auto-Sync: ON", "show").contains("\"Auto-Sync: OFF\""));
        assertEquals("false", Files.readString(game.resolve("mods/i-love-my-settings/autosync.txt")));
        launcher = null;
        assertTrue(run("show").contains("\"Auto-Sync: OFF\""));
    }

    @Test
    void savedOptionsReachTheSlotOnlyWithAutoSync() throws Exception {
        // set changes an option and saves options.txt; with auto-sync on the slot copy follows,
        // and once it is off the slot keeps fov:90.
        run("set fov:90");
        assertEquals("fov:90\nguiScale:2\n", slot("options.txt"));
        run("click Auto-Sync: ON", "set fov:100");
        assertEquals("fov:90\nguiScale:2\n", slot("options.txt"));
    }

    @Test
    void openSavesFolderOpensTheSlotFolder() throws Exception {
        // The test expects the slot folder's path and a newline in the file named by OPENED_LOG,
        // polling up to 100 × 50 ms = 5 s, since it may appear only after run returns.
        Path opened = Path.of(System.getenv("OPENED_LOG"));
        Files.deleteIfExists(opened);
        run("click Open Saves Folder");
        for (int i = 0; i < 100 && !Files.exists(opened); i++) Thread.sleep(50);
        assertEquals(slots + "\n", Files.readString(opened));
    }

    @Test
    void doneSavesNamesAndReturnsToTheParent() throws Exception {
        assertTrue(run("type Creative", "click Done", "show").startsWith("screen \"Mods\""));
        assertTrue(slot("slot-names.txt").startsWith("Creative\n"));
    }
}
