/*
 * Handles the settlement alarm: a broadcast carrying settlement code 1001 starts a HostLookupTask
 * on a new thread. The static runTaskBody is the entry that reaches checkAndLaunch, which marks
 * the stored auto-settlement record as ready to fire. It then acts on whether the app is in the
 * foreground, whether an activity is visible and whether the device sleeps. Depending on these, it
 * refreshes the visible screen through a local broadcast, turns the screen on, or restarts the app
 * at the splash screen.
 */
package com.bellera.app.top.uilayer.taskScheduler;


import tasks.HostLookupTask;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bellera.app.top.business.models.AutoSettlementInfo;
import com.bellera.app.top.uilayer.splash.UISplashScreen;
import com.bellera.app.top.utility.MyApplication;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.DAO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class ScheduledTaskReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Utils.logPrint('I',"Alarm just fired.. ");
        // Any other broadcast, or a settlement value other than 1001, is ignored. The default 1
        // only applies when the extra is absent, which hasExtra already rules out.
        if (intent.hasExtra("settlement") && (intent.getIntExtra("settlement", 1) == 1001)) {

            Utils.logPrint('I',"App Foregrounded -- "+Utils.appInForeground(context));
            runTask(context);
        }
    }

    private void runTask(Context alarmContext) {
        // The task runs on its own thread, so onReceive returns without waiting for it.
        final Thread hostNLookupTask = new Thread(new HostLookupTask(this, 12, alarmContext));
        hostNLookupTask.start();
    }
    /**
     * Static entry that runs checkAndLaunch on the given receiver with the context captured when
     * the alarm fired.
     */
    public static void runTaskBody(ScheduledTaskReceiver scheduledTaskReceiver, Context alarmContext) {
        scheduledTaskReceiver.checkAndLaunch(alarmContext);
    }

    private void checkAndLaunch(Context context) {
        AppDatabase appDatabase = AppDatabase.getDatabase(context);
        DAO dao = appDatabase.dao();
        // 1001 is the same code that the alarm's settlement extra must carry.
        AutoSettlementInfo autoSettlementInfo = dao.findAutoSettlementInfo(1001);


        if (autoSettlementInfo != null) {
            // The flag is written back to the database before any screen is refreshed or launched.
            autoSettlementInfo.setReadyToFire(true);
            dao.updateAutoSettlementInfo(autoSettlementInfo);
            Utils.logPrint('I',"AmountEntryScreen. visible -- " + MyApplication.isActivityVisible());
            Utils.logPrint('I',"isSleepState -- " + Utils.isSleepState(context));

            if (Utils.appInForeground(context)) {
                // In the foreground with no visible activity, nothing is launched, and the record
                // has already been updated.
                if (MyApplication.isActivityVisible()) {
                    refreshScreen(context);
                }
            } else {

                // In the background, a sleeping device only gets its screen turned on, while an
                // awake one is sent to the splash screen.
                if (Utils.isSleepState(context)) {
                    Utils.turnOnScreen(context);
                } else {
                    Utils.logPrint('I',"Open App.. Destroyed -> ");
                    openSplashScreen(context);
                }
            }
        } else {
            // Without a stored record, the app is still opened at the splash screen.
            openSplashScreen(context);
        }
    }

    private void openAmountEntryScreen(Context context) {
        Object mainObj = Utils.getAmountEntryInstance(context);
        if (mainObj instanceof Intent) {
            Intent intent = (Intent) mainObj;
            intent.putExtra("Wake up", true);
            context.startActivity(intent);
        }
    }

    private void openSplashScreen(Context context) {
        Intent intent = new Intent(context, UISplashScreen.class);
        intent.putExtra("Wake up", true);
        // NEW_TASK is required to start an activity from a receiver context. CLEAR_TASK drops the
        // existing task so the splash screen becomes its only activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        Utils.logPrint('E',"SCHTask:::Splash Screen Launched");
    }

    /**
     * Sends "autoSettlementReceiver" through LocalBroadcastManager.
     */
    private void refreshScreen(Context context) {
        Intent asosIntent = new Intent("autoSettlementReceiver");
        asosIntent.putExtra("localAutoSettlement", "localAutoSettlement");
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
        // If no receiver is registered for this action, nothing is delivered, yet "receiver
        // message sent" is still logged.
        broadcastManager.sendBroadcast(asosIntent);
        Utils.logPrint('I',"receiver message sent");
    }
}
