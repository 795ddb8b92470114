/*
 * Pins down the clamping and level arithmetic of FigureScaleLevels. Scale clamps to 0.05 through
 * 50, offset to -16 through 16, and rotation to -360 through 360, while NaN and the infinities
 * fall back to 1, 0 and 0. Levels run from 0 to 2.
 */
package org.example.lanye.playeracrylicfigure.scale;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class FigureScaleLevelsTest {
    @Test
    void clampsToTheBoundsAndNonFiniteToTheDefault() {
        assertEquals(0.05f, FigureScaleLevels.clampScale(0f));
        assertEquals(50f, FigureScaleLevels.clampScale(70f));
        assertEquals(2.5f, FigureScaleLevels.clampScale(2.5f));
        assertEquals(1f, FigureScaleLevels.clampScale(Float.NaN));
        assertEquals(1f, FigureScaleLevels.clampScale(Float.POSITIVE_INFINITY));
        assertEquals(-16f, FigureScaleLevels.clampOffset(-20f));
        assertEquals(16f, FigureScaleLevels.clampOffset(20f));
        assertEquals(0f, FigureScaleLevels.clampOffset(Float.NEGATIVE_INFINITY));
        assertEquals(-360f, FigureScaleLevels.clampRotation(-400f));
        assertEquals(360f, FigureScaleLevels.clampRotation(400f));
        assertEquals(0f, FigureScaleLevels.clampRotation(Float.NaN));
    }

    @Test
    void stepsLevelsWithWrapBothWays() {
        assertEquals(1, FigureScaleLevels.cycleLevel(0, 1));
        assertEquals(0, FigureScaleLevels.cycleLevel(2, 1));
        assertEquals(2, FigureScaleLevels.cycleLevel(0, -1));
        // Levels wrap in both directions. Starting at -5 with step 0 gives 1, which is what
        // wrapping -5 by a count of three yields.
        assertEquals(1, FigureScaleLevels.cycleLevel(-5, 0));
        assertEquals(0, FigureScaleLevels.clampLevel(-1));
        assertEquals(2, FigureScaleLevels.clampLevel(9));
        assertEquals(1.25f, FigureScaleLevels.getScaleForLevel(7));
    }

    @Test
    void nearestLevelKeepsTheLowerIndexOnATie() {
        // 0.875 is equally far from the scales of levels 0 and 1, and the lower index wins the
        // tie. NaN also gives level 0.
        assertEquals(0, FigureScaleLevels.findNearestLevel(0.875f));
        assertEquals(1, FigureScaleLevels.findNearestLevel(0.7f));
        assertEquals(2, FigureScaleLevels.findNearestLevel(3f));
        assertEquals(0, FigureScaleLevels.findNearestLevel(Float.NaN));
    }
}
