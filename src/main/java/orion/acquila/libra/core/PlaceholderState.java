package orion.acquila.libra.core;

/** A slot where the obfuscator's filler code keeps a value. */
public final class PlaceholderState {
    private PlaceholderState() {
    }

    public static String value;
}
