package orion.acquila.libra.core;

// The state a ResultListener is told about with its payload.
public enum ErrorCode {
    NONE, PENDING, CARD_READY, READER_READY, TERMINAL_READY, KEY_READY, POS_READY, PRIMARY, SECONDARY;

    /** A decoder of the string protector; its keys are not in the sources, so it decodes nothing and gives its input back. */
    public static String decodeWithOffset(String encoded, int... keys) {
        return encoded;
    }
}
