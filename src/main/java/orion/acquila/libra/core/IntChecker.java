package orion.acquila.libra.core;

/** A character codec of the string protector; its tables are not in the sources, so it maps each value to itself. */
public final class IntChecker {
    private static final IntChecker INSTANCE = new IntChecker();

    public static IntChecker check(int codePoint) {
        return INSTANCE;
    }
}
