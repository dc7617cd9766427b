package net.minecraft;

import java.util.function.Consumer;

/** Stand-in for Minecraft's TextFieldWidget: one line of typed text with a length limit. */
public class class_342 extends class_339 {
    private static final int KEY_BACKSPACE = 259;

    private final class_327 textRenderer;
    private String text = "";
    private int maxLength = 32;
    private class_2561 placeholder;
    private Consumer<String> changedListener = text -> { };

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
        this.textRenderer = textRenderer;
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
    }

    public void method_47404(class_2561 placeholder) {
        this.placeholder = placeholder;
    }

    public void method_1863(Consumer<String> changedListener) {
        this.changedListener = changedListener;
    }

    public void method_1852(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
        changedListener.accept(this.text);
    }

    public String method_1882() {
        return text;
    }

    @Override
    public boolean charTyped(char character) {
        // Any character is accepted and always goes at the end; Minecraft filters invalid
        // characters and edits at the cursor.
        if (text.length() < maxLength) {
            method_1852(text + character);
        }
        return true;
    }

    @Override
    public boolean keyPressed(int key) {
        if (key != KEY_BACKSPACE) {
            return false;
        }
        // Backspace always removes the last character because this stub has no cursor or
        // selection.
        if (!text.isEmpty()) {
            method_1852(text.substring(0, text.length() - 1));
        }
        return true;
    }

    @Override
    public void render(class_332 context) {
        class_2561 shown = text.isEmpty() && placeholder != null ? placeholder : class_2561.method_43470(text);
        context.method_27535(textRenderer, shown, x + 4, y + (height - 8) / 2, 0xFFE0E0E0);
    }
}
