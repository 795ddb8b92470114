// Stand-in of the host: a hand (see README).
package net.minecraft.world;

public enum InteractionHand { MAIN_HAND, OFF_HAND }
