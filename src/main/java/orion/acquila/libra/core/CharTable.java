package orion.acquila.libra.core;

/** A character codec of the string protector; its tables are not in the sources, so it maps each value to itself. */
public final class CharTable {
    private static final CharTable INSTANCE = new CharTable();

    public static CharTable forCodePoint(int codePoint) {
        return INSTANCE;
    }

    public int toChar(int a) {
        return a;
    }

    public int toNumber(int a) {
        return a;
    }
}
