package com.pelriren.softpos;

import android.content.Context;
import android.content.res.Resources;

import androidx.appcompat.widget.AppCompatTextView;

import java.lang.reflect.Method;

/**
 * R8 outlines of the SDK's log and text helpers; each does what the SoftPosHelpers method of the
 * same name does.
 */
public class SoftPosHelperOutlines {
    public static boolean logAndCheck(String prefix, String value, char logLevel, String checked) {
        return SoftPosHelpers.logAndCheck(prefix, value, logLevel, checked);
    }

    public static void appendStackTraceAndLog(Exception e, StringBuilder log, char logLevel) {
        SoftPosHelpers.appendStackTraceAndLog(e, log, logLevel);
    }

    public static String logAndConcat(String prefix, String value, char logLevel, String first, String second) {
        return SoftPosHelpers.logAndConcat(prefix, value, logLevel, first, second);
    }

    public static StringBuilder concatThree(String first, String second, String third) {
        return SoftPosHelpers.concatThree(first, second, third);
    }

    public static Method findDeclaredMethod(int[] codePoints, int offset, int length, Class owner, Class[] parameterTypes) {
        return SoftPosHelpers.findDeclaredMethod(codePoints, offset, length, owner, parameterTypes);
    }

    public static void logConcat(char logLevel, String prefix, String value) {
        SoftPosHelpers.logConcat(logLevel, prefix, value);
    }

    public static void showToast(Resources resources, int stringRes, Context context, int duration) {
        SoftPosHelpers.showToast(resources, stringRes, context, duration);
    }

    public static void appendMessageAndLog(Exception e, StringBuilder log, char logLevel) {
        SoftPosHelpers.appendMessageAndLog(e, log, logLevel);
    }

    public static void logWithInt(String prefix, int value, char logLevel) {
        SoftPosHelpers.logWithInt(prefix, value, logLevel);
    }

    public static void logWithBoolean(String prefix, boolean value, char logLevel) {
        SoftPosHelpers.logWithBoolean(prefix, value, logLevel);
    }

    public static void appendWithTimestamp(StringBuilder log, String message) {
        SoftPosHelpers.appendWithTimestamp(log, message);
    }

    public static void appendAndLog(StringBuilder log, String message, char logLevel) {
        SoftPosHelpers.appendAndLog(log, message, logLevel);
    }

    public static void appendAndSetText(StringBuilder log, String message, AppCompatTextView textView) {
        SoftPosHelpers.appendAndSetText(log, message, textView);
    }

    public static void appendBooleanAndLog(StringBuilder log, boolean value, char logLevel) {
        SoftPosHelpers.appendBooleanAndLog(log, value, logLevel);
    }

    public static void appendDecoded(int[] codePoints, int offset, int length, StringBuilder builder) {
        SoftPosHelpers.appendDecoded(codePoints, offset, length, builder);
    }

    public static boolean matchesCodePoints(int offset, int length, String value, int[] codePoints) {
        return SoftPosHelpers.matchesCodePoints(offset, length, value, codePoints);
    }

    // Hidden-string decoders: they compile and decode nothing.
    public static int a(int first, int second, int third, int key, Object codec) {
        return 0;
    }

    public static int D(int first, int second, int third, int value, Object codec) {
        return 0;
    }
}
