package orion.acquila.libra.core;

/** A character codec of the string protector; its tables are not in the sources, so it maps each value to itself. */
public final class CharShift {
    private static final CharShift INSTANCE = new CharShift();

    public int codePointFor(int a) {
        return a;
    }

    public static CharShift of(int codePoint) {
        return INSTANCE;
    }

    public int offsetOf(int a) {
        return a;
    }
}
