/*
 * Inserts a SecureBuffers record into the SoftPosDatabase on a worker thread and signals
 * completion to a waiting thread. run passes a fixed selector to dispatch, which hands it to
 * doRun. doRun assembles a class name and a method name from keyed code points, then loads that
 * class by reflection. It invokes the method on the app context with no arguments and uses the
 * returned Context to open the database. After the insert it sets the shared flag under the shared
 * lock. Any throwable leaves the method unchecked.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import android.content.Context;

import com.pelriren.softpos.db.SoftPosDatabase;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SecureBuffersInsertTask implements Runnable {
    final TerminalBridge label;
    final SecureBuffers data;
    final Object lock;
    /**
     * This is a one-element array shared with the caller, so the flag set here is visible to the
     * thread that waits on lock.
     */
    final boolean[] finished;

    public SecureBuffersInsertTask(TerminalBridge bridge, SecureBuffers softPosData2, Object lockObject, boolean[] done) {
        label = bridge;
        data = softPosData2;
        lock = lockObject;
        finished = done;
    }

    @Override
    public void run() {
        dispatch(60176, new Object[0]);
    }
    private Object doRun(int n, Object... args) {
        try {
            // This is the same gate as in the other tasks: work happens only when the selector
            // modulo the xor-ed seed value is 992.
            if (n % (SeededRandom.getIntValue() ^ 0xf9edff39) != 992) {
                return null;
            }
            Context context = SoftPosSession.appContext;
            int nextInt1 = SecureRandomSource.nextInt2();
            // (~a | ~k) & (a | k) is a XOR k, so key1 is nextInt1 ^ 0x1375 truncated to a short.
            short key1 = (short) ((~nextInt1 | 0xffffec8a) & (nextInt1 | 0x1375));
            int nextInt2 = SecureRandomSource.nextInt2();
            short step = (short) (~nextInt2 & 0x386a | ~0x386a & nextInt2);
            int[] classChars = new int[23];
            CodePointReader classReader = new CodePointReader("");
            int classLength = 0;
            while (classReader.hasMore()) {
                int codePoint = classReader.readCodePoint();
                IntCodec info = IntCodec.select(codePoint);
                int offset = info.offset(codePoint);
                short[] keys = KeyTable.keys;
                short mask = keys[classLength % keys.length];
                int sum = key1 + key1;
                int addend = classLength * step;
                // This carry loop is plain addition, so sum ends as 2*key1 + classLength*step.
                while (addend != 0) {
                    int partial = sum ^ addend;
                    addend = (sum & addend) << 1;
                    sum = partial;
                }
                // ~sum & mask | ~mask & sum is sum XOR mask, with mask cycling through
                // KeyTable.keys by position.
                int mixed = ~sum & mask | ~mask & sum;
                classChars[classLength] = info.transform((mixed & offset) + (offset | mixed));
                // (n | 1) + (n & 1) equals n + 1, for example 2 gives 3 + 0 and 3 gives 3 + 1.
                classLength = (classLength | 1) + (classLength & 1);
            }
            Class ownerClass = ReflectionHelper.loadClass(0, classLength, classChars);
            int nextInt4 = SeedGenerator.nextInt();
            short key2 = (short) ((~nextInt4 | 0x2fa) & (nextInt4 | 0xfffffd05));
            int[] methodChars = new int[21];
            CodePointReader methodReader = new CodePointReader("");
            int methodLength = 0;
            while (methodReader.hasMore()) {
                int codePoint = methodReader.readCodePoint();
                IntCodec info = IntCodec.select(codePoint);
                int offset = info.offset(codePoint);
                int carry = key2;
                int doubled = carry;
                // This loop adds key2 to itself, so doubled becomes 2*key2, and the next line
                // gives sum = 3*key2.
                while (carry != 0) {
                    int partial = doubled ^ carry;
                    carry = (carry & doubled) << 1;
                    doubled = partial;
                }
                int sum = (doubled & key2) + (doubled | key2);
                // The first two arguments are (sum & n) and (sum | n), which together add up to
                // sum + methodLength.
                methodChars[methodLength] = ReflectionHelper.decodeAdd(sum & methodLength, sum | methodLength, offset, info);
                methodLength = (methodLength | 1) + (methodLength & 1);
            }
            Method method = ReflectionHelper.findMethod(methodChars, 0, methodLength, ownerClass, null);
            Object result;
            try {
                method.setAccessible(true);
                // The resolved method is called on the app context with no arguments, and its
                // result is used as the Context for the database.
                result = method.invoke(context, (Object[]) null);
            } catch (InvocationTargetException e) {
                // The wrapper is unwrapped so the outer catch rethrows the invoked method's own
                // exception.
                throw e.getCause();
            }
            SoftPosDatabase.getInstance((Context) result).getSoftPosDao().insert(data);
            // Wake up the thread waiting for the insert to finish
            synchronized (lock) {
                finished[0] = true;
                lock.notifyAll();
                return null;
            }
        } catch (Throwable thrown) {
            // rethrow never returns normally; the throw keeps the compiler satisfied.
            throw rethrow(thrown);
        }
    }

    public Object dispatch(int n, Object... objects) {
        return doRun(n, objects);
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets checked exceptions pass through dispatch without a throws
        // clause.
        throw (T) thrown;
    }
}
