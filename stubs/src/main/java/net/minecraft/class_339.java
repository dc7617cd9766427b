package net.minecraft;

/** Stand-in for Minecraft's ClickableWidget: a box on a screen that can be clicked and focused. */
public abstract class class_339 {
    public final int x;
    public final int y;
    protected final int width;
    protected final int height;
    public boolean field_22763 = true;
    protected class_2561 message;
    private boolean focused;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public void method_25355(class_2561 message) {
        this.message = message;
    }

    public class_2561 getMessage() {
        return message;
    }

    public boolean method_25370() {
        return focused;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    /**
     * Only the bounds are checked; Minecraft also requires the widget to be active and visible.
     */
    public boolean isMouseOver(double mouseX, double mouseY) {
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    /** A click landed on this active widget. */
    public void onClick() {
    }

    public boolean charTyped(char character) {
        return false;
    }

    public boolean keyPressed(int key) {
        return false;
    }

    public abstract void render(class_332 context);
}
