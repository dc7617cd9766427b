package net.fabricmc.fabric.api.client.keybinding.v1;

import net.minecraft.class_304;

/** Stand-in for Fabric API's KeyBindingHelper: adds a key binding to the game's controls. */
public final class KeyBindingHelper {
    private KeyBindingHelper() {
    }

    /**
     * A second binding with the same id replaces the first here; Fabric API throws instead.
     */
    public static class_304 registerKeyBinding(class_304 keyBinding) {
        class_304.CONTROLS.put(keyBinding.getId(), keyBinding);
        return keyBinding;
    }
}
