package net.minecraft;

/** Stand-in for Minecraft's EntityRenderer: fills the render state from the entity each frame. */
public class class_897<T extends class_1297, S extends class_10017> {
    public void method_62354(T entity, S state, float tickProgress) {
        state.field_53337 = entity.method_5477();
    }
}
