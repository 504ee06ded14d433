/*
 * Runs as a background job that looks up a session state by a query string and hands it to a
 * thread waiting on a shared lock. run() calls execute with a fixed mask, and the working branch
 * rebuilds a class name and a method name from code points, loads them reflectively and invokes
 * that method on the app context. The object it returns is used as the Context for the database
 * lookup, and the result goes into results[0]. Then done[0] is set and every thread waiting on
 * lock is woken, so the caller must wait on the same lock object and check done[0].
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import android.content.Context;

import com.pelriren.softpos.SoftPosHelpers;
import com.pelriren.softpos.db.SoftPosDatabase;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SessionStateLoadTask implements Runnable {
    final TerminalBridge host;
    /**
     * Single-slot output shared with the caller; only index 0 is written.
     */
    final SessionState[] results;
    final String query;
    final Object lock;
    /**
     * Completion flag shared with the caller, set true only after results[0] has been filled.
     */
    final boolean[] done;

    public SessionStateLoadTask(TerminalBridge host, SessionState[] results, String query, Object lock, boolean[] done) {
        this.host = host;
        this.results = results;
        this.query = query;
        this.lock = lock;
        this.done = done;
    }

    private Object execute(int instanceMask, Object... args) {
        // The branch depends on the remainder of the mask against a value derived from
        // SeededRandom; any remainder other than 992 returns null without doing any work.
        switch ((int) instanceMask % (SeededRandom.getIntValue() ^ 0xF9EDFF39)) {
            case 992: {
                try {
                    SessionState[] results = this.results;
                    Context context = SoftPosSession.appContext;

                    // Decode the name of the class that holds the context accessor
                    int classSeed = ClassNameSeed.value();
                    short classMask = (short) (~classSeed & ~0x4D00 | 0x4D00 & classSeed);
                    int classLength = 0; int[] classCodes = new int[23];
                    StringCodeReader classReader = new StringCodeReader("");
                    while (classReader.hasMore()) {
                        int cp = classReader.readCodePoint();
                        IntCodec codec = IntCodec.select(cp);
                        int base = codec.offset(cp);
                        short rand = ReflectiveLoader.scratch[classLength % ReflectiveLoader.scratch.length];
                        // Doubling the mask and then adding the position gives a key that changes
                        // with each character index.
                        int active = classMask + classMask;
                        int carry = classLength;
                        // Adds the position to active using carry propagation
                        while (carry != 0) {
                            int sum = active ^ carry;
                            carry = (active & carry) << 1;
                            active = sum;
                        }
                        // This combination is rand XOR active.
                        int key = ~rand & active | ~active & rand;
                        // (key & base) + (base | key) always equals key + base.
                        classCodes[classLength++] = codec.transform((key & base) + (base | key));
                    }
                    Class<?> targetClass = ReflectionHelper.loadClass(0, classLength, classCodes);

                    // Decode the name of the accessor method
                    short methodMask = (short) (MethodNameSeed.value() ^ 0xFFFFE26C);
                    int methodLength = 0; int[] methodCodes = new int[21];
                    StringCodeReader methodReader = new StringCodeReader("");
                    while (methodReader.hasMore()) {
                        int cp = methodReader.readCodePoint();
                        IntCodec codec = IntCodec.select(cp);
                        methodCodes[methodLength] = SoftPosHelpers.decodeChar(methodMask, methodMask, methodLength, codec.offset(cp), codec);
                        methodLength++;
                    }
                    Method targetMethod = ReflectionHelper.getMethod(methodCodes, 0, methodLength, targetClass, null);

                    Object databaseContext;
                    try {
                        // Makes the call work even if the method is not public.
                        targetMethod.setAccessible(true);
                        databaseContext = targetMethod.invoke(context, (Object[]) null);
                    } catch (InvocationTargetException e) {
                        // Rethrows the exception raised inside the reflected method itself rather
                        // than the reflection wrapper around it.
                        throw e.getCause();
                    }

                    results[0] = SoftPosDatabase.getInstance((Context) databaseContext).getSoftPosDao().getSessionState(query);
                    // Setting the flag and notifying under the same lock means a waiter that
                    // checks done[0] while holding the lock cannot miss the wakeup.
                    synchronized (lock) {
                        done[0] = true;
                        lock.notifyAll();
                        return null;
                    }
                } catch (Throwable t) {
                    // Any failure, checked or not, leaves run() unchanged; done[0] then stays
                    // false and no waiter is notified.
                    throw sneakyThrow(t);
                }
            }
        }
        return null;
    }

    public Object invoke(int instanceMask, Object... args) { return execute(instanceMask, args); }

    @Override public void run() {
        // The loading work runs only if this fixed mask leaves a remainder of 992 in execute.
        execute(18254);
    }

    // Rethrows any throwable, checked or not, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
