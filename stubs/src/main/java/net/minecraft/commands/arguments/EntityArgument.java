// Stand-in of the host: a player argument, a name or @s/@p (see README).
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument implements ArgumentType<String> {
    public static EntityArgument m_91466_() { return new EntityArgument(); }

    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        if (reader.canRead() && reader.peek() == '@') {
            reader.skip();
            String selector = "@" + reader.readUnquotedString();
            // Only @s and @p parse; the game also accepts @a, @e and @r.
            if (!selector.equals("@s") && !selector.equals("@p")) throw reader.error("Unknown selector type '" + selector + "'");
            return selector;
        }
        String name = reader.readUnquotedString();
        if (name.isEmpty()) throw reader.error("Invalid name or UUID");
        return name;
    }

    /** The player the argument names; @s is the source's player, @p the nearest, here the source's player too. */
    public static ServerPlayer m_91474_(CommandContext<CommandSourceStack> ctx, String name) throws CommandSyntaxException {
        String selector = ctx.getArgument(name, String.class);
        ServerPlayer player = selector.startsWith("@") ? ctx.getSource().getPlayer() : ctx.getSource().m_81377_().getPlayerByName(selector);
        if (player == null) throw new CommandSyntaxException("No player was found", ctx.getInput(), 0);
        return player;
    }
}
