package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import com.pelriren.softpos.SoftPosHelpers;
import com.pelriren.softpos.utils.InternalErrorCodes;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectiveInitTask implements Runnable {

    public final ResultListener callback;
    public final InternalErrorCodes errorCode;
    public final String message;

    public ReflectiveInitTask(ResultListener callback, InternalErrorCodes errorCode, String string) {
        this.callback = callback;
        this.errorCode = errorCode;
        this.message = string;
    }

    private Object execute(int taskId, Object... args) {
        if (taskId % (SeededRandom.getIntValue() ^ 0xf9edff39) != 992) {
            return null;
        }
        ResultDispatcher2.notifyError(callback, errorCode, message);
        return null;
    }

    public Object dispatch(int taskId, Object... args) {
        return execute(taskId, args);
    }

    @Override
    public final void run() {
        execute(39215);
    }

    public static void invokeHiddenMethod() throws Throwable {
        int seed = RandomSource2.nextRandom();
        short a = (short) ((~seed | 0x7be5) & (seed | 0xffff841a));
        short b = (short) (RandomSource2.nextRandom() ^ 0xffff9e90);
        int[] clazzChars = new int[25];
        CodePointReader clazzReader = new CodePointReader("");
        int index = 0;

        // Decode the name of the target class
        while (clazzReader.hasMore()) {
            int codePoint = clazzReader.readCodePoint();
            CharCodec codec = CharCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            int sum = a;
            int carry = index;

            // a + index by carry propagation
            while (carry != 0) {
                int partial = sum ^ carry;
                carry = (carry & sum) << 1;
                sum = partial;
            }

            clazzChars[index] = ReflectionHelper.combineAndTransform(sum & offset, offset | sum, b, codec);
            index++;
        }

        Class clazz = ReflectionHelper.buildClass(0, index, clazzChars);

        int methodSeed = RandomSource2.nextRandom();
        short key = (short) (~methodSeed & ~0x5308 | 0x5308 & methodSeed);
        int[] methodChars = new int[5];
        CodePointReader methodReader = new CodePointReader("");
        index = 0;

        // Decode the name of the method to invoke
        while (methodReader.hasMore()) {
            int codePoint = methodReader.readCodePoint();
            CharCodec codec = CharCodec.select(codePoint);
            methodChars[index] = codec.transform(codec.offset(codePoint) - (~index & key | ~key & index));
            int step = 1;

            while (step != 0) {
                int partial = index ^ step;
                step = (index & step) << 1;
                index = partial;
            }
        }

        Method method = SoftPosHelpers.findDeclaredMethod(methodChars, 0, index, clazz, null);

        try {
            method.setAccessible(true);
            method.invoke(null);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
