/*
 * Runs the settings menu: each row opens a sub-screen for its result, and a sub-screen that
 * returns result code 1 makes this screen finish with code 1 as well. The keyboard row first runs
 * a system-settings check and, depending on its answer, either opens the keyboard page or slides
 * up a bottom sheet that can send the user to the system "modify system settings" page for this
 * app. An idle timer runs alongside the whole time. A MyThread is run on a fresh single-thread
 * executor and reports back through callBack, which closes the screen if it is in the foreground.
 * The timer is restarted on resume, on scroll, on a network-unavailable report and on a true
 * communication status, and it is stopped on pause.
 */
package com.bellera.app.top.uilayer.settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;

import com.bellera.app.top.R;
import com.bellera.app.top.business.models.parameters.ScreenTimer;
import com.bellera.app.top.device.battery_manager.BatteryLevelReceiver;
import com.bellera.app.top.device.screenTimeOut.MyCallback;
import com.bellera.app.top.device.screenTimeOut.MyThread;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.dialogs.AppUpdateDialog;
import com.bellera.app.top.uilayer.interfaces.CommunicationListener;
import com.bellera.app.top.uilayer.interfaces.NetworkListner;
import com.bellera.app.top.uilayer.keyboard.UIKeyboardSetting;
import com.bellera.app.top.uilayer.network.UINetworkActivity;
import com.bellera.app.top.uilayer.settings.lanuage.LanguageActivity;
import com.bellera.app.top.uilayer.spin.SpinActivity;
import com.bellera.app.top.uilayer.tap_on_phone.nfc_finder.NFCSpotFinderActivity;
import com.bellera.app.top.utility.BuildMode;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.DAO;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Acts as its own MyCallback for the idle timer, and also as its own NetworkListner and
 * CommunicationListener, so all of those reports arrive on this activity.
 */
public class UISettingsScreen extends BaseActivity  implements  MyCallback, NetworkListner, CommunicationListener {
    private Context context;
    private AppCompatTextView pageTitle;
    private NestedScrollView scrollIndicator;
    private RelativeLayout spinRelative;
    private AppDatabase database;
    private RelativeLayout nfcRegionRelative;
    private RelativeLayout commSetUpRelative;
    private RelativeLayout passwordRelative;
    private RelativeLayout hostSetUpRelative;
    private RelativeLayout keyboardRelative;
    private RelativeLayout languageRelative;
    private RelativeLayout aboutDeviceRelative;
    private LinearLayout bottomSheetLinear;
    /**
     * Stays null until initialization() runs, so the sheet helpers must not be called before
     * onCreate has set up the views.
     */
    private BottomSheetBehavior bottomSheetBehavior = null;
    private AppCompatImageView sheetCloseImg;
    private CardView sheetNotNowCardView;
    private CardView sheetProceedCardView;
    /**
     * Passed unchanged to every MyThread this screen creates; nothing here changes it from 0.
     */
    int uicount = 0;
    private BatteryLevelReceiver batteryReceiver = null;
    /**
     * Set true in onResume and false in onPause; callBack reads it so that a timeout that fires
     * while the screen is not in front does not finish it.
     */
    private boolean isActivtyForeGround;
    private AppUpdateDialog fwUpdateDialog = null;
    private NetworkListner networkListner = null;
    private CommunicationListener communicationListener = null;
    private int downloadPercentage = 0;
    private boolean isAutoFWDownload = false;
    private AppCompatImageView closeBtn;
    RelativeLayout autoStartRelative;
    CountDownTimer countDownTimer;
    DAO dao;
    /**
     * Replaced on every timer start; stopScreenTimeOutThread only stops whichever instance is
     * stored here at that moment.
     */
    MyThread thread;
    Executor executor;
    private ScreenTimer screenTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // The Context field is this activity itself, and all intents and the database lookup below
        // use it.
        context = this;
        networkListner = this;
        communicationListener = this;
        // The database is set up before the views, although nothing in initialization() reads the
        // DAO.
        initDB();
        initialization();//initialize the ids
        // onResume also calls this right after onCreate, and each call stops the previous timer
        // first, so only one timer stays referenced.
        startScreenTimeOutThread();
        checkForEnvironment();
        Utils.logPrint('I',"UIsetting screen");
    }

    private void initDB() {
        database = AppDatabase.getDatabase(context);
        dao = database.dao();

    }

    private void openHostSetUpPage(View view) {
        // Every sub-page uses request code 14, and onActivityResult closes this screen when one of
        // them returns result code 1.
        startActivityForResult(new Intent(context, HostSetUpActivity.class), 14);
    }

    private void openNoInternetPage(View view) {
        Intent intent = new Intent(context, UINetworkActivity.class);
        // The "NETWORK" extra with "NO-INTERNET" is read by UINetworkActivity to choose what it
        // shows.
        intent.putExtra("NETWORK", "NO-INTERNET");
        startActivityForResult(intent, 14);
    }

    private void openResetPasswordPage(View view) {
        startActivityForResult(new Intent(context, ResetPasswordActivity.class), 14);
    }

    private void openNfcSpotFinderPage(View view) {
        startActivityForResult(new Intent(context, NFCSpotFinderActivity.class), 14);
    }

    private void runOverWriteCheck(View view) {
        checkForSettingOverWritePermission();
    }

    private void openLanguagePage(View view) {
        startActivityForResult(new Intent(context, LanguageActivity.class), 14);
    }

    private void openAboutDevicePage(View view) {
        startActivityForResult(new Intent(context, UIAboutDeviceActivity.class), 14);
    }

    private void openSpinPage(View view){
        startActivityForResult(new Intent(context, SpinActivity.class), 14);
    }

    private void closeScreen(View view) {
        closePage(1);
    }

    private void dismissPermissionSheet(View view) {
        closePermissionBottomSheet();
    }


    private void dismissPermissionSheetNotNow(View view) {
        closePermissionBottomSheet();
    }

    /**
     * The sheet is collapsed before the system page is launched, so it is not still expanded when
     * the user comes back.
     */
    private void grantSystemPermission(View view) {
        closePermissionBottomSheet();
        intentToChangeSystemPermission();
    }

    //Initialize the ui views
    private void initialization() {
       //pagetitle textview declare
        View viewHeader = findViewById(R.id.set_header);
        // The title and close button are found inside the included header view rather than on the
        // activity root.
        pageTitle =  viewHeader.findViewById(R.id.nh_toolBarTitle);
        closeBtn    = viewHeader.findViewById(R.id.nh_close);
        //AppSettings relativelayout declare
        nfcRegionRelative = findViewById(R.id.set_nfc_lay);
        commSetUpRelative=findViewById(R.id.set_commSetUpRelative);
        passwordRelative = findViewById(R.id.set_pass_lay);
        hostSetUpRelative = findViewById(R.id.set_host_lay);
        keyboardRelative = findViewById(R.id.set_layout_keyboard);
        languageRelative = findViewById(R.id.set_languageRelative);
        aboutDeviceRelative = findViewById(R.id.ase_aboutDeviceRelative);
        spinRelative = findViewById(R.id.set_spin_lay);
        scrollIndicator = findViewById(R.id.as_scroll_indicator);
        pageTitle.setText(getString(R.string.settings));
        //bottom sheet dialog sheet
        bottomSheetLinear = findViewById(R.id.lsp_bottomSheetLinear);
        sheetCloseImg = findViewById(R.id.lsp_sheetCloseImg);
        sheetNotNowCardView = findViewById(R.id.lsp_sheetNotNowCardView);
        sheetProceedCardView = findViewById(R.id.lsp_sheetProceedCardView);
        // Behavior is taken from the sheet's LinearLayout, so the layout must give that view a
        // BottomSheetBehavior or this lookup fails.
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetLinear);
        // With dragging turned off, the sheet opens and closes only through
        // openPermissionBottomSheet and closePermissionBottomSheet.
        bottomSheetBehavior.setDraggable(false);
        setClickEvents();

    }

    private void checkForEnvironment() {
        BuildMode.getBuildMode();
    }

    //Show bottom sheet to change secure system permission
    private void openPermissionBottomSheet() {
        // Only COLLAPSED and SETTLING lead to expanding. EXPANDED returns early, and any other
        // state, such as HIDDEN or DRAGGING, is left as it is.
        int state = bottomSheetBehavior.getState();
        if (state == BottomSheetBehavior.STATE_EXPANDED) {
            return;
        } else if (state == BottomSheetBehavior.STATE_COLLAPSED || state == BottomSheetBehavior.STATE_SETTLING) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    //Close bottom sheet to change secure system permission
    private void closePermissionBottomSheet() {
        // Collapses only from EXPANDED, so calling this while the sheet is already collapsed or
        // still moving has no effect.
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }

    }

    /**
     * Example: if Utils.isSystemSettingPermissionRequired(context) returns true, the keyboard page
     * opens with request 14. If it returns false, the sheet is shown, and Proceed then leads to
     * request 15, which calls this again.
     */
    public void checkForSettingOverWritePermission() {
        if (Utils.isSystemSettingPermissionRequired(context)) {
            intentToKeyBoardPage();
        } else {
            openPermissionBottomSheet();
        }
    }

    private void intentToChangeSystemPermission() {
        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The "package:" URI points the system write-settings screen at this app's own entry, not
        // at the general list.
        intent.setData(Uri.parse("package:" + getApplicationContext().getPackageName()));
        startActivityForResult(intent, 15);
    }

    private void intentToKeyBoardPage() {
        startActivityForResult(new Intent(context, UIKeyboardSetting.class), 14);
    }

    private void intentsToNetworkPage() {
        try {
            Intent intent = new Intent(context, UINetworkActivity.class);
            intent.putExtra("navigation", "WIFI");
            startActivityForResult(intent, 22);
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    /**
     * function to set click envent to buttons
     */
    private void setClickEvents() {

        // Scrolling is forwarded to onScrollChanged, which restarts the idle timer.
        scrollIndicator.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                onScrollChanged(v,scrollX,scrollY,oldScrollX,oldScrollY);
            }
        });

        closeBtn.setOnClickListener(this::closeScreen);

        nfcRegionRelative.setOnClickListener(this::openNfcSpotFinderPage);

        commSetUpRelative.setOnClickListener(this::openNoInternetPage);

        passwordRelative.setOnClickListener(this::openResetPasswordPage);

        hostSetUpRelative.setOnClickListener(this::openHostSetUpPage);

        // The keyboard row does not open its page directly; it goes through the permission check
        // first.
        keyboardRelative.setOnClickListener(this::runOverWriteCheck);

        languageRelative.setOnClickListener(this::openLanguagePage);

        aboutDeviceRelative.setOnClickListener(this::openAboutDevicePage);

        spinRelative.setOnClickListener(this::openSpinPage);


        sheetCloseImg.setOnClickListener(this::dismissPermissionSheet);

        sheetNotNowCardView.setOnClickListener(this::dismissPermissionSheetNotNow);

        sheetProceedCardView.setOnClickListener(this::grantSystemPermission);


    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Logged at error level with the request code, result code and intent, so returns from
        // sub-pages show up in the same log tag as the idle-timer messages.
        Utils.logPrint('E', "Idle_Screen_Timer onActivityResult" + requestCode + " " + resultCode + " " + data);
        switch (requestCode) {
            case 14:
                // Result code 1 from a sub-page is passed on upward, so one close request can
                // unwind several stacked settings screens.
                if (resultCode == 1) {
                    closePage(1);
                }
                break;

            case 15:
                // Runs the check again whatever the result code, because the system page's outcome
                // is judged by the check itself rather than by what it returns.
                checkForSettingOverWritePermission();
                break;
        }

    }

    private void closePage(int statusInt) {
        // An empty Intent is attached, so the caller receives only the status code.
        setResult(statusInt, new Intent());
        finish();
    }

    /**
     * Dismiss the firmware download dialog
     */
    private void dismissFWUpdateDialog() {
        if (fwUpdateDialog != null) {
            fwUpdateDialog.dismissDialog();
        }
    }

    /**
     * Function to show firmware download status
     */
    private AppUpdateDialog showFWDownloadDialog() {
        fwUpdateDialog = new AppUpdateDialog(this, getResources().getString(R.string.upgradefirmware));
        fwUpdateDialog.showPopUpDialog(context);
        fwUpdateDialog.setDescription(getResources().getString(R.string.checkforfwupdate));
        return fwUpdateDialog;
    }

    /**
     * Function update firmware status
     */
    private void setAppUpdateDescription(final String description) {
        if (fwUpdateDialog != null) {
            fwUpdateDialog.setDescription(description);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
       // Logged at error level under the idle-timer tag, alongside the timer start logged below.
       Utils.logPrint('E',"Idle_Screen_Timer");
        isActivtyForeGround = true;
        // The timer is restarted here because onPause stopped it when the screen went to the
        // background or a sub-page opened.
        startScreenTimeOutThread();
    }

    @Override
    public void onPause() {
        // The timer is stopped before the foreground flag is cleared and before the superclass
        // pause runs.
        stopScreenTimeOutThread();
        isActivtyForeGround = false;
        super.onPause();
    }

    @Override
    public void onNetworkNotAvailable() {
        Utils.logPrint('E',"onNetworkNotAvailable settings");
        // A network-unavailable report counts as activity and gives the user a fresh idle period.
        startScreenTimeOutThread();
    }

    @Override
    public void communicationStatus(Boolean answer) {
        // Only a true answer restarts the timer; false leaves the current countdown running.
        if (answer) {
            startScreenTimeOutThread();
        }
    }


    // Any scroll counts as user activity and restarts the idle timer
    private void onScrollChanged(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        stopScreenTimeOutThread();
        startScreenTimeOutThread();
    }

    public void  stopScreenTimeOutThread(){
        if(thread!= null){
            // Setting running to false lets the MyThread's own loop see the flag and end its run.
            thread.setRunning(false);
        }
        // This is also false while executor is still null, so the very first start skips the
        // shutdown.
        if (executor instanceof ExecutorService) {
            ((ExecutorService) executor).shutdown();
        }
        Utils.logPrint('I',"Idle_Screen_Timer stopScreenTimeOutThread: UISettingsScreen ");
    }


    private void startScreenTimeOutThread()
    {
        // Each start replaces the stored thread, so the previous one is stopped first; otherwise
        // it would keep running with no reference left to it.
        stopScreenTimeOutThread();
        // The thread receives this activity both as context and as MyCallback, with uicount as its
        // starting count.
        thread = new MyThread(this, this,uicount);
         // A new executor is created for each start, because the previous one was shut down in
         // stopScreenTimeOutThread.
         executor = Executors.newSingleThreadExecutor();
        thread.setRunning(true);
        executor.execute(thread);
        Utils.logPrint('I',"Idle_Screen_Timer startScreenTimeOutThread: UISettingsScreen ");
    }

    // Idle timeout reached: leave the settings screen if it is still in front
    @Override
    public void callBack(int count) {
        // Exceptions are caught and logged here, since callBack is invoked from the timer's own
        // thread and an exception there would not reach any handler in this activity.
        try {
            Utils.logPrint('I', "callback return setting" + count);
            BaseActivity.getmContext();
            if(isActivtyForeGround){
                // Result code 1 matches the code the case-14 branch reacts to, so a parent
                // settings screen that started this one with request 14 closes as well.
                closePage(1);
                }
        } catch (Exception e) {
            Utils.logPrint('E',Utils.stackTraceToString(e));
        }
    }

    // Static entry points for SettingsScreenClickListener.
    static void openHostSetUpPage(UISettingsScreen a, View v) { a.openHostSetUpPage(v); }
    /**
     * Each static wrapper just calls the matching private instance method on the given activity,
     * with no extra checks.
     */
    static void openNoInternetPage(UISettingsScreen a, View v) { a.openNoInternetPage(v); }
    static void openResetPasswordPage(UISettingsScreen a, View v) { a.openResetPasswordPage(v); }
    static void openNfcSpotFinderPage(UISettingsScreen a, View v) { a.openNfcSpotFinderPage(v); }
    static void runOverWriteCheck(UISettingsScreen a, View v) { a.runOverWriteCheck(v); }
    static void openLanguagePage(UISettingsScreen a, View v) { a.openLanguagePage(v); }
    static void openAboutDevicePage(UISettingsScreen a, View v) { a.openAboutDevicePage(v); }
    static void openSpinPage(UISettingsScreen a, View v) { a.openSpinPage(v); }
    static void closeScreen(UISettingsScreen a, View v) { a.closeScreen(v); }
    static void dismissPermissionSheet(UISettingsScreen a, View v) { a.dismissPermissionSheet(v); }
    static void dismissPermissionSheetNotNow(UISettingsScreen a, View v) { a.dismissPermissionSheetNotNow(v); }
    /**
     * Unlike the other wrappers, this one leads to a system screen, and its return is handled
     * under request code 15.
     */
    static void grantSystemPermission(UISettingsScreen a, View v) { a.grantSystemPermission(v); }
}
