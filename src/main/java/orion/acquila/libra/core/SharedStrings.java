package orion.acquila.libra.core;

/** A slot where the obfuscator's filler code keeps a value. */
public final class SharedStrings {
    private SharedStrings() {
    }

    public static String decodedName;
}
