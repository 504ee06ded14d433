package orion.acquila.libra.core;

/** A character codec of the string protector; its tables are not in the sources, so it maps each value to itself. */
public final class PortChecker {
    private static final PortChecker INSTANCE = new PortChecker();

    public static PortChecker isPortBusy(int codePoint) {
        return INSTANCE;
    }
}
