/*
 * Runnable that inserts one event row through SoftPosDatabase's DAO and then signals a waiting
 * caller. It decodes SQL text and binds flag and value as its two arguments in a
 * SimpleSQLiteQuery. It then resolves a Context by a decoded reflective method call on
 * SoftPosSession.appContext and runs the insert. done[0] is set and notifyAll called while holding
 * lock, and only after the insert returns.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import android.content.Context;

import com.pelriren.softpos.db.SoftPosDatabase;

import androidx.sqlite.db.SimpleSQLiteQuery;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PendingInsertTask implements Runnable {
    final TerminalBridge bridge;
    final boolean[] done;
    /**
     * flag and value are bound as the query's first and second arguments.
     */
    final boolean flag;
    final int value;
    final Object lock;

    public PendingInsertTask(TerminalBridge terminalBridge, boolean flag, int value, Object lock, boolean[] done) {
        this.bridge = terminalBridge;
        this.flag = flag;
        this.value = value;
        this.lock = lock;
        this.done = done;
    }

    private Object executeInsert(int selector, Object... args) {
        try {
            // Only the selector passed by run() does any work
            if (selector % (0xf9edff39 ^ SeededRandom.getIntValue()) != 992) {
                return null;
            }

            int nextInt = MersenneTwister.nextInt();
            short nextInt2 = (short) ((~nextInt | 0x78fa) & (nextInt | 0xffff8705));
            int nextInt3 = MersenneTwister.nextInt();
            short nextInt4 = (short) ((~nextInt3 | 0x42f1) & (nextInt3 | 0xffffbd0e));
            int[] nameChars = new int[57];
            CodePointReader nameReader = new CodePointReader("");
            int nameLength = 0;
            while (nameReader.hasMore()) {
                int readCodePoint = nameReader.readCodePoint();
                CharCodec forCodePoint = CharCodec.forCodePoint(readCodePoint);
                // (n & L) + (n | L) equals n + L, so each position subtracts nextInt2 + index and
                // then adds nextInt4; for nextInt2 = 4 and index 2, 0 + 6 = 6 is subtracted.
                int code = forCodePoint.codeIndex(readCodePoint) - ((nextInt2 & nameLength) + (nextInt2 | nameLength));
                nameChars[nameLength] = forCodePoint.invertIndex(code + nextInt4);
                nameLength++;
            }
            String decoded = new String(nameChars, 0, nameLength);
            // The decoded SQL has to take its parameters in the order flag, then value, to match
            // this argument array.
            SimpleSQLiteQuery eventRecord = new SimpleSQLiteQuery(decoded, new Object[]{Boolean.valueOf(this.flag), Integer.valueOf(this.value)});

            Context context = SoftPosSession.appContext;

            int seedInt = EnvironmentSeed.getSeedInt();
            // classKey is the seed XNOR 0x6b70.
            short classKey = (short) (~seedInt & ~0x6b70 | 0x6b70 & seedInt);
            int[] classChars = new int[23];
            CodePointReader classReader = new CodePointReader("");
            int classLength = 0;
            while (classReader.hasMore()) {
                int readCodePoint = classReader.readCodePoint();
                CharCodec forCodePoint = CharCodec.forCodePoint(readCodePoint);
                int codeIndex = forCodePoint.codeIndex(readCodePoint);
                short[] table = KeyTable.scratch;
                short tableKey = table[classLength % table.length];
                int doubled = classKey + classKey;
                // mask is a KeyTable.scratch entry XOR (2*classKey + index), then added to the
                // code index; an empty scratch table makes the modulo above throw
                // ArithmeticException.
                int mask = tableKey ^ ((doubled & classLength) + (doubled | classLength));
                classChars[classLength] = forCodePoint.invertIndex((mask & codeIndex) + (codeIndex | mask));
                classLength++;
            }
            Class decodedClass = ReflectionHelper.decodeClass(0, classLength, classChars);

            short methodKey = (short) (SeededRandom.getIntValue() ^ 0xffffc231);
            int[] methodChars = new int[21];
            CodePointReader methodReader = new CodePointReader("");
            int methodLength = 0;
            while (methodReader.hasMore()) {
                int readCodePoint = methodReader.readCodePoint();
                CharCodec forCodePoint = CharCodec.forCodePoint(readCodePoint);
                int codeIndex = forCodePoint.codeIndex(readCodePoint);
                int doubled = methodKey + methodKey;
                // decodeInt receives doubled & index and doubled | index, two parts whose sum is
                // doubled + index, together with the code index.
                methodChars[methodLength] = ReflectionHelper.decodeInt(doubled & methodLength, doubled | methodLength, codeIndex, forCodePoint);
                methodLength++;
            }
            Method findMethod = ReflectionHelper.findMethod(methodChars, 0, methodLength, decodedClass, null);

            Object invoke;
            try {
                findMethod.setAccessible(true);
                invoke = findMethod.invoke(context, null);
            } catch (InvocationTargetException e) {
                // The invoked method's own exception is rethrown and leaves through the outer
                // sneakyThrow unchanged.
                throw e.getCause();
            }

            SoftPosDatabase softPosDatabase = SoftPosDatabase.getInstance((Context) invoke);

            // If the insert throws, done[0] stays false and notifyAll is not called.
            softPosDatabase.getSoftPosDao().insertEvent(eventRecord);
            synchronized (lock) {
                // The flag and notify happen under the waiter's lock, so the waiter cannot miss
                // the signal between its check and its wait().
                done[0] = true;
                lock.notifyAll();
                return null;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public Object dispatch(int selector, Object... args) {
        return executeInsert(selector, args);
    }

    public void run() {
        executeInsert(121826);
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
