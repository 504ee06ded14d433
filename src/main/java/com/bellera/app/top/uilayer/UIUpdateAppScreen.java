/*
 * Lets an operator enter a 12-character TPN and then either download parameters or download and
 * install a new app build, after first settling any pending reversal transactions. Startup reads
 * the stored TPN, logo URL and device details from Room on background tasks; the device details
 * feed the update and file-download requests, so those requests cannot be built until that load
 * ends. The app path runs through the pending-transaction check, reversals, the network-mode and
 * storage-permission checks, the update API, the APK download, a TPN backup file and then the
 * installer. The static isReversal flag is shared by most handlers, and while it is set they
 * ignore input. An idle-timer worker is restarted on user actions, and callBack closes the screen
 * when it fires and the conditions allow.
 */
package com.bellera.app.top.uilayer;

import ReportTypes.SpinBuffer;

import callbacks.IndexedRunnable;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.transition.Slide;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.bellera.app.top.R;
import com.bellera.app.top.business.BLParam;
import com.bellera.app.top.business.checkstatus.StatusCheckManager;
import com.bellera.app.top.business.checkstatus.onFinalStatusListener;
import com.bellera.app.top.business.models.DeviceDetails;
import com.bellera.app.top.business.models.FileDownloadRequest;
import com.bellera.app.top.business.models.MyPreference;
import com.bellera.app.top.business.models.UpdgradeAppResponse;
import com.bellera.app.top.business.models.UpgradeApp;
import com.bellera.app.top.business.models.UpgradeAppRequest;
import com.bellera.app.top.business.models.parameters.DeviceProfile;
import com.bellera.app.top.business.models.parameters.ScreenTimer;
import com.bellera.app.top.business.webservice.NetworkCall;
import com.bellera.app.top.business.webservice.RetrofitCallBack;
import com.bellera.app.top.business.webservice.RetrofitUpdateCallBack;
import com.bellera.app.top.business.workmanager.StatusCallBack;
import com.bellera.app.top.device.internet_service.ConnectivityListener;
import com.bellera.app.top.device.internet_service.InternetEventListener;
import com.bellera.app.top.device.internet_service.InternetEventReceiver;
import com.bellera.app.top.device.screenTimeOut.MyCallback;
import com.bellera.app.top.device.screenTimeOut.MyThread;
import com.bellera.app.top.device.screenTimeOut.ScreenTimeOut;
import com.bellera.app.top.device.screenTimeOut.ScreenTimeOutCallback;
import com.bellera.app.top.device.tap_on_phone.detect_tap.CardTapManager;
import com.bellera.app.top.uilayer.Asos.AsosManager;
import com.bellera.app.top.uilayer.Asos.AsosParamManager;
import com.bellera.app.top.uilayer.createstorage.InternalStorageManager;
import com.bellera.app.top.uilayer.createstorage.StorageFileListener;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyBoardListener;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyboardView;
import com.bellera.app.top.uilayer.dialogs.AppUpdateDialog;
import com.bellera.app.top.uilayer.dialogs.PopUpDialog;
import com.bellera.app.top.uilayer.dialogs.ProgressDialog;
import com.bellera.app.top.uilayer.dialogs.ProgressLoader;
import com.bellera.app.top.uilayer.home.AmountManager;
import com.bellera.app.top.uilayer.interfaces.CommunicationListener;
import com.bellera.app.top.uilayer.interfaces.DialogListener;
import com.bellera.app.top.uilayer.interfaces.NetworkListner;
import com.bellera.app.top.uilayer.isoLogo.BitmapLogo;
import com.bellera.app.top.uilayer.network.UINetworkActivity;
import com.bellera.app.top.uilayer.pinpad.ClientPinPadSocketClass;
import com.bellera.app.top.uilayer.pinpad.PinPadManager;
import com.bellera.app.top.uilayer.pinpad.ServerSocketClass;
import com.bellera.app.top.uilayer.reversal.ReversalManager;
import com.bellera.app.top.uilayer.settings.MenuPasswordActivity;
import com.bellera.app.top.uilayer.settings.UIAboutDeviceActivity;
import com.bellera.app.top.uilayer.settings.UISettingsScreen;
import com.bellera.app.top.uilayer.spin.LocalSpinConnector;
import com.bellera.app.top.uilayer.splash.SplashManager;
import com.bellera.app.top.uilayer.splash.SuccessActivity;
import com.bellera.app.top.uilayer.status.StatusUpdateManager;
import com.bellera.app.top.uilayer.tap_on_phone.timer_heartbeat.AppUpdateManager;
import com.bellera.app.top.uilayer.tap_on_phone.timer_heartbeat.TimerHeartBeat;
import com.bellera.app.top.utility.BuildMode;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.BackgroundDBTask;
import com.bellera.app.top.utility.local_db.DAO;
import com.pelriren.softpos.SoftPosHelpers;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import okhttp3.ResponseBody;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Acts as its own network, communication, idle-timer and status-check listener, so network alerts,
 * the MyThread worker (built with this as its callback) and StatusCheckManager report back into
 * the overridden methods below rather than into separate objects.
 */
public class UIUpdateAppScreen extends BaseActivity implements NetworkListner, CommunicationListener, MyCallback, onFinalStatusListener {

    //Views
    private AppCompatTextView titleTxt;
    private AppCompatImageView wifiIcon;
    private AppCompatEditText editTextTpn;
    private CardView cardViewAppDownload;
    private AppCompatTextView downloadAppTxt;
    private CardView cardViewParamDownload;
    private AppCompatTextView downloadParameterTxt;
    private KeyboardView keyboardView;
    private AppCompatImageView imageViewClose;
    private PopUpDialog popUpDialog;
    private AppCompatImageView setUpIcon;
    private BottomNavigationView bottomNavigationView;

    //Dialog
    private AppUpdateDialog appUpdateDialog = null;

    //Variables
    Boolean allowtoClick = false;
    private String deviceSerialNumber = null;
    private String deviceManufacturer = null;
    private String deviceModelNameShort = null;
    private String deviceBuildNumber = null;
    private String deviceModelName = null;
    /**
     * Build signature sent as the application signature id in both the update-check request and
     * the file-download request.
     */
    public static final String DEVICE_SIGNATURE = BuildMode.getBuildSignature();
    /**
     * Last progress percentage reported during the APK download. It is quoted in the cancel and
     * time-limit report messages, for example "User Cancelled App Download at 42 percentage".
     */
    private int downloadPercentage = 0;
    private InternetEventReceiver internetEventReceiverUpdate = null;
    private BroadcastReceiver kozenInsatllerBroadCast = null;
    /**
     * TPN that was stored on the device when the screen loaded. Edits are compared against it,
     * ignoring case, to decide whether a TPN change must wipe local data before a download. An
     * empty value counts as no change.
     */
    private String deviceTPN = "";
    /**
     * Set in onResume and cleared in onPause. callBack ignores idle timeouts while the screen is
     * not in the foreground.
     */
    private boolean isActivtyForeGround;
    private NetworkListner networkListner = null;
    private CommunicationListener communicationListener = null;
    /**
     * Current idle-timer worker. stopScreenTimeOutThread tells it to stop and drops the reference,
     * and startScreenTimeOutThread always creates a new one, so the stop-then-start pair used
     * throughout resets the idle countdown.
     */
    MyThread th;
    private ScreenTimeOutCallback screenTimeOutCallback = null;
    private AppDatabase appDatabase;
    Context context;
    /**
     * Holds each helper thread only until start returns. It is set to null right after, so none of
     * these threads can be joined or interrupted through this field.
     */
    Thread thread;
    private RelativeLayout parentRelativeLayout;
    /**
     * Cached pool created on the first timer start and reused for every later MyThread.
     */
    Executor ex;
    /**
     * Static gate shared by all instances. It is set before the pending-transaction check and
     * cleared by onClearData or by the reversal outcomes. While it is true, keyboard input, text
     * validation and the click handlers return early. initViews resets it to false on each
     * creation.
     */
    public static boolean isReversal = false;

    StatusCheckManager statusCheckManager;
    Activity activity;
    ProgressDialog progressDialog;
    CountDownTimer countDownTimer;
    /**
     * startTime and endTime bracket the APK download, and startTime is also reset when a parameter
     * fetch starts. Their difference in milliseconds goes into the TPN backup file and the status
     * report.
     */
    private long startTime;
    long endTime;
    /**
     * True while download progress is arriving, so callBack will not close the screen in the
     * middle of a download. It is cleared again when the download succeeds or fails.
     */
    private boolean isAppDownloading = false;

    DAO dao;
    /**
     * Passed to each new MyThread. No code here changes it from zero.
     */
    int uicount = 0;
    /**
     * TPN as entered when a download or a reset starts. resetDataAfterTPNChange writes this value
     * into the device profile, so it must be set before that reset runs.
     */
    private String editedTPN;
    MyPreference myPreference;

    /**
     * True only when the screen was launched with a non-empty "tpn" extra and the network was up.
     * It routes the success screen through a result (10001) and turns failures into result code
     * 10003 instead of a local reset.
     */
    private boolean isFromSDK = false;

    ReversalManager reversalManager = new ReversalManager();

    /**
     * Order matters: initViews sets the context, dao and statusCheckManager that every later call
     * uses. The TPN, logo and device-detail loads run in the background, so validateTPN here sees
     * an empty field and disables the buttons; the text watcher validates again once the stored
     * TPN is filled in. The pending-transaction check runs here only when the network is up;
     * otherwise the connectivity receiver starts it on reconnect.
     */
    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.activity_update_app_screen);
        initViews();
        getTpnData();
        setLogoUrl();
        initListeners();
        getDeviceDetailsFromRoom();
        validateTPN();
        if (Utils.isNetWorkConnected()) {
            checkPendingTxnOrReversal(false);
        }
        setUpBottomNavigationMenu();
        stopScreenTimeOutThread();
        startScreenTimeOutThread();
    }

    /**
     * Besides binding views, it disables the favourites and customer-support menu items, opens the
     * Room database and resets the static reversal gate, so a flag left over from an earlier
     * instance does not lock this one.
     */
    private void initViews() {
        context = this;
        activity = this;

        networkListner = this;
        communicationListener = this;
        titleTxt = (AppCompatTextView) findViewById(R.id.aups_titleTxt);
        wifiIcon = (AppCompatImageView) (findViewById(R.id.aups_wifi_icon));
        editTextTpn = (AppCompatEditText) findViewById(R.id.aups_TPNEdt);
        cardViewAppDownload = (CardView) findViewById(R.id.aups_card_app_download);
        downloadAppTxt = (AppCompatTextView) findViewById(R.id.aups_downloadAppTxt);
        cardViewParamDownload = (CardView) findViewById(R.id.aups_card_param_download);
        downloadParameterTxt = (AppCompatTextView) findViewById(R.id.aups_downloadParameterTxt);
        keyboardView = (KeyboardView) findViewById(R.id.aups_EntryKeyBoard);
        imageViewClose = (AppCompatImageView) (findViewById(R.id.aups_back_icon));
        setUpIcon = (AppCompatImageView) (findViewById(R.id.aups_setup_icon));
        bottomNavigationView=(BottomNavigationView)findViewById(R.id.ape_bottom_navigation);
        bottomNavigationView.getMenu().findItem(R.id.nmi_favourites).setEnabled(false);
        bottomNavigationView.getMenu().findItem(R.id.nmi_customer_support).setEnabled(false);
        parentRelativeLayout = (RelativeLayout) findViewById(R.id.uas_parent);
        editTextTpn.requestFocus();
        appDatabase = AppDatabase.getDatabase(this);
        dao = appDatabase.dao();
        isReversal = false;
        statusCheckManager = new StatusCheckManager();
    }

    /**
     * Picks the TPN to show. With a profile row, a device in pinpad mode with securePairFlag that
     * is not the pinpad master shows the stored masterTPN (the profile TPN is the fallback);
     * otherwise the profile TPN is shown, then the "tpn" preference. Without a profile row, only
     * the "tpn" preference is tried. The cursor is then moved to the end of the text.
     */
    private void getTpnData() {
        CommonAppPreference commonAppPreference = new CommonAppPreference(context);
        new BackgroundDBTask(this) {
            @Override
            public Object doInBackground() {
                DeviceProfile deviceProfile = dao.getDeviceProfile();
                return deviceProfile;
            }

            @Override
            public void onPostExecute(Object result) {
                if (result != null) {
                    DeviceProfile deviceProfile = (DeviceProfile) result;
                    Utils.logPrint('I', "getPinPadMode()" + getPinPadMode());
                    if (BaseActivity.getPinPadMode() && commonAppPreference.getBoolean("securePairFlag", false) && !Utils.isPinPadMaster(Utils.getModel(), context)) {
                        // The field shows the master TPN, but deviceTPN keeps the profile TPN, so
                        // later change checks compare the edit against the profile value.
                        editTextTpn.setText(commonAppPreference.getString("masterTPN", deviceProfile.getTPN()));
                        deviceTPN = deviceProfile.getTPN();
                    } else if (Utils.checkStringValue(deviceProfile.getTPN())) {
                        editTextTpn.setText(deviceProfile.getTPN());
                        deviceTPN = deviceProfile.getTPN();
                    } else if (Utils.checkStringValue(commonAppPreference.getString("tpn", ""))) {
                        editTextTpn.setText(commonAppPreference.getString("tpn", ""));
                        deviceTPN = commonAppPreference.getString("tpn", "");
                    } else {
                        getTpnFromPreference();
                    }
                    setEditTextSelection();
                } else {
                    if (Utils.checkStringValue(commonAppPreference.getString("tpn", ""))) {
                        editTextTpn.setText(commonAppPreference.getString("tpn", ""));
                        deviceTPN = commonAppPreference.getString("tpn", "");
                        setEditTextSelection();
                    } else {
                        getTpnFromPreference();
                    }
                }
            }
        }.execute();
    }

    private void getTpnFromPreference() {
        CommonAppPreference commonAppPreference = new CommonAppPreference(context);
        String tpn = commonAppPreference.getString("tpn", "");
        if (Utils.checkStringValue(tpn)) {
            editTextTpn.setText(tpn);
            deviceTPN = tpn;
            setEditTextSelection();
        }
    }

    /**
     * Reads the screen-timer row off the main thread. The logo URL is applied only when the result
     * is a ScreenTimer with a non-empty URL; a null row leaves the current logo unchanged.
     */
    private void setLogoUrl() {
        new BackgroundDBTask(activity) {
            @Override
            public Object doInBackground() {
                return dao.getScreenTimer();
            }

            @Override
            public void onPostExecute(Object result) {
                if (result instanceof ScreenTimer) {
                    ScreenTimer screenTimer = (ScreenTimer) result;
                    if (Utils.checkStringValue(screenTimer.getLOGO_URL()))
                        setIsoLogoURL(screenTimer.getLOGO_URL());
                }
            }
        }.execute();
    }

    /**
     * Only the settings item does anything, and every selection returns true so the item shows as
     * selected. A non-empty menu password sends the user to MenuPasswordActivity first, with
     * request code 4 and title "SETTING". With no preference row or no password, settings open
     * directly.
     */
    private void setUpBottomNavigationMenu(){
        bottomNavigationView.setItemIconTintList(null);
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener()
        {

            @Override
            public boolean onNavigationItemSelected( final MenuItem item)
            {

                if(item.getItemId()==R.id.nmi_settings){
                    thread=new Thread(){
                        @Override
                        public void run() {
                            // The preference is a Room query, so it runs on this new thread. The
                            // idle timer is stopped first so the screen does not close while
                            // settings are open. The activity is started from this thread.
                            stopScreenTimeOutThread();
                            myPreference = dao.getMyPreference();
                            Utils.logPrint('I',"myPreference::::" + myPreference);
                            if(myPreference!=null){
                                if(Utils.checkStringValue(myPreference.getMenuPassword())){
                                    Intent intent = new Intent(context, MenuPasswordActivity.class);
                                    intent.putExtra("Tittle", "SETTING");
                                    startActivityForResult(intent, 4);
                                }
                                else {
                                    Intent intent=new Intent(context, UISettingsScreen.class);
                                    startActivity(intent);
                                }
                            }
                            else {
                                Intent intent=new Intent(context, UISettingsScreen.class);
                                startActivity(intent);
                            }
                        }
                    };
                    thread.start();
                    thread=null;
                }
                return true;
            }
        });
    }

    /**
     * Every keyboard action checks the reversal gate first and then restarts the idle timer.
     * Typing hides the bottom bar, clearing all shows it, and delete shows it again once the field
     * becomes empty. The system keyboard is disabled so input comes only from the custom
     * KeyboardView. The cards, the close icon, the title and the wifi icon share one listener
     * class, told apart by an index.
     */
    private void initListeners() {
        Utils.disableKeyBoard(editTextTpn);
        keyboardView.setKeyBoardListener(new KeyBoardListener() {
            @Override
            public void onClearAll() {
                if (!isReversal) {
                    stopScreenTimeOutThread();
                    startScreenTimeOutThread();
                    checkBottomPanelEnabled(false);
                    editTextTpn.setText("");
                }
            }

            @Override
            public void onDeleteText() {
                if (!isReversal) {
                    stopScreenTimeOutThread();
                    startScreenTimeOutThread();
                    clearEdtData();
                }
            }

            @Override
            public void onDone() {
                if (!isReversal) {
                    stopScreenTimeOutThread();
                    startScreenTimeOutThread();
                    validateTPN();
                }
            }

            @Override
            public void onTyping(String msg) {
                if (!isReversal) {
                    stopScreenTimeOutThread();
                    startScreenTimeOutThread();
                    checkBottomPanelEnabled(true);
                    editTextTpn.append(msg);
                }
            }
        });
        cardViewParamDownload.setOnClickListener(new UpdateScreenClickListener(this,0));
        cardViewAppDownload.setOnClickListener(new UpdateScreenClickListener(this,1));
        imageViewClose.setOnClickListener(new UpdateScreenClickListener(this,2));

        editTextTpn.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Validation runs again on every text change, including the programmatic setText
                // calls made when the stored TPN loads. This is how the buttons become enabled
                // after startup.
                if (!isReversal) {
                    validateTPN();
                }
            }
        });
        titleTxt.setOnClickListener(new UpdateScreenClickListener(this,3));

        wifiIcon.setOnClickListener(new UpdateScreenClickListener(this,4));
    }

    /**
     * Places the cursor after the last character, for example at index 12 for a 12-character TPN.
     * Empty text is left alone.
     */
    private void setEditTextSelection() {
        if (editTextTpn != null) {
            String tpn = editTextTpn.getText().toString();
            if (Utils.checkStringValue(tpn)) {
                editTextTpn.setSelection(tpn.length());
            }
        }
    }

    /**
     * A TPN is accepted only at exactly 12 characters. "123456789012" enables the download cards,
     * hides the bottom bar and sets allowtoClick. "12345678901" or "1234567890123" disables the
     * cards and clears allowtoClick. No check is made on which characters are used.
     */
    private void validateTPN() {
        String tpn = editTextTpn.getText().toString();
        if (Utils.checkStringValue(tpn) && tpn.length() == 12) {
            checkBottomPanelEnabled(false);
            enableButton(true);
            allowtoClick = true;
        } else {
            enableButton(false);
            allowtoClick = false;
        }
    }

    /**
     * Removes one character from the end. Example: "1234" becomes "123"; the field is still
     * non-empty, so checkBottomPanelEnabled(true) hides a visible bar. Deleting from "1" leaves
     * "", which shows the bar again. On an empty field it only asks for the bar to be shown.
     */
    private void clearEdtData() {
        int length = 0;
        Editable editable = editTextTpn.getText();
        if (editable != null) {
            length = editable.length();
        }
        if (length > 0) {
            editable.delete(length - 1, length);
            checkBottomPanelEnabled(!editable.toString().isEmpty());
        } else {
            checkBottomPanelEnabled(false);
        }
    }

    /**
     * Disabled cards are dimmed to half opacity and made unclickable. The app card always follows
     * isEnabled. The param card follows it only when allowToParamDownload is true; otherwise it
     * keeps its last state.
     */
    private void enableButton(boolean isEnabled) {
        cardViewAppDownload.setAlpha(isEnabled ? 1.0f : 0.5f);
        cardViewAppDownload.setClickable(isEnabled);
        cardViewAppDownload.setFocusable(isEnabled);

        if(allowToParamDownload()) {
            cardViewParamDownload.setAlpha(isEnabled ? 1.0f : 0.5f);
            cardViewParamDownload.setClickable(isEnabled);
            cardViewParamDownload.setFocusable(isEnabled);
        }
    }

    /**
     * Toggles the bar only when it is in the state opposite to the one wanted. With isVisible true
     * (the user is typing), a VISIBLE bar slides away; with false, an INVISIBLE bar slides back
     * in. A bar already in the wanted state, or one that is GONE, is left untouched, so repeated
     * calls do not restart the animation.
     */
    private void checkBottomPanelEnabled(boolean isVisible) {
        if (bottomNavigationView.getVisibility() == (isVisible ? View.VISIBLE : View.INVISIBLE)) {
            enableBottomPanel(!isVisible);
        }
    }

    /**
     * Animates the bar with an 800 ms slide from the bottom. beginDelayedTransition must come
     * before the visibility change so that the change is captured and animated.
     */
    private void enableBottomPanel(boolean isVisible) {
        Transition transition = new Slide(Gravity.BOTTOM);
        transition.setDuration(800);
        transition.addTarget(R.id.ape_bottom_navigation);
        TransitionManager.beginDelayedTransition(parentRelativeLayout, transition);
        bottomNavigationView.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Idle-timeout callback through MyCallback. It does nothing while the screen is in the
     * background, when this activity is the task root, or during a download; otherwise it closes
     * the screen with result 1. Exceptions are logged instead of being thrown back to the caller.
     */
    @Override
    public void callBack(int callbackId) {
        try {
            Utils.logPrint('I', "callback return update screen " + callbackId);
            BaseActivity.getmContext();
            if (!isActivtyForeGround || isTaskRoot() || isAppDownloading) {
                return;
            }
            closePage(1);
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    /**
     * A network-unavailable alert counts as user activity, so the idle countdown restarts.
     */
    @Override
    public void onNetworkNotAvailable() {
        Utils.logPrint('E', "onNetworkNotAvailable");
        stopScreenTimeOutThread();
        startScreenTimeOutThread();
    }

    /**
     * Asks the current worker to stop by clearing its running flag, then forgets it. With no
     * worker present, it only logs.
     */
    public void stopScreenTimeOutThread() {
        if (th != null) {
            th.setRunning(false);
            th = null;
        }
        Utils.logPrint('I', "Idle_Screen_Timer stopScreenTimeOutThread: UIUpdateAppScreen ");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The connectivity receiver is unregistered on every pause and registered again in onResume,
     * which keeps the two calls paired. Errors while unregistering are logged so that pause still
     * completes.
     */
    @Override
    public void onPause() {
        isActivtyForeGround = false;
        try {
            unRegisterInterNetBroadcast();
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
        super.onPause();
    }

    /**
     * Nulling the field after unregistering prevents a second unregister of the same receiver,
     * which Android rejects with an IllegalArgumentException.
     */
    public void unRegisterInterNetBroadcast() {
        if (internetEventReceiverUpdate != null) {
            unregisterReceiver(internetEventReceiverUpdate);
            internetEventReceiverUpdate = null;
        }
    }

    /**
     * A true status counts as activity and restarts the idle timer. False changes nothing.
     */
    @Override
    public void communicationStatus(Boolean status) {
        if (status) {
            stopScreenTimeOutThread();
            startScreenTimeOutThread();
        }
    }

    /**
     * Shows the bottom bar if it is hidden and, on models other than WizorPOS, registers for
     * connectivity updates again.
     */
    @Override
    public void onResume() {
        super.onResume();
        isActivtyForeGround = true;
        checkBottomPanelEnabled(false);
        checkForDeviceModel();
    }

    private void checkForDeviceModel() {
        // WizorPOS models get neither the wifi icon nor connectivity updates. On other models, a
        // GONE icon is made visible before the receiver is registered.
        if (!Utils.isWizorPOSModel(Utils.getModel())) {
            if (wifiIcon.getVisibility() == View.GONE) {
                wifiIcon.setVisibility(View.VISIBLE);
            }
            registerInterNetListeners();
        }
    }

    /**
     * Listens for the CONNECTIVITY_CHANGE broadcast. On connection, it stores the type as the
     * icon's tag (onNetworkInfoClicked later passes it to UINetworkActivity) and switches the
     * icon. On mobile data it also disables the automatic time zone. It sends offline logs when
     * logging is on and runs the pending-transaction check again. Types other than MOBILE, WIFI
     * and ETHERNET keep the previous icon. When the connection is lost, the tag becomes
     * "NO-INTERNET".
     */
    private void registerInterNetListeners() {
        IntentFilter intentFilterInternetUpdate = new IntentFilter();
        intentFilterInternetUpdate.addAction("android.net.conn.CONNECTIVITY_CHANGE");

        internetEventReceiverUpdate = new InternetEventReceiver();
        internetEventReceiverUpdate.setInternetEventListener(new InternetEventListener() {
            @Override
            public void onNetworkConnected(String connectionType) {
                setDeviceNetworkMode(connectionType);
                switch (connectionType) {
                    case "MOBILE": {
                        Utils.disableAutomaticTimeZone(context);
                        wifiIcon.setTag(connectionType);
                        wifiIcon.setImageResource(R.drawable.ic_internet);
                        break;
                    }
                    case "WIFI": {
                        wifiIcon.setTag(connectionType);
                        wifiIcon.setImageResource(R.drawable.ic_wifi);
                        break;
                    }
                    case "ETHERNET": {
                        wifiIcon.setTag(connectionType);
                        wifiIcon.setImageResource(R.drawable.ic_ethernet_teal);
                        break;
                    }
                }
                if (Utils.isLogRequired()) {
                    AsosManager.getInstance().sendOfflineLog(context, dao);
                }
                // The gate inside checkPendingTxnOrReversal drops the call while a check is
                // running, so repeated connectivity broadcasts do not start overlapping checks.
                checkPendingTxnOrReversal(false);
            }

            @Override
            public void onNetworkNotConnected() {
                setDeviceNetworkMode("");
                wifiIcon.setTag("NO-INTERNET");
                wifiIcon.setImageResource(R.drawable.ic_no_internet);
            }
        });

        registerReceiver(internetEventReceiverUpdate, intentFilterInternetUpdate);
    }

    /**
     * Sets the static gate before handing over, so input stays blocked until onClearData or a
     * reversal outcome clears it. If a check is already running, the call is dropped.
     * isAppDownload is handed to the manager; onReversalCheck receives the same kind of flag and
     * uses it to decide whether appDownload follows.
     */
    private void checkPendingTxnOrReversal(boolean isAppDownload) {
        if (!isReversal) {
            stopScreenTimeOutThread();
            UIUpdateAppScreen.isReversal = true;
            statusCheckManager.setOnClearDataListener(this);
            statusCheckManager.checkPendingTxnAndPrint(isAppDownload,context, appDatabase, dao);
        }
    }

    /**
     * Ends the pending-transaction phase. It reopens input, restarts the idle timer and calls
     * clearTransactionDetails.
     */
    @Override
    public void onClearData() {
        isReversal = false;
        stopScreenTimeOutThread();
        startScreenTimeOutThread();
        clearTransactionDetails();
    }

    /**
     * Rebuilds the context, database and dao if any of them is null, then chooses the reversal
     * flow. With isAppDownload true, appDownload runs once reversals are settled; with false,
     * reversals are processed and nothing else follows.
     */
    @Override
    public void onReversalCheck(boolean isAppDownload) {
        if (context == null) {
            context = this;
        }
        if (appDatabase == null) {
            appDatabase = AppDatabase.getDatabase(context);
        }
        if (dao == null) {
            dao = appDatabase.dao();
        }
        if (isAppDownload) {
            reversalCheckAppDownload(appDatabase, dao);
        } else {
            reversalCheck(appDatabase, dao);
        }
    }

    /**
     * Saves the entered TPN to preferences first. A changed TPN (different, ignoring case, from a
     * non-empty deviceTPN) wipes local data; that wipe runs on its own thread and is not awaited.
     * A pinpad master then checks the network mode and downloads, while other devices are asked
     * whether to run as a local pinpad. With an unchanged TPN, a master downloads at once, and
     * other devices first read the param flag.
     */
    private void appDownload() {
        editedTPN = editTextTpn.getText().toString();
        CommonAppPreference commonAppPreference = new CommonAppPreference(context);
        commonAppPreference.putString("tpn", editedTPN);
        if (Utils.checkStringValue(deviceTPN) && !deviceTPN.equalsIgnoreCase(editedTPN)) {
            resetDataAfterTPNChange();
            if (Utils.isPinPadMaster(Utils.getModel(), context)) {
                checkNetworkModeAndDownloadApp();
            } else {
                showPinpadChoicePrompt(false);
            }
        } else if (Utils.isPinPadMaster(Utils.getModel(), context)) {
            checkNetworkModeAndDownloadApp();
        } else {
            // Params already on the device: download straight away, else ask whether to run as a pinpad
            thread = new Thread() {
                @Override
                public void run() {
                    // Room is queried off the main thread, and the decision is posted back to the
                    // UI thread because both outcomes open dialogs.
                    boolean paramAvailable = BLParam.getParamAvailableFlag(dao);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (paramAvailable) {
                                checkNetworkModeAndDownloadApp();
                            } else {
                                showPinpadChoicePrompt(false);
                            }
                        }
                    });
                }
            };
            thread.start();
            thread = null;
        }
    }

    /**
     * Request code 1002 ties this check to onRequestPermissionsResult, which repeats the network
     * test and the update check once permission is granted. When permission is present but there
     * is no network, the alert reports back through networkListner.
     */
    private void checkForStoragePermission() {
        if (Utils.isPermissionGranted(this, Manifest.permission.READ_EXTERNAL_STORAGE, 1002)) {
            if (Utils.isNetWorkConnected()) {
                checkForAppUpdate();
            } else {
                Utils.showNetWorkNotAvailableAlert(context, networkListner);
            }
        }
    }

    /**
     * Fills the five device fields on the background thread, either from the stored row or, when
     * no row exists, from Utils helpers. In the second case it also saves them as a new row,
     * adding manufacturer, OS version and printer flag. The fields are written off the main thread
     * and read later on it. checkAutoAppUpdate runs only after this load, so an auto-download
     * already has them.
     */
    private void getDeviceDetailsFromRoom() {
        Utils.logPrint('E', "getDeviceDetailsFromRoom");
        new BackgroundDBTask(activity) {
            @Override
            public Object doInBackground() {
                DeviceDetails deviceDetails = dao.getDeviceDetails();
                if (deviceDetails != null) {
                    deviceSerialNumber = deviceDetails.getDeviceSerialNum();
                    deviceManufacturer = deviceDetails.getDeviceManufacturerSHORT();
                    deviceModelNameShort = deviceDetails.getDeviceModelSHORT();
                    deviceBuildNumber = deviceDetails.getBuildNumber();
                    deviceModelName = deviceDetails.getDeviceModelName();
                } else {
                    String modelName = Utils.getModel();
                    deviceSerialNumber = Utils.getDeviceSerialNumber(modelName);
                    deviceManufacturer = Utils.getManufacturer();
                    deviceModelNameShort = Utils.getDeviceModelShortName(modelName);
                    deviceBuildNumber = Utils.getCustomBuildNumber();
                    deviceModelName = modelName;

                    DeviceDetails dvceDetails = new DeviceDetails();
                    dvceDetails.setDeviceSerialNum(deviceSerialNumber);
                    dvceDetails.setDeviceManufacturerSHORT(deviceManufacturer);
                    dvceDetails.setDeviceModelSHORT(deviceModelNameShort);
                    dvceDetails.setBuildNumber(deviceBuildNumber);
                    dvceDetails.setDeviceModelName(deviceModelName);
                    dvceDetails.setDeviceManufacturer(Utils.getManufacturer());
                    dvceDetails.setDeviceAndroidOsVersion(Utils.getOsVersion());
                    dvceDetails.setPrinterPresent(Utils.isPrinterHardwareEnabled(modelName));
                    dao.insertDeviceDetails(dvceDetails);
                }
                return null;
            }

            @Override
            public void onPostExecute(Object result) {
                checkAutoAppUpdate();
            }
        }.execute();
    }

    /**
     * Reacts to how the screen was launched. An "intentAutoDownload" extra equal to "autoDownload"
     * (any case) starts the app download at once. A non-empty "tpn" extra, with the network up,
     * puts that TPN into the field and preferences, marks the run as an SDK launch, wipes local
     * data and then fetches parameters. With neither extra, nothing happens.
     */
    private void checkAutoAppUpdate() {
        isFromSDK = false;
        Utils.logPrint('E', "checkAutoAppUpdate");
        if (getIntent().hasExtra("intentAutoDownload")) {
            if (getIntent().getExtras().getString("intentAutoDownload").equalsIgnoreCase("autoDownload")) {
                checkNetworkModeAndDownloadApp();
            }
        } else if (getIntent().hasExtra("tpn")) {
            String tpn = getIntent().getExtras().getString("tpn");
            if (Utils.checkStringValue(tpn)) {
                if (Utils.isNetWorkConnected()) {
                    // Both setText calls fire the text watcher, so validation runs on the empty
                    // field and then on the new TPN.
                    editTextTpn.setText("");
                    editTextTpn.setText(tpn);
                    editedTPN = tpn;
                    CommonAppPreference commonAppPreference = new CommonAppPreference(context);
                    commonAppPreference.putString("tpn", tpn);
                    isFromSDK = true;
                    // Parameters are fetched only after the wipe thread has finished and posted
                    // back to the UI thread, so the reset cannot delete freshly fetched
                    // parameters.
                    resetDataAfterTPNChange(new Runnable() {
                        @Override
                        public void run() {
                            fetchParams();
                        }
                    });
                } else {
                    Utils.showNetWorkNotAvailableAlert(context, networkListner);
                }
            } else {
                Utils.logPrint('E', "TPN not found, PARAM_DOWNLOAD_FOR_SDK.");
            }
        }
    }

    /**
     * A null request means device details were missing; getUpgradeAppRequest has already reported
     * that, and the user gets an "unable to validate" dialog. Otherwise the progress dialog is
     * stored in appUpdateDialog, which the later download steps update and dismiss.
     */
    private void checkForAppUpdate() {
        UpgradeAppRequest upgradeAppRequest = getUpgradeAppRequest();
        if (upgradeAppRequest != null) {
            appUpdateDialog = showAppDownloadDialog();
            checkForAppUpdateApiCall(upgradeAppRequest);
        } else {
            showErrorDialog(context.getResources().getString(R.string.info), getResources().getString(R.string.UNABLE_TO_VALIDATE));
        }
    }

    /**
     * Most failure paths build an error from the request and a reason, send it as an APP_FAIL
     * report when logging is on, record a failed APP status through SplashManager, and then
     * replace the progress dialog with an error dialog. Only a non-empty location that passes
     * isValidApkFile continues to getUpdatedAPKFile.
     */
    private void checkForAppUpdateApiCall(UpgradeAppRequest upgradeAppRequest) {
        NetworkCall networkCall = new NetworkCall();
        networkCall.getInstance(context).getUpdateApps(context, dao, upgradeAppRequest, new RetrofitCallBack() {
            @Override
            public void onSuccess(int id, Object response) {
                UpdgradeAppResponse updgradeAppResponse = ((UpdgradeAppResponse) response);
                UpgradeApp upgradeApp = updgradeAppResponse.getData();
                // Three success-side failures are reported separately: no data or no location
                // ("Response format error", showing the server message when present), an empty
                // location ("APK path is empty"), and a location that fails isValidApkFile ("Not
                // valid apk URL").
                if (upgradeApp != null && upgradeApp.getTempFilelocation() != null) {
                    String fileUrl = upgradeApp.getTempFilelocation();
                    if (Utils.checkStringValue(fileUrl)) {
                        if (Utils.isValidApkFile(fileUrl)) {
                            getUpdatedAPKFile(fileUrl);
                        } else {
                            SpinBuffer sosError = AsosManager.getInstance().getFormedError(Utils.getObjectFromModel(upgradeAppRequest), "Not valid apk URL:" + fileUrl);
                            if (Utils.isLogRequired()) {
                                AsosManager.getInstance().sendSos(context, dao, "APP_FAIL", sosError.toString(), true);
                            }
                            SplashManager.getInstance().updateAPIStatus(activity, dao, "0", sosError.toString(), "0", "", "APP");
                            dismissAppUpdateDialog();
                            showErrorDialog(context.getResources().getString(R.string.info), getResources().getString(R.string.UNABLE_TO_PROCEED));
                        }
                    } else {
                        SpinBuffer sosError = AsosManager.getInstance().getFormedError(Utils.getObjectFromModel(upgradeAppRequest), "APK path is empty");
                        if (Utils.isLogRequired()) {
                            AsosManager.getInstance().sendSos(context, dao, "APP_FAIL", sosError.toString(), true);
                        }
                        SplashManager.getInstance().updateAPIStatus(activity, dao, "0", sosError.toString(), "0", "", "APP");
                        dismissAppUpdateDialog();
                        showErrorDialog(context.getResources().getString(R.string.info), getResources().getString(R.string.UNABLE_TO_UPDATE));
                    }
                } else {
                    SpinBuffer sosError = AsosManager.getInstance().getFormedError(Utils.getObjectFromModel(upgradeAppRequest), "Response format error");
                    if (Utils.isLogRequired()) {
                        AsosManager.getInstance().sendSos(context, dao, "APP_FAIL", sosError.toString(), true);
                    }
                    SplashManager.getInstance().updateAPIStatus(activity, dao, "0", sosError.toString(), "0", "", "APP");
                    dismissAppUpdateDialog();
                    if (updgradeAppResponse.getMessage() != null) {
                        showErrorDialog(context.getResources().getString(R.string.info), updgradeAppResponse.getMessage());
                    } else {
                        showErrorDialog(context.getResources().getString(R.string.info), getResources().getString(R.string.UNABLE_TO_UPDATE));
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, Object object) {
                dismissAppUpdateDialog();
                // An HTTP error body is parsed as JSON. An "error" key is preferred as the shown
                // reason; otherwise "message" is used, empty when absent. A body that cannot be
                // read or parsed falls back to the generic download error. Without an error body,
                // the failure is only recorded and no dialog is shown in that branch.
                if (object instanceof Response) {
                    Response err = (Response) object;
                    if (err != null && err.errorBody() != null) {
                        try {
                            String errResponse = err.errorBody().string();
                            SpinBuffer errorJson = new SpinBuffer(errResponse);
                            if (errorJson.map.containsKey("error")) {
                                String error = errorJson.optString("error", "");
                                SpinBuffer sosError = AsosManager.getInstance().getFormedError(Utils.getObjectFromModel(upgradeAppRequest), error);
                                AsosManager.getInstance().sendSos(context, dao, "APP_FAIL", sosError.toString(), true);
                                SplashManager.getInstance().updateAPIStatus(activity, dao, "0", sosError.toString(), "0", "", "APP");
                                showErrorDialog(context.getResources().getString(R.string.info), error);
                            } else {
                                String message = errorJson.optString("message", "").toString();
                                SpinBuffer sosError = AsosManager.getInstance().getFormedError(Utils.getObjectFromModel(upgradeAppRequest), message);
                                AsosManager.getInstance().sendSos(context, dao, "APP_FAIL", sosError.toString(), true);
                                SplashManager.getInstance().updateAPIStatus(activity, dao, "0", sosError.toString(), "0", "", "APP");
                                showErrorDialog(context.getResources().getString(R.string.info), message);
                            }
                        } catch (Exception e) {
                            SpinBuffer sosError = AsosManager.getInstance().getFormedError(Utils.getObjectFromModel(upgradeAppRequest), "Unknown Exception");
                            if (Utils.isLogRequired()) {
                                AsosManager.getInstance().sendSos(context, dao, "APP_FAIL", sosError + ", Exception occurred:" + e.toString(), true);
                            }
                            SplashManager.getInstance().updateAPIStatus(activity, dao, "0", sosError.toString(), "0", "", "APP");
                            Utils.stackTraceToString(e);
                            showErrorDialog(context.getResources().getString(R.string.info), getResources().getString(R.string.UNABLE_TO_DOWNLOAD_APP));
                        }
                    } else {
                        SpinBuffer sosError = AsosManager.getInstance().getFormedError(Utils.getObjectFromModel(upgradeAppRequest), "RespMessage:" + err.message() + ", RespCode:" + err.code());
                        if (Utils.isLogRequired()) {
                            AsosManager.getInstance().sendSos(context, dao, "APP_FAIL", sosError.toString(), true);
                        }
                        SplashManager.getInstance().updateAPIStatus(activity, dao, "0", sosError.toString(), "0", "", "APP");
                    }
                } else {
                    // Failures that are not a Response are turned into strings for the report, and
                    // a String is also shown to the user as is.
                    SpinBuffer sosError = AsosManager.getInstance().getFormedError(Utils.getObjectFromModel(upgradeAppRequest), String.valueOf(object));
                    if (Utils.isLogRequired()) {
                        AsosManager.getInstance().sendSos(context, dao, "APP_FAIL", sosError.toString(), true);
                    }
                    SplashManager.getInstance().updateAPIStatus(activity, dao, "0", sosError.toString(), "0", "", "APP");
                    if (object instanceof String) {
                        showErrorDialog(context.getResources().getString(R.string.info), String.valueOf(object));
                    } else {
                        showErrorDialog(context.getResources().getString(R.string.info), getResources().getString(R.string.UNABLE_TO_DOWNLOAD_APP));
                    }
                }
            }
        });
    }

    /**
     * Returns null when the manufacturer or the short model name is missing; the caller treats
     * null as "unable to download". In that case a report lists the TPN, manufacturer and model,
     * with empty values written as "-". Serial and build number are copied even when null. The TPN
     * is taken trimmed from the field.
     */
    private FileDownloadRequest getFileDownloadRequest(String fileUrl) {
        String tpn = "";
        FileDownloadRequest fileDownloadRequest = null;
        if (editTextTpn != null) {
            tpn = editTextTpn.getText().toString().trim();
        }
        if (deviceManufacturer != null && deviceModelNameShort != null) {
            fileDownloadRequest = new FileDownloadRequest();
            fileDownloadRequest.setTempFilelocation(fileUrl);
            fileDownloadRequest.setManufacturerId(deviceManufacturer);
            fileDownloadRequest.setApplicationSignatureId(DEVICE_SIGNATURE);
            fileDownloadRequest.setDeviceModelId(deviceModelNameShort);
            fileDownloadRequest.setBuildNumber(deviceBuildNumber);
            fileDownloadRequest.setTpn(tpn);
            fileDownloadRequest.setSerialNumber(deviceSerialNumber);
        } else {
            SpinBuffer missingDataReport = new SpinBuffer();
            try {
                tpn = Utils.checkStringValue(tpn) ? tpn : "-";
                String deviceManufrctr = Utils.checkStringValue(deviceManufacturer) ? deviceManufacturer : "-";
                String devMdlNameShort = Utils.checkStringValue(deviceModelNameShort) ? deviceModelNameShort : "-";
                missingDataReport.put(tpn, "tpn");
                missingDataReport.put(deviceManufrctr, "deviceManufacturer");
                missingDataReport.put(devMdlNameShort, "deviceModelNameShort");
                missingDataReport.put("Mandatory request data missing","Message");
                if (Utils.isLogRequired()) {
                    AsosManager.getInstance().sendSos(context, dao, "APP_FAIL", missingDataReport.toString(), true);
                }
                SplashManager.getInstance().updateAPIStatus(activity, dao, "0", missingDataReport.toString(), "0", "", "APP");
            } catch (Exception e) {
                if (Utils.isLogRequired()) {
                    AsosManager.getInstance().sendSos(context, dao, "APP_FAIL", missingDataReport.toString(), true);
                }
                SplashManager.getInstance().updateAPIStatus(activity, dao, "0", missingDataReport.toString(), "0", "", "APP");
                e.printStackTrace();
            }
        }
        return fileDownloadRequest;
    }

    /**
     * Needs all four device fields. If any is null, it reports them (empty ones written as "-")
     * and returns null. deviceBuildNumber must be a decimal integer string: "105" becomes 105,
     * while "1.0.5" makes Integer.parseInt throw NumberFormatException out of this method. The TPN
     * falls back to the "tpn" preference when the field is empty.
     */
    private UpgradeAppRequest getUpgradeAppRequest() {
        UpgradeAppRequest upgradeAppRequest = null;

        if (deviceSerialNumber != null && deviceManufacturer != null && deviceModelNameShort != null && deviceBuildNumber != null) {
            String tpn = editTextTpn.getText().toString();

            CommonAppPreference commonAppPreference = new CommonAppPreference(context);
            if (!Utils.checkStringValue(tpn))
                tpn = commonAppPreference.getString("tpn", "");

            upgradeAppRequest = new UpgradeAppRequest();
            upgradeAppRequest.setSerialNumber(deviceSerialNumber);
            upgradeAppRequest.setManufacturerId(deviceManufacturer);
            upgradeAppRequest.setDeviceModelId(deviceModelNameShort);
            upgradeAppRequest.setApplicationSignatureId(DEVICE_SIGNATURE);
            upgradeAppRequest.setBuildNumber(Integer.parseInt(deviceBuildNumber));
            upgradeAppRequest.setApplicationDownload(true);

            // TPN choice: a non-master marked as a local pinpad sends the entered TPN with the
            // pinpad flag. A securely paired non-master sends the stored masterTPN (empty when
            // unset) with the flag. Every other device sends the entered TPN without the flag.
            // When both preferences are set, the local-pinpad branch wins.
            if (commonAppPreference.getBoolean("isLocalPinpad", false) && !Utils.isPinPadMaster(Utils.getModel(), context)) {
                upgradeAppRequest.setTpn(tpn);
                upgradeAppRequest.setPinPad(true);
            } else if(commonAppPreference.getBoolean("securePairFlag", false) && !Utils.isPinPadMaster(Utils.getModel(), context)){
                upgradeAppRequest.setTpn(commonAppPreference.getString("masterTPN", ""));
                upgradeAppRequest.setPinPad(true);
            } else {
                upgradeAppRequest.setTpn(tpn);
            }

        } else {
            SpinBuffer missingDataReport = new SpinBuffer();
            try{
                String serialNumber = Utils.checkStringValue(deviceSerialNumber) ? deviceSerialNumber : "-";
                String deviceManufrctr = Utils.checkStringValue(deviceManufacturer) ? deviceManufacturer : "-";
                String devMdlNameShort = Utils.checkStringValue(deviceModelNameShort) ? deviceModelNameShort : "-";
                String devBuildNumber = Utils.checkStringValue(deviceBuildNumber) ? deviceBuildNumber : "-";
                missingDataReport.put(serialNumber,"deviceSerialNumber");
                missingDataReport.put(deviceManufrctr,"deviceManufacturer");
                missingDataReport.put(devMdlNameShort,"deviceModelNameShort");
                missingDataReport.put(devBuildNumber,"deviceBuildNumber");
                missingDataReport.put("Mandatory request data missing","Message");
                if (Utils.isLogRequired()){
                    AsosManager.getInstance().sendSos(context,dao,"APP_FAIL",missingDataReport.toString(),true);
                }
                SplashManager.getInstance().updateAPIStatus(activity,dao,"0",missingDataReport.toString(),"0","","APP");
            }catch (Exception e){
                if (Utils.isLogRequired()){
                    AsosManager.getInstance().sendSos(context,dao,"APP_FAIL",missingDataReport.toString(),true);
                }
                SplashManager.getInstance().updateAPIStatus(activity,dao,"0",missingDataReport.toString(),"0","","APP");
                e.printStackTrace();
            }
        }
        return upgradeAppRequest;
    }

    /**
     * Runs the download on an AsyncTask worker. Play Store builds do not download; they close the
     * progress dialog and open the store. Without a network, the failure is reported and the
     * network alert shown. A null request shows "unable to download".
     */
    private void getUpdatedAPKFile(final String fileDownloadUrl) {
        final FileDownloadRequest fileDownloadRequest = getFileDownloadRequest(fileDownloadUrl);
        if (fileDownloadRequest != null) {
            if (Utils.isNetWorkConnected()) {
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (!BuildMode.isPlayStoreApp()) {
                            downloadAPKFile(fileDownloadRequest);
                        } else {
                            dismissAppUpdateDialog();
                            AsosManager.getInstance().openPlayStore(activity);
                        }
                    }
                });
            } else {
                if (Utils.isLogRequired()){
                    AsosManager.getInstance().sendSos(context,dao,"APP_FAIL","Network failed. Before download url:" + fileDownloadUrl,true);
                }
                SplashManager.getInstance().updateAPIStatus(activity,dao,"0","Network failed. Before download url:","0","","APP");
                Utils.showNetWorkNotAvailableAlert(context, networkListner);
            }
        } else {
            showErrorDialog(context.getResources().getString(R.string.info), getResources().getString(R.string.UNABLE_TO_DOWNLOAD));
        }
    }

    /**
     * Stops the idle timer so the screen stays open for the whole download.
     * UpdateAppScreenListener index 5 is passed to fileDownload as its storage listener. getCall
     * switches the dialog into progress mode on the UI thread and binds the Call to the dialog's
     * listeners, so cancel and time-limit handling can cancel it.
     */
    private void downloadAPKFile(final FileDownloadRequest fileDownloadRequest) {
        startTime = System.currentTimeMillis();
        stopScreenTimeOutThread();
        UpdateAppScreenListener storageListener = new UpdateAppScreenListener(this, 5);
        NetworkCall networkCall = new NetworkCall();
        networkCall.getInstance(context).fileDownload(context, dao, fileDownloadRequest, new RetrofitUpdateCallBack() {
            @Override
            public void getCall(final Call<ResponseBody> call) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setAppUpdateDescription(getResources().getString(R.string.DOWNLOAD_APK_FILE));
                        Utils.logPrint('I', "app_download UIUpdate getCall");
                        showProgressLayout(true, call);
                    }
                });
            }

            @Override
            public void onSuccess(int id, Object object) {
                final Response<ResponseBody> response = ((Response<ResponseBody>) object);
                // The file name comes from Content-Disposition when that header is present.
                // Example: attachment; filename="pos-2.apk" yields pos-2.apk. A header without
                // filename= does not match, so replaceFirst returns the whole header. With no
                // header, the request's temp location is used. writeFileToStorage then keeps only
                // the last path segment.
                final String contentDisposition = response.headers().get("Content-Disposition");
                final String fileNameFromContentDisposition = contentDisposition != null
                        ? contentDisposition.replaceFirst("(?i)^.*filename=\"?([^\"]+)\"?.*$", "$1")
                        : fileDownloadRequest.getTempFilelocation();
                showProgressLayout(false, null);
                endTime = System.currentTimeMillis();
                isAppDownloading = false;

                // The TPN backup is written first. The APK is saved only if the backup file was
                // created; otherwise the failure is recorded and an error shown.
                storeTPNForBackUp(new StorageFileListener() {
                    @Override
                    public void getFileLocation(File file, String status) {
                        if (file != null) {
                            writeFileToStorage(response.body(), fileNameFromContentDisposition);
                        } else {
                            SplashManager.getInstance().updateAPIStatus(activity,dao,"0","TPN BACKUP failed","0","","APP");
                            dismissAppUpdateDialog();
                            showErrorDialog(context.getResources().getString(R.string.info), getResources().getString(R.string.UNABLE_TO_DOWNLOAD_APP));
                        }
                    }
                });
                // The pinpad update command is sent right after the backup is requested, without
                // waiting for either file to be written.
                PinPadManager pinPadManager = new PinPadManager(context);
                pinPadManager.sendUpdateAppCommand();
            }

            // Tells the heartbeat the app update ended and clears the download flag first. Error
            // code 2003 is only reported, with a cancellation message. An HTTP error shows the
            // "message" from its JSON body, or the internal-server-error text for code 500. A
            // Response without a body, or any other object, is reported; a String object is also
            // shown to the user.
            @Override
            public void onFailure(int errorCode, Object object) {
                try {
                    TimerHeartBeat.getInstance().appUpdateDismissed(activity);
                    isAppDownloading = false;
                    if (errorCode == 2003) {
                        if (Utils.isLogRequired()){
                            AsosManager.getInstance().sendSos(context,dao,"APP_FAIL","Application download API cancelled",true);
                        }
                    } else if (object instanceof Response) {
                        Response err = (Response) object;
                        Response _errBody = (Response) object;
                        endTime = System.currentTimeMillis();
                        if (_errBody != null && _errBody.errorBody() != null) {
                            try {
                                String errResponse = _errBody.errorBody().string();
                                SpinBuffer errorJson = new SpinBuffer(errResponse);
                                String message = errorJson.get("message").toString();
                                SpinBuffer sosError = AsosManager.getInstance().getFormedError(Utils.getObjectFromModel(fileDownloadRequest),message);
                                if (Utils.isLogRequired()){
                                    AsosManager.getInstance().sendSos(context,dao,"APP_FAIL",sosError.toString(),true);
                                }
                                updateStatus(err, "", "Application download failed");
                                if (errorCode == 500)
                                    showErrorDialog(context.getResources().getString(R.string.info), getResources().getString(R.string.INTERNAL_SERVER_ERROR));
                                else
                                    showErrorDialog(context.getResources().getString(R.string.info), message);
                            } catch (Exception e) {
                                SpinBuffer sosError = AsosManager.getInstance().getFormedError(Utils.getObjectFromModel(fileDownloadRequest),"Exception occurred:" + e.toString());
                                if (Utils.isLogRequired()){
                                    AsosManager.getInstance().sendSos(context,dao,"APP_FAIL",sosError.toString(),true);
                                }
                                Utils.stackTraceToString(e);
                                SplashManager.getInstance().updateAPIStatus(activity,dao,"0",sosError.toString(),"0","","APP");
                            }
                        } else {
                            SpinBuffer sosError = AsosManager.getInstance().getFormedError(Utils.getObjectFromModel(fileDownloadRequest),"RespMessage:" + err.message() + ", RespCode:" + err.code());
                            if (Utils.isLogRequired()){
                                AsosManager.getInstance().sendSos(context,dao,"APP_FAIL",sosError.toString(),true);
                            }
                            SplashManager.getInstance().updateAPIStatus(activity,dao,"0",err.message(),"0","","APP");
                        }
                    } else {
                        SpinBuffer sosError = AsosManager.getInstance().getFormedError(Utils.getObjectFromModel(fileDownloadRequest),"Invalid response received.".concat(String.valueOf(object)));
                        if (Utils.isLogRequired()){
                            AsosManager.getInstance().sendSos(context,dao,"APP_FAIL",sosError.toString(),true);
                        }
                        SplashManager.getInstance().updateAPIStatus(activity,dao,"0",sosError.toString(),"0","","APP");
                        if (object instanceof String) {
                            showErrorDialog(context.getResources().getString(R.string.info), String.valueOf(object));
                        }
                    }
                } catch (Exception e) {
                    SpinBuffer sosError = AsosManager.getInstance().getFormedError(Utils.getObjectFromModel(fileDownloadRequest),"Exception occurred:" + e.toString());
                    if (Utils.isLogRequired()){
                        AsosManager.getInstance().sendSos(context,dao,"APP_FAIL",sosError.toString(),true);
                    }
                    Utils.logPrint('E', Utils.stackTraceToString(e));
                    SplashManager.getInstance().updateAPIStatus(activity,dao,"0",sosError.toString(),"0","","APP");
                }
            }
        }, storageListener);
    }

    /**
     * The errorMsgId argument is always replaced. "Success" (any case) becomes "Application
     * downloaded successfully"; any other status is sent as given. The report carries the HTTP
     * code, the elapsed endTime - startTime in milliseconds (for example "12000" for a 12 s
     * download), the entered TPN and the build number.
     */
    private void updateStatus(Response<ResponseBody> response, String errorMsgId, String status) {
        if (status.equalsIgnoreCase("Success"))
            errorMsgId = "Application downloaded successfully";
        else
            errorMsgId = status;
        StatusUpdateManager.getInstance().getStatusRequest(this, dao, String.valueOf(response.code()), errorMsgId, String.valueOf((endTime - startTime)), "", editTextTpn.getText().toString(), "APP", deviceBuildNumber, new StatusUpdateListener(this, status));
    }

    /**
     * Keeps only the last path segment after turning backslashes into slashes, so no directory
     * part from the server reaches the stored name. Examples: "dl/v2/app.apk" gives "app.apk", and
     * "a\b.apk" gives "b.apk". Null, "", ".", "..", and names such as "x/.." are rejected with an
     * error. The write result comes back through UpdateAppScreenListener index 7.
     */
    private void writeFileToStorage(ResponseBody responseBody, String fileName) {
        String baseName = fileName == null ? "" : new File(fileName.replace('\\', '/')).getName();
        if (baseName.isEmpty() || baseName.equals(".") || baseName.equals("..")) {
            SplashManager.getInstance().updateAPIStatus(activity, dao, "0", "Application download failed", "0", "", "APP");
            dismissAppUpdateDialog();
            showErrorDialog(context.getResources().getString(R.string.info), getResources().getString(R.string.UNABLE_TO_DOWNLOAD_APP));
            return;
        }
        InternalStorageManager.getInstance().createDirAndWriteData(context, responseBody, baseName, new UpdateAppScreenListener(this, 7));
    }

    /**
     * Writes TpnBackUp.txt holding the entered TPN, the build number, installationFlag true and
     * the download duration in milliseconds as a string (for example "12000"). An empty TPN skips
     * the file and reports failure with a null file, which stops the APK from being saved. A
     * JSONException is only logged.
     */
    private void storeTPNForBackUp(StorageFileListener storageFileListener) {
        Utils.logPrint('E', "app download 1 time " + (endTime - startTime));
        SpinBuffer tpnBackup = new SpinBuffer();
        try {
            String tpn = editTextTpn.getText().toString();
            if (Utils.checkStringValue(tpn)) {
                tpnBackup.put(tpn, "tpn");
                tpnBackup.put(deviceBuildNumber, "buildNumber");
                tpnBackup.putBoolean("installationFlag", true);
                tpnBackup.put(String.valueOf(endTime - startTime), "appDownloadDurationFlag");
                InternalStorageManager.getInstance().createTPNDirectory(context, "TpnBackUp.txt", tpnBackup.toString(), storageFileListener);
            } else {
                if (storageFileListener != null)
                    storageFileListener.getFileLocation(null, "failed");
            }
        } catch (JSONException e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    private void showProgressLayout(boolean isVisible, Call<ResponseBody> call) {
        if (appUpdateDialog != null) {
            // A zero APP_DOWNLOAD_TIME falls back to 10 minutes. The cast applies to
            // MINUTE_IN_MILLIS, giving 60000 * 10 = 600000 ms. Two CancelUploadListener objects,
            // both bound to the same Call, are passed to the dialog.
            int time = ScreenTimeOut.APP_DOWNLOAD_TIME == 0 ? (int) DateUtils.MINUTE_IN_MILLIS * 10 : ScreenTimeOut.APP_DOWNLOAD_TIME;
            appUpdateDialog.showProgressLayout(isVisible, time, new CancelUploadListener(this, call), new CancelUploadListener(this, call));
        }
    }

    /**
     * Pinpad slaves finish on the calling thread. Other devices call closeActivity from a new
     * thread. Either way the result code is set and the activity finishes.
     */
    private void closePage(int resultCode) {
        if(Utils.isPinPadSlave(context)){
            closeActivity(resultCode);
        }
        else {
            thread = new Thread() {
                @Override
                public void run() {
                    closeActivity(resultCode);
                }
            };
            thread.start();
            thread = null;
        }
    }

    final void closeActivity(int resultCode){
        Intent returnIntent = new Intent();
        setResult(resultCode, returnIntent);
        finish();
    }

    /**
     * Does not stop an existing worker. Callers run stopScreenTimeOutThread first so the old
     * worker is told to stop before its reference is replaced.
     */
    private void startScreenTimeOutThread() {
        th = new MyThread(this, this, uicount);
        if (ex == null) {
            ex = Executors.newCachedThreadPool();
        }
        th.setRunning(true);
        ex.execute(th);
        Utils.logPrint('I', "Idle_Screen_Timer startScreenTimeOutThread: UIUpdateAppScreen ");
    }

    /**
     * Opens settings for an automatic firmware download with request code 27. o must be a Boolean,
     * passed as the confirmation extra. A result of 1 for that code continues with the logo
     * download in onActivityResult.
     */
    public void openUISettingsScreen(Context context, Object o) {
        Intent i = new Intent(context, UISettingsScreen.class);
        i.putExtra("intentAutoFWDownload", "autoFWDownload");
        i.putExtra("intentAutoFWDownloadConfirmed", (Boolean) o);
        ((Activity) context).startActivityForResult(i, 27);
    }

    private void resetDataAfterTPNChange() {
        resetDataAfterTPNChange(null);
    }

    /**
     * Runs the whole wipe on one background thread. It writes editedTPN into the profile, updates
     * AmountManager, and unpairs a securely paired master or clears pinpad data otherwise. It
     * zeroes the HB_TIMER and VALIDATE_MERCHANT_TIMER values and deletes transactions, batches,
     * invoices, params, AID and terminal tables and the stored preference. It also removes the
     * menu-password backup and unregisters the card-tap service. afterReset, if given, is posted
     * to the UI thread only after all of that.
     */
    private void resetDataAfterTPNChange(final Runnable afterReset) {
        thread = new Thread() {
            @Override
            public void run() {
                Utils.logPrint('I', "editedTPN:::" + editedTPN);
                DeviceProfile deviceProfile = dao.getDeviceProfile();
                if (deviceProfile != null) {
                    deviceProfile.setTPN(editedTPN);
                    dao.updateDeviceProfile(deviceProfile);
                }
                // Called even when no profile row exists, in which case a null profile is passed.
                AmountManager.getInstance().setTpn(context,deviceProfile);
                CommonAppPreference commonAppPreference = new CommonAppPreference(context);
                if(commonAppPreference.getBoolean("securePairFlag",false)){
                    if(Utils.isPinPadMaster(Utils.getModel(),context)) {
                        new PinPadManager(context).unPairPinPad();
                    }
                    else {
                        commonAppPreference.clearAllPinPadData();
                    }
                }
                else {
                    commonAppPreference.clearAllPinPadData();
                }
                commonAppPreference.putLong("HB_TIMER", 0L);
                commonAppPreference.putLong("VALIDATE_MERCHANT_TIMER", 0L);
                dao.deleteReversalTxn();
                dao.deleteAllTxn();
                dao.deleteWalletTxns();
                dao.deleteBatchNumber();
                dao.deleteLatestTxn();
                dao.deleteBatchNumber();
                dao.deleteAutoSettlementInfo();
                dao.deleteInvoice();
                if (dao.getParamInfo() != null) {
                    dao.deleteParamInfo();
                }

                dao.deleteAllAidTable();
                dao.deleteAllTerminalConfig();

                BLParam.deleteAllParams(dao);
                // The preference row is read into myPreference before it is deleted, so the last
                // copy stays in memory.
                myPreference = dao.getMyPreference();
                dao.deleteMyPref();
                InternalStorageManager.getInstance().deleteMenuPasswordBkpFile(context);
                unRegisterService();
                if (afterReset != null) {
                    runOnUiThread(afterReset);
                }
            }
        };
        thread.start();
        thread = null;
    }

    /**
     * Shows a progress dialog, starts the timing and asks SplashManager for parameters. The dialog
     * is handed to the callback object together with this screen.
     */
    private void fetchParams() {
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.initDialog(activity, context);
        progressDialog.setDialogMessage(getResources().getString(R.string.param_downloading));
        startTime = System.currentTimeMillis();
        SplashManager.getInstance().getParamInfoFromServer(this, context, dao, new UIUpdateAppScreenSplashCallback(this, progressDialog));
    }

    /**
     * Downloads the logo under the open progress dialog. When it reports back, whatever status
     * object it returns, the dialog is closed and the TPN password step runs.
     */
    final void checkOtherProcess(ProgressDialog progressDialog) {
        BitmapLogo bitmapLogo = new BitmapLogo();
        bitmapLogo.downloadLogo(activity, dao, context, progressDialog, new StatusCallBack() {
            @Override
            public void getStatus(Object o) {
                progressDialog.closeProgressDialog();
                setTPNPwd();
            }
        });
    }

    /**
     * The password result returns through UpdateAppScreenListener index 4.
     */
    private void setTPNPwd() {
        SplashManager.getInstance().setTPNPassword(this, dao, new UpdateAppScreenListener(this, 4));
    }

    /**
     * For an SDK launch, the success screen is started for result 10001, and this screen stays
     * open until onActivityResult forwards that result and finishes. Otherwise the success screen
     * is started and this screen finishes at once.
     */
    final void openSuccessScreen() {
        Intent intent = new Intent(context, SuccessActivity.class);
        if (isFromSDK) {
            intent.putExtra("paramDownloadForSDK", "paramDownloadForSDK");
            startActivityForResult(intent, 10001);
        } else {
            context.startActivity(intent);
            ((Activity) context).finish();
        }
    }

    /**
     * Counts stored reversals. If there are any, it shows a progress dialog and counts down before
     * processing them. With none, the gate is reopened and nothing more happens.
     */
    private void reversalCheck(AppDatabase appDatabase, DAO dao) {
        reversalManager.getReversalCount(this, appDatabase, dao, new ReversalManager.ReversalCountReceiver(){

            @Override
            public void onDataReceived(int count) {
                SoftPosHelpers.logWithInt("reversalCount:::",count,'I');
                if(count>0){
                    progressDialog = new ProgressDialog(UIUpdateAppScreen.this);
                    progressDialog.initDialog(activity,context);
                    counterTimerReceiver(20, progressDialog);
                }
                else {
                    isReversal = false;
                }
            }
        });
    }

    /**
     * Works like reversalCheck, but with no reversals the app download starts straight away, and
     * after the countdown the app-download variant of the reversal run is used.
     */
    private void reversalCheckAppDownload(AppDatabase appDatabase, DAO dao) {
        reversalManager.getReversalCount(this, appDatabase, dao, new ReversalManager.ReversalCountReceiver(){

            @Override
            public void onDataReceived(int count) {
                SoftPosHelpers.logWithInt("reversalCount:::",count,'I');
                if(count>0){
                    progressDialog = new ProgressDialog(UIUpdateAppScreen.this);
                    progressDialog.initDialog(activity,context);
                    counterTimerAppDownload(20, progressDialog);
                }
                else {
                    isReversal = false;
                    appDownload();
                }
            }
        });
    }

    /**
     * The wait is 35 seconds minus timerValue. The callers pass 20, giving 15000 ms, ticking once
     * a second and showing the whole seconds left after the reversal message. A timerValue of 35
     * or more gives a duration of zero or less, which finishes at once. On finish, the dialog
     * closes and the reversal run starts.
     */
    public void counterTimerReceiver(long timerValue, final ProgressDialog progressDialog) {
        long secs = (35 - timerValue) * 1000;
        Utils.logPrint('I', "secs" + secs);
        countDownTimer = new CountDownTimer(secs, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (progressDialog != null) {
                    progressDialog.setDialogMessage(getString(R.string.reversals_process) + " " + (millisUntilFinished / 1000));
                }
            }

            @Override
            public void onFinish() {
                if (progressDialog != null) {
                    progressDialog.closeProgressDialog();
                }
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                startreversal();
            }
        }.start();
    }

    /**
     * Same countdown as counterTimerReceiver, but it ends in the app-download reversal run.
     */
    public void counterTimerAppDownload(long timerValue, final ProgressDialog progressDialog) {
        long secs = (35 - timerValue) * 1000;
        Utils.logPrint('I', "secs" + secs);
        countDownTimer = new CountDownTimer(secs, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (progressDialog != null) {
                    progressDialog.setDialogMessage(getString(R.string.reversals_process) + " " + (millisUntilFinished / 1000));
                }
            }

            @Override
            public void onFinish() {
                if (progressDialog != null) {
                    progressDialog.closeProgressDialog();
                }
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                startreversalAppDownload();
            }
        }.start();
    }

    /**
     * On success, the reversal is deleted; after a 100 ms pause on a worker, the gate is reopened
     * and the count is read again. Any remaining reversal starts another pending-transaction check
     * from that worker, so the loop continues until none remain. On failure, the gate is reopened
     * and the reversal deleted. On timeout, the gate is reopened and the reversal is kept.
     */
    private void startreversal() {
        progressDialog = new ProgressDialog(this);
        progressDialog.initDialog(activity, context);
        if (progressDialog != null) {
            progressDialog.setDialogMessage(getString(R.string.reversalstarted));
        }
        reversalManager.startReversalProcess(context, dao, new ReversalManager.onReversalRespReceived() {
            @Override
            public void onFailure() {
                if (progressDialog != null) {
                    progressDialog.setDialogMessage(getString(R.string.reversalfailure));
                }

                isReversal = false;

                if (progressDialog != null) {
                    progressDialog.closeProgressDialog();
                }
                reversalManager.deleteReversal(UIUpdateAppScreen.this, dao);
            }

            @Override
            public void onSuccess() {
                if (progressDialog != null) {
                    progressDialog.setDialogMessage(getString(R.string.reversalsuccess));
                }

                if (progressDialog != null) {
                    progressDialog.closeProgressDialog();
                }
                reversalManager.deleteReversal(UIUpdateAppScreen.this, dao);
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(100);
                        } catch (Exception ex) {

                        }
                        // The gate is reopened before the recount so the follow-up
                        // checkPendingTxnOrReversal call is not dropped by it.
                        isReversal = false;
                        int count = dao.getReversalCount();
                        if (count > 0) {
                            SoftPosHelpers.logWithInt("count greater than", count, 'I');
                            checkPendingTxnOrReversal(false);
                        }
                    }
                });
            }

            @Override
            public void onTimeout() {
                if (progressDialog != null) {
                    progressDialog.setDialogMessage(getString(R.string.reversalfailure));
                }

                isReversal = false;

                if (progressDialog != null) {
                    progressDialog.closeProgressDialog();
                }
            }
        });
    }

    /**
     * Like startreversal, but the app download continues afterwards. On failure it continues right
     * after the reversal is deleted. On success it continues once the count reaches zero, posted
     * to the UI thread. With reversals left, the check repeats in download mode. A timeout reopens
     * the gate without downloading.
     */
    private void startreversalAppDownload() {
        progressDialog = new ProgressDialog(this);
        progressDialog.initDialog(activity, context);
        if (progressDialog != null) {
            progressDialog.setDialogMessage(getString(R.string.reversalstarted));
        }
        reversalManager.startReversalProcess(context, dao, new ReversalManager.onReversalRespReceived() {
            @Override
            public void onFailure() {
                if (progressDialog != null) {
                    progressDialog.setDialogMessage(getString(R.string.reversalfailure));
                }

                isReversal = false;

                if (progressDialog != null) {
                    progressDialog.closeProgressDialog();
                }
                reversalManager.deleteReversal(UIUpdateAppScreen.this, dao);
                appDownload();
            }

            @Override
            public void onSuccess() {
                if (progressDialog != null) {
                    progressDialog.setDialogMessage(getString(R.string.reversalsuccess));
                }

                if (progressDialog != null) {
                    progressDialog.closeProgressDialog();
                }
                reversalManager.deleteReversal(UIUpdateAppScreen.this, dao);
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(100);
                        } catch (Exception ex) {

                        }
                        isReversal = false;
                        int count = dao.getReversalCount();
                        if (count > 0) {
                            SoftPosHelpers.logWithInt("count greater than", count, 'I');
                            checkPendingTxnOrReversal(true);
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    appDownload();
                                }
                            });
                        }
                    }
                });
            }

            @Override
            public void onTimeout() {
                if (progressDialog != null) {
                    progressDialog.setDialogMessage(getString(R.string.reversalfailure));
                }

                isReversal = false;

                try {
                    Thread.sleep(100);
                } catch (Exception ex) {

                }

                if (progressDialog != null) {
                    progressDialog.closeProgressDialog();
                }
            }
        });
    }

    /**
     * Shows the given details with a single OK button that passes errCode to handleErrorCode. By
     * default the popup's lifetime is the screen timeout, reporting to communicationListener. For
     * errCode "020310" the lifetime is replaced with 5000 ms and a StatusUpdateListener bound to
     * that code.
     */
    public void showFailurePopUp(Context context, String errorDetails, String errCode) {
        PopUpDialog popUpDialog = new PopUpDialog((Activity) context);
        int primaryColor = Utils.getPrimaryColor(context);
        popUpDialog.setTitle(context.getResources().getString(R.string.info), context.getResources().getColor(R.color.white), primaryColor);
        popUpDialog.setContent(errorDetails, context.getResources().getColor(R.color.black), context.getResources().getColor(R.color.white));
        popUpDialog.setNeuButtonTxt(context.getResources().getString(R.string.ok), context.getResources().getColor(R.color.white), context.getResources().getColor(R.color.green_light));
        popUpDialog.setAlertBackgroundColor(primaryColor);
        popUpDialog.setHighLightNeutralBtn(true);
        popUpDialog.setButtonPosition(1001);
        popUpDialog.setAlertLifeTime(ScreenTimeOut.SCREEN_TIME_OUT, communicationListener);
        popUpDialog.setCancellable(false);
        if (Utils.checkStringValue(errCode) && errCode.equals("020310")) {
            popUpDialog.setAlertLifeTime(5000, new StatusUpdateListener(this, errCode));
        }
        popUpDialog.setDialogListener(new DialogListener() {
            @Override
            public void onPositiveButtonClicked() {
            }

            @Override
            public void onNegativeButtonClicked() {
            }

            @Override
            public void onNeutralButtonClicked() {
                handleErrorCode(errCode);
            }
        });
        popUpDialog.showPopUpDialog();
    }

    /**
     * errCode "020310" retries the app download. Any other code, including an empty one, ends an
     * SDK launch with result 10003. Outside an SDK launch, it restarts the idle timer and wipes
     * data as after a TPN change.
     */
    private void handleErrorCode(String errCode) {
        if (Utils.checkStringValue(errCode) && errCode.equals("020310")) {
            checkNetworkModeAndDownloadApp();
        } else {
            if (isFromSDK) {
                sendFailureResponse();
            } else {
                stopScreenTimeOutThread();
                startScreenTimeOutThread();
                resetDataAfterTPNChange();
            }
        }
    }

    /**
     * Finishes with result code 10003, the failure result used for SDK launches.
     */
    private void sendFailureResponse() {
        setResult(10003);
        finish();
    }

    private void unRegisterService() {
        CardTapManager cardTapManager = new CardTapManager(activity, dao);
        cardTapManager.unRegisterService();
        BaseActivity.setSoftPosService(null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    private void timerDismissDialogue() {
        if (appUpdateDialog != null) {
            appUpdateDialog.alertLifeTime();
        }
    }

    /**
     * Creates and shows the progress dialog with the "checking" text. The caller stores it in
     * appUpdateDialog, which each helper below checks for null before use.
     */
    private AppUpdateDialog showAppDownloadDialog() {
        AppUpdateDialog appUpdateDialog = new AppUpdateDialog(this, getResources().getString(R.string.App_Download));
        appUpdateDialog.setDescription(getResources().getString(R.string.CHECKING_APP_DOWNLOAD));
        appUpdateDialog.showPopUpDialog(context);
        return appUpdateDialog;
    }

    private void updateDownloadProgress(int downloadPercentage) {
        if (appUpdateDialog != null) {
            appUpdateDialog.updateProgress(this, downloadPercentage);
        }
    }


    private void dismissAppUpdateDialog() {
        if (appUpdateDialog != null) {
            appUpdateDialog.dismissDialog();
        }
    }

    private void setAppUpdateDescription(String description) {
        if (appUpdateDialog != null) {
            appUpdateDialog.setDescription(description);
        }
    }

    /**
     * Closes any app-update dialog first so only the error is visible. The error dismisses itself
     * after 5000 ms through UpdateAppScreenListener index 0. OK leaves the screen with result 1
     * only when this is not the task root and the field still holds the stored TPN. Otherwise the
     * idle timer restarts and the user stays on the screen.
     */
    private void showErrorDialog(String title, String description) {
        dismissAppUpdateDialog();
        PopUpDialog popUpDialog = new PopUpDialog(this);
        Integer primaryColor = Utils.getPrimaryColor(context);
        popUpDialog.setTitle(title, context.getResources().getColor(R.color.white), primaryColor);
        popUpDialog.setContent(description, context.getResources().getColor(R.color.black), context.getResources().getColor(R.color.white));
        popUpDialog.setPosButtonTxt(getResources().getString(R.string.ok), context.getResources().getColor(R.color.white), context.getResources().getColor(R.color.green_light));
        popUpDialog.setCancellable(false);
        popUpDialog.setTimerIsShown(false);
        popUpDialog.setHighLightPositiveBtn(true);
        popUpDialog.setContentPosition(1001);
        popUpDialog.setButtonPosition(1001);
        popUpDialog.setAlertLifeTime(5000, new UpdateAppScreenListener(this, 0));
        popUpDialog.setDialogListener(new DialogListener() {
            @Override
            public void onPositiveButtonClicked() {
                Utils.logPrint('E', "isTaskRoot() " + isTaskRoot());
                editedTPN = editTextTpn.getText().toString();
                if (!isTaskRoot() && Utils.checkStringValue(deviceTPN) && Utils.checkStringValue(editedTPN) && deviceTPN.equalsIgnoreCase(editedTPN)) {
                    closePage(1);
                } else {
                    stopScreenTimeOutThread();
                    startScreenTimeOutThread();
                }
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
     * On a pinpad slave in pinpad mode, the param card is enabled only while the field differs,
     * ignoring case, from getDeviceTPNNumber. All other devices are allowed.
     */
    private boolean allowToParamDownload(){
        if(Utils.isPinPadSlave(context) && getPinPadMode()){
            return !editTextTpn.getText().toString().equalsIgnoreCase(getDeviceTPNNumber());
        }
        else {
            return true;
        }
    }

    /**
     * OK only closes the warning. The download is not started from here.
     */
    private void showWarningForGPRSMode() {
        PopUpDialog popUpDialog = new PopUpDialog(this);
        int color = Utils.getPrimaryColor(context);
        popUpDialog.setTitle(getString(R.string.info), context.getResources().getColor(R.color.white), color);
        popUpDialog.setContent(getString(R.string.notwork_mode_warning), context.getResources().getColor(R.color.black), context.getResources().getColor(R.color.white));
        popUpDialog.setNeuButtonTxt(getResources().getString(R.string.ok), context.getResources().getColor(R.color.white), context.getResources().getColor(R.color.green_light));
        popUpDialog.setCancellable(false);
        popUpDialog.setTimerIsShown(true);
        popUpDialog.setHighLightNeutralBtn(true);
        popUpDialog.setContentPosition(1001);
        popUpDialog.setButtonPosition(1001);
        popUpDialog.setDialogListener(new DialogListener() {
            @Override
            public void onPositiveButtonClicked() {

            }

            @Override
            public void onNegativeButtonClicked() {

            }

            @Override
            public void onNeutralButtonClicked() {
                popUpDialog.dissmissDialog();
            }
        });
        popUpDialog.showPopUpDialog();
    }

    /**
     * Both answers store isLocalPinpad (true for YES, false for NO) and then continue the same
     * way: fetchParams for a param download, otherwise the network-mode check and app download.
     * That stored choice later decides whether the update request carries the pinpad flag. After
     * 20000 ms, UpdateAppScreenListener index 3 fires. The dialog is kept in popUpDialog so that
     * dismissPinpadPrompt can close it.
     */
    private void showPinpadChoicePrompt(boolean isParamDwnld) {
        dismissAppUpdateDialog();
        popUpDialog = new PopUpDialog(this);
        Integer color = Utils.getPrimaryColor(context);
        popUpDialog.setTitle(getString(R.string.info), context.getResources().getColor(R.color.white), color);
        popUpDialog.setContent(getString(R.string.continuelikepinpad), context.getResources().getColor(R.color.black), context.getResources().getColor(R.color.white));
        popUpDialog.setPosButtonTxt(getResources().getString(R.string.YES), context.getResources().getColor(R.color.white), context.getResources().getColor(R.color.green_light));
        popUpDialog.setNegButtonTxt(getResources().getString(R.string.BTN_NO), context.getResources().getColor(R.color.white), context.getResources().getColor(R.color.red));
        popUpDialog.setCancellable(false);
        popUpDialog.setTimerIsShown(true);
        popUpDialog.setHighLightPositiveBtn(true);
        popUpDialog.setHighLightNegativeBtn(true);
        popUpDialog.setContentPosition(1001);
        popUpDialog.setButtonPosition(1001);
        popUpDialog.setAlertLifeTime(20000, new UpdateAppScreenListener(this, 3));
        CommonAppPreference commonAppPreference = new CommonAppPreference(context);
        popUpDialog.setDialogListener(new DialogListener() {
            @Override
            public void onPositiveButtonClicked() {
                commonAppPreference.putBoolean("isLocalPinpad", true);
                if (isParamDwnld) {
                    fetchParams();
                } else {
                    checkNetworkModeAndDownloadApp();
                }
            }

            @Override
            public void onNegativeButtonClicked() {
                commonAppPreference.putBoolean("isLocalPinpad", false);
                if (isParamDwnld) {
                    fetchParams();
                } else {
                    checkNetworkModeAndDownloadApp();
                }
            }

            @Override
            public void onNeutralButtonClicked() {

            }
        });
        popUpDialog.showPopUpDialog();
    }

    /**
     * "Sync later" sets syncParamLater and "unpair" unpairs the pinpad; both then open the success
     * screen. After 20000 ms, UpdateAppScreenListener index 6 fires.
     */
    final void showParamUpdateDialog() {
        dismissAppUpdateDialog();
        PopUpDialog popUpDialog = new PopUpDialog(this);
        Integer color = Utils.getPrimaryColor(context);
        popUpDialog.setTitle(context.getResources().getString(R.string.param_info), context.getResources().getColor(R.color.white), color);
        popUpDialog.setContent(context.getResources().getString(R.string.oops_looks_like_pinpad_not_reacable), context.getResources().getColor(R.color.black), context.getResources().getColor(R.color.white));
        popUpDialog.setPosButtonTxt(getResources().getString(R.string.synclater), context.getResources().getColor(R.color.white), context.getResources().getColor(R.color.green_light));
        popUpDialog.setNegButtonTxt(getResources().getString(R.string.unpair_s), context.getResources().getColor(R.color.white), context.getResources().getColor(R.color.red));
        popUpDialog.setCancellable(false);
        popUpDialog.setTimerIsShown(true);
        popUpDialog.setHighLightPositiveBtn(true);
        popUpDialog.setHighLightNegativeBtn(true);
        popUpDialog.setContentPosition(1001);
        popUpDialog.setButtonPosition(1001);
        popUpDialog.setAlertLifeTime(20000, new UpdateAppScreenListener(this, 6));
        CommonAppPreference commonAppPreference = new CommonAppPreference(context);
        popUpDialog.setDialogListener(new DialogListener() {
            @Override
            public void onPositiveButtonClicked() {
                commonAppPreference.putBoolean("syncParamLater", true);
                openSuccessScreen();
            }

            @Override
            public void onNegativeButtonClicked() {
                PinPadManager pinPadManager = new PinPadManager(context);
                pinPadManager.unPairPinPad();
                openSuccessScreen();
            }

            @Override
            public void onNeutralButtonClicked() {

            }
        });
        popUpDialog.showPopUpDialog();
    }

    /**
     * Ignored during a reversal. It stops the idle timer, calls BaseActivity.setReversal(1) and,
     * with a network, stores the entered TPN. A changed TPN wipes data first and fetches
     * parameters on the UI thread once the wipe is done. An unchanged TPN, or no stored TPN,
     * fetches at once. Without a network the alert is shown and the idle timer stays stopped.
     */
    private void onParamDownloadClicked(View view) {
        if (!isReversal) {
            stopScreenTimeOutThread();
            BaseActivity.setReversal(1);
            if (Utils.isNetWorkConnected()) {
                CommonAppPreference commonAppPreference = new CommonAppPreference(context);
                commonAppPreference.putString("tpn", editTextTpn.getText().toString());
                editedTPN = editTextTpn.getText().toString();
                if (Utils.checkStringValue(deviceTPN) && !deviceTPN.equalsIgnoreCase(editedTPN)) {
                    resetDataAfterTPNChange(new Runnable() {
                        @Override
                        public void run() {
                            fetchParams();
                        }
                    });
                } else {
                    fetchParams();
                }
            } else {
                Utils.showNetWorkNotAvailableAlert(context, networkListner);
            }
        }
    }

    /**
     * Handles the app-download click (appDownloadClicked calls it). A valid 12-character TPN plus
     * a network starts the pending-transaction check in download mode, whose reversal step ends in
     * appDownload. Otherwise a toast explains the problem and the idle timer restarts.
     */
    private void onReversalRetryClicked(View view) {
        if (!isReversal) {
            stopScreenTimeOutThread();
            BaseActivity.setReversal(1);
            if (allowtoClick) {
                if (Utils.isNetWorkConnected())
                    checkPendingTxnOrReversal(true);
                else {
                    Toast.makeText(this, getResources().getString(R.string.please_check_network_and_try_again), Toast.LENGTH_SHORT).show();
                    startScreenTimeOutThread();
                }
            } else {
                startScreenTimeOutThread();
                Toast.makeText(this, getResources().getString(R.string.Enter_valid_tpn), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void onCloseClicked(View view) {
        if (!isReversal)
            closePage(1);
    }

    private void onAboutDeviceClicked(View view) {
        if (!isReversal) {
            Intent intent = new Intent(context, UIAboutDeviceActivity.class);
            startActivity(intent);
        }
    }

    /**
     * The icon's tag holds the last connection type set by the receiver, or null before any
     * broadcast arrives. A failed cast or activity start is logged.
     */
    private void onNetworkInfoClicked(View view) {
        if (!isReversal) {
            try {
                String connectionType = (String) wifiIcon.getTag();
                Intent intent = new Intent(context, UINetworkActivity.class);
                intent.putExtra("NETWORK", connectionType);
                startActivity(intent);
            } catch (Exception e) {
                Utils.logPrint('E', Utils.stackTraceToString(e));
            }
        }
    }
    /**
     * On mobile data, the app download is first handed to AsosParamManager.appDownloadViaGprs,
     * whose answer returns through UpdateAppScreenListener index 2. Any other connection type, or
     * a type that fails logAndCheck, goes straight to the storage-permission check.
     */
    private void checkNetworkModeAndDownloadApp(){
        ConnectivityListener connectivityListener = new ConnectivityListener();
        String connectionType = connectivityListener.getConnectivityInstance(context);
        if(SoftPosHelpers.logAndCheck("Connectivity update: ",connectionType,'E',connectionType)) {
            if (connectionType.equalsIgnoreCase("MOBILE")) {
                AsosParamManager.getInstance().appDownloadViaGprs(context, dao, new UpdateAppScreenListener(this, 2));
            } else {
                checkForStoragePermission();
            }
        }
        else {
            checkForStoragePermission();
        }
    }

    /**
     * Acts only on a Boolean: true continues to the permission check, and false shows the
     * mobile-data warning and stops. Any other object is ignored.
     */
    private void onNetworkModeChecked(Object o) {
        if (o instanceof Boolean){
            boolean isGPRSMode = (boolean)o;
            if(isGPRSMode)checkForStoragePermission();
            else {
                showWarningForGPRSMode();
            }
        }
    }

    private void onDownloadProgressUpdated(int percentage) {
        updateDownloadProgress(percentage);
    }

    /**
     * Marks the download as running so callBack does not close the screen. It keeps the value for
     * the cancel and time-limit messages and posts an IndexedRunnable with index 3 to the UI
     * thread.
     */
    private void setDownloadPercentageOnUi(int percentage) {
        isAppDownloading = true;
        UIUpdateAppScreen.this.downloadPercentage = percentage;
        runOnUiThread(new IndexedRunnable(percentage, 3, this));
    }

    /**
     * The pinpad socket is closed on every call. Only a true status also closes the loader, shows
     * "Time out" and moves to the success screen.
     */
    private void onPinPadSendTimeout(ProgressLoader progressLoader, Boolean status) {
        ClientPinPadSocketClass.closeSocket();
        if (status) {
            if(progressLoader!=null){
                progressLoader.closeProgressDialog();
            }
            Toast.makeText(context,"Time out",Toast.LENGTH_LONG).show();
            openSuccessScreen();
        }
    }

    /**
     * Ends parameter setup according to the stored TYP_INTG value and the pairing state. A paired
     * master with TYP_INTG "2" sends parameters to the pinpad on a worker thread, under a loader
     * with a 90000 ms limit. With any other non-empty TYP_INTG and a pairing, a master unpairs,
     * while a slave clears all pinpad state, modes and servers; then the success screen opens.
     * Every other case, including a paired slave with "2", stops the LocalSpinConnector server and
     * opens the success screen.
     */
    private void onTpnPasswordSet(Object status) {
        CommonAppPreference commonAppPreference = new CommonAppPreference(context);
        if(Utils.checkStringValue(commonAppPreference.getString("TYP_INTG",""))&& commonAppPreference.getString("TYP_INTG","").equalsIgnoreCase("2") && commonAppPreference.getBoolean("securePairFlag",false) && Utils.isPinPadMaster(Utils.getModel(),context)){
            ProgressLoader progressLoader = new ProgressLoader(activity);
            progressLoader.setTimer(true,90000, new CommunicationStatusListener(this, 1,progressLoader),null);
            progressLoader.showProgressDialog();
            progressLoader.setProgressDescription(context.getResources().getString(R.string.sendingparamtopinpad));
            thread = new UIUpdateAppScreenPinPadThread(this, commonAppPreference, progressLoader);
            thread.start();
            thread = null;
        }
        else if (Utils.checkStringValue(commonAppPreference.getString("TYP_INTG",""))&& !commonAppPreference.getString("TYP_INTG","").equalsIgnoreCase("2")&& commonAppPreference.getBoolean("securePairFlag",false)){
            if(Utils.isPinPadMaster(Utils.getModel(),context)) {
                new PinPadManager(context).unPairPinPad();
            }
            else {
                commonAppPreference.clearAllPinPadData();
                setPinPadMode(false);
                setPinPadEnabled(false);
                setSpinMode(false);
                new LocalSpinConnector().stopServer();
                ServerSocketClass.closeServerSocket();
            }
            openSuccessScreen();
        }
        else {
            new LocalSpinConnector().stopServer();
            openSuccessScreen();
        }
    }

    /**
     * True takes the same path as the OK button. False ends an SDK launch with 10003; outside an
     * SDK launch it restarts the idle timer and wipes data.
     */
    private void onFailurePopUpConfirmed(String errCode, Boolean status) {
        if(status){
            handleErrorCode(errCode);
        }
        else {
            if (isFromSDK) {
                sendFailureResponse();
            } else {
                stopScreenTimeOutThread();
                startScreenTimeOutThread();
                resetDataAfterTPNChange();
            }
        }
    }

    /**
     * Same rule as the error dialog's OK: leave with result 1 only when this is not the task root
     * and the TPN is unchanged; otherwise stay and restart the idle timer.
     */
    private void onErrorDialogDismissed(Boolean status) {
        editedTPN = editTextTpn.getText().toString();
        if (!isTaskRoot() && Utils.checkStringValue(deviceTPN) && Utils.checkStringValue(editedTPN) && deviceTPN.equalsIgnoreCase(editedTPN)) {
            closePage(1);
        } else {
            stopScreenTimeOutThread();
            startScreenTimeOutThread();
        }
    }

    private void onParamUpdateConfirmed(Boolean status) {
        openSuccessScreen();
    }

    /**
     * Closes the pinpad-choice prompt stored in popUpDialog, so showPinpadChoicePrompt must have
     * created it first.
     */
    private void dismissPinpadPrompt(Boolean status) {
        popUpDialog.dissmissDialog();
    }

    /**
     * The heartbeat is told the update ended in every case. Only a Call that has already executed
     * is cancelled, with the dialog closed and the cancellation recorded along with the last
     * percentage.
     */
    private void onDownloadCancelledByUser(Call<ResponseBody>call) {
        TimerHeartBeat.getInstance().appUpdateDismissed(activity);
        if (call != null && call.isExecuted()) {
            call.cancel();
            dismissAppUpdateDialog();
            if (Utils.isLogRequired()){
                AsosManager.getInstance().sendSos(context,dao,"APP_FAIL","User Cancelled App Download at "+downloadPercentage+" percentage",true);
            }
            SplashManager.getInstance().updateAPIStatus(activity,dao,"0","User Cancelled App Download at "+downloadPercentage+" percentage","0","","APP");
        }
    }

    /**
     * Handled like a user cancel, but it also shows a failure popup with an empty code. Its OK
     * therefore resets data or ends an SDK launch instead of retrying.
     */
    private void onDownloadTimeLimitExceeded(Call<ResponseBody>call,Boolean status) {
        TimerHeartBeat.getInstance().appUpdateDismissed(activity);
        if (call != null && call.isExecuted()) {
            call.cancel();
            dismissAppUpdateDialog();
            String errrDetails="App Download exceeds time limit at "+downloadPercentage+" percentage";
            if (Utils.isLogRequired()){
                AsosManager.getInstance().sendSos(context,dao,"APP_FAIL",errrDetails,true);
            }
            SplashManager.getInstance().updateAPIStatus(activity,dao,"0",errrDetails,"0","","APP");
            showFailurePopUp(this, errrDetails, "");
        }
    }

    /**
     * When online, posts error_app, which must be a String, to the app-status endpoint; the
     * outcome does not change the screen. When offline, it shows the network alert.
     */
    private void onUpdateStatusRequested(String status,Object error_app) {
        if (Utils.isNetWorkConnected()){
            String errorAppResponse = (String) error_app;
            NetworkCall networkCall = new NetworkCall();
            networkCall.getInstance(context).updateAppStatus(context, dao, errorAppResponse, new RetrofitCallBack() {
                @Override
                public void onSuccess(int id, Object response) {
                    status.equalsIgnoreCase("Success");
                }

                @Override
                public void onFailure(int errorCode, Object object) {
                    status.equalsIgnoreCase("Success");
                }
            });
        }
        else {
            Utils.showNetWorkNotAvailableAlert(context);
        }
    }

    private void notifyUpdateStorageError() {
        showErrorDialog(getResources().getString(R.string.info), getResources().getString(R.string.UNABLE_TO_UPDATE_APP));
    }

    /**
     * The stored file goes to the installer only when its path passes logAndCheck and
     * isValidApkFile; the installer reports back through UpdateAppScreenListener index 1. A path
     * failing logAndCheck is reported as a storage failure, an invalid file as an invalid APK, and
     * a null file as a failed download. Each of these is reported and shown as an error.
     */
    private void onApkFileStored(File apkFile,String locationToDelete) {
        if (apkFile != null) {
            String apkFilePath = apkFile.getAbsolutePath();
            if(SoftPosHelpers.logAndCheck("apkFilePath--",apkFilePath,'E',apkFilePath)) {
                if (Utils.isValidApkFile(apkFilePath)) {
                    dismissAppUpdateDialog();
                    AppUpdateManager.getInstance().openApplicationInstaller(activity, dao, apkFile, new UpdateAppScreenListener(this, 1));
                } else {
                    AsosManager.getInstance().sendSos(context, dao, "APP_FAIL", getResources().getString(R.string.INVALID_APK_FILE) + ", file:" + apkFilePath, true);
                    SplashManager.getInstance().updateAPIStatus(activity, dao, "0", getResources().getString(R.string.INVALID_APK_FILE), "0", "", "APP");
                    dismissAppUpdateDialog();
                    showErrorDialog(context.getResources().getString(R.string.info), getResources().getString(R.string.INVALID_APK_FILE));
                }
            }
            else {
                AsosManager.getInstance().sendSos(context, dao, "APP_FAIL", "Unable to save file into InternalStorage", true);
                SplashManager.getInstance().updateAPIStatus(activity, dao, "0", "Unable to save file into InternalStorage", "0", "", "APP");
                dismissAppUpdateDialog();
                showErrorDialog(context.getResources().getString(R.string.info), getResources().getString(R.string.UNABLE_TO_STORE_APK_FILE));
            }
        } else {
            SplashManager.getInstance().updateAPIStatus(activity, dao, "0", "Application download failed", "0", "", "APP");
            AsosManager.getInstance().sendSos(context, dao, "APP_FAIL", "Invalid file creation into InternalStorage", true);
            dismissAppUpdateDialog();
            showErrorDialog(context.getResources().getString(R.string.info), getResources().getString(R.string.UNABLE_TO_DOWNLOAD_APP));
        }
    }

    // Entry points used by the listener classes that call back into this screen
    public static void showStorageError(UIUpdateAppScreen screen) {
        screen.notifyUpdateStorageError();
    }

    public static void onPercentageReceived(UIUpdateAppScreen screen, int percentage) {
        screen.setDownloadPercentageOnUi(percentage);
    }

    public static void paramUpdateConfirmed(UIUpdateAppScreen screen, Boolean status) {
        screen.onParamUpdateConfirmed(status);
    }

    public static void networkInfoClicked(UIUpdateAppScreen screen, View view) {
        screen.onNetworkInfoClicked(view);
    }

    public static void downloadCancelledByUser(UIUpdateAppScreen screen, Call call) {
        screen.onDownloadCancelledByUser(call);
    }

    public static void pinpadPromptDismissed(UIUpdateAppScreen screen, Boolean status) {
        screen.dismissPinpadPrompt(status);
    }

    public static void downloadTimeLimitExceeded(UIUpdateAppScreen screen, Call call, Boolean status) {
        screen.onDownloadTimeLimitExceeded(call, status);
    }

    public static void errorDialogDismissed(UIUpdateAppScreen screen, Boolean status) {
        screen.onErrorDialogDismissed(status);
    }

    public static void networkModeChecked(UIUpdateAppScreen screen, Object o) {
        screen.onNetworkModeChecked(o);
    }

    public static void appDownloadClicked(UIUpdateAppScreen screen, View view) {
        // The app-download click enters through the reversal-check path, so pending reversals are
        // settled before any download starts.
        screen.onReversalRetryClicked(view);
    }

    public static void failurePopUpConfirmed(UIUpdateAppScreen screen, String errCode, Boolean status) {
        screen.onFailurePopUpConfirmed(errCode, status);
    }

    public static void tpnPasswordSet(UIUpdateAppScreen screen, Object status) {
        screen.onTpnPasswordSet(status);
    }

    public static void apkFileStored(UIUpdateAppScreen screen, File apkFile, String locationToDelete) {
        screen.onApkFileStored(apkFile, locationToDelete);
    }

    public static void closeClicked(UIUpdateAppScreen screen, View view) {
        screen.onCloseClicked(view);
    }

    public static void paramDownloadClicked(UIUpdateAppScreen screen, View view) {
        screen.onParamDownloadClicked(view);
    }

    public static void downloadProgressUpdated(UIUpdateAppScreen screen, int percentage) {
        screen.onDownloadProgressUpdated(percentage);
    }

    public static void updateStatusRequested(UIUpdateAppScreen screen, String status, Object errorApp) {
        screen.onUpdateStatusRequested(status, errorApp);
    }

    public static void aboutDeviceClicked(UIUpdateAppScreen screen, View view) {
        screen.onAboutDeviceClicked(view);
    }

    public static void pinPadSendTimedOut(UIUpdateAppScreen screen, ProgressLoader progressLoader, Boolean status) {
        screen.onPinPadSendTimeout(progressLoader, status);
    }

    /**
     * Code 27 with result 1, from the firmware settings screen, runs the logo download and TPN
     * password steps under a progress dialog. Code 10001 comes from the SDK success screen: its
     * result is passed on to this screen's caller and the screen finishes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Utils.logPrint('E', "updateApp--requestCode--" + requestCode);
        Utils.logPrint('E', "updateApp--resultCode--" + resultCode);
        if (requestCode == 27) {
            if (resultCode == 1) {
                final ProgressDialog progressDialog = new ProgressDialog(context);
                progressDialog.initDialog(activity, context);
                progressDialog.setDialogMessage(getResources().getString(R.string.please_wait));
                checkOtherProcess(progressDialog);
            }
        } else if (requestCode == 10001) {
            setResult(resultCode);
            finish();
        }
    }

    /**
     * A grant for request 1002 repeats the network test and the update check. A denial for which
     * Android still shows a rationale restarts from the network-mode check, and any other denial
     * shows a snackbar. The denial branches do not look at requestCode.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 1002) {
                if (Utils.isNetWorkConnected()) {
                    checkForAppUpdate();
                } else {
                    Utils.showNetWorkNotAvailableAlert(context);
                }
            }
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            checkNetworkModeAndDownloadApp();
        } else {
            Utils.showPermissionSnackBar(this, getResources().getString(R.string.STORAGE_PERMISSION_CONTENT));
        }
    }

    public interface StorageListener {
        void onSuccess();

        void onFailure();
    }

    /**
     * The parameter send to the pin pad (UIUpdateAppScreenPinPadThread). ProgressHandler is its
     * listener: ProgressLoaderTask runs its outcomes on the UI thread (kind 0 success, 1 failure,
     * any other decline) and DeferredScreenAction kind 0 shows an interim message.
     */
    interface ProgressCallback {
        /**
         * The three static hooks forward by position: onLoaderStart runs the success action,
         * onLoaderUpdate the failure action and onLoaderFinish the decline action. A subclass
         * supplies those three actions and the onDataListener methods.
         */
        abstract class ProgressHandler implements ClientPinPadSocketClass.onDataListener {
            abstract void runSuccessAction(ProgressLoader loader);

            abstract void runFailureAction(ProgressLoader loader);

            abstract void runDeclineAction(ProgressLoader loader);

            static void onLoaderStart(ProgressHandler owner, ProgressLoader loader) {
                owner.runSuccessAction(loader);
            }

            static void onLoaderUpdate(ProgressHandler owner, ProgressLoader loader) {
                owner.runFailureAction(loader);
            }

            static void onLoaderFinish(ProgressHandler owner, ProgressLoader loader) {
                owner.runDeclineAction(loader);
            }

            // Interim info messages from the pin pad are shown on the loader, except the bare command marker.
            static void onLoaderMessage(ProgressLoader loader, String message) {
                if (loader != null && Utils.checkStringValue(message) && !message.equalsIgnoreCase("UICmdShowInfo")) {
                    loader.setProgressDescription(message);
                }
            }
        }
    }

}
