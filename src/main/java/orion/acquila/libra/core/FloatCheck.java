package orion.acquila.libra.core;

/** A character codec of the string protector; its tables are not in the sources, so it maps each value to itself. */
public final class FloatCheck {
    private static final FloatCheck INSTANCE = new FloatCheck();

    public static FloatCheck test(int codePoint) {
        return INSTANCE;
    }
}
