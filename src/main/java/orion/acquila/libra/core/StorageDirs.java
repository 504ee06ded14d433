/*
 * Returns an array of File directories for a Context by calling a method whose class and name are
 * both rebuilt from code points at run time. getDirs feeds a fixed key to queryDirs, which
 * proceeds only for remainder 1 and otherwise returns null, so getDirs can return null. The found
 * method is invoked with the Context as receiver, and its result is cast to File[].
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import android.content.Context;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class StorageDirs {
    public static File[] getDirs(Context context) throws Throwable {
        return (File[]) queryDirs(25894, context);
    }

    private static Object queryDirs(int n, Object... args) throws Throwable {
        if (n % (SeededRandom.getIntValue() ^ 0xf9edff39) != 1) return null;
        Context context = (Context) args[0];
        // s is the base of the per-index key. s2, the cached int XOR 0x4f9, goes straight to
        // decodeChar.
        short s = (short) (LazySlotState.getCachedInt() ^ 0x791f);
        int shared3 = LazySlotState.getCachedInt();
        short s2 = (short) ((~shared3 | 0xfffffb06) & (shared3 | 0x4f9));
        int[] cpInts3 = new int[23];
        StringCodeReader scr3 = new StringCodeReader("");
        int idx3 = 0;
        while (scr3.hasMore()) {
            int cp = scr3.readCodePoint();
            IntCodec codec = IntCodec.select(cp);
            int st = codec.offset(cp);
            // bitwise addition: key = s + idx3
            int key = s;
            int carry = idx3;
            while (carry != 0) {
                int sum = key ^ carry;
                carry = (carry & key) << 1;
                key = sum;
            }
            cpInts3[idx3] = ReflectionHelper.decodeChar(st, key, s2, codec);
            idx3 += 1;
        }
        // loadClass receives the start and the count of the filled part of cpInts3.
        Class<?> cls3 = ReflectionHelper.loadClass(0, idx3, cpInts3);
        int shared4 = SeedGenerator.nextInt();
        // Equals ~(shared4 ^ 0x52bc), because 0xffffad43 is the complement of 0x52bc.
        short s4 = (short) ((~shared4 | 0x52bc) & (shared4 | 0xffffad43));
        int[] cpInts4 = new int[20];
        StringCodeReader scr4 = new StringCodeReader("");
        int idx4 = 0;
        while (scr4.hasMore()) {
            int cp = scr4.readCodePoint();
            IntCodec codec = IntCodec.select(cp);
            int st = codec.offset(cp);
            // bitwise addition: k = s4 + idx4
            int k = s4;
            int m = idx4;
            while (m != 0) {
                int sum = k ^ m;
                m = (m & k) << 1;
                k = sum;
            }
            // Each offset drops by s4 + i. Example: s4 = 7 at index 3 subtracts 10.
            cpInts4[idx4] = codec.transform(st - k);
            idx4 += 1;
        }
        Method m3 = ReflectionHelper.findMethod(cpInts4, 0, idx4, cls3, null);

        try {
            m3.setAccessible(true);
            // The call takes no arguments. A result that is not a File[] fails the cast in
            // getDirs.
            return m3.invoke(context);
        } catch (InvocationTargetException ex) {
            // Rethrows the callee's own exception, which getDirs passes on through its throws
            // Throwable clause.
            throw ex.getCause();
        }
    }
}
