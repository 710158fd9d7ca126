/*
 * Copies the game's options.txt into the current slot's options file after each client options
 * save, while auto-sync is enabled.
 */
package midaren.settings.mixin;

import midaren.settings.MidaRenSettings;
import midaren.settings.SlotManager;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Options;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Options.class)
public class AutoSaveMixin {
	/**
	 * Injecting at TAIL runs the copy only after the rest of save's body.
	 */
	@Inject(method = "save", at = @At("TAIL"))
	private void onWrite(CallbackInfo ci) {
		if (!MidaRenSettings.autoSyncEnabled) return;

		Path source = FabricLoader.getInstance().getGameDir().resolve("options.txt");
		Path target = SlotManager.getCurrentOptionsFile();
		try {
			// Creates the slot folder if missing, and REPLACE_EXISTING lets each save overwrite
			// the earlier copy.
			Files.createDirectories(target.getParent());
			Files.copy(source, target, StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			// Copy errors are only logged and never propagate out of save.
			MidaRenSettings.LOGGER.error("Auto-sync failed: ", e);
		}
	}
}
