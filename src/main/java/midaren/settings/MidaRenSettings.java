/*
 * Runs once at mod startup. It reads the auto-sync flag, then reconciles the game directory's
 * options.txt with the current slot's file under the user's Documents/minecraft folder. If that
 * slot file is missing, it is seeded with a copy of the game options. Otherwise the slot's values
 * are merged into options.txt. Any IO failure, including a missing game options.txt, is logged and
 * does not stop startup.
 */
package midaren.settings;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MidaRenSettings implements ModInitializer {

    public static final String MOD_ID = "i-love-my-settings";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
    public static boolean autoSyncEnabled;

    @Override
    public void onInitialize() {
        autoSyncEnabled = SlotManager.loadAutoSync();

        Path gameDir = FabricLoader.getInstance().getGameDir();
        Path target = gameDir.resolve("options.txt");
        Path source = SlotManager.getCurrentOptionsFile();

        try {
            if (!Files.exists(source)) {
                Files.createDirectories(source.getParent());
                Files.copy(target, source);
                LOGGER.info("No main options.txt found, created one from current settings.");
            } else {
                SlotManager.mergeOptions(source, target);
                LOGGER.info("options.txt copied successfully.");
            }
        } catch (IOException e) {
            LOGGER.error("Failed to copy options.txt: ", e);
        }
    }
}
