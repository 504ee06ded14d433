package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import android.content.Context;

import com.pelriren.softpos.db.SoftPosDatabase;

import androidx.sqlite.db.SimpleSQLiteQuery;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DatabaseWriteTask4 implements Runnable
{
    final Object lock;
    final boolean[] done;
    final TerminalBridge owner;
    final byte[] payload;
    
    public DatabaseWriteTask4(final TerminalBridge owner, final byte[] payload, final Object lock, final boolean[] done) {
        this.owner = owner;
        this.payload = payload;
        this.lock = lock;
        this.done = done;
    }
    
    public static byte asByte(final int n) {
        return (byte)shiftByte(48089, n);
    }
    
    public static Object shiftByte(final int n, final Object... array) {
        if (n % (0xf9edff39 ^ SeededRandom.getIntValue()) != 0x2) {
            return null;
        }
        final int n2 = (int)array[0];
        final int n3 = n2 >> 8;
        return (byte)(n3 + 255 - (n3 | 0xff));
    }
    
    @Override
    public void run() {
        this.perform(8390, new Object[0]);
    }
    
    private Object perform(final int n, final Object... array) {
        try {
            if (n % (0xf9edff39 ^ SeededRandom.getIntValue()) != 0x3e0) {
                return null;
            }
            // decode the query text
            final int seed = SeededRandom.getIntValue();
            final short key = (short)(~seed & ~0x4b43 | 0x4b43 & seed);
            final int[] codes = new int[55];
            final StringCodeReader reader = new StringCodeReader("");
            int index = 0;
            while (reader.hasMore()) {
                final int codePoint = reader.readCodePoint();
                final IntCodec codec = IntCodec.select(codePoint);
                int offset = codec.offset(codePoint);
                int sum = key + index;
                while (offset != 0) {
                    final int next = sum ^ offset;
                    offset = (offset & sum) << 1;
                    sum = next;
                }
                codes[index] = codec.transform(sum);
                int carry = 1;
                while (carry != 0) {
                    final int next = index ^ carry;
                    carry = (index & carry) << 1;
                    index = next;
                }
            }
            final String decodedText = new String(codes, 0, index);
            final Object[] bindArgs = { this.payload };
            final SimpleSQLiteQuery query = new SimpleSQLiteQuery(decodedText, bindArgs);
            final Context context = ContextHolder.appContext;
            // decode the class holding the context accessor
            final int classSeed = SecureRandomSource.nextInt2();
            final short classBase = (short)((~classSeed | 0xfffff0eb) & (classSeed | 0xf14));
            final int factorSeed = SecureRandomSource.nextInt2();
            final short classFactor = (short)((~factorSeed | 0xffff9ad9) & (factorSeed | 0x6526));
            final int[] classCodes = new int[23];
            final StringCodeReader classReader = new StringCodeReader("");
            int classLength = 0;
            while (classReader.hasMore()) {
                final int codePoint = classReader.readCodePoint();
                final IntCodec codec = IntCodec.select(codePoint);
                final int offset = codec.offset(codePoint);
                final int mixed = classLength * classFactor ^ classBase;
                classCodes[classLength] = codec.transform((mixed & offset) + (offset | mixed));
                classLength++;
            }
            final Class<?> targetClass = ReflectionHelper.decodeClass(0, classLength, classCodes);
            // decode the accessor method name
            final short methodBase = (short)(MersenneTwister.nextInt() ^ 0xfffff38c);
            final int methodSeed = MersenneTwister.nextInt();
            final short methodKey = (short)((~methodSeed | 0x372b) & (methodSeed | 0xffffc8d4));
            final int[] methodCodes = new int[21];
            final StringCodeReader methodReader = new StringCodeReader("");
            int methodLength = 0;
            while (methodReader.hasMore()) {
                final int codePoint = methodReader.readCodePoint();
                final IntCodec codec = IntCodec.select(codePoint);
                final int offset = codec.offset(codePoint);
                final int mixed = (methodBase & methodLength) + (methodBase | methodLength);
                methodCodes[methodLength] = ReflectionHelper.decodeWithKey(mixed & offset, offset | mixed, methodKey, codec);
                methodLength = (methodLength | 1) + (methodLength & 1);
            }
            final Method method = ReflectionHelper.findMethod(methodCodes, 0, methodLength, targetClass, null);
            final Object result;
            try {
                method.setAccessible(true);
                result = method.invoke(context, new Object[0]);
            }
            catch (InvocationTargetException ex) {
                throw ex.getCause();
            }
            SoftPosDatabase.getInstance((Context) result).getSoftPosDao().executeRawQuery(query);
            synchronized (this.lock) {
                this.done[0] = true;
                this.lock.notifyAll();
                return null;
            }
        }
        catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    
    public Object dispatch(final int n, final Object... array) {
        return this.perform(n, array);
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
