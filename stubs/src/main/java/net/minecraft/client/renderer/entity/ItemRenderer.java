// Stand-in of the host: gives a stack's model and renders a stack; custom-renderer models go to the item's renderer (see README).
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.model.IQuadTransformer;

public class ItemRenderer {
    private final ModelManager models;

    public ItemRenderer(ModelManager models) { this.models = models; }

    /** The model of the stack's item (item/<name>), resolved through its overrides. */
    public BakedModel m_174264_(ItemStack stack, Level level, LivingEntity entity, int seed) {
        ResourceLocation id = stack.m_41720_().getId();
        BakedModel model = models.getModel(new ResourceLocation(id.m_135827_(), "item/" + id.m_135815_()));
        return model.m_7343_().m_173464_(model, stack, level instanceof ClientLevel c ? c : null, entity, seed);
    }

    /** Host entry point: draws the stack, through the item's custom renderer when its model reports one. */
    public void renderStatic(ItemStack stack, ItemDisplayContext context, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        BakedModel model = m_174264_(stack, null, null, 0);
        if (model.m_7521_()) {
            stack.m_41720_().getClientExtensions().getCustomRenderer().m_108829_(stack, context, pose, buffers, light, overlay);
            return;
        }
        // Unlike the game, no display transform for the context is applied, colour is fixed white
        // with no tint, and every vertex gets an up normal rather than the quad's own.
        VertexConsumer out = buffers.m_6299_(RenderType.m_110452_(TextureAtlas.f_118259_));
        // The game reseeds with 42 before each side and asks for unsided quads last; here one
        // random serves all sides, and unsided quads come first.
        RandomSource random = RandomSource.m_216335_(42L);
        for (Direction side : new Direction[] {null, Direction.DOWN, Direction.UP, Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST}) {
            for (BakedQuad quad : model.m_213637_(null, side, random)) {
                int[] v = quad.m_111303_();
                for (int i = 0; i < 4; i++) {
                    int o = i * IQuadTransformer.STRIDE;
                    out.m_252986_(pose.m_85850_().m_252922_(), Float.intBitsToFloat(v[o]), Float.intBitsToFloat(v[o + 1]), Float.intBitsToFloat(v[o + 2]))
                            .m_6122_(255, 255, 255, 255).m_7421_(Float.intBitsToFloat(v[o + IQuadTransformer.UV0]), Float.intBitsToFloat(v[o + IQuadTransformer.UV0 + 1]))
                            .m_86008_(overlay).m_85969_(light).m_5601_(0, 1, 0).m_5752_();
                }
            }
        }
    }
}
