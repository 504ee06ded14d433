/*
 * Runs a start-up sequence only when given a key that passes a runtime modulus check. It
 * initializes a CipherEngineImpl, starts a CacheClearTask on a new thread and starts a Starter for
 * the session's app context. It then loads a class and a no-argument method whose names are built
 * from coded literals, and invokes that method on a new ExceptionPool. run() passes a fixed key,
 * and dispatch forwards any caller key to the same execute path. The invoked method's result is
 * thrown as a RuntimeException, and every throwable leaves unchecked through rethrow.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import com.pelriren.softpos.log.SoftPosLogger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class BackgroundTask implements Runnable {
    public BackgroundTask() {
    }

    /**
     * True only when CrashReporter reports enabled and RequestTask.matchesStaticField() returns
     * false.
     */
    public static boolean canRun() {
        return CrashReporter.isEnabled() && !RequestTask.matchesStaticField();
    }

    @Override
    public void run() {
        this.execute(92234, new Object[0]);
    }

    public Object dispatch(int opcode, Object... args) {
        return this.execute(opcode, args);
    }

    private Object execute(int key, Object... dynamicArgs) {
        try {
            // only keys mapping to the run() slot do any work
            if (key % (DispatchSeed.value() ^ 0xf9edff39) != 0x3E0) {
                return null;
            }
            try {
                new CipherEngineImpl().initialize();
                // The cache task gets this instance and runs concurrently, so the steps that
                // follow do not wait for it.
                new Thread(new CacheClearTask(this)).start();
                new Starter(SoftPosSession.appContext).start();
            } catch (Exception exc) {
                SoftPosLogger.logStackTrace(exc, false);
            }
            ExceptionPool ePool = new ExceptionPool();
            int seed = StringSeed.value();
            // Equals seed XOR 0x1950 cut to 16 bits; each output code is transform(2s + index +
            // offset).
            short s = (short) (~seed & 0x1950 | ~0x1950 & seed);
            // The buffer caps the decoded class name at 25 code points, and a longer input throws
            // ArrayIndexOutOfBoundsException.
            int[] decoded = new int[25];
            StringCodeReader sr = new StringCodeReader("");
            int length = 0;
            while (sr.hasMore()) {
                int codePoint = sr.readCodePoint();
                IntCodec codec = IntCodec.select(codePoint);
                int offset = codec.offset(codePoint);
                decoded[length] = codec.transform(s + s + length + offset);
                length++;
            }
            Class<?> posHandlerClass = ReflectionHelper.loadClass(0, length, decoded);
            Class<?>[] exceptionTypes = new Class[0];
            int methodSeed = StringSeed.value();
            Method posHandlerMethod = posHandlerClass.getMethod(TextCipher.decode("", (short) (~methodSeed & 0x6ac7 | ~0x6ac7 & methodSeed)), exceptionTypes);
            try {
                posHandlerMethod.setAccessible(true);
                Object result = posHandlerMethod.invoke(ePool, new Object[0]);
                // A null result makes the throw raise NullPointerException, and a result that is
                // not a RuntimeException raises ClassCastException.
                RuntimeException errorExceptionObject = (RuntimeException) result;
                throw errorExceptionObject;
            } catch (InvocationTargetException it) {
                // Unwraps the invoked method's own exception so callers see it instead of the
                // reflection wrapper.
                throw it.getCause();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
