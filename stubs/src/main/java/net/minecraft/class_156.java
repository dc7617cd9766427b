package net.minecraft;

import java.util.concurrent.Executor;
import java.util.concurrent.ForkJoinPool;

/** Stand-in for Minecraft's Util: the background worker executor. */
public final class class_156 {
    private class_156() {
    }

    /**
     * Uses the JVM's common pool, not the game's own worker threads.
     */
    public static Executor method_27958() {
        return ForkJoinPool.commonPool();
    }
}
