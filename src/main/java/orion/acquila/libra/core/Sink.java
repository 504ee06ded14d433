package orion.acquila.libra.core;

/** Where the obfuscator's filler code drops its counters; nothing reads them. */
public final class Sink {
    public static void accept(float value) {
    }
}
