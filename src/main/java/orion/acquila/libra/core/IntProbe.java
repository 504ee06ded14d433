package orion.acquila.libra.core;

/** A character codec of the string protector; its tables are not in the sources, so it maps each value to itself. */
public final class IntProbe {
    private static final IntProbe INSTANCE = new IntProbe();

    public static IntProbe test(int codePoint) {
        return INSTANCE;
    }
}
