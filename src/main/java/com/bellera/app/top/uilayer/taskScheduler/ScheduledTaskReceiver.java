package com.bellera.app.top.uilayer.taskScheduler;

import holders.PendingBroadcast;

import tasks.HostLookupTask;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.util.Log;

import localbroadcast.LocalBroadcastManager;
import localbroadcast.ReceiverRecord;

import com.bellera.app.top.business.models.AutoSettlementInfo;
import com.bellera.app.top.uilayer.splash.UISplashScreen;
import com.bellera.app.top.utility.MyApplication;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.DAO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * Target of the alarm PendingIntents. It acts only on settlement broadcasts tagged 1001.
 */
public class ScheduledTaskReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Utils.logPrint('I',"Alarm just fired.. ");
        // The default of 1 makes a missing or different "settlement" value fall through, so
        // nothing runs.
        if (intent.hasExtra("settlement") && (intent.getIntExtra("settlement", 1) == 1001)) {

            Utils.logPrint('I',"App Foregrounded -- "+Utils.appInForeground(context));
            runTask(context);
        }
    }

    /**
     * The lookup runs on a new thread because onReceive is called on the main thread.
     */
    private void runTask(Context alarmContext) {
        final Thread hostNLookupTask = new Thread(new HostLookupTask(this, 12, alarmContext));
        hostNLookupTask.start();
    }
    /**
     * Static entry point that lets outside code reach the private checkAndLaunch through a
     * receiver instance.
     */
    public static void runTaskBody(ScheduledTaskReceiver scheduledTaskReceiver, Context alarmContext) {
        scheduledTaskReceiver.checkAndLaunch(alarmContext);
    }

    /**
     * Marks settlement record 1001 ready, then picks one outcome. It refreshes the visible screen,
     * wakes the display, or launches the splash screen. A missing record always goes to the splash
     * screen.
     */
    private void checkAndLaunch(Context context) {
        AppDatabase appDatabase = AppDatabase.getDatabase(context);
        DAO dao = appDatabase.dao();
        AutoSettlementInfo autoSettlementInfo = dao.findAutoSettlementInfo(1001);


        if (autoSettlementInfo != null) {
            // The flag is stored before any of the UI steps below are triggered.
            autoSettlementInfo.setReadyToFire(true);
            dao.updateAutoSettlementInfo(autoSettlementInfo);
            Utils.logPrint('I',"AmountEntryScreen. visible -- " + MyApplication.isActivityVisible());
            Utils.logPrint('I',"isSleepState -- " + Utils.isSleepState(context));

            // In the foreground with no visible activity, nothing further happens. While asleep,
            // only the screen is turned on and no activity is started.
            if (Utils.appInForeground(context)) {
                if (MyApplication.isActivityVisible()) {
                    refreshScreen(context);
                }
            } else {

                if (Utils.isSleepState(context)) {
                    Utils.turnOnScreen(context);
                } else {
                    Utils.logPrint('I',"Open App.. Destroyed -> ");
                    openSplashScreen(context);
                }
            }
        } else {
            openSplashScreen(context);
        }
    }

    /**
     * Starts an activity only when getAmountEntryInstance returns an Intent. Any other result is
     * ignored.
     */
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
        // NEW_TASK is required to start an activity from a non-activity context. CLEAR_TASK drops
        // the existing task so the splash screen becomes its root.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        Utils.logPrint('E',"SCHTask:::Splash Screen Launched");
    }

    /**
     * Sends "autoSettlementReceiver" by doing LocalBroadcastManager's match-and-queue steps
     * directly on its fields.
     */
    private void refreshScreen(Context context) {
        Intent asosIntent = new Intent("autoSettlementReceiver");
        asosIntent.putExtra("localAutoSettlement", "localAutoSettlement");
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
        HashMap receivers = broadcastManager.mReceivers;
        // Local broadcast dispatch: match registered receivers and queue the intent for the handler
        synchronized (receivers) {
            String action = asosIntent.getAction();
            String type = asosIntent.resolveTypeIfNeeded(broadcastManager.mAppContext.getContentResolver());
            Uri data = asosIntent.getData();
            String scheme = asosIntent.getScheme();
            Set<String> categories = asosIntent.getCategories();
            boolean debug = (asosIntent.getFlags() & Intent.FLAG_DEBUG_LOG_RESOLUTION) != 0;
            if (debug) {
                Log.v("LocalBroadcastManager", "Resolving type " + type + " scheme " + scheme + " of intent " + asosIntent);
            }
            // If no receiver is registered for this action, nothing is queued, yet "receiver
            // message sent" is still logged.
            ArrayList entries = (ArrayList) broadcastManager.mActions.get(asosIntent.getAction());
            if (entries != null) {
                if (debug) {
                    Log.v("LocalBroadcastManager", "Action list: " + entries);
                }
                ArrayList<ReceiverRecord> matched = null;
                for (int i = 0; i < entries.size(); i++) {
                    ReceiverRecord record = (ReceiverRecord) entries.get(i);
                    if (debug) {
                        Log.v("LocalBroadcastManager", "Matching against filter " + record.filter);
                    }
                    // A record already flagged is not added again. The flags are cleared below
                    // once matching is done.
                    if (record.broadcasting) {
                        if (debug) {
                            Log.v("LocalBroadcastManager", "  Filter's target already added");
                        }
                    } else {
                        int match = record.filter.match(action, type, scheme, data, categories, "LocalBroadcastManager");
                        if (match >= 0) {
                            if (debug) {
                                Log.v("LocalBroadcastManager", "  Filter matched!  match=0x" + Integer.toHexString(match));
                            }
                            if (matched == null) {
                                matched = new ArrayList<>();
                            }
                            matched.add(record);
                            record.broadcasting = true;
                        } else if (debug) {
                            String reason;
                            switch (match) {
                                case IntentFilter.NO_MATCH_CATEGORY:
                                    reason = "category";
                                    break;
                                case IntentFilter.NO_MATCH_ACTION:
                                    reason = "action";
                                    break;
                                case IntentFilter.NO_MATCH_DATA:
                                    reason = "data";
                                    break;
                                case IntentFilter.NO_MATCH_TYPE:
                                    reason = "type";
                                    break;
                                default:
                                    reason = "unknown reason";
                                    break;
                            }
                            Log.v("LocalBroadcastManager", "  Filter did not match: " + reason);
                        }
                    }
                }
                // Flags are reset before queuing so the next broadcast can match these records
                // again.
                if (matched != null) {
                    for (int i = 0; i < matched.size(); i++) {
                        matched.get(i).broadcasting = false;
                    }
                    broadcastManager.mPendingBroadcasts.add(new PendingBroadcast(asosIntent, 25, matched));
                    // Message 1 is only posted when none is pending, which keeps at most one
                    // queued at a time.
                    if (!broadcastManager.mHandler.hasMessages(1)) {
                        broadcastManager.mHandler.sendEmptyMessage(1);
                    }
                }
            }
        }
        Utils.logPrint('I',"receiver message sent");
    }
}
