package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import java.lang.reflect.Field;

/**
 * On load, sets a static field named by encoded class and field names to a fresh object.
 */
public abstract class StaticFieldInjector {

    protected static final Object placeholder = null;

    static {
        Object value = new Object();
        int seed = SaltSource.getSalt();
        short key = (short) ((~seed | 0x108a) & (seed | 0xffffef75));
        int seed1 = SaltSource.getSalt();
        short step = (short) (~seed1 & ~0x472b | 0x472b & seed1);
        int[] classCodes = new int[25];
        CodePointReader reader = new CodePointReader("");
        int classCount = 0;
        while (reader.hasNext()) {
            int codePoint = reader.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            int decoded = codec.toValue(codePoint);
            int sum = key;
            int carry = classCount;
            while (carry != 0) {
                int next = sum ^ carry;
                carry = (carry & sum) << 1;
                sum = next;
            }
            classCodes[classCount] = ReflectionHelper.decodeWithStep(decoded, sum, step, codec);
            classCount = (classCount | 1) + (classCount & 1);
        }
        String className = new String(classCodes, 0, classCount);
        int seed2 = MaskSource.getMask();
        int mixed = ~seed2 & 0xc5fec24b | 0x3a013db4 & seed2;
        int seed3 = EnvironmentSeed.getSeedInt();
        short key1 = (short) (mixed & ~seed3 | ~mixed & seed3);
        int[] fieldCodes = new int[2];
        CodePointReader reader1 = new CodePointReader("");
        int fieldCount = 0;
        while (reader1.hasNext()) {
            int codePoint = reader1.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            int decoded = codec.toValue(codePoint);
            int sum = key1;
            int carry = fieldCount;
            while (carry != 0) {
                int next = sum ^ carry;
                carry = (carry & sum) << 1;
                sum = next;
            }
            fieldCodes[fieldCount] = codec.fromValue(decoded - sum);
            int increment = 1;
            while (increment != 0) {
                int next = fieldCount ^ increment;
                increment = (fieldCount & increment) << 1;
                fieldCount = next;
            }
        }
        String fieldName = new String(fieldCodes, 0, fieldCount);
        try {
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(null, value);
        } catch (Throwable e) {
            // a missing class or field leaves it unset
        }
    }
}
