package orion.acquila.libra.core;

/** Texts and counters the obfuscator's filler code reads and writes; none is set when the SDK starts. */
public class RuntimeState {
    public static String label = "";
    public static int counter;
}
