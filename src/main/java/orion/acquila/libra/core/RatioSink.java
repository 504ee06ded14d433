package orion.acquila.libra.core;

/** Keeps the last value the obfuscator's filler code hands it. */
public class RatioSink {
    public static float last;

    public static void accept(float value) {
        last = value;
    }
}
