package net.minecraft;

/** Stand-in for Minecraft's PlayerLikeEntity: what the player renderer draws. */
public abstract class class_11890 extends class_1297 {
}
