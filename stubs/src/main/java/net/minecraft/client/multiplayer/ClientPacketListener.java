// Stand-in of the host: the client's connection, with the player infos by UUID (see README).
package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ClientPacketListener {
    private final Map<UUID, PlayerInfo> players = new ConcurrentHashMap<>();

    public void addPlayer(GameProfile profile) { players.put(profile.getId(), new PlayerInfo(profile)); }

    public PlayerInfo m_104949_(UUID id) { return players.get(id); }
}
