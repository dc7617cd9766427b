package com.mojang.authlib.minecraft;

import com.mojang.authlib.yggdrasil.ProfileResult;

import java.util.UUID;

/** Stand-in for authlib's MinecraftSessionService: an account's full profile by id. */
@FunctionalInterface
public interface MinecraftSessionService {
    ProfileResult fetchProfile(UUID id, boolean requireSecure);
}
