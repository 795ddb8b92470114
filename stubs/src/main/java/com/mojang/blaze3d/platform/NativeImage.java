// Stand-in of the host: an image of ABGR pixels, read from PNG (see README).
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class NativeImage implements AutoCloseable {
    private final int width, height;
    private final int[] pixels;

    public NativeImage(int width, int height, boolean useCalloc) {
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    public int m_84982_() { return width; }
    public int m_85084_() { return height; }
    /**
     * Nothing checks bounds here: an x past the width reads the next row, whereas the game's image
     * throws.
     */
    public int m_84985_(int x, int y) { return pixels[y * width + x]; }
    public void m_84988_(int x, int y, int abgr) { pixels[y * width + x] = abgr; }

    /** Reads a PNG; pixels become ABGR. */
    public static NativeImage m_85058_(InputStream in) throws IOException {
        if (in == null) throw new IOException("no image stream");
        BufferedImage image = ImageIO.read(in);
        if (image == null) throw new IOException("not an image");
        NativeImage out = new NativeImage(image.getWidth(), image.getHeight(), false);
        for (int y = 0; y < out.height; y++) {
            for (int x = 0; x < out.width; x++) {
                int argb = image.getRGB(x, y);
                out.m_84988_(x, y, argb & 0xFF00FF00 | (argb & 0xFF) << 16 | argb >> 16 & 0xFF);
            }
        }
        return out;
    }

    @Override public void close() {}
}
