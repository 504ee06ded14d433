/*
 * Inserts a list of items into the local database, then sets a shared flag and wakes threads
 * waiting on a shared lock. run passes a fixed operation code to runWrite. runWrite resolves a
 * class and a no-argument method by names decoded at runtime, and invokes that method on the
 * session's application context. The result is the context handed to the database singleton, whose
 * DAO writes the items. The creator owns lock and done and reads done[0] after being woken.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import android.content.Context;

import com.pelriren.softpos.db.SoftPosDatabase;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Writes the given items to the local database on a background thread and
 * signals completion through the shared lock.
 */
public class DatabaseWriteTask2 implements Runnable {

    private Object runWrite(int op, Object... args) {
        try {
            // Only an operation code whose remainder modulo the seed-derived divisor is 992 goes
            // on; any other code returns null with no write and no signal, and args is never read.
            if (op % (SeededRandom.getIntValue() ^ 0xf9edff39) != 992) return null;

            Context context = SoftPosSession.appContext;

            // Decode the class name
            int classSeed = LazySlotState.getCachedInt();
            // The key is the low 16 bits of the seed XOR a constant; each character is decoded,
            // reduced by its index XOR the key, and re-encoded, and the name must fit 23 slots.
            short classKey = (short) (classSeed ^ 0x64ce);
            int[] classChars = new int[23];
            CodePointReader classReader = new CodePointReader("");
            int classLength = 0;
            while (classReader.hasNext()) {
                int codePoint = classReader.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                classChars[classLength] = codec.encode(codec.decode(codePoint) - (classLength ^ classKey));
                classLength++;
            }
            Class<?> cls = ReflectionHelper.findClass(0, classLength, classChars);

            // Decode the name of the method that yields the context for the database
            int methodSeed = XorSeed.getIntValue();
            short methodKey = (short) (methodSeed ^ 0xffffb8ca);
            int[] methodChars = new int[21];
            CodePointReader methodReader = new CodePointReader("");
            int methodLength = 0;
            while (methodReader.hasNext()) {
                int codePoint = methodReader.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                int decoded = codec.decode(codePoint);
                // Each method-name character is shifted by three times the key plus its index, and
                // the name must fit 21 slots.
                methodChars[methodLength] = codec.encode(methodKey + methodKey + methodKey + methodLength + decoded);
                methodLength++;
            }
            Method method = ReflectionHelper.findMethod(methodChars, 0, methodLength, cls, null);
            Object dbContext;
            try {
                method.setAccessible(true);
                // The application context is the receiver and no arguments are passed; an
                // exception inside the target is unwrapped so callers see its original cause.
                dbContext = method.invoke(context, (Object[]) null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            SoftPosDatabase db = SoftPosDatabase.getInstance((Context) dbContext);
            db.getSoftPosDao().insertAll(items);

            // done[0] is set and notifyAll is called while holding lock, so a waiter that checks
            // the flag under the same lock cannot miss the signal; if an earlier step throws,
            // done[0] stays false.
            synchronized (lock) {
                done[0] = true;
                lock.notifyAll();
                return null;
            }
        } catch (Throwable x) {
            throw rethrow(x);
        }
    }

    /**
     * Routes DatabaseWriteTask2 calls through the runtime operation handler.
     */
    public Object invokeOp(int operation, Object... args) {
        return runWrite(operation, args);
    }

    final TerminalBridge bridge;
    final List items;
    final Object lock;
    final boolean[] done;

    public DatabaseWriteTask2(TerminalBridge bridge, List items, Object lock, boolean[] done) {
        this.bridge = bridge;
        this.items = items;
        this.lock = lock;
        this.done = done;
    }

    @Override
    public void run() {
        runWrite(26885);
    }

    /**
     * Casting to the type parameter lets any Throwable escape without a throws clause, and the
     * RuntimeException return type lets callers write throw rethrow(x).
     */
    @SuppressWarnings("unchecked")
    static private <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }

}
