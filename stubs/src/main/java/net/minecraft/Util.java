// Stand-in of the host: small utilities (see README).
package net.minecraft;

public final class Util {
    /** Whether the string is null or holds only whitespace. */
    public static boolean m_288217_(String s) { return s == null || s.isBlank(); }

    private Util() {}
}
