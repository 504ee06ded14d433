package orion.acquila.libra.core;

public final class LongBytesReader {
    private LongBytesReader() {
    }

    // Eight bytes as a long, least significant first; swapped (most significant first) when swap is set, as
    // PostRunnable.readInt reads four. Other lengths are refused.
    public static long bytesToLongOrThrow(byte[] bytes, boolean swap) throws Exception {
        if (bytes.length != 8) {
            throw new IllegalArgumentException(String.valueOf(bytes.length));
        }
        long value = 0;
        for (int i = 0; i < 8; i++) {
            value = value << 8 | bytes[swap ? i : 7 - i] & 0xff;
        }
        return value;
    }
}
