/*
 * Lets a model JSON wrap another model and bake it with skin-slot textures swapped out. read
 * requires a model id and accepts an optional fallback texture. AcrylicFigureGeometry.bake then
 * bakes the inner model through the baker with a sprite function that returns the fallback sprite
 * for player_skin textures and for materials the normal getter cannot resolve. ClientEvents
 * registers this loader as figure_with_skin_slot.
 */
package org.example.lanye.playeracrylicfigure.client;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.util.function.Function;

import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.Material;
import net.minecraft.client.resources.model.ModelBaker;
import net.minecraft.client.resources.model.ModelState;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.model.geometry.IGeometryBakingContext;
import net.minecraftforge.client.model.geometry.IGeometryLoader;
import net.minecraftforge.client.model.geometry.IUnbakedGeometry;

/**
 * 自定义 Geometry Loader：加载包装模型（inner model）。
 * 烘焙时把路径包含 player_skin 的贴图（以及无法解析的贴图）替换为 skin_fallback 贴图。
 *
 * json 字段: {"model": "playeracrylicfigure:block/xxx", "skin_fallback": "minecraft:block/white_wool"}（skin_fallback 可选）
 */
@OnlyIn(Dist.CLIENT)
public final class AcrylicFigureGeometryLoader implements IGeometryLoader<AcrylicFigureGeometryLoader.AcrylicFigureGeometry> {

    /**
     * Used when the JSON has no skin_fallback key.
     */
    private static final ResourceLocation DEFAULT_SKIN_FALLBACK = new ResourceLocation("minecraft", "block/white_wool");

    @Override
    public AcrylicFigureGeometry read(JsonObject json, JsonDeserializationContext context) throws JsonParseException {
        // Without model there is nothing to bake, so parsing fails with JsonParseException.
        if (!json.has("model")) {
            throw new JsonParseException("Acrylic figure loader requires 'model' (ResourceLocation)");
        }
        ResourceLocation innerModel = context.deserialize(json.get("model"), ResourceLocation.class);

        // For example, {"model": "playeracrylicfigure:block/xxx"} alone yields white_wool, while
        // adding "skin_fallback": "minecraft:block/stone" makes skin faces bake with stone.
        ResourceLocation skinFallback = json.has("skin_fallback")
                ? context.deserialize(json.get("skin_fallback"), ResourceLocation.class)
                : DEFAULT_SKIN_FALLBACK;

        return new AcrylicFigureGeometry(innerModel, skinFallback);
    }

    /**
     * Holds the two ids from read and no textures of its own; all texture resolution happens in
     * bake.
     */
    public static final class AcrylicFigureGeometry implements IUnbakedGeometry<AcrylicFigureGeometry> {

        private final ResourceLocation innerModelId;
        private final ResourceLocation skinFallbackTexture;

        public AcrylicFigureGeometry(ResourceLocation innerModelId, ResourceLocation skinFallbackTexture) {
            this.innerModelId = innerModelId;
            this.skinFallbackTexture = skinFallbackTexture;
        }

        @Override
        public BakedModel bake(IGeometryBakingContext context,
                               ModelBaker baker,
                               Function<Material, TextureAtlasSprite> spriteGetter,
                               ModelState modelState,
                               ItemOverrides overrides,
                               ResourceLocation modelId) {

            // 如果贴图被解析为 skin 占位贴图（包含 player_skin），返回用户自定义的 skinFallback sprite（默认 white_wool）
            Material fallbackMat = new Material(TextureAtlas.f_118259_, skinFallbackTexture);
            // The path test runs first: a material whose path contains player_skin is redirected
            // even if it would resolve, unless the path also contains white_wool.
            Function<Material, TextureAtlasSprite> texSprite = m -> {
                String path = m.m_119203_().m_135815_();
                if (path.contains("player_skin") && !path.contains("white_wool")) {
                    return spriteGetter.apply(fallbackMat);
                }
                TextureAtlasSprite s = spriteGetter.apply(m);
                // A null sprite from the normal getter also falls back, so an unresolved texture
                // still bakes.
                if (s == null) {
                    return spriteGetter.apply(fallbackMat);
                }
                return s;
            };
            // The wrapper adds nothing of its own: the result is the inner model baked with the
            // given state and the wrapped sprite function.
            return baker.bake(innerModelId, modelState, texSprite);
        }
    }
}
