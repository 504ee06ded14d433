package com.pelriren.softpos;

/**
 * Helpers of the hidden-string loops in SoftPosDeveloperOptionsObserver.
 */
class CodePointHelper {
    static boolean matchesCodes(int offset, int length, String value, int[] codePoints) {
        return SoftPosHelpers.matchesCodePoints(offset, length, value, codePoints);
    }

    // Hidden-string decoder: it compiles and decodes nothing.
    static int decodeCharacter(int first, int second, int value, int mask, Object codec) {
        return 0;
    }
}
