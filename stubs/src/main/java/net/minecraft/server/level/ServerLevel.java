// Stand-in of the host: the server's level; block updates go to the client level (see README).
package net.minecraft.server.level;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ServerLevel extends Level {
    private ClientLevel client;

    public ServerLevel() { super(false); }

    public void connect(ClientLevel client) { this.client = client; }

    @Override
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        super.m_7731_(pos, state, flags);
        if (client != null && (flags & 2) != 0) client.m_7731_(pos, state, flags);
        return true;
    }

    /** Sends the block entity's update packet at pos to the client level. */
    @Override
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        BlockEntity be = m_7702_(pos);
        if (client == null || be == null) return;
        Packet<?> packet = be.m_58483_();
        if (packet instanceof ClientboundBlockEntityDataPacket data) client.handleBlockEntityData(data, be.m_58900_());
    }
}
