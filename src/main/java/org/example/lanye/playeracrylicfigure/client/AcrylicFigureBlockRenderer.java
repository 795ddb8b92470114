/*
 * Draws the player acrylic figure block entity. It picks the slim or classic full-figure baked
 * model from the skull owner tag, resolves the skin texture, and has AcrylicFigureRenderer split
 * the model's quads into skin and border lists. Skin quads are written first with the skin
 * texture, then border quads with the fixed border texture. Both use a pose built from the block
 * entity's offset, scale, facing and rotation values. When the skull owner passes the name check,
 * each render call starts a profile lookup whose callback writes a rebuilt owner tag back into the
 * block entity.
 */
package org.example.lanye.playeracrylicfigure.client;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.SkullBlockEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.example.lanye.playeracrylicfigure.PlayerAcrylicFigure;
import org.example.lanye.playeracrylicfigure.block.PlayerAcrylicFigureBlock;
import org.example.lanye.playeracrylicfigure.block.entity.PlayerAcrylicFigureBlockEntity;

@OnlyIn(Dist.CLIENT)
public class AcrylicFigureBlockRenderer implements BlockEntityRenderer<PlayerAcrylicFigureBlockEntity> {

    /**
     * Static, so the missing-model warning is printed once for all figure block entities together,
     * not once per block.
     */
    private static boolean loggedBerOnce = false;

    /**
     * The provider context is not kept; everything needed is fetched from the block entity and
     * from Minecraft at draw time.
     */
    public AcrylicFigureBlockRenderer(BlockEntityRendererProvider.Context c) {
    }

    @Override
    public void m_6922_(PlayerAcrylicFigureBlockEntity be, float pt, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        // This tag decides both the model variant and the skin, and it may be null.
        CompoundTag skullTag = be.getSkullOwnerTagForRender();
        boolean slim = AcrylicFigureRenderer.useSlimFigureModel(skullTag);

        // If the preferred variant is absent or resolves to the m_119409_ model, the other variant
        // is tried, so a slim skin still draws on the classic model rather than not at all.
        ResourceLocation modelLoc = slim ? ClientEvents.FULL_FIGURE_MODEL_SLIM : ClientEvents.FULL_FIGURE_MODEL;
        BakedModel model = Minecraft.m_91087_().m_91304_().getModel(modelLoc);
        if (model == null || model == Minecraft.m_91087_().m_91304_().m_119409_()) {
            modelLoc = slim ? ClientEvents.FULL_FIGURE_MODEL : ClientEvents.FULL_FIGURE_MODEL_SLIM;
            model = Minecraft.m_91087_().m_91304_().getModel(modelLoc);
        }
        // Both variants are unusable, so the method logs once and draws nothing for this call.
        if (model == null || model == Minecraft.m_91087_().m_91304_().m_119409_()) {
            if (!loggedBerOnce) {
                loggedBerOnce = true;
                PlayerAcrylicFigure.LOGGER.warn("[BER] Full figure model missing: {}", modelLoc);
            }
            return;
        }

        boolean defaultSkin = skullTag == null || !skullTag.m_128441_("SkullOwner");
        // When SkullOwner passes this check, its value is read as a name. For a name the Util
        // check accepts, a profile with no id is resolved, and the callback stores the filled
        // profile under a fresh SkullOwner tag through setSkullOwnerFromItem.
        if (skullTag != null && skullTag.m_128425_("SkullOwner", 8)) {
            String name = skullTag.m_128461_("SkullOwner");
            if (!Util.m_288217_(name)) {
                GameProfile profile = new GameProfile(null, name);
                SkullBlockEntity.m_155738_(profile, filled -> {
                    CompoundTag newTag = new CompoundTag();
                    newTag.m_128365_("SkullOwner", NbtUtils.m_129230_(new CompoundTag(), filled));
                    be.setSkullOwnerFromItem(newTag);
                });
            }
        }

        ResourceLocation skin = SkinTextureManager.getTextureFromSkullOwner(skullTag);
        // With an owner present, a result that is the placeholder, one of this mod's player_skin
        // textures or the border texture is replaced with the default skin, so none of those shows
        // as the figure's face. Without an owner the default skin is used directly.
        if (!defaultSkin) {
            ResourceLocation ph = SkinTextureManager.getPlaceholder();
            if (skin.equals(ph) || ("playeracrylicfigure".equals(skin.m_135827_()) && skin.m_135815_().contains("player_skin")))
                skin = DefaultPlayerSkin.m_118626_();
            if (skin.equals(AcrylicFigureRenderer.BORDER_TEXTURE))
                skin = DefaultPlayerSkin.m_118626_();
        } else {
            skin = DefaultPlayerSkin.m_118626_();
        }

        ResourceLocation border = AcrylicFigureRenderer.getBorderTextureForFigure(skin);
        // The border texture is loaded from the classpath before its render type is created;
        // border quads always use BORDER_TEXTURE.
        AcrylicFigureRenderer.ensureTextureLoadedFromClasspath(AcrylicFigureRenderer.BORDER_TEXTURE);
        border = AcrylicFigureRenderer.BORDER_TEXTURE;
        boolean useRemappedUvForBorder = true;

        // Every transform below sits between this call and the matching call at the end of the
        // method, and the two must stay paired.
        pose.m_85836_();
        Direction facing = be.m_58900_().m_61143_(PlayerAcrylicFigureBlock.FACING);
        float scaleX = be.getScaleX();
        float scaleY = be.getScaleY();
        float scaleZ = be.getScaleZ();
        float ox = be.getOffsetX();
        float oy = be.getOffsetY();
        float oz = be.getOffsetZ();
        float rx = be.getRotX();
        float ry = be.getRotY();
        float rz = be.getRotZ();

        // Order matters: the block entity offsets come first. The scale is then bracketed by
        // half-block shifts on X and Z only, and the rotations by half-block shifts on all three
        // axes, so each acts about a point at the block's centre rather than its corner.
        pose.m_252880_(ox, oy, oz);
        pose.m_85837_(0.5, 0, 0.5);
        pose.m_85841_(scaleX, scaleY, scaleZ);
        pose.m_85837_(-0.5, 0, -0.5);
        pose.m_85837_(0.5, 0.5, 0.5);
        // The facing yaw is applied, negated, before the stored X, Y and Z rotations, so the
        // custom rotations are relative to the block's facing.
        pose.m_252781_(Axis.f_252436_.m_252977_(-facing.m_122435_()));
        pose.m_252781_(Axis.f_252529_.m_252977_(rx));
        pose.m_252781_(Axis.f_252436_.m_252977_(ry));
        pose.m_252781_(Axis.f_252403_.m_252977_(rz));
        pose.m_85837_(-0.5, -0.5, -0.5);

        PoseStack.Pose pp = pose.m_85850_();
        RenderType skinRt = RenderType.m_110452_(skin);
        RenderType borderRt = RenderType.m_110452_(border);
        // The partition helper fills both lists from the model; 80 is only the starting capacity.
        List<BakedQuad> skinQuads = new ArrayList<>(80);
        List<BakedQuad> borderQuads = new ArrayList<>(80);
        AcrylicFigureRenderer.getOrCreatePartition(model, skinQuads, borderQuads);

        VertexConsumer skinVc = buffers.m_6299_(skinRt);
        for (BakedQuad quad : skinQuads) {
            AcrylicFigureRenderer.putQuadWithRemappedUV(skinVc, pp, quad, light, overlay, true);
        }
        // With a BufferSource, the skin render type is handed to it after all skin quads are
        // written and before the border consumer is requested, which keeps the skin pass ahead of
        // the border pass.
        if (buffers instanceof MultiBufferSource.BufferSource bs) {
            bs.m_109912_(skinRt);
        }

        VertexConsumer borderVc = buffers.m_6299_(borderRt);
        // Border quads use the same pose, light and overlay, and UV remapping is on for them too.
        for (BakedQuad quad : borderQuads) {
            AcrylicFigureRenderer.putQuadWithRemappedUV(borderVc, pp, quad, light, overlay, useRemappedUvForBorder);
        }

        pose.m_85849_();
    }
}
