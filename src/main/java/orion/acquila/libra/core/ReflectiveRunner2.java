/*
 * Runs a start-up step through reflection. run() enters runImpl with a fixed key, and only when
 * that key modulo a value derived from SeededRandom.getIntValue() equals 992 does it build a class
 * name and a method name from coded code points. It then resolves the class and a method on it,
 * calls that method with no receiver and no arguments, and starts the returned TaskRunner. Any
 * other remainder yields null. Every Throwable, including the cause taken out of an
 * InvocationTargetException, leaves through sneakyThrow unchecked.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import com.pelriren.softpos.SoftPosHelpers;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectiveRunner2 implements Runnable {

    // Уникальные коды для вызовов
    private static final int RUN_ORIGINAL = 14555;

    // Основной диспетчер
    public Object dispatch(int key, Object ... args) {
        return runImpl(key, args);
    }

    private Object runImpl(int key, Object ... args) {
        try {
            // The divisor is computed when the call is made. If it comes out as zero, the modulo
            // throws ArithmeticException, which the outer catch rethrows.
            if (key % (SeededRandom.getIntValue() ^ 0xF9EDFF39) == 992) {
                // класс
                short keyr = (short) (SeededRandom.getIntValue() ^ 0xFFFFB1FD);
                StringCodeReader reader2 = new StringCodeReader("");
                // buffer2 holds at most 25 code points. A longer input throws
                // ArrayIndexOutOfBoundsException, which is rethrown like any other failure.
                int[] buffer2 = new int[25];
                int idx2 = 0;
                while (reader2.hasMore()) {
                    int cp = reader2.readCodePoint();
                    IntCodec codec = IntCodec.select(cp);
                    int codeUnit = codec.offset(cp);
                    // The scratch entry is picked by position modulo the table length, so the
                    // table repeats when the input is longer than the table.
                    short mask = ReflectiveLoader.scratch[idx2 % ReflectiveLoader.scratch.length];
                    int dam = (keyr + keyr) + idx2;
                    // The codec's offset value is shifted by the scratch entry XOR (twice keyr
                    // plus the position), then mapped back by the same codec's transform.
                    buffer2[idx2] = codec.transform((mask ^ dam) + codeUnit);
                    // идем дальше
                    idx2 = idx2 + 1 + (idx2 & 0);
                }

                // Only the first idx2 entries name the class, so unused buffer slots are ignored.
                Class<?> cls = ReflectionHelper.classFromCodePoints(0, idx2, buffer2);
                // метод
                short keyr1 = (short) (EnvironmentSeed.getSeedInt() ^ 0xFFFFFECD);
                StringCodeReader reader3 = new StringCodeReader("");
                int[] buffer3 = new int[2];
                int idx3 = 0;
                while (reader3.hasMore()) {
                    int cp = reader3.readCodePoint();
                    IntCodec codec = IntCodec.select(cp);
                    int codeUnit = codec.offset(cp);
                    int doubled = keyr1 + keyr1;
                    // ReflectionHelper.mixWithIndex gets twice keyr1, the position and the code
                    // unit, and its result is stored directly. buffer3 has room for two entries.
                    buffer3[idx3] = ReflectionHelper.mixWithIndex(doubled, idx3, codeUnit, codec);
                    // идем дальше
                    idx3 = (idx3 | 0x0001) + (idx3 & 0x0001);
                }

                Method method = SoftPosHelpers.methodFromCodePoints(buffer3, 0, idx3, cls, null);
                Object aInstance;
                try {
                    method.setAccessible(true);
                    // The null receiver means the resolved method must be static. The null
                    // argument array is accepted by reflection as an empty argument list.
                    aInstance = method.invoke(null, null);
                } catch (InvocationTargetException ite) {
                    // Unwraps the method's own exception so callers see it instead of the
                    // reflection wrapper.
                    throw ite.getCause();
                }
                // A result that is not a TaskRunner fails here with ClassCastException. A null
                // result fails at startUp with NullPointerException.
                TaskRunner task = (TaskRunner) aInstance;
                task.startUp();
                return null;
            }
            return null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void run() {
        // Passes RUN_ORIGINAL with no arguments, so the reflective branch runs only if 14555 gives
        // remainder 992.
        runImpl(RUN_ORIGINAL); // вызов основной
    }

    // Пробрасывает проверяемое исключение без объявления в throws
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original Throwable is thrown unchanged. The
        // declared return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

}
