/*
 * Builds the mod's single network channel and registers its one client-to-server message on it.
 * Both sides must report the exact PROTOCOL_VERSION string, since each accepted-versions check is
 * a plain equals.
 */
package org.example.lanye.playeracrylicfigure.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

import org.example.lanye.playeracrylicfigure.network.packet.C2SSelectScaleLevelPacket;

public final class ModNetwork {
    private static final String PROTOCOL_VERSION = "1";
    public static final SimpleChannel CHANNEL = NetworkRegistry.ChannelBuilder.named(
            new ResourceLocation("playeracrylicfigure", "main")
    ).networkProtocolVersion(() -> PROTOCOL_VERSION)
            .clientAcceptedVersions(PROTOCOL_VERSION::equals)
            .serverAcceptedVersions(PROTOCOL_VERSION::equals)
            .simpleChannel();

    /**
     * Incremented per registration, so message ids follow call order and must come out the same on
     * client and server.
     */
    private static int packetId = 0;

    private ModNetwork() {
    }

    public static void register() {
        CHANNEL.registerMessage(packetId++, C2SSelectScaleLevelPacket.class,
                C2SSelectScaleLevelPacket::encode,
                C2SSelectScaleLevelPacket::decode,
                C2SSelectScaleLevelPacket::handle);
    }
}
