package orion.acquila.libra.core;

/** Keeps the last value the obfuscator's filler code hands it. */
public class TextStore {
    public static String last;

    public static void save(String value) {
        last = value;
    }
}
