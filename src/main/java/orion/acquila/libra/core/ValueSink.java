package orion.acquila.libra.core;

/** A character codec of the string protector; its tables are not in the sources, so it maps each value to itself. */
public final class ValueSink {
    private static final ValueSink INSTANCE = new ValueSink();

    public static ValueSink accept(int codePoint) {
        return INSTANCE;
    }
}
