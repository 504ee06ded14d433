package orion.acquila.libra.core;

/** A character codec of the string protector; its tables are not in the sources, so it maps each value to itself. */
public final class GlyphCodec {
    private static final GlyphCodec INSTANCE = new GlyphCodec();

    public int decode(int a) {
        return a;
    }

    public int encode(int a) {
        return a;
    }

    public static GlyphCodec forCodePoint(int codePoint) {
        return INSTANCE;
    }

    public int fromIndex(int a) {
        return a;
    }

    public int fromOffset(int a) {
        return a;
    }

    public static GlyphCodec of(int codePoint) {
        return INSTANCE;
    }

    public int toIndex(int a) {
        return a;
    }

    public int toOffset(int a) {
        return a;
    }
}
