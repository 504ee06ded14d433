package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import android.content.Context;

import com.pelriren.softpos.db.SoftPosDatabase;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DatabaseClearTask5 implements Runnable
{
    final Object lock;
    final boolean[] done;
    final TerminalBridge owner;
    
    public DatabaseClearTask5(final TerminalBridge owner, final Object lock, final boolean[] done) {
        this.owner = owner;
        this.lock = lock;
        this.done = done;
    }
    
    @Override
    public void run() {
        this.perform(52778, new Object[0]);
    }
    
    private Object perform(final int n, final Object... array) {
        try {
            if (n % (0xf9edff39 ^ SeededRandom.getIntValue()) != 0x3e0) {
                return null;
            }
            final Context context = ContextHolder.appContext;
            // decode the class holding the context accessor
            final int seed = SeededRandom.getIntValue();
            final short key = (short)(~seed & ~0x4051 | 0x4051 & seed);
            final int[] codes = new int[23];
            final StringCodeReader reader = new StringCodeReader("");
            int index = 0;
            while (reader.hasMore()) {
                final int codePoint = reader.readCodePoint();
                final IntCodec codec = IntCodec.select(codePoint);
                int offset = codec.offset(codePoint);
                int sum = (key & index) + (key | index);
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
            final Class<?> targetClass = ReflectionHelper.decodeClass(0, index, codes);
            // decode the accessor method name
            final int baseSeed = SeedGenerator.nextInt();
            final short methodBase = (short)(~baseSeed & ~0x256d | 0x256d & baseSeed);
            final short methodFactor = (short)(SeedGenerator.nextInt() ^ 0xffff9c51);
            final int[] methodCodes = new int[21];
            final StringCodeReader methodReader = new StringCodeReader("");
            int methodLength = 0;
            while (methodReader.hasMore()) {
                final int codePoint = methodReader.readCodePoint();
                final IntCodec codec = IntCodec.select(codePoint);
                final int offset = codec.offset(codePoint);
                final int mixed = methodLength * methodFactor ^ methodBase;
                methodCodes[methodLength] = codec.transform((mixed & offset) + (offset | mixed));
                methodLength++;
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
            SoftPosDatabase.getInstance((Context) result).clearAllTables();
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
