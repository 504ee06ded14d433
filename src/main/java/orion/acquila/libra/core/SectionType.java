package orion.acquila.libra.core;

/** A character codec of the string protector; its tables are not in the sources, so it maps each value to itself. */
public final class SectionType {
    private static final SectionType INSTANCE = new SectionType();

    public static SectionType forCode(int codePoint) {
        return INSTANCE;
    }
}
