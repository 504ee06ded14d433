/*
 * Runs one database write on a worker thread and tells a waiting thread when it is done. run()
 * dispatches to a case that binds the payload into a SimpleSQLiteQuery and gets a Context by
 * calling a reflectively resolved method on the session's application context. It runs the query
 * through SoftPosDatabase's DAO, then sets done[0] and notifies waiters on lock. The caller must
 * share the same lock and done array to see completion.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import android.content.Context;

import com.pelriren.softpos.db.SoftPosDatabase;

import androidx.sqlite.db.SimpleSQLiteQuery;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DbInsertTask implements Runnable {

    /**
     * Monitor shared with the thread awaiting completion; notifyAll is issued on it only after the
     * query has run.
     */
    final Object lock;

    final byte[] payload;

    final TerminalBridge task;

    /**
     * One-element array, so the creator sees the completion mark set here; any failure leaves it
     * false.
     */
    final boolean[] done;

    public DbInsertTask(TerminalBridge task, byte[] payload, Object lock, boolean[] done) {
        this.task = task;
        this.payload = payload;
        this.lock = lock;
        this.done = done;
    }

    private Object dispathcEvent(int switchCandidate, Object... arguments) {
        // The case reached depends on the selector's remainder against a value read from
        // SeededRandom at call time; unmatched selectors do nothing and return null.
        switch (switchCandidate % (SeededRandom.getIntValue() ^ 0xf9edff39)) {
            case 992:
                try {
                    // payload is the only bind argument of the decoded SQL text.
                    SimpleSQLiteQuery query = new SimpleSQLiteQuery(StringCodec.decode("", (short) (SeededRandom.getIntValue() ^ 0xffffec57), (short) (SeededRandom.getIntValue() ^ 0x316d)), new Object[]{payload});
                    Context context = SoftPosSession.appContext;
                    short classKey = (short) (MersenneTwister.nextInt() ^ 0x4653);
                    int[] classCodes = new int[23];
                    StringCodeReader classReader = new StringCodeReader("");
                    int classLength = 0;
                    while (classReader.hasMore()) {
                        int value = classReader.readCodePoint();
                        IntCodec codec = IntCodec.select(value);
                        int offset = codec.offset(value);
                        // The key is three times classKey, combined with each index by AND and OR.
                        int key = classKey + classKey + classKey;
                        classCodes[classLength] = ReflectionHelper.decodeChar(key & classLength, key | classLength, offset, codec);
                        classLength++;
                    }
                    Class<?> targetClass = ReflectionHelper.classForName(0, classLength, classCodes);
                    short methodKey = (short) (SeedGenerator.nextInt() ^ 0xffffa1e2);
                    int[] methodCodes = new int[21];
                    StringCodeReader methodReader = new StringCodeReader("");
                    int methodLength = 0;
                    while (methodReader.hasMore()) {
                        int value = methodReader.readCodePoint();
                        IntCodec codec = IntCodec.select(value);
                        int offset = codec.offset(value);
                        methodCodes[methodLength] = codec.transform((methodLength ^ methodKey) + offset);
                        methodLength++;
                    }
                    Method method = ReflectionHelper.findMethod(methodCodes, 0, methodLength, targetClass, null);
                    Object resolvedContext;
                    try {
                        // Allows the call even when the resolved method is not public; it takes no
                        // arguments and runs on the application context.
                        method.setAccessible(true);
                        resolvedContext = method.invoke(context, null);
                    } catch (InvocationTargetException e) {
                        // Unwraps the called method's own exception, so rethrow gets the real
                        // cause and not the reflection wrapper.
                        throw e.getCause();
                    }
                    SoftPosDatabase softPosDatabase = SoftPosDatabase.getInstance((Context) resolvedContext);
                    softPosDatabase.getSoftPosDao().executeRawQuery(query);
                    // The flag is written and notifyAll sent under the lock, so a waiter that
                    // checks done[0] inside a synchronized loop cannot miss the signal.
                    synchronized (this.lock) {
                        this.done[0] = true;
                        this.lock.notifyAll();
                    }
                    break;
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
        }
        return null;
    }

    public Object invokeDispatch(int switchCandidate, Object... arguments) {
        return dispathcEvent(switchCandidate, arguments);
    }

    @Override
    public void run() {
        dispathcEvent(8390, new Object[0]);
    }

    // Rethrows any throwable unchecked.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so checked throwables escape without
        // a throws clause; the method never returns normally.
        throw (T) thrown;
    }
}
