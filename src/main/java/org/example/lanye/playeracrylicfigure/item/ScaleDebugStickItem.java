/*
 * Stores a per-stack transform selection (three scale axes, three offsets, three rotations and a
 * uniform-scale lock) as ten named entries on the stack's tag, and reads them back with clamping
 * and defaults. Each getter and the setter first check the stack against SCALE_DEBUG_STICK, so any
 * other stack reads defaults and is never written. The setter writes all ten entries together,
 * while the tooltip reads them back only through the getters. A use while the player check passes
 * opens an input screen, but only on the client.
 */
package org.example.lanye.playeracrylicfigure.item;

import java.util.List;
import java.util.Locale;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;

import org.example.lanye.playeracrylicfigure.client.ScaleDebugStickClientOpener;
import org.example.lanye.playeracrylicfigure.scale.FigureScaleLevels;
import org.jetbrains.annotations.Nullable;

public class ScaleDebugStickItem extends Item {
    /**
     * Keys under which setSelectedScale stores each value on the stack's tag; other code reaches
     * them only through the methods below, and renaming one makes already-saved stacks fall back
     * to defaults for that value.
     */
    public static final String TAG_SELECTED_SCALE_X = "SelectedScaleX";
    public static final String TAG_SELECTED_SCALE_Y = "SelectedScaleY";
    public static final String TAG_SELECTED_SCALE_Z = "SelectedScaleZ";
    public static final String TAG_SELECTED_OFFSET_X = "SelectedOffsetX";
    public static final String TAG_SELECTED_OFFSET_Y = "SelectedOffsetY";
    public static final String TAG_SELECTED_OFFSET_Z = "SelectedOffsetZ";
    public static final String TAG_SELECTED_ROT_X = "SelectedRotX";
    public static final String TAG_SELECTED_ROT_Y = "SelectedRotY";
    public static final String TAG_SELECTED_ROT_Z = "SelectedRotZ";
    /**
     * Stored as a boolean; an absent key reads as true, see isLockUniformScale.
     */
    public static final String TAG_LOCK_UNIFORM_SCALE = "LockUniformScale";

    public ScaleDebugStickItem(Properties properties) {
        super(properties);
    }

    /**
     * Reads the stored X scale through clampScale, so an out-of-range value in the tag is pulled
     * into range on every read; no tag, no key, or a stack that fails the SCALE_DEBUG_STICK check
     * all yield DEFAULT_SCALE.
     */
    public static float getSelectedScaleX(ItemStack stack) {
        if (!stack.m_150930_(ModItems.SCALE_DEBUG_STICK.get())) {
            return FigureScaleLevels.DEFAULT_SCALE;
        }

        CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128441_(TAG_SELECTED_SCALE_X)) {
            return FigureScaleLevels.clampScale(tag.m_128457_(TAG_SELECTED_SCALE_X));
        }
        return FigureScaleLevels.DEFAULT_SCALE;
    }

    /**
     * Unlike X, a missing Y key falls back to the X scale rather than the default: a tag holding
     * only SelectedScaleX = 2.0 reports Y as clampScale(2.0), keeping the figure uniform. A stack
     * that is not the stick still gets DEFAULT_SCALE directly.
     */
    public static float getSelectedScaleY(ItemStack stack) {
        if (!stack.m_150930_(ModItems.SCALE_DEBUG_STICK.get())) {
            return FigureScaleLevels.DEFAULT_SCALE;
        }

        CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128441_(TAG_SELECTED_SCALE_Y)) {
            return FigureScaleLevels.clampScale(tag.m_128457_(TAG_SELECTED_SCALE_Y));
        }
        return getSelectedScaleX(stack);
    }

    /**
     * Same fallback rule as Y: without its own key, Z mirrors whatever getSelectedScaleX returns.
     */
    public static float getSelectedScaleZ(ItemStack stack) {
        if (!stack.m_150930_(ModItems.SCALE_DEBUG_STICK.get())) {
            return FigureScaleLevels.DEFAULT_SCALE;
        }

        CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128441_(TAG_SELECTED_SCALE_Z)) {
            return FigureScaleLevels.clampScale(tag.m_128457_(TAG_SELECTED_SCALE_Z));
        }
        return getSelectedScaleX(stack);
    }

    /**
     * Returns true in both fallback cases, for stacks that are not the stick and for stacks with
     * no stored flag, so a stick with nothing written starts with uniform scale locked.
     */
    public static boolean isLockUniformScale(ItemStack stack) {
        if (!stack.m_150930_(ModItems.SCALE_DEBUG_STICK.get())) {
            return true;
        }

        CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128441_(TAG_LOCK_UNIFORM_SCALE)) {
            return tag.m_128471_(TAG_LOCK_UNIFORM_SCALE);
        }
        return true;
    }

    /**
     * Offsets have no cross-axis fallback: each missing axis reads DEFAULT_OFFSET on its own, and
     * stored values pass through clampOffset on read.
     */
    public static float getSelectedOffsetX(ItemStack stack) {
        if (!stack.m_150930_(ModItems.SCALE_DEBUG_STICK.get())) {
            return FigureScaleLevels.DEFAULT_OFFSET;
        }

        CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128441_(TAG_SELECTED_OFFSET_X)) {
            return FigureScaleLevels.clampOffset(tag.m_128457_(TAG_SELECTED_OFFSET_X));
        }
        return FigureScaleLevels.DEFAULT_OFFSET;
    }

    public static float getSelectedOffsetY(ItemStack stack) {
        if (!stack.m_150930_(ModItems.SCALE_DEBUG_STICK.get())) {
            return FigureScaleLevels.DEFAULT_OFFSET;
        }

        CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128441_(TAG_SELECTED_OFFSET_Y)) {
            return FigureScaleLevels.clampOffset(tag.m_128457_(TAG_SELECTED_OFFSET_Y));
        }
        return FigureScaleLevels.DEFAULT_OFFSET;
    }

    public static float getSelectedOffsetZ(ItemStack stack) {
        if (!stack.m_150930_(ModItems.SCALE_DEBUG_STICK.get())) {
            return FigureScaleLevels.DEFAULT_OFFSET;
        }

        CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128441_(TAG_SELECTED_OFFSET_Z)) {
            return FigureScaleLevels.clampOffset(tag.m_128457_(TAG_SELECTED_OFFSET_Z));
        }
        return FigureScaleLevels.DEFAULT_OFFSET;
    }

    /**
     * Rotation axes behave like offsets: their own key or DEFAULT_ROTATION, clamped by
     * clampRotation on read.
     */
    public static float getSelectedRotX(ItemStack stack) {
        if (!stack.m_150930_(ModItems.SCALE_DEBUG_STICK.get())) {
            return FigureScaleLevels.DEFAULT_ROTATION;
        }

        CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128441_(TAG_SELECTED_ROT_X)) {
            return FigureScaleLevels.clampRotation(tag.m_128457_(TAG_SELECTED_ROT_X));
        }
        return FigureScaleLevels.DEFAULT_ROTATION;
    }

    public static float getSelectedRotY(ItemStack stack) {
        if (!stack.m_150930_(ModItems.SCALE_DEBUG_STICK.get())) {
            return FigureScaleLevels.DEFAULT_ROTATION;
        }

        CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128441_(TAG_SELECTED_ROT_Y)) {
            return FigureScaleLevels.clampRotation(tag.m_128457_(TAG_SELECTED_ROT_Y));
        }
        return FigureScaleLevels.DEFAULT_ROTATION;
    }

    public static float getSelectedRotZ(ItemStack stack) {
        if (!stack.m_150930_(ModItems.SCALE_DEBUG_STICK.get())) {
            return FigureScaleLevels.DEFAULT_ROTATION;
        }

        CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128441_(TAG_SELECTED_ROT_Z)) {
            return FigureScaleLevels.clampRotation(tag.m_128457_(TAG_SELECTED_ROT_Z));
        }
        return FigureScaleLevels.DEFAULT_ROTATION;
    }

    /**
     * Overwrites all ten entries in one call, clamping with the same functions the getters use, so
     * a value read back matches the value written. Because Y and Z are always written here, the
     * getters' fallback to X only affects stacks this method never touched. A stack that fails the
     * SCALE_DEBUG_STICK check is returned from unchanged.
     */
    public static void setSelectedScale(ItemStack stack, float scaleX, float scaleY, float scaleZ, float offsetX, float offsetY, float offsetZ, float rotX, float rotY, float rotZ, boolean lockUniform) {
        if (!stack.m_150930_(ModItems.SCALE_DEBUG_STICK.get())) {
            return;
        }

        CompoundTag tag = stack.m_41784_();
        tag.m_128350_(TAG_SELECTED_SCALE_X, FigureScaleLevels.clampScale(scaleX));
        tag.m_128350_(TAG_SELECTED_SCALE_Y, FigureScaleLevels.clampScale(scaleY));
        tag.m_128350_(TAG_SELECTED_SCALE_Z, FigureScaleLevels.clampScale(scaleZ));
        tag.m_128350_(TAG_SELECTED_OFFSET_X, FigureScaleLevels.clampOffset(offsetX));
        tag.m_128350_(TAG_SELECTED_OFFSET_Y, FigureScaleLevels.clampOffset(offsetY));
        tag.m_128350_(TAG_SELECTED_OFFSET_Z, FigureScaleLevels.clampOffset(offsetZ));
        tag.m_128350_(TAG_SELECTED_ROT_X, FigureScaleLevels.clampRotation(rotX));
        tag.m_128350_(TAG_SELECTED_ROT_Y, FigureScaleLevels.clampRotation(rotY));
        tag.m_128350_(TAG_SELECTED_ROT_Z, FigureScaleLevels.clampRotation(rotZ));
        tag.m_128379_(TAG_LOCK_UNIFORM_SCALE, lockUniform);
    }

    /**
     * Adds four tooltip lines in fixed order: scale, offset, rotation, then the hint key. Values
     * come through the getters, so the tooltip shows the clamped, defaulted numbers rather than
     * raw tag contents.
     */
    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        float scaleX = getSelectedScaleX(stack);
        float scaleY = getSelectedScaleY(stack);
        float scaleZ = getSelectedScaleZ(stack);
        float offsetX = getSelectedOffsetX(stack);
        float offsetY = getSelectedOffsetY(stack);
        float offsetZ = getSelectedOffsetZ(stack);
        float rotX = getSelectedRotX(stack);
        float rotY = getSelectedRotY(stack);
        float rotZ = getSelectedRotZ(stack);
        // Locale.ROOT keeps the decimal separator a '.' whatever the JVM's default locale; scale
        // and offset use two decimals, so 1.234 shows as 1.23.
        MutableComponent scaleLine = Component.m_237110_("item.playeracrylicfigure.scale_debug_stick.current_scale",
                String.format(Locale.ROOT, "%.2f", scaleX),
                String.format(Locale.ROOT, "%.2f", scaleY),
                String.format(Locale.ROOT, "%.2f", scaleZ));
        MutableComponent offsetLine = Component.m_237110_("item.playeracrylicfigure.scale_debug_stick.current_offset",
                String.format(Locale.ROOT, "%.2f", offsetX),
                String.format(Locale.ROOT, "%.2f", offsetY),
                String.format(Locale.ROOT, "%.2f", offsetZ));
        // Rotation uses one decimal, so 45.06 shows as 45.1.
        MutableComponent rotLine = Component.m_237110_("item.playeracrylicfigure.scale_debug_stick.current_rotation",
                String.format(Locale.ROOT, "%.1f", rotX),
                String.format(Locale.ROOT, "%.1f", rotY),
                String.format(Locale.ROOT, "%.1f", rotZ));
        tooltip.add(scaleLine);
        tooltip.add(offsetLine);
        tooltip.add(rotLine);
        tooltip.add(Component.m_237115_("item.playeracrylicfigure.scale_debug_stick.hint"));
    }

    /**
     * Acts only when the player check passes; otherwise the stack is handed back through m_19098_
     * and nothing opens.
     */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!player.m_6144_()) {
            return InteractionResultHolder.m_19098_(stack);
        }

        // The screen is opened only on the logical client, and DistExecutor further limits it to
        // the physical client so a dedicated server never loads ScaleDebugStickClientOpener.
        if (level.m_5776_()) {
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ScaleDebugStickClientOpener.openScaleInputScreen(hand));
        }
        // Both sides reach this line; the client-side flag is passed along so the returned holder
        // reflects which side handled the use.
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }
}
