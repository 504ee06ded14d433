package orion.acquila.libra.core;

/** A character codec of the string protector; its tables are not in the sources, so it maps each value to itself. */
public final class LengthSink {
    private static final LengthSink INSTANCE = new LengthSink();

    public static LengthSink accept(int codePoint) {
        return INSTANCE;
    }
}
