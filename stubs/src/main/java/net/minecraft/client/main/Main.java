package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

/**
 * Stand-in for Minecraft's client main class. Starts the client with the mods, joins a world whose
 * tab list holds the players named as arguments, then reads chat lines from standard input. After
 * each line it runs one client tick and prints the new chat lines, what went to the server, and the
 * text of a newly opened screen. At the end of input the client stops.
 */
public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws IOException {
        class_310 client = class_310.start();
        // The arguments are player names here, not Minecraft's launch options.
        List<String> sent = client.join(args).sent;
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        int chatShown = 0;
        int sentShown = 0;
        class_437 screenShown = null;
        for (String line; (line = input.readLine()) != null; ) {
            System.out.println("> " + line);
            client.type(line);
            client.tick();
            for (; chatShown < client.chat.size(); chatShown++) {
                System.out.println("[chat] " + client.chat.get(chatShown).getString());
            }
            for (; sentShown < sent.size(); sentShown++) {
                System.out.println("[to server] " + sent.get(sentShown));
            }
            if (client.field_1755 != null && client.field_1755 != screenShown) {
                class_332 frame = new class_332();
                client.field_1755.renderFrame(frame, 0, 0);
                System.out.println("[screen " + client.width + "x" + client.height + "]");
                for (class_2561 text : frame.texts) {
                    System.out.println("  " + text.getString());
                }
            }
            screenShown = client.field_1755;
        }
        client.stop();
    }
}
