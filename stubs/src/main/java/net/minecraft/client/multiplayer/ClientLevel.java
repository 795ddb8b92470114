// Stand-in of the host: the client's copy of the level (see README).
package net.minecraft.client.multiplayer;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ClientLevel extends Level {
    public ClientLevel() { super(true); }

    /**
     * Empty here; the game passes the change to its level renderer.
     */
    @Override
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {}

    /** The block entity at the packet's position (made with that state when missing) loads the packet's tag. */
    public void handleBlockEntityData(ClientboundBlockEntityDataPacket packet, BlockState state) {
        if (m_7702_(packet.getPos()) == null) m_7731_(packet.getPos(), state, 3);
        BlockEntity be = m_7702_(packet.getPos());
        if (be != null) be.m_142466_(packet.getTag());
    }
}
