package orion.acquila.libra.core;

/** A character codec of the string protector; its tables are not in the sources, so it maps each value to itself. */
public final class CharShifter {
    private static final CharShifter INSTANCE = new CharShifter();

    public static CharShifter forCode(int codePoint) {
        return INSTANCE;
    }

    public static CharShifter of(int codePoint) {
        return INSTANCE;
    }

    /** A decoder of the string protector; it decodes nothing and gives its input back. */
    public static String decode(String encoded, int... keys) {
        return encoded;
    }

    public int toValue(int value) {
        return value;
    }

    public int fromValue(int value) {
        return value;
    }

    public int toOffset(int value) {
        return value;
    }

    public int fromOffset(int value) {
        return value;
    }
}
