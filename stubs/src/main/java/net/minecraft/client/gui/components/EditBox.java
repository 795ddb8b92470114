// Stand-in of the host: a text field; its responder hears each change of value; typing goes in when focused (see README).
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

/**
 * Text field without a cursor, a filter or the game's 32-character cap; unlike the game, a value
 * that does not change skips the responder.
 */
public class EditBox extends AbstractWidget {
    private static final int KEY_BACKSPACE = 259;
    private String value = "";
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) { super(x, y, width, height, message); }

    public String m_94155_() { return value; }

    public void m_94144_(String newValue) {
        boolean changed = !newValue.equals(value);
        this.value = newValue;
        if (changed && responder != null) responder.accept(newValue);
    }

    public void m_94151_(Consumer<String> responder) { this.responder = responder; }

    @Override protected String shownText() { return value; }

    @Override
    public boolean m_5534_(char c, int modifiers) {
        if (!m_93696_() || Character.isISOControl(c)) return false;
        m_94144_(value + c);
        return true;
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (!m_93696_() || keyCode != KEY_BACKSPACE || value.isEmpty()) return false;
        m_94144_(value.substring(0, value.length() - 1));
        return true;
    }
}
