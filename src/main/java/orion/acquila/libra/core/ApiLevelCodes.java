/*
 * Picks values from the device's Android SDK level: isPrintableByte tests a byte against a
 * seed-derived code, and getSdkCode returns a constant chosen by comparing Build.VERSION.SDK_INT
 * with two seed-derived thresholds.
 */
package orion.acquila.libra.core;

import android.os.Build;

public class ApiLevelCodes {

    /**
     * Returns whether the byte lies above the ASCII control range and is not the excluded code.
     */
    public static boolean isPrintableByte(byte b) {
        return b > 31 && b != (SeededRandom.getIntValue() ^ 0xF9EDFB97);
    }

    public static int getSdkCode(boolean maxApi) {
        int maskValue = MaskSeed.getIntValue();
        // 0x7D32C744 is the bitwise complement of 0x82CD38BB, so this expression equals maskValue
        // ^ 0x7D32C744; apiCodeLevelMinR reduces the same way.
        int apiCodeLevelMin = (~maskValue | 0x82CD38BB) & (0x7D32C744 | maskValue);
        int offsetValue = OffsetSeed.getIntValue();
        int apiCodeLevelMinR = (~offsetValue | 0xB87083B6) & (0x478F7C49 | offsetValue);

        // apiCodeLevelMinR is tested first, so a level that meets both thresholds takes that
        // branch.
        if (maxApi) {
            if (Build.VERSION.SDK_INT >= apiCodeLevelMinR)
                return 416;
            else if (Build.VERSION.SDK_INT >= apiCodeLevelMin) {
                int shiftValue = ShiftSeed.getIntValue();
                return ~shiftValue & 0x4C9DE206 | 0xB3621DF9 & shiftValue;
            }
            else
                return 416;
        }
        else {
            if (Build.VERSION.SDK_INT >= apiCodeLevelMinR)
                return (KeySeed.getIntValue() ^ 0xCEC903CF);
            else if (Build.VERSION.SDK_INT >= apiCodeLevelMin)
                return 388;
            else
                return (SeededRandom.getIntValue() ^ 0xF9EDFA9C);
        }
    }
}
