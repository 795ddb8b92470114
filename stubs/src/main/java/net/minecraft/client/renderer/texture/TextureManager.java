// Stand-in of the host: textures by id; an unknown id is read from the class path, or gets a blank missing texture (see README).
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    private final Map<ResourceLocation, AbstractTexture> textures = new ConcurrentHashMap<>();

    public void m_118495_(ResourceLocation id, AbstractTexture texture) { textures.put(id, texture); }

    public AbstractTexture m_118506_(ResourceLocation id) {
        return textures.computeIfAbsent(id, key -> {
            try (InputStream in = TextureManager.class.getClassLoader().getResourceAsStream("assets/" + key.m_135827_() + "/" + key.m_135815_())) {
                return new DynamicTexture(NativeImage.m_85058_(in));
            } catch (IOException e) {
                // A blank image, where the game uses its missing texture.
                return new DynamicTexture(new NativeImage(16, 16, false));
            }
        });
    }

    public Map<ResourceLocation, AbstractTexture> getTextures() { return textures; }
}
