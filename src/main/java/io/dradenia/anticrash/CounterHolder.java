package io.dradenia.anticrash;

/**
 * A counter kept by the decoder.
 */
public final class CounterHolder {
    public static final class Counter {
        public static int count;
    }
}
