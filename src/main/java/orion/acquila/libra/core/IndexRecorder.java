package orion.acquila.libra.core;

/** A character codec of the string protector; its tables are not in the sources, so it maps each value to itself. */
public final class IndexRecorder {
    private static final IndexRecorder INSTANCE = new IndexRecorder();

    public static IndexRecorder record(int codePoint) {
        return INSTANCE;
    }
}
