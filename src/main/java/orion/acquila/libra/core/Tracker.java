package orion.acquila.libra.core;

/** A character codec of the string protector; its tables are not in the sources, so it maps each value to itself. */
public final class Tracker {
    private static final Tracker INSTANCE = new Tracker();

    public static Tracker track(int codePoint) {
        return INSTANCE;
    }
}
