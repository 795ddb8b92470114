// Stand-in of the host: an NBT int array (see README).
package net.minecraft.nbt;

import java.util.Arrays;

public record IntArrayTag(int[] value) implements Tag {
    public byte m_7060_() { return 11; }
    public Tag m_6426_() { return new IntArrayTag(value.clone()); }
    @Override public String toString() { return "[I;" + Arrays.toString(value).replaceAll("[\\[\\]]", "") + "]"; }
}
