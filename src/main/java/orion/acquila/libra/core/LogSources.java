package orion.acquila.libra.core;

/** A character codec of the string protector; its tables are not in the sources, so it maps each value to itself. */
public final class LogSources {
    private static final LogSources INSTANCE = new LogSources();

    public static LogSources get(int codePoint) {
        return INSTANCE;
    }
}
