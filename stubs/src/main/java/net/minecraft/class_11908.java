package net.minecraft;

/** Stand-in for Minecraft's KeyInput: a key press by GLFW key code. */
public record class_11908(int comp_4795) {
}
