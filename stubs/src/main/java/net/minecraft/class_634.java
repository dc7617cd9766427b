package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for Minecraft's ClientPlayNetworkHandler: the tab list and what is sent to the server. */
public class class_634 {
    private final Map<String, class_640> playerList = new LinkedHashMap<>();
    /** Every chat line and command sent to the server, commands with their slash. */
    public final List<String> sent = new ArrayList<>();

    /** Host: the server added a tab-list row. */
    public void addPlayer(class_640 entry) {
        playerList.put(entry.method_2966().name(), entry);
    }

    public class_640 method_2874(String profileName) {
        return playerList.get(profileName);
    }

    public Collection<class_640> method_2880() {
        return playerList.values();
    }

    public void method_45729(String message) {
        sent.add(message);
    }

    public void method_45730(String command) {
        sent.add("/" + command);
    }
}
