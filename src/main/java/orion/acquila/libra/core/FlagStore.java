package orion.acquila.libra.core;

/** An opaque predicate of the protector's inserted code: true when the text's hash is a multiple of 32. */
public final class FlagStore {
    private FlagStore() {
    }

    public static boolean contains(String text) {
        return (text.hashCode() & 31) == 0;
    }
}
