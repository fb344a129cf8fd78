// Stand-in for Minecraft's AbstractSliderButton (the game cannot be had here): a value from 0 to 1 set by dragging.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractSliderButton extends AbstractWidget {
    protected double value;

    public AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        this.value = value;
    }

    protected abstract void updateMessage();

    protected abstract void applyValue();

    /** Where a drag leaves the handle, as a fraction of the track. */
    public void setValue(double value) {
        // Public here; in the game setValue is private and reached through mouse and key input.
        double before = this.value;
        this.value = Math.max(0.0D, Math.min(1.0D, value));
        if (before != this.value) applyValue();
        updateMessage();
    }

    @Override
    protected void renderInside(GuiGraphics graphics) {
        int handle = x + (int) (value * (width - 8));
        graphics.fill(handle, y, handle + 8, y + height, 0xFFA0A0A0);
    }
}
