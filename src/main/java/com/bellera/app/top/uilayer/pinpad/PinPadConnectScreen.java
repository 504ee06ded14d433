/*
 * Drives the screen on which a terminal pairs either as the master or as a pinpad. onCreate opens
 * the database, registers a connectivity receiver, and calls initViews. initViews reads the stored
 * flags "securePairFlag", "masterAsPinpad" and "isLocalPinpad", together with BaseActivity's
 * pinpad state, and picks one of two layouts. In master mode the device shows its own address and
 * waits on ServerSocketClass. In pinpad mode the user types the master's four octets on a custom
 * decimal keyboard, and startPairingProcess sends a SpinBuffer carrying the stored public key. An
 * idle thread is restarted on each interaction and stopped in onPause; its callBack closes the
 * page. Database and key work runs on plain threads through PinPadScreenRunnable.
 */
package com.bellera.app.top.uilayer.pinpad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.snackbar.Snackbar;
import logging.LogHelper;
import ReportTypes.SpinBuffer;

import com.bellera.app.top.R;
import com.bellera.app.top.business.BLParam;
import com.bellera.app.top.business.models.DeviceDetails;
import com.bellera.app.top.business.models.ScreenTimerBuffer;
import com.bellera.app.top.business.models.TerminalConfig;
import com.bellera.app.top.business.models.WifiModel;
import com.bellera.app.top.business.models.parameters.DeviceProfile;
import com.bellera.app.top.business.models.parameters.ScreenTimer;
import com.bellera.app.top.business.workmanager.StatusCallBack;
import com.bellera.app.top.device.internet_service.InternetEventListener;
import com.bellera.app.top.device.internet_service.InternetEventReceiver;
import com.bellera.app.top.device.network.NetworkHelper;
import com.bellera.app.top.device.screenTimeOut.MyCallback;
import com.bellera.app.top.device.screenTimeOut.MyThread;
import com.bellera.app.top.device.screenTimeOut.ScreenTimeOut;
import com.bellera.app.top.device.screenTimeOut.ScreenTimeOutCallback;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.UIUpdateAppScreen;
import com.bellera.app.top.uilayer.custom_view.keyboard.DecimalKeyboardView;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyBoardListener;
import com.bellera.app.top.uilayer.dialogs.PopUpDialog;
import com.bellera.app.top.uilayer.dialogs.ProgressDialog;
import com.bellera.app.top.uilayer.dialogs.ProgressLoader;
import com.bellera.app.top.uilayer.interfaces.CommunicationListener;
import com.bellera.app.top.uilayer.interfaces.DialogListener;
import com.bellera.app.top.uilayer.isoLogo.BitmapLogo;
import com.bellera.app.top.uilayer.settings.timezone.TimeZoneManger;
import com.bellera.app.top.uilayer.spin.LocalSpinConnector;
import com.bellera.app.top.uilayer.tracking.TrackingManager;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.DAO;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.Arrays;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Implements MyCallback so the MyThread idle timer can report a timeout through callBack. Mode
 * state lives in the isMaster field, in the appPreference flags and in BaseActivity's static
 * pinpad and spin settings.
 */
public class PinPadConnectScreen extends BaseActivity implements MyCallback {
    /**
     * Set true by enableMasterMode and false by enablePinpadMode. startPairingProcess reads it to
     * choose between server and client pairing. closePage and callBack read it to decide whether
     * the server sockets must be closed.
     */
    boolean isMaster = false;

    private AppCompatImageView closeImg;

    private AppCompatTextView toolBarTitle;

    /**
     * Editable octet fields for the master's address in pinpad mode. getIPAddress joins their text
     * with dots, and addKeyBoard binds the custom keyboard to whichever field is focused.
     */
    private AppCompatEditText ipAddressEdt, ipAddressEdt2, ipAddressEdt3, ipAddressEdt4;

    /**
     * Read-only views that show this device's own address in master mode; setMasterIPAddress fills
     * them one octet each.
     */
    private AppCompatTextView m_ipAddressEdt, m_ipAddressEdt2, m_ipAddressEdt3, m_ipAddressEdt4;

    private LinearLayout ipAddress;

    private RadioButton pinpadSwitch;
    private Button btnStart, btnUnpair, btnEnable, btnDisable;

    DecimalKeyboardView keyboardView;
    private LinearLayout ipAddressEdtLay;
    LinearLayout pinpadSwitchLay, pinpadSelectionLay;
    AppCompatTextView infoTxt;
    private ScreenTimeOutCallback screenTimeOutCallback = null;
    /**
     * Each startScreenTimeOutThread call replaces both the thread and the executor, so at most one
     * idle timer is live once the previous one has been stopped.
     */
    MyThread idleThread;
    private ScreenTimer timer;
    Executor executor;

    CommonAppPreference appPreference;
    private InternetEventReceiver internetEventReceiverPinpad = null;
    Context context;
    Activity activity;
    /**
     * Both flags are set true when code, not the user, changes a radio selection. The touch
     * listeners in clickListeners reset them to false.
     */
    boolean isCheckedbyDefault = false;
    boolean isCheckedSwitchbyDefault = false;
    /**
     * Log buffers that the pairing steps append to. They are handed to TrackingManager's
     * insertTxnLog or updateTxnLog and then passed to clearLogs.
     */
    StringBuilder logCatList = new StringBuilder();
    StringBuilder txnFlowLogList = new StringBuilder();
    TrackingManager trackingManager = new TrackingManager();
    AppDatabase database;
    DAO dao;

    int uicount = 0;
    LinearLayout ssid_layout, m_instr_ipAddress_layout;
    AppCompatImageView ssid_img;
    AppCompatTextView ssid_text, m_instr_ipAddress, m_instr_ipAddress2, m_instr_ipAddress3, m_instr_ipAddress4, pp_instr_ipAddress, pp_instr_ipAddress2;
    private boolean isActivtyForeGround;
    boolean entryflag = false;
    /**
     * The field last passed to addKeyBoard. onKeyUp routes hardware Enter, Delete and digit
     * handling through it, and stays null until a field first gets the keyboard.
     */
    private AppCompatEditText focusedEditText;
    private String fullIPAdress = "";
    private ScrollView pinPad_instructions;
    RadioGroup pinpadSelSwitch;
    private RadioGroup pinpadGroup;
    /**
     * Set once pcs_master_pinpad has been checked on this screen. Only after that does a later
     * pcs_master selection open the master confirmation dialog.
     */
    private boolean isPinpadChecked = false;
    /**
     * Filled by maskSetUp and emptied by removeMAskup as focus moves between fields; getIPAddress
     * reads the text fields directly rather than these.
     */
    private String ip1, ip2, ip3, ip4;
    private PopUpDialog popUpDialog = null;
    private AppCompatTextView portNum;
    private ScreenTimerBuffer screenTimerBuffer;
    /**
     * Static so the value survives across instances. onCreate resets it to false and
     * restartPairing sets it to true.
     */
    public static boolean restartparing = false;
    private TerminalConfig terminalConfig;
    /**
     * Runs PinPadScreenRunnable with code 0 on a new thread, which keeps database work off the UI
     * thread. Callers continue at once without waiting for it to finish.
     */
    private void clearDatabase() {
        new Thread(new PinPadScreenRunnable(this, 0)).start();
    }

    /**
     * Clears every table first and then inserts a fresh DeviceProfile with the model and a freshly
     * built DeviceDetails, so the device rows exist again afterwards. It blocks on the database,
     * so it must not run on the UI thread.
     */
    private void resetDatabaseAndProfile() {
            database.clearAllTables();
            DeviceDetails devicedetails = getDeviceDetails();
            DeviceProfile deviceProfile = new DeviceProfile();
            deviceProfile.setMODEL(Utils.getModel());
            dao.insertDeviceProfile(deviceProfile);
            dao.insertDeviceDetails(devicedetails);
    }

    boolean isLocalDisable = false;

    /**
     * Hides all four buttons and then shows at most one. The checks run in a fixed order:
     * isLocalPinpad, then masterAsPinpad, then securePairFlag, then BaseActivity's enabled flag.
     * For example, with isLocalPinpad set and pinpad mode off, only Start is left visible.
     */
    private void applyPinpadButtonState() {

        isCheckedbyDefault = true;
        btnEnable.setVisibility(View.GONE);
        btnDisable.setVisibility(View.GONE);
        btnStart.setVisibility(View.GONE);
        btnUnpair.setVisibility(View.GONE);
        // Apply button and radio state based on stored flags
        if (appPreference.getBoolean("isLocalPinpad", false)) {
            entryflag = true;

            // With BaseActivity's pinpad mode already on, Unpair replaces Start.
            if (!getPinPadMode()) {
                btnStart.setVisibility(View.VISIBLE);
            } else {
                btnUnpair.setVisibility(View.VISIBLE);
            }
        } else if (appPreference.getBoolean("masterAsPinpad", false)) {
            pinpadSelSwitch.check(R.id.pcs_master_pinpad);
            if (!getPinPadMode()) {
                btnStart.setVisibility(View.VISIBLE);
            } else {
                btnUnpair.setVisibility(View.VISIBLE);
            }
        } else if (appPreference.getBoolean("securePairFlag", false)) {
            entryflag = true;

            btnUnpair.setVisibility(View.VISIBLE);
        } else {
            // With no stored flag set, Start visibility follows BaseActivity's pinpad-enabled flag
            // alone.
            if (BaseActivity.getPinPadEnabled()) {
                btnStart.setVisibility(View.VISIBLE);
            } else {
                btnStart.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The variant that loadParamsAndKeys uses when no parameters are stored. Unlike
     * applyPinpadButtonState it never hides btnStart up front, so when the pinpad is disabled
     * Start keeps whatever visibility it had before.
     */
    private void updateButtonVisibility() {
        isCheckedbyDefault = true;
        btnEnable.setVisibility(View.GONE);
        btnDisable.setVisibility(View.GONE);
        btnUnpair.setVisibility(View.GONE);

        if (appPreference.getBoolean("isLocalPinpad", false)) {
            entryflag = true;
            btnEnable.setVisibility(View.GONE);
            btnStart.setVisibility(View.VISIBLE);
        } else if (appPreference.getBoolean("masterAsPinpad", false)) {
            pinpadSelSwitch.check(R.id.pcs_master_pinpad);
            btnEnable.setVisibility(View.GONE);
            btnStart.setVisibility(View.VISIBLE);
        } else if (!BaseActivity.getPinPadEnabled()) {
            btnDisable.setVisibility(View.GONE);
        } else {
            entryflag = true;
            btnEnable.setVisibility(View.GONE);
            btnDisable.setVisibility(View.GONE);
            btnStart.setVisibility(View.VISIBLE);
        }
        btnUnpair.setVisibility(View.GONE);
    }

    /**
     * setContentView must come before initViews, which looks every view up. initDB must come
     * before the log insert, which needs dao. The receiver's callbacks reach the main thread only
     * after onCreate returns, and by then initViews has set the views and appPreference those
     * callbacks use.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pinpad_layout);
        screenTimerBuffer =new ScreenTimerBuffer();
        context = this;
        activity = this;
        // Clears the static flag so that only restartPairing can set it for this instance.
        PinPadConnectScreen.restartparing = false;

        // Initialize Database
        initDB();
        // The screen header is written as a "PinpadPairingLog" entry with insertTxnLog. The
        // buffers are then passed to clearLogs before later steps append to them.
        if (Utils.isLogRequired()) {
            com.pelriren.softpos.SoftPosHelpers.appendWithTimestamp(logCatList, "<br><b><span style=\"color: #46A748\";>[PinPadScreen]</span></b><br>");
            com.pelriren.softpos.SoftPosHelpers.appendWithTimestamp(txnFlowLogList, "<br><b><span style=\"color: #46A748\";>[PinPadScreen]</span></b><br>");
            trackingManager.getInstance(PinPadConnectScreen.this).insertTxnLog(context, logCatList.toString(), txnFlowLogList.toString(), "PinpadPairingLog", dao);
            trackingManager.getInstance(PinPadConnectScreen.this).clearLogs(txnFlowLogList, logCatList);
        }
        // Listen for internet connectivity changes
        listenForInternet();
        initViews(true);
        clickListeners();
        // Fills the instruction text with this device's own address, using the same parsing as
        // setMasterIPAddress.
        setInstructionMasterIPAddress(Utils.getIpAddress(context));
    }
    /**
     * Stops any running timer first, so two idle threads never count at the same time. MyThread
     * receives this activity both as its context and as the MyCallback it reports to.
     */
    final void startScreenTimeOutThread() {
        stopScreenTimeOutThread();
        idleThread = new MyThread(this, this, uicount);
        executor = Executors.newSingleThreadExecutor();
        idleThread.setRunning(true);
        executor.execute(idleThread);
        Utils.logPrint('I', "Idle_Screen_Timer startScreenTimeOutThread: PinPadConnectScreen ");
    }
    /**
     * setRunning(false) lets the idle loop end. ExecutorService.shutdown does not interrupt a
     * running task, so the thread finishes on its own. The instanceof test is false for null,
     * which covers a stop that comes before any start.
     */
    public void stopScreenTimeOutThread() {
        if (idleThread != null) {
            idleThread.setRunning(false);
            idleThread = null;
        }
        if (executor instanceof ExecutorService) {
            ((ExecutorService) executor).shutdown();
        }
        Utils.logPrint('I', "Idle_Screen_Timer stopScreenTimeOutThread: PinPadConnectScreen ");
    }
    /**
     * Called when the idle timer expires. A master closes both server sockets even while in the
     * background, but the page itself is closed only while in the foreground. Result 1 equals
     * Activity.RESULT_FIRST_USER, which differs from the close icon's RESULT_CANCELED (0).
     */
    @Override
    public void callBack(int value) {
        if (isMaster) {
            ServerSocketClass.closeServerSocket();
            ServerSocketClass.closeSocket();
        }
        try {
            BaseActivity.getmContext();
            if (!isActivtyForeGround)
                return;
            closePage(1);
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    private void initDB() {
        database = AppDatabase.getDatabase(this);
        dao = database.dao();
    }

    /**
     * Registers for ConnectivityManager.CONNECTIVITY_ACTION. getInternetEventReceiverInstance
     * creates the receiver when it is absent, so the null check below always passes and the
     * listener is attached right after registration.
     */
    private void listenForInternet() {
        Utils.logPrint('I', "listenForInternet");
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        this.registerReceiver(getInternetEventReceiverInstance(), filter);
        if (internetEventReceiverPinpad != null) {
            internetEventReceiverPinpad.setInternetEventListener(new InternetEventListener() {
                @Override
                public void onNetworkConnected(String networkMode) {
                    Utils.logPrint('I', "network ----CONNECTED--" + networkMode);
                    BaseActivity.setDeviceNetworkMode(networkMode);
                    // A MOBILE connection turns off the automatic time zone through
                    // Utils.disableAutomaticTimeZone.
                    if (networkMode.equalsIgnoreCase("MOBILE")) {
                        Utils.disableAutomaticTimeZone(PinPadConnectScreen.this);
                    }
                    // Both branches end in updateIpAdress. For a secure pairing,
                    // updateNetworkDetails must run first: it compares the stored spin address
                    // with the current one before updateIpAdress overwrites it through setSpinIp.
                    if (!appPreference.getBoolean("securePairFlag", false)) {
                        updateIpAdress();
                    } else {
                        updateNetworkDetails(networkMode);
                        updateIpAdress();
                    }
                    getWifiInformation(networkMode);

                }

                @Override
                public void onNetworkNotConnected() {
                    BaseActivity.setDeviceNetworkMode("");
                    showErrorDialog(getString(R.string.no_internet));
                    ssid_text.setText(getResources().getString(R.string.no_internet));
                    ssid_img.setImageResource(R.drawable.ic_no_internet);
                }
            });
        }
    }

    private void updateIpAdress() {
        BaseActivity.setSpinIp(Utils.getIpAddress(PinPadConnectScreen.this));
        if (Utils.isPinPadMaster(Utils.getModel(), context)) {
            setMasterIPAddress(Utils.getIpAddress(PinPadConnectScreen.this));
            setInstructionMasterIPAddress(Utils.getIpAddress(PinPadConnectScreen.this));
        } else {
            String ipaddress = Utils.getIpAddress(PinPadConnectScreen.this);
            com.pelriren.softpos.SoftPosHelpers.logConcat('E', "ipaddress-1-", ipaddress);
            ipAddressEdt.setText(Utils.checkStringValue(ipaddress) ? octetOf(ipaddress, 0) : "");
            ipAddressEdt2.setText(Utils.checkStringValue(ipaddress) ? octetOf(ipaddress, 1) : "");
        }
    }

    private void updateNetworkDetails(String deviceNetworkMode) {
        if (popUpDialog != null) {
            if (popUpDialog.isShowing())
                popUpDialog.dissmissDialog();
        }
        popUpDialog = new PopUpDialog(this);
        popUpDialog.setTitle(getString(R.string.info), getResources().getColor(R.color.white), getResources().getColor(R.color.primary));
        popUpDialog.setPosButtonTxt(getString(R.string.ok), getResources().getColor(R.color.white), getResources().getColor(R.color.primary));
        popUpDialog.setAlertBackgroundColor(getResources().getColor(R.color.primary));
        popUpDialog.setButtonPosition(1002);
        popUpDialog.setHighLightPositiveBtn(true);
        popUpDialog.setHighLightNegativeBtn(false);
        popUpDialog.setCancellable(false);
        popUpDialog.setDialogListener(new DialogListener() {
            @Override
            public void onPositiveButtonClicked() {
                // Re-stores the current address and mode; both cases below have already stored
                // them before the dialog is shown.
                insertSpinNetworkData(deviceNetworkMode);
            }

            @Override
            public void onNegativeButtonClicked() {

            }

            @Override
            public void onNeutralButtonClicked() {

            }
        });

        Utils.logPrint('I',"networktype:::" + BaseActivity.getSpinNetworkType());
        Utils.logPrint('I',"getSpinIp:::" + BaseActivity.getSpinIp());

        if ((Utils.checkStringValue(BaseActivity.getSpinNetworkType()) && BaseActivity.getSpinNetworkType().equalsIgnoreCase(deviceNetworkMode)) && (Utils.checkStringValue(BaseActivity.getSpinIp()) && !BaseActivity.getSpinIp().equalsIgnoreCase(Utils.getIpAddress(context)))) {
            insertSpinNetworkData(deviceNetworkMode);
            // Devices in pinpad mode are told to unpair and pair again; all other devices get the
            // other message.
            if (BaseActivity.getPinPadMode()) {
                popUpDialog.setContent(context.getResources().getString(R.string.ip_address_change_detected_new_ip_address_is) + " " + Utils.getIpAddress(context) + ". " + context.getResources().getString(R.string.kindly_unpair_and_re_pair_master_pinpad_device), getResources().getColor(R.color.black), getResources().getColor(R.color.white));
            } else {
                popUpDialog.setContent(context.getResources().getString(R.string.ip_address_change_detected_new_ip_address_is) + " " + Utils.getIpAddress(context) + ". " + context.getResources().getString(R.string.kindly_register_the_same_in_cash_register), getResources().getColor(R.color.black), getResources().getColor(R.color.white));
            }
            popUpDialog.showPopUpDialog();
        } else if ((Utils.checkStringValue(BaseActivity.getSpinNetworkType()) && !BaseActivity.getSpinNetworkType().equalsIgnoreCase(deviceNetworkMode))) {
            insertSpinNetworkData(deviceNetworkMode);
            if (BaseActivity.getPinPadMode()) {
                popUpDialog.setContent(context.getResources().getString(R.string.ip_address_change_detected_new_ip_address_is) + " " + Utils.getIpAddress(context) + ". " + context.getResources().getString(R.string.kindly_unpair_and_re_pair_master_pinpad_device), getResources().getColor(R.color.black), getResources().getColor(R.color.white));
            } else {
                popUpDialog.setContent(context.getResources().getString(R.string.ip_address_change_detected_new_ip_address_is) + " " + Utils.getIpAddress(context) + ". " + context.getResources().getString(R.string.kindly_register_the_same_in_cash_register), getResources().getColor(R.color.black), getResources().getColor(R.color.white));
            }
            popUpDialog.showPopUpDialog();
        }

    }

    /**
     * Saves the current address and mode as the spin values that the next updateNetworkDetails
     * call compares against.
     */
    private void insertSpinNetworkData(String deviceNetworkMode) {
        BaseActivity.setSpinIp(Utils.getIpAddress(context));
        BaseActivity.setSpinNetworkType(deviceNetworkMode);
    }

    private InternetEventReceiver getInternetEventReceiverInstance() {
        if (internetEventReceiverPinpad == null) {
            internetEventReceiverPinpad = new InternetEventReceiver();
        }
        return internetEventReceiverPinpad;
    }


    /**
     * ETHERNET shows a fixed label. Every other mode, MOBILE included, shows the SSID only when
     * NetworkHelper reports Wi-Fi on and returns a WifiModel; otherwise the no-internet text and
     * icon are shown.
     */
    private void getWifiInformation(String networkType) {
        Utils.logPrint('I',"networkMode::::" + networkType);
        NetworkHelper networkHelper = new NetworkHelper(context);
        if (Utils.checkStringValue(networkType) && networkType.equalsIgnoreCase("ETHERNET")) {
            ssid_layout.setVisibility(View.VISIBLE);
            ssid_text.setText("ETHERNET");
            updateNetworkStatusToUI(networkType);
        } else {
            WifiModel wifiModel = networkHelper.getWifiInformation();
            if (networkHelper.getWifiStatus() && wifiModel != null) {
                ssid_layout.setVisibility(View.VISIBLE);
                String ssid_val = wifiModel.getSsID();
                ssid_text.setText(ssid_val);
                updateNetworkStatusToUI(networkType);
            } else {
                ssid_text.setText(getResources().getString(R.string.no_internet));
                ssid_img.setImageResource(R.drawable.ic_no_internet);
            }
        }
    }

    /**
     * Only the three known mode names change the icon; any other value leaves the current image in
     * place.
     */
    private void updateNetworkStatusToUI(String deviceNetworkMode) {
        switch (deviceNetworkMode) {
            case "WIFI":
                ssid_img.setImageResource(R.drawable.ic_wifi);
                break;
            case "ETHERNET":
                ssid_img.setImageResource(R.drawable.ic_ethernet_teal);
                break;

            case "MOBILE":
                ssid_img.setImageResource(R.drawable.ic_internet);
                break;
        }
    }

    /**
     * isVisible is true from onCreate and false from the reconnect prompt, where the close icon is
     * hidden. After the views are bound, the mode is chosen from the flags. A secure pairing
     * returns early. Without one, enabled and disabled pinpad states behave the same: a master
     * model enters listening master mode unless a pinpad flag is set, and any other model enters
     * pinpad mode.
     */
    private void initViews(boolean isVisible) {
        entryflag = false;
        ssid_layout = findViewById(R.id.ssid_linear_layout);
        ssid_text = findViewById(R.id.pcs_ssidTxt);
        ssid_img = findViewById(R.id.pcs_networkImg);
        pinPad_instructions = findViewById(R.id.pp_instructions);
        pinpadGroup = findViewById(R.id.pcs_pinpadGroup);
        pinpadSwitch = findViewById(R.id.pcs_pinPadRadio);
        toolBarTitle = findViewById(R.id.nh_toolBarTitle);
        closeImg = findViewById(R.id.nh_close);
        ipAddress = findViewById(R.id.pl_ipaddr);
        m_ipAddressEdt = findViewById(R.id.m_ipaddr_edt);
        m_ipAddressEdt2 = findViewById(R.id.m_ipaddr_edt2);
        m_ipAddressEdt3 = findViewById(R.id.m_ipaddr_edt3);
        m_ipAddressEdt4 = findViewById(R.id.m_ipaddr_edt4);
        m_instr_ipAddress = findViewById(R.id.pcs_m_ip1);
        m_instr_ipAddress2 = findViewById(R.id.pcs_m_ip2);
        m_instr_ipAddress3 = findViewById(R.id.pcs_m_ip3);
        m_instr_ipAddress4 = findViewById(R.id.pcs_m_ip4);
        pp_instr_ipAddress = findViewById(R.id.pcs_pp_ip1);
        pp_instr_ipAddress2 = findViewById(R.id.pcs_pp_ip2);
        ipAddressEdt = findViewById(R.id.pl_ipaddr_edt);
        ipAddressEdt2 = findViewById(R.id.pl_ipaddr_edt2);
        ipAddressEdt3 = findViewById(R.id.pl_ipaddr_edt3);
        ipAddressEdt4 = findViewById(R.id.pl_ipaddr_edt4);
        btnStart = findViewById(R.id.pl_startpairing);
        btnUnpair = findViewById(R.id.pl_unpair);
        keyboardView = findViewById(R.id.pl_keyboardview);
        ipAddressEdtLay = findViewById(R.id.pl_ipaddr_edt_lay);
        infoTxt = findViewById(R.id.pl_infotxt);
        btnEnable = findViewById(R.id.pl_enablepinpad);
        btnDisable = findViewById(R.id.pl_disablepinpad);
        pinpadSwitchLay = findViewById(R.id.plswitchlayout);
        pinpadSelectionLay = findViewById(R.id.selectlayout);
        pinpadSelSwitch = findViewById(R.id.master_pinpad_radio_group);

        if (isVisible) {
            closeImg.setVisibility(View.VISIBLE);
        } else {
            closeImg.setVisibility(View.GONE);
        }
        // Devices without printer hardware never see the master/pinpad selection.
        if (!Utils.isPrinterHardwareEnabled(Utils.getModel())) {
            pinpadSelectionLay.setVisibility(View.GONE);
        }

        toolBarTitle.setText(getString(R.string.pinpad));
        BaseActivity.setSpinIp(Utils.getIpAddress(PinPadConnectScreen.this));
        setMasterIPAddress(Utils.getIpAddress(PinPadConnectScreen.this));
        // appPreference is first assigned here, so every call above this line must not depend on
        // it.
        appPreference = new CommonAppPreference(PinPadConnectScreen.this);
        getWifiInformation(BaseActivity.getDeviceNetworkMode());

        // With a secure pairing, pinpad mode applies when masterAsPinpad is set, when the device
        // is a pinpad slave, or when isLocalPinpad is set. Otherwise master mode is opened with
        // isSecurePaired true, which shows Unpair and does not start listening.
        if (appPreference.getBoolean("securePairFlag", false)) {
            if (appPreference.getBoolean("masterAsPinpad", false) || Utils.isPinPadSlave(context) || appPreference.getBoolean("isLocalPinpad", false)) {
                // A master model that acts as a pinpad records masterAsPinpad, so later code sees
                // the choice even when only isLocalPinpad or the slave check led here.
                if (Utils.isPinPadMaster(Utils.getModel(), context)) {
                    appPreference.putBoolean("masterAsPinpad", true);
                }
                enablePinpadMode();
            } else {
                Utils.logPrint('I', "enable master mode 1");

                enableMasterMode(true);

            }
            return;
        }
        // Reached only without securePairFlag. The enabled and disabled branches differ only in
        // their log lines.
        if (BaseActivity.getPinPadEnabled() && !appPreference.getBoolean("securePairFlag", false)) {
            if (Utils.isPinPadMaster(Utils.getModel(), context)) {
                Utils.logPrint('I', "pinpad master:::");
                if (appPreference.getBoolean("masterAsPinpad", false) || appPreference.getBoolean("isLocalPinpad", false)) {
                    Utils.logPrint('I', "pinpad master enabled");
                    appPreference.putBoolean("masterAsPinpad", true);
                    enablePinpadMode();
                } else {

                    Utils.logPrint('I', "enable master mode 2");
                    enableMasterMode(false);

                }
            } else {
                enablePinpadMode();
            }
        } else if (!BaseActivity.getPinPadEnabled()) {
            if (Utils.isPinPadMaster(Utils.getModel(), context)) {
                if (appPreference.getBoolean("masterAsPinpad", false) || appPreference.getBoolean("isLocalPinpad", false)) {
                    appPreference.putBoolean("masterAsPinpad", true);
                    enablePinpadMode();
                } else {
                    Utils.logPrint('I', "enable master mode 3");
                    enableMasterMode(false);
                }
            } else {
                Utils.logPrint('I', "pinpad slave:::");
                enablePinpadMode();
            }
        }
    }

    /**
     * Splits the dotted address and parses four integers before writing any view, so a string with
     * fewer than four parts or a non-numeric part throws and leaves the old text in place.
     * parseInt also drops leading zeros, so "010" is shown as 10. The pinpad-side instruction
     * views receive only the first two octets.
     */
    private void setInstructionMasterIPAddress(String macAddress) {
        try {
            if (Utils.checkStringValue(macAddress)) {
                int[] macAddressInt = new int[4];
                String[] parts = macAddress.split("\\.");
                for (int count = 0; count < 4; count++) {
                    macAddressInt[count] = Integer.parseInt(parts[count]);
                }
                m_instr_ipAddress.setText(String.valueOf(macAddressInt[0]));
                pp_instr_ipAddress.setText(String.valueOf(macAddressInt[0]));
                m_instr_ipAddress2.setText(String.valueOf(macAddressInt[1]));
                pp_instr_ipAddress2.setText(String.valueOf(macAddressInt[1]));
                m_instr_ipAddress3.setText(String.valueOf((macAddressInt[2])));
                m_instr_ipAddress4.setText(String.valueOf((macAddressInt[3])));
            }
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
            if (m_instr_ipAddress_layout != null) {
                m_instr_ipAddress_layout.setVisibility(View.GONE);
            }
        }
    }

    private void setMasterIPAddress(String macAddress) {
        try {
            if (Utils.checkStringValue(macAddress)) {
                int[] macAddressInt = new int[4];
                String[] parts = macAddress.split("\\.");

                for (int count = 0; count < 4; count++) {
                    macAddressInt[count] = Integer.parseInt(parts[count]);
                    Utils.logPrint('E', "numericDataIpAddress" + macAddressInt[count]);
                }

                m_ipAddressEdt.setText(String.valueOf(macAddressInt[0]));
                m_ipAddressEdt2.setText(String.valueOf(macAddressInt[1]));
                m_ipAddressEdt3.setText(String.valueOf((macAddressInt[2])));
                m_ipAddressEdt4.setText(String.valueOf((macAddressInt[3])));
                Utils.logPrint('E', "numericDataIpAddress" + macAddress);
            }
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }


    /**
     * The touch listeners return false so the EditText still handles the touch itself. addKeyBoard
     * has already moved focus and attached the custom keyboard, because the system keyboard is
     * disabled on these fields.
     */
    private void clickListeners() {
        // Tapping the entry area only restarts the idle countdown.
        ipAddressEdtLay.setOnClickListener(v -> {
            startScreenTimeOutThread();
        });

        ipAddressEdt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                addKeyBoard(ipAddressEdt);
                return false;
            }
        });

        ipAddressEdt2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                addKeyBoard(ipAddressEdt2);
                return false;
            }
        });

        ipAddressEdt3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                addKeyBoard(ipAddressEdt3);
                return false;
            }
        });

        ipAddressEdt4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                addKeyBoard(ipAddressEdt4);
                return false;
            }
        });
        closeImg.setOnClickListener(v -> {
            closePage(RESULT_CANCELED);
        });

        // The local isMaster shadows the field and depends on the model, not on the current mode.
        // A master model running as a pinpad therefore skips the checks here, while
        // startPairingProcess, which reads the field, still validates the typed address. The idle
        // timer is stopped before pairing so that a timeout cannot close the page mid-pairing.
        btnStart.setOnClickListener(v -> {
            stopScreenTimeOutThread();
            startScreenTimeOutThread();
            boolean isMaster = Utils.isPinPadMaster(Utils.getModel(), context);
            if (!isMaster) {
                String ip1 = getIPAddress();
                if (Utils.checkStringValue(ip1)) {
                    if (Utils.isValidIPAddress(ip1)) {
                        stopScreenTimeOutThread();
                        if (Utils.isLogRequired()) {
                            logCatList.append("Action ").append("Next").append(TrackingManager.getLogDateTime());
                        }
                        startPairingProcess();
                    } else {
                        Toast.makeText(this, getString(R.string.invalidipaddr), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(this, getString(R.string.ipaddreq), Toast.LENGTH_LONG).show();
                }
            } else {
                stopScreenTimeOutThread();
                if (Utils.isLogRequired()) {
                    logCatList.append("Action ").append("Next").append(TrackingManager.getLogDateTime());
                }
                startPairingProcess();
            }
        });

        // A master model hands unpairing to PinPadManager. Any other model stops the local spin
        // server, clears the stored pinpad data, resets the three BaseActivity flags and wipes the
        // database. Both paths close the server socket and show a success dialog that does not
        // move on.
        btnUnpair.setOnClickListener(v -> {
            stopScreenTimeOutThread();
            startScreenTimeOutThread();
            if (appPreference == null) {
                appPreference = new CommonAppPreference(this);
            }
            if (Utils.isPinPadMaster(Utils.getModel(), context)) {
                new PinPadManager(PinPadConnectScreen.this).unPairPinPad();
            } else {
                LocalSpinConnector localSpinConnector = new LocalSpinConnector();
                localSpinConnector.stopServer();
                appPreference.clearAllPinPadData();
                BaseActivity.setPinPadMode(false);
                BaseActivity.setPinPadEnabled(false);
                BaseActivity.setSpinMode(false);
                clearDatabase();
            }
            ServerSocketClass.closeServerSocket();
            showSuccessDialog(getString(R.string.unpairdone), false);
        });

        // Marks the device as a local pinpad and swaps Enable for Start; the mode is not
        // re-applied until initViews runs again.
        btnEnable.setOnClickListener(v -> {
            stopScreenTimeOutThread();
            startScreenTimeOutThread();
            appPreference.putBoolean("isLocalPinpad", true);
            btnEnable.setVisibility(View.GONE);
            btnStart.setVisibility(View.VISIBLE);
        });

        // isLocalDisable is read by afterButtonClick, where it sends the user to the update screen
        // instead of the reconnect prompt. clearDatabase runs in the background while the flags
        // reset here.
        btnDisable.setOnClickListener(v -> {
            stopScreenTimeOutThread();
            startScreenTimeOutThread();
            isLocalDisable = true;
            clearDatabase();
            BaseActivity.setPinPadEnabled(false);
            appPreference.clearAllPinPadData();
            BaseActivity.setPinPadMode(false);
            BaseActivity.setSpinMode(false);

            showSuccessDialog(getString(R.string.pinpaddisabled), false);

        });

        pinpadSwitch.setOnTouchListener((v, event) -> {
            Utils.logPrint('I', "isCheckedbyDefault:::");

            isCheckedbyDefault = false;
            return false;
        });

        pinpadSelectionLay.setOnTouchListener((v, event) -> {
            Utils.logPrint('I', "isCheckedbyDefault:::");

            isCheckedSwitchbyDefault = false;
            return false;
        });

    }

    /**
     * Both the Skip button and the timer expiry restart the app. Continue reruns initViews(false),
     * which rebuilds the mode with the close icon hidden. The lifetime is the static
     * SCREEN_TIME_OUT_POPUP value, which loadParamsAndKeys, showSuccessDialog or showErrorDialog
     * may have set last.
     */
    private void showPinPadDisconnPrompt(Context context) {
        PopUpDialog popUpDialog = new PopUpDialog((Activity) context);
        int primaryColor = Utils.getPrimaryColor(context);

        popUpDialog.setTitle(context.getResources().getString(R.string.info), context.getResources().getColor(R.color.white), primaryColor);
        popUpDialog.setContent(context.getResources().getString(R.string.pinpadreconnect), context.getResources().getColor(R.color.black), context.getResources().getColor(R.color.white));
        popUpDialog.setPosButtonTxt(context.getResources().getString(R.string.continuepairing), context.getResources().getColor(R.color.white), context.getResources().getColor(R.color.green_light));
        popUpDialog.setNegButtonTxt(context.getResources().getString(R.string.skipfornow), context.getResources().getColor(R.color.white), context.getResources().getColor(R.color.red));
        popUpDialog.setAlertBackgroundColor(primaryColor);
        popUpDialog.setHighLightPositiveBtn(true);
        popUpDialog.setHighLightNegativeBtn(true);
        popUpDialog.setButtonPosition(1001);
        popUpDialog.setCancellable(false);
        popUpDialog.setTimerIsShown(true);
        popUpDialog.setAlertLifeTime(ScreenTimeOut.SCREEN_TIME_OUT_POPUP, status -> Utils.reStartApp(context));
        popUpDialog.setDialogListener(new DialogListener() {
            @Override
            public void onNeutralButtonClicked() {
            }

            @Override
            public void onPositiveButtonClicked() {
                popUpDialog.dissmissDialog();
                initViews(false);
            }

            @Override
            public void onNegativeButtonClicked() {
                Utils.reStartApp(context);
            }
        });
        popUpDialog.showPopUpDialog();
    }


    /**
     * Has the public void (View) signature that android:onClick attributes require. Checking the
     * pinpad radio marks a local pinpad. Unchecking it tears down the pinpad data and flags in the
     * same way as the Disable button.
     */
    public void onPinPadRadioButtonClicked(View view) {
        Utils.logPrint('E', "onPinPadRadioButtonClicked");
        try {
            stopScreenTimeOutThread();
            startScreenTimeOutThread();
            if (appPreference == null) {
                appPreference = new CommonAppPreference(context);
            }
            boolean isChecked = ((RadioButton) view).isChecked();
            Utils.logPrint('E', "onPinPadRadioButtonClicked-" + isChecked);
            switch (view.getId()) {
                case R.id.pcs_pinPadRadio:
                    if (isChecked) {
                        stopScreenTimeOutThread();
                        startScreenTimeOutThread();
                        appPreference.putBoolean("isLocalPinpad", true);
                        btnEnable.setVisibility(View.GONE);
                        btnStart.setVisibility(View.VISIBLE);
                    } else {
                        isLocalDisable = true;
                        clearDatabase();
                        appPreference.clearAllPinPadData();
                        BaseActivity.setPinPadMode(false);
                        BaseActivity.setPinPadEnabled(false);
                        BaseActivity.setSpinMode(false);

                        showSuccessDialog(getString(R.string.pinpaddisabled), false);
                    }
                    break;
            }
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    /**
     * While securePairFlag is set the selection cannot change: the group is cleared and the stored
     * choice is checked again. RadioGroup.check does not fire onClick, so this does not call the
     * method again. The idle timer stays stopped until OK on the info dialog restarts it.
     */
    public void onRadioButtonClicked(View view) {
        try {
            stopScreenTimeOutThread();
            startScreenTimeOutThread();
            if (appPreference == null) {
                appPreference = new CommonAppPreference(context);
            }
            // Is the button now checked?
            boolean isChecked = ((RadioButton) view).isChecked();
            int radioBtnId = view.getId();
            if (radioBtnId == R.id.pcs_master) {
                if (isChecked) {
                    Utils.logPrint('E', "pinpadSelSwitch pinpad" + isChecked);
                    if (appPreference.getBoolean("securePairFlag", false)) {
                        pinpadSelSwitch.clearCheck();
                        if (appPreference.getBoolean("masterAsPinpad", false)) {
                            Utils.logPrint('E', "pinpadSelSwitch pinpad 1 ");

                            pinpadSelSwitch.check(R.id.pcs_master_pinpad);
                        } else {
                            pinpadSelSwitch.check(R.id.pcs_master);
                            Utils.logPrint('E', "pinpadSelSwitch pinpad 2 ");

                        }
                        stopScreenTimeOutThread();
                        showInfoDialog(getString(R.string.your_device_is_paired));
                    } else if (isPinpadChecked) {
                        showChooseMasterOrPinPad(getString(R.string.pinpaddisabled), false);
                    }
                } else {
                    Utils.logPrint('E', "pinpadSelSwitch pinpad else");
                }
            } else if (radioBtnId == R.id.pcs_master_pinpad) {
                if (isChecked) {
                    isPinpadChecked = true;
                    Utils.logPrint('E', "pinpadSelSwitch master");
                    if (appPreference.getBoolean("securePairFlag", false)) {
                        pinpadSelSwitch.clearCheck();
                        if (appPreference.getBoolean("masterAsPinpad", false)) {
                            Utils.logPrint('E', "pinpadSelSwitch  1 ");

                            pinpadSelSwitch.check(R.id.pcs_master_pinpad);
                        } else {
                            Utils.logPrint('E', "pinpadSelSwitch  2 ");

                            pinpadSelSwitch.check(R.id.pcs_master);
                        }
                        stopScreenTimeOutThread();
                        showInfoDialog(getString(R.string.your_device_is_paired));
                    } else {
                        Utils.logPrint('E', "securePairFlag false");
                        appPreference.putBoolean("masterAsPinpad", true);
                        enablePinpadMode();
                    }

                } else {
                    Utils.logPrint('E', "pinpadSelSwitch master else");

                }
            }
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    /**
     * Shows this device's address and hides the octet entry and keyboard. Without a secure
     * pairing, any listening server socket is closed before startListening, so calling this again
     * leaves a single listener.
     */
    private void enableMasterMode(boolean isSecurePaired) {
        pinpadSwitchLay.setVisibility(View.GONE);
        pinpadSelectionLay.setVisibility(View.VISIBLE);
        isMaster = true;
        ipAddress.setVisibility(View.VISIBLE);
        ipAddressEdt.setVisibility(View.GONE);
        ipAddressEdtLay.setVisibility(View.GONE);
        keyboardView.setVisibility(View.GONE);

        if (isSecurePaired) {
            btnStart.setVisibility(View.GONE);
            btnUnpair.setVisibility(View.VISIBLE);
        } else {
            ServerSocketClass.closeServerSocket();
            ServerSocketClass.startListening(9001);
        }
    }

    /**
     * Printer hardware hides the local pinpad switch. Other devices show it checked, with Start
     * visible. When masterAsPinpad or isLocalPinpad is set, the server socket is closed so this
     * device stops listening as a master, and the master-as-pinpad radio is checked by code, which
     * is why isCheckedSwitchbyDefault is set just before.
     */
    private void enablePinpadMode() {
        try {
            isMaster = false;
            if (Utils.isPrinterHardwareEnabled(Utils.getModel())) {
                pinpadSwitchLay.setVisibility(View.GONE);
                infoTxt.setVisibility(View.VISIBLE);
                infoTxt.setText(getString(R.string.pinpadinfo));
            } else {
                Utils.logPrint('E', "onPinPadRadioButtonClicked-1");
                pinpadSwitchLay.setVisibility(View.VISIBLE);
                pinpadGroup.check(R.id.pcs_pinPadRadio);
                infoTxt.setVisibility(View.VISIBLE);
                btnStart.setVisibility(View.VISIBLE);
                infoTxt.setText(getString(R.string.pinpadinfo));
            }

            if (appPreference.getBoolean("masterAsPinpad", false) || appPreference.getBoolean("isLocalPinpad", false)) {
                if (Utils.isPinPadMaster(Utils.getModel(), context)) {
                    appPreference.putBoolean("masterAsPinpad", true);
                }
                ServerSocketClass.closeServerSocket();
                if (Utils.isPrinterHardwareEnabled(Utils.getModel())) {
                    pinpadSelectionLay.setVisibility(View.VISIBLE);
                } else {
                    pinpadSelectionLay.setVisibility(View.GONE);
                }
                isCheckedSwitchbyDefault = true;
                pinpadSelSwitch.check(R.id.pcs_master_pinpad);
            }
            addKeyBoard(ipAddressEdt3);
            ipAddress.setVisibility(View.GONE);
            ipAddressEdt.setVisibility(View.VISIBLE);
            String macAddress = Utils.getIpAddress(this);
            String masterIpAddress = appPreference.getString("masterIpAddr", "");

            ipAddressEdt.setText(Utils.checkStringValue(masterIpAddress) ? octetOf(masterIpAddress, 0) : Utils.checkStringValue(macAddress) ? octetOf(macAddress, 0) : "");
            ipAddressEdt2.setText(Utils.checkStringValue(masterIpAddress) ? octetOf(masterIpAddress, 1) : Utils.checkStringValue(macAddress) ? octetOf(macAddress, 1) : "");
            ipAddressEdt3.requestFocus();
            // setFocus runs before numericDataIpAddress, so when a stored address exists, focus
            // and the keyboard end up on field 4.
            setFocus();
            numericDataIpAddress(masterIpAddress);
            ipAddressEdtLay.setVisibility(View.VISIBLE);
            pinPad_instructions.setVisibility(View.GONE);
            keyboardView.setVisibility(View.VISIBLE);
            // Load parameters off the UI thread, then update the buttons and create the key pair
            // if none is stored
            new Thread(new PinPadScreenRunnable(this, 2)).start();
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    /**
     * Prefers field 4 when it holds text of at most 3 characters, and otherwise field 3 under the
     * same test. When both are empty, focus stays on field 3 from the first request.
     */
    private void setFocus() {
        try {
            ipAddressEdt3.requestFocus();
            if (Utils.checkStringValue(ipAddressEdt4.getText().toString())) {
                if (ipAddressEdt4.getText().toString().length() <= 3) {
                    ipAddressEdt4.requestFocus();
                    addKeyBoard(ipAddressEdt4);
                }
            } else {
                if (Utils.checkStringValue(ipAddressEdt3.getText().toString())) {
                    if (ipAddressEdt3.getText().toString().length() <= 3) {
                        ipAddressEdt3.requestFocus();
                        addKeyBoard(ipAddressEdt3);
                    }
                }
            }

        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    private void numericDataIpAddress(String macAddress) {
        try {
            Utils.logPrint('E', "numericDataIpAddress---" + macAddress);
            if (Utils.checkStringValue(macAddress)) {
                int[] macAddressInt = new int[4];
                String[] parts = macAddress.split("\\.");
                for (int count = 0; count < 4; count++) {
                    macAddressInt[count] = Integer.parseInt(parts[count]);
                    Utils.logPrint('E', "numericDataIpAddress" + macAddressInt[count]);
                }
                ipAddressEdt3.setText(String.valueOf((macAddressInt[2])));
                ipAddressEdt4.setText(String.valueOf((macAddressInt[3])));
                ipAddressEdt4.requestFocus();
                addKeyBoard(ipAddressEdt4);
                Utils.logPrint('E', "numericDataIpAddress" + macAddress);
            }
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    /**
     * String.split drops trailing empty pieces, so "1.2." yields two parts. A missing index gives
     * "", as index 2 of "10.0" does.
     */
    private static String octetOf(String ip, int index) {
        String[] parts = ip.split("\\.");
        return parts.length > index ? parts[index] : "";
    }

    /**
     * Collects model, serial, manufacturer, OS and build values from Utils into the DeviceDetails
     * row that resetDatabaseAndProfile inserts.
     */
    private DeviceDetails getDeviceDetails() {
        DeviceDetails deviceDetails = new DeviceDetails();

        String model = Utils.getModel();
        String serialNumber = Utils.getDeviceSerialNumber(model);
        String manufacturerShortName = Utils.getDeviceManufacturerShortName(model);
        String modelShortName = Utils.getDeviceModelShortName(model);
        boolean isHardwarePresent = Utils.isPrinterHardwareEnabled(model);

        deviceDetails.setDeviceModelName(model);
        deviceDetails.setDeviceSerialNum(serialNumber);
        deviceDetails.setDeviceManufacturer(Utils.getManufacturer());
        deviceDetails.setDeviceAndroidOsVersion(Utils.getOsVersion());
        deviceDetails.setBuildNumber(Utils.getCustomBuildNumber());
        deviceDetails.setDeviceManufacturerSHORT(manufacturerShortName);
        deviceDetails.setDeviceModelSHORT(modelShortName);
        deviceDetails.setPrinterPresent(isHardwarePresent);

        return deviceDetails;
    }

    /**
     * Yes and the 5000 ms expiry do the same teardown, then call afterButtonClick. Yes passes the
     * isSecurePair argument, while the expiry passes the stored securePairFlag read after
     * clearAllPinPadData has run. No re-checks master-as-pinpad, which restores the previous
     * selection.
     */
    private void showChooseMasterOrPinPad(String statusMsg, boolean isSecurePair) {
        PopUpDialog popUpDialog = new PopUpDialog((Activity) context);
        int primaryColor = Utils.getPrimaryColor(context);

        popUpDialog.setTitle(context.getResources().getString(R.string.info), context.getResources().getColor(R.color.white), primaryColor);
        popUpDialog.setContent(context.getResources().getString(R.string.setting_up_this_device_as_master), context.getResources().getColor(R.color.black), context.getResources().getColor(R.color.white));
        popUpDialog.setPosButtonTxt(context.getResources().getString(R.string.dialog_yes_button), context.getResources().getColor(R.color.white), context.getResources().getColor(R.color.green_light));
        popUpDialog.setNegButtonTxt(context.getResources().getString(R.string.dialog_no_button), context.getResources().getColor(R.color.white), context.getResources().getColor(R.color.red));
        popUpDialog.setAlertBackgroundColor(primaryColor);
        popUpDialog.setHighLightPositiveBtn(true);
        popUpDialog.setHighLightNegativeBtn(true);
        popUpDialog.setButtonPosition(1001);
        popUpDialog.setCancellable(false);
        popUpDialog.setTimerIsShown(true);
        popUpDialog.setAlertLifeTime(5000L, new CommunicationListener() {
            @Override
            public void communicationStatus(Boolean status) {
                clearDatabase();
                appPreference.clearAllPinPadData();
                BaseActivity.setPinPadMode(false);
                BaseActivity.setPinPadEnabled(false);
                BaseActivity.setSpinMode(false);

                afterButtonClick(appPreference.getBoolean("securePairFlag", false));
            }
        });
        popUpDialog.setDialogListener(new DialogListener() {
            @Override
            public void onNeutralButtonClicked() {
            }

            @Override
            public void onPositiveButtonClicked() {
                clearDatabase();
                appPreference.clearAllPinPadData();
                BaseActivity.setPinPadMode(false);
                BaseActivity.setPinPadEnabled(false);
                BaseActivity.setSpinMode(false);
                afterButtonClick(isSecurePair);
            }

            @Override
            public void onNegativeButtonClicked() {
                pinpadSelSwitch.check(R.id.pcs_master_pinpad);
            }
        });
        popUpDialog.showPopUpDialog();
    }

    /**
     * Builds a 2048-bit RSA pair. Java encodes the public key as X.509 SubjectPublicKeyInfo and
     * the private key as PKCS#8. A failure is only logged, which leaves "pubkey" unset, and
     * startPairingProcess then closes its loader without sending anything.
     */
    private void genKeyPair() {
        KeyPairGenerator keyPairGenerator;
        KeyPair keyPair;
        try {
            keyPairGenerator = KeyPairGenerator.getInstance("RSA");
            keyPairGenerator.initialize(2048);
            keyPair = keyPairGenerator.generateKeyPair();
            PublicKey publicKey = keyPair.getPublic();
            PrivateKey privateKey = keyPair.getPrivate();

            storeKeyData(publicKey.getEncoded(), privateKey.getEncoded());

        } catch (NoSuchAlgorithmException | IOException e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    /**
     * Arrays.toString turns each key into bracketed, comma-separated signed decimal bytes, such as
     * "[b0, b1, ...]". The public key's text is stored under "pubkey" and is sent as-is in the
     * pairing buffer.
     */
    private void storeKeyData(byte[] publicKey, byte[] privateKey) throws IOException {
        appPreference.putString("pubkey", Arrays.toString(publicKey));
        // The file sits in the app's private files directory, and each call overwrites it.
        File file = new File(getFilesDir(), "/keyFile.txt");
        Utils.logPrint('I', "file:::" + file);
        FileOutputStream outputStream = new FileOutputStream(file);
        OutputStreamWriter outputStreamWriter = new OutputStreamWriter(outputStream);
        outputStreamWriter.write(Arrays.toString(privateKey));
        outputStreamWriter.close();
    }

    /**
     * Moves focus and rebinds the shared keyboard listener to this field, then disables the system
     * keyboard on all four fields on every call, so the custom keyboard stays the only input.
     */
    private void addKeyBoard(AppCompatEditText appCompatEditText) {
        appCompatEditText.requestFocus();
        setKeyboard(appCompatEditText);
        this.focusedEditText = appCompatEditText;
        // Disable keyboard across all ipAddressEdt fields
        Utils.disableKeyBoard(ipAddressEdt);
        Utils.disableKeyBoard(ipAddressEdt2);
        Utils.disableKeyBoard(ipAddressEdt3);
        Utils.disableKeyBoard(ipAddressEdt4);
    }

    /**
     * A master closes both server sockets before finishing, so no listener outlives the screen;
     * the caller receives resultCode with an empty Intent.
     */
    private void closePage(int resultCode) {
        if (isMaster) {
            ServerSocketClass.closeServerSocket();
            ServerSocketClass.closeSocket();
        }
        Intent intent = new Intent();
        setResult(resultCode, intent);
        finish();
    }

    /**
     * Used when Delete hits an empty field: it clears that field's stored octet and moves the
     * keyboard to the previous field. For example, field 3 empty with field 2 holding "168" puts
     * the cursor after the 8. An empty first field only clears ip1 and keeps focus.
     */
    private void removeMAskup(AppCompatEditText appCompatEditText) {
        if (appCompatEditText != null) {
            if (appCompatEditText == ipAddressEdt) {
                ip1 = "";
            } else if (appCompatEditText == ipAddressEdt2) {
                ip2 = "";
                addKeyBoard(ipAddressEdt);
                if (focusedEditText == ipAddressEdt) {
                    if (focusedEditText.length() != 0) {
                        focusedEditText.setSelection(focusedEditText.length());
                        return;
                    }
                }
            } else if (appCompatEditText == ipAddressEdt3) {
                ip3 = "";
                addKeyBoard(ipAddressEdt2);
                if (focusedEditText == ipAddressEdt2) {
                    if (focusedEditText.length() != 0) {
                        focusedEditText.setSelection(focusedEditText.length());
                        return;
                    }
                }
            } else if (appCompatEditText == ipAddressEdt4) {
                ip4 = "";
                addKeyBoard(ipAddressEdt3);
                if (focusedEditText == ipAddressEdt3) {
                    if (focusedEditText.length() != 0) {
                        focusedEditText.setSelection(focusedEditText.length());
                    }
                }
            }
        }
    }

    /**
     * A new listener is created for each field and replaces the last one, so every keystroke
     * reaches only the field most recently passed to addKeyBoard.
     */
    private void setKeyboard(AppCompatEditText appCompatEditText) {

        keyboardView.setKeyBoardListener(new KeyBoardListener() {
            @Override
            public void onClearAll() {

                // removeMAskup runs first and may move focus back, but the captured field is still
                // the one cleared, so Clear on field 3 empties field 3 and leaves field 2 focused.
                removeMAskup(appCompatEditText);
                appCompatEditText.setText("");
            }

            @Override
            public void onDeleteText() {
                Utils.deleteEditTxtValue(appCompatEditText);
                // Only a field emptied by this delete moves focus back; a partly deleted field
                // keeps the cursor.
                if (appCompatEditText.length() == 0) {
                    removeMAskup(appCompatEditText);
                }
            }

            @Override
            public void onDone() {
                maskSetUp(appCompatEditText);

                // Done on fields 1 to 3 only advances. On field 4 it starts pairing when Start is
                // visible and otherwise shows the please-enable toast.
                if (appCompatEditText == ipAddressEdt4) {
                    if (btnStart.getVisibility() == View.VISIBLE) {
                        if (Utils.isLogRequired()) {
                            logCatList.append("Action ").append("Next").append(TrackingManager.getLogDateTime());
                        }
                        stopScreenTimeOutThread();
                        startPairingProcess();
                    } else {
                        Toast.makeText(PinPadConnectScreen.this, getResources().getString(R.string.please_enable_pinpad), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onTyping(String text) {
                // A "." commits the field and advances even when it is empty. Digits are appended,
                // and the third digit advances automatically, so typing 1, 6, 8 into field 2 gives
                // "168" and moves to field 3.
                if (text.equalsIgnoreCase(".")) {
                    maskSetUp(appCompatEditText);
                } else {
                    appCompatEditText.append(text);
                    if (appCompatEditText.length() == 3) {
                        maskSetUp(appCompatEditText);
                    }
                }
            }
        });
    }

    /**
     * Copies the field's text to its stored octet and hands the keyboard to the next field; the
     * last field keeps the keyboard.
     */
    private void maskSetUp(AppCompatEditText appCompatEditText) {
        if (appCompatEditText != null) {
            if (appCompatEditText == ipAddressEdt) {
                ip1 = ipAddressEdt.getText().toString();
                addKeyBoard(ipAddressEdt2);
            } else if (appCompatEditText == ipAddressEdt2) {
                ip2 = ipAddressEdt2.getText().toString();
                addKeyBoard(ipAddressEdt3);
            } else if (appCompatEditText == ipAddressEdt3) {
                ip3 = ipAddressEdt3.getText().toString();
                addKeyBoard(ipAddressEdt4);
            } else if (appCompatEditText == ipAddressEdt4) {
                 ip4 = ipAddressEdt3.getText().toString();
            }
        }
    }

    /**
     * A master (the isMaster field) pairs only while the pinpad is enabled. It shows a loader with
     * its own address and runs ServerSocketClass with a 30000 ms socket timeout, and the loader's
     * own 30000 ms timer closes it. A pinpad validates the joined address, sends the buffer to
     * that address through ClientPinPadSocketClass, and lets PinPadPairingReceiver handle the
     * reply.
     */
    private void startPairingProcess() {

        if (isMaster) {
            if (getPinPadEnabled()) {
                if (Utils.isLogRequired()) {
                    LogHelper.appendLog(logCatList, "Pairing process started", " - Master", ", ");

                    LogHelper.appendLog(txnFlowLogList, "Pairing process started", " - Master", ", ");
                }
                ProgressLoader progressLoader = new ProgressLoader(this);
                progressLoader.setTimer(true, 30000, status -> {
                    if (progressLoader != null) {
                        progressLoader.closeProgressDialog();
                    }
                }, null);
                Utils.logPrint('E', "master_ip_");
                progressLoader.setIpAddress(Utils.getIpAddress(context));
                progressLoader.showIPAddress(true);
                progressLoader.showProgressDialog();
                progressLoader.showInfo(false);
                progressLoader.setProgressDescription(getString(R.string.pairingprocess));

                // PinPadServerPairingReceiver gets the loader so that the incoming pairing result
                // can update or close it.
                ServerSocketClass serverSocketClass = new ServerSocketClass(new PinPadServerPairingReceiver(this, progressLoader));
                int SOCKET_TIMEOUT = 30000;

                serverSocketClass.run(PinPadConnectScreen.this, activity, SOCKET_TIMEOUT, false, "");
            } else {
                com.pelriren.softpos.SoftPosHelpers.showToast(context.getResources(), R.string.pin_pad_disabled_please_enable_pinpad_in_steam, context, Toast.LENGTH_LONG);
            }

        } else {
            if (Utils.isLogRequired()) {
                LogHelper.appendLog(logCatList, "Pairing process started", " - Pinpad", ", ");


                LogHelper.appendLog(txnFlowLogList, "Pairing process started", " - Pinpad", ", ");

            }
            String ip1 = getIPAddress();
            if (Utils.isValidIPAddress(ip1)) {
                if (ip1 != null && ip1.length() > 0) {
                    ProgressLoader progressLoader = new ProgressLoader(this);
                    progressLoader.setTimer(true, 30000, status -> {
                        if (progressLoader != null) {
                            progressLoader.closeProgressDialog();
                        }
                    }, null);
                    progressLoader.showProgressDialog();
                    progressLoader.setProgressDescription(getString(R.string.pairingprocess));

                    // loadParamsAndKeys creates the key pair in the background. Until "pubkey" is
                    // stored, the loader simply closes and nothing is sent.
                    String pubKey = appPreference.getString("pubkey", null);
                    ClientPinPadSocketClass clientPinPadSocketClass = new ClientPinPadSocketClass(new PinPadPairingReceiver(this, progressLoader, ip1));
                    if (pubKey != null) {


                        // Each add pairs a value with its tag: pubKey, SN, clientIpAddr and
                        // pairType. The buffer's toString result is the payload passed to
                        // processPairing.
                        SpinBuffer spinBuffer = new SpinBuffer();

                        try {
                            spinBuffer.add(pubKey, "pubKey");
                            spinBuffer.add(Utils.getDeviceSerialNumber(Utils.getModel()), "SN");
                            spinBuffer.add(Utils.getIpAddress(PinPadConnectScreen.this), "clientIpAddr");
                            spinBuffer.add(Constants.pairingType, "pairType");

                            clientPinPadSocketClass.processPairing(ip1, spinBuffer.toString());
                        } catch (Exception e) {
                            Utils.logPrint('E', Utils.stackTraceToString(e));
                            ClientPinPadSocketClass.closeSocket();
                            if (Utils.isLogRequired()) {
                                logCatList.append("Pairing error - ").append(e.getLocalizedMessage()).append(", ");
                                txnFlowLogList.append("Pairing error - ").append(e.getLocalizedMessage()).append(", ");
                                trackingManager.getInstance(PinPadConnectScreen.this).updateTxnLog(context, logCatList.toString(), txnFlowLogList.toString(), database, dao);
                                trackingManager.getInstance(PinPadConnectScreen.this).clearLogs(txnFlowLogList, logCatList);
                            }

                        }
                    } else {
                        progressLoader.closeProgressDialog();
                    }

                } else {
                    Toast.makeText(this, getString(R.string.ipaddreq), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(this, getString(R.string.invalidipaddr), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Clears the static spin buffer and stops the local spin server, and turns pinpad mode on only
     * for a secure pairing. A master model or a secure pairing flushes the log and goes on to
     * checkLogoForSlave. Otherwise isLocalDisable chooses between the update screen and the
     * reconnect prompt.
     */
    final void afterButtonClick(boolean isSecurePair) {
        LocalSpinConnector.spinBuffer = null;
        LocalSpinConnector localSpinConnector = new LocalSpinConnector();
        localSpinConnector.stopServer();
        if (isSecurePair) {
            setPinPadMode(true);
        }
        if (Utils.isPinPadMaster(Utils.getModel(), context) || isSecurePair) {
            if (Utils.isLogRequired()) {
                logCatList.append("Action ").append("OK");
                txnFlowLogList.append("Action ").append("OK");

                trackingManager.getInstance(PinPadConnectScreen.this).updateTxnLog(context, logCatList.toString(), txnFlowLogList.toString(), database, dao);
                trackingManager.getInstance(PinPadConnectScreen.this).clearLogs(txnFlowLogList, logCatList);

            }
            checkLogoForSlave();
        } else {
            if (isLocalDisable) {
                moveToUpdateScreen();
            } else {
                showPinPadDisconnPrompt(this);
            }
        }
    }

    /**
     * The idle timer is stopped so it cannot close the page during the downloads. A non-master
     * first downloads the terminal logo, then checks the time zone in that callback, then
     * navigates; a master navigates at once.
     */
    final void checkLogoForSlave() {
        stopScreenTimeOutThread();
        Utils.logPrint('E', "IsMasterPinPad: " + Utils.isPinPadMaster(Utils.getModel(), context));
        if (!Utils.isPinPadMaster(Utils.getModel(), context)) {

            /* Terminal Logo Bitmap */
            ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.initDialog(activity, context);

            BitmapLogo bitmapLogo = new BitmapLogo();
            bitmapLogo.downloadLogo(activity, dao, context, progressDialog, new StatusCallBack() {
                @Override
                public void getStatus(Object transaction) {

                    progressDialog.closeProgressDialog();

                    // Initialize TimeZone Handler
                    TimeZoneManger timeZoneManger = new TimeZoneManger();
                    timeZoneManger.checkTimeZone(context, dao, new StatusCallBack() {
                        @Override
                        public void getStatus(Object transaction) {
                            validateForAutoRKL();
                        }
                    });
                }
            });
        } else {
            navigateToAmountScreen();
        }
    }

    private void validateForAutoRKL() {
        navigateToAmountScreen();
    }

    /**
     * Runs PinPadScreenRunnable with code 1 on a new thread; the caller does not wait.
     */
    private void navigateToAmountScreen() {
        new Thread(new PinPadScreenRunnable(this, 1)).start();
    }

    /**
     * Runs on the worker thread started by enablePinpadMode, so DAO reads stay off the UI thread
     * and button changes are posted back with runOnUiThread. A stored POPUP_TIME_OUT of 30 seconds
     * becomes 30000 ms in the static popup lifetime.
     */
    private void loadParamsAndKeys() {
                boolean paramAvailableFlag = BLParam.getParamAvailableFlag(dao);
                ScreenTimer screenTimer = dao.getScreenTimer();
                if (screenTimer != null) {
                    ScreenTimeOut.SCREEN_TIME_OUT_POPUP = screenTimer.getPOPUP_TIME_OUT() * 1000L;
                }
                com.pelriren.softpos.SoftPosHelpers.logBoolean("isParamAvailable:::", paramAvailableFlag, 'I');
                if (paramAvailableFlag) {
                    runOnUiThread(this::applyPinpadButtonState);
                } else {
                    runOnUiThread(this::updateButtonVisibility);
                }
                // A 2048-bit RSA pair is generated only while no "pubkey" is stored, so entering
                // pinpad mode again keeps the pair whose public key was sent to the master. Unpair
                // clears "pubkey", and the next entry makes a new pair.
                if (appPreference.getString("pubkey", null) == null)
                    genKeyPair();
    }

    /**
     * Restarts the app only when Utils.getAmountEntryInstance returns an Intent; any other result
     * does nothing.
     */
    private void restartIfAmountEntry() {
            if (Utils.getAmountEntryInstance(PinPadConnectScreen.this) instanceof Intent) {
                Utils.reStartApp(context);
            }
    }

    /**
     * Starts UIUpdateAppScreen without finishing this screen, which stays on the back stack.
     */
    private void moveToUpdateScreen() {
        Intent intent = new Intent(this, UIUpdateAppScreen.class);
        startActivity(intent);
    }

    /**
     * Posts to the UI thread so socket and worker callbacks can call it. It sets the shared static
     * popup lifetime to 10000 ms, which later dialogs that read the field also use. OK with
     * isgotoScreen logs the success and continues to checkLogoForSlave, and the expiry is handed
     * to PinPadPairingSuccessTimeoutHandler.
     */
    final void showSuccessDialog(String message, boolean isgotoScreen) {
        runOnUiThread(() -> {
            ScreenTimeOut.SCREEN_TIME_OUT_POPUP = 10000L;

            PopUpDialog popUpDialog = new PopUpDialog(this);
            Integer primaryColor = Utils.getPrimaryColor(this);
            popUpDialog.setTitle(getString(R.string.pinpad), getResources().getColor(R.color.white), primaryColor);
            popUpDialog.setContent(message, getResources().getColor(R.color.black), getResources().getColor(R.color.white));
            popUpDialog.setPosButtonTxt(getResources().getString(R.string.ok), getResources().getColor(R.color.white), getResources().getColor(R.color.green_light));
            popUpDialog.setButtonPosition(1001);
            popUpDialog.setHighLightPositiveBtn(true);
            popUpDialog.setHighLightNegativeBtn(false);
            popUpDialog.setAlertBackgroundColor(primaryColor);
            popUpDialog.setCancellable(true);
            popUpDialog.setAlertLifeTime(ScreenTimeOut.SCREEN_TIME_OUT_POPUP, new PinPadCommListener(1, new PinPadPairingSuccessTimeoutHandler(this, isgotoScreen)));
            popUpDialog.setTimerIsShown(false);
            popUpDialog.setDialogListener(new DialogListener() {
                @Override
                public void onPositiveButtonClicked() {
                    if (isgotoScreen) {

                        if (Utils.isLogRequired()) {
                            LogHelper.appendLog(logCatList, "Pairing successful", " - ", Utils.getIpAddress(context));

                            LogHelper.appendLog(txnFlowLogList, "Pairing successful", " - ", Utils.getIpAddress(context));
                        }
                        checkLogoForSlave();
                    }

                }

                @Override
                public void onNegativeButtonClicked() {

                }

                @Override
                public void onNeutralButtonClicked() {

                }
            });
            // A finishing or destroyed activity cannot show the dialog, so a toast carries the
            // message instead.
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                popUpDialog.showPopUpDialog();
            } else {
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The flag is cleared before the timer stops, so a timeout that fires during the pause skips
     * closePage in callBack.
     */
    @Override
    public void onPause() {
        isActivtyForeGround = false;
        stopScreenTimeOutThread();

        super.onPause();
    }

    /**
     * onResume also runs after onCreate, so the idle countdown starts on first display and
     * restarts on each return to the foreground.
     */
    @Override
    public void onResume() {
        isActivtyForeGround = true;
        startScreenTimeOutThread();

        super.onResume();

    }

    /**
     * Pairs with the registerReceiver call in listenForInternet; the receiver exists whenever
     * onCreate has run.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (internetEventReceiverPinpad != null) {
            this.unregisterReceiver(internetEventReceiverPinpad);
        }
    }

    /**
     * Handles hardware keys. Enter on field 4 starts pairing when Start is visible, and every
     * Enter then commits and advances the focused field. Enter returns false without calling super
     * while a radio group has focus. Back closes with result 1. Delete on an empty field moves
     * back. Any other key except #, period and Menu advances a field that has reached 3
     * characters.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Utils.logPrint('I', "onkeyup:::pinpad screen:::" + keyCode);
        Utils.logPrint('I', "pinpadSelSwitch " + pinpadSelSwitch.isFocused());
        Utils.logPrint('I', "pinpadSwitch " + pinpadSwitch.isFocused());
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            if (focusedEditText == ipAddressEdt4) {
                if (btnStart.getVisibility() == View.VISIBLE) {
                    if (Utils.isLogRequired()) {
                        logCatList.append("Action ").append("OK").append(TrackingManager.getLogDateTime());
                    }
                    stopScreenTimeOutThread();
                    startPairingProcess();
                } else {
                    Toast.makeText(this, getResources().getString(R.string.please_enable_pinpad), Toast.LENGTH_LONG).show();
                }
            }
            maskSetUp(focusedEditText);
            if (pinpadSelSwitch != null && pinpadSelSwitch.isFocused()) {
                return false;
            }
            if (pinpadSwitch != null && pinpadSwitch.isFocused()) {
                return false;
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            closePage(1);
        } else if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (focusedEditText != null && focusedEditText.length() == 0) {
                removeMAskup(focusedEditText);
            }
        } else if (keyCode != KeyEvent.KEYCODE_POUND && keyCode != KeyEvent.KEYCODE_PERIOD && keyCode != KeyEvent.KEYCODE_MENU) {
            if (focusedEditText != null && focusedEditText.length() == 3) {
                maskSetUp(focusedEditText);
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Routes keys by hasFocus instead of by a captured field. Field 3 advances to field 4 at 3
     * characters, and deleting field 4 to empty moves to field 3. Done starts pairing from any
     * field while Start is visible.
     */
    private void setUpKeyboard() {
        Utils.disableKeyBoard(ipAddressEdt);
        Utils.disableKeyBoard(ipAddressEdt2);
        Utils.disableKeyBoard(ipAddressEdt3);
        Utils.disableKeyBoard(ipAddressEdt4);

        keyboardView.setKeyBoardListener(new KeyBoardListener() {

            @Override
            public void onClearAll() {
                if (ipAddressEdt.hasFocus()) {
                    ipAddressEdt.setText("");
                } else if (ipAddressEdt2.hasFocus()) {
                    ipAddressEdt2.setText("");
                } else if (ipAddressEdt3.hasFocus()) {
                    ipAddressEdt3.setText("");
                } else if (ipAddressEdt4.hasFocus()) {
                    ipAddressEdt4.setText("");
                }
            }

            @Override
            public void onDeleteText() {
                if (ipAddressEdt.hasFocus()) {
                    Utils.deleteEditTxtValue(ipAddressEdt);
                } else if (ipAddressEdt2.hasFocus()) {
                    Utils.deleteEditTxtValue(ipAddressEdt2);
                } else if (ipAddressEdt3.hasFocus()) {
                    Utils.deleteEditTxtValue(ipAddressEdt3);
                } else if (ipAddressEdt4.hasFocus()) {
                    Utils.deleteEditTxtValue(ipAddressEdt4);
                    if (ipAddressEdt4.length() == 0) ipAddressEdt3.requestFocus();

                }
            }

            @Override
            public void onDone() {
                if (btnStart.getVisibility() == View.VISIBLE) {
                    if (Utils.isLogRequired()) {
                        logCatList.append("Action ").append("Next").append(TrackingManager.getLogDateTime());
                    }
                    startPairingProcess();
                } else {
                    Toast.makeText(PinPadConnectScreen.this, getResources().getString(R.string.please_enable_pinpad), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onTyping(String text) {
                if (ipAddressEdt.hasFocus()) {
                    ipAddressEdt.append(text);
                } else if (ipAddressEdt2.hasFocus()) {
                    ipAddressEdt2.append(text);
                } else if (ipAddressEdt3.hasFocus()) {
                    ipAddressEdt3.append(text);
                    if (ipAddressEdt3.length() == 3) ipAddressEdt4.requestFocus();
                } else if (ipAddressEdt4.hasFocus()) {
                    ipAddressEdt4.append(text);
                }
            }
        });
    }

    /**
     * Sets the static restart flag, then applies the same model-based checks as the Start button
     * before calling startPairingProcess.
     */
    public void restartPairing() {
        PinPadConnectScreen.restartparing = true;
        stopScreenTimeOutThread();
        startScreenTimeOutThread();
        boolean isMaster = Utils.isPinPadMaster(Utils.getModel(), context);
        if (!isMaster) {
            String ip1 = getIPAddress();
            if (Utils.checkStringValue(ip1)) {
                if (Utils.isValidIPAddress(ip1)) {
                    stopScreenTimeOutThread();
                    if (Utils.isLogRequired()) {
                        logCatList.append("Action ").append("Next").append(TrackingManager.getLogDateTime());
                    }
                    startPairingProcess();
                } else {
                    Toast.makeText(this, getString(R.string.invalidipaddr), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(this, getString(R.string.ipaddreq), Toast.LENGTH_LONG).show();
            }
        } else {
            stopScreenTimeOutThread();
            if (Utils.isLogRequired()) {
                logCatList.append("Action ").append("Next").append(TrackingManager.getLogDateTime());
            }
            startPairingProcess();
        }
    }
    /**
     * Joins the four fields without trimming. Empty fields still produce their dots, so "192",
     * "168", "1" and "" give "192.168.1.", which the callers then pass to Utils.isValidIPAddress.
     */
    private String getIPAddress() {
        String value1 = ipAddressEdt.getText().toString();
        String value2 = ipAddressEdt2.getText().toString();
        String value3 = ipAddressEdt3.getText().toString();
        String value4 = ipAddressEdt4.getText().toString();
        return value1 + "." + value2 + "." + value3 + "." + value4;
    }

    /**
     * Unlike showSuccessDialog, it is not posted with runOnUiThread and runs on the caller's
     * thread. Its callers here are connectivity callbacks, which arrive on the main thread. The
     * expiry restarts the idle countdown, and it also sets the shared popup lifetime to 10000 ms.
     */
    final void showErrorDialog(String message) {
        ScreenTimeOut.SCREEN_TIME_OUT_POPUP = 10000L;

        PopUpDialog popUpDialog = new PopUpDialog(this);
        Integer primaryColor = Utils.getPrimaryColor(this);
        popUpDialog.setTitle(getString(R.string.pinpad), getResources().getColor(R.color.white), primaryColor);
        popUpDialog.setContent(message, getResources().getColor(R.color.black), getResources().getColor(R.color.white));
        popUpDialog.setPosButtonTxt(getResources().getString(R.string.ok), getResources().getColor(R.color.white), getResources().getColor(R.color.green_light));
        popUpDialog.setButtonPosition(1001);
        popUpDialog.setHighLightPositiveBtn(true);
        popUpDialog.setHighLightNegativeBtn(false);
        popUpDialog.setAlertBackgroundColor(primaryColor);
        popUpDialog.setCancellable(true);
        popUpDialog.setAlertLifeTime(ScreenTimeOut.SCREEN_TIME_OUT_POPUP, status -> {
            stopScreenTimeOutThread();
            startScreenTimeOutThread();
        });
        popUpDialog.setTimerIsShown(false);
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
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            popUpDialog.showPopUpDialog();
        } else {
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        }


    }

    /**
     * Has no lifetime, so it stays until dismissed. OK restarts the idle timer that
     * onRadioButtonClicked stopped before showing it.
     */
    private void showInfoDialog(String message) {
        runOnUiThread(() -> {
            PopUpDialog popUpDialog = new PopUpDialog(this);
            Integer primaryColor = Utils.getPrimaryColor(this);
            popUpDialog.setTitle(getString(R.string.info), getResources().getColor(R.color.white), primaryColor);
            popUpDialog.setContent(message, getResources().getColor(R.color.black), getResources().getColor(R.color.white));
            popUpDialog.setPosButtonTxt(getResources().getString(R.string.ok), getResources().getColor(R.color.white), getResources().getColor(R.color.green_light));
            popUpDialog.setButtonPosition(1001);
            popUpDialog.setHighLightPositiveBtn(true);
            popUpDialog.setHighLightNegativeBtn(false);
            popUpDialog.setAlertBackgroundColor(primaryColor);
            popUpDialog.setCancellable(true);
            popUpDialog.setDialogListener(new DialogListener() {
                @Override
                public void onPositiveButtonClicked() {
                    startScreenTimeOutThread();
                }

                @Override
                public void onNegativeButtonClicked() {

                }

                @Override
                public void onNeutralButtonClicked() {

                }
            });
            popUpDialog.showPopUpDialog();
        });
    }

    /**
     * Raises the Snackbar text's line limit to five so longer messages are not cut to the default.
     */
    private void showErrorSnackBar(String message) {
        Snackbar clickListener;
        TextView textView;
        clickListener = Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
        textView = clickListener.getView().findViewById(com.google.android.material.R.id.snackbar_text);
        textView.setMaxLines(5);
        clickListener.show();
    }

    // Static entry points for PinPadClickListener, PinPadTouchListener, PinPadScreenRunnable and
    // PinPadCommListener; the clicks run the listener each button has.
    static void onDisableClicked(PinPadConnectScreen s, View v) { s.btnDisable.callOnClick(); }
    static void restartIdleTimer(PinPadConnectScreen s, View v) { s.startScreenTimeOutThread(); }
    static void onCloseClicked(PinPadConnectScreen s, View v) { s.closePage(RESULT_CANCELED); }
    static void onNextClicked(PinPadConnectScreen s, View v) { s.btnStart.callOnClick(); }
    static void onUnpairClicked(PinPadConnectScreen s, View v) { s.btnUnpair.callOnClick(); }
    static void onEnableClicked(PinPadConnectScreen s, View v) { s.btnEnable.callOnClick(); }
    /**
     * Like the inline touch listeners, these return false so the touched view still handles the
     * event.
     */
    static boolean onPinpadSwitchTouch(PinPadConnectScreen s, View v, MotionEvent event) { s.isCheckedbyDefault = false; return false; }
    static boolean onSelectionTouch(PinPadConnectScreen s, View v, MotionEvent event) { s.isCheckedSwitchbyDefault = false; return false; }
    /**
     * Static methods of this class can reach its private members, which lets classes elsewhere in
     * the package run this work without those members becoming visible.
     */
    static void resetDatabaseAndProfile(PinPadConnectScreen s) { s.resetDatabaseAndProfile(); }
    static void restartIfAmountEntry(PinPadConnectScreen s) { s.restartIfAmountEntry(); }
    static void loadParamsAndKeys(PinPadConnectScreen s) { s.loadParamsAndKeys(); }
    static void applyPinpadButtonState(PinPadConnectScreen s) { s.applyPinpadButtonState(); }
    static void updateButtonVisibility(PinPadConnectScreen s) { s.updateButtonVisibility(); }
    /**
     * The status value is ignored; the app restarts on every call.
     */
    static void restartAppCallback(Context context, Boolean status) { Utils.reStartApp(context); }
    static void onErrorDialogTimeout(PinPadConnectScreen s, Boolean status) { s.stopScreenTimeOutThread(); s.startScreenTimeOutThread(); }

    // Static entry points for PinPadStatusListener: the pairing loader's timer closes it.
    static void dismissLoaderOnFinish(ProgressLoader progressLoader, Boolean status) { if (progressLoader != null) progressLoader.closeProgressDialog(); }
    static void dismissLoaderOnResult(ProgressLoader progressLoader, Boolean status) { if (progressLoader != null) progressLoader.closeProgressDialog(); }
}
