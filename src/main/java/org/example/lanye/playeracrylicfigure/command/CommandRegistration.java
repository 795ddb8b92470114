/*
 * Hooks into the Forge event bus so that, whenever the server builds its command tree, the paf
 * command and its alias are added to the dispatcher that the event supplies.
 */
package org.example.lanye.playeracrylicfigure.command;

import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 注册 Mod 提供的服务端指令（PAF、playeracrylicfigure）。
 */
@Mod.EventBusSubscriber(modid = "playeracrylicfigure", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class CommandRegistration {
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        PAFCommand.register(event.getDispatcher());
    }
}
