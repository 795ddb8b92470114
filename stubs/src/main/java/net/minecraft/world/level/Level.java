// Stand-in of the host: a level holding block states, block entities, dropped items and players (see README).
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Level implements BlockGetter {
    public final boolean f_46443_;
    private final Map<BlockPos, BlockState> states = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final List<ItemEntity> items = new ArrayList<>();
    private final List<Player> players = new ArrayList<>();

    protected Level(boolean isClientSide) { this.f_46443_ = isClientSide; }

    public boolean m_5776_() { return f_46443_; }

    @Override public BlockState m_8055_(BlockPos pos) { return states.getOrDefault(pos, Blocks.AIR.m_49966_()); }
    @Override public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }

    /** Sets the state; a new entity block gets its block entity, made by the block and given this level. */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        // Flags are ignored and true is always returned in this stub; Minecraft's setBlock uses
        // the flags for updates and returns false when nothing changed.
        BlockState old = m_8055_(pos);
        if (state.m_60795_()) states.remove(pos); else states.put(pos, state);
        if (old.m_60734_() != state.m_60734_()) {
            blockEntities.remove(pos);
            if (state.m_60734_() instanceof EntityBlock entityBlock) {
                BlockEntity be = entityBlock.m_142194_(pos, state);
                if (be != null) {
                    be.m_142339_(this);
                    blockEntities.put(pos, be);
                }
            }
        }
        return true;
    }

    /** Tells clients that the block at pos changed. */
    public abstract void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags);

    /** Host entry point: the player breaks the block, which is told first, then removed. */
    public void destroyBlockBy(Player player, BlockPos pos) {
        BlockState state = m_8055_(pos);
        state.m_60734_().m_5707_(this, pos, state, player);
        m_7731_(pos, Blocks.AIR.m_49966_(), 3);
    }

    public void addItemEntity(ItemEntity entity) { items.add(entity); }
    public List<ItemEntity> getItemEntities() { return items; }

    public List<? extends Player> m_6907_() { return players; }
    public void addPlayer(Player player) { players.add(player); }
}
