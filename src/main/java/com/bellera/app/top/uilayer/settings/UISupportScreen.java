/*
 * Shows device serial, build and TPN from the local database, a contact-us bottom sheet, and
 * entries for call-me-back, demo videos, network, remote support and hardware diagnosis. onCreate
 * binds views and wires SupportScreenClickListener instances whose static callbacks reach the
 * private handlers here. It also loads device details on a background thread and registers a
 * connectivity receiver that updates the network icon and isInternetAvailable. Child screens start
 * with request code 10, and a result of 1 from any of them closes this screen with 1 as well. An
 * idle timer, restarted on resume and on touch, calls callBack, which closes the screen only while
 * it is in the foreground.
 */
package com.bellera.app.top.uilayer.settings;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import com.pelriren.softpos.SoftPosHelpers;
import com.bellera.app.top.R;
import com.bellera.app.top.business.models.DeviceDetails;
import com.bellera.app.top.business.models.parameters.DeviceProfile;
import com.bellera.app.top.device.internet_service.InternetEventListener;
import com.bellera.app.top.device.internet_service.InternetEventReceiver;
import com.bellera.app.top.device.screenTimeOut.MyCallback;
import com.bellera.app.top.device.screenTimeOut.MyThread;
import com.bellera.app.top.device.tap_on_phone.epay.hppPage.views.paymentResult.ScreenClickRouter;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.call_me_back.UICallMeBackScreen;
import com.bellera.app.top.uilayer.network.UINetworkActivity;
import com.bellera.app.top.uilayer.settings.demo_videos.UIVideoListActivity;
import com.bellera.app.top.uilayer.tap_on_phone.nfc_finder.NFCReaderActivity;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.DAO;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Implements MyCallback so that the screen-timeout task started in startScreenTimeOutThread can
 * report back through callBack.
 */
public class UISupportScreen extends BaseActivity implements MyCallback {

    /**
     * class variables
     */

    private boolean isActivtyForeGround;

    private Thread deviceDetailsThread = null;
    private Context context;

    private LinearLayout remoteDiagnosisLinear;
    private LinearLayout hardwareDiagnosisLinear;

    private LinearLayout contactUsSheetLinear;
    private AppCompatImageView bnCloseImage;
    private AppCompatTextView bnPhoneNumberTxt;
    private AppCompatTextView bnEmailTxt;
    private CardView cardViewUploadLog;

    private AppDatabase database = null;
    private DAO dao = null;

    /**
     * Starts false and changes only in the connectivity listener, so demo videos are refused until
     * the first connected broadcast arrives.
     */
    private boolean isInternetAvailable = false;

    /**
     * Created in initialization from contactUsSheetLinear; the open and close helpers dereference
     * it, so they depend on onCreate having run initialization.
     */
    private BottomSheetBehavior contactUsSheetBehavior = null;

    private void openContactUsBottomSheet() {
        // Expands only when not already expanded, so repeated contact-us taps leave the state as
        // it is.
        if (contactUsSheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            contactUsSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    private void closeContactUsBottomSheet() {
        // Collapses only from the expanded state; a sheet that is dragging, settling or already
        // collapsed is left alone.
        if (contactUsSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            contactUsSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }


    /**
     * Asks the package manager for the package's launch intent. It returns false when the package
     * is not installed, which gives a null intent, or when starting it throws
     * ActivityNotFoundException. It returns true once startActivity has been called.
     */
    private boolean openAnyDeskApp(Context context, String packageName) {
        PackageManager manager = context.getPackageManager();
        try {
            Intent i = manager.getLaunchIntentForPackage(packageName);
            if (i == null) {
                return false;
            }
            i.addCategory(Intent.CATEGORY_LAUNCHER);
            context.startActivity(i);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    private void onAnyDeskClick(View v) {
        // A short toast is the only feedback, and only on failure; a successful launch leaves this
        // screen unchanged underneath.
        if (!openAnyDeskApp(context, "com.anydesk.anydeskandroid")) {
            SoftPosHelpers.showToast(getResources(), R.string.anydesk_is_not_installed, context, Toast.LENGTH_SHORT);
        }
    }

    private void onHardwareDiagnosisClick(View view) {
        Intent intent = new Intent(context, NFCReaderActivity.class);
        // Request code 10 routes the reader's result through onActivityResult, like every other
        // child screen started here.
        startActivityForResult(intent, 10);
    }

    private void onCloseClick(View v) {
        closePage(1);
    }

    /**
     * Sets the result with an empty intent, then finishes. In this class, 1 is the code that makes
     * onActivityResult close the screen, while 0 is treated as a plain back.
     */
    private void closePage(int result) {
        Intent data = new Intent();
        setResult(result, data);
        finish();
    }

    // static entry points used by the click listener
    public static void closeScreen(UISupportScreen screen, View view) {
        screen.onCloseClick(view);
    }

    public static void hideContactUsSheet(UISupportScreen screen, View view) {
        screen.onContactUsSheetCloseClick(view);
    }

    public static void showContactUsSheet(UISupportScreen screen, View view) {
        screen.onContactUsClick(view);
    }

    public static void openCallMeBackScreen(UISupportScreen screen, View view) {
        screen.onCallMeBackClick(view);
    }

    public static void openDemoVideos(UISupportScreen screen, View view) {
        screen.onDemoVideosClick(view);
    }

    public static void openNetworkScreen(UISupportScreen screen, View view) {
        screen.onNetworkClick(view);
    }

    public static void launchAnyDesk(UISupportScreen screen, View view) {
        screen.onAnyDeskClick(view);
    }

    public static void hardwareDiagnosisClick(UISupportScreen screen, View view) {
        screen.onHardwareDiagnosisClick(view);
    }

    public static void ignoreViewClick(View view) {
        ignoreClick(view);
    }

    private void onContactUsSheetCloseClick(View v) {
        closeContactUsBottomSheet();
    }


    // region contact us content
    private void initialization() {
        // BottomSheetBehavior.from throws unless the view's layout params carry a
        // BottomSheetBehavior inside a CoordinatorLayout, so contactUsSheetLinear must be bound
        // before this runs.
        contactUsSheetBehavior = BottomSheetBehavior.from(contactUsSheetLinear);
        // The contact details are fixed text set here, not read from resources or the database.
        bnPhoneNumberTxt.setText("1-800-555-0199 (555-0199)");
        bnEmailTxt.setText("support@vendor.example");
    }

    private void onContactUsClick(View view) {
        openContactUsBottomSheet();
    }

    private void onDemoVideosClick(View view) {
        // Uses the last connectivity broadcast rather than checking the network afresh.
        if (isInternetAvailable) {
            Intent intent = new Intent(context, UIVideoListActivity.class);
            startActivityForResult(intent, 10);
        } else {
            SoftPosHelpers.showToast(getResources(), R.string.please_check_network_and_try_again, context, Toast.LENGTH_SHORT);
        }
    }

    private void onCallMeBackClick(View view) {
        Intent intentMenu = new Intent(UISupportScreen.this.context, UICallMeBackScreen.class);
        // Request code 10 means a result of 1 from call-me-back closes this screen too.
        startActivityForResult(intentMenu, 10);
    }


    private AppCompatImageView wifiIcon;
    private LinearLayout contactUsLinear;
    private LinearLayout demoVideoLinear;
    private LinearLayout callMeBackLinear;

    private void onNetworkClick(View view) {
        try {
            Intent intent = new Intent(context, UINetworkActivity.class);
            // The tag holds WIFI, MOBILE, ETHERNET or NO-INTERNET once the connectivity listener
            // has set it, and the network screen receives it under the extra NETWORK. Any
            // exception, such as the String cast failing, is only logged, and no screen opens.
            String networkMode = (String) wifiIcon.getTag();
            intent.putExtra("NETWORK", networkMode);
            startActivityForResult(intent, 10);
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    private void setClickListeners() {
        // These selector numbers must match the switch in SupportScreenClickListener, which maps 0
        // to close and 7, or any unmatched value, to hardware diagnosis.
        closeBtn.setOnClickListener(new SupportScreenClickListener(this, 0));
        bnCloseImage.setOnClickListener(new SupportScreenClickListener(this, 1));
        contactUsLinear.setOnClickListener(new SupportScreenClickListener(this, 2));
        callMeBackLinear.setOnClickListener(new SupportScreenClickListener(this, 3));
        demoVideoLinear.setOnClickListener(new SupportScreenClickListener(this, 4));
        wifiIcon.setOnClickListener(new SupportScreenClickListener(this, 5));

        remoteDiagnosisLinear.setOnClickListener(new SupportScreenClickListener(this, 6));
        hardwareDiagnosisLinear.setOnClickListener(new SupportScreenClickListener(this, 7));

        // The upload-log card uses ScreenClickRouter with selector 5, so its action is defined by
        // that class, not by this screen.
        cardViewUploadLog.setOnClickListener(new ScreenClickRouter(5));
    }

    /**
     * Runs on the UI thread with whatever the DAO returned; a null details or profile leaves its
     * text views untouched.
     */
    private void setDataToUI(DeviceDetails details, DeviceProfile profile) {

        if (details != null) {
            String serialNum = details.getDeviceSerialNum();
            String buildNum = details.getBuildNumber();
            serialNumberTxt.setText(Utils.getFormattedSerialNumber(this, serialNum));
            // A build number that passes Utils.checkStringValue gets a V prefix, so 42 shows as
            // V42; otherwise a dash is shown, as for the TPN below.
            buildNumberTxt.setText(Utils.checkStringValue(buildNum) ? "V".concat(buildNum) : "-");
        }
        if (profile != null) {
            String tpn = profile.getTPN();
            tpnNumberTxt.setText(Utils.checkStringValue(tpn) ? tpn : "-");
        }
    }

    // endregion

    String deviceModelName;

    private static void ignoreClick(View v) {
        //do nothing
    }


    private void listenForInternet() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The receiver is created lazily by getInternetEventReceiverInstance, which stores it in
        // the field that unRegisterInterNetBroadcast later clears.
        registerReceiver(getInternetEventReceiverInstance(), filter);
        // listen for internet change
        if (internetEventReceiversupport != null) {
            internetEventReceiversupport.setInternetEventListener(new InternetEventListener() {
                @Override
                public void onNetworkConnected(String networkMode) {
                    setDeviceNetworkMode(networkMode);
                    isInternetAvailable = true;
                    // A mode other than these three still sets isInternetAvailable to true, but
                    // leaves the icon and its tag unchanged.
                    switch (networkMode) {
                        case "WIFI":
                            wifiIcon.setTag("WIFI");
                            wifiIcon.setImageResource(R.drawable.ic_wifi);
                            break;
                        case "MOBILE":
                            // A mobile connection also turns off the automatic time zone through
                            // Utils before the icon is updated.
                            Utils.disableAutomaticTimeZone(context);
                            wifiIcon.setTag("MOBILE");
                            wifiIcon.setImageResource(R.drawable.ic_internet);
                            break;
                        case "ETHERNET":
                            wifiIcon.setTag("ETHERNET");
                            wifiIcon.setImageResource(R.drawable.ic_ethernet_teal);
                            break;
                    }
                }

                @Override
                public void onNetworkNotConnected() {
                    // Clears the recorded network mode and tags the icon NO-INTERNET, which
                    // onNetworkClick then forwards to the network screen.
                    setDeviceNetworkMode("");
                    isInternetAvailable = false;
                    wifiIcon.setTag("NO-INTERNET");
                    wifiIcon.setImageResource(R.drawable.ic_no_internet);
                }
            });
        }
    }

    private InternetEventReceiver internetEventReceiversupport = null;

    /**
     * Creates one receiver on first call and reuses it, so registration and unregistration refer
     * to the same object.
     */
    private InternetEventReceiver getInternetEventReceiverInstance() {
        if (internetEventReceiversupport == null) {
            internetEventReceiversupport = new InternetEventReceiver();
        }
        return internetEventReceiversupport;
    }

    /**
     * Must run before getDeviceAndAppDetails, whose thread reads dao.
     */
    private void initialiseDB() {
        database = AppDatabase.getDatabase(this);
        dao = database.dao();
    }

    private void getDeviceAndAppDetails() {
        // load device details in the background
        deviceDetailsThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Both queries run off the main thread; the results are posted back with
                // runOnUiThread because views may only be changed on the UI thread.
                DeviceDetails details = dao.getDeviceDetails();
                DeviceProfile profile = dao.getDeviceProfile();
                runOnUiThread(() -> setDataToUI(details, profile));
            }
        });
        deviceDetailsThread.start();
    }

    private void closeDeviceDetailsThread() {
        // Called from onDestroy; only a thread that is still running is interrupted.
        if (deviceDetailsThread != null && deviceDetailsThread.isAlive()) {
            deviceDetailsThread.interrupt();
        }
    }

    // region close button
    private AppCompatImageView closeBtn;
    // endregion close button

    // region talk to us content
    private AppCompatTextView tpnNumberTxt;
    private AppCompatTextView serialNumberTxt;
    private AppCompatTextView buildNumberTxt;
    // endregion talk to us content

    @Override
    public void callBack(int statusCode) {
        // The status code is only logged. The screen closes with result 1 only if onResume has run
        // more recently than onPause, so a timeout while in the background is ignored.
        try {
            Utils.logPrint('I', "callback return UIsupport" + statusCode);
            BaseActivity.getmContext();

            if (isActivtyForeGround) {

                closePage(1);
            }

            return;
        } catch (Exception ex) {
            Utils.logPrint('E', Utils.stackTraceToString(ex));
            return;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10 is handled: result 0 just logs, result 1 closes this screen with 1,
        // and any other result is ignored.
        if (requestCode == 10) {
            if (resultCode == 0) {
                Utils.logPrint('I', "back");
            } else if (resultCode == 1) {
                closePage(1);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back always closes with result 1, the same code that makes a parent using this class's
        // scheme close as well.
        closePage(1);
    }


    MyThread screenTimeOutThread;
    Executor executor;
    int uicount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // View binding must come before initialization and setClickListeners, and initialiseDB
        // must come before getDeviceAndAppDetails; the connectivity receiver is registered last.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support_screen);
        wifiIcon = findViewById(R.id.ass_wifi_icon);
        context = this;

        deviceModelName = Utils.getModel();

        // connect img
        wifiIcon = findViewById(R.id.ass_wifi_icon);

        // region close
        closeBtn = findViewById(R.id.ass_closeImage);
        // endregion close

        // region talk to us

        tpnNumberTxt = findViewById(R.id.ass_tpnNumberTxt);
        serialNumberTxt = findViewById(R.id.ass_serialNumberTxt);
        buildNumberTxt = findViewById(R.id.ass_buildNumberTxt);

        contactUsLinear = findViewById(R.id.ass_contactUsLinear);
        demoVideoLinear = findViewById(R.id.ass_demoVideoLinear);
        callMeBackLinear = findViewById(R.id.ass_callMeBackLinear);
        remoteDiagnosisLinear = findViewById(R.id.ass_remoteDiagnosisLinear);
        hardwareDiagnosisLinear = findViewById(R.id.ass_hardwareDiagnosisLinear);
        // endregion talk to us


        // region contact us Sheet

        contactUsSheetLinear = findViewById(R.id.ass_contactUsSheetLinear);
        bnCloseImage = findViewById(R.id.ass_bnCloseImage);
        bnPhoneNumberTxt = findViewById(R.id.ass_bnPhoneNumberTxt);
        bnEmailTxt = findViewById(R.id.ass_bnEmailTxt);

        cardViewUploadLog= findViewById(R.id.cardViewUploadLog);

        // endregion contact
        initialization();
        setClickListeners();
        initialiseDB();
        getDeviceAndAppDetails();
        listenForInternet();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered. That case is logged, and teardown goes on to stop the loader thread.
            unRegisterInterNetBroadcast();
        } catch (IllegalArgumentException iae) {
            Utils.logPrint('E', Utils.stackTraceToString(iae));
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
        closeDeviceDetailsThread();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        SoftPosHelpers.logWithInt("keyCode::::CBS::", keyCode, 'I');
        // DEL closes with result 0 and BACK with result 1; super.onKeyUp is called in every case.
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            closePage(0);
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            closePage(1);
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onPause() {
        // Clearing the flag first makes a timeout that arrives during or after pause skip closing.
        isActivtyForeGround = false;
        stopScreenTimeOutThread();
        super.onPause();
    }

    @Override
    public void onResume() {
        // The flag is set before the new timer starts, so a callBack from that timer can close the
        // screen.
        isActivtyForeGround = true;
        startScreenTimeOutThread();
        super.onResume();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch restarts the idle timer: the current task is stopped, then a new one is
        // started.
        stopScreenTimeOutThread();
        startScreenTimeOutThread();
        return super.onTouchEvent(event);
    }

    /**
     * stop ScreenTimer Thread
     */
    public void stopScreenTimeOutThread() {
        // Signals the current task through setRunning(false) rather than interrupting it; the
        // field is null until the first resume.
        if (screenTimeOutThread != null) {
            screenTimeOutThread.setRunning(false);
        }
        Utils.logPrint('I', "Idle_Screen_Timer stopScreenTimeOutThread: UISupport screen");

    }

    /**
     * start ScreenTimer Thread
     */
    private void startScreenTimeOutThread() {
        // Each call builds a new MyThread and a new single-thread executor. Calling shutdown right
        // after execute still lets the submitted task run to the end, after which the executor's
        // thread exits.
        screenTimeOutThread = new MyThread(this, this, uicount);
        executor = Executors.newSingleThreadExecutor();
        screenTimeOutThread.setRunning(true);
        executor.execute(screenTimeOutThread);
        ((ExecutorService) executor).shutdown();
        Utils.logPrint('I', "Idle_Screen_Timer startScreenTimeOutThread: UISupport screen ");
    }

    // unregister broadcast receiver
    public void unRegisterInterNetBroadcast() {
        // Nulling the field after unregistering makes a second call do nothing.
        if (internetEventReceiversupport != null) {

            unregisterReceiver(internetEventReceiversupport);
            internetEventReceiversupport = null;
        }
    }


}
