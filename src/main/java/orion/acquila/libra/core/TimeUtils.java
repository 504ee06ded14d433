package orion.acquila.libra.core;

/** A character codec of the string protector; its tables are not in the sources, so it maps each value to itself. */
public final class TimeUtils {
    private static final TimeUtils INSTANCE = new TimeUtils();

    public static TimeUtils isAboveLimit(int codePoint) {
        return INSTANCE;
    }
}
