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

public abstract class SoftPosHelpers {
    public static boolean logAndCheck(String a, String b, char logLevel, String str){
        Utils.logPrint(logLevel, new StringBuilder(a).append(b).toString());
        return Utils.checkStringValue(str);
    }
    public static int sumAndTransform(int first,int second,int third,int fourth,IntCodec enc){
        return enc.transform(first+second+third+fourth);
    }
    public static void appendStackTraceAndLog(Exception e, StringBuilder log,char logLevel){
        log.append(Utils.stackTraceToString(e));
        Utils.logPrint(logLevel,log.toString());
    }
    public static int subtractSumAndTransform(int first,int second,int third,int fourth,IntCodec enc){
        return enc.transform(fourth-(first+second+third));
    }
    public static int subtractAndTransform(int first,int second,int third,int fourth,IntCodec enc){
        return enc.transform(third-(first+second)-fourth);
    }
    public static ReportTypes.DailyStatus createWithValue(String value){
        ReportTypes.DailyStatus obj = new ReportTypes.DailyStatus();
        obj.setValue(value);
        return obj;
    }
    public static TipManager applyTipColor(Resources res, int colorRes, TipManager mgr, AppCompatTextView enteredAmountTV){
        mgr.solidColor(enteredAmountTV,res.getColor(colorRes));
        return TipManager.getInstance();
    }
    public static String logAndConcat(String a,String b,char logLevel,String prefix,String suffix){
        Utils.logPrint(logLevel, new StringBuilder(a).append(b).toString());
        return new StringBuilder(prefix).append(suffix).toString();
    }
    public static String getElementText(Element e,String elementName,int index){
        return e.getElementsByTagName(elementName).item(index).getTextContent();
    }
    public static String appendBytesAsText(byte[] bytes,StringBuilder log){
        log.append(ByteCodec.bytesToUpperHex(bytes));
        return log.toString();
    }
    public static String appendDecodedChars(int[] codePoints,int off,int len,StringBuilder log){
        log.append(new String(codePoints,off,len));
        return log.toString();
    }
    public static StringBuilder concatThree(String a,String b,String c){
        return new StringBuilder(a).append(b).append(c);
    }
    public static StringBuilder concatFive(String a,String b,String c,String d,String e){
        return new StringBuilder(a).append(b).append(c).append(d).append(e);
    }
    public static Method findDeclaredMethod(int[] codePoints,int off,int len,Class owner,Class[] paramTypes){
        try {
            return owner.getDeclaredMethod(new String(codePoints,off,len),paramTypes);
        } catch (Throwable t){
            throw sneakyThrow(t);
        }
    }
    public static void logConcat(char logLevel,String a,String b){
        Utils.logPrint(logLevel, new StringBuilder(a).append(b).toString());
    }
    public static void showToast(Resources res,int strRes,Context ctx,int duration){
        Toast.makeText(ctx, res.getString(strRes), duration).show();
    }
    public static void appendViewText(AppCompatTextView tv,StringBuilder log,String suffix){
        log.append(tv.getText().toString());
        log.append(suffix);
    }
    public static void appendMessageAndLog(Exception e,StringBuilder log,char logLevel){
        log.append(e.getLocalizedMessage());
        Utils.logPrint(logLevel,log.toString());
    }
    public static void logWithInt(String prefix,int value,char logLevel){
        Utils.logPrint(logLevel, new StringBuilder(prefix).append(value).toString());
    }
    public static void logToApp(String a,String b,String c,TTPApplication.Companion comp,String msg){
        comp.appLog(msg, new StringBuilder(a).append(b).append(c).toString());
    }
    public static void logWithBoolean(String prefix,boolean flag,char logLevel){
        Utils.logPrint(logLevel, new StringBuilder(prefix).append(flag).toString());
    }
    public static void appendWithTimestamp(StringBuilder log,String message){
        log.append(message);
        log.append(TrackingManager.getLogDateTime());
    }
    public static void appendAndLog(StringBuilder log,String message,char logLevel){
        log.append(message);
        Utils.logPrint(logLevel,log.toString());
    }
    public static void appendAndSetText(StringBuilder log,String message,AppCompatTextView tv){
        log.append(message);
        tv.setText(log.toString());
    }
    public static void appendAll(StringBuilder log,String p1,String p2,String p3,String p4){
        log.append(p1);
        log.append(p2);
        log.append(p3);
        log.append(p4);
    }
    public static void appendBooleanAndLog(StringBuilder log,boolean flag,char logLevel){
        log.append(flag);
        Utils.logPrint(logLevel,log.toString());
    }
    public static void replaceDecoded(int[] codePoints,int off,int len,String target,String replacement){
        target.replaceAll(replacement,new String(codePoints,off,len));
    }
    public static void appendDecoded(int[] codePoints,int off,int len,StringBuilder log){
        log.append(new String(codePoints,off,len));
    }
    public static boolean equalsDecodedIgnoreCase(int off,int len,String value,int[] codePoints){
        return value.equalsIgnoreCase(new String(codePoints,off,len));
    }
    public static boolean isTextEmpty(AppCompatEditText et){
        return et.getText().toString().isEmpty();
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
