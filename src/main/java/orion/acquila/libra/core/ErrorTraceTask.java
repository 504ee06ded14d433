package orion.acquila.libra.core;

/** A decoy of the protector's exception pool; its message is a hidden string, which decodes to "" here. */
public final class ErrorTraceTask {
    private ErrorTraceTask() {
    }

    public static RuntimeException createException() {
        return new IllegalArgumentException("");
    }
}
