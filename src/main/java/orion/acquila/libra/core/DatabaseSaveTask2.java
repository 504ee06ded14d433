package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import android.content.Context;

import com.pelriren.softpos.db.SoftPosDatabase;

import androidx.sqlite.db.SimpleSQLiteQuery;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DatabaseSaveTask2 implements Runnable {
    final TerminalBridge callback;
    final byte[] data;
    final boolean[] done;
    final Object lock;

    public DatabaseSaveTask2(TerminalBridge callback, byte[] data, Object lock, boolean[] done) {
        this.callback = callback;
        this.data = data;
        this.lock = lock;
        this.done = done;
    }

    public static void fill(byte[] arr, int start, byte value, int count) {
        fillRange(18497, arr, start, value, count);
    }

    public static Object fillRange(int opCode, Object... args) {
        if (opCode % (SeededRandom.getIntValue() ^ 0xF9EDFF39) == 2) {
            byte[] arr = (byte[]) args[0];
            int start = ((Integer) args[1]).intValue();
            byte value = ((Byte) args[2]).byteValue();
            int count = ((Integer) args[3]).intValue();
            while (count > 0) {
                arr[start] = value;
                count--;
                start++;
            }
            return null;
        }
        return null;
    }

    private Object execute(int opCode, Object... args) {
        try {
            if (opCode % (SeededRandom.getIntValue() ^ 0xF9EDFF39) != 992) {
                return null;
            }
            short queryKey = (short) (OffsetSeed.value() ^ 0xFFFFFEC4);
            int offsetSeed = OffsetSeed.value();
            short queryOffset = (short) (~offsetSeed & ~0x5F46 | 0x5F46 & offsetSeed);
            int[] queryChars = new int[56];
            CodePointReader queryReader = new CodePointReader("");
            int queryLength = 0;
            while (queryReader.hasMore()) {
                int codePoint = queryReader.next();
                CharTransform transform = CharTransform.forCodePoint(codePoint);
                queryChars[queryLength] = transform.fromValue(queryKey + queryLength + transform.toValue(codePoint) + queryOffset);
                queryLength++;
            }
            String decoded = new String(queryChars, 0, queryLength);
            SimpleSQLiteQuery transaction = new SimpleSQLiteQuery(decoded, new Object[]{this.data});
            Context context = AppContextHolder.context;
            int classSeed = KeySeed.value();
            short classKey = (short) ((~classSeed | 0xFFFFA559) & (classSeed | 0x5AA6));
            int[] classChars = new int[23];
            CodePointReader classReader = new CodePointReader("");
            int classLength = 0;
            while (classReader.hasMore()) {
                int codePoint = classReader.next();
                CharTransform transform = CharTransform.forCodePoint(codePoint);
                classChars[classLength] = ReflectionHelper.mapChar(classKey & classLength, classKey | classLength,
                        transform.toValue(codePoint), transform);
                classLength++;
            }
            Class<?> contextClass = ReflectionHelper.loadClass(0, classLength, classChars);
            int keySeed = StepSeed.value();
            short methodKey = (short) (~keySeed & ~0x78CA | 0x78CA & keySeed);
            int stepSeed = StepSeed.value();
            short methodStep = (short) (~stepSeed & ~0x591D | 0x591D & stepSeed);
            int[] methodChars = new int[21];
            CodePointReader methodReader = new CodePointReader("");
            int methodLength = 0;
            while (methodReader.hasMore()) {
                int codePoint = methodReader.next();
                CharTransform transform = CharTransform.forCodePoint(codePoint);
                methodChars[methodLength] = transform.fromValue((methodLength * methodStep ^ methodKey) + transform.toValue(codePoint));
                methodLength++;
            }
            Method method = ReflectionHelper.findMethod(methodChars, 0, methodLength, contextClass, null);
            Object appContext;
            try {
                method.setAccessible(true);
                appContext = method.invoke(context, (Object[]) null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            SoftPosDatabase.getInstance((Context) appContext).getSoftPosDao().executeRawQuery(transaction);
            synchronized (this.lock) {
                this.done[0] = true;
                this.lock.notifyAll();
                return null;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public Object dispatch(int opCode, Object... args) {
        return execute(opCode, args);
    }

    @Override
    public void run() {
        execute(7157);
    }

    // Throws the given throwable without wrapping it, even when it is checked.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
