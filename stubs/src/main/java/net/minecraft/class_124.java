package net.minecraft;

/** Stand-in for Minecraft's Formatting: the two colours the mod uses. */
public enum class_124 {
    field_1080,
    field_1061
}
