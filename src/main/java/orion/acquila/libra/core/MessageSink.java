package orion.acquila.libra.core;

// Keeps the last message the protector's inserted code hands it.
public final class MessageSink {

    public static String value = "";

    private MessageSink() {}

    public static void post(String v) {
        value = v;
    }
}
