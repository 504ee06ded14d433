package orion.acquila.libra.core;

/** A character codec of the string protector; its tables are not in the sources, so it maps each value to itself. */
public final class CounterSink {
    private static final CounterSink INSTANCE = new CounterSink();

    public static CounterSink accept(int codePoint) {
        return INSTANCE;
    }

    public static CounterSink push(int codePoint) {
        return INSTANCE;
    }
}
