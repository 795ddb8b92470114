/*
 * Sends C2SSelectScaleLevelPacket through ModNetwork.CHANNEL and checks two things: the server
 * writes clamped values onto the scale debug stick held in the hand the packet names, and it
 * leaves any other item alone.
 */
package org.example.lanye.playeracrylicfigure.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

import org.example.lanye.playeracrylicfigure.item.ModItems;
import org.example.lanye.playeracrylicfigure.item.ScaleDebugStickItem;
import org.example.lanye.playeracrylicfigure.network.packet.C2SSelectScaleLevelPacket;
import org.junit.jupiter.api.Test;

import standin.World;

class C2SSelectScaleLevelPacketTest {
    private final World world = World.create();

    @Test
    void theServerWritesTheValuesOnTheStickInThatHandOnly() {
        ItemStack offhandStick = new ItemStack(ModItems.SCALE_DEBUG_STICK.get());
        world.dev.m_21008_(InteractionHand.OFF_HAND, offhandStick);
        // 70 and -20 are out of range, so scale Z is stored as 50 and offset Z as -16. These are
        // the same bounds FigureScaleLevelsTest checks.
        ModNetwork.CHANNEL.sendToServer(new C2SSelectScaleLevelPacket(InteractionHand.OFF_HAND, 2, 3, 70, 1, 2, -20, 10, 20, 30, false));
        assertEquals(3F, ScaleDebugStickItem.getSelectedScaleY(offhandStick));
        assertEquals(50F, ScaleDebugStickItem.getSelectedScaleZ(offhandStick));
        assertEquals(-16F, ScaleDebugStickItem.getSelectedOffsetZ(offhandStick));
        assertEquals(30F, ScaleDebugStickItem.getSelectedRotZ(offhandStick));
        assertFalse(ScaleDebugStickItem.isLockUniformScale(offhandStick));

        ItemStack figure = new ItemStack(ModItems.ACRYLIC_FIGURE.get());
        world.dev.m_21008_(InteractionHand.MAIN_HAND, figure);
        // The main hand holds a figure, so the packet adds no tag to it. The off-hand stick, in
        // the other hand, keeps its X of 2.
        ModNetwork.CHANNEL.sendToServer(new C2SSelectScaleLevelPacket(InteractionHand.MAIN_HAND, 4, 4, 4, 0, 0, 0, 0, 0, 0, true));
        assertNull(figure.m_41783_());
        assertEquals(2F, ScaleDebugStickItem.getSelectedScaleX(offhandStick));
    }
}
