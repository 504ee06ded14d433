package orion.acquila.libra.core;

// Keeps the last label the protector's inserted code hands it.
public final class StateWriter {

    public static String state = "";

    private StateWriter() {}

    public static void writeState(String v) {
        state = v;
    }
}
