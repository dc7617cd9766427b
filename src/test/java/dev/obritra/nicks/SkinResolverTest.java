/*
 * Replaces the client's account services with a directory read from a small JSON file holding one
 * account, Herobrine with a skin, and restores the original services after each test. Each test
 * binds a nick, which starts that nick's skin lookup, and TestGame.awaitSkin waits until it leaves
 * PENDING. The tests then check the status it ended with and the skin that the nicked player's tab
 * entry gives.
 */
package dev.obritra.nicks;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.yggdrasil.AccountDirectory;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1068;
import net.minecraft.class_310;
import net.minecraft.class_4844;
import net.minecraft.class_640;
import net.minecraft.class_7497;
import net.minecraft.class_8685;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** A nick's skin from the account service stand-in, and the tab-list skin it gives. */
class SkinResolverTest {
    /**
     * The id of the directory's only account, used again for the tab-list profile in the last
     * test.
     */
    private static final UUID HEROBRINE = UUID.fromString("f84c6a79-0a4e-45e0-879b-cd49ebd4c4e2");

    private class_310 client;
    private class_7497 services;

    @BeforeEach
    void join() throws IOException {
        TestGame.reset();
        client = TestGame.joined();
        services = client.apiServices;
        Path accounts = FabricLoader.getInstance().getGameDir().resolve("test-accounts.json");
        Files.writeString(accounts, "[{\"name\": \"Herobrine\", \"id\": \"" + HEROBRINE + "\", \"skin\": \"skins/herobrine\"}]");
        AccountDirectory directory = new AccountDirectory(accounts);
        // The same directory answers both the name lookup and the profile fetch by id.
        client.apiServices = new class_7497(directory, directory);
    }

    @AfterEach
    void restoreServices() {
        client.apiServices = services;
    }

    private class_8685 tabSkin(String player) {
        return client.method_1562().method_2874(player).method_52810();
    }

    @Test
    void knownAccountGivesItsSkinToTheNickedPlayerUntilDisabled() throws InterruptedException {
        Nicks.setNick("Steve", "herobrine");
        // Lower-case herobrine still finds the account Herobrine, so the lookup ignores case, and
        // Steve's tab entry takes that account's skin.
        assertEquals(SkinResolver.Status.READY, TestGame.awaitSkin("herobrine"));
        assertEquals(new class_8685("skins/herobrine"), tabSkin("Steve"));
        Nicks.setEnabled(false);
        // Disabled, Steve's entry falls back to the skin class_1068.method_4648 gives for
        // method_43344 of his own name.
        assertEquals(class_1068.method_4648(class_4844.method_43344("Steve")), tabSkin("Steve"));
    }

    @Test
    void unknownNameGetsTheDefaultSkinOfItsOfflineUuid() throws InterruptedException {
        Nicks.setNick("Alex", "Nobody");
        // Nobody is not in the directory, so the lookup ends UNKNOWN_NAME, and Alex gets the
        // default skin derived from the nick's name rather than from his own.
        assertEquals(SkinResolver.Status.UNKNOWN_NAME, TestGame.awaitSkin("Nobody"));
        assertEquals(class_1068.method_4648(class_4844.method_43344("Nobody")), tabSkin("Alex"));
    }

    @Test
    void failingLookupEndsFailedAndKeepsTheOwnSkin() throws InterruptedException {
        // Every name lookup throws, so the lookup ends FAILED; unlike UNKNOWN_NAME, Alex then
        // keeps the default skin derived from his own name.
        client.apiServices = new class_7497(null, name -> {
            throw new IllegalStateException("account service down");
        });
        Nicks.setNick("Alex", "Herobrine");
        assertEquals(SkinResolver.Status.FAILED, TestGame.awaitSkin("Herobrine"));
        assertEquals(class_1068.method_4648(class_4844.method_43344("Alex")), tabSkin("Alex"));
    }

    @Test
    void tabListProfileWithTexturesIsUsedWithoutLookup() throws InterruptedException {
        // With apiServices null no lookup can run, so READY here shows that the skin was taken
        // from the textures property of the Herobrine entry already in the tab list.
        client.apiServices = null;
        client.method_1562().addPlayer(new class_640(new GameProfile(HEROBRINE, "Herobrine", Map.of("textures", "skins/live"))));
        Nicks.setNick("Steve", "Herobrine");
        assertEquals(SkinResolver.Status.READY, TestGame.awaitSkin("Herobrine"));
        assertEquals(new class_8685("skins/live"), tabSkin("Steve"));
    }
}
