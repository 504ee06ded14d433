package orion.acquila.libra.core;

/** Keeps the last text the protector's inserted code builds; its decoder decodes nothing (keys not in the sources). */
public final class SessionText {

    public static String value = "";

    private SessionText() {}

    public static String decode(String input, short key) {
        return input;
    }
}
