// Stand-in of the host: an entity in a level, with a block position and a y rotation (see README).
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;

public abstract class Entity {
    private final Level level;
    /**
     * The position always stays at 0, 64, 0, since nothing here moves it.
     */
    private final BlockPos pos = new BlockPos(0, 64, 0);
    private float yRot;

    protected Entity(Level level) { this.level = level; }

    public Level m_9236_() { return level; }
    public BlockPos m_20183_() { return pos; }
    public void m_146922_(float yRot) { this.yRot = yRot; }

    /** The horizontal direction the entity faces. */
    public Direction m_6350_() { return Direction.m_122364_(yRot); }

    public abstract Component m_7755_();

    public void m_213846_(Component message) {}
}
