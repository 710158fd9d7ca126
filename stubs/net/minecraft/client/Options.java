// Stand-in for Minecraft's options, which is not served here: options.txt as key:value lines.
package net.minecraft.client;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Options {

    public final Map<String, String> values = new LinkedHashMap<>();
    private final File optionsFile;

    public Options(File optionsFile) {
        this.optionsFile = optionsFile;
    }

    public void load() {
        values.clear();
        if (!optionsFile.exists()) return;
        try {
            for (String line : Files.readAllLines(optionsFile.toPath())) {
                int colon = line.indexOf(':');
                if (colon != -1) values.put(line.substring(0, colon), line.substring(colon + 1));
            }
        } catch (IOException e) {
            System.err.println("Failed to load options: " + e);
        }
    }

    public void save() {
        List<String> lines = new ArrayList<>();
        values.forEach((key, value) -> lines.add(key + ":" + value));
        try {
            Files.write(optionsFile.toPath(), lines);
        } catch (IOException e) {
            System.err.println("Failed to save options: " + e);
        }
    }

    // No server is joined here, so there is no one to send the options to.
    public void broadcastOptions() {
    }
}
