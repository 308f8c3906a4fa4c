package state;

/**
 * A counter kept by the player channel guard.
 */
public final class Counter {
    public static int count;
}
