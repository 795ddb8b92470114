// Stand-in of the host: brigadier command syntax error (see README).
package com.mojang.brigadier.exceptions;

/**
 * Parse error quoting all text before the cursor; brigadier quotes ten characters.
 */
public class CommandSyntaxException extends Exception {
    private final String input;
    private final int cursor;

    public CommandSyntaxException(String message, String input, int cursor) {
        super(message);
        this.input = input;
        this.cursor = cursor;
    }

    @Override
    public String getMessage() {
        if (input == null) {
            return getRawMessage();
        }
        return getRawMessage() + " at position " + cursor + ": "
                + input.substring(0, Math.max(0, Math.min(cursor, input.length()))) + "<--[HERE]";
    }

    public String getRawMessage() { return super.getMessage(); }
}
