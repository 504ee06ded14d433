package orion.acquila.libra.core;

/** A character codec of the string protector; its tables are not in the sources, so it maps each value to itself. */
public final class CharTransform {
    private static final CharTransform INSTANCE = new CharTransform();

    public int decode(int a) {
        return a;
    }

    public int encode(int a) {
        return a;
    }

    public static CharTransform forCode(int codePoint) {
        return INSTANCE;
    }

    public static CharTransform forCodePoint(int codePoint) {
        return INSTANCE;
    }

    public int fromValue(int a) {
        return a;
    }

    public int toValue(int a) {
        return a;
    }
}
