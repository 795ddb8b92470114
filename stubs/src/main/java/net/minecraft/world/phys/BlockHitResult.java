// Stand-in of the host: a click on a block face (see README).
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public record BlockHitResult(Direction m_82434_, BlockPos m_82425_) {
}
