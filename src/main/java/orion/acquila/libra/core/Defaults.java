/*
 * Mutable static defaults. The static block runs once at class load and also sets values held in
 * CountDefaults and LabelDefaults.
 */
package orion.acquila.libra.core;

public class Defaults {
    public static int defaultCount;
    public static String defaultLabel;
    public static float defaultRatio;
    public static float limit;
    static {
        CountDefaults.value = 0;
        Defaults.defaultRatio = 0.0f;
        LabelDefaults.value = "";
    }
}
