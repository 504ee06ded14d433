package orion.acquila.libra.core;

/** A sink of the obfuscator's opaque predicates: the branches that feed it never run, and it keeps nothing. */
public final class ContextHolderTask {
    private ContextHolderTask() {
    }

    public static void holdContext(float value) {
    }
}
