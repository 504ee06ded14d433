package orion.acquila.libra.core;

/** A character codec of the string protector; its tables are not in the sources, so it maps each value to itself. */
public final class RangeCheck {
    private static final RangeCheck INSTANCE = new RangeCheck();

    public static RangeCheck matches(int codePoint) {
        return INSTANCE;
    }
}
