package orion.acquila.libra.core;

// Keeps the last name the protector's inserted code hands it.
public final class NameSink {

    public static String value = "";

    private NameSink() {}

    public static void accept(String v) {
        value = v;
    }
}
