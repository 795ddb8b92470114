// Stand-in of the host: an NBT byte (see README).
package net.minecraft.nbt;

public record ByteTag(Byte value) implements NumericTag {
    public byte m_7060_() { return 1; }
    public Tag m_6426_() { return this; }
    @Override public String toString() { return value + "b"; }
}
