package orion.acquila.libra.core;

/** A slot where the obfuscator's filler code keeps a value. */
public final class StatusStore {
    private StatusStore() {
    }

    public static String label;
}
