package orion.acquila.libra.core;

/** A slot where the obfuscator's filler code keeps a value. */
public final class PendingState {
    private PendingState() {
    }

    public static Object pendingRequest;
}
