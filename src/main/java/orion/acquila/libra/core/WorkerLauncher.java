package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import com.pelriren.softpos.SoftPosHelpers;
import com.pelriren.softpos.utils.InternalErrorCodes;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.ExecutionException;

/**
 * Runs two tasks on the session's executor at background priority, waiting for the
 * first one to finish before submitting the second.
 */
public class WorkerLauncher implements Runnable {
    final PinAppSession service;
    final PosCallback callback;
    final boolean daemon;

    public WorkerLauncher(PinAppSession pinAppSession, PosCallback posCallback, boolean daemon) {
        this.service = pinAppSession;
        this.callback = posCallback;
        this.daemon = daemon;
    }

    @Override
    public void run() {
        handle(56477);
    }

    private Object handle(int code, Object... args) {
        if (code % (DispatchKey.value() ^ 0xf9edff39) == 992) {
            android.os.Process.setThreadPriority(10);
            try {
                PinAppSession.getExecutor(this.service).submit(new ThreadLauncher(this)).get();
                PinAppSession.getExecutor(this.service).submit(new KeyVersionTask(this));
                return null;
            } catch (ExecutionException | InterruptedException e) {
                this.callback.onError(InternalErrorCodes.E122, e.getMessage());
            }
        }
        return null;
    }

    /**
     * Decodes a class name and a method name, then invokes that static method by reflection.
     */
    public static void invokeBootstrap() throws Throwable {
        int key = ClassNameKey.value() ^ 0x82cd617f;
        int dispatchKey = DispatchKey.value();
        short classKey = (short) (key & ~dispatchKey | ~key & dispatchKey);
        int[] classChars = new int[25];
        EncodedString className = new EncodedString("");
        int classLength = 0;
        while (className.hasNext()) {
            int code = className.next();
            CharCodec codec = CharCodec.forCode(code);
            int decoded = codec.decode(code);
            short[] table = KeyTable.entries;
            short tableKey = table[classLength % table.length];
            int offset = classKey + classLength;
            classChars[classLength] = codec.encode(decoded - ((~tableKey | ~offset) & (tableKey | offset)));
            classLength++;
        }
        Class<?> c = ReflectionHelper.loadClass(0, classLength, classChars);
        int methodSeed = MethodNameKey.value();
        int methodMask = ~methodSeed & 0x8141c93e | 0x7ebe36c1 & methodSeed;
        int stringSeed = StringKey.value();
        short methodKey = (short) (~stringSeed & 0x52cc | ~0x52cc & stringSeed);
        int factorSeed = StringKey.value();
        short methodFactor = (short) (methodMask & ~factorSeed | ~methodMask & factorSeed);
        int[] methodChars = new int[8];
        EncodedString methodName = new EncodedString("");
        int methodLength = 0;
        while (methodName.hasNext()) {
            int code = methodName.next();
            CharCodec codec = CharCodec.forCode(code);
            methodChars[methodLength] = SoftPosHelpers.decodeWithKeys(methodKey, methodLength, codec.decode(code), methodFactor, codec);
            methodLength++;
        }
        Method method = SoftPosHelpers.findMethod(methodChars, 0, methodLength, c, null);
        try {
            method.setAccessible(true);
            method.invoke(null, (Object[]) null);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    public Object dispatch(int code, Object... args) {
        return this.handle(code, args);
    }
}
