package net.minecraft;

/** Stand-in for Minecraft's InputUtil: the kinds of input a key binding reads. */
public final class class_3675 {
    private class_3675() {
    }

    public enum class_307 {
        field_1668
    }
}
