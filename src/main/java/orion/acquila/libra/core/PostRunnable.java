/*
 * Runnable that, when run, posts its stored task to its Handler through
 * UiHelpers.postViaReflection. It also provides readInt, which turns a byte array of an expected
 * length into an int, optionally passed through PinBlockRequest.combineHalves.
 */
package orion.acquila.libra.core;

import android.os.Handler;

public final class PostRunnable implements Runnable {
    public final Handler handler;
    public final Runnable task;

    public PostRunnable(Handler handler, Runnable runnable) {
        this.handler = handler;
        this.task = runnable;
    }

    /**
     * The accepted length is MersenneTwister.nextInt() XOR 0x7d32c75f, computed anew on each call;
     * any other length throws an Exception with a decoded message.
     */
    public static int readInt(byte[] bytes, boolean swap) throws Exception {
        int length = bytes.length;
        int n = MersenneTwister.nextInt();
        int value = n ^ 0x7d32c75f;
        int result = 0;
        if (length == value) {
            // Little-endian assembly of the first four bytes
            for (int i = 3; i >= 0; i--) {
                // Each pass shifts the result up one byte and ORs in the next lower byte; bytes
                // {0x01, 0x02, 0x03, 0x04} give 0x04030201.
                result = (bytes[i] & 0xff) | (result << 8);
            }
            if (swap) {
                // combineHalves is applied to the little-endian value only when swap is true.
                return PinBlockRequest.combineHalves(result);
            }
            return result;
        }
        int nextInt2 = MersenneTwister.nextInt();
        int n3 = ~nextInt2 & 0x82cd2e55 | 0x7d32d1aa & nextInt2;
        int nextInt3 = MersenneTwister.nextInt();
        short s = (short) (n3 & (~nextInt3) | (nextInt3 & (~n3)));
        short s1 = (short) (MersenneTwister.nextInt() ^ -14081);
        int[] chars = new int[23];
        CodePointReader codePointReader = new CodePointReader("");
        int i2 = 0;
        while (codePointReader.hasMore()) {
            int readCodePoint = codePointReader.readCodePoint();
            CharCodec forCodePoint = CharCodec.forCodePoint(readCodePoint);
            int codeIndex = forCodePoint.codeIndex(readCodePoint);
            // Each position subtracts s + index from the code index, then adds s1.
            int i3 = codeIndex - ((s & i2) + (s | i2));
            chars[i2] = forCodePoint.invertIndex((i3 & s1) + (i3 | s1));
            i2 = (i2 & 1) + (i2 | 1);
        }
        throw new Exception(new String(chars, 0, i2));
    }

    public final void run() {
        UiHelpers.postViaReflection(this.handler, this.task);
    }
}
