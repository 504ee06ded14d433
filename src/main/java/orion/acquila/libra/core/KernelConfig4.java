/*
 * Holds one JSON-mapped string field and offers a static check that calls a no-argument static
 * method by reflection and returns its Boolean result. The field is read and written through one
 * keyed accessor, whose remainder chooses between get and set.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import com.pelriren.softpos.SoftPosHelpers;
import com.squareup.moshi.Json;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class KernelConfig4 {
    @Json(name = "KernelFormat")
    private String kernelFormat;

    /**
     * The key's remainder by a SaltSource-derived divisor picks the branch: 1 returns the field, 2
     * stores lcUs[0] as a String, and any other value returns null with no change.
     */
    private Object accessKernelFormat(int k1UF, Object... lcUs) {
        int selector = k1UF % (SaltSource.nextInt() ^ 0xf9edff39);
        if (selector != 1) {
            if (selector == 2) {
                this.kernelFormat = (String) lcUs[0];
            }
            return null;
        }
        return this.kernelFormat;
    }

    /**
     * The setter and getter pass fixed keys and rely on them giving remainders 2 and 1; otherwise
     * the call silently does nothing and returns null.
     */
    public void setKernelFormat(String value) {
        this.accessKernelFormat(28361, value);
    }

    public String getKernelFormat() {
        return (String) this.accessKernelFormat(91243);
    }

    public static boolean verifyIntegrity() throws Throwable {
        // decode the target class name
        int classSeed = SecureRandomSource.nextInt2();
        // With these constants, (~s | ~K) & (s | K) is s XOR K, cut to 16 bits.
        short classKey = (short) ((~classSeed | 0xffffd6cf) & (classSeed | 0x2930));
        int[] classChars = new int[25];
        CharReader classReader = new CharReader("");
        int classLength = 0;
        while (classReader.hasNext()) {
            int c = classReader.next();
            CharCodec codec = CharCodec.of(c);
            int v = codec.toValue(c);
            int doubled = classKey + classKey;
            // doubled is twice the key. decodeChar receives doubled & index and doubled | index,
            // whose sum is doubled + index.
            classChars[classLength] = ReflectionHelper.decodeChar(doubled & classLength, doubled | classLength, v, codec);
            // (n | 1) + (n & 1) equals n + 1.
            classLength = (classLength | 1) + (classLength & 1);
        }
        Class<?> cls = ReflectionHelper.loadClass(0, classLength, classChars);

        // decode the method name
        int maskSeed = SecureRandomSource.nextInt2();
        // mask is the seed XOR a constant; step below is mask XOR another seed, cut to 16 bits.
        int mask = ~maskSeed & 0xc5feb8ed | 0x3a014712 & maskSeed;
        int offsetSeed = SeedGenerator.nextInt();
        short offset = (short) ((~offsetSeed | 0x34fc) & (offsetSeed | 0xffffcb03));
        int stepSeed = SeedGenerator.nextInt();
        short step = (short) ((~mask | ~stepSeed) & (stepSeed | mask));
        int[] methodChars = new int[6];
        CharReader methodReader = new CharReader("");
        int methodLength = 0;
        while (true) {
            boolean hasNext = methodReader.hasNext();
            int carry = 1;
            if (!hasNext) {
                break;
            }
            int c = methodReader.next();
            CharCodec codec = CharCodec.of(c);
            int v = codec.toValue(c);
            short[] keys = KeyTable.keys;
            short tableKey = keys[methodLength % keys.length];
            int scaled = methodLength * step;
            // shift is index times step plus offset. The character is the encoded value minus
            // (table key XOR shift).
            int shift = (scaled & offset) + (scaled | offset);
            methodChars[methodLength] = codec.fromValue(v - ((~tableKey | ~shift) & (tableKey | shift)));
            while (carry != 0) {
                int sum = methodLength ^ carry;
                carry = (methodLength & carry) << 1;
                methodLength = sum;
            }
        }
        // The method is invoked as static with no arguments. Its result is unboxed from Boolean,
        // so a null return throws NullPointerException.
        Method m = SoftPosHelpers.findDeclaredMethod(methodChars, 0, methodLength, cls, null);
        try {
            m.setAccessible(true);
            Object res = m.invoke(null, (Object[]) null);
            return (Boolean) res;
        } catch (InvocationTargetException ite) {
            throw ite.getCause();
        }
    }

    /**
     * Exposes the keyed accessor directly; the arguments reach the store branch as lcUs.
     */
    public Object dispatch(int __alt, Object... __vargs) {
        return accessKernelFormat(__alt, __vargs);
    }
}
