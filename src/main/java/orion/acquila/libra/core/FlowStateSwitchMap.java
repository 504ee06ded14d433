package orion.acquila.libra.core;

public class FlowStateSwitchMap
{
    public static final int[] $SwitchMap$orion$acquila$libra$core$FlowState = new int[FlowState.values().length];

    static {
        try {
            $SwitchMap$orion$acquila$libra$core$FlowState[FlowState.STARTED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$orion$acquila$libra$core$FlowState[FlowState.PROCESSING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$orion$acquila$libra$core$FlowState[FlowState.SUCCESS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$orion$acquila$libra$core$FlowState[FlowState.FAILURE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$orion$acquila$libra$core$FlowState[FlowState.CANCELLED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
    }
}
