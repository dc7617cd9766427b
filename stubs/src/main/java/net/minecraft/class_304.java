package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for Minecraft's KeyBinding: counts the presses the host records until they are consumed. */
public class class_304 {
    /** The game's controls by translation key, as registered through KeyBindingHelper. */
    public static final Map<String, class_304> CONTROLS = new LinkedHashMap<>();

    private final String id;
    private int timesPressed;

    /**
     * The type, code and category are ignored here, unlike Minecraft.
     */
    public class_304(String id, class_3675.class_307 type, int code, class_11900 category) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /** Host: the bound key went down once. */
    public void press() {
        timesPressed++;
    }

    public boolean method_1436() {
        if (timesPressed == 0) {
            return false;
        }
        timesPressed--;
        return true;
    }

    public record class_11900(String id) {
        public static final class_11900 field_62556 = new class_11900("misc");
    }
}
