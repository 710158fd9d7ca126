// Stand-in for Minecraft's render-state extractor, which is not served here: records what is drawn
// instead of rendering it.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public class GuiGraphicsExtractor {

    public final List<String> drawn = new ArrayList<>();

    public void fill(int x1, int y1, int x2, int y2, int colour) {
        drawn.add(String.format("fill (%d, %d)-(%d, %d) #%08X", x1, y1, x2, y2, colour));
    }
}
