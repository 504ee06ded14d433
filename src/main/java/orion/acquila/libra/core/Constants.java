package orion.acquila.libra.core;

/** The slot of the host's signature key in the SDK's native key store; its value is not in the sources. */
public final class Constants {
    private Constants() {
    }

    public static int SIGNATURE_KEY;
}
