// Stand-in of the host: renders a block entity through the renderer registered for its type (see README).
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class BlockEntityRenderDispatcher {
    public static final int FULL_BRIGHT = 0xF000F0;
    public static final int NO_OVERLAY = 0xA0000;

    private final EntityModelSet entityModelSet;
    private final Map<BlockEntityType<?>, BlockEntityRenderer<?>> renderers = new HashMap<>();

    public BlockEntityRenderDispatcher(EntityModelSet entityModelSet) { this.entityModelSet = entityModelSet; }

    /** Host: the renderers made from the registered providers. */
    public <T extends BlockEntity> void register(BlockEntityType<? extends T> type, BlockEntityRendererProvider<T> provider) {
        renderers.put(type, provider.m_173570_(new BlockEntityRendererProvider.Context(this)));
    }

    @SuppressWarnings("unchecked")
    public <E extends BlockEntity> BlockEntityRenderer<E> m_112265_(E blockEntity) { return (BlockEntityRenderer<E>) renderers.get(blockEntity.m_58903_()); }

    /** Host entry point: renders the block entity, if its type has a renderer. */
    public <E extends BlockEntity> boolean render(E blockEntity, PoseStack pose, MultiBufferSource buffers) {
        BlockEntityRenderer<E> renderer = m_112265_(blockEntity);
        if (renderer == null) return false;
        // Always full light and partial tick 0, unlike the game, which passes the real partial
        // tick and the light at the block.
        renderer.m_6922_(blockEntity, 0F, pose, buffers, FULL_BRIGHT, NO_OVERLAY);
        return true;
    }
}
