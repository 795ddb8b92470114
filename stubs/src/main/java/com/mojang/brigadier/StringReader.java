// Stand-in of the host: brigadier string reader (see README).
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) { this.string = string; }

    public String getString() { return string; }
    public int getCursor() { return cursor; }
    public void setCursor(int cursor) { this.cursor = cursor; }
    public boolean canRead() { return cursor < string.length(); }
    public char peek() { return string.charAt(cursor); }
    public void skip() { cursor++; }
    public String getRemaining() { return string.substring(cursor); }

    // Error carrying this reader's input and current cursor.
    public CommandSyntaxException error(String message) {
        return new CommandSyntaxException(message, string, cursor);
    }

    private String readWhile(String extraChars) {
        int start = cursor;
        while (canRead() && (peek() >= '0' && peek() <= '9' || extraChars.indexOf(peek()) >= 0)) {
            skip();
        }
        return string.substring(start, cursor);
    }

    public String readUnquotedString() {
        return readWhile("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz_-.+");
    }

    public String readQuotedString() throws CommandSyntaxException {
        // With no input left, this throws, whereas brigadier's readQuotedString returns an empty
        // string.
        char quote = canRead() ? peek() : 0;
        if (quote != '"' && quote != '\'') {
            throw error("Expected quote to start a string");
        }
        skip();
        StringBuilder out = new StringBuilder();
        while (canRead()) {
            char c = string.charAt(cursor++);
            if (c == quote) {
                return out.toString();
            }
            if (c == '\\' && canRead()) {
                c = peek();
                if (c != quote && c != '\\') {
                    throw error("Invalid escape sequence '\\" + c + "' in quoted string");
                }
                skip();
            }
            out.append(c);
        }
        throw error("Unclosed quoted string");
    }

    public String readString() throws CommandSyntaxException {
        return canRead() && (peek() == '"' || peek() == '\'') ? readQuotedString() : readUnquotedString();
    }

    public int readInt() throws CommandSyntaxException {
        int start = cursor;
        String number = readWhile("-.");
        if (number.isEmpty()) {
            throw error("Expected integer");
        }
        try {
            return Integer.parseInt(number);
        } catch (NumberFormatException e) {
            cursor = start;
            throw error("Invalid integer '" + number + "'");
        }
    }
}
