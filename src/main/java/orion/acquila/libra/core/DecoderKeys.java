package orion.acquila.libra.core;

/** A key table of the string protector; its contents are not in the sources, so it holds a single 0. */
public final class DecoderKeys {
    private DecoderKeys() {
    }

    public static final short[] table = {0};
}
