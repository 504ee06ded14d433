package orion.acquila.libra.core;

/** A character codec of the string protector; its tables are not in the sources, so it maps each value to itself. */
public final class LoopHelper {
    private static final LoopHelper INSTANCE = new LoopHelper();

    public static LoopHelper step(int codePoint) {
        return INSTANCE;
    }
}
