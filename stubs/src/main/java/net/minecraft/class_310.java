package net.minecraft;

import com.google.gson.JsonObject;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.yggdrasil.AccountDirectory;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;

/**
 * Stand-in for Minecraft's MinecraftClient: starts the mods, joins a stand-in world, takes chat
 * lines as the chat box does, runs client ticks and holds the screen and services the mods reach.
 */
public final class class_310 {
    private static class_310 instance;

    public final class_327 field_1772 = new class_327();
    /** The chat: client command feedback and errors. */
    public final List<class_2561> chat = new ArrayList<>();
    /** The scaled window size screens are opened at. */
    public int width = 640;
    public int height = 360;
    public class_437 field_1755;
    public class_638 field_1687;
    /** Mojang's account service, answered from {@code accounts.json} in the game folder. */
    public class_7497 apiServices;
    private final class_1071 skinProvider = new class_1071();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private class_634 networkHandler;
    private CommandDispatcher<FabricClientCommandSource> commands;
    private final FabricClientCommandSource commandSource = new FabricClientCommandSource() {
        @Override
        public void sendFeedback(class_2561 message) {
            chat.add(message);
        }

        @Override
        public void sendError(class_2561 message) {
            chat.add(message);
        }
    };

    private class_310() {
        AccountDirectory accounts = new AccountDirectory(FabricLoader.getInstance().getGameDir().resolve("accounts.json"));
        apiServices = new class_7497(accounts, accounts);
    }

    /** Host: creates the client once, loading each mod's translations and calling its client entrypoints. */
    public static synchronized class_310 start() {
        if (instance == null) {
            instance = new class_310();
            for (JsonObject mod : FabricLoader.getInstance().getModJsons()) {
                class_2588.loadLanguage(mod.get("id").getAsString());
            }
            FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)
                .forEach(ClientModInitializer::onInitializeClient);
        }
        return instance;
    }

    public static class_310 method_1551() {
        return instance;
    }

    /** Host: joins a world whose tab list holds these players, and builds its client commands. */
    public class_634 join(String... players) {
        networkHandler = new class_634();
        for (String player : players) {
            networkHandler.addPlayer(new class_640(new GameProfile(class_4844.method_43344(player), player)));
        }
        field_1687 = new class_638();
        commands = new CommandDispatcher<>();
        ClientCommandRegistrationCallback.EVENT.invoker().register(commands, null);
        ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(networkHandler, null, this);
        return networkHandler;
    }

    /** Host: a line sent from the chat box: a client command, a server command or a chat message. */
    public void type(String line) {
        if (!line.startsWith("/")) {
            networkHandler.method_45729(line);
        } else if (commands.has(line.substring(1).split(" ", 2)[0])) {
            runCommand(line.substring(1));
        } else {
            networkHandler.method_45730(line.substring(1));
        }
    }

    /** Host: runs a client command; a line that does not parse is reported in the chat and gives 0. */
    public int runCommand(String command) {
        try {
            return commands.execute(command, commandSource);
        } catch (CommandSyntaxException exception) {
            chat.add(class_2561.method_43470(exception.getMessage()).method_27692(class_124.field_1061));
            return 0;
        }
    }

    /** Host: what the chat box offers for a partly typed client command. */
    public List<String> suggest(String command) throws CommandSyntaxException {
        return commands.getCompletionSuggestions(command, commandSource).join().getList();
    }

    /** Host: one client tick: the queued tasks, then the end-of-tick listeners. */
    public void tick() {
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /** Host: the game is closing. */
    public void stop() {
        ClientLifecycleEvents.CLIENT_STOPPING.invoker().onClientStopping(this);
    }

    /**
     * Unlike Minecraft, a null screen just clears it: no title or death screen opens, and the old
     * screen is not told it was removed.
     */
    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) {
            screen.init(this, width, height);
        }
    }

    public void method_63588(Runnable task) {
        tasks.add(task);
    }

    public class_634 method_1562() {
        return networkHandler;
    }

    public class_1071 method_1582() {
        return skinProvider;
    }

    public class_7497 method_73361() {
        return apiServices;
    }
}
