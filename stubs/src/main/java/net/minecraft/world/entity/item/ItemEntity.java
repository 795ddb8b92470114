// Stand-in of the host: an item lying in the level (see README).
package net.minecraft.world.entity.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;

public record ItemEntity(BlockPos pos, ItemStack m_32055_) {
}
