package orion.acquila.libra.core;

/** A character codec of the string protector; its tables are not in the sources, so it maps each value to itself. */
public final class RetryGate {
    private static final RetryGate INSTANCE = new RetryGate();

    public static RetryGate isReady(int codePoint) {
        return INSTANCE;
    }
}
