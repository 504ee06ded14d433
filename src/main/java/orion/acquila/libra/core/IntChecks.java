package orion.acquila.libra.core;

/** A character codec of the string protector; its tables are not in the sources, so it maps each value to itself. */
public final class IntChecks {
    private static final IntChecks INSTANCE = new IntChecks();

    public static IntChecks matches(int codePoint) {
        return INSTANCE;
    }
}
