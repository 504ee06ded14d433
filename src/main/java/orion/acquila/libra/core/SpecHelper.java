/*
 * Builds strings one code point at a time by mixing each code point with key values and entries of
 * the shared ReflectiveLoader.scratch table. invokeBuilderMethod uses this to assemble a class
 * name and a method name. It loads that class, looks up a public method that takes a String array,
 * and calls it on the given KeyGenParameterSpec.Builder with the digests. decode applies a similar
 * per-position mix to any string passed in.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import android.security.keystore.KeyGenParameterSpec;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class SpecHelper {

    public static KeyGenParameterSpec.Builder invokeBuilderMethod(KeyGenParameterSpec.Builder builder, String[] digests) throws Throwable {
        // Both keys come from MessageKey.get(). Each output code point is the scratch entry at its
        // index XOR (classKey*2 + index*classStep), plus the codec's offset, passed through
        // codec.transform.
        short classKey = (short) (MessageKey.get() ^ 0xffff8e23);
        short classStep = (short) (MessageKey.get() ^ 0xffff8c09);
        int[] className = new int[53];
        CodePointReader reader = new CodePointReader("");
        int classLength = 0;
        while (reader.hasMore()) {
            int codePoint = reader.readCodePoint();
            CharCodec codec = CharCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            // The scratch index wraps with modulo, so names longer than the table reuse its
            // entries from the start.
            short item = ReflectiveLoader.scratch[classLength % ReflectiveLoader.scratch.length];
            className[classLength] = codec.transform((item ^ (classKey + classKey + classLength * classStep)) + offset);
            classLength++;
        }
        // Only the first classLength entries of className are used, so the unused tail of the
        // 53-slot array does not matter.
        Class ths = ReflectionHelper.loadClass(0, classLength, className);

        short methodKey = (short) (NameKey.get() ^ 0xffffdca0);
        int[] methodName = new int[13];
        CodePointReader methodReader = new CodePointReader("");
        int methodLength = 0;
        while (methodReader.hasMore()) {
            int codePoint = methodReader.readCodePoint();
            CharCodec codec = CharCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            methodName[methodLength] = ReflectionHelper.decodeCodePoint(methodKey + methodKey + methodKey, methodLength, offset, codec);
            methodLength++;
        }
        // getMethod finds only public methods, matched by name and a single String[] parameter; if
        // there is none it throws NoSuchMethodException to the caller.
        Method method = ths.getMethod(new String(methodName, 0, methodLength), String[].class);

        try {
            method.setAccessible(true);
            // The cast to Object makes the digests array the one argument, instead of having
            // invoke spread it as its varargs.
            return (KeyGenParameterSpec.Builder) method.invoke(builder, (Object) digests);
        } catch (InvocationTargetException e) {
            // The reflective wrapper is removed, so callers see the exception the builder method
            // itself threw.
            throw e.getCause();
        }
    }

    public static String decode(String str, short vector1, short vector2) {
        int[] result = new int[str.length()];
        int position = 0;

        CodePointReader reader = new CodePointReader(str);
        while (reader.hasMore()) {
            int codePoint = reader.readCodePoint();
            CharCodec codec = CharCodec.select(codePoint);
            int offset = codec.offset(codePoint);

            short vector3 = ReflectiveLoader.scratch[position % ReflectiveLoader.scratch.length];
            int mixed = position * vector2 + vector1;
            // Each output is offset minus ((position*vector2 + vector1) XOR scratch entry). For
            // example, position 2 with vector2 3 and vector1 5 gives mixed 11, which is XORed with
            // scratch[2 % length].
            result[position] = codec.transform(offset - (mixed ^ vector3));
            position++;
        }

        return new String(result, 0, position);
    }

    // A seed of the string protector's keys; its value is not in the sources, so it gives a fixed 0.
    public static int getStringLength() {
        return 0;
    }
}
