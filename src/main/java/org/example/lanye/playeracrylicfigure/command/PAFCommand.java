/*
 * Defines an operator command with two branches. The get branch builds a stack of acrylic figures
 * whose SkullOwner holds a typed player name and delivers it to the sender or to a chosen player.
 * The clear branch removes the binding from the figure a player holds, but only once that figure
 * carries a player UUID. Both roots are gated by the same requires check, and the second root
 * redirects to the first so that either name reaches the same subcommands.
 */
package org.example.lanye.playeracrylicfigure.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.tree.LiteralCommandNode;

import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

import org.example.lanye.playeracrylicfigure.item.ModItems;
import org.example.lanye.playeracrylicfigure.item.PlayerAcrylicFigureItem;

/**
 * 管理员指令：给予绑定了指定玩家信息的亚克力立牌，或清除手持立牌的绑定。
 * 别名：/playeracrylicfigure
 */
public final class PAFCommand {
    /**
     * Level passed to the requires check on both roots; sources below it can neither run nor be
     * offered either command.
     */
    private static final int PERMISSION_LEVEL = 2;

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The argument nodes are nested so that each executes point fixes its own defaults: a name
        // alone gives the sender one figure, adding a target gives that player one figure, and
        // adding a count (bounded to 1 to 64 by the integer argument) sets the stack size. The
        // name is a string argument, so a quoted phrase is accepted, and nothing here checks that
        // it belongs to a real player.
        LiteralArgumentBuilder<CommandSourceStack> paf = Commands.m_82127_("paf")
                .requires(s -> s.m_6761_(PERMISSION_LEVEL))
                .then(Commands.m_82127_("get")
                        .then(Commands.m_82129_("玩家名", StringArgumentType.string())
                                .executes(ctx -> runGet(ctx.getSource(), StringArgumentType.getString(ctx, "玩家名"), ctx.getSource().m_81375_(), 1))
                                .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                                        .executes(ctx -> runGet(ctx.getSource(), StringArgumentType.getString(ctx, "玩家名"), EntityArgument.m_91474_(ctx, "target"), 1))
                                        .then(Commands.m_82129_("count", IntegerArgumentType.integer(1, 64))
                                                .executes(ctx -> runGet(ctx.getSource(), StringArgumentType.getString(ctx, "玩家名"), EntityArgument.m_91474_(ctx, "target"), IntegerArgumentType.getInteger(ctx, "count")))))))
                .then(Commands.m_82127_("clear")
                        .executes(ctx -> runClear(ctx.getSource(), ctx.getSource().m_81375_()))
                        .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                                .executes(ctx -> runClear(ctx.getSource(), EntityArgument.m_91474_(ctx, "target")))));

        // register returns the built node, which the alias below needs as its redirect target, so
        // paf must be registered first.
        LiteralCommandNode<CommandSourceStack> pafNode = dispatcher.register(paf);
        // The requirement is repeated here because the redirect jumps straight to the children of
        // paf and never passes through the check on the paf node itself.
        dispatcher.register(Commands.m_82127_("playeracrylicfigure")
                .requires(s -> s.m_6761_(PERMISSION_LEVEL))
                .redirect(pafNode));
    }

    /**
     * Returns 0 with no feedback when the source has no server, otherwise 1. The name is stored as
     * a plain string, so the resulting stack has no UUID and runClear will reject it until the
     * owner is in the compound form.
     */
    private static int runGet(CommandSourceStack source, String playerName, ServerPlayer target, int count) {
        MinecraftServer server = source.m_81377_();
        if (server == null) return 0;

        ItemStack stack = new ItemStack(ModItems.ACRYLIC_FIGURE.get(), count);
        CompoundTag tag = stack.m_41784_();
        tag.m_128359_(PlayerAcrylicFigureItem.TAG_SKULL_OWNER, playerName);

        // The fallback call is made only when the inventory insert returns false; the crafting
        // handler uses the same pattern.
        if (!target.m_150109_().m_36054_(stack)) {
            target.m_36176_(stack, false);
        }
        // The feedback reports the requested count and name, not how many figures actually went
        // into the inventory.
        source.m_288197_(() -> Component.m_237110_("command.playeracrylicfigure.get.success", count, playerName), true);
        return 1;
    }

    /**
     * Two separate guards return 0 with the same need_bound message. The held stack must be a
     * figure, and its SkullOwner must be the compound form with an Id, so a figure bound only by a
     * name string fails here even though hasSkullOwner counts it as bound.
     */
    private static int runClear(CommandSourceStack source, ServerPlayer target) {
        ItemStack hand = target.m_21205_();
        if (hand.m_41619_() || !(hand.m_41720_() instanceof PlayerAcrylicFigureItem)) {
            source.m_81352_(Component.m_237115_("command.playeracrylicfigure.clear.need_bound"));
            return 0;
        }
        UUID uuid = PlayerAcrylicFigureItem.getPlayerUUID(hand);
        if (uuid == null) {
            source.m_81352_(Component.m_237115_("command.playeracrylicfigure.clear.need_bound"));
            return 0;
        }
        hand.m_41751_(null);
        source.m_288197_(() -> Component.m_237115_("command.playeracrylicfigure.clear.success"), true);
        return 1;
    }
}
