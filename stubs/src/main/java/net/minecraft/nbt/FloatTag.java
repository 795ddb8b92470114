// Stand-in of the host: an NBT float (see README).
package net.minecraft.nbt;

public record FloatTag(Float value) implements NumericTag {
    public byte m_7060_() { return 5; }
    public Tag m_6426_() { return this; }
    @Override public String toString() { return value + "f"; }
}
