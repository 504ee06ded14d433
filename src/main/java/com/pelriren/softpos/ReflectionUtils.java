package com.pelriren.softpos;

import java.lang.reflect.Method;

/**
 * Method lookup by a name given as code points, as SoftPosHelpers does it.
 */
public class ReflectionUtils {
    public static Method findDeclaredMethod(int[] codePoints, int offset, int length, Class owner, Class[] parameterTypes) {
        return SoftPosHelpers.findDeclaredMethod(codePoints, offset, length, owner, parameterTypes);
    }
}
