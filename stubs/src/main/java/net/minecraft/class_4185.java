package net.minecraft;

/** Stand-in for Minecraft's ButtonWidget: runs its action when clicked while active. */
public class class_4185 extends class_339 {
    private final class_4241 onPress;
    private final class_7919 tooltip;

    private class_4185(class_7840 builder) {
        super(builder.x, builder.y, builder.width, builder.height, builder.message);
        this.onPress = builder.onPress;
        // The tooltip is kept but never drawn, while Minecraft shows it when the button is
        // hovered.
        this.tooltip = builder.tooltip;
    }

    public static class_7840 method_46430(class_2561 message, class_4241 onPress) {
        return new class_7840(message, onPress);
    }

    @Override
    public void onClick() {
        onPress.onPress(this);
    }

    @Override
    public void render(class_332 context) {
        // Only the centred label is drawn, without the button texture Minecraft draws.
        context.method_27534(null, message, x + width / 2, y + (height - 8) / 2, field_22763 ? 0xFFFFFFFF : 0xFFA0A0A0);
    }

    @FunctionalInterface
    public interface class_4241 {
        void onPress(class_4185 button);
    }

    public static final class class_7840 {
        private final class_2561 message;
        private final class_4241 onPress;
        private class_7919 tooltip;
        private int x;
        private int y;
        private int width = 150;
        private int height = 20;

        private class_7840(class_2561 message, class_4241 onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public class_7840 method_46434(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public class_7840 method_46436(class_7919 tooltip) {
            this.tooltip = tooltip;
            return this;
        }

        public class_4185 method_46431() {
            return new class_4185(this);
        }
    }
}
