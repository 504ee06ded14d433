/*
 * Settings screen with two switches: one mirrors and changes the system touch-pad tone, the other
 * holds a stored transaction-beep flag. onCreate binds the views and attaches the listeners. It
 * then loads both states on a background thread and applies them on the UI thread. Every switch
 * change goes through updateToDB, which under dbLock rewrites the preference row and writes a
 * backup file. An idle timer, restarted on each switch touch, closes the screen with result 1 if
 * it fires while the activity is in the foreground; Back closes it with result 0.
 */
package com.bellera.app.top.uilayer.keyboard;

import ReportTypes.SpinBuffer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;

import com.bellera.app.top.R;
import com.bellera.app.top.business.models.MyPreference;
import com.bellera.app.top.device.TouchPadTone;
import com.bellera.app.top.device.screenTimeOut.MyCallback;
import com.bellera.app.top.device.screenTimeOut.MyThread;
import com.bellera.app.top.device.screenTimeOut.ScreenTimeOutCallback;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.createstorage.InternalStorageManager;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.DAO;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;

public class UIKeyboardSetting extends BaseActivity implements MyCallback {

    private Context context;
    private LinearLayout backLinear;
    private SwitchCompat keyboardSwitch;
    private SwitchCompat transSwitch;

    private AppDatabase database = null;
    private DAO dao = null;
    /**
     * Guards the read-modify-write of the preference row, because every updateToDB call starts its
     * own thread and two quick toggles could otherwise interleave and lose one change.
     */
    private final Object dbLock = new Object();
    /**
     * isTransTouched stays false until the user touches the transaction switch, so the
     * programmatic setChecked during loading writes nothing to the database.
     */
    Boolean isKeyboardTouched = false, isTransTouched = false;
    private TouchPadTone touchPadTone = null;
    /**
     * Set true in onResume and false in onPause; callBack ignores the idle timeout while it is
     * false.
     */
    private boolean isActivtyForeGround;
    private ScreenTimeOutCallback screenTimeOutCallback = null;

    MyThread screenTimeOutThread;
    Executor executor;
    int uicount = 0;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * To close activity with the given result code
     * @param result result code to set
     */
    private void closePage(int result) {
        Intent resultIntent = new Intent();
        setResult(result, resultIntent);
        finish();
    }

    /**
     * To initialise the Room database and load the switch states.
     */
    private void initRoomDB() {
        this.database = AppDatabase.getDatabase(this);
        this.dao = this.database.dao();

        setCheckedSwitch();
    }

    /**
     * To initialise touchPadTon instance
     */
    private void initTouchPadTone() {
        this.touchPadTone = new TouchPadTone();
    }

    /**
     * To Initialise UI Controls
     */
    private void initialization() {
        this.backLinear = (LinearLayout) this.findViewById(R.id.uiks_backLinear);
        this.keyboardSwitch = (SwitchCompat) this.findViewById(R.id.uiks_KeyboardSwitch);
        this.transSwitch = (SwitchCompat) this.findViewById(R.id.uiks_transactionSwitch);
        initTouchPadTone();
    }

    // Entry point for the shared click listener hppPage.views.ClickDispatcher
    public static void onBackClick(UIKeyboardSetting activity, View view) {
        activity.onClickbackLinear(view);
    }

    /**
     * To back the page
     */
    private void onClickbackLinear(View v) {
        stopScreenTimeOutThread();
        // Result 0 marks a close by Back, as opposed to 1 from the idle timeout; the timer is
        // flagged before finishing.
        closePage(0);
    }

    /**
     * To Sets the switch's on and off based on system and saved values
     */
    private void setCheckedSwitch() {
        // The DAO query runs off the main thread; each view update is posted back with
        // runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                MyPreference myPreference = dao.getMyPreference();

                boolean isEnabled = touchPadTone.isTouchPadToneEnabledOnSystem(context);
                // the switches are views: they are set on the UI thread
                runOnUiThread(() -> keyboardSwitch.setChecked(isEnabled));

                // With no stored preference row the transaction switch shows off.
                if (myPreference != null) {
                    boolean transactionBeep = myPreference.getTransactionBeep();
                    runOnUiThread(() -> transSwitch.setChecked(transactionBeep));
                } else {
                    runOnUiThread(() -> transSwitch.setChecked(false));
                }
                // Writes the system tone state into the row, so the stored keyboard flag is
                // brought in line with the system setting each time the screen opens.
                updateToDB(isEnabled, "keyboardSwitch");
            }
        }).start();
    }

    /**
     * To Handle on click events
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setClickEvents() {

        keyboardSwitch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stopping first flags the current timer before startScreenTimeOutThread replaces
                // the field; in the other order the old timer would no longer be reachable to be
                // flagged.
                stopScreenTimeOutThread();
                startScreenTimeOutThread();
                isKeyboardTouched = true;
                // Returning false leaves the event unhandled, so the switch still receives it and
                // toggles.
                return false;
            }
        });
        transSwitch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                stopScreenTimeOutThread();
                startScreenTimeOutThread();
                isTransTouched = true;

                return false;
            }
        });

        // Reacts to every check change, including the programmatic one from setCheckedSwitch,
        // because setClickEvents runs before initRoomDB; the loaded system state is then applied
        // to the system and saved again.
        keyboardSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                enableTouchPadSoundForKeyBoard(isChecked);
                updateToDB(isChecked, "keyboardSwitch");
            }
        });
        transSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only changes after a user touch are saved, so the value just loaded from the
                // database is not written back.
                if (isTransTouched) {
                    updateToDB(isChecked, "transSwitch");
                }
            }
        });


        backLinear.setOnClickListener(this::onClickbackLinear);
    }

    /**
     * Stores the beep values for keyboard and transaction in a file
     *
     * @param myPreference object containing a booleans for keyboard and transaction beep states
     */
    private void storeBeepBackUp(MyPreference myPreference) {
        // Two boolean entries keyed Keyboard and Transaction are turned into text and passed to
        // InternalStorageManager with the name BeepBackUp.txt; a JSONException is only logged, and
        // the database update already made stands.
        SpinBuffer json = new SpinBuffer();
        try {
            json.putBoolean(myPreference.getKeyboardBeep(), "Keyboard");
            json.putBoolean(myPreference.getTransactionBeep(), "Transaction");
            InternalStorageManager.getInstance().createMenuDirectory(context, "BeepBackUp.txt", json.toString());

        } catch (JSONException e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    /**
     * To update DB when switch state changes
     *
     * @param isOn         true or false for switch state
     * @param selectedSwitch switch name
     */
    private void updateToDB(Boolean isOn, final String selectedSwitch) {
        // Runs on a new thread, so callers return at once; among concurrent calls the write order
        // is set by which thread takes dbLock first.
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (dbLock) {
                MyPreference myPreference = dao.getMyPreference();
                // If no preference row exists nothing is changed or backed up; this method never
                // inserts one.
                if (myPreference != null) {
                    // Any name other than keyboardSwitch, for example transSwitch, updates the
                    // transaction flag.
                    if (selectedSwitch.equals("keyboardSwitch")) {
                        myPreference.setKeyboardBeep(isOn);
                    } else {
                        myPreference.setTransactionBeep(isOn);
                    }
                    int rowCount = dao.getMyPreferenceRowCount();
                    if (rowCount != 0) {
                        dao.updateMyPreference(myPreference);
                        // Both tone states are applied from the saved row, so the flag that did
                        // not change is applied again as well.
                        setKeyboardToneState(myPreference.getKeyboardBeep());
                        setTransToneState(myPreference.getTransactionBeep());
                        storeBeepBackUp(myPreference);
                    }
                }
                }
            }
        }).start();
    }

    /**
     * Enable/Disables touch sound of transaction such as Keyboard touch Sound.
     *
     * @param enableSound true for enable and false for disable.
     */
    private void enableTouchPadSoundForKeyBoard(boolean enableSound) {
        // The system tone changes only when Utils.isSystemSettingPermissionRequired returns true;
        // otherwise the keyboard switch only updates the stored flag.
        if (Utils.isSystemSettingPermissionRequired(context)) {
            if (touchPadTone != null) {
                touchPadTone.enableTouchPadToneOnSystem(context, enableSound);
            }
        }
    }

    @Override
    public void callBack(int callbackType) {

        try {
            Utils.logPrint('I', "callback return keyboard setting" + callbackType);
            BaseActivity.getmContext();

            // A timeout that arrives while the activity is paused is dropped and the screen stays
            // open.
            if (!isActivtyForeGround) {
                return;
            }

            closePage(1);

        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initialization, whose findViewById calls would otherwise
        // find no views; context is assigned before the loader thread reads it.
        setContentView(R.layout.u_i_keyboard_setting);
        context = this;
        initialization();
        setClickEvents();
        initRoomDB();
        startScreenTimeOutThread();
    }

    @Override
    public void onPause() {
        super.onPause();
        isActivtyForeGround = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isActivtyForeGround = true;
    }

    /**
     * Starts the screen time out
     */
    private void startScreenTimeOutThread() {

        // Each start builds a new timer and a new single-thread executor; calling shutdown right
        // after execute lets that one task run to its end and then releases the executor's thread.
        screenTimeOutThread = new MyThread(this, (MyCallback) this,uicount);
        executor = Executors.newSingleThreadExecutor();
        screenTimeOutThread.setRunning(true);
        executor.execute(screenTimeOutThread);
        ((ExecutorService) executor).shutdown();
        Utils.logPrint('I', "Idle_Screen_Timer startScreenTimeOutThread: UIKeyboardSetting ");
    }


    public void stopScreenTimeOutThread() {
        if (screenTimeOutThread != null) {
            // Only the most recently started timer is flagged; no interrupt is sent, the flag is
            // all this method changes.
            screenTimeOutThread.setRunning(false);
        }
        Utils.logPrint('I', "Idle_Screen_Timer stopScreenTimeOutThread: UIKeyboardSetting ");
    }
}
