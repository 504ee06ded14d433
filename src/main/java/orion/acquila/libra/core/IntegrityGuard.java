package orion.acquila.libra.core;

/** Stops the flow that found the SDK's own signature check failing. */
public final class IntegrityGuard {
    private IntegrityGuard() {
    }

    public static void trigger() {
        throw new SecurityException("integrity check failed");
    }
}
