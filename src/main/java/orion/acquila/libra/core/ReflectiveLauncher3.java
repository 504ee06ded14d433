/*
 * run invokes a static, no-argument method found by reflection. It builds a class name and a
 * method name from code-point streams keyed by values from several random sources, and it loads
 * the class through ReflectionHelper.decodeClass. It then finds the method with
 * SoftPosHelpers.findDeclaredMethod, makes it accessible and invokes it with no receiver.
 * Exceptions from the target are unwrapped from InvocationTargetException, and every throwable,
 * checked or not, leaves run through rethrow.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import com.pelriren.softpos.SoftPosHelpers;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectiveLauncher3 implements Runnable {
    public static double ratio = 0.0d;
    public static String label = "";

    // a test of the obfuscator's filler code; the text it compared against is not in the sources, so nothing matches
    public static boolean isDenied(String text) {
        return false;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            int first = MersenneTwister.nextInt();
            int firstMixed = ~first & 0x7d32813b | 0x82cd7ec4 & first;
            int second = SeedGenerator.nextInt();
            int secondMixed = (~second | 0x94f02b0d) & (0x6b0fd4f2 | second);
            int third = SecureRandomSource.nextInt2();
            // Both shorts are XOR mixes, since (~a | ~b) & (b | a) equals a ^ b; for example, 6
            // and 3 give 5, which is then truncated to 16 bits.
            short s = (short) ((~firstMixed | ~third) & (third | firstMixed));
            int fourth = SecureRandomSource.nextInt2();
            short s2 = (short) (secondMixed & ~fourth | ~secondMixed & fourth);
            // decode the target class name
            int[] classChars = new int[25];
            StringCodeReader classReader = new StringCodeReader("");
            int index = 0;
            while (classReader.hasMore()) {
                int readCodePoint = classReader.readCodePoint();
                IntCodec select = IntCodec.select(readCodePoint);
                int offset = select.offset(readCodePoint);
                short s3 = DecoderKeys.table[index % DecoderKeys.table.length];
                int shift = index * s2 + s;
                // Each character is offset − (tableKey ^ (index·s2 + s)), so both the position and
                // the table entry shift it.
                classChars[index] = select.toCodePoint(offset - (~s3 & shift | ~shift & s3));
                int carry = 1;
                while (carry != 0) {
                    int sum = index ^ carry;
                    carry = (index & carry) << 1;
                    index = sum;
                }
            }
            // Only the first index entries of classChars hold characters, so the count bounds the
            // name.
            Class decodeClass = ReflectionHelper.decodeClass(0, index, classChars);
            int keyBase = MersenneTwister.nextInt() ^ 0x7d32a04d;
            int envSeed = EnvironmentSeed.getSeedInt();
            int seedInt = RandomSource.nextSeedInt();
            short s4 = (short) ((~keyBase | ~seedInt) & (seedInt | keyBase));
            short s5 = (short) ((~envSeed | 0xb36275d9) & (0x4c9d8a26 | envSeed) ^ RandomSource.nextSeedInt());
            // decode the target method name
            int[] methodChars = new int[2];
            StringCodeReader methodReader = new StringCodeReader("");
            int index2 = 0;
            while (methodReader.hasMore()) {
                int codePoint = methodReader.readCodePoint();
                IntCodec select2 = IntCodec.select(codePoint);
                // The method name uses no table: each character is offset − ((index·s5) ^ s4).
                methodChars[index2] = select2.toCodePoint(select2.offset(codePoint) - (index2 * s5 ^ s4));
                index2++;
            }
            Method findDeclaredMethod = SoftPosHelpers.findDeclaredMethod(methodChars, 0, index2, decodeClass, null);
            try {
                findDeclaredMethod.setAccessible(true);
                // A null receiver requires a static target, and Method.invoke treats a null
                // argument array as an empty one.
                findDeclaredMethod.invoke(null, null);
            } catch (InvocationTargetException e) {
                // Throwing the cause lets the target's own exception escape instead of the
                // reflective wrapper.
                throw e.getCause();
            }
        } catch (Throwable thrown) {
            // Checked exceptions from reflection, such as IllegalAccessException, leave through
            // the same route as the target's exceptions.
            throw rethrow(thrown);
        }
    }

    // rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
