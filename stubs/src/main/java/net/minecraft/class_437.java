package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's Screen: its widgets, focus, and the input and drawing the game hands it. */
public abstract class class_437 {
    private static final int KEY_ESCAPE = 256;

    public final class_2561 field_22785;
    public int field_22789;
    public int field_22790;
    protected class_327 field_22793;
    private final List<class_339> children = new ArrayList<>();
    private class_339 focused;

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    /** Host: sizes the screen and builds its widgets anew, as the game does on opening and resizing. */
    public final void init(class_310 client, int width, int height) {
        field_22789 = width;
        field_22790 = height;
        field_22793 = client.field_1772;
        children.clear();
        focused = null;
        method_25426();
    }

    protected void method_25426() {
    }

    public List<class_339> method_25396() {
        return children;
    }

    protected <T extends class_339> T method_37063(T child) {
        children.add(child);
        return child;
    }

    protected void method_48265(class_339 element) {
        if (focused != null) {
            focused.setFocused(false);
        }
        focused = element;
        element.setFocused(true);
    }

    public void method_25419() {
        class_310.method_1551().method_1507(null);
    }

    /** Host: one frame, the background and then the screen. */
    public final void renderFrame(class_332 context, int mouseX, int mouseY) {
        method_25420(context, mouseX, mouseY, 0);
        method_25394(context, mouseX, mouseY, 0);
    }

    /**
     * No background is drawn, unlike Minecraft's Screen.
     */
    public void method_25420(class_332 context, int mouseX, int mouseY, float deltaTicks) {
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float deltaTicks) {
        children.forEach(child -> child.render(context));
    }

    public boolean method_25402(class_11909 click, boolean doubleClick) {
        for (class_339 child : children) {
            if (child.field_22763 && child.isMouseOver(click.comp_4798(), click.comp_4799())) {
                method_48265(child);
                child.onClick();
                return true;
            }
        }
        return false;
    }

    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Scrolling is always ignored; Minecraft passes it to the widget under the mouse.
        return false;
    }

    public boolean method_25404(class_11908 input) {
        // Escape always closes here; Minecraft first asks shouldCloseOnEsc, and it also moves
        // focus on Tab, which this stub does not do.
        if (input.comp_4795() == KEY_ESCAPE) {
            method_25419();
            return true;
        }
        return focused != null && focused.keyPressed(input.comp_4795());
    }

    /** Host: a typed character goes to the focused widget. */
    public boolean charTyped(char character) {
        return focused != null && focused.charTyped(character);
    }
}
