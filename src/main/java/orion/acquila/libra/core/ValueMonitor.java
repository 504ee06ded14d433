package orion.acquila.libra.core;

/** A character codec of the string protector; its tables are not in the sources, so it maps each value to itself. */
public final class ValueMonitor {
    private static final ValueMonitor INSTANCE = new ValueMonitor();

    public static ValueMonitor record(int codePoint) {
        return INSTANCE;
    }
}
