package orion.acquila.libra.core;

/** A decoder of the string protector; its keys are not in the sources, so it decodes nothing and gives its input back. */
public final class StringUnscrambler {
    private StringUnscrambler() {
    }

    public static String decode(String encoded, int... keys) {
        return encoded;
    }

    public static String decodeWithKey(String encoded, int... keys) {
        return encoded;
    }

    public static String decodeWithOffset(String encoded, int... keys) {
        return encoded;
    }

    public static String unscramble(String encoded, short... keys) {
        return encoded;
    }
}
