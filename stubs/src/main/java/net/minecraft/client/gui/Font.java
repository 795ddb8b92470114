// Stand-in of the host: a fixed-width font, 6 pixels a character (see README).
package net.minecraft.client.gui;

public class Font {
    public int m_92895_(String text) { return text.length() * 6; }
}
