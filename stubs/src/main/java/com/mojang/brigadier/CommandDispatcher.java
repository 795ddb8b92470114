// Stand-in of the host: brigadier command dispatcher (see README).
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();


    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        // Returns the node the root holds under this name, whereas brigadier returns the newly
        // built node.
        return (LiteralCommandNode<S>) root.getChild(node.getName());
    }

    /**
     * Each step keeps the first usable child that parses, trying literals first, and never
     * backtracks. Brigadier instead weighs complete parses of every branch.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new LinkedHashMap<>();
        CommandNode<S> node = matchChild(root, reader, arguments, source);
        while (reader.canRead()) {
            // Arguments are separated by exactly one space, and something must follow it.
            if (reader.peek() != ' ' || reader.getCursor() + 1 >= input.length()) {
                throw reader.error("Incorrect argument for command");
            }
            reader.skip();
            node = matchChild(node.getRedirect() != null ? node.getRedirect() : node, reader, arguments, source);
        }
        if (node.getCommand() == null) {
            throw reader.error("Unknown or incomplete command");
        }
        return node.getCommand().run(new CommandContext<>(source, input, arguments));
    }

    private CommandNode<S> matchChild(CommandNode<S> parent, StringReader reader, Map<String, Object> arguments,
            S source) throws CommandSyntaxException {
        int start = reader.getCursor();
        // Usable children only; literals are tried before arguments (stable sort keeps the order otherwise).
        List<CommandNode<S>> candidates = parent.getChildren().stream().filter(c -> c.canUse(source))
                .sorted(Comparator.comparing(c -> !(c instanceof LiteralCommandNode))).toList();
        CommandSyntaxException error = null;
        for (CommandNode<S> child : candidates) {
            reader.setCursor(start);
            try {
                if (child.parse(reader, arguments)) {
                    return child;
                }
            } catch (CommandSyntaxException e) {
                error = e;
            }
        }
        reader.setCursor(start);
        if (parent == root) {
            throw reader.error("Unknown command");
        }
        if (candidates.size() == 1 && error != null) {
            throw error;
        }
        throw reader.error("Incorrect argument for command");
    }
}
