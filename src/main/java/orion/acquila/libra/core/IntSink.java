package orion.acquila.libra.core;

/** A character codec of the string protector; its tables are not in the sources, so it maps each value to itself. */
public final class IntSink {
    private static final IntSink INSTANCE = new IntSink();

    public static IntSink accept(int codePoint) {
        return INSTANCE;
    }
}
