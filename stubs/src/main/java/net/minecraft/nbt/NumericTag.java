// Stand-in of the host: the NBT number tags (type 99 in a type check matches any of them) (see README).
package net.minecraft.nbt;

public interface NumericTag extends Tag {
    Number value();

    default int m_7047_() { return value().intValue(); }
    default float m_7057_() { return value().floatValue(); }
}
