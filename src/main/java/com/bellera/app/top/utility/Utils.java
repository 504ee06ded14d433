/*
 * Static helpers that the terminal app's screens and services call for amounts, card numbers,
 * dates, device models and small dialogs; no instance state is needed except for saveBitmap.
 * Amount helpers share one pivot, checkStringValue, which treats null, blank text and the literal
 * text null as absent, and most of them fall back to an empty string or a default amount on that
 * case. Card brand detection takes the first six digits of a number and runs them through the
 * binRange checks in a fixed order. The Luhn check chains getSize, getPrefix, prefixMatched,
 * sumOfDoubleEvenPlace and sumOfOddPlace. Several date helpers reuse lazily created static
 * SimpleDateFormat objects, so those share state across callers. Logging and stack-trace text are
 * produced only in DEV, DEBUG or UAT builds, or when Constants.VIEW_LOG is set.
 */
package com.bellera.app.top.utility;

import androidx.core.app.ActivityCompat;

import reflection.ReflectionHelper;
import androidx.core.content.ContextCompat;

import androidx.core.content.res.ResourcesCompat;

import androidx.appcompat.app.AlertDialog;

import androidx.core.graphics.drawable.DrawableCompat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.request.RequestOptions;
import com.pelriren.softpos.SoftPosHelpers;
import com.bellera.app.top.R;
import com.bellera.app.top.business.BLParam;
import com.bellera.app.top.business.models.AidTable;
import com.bellera.app.top.business.models.Alltransactioninvoice;
import com.bellera.app.top.business.models.BatchNumber;
import com.bellera.app.top.business.models.Transaction;
import com.bellera.app.top.business.models.parameters.ScreenTimer;
import com.bellera.app.top.business.models.parameters.Tip;
import com.bellera.app.top.business.webservice.NetWorkConstants;
import com.bellera.app.top.business.webservice.NetworkCall;
import com.bellera.app.top.business.workmanager.StatusCallBack;
import com.bellera.app.top.device.pagoCrypto.DialogKeyListener;
import com.bellera.app.top.device.sense_pass.QRCodeHelper;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.UIAmountEntryScreen;
import com.bellera.app.top.uilayer.UIEBTScreen;
import com.bellera.app.top.uilayer.UIUpdateAppScreen;
import com.bellera.app.top.uilayer.breakup.AdjustPriceActivity;
import com.bellera.app.top.uilayer.breakup.BreakUpActivity;
import com.bellera.app.top.uilayer.cardentry.UIDebitScreen;
import com.bellera.app.top.uilayer.dialogs.PopUpDialog;
import com.bellera.app.top.uilayer.ebt.EBTManager;
import com.bellera.app.top.uilayer.ebt.UIEBTBreakScreen;
import com.bellera.app.top.uilayer.fee.FeeManager;
import com.bellera.app.top.uilayer.gift.GiftManger;
import com.bellera.app.top.uilayer.interfaces.CommunicationListener;
import com.bellera.app.top.uilayer.interfaces.DialogListener;
import com.bellera.app.top.uilayer.interfaces.NetworkListner;
import com.bellera.app.top.uilayer.sdk.ToPService;
import com.bellera.app.top.uilayer.spin.LocalSpinConnector;
import com.bellera.app.top.uilayer.spin.SpinConstants;
import com.bellera.app.top.uilayer.splash.UISplashScreen;
import com.bellera.app.top.uilayer.tax.TaxManager;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.DAO;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import ReportTypes.SpinBuffer;



import com.google.android.material.snackbar.Snackbar;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;

public class Utils {


    /**
     * Parse pattern yyyyMMddHHmmss for getFormattedDate; created on first use and then reused by
     * every later call.
     */
    private static SimpleDateFormat simpleDateFormat = null;
    /**
     * Parse pattern yyyy-MM-dd HH:mm:ss, created on first use by whichever of formatDateMMDDYYYY
     * or formatPreSaleDateMMDDYYYY runs first, then shared by both.
     */
    private static SimpleDateFormat simpleDateFormatF = null;
    /**
     * Output pattern MM-dd-yyyy HH:mm:ss shared by formatDate, formatDateMMDDYYYY and
     * formatPreSaleDateMMDDYYYY, so all three print the same layout.
     */
    private static SimpleDateFormat outputDateFormat = null;
    /**
     * Output pattern yyyy-MM-dd used only by getPrinterFormatDate, created on its first call.
     */
    private static SimpleDateFormat printerDateFormat = null;

    /**
     * These switches are static, so each value is seen by every caller in the process and goes
     * back to false only when the process starts again.
     */
    public static boolean isWificonnectenabled = false;
    public static boolean isTipBackButtonenabled = false;
    public static boolean isSMSButtonenabled = false;
    public static boolean isEmailButtonenabled = false;
    public static boolean isNoReceiptenabled = false;
    public static boolean isDoneButtonenabled = false;
    public static boolean isViewPrintButtonenabled = false;


    /**
     * Left-pads a value to six characters with zeros, for example 42 becomes 000042 and 12345
     * becomes 012345. Values of six or more characters, and absent values (null, blank or the text
     * null), come back unchanged.
     */
    public static String appendzero(String s) {
        if (Utils.checkStringValue(s)) {
            if (s.length() == 1)
                return "00000".concat(s);
            else if (s.length() == 2)
                return "0000".concat(s);
            else if (s.length() == 3)
                return "000".concat(s);
            else if (s.length() == 4)
                return "00".concat(s);
            else if (s.length() == 5)
                s = "0".concat(s);
        }
        return s;
    }


    /**
     * Removes the last character, the way a backspace key would; an empty or null text leaves the
     * field untouched.
     */
    public static void deleteEditTxtValue(AppCompatEditText editText) {
        Editable editable = editText.getText();
        int maxStringLength = 0;
        if (editable != null)
            maxStringLength = editable.length();
        // Without the length check, delete(-1, 0) would be called on an empty field and throw.
        if (maxStringLength > 0)
            editable.delete(maxStringLength - 1, maxStringLength);

    }

    public static void disableKeyBoard(AppCompatEditText editText) {
        editText.setShowSoftInputOnFocus(false);
    }

    /**
     * Falls back to batch 1 when there is no BatchNumber object or its stored number is absent.
     */
    public static String getBatchNumber(BatchNumber batchNumber) {
        if (batchNumber != null && checkStringValue(batchNumber.getBatchNumber())) {
            return batchNumber.getBatchNumber();
        }
        return "1";
    }


    /**
     * Zero counts as invalid; only strictly positive amounts pass.
     */
    public static boolean isValidAmount(double amount) {
        if (amount > 0) {
            return true;
        }
        return false;
    }

    /**
     * Shows a non-cancellable info popup telling the user to check the network; the context must
     * be an Activity because it is cast to one.
     */
    public static void showNetWorkNotAvailableAlert(Context context) {

        PopUpDialog popUpDialog = new PopUpDialog((Activity) context);
        int color = getPrimaryColor(context);
        popUpDialog.setTitle(context.getResources().getString(R.string.info), context.getResources().getColor(R.color.white), color);
        popUpDialog.setContent(context.getResources().getString(R.string.please_check_network_and_try_again), context.getResources().getColor(R.color.black), context.getResources().getColor(R.color.white));
        popUpDialog.setNeuButtonTxt(context.getResources().getString(R.string.ok), context.getResources().getColor(R.color.white), context.getResources().getColor(R.color.green_light));
        popUpDialog.setAlertBackgroundColor(color);
        popUpDialog.setHighLightNeutralBtn(true);
        popUpDialog.setButtonPosition(1001);
        popUpDialog.setCancellable(false);

        // All three callbacks are empty, so a button press triggers no further work from this
        // method.
        popUpDialog.setDialogListener(new DialogListener() {
            @Override
            public void onPositiveButtonClicked() {

            }

            @Override
            public void onNegativeButtonClicked() {

            }

            @Override
            public void onNeutralButtonClicked() {

            }
        });
        // When the activity is finishing or destroyed a popup cannot be attached to it, so the
        // same message is shown as a short toast instead.
        if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
            popUpDialog.showPopUpDialog();
        } else {
            SoftPosHelpers.showToast(context.getResources(), R.string.please_check_network_and_try_again, context, Toast.LENGTH_SHORT);
        }
    }


    /**
     * Reads inputTime with the pattern passed as UTCTIME in the UTC zone and prints it with the
     * pattern passed as inputFormat in the device's default zone. On a device two hours ahead of
     * UTC, 10:00:00 becomes 12:00:00. Any parse or format failure returns inputTime unchanged.
     */
    public static String uTCToLocal(String UTCTIME, String inputFormat, String inputTime) {
        DateFormat sdf = new SimpleDateFormat(UTCTIME);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        DateFormat sdf1 = new SimpleDateFormat(inputFormat);
        sdf1.setTimeZone(TimeZone.getDefault());

        try {
            Date d = sdf.parse(inputTime);
            try {
                // DateFormat.parse signals bad input by throwing, but a null result is also handed
                // back as the original text.
                if (d == null) {
                    return inputTime;
                }
                return sdf1.format(d);

            } catch (Exception e) {
                Utils.logPrint('E', stackTraceToString(e));
                return inputTime;

            }
        } catch (Exception e) {
            Utils.logPrint('E', stackTraceToString(e));
            return inputTime;

        }
    }


    /**
     * Stops the soft keyboard from opening when the field gains focus, so entry comes only from
     * on-screen or hardware keys.
     */
    public static void disableKeyBoard(EditText editText) {
        editText.setShowSoftInputOnFocus(false);
    }

    /**
     * The string form of getBatchNumber: returns the given number when present, otherwise 1.
     */
    public static String getBatchNumber(String batchno) {
        if (batchno != null && Utils.checkStringValue(batchno)) {
            return batchno;
        }
        return "1";
    }


    /**
     * Strips the dollar sign before parsing, so both 12.50 and the signed form count. Zero,
     * negative, absent or unparsable text all give false; parse errors are logged, not thrown.
     */
    public static boolean isValidAmount(String amount) {
        String finalAmount = getAmountWithoutDollarSign(amount);
        if (checkStringValue(finalAmount)) {
            try {
                double value = Double.parseDouble(finalAmount);
                if (value > 0) {
                    return true;
                }
                return false;
            } catch (Exception e) {
                SoftPosHelpers.appendMessageAndLog(e, new StringBuilder("exception "), 'I');
            }
        }
        return false;

    }

    /**
     * Same backspace behaviour as the AppCompatEditText overload, for plain EditText fields.
     */
    public static void deleteEditTxtValue(EditText editText) {
        Editable editable = editText.getText();
        int maxStringLength = 0;
        if (editable != null)
            maxStringLength = editable.length();
        if (maxStringLength > 0)
            editable.delete(maxStringLength - 1, maxStringLength);

    }


    /**
     * Converts a yyyy-MM-dd HH:mm:ss time from UTC to the device's default zone, keeping the same
     * pattern; on any failure the input text is returned as it came.
     */
    public static String uTCToLocal(String inputTime) {
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        DateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf1.setTimeZone(TimeZone.getDefault());

        try {
            Date d = sdf.parse(inputTime);
            try {
                if (d == null) {
                    return inputTime;
                }
                return sdf1.format(d);

            } catch (Exception e) {
                Utils.logPrint('E', stackTraceToString(e));
                return inputTime;

            }
        } catch (Exception e) {
            Utils.logPrint('E', stackTraceToString(e));
            return inputTime;

        }
    }

    /**
     * Integer form of appendzero: 7 becomes 000007 and 123456 stays 123456. Longer numbers are
     * returned in full.
     */
    public static String appendzero(int s) {
        String digits = String.valueOf(s);
        if (digits.length() == 1)
            return "00000".concat(digits);
        else if (digits.length() == 2)
            return "0000".concat(digits);
        else if (digits.length() == 3)
            return "000".concat(digits);
        else if (digits.length() == 4)
            return "00".concat(digits);
        else if (digits.length() == 5)
            digits = "0".concat(digits);
        return digits;
    }

    /**
     * Network-error popup that reports back through networkListner. Unlike the one-argument
     * overload it does not check whether the activity is finishing before showing.
     */
    public static void showNetWorkNotAvailableAlert(final Context context, NetworkListner networkListner) {

        PopUpDialog popUpDialog = new PopUpDialog((Activity) context);
        int color = getPrimaryColor(context);
        popUpDialog.setTitle(context.getResources().getString(R.string.info), context.getResources().getColor(R.color.white), color);
        popUpDialog.setContent(context.getResources().getString(R.string.please_check_network_and_try_again), context.getResources().getColor(R.color.black), context.getResources().getColor(R.color.white));
        popUpDialog.setNeuButtonTxt(context.getResources().getString(R.string.ok), context.getResources().getColor(R.color.white), context.getResources().getColor(R.color.green_light));
        popUpDialog.setAlertBackgroundColor(color);
        popUpDialog.setHighLightNeutralBtn(true);
        popUpDialog.setButtonPosition(1001);
        popUpDialog.setCancellable(false);
        // After 5000 ms the lifetime callback fires onNetworkNotAvailable, the same call the OK
        // button makes, so the caller is told whether or not the user taps.
        popUpDialog.setAlertLifeTime(5000L, new CommunicationListener() {
            @Override
            public void communicationStatus(Boolean status) {
                networkListner.onNetworkNotAvailable();

            }
        });
        popUpDialog.setDialogListener(new DialogListener() {
            @Override
            public void onPositiveButtonClicked() {

            }

            @Override
            public void onNegativeButtonClicked() {

            }

            @Override
            public void onNeutralButtonClicked() {
                networkListner.onNetworkNotAvailable();

            }
        });
        popUpDialog.showPopUpDialog();
    }

    /**
     * Reports VoidTxn to the callback and closes the dialog; the view argument is passed along but
     * not read.
     */
    public  static void onVoidTxnClicked(StatusCallBack statusCallBack , AlertDialog dialog , View view) {
        handleVoidTxnTap(statusCallBack, dialog, view);
    }

    /**
     * True only if this app's own process is listed with foreground or visible importance. A null
     * process list, a missing entry or any exception gives false.
     */
    public static boolean appInForeground(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
            if (runningProcesses == null) {
                Utils.logPrint('E', "app--ground--null");
                return false;
            }
            for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
                if (processInfo.processName.equals(context.getPackageName())) {
                    // Visible counts as foreground too, so an app partly covered by another window
                    // still returns true.
                    if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                            || processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE)
                        return true;
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    // write text to file


    private static void appendLog(String text) {
        File logFile = new File("sdcard/mobilelog.txt");
        if (!logFile.exists()) {
            try {
                logFile.createNewFile();
            } catch (IOException e) {
                Utils.logPrint('E', stackTraceToString(e));
            }
        }
        try {
            //BufferedWriter for performance, true to set append to file flag
            BufferedWriter buf = new BufferedWriter(new FileWriter(logFile, true));
            buf.append(text);
            buf.newLine();
            buf.close();
        } catch (IOException e) {
            Utils.logPrint('E', stackTraceToString(e));
        }
    }



    /**
     * Reports WalletTxn to the callback and closes the dialog.
     */
    public static void onWalletTxnClicked(StatusCallBack statusCallBack ,AlertDialog dialog , View view) {
        handleWalletTxnTap(statusCallBack,dialog,view);
    }

    /**
     * Each binRange check takes the first six digits of a card number as an int; this one matches
     * 34xxxx and 37xxxx, so 371449 passes.
     */
    private static boolean binRangeAE(int code) {
        return ((code >= 340000 && code <= 349999) || (code >= 370000 && code <= 379999));
    }

    /**
     * Matches any six-digit prefix from 360000 to 369999; getCardType only consults it for
     * 14-digit numbers.
     */
    private static boolean binRangeDCI(int code) {
        return (code >= 360000 && code <= 369999);
    }

    /**
     * Inclusive ranges checked one after another; getCardType asks this only after Visa and
     * Mastercard have failed, so an overlapping prefix goes to the earlier brand.
     */
    private static boolean binRangeDiscover(int code) {
        return ((code >= 300000 && code <= 305999) ||
                (code >= 309500 && code <= 309599) ||
                (code >= 380000 && code <= 399999) ||
                (code >= 601100 && code <= 601103) ||
                (code >= 601105 && code <= 601109) ||
                (code >= 601120 && code <= 601149) ||
                (code >= 601174 && code <= 601174) ||
                (code >= 601177 && code <= 601179) ||
                (code >= 601186 && code <= 601199) ||
                (code >= 644000 && code <= 650599) ||
                (code >= 650601 && code <= 650609) ||
                (code >= 650611 && code <= 659999));
    }

    /**
     * Inclusive range 352800 to 358999; getCardType checks it last among the 16- and 19-digit
     * brands.
     */
    private static boolean binRangeJcb(int code) {
        return (code >= 352800 && code <= 358999);
    }

    /**
     * Covers the 2221 to 2720 series, 51 to 55, two narrow 6759 ranges and the single value
     * 679999.
     */
    private static boolean binRangeMaster(int code) {
        return ((code >= 222100 && code <= 272099) ||
                (code >= 510000 && code <= 559999) ||
                (code >= 675920 && code <= 675923) ||
                (code == 679999));
    }

    /**
     * Several inclusive ranges, including some starting with 3 and 8; getCardType reaches this
     * only after Visa, Mastercard and Discover have not matched.
     */
    private static boolean binRangeUnionPay(int code) {
        return ((code == 621094) ||
                (code >= 622126 && code <= 622925) ||
                (code >= 622926 && code <= 623796) ||
                (code >= 624000 && code <= 626999) ||
                (code >= 628200 && code <= 628899) ||
                (code >= 810000 && code <= 810999) ||
                (code >= 811000 && code <= 813199) ||
                (code >= 813200 && code <= 815199) ||
                (code >= 815200 && code <= 816399) ||
                (code >= 816400 && code <= 817199) ||
                (code >= 309600 && code <= 310299) ||
                (code >= 311200 && code <= 312099) ||
                (code >= 315800 && code <= 315999) ||
                (code >= 333700 && code <= 334999));
    }

    /**
     * Any six-digit prefix starting with 4 counts as Visa.
     */
    private static boolean binRangeVisa(int code) {
        return (code >= 400000 && code <= 499999);
    }

    /**
     * Passes a dialog key event to handleLoaderKey and returns its result to the framework.
     */
    public static boolean onLoaderKeyEvent(AlertDialog dialog, DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        return handleLoaderKey(dialog , dialogInterface , keyCode,event);

    }


    public static String checkAddress(final String domainName) {

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String domainName1 = "https://"+domainName +"/";

                try {
                    String address = InetAddress.getByName(new URL(domainName1).getHost()).getHostAddress();
                } catch (UnknownHostException | MalformedURLException ex) {
                    System.out.println("Invalid URL");
                }
            }
        });
        thread.start();

        return "";
    }


    /**
     * Negative amounts come back in brackets with the sign constant and two decimals, so -5 gives
     * the sign plus 5.00 inside brackets. Zero and positive values get the sign prefixed with the
     * text kept as given, so 5 gives the sign plus 5. Unparsable text is prefixed the same way.
     */
    public static String checkAmountIsNegativeSign(String amount) {
        try {
            double d = Double.parseDouble(amount);
            if (d < 0) {
                d = Math.abs(d);
                return "(" + Constants.DOLLAR_SIGN + getFormattedDoubleNumber(d) + ")";
            } else {
                return Constants.DOLLAR_SIGN + amount;
            }
        } catch (NumberFormatException e) {
            return Constants.DOLLAR_SIGN + amount;
        }
    }



    /**
     * Zero counts as credit: 0 and 12.5 give C, -3 gives D. Unparsable text throws
     * NumberFormatException.
     */
    public static String checkDebitOrCredit(String amount) {
        double amountValue = Double.parseDouble(amount);
        if (amountValue >= 0) {
            return "C";
        } else {
            return "D";
        }
    }

    /**
     * Returns D for the refund and void transaction types listed here, compared without regard to
     * case; every other type, including an unknown one, gives C. A null type throws.
     */
    public static String checkDebitOrCreditForReports(String transctionType) {
        if (transctionType.equalsIgnoreCase("REFUND") ||
                transctionType.equalsIgnoreCase("DEBIT REFUND") ||
                transctionType.equalsIgnoreCase("EBT REFUND") ||
                transctionType.equalsIgnoreCase("VOID SALE") ||
                transctionType.equalsIgnoreCase("VOID TICKET") ||
                transctionType.equalsIgnoreCase("VOID PREAUTH") ||
                transctionType.equalsIgnoreCase("VOID_CARD_ISSURANCE") ||
                transctionType.equalsIgnoreCase("VOID CARD ISSUANCE") ||
                transctionType.equalsIgnoreCase("VOID REPLACE") ||
                transctionType.equalsIgnoreCase("VOID REDEMPTION") ||
                transctionType.equalsIgnoreCase("VOID ADDVALUE") ||
                transctionType.equalsIgnoreCase("VOID ADDPOINTS") ||
                transctionType.equalsIgnoreCase("VOID ACTIVATION")) {
            return "D";
        } else {
            return "C";
        }
    }


    /**
     * Maps only 400 and 500 to text; every other code gives an empty string.
     */
    public static String checkError(int errorCode) {
        switch (errorCode) {
            case 400:
                return "Bad Request";

            case 500:
                return "Server Down";
            default:
                return "";
        }
    }


    /**
     * Any positive payment gives D, while zero and negative give C. Unparsable text throws.
     */
    public static String checkForZero(String paymentAmount) {
        double paymentAmountValue = Double.parseDouble(paymentAmount);
        if (paymentAmountValue > 0) {
            return "D";
        } else {
            return "C";
        }
    }

    /**
     * With a tip present, returns the sum with two decimals, so 10 and 2.5 give the sign plus
     * 12.50. If either value fails to parse, the default amount constant is returned. Without a
     * tip the payment text is prefixed as it is, with no reformatting.
     */
    public static String checkIfTipAdjustedToTransaction(String paymentAmount, String tip) {
        if (checkStringValue(tip)) {
            try {
                double paymentAmountTmp = Double.parseDouble(paymentAmount);
                double tipTmp = Double.parseDouble(tip);
                String  amount = getFormattedDoubleNumber(paymentAmountTmp + tipTmp);
                return Constants.DOLLAR_SIGN + amount;
            } catch (NumberFormatException e) {
                return Constants.DEFAULT_AMOUNT;
            }
        } else {
            return Constants.DOLLAR_SIGN + paymentAmount;
        }
    }

    /**
     * Finds the first number with a decimal point anywhere in the text, so abc12.34 also matches.
     * 123456.78 passes; 1234567.8 fails for seven integer digits; 12.345 fails for three decimals;
     * 12 fails because a dot is required.
     */
    public static boolean checkLengthOfStringValue(String value) {
        Pattern p = Pattern.compile("(-)?(\\+)?(\\d+)\\.(\\d+)");
        Matcher m = p.matcher(value);
        boolean b = m.find();
        boolean flag;
        // Group 3 is the integer part and group 4 the fraction; both length limits must hold
        // before the total is tested.
        if (b && m.group(3).length() <= 6 && m.group(4).length() <= 2) {
            flag = (m.group(3).length() + m.group(4).length() < 9);
        } else {
            flag = false;
        }
        return flag;
    }

    /**
     * Whole-string match: an optional leading minus, digits, then an optional dot followed by at
     * least one digit. So -3.5 passes, while +3, 3. and .5 fail.
     */
    public static boolean checkNumberString(String value) {
        return (value.matches("-?\\d+(\\.\\d+)?"));
    }

    /**
     * The shared presence test: false for null, empty text, text made only of whitespace, and the
     * word null in any letter case.
     */
    public static boolean checkStringValue(String value) {
        boolean dataPresent = false;
        if (value != null && !value.trim().equalsIgnoreCase("") && !value.equalsIgnoreCase("null") && !value.isEmpty()) {
            dataPresent = true;
        }
        return dataPresent;
    }

    /**
     * Builds a two-button chooser from alert_type_of_void; the first button passes 0 and the
     * second 1 to StatusClickListener along with the dialog.
     */
    public static void choiceAlertForVoid(Activity activity , StatusCallBack statusCallBack) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.alert_type_of_void, null);


        AppCompatButton buttonTxn = view.findViewById(R.id.buttonTxn);
        AppCompatButton buttonWallet = view.findViewById(R.id.buttonWallet);


        AlertDialog dialog = builder.create();

        // The dialog is created before the listeners are attached so each listener can hold a
        // reference to it.
        buttonTxn.setOnClickListener(new StatusClickListener(statusCallBack,dialog,0));
        buttonWallet.setOnClickListener(new StatusClickListener(statusCallBack,dialog,1));
        dialog.setView(view);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Skipped while the activity is finishing, since showing a dialog on a dying window fails.
        if (!activity.isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }

    // To compare two values

    public static boolean compareTwoValues(String max, String tip) {
        // True when max is greater than or equal to tip, so equal values pass; 5 against 5 gives
        // true and 4.99 against 5 gives false. Either string failing to parse throws
        // NumberFormatException.
        boolean compareVal = true;
        double f1 = Double.parseDouble(max);
        double f2 = Double.parseDouble(tip);
        int result = Double.compare(f1, f2);
        logPrint('E', "max " + f1 + " tip " + f2);
        if (result > 0) {
            logPrint('E', "f1" + " is greater than f2");
            compareVal = true;
        } else if (result < 0) {
            logPrint('E', "f1" + " is less than f2");
            compareVal = false;
        } else {
            logPrint('E', "f1" + " is equal to f2");
            compareVal = true;
        }
        return compareVal;
    }

    // converting string to big decimal
    public static String convertData(String value) {
        // Rounds to two places with HALF_UP and always prints two decimals: 2.345 gives 2.35 and 5
        // gives 5.00. Non-numeric text throws NumberFormatException.
        BigDecimal bigDecimal = new BigDecimal(value);
        return bigDecimal.setScale(2, RoundingMode.HALF_UP).toString();
    }

    // Converting string values to arraylist

    public static List<String> convertList(String string) {
        // Removes every square bracket, then splits on commas with spaces kept: [a, b] gives a and
        // " b". An empty string gives a list holding one empty string.
        String strippedBrackets = string.replace("[", "").replace("]", "");
        List<String> items = new ArrayList<>(Arrays.asList(strippedBrackets.split(",")));
        return items;
    }


    /**
     * Deletes children before the folder itself, since File.delete fails on a directory that still
     * has entries. A path that does not exist is ignored.
     */
    public static void deleteDirectory(File fileOrDirectory) {
        File[] contents;
        if (fileOrDirectory.exists()) {
            if (fileOrDirectory.isDirectory()) {
                contents = fileOrDirectory.listFiles();
                // listFiles returns null when the folder cannot be read, and requireNonNull then
                // throws NullPointerException instead of skipping it.
                for (File file : Objects.requireNonNull(contents)) {
                    deleteDirectory(file);
                }
            }
            boolean deleted = fileOrDirectory.delete();
            Utils.logPrint('I', "SignCheck Utils fileOrDirectory : " + fileOrDirectory + " Deleted : " + deleted);
        }
    }

    /**
     * Deletes every character, leaving the field empty; an empty or null text does nothing.
     */
    public static void deleteEditTxtValueall(AppCompatEditText editText) {
        Editable editable = editText.getText();

        int maxStringLength = 0;
        if (editable != null)
            maxStringLength = editable.length();

        SoftPosHelpers.logWithInt("delete count", maxStringLength, 'I');
        if (maxStringLength > 0)
            editable.delete(0, maxStringLength);

    }


    /**
     * Missing files are skipped; the result of delete is not reported to the caller.
     */
    public static void deleteFile(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }

    }

    /**
     * Synchronized on the class, so two callers cannot walk and delete the folder at the same
     * time. In wallet mode the folder is left alone.
     */
    public static synchronized void deleteSignDirectory(Context context) {
        Utils.logPrint('I', "syn-------------------------14");
        try {
            if (!BaseActivity.isWalletMode()) {
                // The folder sits under the app's external files directory, so deleting it needs
                // no storage permission.
                File rootPath = new File(context.getExternalFilesDir(null), "/IPosGo/Signatures/");
                deleteDirectory(rootPath);
            }

        } catch (Exception e) {
            Utils.logPrint('I', "deleteReversalTxn deleteSignDirectory Exception" + e.getLocalizedMessage());
        }
    }

    // Disable automatic time zone in Kozen devices.

    public static void disableAutomaticTimeZone(Context context) {
        // Only the Kozen models matched by isKozenPOSModel are touched; other devices keep their
        // setting.
        if (isKozenPOSModel(getModel())) {
            // Writing Settings.Global needs the WRITE_SECURE_SETTINGS permission, and the platform
            // throws SecurityException where it is not held.
            Settings.Global.putInt(context.getContentResolver(), android.provider.Settings.Global.AUTO_TIME_ZONE, 0);
        }
    }

    /**
     * Multiplies by the screen density: 10 dp at density 2.0 gives 20.0 pixels.
     */
    public static float dpToPixels(int dpValue, Context context) {
        final float scale = context.getResources().getDisplayMetrics().density;
        float pixels = dpValue * scale;
        return pixels;
    }

    /**
     * Compares after removing double quotes and surrounding spaces, so a stored entry of "2" (with
     * quotes) matches val 2.
     */
    public static boolean findCardType(List<String> list, int val) {
        String strVal = String.valueOf(val);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).replace("\"", "").trim().equalsIgnoreCase(strVal)) {
                return true;
            }
        }
        return false;
    }

    // form 6 digit trace no

    public static String formTraceNo(String Trace) {

        // Pads a trace number to six digits exactly like appendzero; longer or absent values are
        // returned unchanged.
        if (Utils.checkStringValue(Trace)) {
            if (Trace.length() == 1)
                return "00000".concat(Trace);
            else if (Trace.length() == 2)
                return "0000".concat(Trace);
            else if (Trace.length() == 3)
                return "000".concat(Trace);
            else if (Trace.length() == 4)
                return "00".concat(Trace);
            else if (Trace.length() == 5)
                Trace = "0".concat(Trace);
        }
        return Trace;
    }

    /**
     * Drops every minus sign and returns whole cents without padding: -12.34 gives 1234. Absent
     * input gives 0000; non-numeric text throws.
     */
    public static String formatAmountForPrinter(String original_amount) {
        double amt;
        if (checkStringValue(original_amount)) {
            // Math.round corrects floating error: 12.34 times 100 is just under 1234, yet it still
            // rounds to 1234.
            amt = Double.parseDouble(original_amount.replaceAll("\\-", "").trim());
            return String.valueOf(Math.round(amt * 100));
        } else return "0000";
    }

    /**
     * Parses with the given pattern, then prints through the shared outputDateFormat. A
     * ParseException gives an empty string; other errors are not caught.
     */
    private static String formatDate(SimpleDateFormat inputFormat, String dateValue) {
        try {
            Date d = inputFormat.parse(dateValue);
            Utils.logPrint('I', "d:::" + d);
            // Created only once; later calls from the other date helpers reuse this instance.
            if (outputDateFormat == null) {
                outputDateFormat = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss", Locale.ENGLISH);
                Utils.logPrint('I', "outputDateFormat:::" + outputDateFormat);
            }
            Utils.logPrint('I', "outputDateFormat.format(d):::" + outputDateFormat.format(d));
            return outputDateFormat.format(d);
        } catch (ParseException e) {
            Utils.logPrint('E', stackTraceToString(e));
            return "";
        }
    }

    /**
     * Converts yyyy-MM-dd HH:mm:ss text to MM-dd-yyyy HH:mm:ss; bad input gives an empty string.
     * Both formatters are the shared static ones.
     */
    public static String formatDateMMDDYYYY(String dateValue) {
        try {
            if (simpleDateFormatF == null) {
                simpleDateFormatF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            }
            Date d = simpleDateFormatF.parse(dateValue);
            if (outputDateFormat == null) {
                outputDateFormat = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss", Locale.ENGLISH);
            }
            return outputDateFormat.format(d);
        } catch (ParseException e) {
            Utils.logPrint('E', stackTraceToString(e));
            return "";
        }
    }

    /**
     * Same conversion and shared formatters as formatDateMMDDYYYY, used for pre-sale dates.
     */
    public static String formatPreSaleDateMMDDYYYY(String dateValue) {
        try {
            if (simpleDateFormatF == null) {
                simpleDateFormatF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            }
            Date d = simpleDateFormatF.parse(dateValue);
            if (outputDateFormat == null) {
                outputDateFormat = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss", Locale.ENGLISH);
            }
            return outputDateFormat.format(d);
        } catch (ParseException e) {
            Utils.logPrint('E', stackTraceToString(e));
            return "";
        }
    }

    /**
     * Builds a 24-digit string: the last digit of the year, the three-digit day of the year, the
     * two-digit hour, then three six-digit random numbers. A year ending in 5, day 032 and hour 14
     * start it with 503214.
     */
    public static String generateRandomNumber() {
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setGregorianChange(new Date(Long.MAX_VALUE));
        Date julianDate = calendar.getTime();
        Date now = new Date();
        String dayOfYear = new SimpleDateFormat("DDD").format(julianDate);
        String dateTime = new SimpleDateFormat("yyyyMMddHHmmss").format(now.getTime());
        Random random = new SecureRandom();
        // In the yyyyMMddHHmmss text, index 3 is the year's last digit and indices 8 to 9 are the
        // hour.
        String p37 = dateTime.substring(3, 4) + dayOfYear + dateTime.substring(8, 10);
        // nextInt(900000) plus 100000 lies in 100000 to 999999, so each part is exactly six digits
        // and the total length never changes.
        int n1 = random.nextInt(900000) + 100000;
        int n2 = random.nextInt(900000) + 100000;
        int n3 = random.nextInt(900000) + 100000;
        String randomNum = p37 + n1 + n2 + n3;
        logPrint('I', "p37:::" + p37);
        logPrint('I', "n1:::" + n1);
        logPrint('I', "n2:::" + n2);
        logPrint('I', "n3:::" + n3);
        logPrint('I', "random num:::" + randomNum);
        return randomNum;
    }

    /**
     * The first digit is drawn from 1 to 9, so the result always has nine digits with no leading
     * zero.
     */
    public static String get9DigitRandomNumber() {
        Random random = new Random();
        char[] digits = new char[9];
        digits[0] = (char) (random.nextInt(9) + '1');
        for (int i = 1; i < 9; i++) {
            digits[i] = (char) (random.nextInt(10) + '0');
        }
        return new String(digits);
    }

    /**
     * Copies every field of the row whose AID matches, ignoring case, into a new AidTable. If
     * several rows match, the last one wins.
     */
    public static AidTable getAidMaster(List<AidTable> aidTables, String aid) {
        AidTable aidTable = new AidTable();
        for (int i = 0; i < aidTables.size(); i++) {
            if (aidTables.get(i).getAID().equalsIgnoreCase(aid) || aidTables.get(i).getAID().equalsIgnoreCase(aid)) {
                logPrint('I', "aid master or maestro" + aidTables.get(i).getAID());
                aidTable.setAID(aidTables.get(i).getAID());
                aidTable.setVERSION(aidTables.get(i).getVERSION());
                aidTable.setDDOL(aidTables.get(i).getDDOL());
                aidTable.setTDOL(aidTables.get(i).getTDOL());
                aidTable.setTAC_C_DENIAL(aidTables.get(i).getTAC_C_DENIAL());
                aidTable.setTAC_C_ONLINE(aidTables.get(i).getTAC_C_ONLINE());
                aidTable.setTAC_C_DEFAULT(aidTables.get(i).getTAC_C_DEFAULT());
                aidTable.setTER_CAP(aidTables.get(i).getTER_CAP());
                aidTable.setADD_TER_CAP(aidTables.get(i).getADD_TER_CAP());
                aidTable.setTH_HOLD(aidTables.get(i).getTH_HOLD());
                aidTable.setT_PERCEN(aidTables.get(i).getT_PERCEN());
                aidTable.setM_T_PERCEN(aidTables.get(i).getM_T_PERCEN());
                aidTable.setF_LIMIT(aidTables.get(i).getF_LIMIT());
                aidTable.setC_F_LIMI(aidTables.get(i).getC_F_LIMI());
                aidTable.setCVM_LIMIT(aidTables.get(i).getCVM_LIMIT());
                aidTable.setC_TXN_LIMIT(aidTables.get(i).getC_TXN_LIMIT());
                aidTable.setD_TXN_LIMIT(aidTables.get(i).getD_TXN_LIMIT());
                aidTable.setKERNAL_CONFIG(aidTables.get(i).getKERNAL_CONFIG());
                aidTable.setNO_CVM_CAPABILITIES(aidTables.get(i).getNO_CVM_CAPABILITIES());
                aidTable.setCVM_CAPABILITIES(aidTables.get(i).getCVM_CAPABILITIES());
            }
        }
        // A missing kernel config means no row matched, or the match had no config; callers then
        // get null instead of an empty table.
        if (aidTable.getKERNAL_CONFIG() == null) {
            return null;
        }
        return aidTable;
    }

    /**
     * Removes the dollar sign and every dot, then parses the rest as whole cents: 12.34 gives
     * 1234. The text must already carry two decimals, since 12.5 gives 125. Absent text gives 0.
     */
    public static long getAmount(String amount) {
        amount = amount.replace(Constants.DOLLAR_SIGN, "");
        amount = amount.replace(".", "");
        amount = amount.trim();
        if (checkStringValue(amount))
            return Long.parseLong(amount);
        else
            return 0;
    }

    /**
     * Returns an Intent for the amount screen when parameters exist. Otherwise it shows a toast,
     * opens the parameter update screen and returns the message String, so callers must check
     * which type they got.
     */
    public static Object getAmountEntryInstance(Context context) {
        if (BLParam.getParamAvailableFlag(AppDatabase.getDatabase(context).dao())) {
            return new Intent(context, UIAmountEntryScreen.class);
        }
        try {
            Toast.makeText(context, context.getResources().getString(R.string.param_not_available_try_to_download), Toast.LENGTH_SHORT).show();
            openParamUpdateScreen(context);
        } catch (Exception e) {
            // If the toast fails, the update screen is still opened so the user can reach the
            // download.
            openParamUpdateScreen(context);
        }
        return context.getResources().getString(R.string.param_not_available_try_to_download);
    }

    /**
     * Reads a whole-cents string and prints dollars with two decimals: 1234 gives the sign plus
     * 12.34. Text that is not a whole number throws; absent text gives the default amount.
     */
    public static String getAmountFormat(String amount) {
        if (checkStringValue(amount)) {
            double amt = Long.parseLong(amount) / 100.0;
            double bal = Double.parseDouble(String.valueOf(amt));
            return Constants.DOLLAR_SIGN + String.format(Locale.ENGLISH, "%.2f", bal);
        }
        return Constants.DEFAULT_AMOUNT;
    }

    /**
     * Adds the sign only once: text already starting with it is returned as is. Absent input gives
     * an empty string.
     */
    public static String getAmountWithDollarSign(String amount) {
        if (checkStringValue(amount)) {
            if (amount.startsWith(Constants.DOLLAR_SIGN)) {
                return amount;
            }
            return Constants.DOLLAR_SIGN + amount;
        } else {
            return "";
        }
    }


    /**
     * Removes every occurrence of the sign and trims spaces; absent input gives an empty string.
     */
    public static String getAmountWithoutDollarSign(String amount) {
        if (Utils.checkStringValue(amount)) {
            return amount.replace(Constants.DOLLAR_SIGN, "").trim();
        } else {
            return "";
        }
    }

    /**
     * Int form of getAmount: 12.34 gives 1234. Values above Integer.MAX_VALUE cents throw
     * NumberFormatException.
     */
    public static int getAmountother(String amount) {
        amount = amount.replace(Constants.DOLLAR_SIGN, "");
        amount = amount.replace(".", "");
        amount = amount.trim();
        if (checkStringValue(amount))
            return Integer.parseInt(amount);
        else
            return 0;
    }

    /**
     * ANDROID_ID from the secure settings; unknown is returned only when the read throws, while a
     * null result is passed on as null.
     */
    @SuppressLint("HardwareIds")
    private static String getAndroidID(Context context) {
        String androidId = "unknown";
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }

        return androidId;
    }

    /**
     * True if either the app targets an SDK below Q or the device itself runs below Q, so
     * scoped-storage style paths are used only when both are at Q or higher.
     */
    public static boolean isLowerThanAndroidQ(Context context) {

        return Utils.getAppTargetSdkVersion(context) < Build.VERSION_CODES.Q || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
    }

    /**
     * Reads targetSdkVersion from the app's own ApplicationInfo; a null context or any lookup
     * failure falls back to 29.
     */
    public static int getAppTargetSdkVersion(Context context) {
        int targetSdkVersion = 29;
        try {
            if (context != null) {
                PackageManager packageManager = context.getPackageManager();
                if (packageManager != null) {
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
                    if (applicationInfo != null) {
                        return applicationInfo.targetSdkVersion;
                    }
                }
            }
        } catch (Exception e) {
            ReflectionHelper.logException(e, new StringBuilder("exception--"), 'E');
        }

        return targetSdkVersion;
    }

    /**
     * True when AUTO_SETTLEMENT_TIME holds a time at most three minutes before now, or any time
     * after now. An older stored time is cleared and gives false; an empty or unparsable value
     * gives false and is kept.
     */
    public static boolean getAutoSettleTimeDifference(CommonAppPreference commonAppPreference, Context context) {
        try {
            // Waits 200 ms before reading the preference; an interruption is ignored and the check
            // goes on.
            Thread.sleep(200);
        } catch (Exception e) {
        }
        logPrint('I', "req time" + commonAppPreference.getString("AUTO_SETTLEMENT_TIME", ""));

        if (commonAppPreference.getString("AUTO_SETTLEMENT_TIME", "") != null &&
                !commonAppPreference.getString("AUTO_SETTLEMENT_TIME", "").isEmpty()) {

            String previousTime = commonAppPreference.getString("AUTO_SETTLEMENT_TIME", "");

            String string1 = previousTime;
            Date date = new Date();
            SimpleDateFormat simpleDateFormat;
            try {
                simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String time_format_date1 = simpleDateFormat.format(date);
                logPrint('I', "time format_date1" + time_format_date1);
                // Both times are parsed with the same second-precision pattern, so milliseconds do
                // not affect the gap.
                Date Date1 = simpleDateFormat.parse(string1);
                Date Date2 = simpleDateFormat.parse(time_format_date1);


                logPrint('I', "time 1" + Date2.getTime() + "   time 2 " + Date1.getTime());
                // The gap in whole minutes: 150 000 ms gives 2.
                long timeDifference = (Date2.getTime() - Date1.getTime()) / (60 * 1000);
                logPrint('I', "time difference" + timeDifference);
                // A stored time in the future makes the gap negative, which also passes this test.
                if (timeDifference <= 3) {
                    logPrint('I', "auto settle time" + timeDifference);
                    return true;
                } else {
                    // Clearing the stored time makes every later call return false until a new
                    // time is saved.
                    commonAppPreference.putString("AUTO_SETTLEMENT_TIME", "");
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        return false;
    }

    /**
     * Returns the next batch number padded to six digits: 41 gives 000042, and 0 gives 000001.
     */
    public static String getBatch(int batchNo) {
        String s = "";
        if (batchNo != 0) {
            s = Utils.appendzero(batchNo + 1);
        } else {
            s = "000001";
        }
        return s;
    }

    /**
     * Shared yyyy-MM-dd formatter for getBatchLimitDate and getCurrentBatchDate, created when the
     * class loads.
     */
    static SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

    // It will return 30th days  date
    public static String getBatchLimitDate() {
        Calendar today = Calendar.getInstance();
        if (formatter == null) {
            formatter = new SimpleDateFormat("yyyy-MM-dd");
        }
        // Counts calendar days back from the current local time, so month and year boundaries are
        // handled by Calendar.
        today.add(Calendar.DATE, -30);
        return formatter.format(today.getTime());
    }


    /**
     * Returns the first six characters only when the number is longer than six; a six-character or
     * shorter value gives an empty string.
     */
    public static String getBinNumber(String card) {
        if (checkStringValue(card)) {
            int val = 6;
            if (card.length() > val) {
                card = card.substring(0, val);
            } else {
                card = "";
            }
        } else {
            card = "";
        }
        return card;
    }


    /**
     * Like getBinNumber with a chosen length val; the card must be longer than val, otherwise the
     * result is empty.
     */
    public static String getBinNumberWithIndex(String card, int val) {
        if (checkStringValue(card) && card.length() > val) {
            card = card.substring(0, val);
        } else {
            card = "";
        }
        return card;
    }

    public static String getBracketedTxt(String text) {
        return "(" + text + ")";
    }


    public static String getBrand() {
        return Build.BRAND;
    }


    /**
     * Picks the screen that follows card entry from the SPIN payment type, cash advance, cash-back
     * setting and fee rules. Wherever a fee decides, fee type 7 or 8 plus a removable tax or
     * adjustable price, outside SPIN mode, leads to AdjustPriceActivity; otherwise
     * BreakUpActivity.
     */
    public static Intent getBreakUpScreenIntent(Context context, FeeManager feeManger, Tip tip) {
        try {
            // SPIN mode only uses this branch when a SPIN request buffer is held; otherwise the
            // local transaction type decides.
            if (BaseActivity.getSpinMode() && LocalSpinConnector.spinBuffer != null) {
                String paymentType = LocalSpinConnector.spinBuffer.getString(SpinConstants.paymentType);
                // EBT Food

                if (Utils.checkStringValue(paymentType) && paymentType.equalsIgnoreCase("EBT_Food")) {
                    // EBT food always goes to the EBT break-up screen after the EBT fee data is
                    // set from the fee manager.
                    EBTManager.setSpinEBTDTI(feeManger);
                    return new Intent(context, UIEBTBreakScreen.class);
                }

                // EBT cash goes to the break-up screen only with a positive cash advance;
                // otherwise to the plain EBT screen.
                if (Utils.checkStringValue(paymentType) && paymentType.equalsIgnoreCase("EBT_Cash")) {
                    String cashAdvance = LocalSpinConnector.spinBuffer.getString(SpinConstants.cashAdvance);
                    EBTManager.setSpinEBTDTI(feeManger);

                    if (Utils.checkStringValue(cashAdvance) && Utils.isValidAmount(cashAdvance)) {
                        return new Intent(context, UIEBTBreakScreen.class);
                    } else {
                        return new Intent(context, UIEBTScreen.class);
                    }
                }

                // Debit requests split on the cash advance kept in BaseActivity, not the one in
                // the SPIN buffer.
                if (Utils.checkStringValue(paymentType) && paymentType.equalsIgnoreCase("Debit")) {


                    // Taken only when the cash advance is present and parses to a positive amount.
                    if (Utils.checkStringValue(BaseActivity.getCashAdvance()) && (!Utils.checkStringValue(BaseActivity.getCashAdvance()) ||
                            Utils.isValidAmount(BaseActivity.getCashAdvance()))) {
                        if (feeManger != null
                                && (feeManger.getFeeType().equalsIgnoreCase("8")
                                || feeManger.getFeeType().equalsIgnoreCase("7")) &&
                                (TaxManager.getInstance().canRemoveTax(tip) || feeManger.canAdjustPrice())
                                && !BaseActivity.getSpinMode()) {
                            return new Intent(context, AdjustPriceActivity.class);

                        }

                        return new Intent(context, BreakUpActivity.class);
                    } else {
                        // With no usable cash advance and cash back enabled, the debit screen is
                        // opened to ask for it.
                        if (BaseActivity.isCashBackEnabled()) {
                            // Global flag set before the screen opens so it can tell that it was
                            // started for cash back.
                            Constants.CASH_BACK_DEBIT = 1;
                            return new Intent(context, UIDebitScreen.class);
                        } else {
                            if (feeManger != null
                                    && (feeManger.getFeeType().equalsIgnoreCase("8")
                                    || feeManger.getFeeType().equalsIgnoreCase("7")) &&
                                    (TaxManager.getInstance().canRemoveTax(tip) || feeManger.canAdjustPrice())
                                    && !BaseActivity.getSpinMode()) {
                                return new Intent(context, AdjustPriceActivity.class);

                            }
                            return new Intent(context, BreakUpActivity.class);
                        }

                    }
                } else {
                    // Any SPIN payment type other than the EBT and Debit cases above goes straight
                    // to the fee decision.
                    if (feeManger != null
                            && (feeManger.getFeeType().equalsIgnoreCase("8")
                            || feeManger.getFeeType().equalsIgnoreCase("7")) &&
                            (TaxManager.getInstance().canRemoveTax(tip) || feeManger.canAdjustPrice())
                            && !BaseActivity.getSpinMode()) {

                        return new Intent(context, AdjustPriceActivity.class);

                    }
                    return new Intent(context, BreakUpActivity.class);


                }
            } else {
                // Outside SPIN, transaction type 2 without a positive cash advance follows the
                // same cash-back choice as a SPIN debit request.
                if (BaseActivity.getTransactionType() == 2 && !Utils.isValidAmount(BaseActivity.getCashAdvance())) {
                    if (BaseActivity.isCashBackEnabled()) {
                        Constants.CASH_BACK_DEBIT = 1;
                        return new Intent(context, UIDebitScreen.class);
                    } else {
                        if (feeManger != null
                                && (feeManger.getFeeType().equalsIgnoreCase("8")
                                || feeManger.getFeeType().equalsIgnoreCase("7"))
                                && (TaxManager.getInstance().canRemoveTax(tip) || feeManger.canAdjustPrice())
                                && !BaseActivity.getSpinMode()) {
                            return new Intent(context, AdjustPriceActivity.class);

                        }
                        return new Intent(context, BreakUpActivity.class);
                    }
                } else {
                    // Every other local case, including type 2 with a positive cash advance, is
                    // decided by the fee rule alone.
                    if (feeManger != null
                            && (feeManger.getFeeType().equalsIgnoreCase("8")
                            || feeManger.getFeeType().equalsIgnoreCase("7"))
                            && (TaxManager.getInstance().canRemoveTax(tip) || feeManger.canAdjustPrice())
                            && !BaseActivity.getSpinMode()) {

                        return new Intent(context, AdjustPriceActivity.class);


                    }
                    return new Intent(context, BreakUpActivity.class);
                }
            }

        } catch (Exception e) {
            // Any failure while reading the SPIN buffer or settings still yields a screen, chosen
            // by the fee rule alone.
            Utils.stackTraceToString(e);
            if (feeManger != null
                    && (feeManger.getFeeType().equalsIgnoreCase("8")
                    || feeManger.getFeeType().equalsIgnoreCase("7")) &&
                    (TaxManager.getInstance().canRemoveTax(tip) || feeManger.canAdjustPrice())
                    && !BaseActivity.getSpinMode()) {
                return new Intent(context, AdjustPriceActivity.class);
            }

            return new Intent(context, BreakUpActivity.class);
        }
    }

    public static String getBuildVersionCodeName() {
        return Build.VERSION.CODENAME;
    }


    /**
     * Returns the first four characters only for values longer than four; four or fewer, or absent
     * input, give an empty string.
     */
    public static String getCardFirst4digits(String fNumber) {
        if (checkStringValue(fNumber)) {
            int val = 4;
            if (fNumber.length() > val) {
                fNumber = fNumber.substring(0, val);
            } else {
                fNumber = "";
            }
        } else {
            fNumber = "";
        }
        return fNumber;
    }

    /**
     * Returns - when the number is absent. Values of one to four characters come back whole; five
     * or more give the last four.
     */
    public static String getCardLast4Digits(String number) {
        String strLast4Digits = "-";

        if (checkStringValue(number)) {
            strLast4Digits = number;
            if (number.length() >= 5) {
                strLast4Digits = number.substring(number.length() - 4);
            }
        }

        return strLast4Digits;
    }

    /**
     * Keeps the first six and last four characters and drops the middle without mask characters: a
     * 16-digit number becomes 10 digits. Shorter than 10 characters is returned unchanged; absent
     * gives empty.
     */
    public static String getCardMaskPAN(String pan) {

        if (checkStringValue(pan)) {
            int maskedPANLen = 10;
            int firstFour = 6;
            if (pan.length() >= maskedPANLen) {
                pan = pan.substring(0, firstFour) + pan.substring(pan.length() - 4);
            }
        } else {
            pan = "";
        }
        return pan;
    }

    /**
     * Maps upper-cased brand names to scheme codes: VISA 1, MASTERCARD 2, AMERICAN EXPRESS 3,
     * DISCOVER 4, JCB 6. Any unlisted name, or absent input, gives an empty string.
     */
    public static String getCardScheme(String name) {
        String cardName = "";
        if (checkStringValue(name)) {
            cardName = name.toUpperCase(Locale.ENGLISH);
            switch (cardName) {
                case "DISCOVER":
                    cardName = "4";
                    break;
                case "VISA":
                    cardName = "1";
                    break;
                case "MASTERCARD":
                    cardName = "2";
                    break;
                case "AMERICAN EXPRESS":
                    cardName = "3";
                    break;

                case "JCB":
                    cardName = "6";
                    break;

                case "Union Pay":
                    cardName = "7";
                    break;
                case "Diner's Club":
                    cardName = "5";
                    break;
                default:
                    cardName = "";
                    break;
            }
        }
        return cardName;
    }


    /**
     * Detects the brand from the length and first six digits; an unknown combination, or input
     * that fails the checks, gives an empty string.
     */
    public static String getCardType(String cNumber) {
        String cardVal = "";

        // Both checks must pass before any substring is taken; isNumeric also accepts a sign or a
        // dot, which parseInt would then reject.
        if (SoftPosHelpers.logAndCheck("cardNum:::", cNumber, 'I', cNumber) && isNumeric(cNumber)) {

            // The number needs at least six characters here, otherwise substring throws.
            int Bin = Integer.parseInt(cNumber.substring(0, 6));
            // For 16 digits: 4111111111111111 gives prefix 411111, which lies in the Visa range,
            // so VISA is returned before any other range is tried.
            if (cNumber.length() == 16) {
                if (binRangeVisa(Bin))
                    cardVal = "VISA";
                else if (binRangeMaster(Bin))
                    cardVal = "MASTERCARD";
                else if (binRangeDiscover(Bin))
                    cardVal = "DISCOVER";
                else if (binRangeUnionPay(Bin))
                    cardVal = "Union Pay";
                else if (binRangeJcb(Bin))
                    cardVal = "JCB";
                return cardVal; //unknown card type

            } else if (cNumber.length() == 15) {
                //Check within range
                if (binRangeAE(Bin))
                    cardVal = "AMERICAN EXPRESS";
                return cardVal;

            } else if (cNumber.length() == 13) {
                //Visa - only check if within range, no BIN filtering for this length
                if (binRangeVisa(Bin))
                    cardVal = "VISA";
                return cardVal;

            } else if (cNumber.length() == 19) {
                //Check within range
                if (binRangeVisa(Bin))
                    cardVal = "VISA";
                else if (binRangeMaster(Bin))
                    cardVal = "MASTERCARD";
                else if (binRangeDiscover(Bin))
                    cardVal = "DISCOVER";
                else if (binRangeUnionPay(Bin))
                    cardVal = "Union Pay";
                else if (binRangeJcb(Bin))
                    cardVal = "JCB";
                return cardVal;
            } else if (cNumber.length() == 14) {
                // Fourteen-digit numbers are tried as Discover first, then as Diners Club.
                if (binRangeDiscover(Bin))
                    cardVal = "DISCOVER";
                else if (binRangeDCI(Bin))
                    cardVal = "Diner's Club";
                return cardVal;

            }

        }
        return cardVal;

    }


    /**
     * Turns upper-cased brand names into lower-case printer keys such as visa, master or amex;
     * AMEX and AMERICAN EXPRESS both give amex. Unmatched or absent names give -.
     */
    public static String getCardTypeForPrinter(String name) {
        String cardName = "-";
        if (checkStringValue(name)) {
            cardName = name.toUpperCase(Locale.ENGLISH);

            switch (cardName) {
                case "DISCOVER":
                    cardName = "discover";
                    break;
                case "EBT":
                    cardName = "ebt";
                    break;
                case "VISA":
                    cardName = "visa";
                    break;
                case "MASTERCARD":
                    cardName = "master";
                    break;
                case "AMERICAN EXPRESS":
                case "AMEX":
                    cardName = "amex";
                    break;
                case "Union Pay":
                    cardName = "unionpay";
                    break;
                case "DEBIT":
                    cardName = "debit";
                    break;
                case "JCB":
                    cardName = "jcb";
                    break;
                case "Diner's Club":
                    cardName = "dinerclub";
                    break;
                case "Carte Blanche":
                    cardName = "carteblanche";
                    break;
                default:
                    cardName = "-";
                    break;
            }
        }
        return cardName;
    }

    // Get card type from card number

    public static String getCardTypeFromcNumber(String cdno) {
        // Older prefix-based brand guess that returns null for null input or any unmatched number.
        if (cdno != null) {
            String cardName = null;
            int val = 13;
            int maxval = 16;

            // Any 13- to 16-character number starting with 4 is VISA before the other rules run.
            if (cdno.length() >= val && cdno.length() <= maxval && cdno.startsWith("4")) {
                cardName = "VISA";
            } else if (cdno.length() == maxval) {
                String prefix = cdno.substring(0, 2);
                int prefixInt = Integer.parseInt(prefix);
                int d1 = 51;
                int d2 = 55;
                if (prefixInt >= d1 && prefixInt <= d2) {
                    cardName = "MASTERCARD";
                }
            } else if (cdno.length() == maxval && cdno.startsWith("6011")) {
                cardName = "DISCOVER";
            } else if (cdno.length() == 15 && (cdno.startsWith("34") || cdno.startsWith("37"))) {
                cardName = "AMERICAN EXPRESS";
            } else if (cdno.length() == maxval && cdno.startsWith("3")) {
                cardName = "JCB";
            } else if (cdno.length() == 15 && (cdno.startsWith("2131") || cdno.startsWith("1800"))) {
                cardName = "JCB";
            }
            return cardName;
        }
        return null;
    }


    /**
     * Picks the logo resource by brand name, ignoring case except for AMEX, which must be upper
     * case. Unknown or absent names get the generic card icon.
     */
    public static Integer getCardTypeImage(String cardName) {
        Integer ImageId;
        if (Utils.checkStringValue(cardName)) {
            if (cardName.equalsIgnoreCase("VISA")) {
                ImageId = R.drawable.ic_visa;
            } else if (cardName.equalsIgnoreCase("DISCOVER")) {
                ImageId = R.drawable.ic_discover;
            } else if (cardName.equalsIgnoreCase("AMERICAN EXPRESS")
                    || cardName.equals("AMEX")) {
                ImageId = R.drawable.ic_american_express;

            } else if (cardName.equalsIgnoreCase("JCB")) {
                ImageId = R.mipmap.jcblogo;

            } else if (cardName.equalsIgnoreCase("MASTERCARD")) {
                ImageId = R.drawable.ic_mastercard;
            } else if (cardName.equalsIgnoreCase("Diner's Club")) {
                ImageId = R.drawable.ic_dinners_club;
            } else if (cardName.equalsIgnoreCase("Union Pay")) {
                ImageId = R.mipmap.ic_unionpay;
            } else if (cardName.equalsIgnoreCase("Carte Blanche")) {
                ImageId = R.drawable.ic_credit_card;
            } else {
                ImageId = R.drawable.ic_credit_card;
            }
        } else {
            ImageId = R.drawable.ic_credit_card;
        }
        return ImageId;

    }

    /**
     * Switch-based version of getCardTypeImage: the name is upper-cased first, so any letter case
     * of VISA, DISCOVER, MASTERCARD, AMERICAN EXPRESS, AMEX or JCB works. Anything else gets the
     * generic card icon.
     */
    public static int getCardTypeImageDrawable(String cardName) {
        int imgId = R.drawable.ic_credit_card;
        if (checkStringValue(cardName)) {
            cardName = cardName.toUpperCase(Locale.ENGLISH);
            switch (cardName) {
                case "DISCOVER":
                    imgId = R.drawable.ic_discover;
                    break;
                case "VISA":
                    imgId = R.drawable.ic_visa;
                    break;
                case "MASTERCARD":
                    imgId = (R.drawable.ic_mastercard);
                    break;
                case "AMERICAN EXPRESS":
                case "AMEX":
                    imgId = (R.drawable.ic_american_express);
                    break;
                case "JCB":
                    imgId = (R.mipmap.jcblogo);
                    break;
                case "Diner's Club":
                    imgId = (R.drawable.ic_dinners_club);
                    break;
                case "Carte Blanche":
                    imgId = (R.drawable.ic_credit_card);
                    break;
                default:
                    imgId = (R.drawable.ic_credit_card);
                    break;
            }
        }
        return imgId;
    }

    /**
     * Three-letter receipt prefixes from upper-cased names, such as VIS, M/C, AMX or DBT;
     * unmatched or absent names give -.
     */
    public static String getCardTypePrefix(String name) {
        String cardPrefix = "-";
        if (checkStringValue(name)) {
            name = name.toUpperCase(Locale.ENGLISH);

            switch (name) {
                case "DISCOVER":
                    cardPrefix = "DIS";
                    break;
                case "EBT":
                    cardPrefix = "EBT";
                    break;
                case "VISA":
                    cardPrefix = "VIS";
                    break;
                case "MASTERCARD":
                    cardPrefix = "M/C";
                    break;
                case "AMERICAN EXPRESS":
                case "AMEX":
                    cardPrefix = "AMX";
                    break;
                case "Union Pay":
                    cardPrefix = "U/P";
                    break;
                case "DEBIT":
                    cardPrefix = "DBT";
                    break;
                case "JCB":
                    cardPrefix = "JCB";
                    break;
                case "Diner's Club":
                    cardPrefix = "DCI";
                    break;
                case "Carte Blanche":
                    cardPrefix = "CB";
                    break;
                default:
                    cardPrefix = "-";
                    break;
            }
        }
        return cardPrefix;
    }


    /**
     * Resolves a theme attribute to its colour resource, then to the colour. The attribute must
     * point at a resource; a literal colour leaves resourceId at 0 and getColor then fails.
     */
    public static Integer getColorCodeFromAttr(Context context, Integer startColor) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(startColor, typedValue, true);

        return ContextCompat.getColor(context, typedValue.resourceId);
    }


    /**
     * Tomorrow's date in yyyy-MM-dd, built with the shared formatter.
     */
    public static String getCurrentBatchDate() {
        Calendar today = Calendar.getInstance();
        if (formatter == null) {
            formatter = new SimpleDateFormat("yyyy-MM-dd");
        }
        today.add(Calendar.DATE, +1);
        return formatter.format(today.getTime());
    }

    // current date
    public static String getCurrentDate() {
        // Today's local date as yyyy-MM-dd; getDifferenceTime joins it with getCurrentTime to
        // build a full timestamp.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        return df.format(new Date());
    }

    /**
     * Current local time as a 14-digit yyyyMMddHHmmss string.
     */
    public static String getCurrentDateTime(String value) {
        Date data = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        return sdf.format(data);
    }


    /**
     * Current local time as HH:mm:ss in 24-hour form.
     */
    public static String getCurrentTime() {
        SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
        return df.format(new Date());
    }

    /**
     * Logs and returns the build number held in ToPService.assignBuildNumber.
     */
    public static String getCustomBuildNumber() {
        SoftPosHelpers.appendAndLog(new StringBuilder("BUILD NUMBERRR  "), ToPService.assignBuildNumber, 'I');
        return ToPService.assignBuildNumber;
    }

    /**
     * Reads the datetime field from a SPIN response and turns its yyyyMMddHHmmss value into
     * MM-dd-yyyy HH:mm:ss. Any error, including a missing field, gives an empty string.
     */
    public static String getDateAndTimeFromTrnData(String trResponse) {
        String formattedDate = "";
        try {
            SpinBuffer spinBuffer = new SpinBuffer(trResponse);
            formattedDate = Utils.getFormattedDate(spinBuffer.getString("datetime"));
            return formattedDate;

        } catch (Exception e) {
            Utils.logPrint('E', stackTraceToString(e));
            return formattedDate;
        }

    }


    // Current date time
    public static String getDateTime() {

        // Current local time as yyyy-MM-dd HH:mm:ss.
        java.util.Date dateTime = Calendar.getInstance().getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(dateTime);
    }


    // Rounds to at most two decimal places
    public static double getDecimalFormatNumber(double number) {
        // The pattern drops trailing zeros, so 3.14159 gives 3.14 and 7.0 gives 7, which is parsed
        // back as 7.0.
        try {
            // English symbols force a dot as decimal separator; a comma from another locale would
            // make parseDouble fail.
            DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
            return Double.parseDouble(df.format(number));
        } catch (Exception e) {
            logPrint('E', Utils.stackTraceToString(e));
            return 0;
        }
    }

    /**
     * Polling interval in milliseconds: 750 for WizarPOS models, 250 for Kozen and all others, and
     * also 250 if the check throws.
     */
    public static int getDefaultdefaultInterval() {
        int interval;

        String model = getModel();
        try {
            if (isKozenPOSModel(model)) {
                interval = 250;
                Utils.logPrint('I', "Device Model-" + model + "defaultInterval-" + interval);
            } else if (isWizorPOSModel(model)) {
                interval = 750;
                Utils.logPrint('I', "Device Model-" + model + "defaultInterval-" + interval);
            } else {
                interval = 250;
            }
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
            interval = 250;
        }

        return interval;
    }

    /**
     * Maps known demo names, ignoring case, to localised titles; any other name, including null,
     * is returned unchanged.
     */
    public static String getDemoVideoTitleName(Context context, String name) {

        if (checkStringValue(name)) {
            if (name.equalsIgnoreCase(Constants.sale_txn)) {
                return context.getResources().getString(R.string.Sale_Transaction);
            } else if (name.equalsIgnoreCase(Constants.sale_with_tip)) {
                return context.getResources().getString(R.string.Sale_with_Tip);
            } else if (name.equalsIgnoreCase(Constants.sale_with_fee)) {
                return context.getResources().getString(R.string.Sale_with_Fee);
            } else if (name.equalsIgnoreCase(Constants.void_txn)) {
                return context.getResources().getString(R.string.Void_Transaction);
            } else if (name.equalsIgnoreCase(Constants.refund_txn)) {
                return context.getResources().getString(R.string.Refund_Transaction);
            } else if (name.equalsIgnoreCase(Constants.ticket_txn)) {
                return context.getResources().getString(R.string.Ticket_Transaction);
            } else if (name.equalsIgnoreCase(Constants.tip_adjust)) {
                return context.getResources().getString(R.string.Tip_Adjust);
            } else if (name.equalsIgnoreCase(Constants.batch_settlement)) {
                return context.getResources().getString(R.string.Batch_settlement);
            } else if (name.equalsIgnoreCase(Constants.QR_TRANSACTION)) {
                return context.getResources().getString(R.string.tap_qr_txn);
            } else if (name.equalsIgnoreCase(Constants.SPOT_NFC_ZONE)) {
                return context.getResources().getString(R.string.tap_spot_nfc);
            } else {
                return name;
            }

        } else {
            return name;
        }
    }

    /**
     * Groups a model string into WizardPOS, Kozen or Android Phone; absent input gives unknown.
     */
    public static String getDeviceManufacturerShortName(String dModel) {

        String dMakeAndModel;
        if (Utils.checkStringValue(dModel)) {

            if (Utils.isWizorPOSModel(dModel)) {
                dMakeAndModel = "WizardPOS";
            } else if (Utils.isKozenPOSModel(dModel)) {
                dMakeAndModel = "Kozen";
            } else {
                dMakeAndModel = "Android Phone";
            }
        } else {
            dMakeAndModel = "unknown";
        }
        return dMakeAndModel;
    }

    /**
     * Exact, case-sensitive match of full model names to short codes; L200 is reported as P5.
     */
    public static String getDeviceModelShortName(String dName) {

        String modelName;
        if (checkStringValue(dName)) {
            switch (dName) {
                case "WIZARPOS Q2(QD2)":
                    modelName = "QD2";
                    break;
                case "WIZARPOS Q2(QD4)":
                    modelName = "QD4";
                    break;
                case "WIZARPOS Q2(QD5)":
                    modelName = "QD5";
                    break;
                case "WIZARPOS Q3(QD3)":
                    modelName = "QD3";
                    break;
                case "P3":
                    modelName = "P3";
                    break;
                case "P5":
                case "L200":
                    modelName = "P5";
                    break;
                case "WIZARPOS Q2":
                case "WIZARPOS Q2(Q2)":
                    modelName = "QD2";
                    break;
                default:
                    // The contains test is case-sensitive, so only names holding WIZORPOS in upper
                    // case become QD2; all others are treated as a phone.
                    if (dName.contains("WIZORPOS")) {
                        modelName = "QD2";
                    } else {
                        modelName = "Tap On Phone";
                    }

                    break;

            }
        } else {
            modelName = "unknown";
        }

        return modelName;
    }


    /**
     * Short maker tag for receipts; models outside both families give an empty string.
     */
    public static String getDeviceNameToPrint(String model) {
        String type = "";
        if (Utils.isWizorPOSModel(model)) {
            type = "WIZAR";
        } else if (Utils.isKozenPOSModel(model)) {
            type = "KOZAN";
        }
        return type;
    }


    /**
     * Trims the serial returned by getDeviceSerialNumberForOtherDevices and uses unknown for an
     * absent value or an error.
     */
    public static String getDeviceSerialNumber(String model) {
        try {
            String serialNumber = getDeviceSerialNumberForOtherDevices();
            if (checkStringValue(serialNumber)) {
                return serialNumber.trim();
            }
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
            return "unknown";
        }
        return "unknown";
    }

    /**
     * Tries Build.SERIAL first and falls back to ANDROID_ID when it reads unknown. Returns unknown
     * if both fail.
     */
    public static String getDeviceSerialNumberForOtherDevices() {
        String serialNumber = "unknown";
        try {
            serialNumber = getSerialNumber();
            // Build.SERIAL reads unknown on newer Android versions without privileged access,
            // which is why a second source is needed.
            if (serialNumber.equals("unknown")) {
                serialNumber = getAndroidID(MyApplication.getInstance());
                if (Utils.checkStringValue(serialNumber)) {
                    return serialNumber;
                } else {
                    serialNumber = "unknown";
                }
            }

        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
            return "unknown";
        }
        return serialNumber;
    }

    /**
     * Maps diagnosis test names, ignoring case, to localised labels; anything else gets the
     * generic hardware diagnosis label.
     */
    public static String getDiagnosisItemName(Context context, String name) {
        if (checkStringValue(name)) {

            if (name.equalsIgnoreCase("SWIPE TEST")) {
                return context.getResources().getString(R.string.swipe_test);
            } else if (name.equalsIgnoreCase("EMV TEST")) {
                return context.getResources().getString(R.string.emv_test);
            } else if (name.equalsIgnoreCase("NFC TEST")) {
                return context.getResources().getString(R.string.nfc_test);
            } else if (name.equalsIgnoreCase("PRINTER TEST")) {
                return context.getResources().getString(R.string.printer_test);
            } else if (name.equalsIgnoreCase("KEYPAD TEST")) {
                return context.getResources().getString(R.string.keypad_test);
            } else {
                return context.getResources().getString(R.string.hardwarediagnosis);
            }
        } else {
            return context.getResources().getString(R.string.hardwarediagnosis);
        }
    }

    // get the difference of time

    public static long getDifferenceTime(String time) {
        // Absolute gap in whole seconds between the given yyyy-MM-dd HH:mm:ss time and now, so 90
        // seconds before or after both give 90. A parse failure gives 0.
        long secondsdiff = 0;
        try {
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Now is rebuilt from the date and time strings, so it has second precision like the
            // parsed input.
            String currentDateTimeString = Utils.getCurrentDate() + " " + Utils.getCurrentTime();
            Date date = format.parse(time);
            logPrint('I', "time" + date.getTime());
            Date date1 = format.parse(currentDateTimeString);
            logPrint('I', "time" + date1.getTime());
            long differenceMs = Math.abs(date1.getTime() - date.getTime());
            secondsdiff = differenceMs / 1000;
            logPrint('I', "time--" + secondsdiff);
        } catch (Exception e) {
            SoftPosHelpers.appendMessageAndLog(e, new StringBuilder("exception"), 'I');
        }
        return secondsdiff;
    }

    /**
     * Digit sum for a doubled Luhn digit, which lies between 0 and 18: 16 gives 1 + 6 = 7. Values
     * below 9 come back unchanged.
     */
    public static int getDigit(int number) {
        if (number < 9) return number;
        return number / 10 + number % 10;
    }

    public static String getDisplay() {
        return Build.DISPLAY;
    }

    /**
     * Parses after removing the dollar sign; absent input gives 0.0 and non-numeric text throws
     * NumberFormatException.
     */
    public static double getDoubleValue(String amount) {
        if (checkStringValue(amount)) {
            amount = getAmountWithoutDollarSign(amount);
            if (Utils.checkStringValue(amount)) {
                return Double.parseDouble(amount);
            }
        }
        return 0.0;
    }

    /**
     * Builds the promotion redirect link only when the receipt URL is set; otherwise returns an
     * empty string. Values are concatenated as they are.
     */
    public static String getEmbededPromoUrl(ScreenTimer screenTimer, String tpn, String txid) {
        String PapUrl = "";
        if (Utils.checkStringValue(screenTimer.getPAP_RCPT_URL())) {
            PapUrl = NetworkCall.API_BASE_URL + "v1/redirectPromotion?promotionId=" + screenTimer.getPROMO_ID();
            PapUrl = PapUrl + "&&promotionDetailsId=" + screenTimer.getP_PROMO_ID();
            PapUrl = PapUrl + "&&tpn=" + tpn;
            PapUrl = PapUrl + "&&txId=" + txid;
            PapUrl = PapUrl + "&&redirectUrl=" + screenTimer.getPAP_RCPT_URL();
        }
        return PapUrl;
    }

    /**
     * Reads one string in English whatever the device language, then puts back the saved locale. A
     * null context gives an empty string.
     */
    public static String getEnStringResource(Context context, int resourseId) {
        if (context != null) {
            Locale locale = new Locale("en");
            Resources resources = context.getResources();
            Configuration configuration = resources.getConfiguration();
            final Locale localeSaved = configuration.locale;

            // use locale
            configuration.locale = locale;
            // updateConfiguration changes the shared Resources object, so any lookup made
            // elsewhere before the restore below would also get English.
            resources.updateConfiguration(configuration, null);

            String result2 = resources.getString(resourseId);
            Utils.logPrint('E', "resourceId: " + resourseId + " :result2: " + result2);
            // restore locale
            configuration.locale = localeSaved;
            // The restore must follow the lookup; skipping it would leave the whole app in
            // English.
            resources.updateConfiguration(configuration, null);
            return result2;
        }
        return "";
    }


    /**
     * Entry-mode codes 1 to 4 map to Swipe, Chip, Contactless and Manual Entry; any other code
     * gives an empty string.
     */
    public static String getEntryTypeBasedonMode(String entryMode) {
        String cardMode = "";
        if (Utils.checkStringValue(entryMode)) {

            switch (entryMode) {
                case "1":
                    cardMode = "Swipe";
                    break;
                case "2":
                    cardMode = "Chip";
                    break;
                case "3":
                    cardMode = "Contactless";
                    break;
                case "4":
                    cardMode = "Manual Entry";
                    break;
                default:
                    cardMode = "";
                    break;
            }

        }
        return cardMode;
    }

    /**
     * Firmware URL for Kozen P1, P3, P8 and L200; every other model gives an empty string.
     */
    public static String getFWUrlByModel() {

        String fwUrl = "";
        String model = Utils.getModel();
        switch (model) {
            case "P1":
                fwUrl = NetWorkConstants.FW_URL_P1;
                break;
            case "P3":
                fwUrl = NetWorkConstants.FW_URL_P3;
                break;
            case "P8":
                fwUrl = NetWorkConstants.FW_URL_P8;
                break;
            case "L200":
                fwUrl = NetWorkConstants.FW_URL_P5;
                break;
            default:
                break;

        }
        return fwUrl;
    }

    public static Typeface getFontMedTypeFace(Activity context) {

        //For Lato Medium
        int fontId = R.font.lato_medium;
        // A restricted context cannot load resources, so null is returned and callers must handle
        // a missing font.
        if (context.isRestricted()) {
            return null;
        }
        return ResourcesCompat.getFont(context, fontId);
    }

    /**
     * Cents to a dollar string with two decimals: 1234 gives the sign plus 12.34, and -50 gives
     * the sign plus -0.50.
     */
    public static String getFormattedAmountWithDollar(long amount) {
        String amountVal = Constants.DEFAULT_AMOUNT;
        try {
            double amt = amount / 100.0;
            double bal = Double.parseDouble(String.valueOf(amt));
            amountVal = Constants.DOLLAR_SIGN + String.format(Locale.ENGLISH, "%.2f", bal);

        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
        return amountVal;
    }

    // Formatting the given date and time

    public static String getFormattedDate(String dateValue) {
        // Converts yyyyMMddHHmmss text to MM-dd-yyyy HH:mm:ss through the shared formatters,
        // creating the parser on the first call.
        String formattedDate = "";
        if (simpleDateFormat != null) {
            Utils.logPrint('I', "simpleDateFormat:::" + simpleDateFormat);
            formattedDate = formatDate(simpleDateFormat, dateValue);
        } else {
            simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
            Utils.logPrint('I', "simpleDateFormat1:::" + simpleDateFormat);
            formattedDate = formatDate(simpleDateFormat, dateValue);
        }
        return formattedDate;
    }

    /**
     * Two decimals with HALF_UP via convertData: 2.5 gives 2.50. NaN, and infinities that
     * convertData rejects, give an empty string.
     */
    @SuppressLint("DefaultLocale")
    public static String getFormattedDoubleNumber(double number) {
        try {
            if (!Double.isNaN(number)) {
                return convertData(String.valueOf(number));
            }
        } catch (Exception e) {
            return "";
        }

        return "";
    }

    /**
     * Unpacks an int address with the least significant byte as the first octet, the byte order
     * WifiManager uses.
     */
    public static String getFormattedIPAddress(int ip) {
        try {
            return String.format("%d.%d.%d.%d",
                    (ip & 0xFF),
                    (ip >> 8 & 0xFF),
                    (ip >> 16 & 0xFF),
                    (ip >> 24 & 0xFF));
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
            return "0.0.0.0";
        }

    }

    /**
     * Shows the not-available label for absent serials and for unknown in any case; other values
     * pass through.
     */
    public static String getFormattedSerialNumber(Context context, String serialNumber) {
        if (checkStringValue(serialNumber)) {
            if (serialNumber.equalsIgnoreCase("unknown")) {
                return context.getResources().getString(R.string.not_available);
            } else {
                return serialNumber;
            }
        } else {
            return context.getResources().getString(R.string.not_available);
        }
    }


    /**
     * Two-decimal HALF_UP text via convertData; absent input gives an empty string and non-numeric
     * text gives 0.0.
     */
    @SuppressLint("DefaultLocale")
    public static String getFormattedStringNumber(String number) {
        try {
            if (Utils.checkStringValue(number)) {
                return convertData(number);
            } else {
                return "";
            }
        } catch (Exception e) {
            return "0.0";
        }
    }


    /**
     * Minutes and seconds only, each modulo 60: 125000 ms gives 02 : 05, and hours are dropped so
     * 3725000 ms gives the same.
     */
    @SuppressLint("DefaultLocale")
    public static String getFormattedTimerValue(long millis) {
        String timerText = String.format("%02d : %02d ",
                TimeUnit.MILLISECONDS.toMinutes(millis) % 60,
                TimeUnit.MILLISECONDS.toSeconds(millis) % 60);
        return timerText;
    }


    /**
     * Last four characters when longer than four; shorter or absent values come back unchanged.
     */
    public static String getFourDigitPan(String pan) {

        if (checkStringValue(pan)) {
            int maskedPANLen = 4;
            if (pan.length() > maskedPANLen) {
                pan = pan.substring(pan.length() - maskedPANLen);
            }
        }
        return pan;
    }

    /**
     * Next invoice number, padded to six digits: 9 gives 000010, and 0 gives 000001.
     */
    public static String getInvoice(int invoice) {
        String s = "";
        if (invoice != 0) {
            s = Utils.appendzero(invoice + 1);
        } else {
            s = "000001";
        }
        return s;
    }

    /**
     * Takes the Wi-Fi address unless the device network mode is ETHERNET or Wi-Fi is off;
     * otherwise scans interfaces for the first non-loopback IPv4 address. Errors or no address
     * give an empty string.
     */
    public static String getIpAddress(Context context) {

        Utils.logPrint('I', "getDeviceNetworkMode::::" + BaseActivity.getDeviceNetworkMode());
        try {
            WifiManager wifiManager;
            // When the mode is ETHERNET the && short-circuits, so the Wi-Fi manager is never
            // fetched.
            if ((!checkStringValue(BaseActivity.getDeviceNetworkMode()) ||
                    (checkStringValue(BaseActivity.getDeviceNetworkMode()) && !BaseActivity.getDeviceNetworkMode().equalsIgnoreCase("ETHERNET")))
                    && (wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled()) {
                String ipAddress = String.format("%d.%d.%d.%d",
                        (wifiManager.getConnectionInfo().getIpAddress() & 0xFF),
                        (wifiManager.getConnectionInfo().getIpAddress() >> 8 & 0xFF),
                        (wifiManager.getConnectionInfo().getIpAddress() >> 16 & 0xFF),
                        (wifiManager.getConnectionInfo().getIpAddress() >> 24 & 0xFF));
                if (ipAddress.equalsIgnoreCase("0.0.0.0")) {
                    return "";
                } else {
                    return ipAddress;
                }
            } else {
                // Interfaces are scanned in the order the system lists them, so the first match
                // wins when several are up.
                Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
                while (interfaces.hasMoreElements()) {
                    NetworkInterface iface = interfaces.nextElement();
                    // first non-loopback IPv4 address
                    Enumeration<InetAddress> addrs = iface.getInetAddresses();
                    while (addrs.hasMoreElements()) {
                        InetAddress addr = addrs.nextElement();
                        if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
                            if (addr.getHostAddress().equalsIgnoreCase("0.0.0.0")) {
                                return "";
                            } else {
                                return addr.getHostAddress();
                            }
                        }

                    }
                }
                return "";
            }
        } catch (Exception e) {
            SoftPosHelpers.appendStackTraceAndLog(e, new StringBuilder("Error:"), 'E');
            return "";
        }
    }


    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * Serialises any model with Gson and wraps the JSON text in a SpinBuffer. The object must
     * serialise to a JSON object, since getAsJsonObject throws IllegalStateException otherwise; a
     * JSONException gives an empty buffer.
     */
    public static SpinBuffer getObjectFromModel(Object clazz) {
        Gson gson = new GsonBuilder().create();
        String header = "";
        SpinBuffer spinBuffer = new SpinBuffer();
        JsonObject jsonObj;
        try {
            jsonObj = gson.toJsonTree(clazz).getAsJsonObject();
            header = jsonObj.toString();
            spinBuffer = new SpinBuffer(header);
        } catch (JSONException e) {
            Utils.logPrint('E', stackTraceToString(e));
            return spinBuffer;
        }
        return spinBuffer;
    }

    /**
     * Whole-unit part of a decimal string: 12.50 gives 12. Absent input gives 0.
     */
    public static int getOnlyAmount(String amount) {
        if (checkStringValue(amount)) {
            return Integer.parseInt(amount.split("\\.")[0]);
        } else {
            return 0;
        }
    }

    /**
     * Digits after the dot as written: 12.50 gives 50 and 12.5 gives 5. The text must contain a
     * dot, or the index [1] throws.
     */
    public static int getOnlyCents(String amount) {
        if (checkStringValue(amount)) {
            return Integer.parseInt(amount.split("\\.")[1]);
        } else {
            return 0;
        }
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }


    /**
     * Appends the current HHmmss to the id: id 7 at 13:45:09 gives 7134509.
     */
    public static String getPinPadRefId(int ref_id) {
        return ref_id + getCurrentTime().replaceAll(":", "");
    }

    /**
     * Index of the first debit entry: from the AID list when it has entries, otherwise from the
     * menu names. Returns 0 when nothing matches.
     */
    public static int getPos(List<String> aids, List<String> aid_menus) {
        int positn = 0;
        if (aids.size() == 0) {
            for (int i = 0; i < aid_menus.size(); i++) {
                String app_name = aid_menus.get(i);
                // Menu names are matched by label, ignoring case.
                if (app_name.equalsIgnoreCase("US DEBIT") || app_name.equalsIgnoreCase("DISCOVER DEBIT")) {
                    positn = i;
                    break;
                }
            }

        } else {
            // In the AID list, US DEBIT or one of the three listed AID values counts as debit.
            for (int i = 0; i < aids.size(); i++) {
                String aid = aids.get(i);
                if (aid.equalsIgnoreCase("US DEBIT") || aid.equalsIgnoreCase("A0000000042203") ||
                        aid.equalsIgnoreCase("A0000000980840") || aid.equalsIgnoreCase("A0000001524010")) {
                    positn = i;
                    break;
                }
            }
        }
        return positn;
    }


    /**
     * Index of the first entry to use as credit. For transaction types other than 2, debit entries
     * are skipped; for type 2 the first entry is taken. Returns 0 if every entry is skipped.
     */
    public static int getPosCreditmode(List<String> aids, List<String> aid_menus) {
        int positn = 0;
        if (aids.size() == 0) {
            for (int i = 0; i < aid_menus.size(); i++) {
                String app_name = aid_menus.get(i);
                // The same debit labels as getPos, skipped only while the transaction type is not
                // 2.
                if ((app_name.equalsIgnoreCase("US DEBIT") || app_name.equalsIgnoreCase("DISCOVER DEBIT")) && BaseActivity.getTransactionType() != 2) {
                    continue;
                } else {
                    positn = i;
                    break;
                }
            }

        } else {
            for (int i = 0; i < aids.size(); i++) {
                String app_name = aids.get(i);
                if ((app_name.equalsIgnoreCase("US DEBIT")
                        || app_name.equalsIgnoreCase("A0000000042203") ||
                        app_name.equalsIgnoreCase("A0000000980840") || app_name.equalsIgnoreCase("A0000001524010")) && BaseActivity.getTransactionType() != 2) {
                    continue;
                } else {
                    positn = i;
                    break;
                }
            }

        }
        return positn;
    }

    /**
     * Picks an application index for the QD models by transaction type. With an empty list, or no
     * match, the result is 0.
     */
    public static int getPosQD(List<String> aids, List<String> aid_menus) {
        int positn = 0;
        logPrint('I', "list" + aids.toString());
        // Menu-name branch: for type 2 it stops at the first US DEBIT or DISCOVER DEBIT; otherwise
        // it runs to the end and leaves the last index.
        if (aids.size() == 0) {
            for (int i = 0; i < aid_menus.size(); i++) {
                String app_name = aid_menus.get(i);
                if (app_name.equalsIgnoreCase("US DEBIT")) {
                    if (BaseActivity.getTransactionType() == 2) {
                        positn = i;
                        break;
                    }

                } else if (app_name.equalsIgnoreCase("DISCOVER DEBIT")) {
                    if (BaseActivity.getTransactionType() == 2) {
                        positn = i;
                        break;
                    }
                }
                positn = i;
            }

        } else {
            // AID branch: type 2 stops at the first debit entry; type 1 stops at the first
            // non-debit entry; other types keep the last debit index seen.
            for (int i = 0; i < aids.size(); i++) {
                String aid = aids.get(i);
                logPrint('I', "app aid" + aid);
                if (aid.equalsIgnoreCase("US DEBIT") ||
                        aid.equalsIgnoreCase("DISCOVER DEBIT") ||
                        aid.equalsIgnoreCase("A0000000042203") ||
                        aid.equalsIgnoreCase("A0000000980840") ||
                        aid.equalsIgnoreCase("A0000001524010")) {
                    logPrint('I', "getTransactionType()" + BaseActivity.getTransactionType());
                    if (BaseActivity.getTransactionType() != 2) {
                        logPrint('I', "getTransactionType()" + BaseActivity.getTransactionType() + " position" + i);
                        positn = i;

                    } else {
                        positn = i;
                        break;
                    }

                } else {
                    logPrint('I', "getTransactionType() else" + BaseActivity.getTransactionType() + " position" + i);
                    if (BaseActivity.getTransactionType() == 1) {
                        positn = i;
                        break;
                    }
                }

            }
        }
        return positn;
    }

    /**
     * Index of the first non-debit entry, from menu names when the AID list is empty or from
     * trimmed AID values otherwise; 0 if none.
     */
    public static int getPosQDScheme(List<String> aids, List<String> aid_menus) {
        int positn = 0;
        if (aids.size() == 0) {
            for (int i = 0; i < aid_menus.size(); i++) {
                String app_name = aid_menus.get(i);
                if (!app_name.equalsIgnoreCase("US DEBIT") && !app_name.equalsIgnoreCase("DISCOVER DEBIT")) {
                    positn = i;
                    break;
                }
            }

        } else {
            for (int i = 0; i < aids.size(); i++) {
                String app_name = aids.get(i).trim();

                logPrint('I', "app_name" + app_name);
                if (!app_name.equalsIgnoreCase("A0000000042203") && !app_name.equalsIgnoreCase("A0000000980840") && !app_name.equalsIgnoreCase("A0000001524010")) {
                    positn = i;
                    break;

                }
            }

        }
        return positn;
    }

    /**
     * Removes the dollar sign and dots without parsing: 12.34 gives 1234. Null input throws.
     */
    public static String getPreSaleAmount(String amount) {
        amount = amount.replace(Constants.DOLLAR_SIGN, "");
        amount = amount.replace(".", "");
        amount = amount.trim();
        return amount;
    }

    /**
     * First k digits of number when it has more than k digits: 4111111111111111 with k 2 gives 41.
     * Shorter numbers come back whole.
     */
    public static long getPrefix(long number, int k) {
        if (getSize(number) > k) {
            String num = number + "";
            return Long.parseLong(num.substring(0, k));
        } else
            return number;
    }

    /**
     * Uses the theme's colorPrimary when it resolves to a resource; otherwise the app's
     * colorPrimary colour resource.
     */
    public static Integer getPrimaryColor(Context mContext) {
        TypedValue typedValue = new TypedValue();
        if (mContext.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true)) {
            int colorRes = typedValue.resourceId;
            // A literal colour value in the theme leaves resourceId at 0, so the fallback is used
            // in that case too.
            if (colorRes != 0)
                return ContextCompat.getColor(mContext, colorRes);
        }
        return ContextCompat.getColor(mContext, R.color.colorPrimary);
    }


    /**
     * Converts dd-MM-yyyy HH:mm:ss text to a date-only yyyy-MM-dd through the shared
     * printerDateFormat; bad input gives an empty string.
     */
    public static String getPrinterFormatDate(String printerDateTimeVal) {
        try {
            Utils.logPrint('I', "datetime::::" + printerDateTimeVal);
            SimpleDateFormat inputDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
            Date d = inputDateFormat.parse(printerDateTimeVal);

            Utils.logPrint('I', "date::::" + d);
            if (printerDateFormat == null) {
                printerDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            }
            Utils.logPrint('I', "printerDateFormat.format(d)::::" + printerDateFormat.format(d));
            return printerDateFormat.format(d);
        } catch (ParseException e) {
            Utils.logPrint('E', stackTraceToString(e));
            return "";
        }
    }


    public static String getProduct() {
        return Build.PRODUCT;
    }

    // to get QR code for the given content
    public static Bitmap getQRFromUrl(Context context, String content) {
        // Error correction level Q with a margin of 2 modules; the bitmap comes from QRCodeHelper.
        return QRCodeHelper.newInstance(context)
                .setContent(content)
                .setErrorCorrectionLevel(ErrorCorrectionLevel.Q)
                .setMargin(2)
                .getQRCOde();
    }


    /**
     * nextInt(999999) gives 0 to 999998, and %06d pads it to six digits, so 42 gives 000042.
     */
    public static String getRandomNumber() {
        Random rnd = new Random();
        int num = rnd.nextInt(999999);
        return String.format("%06d", num);
    }

    public static String getRequestCurrentDateTime() {

        java.util.Date dateTime = Calendar.getInstance().getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(dateTime);
    }

    /**
     * Build.SERIAL, which reads unknown on newer Android versions without privileged access.
     */
    @SuppressLint("HardwareIds")
    public static String getSerialNumber() {
        return Build.SERIAL;
    }

    /**
     * Number of characters in the decimal form, including a minus sign: 4111111111111111 gives 16
     * and -5 gives 2.
     */
    public static int getSize(long number) {
        String num = number + "";
        return (num.length());

    }

    /**
     * Wraps the value in double quotes without escaping any it contains.
     */
    public static String getStringFormate(String value) {
        return "\"" + value + "\"";
    }

    /**
     * Turns each pair of hex digits into one character: 4142 gives AB. An odd length throws when
     * the last pair is read.
     */
    public static String getStringFromHex(String hex) {
        char[] charArray = hex.toCharArray();
        String text = "";
        for (int i = 0; i < charArray.length; i = i + 2) {
            String st = "" + charArray[i] + "" + charArray[i + 1];
            char ch = (char) Integer.parseInt(st, 16);
            text = text + ch;
        }

        return text;
    }

    /**
     * Maps support topics, ignoring case, to localised labels; unmatched or absent names get the
     * help label.
     */
    public static String getSupportItemName(Context context, String name) {
        if (checkStringValue(name)) {

            if (name.equalsIgnoreCase("Paper Roll")) {
                return context.getResources().getString(R.string.paper_roll);
            } else if (name.equalsIgnoreCase("Help/Support")) {
                return context.getResources().getString(R.string.help_support);
            } else if (name.equalsIgnoreCase("Demo Required")) {
                return context.getResources().getString(R.string.demo_required);
            } else if (name.equalsIgnoreCase("Battery Issue")) {
                return context.getResources().getString(R.string.battery_issue);
            } else if (name.equalsIgnoreCase("Charger Issue")) {
                return context.getResources().getString(R.string.charger_issue);
            } else if (name.equalsIgnoreCase("Printer Issue")) {
                return context.getResources().getString(R.string.printer_issue);
            } else if (name.equalsIgnoreCase("Network / Sim Issue")) {
                return context.getResources().getString(R.string.network_sim_issue);
            } else if (name.equalsIgnoreCase("Card Issue")) {
                return context.getResources().getString(R.string.card_issue);
            } else if (name.equalsIgnoreCase("Settlement Issue")) {
                return context.getResources().getString(R.string.settlement_issue);
            } else {
                return context.getResources().getString(R.string.help_support);
            }
        } else {
            return context.getResources().getString(R.string.help_support);
        }
    }

    // Template match or not
    public static boolean getTemplateParam(String json) {
        // True when the JSON text contains TER_CAP anywhere; a null input throws inside the try
        // and gives false.
        boolean result = true;
        try {
            if (json.contains("TER_CAP"))
                result = true;
            else
                result = false;
        } catch (Exception e) {
            logPrint('I', "result exception" + e.getLocalizedMessage());
            e.printStackTrace();
            result = false;
        }
        return result;
    }


    /**
     * Groups transaction titles into numeric codes by exact, case-sensitive match; unmatched or
     * absent titles give 0.
     */
    public static int getTransactionTitleCode(String transType) {
        int code = 0;

        if (checkStringValue(transType)) {
            switch (transType) {
                case "SALE":
                case "DEBIT SALE":
                case "EBT CASH":
                case "EBT FOOD":
                    code = 1;
                    break;
                case "VOID":
                    code = 2;
                    break;
                case "REFUND":
                case "DEBIT REFUND":
                case "EBT REFUND":
                case "EBT":
                    code = 3;
                    break;
                case "PRE-AUTH":
                case "PREAUTH":
                case "CASH":
                    code = 4;
                    break;
                case "TICKET":
                    code = 5;
                    break;
                case "GIFT":
                    code = 7;
                    break;

                default:
                    code = 0;
                    break;
            }
        } else {
            code = 0;
        }
        return code;
    }

    /**
     * Two-letter report prefixes by exact title match; unmatched or absent titles give -.
     */
    public static String getTransactionTitlePrefix(String transType) {
        String transTypePrefix = "-";
        if (checkStringValue(transType)) {
            switch (transType) {
                case "SALE":
                case "EBT CASH":
                case "EBT FOOD":
                    transTypePrefix = "SL";
                    break;

                case "CASH":
                    transTypePrefix = "CS";
                    break;


                case "GIFT":
                    transTypePrefix = "GF";
                    break;

                case "REFUND":
                case "EBT REFUND":
                    transTypePrefix = "RT";
                    break;
                case "VOID":
                    transTypePrefix = "VD";
                    break;
                case "VOID SALE":
                    transTypePrefix = "VS";
                    break;
                case "VOID REFUND":
                    transTypePrefix = "VR";
                    break;
                case "DEBIT REFUND":
                    transTypePrefix = "VR";
                    break;

                case "PRE-AUTH":
                case "PREAUTH":
                    transTypePrefix = "AU";
                    break;
                case "VOID PREAUTH":
                case "VOID PRE-AUTH":
                    transTypePrefix = "VA";
                    break;

                case "TICKET":
                    transTypePrefix = "TK";
                    break;
                case "VOID TICKET":
                    transTypePrefix = "VT";
                    break;

                case "BALANCE INQUIRY":
                case "BALANCE ENQ":
                case "BALANCE_INQ":
                    transTypePrefix = "BI";
                    break;
                case "REDEMPTION":
                    transTypePrefix = "RD";
                    break;
                case "VOID REDEMPTION":
                    transTypePrefix = "RV";
                    break;
                case "ADD VALUE":
                case "ADDVALUE":
                case "ADD_VALUE":
                    transTypePrefix = "AV";
                    break;
                case "VOID ADDVALUE":
                    transTypePrefix = "VA";
                    break;

                case "REPLACE":
                    transTypePrefix = "GR";
                    break;

                case "ACTIVATION":
                    transTypePrefix = "AT";
                    break;
                case "VOID ACTIVATION":
                    transTypePrefix = "VT";
                    break;

                case "CARD_ISSURANCE":
                case "CARD ISSUANCE":
                    transTypePrefix = "CI";
                    break;
                case "VOID_CARD_ISSURANCE":
                case "VOID CARD ISSUANCE":
                    transTypePrefix = "IV";
                    break;

                case "ADDPOINTS":
                case "ADD POINTS":
                case "ADD_POINTS":
                    transTypePrefix = "AP";
                    break;

                case "Store Credit":
                case "STORE CREDIT":
                    transTypePrefix = "SC";
                    break;

                case "TRANSFER":
                    transTypePrefix = "RF";
                    break;

                case "DEBIT SALE":
                    transTypePrefix = "DS";
                    break;

                case "WALLET":
                    transTypePrefix = "SP";
                    break;


                default:
                    transTypePrefix = "-";
                    break;
            }

        }
        return transTypePrefix;
    }

    /**
     * Colour for an amount by transaction type; the type must not be null because the switch is on
     * the string. Unlisted types use black for card schemes and green otherwise.
     */
    public static int getTxnAmountColor(Context context, String transType, boolean cardScheme) {
        int amtColor;
        switch (transType) {
            case "REFUND":
            case "DEBIT REFUND":
            case "EBT REFUND":
                amtColor = context.getResources().getColor(R.color.red);
                break;

            case "TICKET":
                amtColor = (context.getResources().getColor(R.color.green_light));
                break;

            case "VOID":
            case "VOID SALE":
            case "VOID REFUND":
            case "VOID TICKET":
            case "VOID PRE-AUTH":
            case "VOID PREAUTH":
            case "VOID PRE AUTH":
            case "VOID REDEMPTION":
                amtColor = (context.getResources().getColor(R.color.orange_dark1));
                break;

            case "PRE-AUTH":
                amtColor = (context.getResources().getColor(R.color.blue_dark1));
                break;

            default:

                if (cardScheme) {
                    amtColor = (context.getResources().getColor(R.color.black));
                } else {
                    amtColor = (context.getResources().getColor(R.color.green_light));
                }
                break;
        }
        return amtColor;
    }

    /**
     * Next transaction id, padded to six digits: 99 gives 000100, and 0 gives 000001.
     */
    public static String getTxnId(int txnid) {
        String s = "";
        if (txnid != 0) {
            s = Utils.appendzero(txnid + 1);
        } else {
            s = "000001";
        }
        return s;
    }

    /**
     * Card type name from a numeric code: 1 CREDIT, 2 DEBIT, 3 EBT, 6 LOYALTY, 7 GIFT; others give
     * an empty string.
     */
    public static String getTxnNameFromTxnTypeCode(int code) {
        String txnName = "";
        switch (code) {
            case 1:
                txnName = "CREDIT";
                break;
            case 2:
                txnName = "DEBIT";
                break;
            case 3:
                txnName = "EBT";
                break;

            case 7:
                txnName = "GIFT";
                break;
            case 6:
                txnName = "LOYALTY";
                break;
            default:
                txnName = "";
                break;
        }
        return txnName;
    }

    /**
     * Title colour by type, exact match; absent or unlisted types use the primary colour.
     */
    public static int getTxnTitleColor(Context context, String transType) {
        int amtColor;
        if (checkStringValue(transType)) {
            switch (transType) {
                case "REFUND":
                case "DEBIT REFUND":
                case "EBT REFUND":
                    amtColor = (context.getResources().getColor(R.color.red));
                    break;
                case "TICKET":
                    amtColor = (context.getResources().getColor(R.color.green_light));
                    break;

                case "VOID":
                case "VOID SALE":
                case "VOID REFUND":
                case "VOID TICKET":
                case "VOID PREAUTH":
                case "VOID PRE-AUTH":
                case "VOID PRE AUTH":
                case "VOID REDEMPTION":
                    amtColor = (context.getResources().getColor(R.color.orange_dark1));
                    break;

                case "PRE-AUTH":
                    amtColor = (context.getResources().getColor(R.color.blue_dark1));
                    break;

                default:
                    amtColor = (context.getResources().getColor(R.color.primary));
                    break;
            }
        } else {
            amtColor = (context.getResources().getColor(R.color.primary));
        }
        return amtColor;
    }


    /**
     * Localised title for a transaction, tested in order and ignoring case. An absent title keeps
     * R.string.sale, while an unmatched one ends with R.string.SALE.
     */
    public static String getTxnTitleName(Context context, String title) {
        String transTitle = context.getString(R.string.sale);
        if (checkStringValue(title)) {
            if (title.equalsIgnoreCase("REFUND")) {
                transTitle = context.getResources().getString(R.string.REFUND);
            } else if (title.equalsIgnoreCase("PRE-AUTH") || title.equalsIgnoreCase("PRE AUTH")
                    || title.equalsIgnoreCase("PREAUTH")) {
                transTitle = context.getResources().getString(R.string.PRE_AUTH);
            } else if (title.equalsIgnoreCase("TICKET")) {
                transTitle = context.getResources().getString(R.string.TICKET);
            } else if (title.equalsIgnoreCase("DEBIT SALE")) {
                transTitle = context.getResources().getString(R.string.debit_sale);
            } else if (title.equalsIgnoreCase("DEBIT REFUND")) {
                transTitle = context.getResources().getString(R.string.debit_refund);
            } else if (title.equalsIgnoreCase("EBT CASH")) {
                transTitle = context.getResources().getString(R.string.EBT_CASH);
            } else if (title.equalsIgnoreCase("EBT FOOD")) {
                transTitle = context.getResources().getString(R.string.EBT_FOOD);
            } else if (title.equalsIgnoreCase("EBT REFUND")) {
                transTitle = context.getResources().getString(R.string.EBT_REFUND);
            } else if (title.equalsIgnoreCase("EBT BALANCE INQUIRY")) {
                transTitle = context.getResources().getString(R.string.ebt_balance_inquiry);
            } else if (title.equalsIgnoreCase("CASH")) {
                transTitle = context.getString(R.string.cash);
            } else if (!BaseActivity.isGiftMode() && title.equalsIgnoreCase("VOID")) {
                transTitle = context.getString(R.string.VOID);
            } else if (title.equalsIgnoreCase("VOID SALE")) {
                transTitle = context.getString(R.string.VOID_SALE);
            } else if (title.equalsIgnoreCase("VOID TICKET")) {
                transTitle = context.getString(R.string.VOID_TICKET);
            } else if (title.equalsIgnoreCase("VOID REFUND")) {
                transTitle = context.getString(R.string.VOID_REFUND);
            } else if (title.equalsIgnoreCase("VOID DEBIT REFUND")) {
                transTitle = context.getString(R.string.VOID_DEBIT_REFUND);
            } else if (title.equalsIgnoreCase("TIP ADJUST")) {
                transTitle = context.getString(R.string.TIP_ADJUST);
            } else if (title.equalsIgnoreCase("VOID PRE-AUTH") ||
                    title.equalsIgnoreCase("VOID PREAUTH") || title.equalsIgnoreCase("VOID PRE AUTH")) {
                transTitle = context.getString(R.string.VOID_PRE_AUTH);
            } else if (GiftManger.isActivation(title)) {
                transTitle = context.getResources().getString(R.string.activation);
            } else if (GiftManger.isRedeem(title)) {
                transTitle = context.getResources().getString(R.string.redeem);
            } else if (GiftManger.isIssue(title)) {
                transTitle = context.getResources().getString(R.string.CARD_ISSUANCE);
            } else if (GiftManger.isInquiry(title)) {
                transTitle = context.getResources().getString(R.string.balance_inquiry);
            } else if (GiftManger.isCredit(title)) {
                transTitle = context.getResources().getString(R.string.credit);
            } else if (GiftManger.isClose(title)) {
                transTitle = context.getResources().getString(R.string.deactivate_card);
            } else if ("Add points".equalsIgnoreCase(title)) {
                transTitle = context.getResources().getString(R.string.add_points);
            } else if ("Use points".equalsIgnoreCase(title)) {
                transTitle = context.getResources().getString(R.string.use_points);
            } else if ("Void".equalsIgnoreCase(title)) {
                transTitle = context.getResources().getString(R.string.VOID);
            } else if ("Replace".equalsIgnoreCase(title)) {
                transTitle = context.getResources().getString(R.string.replace);
            } else if ("Add value".equalsIgnoreCase(title)) {
                transTitle = context.getResources().getString(R.string.add_value);
            } else if ("Return".equalsIgnoreCase(title)) {
                transTitle = context.getResources().getString(R.string.return_title);
            } else if ("VOID REDEMPTION".equalsIgnoreCase(title)) {
                transTitle = context.getResources().getString(R.string.VOID_REDEMPTION);
            } else if ("VOID CARD ISSUANCE".equalsIgnoreCase(title)) {
                transTitle = context.getResources().getString(R.string.VOID_CARD_ISSUANCE);
            } else if ("Store Credit".equalsIgnoreCase(title)) {
                transTitle = context.getResources().getString(R.string.STORE_CREDIT);
            } else {
                transTitle = context.getResources().getString(R.string.SALE);
            }
        }
        return transTitle;
    }


    /**
     * Transaction name from a numeric code; codes 1 and 9 both give SALE, and unlisted codes give
     * an empty string.
     */
    public static String getTxnTypeNameFromTxnTypeCode(int code) {
        String txnName = "";
        switch (code) {
            case 1:
            case 9:
                txnName = "SALE";
                break;
            case 3:
                txnName = "REFUND";
                break;
            case 4:
                txnName = "PRE-AUTH";
                break;
            case 5:
                txnName = "TICKET";
                break;
            case 2:
                txnName = "VOID";
                break;
            case 6:
                txnName = "TIP ADJUST";
                break;
            default:
                txnName = "";
                break;
        }
        return txnName;
    }

    /**
     * Reads an HTTP-style time such as a Date header, with zone name, and prints it as yyyy-MM-dd
     * HH:mm:ss in the device zone. Parsing uses the default locale for day and month names. Any
     * failure returns the input.
     */
    public static String gmtToLocal(String inputTime) {
        DateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        DateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf1.setTimeZone(TimeZone.getDefault());
        Utils.logPrint('E', "sdf:: " + sdf.getTimeZone());
        Utils.logPrint('E', "sdf output:: " + sdf1.getTimeZone());

        try {
            Date d = sdf.parse(inputTime);
            try {
                if (d != null) {
                    return sdf1.format(d);
                } else {
                    return inputTime;
                }
            } catch (Exception e) {
                Utils.logPrint('E', stackTraceToString(e));
                return inputTime;
            }
        } catch (Exception e) {
            Utils.logPrint('E', stackTraceToString(e));
            return inputTime;
        }
    }

    /**
     * Same pair-by-pair hex conversion as getStringFromHex, built with a StringBuilder.
     */
    public static String hexToAscii(String hexStr) {
        StringBuilder output = new StringBuilder("");

        for (int i = 0; i < hexStr.length(); i += 2) {
            String hexPair = hexStr.substring(i, i + 2);
            output.append((char) Integer.parseInt(hexPair, 16));
        }

        return output.toString();
    }

    public static String hexToString(String hexString) {
        // split into two halfs
        byte[] bts = new byte[hexString.length() / 2];

        // convert hex to byte and add to byte[]
        int j = 0;
        // Byte.parseByte is signed, so each pair must be 00 to 7F; larger pairs throw. The bytes
        // are decoded with the platform charset.
        for (int i = 0; i < hexString.length(); i += 2) {
            bts[j++] = Byte.parseByte(hexString.substring(i, i + 2), 16);
        }

        // convert byte array to string
        return new String(bts);
    }


    /**
     * Saves position + 1 as the next invoice: position 4 stores 5. A null DAO skips the insert.
     */
    public static void insertInvoice(int position, DAO mRoomDaoInstance) {
        Alltransactioninvoice invoice = new Alltransactioninvoice();
        invoice.setInvoice(String.valueOf(position + 1));
        if (mRoomDaoInstance != null) {
            mRoomDaoInstance.insertInvoice(invoice);
        }
    }


    /**
     * Opens this app's system settings page; 12 is the request code the activity gets back in
     * onActivityResult.
     */
    public static void intentToAppInfo(Activity activity) {
        final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + BuildMode.getApplicationID()));
        activity.startActivityForResult(intent, 12);

    }


    /**
     * Gift transaction codes 20, 21, 24 and 25 may not be voided; every other code may.
     */
    public static boolean isAllowGiftTxnForVoid(int code) {
        return code != 20 && code != 21 && code != 24 && code != 25;
    }


    /**
     * Every present title except exactly CASH, case-sensitive, may be reprinted; absent titles may
     * not.
     */
    public static boolean isAllowToReprint(String transactionTitle) {
        if (checkStringValue(transactionTitle)) {
            return !"CASH".equals(transactionTitle);
        }
        return false;
    }

    /**
     * Tips can be adjusted only on a SALE or TICKET that has not been voided.
     */
    public static boolean isAllowTransactionForTipAdjust(Transaction item) {
        boolean flag = true;

        if (item.isVoided()) {
            flag = false;

        } else {
            if (item.getTransactionTitle().equalsIgnoreCase("SALE")
                    || item.getTransactionTitle().equalsIgnoreCase("TICKET")) {
                flag = true;
            } else {
                flag = false;
            }
        }
        return flag;

    }

    /**
     * Exact, case-sensitive titles that cannot be voided; any other present title can, and an
     * absent title cannot.
     */
    public static boolean isAllowTransactionForVoid(String transactionTitle) {
        boolean returnVal = true;
        if (checkStringValue(transactionTitle)) {
            switch (transactionTitle) {
                case "Redeem":
                case "Balance inquiry":
                case "Replace":
                case "Activation":
                case "Void":
                case "Add value":
                case "Add points":
                case "Deactivate card":
                case "Use points":
                case "CASH":
                case "EBT BALANCE INQUIRY":
                    returnVal = false;
                    break;
                default:
                    returnVal = true;
                    break;
            }
        } else {
            returnVal = false;
        }

        return returnVal;
    }

    /**
     * Unlike checkStringValue, whitespace-only text and the text null count as non-empty here.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0 || str.equals("");
    }

    /**
     * True only for model P1, ignoring case.
     */
    public static boolean isKozenP1Model(String modelNo) {
        if (Utils.checkStringValue(modelNo)) {
            if (modelNo.equalsIgnoreCase("P1")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Kozen models with a printer path: P3, P1 and P8.
     */
    public static boolean isKozenP3Model(String modelNo) {
        if (Utils.checkStringValue(modelNo)) {
            if (modelNo.equalsIgnoreCase("P3") ||
                    modelNo.equalsIgnoreCase("P1") ||
                    modelNo.equalsIgnoreCase("P8")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Kozen models grouped for PIN handling: P3 and P1.
     */
    public static boolean isKozenP3ModelPin(String modelNo) {

        if (Utils.checkStringValue(modelNo)) {
            if (modelNo.equalsIgnoreCase("P3") ||
                    modelNo.equalsIgnoreCase("P1")
            ) {
                return true;
            }
        }
        return false;
    }

    /**
     * Every Kozen model the app knows: P3, P1, P5, L200 and P8. Absent input gives false.
     */
    public static boolean isKozenPOSModel(String modelNo) {

        if (Utils.checkStringValue(modelNo)) {
            if (modelNo.equalsIgnoreCase("P3") ||
                    modelNo.equalsIgnoreCase("P1") ||
                    modelNo.equalsIgnoreCase("P5") ||
                    modelNo.equalsIgnoreCase("L200") ||
                    modelNo.equalsIgnoreCase("P8")) {
                return true;
            }
        }
        return false;
    }


    /**
     * P5 or L200, ignoring case; a null model throws.
     */
    public static boolean isKozenPOSP5Model(String modelNo) {
        return modelNo.equalsIgnoreCase("P5") || modelNo.equalsIgnoreCase("L200");
    }

    public static boolean isLocalTransaction(String transType) {
        boolean isLocalOnly = false;
        if (Utils.checkStringValue(transType)) {
            isLocalOnly = false;
        }
        return isLocalOnly;
    }

    public static boolean isLogRequired() {
        return true;
    }

    /**
     * Looks for the class name among running services. On Android 8 and later getRunningServices
     * only reports the caller's own services.
     */
    public static boolean isMyServiceRunning(Activity activity, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Connected only when an active network exists and reports both available and connected; any
     * exception gives false.
     */
    public static boolean isNetWorkConnected() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) MyApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isAvailable() &&
                    networkInfo.isConnected();
        } catch (Exception e) {
            ReflectionHelper.logException(e, new StringBuilder("Connectivity Exception"), 'E');
            return false;
        }
    }

    // Checks whether the current time is outside working hours
    public static boolean isNonWorkingHour() {
        //call to get current date time
        Calendar now = Calendar.getInstance();
        Calendar downloadDate = Calendar.getInstance();

        // Hours run 0 to 23 from HOUR_OF_DAY; minutes are logged but do not affect the result.
        Integer currentHourIn24Format = now.get(Calendar.HOUR_OF_DAY);
        Integer currentMinutes = now.get(Calendar.MINUTE);
        logPrint('I', "currentHourIn24Format: " + currentHourIn24Format);
        logPrint('I', "currentMinutes: " + currentMinutes);
        // Hours 0 to 8 and 22 to 23 count as non-working: 08:59 gives true, 09:00 false, 21:59
        // false, 22:00 true.
        if (currentHourIn24Format <= 8) {
            return true;
        } else if (currentHourIn24Format > 21) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Accepts an optional sign, optional digits, an optional dot and at least one final digit: .5
     * and -12.3 pass, 5. fails. Null or empty gives false.
     */
    public static boolean isNumeric(final String str) {

        // null or empty
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        return str.matches("[-+]?\\d*\\.?\\d+");
    }


    /**
     * Asks for the permission when it is missing and returns false at once; the answer comes later
     * through onRequestPermissionsResult with this code. Returns true only if already granted.
     */
    public static boolean isPermissionGranted(Activity context, String permission, Integer code) {
        int permissionCheck = 0;
        permissionCheck = (ActivityCompat.checkSelfPermission(context, permission));
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(context, permission)) {
                ActivityCompat.requestPermissions(context, new String[]{permission}, code);
            } else {
                ActivityCompat.requestPermissions(context, new String[]{permission}, code);
            }
            return false;
        } else {
            return true;
        }
    }

    public static boolean isPinPadMaster(String model, Context context) {
        return false;
    }

    public static boolean isPinPadSlave(Context context) {
        return false;
    }

    /**
     * SPIN is set up for integration type "1" with SPIN_MODE "1" or "2", as setUpSpinLayout reads
     * the downloaded parameters.
     */
    public static boolean isSpinEnable(Context context) {
        // Reads the saved preferences each time it is called, so a parameter change is seen
        // without a restart.
        CommonAppPreference preference = new CommonAppPreference(context);
        String spinMode = preference.getString("SPIN_MODE", "");
        return preference.getString("TYP_INTG", "").equalsIgnoreCase("1") && (spinMode.equalsIgnoreCase("1") || spinMode.equalsIgnoreCase("2"));
    }

    /**
     * The host answer recorded for a SPIN report that could not be sent, in the shape of a real
     * answer (SpinTerminalModel): a non-zero PRC_CD and the error as RSPTXT.
     */
    public static String getspinErrorResponse(String error) {
        // The SpinBuffer put calls take the value first and then the key, so PRC_CD becomes -1.
        SpinBuffer response = new SpinBuffer();
        try {
            response.put(-1, "PRC_CD");
            response.put(error, "RSPTXT");
        } catch (JSONException e) {
            logPrint('E', stackTraceToString(e));
        }
        return response.toString();
    }

    /**
     * The prompt the SPIN client shows: the two serial display lines, the second on its own line
     * when both are set.
     */
    public static String initiateSpinPeripheral(String serialMsg1, String serialMsg2) {
        // Absent lines, null, blank or the text null, become empty strings before joining.
        String first = checkStringValue(serialMsg1) ? serialMsg1 : "";
        String second = checkStringValue(serialMsg2) ? serialMsg2 : "";
        // With one line empty the other is returned alone, without a newline: Hello and empty give
        // Hello.
        return first.isEmpty() || second.isEmpty() ? first + second : first + "\n" + second;
    }

    /**
     * True when the last message of the pin pad link (MyApplication.getMyPinPadMessage) says that
     * the pin pad could not be reached.
     */
    public static boolean isPinpadDisconnected(String pinPadMessage) {
        // Any present message, one that is not blank and not the text null, counts as
        // disconnected; its wording is not read.
        return checkStringValue(pinPadMessage);
    }

    /**
     * Matches only the title Auth, ignoring case; PRE-AUTH does not match.
     */
    public static boolean isPreAuth(String transactionTitle) {
        if (checkStringValue(transactionTitle)) {
            return (transactionTitle.equalsIgnoreCase("Auth"));
        }
        return false;
    }

    public static boolean isPrintRequired() {
        return false;
    }

    /**
     * Models with a built-in printer: the listed WizarPOS Q2 names and Kozen P3, P1 and P8.
     */
    public static boolean isPrinterHardwareEnabled(String modelNo) {
        if (Utils.checkStringValue(modelNo)) {
            if (modelNo.equalsIgnoreCase("WIZARPOS Q2") ||
                    modelNo.equalsIgnoreCase("WIZARPOS Q2(Q2)") ||
                    modelNo.equalsIgnoreCase("WIZARPOS Q2(QD2)") ||
                    modelNo.equalsIgnoreCase("WIZARPOS Q2(QD4)") ||
                    modelNo.equalsIgnoreCase("P3") ||
                    modelNo.equalsIgnoreCase("P1") ||
                    modelNo.equalsIgnoreCase("P8")
            ) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the lock screen is up or the screen is not interactive, such as when it is off.
     */
    public static boolean isSleepState(Context context) {
        KeyguardManager myKM = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

        return myKM.isKeyguardLocked() || !powerManager.isInteractive();
    }

    /**
     * Returns Settings.System.canWrite, which is true when the app is already allowed to change
     * system settings.
     */
    public static boolean isSystemSettingPermissionRequired(Context context) {
        boolean isPermissionRequired = false;
        isPermissionRequired = Settings.System.canWrite(context);

        return isPermissionRequired;
    }

    /**
     * Checks only the suffix .apk, case-sensitive; the file content is not read.
     */
    public static boolean isValidApkFile(String fileName) {
        boolean isvalidFile = false;
        if (Utils.checkStringValue(fileName)) {
            isvalidFile = fileName.endsWith(".apk");
        } else {
            isvalidFile = false;
        }
        return isvalidFile;
    }

    /**
     * Uses the platform email pattern; null or empty gives false.
     */
    public static boolean isValidEmail(String email) {
        String pattern = "^[A-Za-z0-9+_.-]+@(.+)$";
        Pattern pattern2 = Pattern.compile(pattern);

        if (TextUtils.isEmpty(email)) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(email).matches();
        }
    }

    public static boolean isValidIPAddress(String ipAddress) {
        // Each octet accepts one or two digits, a three-digit value from 000 to 199, 200 to 249 or
        // 250 to 255, so leading zeros such as 001 pass and 256 fails.
        String PATTERN = "(\\d{1,2}|(0|1)\\d{2}|2[0-4]\\d|25[0-5])\\.(\\d{1,2}|(0|1)\\d{2}|2[0-4]\\d|25[0-5])\\.(\\d{1,2}|(0|1)\\d{2}|2[0-4]\\d|25[0-5])\\.(\\d{1,2}|(0|1)\\d{2}|2[0-4]\\d|25[0-5])";
        Pattern pattern = Pattern.compile(PATTERN);

        if (ipAddress == null) {
            return false;
        } else

            return pattern.matcher(ipAddress).matches();
    }

    /**
     * Zero and positive amounts pass, with or without the dollar sign. Absent text also passes
     * because no parse is done. Negative or unparsable text fails.
     */
    public static boolean isValidOtherAmount(String amount) {

        boolean val = true;

        amount = getAmountWithoutDollarSign(amount);

        if (Utils.checkStringValue(amount)) {
            try {
                double value = Double.parseDouble(amount);
                if (value >= 0) {
                    val = true;
                } else {
                    val = false;
                }
            } catch (Exception e) {
                SoftPosHelpers.appendMessageAndLog(e, new StringBuilder("exception parse"), 'I');
                val = false;
            }
        }

        return val;
    }

    /**
     * Requires 13 to 19 digits, a prefix of 4, 5, 37, 2, 3 or 6, and a Luhn total divisible by 10.
     * For 4111111111111111 the doubled digits sum to 22 and the others to 8, giving 30, which is
     * valid.
     */
    public static boolean isValidcNumber(long number) {
        if ((getSize(number) >= 13 && getSize(number) <= 19) &&
                (prefixMatched(number, 4) || prefixMatched(number, 5) ||
                        prefixMatched(number, 37) || prefixMatched(number, 2)
                        || prefixMatched(number, 3) || prefixMatched(number, 6)))
            return ((sumOfDoubleEvenPlace(number) + sumOfOddPlace(number)) % 10 == 0);
        return false;
    }


    /**
     * Matches the known WizarPOS names ignoring case, the TA model, or any name containing
     * WIZORPOS in upper case. A null model throws.
     */
    public static boolean isWizorPOSModel(String modelNo) {
        if (modelNo.equalsIgnoreCase("WIZARPOS Q2") ||
                modelNo.equalsIgnoreCase("WIZARPOS Q2(Q2)") ||
                modelNo.equalsIgnoreCase("WIZARPOS Q2(QD2)") ||
                modelNo.equalsIgnoreCase("WIZARPOS Q2(QD5)") ||
                modelNo.equalsIgnoreCase("WIZARPOS Q2(QD4)") ||
                modelNo.equalsIgnoreCase("WIZARPOS Q3(QD3)") ||
                modelNo.equalsIgnoreCase("WIZARPOS Q3") ||
                modelNo.equalsIgnoreCase("TA") ||
                modelNo.contains("WIZORPOS")

        ) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Only the QD4 variant, ignoring case.
     */
    public static boolean isWizorPOSModelQD4(String modelNo) {
        if (modelNo.equalsIgnoreCase("WIZARPOS Q2(QD4)")) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * The Q2 names that the app treats as QD2.
     */
    public static boolean isWizorPOSQD2Model(String modelNo) {
        if (modelNo.equalsIgnoreCase("WIZARPOS Q2") ||
                modelNo.equalsIgnoreCase("WIZARPOS Q2(Q2)") ||
                modelNo.equalsIgnoreCase("WIZARPOS Q2(QD2)")
        ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The Q3 names that the app treats as QD3.
     */
    public static boolean isWizorPOSQD3Model(String modelNo) {
        if (modelNo.equalsIgnoreCase("WIZARPOS Q3(QD3)") ||
                modelNo.equalsIgnoreCase("WIZARPOS Q3") ||
                modelNo.equalsIgnoreCase("WIZARPOS Q3(Q3)")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The callback is told before the dialog closes, so the choice is reported even if dismiss
     * throws; that error is logged.
     */
    private static void handleVoidTxnTap(StatusCallBack statusCallBack ,AlertDialog dialog , View view) {
        statusCallBack.getStatus("VoidTxn");
        try {
            dialog.dismiss();
        } catch (Exception e) {
            logPrint('E', stackTraceToString(e));
        }
    }

    private static void handleWalletTxnTap(StatusCallBack statusCallBack , AlertDialog dialog , View view) {
        statusCallBack.getStatus("WalletTxn");
        try {
            dialog.dismiss();
        } catch (Exception e) {
            logPrint('E', stackTraceToString(e));
        }
    }

    /**
     * Both branches return false, so the key is never consumed and the dialog's own handling runs
     * afterwards.
     */
    private static boolean handleLoaderKey(AlertDialog dialog, DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        boolean flag;
        // Making the dialog non-cancellable before the default handling runs keeps the back key
        // from closing the loader.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            dialog.setCancelable(false);
            flag = false;
        } else {
            flag = false;
        }
        return flag;
    }

    // To UTC time

    public static String localToUtc(String inputTime) {
        // Reverse of uTCToLocal: reads yyyy-MM-dd HH:mm:ss in the device zone and prints it in
        // UTC. A device two hours ahead turns 12:00:00 into 10:00:00. Failures return the input.
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getDefault());
        DateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf1.setTimeZone(TimeZone.getTimeZone("UTC"));

        try {
            Date d = sdf.parse(inputTime);
            try {
                if (d == null) {
                    return inputTime;
                }
                return sdf1.format(d);
            } catch (Exception e) {
                Utils.logPrint('E', stackTraceToString(e));
                return inputTime;
            }
        } catch (Exception e) {
            Utils.logPrint('E', stackTraceToString(e));
            return inputTime;
        }
    }

    /**
     * Writes to logcat under the DPLog tag only in DEV, DEBUG or UAT builds or when VIEW_LOG is
     * on; unknown level letters are ignored.
     */
    public static void logPrint(char debug, String s) {
        String buildValue = BuildMode.getBuildMode();
        if (Utils.checkStringValue(buildValue) && (buildValue.equalsIgnoreCase("DEV") || buildValue.equalsIgnoreCase("DEBUG") || buildValue.equalsIgnoreCase("UAT") || Constants.VIEW_LOG)) {
            switch (debug) {
                case 'D':
                    Log.d("DPLog", s);
                    break;
                case 'I':
                    // Info messages go out in 1000-character pieces to stay under the logcat line
                    // limit: a 2500-character message becomes three lines of 1000, 1000 and 500.
                    for (int i = 0; i <= s.length() / 1000; i++) {
                        int start = i * 1000;
                        int end = (i + 1) * 1000;
                        end = end > s.length() ? s.length() : end;
                        Log.i("DPLog", s.substring(start, end));
                    }
                    break;
                case 'W':
                    Log.w("DPLog", s);
                    break;
                case 'E':
                    Log.e("DPLog", s);
                    break;
                case 'V':
                    Log.v("DPLog", s);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Replaces every character but the last four with *: a 16-digit number gives twelve stars and
     * then the last four. Four or fewer characters come back unchanged.
     */
    public static String maskNumber(String mNumber) {
        if (Utils.checkStringValue(mNumber)) {
            if (mNumber.length() > 4) {
                String maskedCard = mNumber.substring(0, mNumber.length() - 4);
                StringBuilder stringBuilder = new StringBuilder();
                for (char a : maskedCard.toCharArray()) {
                    stringBuilder.append("*");
                }

                mNumber = stringBuilder + mNumber.substring(mNumber.length() - 4);
            }
        }
        return mNumber;
    }


    /**
     * Returns the larger value; on a tie the second one is returned. Unparsable text throws.
     */
    public static Double maxOfTwoValues(String max, String tip) {
        Double f1 = Double.parseDouble(max);
        Double f2 = Double.parseDouble(tip);
        int result = Double.compare(f1, f2);
        logPrint('E', "max " + f1 + " tip " + f2);
        if (result > 0) {
            logPrint('E', "f1" + " is greater than f2");
            return f1;
        } else if (result < 0) {
            logPrint('E', "f1" + " is less than f2");
            return f2;
        } else {
            logPrint('E', "f1" + " is equal to f2");
            return f2;
        }
    }

    /**
     * Starts the update screen from the given context; a non-activity context would need
     * FLAG_ACTIVITY_NEW_TASK, which is not set here.
     */
    public static void openParamUpdateScreen(Context context) {
        Intent i = new Intent(context, UIUpdateAppScreen.class);
        context.startActivity(i);
    }


    /**
     * Turns listed %XX codes back into characters. %25 is decoded last, so %2520 becomes %20 and
     * not a space. Replacement texts are escaped because replaceAll treats $ and backslash as
     * special. Absent input gives an empty string.
     */
    public static String percentDecoding(String url) {
        return checkStringValue(url) ?
                url.replaceAll("%20", " ")
                        .replaceAll("%3C", "<")
                        .replaceAll("%3E", ">")
                        .replaceAll("%23", "#")
                        .replaceAll("%2B", "\\+")
                        .replaceAll("%7B", "\\{")
                        .replaceAll("%7D", "\\}")
                        .replaceAll("%7C", "\\|")
                        .replaceAll("%5C", "\\\\")
                        .replaceAll("%5E", "\\^")
                        .replaceAll("%7E", "\\~")
                        .replaceAll("%5B", "\\[")
                        .replaceAll("%5D", "\\]")
                        .replaceAll("%60", "\\\u2018")
                        .replaceAll("%3B", "\\;")
                        .replaceAll("%2F", "\\/")
                        .replaceAll("%3F", "\\?")
                        .replaceAll("%3A", "\\:")
                        .replaceAll("%40", "\\@")
                        .replaceAll("%3D", "\\=")
                        .replaceAll("%26", "\\&")
                        .replaceAll("%24", "\\$")
                        .replaceAll("%25", "%")
                : "";
    }

    /**
     * Encodes the listed characters; % is replaced first so the % signs added by later steps are
     * not encoded again. Absent input gives an empty string.
     */
    public static String percentEncoding(String url) {
        return checkStringValue(url) ?
                url.replaceAll("\\%", "%25")
                        .replaceAll("\\ ", "%20")
                        .replaceAll("\\<", "%3C")
                        .replaceAll("\\>", "%3E")
                        .replaceAll("\\#", "%23")
                        .replaceAll("\\+", "%2B")
                        .replaceAll("\\{", "%7B")
                        .replaceAll("\\}", "%7D")
                        .replaceAll("\\|", "%7C")
                        .replaceAll("\\\\", "%5C")
                        .replaceAll("\\^", "%5E")
                        .replaceAll("\\~", "%7E")
                        .replaceAll("\\[", "%5B")
                        .replaceAll("\\]", "%5D")
                        .replaceAll("\\\u2018", "%60")
                        .replaceAll("\\;", "%3B")
                        .replaceAll("\\/", "%2F")
                        .replaceAll("\\?", "%3F")
                        .replaceAll("\\:", "%3A")
                        .replaceAll("\\@", "%40")
                        .replaceAll("\\=", "%3D")
                        .replaceAll("\\&", "%26")
                        .replaceAll("\\$", "%24")
                : "";
    }


    /**
     * Compares the first digits of number with d, using as many digits as d has: 4111... with 4
     * checks one digit, with 37 checks two.
     */
    public static boolean prefixMatched(long number, int d) {
        return getPrefix(number, getSize(d)) == d;
    }

    /**
     * Clears the task and opens the splash screen as a new task, then closes every activity in
     * this affinity. The context must be an Activity.
     */
    public static void reStartApp(Context context) {
        Activity mAcitvity = ((Activity) context);
        Intent mainActivity = new Intent(context, UISplashScreen.class);
        mainActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(mainActivity);
        mAcitvity.finishAffinity();
        logPrint('E', "RestartApp:::Splash Screen Launched");
    }


    /**
     * Removes every dot without checking the decimals: 12.34 gives 1234 and 1.2.3 gives 123.
     */
    public static String removeDecimalFromAmount(String amount) {
        amount = amount.replaceAll("\\.", "");
        amount = amount.trim();
        return amount;
    }

    /**
     * Strips a single leading zero: 05.00 gives 5.00, and 007 gives 07.
     */
    public static String removePrefixZeroFromAmount(String amount) {
        if (checkStringValue(amount)) {
            if (amount.startsWith("0")) {
                amount = amount.substring(1);
            }
        }
        return amount;
    }

    /**
     * A non-zero colour tints the rounded background; 0 removes the background entirely.
     */
    public static void setBackgroundDrawableColor(View view, int color) {
        if (color != 0) {
            view.setBackgroundResource(R.drawable.rounded_btn_plain);
            DrawableCompat.setTint(view.getBackground(), color);
        } else
            view.setBackground(null);
    }

    /**
     * Shows the error icon and text on the field and moves focus to it; null field or message does
     * nothing.
     */
    public static void setError(AppCompatEditText view,String error ) {
        if (view != null && error != null) {
            view.setError(error);
            view.requestFocus();
        }
    }

    /**
     * Shows the window over the lock screen, turns the screen on and dismisses a non-secure
     * keyguard.
     */
    public static void setFlagForWakeUpPhone(Activity activity) {
        Window window = activity.getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD, WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
    }

    /**
     * Loads a GIF resource with the application context, so the request is not tied to an
     * activity's lifecycle. RGB_565 halves memory per pixel compared with ARGB_8888; DATA caches
     * the source bytes on disk.
     */
    public static void setGlide(Context context, AppCompatImageView gifImageView, int url) {
        if (context != null && gifImageView != null) {
            RequestBuilder request = Glide.with(context.getApplicationContext()).asGif().load(url).fitCenter();
            DecodeFormat format = DecodeFormat.PREFER_RGB_565;
            RequestBuilder formatted = request.apply(new RequestOptions().format(format));
            ((RequestBuilder) ((RequestBuilder) formatted.apply(RequestOptions.fitCenterTransform()).diskCacheStrategy(DiskCacheStrategy.DATA)).dontTransform()).into(gifImageView);
        }
    }

    /**
     * Same GIF load as setGlide, run on the UI thread so it can be called from a background
     * thread.
     */
    public static void setGlideCard(Activity activity, Context context, AppCompatImageView gifImageView, int url) {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (context != null && gifImageView != null) {
                    gifImageView.clearFocus();
                    RequestBuilder request = Glide.with(context.getApplicationContext()).asGif().load(url).fitCenter();
                    DecodeFormat format = DecodeFormat.PREFER_RGB_565;
                    RequestBuilder formatted = request.apply(new RequestOptions().format(format));
                    ((RequestBuilder) ((RequestBuilder) formatted.apply(RequestOptions.fitCenterTransform()).diskCacheStrategy(DiskCacheStrategy.DATA)).dontTransform()).into(gifImageView);
                }

            }
        });
    }


    /**
     * Loads a Drawable with RGB_565 and no transformation; the request follows the given context's
     * lifecycle.
     */
    public static void setGlideImg(Context context, AppCompatImageView gifImageView, Drawable url) {
        if (context != null && gifImageView != null) {
            gifImageView.clearFocus();
            RequestBuilder request = Glide.with(context).load(url);
            DecodeFormat format = DecodeFormat.PREFER_RGB_565;
            ((RequestBuilder) ((RequestBuilder) request.apply(new RequestOptions().format(format)).diskCacheStrategy(DiskCacheStrategy.DATA)).dontTransform()).into(gifImageView);
        }
    }


    /**
     * Void title for an original transaction code: 1 and 9 give VOID SALE, 3 VOID REFUND, 4 VOID
     * PRE-AUTH, 5 VOID TICKET; others give VOID.
     */
    public static String setTxnTitleByOldTxn(int txnCode) {
        String title = "";

        switch (txnCode) {
            case 9:
            case 1:
                title = "VOID SALE";
                break;
            case 3:
                title = "VOID REFUND";
                break;
            case 4:
                title = "VOID PRE-AUTH";
                break;
            case 5:
                title = "VOID TICKET";
                break;
            default:
                title = "VOID";
                break;
        }

        return title;
    }

    /**
     * Shows a loading dialog with optional title and message; each text view is hidden when its
     * text is absent. The dialog is returned so the caller can dismiss it.
     */
    public static AlertDialog showLoader(Activity activity, String title, String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_loader, null);

        AppCompatTextView textViewTitle = view.findViewById(R.id.textViewTitle);
        AppCompatTextView textViewMessage = view.findViewById(R.id.textViewMessage);


        if (Utils.checkStringValue(title)) {
            textViewTitle.setVisibility(View.VISIBLE);
            textViewTitle.setText(title);
        } else {
            textViewTitle.setVisibility(View.GONE);

        }

        if (Utils.checkStringValue(message)) {
            textViewMessage.setVisibility(View.VISIBLE);
            textViewMessage.setText(message);
        } else {
            textViewMessage.setVisibility(View.GONE);

        }

        AlertDialog dialog = builder.create();
        dialog.setView(view);
        // A tap outside the dialog does not close it, so the loader stays until the caller
        // dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        builder.setCancelable(false);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setOnKeyListener(new DialogKeyListener(dialog,8));

        // Skipped while the activity is finishing, but the dialog is returned either way.
        if (!activity.isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * Long snackbar whose SETTINGS action opens this app's settings page.
     */
    public static void showPermissionSnackBar(Activity activity, String message) {
        final Snackbar snackBar = Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);

        snackBar.setAction(activity.getResources().getString(R.string.SETTINGS), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intentToAppInfo(activity);
            }
        });

        // Up to five lines are allowed so long permission messages are not cut at the default two.
        TextView textView = (TextView) snackBar.getView().findViewById(R.id.snackbar_text);
        textView.setMaxLines(5);
        snackBar.show();
    }

    /**
     * Non-cancellable prompt offering to continue pairing or skip; both button callbacks are empty
     * here.
     */
    public static void showPinPadDisconnPrompt(Context activity) {
        PopUpDialog popUpDialog = new PopUpDialog((Activity) activity);
        int color = getPrimaryColor(activity);
        popUpDialog.setTitle(activity.getResources().getString(R.string.info), activity.getResources().getColor(R.color.white), color);
        popUpDialog.setContent(activity.getResources().getString(R.string.pinpadconnreset), activity.getResources().getColor(R.color.black), activity.getResources().getColor(R.color.white));
        popUpDialog.setPosButtonTxt(activity.getResources().getString(R.string.continuepairing), activity.getResources().getColor(R.color.white), activity.getResources().getColor(R.color.green_light));
        popUpDialog.setNegButtonTxt(activity.getResources().getString(R.string.skipfornow), activity.getResources().getColor(R.color.white), activity.getResources().getColor(R.color.red));
        popUpDialog.setAlertBackgroundColor(color);
        popUpDialog.setHighLightPositiveBtn(true);
        popUpDialog.setHighLightNegativeBtn(true);
        popUpDialog.setButtonPosition(1001);
        popUpDialog.setCancellable(false);
        popUpDialog.setDialogListener(new DialogListener() {
            @Override
            public void onPositiveButtonClicked() {

            }

            @Override
            public void onNegativeButtonClicked() {

            }

            @Override
            public void onNeutralButtonClicked() {

            }
        });

        popUpDialog.showPopUpDialog();
    }

    /**
     * Like showPermissionSnackBar, but the SETTINGS action runs the caller's listener instead.
     */
    public static void showStoragePermissionSnackBar(Activity activity, String message, View.OnClickListener onClickListener) {
        final Snackbar snackBar = Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);

        snackBar.setAction(activity.getResources().getString(R.string.SETTINGS), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onClick(v);
            }
        });

        TextView textView = (TextView) snackBar.getView().findViewById(R.id.snackbar_text);
        textView.setMaxLines(5);
        snackBar.show();
    }

    /**
     * Posts the toast to the UI thread, so it can be called from a worker thread. The context must
     * be an Activity, and null context or absent text does nothing.
     */
    public static void showToastMsgInThread(Context context, String msg) {
        if (context != null && checkStringValue(msg)) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {

                        logPrint('E', stackTraceToString(e));
                    }

                }
            });
        }
    }


    // method for converting signature file name

    public static String signatureFileName(int transactionType, String fileName) {
        // File name as type, underscore, name and .png: type 3 with name 123 gives refund_123.png.
        // Unlisted types use sale.
        String transTypeStr = "sale";

        switch (transactionType) {
            case 1:
                transTypeStr = "sale";
                break;
            case 3:
                transTypeStr = "refund";
                break;
            case 4:
                transTypeStr = "preAuth";
                break;
            case 5:
                transTypeStr = "ticket";
                break;

        }
        fileName = transTypeStr + "_" + fileName + ".png";

        return fileName;
    }

    /**
     * Full stack trace text only in the builds where logPrint writes; other builds get an empty
     * string.
     */
    public static String stackTraceToString(Throwable e) {
        String buildValue = BuildMode.getBuildMode();
        if (Utils.checkStringValue(buildValue) && (buildValue.equalsIgnoreCase("DEV") || buildValue.equalsIgnoreCase("DEBUG") || buildValue.equalsIgnoreCase("UAT") || Constants.VIEW_LOG)) {
            final StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            return sw.toString();
        } else {
            return "";
        }
    }

    /**
     * Luhn doubling pass: starting from the second-to-last digit, every other digit is doubled and
     * reduced with getDigit.
     */
    public static int sumOfDoubleEvenPlace(long number) {
        int sum = 0;
        String num = number + "";
        // Stepping back two from the end keeps the check aligned to the last digit whatever the
        // number's length.
        for (int i = getSize(number) - 2; i >= 0; i -= 2)
            sum += getDigit(Integer
                    .parseInt(num.charAt(i) + "") * 2);
        return sum;
    }

    /**
     * Adds every other digit starting from the last one; these are the digits the Luhn check does
     * not double.
     */
    public static int sumOfOddPlace(long number) {
        int sum = 0;
        String num = number + "";
        for (int i = getSize(number) - 1; i >= 0; i -= 2)
            sum += Integer.parseInt(num.charAt(i) + "");
        return sum;
    }

    /**
     * Disables the keyguard with the KeyguardLock API and takes a full wake lock with
     * ACQUIRE_CAUSES_WAKEUP, which turns the screen on.
     */
    public static void turnOnScreen(Context context) {


        KeyguardManager myKM = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        KeyguardManager.KeyguardLock mKeyguardLock = myKM.newKeyguardLock("MyKeyguardLock");
        mKeyguardLock.disableKeyguard();

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK |
                PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "MyWakeLock");

        // ON_AFTER_RELEASE keeps the screen lit for a short time after release.
        wl.acquire(120000);
        wl.release();
    }

    /**
     * Writes the bitmap as DCIM/Camera/signature.png on external storage, replacing any earlier
     * file; failures are logged. PNG is lossless, so the quality value of 100 has no effect.
     */
    public void saveBitmap(Bitmap bitmap) {
        try {

            // File path
            String path = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/DCIM/Camera/";

            String mPath = path + "signature.png";
            FileOutputStream fos = new FileOutputStream(mPath);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            logPrint('E', "Could not save" + e.toString());
        }
    }


}
