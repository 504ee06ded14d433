/*
 * Runnable that starts an attestation request built from its SecureRequest and hands the reply to
 * a LoggingCallback2 bound to this task. A failure while starting the request is logged, not
 * rethrown. Both run and invoke go through enqueueTask, whose branch is chosen by id modulo a
 * value derived from EnvironmentSeed.getSeedInt(). The static findPatternInFile does not touch the
 * task's state; it scans a file byte by byte for several byte patterns at once.
 */
package orion.acquila.libra.core;

import com.pelriren.softpos.log.SoftPosLogger;

import java.io.IOException;
import java.io.RandomAccessFile;

public class EnqueueTask implements Runnable {

    final TaskRunner owner;
    final SecureRequest queue;

    public EnqueueTask(final TaskRunner q, final SecureRequest qq)
    {
        owner = q;
        queue = qq;
    }

    /**
     * Reads bytes from the file's current position. failure[i] serves as a KMP-style fallback
     * table for patterns[i]. Returns the index of the first pattern fully matched, with the lowest
     * index winning if several finish on the same byte. Otherwise returns the current end marker,
     * once limit bytes have been read or a byte equal to that marker appears.
     */
    public static int findPatternInFile(final RandomAccessFile raf, final ByteArrayKey[] patterns, final int[][] failure, final long limit) throws IOException {

        final int[] matched = new int[patterns.length];

        int endMarker;
        for (long pointer = 0; ; ++pointer) {
            // The marker is redrawn before every byte, so each comparison and each early return
            // uses a fresh value.
            endMarker = MersenneTwister.nextInt() ^ 0x82cd38a4;

            if (pointer >= limit) {
                return endMarker;
            }

            final int sRead = raf.read();

            if (sRead == endMarker) {
                break;
            }

            for (int i=0; i<patterns.length; ++i) {
                final byte[] pattern = patterns[i].bytes;

                if ((byte) sRead == pattern[matched[i]]) {
                    matched[i]++;
                    if (matched[i] == pattern.length) {
                        return i; //Matched pattern
                    }
                } else if (matched[i] != 0) {
                    // Example: with 3 bytes matched and a mismatch, matched[i] becomes
                    // failure[i][2], and --i makes the loop test the same byte against patterns[i]
                    // again. With 0 bytes matched, a mismatch just moves on to the next pattern.
                    matched[i] = failure[i][matched[i] - 1];
                    --i;
                }
            }
        }
        return endMarker;
    }

    private Object enqueueTask(final int id, final Object... args) {

        switch (id % (EnvironmentSeed.getSeedInt() ^ 0xf9edff39)) {
            case 992:

                try {
                    ApiCalls.attestationInit2(queue).enqueue( new LoggingCallback2(this) );
                }

                catch (final Throwable throwable) {

                    // The catch covers any Throwable from building or enqueueing the call, so
                    // run() never propagates it. The error log's tag is the runtime class's simple
                    // name.
                    SoftPosLogger.logStackTrace(throwable, false);

                    final String simpleName = getClass().getSimpleName();

                    final int seed = RandomSource.nextSeedInt();
                    final short base = (short) (~seed & 0x14b9 | ~0x14b9 & seed);
                    final int seed1 = RandomSource.nextSeedInt();
                    final short step = (short) (~seed1 & 0x3c2a | ~0x3c2a & seed1);

                    final int[] cs = new int[28];
                    int index = 0;
                    StringCodeReader chars = new StringCodeReader("");

                    while (chars.hasMore()) {

                        final int codePoint = chars.readCodePoint();
                        final IntCodec codec = IntCodec.select(codePoint);
                        final int offset = codec.offset(codePoint);

                        final short scratchValue = ReflectiveLoader.scratch[index % ReflectiveLoader.scratch.length];
                        final int shifted = index * step + (base + base);

                        // (~a | ~b) & (a | b) equals a ^ b. Each character is therefore offset by
                        // a scratch entry (cycled by index) XOR index * step + 2 * base.
                        final int mask_var = (~scratchValue | ~shifted) & (scratchValue | shifted);

                        cs[index] = codec.transform(mask_var + offset);

                        index++;

                    }

                    SoftPosLogger.e(simpleName, new String(cs, 0, index));

                }

                break;
            }

        return null;
    }

    public Object invoke(final int id, final Object... args) {
        return enqueueTask(id, args);
    }
    @Override
    public void run() {
        enqueueTask(104564);
    }
}
