/*
 * Holds the three preset figure scales, indexed by level, and the bounds for freely adjusted
 * scale, offset and rotation values. The level helpers clamp any index into 0..2 before they use
 * it. The float clamps replace NaN or infinite input with the default value instead of a bound.
 * All methods are static and keep no state between calls.
 */
package org.example.lanye.playeracrylicfigure.scale;

/**
 * 角色模型缩放档位：默认、0.75、1.25；以及参数调节的缩放、偏移、旋转边界。
 */
public final class FigureScaleLevels {

    public static final int DEFAULT_SCALE_LEVEL = 0;
    public static final int SCALE_LEVEL_COUNT = 3;

    /** 默认比例（无缩放） */
    public static final float DEFAULT_SCALE = 1.0f;
    /** 缩放最小值 */
    public static final float MIN_SCALE = 0.05f;
    /** 缩放最大值 */
    public static final float MAX_SCALE = 50.0f;
    public static final float DEFAULT_OFFSET = 0.0f;
    public static final float MIN_OFFSET = -16.0f;
    public static final float MAX_OFFSET = 16.0f;
    public static final float DEFAULT_ROTATION = 0.0f;
    public static final float MIN_ROTATION = -360.0f;
    public static final float MAX_ROTATION = 360.0f;

    /**
     * The index is the level, in the order default, smaller, larger, so cycling forward from level
     * 0 gives 1.0, then 0.75, then 1.25, then back to 1.0.
     */
    private static final float[] SCALE_BY_LEVEL = {1.0f, 0.75f, 1.25f};

    private FigureScaleLevels() {
    }

    /**
     * A negative level becomes 0 and anything above the last index becomes 2; for example, 7
     * becomes 2.
     */
    public static int clampLevel(final int level) {
        if (level < 0) {
            return 0;
        }
        return Math.min(level, SCALE_LEVEL_COUNT - 1);
    }

    /**
     * 将滚轮方向应用到当前档位：方向 >=0 走到下一档，<0 走到上一档，末尾继续轮转。
     * 无效 level 先 clamp。
     */
    public static int cycleLevel(final int currentLevel, final int scrollDirection) {
        final int current = clampLevel(currentLevel);
        final int delta = scrollDirection >= 0 ? 1 : -1;
        // Java's % keeps the sign of the dividend, so stepping back from level 0 gives -1 here,
        // and the check below turns that into 2.
        int next = (current + delta) % SCALE_LEVEL_COUNT;
        if (next < 0) {
            next += SCALE_LEVEL_COUNT;
        }
        return next;
    }

    public static float getScaleForLevel(final int level) {
        return SCALE_BY_LEVEL[clampLevel(level)];
    }

    public static float clampScale(final float scale) {
        if (Float.isNaN(scale) || Float.isInfinite(scale)) {
            return DEFAULT_SCALE;
        }
        if (scale < MIN_SCALE) {
            return MIN_SCALE;
        }
        return Math.min(scale, MAX_SCALE);
    }

    /**
     * The input is clamped first, and only a strictly smaller distance replaces the current best,
     * so a tie keeps the lower index. For example, 0.9 is 0.1 from 1.0 and 0.15 from 0.75, so it
     * gives level 0, and 100 clamps to 50 and gives level 2.
     */
    public static int findNearestLevel(final float scale) {
        final float target = clampScale(scale);
        int nearest = 0;
        float nearestDistance = Float.MAX_VALUE;
        for (int i = 0; i < SCALE_BY_LEVEL.length; i++) {
            final float distance = Math.abs(SCALE_BY_LEVEL[i] - target);
            if (distance < nearestDistance) {
                nearestDistance = distance;
                nearest = i;
            }
        }
        return nearest;
    }

    public static float clampOffset(final float offset) {
        if (Float.isNaN(offset) || Float.isInfinite(offset)) {
            return DEFAULT_OFFSET;
        }
        if (offset < MIN_OFFSET) {
            return MIN_OFFSET;
        }
        return Math.min(offset, MAX_OFFSET);
    }

    /**
     * Rotation is bounded to ±360 degrees with no wrapping, so 400 becomes 360, not 40.
     */
    public static float clampRotation(final float rotation) {
        if (Float.isNaN(rotation) || Float.isInfinite(rotation)) {
            return DEFAULT_ROTATION;
        }
        if (rotation < MIN_ROTATION) {
            return MIN_ROTATION;
        }
        return Math.min(rotation, MAX_ROTATION);
    }
}
