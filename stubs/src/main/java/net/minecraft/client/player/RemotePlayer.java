// Stand-in of the host: another player as the client sees it (see README).
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.multiplayer.ClientLevel;

public class RemotePlayer extends net.minecraft.world.entity.player.Player {
    public RemotePlayer(ClientLevel level, GameProfile profile) { super(level, profile); }
}
