// Stand-in of the host: a model's display transforms by context (see README).
package net.minecraft.client.renderer.block.model;

import java.util.Map;

import net.minecraft.world.item.ItemDisplayContext;

public record ItemTransforms(Map<ItemDisplayContext, ItemTransform> transforms) {
    public static final ItemTransforms f_111786_ = new ItemTransforms(Map.of());
}
