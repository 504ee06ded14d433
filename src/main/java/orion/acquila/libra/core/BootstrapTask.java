package orion.acquila.libra.core;

/** An opaque predicate of the obfuscator: n(n+1) is even, so it never holds and the code it guards never runs. */
public final class BootstrapTask {
    private BootstrapTask() {
    }

    public static boolean isReady(int value) {
        return (value * (value + 1) & 1) != 0;
    }
}
