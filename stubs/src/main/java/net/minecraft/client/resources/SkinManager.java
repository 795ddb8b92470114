// Stand-in of the host: decodes a profile's textures property and registers its skin under minecraft:skins/<hash> (see README).
package net.minecraft.client.resources;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.minecraft.MinecraftProfileTexture;
import com.mojang.authlib.properties.Property;
import com.mojang.blaze3d.platform.NativeImage;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.EnumMap;
import java.util.Map;

import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.ResourceLocation;

public class SkinManager {
    private final TextureManager textures;

    public SkinManager(TextureManager textures) { this.textures = textures; }

    public Map<MinecraftProfileTexture.Type, MinecraftProfileTexture> m_118815_(GameProfile profile) {
        Map<MinecraftProfileTexture.Type, MinecraftProfileTexture> out = new EnumMap<>(MinecraftProfileTexture.Type.class);
        for (Property property : profile.getProperties().get("textures")) {
            try {
                JsonObject all = JsonParser.parseString(new String(Base64.getDecoder().decode(property.getValue()), StandardCharsets.UTF_8))
                        .getAsJsonObject().getAsJsonObject("textures");
                for (MinecraftProfileTexture.Type type : MinecraftProfileTexture.Type.values()) {
                    if (all == null || !all.has(type.name())) continue;
                    out.put(type, new MinecraftProfileTexture(all.getAsJsonObject(type.name()).get("url").getAsString()));
                }
            } catch (RuntimeException e) {
                return out;
            }
        }
        return out;
    }

    /** The location of the profile's skin, downloaded and registered on first use; the default skin for its UUID when it has none. */
    public ResourceLocation m_240306_(GameProfile profile) {
        MinecraftProfileTexture skin = m_118815_(profile).get(MinecraftProfileTexture.Type.SKIN);
        if (skin == null) return profile.getId() == null ? DefaultPlayerSkin.m_118626_() : DefaultPlayerSkin.m_118627_(profile.getId());
        // The game names a skin by a SHA-1 hash, where this stub uses the hex of the URL string's
        // hashCode.
        ResourceLocation id = new ResourceLocation("skins/" + Integer.toHexString(skin.getUrl().hashCode()));
        if (!textures.getTextures().containsKey(id)) {
            // The download runs on the calling thread and blocks it, where the game loads skins in
            // the background and returns the location at once.
            try (InputStream in = new URL(skin.getUrl()).openStream()) {
                textures.m_118495_(id, new DynamicTexture(NativeImage.m_85058_(in)));
            } catch (Exception e) {
                return DefaultPlayerSkin.m_118627_(profile.getId());
            }
        }
        return id;
    }
}
