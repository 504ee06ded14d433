package orion.acquila.libra.core;

/** A character codec of the string protector; its tables are not in the sources, so it maps each value to itself. */
public final class BoundCheck {
    private static final BoundCheck INSTANCE = new BoundCheck();

    public static BoundCheck matches(int codePoint) {
        return INSTANCE;
    }
}
