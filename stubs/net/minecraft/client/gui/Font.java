// Stand-in for Minecraft's font, which is not served here: nothing is rendered, so it holds nothing.
package net.minecraft.client.gui;

public class Font {
}
