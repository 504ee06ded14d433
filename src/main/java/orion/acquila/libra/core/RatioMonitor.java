package orion.acquila.libra.core;

/** Keeps the last value the obfuscator's filler code hands it. */
public class RatioMonitor {
    public static float last;

    public static void update(float value) {
        last = value;
    }
}
