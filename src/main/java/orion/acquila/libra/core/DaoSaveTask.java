/*
 * Runnable that saves one DataHolder through the SoftPosDatabase DAO and then signals another
 * thread that the save is done. run and dispatch both forward a code to handle, which picks a
 * branch from the remainder of that code against a runtime-derived value. The saving branch fills
 * two int arrays, loads a class and a method from them through ReflectionHelper, and calls that
 * method on SoftPosSession.appContext to get the Context that opens the database. The creator
 * shares lock and doneFlag with this task. After the save, doneFlag[0] is set under lock and
 * notifyAll is called, so a thread waiting on the same lock can check the flag.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import android.content.Context;

import com.pelriren.softpos.db.SoftPosDatabase;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DaoSaveTask implements Runnable {
    final TerminalBridge source;
    final DataHolder entity;
    final Object lock;
    /**
     * A one-element array serves as a mutable boolean shared with the creator; only index 0 is
     * written, and only after a successful save.
     */
    final boolean[] doneFlag;

    public DaoSaveTask(TerminalBridge bridge, DataHolder holder, Object obj, boolean[] zArr) {
        this.source   = bridge;
        this.entity   = holder;
        this.lock     = obj;
        this.doneFlag = zArr;
    }

    // Resolves the application context reflectively, saves the entity, then wakes the waiting thread.
    private Object handle(int i, Object... objArr) {
        try {
            // The branch depends on the remainder, not on i itself. Any remainder other than 992
            // returns null without saving, setting the flag or notifying.
            switch (i % (SeededRandom.getIntValue() ^ 0xf9edff39)) {
                case 992:
                    Context appContext = SoftPosSession.appContext;
                    int seed = EnvironmentSeed.getSeedInt();
                    // (~seed | 0x2245) & (seed | 0xffffddba) equals ~(seed ^ 0x2245), and the cast
                    // keeps its low 16 bits. The second key below is built the same way with
                    // 0xa8b.
                    short seedInt = (short) ((~seed | 0x2245) & (seed | 0xffffddba));
                    int seed2 = EnvironmentSeed.getSeedInt();
                    short seedInt2 = (short) ((~seed2 | 0xa8b) & (seed2 | 0xfffff574));
                    // The buffer has a fixed capacity of 23, so more code points from the reader
                    // would throw ArrayIndexOutOfBoundsException.
                    int[] iArr = new int[23];
                    CodePointReader reader = new CodePointReader("");
                    int i2 = 0;
                    while (reader.hasNext()) {
                        int codePoint = reader.next();
                        InsufficientPrivilegesHandler handler = InsufficientPrivilegesHandler.get(codePoint);
                        // Each entry mixes the handler's position with the index times seedInt2,
                        // xored with seedInt, and then passes through handler.fix.
                        iArr[i2] = handler.fix((i2 * seedInt2 ^ seedInt) + handler.position(codePoint));
                        i2++;
                    }
                    // Only the first i2 entries are filled, so that count is passed with the
                    // array.
                    Class contextClass = ReflectionHelper.loadClass(0, i2, iArr);
                    int secureSeed = SecureRandomSource.nextInt2();
                    short configValue = (short) ((~secureSeed | 0x3e70) & (secureSeed | 0xffffc18f));
                    int secureSeed2 = SecureRandomSource.nextInt2();
                    short configValue2 = (short) (~secureSeed2 & ~0x382 | 0x382 & secureSeed2);
                    int[] iArr2 = new int[21];
                    CodePointReader reader2 = new CodePointReader("");
                    int i3 = 0;
                    while (reader2.hasNext()) {
                        int codePoint = reader2.next();
                        InsufficientPrivilegesHandler handler = InsufficientPrivilegesHandler.get(codePoint);
                        int position = handler.position(codePoint);
                        // (configValue & i3) + (configValue | i3) equals configValue + i3. For
                        // example, 5 and 3 give 1 + 7 = 8.
                        int offset = (configValue & i3) + (configValue | i3);
                        iArr2[i3] = ReflectionHelper.decodeChar(offset & position, position | offset, configValue2, handler);
                        i3++;
                    }
                    Method method = ReflectionHelper.findMethod(iArr2, 0, i3, contextClass, null);
                    try {
                        // setAccessible lets the invoke below succeed even when the resolved
                        // method is not public.
                        method.setAccessible(true);
                        Context context = (Context) method.invoke(appContext, new Object[0]);
                        SoftPosDatabase.getInstance(context).getSoftPosDao().save(this.entity);
                        // The flag is set inside the same monitor as notifyAll, so a waiter that
                        // tests the flag under this lock cannot miss the signal.
                        synchronized (this.lock) {
                            this.doneFlag[0] = true;
                            this.lock.notifyAll();
                        }
                        return null;
                    } catch (InvocationTargetException e) {
                        // This unwraps the reflective wrapper, so the outer catch sees the invoked
                        // method's own exception.
                        throw e.getCause();
                    }
                default:
                    return null;
            }
        } catch (Throwable th) {
            // Any throwable is rethrown unchanged. On that path the flag stays false and no waiter
            // is woken.
            throw sneakyThrow(th);
        }
    }

    public Object dispatch(int i, Object... objArr) {
        return handle(i, objArr);
    }

    @Override
    public void run() {
        handle(73739, new Object[0]);
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked, erased cast lets the original throwable propagate unwrapped; the return
        // type only lets callers write throw sneakyThrow(th).
        throw (T) thrown;
    }
}
