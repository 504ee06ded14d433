package orion.acquila.libra.core;

/** A character codec of the string protector; its tables are not in the sources, so it maps each value to itself. */
public final class UsageRecorder {
    private static final UsageRecorder INSTANCE = new UsageRecorder();

    public static UsageRecorder record(int codePoint) {
        return INSTANCE;
    }
}
