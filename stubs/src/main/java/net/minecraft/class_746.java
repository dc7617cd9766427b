package net.minecraft;

import com.mojang.authlib.GameProfile;

/** Stand-in for Minecraft's ClientPlayerEntity: the player this client plays. */
public class class_746 extends class_1657 {
    public class_746(GameProfile gameProfile) {
        super(gameProfile);
    }
}
