// Stand-in of the host: a player's inventory: 36 slots, 4 armour slots and the offhand (slot 40) (see README).
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public static final int MAIN_SIZE = 36;
    public static final int OFFHAND_SLOT = 40;
    private static final int MAX_STACK = 64;

    private final ItemStack[] slots = new ItemStack[41];
    public int f_35977_;

    public Inventory() { Arrays.fill(slots, ItemStack.f_41583_); }

    @Override public int m_6643_() { return slots.length; }
    @Override public ItemStack m_8020_(int slot) { return slots[slot]; }
    @Override public void m_6836_(int slot, ItemStack stack) { slots[slot] = stack; }

    public ItemStack m_36056_() { return slots[f_35977_]; }

    /** Merges into stacks of the same item and tag up to 64, then fills empty main slots; the stack keeps what did not fit. */
    public boolean m_36054_(ItemStack stack) {
        for (int pass = 0; pass < 2 && !stack.m_41619_(); pass++) {
            for (int i = 0; i < MAIN_SIZE && !stack.m_41619_(); i++) {
                ItemStack slot = slots[i];
                if (pass == 0 && !slot.m_41619_() && ItemStack.m_150942_(slot, stack)) {
                    // Every item stacks to 64 here, where the game uses each item's own limit,
                    // such as 1 for tools.
                    int moved = Math.min(stack.m_41613_(), MAX_STACK - slot.m_41613_());
                    slot.m_41769_(moved);
                    stack.m_41774_(moved);
                } else if (pass == 1 && slot.m_41619_()) {
                    ItemStack put = stack.m_41777_();
                    put.m_41764_(Math.min(stack.m_41613_(), MAX_STACK));
                    slots[i] = put;
                    stack.m_41774_(put.m_41613_());
                }
            }
        }
        return stack.m_41619_();
    }
}
