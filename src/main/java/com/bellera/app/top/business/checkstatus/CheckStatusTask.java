/*
 * Wraps one of three static calls as a Runnable so it can run later:
 * StatusCheckManager.runStatusTask, OtherTxnManager.runTxnTask or LocalSpinConnector.runSpinTask.
 * Each constructor records a type code of 0, 1 or 2 and spreads its arguments over six shared
 * Object fields plus text. run switches on that code, casts the fields back and passes them on in
 * the target method's argument order. Which field holds which argument differs per constructor, so
 * a constructor and its case in run must be changed together. All fields are final, so every run
 * call repeats the same forwarded call.
 */
package com.bellera.app.top.business.checkstatus;

import android.app.Activity;
import android.content.Context;

import com.bellera.app.top.business.workmanager.OtherTxnManager;
import com.bellera.app.top.business.workmanager.StatusCallBack;
import com.bellera.app.top.uilayer.spin.LocalSpinConnector;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.local_db.DAO;

import ReportTypes.DailyStatus;
import ReportTypes.SpinBuffer;

// Runs one of three deferred calls, chosen by the constructor that built it.
public final class CheckStatusTask implements Runnable {
    /**
     * Selects the branch in run: 0 and 1 match their constructors, and every other value falls to
     * the default branch, which the third constructor's 2 reaches.
     */
    public final int type;
    public final Object target;
    public final Object host;
    /**
     * The only field kept under its declared type; every constructor stores its parameter named
     * text here and every branch of run passes it straight through.
     */
    public final String text;
    public final Object payload;
    public final Object handler;
    public final Object extra;

    public CheckStatusTask(StatusCheckManager statusCheckManager, Activity activity, String text, CommonAppPreference commonAppPreference, Context context, DAO dao) {
        this.type = 0;
        this.target = statusCheckManager;
        this.host = activity;
        this.text = text;
        this.payload = commonAppPreference;
        this.handler = context;
        this.extra = dao;
    }

    /**
     * In this layout host holds firstBuffer, payload holds secondBuffer, handler holds the
     * callback and extra holds the DAO; case 1 of run reads them back from those same fields.
     */
    public CheckStatusTask(OtherTxnManager otherTxnManager, String text, DAO dao, SpinBuffer firstBuffer, SpinBuffer secondBuffer, StatusCallBack statusCallBack) {
        this.type = 1;
        this.target = otherTxnManager;
        this.text = text;
        this.extra = dao;
        this.host = firstBuffer;
        this.payload = secondBuffer;
        this.handler = statusCallBack;
    }

    /**
     * In this layout payload holds firstStatus, handler holds secondStatus, extra holds the
     * extraText string and host holds the activity; the default branch of run reads them back in
     * that layout.
     */
    public CheckStatusTask(LocalSpinConnector localSpinConnector, DailyStatus firstStatus, String text, DailyStatus secondStatus, String extraText, Activity activity) {
        this.type = 2;
        this.target = localSpinConnector;
        this.payload = firstStatus;
        this.text = text;
        this.handler = secondStatus;
        this.extra = extraText;
        this.host = activity;
    }

    @Override
    public final void run() {
        // The casts below can only fail if a field holds a type from another constructor's layout,
        // which the final fields and the fixed type code set in each constructor prevent.
        switch (type) {
            case 0:
                {
                    StatusCheckManager statusCheckManager = (StatusCheckManager) this.target;
                    Activity activity = (Activity) this.host;
                    CommonAppPreference commonAppPreference = (CommonAppPreference) this.payload;
                    Context context = (Context) this.handler;
                    DAO dao = (DAO) this.extra;
                    StatusCheckManager.runStatusTask(statusCheckManager, activity, text, commonAppPreference, context, dao);
                    return;
                }
            case 1:
                {
                    OtherTxnManager otherTxnManager = (OtherTxnManager) this.target;
                    DAO dao = (DAO) this.extra;
                    SpinBuffer firstBuffer = (SpinBuffer) this.host;
                    SpinBuffer secondBuffer = (SpinBuffer) this.payload;
                    StatusCallBack statusCallBack = (StatusCallBack) this.handler;
                    OtherTxnManager.runTxnTask(otherTxnManager, text, dao, firstBuffer, secondBuffer, statusCallBack);
                    return;
                }
            default:
                {
                    LocalSpinConnector localSpinConnector = (LocalSpinConnector) this.target;
                    DailyStatus firstStatus = (DailyStatus) this.payload;
                    DailyStatus secondStatus = (DailyStatus) this.handler;
                    String extraText = (String) this.extra;
                    Activity activity = (Activity) this.host;
                    LocalSpinConnector.runSpinTask(localSpinConnector, firstStatus, text, secondStatus, extraText, activity);
                    return;
                }
        }
    }
}
