/*
 * Shows device, app and environment details and closes itself after an idle timeout. onCreate
 * binds the views, opens the local database and starts a background thread that reads the stored
 * DeviceDetails and posts them back to the UI thread. Build mode, stream and portal hosts, and the
 * SDK version are filled in from other components, with both hosts arriving later through
 * callbacks. A battery receiver held in a static field is registered in onStart and unregistered
 * in onDestroy, and it pushes charge state into the view. Scrolling restarts an idle timer whose
 * callBack closes the screen with result 1 while the activity is in the foreground.
 */
package com.bellera.app.top.uilayer.settings;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TableRow;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;

import com.bellera.app.top.R;
import com.bellera.app.top.business.models.DeviceDetails;
import com.bellera.app.top.business.webservice.NetworkCall;
import com.bellera.app.top.device.battery_manager.BatteryInfo;
import com.bellera.app.top.device.battery_manager.BatteryLevelReceiver;
import com.bellera.app.top.device.screenTimeOut.MyCallback;
import com.bellera.app.top.device.screenTimeOut.MyThread;
import com.bellera.app.top.device.screenTimeOut.ScreenTimeOutCallback;
import com.bellera.app.top.device.tap_on_phone.detect_tap.CardTapManager;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.utility.BuildMode;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.DAO;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Implements MyCallback so the idle timer thread can report back through callBack.
 */
public class UIAboutDeviceActivity extends BaseActivity implements MyCallback {

    private AppCompatImageView closeBtn;

    private AppCompatTextView buildEnvTxt, topSkVersionTxt, steamHostTxt, portalHostTxt, batteryPercentTxt, manufacturerTxt, manufacturerShortTxt, modelTxt, modelShortTxt, serialNumberTxt, appBuildNumberTxt, osVersionTxt, printerEabledTxt;
    private RadioGroup chargeRadioGroup;
    private SwitchCompat isChargingSwitch, traceLogSwitch;
    /**
     * Kept so onDestroy can interrupt the loader if it is still running.
     */
    private Thread deviceDetailsThread = null;
    /**
     * Static, so one receiver is shared by every instance of this activity; onStart registers only
     * while it is null.
     */
    private static BatteryLevelReceiver batteryLevelReceiver;
    /**
     * Set in onResume and cleared in onPause; callBack reads it to ignore timer results while the
     * screen is not in front.
     */
    private boolean isActivtyForeGround;
    private TableRow traceLogTable;
    private ScreenTimeOutCallback screenTimeOutCallback = null;

    private AppDatabase database = null;
    private DAO dao = null;

    private Context context;

    private ScrollView scrollViewIndicator;

    MyThread screenTimeOutThread;
    /**
     * Passed to each new MyThread; nothing in this class changes it from 0.
     */
    int uicount = 0;
    Executor executor;

    /**
     * Called by the idle timer; when the activity is in the foreground it finishes with result
     * code 1, the same code back navigation uses.
     */
    @Override
    public void callBack(int Data) {
        try {
            Utils.logPrint('I', "callback return about device" + Data);

            BaseActivity.getmContext();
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
        // The order matters here: views must be bound before setClickListeners uses them, and
        // initialiseDB must run before the loader thread and setEnvironmentDetails, because both
        // read dao.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about_device);

        context = this;

        closeBtn = findViewById(R.id.aad_close);
        buildEnvTxt = findViewById(R.id.aad_buildEnvTxt);
        topSkVersionTxt = findViewById(R.id.aad_topSkVersionTxt);
        steamHostTxt = findViewById(R.id.aad_steamHostTxt);
        portalHostTxt = findViewById(R.id.aad_portalHostTxt);

        batteryPercentTxt = findViewById(R.id.aad_batteryPercentTxt);
        isChargingSwitch = findViewById(R.id.aad_isChargingSwitch);
        chargeRadioGroup = findViewById(R.id.aad_chargeRadioGroup);

        scrollViewIndicator = findViewById(R.id.aad_scroll_indicator);

        manufacturerTxt = findViewById(R.id.aad_manufacturerTxt);
        manufacturerShortTxt = findViewById(R.id.aad_manufacturerShortTxt);
        modelTxt = findViewById(R.id.aad_modelTxt);
        modelShortTxt = findViewById(R.id.aad_modelShortTxt);
        serialNumberTxt = findViewById(R.id.aad_serialNumberTxt);
        appBuildNumberTxt = findViewById(R.id.aad_appBuildNumberTxt);
        osVersionTxt = findViewById(R.id.aad_osVersionTxt);
        printerEabledTxt = findViewById(R.id.aad_printerEabledTxt);

        traceLogTable = findViewById(R.id.aad_traceLogTable);
        traceLogSwitch = findViewById(R.id.aad_traceLogSwitch);

        setClickListeners();
        initialiseDB();
        getDeviceAndAppDetails();
        setEnvironmentDetails();
    }

    private void initialiseDB() {
        database = AppDatabase.getDatabase(this);
        dao = database.dao();
    }

    private void getDeviceAndAppDetails() {
        deviceDetailsThread = new Thread(this::loadDeviceDetails);
        deviceDetailsThread.start();
    }

    /**
     * Runs on deviceDetailsThread so the DAO read stays off the main thread, then hands the result
     * to the UI thread, since Android views may only be touched there.
     */
    private void loadDeviceDetails() {
        DeviceDetails deviceDetails = dao.getDeviceDetails();
        runOnUiThread(() -> setDataToUI(deviceDetails));
    }

    private void setDataToUI(DeviceDetails deviceDetails) {
        // With no stored record, every field keeps its layout text.
        if (deviceDetails == null) return;
        String manufacturer = deviceDetails.getDeviceManufacturer();
        String manufacturerShort = deviceDetails.getDeviceManufacturerSHORT();
        String model = deviceDetails.getDeviceModelName();
        String modelShort = deviceDetails.getDeviceModelSHORT();
        String serialNumber = deviceDetails.getDeviceSerialNum();
        String buildNumber = deviceDetails.getBuildNumber();
        String deviceOsVersion = deviceDetails.getDeviceAndroidOsVersion();
        boolean hasPrinter = deviceDetails.isPrinterPresent();

        // Any value that Utils.checkStringValue rejects is shown as "-".
        manufacturerTxt.setText(Utils.checkStringValue(manufacturer) ? manufacturer : "-");
        manufacturerShortTxt.setText(Utils.checkStringValue(manufacturerShort) ? manufacturerShort : "-");
        modelTxt.setText(Utils.checkStringValue(model) ? model : "-");
        modelShortTxt.setText(Utils.checkStringValue(modelShort) ? modelShort : "-");
        serialNumberTxt.setText(Utils.checkStringValue(serialNumber) ? serialNumber : "-");
        appBuildNumberTxt.setText(Utils.checkStringValue(buildNumber) ? buildNumber : "-");
        osVersionTxt.setText(Utils.checkStringValue(deviceOsVersion) ? deviceOsVersion : "-");
        // Concatenating with "" turns the flag into the text "true" or "false".
        printerEabledTxt.setText(hasPrinter + "");
    }

    /**
     * Writes the global Constants.VIEW_LOG, so the choice outlives this screen and is read back in
     * setClickListeners the next time it opens.
     */
    static void onViewLogCheckedChanged(CompoundButton compoundButton, boolean checked) {
        Constants.VIEW_LOG = checked;
    }

    private void setEnvironmentDetails() {
        // environment details set here
        switch (BuildMode.getBuildMode()) {
            case "DEV":
                buildEnvTxt.setText("DEV MODE");
                break;

            case "UAT":
                buildEnvTxt.setText("UAT MODE");
                break;

            case "PROD":
                buildEnvTxt.setText("PROD MODE");
                break;

            case "DEBUG":
                buildEnvTxt.setText("DEBUG MODE");
                break;
        }
        // Both host lookups report back through callbacks, so the two host fields may be filled
        // after onCreate returns.
        new NetworkCall().getInstance(context).getStreamBaseUrl(context, dao, this::updateSteamHost);
        NetworkCall.getInstance(context).getPortalBaseUrl(context, dao, this::updatePortalHost);
        topSkVersionTxt.setText(new CardTapManager(this, dao).getSoftPosSDKVersion());
    }

    private void initBatteryPowerListener() {
        // Only attaches the listener when a receiver exists; onStart calls this right after
        // creating and registering one.
        if (batteryLevelReceiver != null) {
            batteryLevelReceiver.setBatteryEventListener(this::updateBatteryInfo);
        }
    }

    private void updateBatteryInfo(BatteryInfo batteryInfo) {
        // A null percentage is shown as "-".
        String batteryPercent = batteryInfo.getBatteryPercentage() == null ? "-" : batteryInfo.getBatteryPercentage();
        boolean isCharging = batteryInfo.isCharging();
        boolean chargingUSB = batteryInfo.isChargingViaUSB();
        boolean chargingAC = batteryInfo.isChargingViaAC();

        batteryPercentTxt.setText(batteryPercent);
        isChargingSwitch.setChecked(isCharging);

        // When the device is not charging, the source radios are cleared and the USB and AC flags
        // are ignored.
        if (!isCharging) {
            chargeRadioGroup.clearCheck();
            return;
        }
        // The two checks run one after the other, so if both USB and AC are true the AC radio is
        // checked last and stays selected.
        if (chargingUSB) {
            chargeRadioGroup.check(R.id.aad_usbChargeRadio);
        }
        if (chargingAC) {
            chargeRadioGroup.check(R.id.aad_acChargeRadio);
        }
    }

    /**
     * Results that are not Strings are ignored and the field keeps its previous text.
     */
    private void updateSteamHost(Object object) {
        if (object instanceof String) {
            String baseUrl = (String) object;
            steamHostTxt.setText(baseUrl);
        }
    }

    private void updatePortalHost(Object object) {
        if (object instanceof String) {
            String portalHost = (String) object;
            portalHostTxt.setText(portalHost);
        }
    }

    private void setClickListeners() {
        closeBtn.setOnClickListener(this::onCloseClicked);
        // Each scroll event stops the running idle timer and starts a new one, so the timeout
        // counts from the last scroll. In this class the timer is started only from here.
        scrollViewIndicator.setOnScrollChangeListener((scrollView, i, i1, i2, i3) -> {
            stopScreenTimeOutThread();
            startScreenTimeOutThread();
        });
        // The saved trace-log state is applied before the switch gets its listener.
        if (Constants.VIEW_LOG) {
            traceLogSwitch.setChecked(true);
            viewTraceLogLayout(true);
        }
        // Long-pressing the printer field toggles the trace-log row. Hiding it also unchecks the
        // switch, which through its listener sets VIEW_LOG to false, while showing it leaves the
        // switch as it was. Returning false leaves the long click unconsumed.
        printerEabledTxt.setOnLongClickListener(view -> {
            if (traceLogTable.getVisibility() == View.GONE) {
                viewTraceLogLayout(true);
            } else {
                traceLogSwitch.setChecked(false);
                viewTraceLogLayout(false);
            }
            return false;
        });
        traceLogSwitch.setOnCheckedChangeListener(UIAboutDeviceActivity::onViewLogCheckedChanged);
    }

    private void viewTraceLogLayout(boolean value) {
        traceLogTable.setVisibility(value ? View.VISIBLE : View.GONE);
    }

    private void closeDeviceDetailsThread() {
        // interrupt only signals the thread, and whether the DAO read stops early depends on that
        // call.
        if (deviceDetailsThread != null && deviceDetailsThread.isAlive()) {
            deviceDetailsThread.interrupt();
        }
    }

    /**
     * The argument becomes the activity result code, returned to the caller with an empty Intent:
     * 0 for the close button, 1 for back navigation and the idle timeout.
     */
    private void closePage(int requestCode) {
        Intent intent = new Intent();
        setResult(requestCode, intent);
        finish();
    }

    // Entry point for the shared click listener hppPage.views.ClickDispatcher
    public static void onCloseClicked(UIAboutDeviceActivity activity, View view) {
        // Forwards to the private handler below.
        activity.onCloseClicked(view);
    }

    private void onCloseClicked(View view) {
        // The close button stops the idle timer before finishing, so the timer cannot call back
        // into a closing screen.
        stopScreenTimeOutThread();
        closePage(0);
    }

    @Override
    public void onBackPressed() {
        stopScreenTimeOutThread();
        closePage(1);
    }

    @Override
    public void onPause() {
        isActivtyForeGround = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        isActivtyForeGround = true;
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Unregistering also clears the static field, so a later onStart can register a new
        // receiver.
        super.onDestroy();
        closeDeviceDetailsThread();
        unRegisterBatteryReceiver();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Registers for the system ACTION_BATTERY_CHANGED broadcast only when no receiver is held
        // yet.
        if (batteryLevelReceiver == null) {
            registerReceiver(getBatteryLevelReceiverInstance(), new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            initBatteryPowerListener();
        }
    }

    /**
     * Creates the shared receiver lazily, on first use.
     */
    private static BatteryLevelReceiver getBatteryLevelReceiverInstance() {
        if (batteryLevelReceiver == null) {
            batteryLevelReceiver = new BatteryLevelReceiver();
        }
        return batteryLevelReceiver;
    }

    public void unRegisterBatteryReceiver() {
        if (batteryLevelReceiver != null) {
            // Unregisters the same receiver object that was registered, then drops it.
            unregisterReceiver(getBatteryLevelReceiverInstance());
            batteryLevelReceiver = null;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back on key release stops the timer and closes with result 1, like onBackPressed, and
        // then still passes the event on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            stopScreenTimeOutThread();
            closePage(1);
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Clears the running flag on the current timer, if any. The thread object is kept until the
     * next start replaces it.
     */
    public void stopScreenTimeOutThread() {
        if (screenTimeOutThread != null) {
            screenTimeOutThread.setRunning(false);
        }
        Utils.logPrint('I', "Idle_Screen_Timer stopScreenTimeOutThread: UIAboutDeviceActivity ");
    }

    private void startScreenTimeOutThread() {
        // A new timer and a new single-thread executor are made on every start. Calling shutdown
        // right after execute lets the submitted timer run to its end while the executor accepts
        // no more tasks, so its thread can exit afterward.
        screenTimeOutThread = new MyThread(this, this, uicount);
        executor = Executors.newSingleThreadExecutor();
        screenTimeOutThread.setRunning(true);
        executor.execute(screenTimeOutThread);
        ((ExecutorService) executor).shutdown();
        Utils.logPrint('I', "Idle_Screen_Timer startScreenTimeOutThread: UIAboutDeviceActivity ");
    }

    // Static entry points for AboutDeviceListener.
    static void updateSteamHost(UIAboutDeviceActivity a, Object url) { a.updateSteamHost(url); }
    /**
     * Each of these forwards to the private method of the same name on the given activity.
     */
    static void updatePortalHost(UIAboutDeviceActivity a, Object url) { a.updatePortalHost(url); }
    static void updateBatteryInfo(UIAboutDeviceActivity a, BatteryInfo batteryInfo) { a.updateBatteryInfo(batteryInfo); }
}
