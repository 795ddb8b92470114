/*
 * Runs after a craft and scans the grid for figures. When it finds exactly one bound figure next
 * to exactly one unbound figure slot, it builds a stack of two figures carrying a copy of the
 * bound owner data. That pair replaces two unbound figures, taken first from the carried stack and
 * otherwise from the first inventory stack holding at least two. Grids other than 4 or 9 slots,
 * and the client side, are left alone.
 */
package org.example.lanye.playeracrylicfigure.event;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.example.lanye.playeracrylicfigure.item.ModItems;
import org.example.lanye.playeracrylicfigure.item.PlayerAcrylicFigureItem;

/**
 * 合成监听：
 * 1 绑定 + 1 未绑定 -> 把合成得到的 2 个未绑定替换为 2 个绑定了同一玩家的立牌
 */
@Mod.EventBusSubscriber(modid = "playeracrylicfigure", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class CraftingEventHandler {

    @SubscribeEvent
    public static void onItemCrafted(PlayerEvent.ItemCraftedEvent event) {
        Container craftSlots = event.getInventory();
        int size = craftSlots.m_6643_();
        // 2x2 = 4 格, 3x3 = 9 格
        if (size != 9 && size != 4) return;

        // Holds the single bound figure found. Starting from the empty stack lets the first bound
        // figure be taken, while a second bound one aborts the handler.
        ItemStack bound = ItemStack.f_41583_;
        int unboundCount = 0;
        for (int i = 0; i < craftSlots.m_6643_(); i++) {
            ItemStack stack = craftSlots.m_8020_(i);
            // Items other than figures do not affect either count.
            if (stack.m_41619_() || !(stack.m_41720_() instanceof PlayerAcrylicFigureItem)) continue;
            if (PlayerAcrylicFigureItem.hasSkullOwner(stack)) {
                if (!bound.m_41619_()) return; // 多于 1 个绑定，不处理
                bound = stack;
            } else {
                // Counts slots, not items, so one slot holding several unbound figures still
                // counts once.
                unboundCount++;
            }
        }
        if (bound.m_41619_()) return;

        // Any other number of unbound slots, zero or two or more, leaves the crafted output
        // untouched.
        if (unboundCount == 1) {
            // 1 绑定 + 1 未绑定 -> 复制绑定信息，生成 2 个绑定的立牌
            CompoundTag tag = bound.m_41783_();
            if (tag == null || !tag.m_128441_(PlayerAcrylicFigureItem.TAG_SKULL_OWNER)) return;
            ItemStack twoBound = new ItemStack(ModItems.ACRYLIC_FIGURE.get(), 2);
            CompoundTag outTag = twoBound.m_41784_();
            // The owner is copied in whichever of the two forms it has, the nested compound or the
            // name string; any other type returns without changes.
            if (tag.m_128425_(PlayerAcrylicFigureItem.TAG_SKULL_OWNER, 10)) {
                outTag.m_128365_(PlayerAcrylicFigureItem.TAG_SKULL_OWNER, tag.m_128469_(PlayerAcrylicFigureItem.TAG_SKULL_OWNER).m_6426_());
            } else if (tag.m_128425_(PlayerAcrylicFigureItem.TAG_SKULL_OWNER, 8)) {
                outTag.m_128359_(PlayerAcrylicFigureItem.TAG_SKULL_OWNER, tag.m_128461_(PlayerAcrylicFigureItem.TAG_SKULL_OWNER));
            } else return;
            Player player = event.getEntity();
            // The tag is built on both sides, but only the server goes on to change any stacks.
            if (player.m_9236_().f_46443_) return;
            ItemStack carried = player.f_36096_.m_142621_();
            // Only a carried stack of exactly two unbound figures is swapped; a carried stack of
            // any other size falls through to the inventory search.
            if (!carried.m_41619_() && carried.m_41720_() instanceof PlayerAcrylicFigureItem
                    && carried.m_41613_() == 2 && !PlayerAcrylicFigureItem.hasSkullOwner(carried)) {
                player.f_36096_.m_142503_(twoBound);
                return;
            }
            // 从背包中找到一堆至少 2 个的未绑定立牌，移除 2 个并放入 2 个绑定的立牌
            for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
                ItemStack inv = player.m_150109_().m_8020_(i);
                if (inv.m_41619_() || !(inv.m_41720_() instanceof PlayerAcrylicFigureItem)) continue;
                if (PlayerAcrylicFigureItem.hasSkullOwner(inv)) continue;
                // Stacks of one are skipped, so an inventory that holds unbound figures only as
                // singles gets nothing replaced.
                if (inv.m_41613_() < 2) continue;
                inv.m_41774_(2);
                ItemStack toAdd = twoBound.m_41777_();
                if (!player.m_150109_().m_36054_(toAdd)) {
                    player.m_36176_(toAdd, false);
                }
                return;
            }
            // With no suitable stack found, the unbound figures from the craft stay as they are.
            return;
        }
    }
}
