package net.minecraft;

/** Stand-in for Minecraft's SkinTextures: the skin texture's location. */
public record class_8685(String texture) {
}
