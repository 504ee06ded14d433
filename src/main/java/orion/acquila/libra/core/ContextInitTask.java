package orion.acquila.libra.core;

import com.pelriren.softpos.SoftPosHelpers;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ContextInitTask implements Runnable
{
    @Override
    public void run() {
        this.perform(31817, new Object[0]);
    }
    
    private Object perform(final int n, final Object... array) {
        try {
            if (n % (0xf9edff39 ^ SeededRandom.getIntValue()) != 0x3e0) {
                return null;
            }
            final int seed = SeededRandom.getIntValue();
            final Class<?> targetClass = Class.forName(CloseTask.decodeText("", (short)((~seed | 0x3d42) & (seed | 0xffffc2bd))));
            // decode the accessor method name
            final int keySeed = EnvironmentSeed.getSeedInt();
            final short key = (short)((~keySeed | 0x286f) & (keySeed | 0xffffd790));
            final int[] codes = new int[2];
            final StringCodeReader reader = new StringCodeReader("");
            int index = 0;
            while (reader.hasMore()) {
                final int codePoint = reader.readCodePoint();
                final IntCodec codec = IntCodec.select(codePoint);
                final int offset = codec.offset(codePoint);
                final short[] table = KeyTable.values;
                final short tableKey = table[index % table.length];
                int sum = key;
                int addend = index;
                while (addend != 0) {
                    final int next = sum ^ addend;
                    addend = (addend & sum) << 1;
                    sum = next;
                }
                codes[index] = codec.transform(offset - (tableKey ^ sum));
                int carry = 1;
                while (carry != 0) {
                    final int next = index ^ carry;
                    carry = (index & carry) << 1;
                    index = next;
                }
            }
            final Method method = SoftPosHelpers.findMethod(codes, 0, index, targetClass, null);
            final Object result;
            try {
                method.setAccessible(true);
                result = method.invoke(null, new Object[0]);
            }
            catch (InvocationTargetException ex) {
                throw ex.getCause();
            }
            ((TaskRunner) result).startUp();
            return null;
        }
        catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public Object dispatch(final int n, final Object... array) {
        return this.perform(n, array);
    }
    
    public static String getName() {
        final int seed = EnvironmentSeed.getSeedInt();
        final short key = (short)(~seed & ~0x608e | 0x608e & seed);
        final int[] codes = new int[2];
        final StringCodeReader reader = new StringCodeReader("");
        int index = 0;
        while (reader.hasMore()) {
            final int codePoint = reader.readCodePoint();
            final IntCodec codec = IntCodec.select(codePoint);
            final int offset = codec.offset(codePoint);
            int sum = key + key;
            int addend = key;
            while (addend != 0) {
                final int next = sum ^ addend;
                addend = (sum & addend) << 1;
                sum = next;
            }
            addend = index;
            while (addend != 0) {
                final int next = sum ^ addend;
                addend = (sum & addend) << 1;
                sum = next;
            }
            codes[index] = codec.transform(offset - sum);
            index++;
        }
        return new String(codes, 0, index);
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
