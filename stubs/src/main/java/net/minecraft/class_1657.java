package net.minecraft;

import com.mojang.authlib.GameProfile;

/** Stand-in for Minecraft's PlayerEntity: named by its account's profile. */
public class class_1657 extends class_11890 {
    private final GameProfile gameProfile;

    public class_1657(GameProfile gameProfile) {
        this.gameProfile = gameProfile;
    }

    public GameProfile method_7334() {
        return gameProfile;
    }

    @Override
    public class_2561 method_5477() {
        return class_2561.method_43470(gameProfile.name());
    }
}
