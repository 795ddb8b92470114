/*
 * Draws the player acrylic figure when it appears as an item, by splitting a baked figure model
 * into skin quads and border quads and drawing each set with its own texture. The item render
 * entry point picks a wide or slim model from the stack's SkullOwner data, falling back to the
 * other variant and then to the plain item model. It then resolves a skin texture and a border
 * texture and hands the model to renderModelQuads. Texture loading tries the texture manager, the
 * classpath and development build folders in turn. Several static caches (border texture, captured
 * border sprite, last quad partition) are shared across every render call.
 */
package org.example.lanye.playeracrylicfigure.client;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.io.InputStream;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.ItemTransform;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.SkullBlockEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.model.IQuadTransformer;
import net.minecraftforge.client.model.data.ModelData;
import net.minecraftforge.fml.loading.FMLPaths;

import org.example.lanye.playeracrylicfigure.PlayerAcrylicFigure;
import org.example.lanye.playeracrylicfigure.item.PlayerAcrylicFigureItem;
import org.joml.Vector3f;

/**
 * 仅用于物品形态（手持或 GUI 中玩家亚克力牌）。
 * 按物品 NBT 选择 wide/slim 全量模型；皮肤与边框分别用各自贴图绘制。
 */
@OnlyIn(Dist.CLIENT)
public class AcrylicFigureRenderer extends BlockEntityWithoutLevelRenderer {

    /**
     * Built eagerly during class initialisation, so the Minecraft instance and its render
     * dispatchers must already exist when this class is first touched; a failed reflective lookup
     * in the constructor surfaces as a class initialisation error.
     */
    public static final AcrylicFigureRenderer INSTANCE = new AcrylicFigureRenderer();

    /** 边框纹理。 */
    public static final ResourceLocation BORDER_TEXTURE = new ResourceLocation("playeracrylicfigure", "textures/block/border");
    /** 边框贴图加载失败时的回退，保证边框不缺失。 */
    private static final ResourceLocation BORDER_FALLBACK = new ResourceLocation("minecraft", "textures/block/obsidian");
    /** 已解析的边框纹理缓存，null 表示未检测过；后续再请求直接返回。 */
    private static ResourceLocation cachedEffectiveBorder;
    /** 全量模型未加载时只打一次警告，避免刷屏。 */
    private static boolean warnedFullModelMissing;
    /** 从烘焙模型中捕获的边框 sprite（用于按 sprite 区分边框/皮肤）。 */
    private static volatile TextureAtlasSprite capturedBorderSprite;
    /** 按模型缓存的皮肤/边框分区，避免每帧重新 getQuads。 */
    private static BakedModel cachedPartitionModel;
    /**
     * Single-entry cache keyed by cachedPartitionModel identity; a non-null skin list marks it as
     * filled, and both lists are always reassigned together.
     */
    private static java.util.List<BakedQuad> cachedSkinList;
    private static java.util.List<BakedQuad> cachedBorderList;

    /** 从 classpath（或开发环境 build 目录）加载纹理并注册到纹理管理器。 */
    public static boolean ensureTextureLoadedFromClasspath(ResourceLocation loc) {
        // Example: playeracrylicfigure:textures/block/border becomes
        // /assets/playeracrylicfigure/textures/block/border.png; the leading-slash form suits
        // Class.getResourceAsStream, the other suits a ClassLoader.
        String pathWithLead = "/assets/" + loc.m_135827_() + "/" + loc.m_135815_() + ".png";
        String pathNoLead = "assets/" + loc.m_135827_() + "/" + loc.m_135815_() + ".png";
        InputStream in = AcrylicFigureRenderer.class.getResourceAsStream(pathWithLead);
        // Each later lookup runs only while every earlier one has left in null, so the first
        // source that yields a stream wins.
        if (in == null && Thread.currentThread().getContextClassLoader() != null) {
            in = Thread.currentThread().getContextClassLoader().getResourceAsStream(pathWithLead);
        }
        if (in == null && Thread.currentThread().getContextClassLoader() != null) {
            in = Thread.currentThread().getContextClassLoader().getResourceAsStream(pathNoLead);
        }
        if (in == null) {
            try {
                Path gameDir = FMLPaths.GAMEDIR.get();
                // Looks for a build/resources/main folder beside the game directory, the layout
                // when the game runs from a project subfolder.
                Path resMain = gameDir.resolve("..").resolve("build").resolve("resources").resolve("main").normalize();
                Path file = resMain.resolve("assets").resolve(loc.m_135827_()).resolve(loc.m_135815_().replace("/", java.io.File.separator) + ".png");
                if (Files.isRegularFile(file)) {
                    in = Files.newInputStream(file);
                }
            } catch (Exception e) { /* ignore */ }
        }
        if (in == null) {
            try {
                URL codeSource = AcrylicFigureRenderer.class.getProtectionDomain().getCodeSource().getLocation();
                if ("file".equals(codeSource.getProtocol())) {
                    Path classRoot = Path.of(codeSource.toURI());
                    // 最多向上查找 5 层目录
                    int i = 0;
                    // Checks the code-source directory and up to four of its parents, five in all;
                    // e.g. from build/classes/java/main the fourth step reaches build, which holds
                    // resources/main.
                    for (Path buildDir = classRoot; i < 5 && buildDir != null; buildDir = buildDir.getParent(), i++) {
                        if (Files.isDirectory(buildDir.resolve("resources").resolve("main"))) {
                            Path file = buildDir.resolve("resources").resolve("main").resolve("assets").resolve(loc.m_135827_()).resolve(loc.m_135815_().replace("/", java.io.File.separator) + ".png");
                            if (Files.isRegularFile(file)) {
                                in = Files.newInputStream(file);
                                // Stops at the first matching file so only one stream is opened.
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) { /* ignore */ }
        }
        // Any failure while decoding or registering, including an in that is still null, ends in
        // the catch and yields false; the stream is closed either way.
        try (InputStream stream = in) {
            NativeImage img = NativeImage.m_85058_(stream);
            DynamicTexture tex = new DynamicTexture(img);
            // Registers a new DynamicTexture under loc on every successful call; nothing in this
            // method caches the result, so callers that run each frame decode the PNG each time.
            Minecraft.m_91087_().m_91097_().m_118495_(loc, tex);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** 确保纹理已注册：本 mod 的静态方块贴图先从 classpath 加载，其余先走纹理管理器，失败再回退 classpath。 */
    public static boolean ensureTextureLoaded(ResourceLocation loc) {
        // Textures from other namespaces go to the texture manager first and fall back to the
        // classpath only if that call throws.
        if (!"playeracrylicfigure".equals(loc.m_135827_())) {
            try {
                Minecraft.m_91087_().m_91097_().m_118506_(loc);
                return true;
            } catch (Exception e) {
                return ensureTextureLoadedFromClasspath(loc);
            }
        }
        String path = loc.m_135815_();
        // Only these two exact paths count as static block textures; any other path in this mod's
        // namespace uses the manager-first branch below.
        boolean isStaticBlockTexture = "textures/block/border".equals(path) || "textures/block/player_skin".equals(path);
        if (isStaticBlockTexture) {
            // For the static textures the classpath copy is registered first, then the manager is
            // queried so a throw there still reports failure.
            if (ensureTextureLoadedFromClasspath(loc)) {
                try {
                    Minecraft.m_91087_().m_91097_().m_118506_(loc);
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }
            return false;
        }
        try {
            Minecraft.m_91087_().m_91097_().m_118506_(loc);
            return true;
        } catch (Exception e) {
            return ensureTextureLoadedFromClasspath(loc);
        }
    }

    /** 返回已加载的边框纹理：优先 {@link #BORDER_TEXTURE}，失败时缓存回退到 obsidian 避免重复请求。 */
    public static ResourceLocation getEffectiveBorderTexture() {
        // Once set, the result is reused until getBorderTextureForFigure clears it; the fallback
        // is cached too, so a missing border image is not retried on each call.
        if (cachedEffectiveBorder != null) {
            return cachedEffectiveBorder;
        }
        if (ensureTextureLoadedFromClasspath(BORDER_TEXTURE)) {
            cachedEffectiveBorder = BORDER_TEXTURE;
            return BORDER_TEXTURE;
        }
        // ensureTextureLoaded retries the classpath for BORDER_TEXTURE, because its path is one of
        // the static block textures, and then queries the manager.
        if (ensureTextureLoaded(BORDER_TEXTURE)) {
            cachedEffectiveBorder = BORDER_TEXTURE;
            return BORDER_TEXTURE;
        }
        try {
            Minecraft.m_91087_().m_91097_().m_118506_(BORDER_FALLBACK);
        } catch (Exception ignored) {}
        // Obsidian is cached even if fetching it threw, so callers always receive a non-null
        // location.
        cachedEffectiveBorder = BORDER_FALLBACK;
        return BORDER_FALLBACK;
    }

    /** 若皮肤纹理与当前边框相同，则清除缓存并重新解析边框纹理。 */
    public static ResourceLocation getBorderTextureForFigure(ResourceLocation skinTexture) {
        ResourceLocation border = getEffectiveBorderTexture();
        // Example: if the border had fallen back to obsidian and the skin is also obsidian, the
        // cache is dropped and BORDER_TEXTURE is tried again before settling on the fallback.
        if (border.equals(skinTexture)) {
            cachedEffectiveBorder = null;
            if (!ensureTextureLoadedFromClasspath(BORDER_TEXTURE) && !ensureTextureLoaded(BORDER_TEXTURE)) {
                try {
                    Minecraft.m_91087_().m_91097_().m_118506_(BORDER_FALLBACK);
                } catch (Exception ignored) {}
                cachedEffectiveBorder = BORDER_FALLBACK;
                return BORDER_FALLBACK;
            }
            cachedEffectiveBorder = BORDER_TEXTURE;
            return BORDER_TEXTURE;
        }
        return border;
    }

    /** 通过反射读取 SpriteContents 中的 ResourceLocation 作为 sprite 标识符（用于按 sprite 区分边框/皮肤）。 */
    private static String getSpriteIdentifier(TextureAtlasSprite sprite) {
        try {
            // Returns an empty string whenever no ResourceLocation can be found, and callers treat
            // that as matching none of the border, wool or skin names.
            Object contents = sprite.m_245424_();
            if (contents == null) return "";
            // First pass covers public zero-argument methods returning ResourceLocation or Object;
            // the first one whose result is a ResourceLocation wins, and getMethods does not
            // guarantee any order.
            for (java.lang.reflect.Method m : contents.getClass().getMethods()) {
                if (m.getParameterCount() == 0) {
                    Class<?> ret = m.getReturnType();
                    if (ret == ResourceLocation.class || ret == Object.class) {
                        try {
                            Object result = m.invoke(contents);
                            if (result instanceof ResourceLocation loc) {
                                return loc.m_135827_() + ":" + loc.m_135815_();
                            }
                        } catch (Exception ignored) {}
                    }
                }
            }
            // Second pass tries every declared zero-argument method of any return type, forcing
            // access; a method that throws or is denied is skipped.
            for (java.lang.reflect.Method m : contents.getClass().getDeclaredMethods()) {
                if (m.getParameterCount() == 0) {
                    try {
                        m.setAccessible(true);
                        Object result = m.invoke(contents);
                        if (result instanceof ResourceLocation loc) {
                            return loc.m_135827_() + ":" + loc.m_135815_();
                        }
                    } catch (Exception ignored) {}
                }
            }
        } catch (Throwable t) {
            // Logged at debug level only, so identification failures stay quiet in normal logs.
            PlayerAcrylicFigure.LOGGER.debug("[AcrylicFigure] getSpriteIdentifier failed: {}", t.getMessage());
        }
        return "";
    }

    /** 从烘焙后的全量模型中捕获边框 sprite，供 isSkinQuadBySprite 使用。 */
    public static void captureBorderSpriteFromModel(BakedModel rawFullFigureModel) {
        if (rawFullFigureModel == null) return;
        // LinkedHashSet keeps first-encounter order, which decides the choice in the later loops.
        java.util.Set<TextureAtlasSprite> distinct = new java.util.LinkedHashSet<>();
        TextureAtlasSprite firstSeen = null;
        net.minecraft.util.RandomSource r = net.minecraft.util.RandomSource.m_216335_(0L);
        // Reads unculled quads and the NORTH and SOUTH faces only, with a fixed seed so the same
        // model always yields the same quads.
        for (Direction dir : new Direction[] { null, Direction.NORTH, Direction.SOUTH }) {
            for (BakedQuad quad : rawFullFigureModel.getQuads(null, dir, r, ModelData.EMPTY, null)) {
                TextureAtlasSprite s = quad.m_173410_();
                if (firstSeen == null) firstSeen = s;
                distinct.add(s);
            }
        }
        for (TextureAtlasSprite sprite : distinct) {
            String id = getSpriteIdentifier(sprite);
            // Highest priority: any sprite whose identifier contains border becomes the border.
            if (id.contains("border")) {
                capturedBorderSprite = sprite;
                return;
            }
        }
        // 按 sprite ID 查找 wool 或 player skin，选另一個作为边框
        for (TextureAtlasSprite sprite : distinct) {
            String id = getSpriteIdentifier(sprite);
            // If a wool or skin sprite is found, the first other distinct sprite becomes the
            // border; when that is the only sprite, the method returns without changing
            // capturedBorderSprite.
            if (id.contains("white_wool") || id.contains("player_skin")) {
                for (TextureAtlasSprite other : distinct) {
                    if (other != sprite) {
                        capturedBorderSprite = other;
                        return;
                    }
                }
                return;
            }
        }
        // 仍未找到时，取第一个 sprite 作为边框
        if (firstSeen != null) {
            capturedBorderSprite = firstSeen;
        } else if (!distinct.isEmpty()) {
            capturedBorderSprite = distinct.iterator().next();
        }
    }

    /** 已捕获边框 sprite 时，非边框 sprite 即为皮肤；否则按 sprite 名称判断。 */
    public static boolean isSkinQuadBySprite(TextureAtlasSprite sprite) {
        if (capturedBorderSprite != null) {
            // Compares by identity, so every sprite other than the captured one, including
            // unrelated ones, is treated as skin.
            return sprite != capturedBorderSprite;
        }
        return isSkinQuad(sprite);
    }

    /** 返回已捕获的边框 sprite。 */
    public static TextureAtlasSprite getCapturedBorderSprite() {
        return capturedBorderSprite;
    }

    /** 皮肤 quad 判定：优先用 tintIndex（1=皮肤，0=边框）；其他按 Sprite 名称区分 white_wool/player_skin 与 border。 */
    public static boolean isSkinQuad(BakedQuad quad) {
        // Any other tint index, such as -1, falls through to the name test on the quad's sprite.
        if (quad.m_111305_() == 1) return true;   // 皮肤
        if (quad.m_111305_() == 0) return false;  // 边框
        return isSkinQuad(quad.m_173410_());
    }

    /**
     * Decides by sprite identifier, with border taking precedence: an id containing border is
     * never skin even if it also names wool, and an empty or unrelated id is border.
     */
    public static boolean isSkinQuad(TextureAtlasSprite sprite) {
        String id = getSpriteIdentifier(sprite);
        if (id.contains("border")) return false;
        return id.contains("white_wool") || id.contains("player_skin");
    }

    /**
     * Fills outSkin and outBorder for model. On a cache hit it only appends, so callers must pass
     * empty lists; on a miss it clears them, walks all seven directions with a fixed seed,
     * classifies each quad through isSkinQuad and stores copies. Copies keep later edits to the
     * caller's lists out of the cache. Passing a different model instance, e.g. switching between
     * wide and slim, replaces the single cached entry.
     */
    static void getOrCreatePartition(BakedModel model, java.util.List<BakedQuad> outSkin, java.util.List<BakedQuad> outBorder) {
        if (model == cachedPartitionModel && cachedSkinList != null) {
            outSkin.addAll(cachedSkinList);
            outBorder.addAll(cachedBorderList);
            return;
        }
        outSkin.clear();
        outBorder.clear();
        net.minecraft.util.RandomSource random = net.minecraft.util.RandomSource.m_216335_(42L);
        for (Direction direction : PARTITION_DIRS) {
            java.util.List<BakedQuad> quads = model.getQuads(null, direction, random, ModelData.EMPTY, null);
            for (BakedQuad quad : quads) {
                if (isSkinQuad(quad)) {
                    outSkin.add(quad);
                } else {
                    outBorder.add(quad);
                }
            }
        }
        cachedPartitionModel = model;
        cachedSkinList = new java.util.ArrayList<>(outSkin);
        cachedBorderList = new java.util.ArrayList<>(outBorder);
    }

    /**
     * 写出 quad 的 4 个顶点；forSkin 为 true 时将 atlas UV 还原为 sprite 内的 0~1 UV。
     */
    public static void putQuadWithRemappedUV(VertexConsumer out, PoseStack.Pose last, BakedQuad quad, int packedLight, int packedOverlay, boolean forSkin) {
        // Packed vertex data: four vertices, each IQuadTransformer.STRIDE ints long, with floats
        // stored as raw int bits at the POSITION and UV0 offsets.
        int[] raw = quad.m_111303_();
        int stride = IQuadTransformer.STRIDE;
        TextureAtlasSprite sprite = quad.m_173410_();
        float u0 = sprite.m_118409_();
        float u1 = sprite.m_118410_();
        float v0 = sprite.m_118411_();
        float v1 = sprite.m_118412_();
        float uRange = u1 - u0;
        float vRange = v1 - v0;
        // A zero or negative span would divide by zero; with the span forced to 1 the remap
        // becomes a plain shift by u0 or v0.
        if (uRange <= 0) uRange = 1f;
        if (vRange <= 0) vRange = 1f;

        Direction face = quad.m_111306_();
        // Normals come from the quad's face direction; a quad without one gets an upward normal
        // (0, 1, 0).
        float nx = face != null ? face.m_122436_().m_123341_() : 0f;
        float ny = face != null ? face.m_122436_().m_123342_() : 1f;
        float nz = face != null ? face.m_122436_().m_123343_() : 0f;

        for (int i = 0; i < 4; i++) {
            int off = i * stride;
            float x = Float.intBitsToFloat(raw[off + IQuadTransformer.POSITION]);
            float y = Float.intBitsToFloat(raw[off + IQuadTransformer.POSITION + 1]);
            float z = Float.intBitsToFloat(raw[off + IQuadTransformer.POSITION + 2]);
            float iu = Float.intBitsToFloat(raw[off + IQuadTransformer.UV0]);
            float iv = Float.intBitsToFloat(raw[off + IQuadTransformer.UV0 + 1]);
            float u;
            float v;
            if (forSkin) {
                // iu/iv 为 atlas UV，还原为 sprite 内的 0~1 后写入顶点
                u = (iu - u0) / uRange;
                v = (iv - v0) / vRange;
            } else {
                // 保留原 atlas UV
                u = iu;
                v = iv;
            }
            // Position goes through the pose matrix and the normal through its normal matrix; the
            // color is fixed opaque white, so any tint comes only from the texture.
            out.m_252986_(last.m_252922_(), x, y, z)
                    .m_6122_(255, 255, 255, 255)
                    .m_7421_(u, v)
                    .m_86008_(packedOverlay)
                    .m_85969_(packedLight)
                    .m_252939_(last.m_252943_(), nx, ny, nz)
                    .m_5752_();
        }
    }

    /** 私有构造函数，使用反射获取 EntityModelSet */
    private AcrylicFigureRenderer() {
        // Both super arguments come from the same Minecraft instance; the constructor runs once,
        // from the INSTANCE initializer.
        super(Minecraft.m_91087_().m_167982_(), getEntityModelSetViaReflection(Minecraft.m_91087_().m_167982_()));
    }

    /** 通过反射从 BlockEntityRenderDispatcher（或 EntityRenderDispatcher）获取 EntityModelSet */
    private static EntityModelSet getEntityModelSetViaReflection(BlockEntityRenderDispatcher dispatcher) {
        // 先在 BlockEntityRenderDispatcher 中找 EntityModelSet 字段
        EntityModelSet fromBlock = getEntityModelSetFromClass(BlockEntityRenderDispatcher.class, dispatcher);
        // The EntityRenderDispatcher is tried only when no usable field is found on the block
        // entity dispatcher.
        if (fromBlock != null) return fromBlock;
        // 再尝试 EntityRenderDispatcher
        EntityRenderDispatcher entityDispatcher = Minecraft.m_91087_().m_91290_();
        if (entityDispatcher != null) {
            EntityModelSet fromEntity = getEntityModelSetFromClass(EntityRenderDispatcher.class, entityDispatcher);
            if (fromEntity != null) return fromEntity;
        }
        // Reached only if neither dispatcher yields a non-null EntityModelSet; because the
        // constructor calls this, the exception aborts class initialisation.
        throw new IllegalStateException("EntityModelSet not found (BlockEntityRenderDispatcher and EntityRenderDispatcher reflection failed)");
    }

    /** 在 clazz 中查找第一个类型为 EntityModelSet 的字段并读取 instance 的值 */
    private static EntityModelSet getEntityModelSetFromClass(Class<?> clazz, Object instance) {
        // Scans fields declared on clazz itself, not its superclasses, and returns the first one
        // holding a non-null EntityModelSet.
        for (Field f : clazz.getDeclaredFields()) {
            if (EntityModelSet.class.isAssignableFrom(f.getType())) {
                try {
                    MethodHandles.Lookup lookup = MethodHandles.privateLookupIn(clazz, MethodHandles.lookup());
                    // A field whose value is null fails the instanceof test and the loop moves on
                    // without trying the legacy path, which runs only when the handle lookup or
                    // call throws.
                    Object v = lookup.unreflectGetter(f).invoke(instance);
                    if (v instanceof EntityModelSet set) return set;
                } catch (Throwable ignored) {
                    try {
                        EntityModelSet set = getEntityModelSetViaLegacyReflection(f, instance);
                        if (set != null) return set;
                    } catch (Throwable ignored2) { }
                }
            }
        }
        return null;
    }

    /** 回退方式：直接设置字段可访问后读取 */
    private static EntityModelSet getEntityModelSetViaLegacyReflection(Field f, Object instance) throws IllegalAccessException {
        // Uses setAccessible, which can throw if the module system refuses access; the caller
        // swallows that.
        f.setAccessible(true);
        Object v = f.get(instance);
        return v instanceof EntityModelSet set ? set : null;
    }

    /** 判断是否使用 slim 模型：优先 Slim 标记，其次按 SkullOwner 的 Id 或资料判断。 */
    public static boolean useSlimFigureModel(CompoundTag skullTag) {
        // NBT type 1 is a byte tag, as boolean flags are stored; an explicit Slim true wins, but
        // Slim false does not force the wide model, because the SkullOwner checks still run.
        if (skullTag != null && skullTag.m_128425_("Slim", 1) && skullTag.m_128471_("Slim")) return true;
        if (skullTag != null && skullTag.m_128425_("SkullOwner", 10)) {
            CompoundTag skullOwner = skullTag.m_128469_("SkullOwner");
            // With an Id, the answer comes from the default skin model for that UUID, not from the
            // profile's real skin.
            if (skullOwner.m_128403_("Id")) {
                java.util.UUID id = skullOwner.m_128342_("Id");
                return "slim".equals(net.minecraft.client.resources.DefaultPlayerSkin.m_118629_(id));
            }
            // A compound without Id is left to SkinTextureManager to decide; a string SkullOwner
            // (type 8) skips this branch and yields wide.
            return SkinTextureManager.isSlimFromSkullOwnerCompound(skullOwner);
        }
        return false;
    }

    /**
     * Item render entry point: selects the figure model, settles the skin and border textures,
     * then draws with renderModelQuads inside a pushed pose. No ItemTransform is applied here, so
     * display placement comes from elsewhere.
     */
    public void m_108829_(ItemStack stack, ItemDisplayContext transform, PoseStack poseStack,
                          MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        Minecraft mc = Minecraft.m_91087_();

        // 物品变体模型作为回退：仅当全量模型加载失败时用于渲染，避免整个界面顶点为 0
        BakedModel itemModel = mc.m_91291_().m_174264_(stack, null, null, 0);

        // 根据 SkullOwner 选择 wide/slim 全量模型，失败时尝试另一种；均未加载时用 itemModel 兜底
        CompoundTag skullTag = PlayerAcrylicFigureItem.getSkullOwnerTagForRender(stack);
        boolean useSlim = useSlimFigureModel(skullTag);
        ResourceLocation preferredId = useSlim ? ClientEvents.FULL_FIGURE_MODEL_SLIM : ClientEvents.FULL_FIGURE_MODEL;
        ResourceLocation fallbackId = useSlim ? ClientEvents.FULL_FIGURE_MODEL : ClientEvents.FULL_FIGURE_MODEL_SLIM;
        BakedModel fullModel = mc.m_91304_().getModel(preferredId);
        // A missing lookup or the model-manager sentinel from m_119409_ counts as not loaded, so
        // the other variant is tried.
        boolean useFullModel = fullModel != null && fullModel != mc.m_91304_().m_119409_();
        if (!useFullModel) {
            fullModel = mc.m_91304_().getModel(fallbackId);
            useFullModel = fullModel != null && fullModel != mc.m_91304_().m_119409_();
        }
        if (!useFullModel) {
            fullModel = itemModel;
            if (!warnedFullModelMissing) {
                warnedFullModelMissing = true;
                // The warning flag is static, so this prints once per session whatever stack
                // triggers it.
                PlayerAcrylicFigure.LOGGER.warn("[BEWLR] Full figure model not loaded ({}), using item model. Skin quads will be 0. Fix: run clean build so block/player_acrylic_figure.json with textures #0=obsidian, #1=white_wool is in build.", preferredId);
            }
        }

        // SkullOwner 为字符串名字时，补全 GameProfile 并写回物品 NBT
        if (skullTag != null && skullTag.m_128425_("SkullOwner", 8)) {
            // A name-only owner starts a profile lookup; when the callback runs it replaces the
            // string with a full profile compound in the stack's NBT, so later frames take the
            // compound branches for slim detection and skin lookup.
            String name = skullTag.m_128461_("SkullOwner");
            if (!net.minecraft.Util.m_288217_(name)) {
                GameProfile profile = new GameProfile(null, name);
                SkullBlockEntity.m_155738_(profile, (filled) ->
                        stack.m_41784_().m_128365_(
                                "SkullOwner",
                                net.minecraft.nbt.NbtUtils.m_129230_(new CompoundTag(), filled)
                        )
                );
            }
        }

        ResourceLocation skinTexture = SkinTextureManager.getTextureFromSkullOwner(skullTag);
        // Uses a key test regardless of tag type, so a string SkullOwner still counts as bound.
        boolean unbound = skullTag == null || !skullTag.m_128441_("SkullOwner");
        if (unbound) {
            // 未绑定（无 SkullOwner）：使用默认皮肤
            skinTexture = net.minecraft.client.resources.DefaultPlayerSkin.m_118626_();
        } else {
            ResourceLocation placeholderLoc = SkinTextureManager.getPlaceholder();
            // A bound owner whose texture is still the placeholder, or any of this mod's
            // player_skin images, is drawn with the default skin instead.
            if (skinTexture.equals(placeholderLoc) || ("playeracrylicfigure".equals(skinTexture.m_135827_()) && skinTexture.m_135815_().contains("player_skin"))) {
                // 已绑定但纹理仍为占位图：改用默认皮肤
                skinTexture = net.minecraft.client.resources.DefaultPlayerSkin.m_118626_();
            }
            // Keeps the skin from sharing the border's texture, which would put both quad sets in
            // one render type.
            if (skinTexture.equals(BORDER_TEXTURE)) {
                skinTexture = net.minecraft.client.resources.DefaultPlayerSkin.m_118626_();
            }
        }

        // 边框贴图：保证 BORDER_TEXTURE 已调 ensureTextureLoadedFromClasspath 再取有效边框，与 getBorderTextureForFigure 一致
        ensureTextureLoadedFromClasspath(BORDER_TEXTURE);
        ResourceLocation borderTexture = getBorderTextureForFigure(skinTexture);
        // Chosen per stack and passed on to pick a translucent or non-translucent skin render
        // type.
        boolean skinTranslucent = SkinTextureManager.getUseTranslucentForSkin(skullTag);

        // Push and pop keep any pose changes inside this render from leaking to the caller.
        poseStack.m_85836_();
        // 此处不应用 ItemTransform
        // 按 quad 拆分：皮肤与边框分别用各自贴图绘制
        renderModelQuads(fullModel, poseStack, bufferSource, packedLight, packedOverlay,
                borderTexture, skinTexture, skinTranslucent, useFullModel);
        poseStack.m_85849_();
    }

    /**
     * Assigned during class initialisation after INSTANCE is built, so it is still null while the
     * constructor runs; only render-time code may read it.
     */
    private static final Direction[] PARTITION_DIRS = { null, Direction.NORTH, Direction.SOUTH, Direction.EAST, Direction.WEST, Direction.UP, Direction.DOWN };

    /**
     * 将模型 quad 拆分为皮肤与边框，分别用皮肤贴图与边框贴图绘制。
     */
    private static void renderModelQuads(BakedModel model, PoseStack poseStack,
                                         MultiBufferSource bufferSource,
                                         int packedLight, int packedOverlay,
                                         ResourceLocation borderTexture, ResourceLocation skinTexture,
                                         boolean skinTranslucent,
                                         boolean fullModelUsed) {
        // 边框与皮肤不得使用同一贴图，否则两 RenderType 绘制同一多边形导致 Z-fighting，边框会显示皮肤
        if (borderTexture.equals(skinTexture)) {
            // Re-resolves when the skin equals the border, though the border is replaced by
            // BORDER_TEXTURE just below in every case.
            borderTexture = getBorderTextureForFigure(skinTexture);
        }
        // 边框固定用 BORDER_TEXTURE
        ensureTextureLoadedFromClasspath(BORDER_TEXTURE);
        borderTexture = BORDER_TEXTURE;

        PoseStack.Pose pose = poseStack.m_85850_();
        // Skin and border each get their own render type so the two textures are bound separately;
        // a translucent skin takes the translucent type.
        RenderType skinType = skinTranslucent ? RenderType.m_110473_(skinTexture) : RenderType.m_110452_(skinTexture);
        RenderType borderType = RenderType.m_110452_(borderTexture);

        // Lists start empty, as getOrCreatePartition requires on its cache-hit path.
        java.util.List<BakedQuad> skinList = new java.util.ArrayList<>(80);
        java.util.List<BakedQuad> borderList = new java.util.ArrayList<>(80);
        getOrCreatePartition(model, skinList, borderList);
        int skinQuads = skinList.size();
        int borderQuads = borderList.size();

        VertexConsumer skinBuffer = bufferSource.m_6299_(skinType);
        for (BakedQuad quad : skinList) {
            // Skin quads are remapped to 0..1 of the skin image, which is bound as a standalone
            // texture rather than the atlas.
            putQuadWithRemappedUV(skinBuffer, pose, quad, packedLight, packedOverlay, true);
        }
        if (bufferSource instanceof MultiBufferSource.BufferSource bufSrc) {
            // With an immediate buffer source the skin batch is flushed at once, so skin is drawn
            // before border quads are written; the border batch is left for the caller's flush.
            bufSrc.m_109912_(skinType);
        }

        VertexConsumer borderBuffer = bufferSource.m_6299_(borderType);
        for (BakedQuad quad : borderList) {
            // Border quads are also remapped with forSkin true, so BORDER_TEXTURE is sampled as
            // one whole image.
            putQuadWithRemappedUV(borderBuffer, pose, quad, packedLight, packedOverlay, true);
        }

        // Fires once, when quads exist but none were classed as skin, e.g. with the item-model
        // fallback whose sprites match no skin name.
        if (skinQuads == 0 && borderQuads > 0 && !warnedNoSkinQuads) {
            warnedNoSkinQuads = true;
            PlayerAcrylicFigure.LOGGER.warn("[BEWLR] No skin quads recognized (borderQuads={}, fullModelUsed={}). skinTexture for skin buffer was: {}. Check model texture #1 is white_wool/player_skin and isSkinQuad(sprite).",
                    borderQuads, fullModelUsed, skinTexture);
        }
    }

    /** 皮肤无 quad 时只打一次警告，避免刷屏。 */
    private static boolean warnedNoSkinQuads;

    /**
     * Applies a model-file display transform in pixel units; the identity transform f_111754_
     * returns early so the pose is untouched. Both branches first scale by 1/16; the GUI branch
     * scales back by 16 for a net scale of 1, so a translation of 8 px moves 0.5 units, and it
     * rotates and scales about the block centre (0.5, 0.5, 0.5). In the other branch the 1/16
     * scale remains, so 8 px becomes 0.5 * 0.0625 = 0.03125 units, and rotation and scale act
     * about the origin.
     */
    private static void applyItemTransform(PoseStack stack, ItemTransform transform, ItemDisplayContext context) {
        if (transform == ItemTransform.f_111754_) {
            return;
        }

        // 模型文件值为像素，需转换为世界单位 (0.0625 = 1/16)
        stack.m_85841_(0.0625f, 0.0625f, 0.0625f);

        Vector3f rotation = transform.f_111755_;
        Vector3f translation = transform.f_111756_;
        Vector3f scale = transform.f_111757_;

        if (context == ItemDisplayContext.GUI) {
            // GUI 专用：扩大 16 倍，抵消上面的 1/16 缩放
            stack.m_85841_(16.0f, 16.0f, 16.0f);
            // 将模型中心移到原点便于缩放与旋转
            stack.m_252880_(0.5f, 0.5f, 0.5f);
            // 平移（在旋转之前）
            stack.m_252880_(translation.x() / 16.0f, translation.y() / 16.0f, translation.z() / 16.0f);
            // 旋转（按 Z→Y→X）
            stack.m_252781_(Axis.f_252403_.m_252977_(rotation.z()));
            // The three rotations are applied in this order after translation; swapping them
            // changes the final orientation whenever more than one angle is non-zero.
            stack.m_252781_(Axis.f_252436_.m_252977_(rotation.y()));
            stack.m_252781_(Axis.f_252529_.m_252977_(rotation.x()));
            // 缩放
            stack.m_85841_(scale.x(), scale.y(), scale.z());
            // Undoes the centring shift, leaving the model's corner at the origin again.
            stack.m_252880_(-0.5f, -0.5f, -0.5f);
        } else {
            // 手持/其他上下文：先平移再旋转再缩放
            stack.m_252880_(translation.x() / 16.0f, translation.y() / 16.0f, translation.z() / 16.0f);
            stack.m_252781_(Axis.f_252403_.m_252977_(rotation.z()));
            stack.m_252781_(Axis.f_252436_.m_252977_(rotation.y()));
            stack.m_252781_(Axis.f_252529_.m_252977_(rotation.x()));
            // Scale comes last, so it does not stretch the translation applied before it.
            stack.m_85841_(scale.x(), scale.y(), scale.z());
        }
    }
}
