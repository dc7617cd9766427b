/*
 * Runs the nick command through the client's dispatcher and checks its replies, its return values,
 * the registry and the saved config. Each test starts from an empty config, with a joined client
 * whose tab list holds Steve and Alex. Replies are read through chat, which empties the chat so
 * the next check sees only new lines. Saving happens in the background, so any check that reads
 * the file calls TestGame.settle first.
 */
package dev.obritra.nicks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Optional;

import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The /nick command and the editor key, run through the client's dispatcher. */
class NickCommandTest {
    private class_310 client;

    @BeforeEach
    void join() throws IOException {
        TestGame.reset();
        client = TestGame.joined();
    }

    /**
     * Returns the chat lines as plain strings and empties the chat, so each assertion sees only
     * what was said since the previous call.
     */
    private List<String> chat() {
        List<String> lines = client.chat.stream().map(class_2561::getString).toList();
        client.chat.clear();
        return lines;
    }

    /**
     * Builds a player with the profile name Steve and a null id; the name it shows follows the
     * binding, or stays Steve while nicks are off.
     */
    private String steveName() {
        return new class_1657(new GameProfile(null, "Steve")).method_5477().getString();
    }

    @Test
    void setNickChecksBothNamesThenStoresAndSaves() throws IOException {
        // Each name is 17 characters, one over NickEntry.MAX_NAME_LENGTH, so the command returns 0
        // and stores nothing; the first call fails on the nick and the second on the player name.
        assertEquals(0, client.runCommand("nick Steve ThisNickIsTooLong"));
        assertEquals(0, client.runCommand("nick ThisNameIsTooLong Ghost"));
        assertEquals(List.of("[Nicks] ThisNickIsTooLong is not a valid nickname",
            "[Nicks] ThisNameIsTooLong is not a valid player name"), chat());
        assertEquals(0, Nicks.registry().size());

        assertEquals(1, client.runCommand("nick Steve Ghost"));
        assertEquals(List.of("[Nicks] Steve is now shown as Ghost"), chat());
        // The lookup uses the lower-case key steve, while the stored entry keeps the player name
        // as typed.
        assertEquals(Optional.of(new NickEntry("Steve", "Ghost")), Nicks.registry().get("steve"));
        TestGame.settle();
        assertTrue(Files.readString(TestGame.CONFIG).contains("\"nick\": \"Ghost\""));
    }

    @Test
    void clearNickRemovesAndSavesOrFailsWithZero() throws IOException {
        Nicks.setNick("Steve", "Ghost");
        assertEquals(1, client.runCommand("nick Steve clear"));
        // Clearing a player who has no nick fails with 0 and its own reply, rather than succeeding
        // silently.
        assertEquals(0, client.runCommand("nick Steve clear"));
        assertEquals(List.of("[Nicks] Removed the nickname of Steve", "[Nicks] Steve has no nickname"), chat());
        TestGame.settle();
        assertFalse(Files.readString(TestGame.CONFIG).contains("Ghost"));
    }

    @Test
    void listShowsCountThenBindingsSortedIgnoringCase() {
        client.runCommand("nick list");
        assertEquals(List.of("[Nicks] No nicknames set"), chat());
        Nicks.setNick("Steve", "Ghost");
        Nicks.setNick("alex", "Ace");
        // The command returns the number of bindings; alex is listed before Steve although capital
        // S comes before lower-case a by char value, so sorting ignores case.
        assertEquals(2, client.runCommand("nick list"));
        assertEquals(List.of("[Nicks] 2 nickname(s):", "[Nicks] alex -> Ace", "[Nicks] Steve -> Ghost"), chat());
    }

    @Test
    void toggleFlipsSavesAndLeavesNamesAloneWhileOff() throws IOException {
        Nicks.setNick("Steve", "Ghost");
        client.runCommand("nick toggle");
        assertEquals("Steve", steveName());
        // While nicks are off, the tab entry's display name is null, not the real name as text.
        assertNull(client.method_1562().method_2874("Steve").method_2971());
        TestGame.settle();
        // The enabled flag is saved to the config along with the bindings.
        assertTrue(Files.readString(TestGame.CONFIG).contains("\"enabled\": false"));
        client.runCommand("nick toggle");
        assertEquals("Ghost", steveName());
        assertEquals(List.of("[Nicks] Nicknames disabled", "[Nicks] Nicknames enabled"), chat());
    }

    @Test
    void reloadRereadsTheFile() throws IOException {
        Nicks.setNick("Steve", "Ghost");
        TestGame.settle();
        // The file is overwritten with a single different binding, and reload replaces the
        // registry with it, dropping Steve.
        Files.writeString(TestGame.CONFIG, "{\"nicks\": [{\"player\": \"Alex\", \"nick\": \"Ace\"}]}");
        client.runCommand("nick reload");
        assertEquals(List.of("[Nicks] Reloaded 1 nickname(s)"), chat());
        assertEquals(List.of(new NickEntry("Alex", "Ace")), Nicks.registry().sorted());
    }

    @Test
    void clearAllRemovesEveryBinding() {
        Nicks.setNick("Steve", "Ghost");
        Nicks.setNick("Alex", "Ace");
        client.runCommand("nick clearall");
        assertEquals(List.of("[Nicks] Removed 2 nickname(s)"), chat());
        assertEquals(0, Nicks.registry().size());
    }

    @Test
    void suggestsTabListPlayersThenNickedPlayersOnce() throws CommandSyntaxException {
        Nicks.setNick("Steve", "Ghost");
        Nicks.setNick("Herobrine", "Ace");
        // The literals come first, in the order they are offered, then the tab-list players Steve
        // and Alex, then the nicked players not already offered: Steve is nicked but appears once,
        // and Herobrine is added at the end.
        assertEquals(List.of("list", "toggle", "reload", "clearall", "Steve", "Alex", "Herobrine"), client.suggest("nick "));
        // The lower-case prefix he still matches Herobrine, so player suggestions ignore case.
        assertEquals(List.of("Herobrine"), client.suggest("nick he"));
    }

    @Test
    void commandOnNextTickAndKeyOpenTheEditor() {
        client.method_1507(null);
        assertEquals(1, client.runCommand("nick"));
        // The command returns 1 at once, but the editor opens only on the next tick, so field_1755
        // stays null until tick runs.
        assertNull(client.field_1755);
        client.tick();
        assertInstanceOf(NicksScreen.class, client.field_1755);

        client.method_1507(null);
        // Pressing the key.nicks.open binding opens the editor on the next tick as well.
        class_304.CONTROLS.get("key.nicks.open").press();
        client.tick();
        assertInstanceOf(NicksScreen.class, client.field_1755);
    }
}
