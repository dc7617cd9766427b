package net.minecraft;

/** Stand-in for Minecraft's OrderedText: styled code points handed to a visitor. */
@FunctionalInterface
public interface class_5481 {
    boolean accept(class_5224 visitor);

    static class_5481 method_30747(String string, class_2583 style) {
        return visitor -> {
            for (int index = 0; index < string.length(); index = string.offsetByCodePoints(index, 1)) {
                if (!visitor.accept(index, style, string.codePointAt(index))) {
                    return false;
                }
            }
            return true;
        };
    }
}
