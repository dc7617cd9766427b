package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;

/** Stand-in for Minecraft's TextRenderer: records what is drawn and measures a fixed width per character. */
public class class_327 {
    /**
     * Every character counts as this many pixels, while Minecraft measures each glyph of its font,
     * so real widths differ from character to character.
     */
    public static final int CHAR_WIDTH = 6;

    /** Every string drawn, in order. */
    public final List<String> drawn = new ArrayList<>();

    public String method_27523(String text, int maxWidth) {
        // With the fixed width, 50 pixels keep 8 characters.
        return text.substring(0, Math.min(text.length(), maxWidth / CHAR_WIDTH));
    }

    public void method_27521(String text, float x, float y, int color, boolean shadow, Matrix4f matrix,
                             class_4597 vertexConsumers, class_6415 layerType, int backgroundColor, int light) {
        drawn.add(text);
    }

    public void method_27522(class_2561 text, float x, float y, int color, boolean shadow, Matrix4f matrix,
                             class_4597 vertexConsumers, class_6415 layerType, int backgroundColor, int light) {
        drawn.add(text.getString());
    }

    public void method_22942(class_5481 text, float x, float y, int color, boolean shadow, Matrix4f matrix,
                             class_4597 vertexConsumers, class_6415 layerType, int backgroundColor, int light) {
        drawn.add(plain(text));
    }

    public void method_37296(class_5481 text, float x, float y, int color, int outlineColor, Matrix4f matrix,
                             class_4597 vertexConsumers, int light) {
        drawn.add(plain(text));
    }

    public int method_1727(String text) {
        return text.length() * CHAR_WIDTH;
    }

    public int method_27525(class_5348 text) {
        return text.getString().length() * CHAR_WIDTH;
    }

    public int method_30880(class_5481 text) {
        return plain(text).length() * CHAR_WIDTH;
    }

    private static String plain(class_5481 text) {
        StringBuilder plain = new StringBuilder();
        text.accept((index, style, codePoint) -> {
            plain.appendCodePoint(codePoint);
            return true;
        });
        return plain.toString();
    }

    public enum class_6415 {
        field_33993
    }
}
