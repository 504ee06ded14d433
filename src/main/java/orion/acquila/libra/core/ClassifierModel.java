package orion.acquila.libra.core;

/** A character codec of the string protector; its tables are not in the sources, so it maps each value to itself. */
public final class ClassifierModel {
    private static final ClassifierModel INSTANCE = new ClassifierModel();

    public int code(int a) {
        return a;
    }

    public int decode(int a) {
        return a;
    }

    public static ClassifierModel select(int codePoint) {
        return INSTANCE;
    }
}
