/*
 * Opens ScaleDebugStickScreen for the given hand by queuing a call to m_91152_ on the client
 * thread, and does nothing if m_91087_ returns null.
 */
package org.example.lanye.playeracrylicfigure.client;

import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;

public final class ScaleDebugStickClientOpener {
    private ScaleDebugStickClientOpener() {}

    public static void openScaleInputScreen(InteractionHand hand) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc == null) return;
        mc.execute(() -> mc.m_91152_(new ScaleDebugStickScreen(hand)));
    }
}
