package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class WatchThread extends Thread
{
    String methodName;
    long threadId;
    String className;
    int state;
    
    public WatchThread(final int state, final String className, final String methodName) {
        this.state = state;
        this.className = className;
        this.methodName = methodName;
    }
    
    public static long invokeLong(final long l) throws Throwable {
        final int seed = SaltProvider.value();
        final int mask = MaskProvider.value();
        final short key = (short)((~mask | 0x43f3) & (mask | 0xffffbc0c));
        final short step = (short)((~seed | 0x478f7876) & (0xb8708789 | seed) ^ MaskProvider.value());
        // decode the target class name
        final int[] codes = new int[25];
        final StringCodeReader reader = new StringCodeReader("");
        int index = 0;
        while (reader.hasMore()) {
            final int codePoint = reader.readCodePoint();
            final IntCodec codec = IntCodec.select(codePoint);
            final int offset = codec.offset(codePoint);
            final short[] table = KeyTable.values;
            final short tableKey = table[index % table.length];
            int addend = key;
            int sum = addend;
            while (addend != 0) {
                final int next = sum ^ addend;
                addend = (addend & sum) << 1;
                sum = next;
            }
            addend = index * step;
            while (addend != 0) {
                final int next = sum ^ addend;
                addend = (addend & sum) << 1;
                sum = next;
            }
            codes[index] = codec.transform((tableKey ^ sum) + offset);
            int carry = 1;
            while (carry != 0) {
                final int next = index ^ carry;
                carry = (index & carry) << 1;
                index = next;
            }
        }
        final Class<?> targetClass = ReflectionHelper.decodeClass(0, index, codes);
        final Class[] array = { Long.TYPE };
        final Object[] array2 = { l };
        // decode the target method name
        final int nameSeed = RandomSource.nextSeedInt();
        final short nameKey = (short)((~nameSeed & 0x3136a1d5 | 0xcec95e2a & nameSeed) ^ MersenneTwister.nextInt());
        final int[] nameCodes = new int[5];
        final StringCodeReader nameReader = new StringCodeReader("");
        int nameLength = 0;
        while (nameReader.hasMore()) {
            final int codePoint = nameReader.readCodePoint();
            final IntCodec codec = IntCodec.select(codePoint);
            final int offset = codec.offset(codePoint);
            final int tripleKey = nameKey + nameKey + nameKey;
            nameCodes[nameLength] = ReflectionHelper.decodeCodePoint(tripleKey & nameLength, tripleKey | nameLength, offset, codec);
            nameLength++;
        }
        final Method method = targetClass.getDeclaredMethod(new String(nameCodes, 0, nameLength), array);
        final Object result;
        try {
            method.setAccessible(true);
            result = method.invoke(null, array2);
        }
        catch (InvocationTargetException ex) {
            throw ex.getCause();
        }
        return (Long) result;
    }
    
    private void runTarget() {
        try {
            final long id = Thread.currentThread().getId();
            this.threadId = id;
            this.state = StateMixer.mix(this.state, id);
            final Method method = Class.forName(this.className).getMethod(this.methodName, (Class<?>[])new Class[0]);
            this.className = "";
            this.methodName = "";
            this.state = BootstrapRunner.decodeCode(this.state, this.threadId);
            method.invoke(null, new Object[0]);
        }
        catch (InvocationTargetException ex) {
            DbWriteTask.throwUnchecked(ex.getTargetException());
        }
        catch (Exception ignored) {
            // other failures are ignored
        }
        finally {
            this.state = PayloadLoader.mixValue(this.state, this.threadId);
            PayloadLoader3.removeEntry(this.state);
        }
    }
    
    @Override
    public void run() {
        this.runTarget();
    }
}
