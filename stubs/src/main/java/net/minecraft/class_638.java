package net.minecraft;

/** Stand-in for Minecraft's ClientWorld: only whether one is loaded matters here. */
public class class_638 {
}
