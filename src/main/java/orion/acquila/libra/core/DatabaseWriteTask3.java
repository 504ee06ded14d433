/*
 * Runs one raw SQL write with the committed flag bound as its only argument, then tells a waiting
 * thread that the write finished. The statement text, a class name and a method name are each
 * built at runtime from code points. The method is invoked on the application context to get the
 * Context that opens SoftPosDatabase, whose DAO runs the query. Only after the query returns does
 * the task set the first slot of the shared flag array, under the shared lock, and wake all
 * waiters. Any throwable from the query or the reflection escapes run unchecked.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import android.content.Context;

import com.pelriren.softpos.db.SoftPosDatabase;

import androidx.sqlite.db.SimpleSQLiteQuery;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DatabaseWriteTask3 implements Runnable {
    final TerminalBridge owner;
    final boolean committed;
    /**
     * Monitor shared with the waiting thread; resultFlags[0] is written and notifyAll is called
     * only while holding it.
     */
    final Object lock;
    /**
     * Caller-owned array that needs at least one slot; only index 0 is ever set, to true, after
     * the raw query returns without throwing.
     */
    final boolean[] resultFlags;

    public DatabaseWriteTask3(TerminalBridge owner, boolean committed, Object lock, boolean[] resultFlags) {
        this.owner = owner;
        this.committed = committed;
        this.lock = lock;
        this.resultFlags = resultFlags;
    }

    private Object dispatchSave(int op, Object... args) {
        try {
            // The branch is chosen by op modulo a runtime key value; any remainder other than 992
            // falls through and returns null without touching the database or the flags.
            switch (op % (DispatchKey.value() ^ 0xf9edff39)) {
                case 992: {
                    int key = StorageKey.value();
                    short shift = (short) ((~key | 0x5536) & (key | 0xffffaac9));
                    int[] codes = new int[65];
                    CodePointReader input = new CodePointReader("");
                    int count = 0;
                    while (input.hasNext()) {
                        int codePoint = input.next();
                        GlyphCodec codec = GlyphCodec.forCodePoint(codePoint);
                        // Each output code point depends on its position as well as on shift, so
                        // the characters must be processed in order from index 0.
                        codes[count] = ReflectionHelper.offsetCodePoint(shift, count, codec.toIndex(codePoint), codec);
                        count++;
                    }
                    // Only the first count entries form the text; the array length is just an
                    // upper bound.
                    String queryText = new String(codes, 0, count);

                    // committed is the single bind argument, so the statement text must hold
                    // exactly one placeholder.
                    SimpleSQLiteQuery sqlQuery = new SimpleSQLiteQuery(queryText, new Object[]{committed});
                    Context context = SoftPosSession.appContext;

                    short classShift = (short) (StorageKey.value() ^ 0xfffff71a);
                    int classKey = StorageKey.value();
                    short classMask = (short) ((~classKey | 0xada) & (classKey | 0xfffff525));
                    int[] classCodes = new int[23];
                    CodePointReader classInput = new CodePointReader("");
                    int classCount = 0;
                    while (classInput.hasNext()) {
                        int codePoint = classInput.next();
                        GlyphCodec codec = GlyphCodec.forCodePoint(codePoint);
                        classCodes[classCount] = ReflectionHelper.mixCodePoint(classShift, classCount, codec.toIndex(codePoint), classMask, codec);
                        classCount++;
                    }
                    // The method looked up next is resolved on the class loaded from these code
                    // points.
                    Class contextClass = ReflectionHelper.classForCodePoints(0, classCount, classCodes);

                    short methodShift = (short) (LookupKey.value() ^ 0x2ca7);
                    int[] methodCodes = new int[21];
                    CodePointReader methodInput = new CodePointReader("");
                    int methodCount = 0;
                    while (methodInput.hasNext()) {
                        int codePoint = methodInput.next();
                        GlyphCodec codec = GlyphCodec.forCodePoint(codePoint);
                        int index = codec.toIndex(codePoint);
                        short[] table = KeyTable.values;
                        short tableKey = table[methodCount % table.length];
                        int mask = tableKey ^ (methodShift + methodShift + methodCount);
                        methodCodes[methodCount] = codec.fromIndex(mask + index);
                        methodCount++;
                    }
                    Method method = ReflectionHelper.methodForCodePoints(methodCodes, 0, methodCount, contextClass, null);
                    Object targetContext;
                    try {
                        method.setAccessible(true);
                        // The method is called with the application context as receiver and no
                        // arguments, and its result is cast to Context below, so it must return
                        // one.
                        targetContext = method.invoke(context);
                    } catch (InvocationTargetException e) {
                        // Unwraps the reflection wrapper so the outer handler rethrows the
                        // method's own exception.
                        throw e.getCause();
                    }

                    SoftPosDatabase.getInstance((Context) targetContext).getSoftPosDao().rawQuery(sqlQuery);

                    // Reached only when the query succeeds; if anything above throws,
                    // resultFlags[0] stays as it was and no notifyAll happens here.
                    synchronized (lock) {
                        resultFlags[0] = true;
                        lock.notifyAll();
                    }

                }

            }
            return null;
        } catch (Throwable thrown) {
            // Rethrows checked and unchecked throwables unwrapped, so run can propagate them
            // although Runnable declares none.
            throw sneakyThrow(thrown);
        }
    }

    public Object dispatch(int op, Object... args) {
        return dispatchSave(op, args);
    }

    @Override
    public void run() {
        // run always passes the same fixed op code, so whether it writes depends on that code's
        // remainder.
        dispatchSave(20720);
    }

    /** Rethrows any throwable unchanged, without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
