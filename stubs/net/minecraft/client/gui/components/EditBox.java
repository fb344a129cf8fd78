// Stand-in for Minecraft's EditBox (the game cannot be had here): a text value with a length limit and a responder.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public void setValue(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (responder != null) responder.accept(value);
    }

    public String getValue() {
        return value;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        // Shortening the text here skips the responder, which the game's EditBox calls with the
        // cut text.
        if (value.length() > maxLength) value = value.substring(0, maxLength);
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    @Override
    protected void renderInside(GuiGraphics graphics) {
        graphics.fill(x + 1, y + 1, x + width - 1, y + height - 1, 0xFF000000);
    }

    @Override
    protected String shownText() {
        return value;
    }
}
