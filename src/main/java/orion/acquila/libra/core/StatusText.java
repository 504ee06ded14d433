package orion.acquila.libra.core;

// Keeps the last text the protector's inserted code hands it.
public final class StatusText {
    private StatusText() {
    }

    public static String value = "";
}
