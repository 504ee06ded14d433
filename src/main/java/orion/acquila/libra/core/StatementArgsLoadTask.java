/*
 * Runs a database query on a worker thread and hands the result to a waiting thread through shared
 * arrays. The creator supplies a one-slot results array, a one-slot done flag and a lock. run
 * invokes a method, found through reflection, on AppContextHolder2.appContext to get a Context,
 * then queries SoftPosDatabase's DAO with a SimpleSQLiteQuery. It stores the result in results[0],
 * then sets done[0] and calls notifyAll under the lock. Any failure is rethrown unchecked and
 * leaves done[0] false.
 */
package orion.acquila.libra.core;

import android.content.Context;

import com.pelriren.softpos.db.SoftPosDatabase;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import androidx.sqlite.db.SimpleSQLiteQuery;
import reflection.ReflectionHelper;

public class StatementArgsLoadTask implements Runnable {
    /**
     * results, done and lock are shared with the thread waiting on this task; only index 0 of each
     * array is used.
     */
    final StatementArgs[] results;
    final Object lock;
    final boolean[] done;
    final TerminalBridge owner;

    public StatementArgsLoadTask(TerminalBridge bridge, StatementArgs[] out,
                              Object lock, boolean[] done) {
        this.owner = bridge;
        this.results = out;
        this.lock = lock;
        this.done = done;
    }

    @Override
    public void run() {
        execute(88535);
    }

    // Resolves the context through reflection, runs the query and wakes up the threads waiting on the lock.
    private Object execute(int opcode, Object... args) {
        try {
            // Work happens only when the opcode's remainder against the SeededRandom-derived value
            // equals 992; any other opcode returns null without writing results or done.
            if (opcode % (SeededRandom.get() ^ 0xf9edff39) != 992) {
                return null;
            }
            int querySeed;
            SimpleSQLiteQuery query = new SimpleSQLiteQuery(StringCipher.decode("",
                    (short) ((~(querySeed = OffsetSource.get()) | 0xffffafaa) & (querySeed | 0x5055)), (short) (OffsetSource.get() ^ 0x5ce)));
            StatementArgs[] results = this.results;
            Context context = AppContextHolder2.appContext;

            int classSeed = MaskSource.get();
            // This expression is classSeed XOR 0x1769, kept as a 16-bit key.
            short classKey = (short) (~classSeed & 0x1769 | ~0x1769 & classSeed);
            int[] classCodePoints = new int[23];
            CodePointReader classReader = new CodePointReader("");
            int classLength = 0;
            while (classReader.hasNext()) {
                int codePoint = classReader.next();
                CharMapper mapper = CharMapper.forCodePoint(codePoint);
                int offset = mapper.toOffset(codePoint);
                short[] keys = KeyStream.keys;
                short streamKey = keys[classLength % keys.length];
                int doubledKey = classKey + classKey;
                // (a & b) + (a | b) equals a + b, so positionKey is twice classKey plus the
                // position; the next line XORs it with the KeyStream key, which repeats by
                // position modulo the array length.
                int positionKey = (doubledKey & classLength) + (doubledKey | classLength);
                int mixedKey = (~streamKey | ~positionKey) & (streamKey | positionKey);
                classCodePoints[classLength] = mapper.fromOffset((mixedKey & offset) + (offset | mixedKey));
                classLength++;
            }
            Class targetClass = ReflectionHelper.loadClass(0, classLength, classCodePoints);

            int nameSeed = ShiftSource.get();
            short nameKey = (short) ((~nameSeed | 0xfffff653) & (nameSeed | 0x9ac));
            int[] nameCodePoints = new int[21];
            CodePointReader nameReader = new CodePointReader("");
            int nameLength = 0;
            while (nameReader.hasNext()) {
                int codePoint = nameReader.next();
                CharMapper mapper = CharMapper.forCodePoint(codePoint);
                int offset = mapper.toOffset(codePoint);
                // Adds the key to itself without using '+'
                int carry = nameKey;
                int sum = carry;
                while (carry != 0) {
                    int partial = sum ^ carry;
                    carry = (carry & sum) << 1;
                    sum = partial;
                }
                // positionKey is the doubled key plus nameLength, and the next line adds it to the
                // offset; with nameKey 3 at position 2 the shift is 6 + 2 = 8.
                int positionKey = (sum & nameLength) + (sum | nameLength);
                nameCodePoints[nameLength] = mapper.fromOffset((positionKey & offset) + (offset | positionKey));
                nameLength++;
            }
            Method accessor = ReflectionHelper.findMethod(nameCodePoints, 0, nameLength, targetClass, null);
            Object resolvedContext;
            try {
                accessor.setAccessible(true);
                // The found method is invoked with no arguments on the static appContext, and its
                // result must be a Context or the cast below throws ClassCastException.
                resolvedContext = accessor.invoke(context, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // results[0] is written before the synchronized block, so a waiter that takes the lock
            // and sees done[0] true also sees the result.
            results[0] = SoftPosDatabase.getInstance((Context) resolvedContext).getSoftPosDao().findByQuery(query);
            synchronized (this.lock) {
                done[0] = true;
                this.lock.notifyAll();
                return null;
            }
        } catch (Throwable thrown) {
            // sneakyThrow rethrows the original Throwable, checked or not, without wrapping; the
            // outer throw is never reached because the call itself throws.
            throw sneakyThrow(thrown);
        }
    }

    public Object runWithToken(int method, Object... parAny) {
        return execute(method, parAny);
    }

    /**
     * The unchecked cast to T lets a checked exception leave methods that do not declare it.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
