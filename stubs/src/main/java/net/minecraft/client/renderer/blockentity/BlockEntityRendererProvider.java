// Stand-in of the host: makes a block entity renderer (see README).
package net.minecraft.client.renderer.blockentity;

import net.minecraft.world.level.block.entity.BlockEntity;

@FunctionalInterface
public interface BlockEntityRendererProvider<T extends BlockEntity> {
    BlockEntityRenderer<T> m_173570_(Context context);

    record Context(BlockEntityRenderDispatcher m_173581_) {}
}
