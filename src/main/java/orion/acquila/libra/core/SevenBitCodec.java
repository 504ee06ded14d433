package orion.acquila.libra.core;

/**
 * Codec for the 7-bit range: offset maps 1–127 to 0–126, transform wraps any value back into 1–127.
 */
public final class SevenBitCodec extends IntCodec {

    private static final int RANGE = 127;
    private static final int LIMIT = 128;
    private static final int BASE = 1;

    @Override
    public int width() {
        return 127;
    }

    @Override
    public int offset(int raw) {
        return raw - 1;
    }

    @Override
    public boolean isPadded(int code) {
        return code >= 1 && code < 128;
    }

    @Override
    public int transform(int code) {
        int result = code % 127;
        if (result < 0) result += 127;
        return (result & 1) + (result | 1);
    }
}
