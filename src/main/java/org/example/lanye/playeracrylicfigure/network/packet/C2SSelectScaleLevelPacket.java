/*
 * Carries a full transform selection from client to server and applies it to the debug stick in
 * the sender's named hand. Values are clamped in the constructor, which decode also goes through,
 * so numbers arriving from the wire are clamped again on the server before setSelectedScale clamps
 * them once more. encode and decode must keep the same field order: hand flag, nine floats, lock
 * flag.
 */
package org.example.lanye.playeracrylicfigure.network.packet;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

import org.example.lanye.playeracrylicfigure.item.ModItems;
import org.example.lanye.playeracrylicfigure.item.ScaleDebugStickItem;
import org.example.lanye.playeracrylicfigure.scale.FigureScaleLevels;

public class C2SSelectScaleLevelPacket {
    /**
     * With only two hands it travels as a single boolean.
     */
    private final InteractionHand hand;
    private final float selectedScaleX;
    private final float selectedScaleY;
    private final float selectedScaleZ;
    private final float selectedOffsetX;
    private final float selectedOffsetY;
    private final float selectedOffsetZ;
    private final float selectedRotX;
    private final float selectedRotY;
    private final float selectedRotZ;
    private final boolean lockUniformScale;

    public C2SSelectScaleLevelPacket(InteractionHand hand, float selectedScaleX, float selectedScaleY, float selectedScaleZ,
                                     float selectedOffsetX, float selectedOffsetY, float selectedOffsetZ,
                                     float selectedRotX, float selectedRotY, float selectedRotZ, boolean lockUniformScale) {
        this.hand = hand;
        this.selectedScaleX = FigureScaleLevels.clampScale(selectedScaleX);
        this.selectedScaleY = FigureScaleLevels.clampScale(selectedScaleY);
        this.selectedScaleZ = FigureScaleLevels.clampScale(selectedScaleZ);
        this.selectedOffsetX = FigureScaleLevels.clampOffset(selectedOffsetX);
        this.selectedOffsetY = FigureScaleLevels.clampOffset(selectedOffsetY);
        this.selectedOffsetZ = FigureScaleLevels.clampOffset(selectedOffsetZ);
        this.selectedRotX = FigureScaleLevels.clampRotation(selectedRotX);
        this.selectedRotY = FigureScaleLevels.clampRotation(selectedRotY);
        this.selectedRotZ = FigureScaleLevels.clampRotation(selectedRotZ);
        this.lockUniformScale = lockUniformScale;
    }

    public static void encode(C2SSelectScaleLevelPacket packet, FriendlyByteBuf buf) {
        // true means MAIN_HAND; decode maps false to OFF_HAND.
        buf.writeBoolean(packet.hand == InteractionHand.MAIN_HAND);
        buf.writeFloat(packet.selectedScaleX);
        buf.writeFloat(packet.selectedScaleY);
        buf.writeFloat(packet.selectedScaleZ);
        buf.writeFloat(packet.selectedOffsetX);
        buf.writeFloat(packet.selectedOffsetY);
        buf.writeFloat(packet.selectedOffsetZ);
        buf.writeFloat(packet.selectedRotX);
        buf.writeFloat(packet.selectedRotY);
        buf.writeFloat(packet.selectedRotZ);
        buf.writeBoolean(packet.lockUniformScale);
    }

    /**
     * Reads in exactly the order encode writes; Java evaluates arguments left to right, so the
     * nine readFloat calls fill scale X, Y, Z, then offset X, Y, Z, then rotation X, Y, Z in turn.
     */
    public static C2SSelectScaleLevelPacket decode(FriendlyByteBuf buf) {
        InteractionHand hand = buf.readBoolean() ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
        return new C2SSelectScaleLevelPacket(hand, buf.readFloat(), buf.readFloat(), buf.readFloat(),
                buf.readFloat(), buf.readFloat(), buf.readFloat(),
                buf.readFloat(), buf.readFloat(), buf.readFloat(),
                buf.readBoolean());
    }

    /**
     * The stack update is queued with enqueueWork so it runs on the main server thread rather than
     * the network thread, since it changes inventory state.
     */
    public static void handle(C2SSelectScaleLevelPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // No sender means the message did not come from a player connection, so there is no
            // stack to edit.
            if (player == null) {
                return;
            }

            ItemStack stack = player.m_21120_(packet.hand);
            // The hand is checked again when the work runs; if the player has switched away from
            // the stick since sending, the message is dropped rather than written to another item.
            if (!stack.m_150930_(ModItems.SCALE_DEBUG_STICK.get())) {
                return;
            }

            ScaleDebugStickItem.setSelectedScale(stack, packet.selectedScaleX, packet.selectedScaleY, packet.selectedScaleZ,
                    packet.selectedOffsetX, packet.selectedOffsetY, packet.selectedOffsetZ,
                    packet.selectedRotX, packet.selectedRotY, packet.selectedRotZ,
                    packet.lockUniformScale);
        });
        // Marked handled right away, outside the queued task, which runs later on the main thread.
        context.setPacketHandled(true);
    }
}
