package orion.acquila.libra.core;

/** Keeps the last value the obfuscator's filler code hands it. */
public class Throttle {
    public static float last;

    public static void apply(float value) {
        last = value;
    }
}
