/*
 * Registers a listener for player login on the Forge bus; its body is empty, so a player joining
 * triggers nothing from this mod.
 */
package org.example.lanye.playeracrylicfigure.event;

import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 玩家登录事件监听（当前不做任何处理）。
 */
@Mod.EventBusSubscriber(modid = "playeracrylicfigure", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class PlayerLoginHandler {
    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
    }
}
