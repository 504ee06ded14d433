package orion.acquila.libra.core;

/** A decoder of the string protector; its keys are not in the sources, so it decodes nothing and gives its input back. */
public final class ErrorScriptDecoder {
    private ErrorScriptDecoder() {
    }

    public static String decode(String encoded, int... keys) {
        return encoded;
    }
}
