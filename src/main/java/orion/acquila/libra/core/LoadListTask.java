/*
 * Runnable that loads the event list from SoftPosDatabase on a worker thread and signals a waiting
 * caller. It resolves a Context by decoding a class name and a method name, finding that method by
 * reflection and invoking it on SoftPosSession.appContext. It then stores the DAO's getEvents()
 * result in results[0]. Completion is published by setting done[0] under lock and calling
 * notifyAll, so a waiter has to check done[0] while holding the same lock.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import android.content.Context;

import com.pelriren.softpos.db.SoftPosDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class LoadListTask implements Runnable {
    /**
     * One-element array used as a mutable completion flag shared with the caller; it is written
     * only inside synchronized (lock).
     */
    final boolean[] done;
    final Object lock;
    /**
     * One-element array whose slot 0 receives the loaded event list.
     */
    final List[] results;
    final TerminalBridge bridge;

    public LoadListTask(TerminalBridge terminalBridge, List[] lists, Object lock, boolean[] done) {
        this.bridge = terminalBridge;
        this.results = lists;
        this.lock = lock;
        this.done = done;
    }

    private Object executeLoad(int selector, Object... args) {
        try {
            // Only the selector passed by run() does any work
            if (selector % (0xf9edff39 ^ SeededRandom.getIntValue()) != 992) {
                return null;
            }

            List[] lists = this.results;

            Context context = SoftPosSession.appContext;

            // Decodes up to 23 code points of the class name; each position adds s + index to the
            // code index.
            short s = (short) (SecureRandomSource.nextInt2() ^ 0x2ed7);
            int[] classChars = new int[23];
            CodePointReader codePointReader = new CodePointReader("");
            int i = 0;
            while (codePointReader.hasMore()) {
                int readCodePoint = codePointReader.readCodePoint();
                CharCodec forCodePoint = CharCodec.forCodePoint(readCodePoint);
                int codeIndex = forCodePoint.codeIndex(readCodePoint);
                int shift = s + i;
                classChars[i] = forCodePoint.invertIndex((shift & codeIndex) + (codeIndex | shift));
                i++;
            }
            // decodeClass receives the buffer with offset 0 and the decoded length i.
            Class decodeClass = ReflectionHelper.decodeClass(0, i, classChars);

            int nextSeedInt = RandomSource.nextSeedInt();
            short s1 = (short) ((~nextSeedInt | 0xffffb2c8) & (nextSeedInt | 0x4d37));
            int nextSeedInt2 = RandomSource.nextSeedInt();
            // s2 is the seed XOR 0xdd8; the per-position mask below is (index * s2) XOR s1.
            short s2 = (short) (~nextSeedInt2 & 0xdd8 | ~0xdd8 & nextSeedInt2);
            int[] methodChars = new int[21];
            CodePointReader codePointReader2 = new CodePointReader("");
            int i2 = 0;
            while (codePointReader2.hasMore()) {
                int readCodePoint2 = codePointReader2.readCodePoint();
                CharCodec forCodePoint2 = CharCodec.forCodePoint(readCodePoint2);
                int codeIndex2 = forCodePoint2.codeIndex(readCodePoint2);
                int product = i2 * s2;
                int mask = ~product & s1 | ~s1 & product;
                methodChars[i2] = forCodePoint2.invertIndex(mask + codeIndex2);
                i2++;
            }
            Method findMethod = ReflectionHelper.findMethod(methodChars, 0, i2, decodeClass, null);

            Object invoke;
            try {
                // setAccessible allows a non-public method to be called, and a null argument array
                // calls a method that takes no arguments.
                findMethod.setAccessible(true);
                invoke = findMethod.invoke(context, null);
            } catch (InvocationTargetException e2) {
                // Unwrapping rethrows the invoked method's own exception, which the outer catch
                // passes on unchanged through sneakyThrow.
                throw e2.getCause();
            }
            // If any earlier step throws, including the cast of the invoke result to Context,
            // done[0] stays false and notifyAll is not called.
            lists[0] = SoftPosDatabase.getInstance((Context) invoke).getSoftPosDao().getEvents();
            // Setting the flag and notifying under the waiter's lock means the signal cannot fall
            // between the waiter's check and its wait().
            synchronized (lock) {
                done[0] = true;
                lock.notifyAll();
                return null;
            }
        } catch (Throwable t) {
            // sneakyThrow itself throws, so the throw statement is never reached and checked
            // throwables leave unwrapped.
            throw sneakyThrow(t);
        }
    }

    /**
     * Searches obj's class and then each superclass for a declared field named str, making it
     * accessible before returning it, so private fields of ancestors are found too. When no class
     * in the chain declares it, the exception message is a decoded prefix, the field name, a
     * decoded middle part and obj's class.
     */
    public static Field findField(Object obj, String str) throws NoSuchFieldException {
        Class<?> cls = obj.getClass();
        while (cls != null) {
            try {
                Field declaredField = cls.getDeclaredField(str);
                if (!declaredField.isAccessible()) {
                    declaredField.setAccessible(true);
                }
                return declaredField;
            } catch (NoSuchFieldException unused) {
                // getSuperclass returns null above Object, which ends the loop and falls through
                // to the exception.
                cls = cls.getSuperclass();
            }
        }
        StringBuilder sb = new StringBuilder();
        int nextInt2 = SecureRandomSource.nextInt2();
        short s = (short) ((~3558 & nextInt2) | (~nextInt2 & 3558));
        int nextInt3 = SecureRandomSource.nextInt2();
        short s2 = (short) ((~89 & nextInt3) | (~nextInt3 & 89));
        int[] chars = new int[6];
        CodePointReader codePointReader = new CodePointReader("");
        int i = 0;
        while (codePointReader.hasMore()) {
            int readCodePoint = codePointReader.readCodePoint();
            CharCodec forCodePoint = CharCodec.forCodePoint(readCodePoint);
            // Each position subtracts (index * s2) XOR s from the code index.
            chars[i] = forCodePoint.invertIndex(forCodePoint.codeIndex(readCodePoint) - ((i * s2) ^ s));
            i++;
        }
        sb.append(new String(chars, 0, i));
        sb.append(str);
        int cachedInt = LazySlotState.getCachedInt();
        short s3 = (short) ((~10303 & cachedInt) | (~cachedInt & 10303));
        int cachedInt2 = LazySlotState.getCachedInt();
        short s4 = (short) ((~cachedInt2 & 20298) | (~20298 & cachedInt2));
        int[] chars2 = new int[14];
        CodePointReader codePointReader2 = new CodePointReader("");
        int i2 = 0;
        while (codePointReader2.hasMore()) {
            int readCodePoint2 = codePointReader2.readCodePoint();
            CharCodec forCodePoint2 = CharCodec.forCodePoint(readCodePoint2);
            int i3 = s3 + i2;
            chars2[i2] = forCodePoint2.invertIndex(forCodePoint2.codeIndex(readCodePoint2) + (i3 | s4) + (i3 & s4));
            // (i2 & 1) + (i2 | 1) advances i2 by exactly one.
            i2 = (i2 & 1) + (i2 | 1);
        }
        sb.append(new String(chars2, 0, i2));
        sb.append(obj.getClass());
        throw new NoSuchFieldException(sb.toString());
    }

    public Object dispatch(int selector, Object... args) {
        return executeLoad(selector, args);
    }

    public void run() {
        executeLoad(20720);
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
