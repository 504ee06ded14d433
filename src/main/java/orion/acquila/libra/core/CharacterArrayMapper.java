package orion.acquila.libra.core;

/** A character codec of the string protector; its tables are not in the sources, so it maps each value to itself. */
public final class CharacterArrayMapper {
    private static final CharacterArrayMapper INSTANCE = new CharacterArrayMapper();

    public int fromCode(int a) {
        return a;
    }

    public static CharacterArrayMapper getCharMapper(int codePoint) {
        return INSTANCE;
    }

    public int toCode(int a) {
        return a;
    }
}
