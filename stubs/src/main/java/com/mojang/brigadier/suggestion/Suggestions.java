package com.mojang.brigadier.suggestion;

import java.util.List;

/** Stand-in for Brigadier's Suggestions: the offered completions of the last word, in order. */
public record Suggestions(List<String> getList) {
}
