// Stand-in of the host: draws GUI text, keeping each text with its place and colour so a run can print the screen (see README).
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    public record Text(String text, int x, int y, int color) {}

    private final List<Text> texts = new ArrayList<>();

    public List<Text> getTexts() { return texts; }

    public void m_280653_(Font font, Component text, int centerX, int y, int color) {
        String s = text.getString();
        texts.add(new Text(s, centerX - font.m_92895_(s) / 2, y, color));
    }

    public int m_280430_(Font font, Component text, int x, int y, int color) {
        String s = text.getString();
        texts.add(new Text(s, x, y, color));
        return x + font.m_92895_(s);
    }
}
