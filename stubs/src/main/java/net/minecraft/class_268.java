package net.minecraft;

/** Stand-in for Minecraft's Team: a prefix and suffix around its members' names. */
public class class_268 {
    private final class_2561 prefix;
    private final class_2561 suffix;

    public class_268(class_2561 prefix, class_2561 suffix) {
        this.prefix = prefix;
        this.suffix = suffix;
    }

    /**
     * The team's colour is not applied here.
     */
    public static class_5250 method_1142(class_268 team, class_2561 name) {
        return team == null
            ? name.method_27661()
            : class_2561.method_43473().method_10852(team.prefix).method_10852(name).method_10852(team.suffix);
    }
}
