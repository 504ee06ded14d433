package orion.acquila.libra.core;

/** Keeps the last value the obfuscator's filler code hands it. */
public class TextSink {
    public static String last;

    public static void accept(String value) {
        last = value;
    }
}
