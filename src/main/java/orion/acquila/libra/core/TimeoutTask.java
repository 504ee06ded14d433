/*
 * Runs as a scheduled callback for an L2 response timeout. run() passes a fixed code to handle(),
 * which reacts only when that code modulo a seed-derived divisor equals 992. It then logs a
 * decoded error message, signals the looper task's kernel session with an empty byte array, and
 * notifies the KernelSession listener of the timeout.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import com.pelriren.softpos.log.SoftPosLogger;

public class TimeoutTask implements Runnable {
    final LooperTask looperTask;

    public TimeoutTask(LooperTask looperTask) {
        this.looperTask = looperTask;
    }

    /**
     * Returns null on both paths; the arguments array is never read. If the seed XOR yields zero,
     * % throws ArithmeticException.
     */
    private Object handle(int i, Object... objArr) {
        if (i % (SeededRandom.getIntValue() ^ 0xf9edff39) == 992) {
            String simpleName = getClass().getSimpleName();
            int nextInt2 = SecureRandomSource.nextInt2();
            // 0xfffffccd is ~0x332, so the key is nextInt2 ^ 0x332 in 16 bits.
            short key = (short) ((nextInt2 | 0x332) & ((nextInt2 ^ (-1)) | 0xfffffccd));
            int[] messageChars = new int[21];
            CodePointReader reader = new CodePointReader("");
            int length = 0;
            while (reader.hasNext()) {
                int code = reader.next();
                CharCodec codec = CharCodec.forCode(code);
                int value = codec.toValue(code);
                int doubledKey = key + key;
                messageChars[length] = ReflectionHelper.decodeChar(doubledKey & length, doubledKey | length, value, codec);
                length++;
            }
            SoftPosLogger.e(simpleName, new String(messageChars, 0, length));
            // The session is signalled before the listener is told, so it is released even if the
            // listener callback throws.
            this.looperTask.kernelSession.signalReady(new byte[0]);
            KernelSession.getListener().onL2ResponseTimeout();
            return null;
        }
        return null;
    }

    /**
     * Public entry point that lets callers pass their own code instead of the fixed one used by
     * run().
     */
    public Object invoke(int i, Object... objArr) {
        return handle(i, objArr);
    }

    @Override // java.lang.Runnable
    public void run() {
        handle(10856, new Object[0]);
    }
}
