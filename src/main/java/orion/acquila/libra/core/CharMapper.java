package orion.acquila.libra.core;

/** A character codec of the string protector; its tables are not in the sources, so it maps each value to itself. */
public final class CharMapper {
    private static final CharMapper INSTANCE = new CharMapper();

    public static CharMapper forChar(int codePoint) {
        return INSTANCE;
    }

    public static CharMapper forCodePoint(int codePoint) {
        return INSTANCE;
    }

    public int fromCode(int a) {
        return a;
    }

    public int fromDigit(int a) {
        return a;
    }

    public int fromIndex(int a) {
        return a;
    }

    public int fromOffset(int a) {
        return a;
    }

    public int fromValue(int a) {
        return a;
    }

    public static CharMapper of(int codePoint) {
        return INSTANCE;
    }

    public int toCode(int a) {
        return a;
    }

    public int toDigit(int a) {
        return a;
    }

    public int toIndex(int a) {
        return a;
    }

    public int toOffset(int a) {
        return a;
    }

    public int toValue(int a) {
        return a;
    }
}
