/*
 * Loads all stored session rows on a worker thread and hands them to a waiting thread; it also
 * provides a static runtime check. run() enters loadDatabase, which reflectively obtains a Context
 * from the app context and reads every row through SoftPosDatabase's DAO. It stores the list in
 * results[0], then sets done[0] and notifies under lock. isDetected separately calls a decoded
 * static Boolean method and treats every failure as detected.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import android.content.Context;

import com.pelriren.softpos.SoftPosHelpers;
import com.pelriren.softpos.db.SoftPosDatabase;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class SessionStateListLoadTask implements Runnable {
    final TerminalBridge loader;
    /**
     * Single-slot arrays shared with the creating code: results[0] receives the loaded list, and
     * done[0] is set under lock once that list is stored.
     */
    final List[] results;
    final Object lock;
    final boolean[] done;

    public SessionStateListLoadTask(TerminalBridge loader, List[] results, Object lock, boolean[] done) {
        this.loader = loader;
        this.results = results;
        this.lock = lock;
        this.done = done;
    }

    private Object loadDatabase(int selector, Object... args) {
        try {
            // Only a remainder of 992 runs the load; any other selector returns null with nothing
            // stored or signalled.
            if (selector % (SeededRandom.getIntValue() ^ 0xf9edff39) != 992) {
                return null;
            }
            List[] listArr = this.results;
            Context context = SoftPosSession.appContext;
            int seed = MersenneTwister.nextInt();
            short key = (short) (~seed & ~0x378e | 0x378e & seed);
            int[] chars = new int[23];
            StringCodeReader reader = new StringCodeReader("");
            int index = 0;
            while (reader.hasMore()) {
                int codePoint = reader.readCodePoint();
                CharCodec codec = CharCodec.select(codePoint);
                chars[index] = ReflectionHelper.decodeChar(key, index, codec.offset(codePoint), codec);
                int a2 = 1;
                while (a2 != 0) {
                    int next = index ^ a2;
                    int a3 = (index & a2) << 1;
                    index = next;
                    a2 = a3;
                }
            }
            Class forName = ReflectionHelper.loadClass(0, index, chars);
            short key2 = (short) (MersenneTwister.nextInt() ^ 0xffffcb6a);
            short key3 = (short) (MersenneTwister.nextInt() ^ 0xffffa6e3);
            int[] chars2 = new int[21];
            StringCodeReader reader2 = new StringCodeReader("");
            int index2 = 0;
            while (reader2.hasMore()) {
                int codePoint = reader2.readCodePoint();
                CharCodec codec2 = CharCodec.select(codePoint);
                // Each code point is lowered by key2 + index2 and raised by key3, since (a & b) +
                // (a | b) = a + b.
                int offset = codec2.offset(codePoint) - (key2 + index2);
                chars2[index2] = codec2.transform((offset & key3) + (offset | key3));
                int carry = 1;
                while (carry != 0) {
                    int next = index2 ^ carry;
                    int a3 = (index2 & carry) << 1;
                    index2 = next;
                    carry = a3;
                }
            }
            Method s = ReflectionHelper.findMethod(chars2, 0, index2, forName, null);
            Object appContext;
            try {
                s.setAccessible(true);
                // The decoded method is called on the app context with no arguments; its result,
                // cast to Context, opens the database.
                appContext = s.invoke(context, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // The list is stored before the lock is taken. Setting done[0] and then releasing the
            // lock makes that write visible to a waiter that reacquires lock and sees the flag.
            listArr[0] = SoftPosDatabase.getInstance((Context) appContext).getSoftPosDao().getAll();
            synchronized (this.lock) {
                this.done[0] = true;
                // notifyAll wakes every thread waiting on lock. If any earlier step threw, done[0]
                // stays false and no notification is sent.
                this.lock.notifyAll();
                return null;
            }
        } catch (Throwable thrown) {
            // Rethrows the original throwable unchanged, checked or not, because run() cannot
            // declare checked exceptions.
            throw sneakyThrow(thrown);
        }
    }

    public static boolean isDetected() {
        int seed = RandomSource.nextSeedInt();
        short key = (short) (~seed & 0x7fd6 | ~0x7fd6 & seed);
        int[] chars = new int[16];
        StringCodeReader reader = new StringCodeReader("");
        int index = 0;
        while (reader.hasMore()) {
            int codePoint = reader.readCodePoint();
            CharCodec codec = CharCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            short key2 = ReflectiveLoader.scratch[index % ReflectiveLoader.scratch.length];
            // a2 becomes key + index through the carry loop, and each code point drops by the
            // scratch entry XOR a2; key is the seed XOR 0x7fd6.
            int a2 = key;
            int a3 = index;
            while (a3 != 0) {
                int next = a2 ^ a3;
                int a4 = (a3 & a2) << 1;
                a2 = next;
                a3 = a4;
            }
            chars[index] = codec.transform(offset - ((key2 & (~a2)) | ((~key2) & a2)));
            int a5 = 1;
            while (a5 != 0) {
                int next = index ^ a5;
                int a6 = (index & a5) << 1;
                index = next;
                a5 = a6;
            }
        }
        String str = new String(chars, 0, index);
        Class forName;
        try {
            forName = Class.forName(str);
        } catch (Exception e) {
            // A class that cannot be loaded counts as detected.
            return true;
        }
        short key3 = (short) (RandomSource2.nextRandom() ^ 0xffffb808);
        int nextRandom = RandomSource2.nextRandom();
        short key4 = (short) ((~nextRandom | 0x169e) & (nextRandom | 0xffffe961));
        int[] chars2 = new int[19];
        StringCodeReader reader2 = new StringCodeReader("");
        int index2 = 0;
        while (reader2.hasMore()) {
            int codePoint = reader2.readCodePoint();
            CharCodec codec2 = CharCodec.select(codePoint);
            chars2[index2] = SoftPosHelpers.subtractAndTransform(key3, index2, codec2.offset(codePoint), key4, codec2);
            index2++;
        }
        String methodName = new String(chars2, 0, index2);
        try {
            // Calls the decoded method statically with no arguments. Any exception, including one
            // from unboxing a null or a non-Boolean result, also yields true.
            return ((Boolean) forName.getDeclaredMethod(methodName, new Class[0]).invoke(null, new Object[0])).booleanValue();
        } catch (Exception e) {
            return true;
        }
    }

    public Object invokeDispatch(int selector, Object... args) {
        return loadDatabase(selector, args);
    }

    @Override
    public void run() {
        loadDatabase(98399);
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
