package com.mojang.authlib.yggdrasil.response;

import java.util.UUID;

/** Stand-in for authlib's NameAndId: an account found by name. */
public record NameAndId(UUID id, String name) {
}
