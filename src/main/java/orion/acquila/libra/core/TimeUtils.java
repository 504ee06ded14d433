package orion.acquila.libra.core;

/** A test of the obfuscator's filler code on its counters; what it compared against is not in the sources, so it never holds. */
public final class TimeUtils {
    public static boolean isAboveLimit(int value) {
        return false;
    }
}
