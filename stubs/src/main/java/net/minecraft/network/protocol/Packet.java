// Stand-in of the host: a network packet for a listener type (see README).
package net.minecraft.network.protocol;

public interface Packet<T> {
}
