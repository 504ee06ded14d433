package com.pelriren.softpos;

/**
 * Helpers of the hidden-string loops in the SoftPosService tasks.
 */
class DecodeHelper {
    static void appendCodePoints(int[] codePoints, int offset, int length, StringBuilder builder) {
        SoftPosHelpers.appendDecoded(codePoints, offset, length, builder);
    }

    // Hidden-string decoders: they compile and decode nothing.
    static int decodeShifted(int key, int index, int value, int offset, Object codec) {
        return 0;
    }

    static int decodeDoubled(int doubled, int key, int index, int value, Object codec) {
        return 0;
    }

    static int decodeSeeded(int key, int seed, int index, int value, Object codec) {
        return 0;
    }
}
