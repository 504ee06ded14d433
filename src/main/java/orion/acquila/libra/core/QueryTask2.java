/*
 * Runs one flag query against the app database on whatever thread executes it, and hands the
 * answer to a waiting thread. run calls queryDao, which works only when its code passes the modulo
 * check. It then builds the SQL text, resolves a Context by loading a class and a method
 * reflectively, queries the DAO, writes result[0], sets done[0] and wakes waiters on the shared
 * lock. The lock and both arrays come from the caller, who keeps them and reads them back.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import android.content.Context;

import com.pelriren.softpos.db.SoftPosDatabase;

import androidx.sqlite.db.SimpleSQLiteQuery;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class QueryTask2 implements Runnable {
    final TerminalBridge owner;
    final boolean[] result;
    final Object lock;
    final boolean[] done;

    private Object queryDao(int i, Object... objArr) {
        try {
            // Any code whose remainder is not 992 makes the call a no-op: no query runs and
            // done[0] is not set.
            if (i % (SeededRandom.getIntValue() ^ 0xf9edff39) != 992) {
                return null;
            }
            int seed;
            SimpleSQLiteQuery query = new SimpleSQLiteQuery(TextDecoder.decode("",
                    (short) (~(seed = SaltSource.get()) & ~0x6588 | 0x6588 & seed)));
            boolean[] result = this.result;
            Context context = SoftPosSession.appContext;
            int classSeed = SeededRandom.getIntValue();
            short classKey = (short) (~classSeed & ~0x3a30 | 0x3a30 & classSeed);
            int[] classCodes = new int[23];
            StringCodeReader classReader = new StringCodeReader("");
            int classLength = 0;
            // Each code point becomes the class-name code at the same index. The amount added is
            // 2*classKey + index, so at index 1 with classKey 3 the codec receives offset + 7.
            while (classReader.hasMore()) {
                int codePoint = classReader.readCodePoint();
                IntCodec codec = IntCodec.select(codePoint);
                int offset = codec.offset(codePoint);
                int shift = classKey + classKey + classLength;
                classCodes[classLength] = codec.transform((shift & offset) + (offset | shift));
                // (n | 1) + (n & 1) equals n + 1: for 2 it gives 3 + 0, and for 3 it gives 3 + 1.
                classLength = (classLength | 1) + (classLength & 1);
            }
            Class contextClass = ReflectionHelper.loadClass(0, classLength, classCodes);
            int methodSeed = MaskSource.get();
            short methodKey = (short) ((~methodSeed | 0x3e47) & (methodSeed | 0xffffc1b8));
            int[] methodCodes = new int[21];
            StringCodeReader methodReader = new StringCodeReader("");
            int methodLength = 0;
            while (methodReader.hasMore()) {
                int codePoint = methodReader.readCodePoint();
                IntCodec codec = IntCodec.select(codePoint);
                int offset = codec.offset(codePoint);
                int carry = methodKey;
                int sum = carry;
                // This is bitwise addition of carry into sum. Starting both at methodKey yields
                // 2*methodKey, so 3 gives 6 after two passes; the index is passed separately to
                // decodeIndexed.
                while (carry != 0) {
                    int partial = sum ^ carry;
                    carry = (carry & sum) << 1;
                    sum = partial;
                }
                methodCodes[methodLength] = ReflectionHelper.decodeIndexed(sum, methodLength, offset, codec);
                methodLength = (methodLength | 1) + (methodLength & 1);
            }
            Method getter = ReflectionHelper.findMethod(methodCodes, 0, methodLength, contextClass, null);
            // The database is opened with the context returned by a reflectively found method
            Object resolvedContext;
            try {
                getter.setAccessible(true);
                // A null argument array fits a method with no parameters. A checked exception
                // thrown by the method is unwrapped and rethrown as its cause.
                resolvedContext = getter.invoke(context, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // result[0] is written before the lock is taken. A waiter that acquires the same lock
            // and sees done[0] true also sees this value.
            result[0] = SoftPosDatabase.getInstance((Context) resolvedContext).getSoftPosDao().queryFlag(query);
            synchronized (this.lock) {
                // done[0] prevents a missed wakeup: a waiter that arrives after notifyAll can
                // check the flag instead of waiting.
                done[0] = true;
                this.lock.notifyAll();
                return null;
            }
        } catch (Throwable thrown) {
            // Any throwable, checked or not, leaves run unchanged. done[0] then stays false and
            // nothing is notified.
            throw rethrow(thrown);
        }
    }

    public Object dispatch(int i, Object... objArr) {
        return queryDao(i, objArr);
    }

    public QueryTask2(TerminalBridge terminalBridge, boolean[] zArr, Object obj, boolean[] zArr2) {
        this.owner = terminalBridge;
        this.result = zArr;
        this.lock = obj;
        this.done = zArr2;
    }

    @Override
    public void run() {
        // No varargs are passed, so objArr is empty; queryDao reads none of them.
        queryDao(19487);
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
