package orion.acquila.libra.core;

/** Tests of the obfuscator's filler code on its counters; what they compared against is not in the sources, so none holds. */
public final class ValueCheck {

    public static boolean isFlagged(int value) {
        return false;
    }

    public static boolean test(int value) {
        return false;
    }
}
