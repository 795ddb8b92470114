/*
 * Tests crafting two figures together. One bound and one unbound figure give two copies bound to
 * the same name, whether Crafting.take is called with false (result carried on the cursor) or true
 * (result placed in inventory slot 0). Two figures bound to different names give two figures with
 * no tag. grid() puts one stack in the first slot and one in the last slot of a square grid.
 */
package org.example.lanye.playeracrylicfigure.event;

import static org.example.lanye.playeracrylicfigure.item.PlayerAcrylicFigureItemTest.figure;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

import standin.Crafting;
import standin.World;

class CraftingEventHandlerTest {
    private final World world = World.create();

    private static TransientCraftingContainer grid(int size, ItemStack a, ItemStack b) {
        TransientCraftingContainer grid = new TransientCraftingContainer(size, size);
        grid.m_6836_(0, a);
        grid.m_6836_(size * size - 1, b);
        return grid;
    }

    @Test
    void aBoundAndAnUnboundFigureCraftTwoBoundCopies() {
        TransientCraftingContainer grid = grid(2, figure("Alex"), figure(null));
        Crafting.take(world.dev, grid, false);
        ItemStack carried = world.dev.f_36096_.m_142621_();
        assertEquals(2, carried.m_41613_());
        assertEquals("Alex", carried.m_41783_().m_128461_("SkullOwner"));
        // Both inputs are consumed, from slots 0 and 3 of the 2x2 grid.
        assertTrue(grid.m_8020_(0).m_41619_() && grid.m_8020_(3).m_41619_());

        // Position does not matter: the unbound figure in the first slot of a 3x3 grid gives the
        // same result.
        Crafting.take(world.alex, grid(3, figure(null), figure("Alex")), true);
        ItemStack taken = world.alex.m_150109_().m_8020_(0);
        assertEquals(2, taken.m_41613_());
        assertEquals("Alex", taken.m_41783_().m_128461_("SkullOwner"));
    }

    @Test
    void twoBoundFiguresLeaveTheUnboundResult() {
        Crafting.take(world.dev, grid(3, figure("Alex"), figure("Steve")), false);
        ItemStack carried = world.dev.f_36096_.m_142621_();
        assertEquals(2, carried.m_41613_());
        // The count is still 2, but the result has no tag, so neither owner is copied.
        assertNull(carried.m_41783_());
    }
}
