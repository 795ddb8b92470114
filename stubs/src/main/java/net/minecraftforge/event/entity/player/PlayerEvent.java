// Stand-in of the host: player events on the FORGE bus (see README).
package net.minecraftforge.event.entity.player;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Event;

public class PlayerEvent extends Event {
    private final Player player;

    public PlayerEvent(Player player) { this.player = player; }

    public Player getEntity() { return player; }

    public static class PlayerLoggedInEvent extends PlayerEvent {
        public PlayerLoggedInEvent(Player player) { super(player); }
    }

    public static class ItemCraftedEvent extends PlayerEvent {
        private final Container craftMatrix;

        public ItemCraftedEvent(Player player, Container craftMatrix) {
            super(player);
            this.craftMatrix = craftMatrix;
        }

        public Container getInventory() { return craftMatrix; }
    }
}
