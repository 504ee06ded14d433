/*
 * Runs a reset sequence when started as a Runnable. It initializes a CipherEngineImpl, starts a
 * database-clearing task on a new thread and launches a Starter, logging any Exception from those
 * steps. It then obtains an exception object from a method named at run time on a new
 * ExceptionPool and throws it, so a matching call never returns normally.
 */
package orion.acquila.libra.core;

import com.pelriren.softpos.log.SoftPosLogger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class FailureTrigger implements Runnable {
    public static int shiftMask(int n2, long l) {
        // Result is shifted ^ 0xf357a541, since 0xca85abe is its bitwise complement. Example: n2 =
        // 1 gives shifted 0x80 and result 0xf357a5c1.
        int shifted = n2 << 7;
        return ~shifted & 0xf357a541 | 0xca85abe & shifted;
    }

    private Object trigger(int n2, Object ... objectArray) {
        try {
            // Only remainder 992 proceeds; any other key returns null with no side effects.
            if (n2 % (SeededRandom.getIntValue() ^ 0xf9edff39) != 992) return null;
            try {
                new CipherEngineImpl().init();
                new Thread(new FailureTriggerDatabaseClearTask(this)).start();
                new Starter(SoftPosSession.appContext).launch();
            } catch (Exception exception) {
                SoftPosLogger.logStackTrace(exception, false);
            }
            ExceptionPool exceptionPool = new ExceptionPool();
            int shared5 = SeededRandom.getIntValue();
            Class<?> cls5 = Class.forName(CardInterfaceAdapter.decrypt("", (short) ((~shared5 | 0x6826) & (shared5 | 0xffff97d9))));
            int shared6 = RandomSource.nextSeedInt();
            Method m6 = cls5.getMethod(CardAppInfoSaveTask.decodeString("", (short) (~shared6 & 0x2247 | ~0x2247 & shared6)));

            Object result;
            try {
                m6.setAccessible(true);
                result = m6.invoke(exceptionPool);
            } catch (InvocationTargetException ex) {
                throw ex.getCause();
            }
            // Throws whatever the call returned. A result that is not a RuntimeException fails the
            // cast, and a null result makes the throw raise NullPointerException.
            throw (RuntimeException) result;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public void run() {
        this.trigger(79904, new Object[0]);
    }

    public Object dispatch(int n, Object ... objectArray) {
        return this.trigger(n, objectArray);
    }

    // throws any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
