/*
 * Builds and runs an editor for player-to-nick mappings: the left panel lists
 * Nicks.registry().sorted() with a skin-status dot per row, and the right panel holds two text
 * fields plus Save, Delete and, when space allows, Clear. Clicking a row goes through select,
 * which fills both fields and sets the status line; Save and Delete read the trimmed field text
 * and call Nicks.setNick or Nicks.clearNick. panels() is recomputed on every render, click and
 * scroll, so drawing and hit-testing share one geometry, and the list insets (12, 50, 24, 14) are
 * repeated in rendering, clicking and clampScroll and must change together. The compact flag and
 * the label and status positions are set in method_25426 and only read by the drawing code.
 */
package dev.obritra.nicks;

import java.util.List;

import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_7919;
import org.lwjgl.glfw.GLFW;

/**
 * Two-column editor: registered nicks on the left, an edit form on the right. Picking a row fills
 * the form so a nick can be changed or deleted without retyping anything.
 */
public final class NicksScreen extends class_437 {

    /**
     * Colors are packed as 0xAARRGGBB; the top byte is alpha, so 0xEA panels are a little more
     * see-through than the 0xF0 background.
     */
    private static final int BG = 0xF00F0F15;
    private static final int HEADER = 0xF013131C;
    private static final int PANEL = 0xEA171721;
    private static final int PANEL_ACTIVE = 0xEA2A1721;
    private static final int INNER = 0xF007070D;
    private static final int ROW = 0xFF1B1B27;
    private static final int ROW_HOVER = 0xFF26263A;
    private static final int ROW_SELECTED = 0xFF68252C;
    private static final int BORDER = 0xFF363651;
    private static final int TRACK = 0xFF121220;
    private static final int RED = 0xFFFF5561;
    private static final int TEXT = 0xFFEDEDF2;
    private static final int MUTED = 0xFFA0A0AD;
    private static final int GREEN = 0xFF55FF66;
    private static final int YELLOW = 0xFFFFD75A;

    /**
     * Vertical step between list rows; each row is drawn 20 tall, which leaves a 4 px gap below
     * it.
     */
    private static final int ROW_HEIGHT = 24;
    private static final int FIELD_HEIGHT = 20;
    /**
     * Screens shorter than this many pixels get the compact layout: a smaller header, no field
     * captions, no subtitle and no Clear button.
     */
    private static final int COMPACT_BELOW_HEIGHT = 330;

    /**
     * Set by method_25426 and read by the drawing methods, so the labels line up with the fields
     * laid out there.
     */
    private boolean compact;
    private int headerHeight;
    private int playerLabelY;
    private int nickLabelY;
    private int statusY;

    private class_342 playerField;
    private class_342 nickField;
    private class_4185 saveButton;
    private class_4185 deleteButton;
    private class_4185 clearButton;

    /**
     * Key of the highlighted row, compared with entry.key() in drawList; null means no row is
     * highlighted.
     */
    private String selectedKey;
    /**
     * Index of the first visible entry; drawList and clampScroll both keep it between 0 and the
     * entry count minus the visible rows.
     */
    private int scrollOffset;
    private class_2561 status = class_2561.method_43473();
    private int statusColor = MUTED;

    public NicksScreen() {
        super(class_2561.method_43471("nicks.screen.title"));
    }

    @Override
    protected void method_25426() {
        // Everything below is derived from the screen size. For example, at height 400 the header
        // is 84, the panels run from 104 to 354, formTop is 164 and columnHeight is 40+44+24=108.
        // That leaves 354-164-18-108=64 spare pixels, so gap is 16.
        compact = this.field_22790 < COMPACT_BELOW_HEIGHT;
        headerHeight = compact ? 48 : 84;

        int[] panels = panels();
        int editLeft = panels[4];
        int editTop = panels[5];
        int editRight = panels[6];
        int editBottom = panels[7];
        int innerPadding = 18;
        int fieldX = editLeft + innerPadding;
        int fieldWidth = editRight - editLeft - innerPadding * 2;
        int buttonHeight = compact ? 20 : 22;
        int captionHeight = compact ? 0 : 12;
        int formTop = editTop + (compact ? 34 : 60);
        // Two fields, one button row (compact) or two (Save/Delete plus Clear), and a caption
        // above each field when not compact.
        int columnHeight = FIELD_HEIGHT * 2 + buttonHeight * (compact ? 1 : 2) + captionHeight * 2;
        int spareHeight = editBottom - formTop - innerPadding - columnHeight;
        // A quarter of the spare height goes into each gap, held between 4 and 22 px. A negative
        // spare still yields 4, so the form then runs into the bottom padding.
        int gap = Math.clamp(spareHeight / 4, 4, 22);

        playerLabelY = formTop;
        int playerFieldY = formTop + captionHeight;
        nickLabelY = playerFieldY + FIELD_HEIGHT + gap;
        int nickFieldY = nickLabelY + captionHeight;
        int buttonY = nickFieldY + FIELD_HEIGHT + gap;
        int clearButtonY = buttonY + buttonHeight + gap;
        // Compact layout has no Clear row, so the status line sits directly under Save/Delete.
        statusY = compact ? buttonY + buttonHeight + gap : clearButtonY + buttonHeight + gap;

        playerField = new class_342(this.field_22793, fieldX, playerFieldY, fieldWidth, FIELD_HEIGHT, class_2561.method_43471("nicks.screen.player"));
        playerField.method_1880(NickEntry.MAX_NAME_LENGTH);
        playerField.method_47404(class_2561.method_43471("nicks.screen.player"));
        // The lambda passed to method_1863 calls updateButtons, so the button states follow every
        // change to the field text.
        playerField.method_1863(value -> updateButtons());
        method_37063(playerField);

        nickField = new class_342(this.field_22793, fieldX, nickFieldY, fieldWidth, FIELD_HEIGHT, class_2561.method_43471("nicks.screen.nick"));
        nickField.method_1880(NickEntry.MAX_NAME_LENGTH);
        nickField.method_47404(class_2561.method_43471("nicks.screen.nick"));
        nickField.method_1863(value -> updateButtons());
        method_37063(nickField);

        int buttonGap = 8;
        // Save and Delete split the field width around an 8 px gap. At width 854, fieldWidth is
        // 355, so each button is 173 wide and the odd pixel is lost.
        int halfButtonWidth = (fieldWidth - buttonGap) / 2;

        saveButton = method_37063(class_4185.method_46430(class_2561.method_43471("nicks.screen.save"), button -> saveNick())
                .method_46434(fieldX, buttonY, halfButtonWidth, buttonHeight).method_46431());
        deleteButton = method_37063(class_4185.method_46430(class_2561.method_43471("nicks.screen.delete"), button -> deleteNick())
                .method_46434(fieldX + halfButtonWidth + buttonGap, buttonY, halfButtonWidth, buttonHeight).method_46431());

        // null marks that no Clear button exists; updateButtons checks for it before touching it.
        clearButton = null;
        if (!compact) {
            clearButton = method_37063(class_4185.method_46430(class_2561.method_43471("nicks.screen.clear"), button -> clearFields())
                    .method_46434(fieldX, clearButtonY, fieldWidth, buttonHeight).method_46431());
        }

        // Done is centred (140 wide, starting 70 left of the middle) and sits 32 px above the
        // bottom edge.
        method_37063(class_4185.method_46430(class_2561.method_43471("nicks.screen.done"), button -> method_25419())
                .method_46434(this.field_22789 / 2 - 70, this.field_22790 - 32, 140, 22).method_46431());

        addToggles();
        method_48265(playerField);
        // Runs last so the initial states reflect the empty fields once all the buttons exist.
        updateButtons();
    }

    /** Two switches at the top right: one enabling nicks, one for rewriting outgoing text. */
    private void addToggles() {
        int toggleHeight = compact ? 20 : 24;
        // Width is capped so that two toggles plus their 6 px gap fit inside 22 px side margins.
        // At width 200 this gives (200-50)/2=75 instead of 112.
        int toggleWidth = Math.min(compact ? 112 : 148, (this.field_22789 - 44 - 6) / 2);
        int right = this.field_22789 - 22;
        int enabledX;
        int outgoingX;
        int enabledY;
        int outgoingY;
        // Compact puts both toggles side by side on one row at y 14. Otherwise they are stacked
        // right-aligned at y 14 and 42.
        if (compact) {
            enabledX = right - toggleWidth * 2 - 6;
            outgoingX = right - toggleWidth;
            enabledY = 14;
            outgoingY = 14;
        } else {
            enabledX = right - toggleWidth;
            outgoingX = right - toggleWidth;
            enabledY = 14;
            outgoingY = 42;
        }

        // The label is fixed when the button is built, so after flipping the state the button
        // relabels itself from the new value.
        method_37063(class_4185.method_46430(enabledLabel(), button -> {
                    Nicks.setEnabled(!Nicks.registry().isEnabled());
                    button.method_25355(enabledLabel());
                })
                .method_46434(enabledX, enabledY, toggleWidth, toggleHeight)
                .method_46436(class_7919.method_47407(class_2561.method_43471("nicks.screen.enabled.tooltip")))
                .method_46431());

        method_37063(class_4185.method_46430(outgoingLabel(), button -> {
                    Nicks.registry().setRewriteOutgoing(!Nicks.registry().isRewriteOutgoing());
                    button.method_25355(outgoingLabel());
                })
                .method_46434(outgoingX, outgoingY, toggleWidth, toggleHeight)
                .method_46436(class_7919.method_47407(class_2561.method_43471("nicks.screen.outgoing.tooltip")))
                .method_46431());
    }

    @Override
    public void method_25420(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        // Fills the whole screen with the opaque-ish background before anything else is drawn.
        graphics.method_25294(0, 0, this.field_22789, this.field_22790, BG);
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        // Order matters: the header, panels, list and labels are drawn first, and the super call
        // then draws the fields and buttons on top of them.
        drawHeader(graphics);

        int[] panels = panels();
        drawPanel(graphics, panels[0], panels[1], panels[2], panels[3], class_2561.method_43471("nicks.screen.list"), true);
        drawPanel(graphics, panels[4], panels[5], panels[6], panels[7], class_2561.method_43471("nicks.screen.edit"), false);

        // List area: inset 12 px from the panel sides, starting 50 px below its top to clear the
        // title, and ending 14 px above the bottom.
        drawList(graphics, mouseX, mouseY, panels[0] + 12, panels[1] + 50, panels[2] - 12, panels[3] - 14);
        drawEditorLabels(graphics, panels[4] + 18);

        super.method_25394(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean method_25402(class_11909 event, boolean doubleClick) {
        int[] panels = panels();
        int listLeft = panels[0] + 12;
        int listRight = panels[2] - 12;
        // Must match drawList: the list top (panel top + 50) plus the 24 px column-heading band.
        int rowTop = panels[1] + 50 + 24;
        int visibleRows = visibleRows(rowTop, panels[3] - 14);

        List<NickEntry> entries = Nicks.registry().sorted();
        // Mirrors drawList's row rectangles: inset 6 px, 20 tall, with inclusive bounds. A hit
        // selects the row and consumes the click.
        for (int row = 0; row < visibleRows; row++) {
            int index = scrollOffset + row;
            if (index >= entries.size()) {
                break;
            }
            int rowY = rowTop + row * ROW_HEIGHT;
            if (event.comp_4798() >= listLeft + 6 && event.comp_4798() <= listRight - 6 && event.comp_4799() >= rowY && event.comp_4799() <= rowY + 20) {
                select(entries.get(index));
                return true;
            }
        }
        return super.method_25402(event, doubleClick);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollY) {
        int[] panels = panels();
        // Wheel input outside the list panel's outer bounds is passed on unchanged.
        if (mouseX < panels[0] || mouseX > panels[2] || mouseY < panels[1] || mouseY > panels[3]) {
            return super.method_25401(mouseX, mouseY, scrollX, scrollY);
        }
        // Moves one row per event whatever the scroll magnitude; positive scrollY moves up. For
        // example, scrollY of -2.5 has a signum of -1, so the offset grows by 1.
        scrollOffset -= (int) Math.signum(scrollY);
        clampScroll(panels);
        return true;
    }

    @Override
    public boolean method_25404(class_11908 event) {
        // Both main and keypad Enter count, but only while a field is focused. The key is consumed
        // even when Save is inactive.
        boolean enter = event.comp_4795() == GLFW.GLFW_KEY_ENTER || event.comp_4795() == GLFW.GLFW_KEY_KP_ENTER;
        if (enter && (playerField.method_25370() || nickField.method_25370())) {
            if (saveButton.field_22763) {
                saveNick();
            }
            return true;
        }
        return super.method_25404(event);
    }

    // region Layout

    /** Returns {left, top, right, bottom} for the list panel followed by the editor panel. */
    private int[] panels() {
        // With width 854 and height 480 (not compact), top is 104 and bottom is 434. panelWidth is
        // (854-44-28)/2=391, so the list spans 22..413 and the editor spans 441..832.
        int gap = 28;
        int sidePadding = 22;
        int top = headerHeight + (compact ? 10 : 20);
        int bottom = this.field_22790 - (compact ? 40 : 46);
        int panelWidth = (this.field_22789 - sidePadding * 2 - gap) / 2;
        int listLeft = sidePadding;
        int listRight = listLeft + panelWidth;
        int editLeft = listRight + gap;
        // The editor's right edge is taken from the screen width, so an odd leftover pixel goes to
        // the editor.
        int editRight = this.field_22789 - sidePadding;
        return new int[] {listLeft, top, listRight, bottom, editLeft, top, editRight, bottom};
    }

    // endregion

    // region Rendering

    private void drawHeader(class_332 graphics) {
        graphics.method_25294(0, 0, this.field_22789, headerHeight, HEADER);
        // A 2 px border strip directly under the header.
        graphics.method_25294(0, headerHeight, this.field_22789, headerHeight + 2, BORDER);

        graphics.method_27535(this.field_22793, class_2561.method_43471("nicks.screen.title"), 22, compact ? 19 : 28, TEXT);
        if (!compact) {
            // The subtitle receives the registry size as its format argument.
            graphics.method_27535(this.field_22793, class_2561.method_43469("nicks.screen.subtitle", Nicks.registry().size()), 22, 46, MUTED);
        }
    }

    private void drawPanel(class_332 graphics, int left, int top, int right, int bottom, class_2561 title, boolean active) {
        // The outer rectangle is filled in the frame color, then the body is drawn inset by 4 px
        // over it, which leaves a 4 px frame. The list panel uses red.
        graphics.method_25294(left, top, right, bottom, active ? RED : BORDER);
        graphics.method_25294(left + 4, top + 4, right - 4, bottom - 4, active ? PANEL_ACTIVE : PANEL);
        graphics.method_27535(this.field_22793, title, left + 18, top + 22, active ? RED : TEXT);
    }

    private void drawList(class_332 graphics, int mouseX, int mouseY, int left, int top, int right, int bottom) {
        graphics.method_25294(left, top, right, bottom, INNER);
        graphics.method_25294(left, top, right, top + 1, BORDER);

        // midX splits the player and nick columns; the skin dot sits 18 px in from the right edge.
        int midX = left + (right - left) / 2;
        int skinDotX = right - 18;
        graphics.method_27535(this.field_22793, class_2561.method_43471("nicks.screen.player"), left + 10, top + 8, MUTED);
        graphics.method_27535(this.field_22793, class_2561.method_43471("nicks.screen.nick"), midX + 10, top + 8, MUTED);

        List<NickEntry> entries = Nicks.registry().sorted();
        if (entries.isEmpty()) {
            graphics.method_27534(this.field_22793, class_2561.method_43471("nicks.screen.no_nicks"), (left + right) / 2, top + 54, MUTED);
            return;
        }

        int rowTop = top + 24;
        int visibleRows = visibleRows(rowTop, bottom);
        // Clamped against the current entry count. With 3 entries and 10 visible rows, min gives
        // -7 and max raises it to 0.
        scrollOffset = Math.max(0, Math.min(scrollOffset, entries.size() - visibleRows));

        for (int row = 0; row < visibleRows; row++) {
            int index = scrollOffset + row;
            if (index >= entries.size()) {
                break;
            }
            NickEntry entry = entries.get(index);
            // Start skin lookups for the rows that are visible.
            Nicks.skins().prefetch(entry.nickName());
            // Uses the same row rectangle as the click test in method_25402.
            int rowY = rowTop + row * ROW_HEIGHT;
            boolean hovered = mouseX >= left + 6 && mouseX <= right - 6 && mouseY >= rowY && mouseY <= rowY + 20;
            boolean selected = entry.key().equals(selectedKey);
            // The selected color wins over the hover color.
            graphics.method_25294(left + 6, rowY, right - 6, rowY + 20, selected ? ROW_SELECTED : hovered ? ROW_HOVER : ROW);

            drawTrimmed(graphics, entry.playerName(), left + 12, rowY + 6, midX - left - 18, TEXT);
            // The nick column stops 22 px before the dot so the text does not run into it.
            drawTrimmed(graphics, entry.nickName(), midX + 12, rowY + 6, skinDotX - midX - 22, TEXT);

            // A colored dot showing the nick's skin status.
            graphics.method_25294(skinDotX, rowY + 7, skinDotX + 5, rowY + 12, skinColor(entry.nickName()));
        }

        // Three-pixel track placed inside the list's right edge, between the row area's top and
        // bottom.
        drawScrollbar(graphics, right - 4, rowTop, bottom, entries.size(), visibleRows);
    }

    private void drawScrollbar(class_332 graphics, int x, int top, int bottom, int total, int visibleRows) {
        // No scrollbar when every entry fits.
        if (total <= visibleRows) {
            return;
        }
        int trackHeight = bottom - top;
        graphics.method_25294(x, top, x + 3, bottom, TRACK);

        // The thumb is proportional to the visible share, with a minimum of 12 px. With a track of
        // 240, 10 visible rows, 25 entries and an offset of 5, the thumb is 96 tall, travel is
        // 144, maxOffset is 15 and thumbTop is top+48.
        int thumbHeight = Math.max(12, trackHeight * visibleRows / total);
        int travel = trackHeight - thumbHeight;
        int maxOffset = total - visibleRows;
        int thumbTop = top + (maxOffset == 0 ? 0 : travel * scrollOffset / maxOffset);
        graphics.method_25294(x, thumbTop, x + 3, thumbTop + thumbHeight, RED);
    }

    private void drawEditorLabels(class_332 graphics, int left) {
        // Field captions are dropped when everything would not otherwise fit on screen.
        if (!compact) {
            graphics.method_27535(this.field_22793, class_2561.method_43471("nicks.screen.player"), left, playerLabelY, TEXT);
            graphics.method_27535(this.field_22793, class_2561.method_43471("nicks.screen.nick"), left, nickLabelY, TEXT);
        }
        graphics.method_27535(this.field_22793, status, left, statusY, statusColor);
    }

    /** Green when the skin is ready, yellow while pending, red when the name is unknown or the lookup failed. */
    private static int skinColor(String nickName) {
        // Covers all four Status constants, so no default branch is needed.
        return switch (Nicks.skins().status(nickName)) {
            case READY -> GREEN;
            case PENDING -> YELLOW;
            case UNKNOWN_NAME, FAILED -> RED;
        };
    }

    private void drawTrimmed(class_332 graphics, String text, int x, int y, int maxWidth, int color) {
        // The width is floored at 10 px so a very narrow column never passes a negative width.
        String trimmed = this.field_22793.method_27523(text, Math.max(10, maxWidth));
        graphics.method_25303(this.field_22793, trimmed, x, y, color);
    }

    private int visibleRows(int top, int bottom) {
        // Counts whole rows only and never fewer than one; for example, 240 px gives 10 rows.
        return Math.max(1, (bottom - top) / ROW_HEIGHT);
    }

    /**
     * Repeats drawList's geometry but counts registry size instead of the sorted list; it runs
     * after wheel scrolling and after deletes.
     */
    private void clampScroll(int[] panels) {
        int rowTop = panels[1] + 50 + 24;
        int visibleRows = visibleRows(rowTop, panels[3] - 14);
        int maxOffset = Math.max(0, Nicks.registry().size() - visibleRows);
        scrollOffset = Math.max(0, Math.min(scrollOffset, maxOffset));
    }

    // endregion

    // region Actions

    private void select(NickEntry entry) {
        selectedKey = entry.key();
        playerField.method_1852(entry.playerName());
        nickField.method_1852(entry.nickName());

        // A yellow status warns when the nick's skin lookup reported no such account or a failure;
        // otherwise the status just names the player being edited.
        switch (Nicks.skins().status(entry.nickName())) {
            case UNKNOWN_NAME -> setStatus(class_2561.method_43469("nicks.screen.status.unknown_account", entry.nickName()), YELLOW);
            case FAILED -> setStatus(class_2561.method_43469("nicks.screen.status.skin_failed", entry.nickName()), YELLOW);
            default -> setStatus(class_2561.method_43469("nicks.screen.status.editing", entry.playerName()), MUTED);
        }
        updateButtons();
    }

    private void saveNick() {
        // Both values are trimmed before validation and stored trimmed. The player is checked
        // first, so when both are invalid only the player error shows.
        String player = playerField.method_1882().trim();
        String nick = nickField.method_1882().trim();

        if (!NickEntry.isValidName(player)) {
            setStatus(class_2561.method_43471("nicks.screen.status.invalid_player"), RED);
            return;
        }
        if (!NickEntry.isValidName(nick)) {
            setStatus(class_2561.method_43471("nicks.screen.status.invalid_nick"), RED);
            return;
        }

        Nicks.setNick(player, nick);
        // Highlights the saved row even when it was typed in rather than picked from the list.
        selectedKey = NickEntry.key(player);
        setStatus(class_2561.method_43469("nicks.screen.status.saved", player, nick), GREEN);
        updateButtons();
    }

    private void deleteNick() {
        String player = playerField.method_1882().trim();
        // Delete needs only the player name; whatever is in the nick field is ignored.
        if (player.isEmpty()) {
            setStatus(class_2561.method_43471("nicks.screen.status.pick_one"), RED);
            return;
        }
        boolean removed = Nicks.clearNick(player);
        if (removed) {
            // clearFields blanks the status, so the deleted message has to be set after it.
            clearFields();
            setStatus(class_2561.method_43469("nicks.screen.status.deleted", player), GREEN);
        } else {
            setStatus(class_2561.method_43469("nicks.screen.status.not_found", player), RED);
        }
        // The list may have shrunk, so the offset is pulled back into range.
        clampScroll(panels());
        updateButtons();
    }

    private void clearFields() {
        playerField.method_1852("");
        nickField.method_1852("");
        selectedKey = null;
        // The same empty text the status starts with.
        setStatus(class_2561.method_43473(), MUTED);
        updateButtons();
    }

    private void setStatus(class_2561 message, int color) {
        this.status = message;
        this.statusColor = color;
    }

    private void updateButtons() {
        // The field callbacks are attached before the buttons are built, so calls during layout
        // must return early.
        if (saveButton == null) {
            return;
        }
        boolean hasPlayer = !playerField.method_1882().trim().isEmpty();
        boolean hasNick = !nickField.method_1882().trim().isEmpty();
        // Save needs both fields non-blank, Delete needs only the player, and Clear needs either
        // one.
        saveButton.field_22763 = hasPlayer && hasNick;
        deleteButton.field_22763 = hasPlayer;
        if (clearButton != null) {
            clearButton.field_22763 = hasPlayer || hasNick;
        }
    }

    /**
     * Both labels read the live registry state, so rebuilding them after a toggle shows the new
     * value.
     */
    private static class_2561 enabledLabel() {
        return class_2561.method_43471(Nicks.registry().isEnabled() ? "nicks.screen.enabled.on" : "nicks.screen.enabled.off");
    }

    private static class_2561 outgoingLabel() {
        return class_2561.method_43471(Nicks.registry().isRewriteOutgoing() ? "nicks.screen.outgoing.on" : "nicks.screen.outgoing.off");
    }

    // endregion
}
