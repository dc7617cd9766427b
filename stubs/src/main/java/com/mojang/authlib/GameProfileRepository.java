package com.mojang.authlib;

import com.mojang.authlib.yggdrasil.response.NameAndId;

import java.util.Optional;

/** Stand-in for authlib's GameProfileRepository: finds an account by name. */
@FunctionalInterface
public interface GameProfileRepository {
    Optional<NameAndId> findProfileByName(String name);
}
