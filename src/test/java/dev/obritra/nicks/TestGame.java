package dev.obritra.nicks;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;

/** The stand-in client with the mod, as the game starts it, and a clean config for each test. */
final class TestGame {
    static final Path CONFIG = FabricLoader.getInstance().getConfigDir().resolve("nicks.json");
    static final Path BROKEN = CONFIG.resolveSibling("nicks.json.broken");

    private TestGame() {
    }

    /** The started client, joined to a world with Steve and Alex in the tab list. */
    static class_310 joined() {
        class_310 client = class_310.start();
        client.join("Steve", "Alex");
        // Drops the join messages, so tests see only their own chat.
        client.chat.clear();
        return client;
    }

    /** Lets every queued write land, then starts again from no config file. */
    static void reset() throws IOException {
        // Settle first, or a write queued by the last test could recreate the file after the
        // delete.
        settle();
        Files.deleteIfExists(CONFIG);
        Files.deleteIfExists(BROKEN);
        // With no file, loading gives an empty registry and defaults.
        Nicks.load();
    }

    /** Lets the background writer finish, then writes anything still pending. */
    static void settle() {
        // Waits up to 5 seconds for the common pool, which runs the background writes.
        ForkJoinPool.commonPool().awaitQuiescence(5, TimeUnit.SECONDS);
        Nicks.save();
    }

    /** Waits until the nick's skin lookup has ended, and gives how it ended. */
    static SkinResolver.Status awaitSkin(String nick) throws InterruptedException {
        // At most 200 waits of 50 ms, or 10 seconds; the status may still be PENDING after that.
        for (int tries = 0; tries < 200 && Nicks.skins().status(nick) == SkinResolver.Status.PENDING; tries++) {
            Thread.sleep(50);
        }
        return Nicks.skins().status(nick);
    }
}
