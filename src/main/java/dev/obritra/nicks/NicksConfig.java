/*
 * Converts between a Gson tree and an immutable snapshot of the enabled flag, the rewriteOutgoing
 * flag and the nick list. fromJson picks one of two readers by whether the root object has a
 * "nicks" key, and both pass each pair through addIfValid, so bad names are logged and skipped
 * instead of failing the load; toJson always writes the keyed layout.
 */
package dev.obritra.nicks;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The on-disk config: global options plus the nick list.
 *
 * <p>Replaces the 1.0 layout, where the file root <em>was</em> the nick map. The reader still
 * understands that layout so existing configs survive the upgrade.
 */
public record NicksConfig(boolean enabled, boolean rewriteOutgoing, List<NickEntry> nicks) {
    /**
     * Returned for a null or non-object root; its flags match the fallbacks readBoolean uses when
     * a key is absent.
     */
    public static final NicksConfig DEFAULT = new NicksConfig(true, false, List.of());

    /** Parses the config file. Unknown fields are ignored; malformed entries are dropped. */
    public static NicksConfig fromJson(JsonElement root) {
        if (root == null || !root.isJsonObject()) {
            return DEFAULT;
        }
        JsonObject json = root.getAsJsonObject();
        // Any object without a "nicks" key, even an empty {}, is read as the map layout and gets
        // the default flags, true and false.
        if (!json.has("nicks")) {
            return new NicksConfig(true, false, readLegacyNicks(json));
        }
        return new NicksConfig(
            readBoolean(json, "enabled", true),
            readBoolean(json, "rewriteOutgoing", false),
            readNicks(json.get("nicks")));
    }

    public JsonObject toJson() {
        JsonArray array = new JsonArray();
        for (NickEntry entry : nicks) {
            JsonObject object = new JsonObject();
            object.addProperty("player", entry.playerName());
            object.addProperty("nick", entry.nickName());
            array.add(object);
        }
        JsonObject json = new JsonObject();
        json.addProperty("enabled", enabled);
        json.addProperty("rewriteOutgoing", rewriteOutgoing);
        json.add("nicks", array);
        return json;
    }

    /** The nicks keyed by {@link NickEntry#key()}. */
    public Map<String, NickEntry> byKey() {
        // A duplicate key keeps the last entry's value but the first entry's position, since
        // LinkedHashMap does not reorder on re-insertion; keys a, b, a yield a then b, with a
        // mapped to the third entry.
        Map<String, NickEntry> byKey = new LinkedHashMap<>();
        for (NickEntry entry : nicks) {
            byKey.put(entry.key(), entry);
        }
        return byKey;
    }

    private static List<NickEntry> readNicks(JsonElement element) {
        if (element == null || !element.isJsonArray()) {
            return List.of();
        }
        List<NickEntry> nicks = new ArrayList<>();
        for (JsonElement item : element.getAsJsonArray()) {
            if (!item.isJsonObject()) {
                continue;
            }
            JsonObject object = item.getAsJsonObject();
            addIfValid(nicks, readString(object, "player"), readString(object, "nick"));
        }
        return nicks;
    }

    /** The 1.0 layout: {@code {"<player>": {"playerName", "nickName", ...}}}; the field name stands in for a missing player name. */
    private static List<NickEntry> readLegacyNicks(JsonObject json) {
        List<NickEntry> nicks = new ArrayList<>();
        for (Map.Entry<String, JsonElement> field : json.entrySet()) {
            // Only object-valued fields count as entries, so a scalar field such as "enabled":
            // true in such a file is ignored.
            if (!field.getValue().isJsonObject()) {
                continue;
            }
            JsonObject object = field.getValue().getAsJsonObject();
            String player = readString(object, "playerName");
            // e.g. {"Steve": {"nickName": "Bob"}} has no playerName, so the key Steve is used as
            // the player.
            addIfValid(nicks, player != null ? player : field.getKey(), readString(object, "nickName"));
        }
        Nicks.LOGGER.info("Migrated {} nick(s) from the 1.0 config layout", nicks.size());
        return nicks;
    }

    private static void addIfValid(List<NickEntry> nicks, String player, String nick) {
        if (!NickEntry.isValidName(player) || !NickEntry.isValidName(nick)) {
            Nicks.LOGGER.warn("Dropping unusable nick entry {} -> {}", player, nick);
            return;
        }
        nicks.add(new NickEntry(player, nick));
    }

    private static String readString(JsonObject json, String name) {
        JsonElement element = json.get(name);
        // Any primitive is accepted as text, so a number 42 reads as "42"; missing, JSON null or
        // structured values give null, which addIfValid then checks.
        return element != null && element.isJsonPrimitive() ? element.getAsString() : null;
    }

    private static boolean readBoolean(JsonObject json, String name, boolean fallback) {
        JsonElement element = json.get(name);
        // The fallback applies only to a missing key or a non-primitive value such as JSON null or
        // an object.
        return element != null && element.isJsonPrimitive() ? element.getAsBoolean() : fallback;
    }
}
