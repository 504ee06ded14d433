package orion.acquila.libra.core;

/** A character codec of the string protector; its tables are not in the sources, so it maps each value to itself. */
public final class InsufficientPrivilegesHandler {
    private static final InsufficientPrivilegesHandler INSTANCE = new InsufficientPrivilegesHandler();

    public int fix(int a) {
        return a;
    }

    public static InsufficientPrivilegesHandler get(int codePoint) {
        return INSTANCE;
    }

    public int position(int a) {
        return a;
    }
}
