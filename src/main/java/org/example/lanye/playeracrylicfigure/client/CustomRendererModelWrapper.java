/*
 * Wraps a baked item model so the item is flagged for custom rendering while its quads, transforms
 * and lighting flags still come from the wrapped model. Item overrides are replaced with ones that
 * never swap the model. The particle sprite is taken from the full figure model when that model is
 * loaded. ClientEvents installs this wrapper on a single item model key after baking.
 */
package org.example.lanye.playeracrylicfigure.client;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.model.data.ModelData;

import org.jetbrains.annotations.Nullable;

/**
 * 把物品用烘焙模型包装成“带自定义物品渲染”的模型（isCustomRenderer 为 true），使物品交由 BEWLR 渲染。
 */
@OnlyIn(Dist.CLIENT)
public final class CustomRendererModelWrapper implements BakedModel {

    private final BakedModel inner;
    private final ItemOverrides overrides;

    public CustomRendererModelWrapper(BakedModel inner) {
        this.inner = inner;
        // Returns the model it is given, so the wrapper stays in place for every stack and the
        // inner model's own overrides never apply.
        this.overrides = new ItemOverrides() {
            @Override
            public BakedModel m_173464_(BakedModel model, ItemStack stack, @Nullable ClientLevel level, @Nullable LivingEntity entity, int seed) {
                return model;
            }
        };
    }

    /**
     * Always true, whatever the inner model reports.
     */
    @Override
    public boolean m_7521_() {
        return true;
    }

    @Override
    public List<BakedQuad> m_213637_(@Nullable BlockState state, @Nullable Direction direction, RandomSource rand) {
        // Routes the three-argument form through the full one with empty data and no render type.
        return getQuads(state, direction, rand, ModelData.EMPTY, null);
    }

    @Override
    public List<BakedQuad> getQuads(@Nullable BlockState state, @Nullable Direction side, RandomSource rand, @Nullable ModelData data, @Nullable RenderType renderType) {
        // Null data is replaced with ModelData.EMPTY before delegating.
        return inner.getQuads(state, side, rand, data != null ? data : ModelData.EMPTY, renderType);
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

    public TextureAtlasSprite m_6160_() {
        // 粒子贴图优先取完整展示模型的粒子贴图，缺失时退回内部模型
        BakedModel fullFigure = Minecraft.m_91087_().m_91304_().getModel(ClientEvents.FULL_FIGURE_MODEL);
        // Looked up on every call rather than cached. If the full figure is missing or is the
        // m_119409_ model, the inner sprite is used instead.
        if (fullFigure != null && fullFigure != Minecraft.m_91087_().m_91304_().m_119409_()) {
            return fullFigure.m_6160_();
        }
        return inner.m_6160_();
    }

    @Override
    public ItemTransforms m_7442_() {
        return inner.m_7442_();
    }

    @Override
    public ItemOverrides m_7343_() {
        return overrides;
    }
}
