/*
 * Loads the amount-entry screen's setup data from the owner's DAO and then either prompts for a
 * parameter download or finishes readying the screen. Parameter availability, device profile,
 * screen timer and heartbeat time are read into the owner's fields, and the profile and timer are
 * passed to AmountManager and AsosParamManager. If parameters are missing and no update is
 * underway, it posts a DialogTask to the UI thread. Otherwise it registers receivers, marks the
 * application resumed and may rebuild the spin layout. The owner's dao is read without a null
 * check, so it must be set before run.
 */
package com.bellera.app.top.uilayer;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Toast;

import com.pelriren.softpos.SoftPosHelpers;
import com.bellera.app.top.R;
import com.bellera.app.top.business.BLParam;
import com.bellera.app.top.uilayer.Asos.AsosParamManager;
import com.bellera.app.top.uilayer.home.AmountManager;
import com.bellera.app.top.utility.MyApplication;
import com.bellera.app.top.utility.Utils;

class ParamUpdateRunnable implements Runnable {
    final UIAmountEntryScreen owner;
    public ParamUpdateRunnable(UIAmountEntryScreen owner) {
        this.owner = owner;

    }

    public static void runParamUnavailableAction(ParamUpdateRunnable o) {
        o.paramUnavailableAction();
    }

    /**
     * Shows a short toast asking for a parameter download, then opens the parameter update screen.
     */
    private void paramUnavailableAction() {
        Context context = owner.context;
        SoftPosHelpers.showToast(
                owner.context.getResources(), R.string.param_not_available_try_to_download, context, Toast.LENGTH_SHORT);
        Utils.openParamUpdateScreen(owner.context);
    }
    @Override
    public void run() {
        if (Utils.isPinPadSlave(owner.context)) {
            // On a pin pad slave the spin accept flag is stored as true before any parameter is
            // read.
            owner.preference.putBoolean("spinAcceptFlag", true);
        }

        SoftPosHelpers.logWithString(new StringBuilder("paramUpdate::::"), owner.paramUpdate, 'I');
        boolean paramAvailable = BLParam.getParamAvailableFlag(owner.dao);
        SoftPosHelpers.logWithString(new StringBuilder("paramUpdate::::2"), owner.paramUpdate, 'I');
        owner.deviceProfile = owner.dao.getDeviceProfile();
        SoftPosHelpers.logWithString(new StringBuilder("paramUpdate::::3"), owner.paramUpdate, 'I');
        owner.screenTimer = owner.dao.getScreenTimer();
        SoftPosHelpers.logWithString(new StringBuilder("paramUpdate::::4"), owner.paramUpdate, 'I');
        owner.syncDateTime = owner.dao.getHeartBeatTime();
        AmountManager.getInstance().setTpn(owner.context, owner.deviceProfile);
        AsosParamManager.getInstance().isSuccessLogEnabled("SuccessTxnLog", owner.screenTimer);
        Utils.logPrint('I', "paramAvailable::::" + paramAvailable);
        if (!paramAvailable && !(owner.paramUpdate)) {
            // Parameters are missing: ask the user to download them on the UI thread
            owner.runOnUiThread(new DialogTask(6, this));
        } else {
            try {
                owner.registerLocalBroadcastReceiver();
                MyApplication.activityResumed();
                // && binds tighter than ||, so this reads as (no spin bypass and not sleeping) or
                // pin pad enabled; with pin pad enabled the block runs even in sleep mode.
                if (!owner.spinBypassFlag && !owner.isSleepMode || BaseActivity.getPinPadEnabled()) {
                    // The spin layout is skipped for a slave that is in sleep mode, and also
                    // whenever a parameter update is underway.
                    if (!Utils.isPinPadSlave(owner.context) || !owner.isSleepMode) {
                        if (!owner.paramUpdate) {
                            Utils.logPrint('I', "UIamount entry screen onResume");
                            owner.setUpSpinLayout("IDle/onResume/T-101");
                        }
                    }
                    owner.isSleepMode = false;
                }
                if (BaseActivity.getSpinMode()) {
                    if (!owner.isSleepMode) {
                        owner.isSleepMode = false;
                    }
                }
                owner.checkForDeviceModel();
                // The battery receiver is registered and the power listener set up only while the
                // owner's receiver field is null.
                if (owner.batteryLevelReceiver == null) {
                    owner.registerReceiver(owner.getBatteryLevelReceiverInstance(), new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                    owner.initBatteryPowerListener();
                }
            } catch (Exception e) {
                // An exception is only logged; the steps after the failing one in this block are
                // skipped and run returns normally.
                Utils.logPrint('E', Utils.stackTraceToString(e));
            }


        }

    }
}
