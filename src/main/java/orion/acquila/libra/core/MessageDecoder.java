package orion.acquila.libra.core;

/** A decoder of the string protector; its keys are not in the sources, so it decodes nothing and gives its input back. */
public final class MessageDecoder {

    public static String message = "";

    private MessageDecoder() {
    }

    public static String decode(String encoded, int... keys) {
        return encoded;
    }

    public static String decrypt(String encoded, int... keys) {
        return encoded;
    }
}
