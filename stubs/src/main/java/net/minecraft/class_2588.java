package net.minecraft;

import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Stand-in for Minecraft's TranslatableTextContent, resolved through the mods' en_us.json files. */
public final class class_2588 implements class_7417 {
    /** Translations of every loaded mod; filled by {@link #loadLanguage}. */
    private static final Map<String, String> LANGUAGE = new HashMap<>();
    private static final Pattern ARGUMENT = Pattern.compile("%(?:(\\d+)\\$)?s");

    private final String key;
    private final String fallback;
    private final Object[] args;

    public class_2588(String key, String fallback, Object[] args) {
        this.key = key;
        this.fallback = fallback;
        this.args = args;
    }

    public String method_11022() {
        return key;
    }

    public String method_48323() {
        return fallback;
    }

    public Object[] method_11023() {
        return args;
    }

    /** Adds the translations of {@code assets/<modId>/lang/en_us.json}, when the mod has one. */
    public static void loadLanguage(String modId) {
        var stream = ClassLoader.getSystemResourceAsStream("assets/" + modId + "/lang/en_us.json");
        if (stream == null) {
            return;
        }
        try (Reader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
            JsonParser.parseReader(reader).getAsJsonObject().entrySet()
                .forEach(entry -> LANGUAGE.put(entry.getKey(), entry.getValue().getAsString()));
        } catch (java.io.IOException exception) {
            throw new java.io.UncheckedIOException(exception);
        }
    }

    @Override
    public String asString() {
        String format = LANGUAGE.getOrDefault(key, fallback != null ? fallback : key);
        Matcher matcher = ARGUMENT.matcher(format);
        StringBuilder text = new StringBuilder();
        int next = 0;
        while (matcher.find()) {
            int index = matcher.group(1) != null ? Integer.parseInt(matcher.group(1)) - 1 : next++;
            Object arg = index < args.length ? args[index] : "";
            // Arguments become plain strings here, so a Text argument loses its style, which
            // Minecraft keeps; the pattern also knows no "%%" escape, which Minecraft turns into
            // "%".
            matcher.appendReplacement(text, Matcher.quoteReplacement(
                arg instanceof class_2561 argText ? argText.getString() : String.valueOf(arg)));
        }
        return matcher.appendTail(text).toString();
    }
}
