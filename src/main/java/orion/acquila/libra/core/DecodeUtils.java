package orion.acquila.libra.core;

/** A decoder of the string protector; its keys are not in the sources, so it decodes nothing and gives its input back. */
public final class DecodeUtils {
    private DecodeUtils() {
    }

    public static String decodeString(String encoded, int... keys) {
        return encoded;
    }

    public static String decodeWithKeys(String encoded, int... keys) {
        return encoded;
    }
}
