package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import com.pelriren.softpos.SoftPosHelpers;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Holds decoded strings; when run, loads a class by reflection, calls one of its static
 * methods and initializes the returned object.
 */
public class ConfigStrings implements Runnable {
    public static String label1 = "";
    public static String label2 = "";
    public static String label3 = "";
    public static String label4 = "";
    public static String label5 = "";
    public static String label6 = "";
    public static String label7 = "";

    static {
        short label1Key = (short) (StringKey.value() ^ 0x723c);
        short label1Mask = (short) (StringKey.value() ^ 0x4464);
        int[] label1Chars = new int[14];
        EncodedString label1Reader = new EncodedString("");
        int label1Length = 0;
        while (label1Reader.hasNext()) {
            int code = label1Reader.next();
            CharCodec codec = CharCodec.forCode(code);
            int decoded = codec.decode(code);
            int sum = label1Key;
            int carry = label1Length;
            while (carry != 0) {
                int partial = sum ^ carry;
                carry = (carry & sum) << 1;
                sum = partial;
            }
            int shifted = decoded - sum;
            label1Chars[label1Length] = codec.encode((shifted & label1Mask) + (shifted | label1Mask));
            label1Length = (label1Length | 1) + (label1Length & 1);
        }
        label1 = new String(label1Chars, 0, label1Length);

        short label2Key = (short) (StringKey.value() ^ 0x5329);
        int[] label2Chars = new int[13];
        EncodedString label2Reader = new EncodedString("");
        int label2Length = 0;
        while (label2Reader.hasNext()) {
            int code = label2Reader.next();
            CharCodec codec = CharCodec.forCode(code);
            label2Chars[label2Length] = ReflectionHelper.decodeWithMask(label2Key & label2Length, label2Key | label2Length, codec.decode(code), codec);
            int carry = 1;
            while (carry != 0) {
                int partial = label2Length ^ carry;
                carry = (label2Length & carry) << 1;
                label2Length = partial;
            }
        }
        label2 = new String(label2Chars, 0, label2Length);

        int label3Seed = LabelKey.value();
        short label3Key = (short) (~label3Seed & 0x4840 | ~0x4840 & label3Seed);
        short label3Mask = (short) (LabelKey.value() ^ 0xf6);
        int[] label3Chars = new int[13];
        EncodedString label3Reader = new EncodedString("");
        int label3Length = 0;
        while (label3Reader.hasNext()) {
            int code = label3Reader.next();
            CharCodec codec = CharCodec.forCode(code);
            label3Chars[label3Length] = SoftPosHelpers.decodeWithKeys(label3Key, label3Length, codec.decode(code), label3Mask, codec);
            int carry = 1;
            while (carry != 0) {
                int partial = label3Length ^ carry;
                carry = (label3Length & carry) << 1;
                label3Length = partial;
            }
        }
        label3 = new String(label3Chars, 0, label3Length);

        short label4Key = (short) (DispatchKey.value() ^ 0xffff8e42);
        int[] label4Chars = new int[7];
        EncodedString label4Reader = new EncodedString("");
        int label4Length = 0;
        while (label4Reader.hasNext()) {
            int code = label4Reader.next();
            CharCodec codec = CharCodec.forCode(code);
            int decoded = codec.decode(code);
            short[] table = KeyTable.entries;
            label4Chars[label4Length] = codec.encode(decoded - (table[label4Length % table.length] ^ (label4Key & label4Length) + (label4Key | label4Length)));
            label4Length = (label4Length | 1) + (label4Length & 1);
        }
        label4 = new String(label4Chars, 0, label4Length);

        int label5Seed = StringKey.value();
        short label5Key = (short) ((~label5Seed | 0xffffe97c) & (label5Seed | 0x1683));
        int[] label5Chars = new int[13];
        EncodedString label5Reader = new EncodedString("");
        int label5Length = 0;
        while (label5Reader.hasNext()) {
            int code = label5Reader.next();
            CharCodec codec = CharCodec.forCode(code);
            int decoded = codec.decode(code);
            int mixed = (label5Key | label5Length) & (~label5Key | ~label5Length);
            label5Chars[label5Length] = codec.encode((mixed & decoded) + (decoded | mixed));
            label5Length++;
        }
        label5 = new String(label5Chars, 0, label5Length);

        short label6Key = (short) (QueryKey.value() ^ 0xffffcb7a);
        int[] label6Chars = new int[9];
        EncodedString label6Reader = new EncodedString("");
        int label6Length = 0;
        while (label6Reader.hasNext()) {
            int code = label6Reader.next();
            CharCodec codec = CharCodec.forCode(code);
            int decoded = codec.decode(code);
            int sum = label6Key + label6Key + label6Key;
            int carry = label6Length;
            while (carry != 0) {
                int partial = sum ^ carry;
                carry = (sum & carry) << 1;
                sum = partial;
            }
            label6Chars[label6Length] = codec.encode(decoded - sum);
            label6Length = (label6Length | 1) + (label6Length & 1);
        }
        label6 = new String(label6Chars, 0, label6Length);

        int label7Seed = StringKey.value();
        short label7Key = (short) ((~label7Seed | 0xffff913c) & (label7Seed | 0x6ec3));
        int label7FactorSeed = StringKey.value();
        short label7Factor = (short) ((~label7FactorSeed | 0xffffc19e) & (label7FactorSeed | 0x3e61));
        int[] label7Chars = new int[3];
        EncodedString label7Reader = new EncodedString("");
        int label7Length = 0;
        while (label7Reader.hasNext()) {
            int code = label7Reader.next();
            CharCodec codec = CharCodec.forCode(code);
            int decoded = codec.decode(code);
            short[] table = KeyTable.entries;
            short tableKey = table[label7Length % table.length];
            int carry = label7Key;
            int sum = carry;
            while (carry != 0) {
                int partial = sum ^ carry;
                carry = (carry & sum) << 1;
                sum = partial;
            }
            int product = label7Length * label7Factor;
            int total = (sum & product) + (product | sum);
            label7Chars[label7Length] = codec.encode((~tableKey & total | ~total & tableKey) + decoded);
            label7Length++;
        }
        label7 = new String(label7Chars, 0, label7Length);
    }

    private Object handle(int code, Object... args) {
        try {
            if (code % (DispatchKey.value() ^ 0xf9edff39) != 992) {
                return null;
            }
            int classSeed = ClassNameKey.value();
            short classKey = (short) ((~classSeed | 0x59e3) & (classSeed | 0xffffa61c));
            int classMaskSeed = ClassNameKey.value();
            short classMask = (short) (~classMaskSeed & ~0x3610 | 0x3610 & classMaskSeed);
            int[] classChars = new int[25];
            EncodedString className = new EncodedString("");
            int classLength = 0;
            while (className.hasNext()) {
                int charCode = className.next();
                CharCodec codec = CharCodec.forCode(charCode);
                classChars[classLength] = SoftPosHelpers.decodeWithKeys(classKey, classLength, codec.decode(charCode), classMask, codec);
                classLength = (classLength | 1) + (classLength & 1);
            }
            Class<?> c = ReflectionHelper.loadClass(0, classLength, classChars);
            int methodSeed = StatementKey.value();
            short methodKey = (short) (~methodSeed & ~0x5922 | 0x5922 & methodSeed);
            int[] methodChars = new int[2];
            EncodedString methodName = new EncodedString("");
            int methodLength = 0;
            while (methodName.hasNext()) {
                int charCode = methodName.next();
                CharCodec codec = CharCodec.forCode(charCode);
                methodChars[methodLength] = ReflectionHelper.decodeWithMask(methodKey & methodLength, methodKey | methodLength, codec.decode(charCode), codec);
                methodLength++;
            }
            Method method = SoftPosHelpers.findMethod(methodChars, 0, methodLength, c, null);
            Object result;
            try {
                method.setAccessible(true);
                result = method.invoke(null, (Object[]) null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            ((Initializable) result).initialize();
            return null;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public Object dispatch(int code, Object... args) {
        return handle(code, args);
    }

    @Override
    public void run() {
        handle(99632);
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
