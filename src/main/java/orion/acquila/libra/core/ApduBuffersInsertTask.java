/*
 * Inserts one ApduBuffers entity into SoftPosDatabase and then signals other threads through a
 * shared lock and a one-element flag array. The Context for the database comes from invoking a
 * no-argument method by reflection on AppContextHolder2.appContext. The class and method names are
 * assembled from encoded code points. run enters handle with a fixed selector. Callers must give
 * the same lock and flag array to every party that waits for the insert.
 */
package orion.acquila.libra.core;

import android.content.Context;

import com.pelriren.softpos.db.SoftPosDatabase;

import reflection.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ApduBuffersInsertTask implements Runnable {

    final ApduBuffers entity;
    final TerminalBridge request;
    final Object lock;
    /**
     * A one-element array lets the creator see the write. It becomes true only after insert
     * returns, so if anything throws first, neither the flag nor notifyAll happens.
     */
    final boolean[] doneFlag;

    public ApduBuffersInsertTask(TerminalBridge request, ApduBuffers entity, Object lock, boolean[] doneFlag) {
        this.request = request;
        this.entity = entity;
        this.lock = lock;
        this.doneFlag = doneFlag;
    }

    private Object handle(int selector, Object... args) {
        try {
            // Only the matching selector runs the insert
            if (selector % (SeededRandom.getIntValue() ^ 0xf9edff39) != 992) {
                return null;
            }
            Context context = AppContextHolder2.appContext;

            // Resolve the accessor that yields the context handed to the database
            short classKey = (short) (KeySeed.getKeyInt() ^ 0xffffceb7);
            int[] classCodes = new int[23];
            int classIndex = 0;
            StringCodeReader classReader = new StringCodeReader("");
            while (classReader.hasMore()) {
                int codePoint = classReader.readCodePoint();
                CharCodec codec = CharCodec.select(codePoint);
                int offset = codec.offset(codePoint);
                int key = classKey + classKey + classKey;
                classCodes[classIndex] = ReflectionHelper.mixAndTransform(key & classIndex, key | classIndex, offset, codec);
                classIndex++;
            }
            // Only the first classIndex decoded codes name the class; unused array slots are
            // ignored.
            Class<?> targetClass = ReflectionHelper.resolveClass(0, classIndex, classCodes);

            short methodKey = (short) (MersenneTwister.nextInt() ^ 0xffffc8c0);
            int[] methodCodes = new int[21];
            int methodIndex = 0;
            StringCodeReader methodReader = new StringCodeReader("");
            while (methodReader.hasMore()) {
                int codePoint = methodReader.readCodePoint();
                CharCodec codec = CharCodec.select(codePoint);
                int offset = codec.offset(codePoint);
                methodCodes[methodIndex] = codec.transform((methodKey ^ methodIndex) + offset);
                methodIndex++;
            }
            // A null parameter-type argument selects the accessor with no parameters, matching the
            // null argument list in invoke below.
            Method method = ReflectionHelper.resolveMethod(methodCodes, 0, methodIndex, targetClass, null);
            Object result;
            try {
                method.setAccessible(true);
                result = method.invoke(context, null);
            } catch (InvocationTargetException e) {
                // Unwrapping the reflection wrapper makes callers see the accessor's own exception
                // instead of InvocationTargetException.
                throw e.getCause();
            }

            SoftPosDatabase.getInstance((Context) result).getSoftPosDao().insert(entity);
            // The flag is written under the lock before notifyAll, so a thread that checks the
            // flag while holding the lock cannot miss the signal.
            synchronized (lock) {
                doneFlag[0] = true;
                lock.notifyAll();
                return null;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public Object dispatch(int selector, Object... args) {
        return handle(selector, args);
    }

    @Override
    public void run() {
        handle(121826);
    }

    /**
     * The unchecked cast to T is erased at runtime, so the original Throwable, checked or not,
     * propagates unchanged without handle declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
