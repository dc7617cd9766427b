package net.minecraft;

/** Stand-in for Minecraft's Style: a colour and a hover event. */
public record class_2583(class_124 color, class_2568 method_10969) {
    public static final class_2583 field_24360 = new class_2583(null, null);

    public class_2583 method_10949(class_2568 hoverEvent) {
        return new class_2583(color, hoverEvent);
    }

    public class_2583 withColor(class_124 color) {
        return new class_2583(color, method_10969);
    }
}
