/*
 * Client-side mod-bus hooks that set up the figure's models and renderer. Registration adds the
 * classic and slim full-figure models so they are baked as standalone models, and adds the
 * figure_with_skin_slot geometry loader. After baking, the full-figure models are wrapped to
 * retint their quads, block models get a particle wrapper, and one item model is found and wrapped
 * so the item goes to a custom renderer. The block entity renderer is then bound to the figure
 * block entity type.
 */
package org.example.lanye.playeracrylicfigure.client;

import java.util.Map;

import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.example.lanye.playeracrylicfigure.PlayerAcrylicFigure;
import org.example.lanye.playeracrylicfigure.block.ModBlocks;

@Mod.EventBusSubscriber(
        modid = "playeracrylicfigure",
        bus = Mod.EventBusSubscriber.Bus.MOD,
        value = Dist.CLIENT
)
public final class ClientEvents {

    /**
     * The primary and alternate keys tried first when looking for the item model to wrap.
     */
    private static final ResourceLocation ACRYLIC_FIGURE_MODEL =
            new ResourceLocation("playeracrylicfigure", "item/player_acrylic_figure");
    private static final ResourceLocation ACRYLIC_FIGURE_MODEL_ALT =
            new ResourceLocation("playeracrylicfigure", "player_acrylic_figure");

    /** 完整展示模型 */
    public static final ResourceLocation FULL_FIGURE_MODEL =
            new ResourceLocation("playeracrylicfigure", "block/player_acrylic_figure");
    /** 完整展示模型（slim arms），用于瘦手皮肤 */
    public static final ResourceLocation FULL_FIGURE_MODEL_SLIM =
            new ResourceLocation("playeracrylicfigure", "block/player_acrylic_figure_slim");

    @SubscribeEvent
    public static void onRegisterAdditionalModels(ModelEvent.RegisterAdditional event) {
        // Without these registrations, getModel in the block entity renderer and in
        // CustomRendererModelWrapper would not find a baked full figure.
        event.register(FULL_FIGURE_MODEL);
        event.register(FULL_FIGURE_MODEL_SLIM);
    }

    @SubscribeEvent
    public static void onRegisterGeometryLoaders(ModelEvent.RegisterGeometryLoaders event) {
        // Model JSON that names this loader is read by AcrylicFigureGeometryLoader.
        event.register("figure_with_skin_slot", new AcrylicFigureGeometryLoader());
    }

    @SubscribeEvent
    public static void onModifyBakingResult(ModelEvent.ModifyBakingResult event) {
        Map<ResourceLocation, BakedModel> modelRegistry = event.getModels();

        // 完整展示模型：记录边框 sprite，并替换为 FigureTintedBakedModel（tint 1=皮肤面、0=其余）
        BakedModel fullFigure = modelRegistry.get(FULL_FIGURE_MODEL);
        // The border sprite is captured from the classic model before wrapping, so it reads the
        // unwrapped quads; the slim model is only wrapped.
        if (fullFigure != null) {
            AcrylicFigureRenderer.captureBorderSpriteFromModel(fullFigure);
            modelRegistry.put(FULL_FIGURE_MODEL, new FigureTintedBakedModel(fullFigure));
        }

        BakedModel fullFigureSlim = modelRegistry.get(FULL_FIGURE_MODEL_SLIM);
        if (fullFigureSlim != null) {
            modelRegistry.put(FULL_FIGURE_MODEL_SLIM, new FigureTintedBakedModel(fullFigureSlim));
        }

        // 任意 player_acrylic_figure_block 方块模型：包装为 ParticleBorderModelWrapper 以替换粒子贴图
        for (Map.Entry<ResourceLocation, BakedModel> entry : modelRegistry.entrySet()) {
            ResourceLocation key = entry.getKey();
            // Matches keys in this mod's namespace whose path contains
            // player_acrylic_figure_block, so every such model variant is wrapped.
            if (!"playeracrylicfigure".equals(key.m_135827_())) continue;
            if (!key.m_135815_().contains("player_acrylic_figure_block")) continue;
            modelRegistry.put(key, new ParticleBorderModelWrapper(entry.getValue()));
        }

        // Lookup order is item/player_acrylic_figure, then player_acrylic_figure, then a scan of
        // the registry.
        BakedModel existing = modelRegistry.get(ACRYLIC_FIGURE_MODEL);
        ResourceLocation keyUsed = ACRYLIC_FIGURE_MODEL;
        if (existing == null) {
            existing = modelRegistry.get(ACRYLIC_FIGURE_MODEL_ALT);
            keyUsed = ACRYLIC_FIGURE_MODEL_ALT;
        }
        if (existing == null) {
            BakedModel fallbackItem = null;
            ResourceLocation fallbackItemKey = null;
            // An exact path match ends the scan at once. Meanwhile the first item/ path ending in
            // /player_acrylic_figure is kept as a fallback, for example
            // item/foo/player_acrylic_figure. Ties follow the map's iteration order.
            for (Map.Entry<ResourceLocation, BakedModel> entry : modelRegistry.entrySet()) {
                ResourceLocation key = entry.getKey();
                if (!"playeracrylicfigure".equals(key.m_135827_())) continue;
                String path = key.m_135815_();
                if ("item/player_acrylic_figure".equals(path) || "player_acrylic_figure".equals(path)) {
                    existing = entry.getValue();
                    keyUsed = key;
                    break;
                }
                if (path.endsWith("/player_acrylic_figure") && fallbackItem == null && path.startsWith("item/")) {
                    fallbackItem = entry.getValue();
                    fallbackItemKey = key;
                }
            }
            if (existing == null && fallbackItem != null) {
                existing = fallbackItem;
                keyUsed = fallbackItemKey;
            }
            // 仅当上面未找到任何 item 模型时，再尝试任意以 /player_acrylic_figure 结尾的模型
            if (existing == null) {
                // Last resort: any path in this namespace ending in /player_acrylic_figure,
                // whatever its prefix.
                for (Map.Entry<ResourceLocation, BakedModel> entry : modelRegistry.entrySet()) {
                    ResourceLocation key = entry.getKey();
                    if (!"playeracrylicfigure".equals(key.m_135827_())) continue;
                    String path = key.m_135815_();
                    if (path.endsWith("/player_acrylic_figure")) {
                        existing = entry.getValue();
                        keyUsed = key;
                        break;
                    }
                }
            }
        }
        // Only one key is wrapped; when none is found, the item keeps its normal model and a
        // warning is logged.
        if (existing != null) {
            modelRegistry.put(keyUsed, new CustomRendererModelWrapper(existing));
        } else {
            PlayerAcrylicFigure.LOGGER.warn("[BEWLR] Item model not found in baking result for keys {}, {} and no matching key in registry. Item custom renderer (skin quad) will not be used.", ACRYLIC_FIGURE_MODEL, ACRYLIC_FIGURE_MODEL_ALT);
        }
    }

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Each renderer instance is built through the constructor that takes the provider context.
        event.registerBlockEntityRenderer(
                ModBlocks.ACRYLIC_FIGURE_ENTITY_TYPE.get(),
                AcrylicFigureBlockRenderer::new
        );
    }
}
