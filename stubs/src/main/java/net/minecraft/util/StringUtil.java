// Stand-in of the host: string utilities (see README).
package net.minecraft.util;

public final class StringUtil {
    public static boolean m_14408_(String s) { return s == null || s.isEmpty(); }

    private StringUtil() {}
}
