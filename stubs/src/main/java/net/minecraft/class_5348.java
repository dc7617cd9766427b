package net.minecraft;

/** Stand-in for Minecraft's StringVisitable: anything that reads as plain text. */
public interface class_5348 {
    String getString();
}
