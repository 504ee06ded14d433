package orion.acquila.libra.core;

/** A character codec of the string protector; its tables are not in the sources, so it maps each value to itself. */
public final class LabelValidator {
    private static final LabelValidator INSTANCE = new LabelValidator();

    public static LabelValidator isValid(int codePoint) {
        return INSTANCE;
    }
}
