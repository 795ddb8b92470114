/*
 * Wraps another baked model and rewrites the UV of each quad it returns so coordinates run from 0
 * to 1 across the quad's own sprite instead of across the whole atlas. Both quad queries funnel
 * into getQuads, which asks the inner model and rebuilds each quad through normalizeQuadUV. Every
 * other BakedModel method passes straight to the inner model. Each call builds a new list and new
 * vertex arrays and only reads the inner model's quad data.
 */
package org.example.lanye.playeracrylicfigure.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.model.IQuadTransformer;
import net.minecraftforge.client.model.data.ModelData;

import org.jetbrains.annotations.Nullable;

/**
 * 将内部模型各四边形的图集 UV 换算为相对其 sprite 的 [0,1] 坐标。
 */
@OnlyIn(Dist.CLIENT)
public final class NormalizedUVBakedModel implements BakedModel {
    private final BakedModel inner;

    public NormalizedUVBakedModel(BakedModel inner) {
        this.inner = inner;
    }

    @Override
    public List<BakedQuad> m_213637_(@Nullable BlockState state, @Nullable Direction side, RandomSource random) {
        // Routes the three-argument query through getQuads with empty model data and no render
        // type, so both entry points return normalized quads.
        return getQuads(state, side, random, ModelData.EMPTY, null);
    }

    @Override
    public List<BakedQuad> getQuads(@Nullable BlockState state, @Nullable Direction side, RandomSource random, @Nullable ModelData data, @Nullable RenderType renderType) {
        List<BakedQuad> quads = inner.getQuads(state, side, random, data != null ? data : ModelData.EMPTY, renderType);
        // An empty list is returned as is, skipping the copy.
        if (quads.isEmpty()) return quads;
        List<BakedQuad> result = new ArrayList<>(quads.size());
        for (BakedQuad q : quads) {
            result.add(normalizeQuadUV(q));
        }
        return result;
    }

    private static BakedQuad normalizeQuadUV(BakedQuad q) {
        TextureAtlasSprite sprite = q.m_173410_();
        float u0 = sprite.m_118409_();
        float u1 = sprite.m_118410_();
        float v0 = sprite.m_118411_();
        float v1 = sprite.m_118412_();
        float su = u1 - u0;
        float sv = v1 - v0;
        // A sprite with zero or inverted width or height falls back to a divisor of 1, avoiding
        // division by zero; the UV is then only shifted by u0 or v0.
        if (su <= 0f) su = 1f;
        if (sv <= 0f) sv = 1f;

        int[] vertexData = q.m_111303_();
        int stride = IQuadTransformer.STRIDE;
        int[] out = new int[vertexData.length];
        // Assumes four vertices of IQuadTransformer.STRIDE ints each; every int is copied before
        // the two UV slots are overwritten, so position, colour and the other attributes carry
        // over unchanged.
        for (int vertex = 0; vertex < 4; vertex++) {
            int base = vertex * stride;
            for (int i = 0; i < stride; i++) {
                out[base + i] = vertexData[base + i];
            }
            float uAtlas = Float.intBitsToFloat(vertexData[base + IQuadTransformer.UV0]);
            float vAtlas = Float.intBitsToFloat(vertexData[base + IQuadTransformer.UV0 + 1]);
            // Example: with sprite U bounds 0.25 and 0.5, an atlas U of 0.375 gives (0.375 - 0.25)
            // / 0.25 = 0.5.
            float uSprite = (uAtlas - u0) / su;
            float vSprite = (vAtlas - v0) / sv;
            out[base + IQuadTransformer.UV0] = Float.floatToRawIntBits(uSprite);
            out[base + IQuadTransformer.UV0 + 1] = Float.floatToRawIntBits(vSprite);
        }
        return new BakedQuad(out, q.m_111305_(), q.m_111306_(), sprite, q.m_111307_());
    }

    @Override public boolean m_7541_() { return inner.m_7541_(); }
    @Override public boolean m_7539_() { return inner.m_7539_(); }
    @Override public boolean m_7547_() { return inner.m_7547_(); }
    @Override public boolean m_7521_() { return inner.m_7521_(); }
    @Override public TextureAtlasSprite m_6160_() { return inner.m_6160_(); }
    @Override public ItemTransforms m_7442_() { return inner.m_7442_(); }
    @Override public ItemOverrides m_7343_() { return inner.m_7343_(); }
}
