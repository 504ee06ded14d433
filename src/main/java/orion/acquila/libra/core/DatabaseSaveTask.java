/*
 * Runs one SQL statement against the app database from a worker thread and signals when it is
 * done. run() dispatches into a keyed switch. Its matching case builds a SimpleSQLiteQuery from
 * decoded text and obtains a Context by invoking a reflected method on SoftPosSession.appContext.
 * It then hands the query to SoftPosDao.runQuery, sets success[0] and notifies under the shared
 * lock. No result is returned to the owner.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import android.content.Context;

import com.pelriren.softpos.db.SoftPosDatabase;

import androidx.sqlite.db.SimpleSQLiteQuery;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DatabaseSaveTask implements Runnable {
    final TerminalBridge owner;
    final Object lock;
    final boolean[] success;

    public DatabaseSaveTask(TerminalBridge owner, Object lock, boolean[] success) {
        this.owner = owner;
        this.lock = lock;
        this.success = success;
    }

    // Runs the query on the app database through a reflectively obtained context, then wakes the waiting thread.
    private Object dispatchHelper(int code, Object... args) {
        try {
            switch (code % (SeededRandom.getIntValue() ^ 0xF9EDFF39)) {
                case 992: {
                    int seed;
                    // Both keys come from SecureRandomSource.nextInt2(). The first expression
                    // equals seed ^ 0x73db in its low 16 bits; the second XORs with 0x5ce.
                    SimpleSQLiteQuery query = new SimpleSQLiteQuery(ReflectiveLauncher.decode("",
                            (short) ((~(seed = SecureRandomSource.nextInt2()) | 0xffff8c24) & (seed | 0x73db)), (short) (SecureRandomSource.nextInt2() ^ 0x5ce)));
                    Context context = SoftPosSession.appContext;
                    int seed1 = SeededRandom.getIntValue();
                    short key = (short) (~seed1 & ~0x3252 | 0x3252 & seed1);
                    int seed2 = SeededRandom.getIntValue();
                    // (~x | K) & (x | ~K) equals x ^ ~K, so mask is the low 16 bits of seed2 ^
                    // 0xaa6a.
                    short mask = (short) ((~seed2 | 0x5595) & (seed2 | 0xffffaa6a));
                    int[] chars = new int[23];
                    StringCodeReader reader = new StringCodeReader("");
                    int length = 0;
                    while (reader.hasMore()) {
                        int c = reader.readCodePoint();
                        IntCodec codec = IntCodec.select(c);
                        int cleartext = codec.offset(c);
                        int sum = key;
                        int carry = length;
                        // Carry loop computing key + length: for 5 and 3 it passes through 6 carry
                        // 2, then 4 carry 4, then 8 carry 0, ending at 8.
                        while (carry != 0) {
                            int temp = sum ^ carry;
                            carry = (carry & sum) << 1;
                            sum = temp;
                        }
                        chars[length] = ReflectionHelper.mixCodePoint(sum, cleartext, mask, codec);
                        length++;
                    }
                    Class contextClass = ReflectionHelper.defineClass(0, length, chars);
                    int seed3 = SeedGenerator.nextInt();
                    // getMethod finds only public methods, inherited ones included; the null
                    // parameter list matches a method with no parameters.
                    Method method = contextClass.getMethod(NameDecoder.decode("",
                            (short) (~seed3 & ~0x33c7 | 0x33c7 & seed3)), null);
                    Object appContext;
                    try {
                        method.setAccessible(true);
                        appContext = method.invoke(context, null);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    SoftPosDatabase.getInstance((Context) appContext).getSoftPosDao().runQuery(query);
                    // Reached only when every step above succeeds; after a throw, success[0] stays
                    // false and no notify is sent.
                    synchronized (this.lock) {
                        this.success[0] = true;
                        this.lock.notifyAll();
                    }
                    return null;
                }
                default:
                    return null;
            }
        } catch (Throwable exc) {
            throw rethrow(exc);
        }
    }

    public Object dispatch(int code, Object... args) {
        return dispatchHelper(code, args);
    }

    @Override
    public void run() {
        dispatchHelper(97166, new Object[0]);
    }

    // Throws a checked throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
