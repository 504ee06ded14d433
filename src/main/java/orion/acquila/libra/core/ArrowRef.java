package orion.acquila.libra.core;

/** A value of the obfuscator's opaque predicates; it is not in the sources, so it stays 0. */
public final class ArrowRef {
    private ArrowRef() {
    }

    public static float defaultRatio;
}
