package orion.acquila.libra.core;

/** A seed of the string protector's keys; its value is not in the sources, so it gives a fixed 0. */
public final class KeySlot {
    private KeySlot() {
    }

    public static int checksumKey;

    public static int index;

    public static int payloadKey;
}
