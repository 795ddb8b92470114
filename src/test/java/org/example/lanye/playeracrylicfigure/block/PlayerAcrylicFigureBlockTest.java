/*
 * Tests how the figure block faces on placement, its shapes for each horizontal facing, its render
 * shape, what breaking it drops and what pick-block returns. Each test instance gets a fresh
 * World. place() puts the block at one fixed position, then binds an owner through
 * setSkullOwnerFromItem, using a tag whose SkullOwner is a plain name string.
 */
package org.example.lanye.playeracrylicfigure.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.example.lanye.playeracrylicfigure.block.entity.PlayerAcrylicFigureBlockEntity;
import org.junit.jupiter.api.Test;

import standin.World;

class PlayerAcrylicFigureBlockTest {
    private final World world = World.create();
    private final PlayerAcrylicFigureBlock block = (PlayerAcrylicFigureBlock) ModBlocks.PLAYER_ACRYLIC_FIGURE_BLOCK.get();
    private final BlockPos pos = new BlockPos(2, 65, 2);

    /**
     * With a null owner the block entity is left unbound; pickBlockCopiesTheOwner relies on this
     * for its second case.
     */
    private PlayerAcrylicFigureBlockEntity place(String owner) {
        world.level.m_7731_(pos, block.m_49966_(), 3);
        PlayerAcrylicFigureBlockEntity be = (PlayerAcrylicFigureBlockEntity) world.level.m_7702_(pos);
        if (owner != null) {
            CompoundTag tag = new CompoundTag();
            tag.m_128359_("SkullOwner", owner);
            be.setSkullOwnerFromItem(tag);
        }
        return be;
    }

    @Test
    void facesThePlacerWithShapesByFacingAndIsDrawnByItsRendererOnly() {
        // With the placer's yaw at 0, the placed state must face SOUTH; the item test expects yaw
        // 270 to give EAST.
        world.dev.m_146922_(0F);
        BlockState south = block.m_5573_(new BlockPlaceContext(world.dev, InteractionHand.MAIN_HAND, new BlockHitResult(Direction.UP, pos)));
        assertEquals(Direction.SOUTH, south.m_61143_(PlayerAcrylicFigureBlock.FACING));

        // Both shapes are a panel 2/16 thick (from 7/16 to 9/16), centred in the block and 1.5
        // blocks tall. alongX spans the full X width and is thin in Z; alongZ is the reverse.
        VoxelShape alongX = new VoxelShape(0, 0, 7 / 16.0, 1, 1.5, 9 / 16.0);
        VoxelShape alongZ = new VoxelShape(7 / 16.0, 0, 0, 9 / 16.0, 1.5, 1);
        for (Direction facing : Direction.values()) {
            // Facings that fail this check are skipped; of those kept, NORTH and SOUTH expect
            // alongX and the others expect alongZ.
            if (facing.m_122436_().m_123342_() != 0) continue;
            BlockState state = block.m_49966_().m_61124_(PlayerAcrylicFigureBlock.FACING, facing);
            VoxelShape expected = facing == Direction.NORTH || facing == Direction.SOUTH ? alongX : alongZ;
            // Both shape methods are called with a null context, so neither may read from it, and
            // both must return the same panel.
            assertEquals(expected, block.m_5940_(state, world.level, pos, null));
            assertEquals(expected, block.m_5939_(state, world.level, pos, null));
        }
        // INVISIBLE keeps the block model from being drawn; FigureRenderingTest shows
        // AcrylicFigureBlockRenderer drawing the placed figure instead.
        assertEquals(RenderShape.INVISIBLE, block.m_7514_(south));
    }

    @Test
    void breakingInSurvivalDropsAFigureWithItsOwnerAndInCreativeNothing() {
        place("Alex");
        // The owner was set as the plain name Alex, but the drop's SkullOwner is read as a
        // compound with Name, so the block entity has turned the name into a profile compound.
        world.level.destroyBlockBy(world.dev, pos);
        assertTrue(world.level.m_8055_(pos).m_60795_());
        assertEquals(1, world.level.getItemEntities().size());
        CompoundTag owner = world.level.getItemEntities().get(0).m_32055_().m_41783_().m_128469_("SkullOwner");
        assertEquals("Alex", owner.m_128461_("Name"));

        // The spot is bound again and broken in creative. The count stays at 1, so only the
        // earlier drop remains and no new item entity appears.
        place("Alex");
        world.dev.setCreative(true);
        world.level.destroyBlockBy(world.dev, pos);
        assertEquals(1, world.level.getItemEntities().size());
    }

    @Test
    void pickBlockCopiesTheOwner() {
        place("Alex");
        // Pick-block on a bound figure returns a stack whose SkullOwner compound carries the same
        // Name.
        ItemStack picked = block.m_7397_(world.level, pos, world.level.m_8055_(pos));
        assertEquals("Alex", picked.m_41783_().m_128469_("SkullOwner").m_128461_("Name"));

        // Air is set first so that the following place(null) yields a block entity without the
        // earlier Alex owner.
        world.level.m_7731_(pos, Blocks.AIR.m_49966_(), 3);
        place(null);
        // An unbound figure gives a pick stack with no tag at all, rather than an empty one.
        assertNull(block.m_7397_(world.level, pos, world.level.m_8055_(pos)).m_41783_());
    }
}
