package orion.acquila.libra.core;

/** A character codec of the string protector; its tables are not in the sources, so it maps each value to itself. */
public final class IndexSink {
    private static final IndexSink INSTANCE = new IndexSink();

    public static IndexSink accept(int codePoint) {
        return INSTANCE;
    }
}
