/*
 * Deletes one persisted entry through the SoftPos DAO on a worker thread, then wakes a waiting
 * thread. run() sends a fixed code into runnable2, which goes on only if the code passes its
 * modulus gate. It then resolves a class and a no-argument method from encoded code points,
 * invokes that method on SoftPosSession.appContext to get a Context, and deletes the entry. The
 * creator shares lock and doneFlag and is notified once doneFlag[0] is true.
 */
package orion.acquila.libra.core;

import android.content.Context;

import com.pelriren.softpos.db.SoftPosDatabase;

import reflection.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Runnable that hands an entry to the database DAO, then sets the shared
 * flag and wakes the threads waiting on the lock.
 */
public class PersistedEntityInsertTask implements Runnable {
    public static String getTag() {
        int random = MersenneTwister.nextInt();
        // The key is the low 16 bits of ~(random ^ 0x7e87): bits of random that match 0x7e87
        // become 1, and differing bits become 0.
        return TextDecoder.decode("", (short) (~random & ~0x7e87 | 0x7e87 & random));
    }

    @Override
    public void run() {
        // If 74972 fails the gate in runnable2, nothing is deleted, doneFlag stays false and no
        // waiter is notified.
        runnable2(74972);
    }

    final TerminalBridge owner;
    final PersistedEntity entry;
    final Object lock;
    /**
     * Single-element array owned by the creator, which lets this task set a boolean the creator
     * still holds.
     */
    final boolean[] doneFlag;

    public PersistedEntityInsertTask(TerminalBridge owner, PersistedEntity entry, Object lock, boolean[] doneFlag) {
        this.owner = owner;
        this.entry = entry;
        this.lock = lock;
        this.doneFlag = doneFlag;
    }

    private Object runnable2(int arg0, Object... arg1) {
        try {
            // Only codes whose remainder against the SeededRandom-derived divisor is 992 go on;
            // every other code returns null.
            if (arg0 % (SeededRandom.getIntValue() ^ 0xf9edff39) != 992) {
                return null;
            }
            Context context = SoftPosSession.appContext;

            // decodes the name of the class that declares the method called on the context
            int seed = EnvironmentSeed.getSeedInt();
            // Low 16 bits of ~(seed ^ 0x2984), because 0xffffd67b is the complement of 0x2984.
            short classKey = (short) ((~seed | 0x2984) & (seed | 0xffffd67b));
            int[] classCodes = new int[23];
            StringCodePointReader classReader = new StringCodePointReader("");
            int classLength = 0;
            while (true) {
                boolean hasMore = classReader.hasMore();
                int carry = 1;
                if (!hasMore) {
                    break;
                }
                int codePoint = classReader.readCodePoint();
                IntCodec codec = IntCodec.select(codePoint);
                int offset = codec.offset(codePoint);
                int addend = classKey;
                int sum = addend;
                // Adds addend into sum with XOR plus a shifted carry. Sum starts equal to the key,
                // so this doubles it (key 3 gives 6), and the index is then added the same way.
                while (addend != 0) {
                    int partial = sum ^ addend;
                    addend = (addend & sum) << 1;
                    sum = partial;
                }
                int indexAddend = classLength;
                while (indexAddend != 0) {
                    int partial = sum ^ indexAddend;
                    indexAddend = (indexAddend & sum) << 1;
                    sum = partial;
                }
                classCodes[classLength] = codec.transform(sum + offset);
                // Adds one to classLength by carry propagation; more than 23 code points would
                // overflow classCodes.
                while (carry != 0) {
                    int partial = classLength ^ carry;
                    carry = (classLength & carry) << 1;
                    classLength = partial;
                }
            }
            Class<?> targetClass = ReflectionHelper.loadClass(0, classLength, classCodes);

            // decodes the method name and resolves it on that class
            int methodSeed = RandomSource2.nextRandom();
            short methodKey = (short) (~methodSeed & ~0x403b | 0x403b & methodSeed);
            int[] methodCodes = new int[21];
            StringCodePointReader methodReader = new StringCodePointReader("");
            int methodLength = 0;
            while (methodReader.hasMore()) {
                int codePoint = methodReader.readCodePoint();
                IntCodec codec = IntCodec.select(codePoint);
                int offset = codec.offset(codePoint);
                int addend = methodKey;
                int sum = addend;
                while (addend != 0) {
                    int partial = sum ^ addend;
                    addend = (addend & sum) << 1;
                    sum = partial;
                }
                methodCodes[methodLength] = ReflectionHelper.decodeCharMasked(sum & methodLength, sum | methodLength, offset, codec);
                int carry = 1;
                while (carry != 0) {
                    int partial = methodLength ^ carry;
                    carry = (methodLength & carry) << 1;
                    methodLength = partial;
                }
            }
            Method method = ReflectionHelper.findMethod(methodCodes, 0, methodLength, targetClass, null);
            Object result;
            try {
                method.setAccessible(true);
                result = method.invoke(context, (Object[]) null);
            } catch (InvocationTargetException e) {
                // Unwraps the reflective wrapper so that the method's own exception is the one
                // rethrown.
                throw e.getCause();
            }

            // Deletes before the flag is set, so a woken thread sees a finished deletion; if this
            // throws, doneFlag stays false.
            SoftPosDatabase.getInstance((Context) result).getSoftPosDao().deleteEntity(entry);

            synchronized (lock) {
                doneFlag[0] = true;
                // The flag and notifyAll share the monitor, so a waiter that tests doneFlag while
                // holding lock cannot miss the wake-up.
                lock.notifyAll();
                return null;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public Object call(int code, Object... args) {
        return runnable2(code, args);
    }

    // rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
