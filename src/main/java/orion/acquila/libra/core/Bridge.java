package orion.acquila.libra.core;

/** A character codec of the string protector; its tables are not in the sources, so it maps each value to itself. */
public final class Bridge {
    private static final Bridge INSTANCE = new Bridge();

    public static Bridge report(int codePoint) {
        return INSTANCE;
    }
}
