/*
 * Edits nine figure values for the scale debug stick held in one hand: scale, offset and rotation
 * per axis, plus a uniform-scale lock. m_7856_ computes the layout fields, builds three columns of
 * three input boxes pre-filled from the stack, and wires the scale boxes to onScaleEdited, which
 * copies one scale into the other two while the lock is checked. Applying, by button or Enter,
 * parses and clamps every field, stores the values on the local stack, sends
 * C2SSelectScaleLevelPacket, shows a summary and calls m_7379_. Rendering reuses the layout
 * fields, so it depends on m_7856_ having run first.
 */
package org.example.lanye.playeracrylicfigure.client;

import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Checkbox;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

import org.example.lanye.playeracrylicfigure.item.ModItems;
import org.example.lanye.playeracrylicfigure.item.ScaleDebugStickItem;
import org.example.lanye.playeracrylicfigure.network.ModNetwork;
import org.example.lanye.playeracrylicfigure.network.packet.C2SSelectScaleLevelPacket;
import org.example.lanye.playeracrylicfigure.scale.FigureScaleLevels;

public class ScaleDebugStickScreen extends Screen {
    /**
     * Which hand's stack is read to pre-fill the fields and written on apply; it is also sent in
     * the packet.
     */
    private final InteractionHand hand;
    private EditBox scaleXInput;
    private EditBox scaleYInput;
    private EditBox scaleZInput;
    private EditBox offsetXInput;
    private EditBox offsetYInput;
    private EditBox offsetZInput;
    private EditBox rotXInput;
    private EditBox rotYInput;
    private EditBox rotZInput;
    private Checkbox lockUniformCheckbox;
    /**
     * Null means no error line is drawn; set when apply fails to parse, cleared by any scale edit
     * and by reset.
     */
    private Component errorMessage;
    /**
     * True while the screen writes scale boxes itself, so the responders those writes trigger
     * return at once instead of mirroring again.
     */
    private boolean syncingFields;
    /** 布局常量，保证 init 与 render 一致 */
    private int leftX;
    private int topY;
    private int colGap;
    private int colWidth;
    private int panelWidth;
    private int inputWidth;
    private int rowHeight;
    private int rowContentWidth;
    /** 标签列宽度，输入框放在标签右侧 */
    private int labelWidth;

    public ScaleDebugStickScreen(InteractionHand hand) {
        super(Component.m_237115_("screen.playeracrylicfigure.scale_debug_stick.title"));
        this.hand = hand;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        int centerX = this.f_96543_ / 2;
        // Three 114 px columns sit side by side (colGap equals colWidth) in a 342 px panel centred
        // horizontally, and topY centres an assumed 200 px height. Example: on a 480 px wide
        // screen leftX is (480 - 342) / 2 = 69.
        this.colWidth = 114;
        this.colGap = colWidth;
        this.panelWidth = colWidth * 3;
        this.leftX = (this.f_96543_ - panelWidth) / 2;
        this.topY = (this.f_96544_ - 200) / 2;
        this.inputWidth = 44;
        this.rowHeight = 20;
        this.labelWidth = 14;
        this.rowContentWidth = labelWidth + inputWidth;
        int scaleColCenter = leftX + colWidth / 2;
        int offsetColCenter = leftX + colGap + colWidth / 2;
        int rotColCenter = leftX + colGap * 2 + colWidth / 2;
        // Each column centres a label-plus-input pair 58 px wide and places the input 14 px into
        // it. Example: with leftX 69 the scale column centre is 126, so the input starts at 126 -
        // 29 + 14 = 111.
        int scaleInputX = scaleColCenter - rowContentWidth / 2 + labelWidth;
        int offsetInputX = offsetColCenter - rowContentWidth / 2 + labelWidth;
        int rotInputX = rotColCenter - rowContentWidth / 2 + labelWidth;

        // Inputs occupy rows 3 to 5 because drawColumnHeader fills rows 0 to 2; 18 px boxes leave
        // a gap inside the 20 px rows.
        this.scaleXInput = new EditBox(this.f_96547_, scaleInputX, topY + rowHeight * 3, inputWidth, 18, Component.m_237115_("screen.playeracrylicfigure.scale_debug_stick.input_x"));
        this.scaleYInput = new EditBox(this.f_96547_, scaleInputX, topY + rowHeight * 4, inputWidth, 18, Component.m_237115_("screen.playeracrylicfigure.scale_debug_stick.input_y"));
        this.scaleZInput = new EditBox(this.f_96547_, scaleInputX, topY + rowHeight * 5, inputWidth, 18, Component.m_237115_("screen.playeracrylicfigure.scale_debug_stick.input_z"));
        this.offsetXInput = new EditBox(this.f_96547_, offsetInputX, topY + rowHeight * 3, inputWidth, 18, Component.m_237115_("screen.playeracrylicfigure.scale_debug_stick.input_offset_x"));
        this.offsetYInput = new EditBox(this.f_96547_, offsetInputX, topY + rowHeight * 4, inputWidth, 18, Component.m_237115_("screen.playeracrylicfigure.scale_debug_stick.input_offset_y"));
        this.offsetZInput = new EditBox(this.f_96547_, offsetInputX, topY + rowHeight * 5, inputWidth, 18, Component.m_237115_("screen.playeracrylicfigure.scale_debug_stick.input_offset_z"));
        this.rotXInput = new EditBox(this.f_96547_, rotInputX, topY + rowHeight * 3, inputWidth, 18, Component.m_237115_("screen.playeracrylicfigure.scale_debug_stick.input_rot_x"));
        this.rotYInput = new EditBox(this.f_96547_, rotInputX, topY + rowHeight * 4, inputWidth, 18, Component.m_237115_("screen.playeracrylicfigure.scale_debug_stick.input_rot_y"));
        this.rotZInput = new EditBox(this.f_96547_, rotInputX, topY + rowHeight * 5, inputWidth, 18, Component.m_237115_("screen.playeracrylicfigure.scale_debug_stick.input_rot_z"));

        // These defaults stay in place when f_96541_ or its f_91074_ is null.
        float selectedX = FigureScaleLevels.DEFAULT_SCALE;
        float selectedY = FigureScaleLevels.DEFAULT_SCALE;
        float selectedZ = FigureScaleLevels.DEFAULT_SCALE;
        float offsetX = FigureScaleLevels.DEFAULT_OFFSET;
        float offsetY = FigureScaleLevels.DEFAULT_OFFSET;
        float offsetZ = FigureScaleLevels.DEFAULT_OFFSET;
        float rotX = FigureScaleLevels.DEFAULT_ROTATION;
        float rotY = FigureScaleLevels.DEFAULT_ROTATION;
        float rotZ = FigureScaleLevels.DEFAULT_ROTATION;
        boolean lockUniform = true;
        if (this.f_96541_ != null && this.f_96541_.f_91074_ != null) {
            ItemStack stack = this.f_96541_.f_91074_.m_21120_(this.hand);
            selectedX = ScaleDebugStickItem.getSelectedScaleX(stack);
            selectedY = ScaleDebugStickItem.getSelectedScaleY(stack);
            selectedZ = ScaleDebugStickItem.getSelectedScaleZ(stack);
            offsetX = ScaleDebugStickItem.getSelectedOffsetX(stack);
            offsetY = ScaleDebugStickItem.getSelectedOffsetY(stack);
            offsetZ = ScaleDebugStickItem.getSelectedOffsetZ(stack);
            rotX = ScaleDebugStickItem.getSelectedRotX(stack);
            rotY = ScaleDebugStickItem.getSelectedRotY(stack);
            rotZ = ScaleDebugStickItem.getSelectedRotZ(stack);
            lockUniform = ScaleDebugStickItem.isLockUniformScale(stack);
        }
        // Locale.ROOT keeps a dot as the decimal separator so Float.parseFloat can read the text
        // back; rotations show one decimal, the rest two.
        this.scaleXInput.m_94144_(String.format(Locale.ROOT, "%.2f", selectedX));
        this.scaleYInput.m_94144_(String.format(Locale.ROOT, "%.2f", selectedY));
        this.scaleZInput.m_94144_(String.format(Locale.ROOT, "%.2f", selectedZ));
        this.offsetXInput.m_94144_(String.format(Locale.ROOT, "%.2f", offsetX));
        this.offsetYInput.m_94144_(String.format(Locale.ROOT, "%.2f", offsetY));
        this.offsetZInput.m_94144_(String.format(Locale.ROOT, "%.2f", offsetZ));
        this.rotXInput.m_94144_(String.format(Locale.ROOT, "%.1f", rotX));
        this.rotYInput.m_94144_(String.format(Locale.ROOT, "%.1f", rotY));
        this.rotZInput.m_94144_(String.format(Locale.ROOT, "%.1f", rotZ));
        // Only the scale boxes get responders, so offsets and rotations are never mirrored. They
        // are attached after the initial text is set, and onScaleEdited reads lockUniformCheckbox,
        // which is only created further down.
        this.scaleXInput.m_94151_(value -> onScaleEdited(this.scaleXInput, value));
        this.scaleYInput.m_94151_(value -> onScaleEdited(this.scaleYInput, value));
        this.scaleZInput.m_94151_(value -> onScaleEdited(this.scaleZInput, value));

        m_142416_(this.scaleXInput);
        m_142416_(this.scaleYInput);
        m_142416_(this.scaleZInput);
        m_142416_(this.offsetXInput);
        m_142416_(this.offsetYInput);
        m_142416_(this.offsetZInput);
        m_142416_(this.rotXInput);
        m_142416_(this.rotYInput);
        m_142416_(this.rotZInput);
        m_264313_(this.scaleXInput);

        // The checkbox sits in row 7 and the buttons in row 8, below the input rows; the checkbox
        // starts from the stack's stored lock flag.
        this.lockUniformCheckbox = new Checkbox(centerX - 60, topY + rowHeight * 7 + 2, 120, 18, Component.m_237115_("screen.playeracrylicfigure.scale_debug_stick.lock_uniform"), lockUniform);
        m_142416_(this.lockUniformCheckbox);

        m_142416_(Button.m_253074_(Component.m_237115_("screen.playeracrylicfigure.scale_debug_stick.apply"), button -> applyScaleAndClose())
                .m_252987_(centerX - 62, topY + rowHeight * 8 + 6, 60, 20)
                .m_253136_());
        m_142416_(Button.m_253074_(Component.m_237115_("screen.playeracrylicfigure.scale_debug_stick.reset"), button -> resetFields())
                .m_252987_(centerX + 2, topY + rowHeight * 8 + 6, 60, 20)
                .m_253136_());
    }

    /**
     * Mirrors an edited scale box into the other two when the lock is checked. Text that does not
     * parse, such as an empty box, leaves the others unchanged; otherwise the value is clamped and
     * written with two decimals to every box except the source, so the text being typed is not
     * rewritten.
     */
    private void onScaleEdited(EditBox source, String value) {
        if (syncingFields) {
            return;
        }
        this.errorMessage = null;
        if (!this.lockUniformCheckbox.m_93840_()) {
            return;
        }
        float sourceValue;
        try {
            sourceValue = Float.parseFloat(value);
        } catch (NumberFormatException ignored) {
            return;
        }

        String uniform = String.format(Locale.ROOT, "%.2f", FigureScaleLevels.clampScale(sourceValue));
        // The flag brackets the writes because each m_94144_ runs that box's responder, which
        // would otherwise re-enter this method.
        this.syncingFields = true;
        if (source != this.scaleXInput) {
            this.scaleXInput.m_94144_(uniform);
        }
        if (source != this.scaleYInput) {
            this.scaleYInput.m_94144_(uniform);
        }
        if (source != this.scaleZInput) {
            this.scaleZInput.m_94144_(uniform);
        }
        this.syncingFields = false;
    }

    /**
     * Parses all nine boxes first; if any fails, the error line is set and the method returns with
     * nothing stored, sent or closed.
     */
    private void applyScaleAndClose() {
        float x;
        float y;
        float z;
        float ox;
        float oy;
        float oz;
        float rx;
        float ry;
        float rz;
        try {
            x = Float.parseFloat(this.scaleXInput.m_94155_());
            y = Float.parseFloat(this.scaleYInput.m_94155_());
            z = Float.parseFloat(this.scaleZInput.m_94155_());
            ox = Float.parseFloat(this.offsetXInput.m_94155_());
            oy = Float.parseFloat(this.offsetYInput.m_94155_());
            oz = Float.parseFloat(this.offsetZInput.m_94155_());
            rx = Float.parseFloat(this.rotXInput.m_94155_());
            ry = Float.parseFloat(this.rotYInput.m_94155_());
            rz = Float.parseFloat(this.rotZInput.m_94155_());
        } catch (NumberFormatException ex) {
            this.errorMessage = Component.m_237115_("screen.playeracrylicfigure.scale_debug_stick.invalid");
            return;
        }
        // Each value is clamped to the FigureScaleLevels range shown in its column header.
        x = FigureScaleLevels.clampScale(x);
        y = FigureScaleLevels.clampScale(y);
        z = FigureScaleLevels.clampScale(z);
        ox = FigureScaleLevels.clampOffset(ox);
        oy = FigureScaleLevels.clampOffset(oy);
        oz = FigureScaleLevels.clampOffset(oz);
        rx = FigureScaleLevels.clampRotation(rx);
        ry = FigureScaleLevels.clampRotation(ry);
        rz = FigureScaleLevels.clampRotation(rz);
        boolean lockUniform = this.lockUniformCheckbox.m_93840_();
        // With the lock on, Y and Z are replaced by the clamped X whatever their boxes hold, and
        // the lock flag itself is stored and sent too.
        if (lockUniform) {
            y = x;
            z = x;
        }

        // Without f_96541_ or its f_91074_ nothing is stored or sent, yet m_7379_ still runs
        // below.
        if (this.f_96541_ != null && this.f_96541_.f_91074_ != null) {
            ItemStack stack = this.f_96541_.f_91074_.m_21120_(this.hand);
            // The local write happens only if the hand still holds the scale debug stick; the
            // packet is sent either way.
            if (stack.m_150930_(ModItems.SCALE_DEBUG_STICK.get())) {
                ScaleDebugStickItem.setSelectedScale(stack, x, y, z, ox, oy, oz, rx, ry, rz, lockUniform);
            }
            ModNetwork.CHANNEL.sendToServer(new C2SSelectScaleLevelPacket(this.hand, x, y, z, ox, oy, oz, rx, ry, rz, lockUniform));
            // The feedback message lists only the three scale values, two decimals each.
            this.f_96541_.f_91074_.m_5661_(Component.m_237110_("item.playeracrylicfigure.scale_debug_stick.selected", String.format(Locale.ROOT, "%.2f", x), String.format(Locale.ROOT, "%.2f", y), String.format(Locale.ROOT, "%.2f", z)), true);
        }
        m_7379_();
    }

    /**
     * Restores every box to its default and leaves the lock checked. syncingFields suppresses
     * mirroring during the writes, and m_5691_ is called only when the box is unchecked because it
     * toggles the state.
     */
    private void resetFields() {
        this.syncingFields = true;
        this.scaleXInput.m_94144_(String.format(Locale.ROOT, "%.2f", FigureScaleLevels.DEFAULT_SCALE));
        this.scaleYInput.m_94144_(String.format(Locale.ROOT, "%.2f", FigureScaleLevels.DEFAULT_SCALE));
        this.scaleZInput.m_94144_(String.format(Locale.ROOT, "%.2f", FigureScaleLevels.DEFAULT_SCALE));
        this.offsetXInput.m_94144_(String.format(Locale.ROOT, "%.2f", FigureScaleLevels.DEFAULT_OFFSET));
        this.offsetYInput.m_94144_(String.format(Locale.ROOT, "%.2f", FigureScaleLevels.DEFAULT_OFFSET));
        this.offsetZInput.m_94144_(String.format(Locale.ROOT, "%.2f", FigureScaleLevels.DEFAULT_OFFSET));
        this.rotXInput.m_94144_(String.format(Locale.ROOT, "%.1f", FigureScaleLevels.DEFAULT_ROTATION));
        this.rotYInput.m_94144_(String.format(Locale.ROOT, "%.1f", FigureScaleLevels.DEFAULT_ROTATION));
        this.rotZInput.m_94144_(String.format(Locale.ROOT, "%.1f", FigureScaleLevels.DEFAULT_ROTATION));
        if (!this.lockUniformCheckbox.m_93840_()) {
            this.lockUniformCheckbox.m_5691_();
        }
        this.syncingFields = false;
        this.errorMessage = null;
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Widgets are drawn by super before the headers and labels that follow; the title goes 14
        // px above topY and any error below the buttons at row 9.
        m_280273_(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        // The header ranges show the FigureScaleLevels clamp limits.
        drawColumnHeader(guiGraphics, leftX, Component.m_237115_("screen.playeracrylicfigure.scale_debug_stick.section_scale"), String.format(Locale.ROOT, "%.2f", FigureScaleLevels.MIN_SCALE), String.format(Locale.ROOT, "%.2f", FigureScaleLevels.MAX_SCALE));
        drawColumnHeader(guiGraphics, leftX + colGap, Component.m_237115_("screen.playeracrylicfigure.scale_debug_stick.section_offset"), String.format(Locale.ROOT, "%.2f", FigureScaleLevels.MIN_OFFSET), String.format(Locale.ROOT, "%.2f", FigureScaleLevels.MAX_OFFSET));
        drawColumnHeader(guiGraphics, leftX + colGap * 2, Component.m_237115_("screen.playeracrylicfigure.scale_debug_stick.section_rotation"), String.format(Locale.ROOT, "%.1f", FigureScaleLevels.MIN_ROTATION), String.format(Locale.ROOT, "%.1f", FigureScaleLevels.MAX_ROTATION));
        drawXYZLabels(guiGraphics, leftX);
        drawXYZLabels(guiGraphics, leftX + colGap);
        drawXYZLabels(guiGraphics, leftX + colGap * 2);
        guiGraphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, topY - 14, 0xFFFFFF);
        if (this.errorMessage != null) {
            guiGraphics.m_280653_(this.f_96547_, this.errorMessage, this.f_96543_ / 2, topY + rowHeight * 9 + 8, 0xFF6666);
        }
    }

    /**
     * Draws three centred lines in one column at rows 0, 1 and 2: the category, the range label,
     * then min~max.
     */
    private void drawColumnHeader(GuiGraphics guiGraphics, int colX, Component category, String min, String max) {
        int colCenter = colX + colWidth / 2;
        guiGraphics.m_280653_(this.f_96547_, category, colCenter, topY, 0xA0A0A0);
        guiGraphics.m_280653_(this.f_96547_, Component.m_237115_("screen.playeracrylicfigure.scale_debug_stick.range_label"), colCenter, topY + rowHeight, 0xA0A0A0);
        guiGraphics.m_280653_(this.f_96547_, Component.m_237113_(min + "~" + max), colCenter, topY + rowHeight * 2, 0xA0A0A0);
    }

    private void drawXYZLabels(GuiGraphics guiGraphics, int colX) {
        // labelX is the left edge of the pair centred in m_7856_, so labelX + labelWidth lands on
        // the matching input's x; the 5 px drop lines the text up with the 18 px boxes.
        int labelX = colX + colWidth / 2 - rowContentWidth / 2;
        guiGraphics.m_280430_(this.f_96547_, Component.m_237115_("screen.playeracrylicfigure.scale_debug_stick.label_x"), labelX, topY + rowHeight * 3 + 5, 0xFFFFFF);
        guiGraphics.m_280430_(this.f_96547_, Component.m_237115_("screen.playeracrylicfigure.scale_debug_stick.label_y"), labelX, topY + rowHeight * 4 + 5, 0xFFFFFF);
        guiGraphics.m_280430_(this.f_96547_, Component.m_237115_("screen.playeracrylicfigure.scale_debug_stick.label_z"), labelX, topY + rowHeight * 5 + 5, 0xFFFFFF);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Enter 或小键盘 Enter 直接应用
        if (keyCode == 257 || keyCode == 335) {
            // Enter is checked before super, so it applies even while an input box has focus, and
            // returning true consumes the key; other keys go to super.
            applyScaleAndClose();
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }
}
