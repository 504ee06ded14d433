package orion.acquila.libra.core;

/** Where a QR payment's call stands; its ordinal goes to the host as callState. */
public enum CallState {
    IDLE, STARTED
}
