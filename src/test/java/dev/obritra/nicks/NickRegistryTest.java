/*
 * Covers the rules that the commands and the name rewriting depend on. A saved state must survive
 * a reload, and Nicks.save must wait for a write already under way. A legacy file is migrated, and
 * a file that cannot be read is moved aside. Rewriting matches whole names, longest first,
 * ignoring case and treating dots literally. Nicks that are disabled, or shared between players,
 * are not rewritten.
 */
package dev.obritra.nicks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Persistence and the registry rules the commands and mixins rest on, through Nicks, NickRegistry and NickStore. */
class NickRegistryTest {
    private final NickRegistry registry = Nicks.registry();

    @BeforeEach
    void reset() throws IOException {
        TestGame.reset();
    }

    @Test
    void bindingSurvivesSaveFlushAndLoad() throws IOException {
        Nicks.setNick("Steve", "Alex");
        registry.setRewriteOutgoing(true);
        TestGame.settle();
        assertTrue(Files.readString(TestGame.CONFIG).contains("\"player\": \"Steve\""));

        // A second registry over a new NickStore reads the same file, so the binding and the
        // outgoing flag must have come from disk rather than memory.
        NickRegistry reloaded = new NickRegistry(new NickStore());
        reloaded.load();
        assertEquals(List.of(new NickEntry("Steve", "Alex")), reloaded.sorted());
        assertTrue(reloaded.isRewriteOutgoing());
    }

    @Test
    void flushAtStopWaitsForTheBackgroundWrite() throws IOException {
        // Fifty rounds of binding followed by Nicks.save, reading the file right after each: if
        // save returned before the background write ended, some round would find an older nick,
        // and the message names that round.
        for (int round = 0; round < 50; round++) {
            Nicks.setNick("Steve", "Nick" + round);
            Nicks.save();
            assertTrue(Files.readString(TestGame.CONFIG).contains("\"nick\": \"Nick" + round + "\""), "round " + round);
        }
    }

    @Test
    void legacyFileIsMigrated() throws IOException {
        Files.createDirectories(TestGame.CONFIG.getParent());
        // The old layout keys entries by name with playerName and nickName; Herobrine's entry has
        // no playerName, so its key becomes the player, and the non-object v member yields no
        // binding.
        Files.writeString(TestGame.CONFIG,
            "{\"steve\": {\"playerName\": \"Steve\", \"nickName\": \"Alex\"}, \"Herobrine\": {\"nickName\": \"Bob\"}, \"v\": 1}");
        Nicks.load();
        assertEquals(List.of(new NickEntry("Herobrine", "Bob"), new NickEntry("Steve", "Alex")), registry.sorted());
        // The legacy file has no enabled flag, and nicks come out enabled.
        assertTrue(registry.isEnabled());
    }

    @Test
    void unreadableFileIsKeptAndDefaultsUsed() throws IOException {
        Files.createDirectories(TestGame.CONFIG.getParent());
        // Truncated JSON cannot be parsed, so the registry starts empty and the file is moved to
        // nicks.json.broken with its content unchanged.
        Files.writeString(TestGame.CONFIG, "{\"nicks\": [");
        Nicks.load();
        assertEquals(0, registry.size());
        assertFalse(Files.exists(TestGame.CONFIG));
        assertEquals("{\"nicks\": [", Files.readString(TestGame.BROKEN));
    }

    @Test
    void rewritesWholeNamesLongestFirstIgnoringCaseAndLiterally() {
        Nicks.setNick("Steve", "Alex");
        Nicks.setNick("Steve123", "Bob");
        Nicks.setNick("a.b", "Dot");
        // Steve123 is tried before Steve, so it becomes Bob rather than Alex123; STEVE matches
        // despite case; Steve_x is left alone because the underscore continues the name; a.b is
        // literal, so its dot does not match the x of axb.
        assertEquals("Bob met Alex, Steve_x, axb and Dot.",
            registry.rewrite("Steve123 met STEVE, Steve_x, axb and a.b."));
        String untouched = "nobody here";
        // With nothing to replace, rewrite returns the very same String instance.
        assertSame(untouched, registry.rewrite(untouched));
    }

    @Test
    void nothingIsReplacedWhileDisabled() {
        Nicks.setNick("Steve", "Alex");
        Nicks.setEnabled(false);
        assertEquals("hi Steve", registry.rewrite("hi Steve"));
        // While disabled, nickTextOrNull gives null rather than the real name.
        assertNull(Nicks.nickTextOrNull("Steve"));
        Nicks.setEnabled(true);
        assertEquals("hi Alex", registry.rewrite("hi Steve"));
    }

    @Test
    void sharedNickIsNotRewrittenOutgoing() {
        Nicks.setNick("Steve", "Twin");
        // Twin and twin differ only in case, so they count as one nick shared by Steve and Alex.
        Nicks.setNick("Alex", "twin");
        Nicks.setNick("Herobrine", "Ghost");
        assertEquals("Ghost and Twin", Nicks.rewriteOutgoing("Ghost and Twin"));
        registry.setRewriteOutgoing(true);
        // With outgoing rewriting on, only Ghost, which belongs to Herobrine alone, turns back
        // into a real name; Twin is left because it names two players.
        assertEquals("Herobrine and Twin", Nicks.rewriteOutgoing("Ghost and Twin"));
    }
}
