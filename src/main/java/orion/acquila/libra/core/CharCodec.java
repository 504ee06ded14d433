package orion.acquila.libra.core;

/** A character codec of the string protector; its tables are not in the sources, so it maps each value to itself. */
public final class CharCodec {
    private static final CharCodec INSTANCE = new CharCodec();

    public int charOf(int a) {
        return a;
    }

    public int codeIndex(int a) {
        return a;
    }

    public int codeOf(int a) {
        return a;
    }

    public int decode(int a) {
        return a;
    }

    public int encode(int a) {
        return a;
    }

    public static CharCodec forChar(int codePoint) {
        return INSTANCE;
    }

    public static CharCodec forCode(int codePoint) {
        return INSTANCE;
    }

    public static CharCodec forCodePoint(int codePoint) {
        return INSTANCE;
    }

    public int fromCode(int a) {
        return a;
    }

    public int fromIndex(int a) {
        return a;
    }

    public int fromInt(int a) {
        return a;
    }

    public int fromOffset(int a) {
        return a;
    }

    public int fromValue(int a) {
        return a;
    }

    public int invertIndex(int a) {
        return a;
    }

    public static CharCodec of(int codePoint) {
        return INSTANCE;
    }

    public int offset(int a) {
        return a;
    }

    public static CharCodec select(int codePoint) {
        return INSTANCE;
    }

    public int toChar(int a) {
        return a;
    }

    public int toCode(int a) {
        return a;
    }

    public int toCodePoint(int a) {
        return a;
    }

    public int toIndex(int a) {
        return a;
    }

    public int toInt(int a) {
        return a;
    }

    public int toOffset(int a) {
        return a;
    }

    public int toValue(int a) {
        return a;
    }

    public int transform(int a) {
        return a;
    }
}
