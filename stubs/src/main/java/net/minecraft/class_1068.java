package net.minecraft;

import java.util.UUID;

/** Stand-in for Minecraft's DefaultSkinHelper: one of the built-in skins, picked by UUID. */
public final class class_1068 {
    private static final String[] SKINS = {"alex", "ari", "efe", "kai", "makena", "noor", "steve", "sunny", "zuri"};

    private class_1068() {
    }

    /**
     * Only the nine wide skins can be picked here; the game also has slim ones.
     */
    public static class_8685 method_4648(UUID uuid) {
        return new class_8685("minecraft:entity/player/wide/" + SKINS[Math.floorMod(uuid.hashCode(), SKINS.length)]);
    }
}
