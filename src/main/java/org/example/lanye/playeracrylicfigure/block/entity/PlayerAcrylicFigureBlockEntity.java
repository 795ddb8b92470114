/*
 * Stores the identity a player figure block shows and nine transform values: scale, offset and
 * rotation on each of three axes, all passed through FigureScaleLevels clamps. The owner is held
 * either as a compound or as a plain name, and the compound form is preferred wherever both could
 * apply: rendering, item writes and saving. When only a name is known and f_58857_ is set with
 * m_5776_ false, a GameProfile is handed to SkullBlockEntity.m_155738_, and its callback feeds the
 * result back through setSkullOwnerFromItem as a compound. m_142466_ reads the current keys and
 * falls back to older layouts ("ExtraType", "Scale", "ScaleLevel"); m_58483_ and m_5995_ supply
 * the update packet and tag.
 */
package org.example.lanye.playeracrylicfigure.block.entity;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.util.StringUtil;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.SkullBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.example.lanye.playeracrylicfigure.block.ModBlocks;
import org.example.lanye.playeracrylicfigure.scale.FigureScaleLevels;
import org.jetbrains.annotations.Nullable;

public class PlayerAcrylicFigureBlockEntity extends BlockEntity {
    /**
     * The same owner key is used for item tags and for the block's saved tag, so an owner written
     * by writeSkullOwnerToItem is read back by setSkullOwnerFromItem or m_142466_ unchanged.
     */
    public static final String TAG_SKULL_OWNER = "SkullOwner";
    public static final String TAG_SCALE_X = "ScaleX";
    public static final String TAG_SCALE_Y = "ScaleY";
    public static final String TAG_SCALE_Z = "ScaleZ";
    public static final String TAG_OFFSET_X = "OffsetX";
    public static final String TAG_OFFSET_Y = "OffsetY";
    public static final String TAG_OFFSET_Z = "OffsetZ";
    public static final String TAG_ROT_X = "RotX";
    public static final String TAG_ROT_Y = "RotY";
    public static final String TAG_ROT_Z = "RotZ";

    /**
     * After any call to setSkullOwnerFromItem or m_142466_, at most one of this field and
     * skullOwnerCompound is non-null, because each branch clears the other.
     */
    @Nullable
    private String skullOwnerName;
    @Nullable
    private CompoundTag skullOwnerCompound;

    /**
     * All nine setters in this class clamp before storing, and the getters and m_183515_ clamp
     * once more on the way out.
     */
    private float scaleX = FigureScaleLevels.DEFAULT_SCALE;
    private float scaleY = FigureScaleLevels.DEFAULT_SCALE;
    private float scaleZ = FigureScaleLevels.DEFAULT_SCALE;
    private float offsetX = FigureScaleLevels.DEFAULT_OFFSET;
    private float offsetY = FigureScaleLevels.DEFAULT_OFFSET;
    private float offsetZ = FigureScaleLevels.DEFAULT_OFFSET;
    private float rotX = FigureScaleLevels.DEFAULT_ROTATION;
    private float rotY = FigureScaleLevels.DEFAULT_ROTATION;
    private float rotZ = FigureScaleLevels.DEFAULT_ROTATION;

    public PlayerAcrylicFigureBlockEntity(BlockPos blockPos, BlockState blockState) {
        super(ModBlocks.ACRYLIC_FIGURE_ENTITY_TYPE.get(), blockPos, blockState);
    }

    /**
     * An empty name counts as no owner, so a figure loaded with an empty string still reports
     * false here.
     */
    public boolean hasSkullOwner() {
        return (skullOwnerName != null && !skullOwnerName.isEmpty()) || skullOwnerCompound != null;
    }

    @Nullable
    public CompoundTag getSkullOwnerTagForRender() {
        // The compound form wins; the renderer gets a fresh tag holding m_6426_ of the stored
        // compound rather than the field itself.
        if (skullOwnerCompound != null) {
            CompoundTag out = new CompoundTag();
            out.m_128365_(TAG_SKULL_OWNER, skullOwnerCompound.m_6426_());
            return out;
        }
        if (skullOwnerName != null && !skullOwnerName.isEmpty()) {
            CompoundTag out = new CompoundTag();
            out.m_128359_(TAG_SKULL_OWNER, skullOwnerName);
            return out;
        }
        // Null when neither form is set, so render code must handle a figure with no owner.
        return null;
    }

    /**
     * Three cases by the type of the owner entry: the compound branch (type 10), the name branch
     * (type 8), or anything else, which clears the owner.
     */
    public void setSkullOwnerFromItem(CompoundTag itemTag) {
        if (itemTag.m_128425_(TAG_SKULL_OWNER, 10)) {
            this.skullOwnerCompound = itemTag.m_128469_(TAG_SKULL_OWNER).m_6426_();
            this.skullOwnerName = null;
        } else if (itemTag.m_128425_(TAG_SKULL_OWNER, 8)) {
            String name = itemTag.m_128461_(TAG_SKULL_OWNER);
            // An empty name is stored as null, keeping hasSkullOwner and the two write methods
            // consistent.
            this.skullOwnerName = (name == null || name.isEmpty()) ? null : name;
            this.skullOwnerCompound = null;
            // The profile lookup starts only with a level present, m_5776_ false and a non-empty
            // name.
            if (this.f_58857_ != null && !this.f_58857_.m_5776_() && this.skullOwnerName != null) {
                GameProfile profile = new GameProfile(null, this.skullOwnerName);
                // The callback wraps the filled profile as a compound under the owner key and
                // calls this method again; that call takes the compound branch, so it clears the
                // name and starts no second lookup.
                SkullBlockEntity.m_155738_(profile, filled -> {
                    CompoundTag fullTag = new CompoundTag();
                    fullTag.m_128365_(TAG_SKULL_OWNER, NbtUtils.m_129230_(new CompoundTag(), filled));
                    setSkullOwnerFromItem(fullTag);
                    m_6596_();
                    if (f_58857_ != null) {
                        // m_6596_ and m_7260_ are repeated inside the callback because the filled
                        // profile is a state change of its own.
                        f_58857_.m_7260_(m_58899_(), m_58900_(), m_58900_(), 2);
                    }
                });
            }
        } else {
            this.skullOwnerName = null;
            this.skullOwnerCompound = null;
        }
        // Runs on every path, including when the owner was cleared or left as it was.
        m_6596_();
    }

    /**
     * When neither form is set nothing is written, so an owner entry already on itemTag is left in
     * place.
     */
    public void writeSkullOwnerToItem(CompoundTag itemTag) {
        if (this.skullOwnerCompound != null) {
            itemTag.m_128365_(TAG_SKULL_OWNER, this.skullOwnerCompound.m_6426_());
        } else if (this.skullOwnerName != null && !this.skullOwnerName.isEmpty()) {
            itemTag.m_128359_(TAG_SKULL_OWNER, this.skullOwnerName);
        }
    }

    public float getScaleX() {
        return FigureScaleLevels.clampScale(scaleX);
    }

    public float getScaleY() {
        return FigureScaleLevels.clampScale(scaleY);
    }

    public float getScaleZ() {
        return FigureScaleLevels.clampScale(scaleZ);
    }

    public float getOffsetX() {
        return FigureScaleLevels.clampOffset(offsetX);
    }

    public float getOffsetY() {
        return FigureScaleLevels.clampOffset(offsetY);
    }

    public float getOffsetZ() {
        return FigureScaleLevels.clampOffset(offsetZ);
    }

    public float getRotX() {
        return FigureScaleLevels.clampRotation(rotX);
    }

    public float getRotY() {
        return FigureScaleLevels.clampRotation(rotY);
    }

    public float getRotZ() {
        return FigureScaleLevels.clampRotation(rotZ);
    }

    /**
     * Returns false and does nothing when every clamped value equals the current field; otherwise
     * stores all nine, marks the entity changed, notifies the level if present and returns true.
     */
    public boolean setTransform(float newScaleX, float newScaleY, float newScaleZ,
                                float newOffsetX, float newOffsetY, float newOffsetZ,
                                float newRotX, float newRotY, float newRotZ) {
        // Clamping first means a repeated out-of-range request compares equal to what is stored
        // and is reported as no change.
        float clampedScaleX = FigureScaleLevels.clampScale(newScaleX);
        float clampedScaleY = FigureScaleLevels.clampScale(newScaleY);
        float clampedScaleZ = FigureScaleLevels.clampScale(newScaleZ);
        float clampedOffsetX = FigureScaleLevels.clampOffset(newOffsetX);
        float clampedOffsetY = FigureScaleLevels.clampOffset(newOffsetY);
        float clampedOffsetZ = FigureScaleLevels.clampOffset(newOffsetZ);
        float clampedRotX = FigureScaleLevels.clampRotation(newRotX);
        float clampedRotY = FigureScaleLevels.clampRotation(newRotY);
        float clampedRotZ = FigureScaleLevels.clampRotation(newRotZ);

        // Float.compare is used instead of ==, so NaN equals NaN and 0.0f differs from -0.0f.
        if (Float.compare(this.scaleX, clampedScaleX) == 0
                && Float.compare(this.scaleY, clampedScaleY) == 0
                && Float.compare(this.scaleZ, clampedScaleZ) == 0
                && Float.compare(this.offsetX, clampedOffsetX) == 0
                && Float.compare(this.offsetY, clampedOffsetY) == 0
                && Float.compare(this.offsetZ, clampedOffsetZ) == 0
                && Float.compare(this.rotX, clampedRotX) == 0
                && Float.compare(this.rotY, clampedRotY) == 0
                && Float.compare(this.rotZ, clampedRotZ) == 0) {
            return false;
        }

        this.scaleX = clampedScaleX;
        this.scaleY = clampedScaleY;
        this.scaleZ = clampedScaleZ;
        this.offsetX = clampedOffsetX;
        this.offsetY = clampedOffsetY;
        this.offsetZ = clampedOffsetZ;
        this.rotX = clampedRotX;
        this.rotY = clampedRotY;
        this.rotZ = clampedRotZ;
        m_6596_();
        // Before the entity has a level, the values are stored and marked, but no block update is
        // sent.
        if (this.f_58857_ != null) {
            this.f_58857_.m_7260_(m_58899_(), m_58900_(), m_58900_(), 2);
        }
        return true;
    }

    /**
     * Only one owner form is written, compound first; unlike writeSkullOwnerToItem, the stored
     * compound is put without m_6426_.
     */
    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        if (this.skullOwnerCompound != null) {
            tag.m_128365_(TAG_SKULL_OWNER, this.skullOwnerCompound);
        } else if (this.skullOwnerName != null && !this.skullOwnerName.isEmpty()) {
            tag.m_128359_(TAG_SKULL_OWNER, this.skullOwnerName);
        }
        tag.m_128350_(TAG_SCALE_X, FigureScaleLevels.clampScale(this.scaleX));
        tag.m_128350_(TAG_SCALE_Y, FigureScaleLevels.clampScale(this.scaleY));
        tag.m_128350_(TAG_SCALE_Z, FigureScaleLevels.clampScale(this.scaleZ));
        tag.m_128350_(TAG_OFFSET_X, FigureScaleLevels.clampOffset(this.offsetX));
        tag.m_128350_(TAG_OFFSET_Y, FigureScaleLevels.clampOffset(this.offsetY));
        tag.m_128350_(TAG_OFFSET_Z, FigureScaleLevels.clampOffset(this.offsetZ));
        tag.m_128350_(TAG_ROT_X, FigureScaleLevels.clampRotation(this.rotX));
        tag.m_128350_(TAG_ROT_Y, FigureScaleLevels.clampRotation(this.rotY));
        tag.m_128350_(TAG_ROT_Z, FigureScaleLevels.clampRotation(this.rotZ));
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // Order of precedence: compound owner, string owner, legacy "ExtraType" string, else the
        // owner is cleared.
        if (tag.m_128425_(TAG_SKULL_OWNER, 10)) {
            this.skullOwnerCompound = tag.m_128469_(TAG_SKULL_OWNER).m_6426_();
            this.skullOwnerName = null;
        } else if (tag.m_128425_(TAG_SKULL_OWNER, 8)) {
            // Unlike setSkullOwnerFromItem, an empty string is kept here, while hasSkullOwner
            // still treats it as absent.
            this.skullOwnerName = tag.m_128461_(TAG_SKULL_OWNER);
            this.skullOwnerCompound = null;
            // The extra isEmpty check keeps an empty name from starting a lookup.
            if (this.f_58857_ != null && !this.f_58857_.m_5776_() && this.skullOwnerName != null && !this.skullOwnerName.isEmpty()) {
                GameProfile profile = new GameProfile(null, this.skullOwnerName);
                SkullBlockEntity.m_155738_(profile, filled -> {
                    CompoundTag fullTag = new CompoundTag();
                    fullTag.m_128365_(TAG_SKULL_OWNER, NbtUtils.m_129230_(new CompoundTag(), filled));
                    setSkullOwnerFromItem(fullTag);
                    m_6596_();
                    if (f_58857_ != null) {
                        f_58857_.m_7260_(m_58899_(), m_58900_(), m_58900_(), 2);
                    }
                });
            }
        } else if (tag.m_128425_("ExtraType", 8)) {
            String s = tag.m_128461_("ExtraType");
            if (!StringUtil.m_14408_(s)) {
                this.skullOwnerName = s;
                this.skullOwnerCompound = null;
                if (this.f_58857_ != null && !this.f_58857_.m_5776_()) {
                    GameProfile profile = new GameProfile(null, s);
                    SkullBlockEntity.m_155738_(profile, filled -> {
                        CompoundTag fullTag = new CompoundTag();
                        fullTag.m_128365_(TAG_SKULL_OWNER, NbtUtils.m_129230_(new CompoundTag(), filled));
                        setSkullOwnerFromItem(fullTag);
                        m_6596_();
                        if (f_58857_ != null) {
                            f_58857_.m_7260_(m_58899_(), m_58900_(), m_58900_(), 2);
                        }
                    });
                }
            } else {
                this.skullOwnerName = null;
                this.skullOwnerCompound = null;
            }
        } else {
            this.skullOwnerName = null;
            this.skullOwnerCompound = null;
        }
        // If any per-axis key is present, the per-axis layout is used; a missing Y or Z copies X,
        // so a tag with only ScaleX = 1.5 gives clampScale(1.5) on all three axes.
        if (tag.m_128425_(TAG_SCALE_X, 5) || tag.m_128425_(TAG_SCALE_Y, 5) || tag.m_128425_(TAG_SCALE_Z, 5)) {
            this.scaleX = FigureScaleLevels.clampScale(tag.m_128457_(TAG_SCALE_X));
            this.scaleY = tag.m_128425_(TAG_SCALE_Y, 5) ? FigureScaleLevels.clampScale(tag.m_128457_(TAG_SCALE_Y)) : this.scaleX;
            this.scaleZ = tag.m_128425_(TAG_SCALE_Z, 5) ? FigureScaleLevels.clampScale(tag.m_128457_(TAG_SCALE_Z)) : this.scaleX;
        } else if (tag.m_128425_("Scale", 5)) {
            float legacyScale = FigureScaleLevels.clampScale(tag.m_128457_("Scale"));
            this.scaleX = legacyScale;
            this.scaleY = legacyScale;
            this.scaleZ = legacyScale;
        } else {
            // Last fallback, also taken when the tag has no scale key at all: an integer level is
            // clamped and mapped to a scale via getScaleForLevel.
            int legacyLevel = FigureScaleLevels.clampLevel(tag.m_128451_("ScaleLevel"));
            float legacyScale = FigureScaleLevels.getScaleForLevel(legacyLevel);
            this.scaleX = legacyScale;
            this.scaleY = legacyScale;
            this.scaleZ = legacyScale;
        }
        // Offsets and rotations have no legacy form; a missing key resets to the default rather
        // than keeping the current value.
        this.offsetX = tag.m_128425_(TAG_OFFSET_X, 5)
                ? FigureScaleLevels.clampOffset(tag.m_128457_(TAG_OFFSET_X))
                : FigureScaleLevels.DEFAULT_OFFSET;
        this.offsetY = tag.m_128425_(TAG_OFFSET_Y, 5)
                ? FigureScaleLevels.clampOffset(tag.m_128457_(TAG_OFFSET_Y))
                : FigureScaleLevels.DEFAULT_OFFSET;
        this.offsetZ = tag.m_128425_(TAG_OFFSET_Z, 5)
                ? FigureScaleLevels.clampOffset(tag.m_128457_(TAG_OFFSET_Z))
                : FigureScaleLevels.DEFAULT_OFFSET;
        this.rotX = tag.m_128425_(TAG_ROT_X, 5)
                ? FigureScaleLevels.clampRotation(tag.m_128457_(TAG_ROT_X))
                : FigureScaleLevels.DEFAULT_ROTATION;
        this.rotY = tag.m_128425_(TAG_ROT_Y, 5)
                ? FigureScaleLevels.clampRotation(tag.m_128457_(TAG_ROT_Y))
                : FigureScaleLevels.DEFAULT_ROTATION;
        this.rotZ = tag.m_128425_(TAG_ROT_Z, 5)
                ? FigureScaleLevels.clampRotation(tag.m_128457_(TAG_ROT_Z))
                : FigureScaleLevels.DEFAULT_ROTATION;
    }

    @Nullable
    public Packet<ClientGamePacketListener> m_58483_() {
        // The packet is built from this entity, so clients receive what m_5995_ returns.
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    /**
     * The tag comes from m_187482_ rather than being assembled here, so adding a field to
     * m_183515_ is enough for it to be included.
     */
    public CompoundTag m_5995_() {
        return m_187482_();
    }
}
