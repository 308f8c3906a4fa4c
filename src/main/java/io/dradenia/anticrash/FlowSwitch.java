package io.dradenia.anticrash;

/**
 * A switch read by the list tag.
 */
public final class FlowSwitch {
    public static boolean on;
}
