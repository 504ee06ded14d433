package orion.acquila.libra.core;

/** Reads a two-byte big-endian length. */
public final class ByteCombiner {
    private ByteCombiner() {
    }

    public static int combine(byte high, byte low) {
        return (high & 0xFF) << 8 | (low & 0xFF);
    }
}
