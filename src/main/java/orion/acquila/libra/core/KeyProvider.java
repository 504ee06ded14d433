package orion.acquila.libra.core;

/** A seed of the string protector's keys (value/get/getIntValue; its value is not in the sources, so it gives a
 * fixed 0), and the holder of the key the payload builder encrypts with. */
public final class KeyProvider {
    private static final KeyProvider INSTANCE = new KeyProvider();

    private byte[] key = new byte[0];

    private KeyProvider() {
    }

    public static int value() {
        return 0;
    }

    public static int get() {
        return 0;
    }

    public static int getIntValue() {
        return 0;
    }

    public static KeyProvider getInstance() {
        return INSTANCE;
    }

    public byte[] getKey() {
        return key;
    }
}
