package orion.acquila.libra.core;

/** A character codec of the string protector; its tables are not in the sources, so it maps each value to itself. */
public final class IntCheck {
    private static final IntCheck INSTANCE = new IntCheck();

    public static IntCheck test(int codePoint) {
        return INSTANCE;
    }
}
