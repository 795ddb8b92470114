// Stand-in of the host: a chat text that %s and %1$s arguments fill in (see README).
package net.minecraft.network.chat;

import java.util.Arrays;
import java.util.IllegalFormatException;
import java.util.Locale;

import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String literal;
    private final String key;
    private final Object[] args;

    MutableComponent(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    @Override
    public String getString() {
        if (literal != null) return literal;
        Object[] texts = Arrays.stream(args).map(a -> a instanceof Component c ? c.getString() : String.valueOf(a)).toArray();
        try {
            // String.format fills the arguments, so specifiers like %d also work here, unlike the
            // game.
            return String.format(Locale.ROOT, Language.getOrDefault(key), texts);
        } catch (IllegalFormatException e) {
            return key;
        }
    }

    @Override public String toString() { return getString(); }
}
