// Stand-in for Minecraft's AbstractWidget (the game cannot be had here): a box with a message, drawn as a plain button.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    protected final int x;
    protected final int y;
    protected final int width;
    protected final int height;
    private Component message;
    private boolean focused;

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

    public boolean isFocused() {
        return focused;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    /**
     * Draws every kind alike, as a grey box with an outline and centred text; the game's widgets
     * each draw their own look and skip hidden ones.
     */
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(x, y, x + width, y + height, 0xFF3C3C3C);
        renderInside(graphics);
        graphics.renderOutline(x, y, width, height, focused ? 0xFFFFFFFF : 0xFF000000);
        graphics.drawCenteredString(Minecraft.getInstance().font, shownText(), x + width / 2, y + (height - 8) / 2, 0xFFFFFF);
    }

    protected void renderInside(GuiGraphics graphics) {
    }

    protected String shownText() {
        return message.getString();
    }
}
