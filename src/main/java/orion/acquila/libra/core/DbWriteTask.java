/*
 * Runs one database write on a worker thread and then signals that it has finished. On the
 * matching dispatch branch it builds a SimpleSQLiteQuery from encoded text and gets a Context by
 * reflectively invoking a method on the application context. It runs the query through the
 * SoftPosDatabase DAO, then sets done[0] and wakes every thread waiting on the shared lock. The
 * creator supplies the lock and the flag, so a waiting thread should loop on done[0] under the
 * same lock. run and invoke both pass an op to dispatch, which picks a branch from the remainder
 * of op divided by a value derived from SeededRandom.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import android.content.Context;

import com.pelriren.softpos.db.SoftPosDatabase;

import androidx.sqlite.db.SimpleSQLiteQuery;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DbWriteTask implements Runnable {
    /**
     * Monitor shared with whoever waits for this task; it is held while the flag is set and the
     * waiters are woken.
     */
    final Object lock;
    /**
     * A one-element array, so that the creator and this task share the flag through the same
     * reference and the creator sees the write to done[0].
     */
    final boolean[] done;
    final TerminalBridge owner;

    public DbWriteTask(TerminalBridge owner, Object lock, boolean[] done) {
        this.owner = owner;
        this.lock = lock;
        this.done = done;
    }

    /**
     * Picks the branch from op modulo (SeededRandom value XOR constant), and any other remainder
     * returns null; every throwable, checked or not, leaves this method through rethrow.
     */
    private Object dispatch(int op, Object... args) {
        try {
            switch (op % (SeededRandom.getIntValue() ^ 0xf9edff39)) {
                case 992: {
                    int seed = SeededRandom.getIntValue();
                    // (~seed | c) & (seed | ~c) keeps each seed bit where c has a zero and flips
                    // it where c has a one, so this is seed XOR c truncated to 16 bits.
                    short key = (short) ((~seed | 0x4de) & (seed | 0xfffffb21));
                    // decode the obfuscated statement text
                    int[] codes = new int[32];
                    CodePointReader reader = new CodePointReader("");
                    int count = 0;
                    while (reader.hasNext()) {
                        int code = reader.next();
                        CharShifter shifter = CharShifter.forCode(code);
                        codes[count] = ReflectionHelper.decodeOffset(key, count, shifter.toValue(code), shifter);
                        count++;
                    }
                    // Only the first count slots form the statement text, so any unused capacity
                    // is ignored.
                    SimpleSQLiteQuery stmt = new SimpleSQLiteQuery(new String(codes, 0, count));
                    Context ctx = AppContextHolder2.appContext;
                    short classKey = (short) (RandomSource2.nextRandom() ^ 0xfffff863);
                    short classStep = (short) (RandomSource2.nextRandom() ^ 0xffffbe2d);
                    // decode the obfuscated class name
                    int[] classCodes = new int[23];
                    CodePointReader classReader = new CodePointReader("");
                    int classCount = 0;
                    while (classReader.hasNext()) {
                        int code = classReader.next();
                        CharShifter shifter = CharShifter.forCode(code);
                        int value = shifter.toValue(code);
                        int scaled = classCount * classStep;
                        // Each code point is shifted by (index * step) XOR key; for example step
                        // 3, key 5 and index 2 give (6 ^ 5) = 3 added to its value.
                        classCodes[classCount] = shifter.fromValue((scaled ^ classKey) + value);
                        classCount++;
                    }
                    Class<?> cls = ReflectionHelper.loadClass(0, classCount, classCodes);
                    short nameKey = (short) (SeedGenerator.nextInt() ^ 0xffffade0);
                    int nameSeed = SeedGenerator.nextInt();
                    short nameKey2 = (short) ((~nameSeed | 0xa9) & (nameSeed | 0xffffff56));
                    // decode the obfuscated method name
                    int[] nameCodes = new int[21];
                    CodePointReader nameReader = new CodePointReader("");
                    int nameCount = 0;
                    while (nameReader.hasNext()) {
                        int code = nameReader.next();
                        CharShifter shifter = CharShifter.forCode(code);
                        int value = shifter.toValue(code);
                        int offset = nameKey + nameCount;
                        nameCodes[nameCount] = ReflectionHelper.decodeMixed(offset & value, value | offset, nameKey2, shifter);
                        nameCount++;
                    }
                    // The null parameter types together with the null argument array at invoke
                    // mean the method must take no arguments; its return value is cast to Context.
                    Method method = ReflectionHelper.findMethod(nameCodes, 0, nameCount, cls, null);
                    Object resolved;
                    try {
                        method.setAccessible(true);
                        resolved = method.invoke(ctx, null);
                    } catch (InvocationTargetException e) {
                        // Unwraps the reflective wrapper, so callers see the exception the invoked
                        // method actually threw.
                        throw e.getCause();
                    }
                    // The database is opened with the reflectively obtained Context, not with ctx
                    // itself.
                    SoftPosDatabase.getInstance((Context) resolved).getSoftPosDao().runQuery(stmt);
                    synchronized (this.lock) {
                        // The flag is written before notifyAll and inside the same monitor, so a
                        // waiter that rechecks done[0] under the lock cannot miss the signal.
                        this.done[0] = true;
                        this.lock.notifyAll();
                        return null;
                    }
                }
                default:
                    return null;
            }
        } catch (Throwable undeclared) {
            // dispatch declares no checked exceptions, so any throwable is passed back unchecked
            // instead of being wrapped.
            throw rethrow(undeclared);
        }
    }

    /**
     * Throws e without declaring it; catching it and passing it to rethrow lets a checked
     * exception escape a method with no throws clause.
     */
    public static void throwUnchecked(Throwable e) {
        try {
            throw e;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public Object invoke(int op, Object... args) { return dispatch(op, args); }

    @Override
    public void run() { dispatch(37982, new Object[0]); }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
