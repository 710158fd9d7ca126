// Stand-in for Minecraft's screen, which is not served here: its widgets, size and life cycle.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public abstract class Screen {

    private final Component title;
    private final List<AbstractWidget> widgets = new ArrayList<>();
    protected Minecraft minecraft;
    protected Font font;
    public int width;
    public int height;

    protected Screen(Component title) {
        this.title = title;
    }

    public Component getTitle() {
        return title;
    }

    public List<AbstractWidget> children() {
        return widgets;
    }

    /**
     * One list serves as both children and renderables here, whereas Minecraft's screen keeps
     * separate lists for events, rendering and narration.
     */
    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        widgets.add(widget);
        return widget;
    }

    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        widgets.clear();
        init();
    }

    protected void init() {
    }

    public void tick() {
    }

    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        for (AbstractWidget widget : widgets) widget.extractRenderState(context, mouseX, mouseY, delta);
    }

    public void onClose() {
        minecraft.setScreen(null);
    }
}
