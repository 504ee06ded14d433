package orion.acquila.libra.core;

/** Builds one of the exceptions ExceptionPool throws at random; its message is a hidden string. */
public final class StackTraceBuilder {
    private StackTraceBuilder() {
    }

    public static RuntimeException buildDecoyException() {
        return new IllegalStateException("");
    }
}
