package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class ResponseVerifier {
    public static boolean verifyResponse(long j, List list, AbiType abiType) throws Throwable {
        int mixed = SeedGenerator.nextInt() ^ 0x94f0719c;
        int seed = SeededRandom.getIntValue();
        short key = (short) (mixed & ~seed | ~mixed & seed);
        int seed1 = SeededRandom.getIntValue();
        short step = (short) (~seed1 & ~0x3574 | 0x3574 & seed1);
        int[] classCodes = new int[25];
        StringCodeReader classReader = new StringCodeReader("");
        int n = 0;
        while (classReader.hasMore()) {
            int codePoint = classReader.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            short[] table = ReflectiveLoader.codeTable;
            short tableValue = table[n % table.length];
            int doubled = key + key;
            int scaled = n * step;
            int sum = tableValue ^ (doubled & scaled) + (doubled | scaled);
            while (offset != 0) {
                int next = sum ^ offset;
                offset = (offset & sum) << 1;
                sum = next;
            }
            classCodes[n] = codec.transform(sum);
            int carry = 1;
            while (carry != 0) {
                int next = n ^ carry;
                carry = (n & carry) << 1;
                n = next;
            }
        }
        Class<?> clazz = ReflectionHelper.loadClass(0, n, classCodes);
        Class[] clsArr2 = {long.class};
        Object[] objArr = {j};
        short methodKey = (short) (MaskSource.nextMask() ^ 0xffff9c11);
        int[] methodCodes = new int[2];
        StringCodeReader methodReader = new StringCodeReader("");
        int m = 0;
        while (methodReader.hasMore()) {
            int codePoint = methodReader.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            int sum = methodKey + methodKey;
            int addend = methodKey;
            while (addend != 0) {
                int next = sum ^ addend;
                addend = (sum & addend) << 1;
                sum = next;
            }
            int position = m;
            while (position != 0) {
                int next = sum ^ position;
                position = (sum & position) << 1;
                sum = next;
            }
            methodCodes[m] = codec.transform(offset - sum);
            int carry = 1;
            while (carry != 0) {
                int next = m ^ carry;
                carry = (m & carry) << 1;
                m = next;
            }
        }
        Method declaredMethod = clazz.getDeclaredMethod(new String(methodCodes, 0, m), clsArr2);
        Object result;
        try {
            declaredMethod.setAccessible(true);
            result = declaredMethod.invoke(null, objArr);
        } catch (InvocationTargetException e2) {
            throw e2.getCause();
        }
        long longValue = (Long) result;
        if (ResultNotifier.matchRange(longValue, abiType, list)) {
            byte[] returnCode;
            try {
                returnCode = ReflectiveLoader.loadBytes(longValue, CustomUiSaver.abiCode(abiType));
            } catch (IOException e) {
                return false;
            }
            return ConfigBundle.isValidAtr(returnCode, abiType);
        }
        return false;
    }
}
