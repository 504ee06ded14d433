package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import android.content.Context;

import com.pelriren.softpos.SoftPosHelpers;
import com.pelriren.softpos.db.SoftPosDatabase;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

/**
 * Background runnable that saves the list through the SoftPos DAO, then wakes the thread waiting on the lock.
 */
public class DaoSaveTask2 implements Runnable {
    final TerminalBridge owner;
    final List items;
    final Object lock;
    final boolean[] done;

    public DaoSaveTask2(TerminalBridge owner, List items, Object lock, boolean[] done) {
        super();
        this.owner = owner;
        this.items = items;
        this.lock = lock;
        this.done = done;
    }

    /**
     * Finds a declared method on the object's class or one of its superclasses and makes it accessible.
     */
    public static Method findDeclaredMethod(Object target, String name, Class<?>... parameterTypes) throws NoSuchMethodException {
        Class<?> type = target.getClass();
        while (type != null) {
            try {
                Method method = type.getDeclaredMethod(name, parameterTypes);
                if (!method.isAccessible()) {
                    method.setAccessible(true);
                }
                return method;
            } catch (NoSuchMethodException e) {
                type = type.getSuperclass();
            }
        }
        StringBuilder builder = new StringBuilder();
        short key = (short) (BuildSeed.getSeed() ^ 0x83b);
        short step = (short) (BuildSeed.getSeed() ^ 0x6f22);
        int[] codes = new int[7];
        CodePointReader reader = new CodePointReader("");
        int count = 0;
        while (reader.hasNext()) {
            int codePoint = reader.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            int decoded = codec.toValue(codePoint);
            short[] keys = KeyTable.keys;
            short tableKey = keys[count % keys.length];
            int sum = key + key;
            int carry = count * step;
            while (carry != 0) {
                int next = sum ^ carry;
                carry = (sum & carry) << 1;
                sum = next;
            }
            int mask = tableKey ^ sum;
            codes[count] = codec.fromValue((mask & decoded) + (decoded | mask));
            count++;
        }
        builder.append(new String(codes, 0, count));
        builder.append(name);
        short key1 = (short) (SaltSource.getSalt() ^ 0xffffdb1a);
        int[] codes1 = new int[17];
        CodePointReader reader1 = new CodePointReader("");
        int count1 = 0;
        while (reader1.hasNext()) {
            int codePoint = reader1.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            int decoded = codec.toValue(codePoint);
            int sum = key1 + key1 + key1;
            int carry = count1;
            while (carry != 0) {
                int next = sum ^ carry;
                carry = (sum & carry) << 1;
                sum = next;
            }
            codes1[count1] = codec.fromValue(decoded - sum);
            count1 = (count1 | 1) + (count1 & 1);
        }
        SoftPosHelpers.appendCodes(codes1, 0, count1, builder);
        StringBuilder withTypes = builder.append(Arrays.asList(parameterTypes));
        short key2 = (short) (MaskSource.getMask() ^ 0x6713);
        int[] codes2 = new int[14];
        CodePointReader reader2 = new CodePointReader("");
        int count2 = 0;
        while (reader2.hasNext()) {
            int codePoint = reader2.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            codes2[count2] = codec.fromValue((~count2 & key2 | ~key2 & count2) + codec.toValue(codePoint));
            int carry = 1;
            while (carry != 0) {
                int next = count2 ^ carry;
                carry = (count2 & carry) << 1;
                count2 = next;
            }
        }
        String message = withTypes.append(new String(codes2, 0, count2)).append(target.getClass()).toString();
        throw new NoSuchMethodException(message);
    }

    private Object handle(int selector, Object... args) {
        try {
            if (selector % (SeededRandom.getIntValue() ^ 0xf9edff39) != 992) {
                return null;
            }
            Context context = AppContextHolder.context;
            short key = (short) (OffsetSource.getOffset() ^ 0xffffc8de);
            int[] classCodes = new int[23];
            CodePointReader reader = new CodePointReader("");
            int classCount = 0;
            while (reader.hasNext()) {
                int codePoint = reader.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                int decoded = codec.toValue(codePoint);
                short[] keys = KeyTable.keys;
                short tableKey = keys[classCount % keys.length];
                int sum = (key & classCount) + (key | classCount);
                classCodes[classCount] = codec.fromValue(decoded - ((~tableKey | ~sum) & (tableKey | sum)));
                classCount++;
            }
            Class<?> type = ReflectionHelper.classForCodes(0, classCount, classCodes);
            short key1 = (short) (EnvironmentSeed.getSeedInt() ^ 0xffff9c86);
            int seed = EnvironmentSeed.getSeedInt();
            short key2 = (short) (~seed & ~0x4130 | 0x4130 & seed);
            int[] methodCodes = new int[21];
            CodePointReader reader1 = new CodePointReader("");
            int methodCount = 0;
            while (reader1.hasNext()) {
                int codePoint = reader1.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                methodCodes[methodCount] = SoftPosHelpers.decodeChar(key1, methodCount, codec.toValue(codePoint), key2, codec);
                methodCount = (methodCount | 1) + (methodCount & 1);
            }
            Method method = ReflectionHelper.methodForCodes(methodCodes, 0, methodCount, type, null);
            Object result;
            try {
                method.setAccessible(true);
                result = method.invoke(context, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            SoftPosDatabase.getInstance((Context) result).getSoftPosDao().insertAll(items);
            synchronized (lock) {
                done[0] = true;
                lock.notifyAll();
                return null;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public Object dispatch(int selector, Object... args) {
        return handle(selector, args);
    }

    @Override
    public void run() {
        handle(36749);
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
