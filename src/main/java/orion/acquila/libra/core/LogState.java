package orion.acquila.libra.core;

// The log dispatcher's shared instance and its last time-stamped prefix.
public final class LogState {

    public static LogEventDispatcher session;
    public static String message = "";

    private LogState() {}
}
