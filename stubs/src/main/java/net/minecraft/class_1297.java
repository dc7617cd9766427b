package net.minecraft;

/** Stand-in for Minecraft's Entity: an entity with an optional custom name. */
public class class_1297 {
    public class_2561 customName;

    /**
     * Gives null without a custom name; the game falls back to the entity type's name.
     */
    public class_2561 method_5477() {
        return customName;
    }
}
