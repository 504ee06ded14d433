/*
 * Wraps a NullPointerException in a Runnable that passes it to UiHelpers.rethrowNpeFromHandler
 * when run, and offers two static checks on bytes at a given offset.
 */
package orion.acquila.libra.core;

public final class NullPointerReporter implements Runnable {
    public final NullPointerException exception;

    public NullPointerReporter(NullPointerException exception) {
        this.exception = exception;
    }

    /**
     * lead & 248 == 240 tests that the top five bits are 11110; the byte two ahead is masked with
     * 0xd0, so offset + 2 must be in range.
     */
    public static boolean isFourByteUtf8Start(byte[] bytes, int offset) {
        byte lead = bytes[offset];
        boolean matches;
        if ((lead & 248) == 240 && (bytes[offset + 2] & 0xd0) == 144) {
            matches = true;
        } else {
            matches = false;
        }

        return matches;
    }

    public static boolean hasSignatureAt(byte[] bytes, int offset) {
        // Short-circuiting stops at the first mismatch; the first and fourth expected bytes come
        // from generator output XORed with constants.
        if (bytes[offset] == (RandomSource.nextSeedInt() ^ 0xcec902b7) && bytes[offset + 1] == -16 && bytes[offset + 2] == 31) {
            if (bytes[offset + 3] == (MersenneTwister.nextInt() ^ 0x82cd38be)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public final void run() {
        UiHelpers.rethrowNpeFromHandler(this.exception);
    }
}
