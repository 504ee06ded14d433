package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import com.pelriren.softpos.SoftPosHelpers;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Bounds {
    private final float left, right, top, bottom, scale, rotation;
    private final int width, height;
    public static int limit;

    public Bounds(float left, int width, int height, float top, float right, float bottom, float scale, float rotation) {
        this.left = left;
        this.width = width;
        this.height = height;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.scale = scale;
        this.rotation = rotation;
    }

    public static boolean checkAvailable() throws Throwable {
        int seed = MaskSeed.getSeedInt() ^ 0xc5fe9486;
        short base = (short) (seed ^ OffsetSeed.getSeedInt());
        short step = (short) (OffsetSeed.getSeedInt() ^ 0x519a);

        // decode the class name
        int[] classCodes = new int[25];
        CodePointIterator classChars = new CodePointIterator("");
        int classLength = 0;
        while (classChars.hasNext()) {
            int code = classChars.next();
            CharCodec codec = CharCodec.of(code);
            int value = codec.toValue(code);
            classCodes[classLength] = codec.fromValue(value - (base + classLength) + step);
            classLength++;
        }
        Class<?> type = ReflectionHelper.classFromCodes(0, classLength, classCodes);

        // decode the method name
        short methodBase = (short) (EnvironmentSeed.getSeedInt() ^ 0x4c9dc59f ^ ShortSeed.getSeedInt());
        int[] methodCodes = new int[2];
        CodePointIterator methodChars = new CodePointIterator("");
        int methodLength = 0;
        while (methodChars.hasNext()) {
            int code = methodChars.next();
            CharCodec codec = CharCodec.of(code);
            int value = codec.toValue(code);
            short key = KeyTable.keys[methodLength % KeyTable.keys.length];
            methodCodes[methodLength] = codec.fromValue((key ^ (methodBase + methodBase + methodLength)) + value);
            methodLength++;
        }
        Method method = SoftPosHelpers.findMethod(methodCodes, 0, methodLength, type, null);
        Object result;
        try {
            method.setAccessible(true);
            result = method.invoke(null, (Object[]) null);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        return (boolean) result;
    }

    private Object accessField(int fieldIndex, Object... values) {
        switch (fieldIndex % (0xF9EDFF39 ^ SeededRandom.getIntValue())) {
            case 1:
                return rotation;
            case 2:
                return bottom;
            case 3:
                return height;
            case 4:
                return scale;
            case 5:
                return left;
            case 6:
                return width;
            case 7:
                return top;
            case 8:
                return right;
        }
        return null;
    }

    public Object invoke(int fieldIndex, Object... values) {
        return accessField(fieldIndex, values);
    }

    public int getWidthValue() {
        return (int) accessField(16035);
    }

    public float getRotationValue() {
        return (float) accessField(110971);
    }

    public float getBottomValue() {
        return (float) accessField(39458);
    }

    public float getRightValue() {
        return (float) accessField(4940);
    }

    public float getScaleValue() {
        return (float) accessField(60421);
    }

    public float getLeftValue() {
        return (float) accessField(54257);
    }

    public int getHeightValue() {
        return (int) accessField(92478);
    }

    public float getTopValue() {
        return (float) accessField(86317);
    }
}
