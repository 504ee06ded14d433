/*
 * Writes an input stream as one entry of a new zip file, and runs a repeating worker loop.
 * writeZip builds its entry and class names at run time and creates the ZipEntry by reflection. It
 * passes the current time in epoch seconds to a reflected one-long method on the entry, then
 * copies the stream in 16 KB chunks. The input is closed on every exit path, and any failure
 * closes the zip before the error is rethrown. run sleeps an initial delay, then calls
 * owner.tick() and sleeps again until the owner's stop flag is set.
 */
package orion.acquila.libra.core;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class PeriodicZipTask implements Runnable {

    /**
     * Shared with the loop in run, which reads its delay settings and stop flag.
     */
    final RandomWorker owner;
    /**
     * Seconds, passed through RandomWorker.resolveDelay and multiplied by 1000 before sleeping.
     */
    private final int initialDelaySeconds;
    private final int intervalSeconds;

    public PeriodicZipTask(RandomWorker owner, int initialDelaySeconds, int intervalSeconds) {
        this.owner = owner;
        this.initialDelaySeconds = initialDelaySeconds;
        this.intervalSeconds = intervalSeconds;
    }

    public static void writeZip(InputStream input, File target) throws Throwable {
        // Seconds rather than milliseconds; it is the single long argument of the reflected method
        // below.
        long timestamp = System.currentTimeMillis() / 1000L;

        ZipOutputStream zip;
        try {
            zip = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(target)));
        } catch (Throwable error) {
            // The input is closed here so it is not left open when the target file cannot be
            // created.
            StreamCloser.closeQuietly(input);
            throw error;
        }

        int seed = SeededRandom.getIntValue();
        // entryName is the sole constructor argument of the reflectively created entry.
        String entryName = CardInterfaceAdapter.decrypt("", (short) ((~seed | 0x2852) & (seed | 0xffffd7ad)));
        short key = (short) (RandomSource2.nextRandom() ^ 0xffffff2d);
        int[] chars = new int[22];
        StringCodeReader reader = new StringCodeReader("");
        int count = 0;
        while (reader.hasMore()) {
            int code = reader.readCodePoint();
            IntCodec codec = IntCodec.select(code);
            int transformed = codec.offset(code);
            int linear = key + key + count;
            chars[count] = codec.transform(transformed - linear);
            count++;
        }
        String entryClassName = new String(chars, 0, count);

        Throwable failure;
        // Each failing step stores its throwable in failure and breaks to the cleanup after this
        // block; only full success returns from inside it.
        copy: {
            Class entryClass;
            try {
                entryClass = Class.forName(entryClassName);
            } catch (Throwable error) {
                failure = error;
                break copy;
            }

            int seed1 = RandomSource2.nextRandom();
            String argumentClassName = SpecHelper.decode("", (short) (~seed1 & ~0xf81 | 0xf81 & seed1), (short) (RandomSource2.nextRandom() ^ 0xfffff20e));
            ZipEntry entry;
            try {
                Class[] constructorTypes = {Class.forName(argumentClassName)};
                Object[] constructorArgs = {entryName};
                Constructor constructor = entryClass.getConstructor(constructorTypes);

                Object created;
                try {
                    constructor.setAccessible(true);
                    created = constructor.newInstance(constructorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                entry = (ZipEntry) created;
            } catch (Throwable error) {
                failure = error;
                break copy;
            }

            short ownerKey = (short) (EnvironmentSeed.getSeedInt() ^ 0xffffab76);
            int seed2 = EnvironmentSeed.getSeedInt();
            String ownerClassName = TextDecoder.decode("", ownerKey, (short) ((~seed2 | 0x3e55) & (seed2 | 0xffffc1aa)));
            Class ownerClass;
            Class[] methodTypes;
            Object[] methodArgs;
            try {
                ownerClass = Class.forName(ownerClassName);
                // The reflected method must take exactly one primitive long, and the timestamp is
                // boxed for invoke.
                methodTypes = new Class[]{long.class};
                methodArgs = new Object[]{timestamp};
            } catch (Throwable error) {
                failure = error;
                break copy;
            }

            short base = (short) (RandomSource.nextSeedInt() ^ 0x3c99);
            int seed3 = RandomSource.nextSeedInt();
            short shift = (short) ((~seed3 | 0xffffff5e) & (seed3 | 0xa1));
            int[] chars1 = new int[7];
            StringCodeReader reader1 = new StringCodeReader("");
            int count1 = 0;
            while (reader1.hasMore()) {
                int code = reader1.readCodePoint();
                IntCodec codec = IntCodec.select(code);
                int linear = base + count1 + codec.offset(code);
                chars1[count1] = codec.transform(linear + shift);
                count1++;
            }
            String timestampMethodName = new String(chars1, 0, count1);

            try {
                Method timestampMethod = ownerClass.getMethod(timestampMethodName, methodTypes);
                try {
                    timestampMethod.setAccessible(true);
                    timestampMethod.invoke(entry, methodArgs);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }

                // The entry is configured before putNextEntry, because its local header is written
                // at that call.
                zip.putNextEntry(entry);
                byte[] buffer = new byte[16384];

                // read returns -1 only at end of stream; a read of zero bytes just writes nothing
                // and loops.
                while (true) {
                    int read = input.read(buffer);
                    if (read == -1) {
                        break;
                    }

                    zip.write(buffer, 0, read);
                }
                zip.closeEntry();
            } catch (Throwable error) {
                failure = error;
                break copy;
            }

            try {
                // Closing writes the zip's central directory; if that fails, the input is still
                // closed before the error propagates.
                zip.close();
            } catch (Throwable error) {
                StreamCloser.closeQuietly(input);
                throw error;
            }

            StreamCloser.closeQuietly(input);
            return;
        }

        Throwable thrown;
        try {
            // If close itself throws, that exception replaces failure, so the caller sees the
            // close error.
            zip.close();
            throw failure;
        } catch (Throwable error) {
            thrown = error;
        }

        StreamCloser.closeQuietly(input);
        throw thrown;
    }

    @Override
    public void run() {
        try {
            // Interruption and any other error during sleep are swallowed, so the loop starts
            // anyway.
            Thread.sleep(RandomWorker.resolveDelay(owner, initialDelaySeconds) * 1000L);
        } catch (Throwable ignored) {
        }

        // Because this is a do-while, tick runs at least once even if the flag is already set, and
        // the flag is checked only after each sleep.
        do {
            owner.tick();
            try {
                Thread.sleep(RandomWorker.resolveDelay(owner, intervalSeconds) * 1000L);
            } catch (Throwable ignored) {
            }
        } while (!RandomWorker.stoppedFlag(owner).get());
    }
}
