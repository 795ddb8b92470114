/*
 * Implements the figure item, whose binding lives under SkullOwner either as a plain name string
 * or as a nested compound. On the server, an unbound figure used on another player writes that
 * player's name into the stack in that hand. A bound figure used on a block places a figure block
 * next to the clicked face and hands the stack's tag to the new block entity. The display name,
 * tooltip, rendering and commands read the owner through the static helpers, which accept both
 * forms; the exception is getPlayerUUID, which needs the compound form with an Id.
 */
package org.example.lanye.playeracrylicfigure.item;

import com.mojang.authlib.GameProfile;

import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.Util;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.SkullBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import org.example.lanye.playeracrylicfigure.block.ModBlocks;
import org.example.lanye.playeracrylicfigure.block.PlayerAcrylicFigureBlock;
import org.example.lanye.playeracrylicfigure.block.entity.PlayerAcrylicFigureBlockEntity;
import org.example.lanye.playeracrylicfigure.client.AcrylicFigureRenderer;
import org.jetbrains.annotations.Nullable;

/**
 * 玩家亚克力立牌物品。
 * 使用 SkullOwner NBT 存储皮肤用户名；可通过 Slim 等额外 NBT 控制模型。
 * 对玩家实体使用以绑定该玩家；已绑定时对方块使用可放置立牌方块。
 */
public class PlayerAcrylicFigureItem extends Item {
    /** 存储皮肤玩家用户名或 GameProfile 的 NBT Key */
    public static final String TAG_SKULL_OWNER = "SkullOwner";

    public PlayerAcrylicFigureItem(Item.Properties properties) {
        super(properties);
    }

    /**
     * With a non-empty owner name, the name is inserted into the key from m_5524_ with .named
     * appended; otherwise the default name is used.
     */
    @Override
    public Component m_7626_(ItemStack stack) {
        if (stack.m_41782_()) {
            String name = getDisplayNameFromSkullOwner(stack);
            if (name != null && !name.isEmpty()) {
                return Component.m_237110_(this.m_5524_() + ".named", name);
            }
        }
        return super.m_7626_(stack);
    }

    @Override
    public void m_142312_(CompoundTag tag) {
        super.m_142312_(tag);
        if (!tag.m_128425_("SkullOwner", 8)) {
            return;
        }
        String ownerName = tag.m_128461_("SkullOwner");
        if (Util.m_288217_(ownerName)) {
            return;
        }
        // Built with a null id, so only the name is known before the callback fills in the
        // profile.
        GameProfile profile = new GameProfile(null, ownerName);
        SkullBlockEntity.m_155738_(profile, filled -> {
            if (filled != null) {
                tag.m_128365_("SkullOwner", NbtUtils.m_129230_(new CompoundTag(), filled));
            }
        });
    }

    /**
     * 客户端：使用自定义 BEWLR 渲染
     */
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        // The same renderer instance is returned every time, so all figure stacks share it.
        consumer.accept(new IClientItemExtensions() {
            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                return AcrylicFigureRenderer.INSTANCE;
            }
        });
    }

    /**
     * The client only reports success; the server does the placing. The binding check comes first
     * and sends need_bind to the player. The target position is the block beside the clicked face,
     * and PASS is returned unless that position passes either of the two state checks.
     */
    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        if (level.m_5776_()) {
            return InteractionResult.SUCCESS;
        }
        ItemStack stack = context.m_43722_();
        if (!hasSkullOwner(stack)) {
            context.m_43723_().m_213846_(Component.m_237115_("block.playeracrylicfigure.need_bind"));
            return InteractionResult.FAIL;
        }
        BlockPos clickedPos = context.m_8083_();
        BlockPos placePos = clickedPos.m_121945_(context.m_43719_());
        BlockState state = ModBlocks.PLAYER_ACRYLIC_FIGURE_BLOCK.get().m_49966_()
                .m_61124_(PlayerAcrylicFigureBlock.FACING, context.m_8125_());
        if (!level.m_8055_(placePos).m_60795_() && !level.m_8055_(placePos).m_247087_()) {
            return InteractionResult.PASS;
        }
        level.m_7731_(placePos, state, 3);
        // The owner is passed on only after the block is set, because only then can the block
        // entity be looked up at that position.
        if (level.m_7702_(placePos) instanceof PlayerAcrylicFigureBlockEntity be) {
            be.setSkullOwnerFromItem(stack.m_41784_());
            level.m_7260_(placePos, state, state, 2);
        }
        stack.m_41774_(1);
        return InteractionResult.SUCCESS;
    }

    /**
     * Only player targets are handled. The client, and a figure that is already bound, get PASS
     * with no change. On the server an unbound figure stores the target's name as a plain string,
     * so it has no UUID yet.
     */
    @Override
    public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        if (!(target instanceof Player targetPlayer)) {
            return super.m_6880_(stack, player, target, hand);
        }
        boolean isClient = player.m_9236_().f_46443_;
        boolean bound = hasSkullOwner(stack);
        if (isClient) {
            return InteractionResult.PASS;
        }
        if (bound) {
            return InteractionResult.PASS;
        }
        // 副手在背包中的槽位为 40
        int slot = hand == InteractionHand.MAIN_HAND ? player.m_150109_().f_35977_ : 40;
        ItemStack actualStack = player.m_150109_().m_8020_(slot);
        if (!actualStack.m_41619_() && actualStack.m_41720_() == this && !hasSkullOwner(actualStack)) {
            actualStack.m_41784_().m_128359_(TAG_SKULL_OWNER, targetPlayer.m_7755_().getString());
        }
        // SUCCESS is returned even when that recheck fails and nothing is written.
        return InteractionResult.SUCCESS;
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        // The owner line appears only for a non-empty name, followed by exactly one hint chosen by
        // binding state; a compound owner without a Name counts as bound but shows no owner line.
        String name = getDisplayNameFromSkullOwner(stack);
        if (name != null && !name.isEmpty()) {
            tooltip.add(Component.m_237110_("item.playeracrylicfigure.player_acrylic_figure.player", name));
        }
        if (hasSkullOwner(stack)) {
            tooltip.add(Component.m_237115_("item.playeracrylicfigure.player_acrylic_figure.hint_clear"));
        } else {
            tooltip.add(Component.m_237115_("item.playeracrylicfigure.player_acrylic_figure.hint"));
        }
    }

    /**
     * 是否已绑定玩家（是否存在 SkullOwner）
     */
    public static boolean hasSkullOwner(ItemStack stack) {
        // A string owner counts only when it is non-empty. A compound owner counts whatever it
        // contains. A missing tag or any other type is unbound.
        CompoundTag tag = stack.m_41783_();
        if (tag == null) return false;
        if (tag.m_128425_(TAG_SKULL_OWNER, 8)) {
            return !tag.m_128461_(TAG_SKULL_OWNER).isEmpty();
        }
        return tag.m_128425_(TAG_SKULL_OWNER, 10);
    }

    /**
     * 获取用于方块/实体渲染的 SkullOwner 标签（含可选 Slim 等）
     */
    @Nullable
    public static CompoundTag getSkullOwnerTagForRender(ItemStack stack) {
        // Returns a new tag holding only SkullOwner and, when its type check passes, Slim. Returns
        // null when there is no SkullOwner key. Any owner that is not a compound is read as a
        // string, whatever its actual type.
        CompoundTag tag = stack.m_41783_();
        if (tag == null || !tag.m_128441_(TAG_SKULL_OWNER)) return null;
        CompoundTag out = new CompoundTag();
        if (tag.m_128425_(TAG_SKULL_OWNER, 10)) {
            out.m_128365_(TAG_SKULL_OWNER, tag.m_128469_(TAG_SKULL_OWNER).m_6426_());
        } else {
            out.m_128359_(TAG_SKULL_OWNER, tag.m_128461_(TAG_SKULL_OWNER));
        }
        if (tag.m_128425_("Slim", 1)) {
            out.m_128379_("Slim", tag.m_128471_("Slim"));
        }
        return out;
    }

    @Nullable
    public static String getDisplayNameFromSkullOwner(ItemStack stack) {
        // Prefers the string form; for the compound form it reads the nested Name string. It
        // returns null when neither is present, so callers must handle both null and an empty
        // name.
        CompoundTag tag = stack.m_41783_();
        if (tag == null) return null;
        if (tag.m_128425_(TAG_SKULL_OWNER, 8)) {
            return tag.m_128461_(TAG_SKULL_OWNER);
        }
        if (tag.m_128425_(TAG_SKULL_OWNER, 10) && tag.m_128469_(TAG_SKULL_OWNER).m_128425_("Name", 8)) {
            return tag.m_128469_(TAG_SKULL_OWNER).m_128461_("Name");
        }
        return null;
    }

    @Nullable
    public static UUID getPlayerUUID(ItemStack stack) {
        // Only the compound form can yield a UUID, read from its Id entry; a string owner or a
        // compound without Id gives null, which runClear treats as not bound.
        CompoundTag tag = stack.m_41783_();
        if (tag == null || !tag.m_128425_(TAG_SKULL_OWNER, 10)) return null;
        CompoundTag owner = tag.m_128469_(TAG_SKULL_OWNER);
        return owner.m_128403_("Id") ? owner.m_128342_("Id") : null;
    }
}
