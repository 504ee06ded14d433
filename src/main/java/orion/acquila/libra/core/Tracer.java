package orion.acquila.libra.core;

/** Keeps the last value the obfuscator's filler code hands it. */
public class Tracer {
    public static String last;

    public static void trace(String value) {
        last = value;
    }
}
