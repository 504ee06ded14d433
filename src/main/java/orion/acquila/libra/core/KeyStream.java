package orion.acquila.libra.core;

/** A seed of the string protector's keys; its value is not in the sources, so it gives a fixed 0. */
public final class KeyStream {
    private KeyStream() {
    }

    public static short[] keys = new short[256];

    public static short[] table = new short[256];
}
