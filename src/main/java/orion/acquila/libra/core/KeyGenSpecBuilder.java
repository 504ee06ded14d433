/*
 * Builds a KeyGenParameterSpec by finding a no-argument method on a builder class and calling it
 * on the given builder through reflection. Two code-point loops produce the class name and the
 * method name, and each code mixes keys from runtime random sources with its position.
 * ReflectionHelper turns the first result into a Class and the second into a Method on that class.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import android.security.keystore.KeyGenParameterSpec;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class KeyGenSpecBuilder {

    // Resolves a builder method from encoded class and method names and invokes it reflectively.
    public static KeyGenParameterSpec buildSpec(KeyGenParameterSpec.Builder builder) throws Throwable {
        int nextInt2 = SecureRandomSource.nextInt2();
        // (~a & m) | (~m & a) is a XOR m, so the key is the random value with the bits of the
        // constant flipped, then cut to 16 bits.
        short key = (short) (~nextInt2 & 0xe7 | ~0xe7 & nextInt2);
        int nextInt22 = SecureRandomSource.nextInt2();
        short key2 = (short) (~nextInt22 & 0x3dc7 | ~0x3dc7 & nextInt22);
        int[] codes = new int[53];
        StringCodeReader reader = new StringCodeReader("");
        int index = 0;
        while (reader.hasMore()) {
            int codePoint = reader.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            int sum = key;
            int carry = index;
            while (carry != 0) {
                int partial = sum ^ carry;
                carry = (carry & sum) << 1;
                sum = partial;
            }
            // (a & b) + (a | b) equals a + b; for 5 and 3 that is 1 + 7 = 8. After the carry loop,
            // each code is therefore key + index + offset + key2 before transform.
            int shifted = (sum & offset) + (offset | sum);
            codes[index] = codec.transform((shifted & key2) + (shifted | key2));
            index = (index | 1) + (index & 1);
        }
        Class builderClass = ReflectionHelper.loadClass(0, index, codes);
        int cachedInt = LazySlotState.getCachedInt();
        short key3 = (short) ((~cachedInt | 0xffff9e8a) & (cachedInt | 0x6175));
        int[] nameCodes = new int[5];
        StringCodeReader nameReader = new StringCodeReader("");
        int nameIndex = 0;
        while (nameReader.hasMore()) {
            int codePoint = nameReader.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            int sum = key3;
            int carry = nameIndex;
            while (carry != 0) {
                int partial = sum ^ carry;
                carry = (carry & sum) << 1;
                sum = partial;
            }
            while (offset != 0) {
                int partial = sum ^ offset;
                offset = (offset & sum) << 1;
                sum = partial;
            }
            nameCodes[nameIndex] = codec.transform(sum);
            int step = 1;
            while (step != 0) {
                int partial = nameIndex ^ step;
                step = (nameIndex & step) << 1;
                nameIndex = partial;
            }
        }
        Method m = ReflectionHelper.findMethod(nameCodes, 0, nameIndex, builderClass, null);
        try {
            m.setAccessible(true);
            // The builder is the receiver and no arguments are passed. An exception thrown inside
            // the method is rethrown unwrapped from InvocationTargetException, so callers see the
            // original error.
            Object result = m.invoke(builder, null);
            return (KeyGenParameterSpec) result;
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
