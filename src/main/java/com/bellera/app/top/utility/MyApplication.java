/*
 * Holds process-wide state: a static instance reference set when the application is created, a
 * static visibility flag, the last pin pad connection message, and transaction, state and device
 * flags. Other code reads and writes these through public fields and getters and setters.
 * getCurrentDateTime refreshes the public date and time fields from the system clock, so they are
 * only as current as its last call.
 */
package com.bellera.app.top.utility;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import java.util.Calendar;

public class MyApplication extends Application {
    public static MyApplication instance;
    public int currentDay;
    public int currentHour;
    public int currentMinute;
    public int currentMonth;
    public int currentSecond;
    public int currentYear;
    public int printReceipt = 0;
    private byte tranType = 0;
    /**
     * Casting 0xFF to byte gives -1, which stays the parameter type until setParamType changes it.
     */
    private byte paramType = (byte) 0xFF;
    private byte processState = 0;
    private byte state = 0;
    private int errorCode = 0;
    private Calendar mCalendar;
    /* Terminal Params */
    private SharedPreferences terminalPref;
    private SharedPreferences batchPref;
    public SQLiteDatabase db = null;
    Context context;
    private static boolean activityVisible;

    /**
     * activityPaused and activityResumed only set the static flag, so isActivityVisible reports
     * whichever of them ran last; before either runs, it is false.
     */
    public static void activityPaused() {
        activityVisible = false;
    }

    public static void activityResumed() {
        activityVisible = true;
    }

    public static boolean isActivityVisible() {
        return activityVisible;
    }

    /**
     * Why the last transaction to the pin pad could not reach it (ClientPinPadSocketClass); null
     * once a connection succeeds.
     */
    private static String myPinPadMessage;

    public static String getMyPinPadMessage() {
        return myPinPadMessage;
    }

    public static void setMyPinPadMessage(String message) {
        myPinPadMessage = message;
    }

    @Override
    public Context getApplicationContext() {
        return super.getApplicationContext();
    }

    public boolean icInitFlag = false;
    public boolean idleFlag = false;

    /**
     * Returns null until onCreate has run, because instance is assigned only there.
     */
    public static synchronized MyApplication getInstance() {
        return instance;
    }

    public void getCurrentDateTime() {
        final long mill = System.currentTimeMillis();
        mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(mill);

        currentYear = mCalendar.get(Calendar.YEAR);
        // Calendar months are zero-based, so one is added: March reads 2 and is stored as 3.
        currentMonth = mCalendar.get(Calendar.MONTH) + 1;
        currentDay = mCalendar.get(Calendar.DAY_OF_MONTH);
        currentHour = mCalendar.get(Calendar.HOUR);
        int temp = mCalendar.get(Calendar.AM_PM);

        // HOUR runs from 0 to 11, so adding 12 for PM gives a 24-hour value: 3 PM becomes 3 + 12 =
        // 15, and 12:30 PM becomes 0 + 12 = 12.
        if (temp == Calendar.PM)
            currentHour = currentHour + 12;

        currentMinute = mCalendar.get(Calendar.MINUTE);
        currentSecond = mCalendar.get(Calendar.SECOND);

    }

    public int getErrorCode() {
        return errorCode;
    }

    public byte getParamType() {
        return paramType;
    }

    public byte getProcessState() {
        return processState;
    }

    public byte getState() {
        return state;
    }

    public byte getTranType() {
        return tranType;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = this;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setParamType(byte paramType) {
        this.paramType = paramType;
    }

    public void setProcessState(byte processState) {
        this.processState = processState;
    }

    public void setState(byte state) {
        this.state = state;
    }

    public void setTranType(byte tranType) {
        this.tranType = tranType;
    }

    public boolean pinpadOpened = false;
    public boolean needClearPinpad = false;
    /**
     * volatile makes a write on one thread visible to reads on others; the field starts at -1.
     */
    public volatile int msrPollResult = -1;

}
