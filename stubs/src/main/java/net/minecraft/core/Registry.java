// Stand-in of the host: the type of a registry, used in registry keys (see README).
package net.minecraft.core;

public interface Registry<T> {
}
