package net.minecraft;

/** Stand-in for Minecraft's TextContent: what one Text node holds. */
public interface class_7417 {
    /** The content as plain text. */
    String asString();
}
