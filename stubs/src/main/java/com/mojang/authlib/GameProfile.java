package com.mojang.authlib;

import java.util.Map;
import java.util.UUID;

/** Stand-in for authlib's GameProfile: an account's id, name and properties (such as {@code textures}). */
public record GameProfile(UUID id, String name, Map<String, String> properties) {
    public GameProfile(UUID id, String name) {
        this(id, name, Map.of());
    }
}
