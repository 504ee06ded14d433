/*
 * Runs one database read on a worker thread and hands the result back through arrays shared with
 * the owner. The owner supplies a one-element result array, a one-element success flag and a lock.
 * run() dispatches into a keyed switch. Its matching case builds SQL text, resolves a Context by
 * invoking a reflected method on SoftPosSession.appContext, queries SoftPosDao, stores the row in
 * result[0], then sets success[0] and notifies under the lock.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import android.content.Context;

import com.pelriren.softpos.SoftPosHelpers;
import com.pelriren.softpos.db.SoftPosDatabase;

import androidx.room.RoomSQLiteQuery;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DatabaseQueryTask implements Runnable {
    final TerminalBridge owner;
    /**
     * One-element array owned by the caller; slot 0 receives the query result.
     */
    final DataHolder[] result;
    /**
     * Monitor shared with the waiting thread; the flag is set and notifyAll is called while
     * holding it.
     */
    final Object lock;
    /**
     * One-element flag; slot 0 becomes true only after result[0] has been written.
     */
    final boolean[] success;

    public DatabaseQueryTask(TerminalBridge owner, DataHolder[] result, Object lock, boolean[] success) {
        this.owner = owner;
        this.result = result;
        this.lock = lock;
        this.success = success;
    }

    // Loads the query result from the app database through a reflectively obtained context, then wakes the waiting thread.
    private Object dispatchHelper(int code, Object... args) {
        try {
            // Only remainder 992 does any work; every other remainder returns null and leaves
            // success[0] untouched.
            switch (code % (SeededRandom.getIntValue() ^ 0xF9EDFF39)) {
                case 992:
                    int seedInt = EnvironmentSeed.getSeedInt();
                    // (~x & ~K) | (K & x) keeps the bits where x and K agree, so s is the low 16
                    // bits of ~(seed ^ 0x4658).
                    short s = (short) (~seedInt & ~0x4658 | 0x4658 & seedInt);
                    String encrypted = "";
                    int[] chars = new int[47];
                    int length = 0;
                    StringCodeReader reader = new StringCodeReader(encrypted);
                    while (reader.hasMore()) {
                        int c = reader.readCodePoint();
                        IntCodec codec = IntCodec.select(c);
                        int cleartext = codec.offset(c);
                        short[] s2 = ReflectiveLoader.table;
                        short s3 = s2[length % s2.length];
                        int length_next = s;
                        int length_next2 = length;
                        while (length_next2 != 0) {
                            int length_next3 = length_next ^ length_next2;
                            length_next2 = (length_next & length_next2) << 1;
                            length_next = length_next3;
                        }
                        // ((~ln) & s3) | (ln & ~s3) is ln ^ s3. The table entry, picked by
                        // position modulo the table length, is XORed with s + position and then
                        // subtracted from the cleartext.
                        chars[length] = codec.transform(cleartext - (((~length_next) & s3) | (length_next & (~s3))));
                        length = (length | 1) + (length & 1);
                    }
                    String str = new String(chars, 0, length);
                    // Room's pooled query, built from the SQL text with a bind-argument count of
                    // zero.
                    RoomSQLiteQuery query = RoomSQLiteQuery.acquire(str, 0);
                    DataHolder[] DataHolderArr = this.result;
                    Context context = SoftPosSession.appContext;
                    int nextInt = SeedGenerator.nextInt();
                    short s4 = (short) (~nextInt & ~0x7700 | 0x7700 & nextInt);
                    int nextInt2 = SeedGenerator.nextInt();
                    short s5 = (short) (~nextInt2 & ~0x914 | 0x914 & nextInt2);
                    String encrypted2 = "";
                    int[] chars2 = new int[23];
                    int length2 = 0;
                    StringCodeReader reader2 = new StringCodeReader(encrypted2);
                    while (reader2.hasMore()) {
                        int c2 = reader2.readCodePoint();
                        IntCodec codec2 = IntCodec.select(c2);
                        chars2[length2] = SoftPosHelpers.subtractAndTransform(s4, length2, codec2.offset(c2), s5, codec2);
                        int length_next4 = length2;
                        int length_adjusted = 1;
                        while (length_adjusted != 0) {
                            int length_adjusted2 = length_next4 ^ length_adjusted;
                            length_adjusted = (length_next4 & length_adjusted) << 1;
                            length_next4 = length_adjusted2;
                        }
                        length2 = length_next4;
                    }
                    Class contextClass = ReflectionHelper.defineClass(0, length2, chars2);
                    int seedInt2 = EnvironmentSeed.getSeedInt();
                    short s6 = (short) (~seedInt2 & ~0x1c3c | 0x1c3c & seedInt2);
                    String encrypted3 = "";
                    int[] chars3 = new int[21];
                    int length3 = 0;
                    StringCodeReader reader3 = new StringCodeReader(encrypted3);
                    while (reader3.hasMore()) {
                        int c3 = reader3.readCodePoint();
                        IntCodec codec3 = IntCodec.select(c3);
                        chars3[length3] = ReflectionHelper.shiftCodePoint(s6, length3, codec3.offset(c3), codec3);
                        length3 = (length3 | 1) + (length3 & 1);
                    }
                    // Looks the method up on the class resolved above, by the name decoded into
                    // chars3.
                    Method method = ReflectionHelper.findMethod(chars3, 0, length3, contextClass, null);
                    Object appContext;
                    try {
                        method.setAccessible(true);
                        // A null argument array calls the method with no arguments; the result is
                        // cast to Context below.
                        appContext = method.invoke(context, null);
                    } catch (InvocationTargetException e) {
                        // Unwraps the reflective wrapper so callers see the method's own
                        // exception.
                        throw e.getCause();
                    }
                    // result[0] is written before the lock is taken, so a waiter that sees
                    // success[0] as true also sees this value.
                    DataHolderArr[0] = SoftPosDatabase.getInstance((Context) appContext).getSoftPosDao().findDataHolder(query);
                    // If anything above throws, this block is skipped: success[0] stays false and
                    // no notify is sent.
                    synchronized (this.lock) {
                        this.success[0] = true;
                        this.lock.notifyAll();
                    }
                    return null;
                default:
                    return null;
            }
        } catch (Throwable exc) {
            // Every failure is rethrown as it is, checked ones included. rethrow never returns, so
            // the throw here only satisfies the compiler.
            throw rethrow(exc);
        }
    }

    public static String lookupName() {
        int nextInt = MersenneTwister.nextInt();
        return CloseTask.decodeText("", (short) (~nextInt & ~0x382e | 0x382e & nextInt));
    }

    public Object dispatch(int code, Object... args) {
        return dispatchHelper(code, args);
    }

    @Override
    public void run() {
        dispatchHelper(7157, new Object[0]);
    }

    // Throws a checked throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The generic cast is erased, so nothing is checked at run time and the original throwable
        // propagates unchanged.
        throw (T) thrown;
    }
}
