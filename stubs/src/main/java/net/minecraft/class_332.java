package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's DrawContext: records the fills and texts of one frame. */
public class class_332 {
    /** Each fill as {x1, y1, x2, y2, color}. */
    public final List<int[]> fills = new ArrayList<>();
    public final List<class_2561> texts = new ArrayList<>();

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        fills.add(new int[] {x1, y1, x2, y2, color});
    }

    /**
     * Keeps only the text, not position or colour.
     */
    public void method_27535(class_327 textRenderer, class_2561 text, int x, int y, int color) {
        texts.add(text);
    }

    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
        texts.add(text);
    }

    public void method_25303(class_327 textRenderer, String text, int x, int y, int color) {
        texts.add(class_2561.method_43470(text));
    }
}
