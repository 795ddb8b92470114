// Stand-in of the host: an NBT tag (see README).
package net.minecraft.nbt;

public interface Tag {
    /** The type id: 1 byte, 3 int, 5 float, 8 string, 9 list, 10 compound, 11 int array. */
    byte m_7060_();

    Tag m_6426_();
}
