package orion.acquila.libra.core;

/** Sums the values the obfuscator's filler code hands it. */
public class ValueQualifierAdapter {
    public static float total;

    public static void accumulate(float value) {
        total += value;
    }
}
