package io.dradenia.anticrash;

/**
 * A counter kept by the list tag.
 */
public final class FlowCounter {
    public static final class Counter {
        public static int count;
    }
}
