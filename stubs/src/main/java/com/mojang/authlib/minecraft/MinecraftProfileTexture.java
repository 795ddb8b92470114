// Stand-in of the host: Mojang authlib's profile texture (see README).
package com.mojang.authlib.minecraft;

import java.util.Map;

public class MinecraftProfileTexture {
    public enum Type { SKIN, CAPE, ELYTRA }

    private final String url;
    private final Map<String, String> metadata;

    public MinecraftProfileTexture(String url, Map<String, String> metadata) {
        this.url = url;
        this.metadata = metadata == null ? Map.of() : metadata;
    }

    public String getUrl() { return url; }
    public String getMetadata(String key) { return metadata.get(key); }
}
