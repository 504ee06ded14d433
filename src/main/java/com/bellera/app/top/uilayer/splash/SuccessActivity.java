/*
 * Shows a success screen and decides where to go next when the user taps OK or close, or when an
 * idle timer fires. On create it reads the stored preference from the database in the background,
 * reads the password-set flag on a plain thread, reads the intent extras and starts a
 * single-thread timer whose callback runs the same routing. Routing returns result 10002 to an SDK
 * caller, restarts the app on a restart flag, opens the set-password screen when a password is
 * required but missing, or otherwise hands off through the charge-status sleep timeout toward the
 * amount entry screen. myPreference and mPassSet are filled asynchronously, so routing that runs
 * before those reads finish sees their defaults.
 */
package com.bellera.app.top.uilayer.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;

import com.bellera.app.top.R;
import com.bellera.app.top.business.models.MyPreference;
import com.bellera.app.top.device.battery_manager.charger.ChargeStatusDetector;
import com.bellera.app.top.device.screenTimeOut.MyCallback;
import com.bellera.app.top.device.screenTimeOut.MyThread;
import com.bellera.app.top.device.screenTimeOut.ScreenTimeOut;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.SuccessBaseActivity;
import com.bellera.app.top.uilayer.settings.SetPasswordActivity;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.BackgroundDBTask;
import com.bellera.app.top.utility.local_db.DAO;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SuccessActivity extends SuccessBaseActivity implements MyCallback {
    private Context context;
    private AppCompatButton buttonOk;
    private AppCompatImageView imageViewClose;
    private String intentFlag = "";
    Activity activity;
    int uicount = 0;
    private String menuPassword = "";
    /**
     * Only the value 1 demands a menu password; it stays 0 until loadPasswordSetting finishes on
     * its worker thread.
     */
    private int mPassSet = 0;
    private String isFromSDK = "";
    /**
     * Stays null until the background read returns a non-null preference; null counts as a missing
     * menu password when routing.
     */
    private MyPreference myPreference = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_success);
        context = this;
        activity = this;
        database = AppDatabase.getDatabase(this);
        dao = database.dao();

        getPasswordData();


        initView();
    }

    MyThread th;
    Executor ex;

    /**
     * Reads the preference off the main thread and stores it in onPostExecute; a null result
     * leaves myPreference unchanged.
     */
    private void getPasswordData() {
        new BackgroundDBTask(activity) {

            @Override
            public Object doInBackground() {
                return dao.getMyPreference();
            }

            @Override
            public void onPostExecute(Object object) {
                if (object != null) {
                    myPreference = (MyPreference) object;
                }

            }
        }.execute();
    }

    AppDatabase database;
    DAO dao;

    Runnable my_runnable = () -> runAutoValidation();

    private void initView() {
        buttonOk = findViewById(R.id.btnOk);
        imageViewClose = findViewById(R.id.closeIcon);
        menuPassword = new CommonAppPreference(context).getString("mPassWord", "");
        // Runs on its own thread because loadPasswordSetting calls the DAO directly.
        new Thread(this::loadPasswordSetting).start();
        Utils.setBackgroundDrawableColor(buttonOk, getResources().getColor(R.color.primary));

        // An "IntentRestart" value of "restart" makes routing restart the app; a
        // "paramDownloadForSDK" value equal to its own key makes routing return result 10002.
        if (getIntent().hasExtra("IntentRestart")) {
            intentFlag = getIntent().getExtras().getString("IntentRestart");
        }
        if (getIntent().hasExtra("paramDownloadForSDK")) {
            isFromSDK = getIntent().getExtras().getString("paramDownloadForSDK");
        }
        buttonOk.setOnClickListener(view -> {
            onOkClicked(view);
        });
        imageViewClose.setOnClickListener(view -> {
            onCloseClicked(view);
        });
        // The timer starts only after both listeners are set, so a timeout and a click use the
        // same routing.
        startScreenTimeOutThread();
    }

    /**
     * Both buttons stop the idle timer first and then route exactly as a timeout would.
     */
    private void onOkClicked(View view) {
        stopScreenTimeOutThread();
        validateForAutoRKL();
    }

    private void onCloseClicked(View view) {
        stopScreenTimeOutThread();
        validateForAutoRKL();
    }

    @Override
    public void callBack(int count) {
        // Routes only while the activity is resumed, as tracked by onPause and onResume; any
        // exception is logged instead of propagating.
        try {
            Utils.logPrint('I', "callback return success activity " + count);
            BaseActivity.getmContext();
            if (isActivtyForeGround) {
                runAutoValidation();
            }
        } catch (Exception ex) {
            Utils.logPrint('E', Utils.stackTraceToString(ex));
        }
    }

    static void noOp() {
        //No-Operation
    }

    /**
     * Runs on a worker thread; the posted noOp does nothing, and mPassSet is simply read later by
     * openAmountEntryScreen.
     */
    private void loadPasswordSetting() {
        mPassSet = dao.getScreenTimer().getM_PASS_SET();

        runOnUiThread(SuccessActivity::noOp);

    }

    private void runAutoValidation() {
        validateForAutoRKL();
    }

    /**
     * Restarts the app only when Utils returns an Intent; any other result does nothing.
     */
    private void restartIfAmountEntryReady() {
        Object object = Utils.getAmountEntryInstance(context);
        if (object instanceof Intent) {
            Utils.reStartApp(context);
        }
    }

    private void validateForAutoRKL() {
        checkForIntent();
    }

    /**
     * The boolean from the sleep-timeout callback is ignored; the check runs on a new thread.
     */
    private void startAmountEntryWorker(boolean status) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                restartIfAmountEntryReady();
            }
        }).start();
    }

    /**
     * NEW_TASK with CLEAR_TASK makes the amount entry screen the only activity in a fresh task,
     * and this screen then finishes; a non-Intent result leaves this screen open.
     */
    private void launchAmountEntryIntent() {
        Object object = Utils.getAmountEntryInstance(this);
        if (object instanceof Intent) {
            Intent intent = (Intent) object;
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    /**
     * The flag is not used; the launch always runs on a new thread.
     */
    private void startAmountEntryThread(boolean shouldFinishCurrent) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                launchAmountEntryIntent();
            }
        }).start();
    }

    /**
     * The checks run in order, so an SDK caller wins over the restart flag: isFromSDK
     * "PARAMDOWNLOADFORSDK" matches case-insensitively and finishes with 10002 even when
     * intentFlag is "restart".
     */
    private void checkForIntent() {
        if (Utils.checkStringValue(isFromSDK) && isFromSDK.equalsIgnoreCase("paramDownloadForSDK")) {
            setResult(10002);
            finish();
        } else if (Utils.checkStringValue(intentFlag) && intentFlag.equalsIgnoreCase("restart")) {
            Utils.reStartApp(context);
        } else {
            openAmountEntryScreen();
        }

    }

    private void openAmountEntryScreen() {
        Log.d("mPassSets", menuPassword + "sjfjadsjf" + mPassSet);
        // Example: mPassSet 1 with menuPassword "" opens the set-password screen; mPassSet 1 with
        // both stored passwords non-empty takes the sleep-timeout path; mPassSet 0 skips the check
        // entirely. runOnUiThread starts the screen on the main thread whichever thread routed
        // here.
        if (mPassSet == 1 && (!Utils.checkStringValue(menuPassword) || myPreference == null || !Utils.checkStringValue(myPreference.getMenuPassword()))) {
            runOnUiThread(this::openSetPasswordScreen);
        } else {
            Log.d("mPassSetsas", "dsvmksnkv");
            ChargeStatusDetector.getInstance().setSleepTimeOut(context, this::startAmountEntryWorker);
        }
    }

    /**
     * After the password screen returns, this path launches the amount entry intent directly
     * instead of restarting the app.
     */
    private void openAmountEntryScreens() {
        ChargeStatusDetector.getInstance().setSleepTimeOut(context, this::startAmountEntryThread);
    }

    private void openSetPasswordScreen() {
        // Request code 30 is the one onActivityResult matches.
        startActivityForResult(new Intent(context, SetPasswordActivity.class), 30);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Utils.logPrint('E', "Idle_Screen_Timer onActivityResult" + requestCode + " " + resultCode + " " + data);
        // resultCode is not checked, so cancelling the password screen continues to the amount
        // entry screen just as saving does.
        if (requestCode == 30) {
            openAmountEntryScreens();
        }
    }

    private void startScreenTimeOutThread() {

        // The executor runs this one task; shutdown after execute lets it keep running but accepts
        // no further tasks.
        th = new MyThread(this, this, uicount);
        ex = Executors.newSingleThreadExecutor();
        th.setRunning(true);
        th.setCardScreenTimer(ScreenTimeOut.SCREEN_TIME_OUT_DIALOG);
        ex.execute(th);
        ((ExecutorService) ex).shutdown();
        Utils.logPrint('I', "Idle_Screen_Timer " + "startScreenTimeOutThread: SuccessActivity ");
    }

    /**
     * Only clears the running flag; th is null if the timer was never started.
     */
    public void stopScreenTimeOutThread() {
        if (th != null) {
            th.setRunning(false);
        }
        Utils.logPrint('I', "Idle_Screen_Timer " + "stopScreenTimeOutThread: SuccessActivity ");
    }

    private boolean isActivtyForeGround;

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
     * Static forwarders that call the matching private instance methods on the given activity.
     */
    static void onCloseClicked(SuccessActivity activity, View view) {
        activity.onCloseClicked(view);
    }

    static void onOkClicked(SuccessActivity activity, View view) {
        activity.onOkClicked(view);
    }

    static void startAmountEntryWorker(SuccessActivity activity, boolean status) {
        activity.startAmountEntryWorker(status);
    }

    static void startAmountEntryThread(SuccessActivity activity, boolean status) {
        activity.startAmountEntryThread(status);
    }

    static void loadPasswordSetting(SuccessActivity activity) {
        activity.loadPasswordSetting();
    }

    static void launchAmountEntryIntent(SuccessActivity activity) {
        activity.launchAmountEntryIntent();
    }

    static void showSetPasswordScreen(SuccessActivity activity) {
        activity.openSetPasswordScreen();
    }

    static void runAutoValidation(SuccessActivity activity) {
        activity.runAutoValidation();
    }

    static void restartIfAmountEntryReady(SuccessActivity activity) {
        activity.restartIfAmountEntryReady();
    }
}
