/*
 * Tests the figure item: binding it by using it on a player, placing a bound figure as a block
 * whose facing follows the placer's yaw, its name and tooltip, and filling a name-only owner into
 * a profile when a stack loads from a tag. figure() is public and static, so the command and
 * crafting tests build stacks the same way.
 */
package org.example.lanye.playeracrylicfigure.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Blocks;

import org.example.lanye.playeracrylicfigure.block.PlayerAcrylicFigureBlock;
import org.example.lanye.playeracrylicfigure.block.entity.PlayerAcrylicFigureBlockEntity;
import org.junit.jupiter.api.Test;

import standin.World;

public class PlayerAcrylicFigureItemTest {
    private final World world = World.create();

    public static ItemStack figure(String owner) {
        ItemStack stack = new ItemStack(ModItems.ACRYLIC_FIGURE.get());
        // Null leaves the stack with no tag; any other string, even a blank one, is stored as
        // SkullOwner.
        if (owner != null) stack.m_41784_().m_128359_("SkullOwner", owner);
        return stack;
    }

    @Test
    void anUnboundFigureUsedOnAPlayerTakesItsName() {
        ItemStack unbound = figure(null);
        world.dev.m_21008_(InteractionHand.MAIN_HAND, unbound);
        // An unbound figure used on a player succeeds and takes that player's name.
        assertEquals(InteractionResult.SUCCESS, World.useItemOnEntity(world.dev, InteractionHand.MAIN_HAND, world.alex));
        assertEquals("Alex", unbound.m_41783_().m_128461_("SkullOwner"));

        ItemStack bound = figure("Steve");
        world.dev.m_21008_(InteractionHand.MAIN_HAND, bound);
        // An already bound figure passes and keeps its owner.
        assertEquals(InteractionResult.PASS, World.useItemOnEntity(world.dev, InteractionHand.MAIN_HAND, world.alex));
        assertEquals("Steve", bound.m_41783_().m_128461_("SkullOwner"));

        ItemStack other = figure(null);
        world.dev.m_21008_(InteractionHand.MAIN_HAND, other);
        LivingEntity notAPlayer = new LivingEntity(world.level) {
            @Override public Component m_7755_() { return Component.m_237113_("Pig"); }
        };
        // Using the figure on a living entity that is not a player passes and leaves the stack
        // untagged.
        assertEquals(InteractionResult.PASS, World.useItemOnEntity(world.dev, InteractionHand.MAIN_HAND, notAPlayer));
        assertNull(other.m_41783_());
    }

    @Test
    void aBoundFigurePlacesTheBlockFacingThePlayerAndAnUnboundOneDoesNot() {
        BlockPos ground = new BlockPos(0, 64, 0);
        BlockPos above = new BlockPos(0, 65, 0);
        world.level.m_7731_(ground, Blocks.STONE.m_49966_(), 3);
        // Yaw 270 is expected to make the placed figure face EAST.
        world.dev.m_146922_(270F);

        ItemStack unbound = figure(null);
        world.dev.m_21008_(InteractionHand.MAIN_HAND, unbound);
        // Using an unbound figure on the ground fails, sends a system message and places nothing
        // above.
        assertEquals(InteractionResult.FAIL, World.useItemOn(world.dev, InteractionHand.MAIN_HAND, ground, Direction.UP));
        assertEquals("Bind the figure to a player first", world.dev.systemMessages.get(0).getString());
        assertTrue(world.level.m_8055_(above).m_60795_());

        ItemStack bound = figure("Alex");
        bound.m_41764_(2);
        world.dev.m_21008_(InteractionHand.MAIN_HAND, bound);
        // A stack of 2 bound by name places the block, binds its entity to a profile with Name and
        // Id, and uses up one figure.
        assertEquals(InteractionResult.SUCCESS, World.useItemOn(world.dev, InteractionHand.MAIN_HAND, ground, Direction.UP));
        assertEquals(Direction.EAST, world.level.m_8055_(above).m_61143_(PlayerAcrylicFigureBlock.FACING));
        PlayerAcrylicFigureBlockEntity be = assertInstanceOf(PlayerAcrylicFigureBlockEntity.class, world.level.m_7702_(above));
        CompoundTag owner = be.getSkullOwnerTagForRender().m_128469_("SkullOwner");
        assertEquals("Alex", owner.m_128461_("Name"));
        assertTrue(owner.m_128403_("Id"));
        assertEquals(1, bound.m_41613_());

        // Using it again with the spot above now occupied passes and consumes nothing.
        assertEquals(InteractionResult.PASS, World.useItemOn(world.dev, InteractionHand.MAIN_HAND, ground, Direction.UP));
        assertEquals(1, bound.m_41613_());
    }

    @Test
    void nameAndTooltipShowTheOwner() {
        ItemStack bound = figure("Alex");
        // The hover name includes the owner; the tooltip has two lines when bound and one when
        // unbound.
        assertEquals("Acrylic Figure of Alex", bound.m_41786_().getString());
        List<Component> tooltip = new ArrayList<>();
        ModItems.ACRYLIC_FIGURE.get().m_7373_(bound, world.level, tooltip, TooltipFlag.NORMAL);
        assertEquals(List.of("Player: Alex", "Bound; place it on a block, or clear it with /paf clear"), tooltip.stream().map(Component::getString).toList());

        ItemStack unbound = figure(null);
        assertEquals("Player Acrylic Figure", unbound.m_41786_().getString());
        tooltip.clear();
        ModItems.ACRYLIC_FIGURE.get().m_7373_(unbound, world.level, tooltip, TooltipFlag.NORMAL);
        assertEquals(List.of("Use on a player to bind the figure to them"), tooltip.stream().map(Component::getString).toList());
    }

    @Test
    void aNameOwnerIsFilledToAProfileWhenTheTagIsLoaded() {
        // The stack is saved and loaded again. The name string Alex comes back as a compound (NBT
        // type 10) with Name and Id.
        ItemStack loaded = ItemStack.m_41712_(figure("Alex").m_41739_(new CompoundTag()));
        assertTrue(loaded.m_41783_().m_128425_("SkullOwner", 10));
        assertEquals("Alex", loaded.m_41783_().m_128469_("SkullOwner").m_128461_("Name"));
        assertTrue(loaded.m_41783_().m_128469_("SkullOwner").m_128403_("Id"));

        // A blank owner is not filled in; it stays the same string.
        ItemStack blank = ItemStack.m_41712_(figure("  ").m_41739_(new CompoundTag()));
        assertEquals("  ", blank.m_41783_().m_128461_("SkullOwner"));
    }
}
