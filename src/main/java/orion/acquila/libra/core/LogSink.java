package orion.acquila.libra.core;

// Keeps the last label the protector's inserted code hands it.
public final class LogSink {

    public static String value = "";

    private LogSink() {}

    public static void record(String v) {
        value = v;
    }
}
