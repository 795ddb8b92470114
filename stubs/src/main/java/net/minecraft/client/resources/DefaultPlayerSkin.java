// Stand-in of the host: the default skins and the arm model a UUID gives (see README).
package net.minecraft.client.resources;

import java.util.UUID;

import net.minecraft.resources.ResourceLocation;

public final class DefaultPlayerSkin {
    private static final ResourceLocation STEVE = new ResourceLocation("textures/entity/player/wide/steve.png");
    private static final ResourceLocation ALEX = new ResourceLocation("textures/entity/player/slim/alex.png");

    public static ResourceLocation m_118626_() { return STEVE; }

    public static ResourceLocation m_118627_(UUID id) { return "slim".equals(m_118629_(id)) ? ALEX : STEVE; }

    /** "slim" for UUIDs whose hash is odd, else "default". */
    public static String m_118629_(UUID id) { return (id.hashCode() & 1) == 1 ? "slim" : "default"; }

    private DefaultPlayerSkin() {}
}
