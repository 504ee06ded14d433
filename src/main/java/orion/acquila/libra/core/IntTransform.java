package orion.acquila.libra.core;

/** A character codec of the string protector; its tables are not in the sources, so it maps each value to itself. */
public final class IntTransform {
    private static final IntTransform INSTANCE = new IntTransform();

    public static int apply(int value) {
        return value;
    }
}
