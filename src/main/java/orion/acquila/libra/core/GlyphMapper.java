package orion.acquila.libra.core;

/** A character codec of the string protector; its tables are not in the sources, so it maps each value to itself. */
public final class GlyphMapper {
    private static final GlyphMapper INSTANCE = new GlyphMapper();

    public static GlyphMapper forCodePoint(int codePoint) {
        return INSTANCE;
    }

    public int fromValue(int a) {
        return a;
    }

    public static GlyphMapper of(int codePoint) {
        return INSTANCE;
    }

    public int toChar(int a) {
        return a;
    }

    public int toCodePoint(int a) {
        return a;
    }

    public int toValue(int a) {
        return a;
    }
}
