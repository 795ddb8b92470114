/*
 * Mod entry point whose constructor runs once at load and only wires startup. It registers the
 * common config spec, attaches the block, item and creative-tab deferred registers to the mod
 * event bus in that order, and then registers network payloads, which take no bus.
 */
package org.example.lanye.playeracrylicfigure;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.example.lanye.playeracrylicfigure.block.ModBlocks;
import org.example.lanye.playeracrylicfigure.item.ModCreativeTabs;
import org.example.lanye.playeracrylicfigure.item.ModItems;
import org.example.lanye.playeracrylicfigure.network.ModNetwork;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 模组主入口：负责在构造阶段注册核心内容与配置。
 * 这里只做启动接线，不放具体 gameplay 逻辑。
 */
@Mod(PlayerAcrylicFigure.MOD_ID)
public class PlayerAcrylicFigure {

    /** 模组唯一标识符。*/
    public static final String MOD_ID = "playeracrylicfigure";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    public PlayerAcrylicFigure() {
        // The mod event bus is fetched once and passed to each deferred-register call below so
        // their entries are added during registry events.
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();


        // Written fully qualified because the imported ModConfig is Forge's own type; SPEC comes
        // from the mod's config class, which shares that simple name.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON,
                org.example.lanye.playeracrylicfigure.config.ModConfig.SPEC);

        ModBlocks.register(modBus);
        ModItems.register(modBus);
        ModCreativeTabs.register(modBus);
        // 注册网络载荷。
        ModNetwork.register();
    }

}
