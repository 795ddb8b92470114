/*
 * Tests the client side of the figure: the baked item and block models, the block entity renderer,
 * and how a placed figure and a figure item are drawn. MultiBufferSource.BufferSource records the
 * vertices of each render type and the order in which the types were ended. This lets the tests
 * check draw order, textures and vertex bounds. The tests cover, in turn: the model wrappers and
 * quad tint values, a placed figure's skin and border geometry, slim versus wide layouts in the
 * item, and NormalizedUVBakedModel.
 */
package org.example.lanye.playeracrylicfigure.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.model.IQuadTransformer;

import org.example.lanye.playeracrylicfigure.block.ModBlocks;
import org.example.lanye.playeracrylicfigure.block.PlayerAcrylicFigureBlock;
import org.example.lanye.playeracrylicfigure.block.entity.PlayerAcrylicFigureBlockEntity;
import org.example.lanye.playeracrylicfigure.item.ModItems;
import org.junit.jupiter.api.Test;

import standin.World;

class FigureRenderingTest {
    private final World world = World.create();
    private final Minecraft mc = Minecraft.m_91087_();

    /**
     * Quads are fetched with null state and side and a random source seeded with 0, so sizes and
     * order can be compared between calls.
     */
    private static List<BakedQuad> quads(BakedModel model) { return model.m_213637_(null, null, RandomSource.m_216335_(0)); }

    /**
     * Identifies a quad by its sprite's resource name, for example minecraft:block/white_wool.
     */
    private static String sprite(BakedQuad quad) { return quad.m_173410_().m_245424_().name().toString(); }

    /**
     * Returns the largest coordinate on the given axis when max is true, and the smallest
     * otherwise; an empty vertex list throws from orElseThrow and fails the test.
     */
    private static float min(List<MultiBufferSource.Vertex> vertices, java.util.function.ToDoubleFunction<MultiBufferSource.Vertex> axis, boolean max) {
        return (float) (max ? vertices.stream().mapToDouble(axis).max() : vertices.stream().mapToDouble(axis).min()).orElseThrow();
    }

    @Test
    void clientStartBakesWrapsAndRegistersTheFigureModelsAndRenderer() {
        BakedModel item = mc.m_91304_().getModel(new ResourceLocation("playeracrylicfigure", "item/player_acrylic_figure"));
        // The item model must be wrapped in CustomRendererModelWrapper.
        assertInstanceOf(CustomRendererModelWrapper.class, item);
        assertTrue(item.m_7521_());
        BakedModel full = mc.m_91304_().getModel(ClientEvents.FULL_FIGURE_MODEL);
        assertInstanceOf(FigureTintedBakedModel.class, full);
        assertInstanceOf(FigureTintedBakedModel.class, mc.m_91304_().getModel(ClientEvents.FULL_FIGURE_MODEL_SLIM));
        // The wrapped item model yields as many quads as the full figure model.
        assertEquals(quads(full).size(), quads(item).size());
        // Both m_111305_ values 0 and 1 must occur. The loop then requires 1 exactly on quads
        // whose sprite is minecraft:block/white_wool, and 0 on all others.
        assertTrue(quads(full).stream().anyMatch(q -> q.m_111305_() == 0) && quads(full).stream().anyMatch(q -> q.m_111305_() == 1));
        for (BakedQuad quad : quads(full)) {
            assertEquals(sprite(quad).equals("minecraft:block/white_wool") ? 1 : 0, quad.m_111305_(), sprite(quad));
        }
        BakedModel block = mc.m_91304_().getModel(new ResourceLocation("playeracrylicfigure", "block/player_acrylic_figure_block"));
        assertInstanceOf(ParticleBorderModelWrapper.class, block);
        // The block model wrapper must return the very same m_6160_ instance as the full figure
        // model.
        assertSame(full.m_6160_(), block.m_6160_());

        BlockPos pos = new BlockPos(0, 65, 0);
        world.level.m_7731_(pos, ModBlocks.PLAYER_ACRYLIC_FIGURE_BLOCK.get().m_49966_(), 3);
        // Once the block is set in the server level, its client-level block entity must get an
        // AcrylicFigureBlockRenderer from the dispatcher.
        assertInstanceOf(AcrylicFigureBlockRenderer.class, mc.m_167982_().m_112265_(world.clientLevel.m_7702_(pos)));
    }

    @Test
    void aPlacedFigureDrawsItsSkinThenItsBorderPlacedByItsTransform() {
        BlockPos pos = new BlockPos(4, 65, 4);
        // Facing EAST, bound to Alex by name, with scale 2 on every axis and offset Y of 1.
        world.level.m_7731_(pos, ModBlocks.PLAYER_ACRYLIC_FIGURE_BLOCK.get().m_49966_().m_61124_(PlayerAcrylicFigureBlock.FACING, Direction.EAST), 3);
        PlayerAcrylicFigureBlockEntity be = (PlayerAcrylicFigureBlockEntity) world.level.m_7702_(pos);
        CompoundTag owner = new CompoundTag();
        owner.m_128359_("SkullOwner", "Alex");
        be.setSkullOwnerFromItem(owner);
        be.setTransform(2, 2, 2, 0, 1, 0, 0, 0, 0);

        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        // Rendering starts from a fresh PoseStack, so the vertex positions below are in
        // block-local units.
        assertTrue(mc.m_167982_().render(world.clientLevel.m_7702_(pos), new PoseStack(), buffers));
        List<RenderType> types = List.copyOf(buffers.getDrawn().keySet());
        // The first drawn type must use the skin texture tied to world.alex's id, and it must also
        // be the first one ended, so the skin goes before the border.
        assertEquals(DefaultPlayerSkin.m_118627_(world.alex.m_36316_().getId()), types.get(0).texture());
        assertEquals(types.get(0), buffers.getEndedOrder().get(0));
        assertEquals(AcrylicFigureRenderer.BORDER_TEXTURE, types.get(1).texture());
        // The border texture must be held in the texture manager as a DynamicTexture.
        assertInstanceOf(DynamicTexture.class, mc.m_91097_().getTextures().get(AcrylicFigureRenderer.BORDER_TEXTURE));

        // The skin draws 12 quads of 4 vertices each; the border draws 24.
        assertEquals(12 * 4, buffers.getDrawn().get(types.get(0)).size());
        List<MultiBufferSource.Vertex> border = buffers.getDrawn().get(types.get(1));
        assertEquals(24 * 4, border.size());
        // For facing EAST the border spans x from 0.375 to 0.625, a band 0.25 thick (2/16 times
        // scale 2) centred on 0.5. It spans y from 1 to 4, which is 1.5 times 2 tall and starts at
        // offset Y 1. It spans z from -0.5 to 1.5, which is 2 wide and centred on 0.5.
        float[] bounds = {min(border, v -> v.x(), false), min(border, v -> v.x(), true), min(border, v -> v.y(), false),
                min(border, v -> v.y(), true), min(border, v -> v.z(), false), min(border, v -> v.z(), true)};
        org.junit.jupiter.api.Assertions.assertArrayEquals(new float[] {0.375F, 0.625F, 1, 4, -0.5F, 1.5F}, bounds, 1e-4F);
    }

    /**
     * Draws the stack in the GUI context with a fixed light value. It checks that the first render
     * type ended uses the expected skin, then returns that type's vertices.
     */
    private List<MultiBufferSource.Vertex> drawItem(ItemStack stack, ResourceLocation expectedSkin) {
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        mc.m_91291_().renderStatic(stack, ItemDisplayContext.GUI, new PoseStack(), buffers, 0xF000F0, 0);
        RenderType skin = buffers.getEndedOrder().get(0);
        assertEquals(expectedSkin, skin.texture());
        return buffers.getDrawn().get(skin);
    }

    @Test
    void aFigureItemIsDrawnSlimOrWideByItsOwner() {
        // The test first asserts that this fixed id maps to slim through
        // DefaultPlayerSkin.m_118629_, so the case does not depend on a random id.
        UUID slimId = new UUID(0, 1);
        assertEquals("slim", DefaultPlayerSkin.m_118629_(slimId));
        ItemStack slim = new ItemStack(ModItems.ACRYLIC_FIGURE.get());
        CompoundTag owner = new CompoundTag();
        owner.m_128359_("Name", "Zoe");
        owner.m_128362_("Id", slimId);
        slim.m_41784_().m_128365_("SkullOwner", owner);
        // With the slim layout, the smallest x is 3.1875/16. The unbound stack below, drawn wide,
        // reaches 2.5/16, which is 0.6875/16 further left.
        assertEquals(3.1875F / 16, min(drawItem(slim, DefaultPlayerSkin.m_118627_(slimId)), v -> v.x(), false), 1e-5F);

        ItemStack unbound = new ItemStack(ModItems.ACRYLIC_FIGURE.get());
        // An unbound stack has no owner, so it is expected to use the skin from m_118626_ and the
        // wide layout.
        assertEquals(2.5F / 16, min(drawItem(unbound, DefaultPlayerSkin.m_118626_()), v -> v.x(), false), 1e-5F);
    }

    @Test
    void normalizedModelGivesEachQuadsUvWithinItsSprite() {
        BakedModel full = mc.m_91304_().getModel(ClientEvents.FULL_FIGURE_MODEL);
        List<BakedQuad> raw = quads(full);
        List<BakedQuad> normalized = quads(new NormalizedUVBakedModel(full));
        assertEquals(raw.size(), normalized.size());
        // For each quad and each of its 4 vertices, U is read at i * STRIDE + UV0. The normalized
        // U must equal (atlasU - m_118409_) / (m_118410_ - m_118409_). For example, atlas U 0.3 on
        // a sprite spanning 0.25 to 0.5 becomes 0.2. The result must stay within 0 to 1, allowing
        // 1e-5.
        for (int q = 0; q < raw.size(); q++) {
            var sprite = raw.get(q).m_173410_();
            for (int i = 0; i < 4; i++) {
                int uv = i * IQuadTransformer.STRIDE + IQuadTransformer.UV0;
                float u = Float.intBitsToFloat(normalized.get(q).m_111303_()[uv]);
                float atlasU = Float.intBitsToFloat(raw.get(q).m_111303_()[uv]);
                assertEquals((atlasU - sprite.m_118409_()) / (sprite.m_118410_() - sprite.m_118409_()), u, 1e-5F);
                assertTrue(u >= -1e-5F && u <= 1 + 1e-5F);
                // The first word of each vertex must match the raw quad, so normalization may not
                // change it.
                assertEquals(raw.get(q).m_111303_()[i * IQuadTransformer.STRIDE], normalized.get(q).m_111303_()[i * IQuadTransformer.STRIDE]);
            }
        }
    }
}
