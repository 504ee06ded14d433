package com.pelriren.softpos;

import android.content.Context;
import android.content.res.Resources;

import androidx.appcompat.widget.AppCompatTextView;

import java.lang.reflect.Method;

/**
 * R8 outlines of the SDK's log and text helpers under their short names; each does what the
 * SoftPosHelpers method it calls does.
 */
public class SoftPosHelperOutlines {
    public static boolean A(String prefix, String value, char logLevel, String checked) {
        return SoftPosHelpers.logAndCheck(prefix, value, logLevel, checked);
    }

    public static void C(Exception e, StringBuilder log, char logLevel) {
        SoftPosHelpers.appendStackTraceAndLog(e, log, logLevel);
    }

    public static String d(String prefix, String value, char logLevel, String first, String second) {
        return SoftPosHelpers.logAndConcat(prefix, value, logLevel, first, second);
    }

    public static StringBuilder h(String first, String second, String third) {
        return SoftPosHelpers.concatThree(first, second, third);
    }

    public static Method j(int[] codePoints, int offset, int length, Class owner, Class[] parameterTypes) {
        return SoftPosHelpers.findDeclaredMethod(codePoints, offset, length, owner, parameterTypes);
    }

    public static void k(char logLevel, String prefix, String value) {
        SoftPosHelpers.logConcat(logLevel, prefix, value);
    }

    public static void l(Resources resources, int stringRes, Context context, int duration) {
        SoftPosHelpers.showToast(resources, stringRes, context, duration);
    }

    public static void n(Exception e, StringBuilder log, char logLevel) {
        SoftPosHelpers.appendMessageAndLog(e, log, logLevel);
    }

    public static void o(String prefix, int value, char logLevel) {
        SoftPosHelpers.logWithInt(prefix, value, logLevel);
    }

    public static void q(String prefix, boolean value, char logLevel) {
        SoftPosHelpers.logWithBoolean(prefix, value, logLevel);
    }

    public static void r(StringBuilder log, String message) {
        SoftPosHelpers.appendWithTimestamp(log, message);
    }

    public static void s(StringBuilder log, String message, char logLevel) {
        SoftPosHelpers.appendAndLog(log, message, logLevel);
    }

    public static void t(StringBuilder log, String message, AppCompatTextView textView) {
        SoftPosHelpers.appendAndSetText(log, message, textView);
    }

    public static void v(StringBuilder log, boolean value, char logLevel) {
        SoftPosHelpers.appendBooleanAndLog(log, value, logLevel);
    }

    public static void x(int[] codePoints, int offset, int length, StringBuilder builder) {
        SoftPosHelpers.appendDecoded(codePoints, offset, length, builder);
    }

    public static boolean y(int offset, int length, String value, int[] codePoints) {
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
