package orion.acquila.libra.core;

public enum OutcomeType2 {
    ABORTED, INTERNAL_ERROR, KERNEL_ERROR, PIN_SUBMITTED;
}
