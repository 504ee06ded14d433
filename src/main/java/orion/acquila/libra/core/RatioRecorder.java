package orion.acquila.libra.core;

/** Keeps the last value the obfuscator's filler code hands it. */
public class RatioRecorder {
    public static float last;

    public static void record(float value) {
        last = value;
    }
}
