package com.pelriren.softpos;

/**
 * Hidden-string decoder of SoftPosService$8: it compiles and decodes nothing.
 */
class KeyMixer {
    static int mix(int first, int second, int value, int shift, Object codec) {
        return 0;
    }
}
