/*
 * Tests the scale debug stick item three ways: the tooltip it builds from values stored on the
 * stack, a client-side use by localDev that opens ScaleDebugStickScreen instead of changing
 * anything, and a server-side use by dev on a placed figure block that copies the stick's scale,
 * offset and rotation into the PlayerAcrylicFigureBlockEntity. Each test gets a fresh World from
 * World.create().
 */
package org.example.lanye.playeracrylicfigure.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

import org.example.lanye.playeracrylicfigure.block.ModBlocks;
import org.example.lanye.playeracrylicfigure.block.entity.PlayerAcrylicFigureBlockEntity;
import org.example.lanye.playeracrylicfigure.client.ScaleDebugStickScreen;
import org.junit.jupiter.api.Test;

import standin.World;

class ScaleDebugStickItemTest {
    private final World world = World.create();
    private final BlockPos pos = new BlockPos(3, 65, 3);

    /**
     * The arguments are scale X, Y and Z, then offsets 0.5, 0 and -1, then rotations 10, 20 and
     * 30, then false for the uniform lock. The server test reads offset Z -1 and rotation Y 20
     * back from exactly these slots.
     */
    static ItemStack stick(float x, float y, float z) {
        ItemStack stick = new ItemStack(ModItems.SCALE_DEBUG_STICK.get());
        ScaleDebugStickItem.setSelectedScale(stick, x, y, z, 0.5F, 0, -1, 10, 20, 30, false);
        return stick;
    }

    /**
     * Calls the item's m_7373_ with a null second argument and returns each line it adds as plain
     * text.
     */
    private static List<String> tooltip(ItemStack stack) {
        List<Component> lines = new ArrayList<>();
        ModItems.SCALE_DEBUG_STICK.get().m_7373_(stack, null, lines, TooltipFlag.NORMAL);
        return lines.stream().map(Component::getString).toList();
    }

    @Test
    void tooltipShowsTheEffectiveValues() {
        // A bare stack shows the defaults: 1 for scale and 0 for offset and rotation. Scale and
        // offset use two decimals and rotation uses one.
        assertEquals(List.of("Scale: X 1.00 / Y 1.00 / Z 1.00", "Offset: X 0.00 / Y 0.00 / Z 0.00", "Rotation: X 0.0 / Y 0.0 / Z 0.0",
                "Use on a figure to apply; sneak-use to edit the values"), tooltip(new ItemStack(ModItems.SCALE_DEBUG_STICK.get())));
        ItemStack onlyX = new ItemStack(ModItems.SCALE_DEBUG_STICK.get());
        // Only SelectedScaleX is stored, yet all three axes show 2.00, so missing Y and Z values
        // are expected to follow X.
        onlyX.m_41784_().m_128350_("SelectedScaleX", 2);
        assertEquals("Scale: X 2.00 / Y 2.00 / Z 2.00", tooltip(onlyX).get(0));
    }

    @Test
    void sneakUseOnTheClientOpensTheScreen() {
        Minecraft mc = Minecraft.m_91087_();
        world.localDev.m_21008_(InteractionHand.MAIN_HAND, stick(2, 3, 4));
        assertEquals(InteractionResult.PASS, World.useItem(world.localDev, InteractionHand.MAIN_HAND).m_19089_());
        assertNull(mc.f_91080_);

        world.localDev.m_20260_(true);
        assertEquals(InteractionResult.SUCCESS, World.useItem(world.localDev, InteractionHand.MAIN_HAND).m_19089_());
        assertInstanceOf(ScaleDebugStickScreen.class, mc.f_91080_);

        // Clearing the screen first means the next assertInstanceOf proves that the block use
        // opened a new screen, rather than seeing the earlier one. localDev still has
        // m_20260_(true) here.
        mc.m_91152_(null);
        world.level.m_7731_(pos, ModBlocks.PLAYER_ACRYLIC_FIGURE_BLOCK.get().m_49966_(), 3);
        assertEquals(InteractionResult.SUCCESS, World.useBlock(world.localDev, InteractionHand.MAIN_HAND, pos, Direction.UP));
        assertInstanceOf(ScaleDebugStickScreen.class, mc.f_91080_);
    }

    @Test
    void useOnAFigureOnTheServerAppliesTheSticksValues() {
        world.level.m_7731_(pos, ModBlocks.PLAYER_ACRYLIC_FIGURE_BLOCK.get().m_49966_(), 3);
        PlayerAcrylicFigureBlockEntity be = (PlayerAcrylicFigureBlockEntity) world.level.m_7702_(pos);
        world.dev.m_21008_(InteractionHand.MAIN_HAND, stick(2, 3, 4));
        assertEquals(InteractionResult.CONSUME, World.useBlock(world.dev, InteractionHand.MAIN_HAND, pos, Direction.UP));
        assertEquals(3F, be.getScaleY());
        assertEquals(-1F, be.getOffsetZ());
        assertEquals(20F, be.getRotY());
        assertEquals("Applied scale X 2.00 / Y 3.00 / Z 4.00", world.dev.systemMessages.get(0).getString());

        // A second use with stick(5, 5, 5) after m_20260_(true) still returns CONSUME but must
        // change nothing: scale X stays 2 and no second message is sent.
        world.dev.m_21008_(InteractionHand.MAIN_HAND, stick(5, 5, 5));
        world.dev.m_20260_(true);
        assertEquals(InteractionResult.CONSUME, World.useBlock(world.dev, InteractionHand.MAIN_HAND, pos, Direction.UP));
        assertEquals(2F, be.getScaleX());
        assertEquals(1, world.dev.systemMessages.size());

        world.dev.m_20260_(false);
        world.dev.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.ACRYLIC_FIGURE.get()));
        // With a figure item in hand instead of the stick, the use gives PASS.
        assertEquals(InteractionResult.PASS, World.useBlock(world.dev, InteractionHand.MAIN_HAND, pos, Direction.UP));
    }
}
