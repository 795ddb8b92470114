// Stand-in of the host: a sprite's rect on its atlas, in uv (see README).
package net.minecraft.client.renderer.texture;

public class TextureAtlasSprite {
    private final SpriteContents contents;
    private final float u0, u1, v0, v1;

    public TextureAtlasSprite(SpriteContents contents, int atlasWidth, int atlasHeight, int x, int y) {
        this.contents = contents;
        this.u0 = (float) x / atlasWidth;
        this.u1 = (float) (x + contents.width()) / atlasWidth;
        this.v0 = (float) y / atlasHeight;
        this.v1 = (float) (y + contents.height()) / atlasHeight;
    }

    public SpriteContents m_245424_() { return contents; }
    public float m_118409_() { return u0; }
    public float m_118410_() { return u1; }
    public float m_118411_() { return v0; }
    public float m_118412_() { return v1; }

    /** The atlas u of a texture coordinate given in sixteenths of the sprite. */
    public float m_118367_(double u) { return u0 + (u1 - u0) * (float) u / 16F; }

    public float m_118393_(double v) { return v0 + (v1 - v0) * (float) v / 16F; }

    @Override public String toString() { return "Sprite{" + contents.name() + "}"; }
}
