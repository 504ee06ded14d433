package orion.acquila.libra.core;

/**
 * Part of the SDK's native library (not in the sources), which the responders call into when a check
 * failed; until the library is loaded each call ends in UnsatisfiedLinkError.
 */
public final class CipherEngineImpl {

    public native void init();

    public native void initialize();
}
