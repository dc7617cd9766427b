package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.Optional;
import java.util.concurrent.CompletableFuture;

/** Stand-in for Minecraft's PlayerSkinProvider: a profile's skin from its {@code textures} property. */
public class class_1071 {
    public CompletableFuture<Optional<class_8685>> method_52863(GameProfile profile) {
        return CompletableFuture.supplyAsync(() -> texturesOf(profile), class_156.method_27958());
    }

    /** The skin named by the profile's {@code textures} property, if it has one. */
    static Optional<class_8685> texturesOf(GameProfile profile) {
        return Optional.ofNullable(profile.properties().get("textures")).map(class_8685::new);
    }
}
