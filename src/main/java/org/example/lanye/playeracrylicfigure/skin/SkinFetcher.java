/*
 * Turns a player name into a GameProfile that carries the textures property, using two HTTP GETs:
 * first name to id, then id to full profile. The hosts default to the public profile API and
 * session servers, and the playeracrylicfigure.apiHost and playeracrylicfigure.sessionHost system
 * properties can override them. Any failure returns null instead of throwing, including a blank
 * name, a network error, a missing field, a bad id or no textures value, so callers need only a
 * null check. The call blocks on the network, and connect and read timeouts bound each request.
 */
package org.example.lanye.playeracrylicfigure.skin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.jetbrains.annotations.Nullable;

/**
 * 根据名字从 Mojang 获取完整 GameProfile（含皮肤属性）。
 */
public final class SkinFetcher {

    public static final String MODEL_SLIM = "slim";
    public static final String MODEL_CLASSIC = "classic";
    private static final String PROFILE_URL = "/session/minecraft/profile/";
    private static final String UUID_BY_NAME_URL = "/users/profiles/minecraft/";
    /**
     * Both values are in milliseconds, and the read timeout bounds each wait for data rather than
     * the whole download.
     */
    private static final int CONNECT_TIMEOUT = 5000;
    private static final int READ_TIMEOUT = 10000;

    /**
     * 通过玩家名从 Mojang API 获取 GameProfile（含 textures 属性）。
     */
    @Nullable
    public static GameProfile fetchFullProfileByUsername(String name) {
        if (name == null || name.isBlank()) {
            return null;
        }
        try {
            String encoded = URLEncoder.encode(name, StandardCharsets.UTF_8);
            // The name is URL-encoded so that spaces and reserved characters stay inside a single
            // path segment.
            String uuidJson = fetchString(System.getProperty("playeracrylicfigure.apiHost", "https://api.mojang.com") + UUID_BY_NAME_URL + encoded);
            if (uuidJson == null || uuidJson.isEmpty()) {
                return null;
            }
            JsonObject uuidObj = JsonParser.parseString(uuidJson).getAsJsonObject();
            if (!uuidObj.has("id") || !uuidObj.has("name")) {
                return null;
            }
            // The id arrives as 32 hex digits without dashes: the raw form is reused in the
            // session URL, and the parsed UUID goes into the profile.
            String idNoDashes = uuidObj.get("id").getAsString();
            String profileName = uuidObj.get("name").getAsString();
            UUID uuid = parseUUIDNoDashes(idNoDashes);
            if (uuid == null) {
                return null;
            }
            // unsigned=false asks the session server to include each property's signature along
            // with its value.
            String profileJson = fetchString(System.getProperty("playeracrylicfigure.sessionHost", "https://sessionserver.mojang.com") + PROFILE_URL + idNoDashes + "?unsigned=false");
            if (profileJson == null || profileJson.isEmpty()) {
                return null;
            }
            JsonObject profile = JsonParser.parseString(profileJson).getAsJsonObject();
            if (!profile.has("properties") || !profile.getAsJsonArray("properties").isJsonArray()) {
                return null;
            }
            JsonArray props = profile.getAsJsonArray("properties");
            String value = null;
            String signature = null;
            // Only the first entry named textures is used, and entries without a name are skipped.
            // The signature may stay null if that entry has none.
            for (JsonElement el : props) {
                JsonObject p = el.getAsJsonObject();
                if (!"textures".equals(p.has("name") ? p.get("name").getAsString() : null)) {
                    continue;
                }
                if (p.has("value")) {
                    value = p.get("value").getAsString();
                }
                if (p.has("signature")) {
                    signature = p.get("signature").getAsString();
                }
                break;
            }
            // A textures entry with no value counts as no skin, so the method returns null instead
            // of building a profile.
            if (value == null || value.isEmpty()) {
                return null;
            }
            GameProfile gameProfile = new GameProfile(uuid, profileName);
            gameProfile.getProperties().put("textures", new Property("textures", value, signature));
            return gameProfile;
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Reads the whole response body as UTF-8 and returns it, or returns null on any failure. An
     * HTTP error status also gives null, because getInputStream throws for it.
     */
    private static String fetchString(String urlString) {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(urlString);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setRequestProperty("User-Agent", "PlayerAcrylicFigure/1.0");
            try (Reader r = new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8)) {
                StringBuilder sb = new StringBuilder();
                char[] buf = new char[2048];
                int n;
                // The loop ends only when read returns -1 at end of stream.
                while ((n = r.read(buf)) >= 0) {
                    sb.append(buf, 0, n);
                }
                return sb.toString();
            }
        } catch (Throwable t) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Rebuilds the dashed 8-4-4-4-12 form that UUID.fromString expects by splitting the string at
     * 8, 12, 16 and 20. A wrong length returns null directly, and a non-hex character is caught as
     * an exception and also returns null.
     */
    private static UUID parseUUIDNoDashes(String idNoDashes) {
        if (idNoDashes == null || idNoDashes.length() != 32) {
            return null;
        }
        try {
            return UUID.fromString(
                    idNoDashes.substring(0, 8) + "-" + idNoDashes.substring(8, 12) + "-"
                            + idNoDashes.substring(12, 16) + "-" + idNoDashes.substring(16, 20) + "-"
                            + idNoDashes.substring(20, 32));
        } catch (Exception e) {
            return null;
        }
    }

    private SkinFetcher() {
    }
}
