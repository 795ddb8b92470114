// Stand-in of the host: who asks for a collision shape (see README).
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
}
