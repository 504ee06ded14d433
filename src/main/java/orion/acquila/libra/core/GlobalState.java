package orion.acquila.libra.core;

/** A slot where the obfuscator's filler code keeps a value. */
public final class GlobalState {
    private GlobalState() {
    }

    public static String label;

    public static int mode;
}
