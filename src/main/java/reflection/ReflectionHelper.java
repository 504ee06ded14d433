package reflection;

import android.util.Log;

import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.bellera.app.top.utility.Utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;

/**
 * The statics that the shrinker and the string protector left behind, one class for all their callers:
 * look-ups of a class, method or constructor by a name given as code points, string, log and Room outlines.
 * The per-character key arithmetic (decode*, mix*, shift*, ...) belongs to the string protector, whose keys
 * are not in the sources: those methods decode nothing and return 0.
 */
public final class ReflectionHelper {
    private ReflectionHelper() {
    }

    private static String text(int[] codePoints, int offset, int length) {
        return new String(codePoints, offset, length);
    }

    public static Class loadClass(int offset, int length, int[] codePoints) {
        try {
            return Class.forName(text(codePoints, offset, length));
        } catch (ClassNotFoundException e) {
            throw sneakyThrow(e);
        }
    }

    public static Class buildClass(int offset, int length, int[] codePoints) {
        return loadClass(offset, length, codePoints);
    }

    public static Class classFor(int offset, int length, int[] codePoints) {
        return loadClass(offset, length, codePoints);
    }

    public static Class classForCodePoints(int offset, int length, int[] codePoints) {
        return loadClass(offset, length, codePoints);
    }

    public static Class classForCodes(int offset, int length, int[] codePoints) {
        return loadClass(offset, length, codePoints);
    }

    public static Class classForName(int offset, int length, int[] codePoints) {
        return loadClass(offset, length, codePoints);
    }

    public static Class classFromCodePoints(int offset, int length, int[] codePoints) {
        return loadClass(offset, length, codePoints);
    }

    public static Class classFromCodes(int offset, int length, int[] codePoints) {
        return loadClass(offset, length, codePoints);
    }

    public static Class decodeClass(int offset, int length, int[] codePoints) {
        return loadClass(offset, length, codePoints);
    }

    public static Class defineClass(int offset, int length, int[] codePoints) {
        return loadClass(offset, length, codePoints);
    }

    public static Class findClass(int offset, int length, int[] codePoints) {
        return loadClass(offset, length, codePoints);
    }

    public static Class resolveClass(int offset, int length, int[] codePoints) {
        return loadClass(offset, length, codePoints);
    }

    public static Class toClass(int offset, int length, int[] codePoints) {
        return loadClass(offset, length, codePoints);
    }

    public static Method findMethod(int[] codePoints, int offset, int length, Class owner, Class[] parameterTypes) {
        try {
            return owner.getMethod(text(codePoints, offset, length), parameterTypes);
        } catch (NoSuchMethodException e) {
            throw sneakyThrow(e);
        }
    }

    public static Method getMethod(int[] codePoints, int offset, int length, Class owner, Class[] parameterTypes) {
        return findMethod(codePoints, offset, length, owner, parameterTypes);
    }

    public static Method methodForCodePoints(int[] codePoints, int offset, int length, Class owner, Class[] parameterTypes) {
        return findMethod(codePoints, offset, length, owner, parameterTypes);
    }

    public static Method methodForCodes(int[] codePoints, int offset, int length, Class owner, Class[] parameterTypes) {
        return findMethod(codePoints, offset, length, owner, parameterTypes);
    }

    public static Method methodFromCodePoints(int[] codePoints, int offset, int length, Class owner, Class[] parameterTypes) {
        return findMethod(codePoints, offset, length, owner, parameterTypes);
    }

    public static Method methodFromCodes(int[] codePoints, int offset, int length, Class owner, Class[] parameterTypes) {
        return findMethod(codePoints, offset, length, owner, parameterTypes);
    }

    public static Method resolveMethod(int[] codePoints, int offset, int length, Class owner, Class[] parameterTypes) {
        return findMethod(codePoints, offset, length, owner, parameterTypes);
    }

    public static Constructor findConstructor(int[] codePoints, int offset, int length, Class[] parameterTypes) {
        try {
            return loadClass(offset, length, codePoints).getDeclaredConstructor(parameterTypes);
        } catch (NoSuchMethodException e) {
            throw sneakyThrow(e);
        }
    }

    public static Constructor constructorForCodePoints(int[] codePoints, int offset, int length, Class[] parameterTypes) {
        return findConstructor(codePoints, offset, length, parameterTypes);
    }

    public static Constructor constructorFromCodePoints(int[] codePoints, int offset, int length, Class[] parameterTypes) {
        return findConstructor(codePoints, offset, length, parameterTypes);
    }

    public static Constructor constructorFromCodes(int[] codePoints, int offset, int length, Class[] parameterTypes) {
        return findConstructor(codePoints, offset, length, parameterTypes);
    }

    public static Constructor resolveConstructor(int[] codePoints, int offset, int length, Class[] parameterTypes) {
        return findConstructor(codePoints, offset, length, parameterTypes);
    }

    public static boolean matchesCodePoints(int offset, int length, String value, int[] codePoints) {
        return value.equals(text(codePoints, offset, length));
    }

    public static boolean differs(int offset, int length, String value, int[] codePoints) {
        return !matchesCodePoints(offset, length, value, codePoints);
    }

    public static boolean containsCodes(int offset, int length, String value, int[] codePoints) {
        return value.contains(text(codePoints, offset, length));
    }

    public static boolean containsText(int offset, int length, String value, int[] codePoints) {
        return containsCodes(offset, length, value, codePoints);
    }

    public static void logDecoded(int offset, int length, int[] codePoints) {
        Log.d(ReflectionHelper.class.getSimpleName(), text(codePoints, offset, length));
    }

    public static void decodeRange(int offset, int length, int[] codePoints) {
        logDecoded(offset, length, codePoints);
    }

    public static void fromCodePoints(int offset, int length, int[] codePoints) {
        logDecoded(offset, length, codePoints);
    }

    public static void stringFromCodes(int offset, int length, int[] codePoints) {
        logDecoded(offset, length, codePoints);
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public static String concat(String first, byte[] second) {
        return first + new String(second);
    }

    public static String concatKey(String first, String second) {
        return first + second;
    }

    public static void appendAll(StringBuilder builder, String first, String second, String third) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
    }

    public static void appendLogEntry(StringBuilder builder, String first, String second, String third) {
        appendAll(builder, first, second, third);
    }

    public static void logException(Exception e, StringBuilder message, char level) {
        message.append(Utils.stackTraceToString(e));
        Utils.logPrint(level, message.toString());
    }

    public static void appendExceptionAndLog(Exception e, StringBuilder message, char level) {
        logException(e, message, level);
    }

    public static void logWithPrefix(Exception e, StringBuilder message, char level) {
        message.append(e.getMessage());
        Utils.logPrint(level, message.toString());
    }

    public static void appendAndLog(Exception e, StringBuilder message, char level) {
        logWithPrefix(e, message, level);
    }

    public static String mismatchMessage(String expectedLabel, TableInfo expected, String foundLabel, TableInfo found) {
        return expectedLabel + expected + foundLabel + found;
    }

    public static void execAll(SupportSQLiteDatabase db, String... statements) {
        for (String sql : statements) {
            db.execSQL(sql);
        }
    }

    public static HashSet putColumn(HashMap<String, TableInfo.Column> columns, String name, TableInfo.Column column, int foreignKeyCount) {
        columns.put(name, column);
        return new HashSet(foreignKeyCount);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }

    // String-protector arithmetic: decodes nothing.

    public static int adjustCode(int a, int b, int c, Object d) {
        return 0;
    }
    public static int blendAndTransform(int a, int b, int c, int d, Object e) {
        return 0;
    }
    public static int blendCode(int a, int b, int c, Object d) {
        return 0;
    }
    public static int blendOffset(int a, int b, int c, Object d) {
        return 0;
    }
    public static int charFromKey(int a, int b, int c, Object d) {
        return 0;
    }
    public static int charFromOffset(int a, int b, int c, int d, Object e) {
        return 0;
    }
    public static int charFromSum(int a, int b, int c, Object d) {
        return 0;
    }
    public static int combine(int a, int b, int c, Object d) {
        return 0;
    }
    public static int combine(int a, int b, int c, int d, int e) {
        return 0;
    }
    public static int combineAndEncode(int a, int b, int c, Object d) {
        return 0;
    }
    public static int combineAndTransform(int a, int b, int c, Object d) {
        return 0;
    }
    public static int combineChar(int a, int b, int c, Object d) {
        return 0;
    }
    public static int combineCode(int a, int b, int c, Object d) {
        return 0;
    }
    public static int combineCodePoint(int a, int b, int c, Object d) {
        return 0;
    }
    public static int combineKeys(int a, int b, int c, int d, int e) {
        return 0;
    }
    public static int combineOffset(int a, int b, int c, Object d) {
        return 0;
    }
    public static int combineScaled(int a, int b, int c, short d, Object e) {
        return 0;
    }
    public static int combineShifted(int a, int b, short c, Object d) {
        return 0;
    }
    public static int computeSlot(int a, int b, int c, int d, Object e) {
        return 0;
    }
    public static int decode(int a, int b, int c, Object d) {
        return 0;
    }
    public static int decodeAdd(int a, int b, int c, Object d) {
        return 0;
    }
    public static int decodeAdded(int a, int b, int c, Object d) {
        return 0;
    }
    public static int decodeAddedKey(int a, int b, int c, Object d) {
        return 0;
    }
    public static int decodeAt(int a, int b, int c, Object d) {
        return 0;
    }
    public static int decodeBlend(int a, int b, int c, Object d) {
        return 0;
    }
    public static int decodeChar(int a, int b, int c, Object d) {
        return 0;
    }
    public static int decodeChar(int a, int b, int c, int d, Object e) {
        return 0;
    }
    public static int decodeCharC(int a, int b, int c, Object d) {
        return 0;
    }
    public static int decodeCharE(int a, int b, int c, int d, Object e) {
        return 0;
    }
    public static int decodeCharKeyed(int a, int b, int c, Object d) {
        return 0;
    }
    public static int decodeCharMasked(int a, int b, int c, Object d) {
        return 0;
    }
    public static int decodeCharSplit(int a, int b, int c, Object d) {
        return 0;
    }
    public static int decodeCharSummed(int a, int b, int c, Object d) {
        return 0;
    }
    public static int decodeCharWithKey(int a, int b, int c, Object d) {
        return 0;
    }
    public static int decodeCharWithStep(int a, int b, int c, Object d) {
        return 0;
    }
    public static int decodeCode(int a, int b, int c, Object d) {
        return 0;
    }
    public static int decodeCodePoint(int a, int b, int c, Object d) {
        return 0;
    }
    public static int decodeCodePointPair(int a, int b, int c, int d, Object e) {
        return 0;
    }
    public static int decodeCombined(int a, int b, int c, Object d) {
        return 0;
    }
    public static int decodeCombinedKeyed(int a, int b, int c, Object d) {
        return 0;
    }
    public static int decodeDiff(int a, int b, int c, Object d) {
        return 0;
    }
    public static int decodeIndexed(int a, int b, int c, Object d) {
        return 0;
    }
    public static int decodeIndexed(int a, int b, int c, int d, Object e) {
        return 0;
    }
    public static int decodeIndexedChar(int a, int b, int c, Object d) {
        return 0;
    }
    public static int decodeInt(int a, int b, int c, Object d) {
        return 0;
    }
    public static int decodeKeyed(int a, int b, int c, Object d) {
        return 0;
    }
    public static int decodeKeyed(int a, int b, int c, int d, Object e) {
        return 0;
    }
    public static int decodeKeyedChar(int a, int b, int c, Object d) {
        return 0;
    }
    public static int decodeKeyedCodePoint(int a, int b, int c, Object d) {
        return 0;
    }
    public static int decodeMasked(int a, int b, int c, Object d) {
        return 0;
    }
    public static int decodeMaskedCodePoint(int a, int b, int c, Object d) {
        return 0;
    }
    public static int decodeMix(int a, int b, int c, Object d) {
        return 0;
    }
    public static int decodeMixed(int a, int b, int c, Object d) {
        return 0;
    }
    public static int decodeMixed(int a, int b, int c, int d, Object e) {
        return 0;
    }
    public static int decodeMixedCodePoint(int a, int b, int c, Object d) {
        return 0;
    }
    public static int decodeMixedKey(int a, int b, int c, Object d) {
        return 0;
    }
    public static int decodeOffset(int a, int b, int c, Object d) {
        return 0;
    }
    public static int decodeOffsetKey(int a, int b, int c, Object d) {
        return 0;
    }
    public static int decodePair(int a, int b, int c, Object d) {
        return 0;
    }
    public static int decodeSalted(int a, int b, int c, Object d) {
        return 0;
    }
    public static int decodeScaled(int a, int b, int c, int d, Object e) {
        return 0;
    }
    public static int decodeScaledChar(int a, int b, int c, int d, Object e) {
        return 0;
    }
    public static int decodeScaledKey(int a, int b, int c, int d, Object e) {
        return 0;
    }
    public static int decodeShift(int a, int b, int c, Object d) {
        return 0;
    }
    public static int decodeShifted(int a, int b, int c, Object d) {
        return 0;
    }
    public static int decodeShiftedCodePoint(int a, int b, int c, Object d) {
        return 0;
    }
    public static int decodeShiftedKey(int a, int b, int c, Object d) {
        return 0;
    }
    public static int decodeSplit(int a, int b, int c, Object d) {
        return 0;
    }
    public static int decodeStep(int a, int b, int c, Object d) {
        return 0;
    }
    public static int decodeStepped(int a, int b, int c, Object d) {
        return 0;
    }
    public static int decodeSum(int a, int b, int c, Object d) {
        return 0;
    }
    public static int decodeSumChar(int a, int b, int c, Object d) {
        return 0;
    }
    public static int decodeSummed(int a, int b, int c, Object d) {
        return 0;
    }
    public static int decodeWithIndex(int a, int b, int c, Object d) {
        return 0;
    }
    public static int decodeWithKey(int a, int b, int c, Object d) {
        return 0;
    }
    public static int decodeWithKeys(int a, int b, int c, Object d) {
        return 0;
    }
    public static int decodeWithMask(int a, int b, int c, Object d) {
        return 0;
    }
    public static int decodeWithOffset(int a, int b, int c, Object d) {
        return 0;
    }
    public static int decodeWithParts(int a, int b, int c, Object d) {
        return 0;
    }
    public static int decodeWithPartsAndKey(int a, int b, int c, int d, Object e) {
        return 0;
    }
    public static int decodeWithShift(int a, int b, int c, Object d) {
        return 0;
    }
    public static int decodeWithSplitKey(int a, int b, int c, Object d) {
        return 0;
    }
    public static int decodeWithStep(int a, int b, int c, int d, Object e) {
        return 0;
    }
    public static int decodeWithSum(int a, int b, int c, Object d) {
        return 0;
    }
    public static int decodeWithTwoKeys(int a, int b, int c, int d, Object e) {
        return 0;
    }
    public static int decodeWithXor(int a, int b, int c, Object d) {
        return 0;
    }
    public static int decodeXorKey(int a, int b, int c, Object d) {
        return 0;
    }
    public static int decodeXored(int a, int b, int c, Object d) {
        return 0;
    }
    public static int encodeMixed(int a, int b, int c, Object d) {
        return 0;
    }
    public static int encodeOffset(int a, int b, int c, Object d) {
        return 0;
    }
    public static int encodeShift(int a, int b, int c, Object d) {
        return 0;
    }
    public static int encodeShifted(int a, int b, int c, Object d) {
        return 0;
    }
    public static int encodeSum(int a, int b, int c, Object d) {
        return 0;
    }
    public static int keyedOffsetChar(int a, int b, int c, int d, Object e) {
        return 0;
    }
    public static int keyedSumAndTransform(int a, int b, int c, int d, Object e) {
        return 0;
    }
    public static int mapChar(int a, int b, int c, Object d) {
        return 0;
    }
    public static int maskChar(int a, int b, int c, Object d) {
        return 0;
    }
    public static int maskCode(int a, int b, int c, Object d) {
        return 0;
    }
    public static int maskCodePoint(int a, int b, int c, Object d) {
        return 0;
    }
    public static int maskWithKey(int a, int b, int c, int d, Object e) {
        return 0;
    }
    public static int mergeValue(int a, int b, int c, Object d) {
        return 0;
    }
    public static int mix(int a, int b, int c, Object d) {
        return 0;
    }
    public static int mixA(int a, int b, int c, Object d) {
        return 0;
    }
    public static int mixAndTransform(int a, int b, int c, Object d) {
        return 0;
    }
    public static int mixB(int a, int b, int c, Object d) {
        return 0;
    }
    public static int mixC(int a, int b, int c, int d, Object e) {
        return 0;
    }
    public static int mixChar(int a, int b, int c, Object d) {
        return 0;
    }
    public static int mixCode(int a, int b, int c, Object d) {
        return 0;
    }
    public static int mixCodePoint(int a, int b, int c, Object d) {
        return 0;
    }
    public static int mixCodePoint(int a, int b, int c, int d, int e) {
        return 0;
    }
    public static int mixCodePoint(int a, int b, int c, int d, Object e) {
        return 0;
    }
    public static int mixKey(int a, int b, int c, int d, int e) {
        return 0;
    }
    public static int mixPair(int a, int b, int c, int d, Object e) {
        return 0;
    }
    public static int mixTriple(int a, int b, int c, int d, int e) {
        return 0;
    }
    public static int mixValue(int a, int b, int c, int d, int e) {
        return 0;
    }
    public static int mixWithIndex(int a, int b, int c, Object d) {
        return 0;
    }
    public static int mixWithKey(int a, int b, int c, Object d) {
        return 0;
    }
    public static int offsetAndEncode(int a, int b, int c, Object d) {
        return 0;
    }
    public static int offsetAndTransform(int a, int b, int c, Object d) {
        return 0;
    }
    public static int offsetChar(int a, int b, int c, Object d) {
        return 0;
    }
    public static int offsetCode(int a, int b, int c, Object d) {
        return 0;
    }
    public static int offsetCodePoint(int a, int b, int c, Object d) {
        return 0;
    }
    public static int offsetDecode(int a, int b, int c, int d, Object e) {
        return 0;
    }
    public static int offsetValue(int a, int b, int c, Object d) {
        return 0;
    }
    public static int scrambleCode(int a, int b, int c, int d, Object e) {
        return 0;
    }
    public static int shiftAndTransform(int a, int b, int c, Object d) {
        return 0;
    }
    public static int shiftByKey(int a, int b, int c, Object d) {
        return 0;
    }
    public static int shiftChar(int a, int b, int c, Object d) {
        return 0;
    }
    public static int shiftCode(int a, int b, int c, Object d) {
        return 0;
    }
    public static int shiftCodePoint(int a, int b, int c, Object d) {
        return 0;
    }
    public static int shiftValue(int a, int b, int c, int d, int e) {
        return 0;
    }
    public static int shiftedCode(int a, int b, int c, Object d) {
        return 0;
    }
    public static int shiftedDecode(int a, int b, int c, Object d) {
        return 0;
    }
    public static int subtractChar(int a, int b, int c, Object d) {
        return 0;
    }
    public static int subtractSumAndTransform(int a, int b, int c, Object d) {
        return 0;
    }
    public static int sumAndTransform(int a, int b, int c, Object d) {
        return 0;
    }
    public static int sumChar(int a, int b, int c, Object d) {
        return 0;
    }
    public static int sumDecode(int a, int b, int c, Object d) {
        return 0;
    }
    public static int sumKeyAndTransform(int a, int b, int c, Object d) {
        return 0;
    }
    public static int transformChar(int a, int b, int c, Object d) {
        return 0;
    }
    public static int transformMixed(int a, int b, int c, Object d) {
        return 0;
    }
    public static int transformSum(int a, int b, int c, Object d) {
        return 0;
    }
    public static int transformWithIndex(int a, int b, int c, Object d) {
        return 0;
    }
    public static int transformWithSum(int a, int b, int c, Object d) {
        return 0;
    }
    public static int combineCode(int a, int b, int c, int d, Object e) {
        return 0;
    }

    public static int decodeMasked(int a, int b, int c, int d, Object e) {
        return 0;
    }

    public static int decodeOffset(int a, int b, int c, int d, Object e) {
        return 0;
    }

    public static int decodeWithKey(int a, int b, int c, int d, Object e) {
        return 0;
    }

    public static int decodeWithStep(int a, int b, int c, Object d) {
        return 0;
    }

    public static int encodeMixed(int a, int b, int c, int d, Object e) {
        return 0;
    }

    public static int maskChar(int a, int b, int c, int d, Object e) {
        return 0;
    }

    public static int mixChar(int a, int b, int c, int d, Object e) {
        return 0;
    }

    public static int mixCode(int a, int b, int c, int d, Object e) {
        return 0;
    }

    public static int mixWithKey(int a, int b, int c, int d, Object e) {
        return 0;
    }

    public static int shiftCodePoint(int a, int b, int c, int d, Object e) {
        return 0;
    }
}
