// Stand-in of the host: an NBT int (see README).
package net.minecraft.nbt;

public record IntTag(Integer value) implements NumericTag {
    public byte m_7060_() { return 3; }
    public Tag m_6426_() { return this; }
    @Override public String toString() { return String.valueOf(value); }
}
