// Stand-in for Minecraft 1.20.1's EditBox (the host, which can't be had here): a one-line text field.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import org.jetbrains.annotations.Nullable;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private int frame;
    private @Nullable Component hint;
    private @Nullable Consumer<String> responder;
    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }
    /** getValue */ public String m_94155_() { return value; }
    /** setValue: cut to the max length; the responder is told */
    public void m_94144_(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (responder != null) responder.accept(value);
    }
    /** setMaxLength */ public void m_94199_(int max) {
        maxLength = max;
        if (value.length() > max) m_94144_(value);
    }
    /** setHint */ public void m_257771_(Component hint) { this.hint = hint; }
    /** setResponder */ public void m_94151_(Consumer<String> responder) { this.responder = responder; }
    /** tick: the cursor blinks */ public void m_94120_() { frame++; }
    /**
     * Appends at the end without checking focus or allowed characters, unlike Minecraft, which
     * inserts at the cursor only when the box is focused and editable.
     */
    public boolean charTyped(char c, int modifiers) {
        if (c < ' ') return false;
        if (value.length() < maxLength) m_94144_(value + c);
        return true;
    }
    /** keyPressed: 259 backspace deletes the last character */
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Only backspace is handled here, whereas Minecraft's box also handles arrows, delete,
        // selection and clipboard keys.
        if (keyCode != 259 || !f_93623_) return false;
        if (!value.isEmpty()) m_94144_(value.substring(0, value.length() - 1));
        return true;
    }
    /** renderWidget */ protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        int x = m_252754_(), y = m_252907_();
        g.m_280509_(x, y, x + f_93618_, y + f_93619_, 0xFF000000);
        boolean showHint = value.isEmpty() && hint != null && !isFocused();
        String shown = showHint ? hint.getString() : value + (isFocused() && frame / 6 % 2 == 0 ? "_" : "");
        Integer colour = showHint ? hint.getStyle().getColor() : null;
        g.m_280056_(font, shown, x + 4, y + (f_93619_ - 8) / 2, colour != null ? colour : 0xE0E0E0, true);
    }
}
