// Stand-in of the host: the client's game packet listener type (see README).
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
}
