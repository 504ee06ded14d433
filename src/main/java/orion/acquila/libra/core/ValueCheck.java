package orion.acquila.libra.core;

/** A character codec of the string protector; its tables are not in the sources, so it maps each value to itself. */
public final class ValueCheck {
    private static final ValueCheck INSTANCE = new ValueCheck();

    public static ValueCheck isFlagged(int codePoint) {
        return INSTANCE;
    }

    public static ValueCheck test(int codePoint) {
        return INSTANCE;
    }
}
