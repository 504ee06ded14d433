/*
 * Rebuilds text at run time from code-point streams and uses it in two ways. initLibrary decodes
 * two character arrays and passes them to StringUtil.logDecoded. callContextMethod decodes a class
 * name, a parameter type name and a method name, then calls that method by reflection on a Context
 * with one string and returns its boolean result. Each decoding loop reads a code point, lets
 * IntCodec.select pick a codec, shifts the codec offset by a key built from seed sources and the
 * position, and stores the codec's transform in a fixed-size int array.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import android.content.Context;

import text.StringUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class CallbackInvoker {
    public static void initLibrary() {

        int seedInt1 = RandomSource.nextSeedInt();

        // The AND/OR form equals seedInt1 XOR 0x3ec5, and the short cast keeps only its low 16
        // bits.
        short shift1 = (short) (~seedInt1 & 0x3ec5 | ~0x3ec5 & seedInt1);

        int[] charArray1 = new int[25];

        StringCodeReader sr1 = new StringCodeReader("");
        int charCount1 = 0;

        while (sr1.hasMore()) {
            int codepoint = sr1.readCodePoint();
            IntCodec codec = IntCodec.select(codepoint);

            int base = codec.offset(codepoint);

            // This carry loop adds a to b, with XOR for the sum bits and AND shifted left for the
            // carries, so b ends as shift1 doubled; for shift1 = 3, (b, a) goes (3, 3) to (0, 6)
            // to (6, 0).
            int a = shift1;
            int b = a;
            while (a != 0) {
                int xor = b ^ a;
                int and = b & a;
                a = and << 1;
                b = xor;
            }

            int mix = b + charCount1;

            // (x & y) + (x | y) equals x + y, so this adds the codec offset; for mix 5 and base 3
            // it is 1 + 7 = 8.
            mix = (mix & base) + (mix | base);

            charArray1[charCount1] = codec.transform(mix);
            charCount1++;

        }

        String part1 = new String(charArray1, 0, charCount1);

        // ----- SECOND PART -----

        int seedInt2 = GenerationSeed.getSeedGeneratorInt();

        // The two constants are bitwise complements, so this equals seedInt2 XOR 0x6b0f9340.
        int firstMask = (~seedInt2 | 0x94f06cbf) & (0x6b0f9340 | seedInt2);

        int seedInt3 = SecureRandomSource.nextInt2();

        int combined = firstMask & ~seedInt3 | ~firstMask & seedInt3;

        short shift2 = (short) combined;

        int[] charArray2 = new int[2];

        StringCodeReader sr2 = new StringCodeReader("");
        int charCount2 = 0;

        while (sr2.hasMore()) {
            int codepoint = sr2.readCodePoint();
            IntCodec codec = IntCodec.select(codepoint);

            int base = codec.offset(codepoint);

            int mix = shift2 + shift2;

            // addition via carry loop
            int a = mix;
            int b = charCount2;
            while (b != 0) {
                int xor = a ^ b;
                int and = (a & b) << 1;
                a = xor;
                b = and;
            }

            charArray2[charCount2] = codec.transform(base - a);
            // (n | 1) + (n & 1) is n + 1: for n = 2 it gives 3 + 0, and for n = 3 it gives 3 + 1.
            charCount2 = (charCount2 | 1) + (charCount2 & 1);

        }

        StringUtil.logDecoded(0, charCount2, part1, charArray2);
    }

    public static Object dispatch(int key, Object... args) throws Throwable {
        // Only a key whose remainder modulo the DispatchKeySource-derived divisor is 2 reaches
        // callContextMethod, and args must then hold a Context and a String or the casts throw
        // ClassCastException.
        if (key % (DispatchKeySource.getIntValue() ^ 0xf9edff39) != 2) {
            return null;
        }
        return callContextMethod((Context) args[0], (String) args[1]);
    }

    public static boolean callContextMethod(Context context, String str) throws Throwable {
        // decode the name of the target class
        int seed = EntropySource.getSeedInt();
        short classBase = (short) ((~seed | 0x2e1c) & (seed | 0xffffd1e3));
        short classStep = (short) (EntropySource.getSeedInt() ^ 0xffffb24c);
        // The decoded class name must fit in 23 code points, or the store throws
        // ArrayIndexOutOfBoundsException.
        int[] classChars = new int[23];
        StringCodeReader classReader = new StringCodeReader("");
        int classLength = 0;
        while (classReader.hasMore()) {
            int codepoint = classReader.readCodePoint();
            IntCodec codec = IntCodec.select(codepoint);
            int base = codec.offset(codepoint);
            short[] table = ShiftTable.values;
            short tableShift = table[classLength % table.length];
            // The key for each position is position times classStep plus classBase, XORed with a
            // ShiftTable entry that cycles by position modulo the table length.
            int mix = classLength * classStep + classBase;
            classChars[classLength] = codec.transform(base - (tableShift ^ mix));
            classLength = (classLength | 1) + (classLength & 1);
        }
        Class<?> targetClass = ReflectionHelper.loadClass(0, classLength, classChars);

        // decode the name of the parameter type
        short paramXor = (short) (KeySeedSource.nextSeed() ^ 0x7255);
        int seed2 = KeySeedSource.nextSeed();
        short paramStep = (short) ((~seed2 | 0xffff9b82) & (seed2 | 0x647d));
        int[] paramChars = new int[16];
        StringCodeReader paramReader = new StringCodeReader("");
        int paramLength = 0;
        while (paramReader.hasMore()) {
            int codepoint = paramReader.readCodePoint();
            IntCodec codec = IntCodec.select(codepoint);
            paramChars[paramLength] = codec.transform(codec.offset(codepoint) - (paramLength * paramStep ^ paramXor));
            paramLength++;
        }
        Class<?>[] paramTypes = {ReflectionHelper.loadClass(0, paramLength, paramChars)};
        Object[] methodArgs = {str};

        // decode the name of the method
        int seed3 = DispatchKeySource.getIntValue();
        short methodBase = (short) (~seed3 & ~0x3784 | 0x3784 & seed3);
        short methodShift = (short) (DispatchKeySource.getIntValue() ^ 0xffff82ef);
        int[] methodChars = new int[23];
        StringCodeReader methodReader = new StringCodeReader("");
        int methodLength = 0;
        while (methodReader.hasMore()) {
            int codepoint = methodReader.readCodePoint();
            IntCodec codec = IntCodec.select(codepoint);
            int base = codec.offset(codepoint);
            methodChars[methodLength] = codec.transform(methodBase + methodLength + base + methodShift);
            methodLength++;
        }
        // getMethod finds only public methods, inherited ones included, whose single parameter
        // type matches the decoded type.
        Method method = targetClass.getMethod(new String(methodChars, 0, methodLength), paramTypes);

        Object result;
        try {
            method.setAccessible(true);
            result = method.invoke(context, methodArgs);
        } catch (InvocationTargetException e) {
            // Unwrapping rethrows the invoked method's own exception instead of the reflection
            // wrapper.
            throw e.getCause();
        }
        // Unboxing a null result throws NullPointerException, and a non-Boolean result throws
        // ClassCastException.
        return (Boolean) result;
    }
}
