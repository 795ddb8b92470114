// Stand-in of the host: an immutable baked model: general quads, quads by cull face, a particle sprite (see README).
package standin;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

public final class SimpleBakedModel implements BakedModel {
    private final List<BakedQuad> general;
    private final Map<Direction, List<BakedQuad>> byFace = new EnumMap<>(Direction.class);
    private final TextureAtlasSprite particle;

    /** The lists are copied; a direction missing from byFace has no quads. */
    public SimpleBakedModel(List<BakedQuad> general, Map<Direction, List<BakedQuad>> byFace, TextureAtlasSprite particle) {
        this.general = List.copyOf(general);
        for (Direction d : Direction.values()) this.byFace.put(d, List.copyOf(byFace.getOrDefault(d, List.of())));
        this.particle = particle;
    }

    @Override
    public List<BakedQuad> m_213637_(BlockState state, Direction side, RandomSource random) {
        return side == null ? general : byFace.get(side);
    }

    /**
     * Fixed here, where Minecraft's SimpleBakedModel takes these flags, transforms and overrides
     * as constructor arguments.
     */
    @Override public boolean m_7541_() { return true; }   // ambient occlusion
    @Override public boolean m_7539_() { return true; }   // gui 3d
    @Override public boolean m_7547_() { return true; }   // block light
    @Override public boolean m_7521_() { return false; }  // custom renderer
    @Override public TextureAtlasSprite m_6160_() { return particle; }
    @Override public ItemTransforms m_7442_() { return ItemTransforms.f_111786_; }
    @Override public ItemOverrides m_7343_() { return ItemOverrides.f_111734_; }
}
