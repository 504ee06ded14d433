/*
 * Runs one parameterized insert on the SoftPos database and then wakes a waiting thread. run
 * rebuilds a statement text from code points and binds the enabled flag as its only argument. It
 * loads a class and finds a method through ReflectionHelper, calls that method with no arguments
 * on SoftPosSession.appContext, and opens the database with the Context it returns. After the
 * insert it sets done[0] under lock and notifies all waiters, so a creator sharing the same lock
 * and array can block until the write completes. Any throwable leaves run unchanged, and done[0]
 * is then not set.
 */
package orion.acquila.libra.core;

import android.content.Context;

import com.pelriren.softpos.db.SoftPosDatabase;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import reflection.ReflectionHelper;

import androidx.sqlite.db.SimpleSQLiteQuery;

public class DatabaseWriteTask implements Runnable {
    /**
     * The only bind value of the query.
     */
    final boolean enabled;
    /**
     * Monitor shared with the waiting side, which is notified once done[0] is set.
     */
    final Object lock;
    final TerminalBridge provider;
    /**
     * A one-element array shared with the creator so that it can see completion. Only index 0 is
     * written.
     */
    final boolean[] done;

    public DatabaseWriteTask(TerminalBridge terminalBridge, boolean z, Object obj, boolean[] zArr) {
        this.provider = terminalBridge;
        this.enabled = z;
        this.lock = obj;
        this.done = zArr;
    }

    /**
     * Runs the task only when action modulo the seed-derived divisor equals 992, and returns null
     * in every case.
     */
    public Object dispatch(int action, Object... args) {
        if (action % (DispatchSeed.value() ^ 0xf9edff39) == 992) {
            run();
        }
        return null;
    }

    @Override
    public void run() {
        try {
            // decode the obfuscated statement text
            int maskSeed = MaskSeed.value();
            // baseKey is ~(maskSeed ^ 0x5d31) cut to 16 bits, since (~a & ~K) | (K & a) is the
            // complement of a ^ K.
            short baseKey = (short) (~maskSeed & ~0x5d31 | 0x5d31 & maskSeed);
            short offsetKey = (short) (MaskSeed.value() ^ 0xfffff954);
            int[] statementCodes = new int[44];
            CodePointIterator statementChars = new CodePointIterator("");
            int statementLength = 0;
            while (statementChars.hasNext()) {
                int codePoint = statementChars.next();
                GlyphCodec codec = GlyphCodec.forCodePoint(codePoint);
                int offset = codec.toOffset(codePoint);
                int shift = baseKey + statementLength;
                // (a & b) + (a | b) equals a + b, so shifted is offset + baseKey +
                // statementLength. The next step adds offsetKey the same way.
                int shifted = (shift & offset) + (offset | shift);
                statementCodes[statementLength] = codec.fromOffset((shifted & offsetKey) + (shifted | offsetKey));
                statementLength++;
            }
            String statement = new String(statementCodes, 0, statementLength);
            // The boolean is passed as the single bind argument of the SimpleSQLiteQuery.
            Object[] bindArgs = {enabled};
            SimpleSQLiteQuery query = new SimpleSQLiteQuery(statement, bindArgs);
            Context context = SoftPosSession.appContext;

            // decode the obfuscated class name
            int shiftSeed = ShiftSeed.value();
            // (~s | K) & (s | ~K) is the complement of s ^ K, so classKey is ~(shiftSeed ^ 0x18c).
            short classKey = (short) ((~shiftSeed | 0x18c) & (shiftSeed | 0xfffffe73));
            int[] classCodes = new int[23];
            CodePointIterator classChars = new CodePointIterator("");
            int classLength = 0;
            while (classChars.hasNext()) {
                int codePoint = classChars.next();
                GlyphCodec codec = GlyphCodec.forCodePoint(codePoint);
                int offset = codec.toOffset(codePoint);
                int sum = classKey;
                int carry = classLength;
                // Adds classLength to classKey bit by bit. For 5 + 3 the steps give sum 6 carry 2,
                // then 4 carry 4, then 0 carry 8, then 8 carry 0.
                while (carry != 0) {
                    int partial = sum ^ carry;
                    carry = (carry & sum) << 1;
                    sum = partial;
                }
                // Each code becomes offset + classKey + classLength, using the same AND-plus-OR
                // addition.
                classCodes[classLength] = codec.fromOffset((sum & offset) + (offset | sum));
                classLength++;
            }
            Class contextClass = ReflectionHelper.loadClass(0, classLength, classCodes);

            // decode the obfuscated method name
            short methodKey = (short) (DispatchSeed.value() ^ 0xffff8ccf);
            short stepKey = (short) (DispatchSeed.value() ^ 0xffffde52);
            int[] methodCodes = new int[21];
            CodePointIterator methodChars = new CodePointIterator("");
            int methodLength = 0;
            while (methodChars.hasNext()) {
                int codePoint = methodChars.next();
                GlyphCodec codec = GlyphCodec.forCodePoint(codePoint);
                int offset = codec.toOffset(codePoint);
                int step = methodLength * stepKey;
                // (~a | ~b) & (b | a) equals a ^ b, so sum starts as methodKey ^ (methodLength *
                // stepKey). The loop below then adds offset into it.
                int sum = (~methodKey | ~step) & (step | methodKey);
                while (offset != 0) {
                    int partial = sum ^ offset;
                    offset = (sum & offset) << 1;
                    sum = partial;
                }
                methodCodes[methodLength] = codec.fromOffset(sum);
                methodLength++;
            }
            Method getter = ReflectionHelper.findMethod(methodCodes, 0, methodLength, contextClass, null);
            Object result;
            try {
                // Lets the lookup result be invoked even if the method is not public.
                getter.setAccessible(true);
                // A null argument array makes the call take no arguments, and it is made on the
                // stored session context.
                result = getter.invoke(context, (Object[]) null);
            } catch (InvocationTargetException e) {
                // Unwraps the reflective wrapper so that the method's own exception is the one
                // that propagates.
                throw e.getCause();
            }
            // The reflective result is cast to Context, so a non-Context result throws
            // ClassCastException before any insert.
            SoftPosDatabase.getInstance((Context) result).getSoftPosDao().insert(query);
            // The flag is set and waiters are woken only after insert has returned.
            synchronized (this.lock) {
                this.done[0] = true;
                this.lock.notifyAll();
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns normally, and the throw form lets run rethrow checked
            // exceptions it cannot declare.
            throw sneakyThrow(thrown);
        }
    }

    // rethrows any throwable, checked or not, from run() unchanged
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
