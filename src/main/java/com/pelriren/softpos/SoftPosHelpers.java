/*
 * Static helpers that build strings, write them to the app log through Utils.logPrint, apply small
 * integer transforms through an IntCodec, and look up methods by reflection. Most helpers take a
 * StringBuilder that the caller owns and append to it in place, so the same builder keeps growing
 * across calls. Many public methods are plain aliases that forward unchanged to a core helper, so
 * changing a core helper changes every one of its aliases. Text held as int code point arrays
 * becomes a String through new String(codePoints, off, len) before use.
 */
package com.pelriren.softpos;

import android.content.Context;
import android.content.res.Resources;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.bellera.app.top.uilayer.tip.TipManager;
import com.bellera.app.top.uilayer.tracking.TrackingManager;
import com.bellera.app.top.utility.Utils;
import com.obvoria.payment.TTPApplication;

import java.lang.reflect.Method;

import org.w3c.dom.Element;

import orion.acquila.libra.core.ByteCodec;
import orion.acquila.libra.core.IntCodec;

/**
 * Declared abstract and holding only static members, so it is used without creating instances.
 */
public abstract class SoftPosHelpers {
    /**
     * Logs a joined with b at the given level, then returns Utils.checkStringValue applied to
     * value, which does not depend on the logged text.
     */
    public static boolean logAndCheck(String a, String b, char logLevel, String value){
        Utils.logPrint(logLevel, new StringBuilder(a).append(b).toString());
        return Utils.checkStringValue(value);
    }
    /**
     * Adds the four ints, wrapping on overflow, and passes the sum to enc.transform; for 1, 2, 3
     * and 4 the codec receives 10.
     */
    public static int sumAndTransform(int first,int second,int third,int fourth,IntCodec enc){
        return enc.transform(first+second+third+fourth);
    }
    /**
     * Appends the full stack trace text of e, then logs the whole builder, including anything
     * appended earlier.
     */
    public static void appendStackTraceAndLog(Exception e, StringBuilder log,char logLevel){
        log.append(Utils.stackTraceToString(e));
        Utils.logPrint(logLevel,log.toString());
    }
    /**
     * Passes fourth minus the sum of the other three to the codec; for 1, 2, 3 and 10 it receives
     * 4.
     */
    public static int subtractSumAndTransform(int first,int second,int third,int fourth,IntCodec enc){
        return enc.transform(fourth-(first+second+third));
    }
    /**
     * Passes third minus first and second, minus fourth, to the codec; for 1, 2, 10 and 3 it
     * receives 4, so the order of the arguments matters here, unlike in sumAndTransform.
     */
    public static int subtractAndTransform(int first,int second,int third,int fourth,IntCodec enc){
        return enc.transform(third-(first+second)-fourth);
    }
    /**
     * Returns a new DailyStatus whose value is set to the given string.
     */
    public static ReportTypes.DailyStatus createWithValue(String value){
        ReportTypes.DailyStatus obj = new ReportTypes.DailyStatus();
        obj.setValue(value);
        return obj;
    }
    /**
     * Colours the text view through the given manager with the resolved colour resource, then
     * returns the TipManager singleton rather than mgr itself.
     */
    public static TipManager applyTipColor(Resources res, int colorRes, TipManager mgr, AppCompatTextView enteredAmountTV){
        mgr.solidColor(enteredAmountTV,res.getColor(colorRes));
        return TipManager.getInstance();
    }
    /**
     * Logs a plus b at the level, then returns prefix plus suffix; the logged and the returned
     * strings come from separate arguments.
     */
    public static String logAndConcat(String a,String b,char logLevel,String prefix,String suffix){
        Utils.logPrint(logLevel, new StringBuilder(a).append(b).toString());
        return new StringBuilder(prefix).append(suffix).toString();
    }
    /**
     * Takes the text of the index-th descendant element with that tag name; NodeList.item returns
     * null for an index out of range, and getTextContent then throws NullPointerException.
     */
    public static String getElementText(Element e,String elementName,int index){
        return e.getElementsByTagName(elementName).item(index).getTextContent();
    }
    /**
     * Appends the bytes as upper-case hex through ByteCodec and returns the builder's whole
     * content, not only the new part.
     */
    public static String appendBytesAsText(byte[] bytes,StringBuilder log){
        log.append(ByteCodec.bytesToUpperHex(bytes));
        return log.toString();
    }
    /**
     * Builds a String from len code points starting at off; new String throws
     * IllegalArgumentException for an invalid code point and IndexOutOfBoundsException when the
     * range leaves the array.
     */
    public static String appendDecodedChars(int[] codePoints,int off,int len,StringBuilder log){
        log.append(new String(codePoints,off,len));
        return log.toString();
    }
    /**
     * Returns the builder rather than a String so callers can keep appending before calling
     * toString.
     */
    public static StringBuilder concatThree(String a,String b,String c){
        return new StringBuilder(a).append(b).append(c);
    }
    public static StringBuilder concatFive(String a,String b,String c,String d,String e){
        return new StringBuilder(a).append(b).append(c).append(d).append(e);
    }
    /**
     * Looks up a method declared on owner itself, so inherited methods are not found; the method
     * name is built from the code points.
     */
    public static Method findDeclaredMethod(int[] codePoints,int off,int len,Class owner,Class[] paramTypes){
        try {
            return owner.getDeclaredMethod(new String(codePoints,off,len),paramTypes);
        } catch (Throwable t){
            // Any failure, such as NoSuchMethodException, is rethrown as it is without a throws
            // clause; the throw keyword is there only for the compiler, because sneakyThrow never
            // returns.
            throw sneakyThrow(t);
        }
    }
    /**
     * Unlike most of the log helpers here, this one takes the level as its first argument.
     */
    public static void logConcat(char logLevel,String a,String b){
        Utils.logPrint(logLevel, new StringBuilder(a).append(b).toString());
    }
    /**
     * Shows a toast with the resolved string resource; duration goes to Toast.makeText unchanged,
     * normally Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
     */
    public static void showToast(Resources res,int strRes,Context ctx,int duration){
        Toast.makeText(ctx, res.getString(strRes), duration).show();
    }
    /**
     * Appends the view's current text and then suffix, and logs nothing.
     */
    public static void appendViewText(AppCompatTextView tv,StringBuilder log,String suffix){
        log.append(tv.getText().toString());
        log.append(suffix);
    }
    /**
     * Logs the builder after appending the localized message; a message of null is appended as the
     * text null.
     */
    public static void appendMessageAndLog(Exception e,StringBuilder log,char logLevel){
        log.append(e.getLocalizedMessage());
        Utils.logPrint(logLevel,log.toString());
    }
    /**
     * Logs prefix followed by the decimal value, so the prefix "n=" with 5 gives "n=5".
     */
    public static void logWithInt(String prefix,int value,char logLevel){
        Utils.logPrint(logLevel, new StringBuilder(prefix).append(value).toString());
    }
    /**
     * Sends msg and the joined a, b and c to comp.appLog, in that argument order.
     */
    public static void logToApp(String a,String b,String c,TTPApplication.Companion comp,String msg){
        comp.appLog(msg, new StringBuilder(a).append(b).append(c).toString());
    }
    public static void logWithBoolean(String prefix,boolean flag,char logLevel){
        Utils.logPrint(logLevel, new StringBuilder(prefix).append(flag).toString());
    }
    /**
     * Appends message first and the TrackingManager timestamp after it.
     */
    public static void appendWithTimestamp(StringBuilder log,String message){
        log.append(message);
        log.append(TrackingManager.getLogDateTime());
    }
    /**
     * Logs the builder's whole content, so text appended earlier is logged again on each call.
     */
    public static void appendAndLog(StringBuilder log,String message,char logLevel){
        log.append(message);
        Utils.logPrint(logLevel,log.toString());
    }
    /**
     * Sets the text view to the builder's whole content, not only to the appended message.
     */
    public static void appendAndSetText(StringBuilder log,String message,AppCompatTextView tv){
        log.append(message);
        tv.setText(log.toString());
    }
    /**
     * Appends the four parts in order, with no separators and no logging.
     */
    public static void appendAll(StringBuilder log,String p1,String p2,String p3,String p4){
        log.append(p1);
        log.append(p2);
        log.append(p3);
        log.append(p4);
    }
    /**
     * Appends true or false to the builder before logging it.
     */
    public static void appendBooleanAndLog(StringBuilder log,boolean flag,char logLevel){
        log.append(flag);
        Utils.logPrint(logLevel,log.toString());
    }
    /**
     * replaceAll reads replacement as a regular expression, so its metacharacters are not literal,
     * and a $ or backslash in the decoded text is treated specially as substitute text.
     */
    public static void replaceDecoded(int[] codePoints,int off,int len,String target,String replacement){
        target.replaceAll(replacement,new String(codePoints,off,len));
    }
    public static String appendDecoded(int[] codePoints,int off,int len,StringBuilder log){
        log.append(new String(codePoints,off,len));
        return log.toString();
    }
    /**
     * The comparison ignores case; the parameter order differs from the other helpers, with offset
     * and length first and the array last.
     */
    public static boolean equalsDecodedIgnoreCase(int off,int len,String value,int[] codePoints){
        return value.equalsIgnoreCase(new String(codePoints,off,len));
    }
    /**
     * True only when the field's current text has length zero; whitespace counts as content.
     */
    public static boolean isTextEmpty(AppCompatEditText et){
        return et.getText().toString().isEmpty();
    }

    /**
     * Like the eight methods after it, this forwards unchanged to appendDecodedChars.
     */
    public static String appendCodePoints(int[] codePoints, int off, int len, StringBuilder log) {
        return appendDecodedChars(codePoints, off, len, log);
    }
    public static String appendCodes(int[] codePoints, int off, int len, StringBuilder log) {
        return appendDecodedChars(codePoints, off, len, log);
    }
    public static String appendTo(int[] codePoints, int off, int len, StringBuilder log) {
        return appendDecodedChars(codePoints, off, len, log);
    }
    public static String appendChars(int[] codePoints, int off, int len, StringBuilder log) {
        return appendDecodedChars(codePoints, off, len, log);
    }
    public static String appendCodePointsTo(int[] codePoints, int off, int len, StringBuilder log) {
        return appendDecodedChars(codePoints, off, len, log);
    }
    public static String appendAndBuild(int[] codePoints, int off, int len, StringBuilder log) {
        return appendDecodedChars(codePoints, off, len, log);
    }
    public static String appendAndToString(int[] codePoints, int off, int len, StringBuilder log) {
        return appendDecodedChars(codePoints, off, len, log);
    }
    public static String appendCodePointsAndBuild(int[] codePoints, int off, int len, StringBuilder log) {
        return appendDecodedChars(codePoints, off, len, log);
    }
    public static String buildString(int[] codePoints, int off, int len, StringBuilder log) {
        return appendDecodedChars(codePoints, off, len, log);
    }
    /**
     * This and the seven void methods after it forward unchanged to replaceDecoded.
     */
    public static void applyCodes(int[] codePoints, int off, int len, String target, String replacement) {
        replaceDecoded(codePoints, off, len, target, replacement);
    }
    public static void applyDecoded(int[] codePoints, int off, int len, String target, String replacement) {
        replaceDecoded(codePoints, off, len, target, replacement);
    }
    public static void consumeCodePoints(int[] codePoints, int off, int len, String target, String replacement) {
        replaceDecoded(codePoints, off, len, target, replacement);
    }
    public static void emit(int[] codePoints, int off, int len, String target, String replacement) {
        replaceDecoded(codePoints, off, len, target, replacement);
    }
    public static void handleDecoded(int[] codePoints, int off, int len, String target, String replacement) {
        replaceDecoded(codePoints, off, len, target, replacement);
    }
    public static void reportCodePoints(int[] codePoints, int off, int len, String target, String replacement) {
        replaceDecoded(codePoints, off, len, target, replacement);
    }
    public static void storeDecoded(int[] codePoints, int off, int len, String target, String replacement) {
        replaceDecoded(codePoints, off, len, target, replacement);
    }
    public static void writeCodes(int[] codePoints, int off, int len, String target, String replacement) {
        replaceDecoded(codePoints, off, len, target, replacement);
    }
    /**
     * The case-sensitive counterpart of equalsDecodedIgnoreCase; the five methods after it make
     * the same exact comparison.
     */
    public static boolean matchesCodePoints(int off, int len, String value, int[] codePoints) {
        return value.equals(new String(codePoints, off, len));
    }
    public static boolean equalsCodePoints(int off, int len, String value, int[] codePoints) {
        return value.equals(new String(codePoints, off, len));
    }
    public static boolean matches(int off, int len, String value, int[] codePoints) {
        return value.equals(new String(codePoints, off, len));
    }
    public static boolean matchesChars(int off, int len, String value, int[] codePoints) {
        return value.equals(new String(codePoints, off, len));
    }
    public static boolean matchesCodes(int off, int len, String value, int[] codePoints) {
        return value.equals(new String(codePoints, off, len));
    }
    public static boolean regionMatches(int off, int len, String value, int[] codePoints) {
        return value.equals(new String(codePoints, off, len));
    }
    /**
     * This and the five lookups after it forward to findDeclaredMethod; despite its name,
     * findStaticMethod does not check that the method is static.
     */
    public static Method findMethod(int[] codePoints, int off, int len, Class owner, Class[] paramTypes) {
        return findDeclaredMethod(codePoints, off, len, owner, paramTypes);
    }
    public static Method findStaticMethod(int[] codePoints, int off, int len, Class owner, Class[] paramTypes) {
        return findDeclaredMethod(codePoints, off, len, owner, paramTypes);
    }
    public static Method lookupMethod(int[] codePoints, int off, int len, Class owner, Class[] paramTypes) {
        return findDeclaredMethod(codePoints, off, len, owner, paramTypes);
    }
    public static Method methodFromCodePoints(int[] codePoints, int off, int len, Class owner, Class[] paramTypes) {
        return findDeclaredMethod(codePoints, off, len, owner, paramTypes);
    }
    public static Method methodFromCodes(int[] codePoints, int off, int len, Class owner, Class[] paramTypes) {
        return findDeclaredMethod(codePoints, off, len, owner, paramTypes);
    }
    public static Method resolveMethod(int[] codePoints, int off, int len, Class owner, Class[] paramTypes) {
        return findDeclaredMethod(codePoints, off, len, owner, paramTypes);
    }
    /**
     * logException and appendAndLogException append the whole stack trace, while logWithMessage
     * appends only the localized message.
     */
    public static void logException(Exception e, StringBuilder log, char logLevel) {
        appendStackTraceAndLog(e, log, logLevel);
    }
    public static void appendAndLogException(Exception e, StringBuilder log, char logLevel) {
        appendStackTraceAndLog(e, log, logLevel);
    }
    public static void logWithMessage(Exception e, StringBuilder log, char logLevel) {
        appendMessageAndLog(e, log, logLevel);
    }
    /**
     * Three aliases of appendAndLog, all with the same argument order.
     */
    public static void appendTextAndLog(StringBuilder log, String message, char logLevel) {
        appendAndLog(log, message, logLevel);
    }
    public static void logAppended(StringBuilder log, String message, char logLevel) {
        appendAndLog(log, message, logLevel);
    }
    public static void logWithString(StringBuilder log, String message, char logLevel) {
        appendAndLog(log, message, logLevel);
    }
    /**
     * Overloads the String version above; passing a boolean selects appendBooleanAndLog instead.
     */
    public static void logWithString(StringBuilder log, boolean flag, char logLevel) {
        appendBooleanAndLog(log, flag, logLevel);
    }
    public static void logValue(StringBuilder log, boolean flag, char logLevel) {
        appendBooleanAndLog(log, flag, logLevel);
    }
    /**
     * The log and logValue names are overloaded on argument order: (String, int, char) logs a
     * prefix plus a number, while (char, String, String) further down logs a plus b.
     */
    public static void log(String prefix, int value, char logLevel) {
        logWithInt(prefix, value, logLevel);
    }
    public static void logInt(String prefix, int value, char logLevel) {
        logWithInt(prefix, value, logLevel);
    }
    public static void logWithNumber(String prefix, int value, char logLevel) {
        logWithInt(prefix, value, logLevel);
    }
    public static void logwithInt(String prefix, int value, char logLevel) {
        logWithInt(prefix, value, logLevel);
    }
    public static void logBoolean(String prefix, boolean flag, char logLevel) {
        logWithBoolean(prefix, flag, logLevel);
    }
    public static void logwithBoolean(String prefix, boolean flag, char logLevel) {
        logWithBoolean(prefix, flag, logLevel);
    }
    public static void log(char logLevel, String a, String b) {
        logConcat(logLevel, a, b);
    }
    public static void logValue(char logLevel, String a, String b) {
        logConcat(logLevel, a, b);
    }
    public static void logWithValue(char logLevel, String a, String b) {
        logConcat(logLevel, a, b);
    }
    /**
     * Three aliases of logAndConcat, all with the same argument order.
     */
    public static String logAndJoin(String a, String b, char logLevel, String prefix, String suffix) {
        return logAndConcat(a, b, logLevel, prefix, suffix);
    }
    public static String logPairAndConcat(String a, String b, char logLevel, String prefix, String suffix) {
        return logAndConcat(a, b, logLevel, prefix, suffix);
    }
    public static String joinLogParts(String a, String b, char logLevel, String prefix, String suffix) {
        return logAndConcat(a, b, logLevel, prefix, suffix);
    }
    /**
     * Gives the same result as concatFive and returns the builder so callers can keep appending.
     */
    public static StringBuilder newBuilder(String p1, String p2, String p3, String p4, String p5) {
        return new StringBuilder(p1).append(p2).append(p3).append(p4).append(p5);
    }
    // Hidden-string decoders: they compile and decode nothing.
    public static int blendCode(int first, int second, int third, int fourth, Object codec) {
        return 0;
    }
    public static int combineChar(int first, int second, int third, int fourth, Object codec) {
        return 0;
    }
    public static int combineCodePoint(int first, int second, int third, int fourth, Object codec) {
        return 0;
    }
    public static int decodeChar(int first, int second, int third, int fourth, Object codec) {
        return 0;
    }
    public static int decodeCharA(int first, int second, int third, int fourth, Object codec) {
        return 0;
    }
    public static int decodeCharWithKey(int first, int second, int third, int fourth, Object codec) {
        return 0;
    }
    public static int decodeCharWithOffset(int first, int second, int third, int fourth, Object codec) {
        return 0;
    }
    public static int decodeCode(int first, int second, int third, int fourth, Object codec) {
        return 0;
    }
    public static int decodeCodePoint(int first, int second, int third, int fourth, Object codec) {
        return 0;
    }
    public static int decodeDoubled(int first, int second, int third, int fourth, Object codec) {
        return 0;
    }
    public static int decodeDoubledChar(int first, int second, int third, int fourth, Object codec) {
        return 0;
    }
    public static int decodeIndexed(int first, int second, int third, int fourth, Object codec) {
        return 0;
    }
    public static int decodeIndexedPair(int first, int second, int third, int fourth, Object codec) {
        return 0;
    }
    public static int decodeIndexedSum(int first, int second, int third, int fourth, Object codec) {
        return 0;
    }
    public static int decodeKeyed(int first, int second, int third, int fourth, Object codec) {
        return 0;
    }
    public static int decodeKeyedChar(int first, int second, int third, int fourth, Object codec) {
        return 0;
    }
    public static int decodeKeyedPair(int first, int second, int third, int fourth, Object codec) {
        return 0;
    }
    public static int decodeMasked(int first, int second, int third, int fourth, Object codec) {
        return 0;
    }
    public static int decodeMaskedCodePoint(int first, int second, int third, int fourth, Object codec) {
        return 0;
    }
    public static int decodeMerged(int first, int second, int third, int fourth, Object codec) {
        return 0;
    }
    public static int decodeMirrored(int first, int second, int third, int fourth, Object codec) {
        return 0;
    }
    public static int decodeMixed(int first, int second, int third, int fourth, Object codec) {
        return 0;
    }
    public static int decodeMixedChar(int first, int second, int third, int fourth, Object codec) {
        return 0;
    }
    public static int decodeOffset(int first, int second, int third, int fourth, Object codec) {
        return 0;
    }
    public static int decodePair(int first, int second, int third, int fourth, Object codec) {
        return 0;
    }
    public static int decodeScaled(int first, int second, int third, int fourth, Object codec) {
        return 0;
    }
    public static int decodeScaledCodePoint(int first, int second, int third, int fourth, Object codec) {
        return 0;
    }
    public static int decodeShifted(int first, int second, int third, int fourth, Object codec) {
        return 0;
    }
    public static int decodeSpread(int first, int second, int third, int fourth, Object codec) {
        return 0;
    }
    public static int decodeTwoKeys(int first, int second, int third, int fourth, Object codec) {
        return 0;
    }
    public static int decodeWithIndex(int first, int second, int third, int fourth, Object codec) {
        return 0;
    }
    public static int decodeWithKey(int first, int second, int third, int fourth, Object codec) {
        return 0;
    }
    public static int decodeWithKeys(int first, int second, int third, int fourth, Object codec) {
        return 0;
    }
    public static int decodeWithMask(int first, int second, int third, int fourth, Object codec) {
        return 0;
    }
    public static int decodeWithOffsets(int first, int second, int third, int fourth, Object codec) {
        return 0;
    }
    public static int decodeWithSeed(int first, int second, int third, int fourth, Object codec) {
        return 0;
    }
    public static int decodeWithSum(int first, int second, int third, int fourth, Object codec) {
        return 0;
    }
    public static int decodeXored(int first, int second, int third, int fourth, Object codec) {
        return 0;
    }
    public static int encodeDoubled(int first, int second, int third, int fourth, Object codec) {
        return 0;
    }
    public static int encodeStep(int first, int second, int third, int fourth, Object codec) {
        return 0;
    }
    public static int encodeWithKeys(int first, int second, int third, int fourth, Object codec) {
        return 0;
    }
    public static int foldCode(int first, int second, int third, int fourth, Object codec) {
        return 0;
    }
    public static int keyedChar(int first, int second, int third, int fourth, Object codec) {
        return 0;
    }
    public static int maskChar(int first, int second, int third, int fourth, Object codec) {
        return 0;
    }
    public static int maskCodePoint(int first, int second, int third, int fourth, Object codec) {
        return 0;
    }
    public static int mixChar(short first, int second, int third, short fourth, Object codec) {
        return 0;
    }
    public static int mixCode(int first, int second, int third, int fourth, Object codec) {
        return 0;
    }
    public static int mixCodePoint(int first, int second, int third, int fourth, Object codec) {
        return 0;
    }
    public static int mixIndexed(int first, int second, int third, int fourth, Object codec) {
        return 0;
    }
    public static int mixKeyed(int first, int second, int third, int fourth, Object codec) {
        return 0;
    }
    public static int mixWithMasks(int first, int second, int third, int fourth, Object codec) {
        return 0;
    }
    public static int mixWithOffset(int first, int second, int third, int fourth, Object codec) {
        return 0;
    }
    public static int offsetChar(short first, short second, int third, int fourth, Object codec) {
        return 0;
    }
    public static int offsetCode(int first, int second, int third, int fourth, Object codec) {
        return 0;
    }
    public static int offsetCodePoint(int first, int second, int third, int fourth, Object codec) {
        return 0;
    }
    public static int shiftChar(int first, int second, int third, int fourth, Object codec) {
        return 0;
    }
    public static int shiftCode(int first, int second, int third, int fourth, Object codec) {
        return 0;
    }
    public static int shiftCodePoint(int first, int second, int third, int fourth, Object codec) {
        return 0;
    }
    public static int shiftDecode(int first, int second, int third, int fourth, Object codec) {
        return 0;
    }
    public static int subtract(int first, int second, int third, int fourth, Object codec) {
        return 0;
    }
    public static int transformWithFactor(int first, int second, int third, int fourth, Object codec) {
        return 0;
    }
    public static int unmaskCodePoint(int first, int second, int third, int fourth, Object codec) {
        return 0;
    }
    public static int xorChar(int first, int second, int third, int fourth, Object codec) {
        return 0;
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable, checked or not,
        // propagates unchanged; at call sites T is inferred as RuntimeException, so callers need
        // not declare it.
        throw (T) thrown;
    }
}
