package orion.acquila.libra.core;

// Keeps the last label the protector's inserted code hands it.
public final class SettingsStore {

    public static String value = "";

    private SettingsStore() {}

    public static void apply(String v) {
        value = v;
    }
}
