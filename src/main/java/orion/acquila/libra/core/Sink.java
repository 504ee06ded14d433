package orion.acquila.libra.core;

/** A character codec of the string protector; its tables are not in the sources, so it maps each value to itself. */
public final class Sink {
    private static final Sink INSTANCE = new Sink();

    public static Sink accept(int codePoint) {
        return INSTANCE;
    }
}
