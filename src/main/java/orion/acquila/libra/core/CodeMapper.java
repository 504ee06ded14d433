package orion.acquila.libra.core;

/** A character codec of the string protector; its tables are not in the sources, so it maps each value to itself. */
public final class CodeMapper {
    private static final CodeMapper INSTANCE = new CodeMapper();

    public static CodeMapper forCode(int codePoint) {
        return INSTANCE;
    }

    public int fromValue(int a) {
        return a;
    }

    public int toValue(int a) {
        return a;
    }
}
