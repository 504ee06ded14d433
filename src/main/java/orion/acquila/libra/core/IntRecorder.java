package orion.acquila.libra.core;

/** A character codec of the string protector; its tables are not in the sources, so it maps each value to itself. */
public final class IntRecorder {
    private static final IntRecorder INSTANCE = new IntRecorder();

    public static IntRecorder record(int codePoint) {
        return INSTANCE;
    }
}
