/*
 * Retints a full-figure model's quads at lookup time. Each quad from the wrapped model is copied
 * with its tint index set to 1 when AcrylicFigureRenderer says its sprite is a skin sprite, and to
 * 0 otherwise. Every other BakedModel method returns the wrapped model's answer unchanged.
 * ClientEvents wraps both full-figure variants with it after baking.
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
import net.minecraftforge.client.model.data.ModelData;

import org.jetbrains.annotations.Nullable;

/**
 * 包装 完整展示模型：按 sprite 给每个 quad 重设 tint index。
 * tint 0 = 边框/底座，tint 1 = 皮肤面。
 */
@OnlyIn(Dist.CLIENT)
public final class FigureTintedBakedModel implements BakedModel {

    /**
     * Tint values written into the copied quads: 0 for border and base, 1 for skin faces.
     */
    private static final int TINT_INDEX_BORDER = 0;
    private static final int TINT_INDEX_SKIN = 1;

    private final BakedModel inner;

    public FigureTintedBakedModel(BakedModel inner) {
        this.inner = inner;
    }

    @Override
    public List<BakedQuad> m_213637_(@Nullable BlockState state, @Nullable Direction side, RandomSource rand) {
        // The three-argument form goes through getQuads with empty data and no render type, so
        // both paths retint.
        return getQuads(state, side, rand, ModelData.EMPTY, null);
    }

    @Override
    public List<BakedQuad> getQuads(@Nullable BlockState state, @Nullable Direction side, RandomSource rand,
                                    @Nullable ModelData data, @Nullable RenderType renderType) {
        List<BakedQuad> raw = inner.getQuads(state, side, rand,
                data != null ? data : ModelData.EMPTY, renderType);
        // An empty result is returned as is, without allocating a copy.
        if (raw.isEmpty()) return raw;
        // A new list and new quads are built on every call, and the inner model's quads are left
        // untouched.
        List<BakedQuad> out = new ArrayList<>(raw.size());
        for (BakedQuad q : raw) {
            // 按 sprite 精确区分：皮肤面上色，其余全部走 border
            int tintIndex = AcrylicFigureRenderer.isSkinQuadBySprite(q.m_173410_()) ? TINT_INDEX_SKIN : TINT_INDEX_BORDER;
            // Only the tint index changes; the vertex data, face direction, sprite and final flag
            // are copied from the source quad.
            out.add(new BakedQuad(
                    q.m_111303_(),
                    tintIndex,
                    q.m_111306_(),
                    q.m_173410_(),
                    q.m_111307_()
            ));
        }
        return out;
    }

    @Override
    public boolean m_7541_() {
        return inner.m_7541_();
    }

    @Override
    public boolean m_7539_() {
        return inner.m_7539_();
    }

    @Override
    public boolean m_7547_() {
        return inner.m_7547_();
    }

    @Override
    public boolean m_7521_() {
        return inner.m_7521_();
    }

    @Override
    public TextureAtlasSprite m_6160_() {
        return inner.m_6160_();
    }

    @Override
    public ItemTransforms m_7442_() {
        return inner.m_7442_();
    }

    @Override
    public ItemOverrides m_7343_() {
        return inner.m_7343_();
    }
}
