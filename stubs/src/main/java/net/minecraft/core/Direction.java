// Stand-in of the host: the six directions with their normal and y rotation (see README).
package net.minecraft.core;

public enum Direction {
    DOWN(0, -1, 0, -1), UP(0, 1, 0, -1), NORTH(0, 0, -1, 2), SOUTH(0, 0, 1, 0), WEST(-1, 0, 0, 1), EAST(1, 0, 0, 3);

    private final Vec3i normal;
    private final int horizontalIndex;

    Direction(int x, int y, int z, int horizontalIndex) {
        this.normal = new Vec3i(x, y, z);
        this.horizontalIndex = horizontalIndex;
    }

    public Vec3i m_122436_() { return normal; }

    /** The y rotation in degrees: south 0, west 90, north 180, east 270. */
    public float m_122435_() { return (horizontalIndex & 3) * 90; }

    /** The horizontal direction an entity with that y rotation faces. */
    public static Direction m_122364_(double yRot) {
        int index = (int) Math.floor(yRot / 90.0 + 0.5) & 3;
        for (Direction d : values()) if (d.horizontalIndex == index) return d;
        throw new IllegalStateException();
    }
}
