package orion.acquila.libra.core;

/** A character codec of the string protector; its tables are not in the sources, so it maps each value to itself. */
public final class LogEventTask {
    private static final LogEventTask INSTANCE = new LogEventTask();

    public static LogEventTask isMatchingHash(int codePoint) {
        return INSTANCE;
    }
}
