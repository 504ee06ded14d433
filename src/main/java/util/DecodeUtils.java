package util;

import reflection.ReflectionHelper;

/** Class look-up by a name given as code points, and the string protector's key arithmetic, which decodes nothing. */
public final class DecodeUtils {
    private DecodeUtils() {
    }

    public static Class toClass(int offset, int length, int[] codePoints) {
        return ReflectionHelper.loadClass(offset, length, codePoints);
    }

    public static int decodeKeyed(int a, int b, int c, Object codec) {
        return 0;
    }

    public static int decodeShifted(int a, int b, int c, Object codec) {
        return 0;
    }
}
