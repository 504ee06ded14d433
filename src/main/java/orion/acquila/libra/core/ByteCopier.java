package orion.acquila.libra.core;

/** Copies length bytes of source, from start on, to the front of target. */
public final class ByteCopier {
    private ByteCopier() {
    }

    public static void copy(byte[] target, byte[] source, short start, int length) {
        System.arraycopy(source, start, target, 0, length);
    }
}
