// Stand-in for Minecraft's widget base, which is not served here: bounds, label and the active flag.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {

    public boolean active = true;
    /**
     * Position and size are fixed at construction here, whereas Minecraft's widgets can be moved
     * and resized afterwards.
     */
    private final int x, y, width, height;
    private Component message;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public Component getMessage() {
        return message;
    }

    public void setMessage(Component message) {
        this.message = message;
    }

    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        context.fill(x, y, x + width, y + height, active ? 0xFF555555 : 0xFF222222);
    }

    @Override
    public String toString() {
        return "\"" + message.getString() + "\" at (" + x + ", " + y + ") " + width + "x" + height
                + (active ? "" : " inactive");
    }
}
