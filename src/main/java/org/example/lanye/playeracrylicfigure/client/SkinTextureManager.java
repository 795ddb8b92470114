/*
 * Turns a skull owner tag or a player name into a skin texture location for drawing a figure, and
 * returns the default skin whenever nothing better is ready. Compound owners go through the game's
 * skin manager. String owners are looked up in a name cache, then among loaded players, and
 * finally fetched from the profile and session web services on one background thread. That thread
 * downloads the skin image, brings it to 64x64 and registers it as a dynamic texture through the
 * client thread. It then fills the caches, so callers must ask again on later frames until the
 * placeholder is replaced. A pending set allows only one fetch per lowercase name at a time.
 */
package org.example.lanye.playeracrylicfigure.client;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.minecraft.MinecraftProfileTexture;
import com.mojang.blaze3d.platform.NativeImage;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.example.lanye.playeracrylicfigure.PlayerAcrylicFigure;
import org.jetbrains.annotations.Nullable;

/**
 * Resolves skins from SkullOwner (name/UUID or GameProfile with textures Base64) or from a player name.
 * Does not use custom NBT; only SkullOwner (and optional Properties).
 */
@OnlyIn(Dist.CLIENT)
public final class SkinTextureManager {

    /**
     * Timeouts in milliseconds, used for both the profile requests and the image download, so a
     * stalled host holds the fetch thread for about 5 s to connect and 10 s per read wait.
     */
    private static final int CONNECT_TIMEOUT = 5000;
    private static final int READ_TIMEOUT = 10000;
    /**
     * Path pieces added to the configurable API and session hosts: the first takes a URL-encoded
     * name, the second an undashed UUID.
     */
    private static final String MOJANG_PROFILES = "/users/profiles/minecraft/";
    private static final String MOJANG_SESSION = "/session/minecraft/profile/";

    /**
     * Maps a lowercase name to its resolved skin and also holds the UUID-string keys written by
     * getTextureForUuid. A stored default skin records a failed fetch, so that name is not fetched
     * again until clearCache.
     */
    private static final Map<String, ResourceLocation> SKIN_CACHE_BY_NAME = new ConcurrentHashMap<>();
    /**
     * Lowercase names whose fetch is queued or running. add returns false for a duplicate, and
     * that is how a second request for the same name skips the network.
     */
    private static final Set<String> FETCH_PENDING_NAMES = ConcurrentHashMap.newKeySet();
    /**
     * A single daemon worker, so fetches run one after another in submission order and the thread
     * does not keep the JVM alive at exit.
     */
    private static final ExecutorService FETCH_EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "PlayerAcrylicFigure-SkinFetch");
        t.setDaemon(true);
        return t;
    });

    /**
     * Keyed by the full Base64 textures string, so decoding the same value again reuses its
     * texture id instead of downloading the image a second time.
     */
    private static final Map<String, ResourceLocation> SKIN_CACHE_BY_VALUE = new ConcurrentHashMap<>();

    /**
     * Resolve the skin texture from SkullOwner. Returns placeholder if missing or invalid, or:
     * - Compound SkullOwner: read as a GameProfile and resolved through the skin manager.
     * - String SkullOwner: resolved by player name (async fetch; placeholder until loaded).
     * - Otherwise: placeholder.
     */
    public static ResourceLocation getTextureFromSkullOwner(@Nullable CompoundTag tag) {
        if (tag == null || !tag.m_128441_("SkullOwner")) {
            return getPlaceholder();
        }
        if (tag.m_128425_("SkullOwner", 10)) {
            try {
                GameProfile profile = NbtUtils.m_129228_(tag.m_128469_("SkullOwner"));
                if (profile != null) {
                    return Minecraft.m_91087_().m_91109_().m_240306_(profile);
                }
            } catch (Throwable t) {
                PlayerAcrylicFigure.LOGGER.debug("[Skin] getTextureFromSkullOwner (compound) failed: {}", t.getMessage());
            }
            return getPlaceholder();
        }
        if (tag.m_128425_("SkullOwner", 8)) {
            String name = tag.m_128461_("SkullOwner");
            return getTextureForPlayerName(name);
        }
        return getPlaceholder();
    }

    /**
     * Whether the skin in this SkullOwner uses slim (3-pixel) arms. From profile metadata "model": "slim".
     */
    public static boolean isSlimFromSkullOwnerCompound(@Nullable CompoundTag skullOwner) {
        // The list must exist before its entries are read, and its elements are read as compounds.
        if (skullOwner == null || !skullOwner.m_128425_("Properties", 9)) return false;
        ListTag list = skullOwner.m_128437_("Properties", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag p = list.m_128728_(i);
            // Only an entry named textures that has a string value is decoded; every other entry
            // is skipped.
            if (!"textures".equals(p.m_128461_("name")) || !p.m_128425_("value", 8)) continue;
            try {
                String value = p.m_128461_("value");
                String decoded = new String(Base64.getDecoder().decode(value), StandardCharsets.UTF_8);
                JsonObject root = JsonParser.parseString(decoded).getAsJsonObject();
                // An entry without textures.SKIN is skipped so a later one can still answer. The
                // first entry that has a SKIN decides the result, which is true only when
                // metadata.model equals slim.
                if (!root.has("textures") || !root.getAsJsonObject("textures").has("SKIN")) continue;
                JsonObject skin = root.getAsJsonObject("textures").getAsJsonObject("SKIN");
                if (skin.has("metadata") && skin.get("metadata").isJsonObject()
                        && skin.getAsJsonObject("metadata").has("model")
                        && "slim".equals(skin.getAsJsonObject("metadata").get("model").getAsString())) {
                    return true;
                }
                return false;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * Whether the figure should be rendered with translucency (skin layer only).
     * GameProfile with SKIN type: yes.
     */
    public static boolean getUseTranslucentForSkin(@Nullable CompoundTag tag) {
        // Only a compound owner can carry a profile, so a plain name string always gives false
        // here.
        if (tag == null || !tag.m_128425_("SkullOwner", 10)) {
            return false;
        }
        GameProfile profile = NbtUtils.m_129228_(tag.m_128469_("SkullOwner"));
        if (profile == null) return false;
        // The result depends on whether the skin manager's texture map for this profile currently
        // holds a SKIN entry.
        return Minecraft.m_91087_().m_91109_().m_118815_(profile).containsKey(MinecraftProfileTexture.Type.SKIN);
    }

    @Nullable
    private static ResourceLocation getTextureFromBase64Value(String value) {
        // Null or empty gives null, and the caller picks its own fallback.
        if (value == null || value.isEmpty()) {
            return null;
        }
        ResourceLocation cached = SKIN_CACHE_BY_VALUE.get(value);
        if (cached != null) {
            return cached;
        }
        try {
            String decoded = new String(Base64.getDecoder().decode(value), StandardCharsets.UTF_8);
            JsonObject root = JsonParser.parseString(decoded).getAsJsonObject();
            if (!root.has("textures")) {
                return null;
            }
            JsonObject textures = root.getAsJsonObject("textures");
            if (textures == null || !textures.has("SKIN")) {
                return null;
            }
            // A SKIN object with no url throws here, lands in the catch and returns null.
            String skinUrl = textures.getAsJsonObject("SKIN").get("url").getAsString();
            BufferedImage image = fetchImage(skinUrl);
            if (image == null) {
                return null;
            }
            int SKIN_SIZE = 64;
            int w = image.getWidth();
            int h = image.getHeight();
            // A legacy 64x32 skin is drawn on top of a 64x64 image, and its right leg and arm are
            // mirrored face by face into the empty left leg and arm. Any other size is scaled to 64x64.
            if (w == SKIN_SIZE && h == 32) {
                BufferedImage legacy = image;
                image = new BufferedImage(SKIN_SIZE, SKIN_SIZE, BufferedImage.TYPE_INT_ARGB);
                Graphics2D g = image.createGraphics();
                g.drawImage(legacy, 0, 0, null);
                // Each face of a limb's 16x16 block as {x, y, width, height, x in the mirrored block}.
                for (int[] f : new int[][] {{4, 0, 4, 4, 4}, {8, 0, 4, 4, 8}, {0, 4, 4, 12, 8}, {4, 4, 4, 12, 4}, {8, 4, 4, 12, 0}, {12, 4, 4, 12, 12}}) {
                    // Right leg at x 0 to left leg at x 16, right arm at x 40 to left arm at x 32.
                    for (int[] limb : new int[][] {{0, 16}, {40, 32}}) {
                        // For the top face {4,0,4,4,4} of the leg, source x 4..8, y 16..20 is
                        // drawn to destination x 24 down to 20, y 48..52. Because the destination
                        // x pair runs right to left, the face is flipped horizontally. The same
                        // face of the arm goes from x 44..48 to x 40 down to 36.
                        g.drawImage(legacy, limb[1] + f[4] + f[2], 48 + f[1], limb[1] + f[4], 48 + f[1] + f[3],
                                limb[0] + f[0], 16 + f[1], limb[0] + f[0] + f[2], 16 + f[1] + f[3], null);
                    }
                }
                g.dispose();
            } else if (w != SKIN_SIZE || h != SKIN_SIZE) {
                image = resizeTo(image, SKIN_SIZE, SKIN_SIZE);
            }
            NativeImage nativeImage = bufferedImageToNative(image);
            DynamicTexture dynamicTexture = new DynamicTexture(nativeImage);
            // The key is the hex of the value's hashCode: a hash of 255 gives skull_ff, and -1
            // gives skull_ffffffff.
            String key = "skull_" + Integer.toHexString(value.hashCode());
            ResourceLocation id = new ResourceLocation("playeracrylicfigure", "textures/skins/dynamic/" + key);
            // The texture is registered on the client thread; this method runs on the fetch thread.
            Minecraft.m_91087_().execute(() -> Minecraft.m_91087_().m_91097_().m_118495_(id, dynamicTexture));
            // The id is cached and returned at once, before the queued registration has run on the
            // client thread.
            SKIN_CACHE_BY_VALUE.put(value, id);
            return id;
        } catch (Throwable t) {
            PlayerAcrylicFigure.LOGGER.debug("[Skin] Base64 texture failed: {}", t.getMessage());
            return null;
        }
    }

    public static ResourceLocation getTextureForPlayerName(String name) {
        if (name == null || name.isEmpty()) {
            return getPlaceholder();
        }
        // Lowercasing with Locale.ROOT makes Steve and STEVE share the key steve, whatever the
        // default locale.
        String cacheKey = name.toLowerCase(Locale.ROOT);
        ResourceLocation cached = SKIN_CACHE_BY_NAME.get(cacheKey);
        if (cached != null) {
            return cached;
        }
        Minecraft mc = Minecraft.m_91087_();
        // The level and the connection both exist only while in a world; outside one, the lookup
        // goes straight to the fetch path.
        if (mc.f_91073_ != null && mc.m_91403_() != null) {
            for (Player player : mc.f_91073_.m_6907_()) {
                // Players are matched by their display string, ignoring case, and the skin comes
                // from that player's connection info, looked up by profile id.
                if (player.m_7755_().getString().equalsIgnoreCase(name)) {
                    PlayerInfo info = mc.m_91403_().m_104949_(player.m_36316_().getId());
                    if (info != null) {
                        ResourceLocation skin = info.m_105337_();
                        if (skin != null) {
                            SKIN_CACHE_BY_NAME.put(cacheKey, skin);
                            return skin;
                        }
                    }
                }
            }
        }
        // If a fetch for this name is already pending, the placeholder is returned and no second
        // task is queued.
        if (!FETCH_PENDING_NAMES.add(cacheKey)) {
            return getPlaceholder();
        }
        // The network work, the skin image download included, runs off the calling thread. Each
        // result is handed back through Minecraft.execute, so the texture is registered and the
        // name cache is written on the client thread.
        FETCH_EXECUTOR.execute(() -> {
            try {
                String base64 = fetchSkinBase64ByUsername(name);
                if (base64 != null) {
                    // getTextureFromBase64Value downloads the image here and hands its texture
                    // registration to the client thread, ahead of the cache write below.
                    ResourceLocation loc = getTextureFromBase64Value(base64);
                    Minecraft.m_91087_().execute(() -> {
                        try {
                            if (loc != null) {
                                SKIN_CACHE_BY_NAME.put(cacheKey, loc);
                            } else {
                                SKIN_CACHE_BY_NAME.put(cacheKey, DefaultPlayerSkin.m_118626_());
                            }
                        } finally {
                            // The finally block clears the pending mark even if the cache
                            // write throws. Without it the name would stay blocked for good.
                            FETCH_PENDING_NAMES.remove(cacheKey);
                        }
                    });
                } else {
                    // No textures value was found, so the default skin is cached for the name and
                    // the pending mark is cleared in the same client-thread task.
                    Minecraft.m_91087_().execute(() -> {
                        SKIN_CACHE_BY_NAME.put(cacheKey, DefaultPlayerSkin.m_118626_());
                        FETCH_PENDING_NAMES.remove(cacheKey);
                    });
                }
            } catch (Throwable t) {
                PlayerAcrylicFigure.LOGGER.debug("[Skin] Fetch by name failed for {}: {}", name, t.getMessage());
                Minecraft.m_91087_().execute(() -> {
                    SKIN_CACHE_BY_NAME.put(cacheKey, DefaultPlayerSkin.m_118626_());
                    FETCH_PENDING_NAMES.remove(cacheKey);
                });
            }
        });
        // The first caller gets the default skin at once. Later calls see the cached result after
        // the client thread has run the write.
        return DefaultPlayerSkin.m_118626_();
    }

    /**
     * Fetches the textures Base64 string for a player name from Mojang (no authlib). Runs on calling thread.
     * @return Base64 of the "textures" property JSON, or null on failure.
     */
    @Nullable
    private static String fetchSkinBase64ByUsername(String name) {
        // Makes two requests: the name gives a JSON object with an id, then that id gives the
        // session profile with its properties. The hosts can be changed through the system
        // properties playeracrylicfigure.apiHost and playeracrylicfigure.sessionHost.
        String uuidJson = fetchString(System.getProperty("playeracrylicfigure.apiHost", "https://api.mojang.com") + MOJANG_PROFILES + urlEncode(name));
        if (uuidJson == null) return null;
        try {
            JsonObject obj = JsonParser.parseString(uuidJson).getAsJsonObject();
            // A response without an id gives null, and the session host is not contacted.
            if (!obj.has("id")) return null;
            String uuidNoDashes = obj.get("id").getAsString();
            String profileJson = fetchString(System.getProperty("playeracrylicfigure.sessionHost", "https://sessionserver.mojang.com") + MOJANG_SESSION + uuidNoDashes);
            if (profileJson == null) return null;
            JsonObject profile = JsonParser.parseString(profileJson).getAsJsonObject();
            if (!profile.has("properties")) return null;
            // The first property named textures with a value wins; any later ones are ignored.
            for (JsonElement prop : profile.getAsJsonArray("properties")) {
                JsonObject p = prop.getAsJsonObject();
                String propName = p.has("name") ? p.get("name").getAsString() : null;
                if ("textures".equals(propName) && p.has("value")) {
                    return p.get("value").getAsString();
                }
            }
        } catch (Throwable t) {
            PlayerAcrylicFigure.LOGGER.debug("[Skin] Parse profile failed for {}: {}", name, t.getMessage());
        }
        return null;
    }

    private static String urlEncode(String s) {
        try {
            // Encodes as form data, so "a b" becomes a+b and non-ASCII characters become UTF-8
            // percent escapes.
            return URLEncoder.encode(s, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return s;
        }
    }

    @Nullable
    private static String fetchString(String urlString) {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(urlString);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setRequestProperty("User-Agent", "PlayerAcrylicFigure/1.0");
            int code = conn.getResponseCode();
            // Any status other than 200 gives null, and the body is not read.
            if (code != 200) {
                return null;
            }
            try (Reader r = new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8)) {
                StringBuilder sb = new StringBuilder();
                char[] buf = new char[2048];
                int n;
                // Reads in 2048-character chunks until read returns -1, so bodies of any length
                // are collected whole.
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

    public static ResourceLocation getTextureForUuid(UUID uuid) {
        // The UUID path never uses the network. A null UUID gets the plain default skin, and any
        // other UUID gets the default variant derived from it, cached under its string form.
        if (uuid == null) {
            return DefaultPlayerSkin.m_118626_();
        }
        String key = uuid.toString();
        ResourceLocation cached = SKIN_CACHE_BY_NAME.get(key);
        if (cached != null) {
            return cached;
        }
        ResourceLocation skin = DefaultPlayerSkin.m_118627_(uuid);
        SKIN_CACHE_BY_NAME.put(key, skin);
        return skin;
    }

    public static ResourceLocation getPlaceholder() {
        return DefaultPlayerSkin.m_118626_();
    }

    private static NativeImage bufferedImageToNative(BufferedImage image) {
        int w = image.getWidth();
        int h = image.getHeight();
        NativeImage out = new NativeImage(w, h, false);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // getRGB returns ARGB. For example, 0xFF112233 splits into a FF, r 11, g 22, b 33
                // and is written back as 0xFF332211.
                int rgb = image.getRGB(x, y);
                int a = (rgb >> 24) & 0xFF;
                int r = (rgb >> 16) & 0xFF;
                int g = (rgb >> 8) & 0xFF;
                int b = rgb & 0xFF;
                // NativeImage pixels are packed as ABGR
                out.m_84988_(x, y, (a << 24) | (b << 16) | (g << 8) | r);
            }
        }
        return out;
    }

    private static BufferedImage resizeTo(BufferedImage src, int targetW, int targetH) {
        // SCALE_SMOOTH brings, for example, a 128x128 skin down to 64x64. getScaledInstance
        // returns a plain Image, so it is drawn into a new ARGB BufferedImage.
        Image scaled = src.getScaledInstance(targetW, targetH, Image.SCALE_SMOOTH);
        BufferedImage out = new BufferedImage(targetW, targetH, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = out.createGraphics();
        g.drawImage(scaled, 0, 0, null);
        g.dispose();
        return out;
    }

    private static BufferedImage fetchImage(String urlString) throws IOException {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(urlString);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setRequestProperty("User-Agent", "Mozilla/5.0 (compatible; PlayerAcrylicFigure/1.0)");
            try (InputStream in = conn.getInputStream()) {
                // ImageIO.read gives null when no reader recognises the data, and
                // getTextureFromBase64Value treats that null as a failed download.
                return ImageIO.read(in);
            }
        } catch (Throwable t) {
            PlayerAcrylicFigure.LOGGER.debug("[Skin] fetchImage failed for {}: {}", urlString, t.getMessage());
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Empties both caches, so names that cached a default are fetched again. It leaves the pending
     * set and any textures already registered untouched.
     */
    public static void clearCache() {
        SKIN_CACHE_BY_NAME.clear();
        SKIN_CACHE_BY_VALUE.clear();
    }

    private SkinTextureManager() {}
}
