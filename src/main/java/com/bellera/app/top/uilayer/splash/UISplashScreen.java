/*
 * Shows the splash screen and takes the device through a chain of start-up checks before choosing
 * the next screen. When the logo animation ends, the screen asks for storage, phone state and
 * location permissions in turn, and onRequestPermissionsResult resumes the chain after each system
 * dialog. After that come the NFC check, the USB debugging check and the device details lookup.
 * Once a model name is known, a connectivity receiver is registered, and each connected event asks
 * SplashManager whether to open parameter download or amount entry. The receiver field and
 * screenStatus are shared across these callbacks, and the receiver is unregistered before the
 * screen navigates away.
 */
package com.bellera.app.top.uilayer.splash;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bellera.app.top.R;
import com.bellera.app.top.business.models.AidTable;
import com.bellera.app.top.business.models.DeviceDetails;
import com.bellera.app.top.business.models.MyPreference;
import com.bellera.app.top.business.models.TerminalConfig;
import com.bellera.app.top.business.tap_on_phone.checksum.CheckSumValidator;
import com.bellera.app.top.business.tap_on_phone.checksum.ValidatorInterface;
import com.bellera.app.top.device.battery_manager.charger.ChargeStatusDetector;
import com.bellera.app.top.device.internet_service.InternetEventListener;
import com.bellera.app.top.device.internet_service.InternetEventReceiver;
import com.bellera.app.top.device.network.NetworkHelper;
import com.bellera.app.top.device.tap_on_phone.NFCHelper;
import com.bellera.app.top.device.tap_on_phone.usb_debugging.DebuggingInterface;
import com.bellera.app.top.device.tap_on_phone.usb_debugging.USBDebugging;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.UIUpdateAppScreen;
import com.bellera.app.top.uilayer.interfaces.DeviceInfoCallBack;
import com.bellera.app.top.uilayer.network.UINetworkActivity;
import com.bellera.app.top.uilayer.settings.SetPasswordActivity;
import com.bellera.app.top.utility.BuildMode;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.DAO;
import com.pelriren.softpos.SoftPosHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UISplashScreen extends BaseActivity{
    private AppCompatImageView imgDenovo;
    private boolean isDeviceBootedUp=false;
    private String deviceModelName=null;

    //Network
    private InternetEventReceiver internetEventReceiver = null;
    private AppCompatButton configureBtn;
    private Context context;
    private Activity activity;
    List<AidTable> aidTableList;

    TerminalConfig terminalConfig;
    private AppDatabase appDatabase;
    private DAO dao;

    private CardView noInternetCardView,proceedErrorCardView,exitCardView,developerOptionCardView,turnOffCardView;
    private AppCompatTextView errorMsgTxt,errorDescTxt;
    private CommonAppPreference preference;

    /**
     * Set to true only when the password screen returns result 18. While it is true,
     * movePageBasedOnName does nothing, so late connectivity events cannot open another screen
     * while this one is finishing.
     */
    private boolean screenStatus=false;

    private CountDownTimer countDownTimerForAutoDateAndTime;
    private Thread thread;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Keeps the display on while the splash is showing, because the logo animation alone lasts
        // about 4.8 s before the checks even begin.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initData();
    }

    private void initData() {
        context=this;
        activity=this;
        aidTableList = new ArrayList<>();
        terminalConfig=new TerminalConfig();
        preference = new CommonAppPreference(context);
        imgDenovo=findViewById(R.id.aspl_denovologo);
        noInternetCardView=findViewById(R.id.aspl_noInternetCardView);
        configureBtn=findViewById(R.id.aspl_configureBtn);
        proceedErrorCardView=findViewById(R.id.aspl_proceedErrorCardView);
        errorMsgTxt=findViewById(R.id.aspl_errorMsgTxt);
        errorDescTxt=findViewById(R.id.aspl_errorDescTxt);
        exitCardView=findViewById(R.id.aspl_exitCardView);
        developerOptionCardView=findViewById(R.id.aspl_developerOptionCardView);
        turnOffCardView=findViewById(R.id.aspl_turnOffCardView);

        // hasExtra is checked first, so getExtras is non-null when the boolean is read; the extra
        // must be both present and true.
        if (this.getIntent().hasExtra("Wake up")&&this.getIntent().getExtras().getBoolean("Wake up")){
            Utils.setFlagForWakeUpPhone(activity);
        }
        if (this.getIntent().hasExtra("BOOT_UP")&&this.getIntent().getExtras().getBoolean("BOOT_UP")){
            isDeviceBootedUp=true;
        }
        // Seeds the split-mode flag. A missing key reads back as the default "" and is stored as
        // "0", while any value already stored, such as "1", is left as it is.
        String splitModeValue = this.preference.getString("split_mode_enable_app", "");
        if (splitModeValue != null && splitModeValue.isEmpty())
            this.preference.putString("split_mode_enable_app", "0");

        appDatabase = AppDatabase.getDatabase(this);
        dao = appDatabase.dao();

        // The permission chain is started only from the animation's end listener, so here it
        // begins only when the logo view is found.
        if (imgDenovo!=null)
            animateImage();

    }

    private void animateImage() {
            // Tilts the logo about its X axis between 0 and 30 degrees. Five repeats in reverse
            // mode give 6 passes of 800 ms each, so the animation runs about 4.8 s and ends back
            // at 0 degrees.
            ValueAnimator animator = ValueAnimator.ofFloat(0, 30);
            animator.setRepeatCount(5);
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.setDuration(800);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (Float) animation.getAnimatedValue();
                    imgDenovo.setRotationX(value);
                }
            });
            animator.addListener((new Animator.AnimatorListener() {
                public void onAnimationCancel(Animator animation) {
                }

                // The first permission request waits for the animation to finish. onAnimationEnd
                // also fires after a cancel, so a cancelled animation still starts the chain.
                public void onAnimationEnd(Animator animation) {
                    checkForStoragePermission();
                }

                public void onAnimationRepeat(Animator animation) {
                }

                public void onAnimationStart(Animator animation) {
                }
            }));
            animator.start();
    }


    /**
     * With NFC hardware present, the flow moves on to the USB debugging check. Without it, the
     * error card with an exit button stops start-up.
     */
    private void isNfcEnabledDevice(){
        NFCHelper nfcHelper=new NFCHelper();
        if (nfcHelper.deviceHasNfc(context)){
            if (BuildMode.isPlayStoreApp()){
                checkForUsbDebugging();
            }
            else {
                checkForUsbDebugging();
            }
        }
        else {
            showProceedErrorLayout(getResources().getString(R.string.tap_no_nfc)
                    ,getResources().getString(R.string.tap_no_nfc_desc));
        }
    }

    private void validateCLibCheckSum(){
        CheckSumValidator validator=new CheckSumValidator(this);
        validator.setValidatorInterface(new ValidatorInterface() {
            @Override
            public void onCheckSumValidated() {
                checkForUsbDebugging();
            }

            @Override
            public void onCheckSumFailed() {
                showProceedErrorLayout(getResources().getString(R.string.tap_auth_fail)
                ,getResources().getString(R.string.tap_auth_fail_desc));
            }
        });
        validator.generateAndValidateCheckSum();
    }


    private void checkIfDeviceWasRooted(){
        try {
                isNfcEnabledDevice();
        }catch (Exception ex){
            isNfcEnabledDevice();
        }
    }

    /**
     * First of three permission steps. Each step passes its own request code (1002, 1003, 1004) so
     * onRequestPermissionsResult can tell which step to resume, and each moves to the next only
     * when Utils.isPermissionGranted returns true.
     */
    private void checkForStoragePermission() {

        if (Utils.isPermissionGranted(activity,"android.permission.READ_EXTERNAL_STORAGE", 1002)) {
            checkForPhoneStatePermission();
        }
    }
    private void checkForPhoneStatePermission() {

        if (Utils.isPermissionGranted(activity,"android.permission.READ_PHONE_STATE", 1003)) {
            checkForLocationPermission();
        }
    }

    private void checkForLocationPermission() {

        if (Utils.isPermissionGranted(activity, "android.permission.ACCESS_COARSE_LOCATION", 1004)) {
            checkIfDeviceWasRooted();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] Permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1002:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkForPhoneStatePermission();
                }
                else {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity,"android.permission.READ_EXTERNAL_STORAGE")) {
                        checkForStoragePermission();
                    }
                    else {
                        Utils.showPermissionSnackBar(activity, getResources().getString(R.string.STORAGE_PERMISSION_CONTENT));
                    }
                }
                break;

            case 1003:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkForLocationPermission();
                } else {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity,"android.permission.READ_PHONE_STATE")) {
                       checkForPhoneStatePermission();
                    }
                    else {
                        Utils.showPermissionSnackBar(activity, getResources().getString(R.string.PHONE_STATE_PERMISSION_CONTENT));
                    }
                }
                break;

           case 1004:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkIfDeviceWasRooted();
                } else {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity,"android.permission.ACCESS_COARSE_LOCATION")) {
                        checkForLocationPermission();
                    }
                    else {
                        Utils.showPermissionSnackBar(activity, getResources().getString(R.string.LOCATION_PERMISSION_CONTENT));
                    }
                }
                break;
        }

        super.onRequestPermissionsResult(requestCode, Permissions, grantResults);
    }


    /**
     * Reached when USB debugging is off. A null result, or a model name rejected by
     * Utils.checkStringValue, stops start-up with a snackbar; only a usable model name goes on to
     * the connectivity listener.
     */
    private void getDeviceDetails() {
        SplashManager.getInstance().getDeviceInfo(context,dao,null,new DeviceInfoCallBack() {
            @Override
            public void onDeviceDetails(DeviceDetails deviceDetails) {
                if (deviceDetails!=null){
                    deviceModelName=deviceDetails.getDeviceModelName();

                    if (Utils.checkStringValue(deviceModelName)){
                        listenForInternet();
                    }
                    else {
                        showErrorSnackBar(activity.getResources().getString(R.string.UNABLE_TO_INIT_APP));
                    }
                }
                else{
                    showErrorSnackBar(activity.getResources().getString(R.string.UNABLE_TO_INIT_APP));
                }
            }
        });
    }

    /**
     * Registers the connectivity receiver whether or not a network is up, and when offline it also
     * shows the no-internet card. The receiver's connected callback is what later moves the flow
     * on.
     */
    private void listenForInternet(){
        NetworkHelper networkHelper = new NetworkHelper(context);
        if (networkHelper.isNetworkEnabled()) {//Network Enabled check
            registerInterNetBroadCast();
        } else {
            showNoInterNetCardView(true);
            registerInterNetBroadCast();
        }
        // The automatic time zone is disabled only when mobile data reports as on.
        disableAutomaticTimeZone(networkHelper);
    }

    private void disableAutomaticTimeZone(NetworkHelper networkHelper){
        if(networkHelper.getMobileDataStatus()){
            Utils.logPrint('I',"getMobileDataStatus:::" +networkHelper.getMobileDataStatus());
            Utils.disableAutomaticTimeZone(context);
        }
    }

    private boolean isBeepTextFileExist() {
        return new File(context.getExternalFilesDir(null) + "/IPosGo/BackUp/BeepBackUp/BeepBackUp.txt").exists();
    }

    private void loadBannerGifImage(){
        Glide.with(context).asGif().load(R.raw.iposgo_banner).listener(new RequestListener<GifDrawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                Utils.logPrint('E', "Image Ready");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkForStoragePermission();
                    }
                },1700);

                return false;
            }


        }).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(imgDenovo);
    }

    /**
     * The interface is attached before isUSBDebuggingEnabled runs so that the result reaches one
     * of three callbacks. Enabled shows the developer options card, disabled continues to device
     * details, and failure shows the error card with an exit button.
     */
    private void checkForUsbDebugging(){
        USBDebugging usbDebugging = new USBDebugging(activity);
        usbDebugging.setDebuggingInterface(new DebuggingInterface() {
            @Override
            public void onDebuggingEnabled() {
                showUsbDebuggingErrorLayout(usbDebugging);
            }

            @Override
            public void onDebuggingDisabled() {
                getDeviceDetails();
            }

            @Override
            public void onFailed() {
                showProceedErrorLayout(getResources().getString(R.string.tap_security_threat)
                        ,getResources().getString(R.string.tap_security_failed));
            }
        });
        usbDebugging.isUSBDebuggingEnabled();
    }

    private void showUsbDebuggingErrorLayout(USBDebugging debugging) {
        if (developerOptionCardView.getVisibility()==View.GONE)
            developerOptionCardView.setVisibility(View.VISIBLE);
        // The listener is replaced on each call and captures this USBDebugging instance, so the
        // turn-off card acts on the same check that reported debugging as on.
        turnOffCardView.setOnClickListener(view -> turnOffUsbOnClick(debugging, view));

    }

    private void turnOffUsbOnClick(USBDebugging usbDebugging,View view) {
        usbDebugging.intentToDeveloperOptionSetting();
        if (developerOptionCardView.getVisibility()==View.VISIBLE)
            developerOptionCardView.setVisibility(View.GONE);
    }

    /**
     * Last step of the splash, and it does nothing once screenStatus is true. Otherwise the
     * receiver is unregistered first so that no further connectivity event reruns the param check.
     * The page name then picks the target: "Param" in any letter case, such as "PARAM", opens
     * parameter download, and any other name, or one rejected by Utils.checkStringValue, opens
     * amount entry.
     */
    private void movePageBasedOnName(String pageName) {
        SoftPosHelpers.appendBooleanAndLog(new StringBuilder("screenStatus= "), screenStatus, 'E');
        if (!screenStatus) {
            unRegisterInterNetBroadcast();
            if (Utils.checkStringValue(pageName)){
                if (pageName.equalsIgnoreCase("Param")) {//Parameter downloading
                    openParamDownloadScreen();
                } else {
                    openAmountEntryScreen();
                }
            }
            else
                openAmountEntryScreen();
        }
    }


    private void openParamDownloadScreen() {
        setReversal(1);
        clearTransactionbuffer();
        Intent intent = new Intent(activity, UIUpdateAppScreen.class);
        startActivity(intent);
        // The splash finishes right after starting the update screen, so Back does not return to
        // it.
        finish();
    }


    public void openAmountEntryScreen() {
        setReversal(1);
        clearTransactionbuffer();
        // Navigation waits for ChargeStatusDetector's sleep-timeout callback. Its status argument
        // is ignored, and the password check runs on a new thread each time the callback fires.
        ChargeStatusDetector.getInstance().setSleepTimeOut(context, status -> new Thread(() -> openAmountEntryIfPasswordSet()).start());
    }

    private void openAmountEntryIfPasswordSet(){
        MyPreference preference=dao.getMyPreference();
        CommonAppPreference commonAppPreference=new CommonAppPreference(context);
        String password=commonAppPreference.getString("mPassWord","");

        // Amount entry opens only when both the stored menu password and the "mPassWord"
        // preference are non-empty. If either is missing, SetPasswordActivity is started for
        // request code 30.
        if (!preference.getMenuPassword().isEmpty() &&Utils.checkStringValue(password)){
            Object amountEntryInstance = Utils.getAmountEntryInstance(activity);
            // When Utils.getAmountEntryInstance returns anything other than an Intent, no screen
            // is opened. The new-task and clear-task flags make amount entry the root of a fresh
            // task before the splash finishes.
            if (amountEntryInstance instanceof Intent) {
                Intent intent = (Intent) amountEntryInstance;
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
                this.finish();
            }
        }
        else {
            Intent intent = new Intent(context, SetPasswordActivity.class);
            activity.startActivityForResult(intent, 30);
        }
    }

    private void checkParamAndMovePage() {
            showNoInterNetCardView(false);
            showNoInterNetCardViewSl(false);
            // SplashManager decides the next page and hands its name to movePageBasedOnName
            // through onChange.
            SplashManager.getInstance().checkParamAndMovePage(activity,dao, context, new SplashManager.onPageListener() {
                @Override
                public void onChange(String p) {
                    movePageBasedOnName(p);
                }
    	});
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        Utils.logPrint('E',"screenStatus onActivityResult= "+screenStatus);
        Utils.logPrint('E',"requestCode= "+requestCode);
        Utils.logPrint('E',"resultCode= "+resultCode);
        // For request 12, result code 0, the value of RESULT_CANCELED, restarts the permission
        // chain, and any other result resumes at the connectivity listener.
        if (requestCode==12){
            if (resultCode==0)
                checkForStoragePermission();
            else {
                listenForInternet();
            }
        }
        else if (requestCode == 16) {
            // Result 17 only logs. Result 18 sets screenStatus, unregisters the receiver and
            // closes the splash. Any other result only logs.
            if (resultCode==17){
                Utils.logPrint('E',"Password screen cancel");
            }
            else if (resultCode==18){
                screenStatus=true;
                Utils.logPrint('E',"Password entered, screen closing");
                unRegisterInterNetBroadcast();
                finish();
            }
            else {
                Utils.logPrint('E',"OnActivity ELSE");
            }
        }
        else {
            // Any other request code, including 22 from network configuration and 30 from password
            // setup, restarts the chain at the storage permission.
            checkForStoragePermission();
        }
    }

    public void intentToConfigureNetwork() {
        // The receiver is dropped before leaving for network settings. Coming back with request
        // code 22 restarts the checks, and a new receiver is registered once they reach the
        // connectivity step.
        unRegisterInterNetBroadcast();
        Intent intent = new Intent(context, UINetworkActivity.class);
        intent.putExtra("NETWORK", "NO-INTERNET");
        startActivityForResult(intent, 22);
    }

    private void showNoInterNetCardView(boolean b) {
        // Visibility changes only when it differs from the requested state. The configure button
        // is re-bound on each call to a code-1 UISplashClickListener, which opens network
        // configuration.
        if (b && noInternetCardView.getVisibility() == View.GONE)
            noInternetCardView.setVisibility(View.VISIBLE);
        else if (!b && noInternetCardView.getVisibility() == View.VISIBLE)
            noInternetCardView.setVisibility(View.GONE);

        configureBtn.setOnClickListener(new UISplashClickListener(this,1));
    }

    /**
     * Static bridge used by UISplashClickListener for code 1 to reach the private instance
     * handler.
     */
    public static void onConfigureNetworkClicked(UISplashScreen splasher, View v) {
        splasher.configureNetworkOnClick(v);
    }

    private void configureNetworkOnClick(View view) {
        intentToConfigureNetwork();
    }

    private void showNoInterNetCardViewSl(boolean b) {
    }

    /**
     * Shared stop screen for missing NFC and a failed USB debugging check. It fills in both texts
     * and binds the exit card to a code-0 UISplashClickListener, which finishes the activity.
     */
    private void showProceedErrorLayout(String msg,String desc) {
        if (proceedErrorCardView.getVisibility()==View.GONE)
            proceedErrorCardView.setVisibility(View.VISIBLE);

        errorMsgTxt.setText(msg);
        errorDescTxt.setText(desc);

        exitCardView.setOnClickListener(new UISplashClickListener(this,0));
    }

    private void showErrorSnackBar(String message) {
        Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
        ((TextView) snackbar.getView().findViewById(2131363385)).setMaxLines(5);
        snackbar.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Utils.logPrint('I',"onDestroy splash");
        // Covers the case where the activity is destroyed before navigation has dropped the
        // receiver. The null check inside makes a second unregister call a no-op.
        unRegisterInterNetBroadcast();
    }

    public void registerInterNetBroadCast() {
        // Drops any earlier receiver first, so at most one is registered at a time. A connected
        // event records the network mode and goes straight to the param check. A lost connection
        // clears the mode and shows the no-internet card.
        unRegisterInterNetBroadcast();
        Utils.logPrint('E',"splash_screen-internet--instance--created");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        internetEventReceiver = new InternetEventReceiver();
        internetEventReceiver.setInternetEventListener(new InternetEventListener() {
            @Override
            public void onNetworkConnected(String mode) {
                BaseActivity.setDeviceNetworkMode(mode);
                checkDateAndTime();
                Utils.logPrint('E',"--network--CONNECTED");
            }

            @Override
            public void onNetworkNotConnected() {
                BaseActivity.setDeviceNetworkMode("");
                showNoInterNetCardView(true);
                Utils.logPrint('E',"--network--NOT-CONNECTED");
            }
        });
        registerReceiver(internetEventReceiver, intentFilter);
    }

    public void unRegisterInterNetBroadcast() {
        // The field is cleared whether unregistering succeeds or throws, as unregisterReceiver
        // does for a receiver that is not registered, so later calls become no-ops.
        try {
            if (internetEventReceiver!=null) {
                Utils.logPrint('E',"splash_screen-internet--instance--destroyed");
                unregisterReceiver(internetEventReceiver);

                internetEventReceiver = null;
            }
        } catch (Exception ex) {
            internetEventReceiver=null;
            Utils.logPrint('E',Utils.stackTraceToString(ex));
        }
    }

    /**
     * Runs the param check and page move; it does no date or time check of its own.
     */
    public void checkDateAndTime(){
            checkParamAndMovePage();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Utils.logPrint('E',"onBackPressed");
    }

    /**
     * Static bridge used by UISplashClickListener for code 0, so a click on the exit card finishes
     * the splash.
     */
    public static void finishScreenOnClick(UISplashScreen splasher, View v) {
        splasher.closeOnClick(v);
    }

    private void closeOnClick(View view) {
        finish();
    }
}
