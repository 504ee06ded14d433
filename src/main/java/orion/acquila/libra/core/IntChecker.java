package orion.acquila.libra.core;

/** A test of the obfuscator's filler code on its counters; what it compared against is not in the sources, so it never holds. */
public final class IntChecker {
    public static boolean check(int value) {
        return false;
    }
}
