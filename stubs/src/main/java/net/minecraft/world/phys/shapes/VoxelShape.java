// Stand-in of the host: a shape, kept as its box in blocks (see README).
package net.minecraft.world.phys.shapes;

public record VoxelShape(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
    @Override public String toString() {
        return String.format(java.util.Locale.ROOT, "box[%s, %s, %s -> %s, %s, %s]", minX, minY, minZ, maxX, maxY, maxZ);
    }
}
