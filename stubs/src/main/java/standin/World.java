// Stand-in of the host: a fresh world: the integrated server and its level, the client level, the players Dev (operator) and Alex, and the client's Dev (see README).
package standin;

import com.mojang.authlib.GameProfile;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

public final class World {
    public final MinecraftServer server = new MinecraftServer();
    public final ServerLevel level = server.m_129783_();
    public final ClientLevel clientLevel = new ClientLevel();
    public final ClientPacketListener connection = new ClientPacketListener();
    public final ServerPlayer dev;
    public final ServerPlayer alex;
    public final LocalPlayer localDev;

    private World() {
        level.connect(clientLevel);
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.m_129892_().m_82094_()));
        dev = join("Dev", 4);
        alex = join("Alex", 0);
        localDev = new LocalPlayer(clientLevel, dev.m_36316_());
        clientLevel.addPlayer(localDev);
        clientLevel.addPlayer(new RemotePlayer(clientLevel, alex.m_36316_()));
        Minecraft.m_91087_().join(server, clientLevel, localDev, connection);
    }

    /** Boots the mod once, then makes a new world with its players joined. */
    public static World create() {
        Launcher.boot();
        return new World();
    }

    private ServerPlayer join(String name, int permissionLevel) {
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
        ServerPlayer player = new ServerPlayer(server, level, profile, permissionLevel);
        server.getPlayers().add(player);
        level.addPlayer(player);
        connection.addPlayer(profile);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    /** Host entry point: the player uses its held item on a face of the block at pos. */
    public static InteractionResult useItemOn(Player player, InteractionHand hand, BlockPos pos, Direction face) {
        // Calls the item directly, whereas the real server first posts Forge's right-click event
        // and tries the block's use.
        return player.m_21120_(hand).m_41720_().m_6225_(new UseOnContext(player, hand, new BlockHitResult(face, pos)));
    }

    /** Host entry point: the player uses its held item on another entity. */
    public static InteractionResult useItemOnEntity(Player player, InteractionHand hand, LivingEntity target) {
        // The real server asks the target entity and posts Forge's interact event first, but here
        // only the item decides.
        ItemStack stack = player.m_21120_(hand);
        return stack.m_41720_().m_6880_(stack, player, target, hand);
    }

    /** Host entry point: the player uses its held item in the air. */
    public static InteractionResultHolder<ItemStack> useItem(Player player, InteractionHand hand) {
        return player.m_21120_(hand).m_41720_().m_7203_(player.m_9236_(), player, hand);
    }

    /** Host entry point: the player uses (right-clicks) the block at pos. */
    public static InteractionResult useBlock(Player player, InteractionHand hand, BlockPos pos, Direction face) {
        BlockState state = player.m_9236_().m_8055_(pos);
        return state.m_60734_().m_6227_(state, player.m_9236_(), pos, player, hand, new BlockHitResult(face, pos));
    }
}
