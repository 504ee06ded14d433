/*
 * Writes one entry to the SoftPos database on a worker thread and then signals a waiting thread.
 * When run, it builds a SimpleSQLiteQuery from a runtime-decoded string. It finds a method by
 * reflection and calls it on SoftPosSession.appContext to get a Context, then inserts the query
 * through SoftPosDao. Last, under the shared lock, it sets doneFlag[0] and calls notifyAll. A
 * caller holding the same lock and flag array can wait until the insert has finished.
 */
package orion.acquila.libra.core;

import android.content.Context;

import com.pelriren.softpos.db.SoftPosDatabase;

import androidx.sqlite.db.SimpleSQLiteQuery;

import reflection.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DatabaseSaveTask4 implements Runnable {
    final TerminalBridge owner;
    final Object lock;
    /**
     * A one-element array, so the task and the thread that created it can share one mutable
     * boolean. Reads and writes are guarded by lock.
     */
    final boolean[] doneFlag;

    public DatabaseSaveTask4(TerminalBridge owner, Object lock, boolean[] doneFlag) {
        this.owner = owner;
        this.lock = lock;
        this.doneFlag = doneFlag;
    }

    /**
     * Replaces length bytes of dest, from destOffset, with the XOR of dest and src. (~a | ~b) & (a
     * | b) is a ^ b, so 0x0F and 0x3C give 0x33.
     */
    public static void xorBytes(byte[] dest, int destOffset, byte[] src, int srcOffset, int length) {
        for (int i = 0; i < length; i++) {
            byte oldByte = dest[destOffset + i];
            byte srcByte = src[srcOffset + i];

            dest[destOffset + i] = (byte) ((~oldByte | ~srcByte) & (oldByte | srcByte));
        }
    }

    @Override
    public void run() {
        dispatch(30584);
    }

    public Object invoke(int op, Object... args) {
        return dispatch(op, args);
    }

    /**
     * The work runs only when op modulo the SeedGenerator-derived value equals 992. Any checked
     * exception, including the unwrapped cause of a failed reflective call, is rethrown unchecked.
     * If a step throws, doneFlag stays false and no notify is sent.
     */
    private Object dispatch(int op, Object... args) {
        try {
            if (op % (SeedGenerator.nextInt() ^ 0xf9edff39) != 992) {
                return null;
            }

            int valueSeed = SecureRandomSource.nextInt2();
            // (~s & K) | (~K & s) is s ^ K, so the key is the random seed XOR a fixed mask, cut to
            // 16 bits.
            short valueKey = (short) (~valueSeed & 0x4ef3 | ~0x4ef3 & valueSeed);
            int[] valueChars = new int[29];
            StringCodeReader valueReader = new StringCodeReader("");
            int valueLength = 0;

            while (valueReader.hasMore()) {
                int codePoint = valueReader.readCodePoint();
                IntCodec codec = IntCodec.select(codePoint);

                // Each decoded char is the codec offset minus (valueKey XOR index), because (a |
                // b) & (~a | ~b) is a ^ b.
                valueChars[valueLength] = codec.transform(codec.offset(codePoint) - ((valueKey | valueLength) & (~valueKey | ~valueLength)));
                valueLength++;
            }

            String value = new String(valueChars, 0, valueLength);
            SimpleSQLiteQuery entry = new SimpleSQLiteQuery(value);
            Context context = SoftPosSession.appContext;

            int classSeed = SecureRandomSource.nextInt2();

            Class clazz = Class.forName(RemoteLogger.decode("",
                    (short) ((~classSeed | 0xffff9b6f) & (classSeed | 0x6490))));

            int baseSeed = MersenneTwister.nextInt();
            short base = (short) (~baseSeed & ~0x25cd | 0x25cd & baseSeed);
            int stepSeed = MersenneTwister.nextInt();
            short step = (short) ((~stepSeed | 0x152d) & (stepSeed | 0xffffead2));

            int[] methodNameChars = new int[21];
            StringCodeReader methodNameReader = new StringCodeReader("");
            int methodNameLength = 0;

            while (methodNameReader.hasMore()) {
                int codePoint = methodNameReader.readCodePoint();
                IntCodec codec = IntCodec.select(codePoint);
                int offset = codec.offset(codePoint);
                short[] keyTable = KeyTable.values;
                short mask = keyTable[methodNameLength % keyTable.length];
                int addend = base;
                int doubled = addend;

                // doubles the base by repeated carry-add
                while (addend != 0) {
                    int partial = doubled ^ addend;

                    addend = (doubled & addend) << 1;
                    doubled = partial;
                }

                // The char for each index is codec.transform(((index * step + 2 * base) XOR mask)
                // + offset). The mask cycles through KeyTable.values by index modulo its length.
                int mixed = methodNameLength * step + doubled;
                int masked = mixed & ~mask | ~mixed & mask;

                // (a & b) + (a | b) is a + b, so this adds the masked value to the codec offset.
                methodNameChars[methodNameLength] = codec.transform((masked & offset) + (offset | masked));

                methodNameLength++;
            }

            Method method = ReflectionHelper.findMethod(methodNameChars, 0, methodNameLength, clazz, null);
            Object appContext;

            try {
                method.setAccessible(true);

                // The reflectively found method is called on SoftPosSession.appContext with no
                // arguments, and its result is used as the Context for the database.
                appContext = method.invoke(context, null);
            } catch (InvocationTargetException e) {
                // Unwraps the exception thrown inside the reflective call, so callers see the
                // original failure.
                throw e.getCause();
            }

            SoftPosDatabase.getInstance((Context) appContext).getSoftPosDao().insertEntry(entry);
            // The flag is set and notifyAll is called while holding the lock. A waiter that checks
            // doneFlag[0] under the same lock cannot miss the signal.
            synchronized (this.lock) {
                this.doneFlag[0] = true;
                this.lock.notifyAll();
                return null;
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
