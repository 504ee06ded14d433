/*
 * Runs one statement against the app database on the executing thread and signals a waiting thread
 * when it finishes. run calls updateDao, which works only when its code passes the modulo check.
 * It then builds the SQL from DualKeyDecoder with two keys, resolves a Context through a
 * reflectively loaded class and method, and runs the statement through the DAO's runQuery. Finally
 * it sets done[0] and notifies on the shared lock; nothing is returned, and the caller owns the
 * lock and the done array.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import android.content.Context;

import com.pelriren.softpos.db.SoftPosDatabase;

import androidx.sqlite.db.SimpleSQLiteQuery;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class UpdateTask implements Runnable {
    final Object lock;
    final boolean[] done;
    final TerminalBridge owner;

    private Object updateDao(int i, Object... objArr) {
        try {
            // A code whose remainder is not 992 returns at once, without touching the database or
            // done[0].
            if (i % (SeededRandom.getIntValue() ^ 0xf9edff39) != 992) {
                return null;
            }
            int seed;
            SimpleSQLiteQuery query = new SimpleSQLiteQuery(DualKeyDecoder.decode("",
                    (short) (~(seed = ShiftSource.get()) & 0x61f0 | ~0x61f0 & seed),
                    (short) (ShiftSource.get() ^ 0x2d98)));
            Context context = SoftPosSession.appContext;
            short classKey = (short) (SaltSource.get() ^ 0xffffea25);
            int classSeed = SaltSource.get();
            short classStep = (short) ((~classSeed | 0x71d3) & (classSeed | 0xffff8e2c));
            int[] classCodes = new int[23];
            StringCodeReader classReader = new StringCodeReader("");
            int classLength = 0;
            while (classReader.hasMore()) {
                int codePoint = classReader.readCodePoint();
                IntCodec codec = IntCodec.select(codePoint);
                // The class-name code is classKey + index + offset, and classStep is then added
                // bitwise. Key 2, index 1, offset 100 and step 5 give 108.
                int sum = classKey + classLength + codec.offset(codePoint);
                int carry = classStep;
                while (carry != 0) {
                    int partial = sum ^ carry;
                    carry = (carry & sum) << 1;
                    sum = partial;
                }
                classCodes[classLength] = codec.transform(sum);
                classLength++;
            }
            Class contextClass = ReflectionHelper.loadClass(0, classLength, classCodes);
            int methodSeed = PadSource.get();
            short methodKey = (short) (~methodSeed & ~0x4aa5 | 0x4aa5 & methodSeed);
            int[] methodCodes = new int[21];
            StringCodeReader methodReader = new StringCodeReader("");
            int methodLength = 0;
            while (methodReader.hasMore()) {
                int codePoint = methodReader.readCodePoint();
                IntCodec codec = IntCodec.select(codePoint);
                int offset = codec.offset(codePoint);
                // shift is methodKey + index, and the codec gets shift + offset, since (a & b) +
                // (a | b) equals a + b. Key 4 at index 3 with offset 50 gives 57.
                int shift = (methodKey & methodLength) + (methodKey | methodLength);
                methodCodes[methodLength] = codec.transform((shift & offset) + (offset | shift));
                methodLength++;
            }
            Method getter = ReflectionHelper.findMethod(methodCodes, 0, methodLength, contextClass, null);
            // The database is opened with the context returned by a reflectively found method
            Object resolvedContext;
            try {
                getter.setAccessible(true);
                // The method is invoked with a null argument array, which fits a method without
                // parameters. A checked exception from it surfaces as its cause.
                resolvedContext = getter.invoke(context, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // The statement runs before the lock is taken, so done[0] is set only after runQuery
            // has returned.
            SoftPosDatabase.getInstance((Context) resolvedContext).getSoftPosDao().runQuery(query);
            synchronized (this.lock) {
                // done[0] lets a waiter that arrives after notifyAll see that the work is finished
                // instead of blocking.
                done[0] = true;
                this.lock.notifyAll();
                return null;
            }
        } catch (Throwable thrown) {
            // Throwables escape unchecked. In that case done[0] stays false, and a waiter blocked
            // on the lock is not woken by this task.
            throw rethrow(thrown);
        }
    }

    public Object dispatch(int i, Object... objArr) {
        return updateDao(i, objArr);
    }

    public UpdateTask(TerminalBridge terminalBridge, Object obj, boolean[] zArr) {
        this.owner = terminalBridge;
        this.lock = obj;
        this.done = zArr;
    }

    @Override // java.lang.Runnable
    public void run() {
        // This is the code updateDao checks. With no varargs, objArr is empty.
        updateDao(56477);
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
