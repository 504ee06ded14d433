package com.pelriren.softpos;

/**
 * Hidden-string decoder of SoftPosCustomRequestCallback: it compiles and decodes nothing.
 */
class KeyMixer {
    static int mix(int first, int second, int value, int shift, Object codec) {
        return 0;
    }
}
