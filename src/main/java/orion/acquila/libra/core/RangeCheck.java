package orion.acquila.libra.core;

/** A test of the obfuscator's filler code; the bounds it compared against are not in the sources, so nothing matches. */
public final class RangeCheck {
    private RangeCheck() {
    }

    public static boolean matches(float value) {
        return false;
    }
}
