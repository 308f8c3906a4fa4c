package flow;

/**
 * A counter kept by the log filter.
 */
public final class Counter {
    public static int count;
}
