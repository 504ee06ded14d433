package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import com.pelriren.softpos.log.SoftPosLogger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectiveRunner3 implements Runnable {

    /** Runs the start-up sequence when the selector resolves to 992. */
    private Object runRouted(int selector, Object... args) {
        try {
            if (selector % (SeededRandom.getIntValue() ^ 0xf9edff39) != 992) {
                return null;
            }
            try {
                new Bootstrap3().initialize();
                new Thread(new DatabaseClearTask(this)).start();
                new Starter(SoftPosSession.appContext).start();
            } catch (Exception e) {
                SoftPosLogger.logStackTrace(e, false);
            }
            ExceptionPool pool = new ExceptionPool();
            short base = (short) (SeededRandom.getIntValue() ^ 0xffff9115);
            short step = (short) (SeededRandom.getIntValue() ^ 0xffff8574);
            int[] classCodes = new int[25];
            CodePointReader classReader = new CodePointReader("");
            int classLength = 0;
            while (classReader.hasNext()) {
                int codePoint = classReader.next();
                GlyphMapper mapper = GlyphMapper.of(codePoint);
                int value = mapper.toValue(codePoint);
                short[] shifts = KeyTable.shifts;
                short shift = shifts[classLength % shifts.length];
                int offset = classLength * step + base;
                classCodes[classLength] = mapper.toCodePoint(value - (shift ^ offset));
                classLength++;
            }
            Class<?> target = ReflectionHelper.classForCodePoints(0, classLength, classCodes);
            short methodKey = (short) (SessionSeed.value() ^ 0x3d61);
            short methodStep = (short) (SessionSeed.value() ^ 0x2433);
            int[] methodCodes = new int[3];
            CodePointReader methodReader = new CodePointReader("");
            int methodLength = 0;
            while (methodReader.hasNext()) {
                int codePoint = methodReader.next();
                GlyphMapper mapper = GlyphMapper.of(codePoint);
                int value = mapper.toValue(codePoint);
                int offset = methodLength * methodStep;
                methodCodes[methodLength] = mapper.toCodePoint(value - (offset ^ methodKey));
                methodLength++;
            }
            Method method = ReflectionHelper.methodForCodePoints(methodCodes, 0, methodLength, target, null);
            Object result;
            try {
                method.setAccessible(true);
                result = method.invoke(pool, (Object[]) null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // The invoked method supplies the exception that ends this run.
            throw (RuntimeException) result;
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    public Object invokeRouted(int selector, Object... args) {
        return runRouted(selector, args);
    }

    @Override
    public void run() {
        runRouted(87302);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
