/*
 * Drives the game classes with the mod loaded and checks that each place that shows a player's
 * name shows the bound nick instead, reading the text each class stores or records rather than
 * pixels. Every test starts from a fresh config holding only Steve bound to Herobrine, so each
 * expected string is a rewrite of Steve. The places covered range from the player's own name to
 * hover texts nested inside a death message. The last test checks the reverse direction, where
 * typed lines turn nicks back into real names only once outgoing rewriting is on.
 */
package dev.obritra.nicks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.mojang.authlib.GameProfile;

import java.io.IOException;
import java.util.List;

import net.minecraft.class_10017;
import net.minecraft.class_10055;
import net.minecraft.class_1007;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_2583;
import net.minecraft.class_2588;
import net.minecraft.class_268;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_355;
import net.minecraft.class_418;
import net.minecraft.class_4844;
import net.minecraft.class_5250;
import net.minecraft.class_5481;
import net.minecraft.class_640;
import net.minecraft.class_897;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The mixed-in stand-ins show the nick where the game shows the name. */
class MixinTest {
    private static final class_327.class_6415 NORMAL = class_327.class_6415.field_33993;

    @BeforeEach
    void bindSteve() throws IOException {
        // reset waits for pending writes, deletes the config and reloads, so bindings from an
        // earlier test never leak into this one before Steve is bound.
        TestGame.reset();
        Nicks.setNick("Steve", "Herobrine");
    }

    private static class_5250 text(String string) {
        return class_2561.method_43470(string);
    }

    @Test
    void playerNameAndNameTagShowNickByProfileName() {
        // The profile is named steve in lower case although Steve was bound, so the lookup by
        // profile name must ignore case, as NickEntry.key does by lower-casing with Locale.ROOT.
        class_1657 player = new class_1657(new GameProfile(class_4844.method_43344("steve"), "steve"));
        assertEquals("Herobrine", player.method_5477().getString());
        class_10055 state = new class_10055();
        // Both fields of the filled state are checked afterwards, so the nick must reach each of
        // them, not only the name method_5477 gives.
        new class_1007().method_62604(player, state, 0);
        assertEquals("Herobrine", state.field_53337.getString());
        assertEquals("Herobrine", state.field_53525.getString());
        // An unbound name comes back unchanged, so the rewrite replaces bound names only.
        assertEquals("Alex", new class_1657(new GameProfile(class_4844.method_43344("Alex"), "Alex")).method_5477().getString());
    }

    @Test
    void tabListEntryShowsNickTeamDecoratedAndRewritesServerNames() {
        class_310 client = TestGame.joined();
        class_640 steve = client.method_1562().method_2874("Steve");
        // With prefix [Red] and suffix ! the entry is decorated around the nick: "[Red] " +
        // "Herobrine" + "!" gives the expected string.
        steve.team = new class_268(text("[Red] "), text("!"));
        assertEquals("[Red] Herobrine!", steve.method_2971().getString());
        // Once field_1687 is null the team decoration is no longer applied and the bare nick comes
        // back, although steve.team is still set.
        client.field_1687 = null;
        assertEquals("Herobrine", steve.method_2971().getString());

        class_640 alex = client.method_1562().method_2874("Alex");
        // Alex has no binding and no displayName, so method_2971 stays null instead of making up a
        // name.
        assertNull(alex.method_2971());
        // Once a displayName is present, names inside it are rewritten: Steve's friend becomes
        // Herobrine's friend.
        alex.displayName = text("Steve's friend");
        assertEquals("Herobrine's friend", alex.method_2971().getString());
    }

    @Test
    void drawnTextAndWidthsUseNick() {
        class_327 font = new class_327();
        // The class_5481 is built straight from a string, so the rewrite must also reach text
        // already in this form.
        class_5481 ordered = class_5481.method_30747("hi Steve", class_2583.field_24360);
        // Four draw paths, taking a String, a class_5250 and the class_5481 through two methods,
        // each record their text in font.drawn in call order, and each entry must hold the nick.
        font.method_27521("hi Steve", 0, 0, 0, false, null, null, NORMAL, 0, 0);
        font.method_27522(text("hi Steve"), 0, 0, 0, false, null, null, NORMAL, 0, 0);
        font.method_22942(ordered, 0, 0, 0, false, null, null, NORMAL, 0, 0);
        font.method_37296(ordered, 0, 0, 0, 0, null, null, 0);
        assertEquals(List.of("hi Herobrine", "hi Herobrine", "hi Herobrine", "hi Herobrine"), font.drawn);
        // Widths follow the rewritten text: hi Herobrine has 12 characters, so the width is 12
        // times CHAR_WIDTH rather than the 8 times of hi Steve.
        int width = "hi Herobrine".length() * class_327.CHAR_WIDTH;
        assertEquals(List.of(width, width, width),
            List.of(font.method_1727("hi Steve"), font.method_27525(text("hi Steve")), font.method_30880(ordered)));
    }

    @Test
    void deathMessageShowsNickInArgumentsAndHovers() {
        // The message is a death.attack.fall translation whose argument is Steve with an entity
        // hover naming Steve, followed by a sibling with a text hover Steve fell; all three must
        // come out rewritten.
        class_2568 entity = new class_2568.class_10611(new class_2568.class_5248("minecraft:player", null, text("Steve")));
        class_2561 name = text("Steve").method_10862(class_2583.field_24360.method_10949(entity));
        class_2561 message = class_2561.method_43469("death.attack.fall", name).method_10852(text(" (hover)")
            .method_10862(class_2583.field_24360.method_10949(new class_2568.class_10613(text("Steve fell")))));

        class_332 frame = new class_332();
        new class_418(message, false, null).method_25394(frame, 0, 0, 0);
        // Index 1 of the drawn texts is the message, and its content is still a class_2588 with
        // arguments, so the rewrite keeps the translation structure instead of flattening it to a
        // string.
        class_2561 shown = frame.texts.get(1);
        class_2561 argument = (class_2561) ((class_2588) shown.method_10851()).method_11023()[0];
        assertEquals("Herobrine", argument.getString());
        class_2568.class_10611 entityHover = (class_2568.class_10611) argument.method_10866().method_10969();
        assertEquals("Herobrine", entityHover.comp_3508().field_24353.orElseThrow().getString());
        // The text hover sits on the first sibling, the appended (hover) part.
        class_2568.class_10613 textHover = (class_2568.class_10613) shown.method_10855().get(0).method_10866().method_10969();
        assertEquals("Herobrine fell", textHover.comp_3510().getString());
    }

    @Test
    void hudTitlesAndTabListHeaderAndFooterAreRewritten() {
        // Each setter gets text containing Steve, and the stored fields read below already hold
        // the nick, before anything is drawn.
        class_329 hud = new class_329();
        hud.method_34004(text("Steve wins"));
        hud.method_34002(text("GG Steve"));
        hud.method_1758(text("Steve joined"), false);
        class_355 tabList = new class_355();
        tabList.method_1925(text("Welcome Steve"));
        tabList.method_1924(text("Steve is here"));
        assertEquals(List.of("Herobrine wins", "GG Herobrine", "Herobrine joined", "Welcome Herobrine", "Herobrine is here"),
            List.of(hud.title.getString(), hud.subtitle.getString(), hud.overlayMessage.getString(),
                tabList.header.getString(), tabList.footer.getString()));
    }

    @Test
    void otherEntitysCustomNameTagIsRewritten() {
        // A plain class_1297 with a custom name, so rewriting reaches any entity's custom name
        // tag, not only a player's, and replaces inside the text: Steve's wolf becomes Herobrine's
        // wolf.
        class_1297 wolf = new class_1297();
        wolf.customName = text("Steve's wolf");
        class_10017 state = new class_10017();
        new class_897<class_1297, class_10017>().method_62354(wolf, state, 0);
        assertEquals("Herobrine's wolf", state.field_53337.getString());
    }

    @Test
    void outgoingChatAndCommandsCarryRealNames() {
        class_310 client = TestGame.joined();
        // Typed before setRewriteOutgoing(true), so this line goes out with the nick as typed; the
        // two after it carry Steve, in chat and in the /msg command alike, and sent keeps all
        // three in order.
        client.type("hi Herobrine");
        Nicks.registry().setRewriteOutgoing(true);
        client.type("hi Herobrine");
        client.type("/msg Herobrine hi");
        assertEquals(List.of("hi Herobrine", "hi Steve", "/msg Steve hi"), client.method_1562().sent);
    }
}
