package orion.acquila.libra.core;

/** Keeps the last value the obfuscator's filler code hands it. */
public class ValueStore {
    public static String last;

    public static void store(String value) {
        last = value;
    }
}
