// Stand-in of the host: fills a name-only profile through the profile service, else as an offline player (see README).
package net.minecraft.world.level.block.entity;

import com.mojang.authlib.GameProfile;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.util.StringUtil;

public class SkullBlockEntity {
    private static Function<String, GameProfile> profileService;

    /** Host: the profile look-up by name (null when none is set). */
    public static void setup(Function<String, GameProfile> service) { profileService = service; }

    public static void m_155738_(GameProfile profile, Consumer<GameProfile> callback) {
        if (profile == null || StringUtil.m_14408_(profile.getName()) || profile.getId() != null && !profile.getProperties().isEmpty()) {
            callback.accept(profile);
            return;
        }
        // This stub looks the profile up at once on the caller's thread; Minecraft fills profiles
        // asynchronously.
        GameProfile filled = profileService == null ? null : profileService.apply(profile.getName());
        if (filled == null) {
            UUID offline = UUID.nameUUIDFromBytes(("OfflinePlayer:" + profile.getName()).getBytes(StandardCharsets.UTF_8));
            filled = new GameProfile(offline, profile.getName());
        }
        callback.accept(filled);
    }
}
