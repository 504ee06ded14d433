package orion.acquila.libra.core;

/** Keeps the last value the obfuscator's filler code hands it. */
public class TraceRecorder {
    public static String last;

    public static void record(String value) {
        last = value;
    }
}
