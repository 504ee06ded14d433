package orion.acquila.libra.core;

/** A text the obfuscator's filler code sets and reads. */
public final class TraceState {
    private TraceState() {
    }

    public static String text = "";
}
