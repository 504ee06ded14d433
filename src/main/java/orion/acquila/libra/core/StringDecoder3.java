package orion.acquila.libra.core;

/** A decoder of the string protector; its keys and string table are not in the sources, so it decodes nothing. */
public final class StringDecoder3 {
    private StringDecoder3() {
    }

    public static String decode(String input, short key) {
        return input;
    }

    // The protector's string with the given index.
    public static String decode(int index) {
        return "";
    }
}
