package net.minecraft;

/** Stand-in for Minecraft's PlayerEntityRenderState: adds the player's own name. */
public class class_10055 extends class_10017 {
    public class_2561 field_53525;
}
