/*
 * Tests the /paf command and its alias playeracrylicfigure. The get subcommand gives name-bound
 * figures to the sender or a named target, with counts from 1 to 64; whatever does not fit is
 * dropped at the target's position. The clear subcommand removes a profile binding from the figure
 * held by the sender or a target. world.alex, unlike world.dev, cannot reach either root.
 */
package org.example.lanye.playeracrylicfigure.command;

import static org.example.lanye.playeracrylicfigure.item.PlayerAcrylicFigureItemTest.figure;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

import org.example.lanye.playeracrylicfigure.item.ModItems;
import org.junit.jupiter.api.Test;

import standin.World;

class PAFCommandTest {
    private final World world = World.create();

    /**
     * Runs one line as the player's own command source and checks the returned result. It returns
     * the source so the recorded success and failure messages can be read.
     */
    private CommandSourceStack run(ServerPlayer player, String line, int expected) {
        CommandSourceStack source = player.m_20203_();
        assertEquals(expected, world.server.m_129892_().performPrefixedCommand(source, line));
        return source;
    }

    @Test
    void getGivesBoundFiguresToTheTargetAndDropsWhatDoesNotFit() {
        // With no target and no count, one figure goes to the sender, with SkullOwner stored as a
        // plain name.
        CommandSourceStack source = run(world.dev, "/paf get Steve", 1);
        assertEquals("Gave 1 acrylic figure(s) of Steve", source.successes.get(0).getString());
        assertEquals("Steve", world.dev.m_150109_().m_8020_(0).m_41783_().m_128461_("SkullOwner"));

        // The leading slash is optional. A quoted name may contain spaces; the next argument names
        // the target and the last one gives the count.
        run(world.dev, "paf get \"Some Name\" Alex 3", 1);
        assertEquals(3, world.alex.m_150109_().m_8020_(0).m_41613_());
        assertEquals("Some Name", world.alex.m_150109_().m_8020_(0).m_41783_().m_128461_("SkullOwner"));

        // Alex's slot 0 holds 60 matching figures and slots 1 to 35 are full. Of the 10 given,
        // only 4 fit (raising 60 to 64), and the other 6 drop as one item entity at Alex's
        // position.
        ItemStack sixty = figure("Steve");
        sixty.m_41764_(60);
        world.alex.m_150109_().m_6836_(0, sixty);
        for (int i = 1; i < 36; i++) world.alex.m_150109_().m_6836_(i, new ItemStack(ModItems.SCALE_DEBUG_STICK.get()));
        run(world.dev, "paf get Steve Alex 10", 1);
        assertEquals(64, world.alex.m_150109_().m_8020_(0).m_41613_());
        assertEquals(1, world.level.getItemEntities().size());
        assertEquals(6, world.level.getItemEntities().get(0).m_32055_().m_41613_());
        assertEquals(world.alex.m_20183_(), world.level.getItemEntities().get(0).pos());

        // Counts outside 1 to 64 are rejected by the integer argument, and nothing is given; the
        // item entity count stays at 1.
        assertTrue(run(world.dev, "paf get Steve Alex 65", 0).failures.get(0).getString().startsWith("Integer must not be more than 64, found 65"));
        assertTrue(run(world.dev, "paf get Steve Alex 0", 0).failures.get(0).getString().startsWith("Integer must not be less than 1, found 0"));
        assertEquals(1, world.level.getItemEntities().size());
    }

    @Test
    void clearRemovesOnlyAProfileBindingFromTheHeldFigure() {
        ItemStack profileBound = new ItemStack(ModItems.ACRYLIC_FIGURE.get());
        CompoundTag owner = new CompoundTag();
        owner.m_128359_("Name", "Alex");
        owner.m_128362_("Id", UUID.randomUUID());
        profileBound.m_41784_().m_128365_("SkullOwner", owner);
        profileBound.m_41784_().m_128379_("Slim", true);
        world.dev.m_21008_(InteractionHand.MAIN_HAND, profileBound);
        // A profile binding (Name plus Id) together with a Slim flag is removed completely: the
        // tag becomes null rather than empty.
        assertEquals("Cleared the figure's binding", run(world.dev, "paf clear", 1).successes.get(0).getString());
        assertNull(profileBound.m_41783_());

        ItemStack nameOnly = figure("Alex");
        // A name-only figure, a non-figure item and an empty hand all fail with the same message,
        // and the name-only figure keeps its owner.
        for (ItemStack held : new ItemStack[] {nameOnly, new ItemStack(ModItems.SCALE_DEBUG_STICK.get()), ItemStack.f_41583_}) {
            world.dev.m_21008_(InteractionHand.MAIN_HAND, held);
            assertEquals("Hold a figure bound to a player", run(world.dev, "paf clear", 0).failures.get(0).getString());
        }
        assertEquals("Alex", nameOnly.m_41783_().m_128461_("SkullOwner"));

        ItemStack alexHeld = profileBound.m_41777_();
        alexHeld.m_41784_().m_128365_("SkullOwner", owner.m_6426_());
        world.alex.m_21008_(InteractionHand.MAIN_HAND, alexHeld);
        // With a target, the figure that Alex holds is cleared even though world.dev runs the
        // command.
        run(world.dev, "paf clear Alex", 1);
        assertNull(alexHeld.m_41783_());
    }

    @Test
    void aliasRunsTheSameTreeAndBothNeedLevelTwo() {
        run(world.dev, "playeracrylicfigure get Steve", 1);
        assertEquals("Steve", world.dev.m_150109_().m_8020_(0).m_41783_().m_128461_("SkullOwner"));

        // For world.alex both roots report an unknown command, and nothing reaches Alex's
        // inventory.
        assertTrue(run(world.alex, "paf get Steve", 0).failures.get(0).getString().startsWith("Unknown command"));
        assertTrue(run(world.alex, "playeracrylicfigure get Steve", 0).failures.get(0).getString().startsWith("Unknown command"));
        assertTrue(world.alex.m_150109_().m_8020_(0).m_41619_());
    }
}
