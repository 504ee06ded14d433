package com.pelriren.softpos;

/**
 * R8 outlines of the SDK's hidden-string decoders. Its log and text outlines were the SoftPosHelpers
 * methods of the same names, which their callers now call directly.
 */
public class SoftPosHelperOutlines {
    // Hidden-string decoders: they compile and decode nothing.
    public static int a(int first, int second, int third, int key, Object codec) {
        return 0;
    }

    public static int D(int first, int second, int third, int value, Object codec) {
        return 0;
    }
}
