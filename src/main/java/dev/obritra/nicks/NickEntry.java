package dev.obritra.nicks;

import java.util.Locale;

/** One binding: a real account name and the nickname shown in its place. */
public record NickEntry(String playerName, String nickName) {
    /** The most characters a name may have, as in the editor's fields. */
    static final int MAX_NAME_LENGTH = 16;

    /** The key of this binding's player name. */
    public String key() {
        return key(playerName);
    }

    /** Names match case-insensitively: the key is the name lower-cased with {@link Locale#ROOT}. */
    public static String key(String name) {
        // Locale.ROOT gives the same key under any default locale; Turkish rules, for one, would
        // turn "I" into a dotless i.
        return name.toLowerCase(Locale.ROOT);
    }

    /** Whether a name can be bound: not empty, at most 16 characters and without whitespace. */
    public static boolean isValidName(String name) {
        // length() counts UTF-16 chars, so the limit is in chars.
        return name != null && !name.isEmpty() && name.length() <= MAX_NAME_LENGTH
            && name.chars().noneMatch(Character::isWhitespace);
    }
}
