/*
 * Answers from accounts read once from a local JSON file, where authlib's Yggdrasil services query
 * Mojang's web API.
 */
package com.mojang.authlib.yggdrasil;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.GameProfileRepository;
import com.mojang.authlib.minecraft.MinecraftSessionService;
import com.mojang.authlib.yggdrasil.response.NameAndId;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

/**
 * Stand-in for Mojang's account service (a sign-in server, not rebuilt): answers from a small
 * account directory, a JSON array of {@code {"name", "id", "skin"}} objects, names matched
 * case-insensitively. A missing file is an empty directory.
 */
public final class AccountDirectory implements GameProfileRepository, MinecraftSessionService {
    private final List<GameProfile> accounts = new ArrayList<>();

    public AccountDirectory(Path file) {
        if (!Files.exists(file)) {
            return;
        }
        try (Reader reader = Files.newBufferedReader(file)) {
            for (JsonElement element : JsonParser.parseReader(reader).getAsJsonArray()) {
                JsonObject account = element.getAsJsonObject();
                JsonElement skin = account.get("skin");
                accounts.add(new GameProfile(UUID.fromString(account.get("id").getAsString()),
                    account.get("name").getAsString(),
                    skin == null ? Map.of() : Map.of("textures", skin.getAsString())));
            }
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    @Override
    public Optional<NameAndId> findProfileByName(String name) {
        return accounts.stream().filter(account -> account.name().equalsIgnoreCase(name)).findFirst()
            .map(account -> new NameAndId(account.id(), account.name()));
    }

    @Override
    public ProfileResult fetchProfile(UUID id, boolean requireSecure) {
        // requireSecure is ignored here, while authlib asks for signed profile properties when it
        // is true.
        return accounts.stream().filter(account -> account.id().equals(id)).findFirst()
            .map(ProfileResult::new).orElse(null);
    }
}
