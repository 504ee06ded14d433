/*
 * Starts a task runner obtained from a static factory method found by reflection. run passes a
 * fixed operation code to runLoader. runLoader decodes a class name and a method name, invokes
 * that method statically with no arguments, casts the result to TaskRunner and calls startUp on
 * it. Any failure, including a wrong return type or an exception from the factory, reaches the
 * thread running the task unchanged.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import com.pelriren.softpos.SoftPosHelpers;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Looks up a static factory method by reflection and starts the
 * {@link TaskRunner} it returns.
 */
public class LoaderTask implements Runnable {

    private Object runLoader(int op, Object... args) {
        try {
            // Only an operation code whose remainder modulo the seed-derived divisor equals 992
            // reaches the lookup; other codes return null and start nothing.
            if (op % (SeededRandom.getIntValue() ^ 0xf9edff39) != 992) return null;

            // Decode the class name
            int classSeed = MaskSeed.getIntValue();
            short classKey = (short) (classSeed ^ 0x1b56);
            int[] classChars = new int[25];
            CodePointReader classReader = new CodePointReader("");
            int classLength = 0;
            while (classReader.hasNext()) {
                int codePoint = classReader.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                int decoded = codec.decode(codePoint);
                short[] keys = KeyTable.keys;
                short tableKey = keys[classLength % keys.length];
                // Each character is offset by twice the key plus its index, XORed with the
                // key-table entry at index modulo table length, so positions past the table's end
                // reuse its first entries; the name must fit 25 slots.
                int mask = (classKey + classKey + classLength) ^ tableKey;
                classChars[classLength] = codec.encode(mask + decoded);
                classLength++;
            }
            Class<?> k = ReflectionHelper.findClass(0, classLength, classChars);

            // Decode the factory method name
            int methodSeed = OffsetSeed.getIntValue();
            short methodKey = (short) (methodSeed ^ 0x567f);
            int[] methodChars = new int[2];
            CodePointReader methodReader = new CodePointReader("");
            int methodLength = 0;
            while (methodReader.hasNext()) {
                int codePoint = methodReader.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                // A shared helper builds each method-name character from the key, passed twice,
                // the position and the decoded value; the name must fit two slots.
                methodChars[methodLength] = SoftPosHelpers.mixCodePoint(methodKey, methodKey, methodLength, codec.decode(codePoint), codec);
                methodLength++;
            }
            Method m = SoftPosHelpers.lookupMethod(methodChars, 0, methodLength, k, null);
            Object runner;
            try {
                m.setAccessible(true);
                // A null receiver requires the method to be static, and a null result would make
                // startUp throw NullPointerException.
                runner = m.invoke(null, (Object[]) null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            TaskRunner r = (TaskRunner) runner;
            r.startUp();

            return null;
        } catch (Throwable x) {
            throw rethrow(x);
        }
    }

    /**
     * Routes LoaderTask calls through the runtime operation handler.
     */
    public Object invokeOp(int operation, Object... args) {
        return runLoader(operation, args);
    }

    @Override
    public void run() {
        runLoader(113195);
    }

    /**
     * Casting to the type parameter lets checked exceptions escape undeclared; the
     * RuntimeException return type only lets callers write throw rethrow(x).
     */
    @SuppressWarnings("unchecked")
    static private <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }

}
