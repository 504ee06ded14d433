package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import android.content.Context;

import com.pelriren.softpos.db.SoftPosDatabase;

import androidx.sqlite.db.SimpleSQLiteQuery;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ApduBuffersLoadTask implements Runnable {
    final TerminalBridge callback;
    final boolean[] done;
    final Object lock;
    final ApduBuffers[] results;

    public ApduBuffersLoadTask(TerminalBridge callback, ApduBuffers[] results, Object lock, boolean[] done) {
        this.callback = callback;
        this.results = results;
        this.lock = lock;
        this.done = done;
    }

    private Object execute(int opCode, Object... args) {
        try {
            if (opCode % (SeededRandom.getIntValue() ^ 0xF9EDFF39) != 992) {
                return null;
            }
            int keySeed = SeededRandom.getIntValue();
            short queryKey = (short) ((~keySeed | 0x5256) & (keySeed | 0xFFFFADA9));
            int offsetSeed = SeededRandom.getIntValue();
            short queryOffset = (short) ((~offsetSeed | 0x68A5) & (offsetSeed | 0xFFFF975A));
            int[] queryChars = new int[40];
            CodePointReader queryReader = new CodePointReader("");
            int queryLength = 0;
            while (queryReader.hasMore()) {
                int codePoint = queryReader.next();
                CharTransform transform = CharTransform.forCodePoint(codePoint);
                queryChars[queryLength] = transform.fromValue(queryKey + queryLength + transform.toValue(codePoint) + queryOffset);
                queryLength++;
            }
            String decoded = new String(queryChars, 0, queryLength);
            SimpleSQLiteQuery transaction = new SimpleSQLiteQuery(decoded);
            ApduBuffers[] apduBuffersArr = this.results;
            Context context = AppContextHolder.context;
            int classSeed = ShiftSeed.value();
            short classKey = (short) (~classSeed & ~0x30D8 | 0x30D8 & classSeed);
            int[] classChars = new int[23];
            CodePointReader classReader = new CodePointReader("");
            int classLength = 0;
            while (classReader.hasMore()) {
                int codePoint = classReader.next();
                CharTransform transform = CharTransform.forCodePoint(codePoint);
                classChars[classLength] = transform.fromValue(classKey + classLength + transform.toValue(codePoint));
                classLength++;
            }
            Class<?> contextClass = ReflectionHelper.loadClass(0, classLength, classChars);
            int methodKeySeed = MaskSeed.value();
            short methodKey = (short) ((~methodKeySeed | 0x2939) & (methodKeySeed | 0xFFFFD6C6));
            int stepSeed = MaskSeed.value();
            short methodStep = (short) ((~stepSeed | 0x7AAA) & (stepSeed | 0xFFFF8555));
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
            apduBuffersArr[0] = SoftPosDatabase.getInstance((Context) appContext).getSoftPosDao().findApduBuffers(transaction);
            synchronized (this.lock) {
                this.done[0] = true;
                this.lock.notifyAll();
                return null;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static void setSessionKey(int key) {
        SharedState3.state = key;
    }

    public Object dispatch(int opCode, Object... args) {
        return execute(opCode, args);
    }

    @Override
    public void run() {
        execute(62642);
    }

    // Throws the given throwable without wrapping it, even when it is checked.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
