// Stand-in for Minecraft's client, which is not served here: the game directory, options, font and
// the current screen, shown in a fixed 427x240 window.
package net.minecraft.client;

import java.io.File;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;

public class Minecraft {

    public final File gameDirectory;
    public final Options options;
    public final Font font = new Font();
    public Screen screen;

    public Minecraft(File gameDirectory) {
        this.gameDirectory = gameDirectory;
        this.options = new Options(new File(gameDirectory, "options.txt"));
        options.load();
    }

    public void setScreen(Screen screen) {
        // Minecraft shows the title screen for null when no world is loaded; this leaves no
        // screen.
        this.screen = screen;
        if (screen != null) screen.init(this, 427, 240);
    }
}
