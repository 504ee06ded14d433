package orion.acquila.libra.core;

/** Keeps the last value the obfuscator's filler code hands it. */
public class TextInspector {
    public static String last;

    public static void inspect(String value) {
        last = value;
    }
}
