/*
 * Wraps a baked model so that every method except m_6160_ is delegated unchanged. That one sprite
 * is taken from the model registered under ClientEvents.FULL_FIGURE_MODEL when the lookup yields a
 * usable model, and from the wrapped model otherwise. The lookup runs on every call, so the result
 * follows whatever the model manager currently holds.
 */
package org.example.lanye.playeracrylicfigure.client;

import java.util.List;

import net.minecraft.client.Minecraft;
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
 * 包装 particle 模型，使 m_6160_() 在 full_figure 模型已加载时委托给其 sprite。
 */
@OnlyIn(Dist.CLIENT)
public final class ParticleBorderModelWrapper implements BakedModel {
    private final BakedModel inner;

    public ParticleBorderModelWrapper(BakedModel inner) {
        this.inner = inner;
    }

    @Override
    public TextureAtlasSprite m_6160_() {
        // Falls back to the inner sprite when the lookup returns null or returns the very instance
        // given by the manager's m_119409_(), compared by reference.
        BakedModel full = Minecraft.m_91087_().m_91304_().getModel(ClientEvents.FULL_FIGURE_MODEL);
        if (full != null && full != Minecraft.m_91087_().m_91304_().m_119409_()) {
            return full.m_6160_();
        }
        return inner.m_6160_();
    }

    /**
     * Delegates to the inner model's own three-argument form rather than to getQuads.
     */
    @Override public List<BakedQuad> m_213637_(@Nullable BlockState state, @Nullable Direction side, RandomSource random) {
        return inner.m_213637_(state, side, random);
    }

    @Override public List<BakedQuad> getQuads(@Nullable BlockState state, @Nullable Direction side, RandomSource random, @Nullable ModelData data, @Nullable RenderType renderType) {
        // A null model data is replaced with ModelData.EMPTY before delegating, so the inner model
        // never receives null there.
        return inner.getQuads(state, side, random, data != null ? data : ModelData.EMPTY, renderType);
    }

    @Override public boolean m_7541_() { return inner.m_7541_(); }
    @Override public boolean m_7539_() { return inner.m_7539_(); }
    @Override public boolean m_7547_() { return inner.m_7547_(); }
    @Override public boolean m_7521_() { return inner.m_7521_(); }
    @Override public ItemTransforms m_7442_() { return inner.m_7442_(); }
    @Override public ItemOverrides m_7343_() { return inner.m_7343_(); }
}
