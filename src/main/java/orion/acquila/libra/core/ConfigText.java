package orion.acquila.libra.core;

/** A string of the string protector; its text is not in the sources, so it is empty. */
public final class ConfigText {
    private ConfigText() {
    }

    public static String value = "";
}
