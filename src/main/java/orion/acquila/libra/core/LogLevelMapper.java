package orion.acquila.libra.core;

/** A character codec of the string protector; its tables are not in the sources, so it maps each value to itself. */
public final class LogLevelMapper {
    private static final LogLevelMapper INSTANCE = new LogLevelMapper();

    public static LogLevelMapper toLevel(int codePoint) {
        return INSTANCE;
    }
}
