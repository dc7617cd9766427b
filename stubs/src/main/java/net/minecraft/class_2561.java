package net.minecraft;

import java.util.List;

/** Stand-in for Minecraft's Text: a tree of content, style and sibling components. */
public interface class_2561 extends class_5348 {
    class_7417 method_10851();

    class_2583 method_10866();

    List<class_2561> method_10855();

    static class_5250 method_43470(String string) {
        return class_5250.method_43477(class_8828.method_54232(string));
    }

    static class_5250 method_43471(String key) {
        return method_43469(key);
    }

    static class_5250 method_43469(String key, Object... args) {
        return class_5250.method_43477(new class_2588(key, null, args));
    }

    static class_5250 method_43473() {
        return method_43470("");
    }

    default class_5250 method_27661() {
        class_5250 copy = class_5250.method_43477(method_10851()).method_10862(method_10866());
        method_10855().forEach(copy::method_10852);
        return copy;
    }

    /** The whole tree as plain text, with translations resolved. */
    @Override
    default String getString() {
        StringBuilder text = new StringBuilder(method_10851().asString());
        method_10855().forEach(sibling -> text.append(sibling.getString()));
        return text.toString();
    }
}
