package orion.acquila.libra.core;

// Keeps the last key text the protector's inserted code hands it.
public final class StartupProvider {

    public static String configKey = "";

    private StartupProvider() {}
}
