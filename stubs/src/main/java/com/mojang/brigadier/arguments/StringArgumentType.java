package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** Stand-in for Brigadier's StringArgumentType: one unquoted word. */
public final class StringArgumentType implements ArgumentType<String> {
    private StringArgumentType() {
    }

    public static StringArgumentType word() {
        return new StringArgumentType();
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    /**
     * Brigadier parses from a StringReader at its cursor; this stub is handed one whole word.
     */
    @Override
    public String parse(String word) throws CommandSyntaxException {
        if (word.isEmpty() || !word.matches("[0-9A-Za-z_.+-]+")) {
            throw new CommandSyntaxException("Invalid unquoted string '" + word + "'");
        }
        return word;
    }
}
