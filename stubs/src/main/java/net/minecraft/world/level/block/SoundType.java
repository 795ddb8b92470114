// Stand-in of the host: the sounds of a block (see README).
package net.minecraft.world.level.block;

public record SoundType(String name) {
    public static final SoundType f_56744_ = new SoundType("glass");
}
