/*
 * Starts a TaskRunner obtained through reflection when run on a thread. handle(), reached from
 * run() with a fixed selector, builds a class name and loads that class. It then builds a method
 * name and finds the method on that class. The method is invoked statically with no arguments, and
 * its result is cast to TaskRunner before startUp() is called. This class's code neither reads nor
 * writes its three public static fields.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import com.pelriren.softpos.SoftPosHelpers;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectiveInvoker3 implements Runnable {
    public static ApiClient primaryHandler;
    public static LocationTracker secondaryHandler;
    public static double elapsed = 0;

    // Runs the body only when the selector matches the runtime key.
    private Object handle(int selector, Object... args) {
        try {
            if (selector % (SeededRandom.getIntValue() ^ 0xf9edff39) != 992) {
                return null;
            }
            short key = (short) (SeededRandom.getIntValue() ^ 0xffffd311);
            int[] buf = new int[25];
            StringCodeReader reader = new StringCodeReader("");
            int pos = 0;
            while (reader.hasMore()) {
                int increment = 1;
                int codePoint = reader.readCodePoint();

                IntCodec codec = IntCodec.select(codePoint);
                int codeUnit = codec.offset(codePoint);
                // x starts at 2 * key and the carry loop adds key once more, so x reaches 3 * key
                // before decodeChar gets it with the index.
                int x = key + key;
                int carry = key;
                while (carry != 0) {
                    int partial = x ^ carry;
                    carry = (x & carry) << 1;
                    x = partial;
                }
                buf[pos] = ReflectionHelper.decodeChar(x, pos, codeUnit, codec);
                while (increment != 0) {
                    int partial = pos ^ increment;
                    increment = (pos & increment) << 1;
                    pos = partial;
                }
            }
            Class<?> callerClz = ReflectionHelper.loadClass(0, pos, buf);

            int seed = SeedGenerator.nextInt();
            // The two masks are complements in the low 16 bits, so key1 is the low 16 bits of the
            // complement of seed XOR 0x66c8.
            short key1 = (short) ((~seed | 0x66c8) & (seed | 0xffff9937));
            int[] buf1 = new int[2];
            StringCodeReader reader1 = new StringCodeReader("");
            int pos1 = 0;
            while (reader1.hasMore()) {
                int codePoint = reader1.readCodePoint();

                IntCodec codec = IntCodec.select(codePoint);
                int codeUnit = codec.offset(codePoint);
                // The loop uses codeUnit as the carry, adding it to key1 XOR pos1; for example 6
                // and 3 step through 5 and 1 to reach 9.
                int sum = key1 ^ pos1;
                while (codeUnit != 0) {
                    int partial = sum ^ codeUnit;
                    codeUnit = (codeUnit & sum) << 1;
                    sum = partial;
                }
                buf1[pos1] = codec.transform(sum);
                pos1++;
            }
            Method invokedMethod = SoftPosHelpers.findMethod(buf1, 0, pos1, callerClz, null);
            Object invocationHandler;
            try {
                invokedMethod.setAccessible(true);
                // A null receiver works only for a static method, and a null argument array means
                // no arguments.
                invocationHandler = invokedMethod.invoke(null,
                        null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            (((TaskRunner) invocationHandler)).startUp();
            return null;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public Object dispatch(int selector, Object... args) {
        return handle(selector, args);
    }

    @Override
    public void run() {
        handle(33050);
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
