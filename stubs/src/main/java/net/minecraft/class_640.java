package net.minecraft;

import com.mojang.authlib.GameProfile;

/** Stand-in for Minecraft's PlayerListEntry: one tab-list row as the server sent it. */
public class class_640 {
    private final GameProfile profile;
    /** The server's display name for the row, or null. */
    public class_2561 displayName;
    public class_268 team;

    public class_640(GameProfile profile) {
        this.profile = profile;
    }

    public GameProfile method_2966() {
        return profile;
    }

    public class_2561 method_2971() {
        return displayName;
    }

    /** The profile's own skin, or the default skin of its UUID. */
    public class_8685 method_52810() {
        return class_1071.texturesOf(profile).orElseGet(() -> class_1068.method_4648(profile.id()));
    }

    public class_268 method_2955() {
        return team;
    }
}
