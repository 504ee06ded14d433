/*
 * Filled once when the class loads: ALPHA through EPSILON get labels 1 to 5, and any other ordinal
 * keeps 0.
 */
package orion.acquila.libra.core;

// Maps Mode constants to the case labels of a switch over them.
public class ModeSwitchMap {
    /**
     * Sized from Mode.values() at run time, so it covers every constant present then.
     */
    public static final int[] $SwitchMap$orion$acquila$libra$oa$Mode = new int[Mode.values().length];

    static {
        // Catching NoSuchFieldError lets loading continue if a named constant is missing at run
        // time.
        try {
            $SwitchMap$orion$acquila$libra$oa$Mode[Mode.ALPHA.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$orion$acquila$libra$oa$Mode[Mode.BETA.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$orion$acquila$libra$oa$Mode[Mode.GAMMA.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$orion$acquila$libra$oa$Mode[Mode.DELTA.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$orion$acquila$libra$oa$Mode[Mode.EPSILON.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
    }
}
