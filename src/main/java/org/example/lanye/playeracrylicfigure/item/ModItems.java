/*
 * Declares the mod's two items on one DeferredRegister, keyed by the mod id. Each supplier builds
 * its item with default Item.Properties only when the registry event fires; until then the
 * RegistryObject fields hold no value. register must be given the mod event bus during setup, or
 * neither item enters the item registry.
 */
package org.example.lanye.playeracrylicfigure.item;

import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.example.lanye.playeracrylicfigure.PlayerAcrylicFigure;

/**
 * 模组物品注册入口：亚克力立牌与缩放调试棒。
 */
public final class ModItems {

    /**
     * Entries here are namespaced by PlayerAcrylicFigure.MOD_ID, which gives the ids named in the
     * comments below and looked up in the tests.
     */
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, PlayerAcrylicFigure.MOD_ID);

    // 玩家亚克力立牌（ID：playeracrylicfigure:player_acrylic_figure）
    public static final RegistryObject<Item> ACRYLIC_FIGURE = ITEMS.register(
            "player_acrylic_figure",
            () -> new PlayerAcrylicFigureItem(new Item.Properties()));

    // 缩放调试棒（ID：playeracrylicfigure:scale_debug_stick）
    public static final RegistryObject<Item> SCALE_DEBUG_STICK = ITEMS.register(
            "scale_debug_stick",
            () -> new ScaleDebugStickItem(new Item.Properties()));

    private ModItems() {
    }

    /**
     * 将物品的 DeferredRegister 绑定到模组事件总线。
     */
    public static void register(IEventBus modBus) {
        ITEMS.register(modBus);
    }
}
