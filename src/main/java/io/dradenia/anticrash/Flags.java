package io.dradenia.anticrash;

/**
 * Flags and counters read across the plug-in.
 */
public final class Flags {
    public static boolean enabled;

    public static final class Counter {
        public static int count;
    }
}
