package orion.acquila.libra.core;

/** Stops the flow that found the SDK's own signature check failing (as IntegrityGuard does). */
public final class SecurityResponder {
    private SecurityResponder() {
    }

    public static void respond() {
        throw new SecurityException("integrity check failed");
    }
}
