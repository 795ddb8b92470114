// Stand-in of the host: a checkbox toggled by a press (see README).
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

/**
 * Toggles on each click; drawn as text, not the game's box sprite.
 */
public class Checkbox extends AbstractWidget {
    private boolean selected;

    public Checkbox(int x, int y, int width, int height, Component message, boolean selected) {
        super(x, y, width, height, message);
        this.selected = selected;
    }

    public boolean m_93840_() { return selected; }

    public void m_5691_() { selected = !selected; }

    @Override public void m_5716_(double mouseX, double mouseY) { m_5691_(); }

    @Override protected String shownText() { return (selected ? "[x] " : "[ ] ") + m_6035_().getString(); }
}
