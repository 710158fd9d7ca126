/*
 * A config screen for picking one of SlotManager.MAX_SLOTS settings slots, renaming it, and moving
 * option values between the game's options.txt and that slot's file. The slot number and names are
 * read from SlotManager when the screen is built. The arrow buttons save the names, change the
 * slot, record it on disk and apply the new slot's file if one exists. Load and Save merge in
 * opposite directions through SlotManager, and button captions show the result until tick() counts
 * their timers down. Names are saved again on close.
 */
package midaren.settings;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class SettingsScreen extends Screen {

    private final Screen parent;
    /**
     * 1-based slot number, kept within 1..MAX_SLOTS by changeSlot; read as currentSlot - 1 to
     * index slotNames.
     */
    private int currentSlot;
    /**
     * One name per slot, edited in place by the name field and written to disk only in changeSlot
     * and onClose.
     */
    private String[] slotNames;

    private Button slotLabel;
    private Button loadButton;
    private Button saveButton;
    private EditBox nameField;
    /**
     * Ticks left before the Load caption reverts; clicks set it to 20, and 0 means no reset is
     * pending.
     */
    private int loadResetTimer = 0;
    private int saveResetTimer = 0;

    public SettingsScreen(Screen parent) {
        super(Component.literal("OptionSync"));
        this.parent = parent;
        this.currentSlot = SlotManager.getCurrentSlot();
        this.slotNames = SlotManager.loadSlotNames();
    }

    @Override
    protected void init() {
        int cx = this.width / 2;
        int cy = this.height / 2;

        // [<] button
        addRenderableWidget(Button.builder(Component.literal("<"), button -> changeSlot(-1))
                .bounds(cx - 100, cy - 75, 20, 20)
                .build());

        // Slot label showing "Slot 1 / 5" - non-interactive text display
        this.slotLabel = Button.builder(Component.literal(slotText()), button -> {})
                .bounds(cx - 76, cy - 75, 152, 20)
                .build();
        // Inactive so it looks like a button but ignores clicks; changeSlot rewrites its text
        // after a slot switch.
        this.slotLabel.active = false;
        addRenderableWidget(this.slotLabel);

        // [>] button
        addRenderableWidget(Button.builder(Component.literal(">"), button -> changeSlot(1))
                .bounds(cx + 80, cy - 75, 20, 20)
                .build());

        // Slot name text field
        this.nameField = new EditBox(this.font, cx - 100, cy - 50, 200, 16, Component.literal("Slot name"));
        this.nameField.setMaxLength(32);
        this.nameField.setValue(slotNames[currentSlot - 1]);
        this.nameField.setResponder(text -> {
            // Blank input stores the default "Slot N" name rather than an empty string, while the
            // field still shows what was typed.
            slotNames[currentSlot - 1] = text.isBlank() ? "Slot " + currentSlot : text;
        });
        addRenderableWidget(this.nameField);

        // Load Settings button - width 200, height 20
        this.loadButton = Button.builder(Component.literal("Load Settings"), button -> {
            Path source = SlotManager.getOptionsFileForSlot(currentSlot);
            Path target = minecraft.gameDirectory.toPath().resolve("options.txt");
            try {
                // Only keys already in the game's options.txt take slot values, so the slot file
                // cannot add keys. The file is then reread into the running client and broadcast.
                SlotManager.mergeOptions(source, target);
                minecraft.options.load();
                minecraft.options.broadcastOptions();
                button.setMessage(Component.literal("Loaded!"));
                // 20 ticks, about one second at the game's normal tick rate, before tick()
                // restores "Load Settings".
                loadResetTimer = 20;
            } catch (IOException e) {
                button.setMessage(Component.literal("Failed!"));
                loadResetTimer = 20;
                MidaRenSettings.LOGGER.error("Failed to load settings: ", e);
            }
        }).bounds(cx - 100, cy - 25, 200, 20).build();
        addRenderableWidget(this.loadButton);

        // Save Settings button - width 200, height 20
        this.saveButton = Button.builder(Component.literal("Save Settings"), button -> {
            Path source = minecraft.gameDirectory.toPath().resolve("options.txt");
            Path target = SlotManager.getOptionsFileForSlot(currentSlot);
            try {
                Files.createDirectories(target.getParent());
                // Every key from the game's options.txt is written to the slot file, and keys that
                // exist only in the old slot file are kept.
                SlotManager.saveOptions(source, target);
                button.setMessage(Component.literal("Saved!"));
                saveResetTimer = 20;
            } catch (IOException e) {
                button.setMessage(Component.literal("Failed!"));
                saveResetTimer = 20;
                MidaRenSettings.LOGGER.error("Failed to save settings: ", e);
            }
        }).bounds(cx - 100, cy + 5, 200, 20).build();
        addRenderableWidget(this.saveButton);

        // Auto-Sync button - width 200, height 20
        addRenderableWidget(Button.builder(
                Component.literal("Auto-Sync: " + (MidaRenSettings.autoSyncEnabled ? "ON" : "OFF")),
                button -> {
                    // Written to disk at once so that loadAutoSync at the next startup sees the
                    // new value.
                    MidaRenSettings.autoSyncEnabled = !MidaRenSettings.autoSyncEnabled;
                    SlotManager.saveAutoSync(MidaRenSettings.autoSyncEnabled);
                    button.setMessage(Component.literal("Auto-Sync: " + (MidaRenSettings.autoSyncEnabled ? "ON" : "OFF")));
                }
        ).bounds(cx - 100, cy + 35, 200, 20).build());

        // Open Saves Folder button - height 20, below the separator line at height-40
        addRenderableWidget(Button.builder(Component.literal("Open Saves Folder"), button -> {
            // Same folder that SlotManager uses for slot files and names. The opener is chosen by
            // os.name, and anything matching neither "win" nor "mac" uses xdg-open.
            String path = Path.of(System.getProperty("user.home"), "Documents", "minecraft").toString();
            try {
                String os = System.getProperty("os.name").toLowerCase();
                if (os.contains("win")) {
                    new ProcessBuilder("explorer", path).start();
                } else if (os.contains("mac")) {
                    new ProcessBuilder("open", path).start();
                } else {
                    new ProcessBuilder("xdg-open", path).start();
                }
            } catch (IOException e) {
                MidaRenSettings.LOGGER.error("Failed to open folder: ", e);
            }
        }).bounds(cx - 100, this.height - 30, 98, 20).build());

        // Done button - height 20
        addRenderableWidget(Button.builder(Component.literal("Done"), button -> this.onClose())
                .bounds(cx + 2, this.height - 30, 98, 20)
                .build());
    }

    private void changeSlot(int direction) {
        // Saved before currentSlot changes, so edits to the slot being left are kept.
        SlotManager.saveSlotNames(slotNames);

        // Wraps around both ends: from slot 1 going left, floorMod(-1, 5) + 1 = 5; from slot 5
        // going right, floorMod(5, 5) + 1 = 1.
        currentSlot = Math.floorMod(currentSlot - 1 + direction, SlotManager.MAX_SLOTS) + 1;
        SlotManager.setCurrentSlot(currentSlot);

        nameField.setValue(slotNames[currentSlot - 1]);

        Path slotFile = SlotManager.getOptionsFileForSlot(currentSlot);
        if (Files.exists(slotFile)) {
            // Suspend auto-sync while the slot's options are applied
            boolean wasSyncOn = MidaRenSettings.autoSyncEnabled;
            MidaRenSettings.autoSyncEnabled = false;
            try {
                // Unlike Load, this replaces the whole options.txt with the slot file, so keys
                // missing from the slot file are dropped before the reload.
                Files.copy(slotFile, minecraft.gameDirectory.toPath().resolve("options.txt"), StandardCopyOption.REPLACE_EXISTING);
                minecraft.options.load();
                minecraft.options.broadcastOptions();
                slotLabel.setMessage(Component.literal(slotText()));
            } catch (IOException e) {
                slotLabel.setMessage(Component.literal("Slot " + currentSlot + " - Error!"));
                MidaRenSettings.LOGGER.error("Failed to load slot: ", e);
            } finally {
                // Restored in finally, so the flag returns to its earlier value even when the copy
                // or reload fails.
                MidaRenSettings.autoSyncEnabled = wasSyncOn;
            }
        } else {
            // With no slot file the game options are left as they are; the slot still becomes
            // current, and Save will create its file.
            slotLabel.setMessage(Component.literal("Slot " + currentSlot + " - Empty"));
        }
    }

    private String slotText() {
        return "Slot " + currentSlot + " / " + SlotManager.MAX_SLOTS;
    }

    @Override
    public void tick() {
        // Each timer counts down once per tick and restores the default caption only on the tick
        // it reaches zero.
        if (loadResetTimer > 0) {
            loadResetTimer--;
            if (loadResetTimer == 0) loadButton.setMessage(Component.literal("Load Settings"));
        }
        if (saveResetTimer > 0) {
            saveResetTimer--;
            if (saveResetTimer == 0) saveButton.setMessage(Component.literal("Save Settings"));
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        super.extractRenderState(context, mouseX, mouseY, delta);
        int lineY = this.height - 40;
        // One-pixel opaque grey rule 40 px above the bottom edge, just above the footer buttons
        // placed at height - 30.
        context.fill(0, lineY, this.width, lineY + 1, 0xFFAAAAAA);
    }

    @Override
    public void onClose() {
        // Names edited without switching slots exist only in memory until this point, so they are
        // saved here before returning to the parent.
        SlotManager.saveSlotNames(slotNames);
        this.minecraft.setScreen(this.parent);
    }
}
