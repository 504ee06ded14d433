package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectiveLongTask implements Runnable {

    public final ResultListener callback;

    public ReflectiveLongTask(ResultListener callback) {
        this.callback = callback;
    }

    private Object execute(int taskId, Object... args) {
        if (taskId % (SeededRandom.getIntValue() ^ 0xf9edff39) != 992) {
            return null;
        }
        SdkInitializer.reportInitError(callback);
        return null;
    }

    public Object dispatch(int taskId, Object... args) {
        return execute(taskId, args);
    }

    @Override
    public final void run() {
        execute(72506);
    }

    public static long invokeLongMethod(long argValue) throws Throwable {
        int seed = SeedGenerator.nextInt();
        short a = (short) (~seed & ~0x1861 | 0x1861 & seed);
        int[] clazzChars = new int[25];
        CodePointReader clazzReader = new CodePointReader("");
        int index = 0;

        // Decode the name of the target class
        while (clazzReader.hasMore()) {
            int codePoint = clazzReader.readCodePoint();
            CharCodec codec = CharCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            int carry = a;
            int sum = carry;

            // a + a by carry propagation
            while (carry != 0) {
                int partial = sum ^ carry;
                carry = (carry & sum) << 1;
                sum = partial;
            }

            int tripled = sum + a;
            clazzChars[index] = ReflectionHelper.subtractSumAndTransform(tripled & index, tripled | index, offset, codec);
            int step = 1;

            while (step != 0) {
                int partial = index ^ step;
                step = (index & step) << 1;
                index = partial;
            }
        }

        Class clazz = ReflectionHelper.buildClass(0, index, clazzChars);
        Class[] signature = new Class[]{Long.TYPE};
        Object[] args = new Object[]{argValue};

        int methodSeed = SecureRandomSource.nextInt2();
        short key = (short) (~methodSeed & 0x328b | ~0x328b & methodSeed);
        int[] methodChars = new int[5];
        CodePointReader methodReader = new CodePointReader("");
        index = 0;

        // Decode the name of the method to invoke
        while (methodReader.hasMore()) {
            int codePoint = methodReader.readCodePoint();
            CharCodec codec = CharCodec.select(codePoint);
            methodChars[index] = codec.transform(((key | index) & (~key | ~index)) + codec.offset(codePoint));
            int step = 1;

            while (step != 0) {
                int partial = index ^ step;
                step = (index & step) << 1;
                index = partial;
            }
        }

        String methodName = new String(methodChars, 0, index);

        Method method = clazz.getDeclaredMethod(methodName, signature);

        try {
            method.setAccessible(true);
            Object result = method.invoke(null, args);
            return (Long) result;
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
