package io.dradenia.anticrash;

/**
 * Counters kept by the alerts.
 */
public final class Stats {
    public static final class Counter {
        public static int value;
    }
}
