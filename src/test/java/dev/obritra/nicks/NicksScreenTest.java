/*
 * Opens the nick editor on a joined client and drives it as a user would: clicks on labelled
 * widgets or on list rows, typed characters, Backspace and Enter, and the mouse wheel. Each check
 * then reads what a rendered frame shows or what the registry holds. Widgets are found by the
 * label they currently show, so a toggle is clicked by its present state. The fixed row
 * coordinates depend on the size the screen is opened at, and the compact layout below 330 pixels
 * is checked last.
 */
package dev.obritra.nicks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.List;
import java.util.Optional;

import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The editor screen, opened at 640x360 and driven by clicks, the wheel and typing. */
class NicksScreenTest {
    /** The first list row, at 640x360: rows start 74 pixels below the panel top at y 104. */
    private static final int FIRST_ROW_X = 100;
    /**
     * With the panel top at y 104 and rows starting 74 below it, the first row begins at 178, so
     * 185 lies 7 pixels into that row; a layout change must move these values too.
     */
    private static final int FIRST_ROW_Y = 185;
    /**
     * The colour of the small 5-pixel fills counted in the first test, written as ARGB with full
     * alpha.
     */
    private static final int RED = 0xFFFF5561;

    private class_310 client;
    private NicksScreen screen;

    @BeforeEach
    void open() throws IOException {
        TestGame.reset();
        client = TestGame.joined();
        screen = new NicksScreen();
        client.method_1507(screen);
    }

    /**
     * Renders one frame with the mouse at 0,0 and returns its texts as strings.
     */
    private List<String> frame() {
        class_332 frame = new class_332();
        screen.renderFrame(frame, 0, 0);
        return frame.texts.stream().map(class_2561::getString).toList();
    }

    private class_339 widget(String label) {
        // Text fields are found the same way, so their labels are Player and Nickname.
        return screen.method_25396().stream().filter(child -> child.getMessage().getString().equals(label))
            .findFirst().orElseThrow();
    }

    private String field(String label) {
        return ((class_342) widget(label)).method_1882();
    }

    private void click(String label) {
        class_339 widget = widget(label);
        // Presses one pixel inside the widget's top-left corner, which also focuses a text field
        // so that typing goes to it.
        screen.method_25402(new class_11909(widget.x + 1, widget.y + 1), false);
    }

    private void type(String label, String text) {
        click(label);
        // Clicking a field that already holds text and typing again appends, as the ly step in the
        // save test relies on.
        text.chars().forEach(character -> screen.charTyped((char) character));
    }

    @Test
    void listShowsBindingsWithSkinDotsAndARowFillsTheForm() throws InterruptedException {
        Nicks.setNick("Steve", "Ghost");
        Nicks.setNick("Alex", "Ace");
        // Both lookups are awaited so the frame shows how they ended; Ace is not an account known
        // to the joined client's services.
        assertEquals(SkinResolver.Status.UNKNOWN_NAME, TestGame.awaitSkin("Ace"));
        TestGame.awaitSkin("Ghost");
        class_332 frame = new class_332();
        screen.renderFrame(frame, 0, 0);
        assertTrue(frame.texts.stream().map(class_2561::getString).toList().containsAll(List.of("Alex", "Ace", "Steve", "Ghost")));
        // Counts fills whose fill[0] and fill[2] lie 5 apart and whose fill[4] is RED: one for
        // each of the two nicks.
        assertEquals(2, frame.fills.stream().filter(fill -> fill[2] - fill[0] == 5 && fill[4] == RED).count());

        // Rows are sorted, so Alex is first; clicking that row fills both fields, and the status
        // line then explains Ace's skin.
        screen.method_25402(new class_11909(FIRST_ROW_X, FIRST_ROW_Y), false);
        assertEquals(List.of("Alex", "Ace"), List.of(field("Player"), field("Nickname")));
        assertTrue(frame().contains("No account is named Ace: the default skin is used"));
    }

    @Test
    void saveAndEnterStoreABindingAndAnInvalidNickIsRefused() {
        type("Player", "Steve");
        // Gh st contains a space, which NickEntry.isValidName refuses, so Save stores nothing and
        // shows the refusal.
        type("Nickname", "Gh st");
        click("Save");
        assertTrue(frame().contains("Not a valid nickname"));
        assertEquals(0, Nicks.registry().size());

        click("Nickname");
        // Three Backspaces on the refocused field delete s, t and the space, turning Gh st into
        // Gh; typing ost then gives Ghost.
        for (int i = 0; i < 3; i++) {
            screen.method_25404(new class_11908(GLFW.GLFW_KEY_BACKSPACE));
        }
        type("Nickname", "ost");
        click("Save");
        // get is called here with Steve as typed and in NickCommandTest with steve, so lookups
        // ignore case either way.
        assertEquals(Optional.of(new NickEntry("Steve", "Ghost")), Nicks.registry().get("Steve"));
        assertTrue(frame().contains("Saved: Steve is shown as Ghost"));

        // ly is appended to the Ghost still in the field after saving, and Enter saves like the
        // button does, replacing the binding with Ghostly.
        type("Nickname", "ly");
        screen.method_25404(new class_11908(GLFW.GLFW_KEY_ENTER));
        assertEquals("Ghostly", Nicks.registry().nickNameOrNull("Steve"));
    }

    @Test
    void deleteRemovesTheTypedPlayerAndClearEmptiesTheForm() {
        Nicks.setNick("Steve", "Ghost");
        type("Player", "Steve");
        // Delete removes the binding of the typed player and empties the Player field.
        click("Delete");
        assertEquals(0, Nicks.registry().size());
        assertEquals("", field("Player"));
        assertTrue(frame().contains("Removed the nickname of Steve"));

        type("Player", "Nobody");
        // Deleting a name without a binding only reports it.
        click("Delete");
        assertTrue(frame().contains("Nobody has no nickname"));
        type("Nickname", "Ace");
        // Clear empties both fields.
        click("Clear");
        assertEquals(List.of("", ""), List.of(field("Player"), field("Nickname")));
    }

    @Test
    void togglesFlipTheRegistryAndTheirLabels() {
        // Labels show the current state, so after this click the same toggle is found again as
        // Nicks: OFF.
        click("Nicks: ON");
        assertFalse(Nicks.registry().isEnabled());
        click("Nicks: OFF");
        assertTrue(Nicks.registry().isEnabled());
        click("Outgoing: OFF");
        assertTrue(Nicks.registry().isRewriteOutgoing());
        assertTrue(frame().containsAll(List.of("Nicks: ON", "Outgoing: ON")));
    }

    @Test
    void wheelScrollsAListLongerThanThePanel() {
        for (int i = 0; i < 7; i++) {
            Nicks.setNick("Player" + i, "Nick" + i);
        }
        // Only five rows fit: Player0 to Player4 show and Player5 does not.
        assertTrue(frame().contains("Player4"));
        assertFalse(frame().contains("Player5"));
        // A negative vertical amount scrolls down; seven rows with five visible leave two to
        // scroll, and after three steps the view ends at Player6, the last row, with Player2 at
        // the top.
        screen.method_25401(FIRST_ROW_X, FIRST_ROW_Y, 0, -1);
        screen.method_25401(FIRST_ROW_X, FIRST_ROW_Y, 0, -1);
        screen.method_25401(FIRST_ROW_X, FIRST_ROW_Y, 0, -1);
        assertFalse(frame().contains("Player1"));
        assertTrue(frame().containsAll(List.of("Player2", "Player6")));
    }

    @Test
    void belowThreeHundredThirtyPixelsTheScreenIsCompact() {
        assertTrue(frame().contains("Clear"));
        // Re-initialised at 329 pixels high, one below 330, the screen leaves out the Clear button
        // and the count line.
        screen.init(client, 640, 329);
        assertFalse(frame().contains("Clear"));
        assertFalse(frame().contains("0 nickname(s)"));
    }
}
