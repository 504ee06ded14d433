/*
 * Runs a boolean check through reflection. It builds three class names and one method name from
 * code points, then loads the classes. It looks up a public method on the first class whose two
 * parameters have the other two classes as types. That method is called on the first context with
 * the second context and the device key version. Each name mixes a runtime key with the character
 * position, and two of them also mix in entries of a shared scratch table.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectiveChecker {

    // Resolves a method from encoded class and method names and invokes it on the given context.
    public static Object invokeReflective(int op, Object... args) throws Throwable {
        // Codes that do not leave 2 modulo the runtime key return null before any reflection
        // happens.
        if (op % (SeededRandom.getIntValue() ^ 0xF9EDFF39) != 2) {
            return null;
        }
        // Callers must pass Context, Context and String in this order. Other types fail these
        // casts with ClassCastException, and fewer arguments throw ArrayIndexOutOfBoundsException.
        Context context = (Context) args[0];
        Context context2 = (Context) args[1];
        String deviceKeyVersion = (String) args[2];
        int nextInt2 = SecureRandomSource.nextInt2();
        short key = (short) ((~nextInt2 | 0xfffffb11) & (nextInt2 | 0x4ee));
        int[] codes = new int[23];
        StringCodeReader reader = new StringCodeReader("");
        int index = 0;
        while (reader.hasMore()) {
            int codePoint = reader.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            short[] scratch = ReflectiveLoader.scratch;
            short mask = scratch[index % scratch.length];
            int base = key + key + index;
            // (~m & b) | (~b & m) is m XOR b, so each code is (scratch entry XOR (2 * key +
            // index)) + offset, with the offset added by the carry loop.
            int sum = ~mask & base | ~base & mask;
            while (offset != 0) {
                int partial = sum ^ offset;
                offset = (offset & sum) << 1;
                sum = partial;
            }
            codes[index] = codec.transform(sum);
            int step = 1;
            while (step != 0) {
                int partial = index ^ step;
                step = (index & step) << 1;
                index = partial;
            }
        }
        Class cls = ReflectionHelper.loadClass(0, index, codes);
        short key2 = (short) (SeedGenerator.nextInt() ^ 0xffffa260);
        int[] codes2 = new int[23];
        StringCodeReader reader2 = new StringCodeReader("");
        int index2 = 0;
        while (reader2.hasMore()) {
            int codePoint = reader2.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            int doubled = key2 + key2;
            // The same a + b identity applies, so each code is 2 * key2 + index + offset.
            int sum = (doubled & index2) + (doubled | index2);
            while (offset != 0) {
                int partial = sum ^ offset;
                offset = (offset & sum) << 1;
                sum = partial;
            }
            codes2[index2] = codec.transform(sum);
            index2 = (index2 | 1) + (index2 & 1);
        }
        Class cls2 = ReflectionHelper.loadClass(0, index2, codes2);
        int nextRandom = RandomSource2.nextRandom();
        short key3 = (short) ((~nextRandom | 0x4610) & (nextRandom | 0xffffb9ef));
        int[] codes3 = new int[16];
        StringCodeReader reader3 = new StringCodeReader("");
        int index3 = 0;
        while (reader3.hasMore()) {
            int codePoint = reader3.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            int doubled = key3 + key3;
            codes3[index3] = ReflectionHelper.decodeSum(doubled & index3, doubled | index3, offset, codec);
            index3++;
        }
        // Parameter types and arguments line up by position: the second class is the type for
        // context2 and the third is the type for deviceKeyVersion.
        Class[] paramTypes = {cls2, ReflectionHelper.loadClass(0, index3, codes3)};
        Object[] invokeArgs = {context2, deviceKeyVersion};
        int intValue = SeededRandom.getIntValue();
        short key4 = (short) ((~intValue | 0x61d4) & (intValue | 0xffff9e2b));
        short factor = (short) (SeededRandom.getIntValue() ^ 0xffffa108);
        int[] nameCodes = new int[16];
        StringCodeReader nameReader = new StringCodeReader("");
        int nameIndex = 0;
        while (nameReader.hasMore()) {
            int codePoint = nameReader.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            short[] scratch = ReflectiveLoader.scratch;
            short mask = scratch[nameIndex % scratch.length];
            int product = nameIndex * factor;
            // By the add identity this is product + key4, so the code is offset minus (scratch
            // entry XOR (index * factor + key4)).
            int sum = (product & key4) + (product | key4);
            nameCodes[nameIndex] = codec.transform(offset - ((~mask | ~sum) & (mask | sum)));
            int step = 1;
            while (step != 0) {
                int partial = nameIndex ^ step;
                step = (nameIndex & step) << 1;
                nameIndex = partial;
            }
        }
        // getMethod finds only public methods, inherited ones included. It throws
        // NoSuchMethodException when no method matches both the name and the parameter types.
        Method m = cls.getMethod(new String(nameCodes, 0, nameIndex), paramTypes);
        Object invoke;
        try {
            m.setAccessible(true);
            // context is the receiver, and a failure inside the method is rethrown as its own
            // cause.
            invoke = m.invoke(context, invokeArgs);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        // A null return would make the unboxing on the next line throw NullPointerException.
        Boolean result = (Boolean) invoke;
        result.booleanValue();
        return result;
    }

    public static boolean check(Context context, Context hostContext, String deviceKeyVersion) throws Throwable {
        // This relies on the fixed code reducing to 2. Otherwise invokeReflective returns null and
        // this unboxing throws NullPointerException.
        return ((Boolean) invokeReflective(6167, context, hostContext, deviceKeyVersion)).booleanValue();
    }
}
