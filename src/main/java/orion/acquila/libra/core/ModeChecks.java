package orion.acquila.libra.core;

/** A character codec of the string protector; its tables are not in the sources, so it maps each value to itself. */
public final class ModeChecks {
    private static final ModeChecks INSTANCE = new ModeChecks();

    public static ModeChecks matches(int codePoint) {
        return INSTANCE;
    }
}
