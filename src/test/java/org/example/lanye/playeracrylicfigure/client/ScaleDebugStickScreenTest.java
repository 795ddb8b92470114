/*
 * Tests the debug stick's input screen from end to end. It opens with the held stick's values and
 * shows its labels and ranges. While the uniform lock is on, it copies Scale X into Y and Z. On
 * Apply it clamps the values, writes them to both the client and server sticks, reports in the
 * action bar and closes. Each test starts from open(), which gives the local and server players
 * separate stacks in the main hand, so the server stick changes only through what the screen
 * sends.
 */
package org.example.lanye.playeracrylicfigure.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Checkbox;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

import org.example.lanye.playeracrylicfigure.item.ModItems;
import org.example.lanye.playeracrylicfigure.item.ScaleDebugStickItem;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.World;

class ScaleDebugStickScreenTest {
    private final World world = World.create();
    private final Minecraft mc = Minecraft.m_91087_();
    private final ItemStack clientStick = new ItemStack(ModItems.SCALE_DEBUG_STICK.get());
    private final ItemStack serverStick = new ItemStack(ModItems.SCALE_DEBUG_STICK.get());
    private ScaleDebugStickScreen screen;

    @BeforeEach
    void open() {
        // The client stick starts with scale 2, 3, 4, offset 0.5, 0, -1, rotation 10, 20, 30 and
        // the lock flag false; the server stick has no tag.
        ScaleDebugStickItem.setSelectedScale(clientStick, 2, 3, 4, 0.5F, 0, -1, 10, 20, 30, false);
        world.localDev.m_21008_(InteractionHand.MAIN_HAND, clientStick);
        world.dev.m_21008_(InteractionHand.MAIN_HAND, serverStick);
        ScaleDebugStickClientOpener.openScaleInputScreen(InteractionHand.MAIN_HAND);
        // The screen is read straight after the opener returns, so opening must happen
        // synchronously.
        screen = (ScaleDebugStickScreen) mc.f_91080_;
    }

    /**
     * Widgets are found by their message text, so the labels double as selectors; the first match
     * wins.
     */
    private AbstractWidget widget(String message) {
        return screen.getWidgets().stream().filter(w -> w.m_6035_().getString().equals(message)).findFirst().orElseThrow();
    }

    private void click(String message) {
        AbstractWidget w = widget(message);
        // Clicks the centre of the widget and requires the screen to return true for the click.
        assertTrue(screen.m_6375_(w.m_252754_() + w.m_5711_() / 2.0, w.m_252907_() + w.m_93694_() / 2.0, 0));
    }

    private void type(String field, String text) {
        // Focuses the field by clicking it, clears it with key 259 (GLFW backspace), then types
        // each character.
        click(field);
        while (!value(field).isEmpty()) screen.m_7933_(259, 0, 0);
        text.chars().forEach(c -> screen.m_5534_((char) c, 0));
    }

    private String value(String field) { return ((EditBox) widget(field)).m_94155_(); }

    private List<String> drawn() {
        GuiGraphics graphics = new GuiGraphics();
        // Renders once into a recording GuiGraphics and returns every text it drew, in drawing
        // order.
        screen.m_88315_(graphics, 0, 0, 0);
        return graphics.getTexts().stream().map(GuiGraphics.Text::text).toList();
    }

    @Test
    void showsTheSticksValuesAndItsLabels() {
        // Scale and offset fields show two decimals and rotation fields one, so 0.5 shows as 0.50
        // and 10 as 10.0.
        assertEquals(List.of("2.00", "3.00", "4.00", "0.50", "0.00", "-1.00", "10.0", "20.0", "30.0"),
                List.of("Scale X", "Scale Y", "Scale Z", "Offset X", "Offset Y", "Offset Z", "Rotation X", "Rotation Y", "Rotation Z").stream().map(this::value).toList());
        List<String> texts = drawn();
        // The ranges shown match the clamp limits in the block entity test: 0.05 to 50 for scale,
        // plus or minus 16 for offset and plus or minus 360 for rotation.
        for (String expected : List.of("Scale Debug Stick", "Scale", "Offset", "Rotation", "Range", "0.05~50.00", "-16.00~16.00", "-360.0~360.0", "X", "Y", "Z")) {
            assertTrue(texts.contains(expected), expected);
        }
    }

    @Test
    void theLockCopiesXAndApplyClampsWritesSendsAndCloses() {
        // Turning the lock on first makes typing 1.5 into Scale X appear as 1.50 in Y and Z.
        click("Uniform scale");
        type("Scale X", "1.5");
        assertEquals("1.50", value("Scale Y"));
        assertEquals("1.50", value("Scale Z"));
        // 70 exceeds the scale maximum, so Apply clamps it to 50; with the lock on, all three axes
        // get 50 on both sticks.
        type("Scale X", "70");
        click("Apply");

        assertNull(mc.f_91080_);
        assertEquals(50F, ScaleDebugStickItem.getSelectedScaleZ(clientStick));
        assertEquals(50F, ScaleDebugStickItem.getSelectedScaleY(serverStick));
        // Fields left untouched keep their opening values, so Offset Z -1 also reaches the server
        // stick.
        assertEquals(-1F, ScaleDebugStickItem.getSelectedOffsetZ(serverStick));
        assertTrue(ScaleDebugStickItem.isLockUniformScale(serverStick));
        // The action bar reports the applied scales with two decimals each.
        assertEquals("Selected scale X 50.00 / Y 50.00 / Z 50.00", world.localDev.actionBarMessages.get(0).getString());
    }

    @Test
    void textThatIsNoNumberKeepsTheScreenOpenAndResetRestoresTheDefaults() {
        type("Offset Y", "abc");
        // Key 257 (GLFW enter) submits. Because one field holds no number, the screen stays open,
        // shows an error line and never tags the server stick.
        screen.m_7933_(257, 0, 0);
        assertSame(screen, mc.f_91080_);
        assertTrue(drawn().contains("Enter numbers only"));
        assertNull(serverStick.m_41783_());

        // Reset restores scale 1, offset 0 and rotation 0, and turns the lock on, even though the
        // stick started with it off.
        click("Reset");
        assertEquals("1.00", value("Scale Z"));
        assertEquals("0.00", value("Offset Y"));
        assertEquals("0.0", value("Rotation X"));
        assertTrue(((Checkbox) widget("Uniform scale")).m_93840_());
        // Enter with valid values applies them and closes the screen, the same as Apply.
        screen.m_7933_(257, 0, 0);
        assertNull(mc.f_91080_);
        assertEquals(1F, ScaleDebugStickItem.getSelectedScaleX(clientStick));
    }
}
