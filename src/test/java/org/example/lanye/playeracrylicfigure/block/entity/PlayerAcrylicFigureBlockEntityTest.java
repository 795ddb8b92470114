/*
 * Tests that the figure block entity keeps its owner and its nine transform values (scale, offset
 * and rotation on each axis) through a save and load, and in its client-level copy. It also tests
 * that setTransform clamps every value into range, and that tags in older layouts still load.
 * transform() flattens the getters in one fixed order, which every expected array follows.
 * loaded() builds a block entity outside any level and loads a tag into it.
 */
package org.example.lanye.playeracrylicfigure.block.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;

import org.example.lanye.playeracrylicfigure.block.ModBlocks;
import org.junit.jupiter.api.Test;

import standin.World;

class PlayerAcrylicFigureBlockEntityTest {
    private final World world = World.create();
    private final BlockPos pos = new BlockPos(1, 65, 1);

    private static float[] transform(PlayerAcrylicFigureBlockEntity be) {
        return new float[] {be.getScaleX(), be.getScaleY(), be.getScaleZ(), be.getOffsetX(), be.getOffsetY(), be.getOffsetZ(), be.getRotX(), be.getRotY(), be.getRotZ()};
    }

    private static PlayerAcrylicFigureBlockEntity loaded(CompoundTag tag) {
        PlayerAcrylicFigureBlockEntity be = new PlayerAcrylicFigureBlockEntity(new BlockPos(0, 0, 0), ModBlocks.PLAYER_ACRYLIC_FIGURE_BLOCK.get().m_49966_());
        be.m_142466_(tag);
        return be;
    }

    @Test
    void ownerAndTransformSurviveSaveLoadAndReachTheClient() {
        world.level.m_7731_(pos, ModBlocks.PLAYER_ACRYLIC_FIGURE_BLOCK.get().m_49966_(), 3);
        PlayerAcrylicFigureBlockEntity be = (PlayerAcrylicFigureBlockEntity) world.level.m_7702_(pos);
        CompoundTag item = new CompoundTag();
        item.m_128359_("SkullOwner", "Alex");
        be.setSkullOwnerFromItem(item);
        // This returns true because the stored transform changes.
        assertTrue(be.setTransform(2, 3, 4, 1, -1, 0.5F, 90, 45, -30));
        float[] expected = {2, 3, 4, 1, -1, 0.5F, 90, 45, -30};

        // The saved tag stores each transform value under its own key, such as ScaleY or RotZ. The
        // owner is saved as a SkullOwner compound with Name, even though the item tag held a plain
        // string.
        CompoundTag saved = be.m_187482_();
        assertEquals("Alex", saved.m_128469_("SkullOwner").m_128461_("Name"));
        assertEquals(3F, saved.m_128457_("ScaleY"));
        assertEquals(-30F, saved.m_128457_("RotZ"));
        PlayerAcrylicFigureBlockEntity copy = loaded(saved);
        assertEquals(be.getSkullOwnerTagForRender(), copy.getSkullOwnerTagForRender());
        assertArrayEquals(expected, transform(copy));

        // The client-level copy is read with no extra step, so the calls above are expected to
        // have reached it already.
        PlayerAcrylicFigureBlockEntity client = (PlayerAcrylicFigureBlockEntity) world.clientLevel.m_7702_(pos);
        assertArrayEquals(expected, transform(client));
        assertEquals(be.getSkullOwnerTagForRender(), client.getSkullOwnerTagForRender());
    }

    /**
     * Compares floats within 1e-6, which is enough for values like 0.05 that binary floating point
     * cannot represent exactly.
     */
    private static void assertArrayEquals(float[] expected, float[] actual) {
        org.junit.jupiter.api.Assertions.assertArrayEquals(expected, actual, 1e-6F);
    }

    @Test
    void valuesAreClampedAndOlderFormsLoad() {
        world.level.m_7731_(pos, ModBlocks.PLAYER_ACRYLIC_FIGURE_BLOCK.get().m_49966_(), 3);
        PlayerAcrylicFigureBlockEntity be = (PlayerAcrylicFigureBlockEntity) world.level.m_7702_(pos);
        // Value by value: 100 clamps to the scale maximum of 50, NaN falls back to 1, and 0.01
        // rises to the minimum of 0.05. The offsets 20 and -20 clamp to 16 and -16, an infinite
        // offset becomes 0, 500 and -500 clamp to 360 and -360, and 10 is kept.
        assertTrue(be.setTransform(100, Float.NaN, 0.01F, 20, -20, Float.POSITIVE_INFINITY, 500, -500, 10));
        float[] clamped = {50, 1, 0.05F, 16, -16, 0, 360, -360, 10};
        assertArrayEquals(clamped, transform(be));
        PlayerAcrylicFigureBlockEntity client = (PlayerAcrylicFigureBlockEntity) world.clientLevel.m_7702_(pos);
        // The client copy is reset by hand so the next step can show whether an update reached it.
        client.setTransform(1, 1, 1, 0, 0, 0, 0, 0, 0);
        // After clamping, 70, 0, 30, -30, 400 and -400 give exactly the stored values, so nothing
        // changes. setTransform returns false, and the client copy keeps its hand-set values,
        // showing that no update was sent.
        assertFalse(be.setTransform(70, 1, 0, 30, -30, 0, 400, -400, 10));
        assertArrayEquals(new float[] {1, 1, 1, 0, 0, 0, 0, 0, 0}, transform(client));

        // Loaded values are clamped too. With only ScaleX present, its value of 999 becomes 50 on
        // X, and Y and Z take the same 50. OffsetY -99 becomes -16, and missing keys default to 0.
        CompoundTag tooLarge = new CompoundTag();
        tooLarge.m_128350_("ScaleX", 999);
        tooLarge.m_128350_("OffsetY", -99);
        assertArrayEquals(new float[] {50, 50, 50, 0, -16, 0, 0, 0, 0}, transform(loaded(tooLarge)));

        // An older single Scale key sets all three scale axes.
        CompoundTag scale = new CompoundTag();
        scale.m_128350_("Scale", 2);
        assertArrayEquals(new float[] {2, 2, 2, 0, 0, 0, 0, 0, 0}, transform(loaded(scale)));
        // An integer ScaleLevel of 2 loads as a scale of 1.25 on every axis.
        CompoundTag level = new CompoundTag();
        level.m_128405_("ScaleLevel", 2);
        assertArrayEquals(new float[] {1.25F, 1.25F, 1.25F, 0, 0, 0, 0, 0, 0}, transform(loaded(level)));

        // ExtraType is taken as the owner name when no SkullOwner key is present. When both keys
        // are present, SkullOwner wins. In either case the render tag holds the name under
        // SkullOwner.
        CompoundTag extra = new CompoundTag();
        extra.m_128359_("ExtraType", "Alex");
        assertEquals("Alex", loaded(extra).getSkullOwnerTagForRender().m_128461_("SkullOwner"));
        extra.m_128359_("SkullOwner", "Steve");
        assertEquals("Steve", loaded(extra).getSkullOwnerTagForRender().m_128461_("SkullOwner"));
        // An empty tag leaves the figure without an owner.
        assertFalse(loaded(new CompoundTag()).hasSkullOwner());
    }
}
