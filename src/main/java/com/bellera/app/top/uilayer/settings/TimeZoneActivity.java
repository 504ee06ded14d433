/*
 * Shows a spinner of time zones with the device's current zone preselected, and enables the done
 * button only when the picked zone differs from the one read at creation. Done passes the pick to
 * TimeZoneChange and finishes with result 1. The back layout finishes with 0, while the hardware
 * back key finishes with 1. An idle timer is restarted on resume, on touch and on each selection,
 * and its callback closes the page while the activity is in the foreground. A static receiver for
 * ACTION_TIMEZONE_CHANGED is registered in onStart only if none exists; it reselects the system
 * zone whenever the zone changes, and onDestroy unregisters and clears it.
 */
package com.bellera.app.top.uilayer.settings;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;

import com.bellera.app.top.R;
import com.bellera.app.top.business.models.TimeZoneModel;
import com.bellera.app.top.device.screenTimeOut.MyCallback;
import com.bellera.app.top.device.screenTimeOut.MyThread;
import com.bellera.app.top.device.time_zone.TimeZoneChange;
import com.bellera.app.top.device.time_zone.TimeZoneEventReceiver;
import com.bellera.app.top.device.time_zone.TimeZoneList;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.adapters.TimeZoneSpinnerAdapter;
import com.bellera.app.top.utility.Utils;

import java.util.ArrayList;
import java.util.TimeZone;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TimeZoneActivity extends BaseActivity implements MyCallback {

    private AppCompatImageView doneBtn;
    private AppCompatSpinner timeZoneSpinner;
    private final ArrayList<TimeZoneModel> timeZoneModelArrayList = new ArrayList<>();
    private Context context;
    private TimeZoneChange timeZoneChange = null;
    /**
     * Static, so it is shared by every instance of this activity; while it is non-null, later
     * instances skip registering in onStart.
     */
    private static TimeZoneEventReceiver timeZoneEventReceiver;
    private boolean isActivtyForeGround;
    MyThread screenTimeOutThread;
    Executor executor;
    /**
     * Passed to each new MyThread; nothing in this class changes it from 0.
     */
    int uicount = 0;
    /**
     * Both start as the zone ID read in initialization; comparing them decides whether done is
     * enabled.
     */
    private String defaultTimeZone, changedTimeZone;
    private LinearLayout backLinear, doneLinear;

    /**
     * ---------------- MyCallback Interface Implementation  ---------------------
     */
    @Override
    public void callBack(int desiredTimeOut) {
        try {
            Utils.logPrint('I', "callback return time zone" + desiredTimeOut);
            BaseActivity.getmContext();
            // Guards against a timer callback that arrives after onPause has cleared the flag, so
            // a paused page is not finished.
            if (isActivtyForeGround)
                closePage(1);
        } catch (Exception ex) {
            Utils.logPrint('E', Utils.stackTraceToString(ex));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_zone);
        context = this;

        initialization();
        setClickEvents();
        // Must follow initialization; until it runs timeZoneChange is null, and applyChanges skips
        // the change.
        initTimeZone();
    }

    @Override
    public void onPause() {
        stopScreenTimeOutThread();
        isActivtyForeGround = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        startScreenTimeOutThread();
        isActivtyForeGround = true;
        super.onResume();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch restarts the idle countdown by replacing the thread and executor.
        stopScreenTimeOutThread();
        startScreenTimeOutThread();
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closePage(1);
        }
        return super.onKeyUp(keyCode, event);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        unRegisterTimeZoneReceiver();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering only when the static field is null avoids registering a second receiver
        // while one is still held.
        if (timeZoneEventReceiver == null) {
            registerReceiver(getTimeZoneEventReceiverInstance(),
                    new IntentFilter(Intent.ACTION_TIMEZONE_CHANGED));
            // Runs after registration so the listener is attached to the instance that was just
            // created.
            initTimeZoneEventListener();
        }
    }

    private void populateTimeZoneArrayList() {
        timeZoneModelArrayList.clear();

        TimeZoneList timeZoneList = new TimeZoneList();
        timeZoneModelArrayList.addAll(timeZoneList.getZonalArrayList());

        // Rebuilds the adapter over the refilled list and reselects the system zone.
        adaptTimeZoneArrayList();
    }

    private void adaptTimeZoneArrayList() {
        TimeZoneSpinnerAdapter timeZoneSpinnerAdapter = new TimeZoneSpinnerAdapter(context, timeZoneModelArrayList);
        timeZoneSpinner.setAdapter(timeZoneSpinnerAdapter);
        timeZoneSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                stopScreenTimeOutThread();
                startScreenTimeOutThread();
                try {
                    changedTimeZone = timeZoneModelArrayList.get(position).getTimeZone();
                    // The comparison ignores case, so a pick that differs from defaultTimeZone
                    // only in letter case leaves done disabled.
                    doneButtonEnable(!changedTimeZone.equalsIgnoreCase(defaultTimeZone));

                } catch (Exception e) {
                    Utils.logPrint('E', "Exp--" + e);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // setSelection fires onItemSelected, which resets changedTimeZone and usually disables
        // done again because the system zone equals defaultTimeZone.
        checkForSystemTimeZone();// check for system timeZone whenever updating spinner
    }

    private void checkForSystemTimeZone() {// get the system timeZone, select it in the spinner
        int systemTimeZone = getSystemTimeZone();
        timeZoneSpinner.setSelection(systemTimeZone);
    }

    private void applyChanges() {
        // Does nothing unless changedTimeZone passes Utils.checkStringValue and initTimeZone has
        // already created timeZoneChange.
        if (Utils.checkStringValue(changedTimeZone) && timeZoneChange != null) {
            timeZoneChange.changeTimeZone(changedTimeZone);
        }
    }

    private void closePage(int resultCode) {
        Intent returnIntent = new Intent();
        setResult(resultCode, returnIntent);
        finish();
    }

    private void initialization() {
        backLinear = findViewById(R.id.atz_backLinear);
        doneLinear = findViewById(R.id.atz_doneLinear);
        doneBtn = findViewById(R.id.atz_done_icon);
        timeZoneSpinner = findViewById(R.id.atz_timeZoneSpinner);

        // Both fields start equal, so done stays disabled until the user picks a different zone.
        defaultTimeZone = changedTimeZone = TimeZone.getDefault().getID();
        doneButtonEnable(false);
        // Must follow the findViewById calls, because the adapter is attached to timeZoneSpinner.
        populateTimeZoneArrayList();
    }

    private void doneButtonEnable(boolean isEnable) {
        // 0.4 alpha dims the icon so its disabled state is visible.
        doneBtn.setAlpha(isEnable ? 1.0f : 0.4f);
        doneBtn.setEnabled(isEnable);
    }

    private void setClickEvents() {
        backLinear.setOnClickListener(view -> closePage(0));
        doneLinear.setOnClickListener(view -> {
            applyChanges();
            closePage(1);
        });
    }

    private void initTimeZone() {
        timeZoneChange = new TimeZoneChange(context);
    }

    /* Returns the spinner position of the current system timeZone, or 0 if it is not in the list */
    private int getSystemTimeZone() {
        int systemTimeZone = 0;
        try {
            String systemTimeZoneString = TimeZone.getDefault().getID();
            Utils.logPrint('E', "systemTimeZone--" + systemTimeZoneString);
            // Linear search that stops at the first zone matching the ID, ignoring case; if
            // nothing matches, position 0 is returned.
            for (int i = 0; i < timeZoneModelArrayList.size(); i++) {
                if (systemTimeZoneString.equalsIgnoreCase(timeZoneModelArrayList.get(i).getTimeZone())) {
                    systemTimeZone = i;
                    break;
                }
            }
        } catch (Exception e) {
            Utils.logPrint('E', "systemTimeZone--" + e);
        }
        return systemTimeZone;
    }

    /**
     * Lazily creates the shared Time Zone Receiver
     */
    private static TimeZoneEventReceiver getTimeZoneEventReceiverInstance() {
        if (timeZoneEventReceiver == null) {
            timeZoneEventReceiver = new TimeZoneEventReceiver();
        }
        return timeZoneEventReceiver;
    }

    /**
     * add Time Zone Event Listener to notify when time zone is changed
     */
    private void initTimeZoneEventListener() {
        if (timeZoneEventReceiver != null)
            timeZoneEventReceiver.setTimeZoneEventListener(() -> checkForSystemTimeZone());
    }

    /*Free receivers and nullify receiver variable */
  public  void unRegisterTimeZoneReceiver() {
        if (timeZoneEventReceiver != null) {
            // The field is non-null here, so the getter returns the same receiver that onStart
            // registered.
            unregisterReceiver(getTimeZoneEventReceiverInstance());
            // Clearing the field lets the next onStart register a fresh receiver.
            timeZoneEventReceiver = null;
        }
    }


    /*Start ScreenTimeOut Thread */
    private void startScreenTimeOutThread() {
        // Each start builds a new thread and a new single-thread executor; stopScreenTimeOutThread
        // tells the latest thread to stop and shuts down the latest executor.
        screenTimeOutThread = new MyThread(this, TimeZoneActivity.this, uicount);
        // A new executor on every start; the previous one is expected to have been shut down by
        // stopScreenTimeOutThread.
        executor = Executors.newSingleThreadExecutor();
        screenTimeOutThread.setRunning(true);
        executor.execute(screenTimeOutThread);
        Utils.logPrint('I', "Idle_Screen_Timer " + "startScreenTimeOutThread: TimeZoneActivity ");
    }

    /*Stop ScreenTimeOut Thread */
    public void stopScreenTimeOutThread() {
        if (screenTimeOutThread != null)
            screenTimeOutThread.setRunning(false);
        // shutdown() does not interrupt a task that is already running, so setRunning(false) is
        // the only stop signal given to the thread.
        if (executor instanceof ExecutorService)
            ((ExecutorService) executor).shutdown();

        Utils.logPrint('I', "Idle_Screen_Timer " + "stopScreenTimeOutThread: TimeZoneActivity ");
    }

    // Static entry points for TimeZoneClickListener: back returns 0, done applies and returns 1.
    static void invokeCancelClick(TimeZoneActivity a, View v) { a.closePage(0); }
    static void invokeApplyClick(TimeZoneActivity a, View v) { a.applyChanges(); a.closePage(1); }
}
