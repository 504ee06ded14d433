package orion.acquila.libra.core;

/** A character codec of the string protector; its tables are not in the sources, so it maps each value to itself. */
public final class CodePointMapper {
    private static final CodePointMapper INSTANCE = new CodePointMapper();

    public static CodePointMapper forCodePoint(int codePoint) {
        return INSTANCE;
    }

    public int fromOffset(int a) {
        return a;
    }

    public int fromValue(int a) {
        return a;
    }

    public int toOffset(int a) {
        return a;
    }

    public int toValue(int a) {
        return a;
    }
}
