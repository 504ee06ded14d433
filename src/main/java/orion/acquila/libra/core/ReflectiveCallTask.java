/*
 * Posts a status to a callback forwarder when run, and offers a static helper that calls a boolean
 * static method found by reflection. run passes a fixed operation code to runTask, which hands the
 * four constructor fields to CallbackForwarder.postStatus. invokeByName decodes a class name and a
 * method name at runtime. It then looks up the declared method taking one long, invokes it
 * statically and returns its Boolean result unboxed.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Forwards a status to {@link CallbackForwarder} when run, and offers a
 * reflective boolean call.
 */
public final class ReflectiveCallTask implements Runnable {

    private Object runTask(int op, Object... args) {
        // Only an operation code whose remainder modulo the seed-derived divisor equals 992 posts
        // anything; other codes return null.
        if (op % (SeededRandom.getIntValue() ^ 0xf9edff39) != 992) return null;

        // All four fields are passed unchanged, with the forwarder instance first.
        CallbackForwarder.postStatus(target, tag, position, label);

        return null;
    }

    /**
     * Invokes a boolean-returning static method with one long argument by name;
     * class and method names are decoded at runtime.
     */
    public static boolean invokeByName(long value) throws Throwable {
        // Decode the class name
        int classSeed = ShiftSeed.getIntValue();
        short classKey = (short) (classSeed ^ 0xffffb1b5);
        int[] classChars = new int[25];
        CodePointReader classReader = new CodePointReader("");
        int classLength = 0;
        while (classReader.hasNext()) {
            int codePoint = classReader.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            // Class-name characters are shifted forward by their index XOR the key, and the name
            // must fit 25 slots.
            classChars[classLength] = codec.encode((classLength ^ classKey) + codec.decode(codePoint));
            classLength++;
        }
        Class<?> cls = ReflectionHelper.findClass(0, classLength, classChars);
        Class<?>[] paramTypes = {long.class};
        Object[] args = {value};

        // Decode the method name
        int nameSeed = XorSeed.getIntValue() ^ 0xb36271d5;
        int dispatchSeed = SeededRandom.getIntValue();
        // The method-name key is the low 16 bits of two seeds combined; each character is reduced
        // by the key-table entry XOR the key plus index, and the name must fit three slots.
        short methodKey = (short) (nameSeed ^ dispatchSeed);
        int[] methodChars = new int[3];
        CodePointReader methodReader = new CodePointReader("");
        int methodLength = 0;
        while (methodReader.hasNext()) {
            int codePoint = methodReader.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            int decoded = codec.decode(codePoint);
            short[] keys = KeyTable.keys;
            short tableKey = keys[methodLength % keys.length];
            methodChars[methodLength] = codec.encode(decoded - (tableKey ^ (methodKey + methodLength)));
            methodLength++;
        }
        // getDeclaredMethod sees only methods declared on this class itself, not inherited ones,
        // and throws NoSuchMethodException if no method with that name takes a single long.
        Method m = cls.getDeclaredMethod(new String(methodChars, 0, methodLength), paramTypes);
        Object result;
        try {
            m.setAccessible(true);
            result = m.invoke(null, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        // A null result throws NullPointerException on unboxing, and a non-Boolean result throws
        // ClassCastException.
        return (Boolean) result;
    }

    /**
     * Routes ReflectiveCallTask calls through the runtime operation handler.
     */
    public Object invokeOp(int operation, Object... args) {
        return runTask(operation, args);
    }

    public final CallbackForwarder target; public final int tag; public final int position; public final String label;

    public ReflectiveCallTask(CallbackForwarder target, int tag, int position, String label) {
        this.target = target;
        this.tag = tag;
        this.position = position;
        this.label = label;
    }

    @Override
    public final void run() {
        runTask(98399);
    }

}
