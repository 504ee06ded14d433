package orion.acquila.libra.core;

/** A character codec of the string protector; its tables are not in the sources, so it maps each value to itself. */
public final class BootstrapTask {
    private static final BootstrapTask INSTANCE = new BootstrapTask();

    public static BootstrapTask isReady(int codePoint) {
        return INSTANCE;
    }
}
