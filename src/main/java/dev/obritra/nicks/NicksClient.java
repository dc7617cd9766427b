/*
 * Wires the mod into the client: it loads saved state, then registers a keybinding, a /nick
 * command tree and join, stopping and end-of-tick hooks. Each command handler calls static methods
 * on Nicks or reads Nicks.registry(), then reports through succeed or fail, which add a "[Nicks] "
 * prefix and return the Brigadier result code.
 */
package dev.obritra.nicks;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.class_124;
import net.minecraft.class_2172;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_640;
import org.lwjgl.glfw.GLFW;

/** Client bootstrap: commands, the lifecycle hooks and the open-GUI keybind. */
public final class NicksClient implements ClientModInitializer {
    /** Open-GUI key (rebindable in Options -> Controls). */
    private static final class_304 OPEN_SCREEN = new class_304(
        "key.nicks.open", class_3675.class_307.field_1668, GLFW.GLFW_KEY_UNKNOWN, class_304.class_11900.field_62556);

    @Override
    public void onInitializeClient() {
        Nicks.load();
        KeyBindingHelper.registerKeyBinding(OPEN_SCREEN);

        // Brigadier prefers a matching literal child over the sibling player argument, so "/nick
        // list" runs the list branch instead of reading list as a player. Player and nick both use
        // StringArgumentType.word(), so each must be one word without spaces; "/nick Steve clear"
        // clears, "/nick Steve Bob" sets.
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> dispatcher.register(
            ClientCommandManager.literal("nick")
                .executes(context -> openScreen())
                .then(ClientCommandManager.literal("list")
                    .executes(context -> listNicks(context.getSource())))
                .then(ClientCommandManager.literal("toggle")
                    .executes(context -> toggle(context.getSource())))
                .then(ClientCommandManager.literal("reload")
                    .executes(context -> reload(context.getSource())))
                .then(ClientCommandManager.literal("clearall")
                    .executes(context -> clearAll(context.getSource())))
                .then(ClientCommandManager.argument("player", StringArgumentType.word())
                    .suggests(KNOWN_PLAYERS)
                    .then(ClientCommandManager.literal("clear")
                        .executes(context -> clearNick(context.getSource(),
                            StringArgumentType.getString(context, "player"))))
                    .then(ClientCommandManager.argument("nick", StringArgumentType.word())
                        .executes(context -> setNick(context.getSource(),
                            StringArgumentType.getString(context, "player"),
                            StringArgumentType.getString(context, "nick")))))));

        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> Nicks.prefetchSkins());
        ClientLifecycleEvents.CLIENT_STOPPING.register(client -> Nicks.save());

        // Polled at the end of every client tick; the loop repeats while OPEN_SCREEN.method_1436()
        // returns true, passing a new NicksScreen to method_1507 each time.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            while (OPEN_SCREEN.method_1436()) {
                client.method_1507(new NicksScreen());
            }
        });
    }

    /**
     * Bare "/nick" handler: the method_1507 call is handed to method_63588 as a task instead of
     * running inline during command execution, and the result is always 1.
     */
    private static int openScreen() {
        class_310 client = class_310.method_1551();
        client.method_63588(() -> client.method_1507(new NicksScreen()));
        return 1;
    }

    /**
     * The player is checked first, so when both names are bad only the invalid_player error shows;
     * nothing is stored unless both pass NickEntry.isValidName, and the result is 1 on success, 0
     * on either failure.
     */
    private static int setNick(FabricClientCommandSource source, String playerName, String nickName) {
        if (!NickEntry.isValidName(playerName)) {
            return fail(source, class_2561.method_43469("nicks.feedback.invalid_player", playerName));
        }
        if (!NickEntry.isValidName(nickName)) {
            return fail(source, class_2561.method_43469("nicks.feedback.invalid_nick", nickName));
        }
        Nicks.setNick(playerName, nickName);
        return succeed(source, class_2561.method_43469("nicks.feedback.set", playerName, nickName));
    }

    /**
     * No name validation here: Nicks.clearNick reports whether an entry was removed, and false
     * becomes a not_nicked error with result 0.
     */
    private static int clearNick(FabricClientCommandSource source, String playerName) {
        if (Nicks.clearNick(playerName)) {
            return succeed(source, class_2561.method_43469("nicks.feedback.cleared", playerName));
        }
        return fail(source, class_2561.method_43469("nicks.feedback.not_nicked", playerName));
    }

    /**
     * Always reports success, even when Nicks.clearAllNicks removed nothing; the count, e.g. 0,
     * goes into the message.
     */
    private static int clearAll(FabricClientCommandSource source) {
        int removed = Nicks.clearAllNicks();
        return succeed(source, class_2561.method_43469("nicks.feedback.cleared_all", removed));
    }

    /**
     * Returns the entry count as the command result, so three nicks print a header plus three
     * lines and yield 3; an empty registry yields 1 from the single empty message.
     */
    private static int listNicks(FabricClientCommandSource source) {
        List<NickEntry> entries = Nicks.registry().sorted();
        if (entries.isEmpty()) {
            return succeed(source, class_2561.method_43471("nicks.feedback.empty"));
        }
        succeed(source, class_2561.method_43469("nicks.feedback.list_header", entries.size()));
        for (NickEntry entry : entries) {
            succeed(source, class_2561.method_43469("nicks.feedback.list_entry",
                entry.playerName(), entry.nickName()));
        }
        return entries.size();
    }

    private static int toggle(FabricClientCommandSource source) {
        boolean enabled = !Nicks.registry().isEnabled();
        Nicks.setEnabled(enabled);
        return succeed(source, class_2561.method_43471(enabled ? "nicks.feedback.enabled" : "nicks.feedback.disabled"));
    }

    private static int reload(FabricClientCommandSource source) {
        Nicks.reload();
        return succeed(source, class_2561.method_43469("nicks.feedback.reloaded", Nicks.registry().size()));
    }

    /**
     * Both succeed and fail send from inside NickText.suppressed and differ only in channel,
     * colour and result: 1 here, 0 in fail.
     */
    private static int succeed(FabricClientCommandSource source, class_2561 feedback) {
        NickText.suppressed(() -> source.sendFeedback(prefixed(feedback, class_124.field_1080)));
        return 1;
    }

    private static int fail(FabricClientCommandSource source, class_2561 feedback) {
        NickText.suppressed(() -> source.sendError(prefixed(feedback, class_124.field_1061)));
        return 0;
    }

    /**
     * Builds a new method_43473 root and appends the "[Nicks] " literal, always styled field_1061,
     * then feedback.method_27661() styled with the given color; fail also passes field_1061, so
     * its whole line shares one style.
     */
    private static class_2561 prefixed(class_2561 feedback, class_124 color) {
        return class_2561.method_43473()
            .method_10852(class_2561.method_43470("[Nicks] ").method_27692(class_124.field_1061))
            .method_10852(feedback.method_27661().method_27692(color));
    }

    /** Suggests the players in the tab list plus every player that has a nick. */
    private static final SuggestionProvider<FabricClientCommandSource> KNOWN_PLAYERS = (context, builder) -> {
        // A LinkedHashSet drops duplicates and keeps first-seen order: tab list [Alex, Steve] plus
        // registry [Steve, Zed] gives Alex, Steve, Zed. Matching is case-sensitive, so Steve and
        // steve would both be offered.
        Set<String> names = new LinkedHashSet<>();
        class_310 client = class_310.method_1551();
        if (client.method_1562() != null) {
            for (class_640 entry : client.method_1562().method_2880()) {
                names.add(entry.method_2966().name());
            }
        }
        for (NickEntry entry : Nicks.registry().sorted()) {
            names.add(entry.playerName());
        }
        return class_2172.method_9265(names, builder);
    };
}
