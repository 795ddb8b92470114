/*
 * Declares the key of this mod's creative tab and registers the tab itself during the registry
 * event on the mod bus. register must be called with the mod event bus to attach the listener. The
 * listener then builds the tab from a figure stack supplier, a translated title key and an entry
 * list of two items, the figure and the scale debug stick.
 */
package org.example.lanye.playeracrylicfigure.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegisterEvent;

/**
 * 注册创造模式物品栏
 */
@Mod.EventBusSubscriber(modid = "playeracrylicfigure", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ModCreativeTabs {
    /** 本 Mod 的亚克力物品栏 */
    public static final ResourceKey<CreativeModeTab> TAB = ResourceKey.m_135785_(
            Registries.f_279569_,
            new ResourceLocation("playeracrylicfigure", "main"));

    /**
     * The listener is attached by hand because onRegisterCreativeTabs is private and has no
     * SubscribeEvent annotation, so the class annotation alone would not register it.
     */
    public static void register(IEventBus modBus) {
        modBus.addListener(ModCreativeTabs::onRegisterCreativeTabs);
    }

    private static void onRegisterCreativeTabs(RegisterEvent event) {
        // RegisterEvent fires once for each registry; passing the creative tab registry key makes
        // this lambda run only for that registry.
        event.register(Registries.f_279569_, helper -> {
            helper.register(
                    TAB,
                    CreativeModeTab.builder()
                            .m_257737_(() -> new ItemStack(ModItems.ACRYLIC_FIGURE.get()))
                            .m_257941_(Component.m_237115_("creativetab.playeracrylicfigure.main"))
                            .m_257501_((params, output) -> {
                                output.m_246326_(ModItems.ACRYLIC_FIGURE.get());
                                output.m_246326_(ModItems.SCALE_DEBUG_STICK.get());
                            })
                            .m_257652_()
            );
        });
    }
}
