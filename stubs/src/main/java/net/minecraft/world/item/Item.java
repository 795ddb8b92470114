// Stand-in of the host: an item type; its id comes from the item registry (see README).
package net.minecraft.world.item;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.registries.ForgeRegistries;

public class Item implements ItemLike {
    private IClientItemExtensions clientExtensions = IClientItemExtensions.DEFAULT;

    public Item(Properties properties) {
        // The client extensions are captured on every side here; Forge does this only on the
        // client.
        initializeClient(extensions -> this.clientExtensions = extensions);
    }

    @Override public Item m_5456_() { return this; }

    public ResourceLocation getId() { return ForgeRegistries.ITEMS.getKey(this); }

    /**
     * A slash in the path stays here; the game turns it into a dot, so path a/b gives item.ns.a.b
     * there.
     */
    public String m_5524_() { return "item." + getId().m_135827_() + "." + getId().m_135815_(); }

    public Component m_7626_(ItemStack stack) { return Component.m_237115_(m_5524_()); }

    /** Called when a stack's tag has been loaded from a save or the network. */
    public void m_142312_(CompoundTag tag) {}

    public InteractionResult m_6225_(UseOnContext context) { return InteractionResult.PASS; }

    public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) { return InteractionResult.PASS; }

    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {}

    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        return InteractionResultHolder.m_19098_(player.m_21120_(hand));
    }

    public void initializeClient(Consumer<IClientItemExtensions> consumer) {}

    public IClientItemExtensions getClientExtensions() { return clientExtensions; }

    @Override public String toString() { return String.valueOf(getId()); }

    public static class Properties {
    }
}
