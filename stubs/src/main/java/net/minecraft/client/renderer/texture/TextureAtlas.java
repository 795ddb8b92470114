// Stand-in of the host: a texture atlas; each sprite takes the next 16x16 cell of a 1024x1024 sheet (see README).
package net.minecraft.client.renderer.texture;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class TextureAtlas {
    public static final ResourceLocation f_118259_ = new ResourceLocation("textures/atlas/blocks.png");
    private static final int SIZE = 1024, CELL = 16;

    private final ResourceLocation location;
    private final Map<ResourceLocation, TextureAtlasSprite> sprites = new LinkedHashMap<>();

    public TextureAtlas(ResourceLocation location) { this.location = location; }

    /** The sprite of that texture, added to the sheet on first request. */
    public synchronized TextureAtlasSprite m_118316_(ResourceLocation texture) {
        // Adds unknown textures here; the game gives the missing sprite instead.
        return sprites.computeIfAbsent(texture, t -> {
            int index = sprites.size();
            return new TextureAtlasSprite(new SpriteContents(t, CELL, CELL), SIZE, SIZE, index % (SIZE / CELL) * CELL, index / (SIZE / CELL) * CELL);
        });
    }
}
