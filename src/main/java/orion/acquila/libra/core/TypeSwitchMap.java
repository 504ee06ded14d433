/*
 * The static block fills the array once at class load: PRIMARY maps to 1, SECONDARY to 2, TERTIARY
 * to 3, and any other ordinal keeps 0. Each catch leaves only the entry of a missing constant
 * unset.
 */
package orion.acquila.libra.core;

// ordinal-to-case lookup for switches over FlowType
class TypeSwitchMap {
    static final int[] $SwitchMap$orion$acquila$libra$core$FlowType = new int[FlowType.values().length];

    static {
        try {
            $SwitchMap$orion$acquila$libra$core$FlowType[FlowType.PRIMARY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$orion$acquila$libra$core$FlowType[FlowType.SECONDARY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$orion$acquila$libra$core$FlowType[FlowType.TERTIARY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
