package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.Optional;
import java.util.concurrent.CompletableFuture;

/** Stand-in for Minecraft's PlayerSkinProvider: a profile's skin from its {@code textures} property. */
public class class_1071 {
    public CompletableFuture<Optional<class_8685>> method_52863(GameProfile profile) {
        return CompletableFuture.supplyAsync(
            () -> Optional.ofNullable(profile.properties().get("textures")).map(class_8685::new), class_156.method_27958());
    }
}
