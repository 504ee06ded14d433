/*
 * Shows the stored NFC tap-zone hint and decides how the page ends. onCreate wires the two text
 * buttons, asks NFCSpotterView to show the stored zone (or its prompt sheet when none is stored),
 * starts a screen-timeout task and hides the navigation bar. Every exit path goes through
 * closePage: the timeout callback, a back press, abort, a sheet cancel, or any result from
 * NFCReaderActivity. closePage stops the timeout task, sets result 1 and finishes.
 */
package com.bellera.app.top.uilayer.tap_on_phone.nfc_finder;


import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.bellera.app.top.R;
import com.bellera.app.top.device.screenTimeOut.MyCallback;
import com.bellera.app.top.device.screenTimeOut.MyThread;
import com.bellera.app.top.uilayer.tap_on_phone.nfc_finder.interfaces.NFCSpotterInterface;
import com.bellera.app.top.uilayer.tap_on_phone.nfc_finder.view.NFCSpotterView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;


public class NFCSpotFinderActivity extends AppCompatActivity implements MyCallback {
    /**
     * Holds this activity; used as the Intent context when opening the reader page.
     */
    private Context context = null;
    private LinearLayout bottomLinear = null;
    private NFCSpotterView nfcSpotterView = null;
    private AppCompatTextView nfcRegionTxt, abortTxtView;

    /**
     * Declared as Executor but created by newSingleThreadExecutor, so the cast to ExecutorService
     * in startScreenTimeOutThread holds.
     */
    Executor executor = null;
    /**
     * Non-null only while the timeout task is armed; stopScreenTimeOutThread sets it back to null.
     */
    MyThread screenTimeOutThread = null;

    //##############################################################################################
    //#############################   ACTIVITY DEFAULT ALL CALLBACKS
    //##############################################################################################

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nfc_spot);
        this.context = NFCSpotFinderActivity.this;
        bottomLinear = findViewById(R.id.ans_bottomLinear);
        nfcRegionTxt = findViewById(R.id.ans_tryAgainTxtView);
        abortTxtView = findViewById(R.id.ans_abortTxtView);
        nfcSpotterView = findViewById(R.id.ans_tapSpotterView);
        // Position 0 routes to onTryAgainClicked, which opens the reader page; position 1 routes
        // to onAbortClicked, which closes with result 1.
        nfcRegionTxt.setOnClickListener(new NfcSpotFinderClickListener(this, 0));
        abortTxtView.setOnClickListener(new NfcSpotFinderClickListener(this, 1));
        // Must run after the lookups above, since it uses nfcSpotterView and bottomLinear.
        showSpotterLayout();
        startScreenTimeOutThread();
        hideSystemNavigationBar();
    }

    @Override
    public void callBack(int methodIds) {
        // Any method id from the timeout task closes the page; the id is not inspected.
        closePage(1);
    }

    /**
     * Request and result codes are ignored: returning from the reader page, for any reason, closes
     * this page too.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        closePage(1);
    }

    /**
     * Does not call super, so the page finishes with result 1 after the timer is stopped.
     */
    @Override
    public void onBackPressed() {
        closePage(1);
    }

    /**
     * Static entry points used by NfcSpotFinderClickListener to reach the private handlers.
     */
    public static void onTryAgainClicked(NFCSpotFinderActivity nfcSpotFinderActivity, View v) {
        nfcSpotFinderActivity.openReaderFromTryAgain(v);
    }

    public static void onAbortClicked(NFCSpotFinderActivity nfcSpotFinderActivity, View v) {
        nfcSpotFinderActivity.closeFromAbortButton(v);
    }

    private void openReaderFromTryAgain(View v) {
        intentToNfcReaderPage();
    }

    private void closeFromAbortButton(View v) {
        closePage(1);
    }

    //##############################################################################################
    //##############################   VIEW CALL BACK TO CLOSE ACTIVITY
    //##############################################################################################

    private void hideSystemNavigationBar() {
        // Lets content extend under the system bars; the navigation bar is then hidden and
        // reappears only briefly after a swipe.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        Window window = getWindow();
        View decorView = getWindow().getDecorView();
        WindowInsetsControllerCompat windowInsetsAPI = new WindowInsetsControllerCompat(window, decorView);
        windowInsetsAPI.hide(WindowInsetsCompat.Type.navigationBars());
        windowInsetsAPI.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }

    private void intentToNfcReaderPage() {
        startActivityForResult(new Intent(context, NFCReaderActivity.class), 10);
    }

    private void showSpotterLayout() {
        // Host callbacks: QR requests do nothing, a finder-page request opens the reader page, and
        // cancel closes this page.
        nfcSpotterView.setNfcSpotterInterface(new NFCSpotterInterface() {
            @Override
            public void onIntentToQrCode() {
            }

            @Override
            public void onIntentToFinderPage() {
                intentToNfcReaderPage();
            }

            @Override
            public void onCancelled() {
                closePage(1);
            }
        });
        // With auto-dismiss off, taps on the zone containers leave them shown.
        nfcSpotterView.setAutoDismiss(false);
        // false means: show the stored zone directly or, with no stored zone, open the sheet
        // without the QR option.
        nfcSpotterView.showTapSpotter(false);

        boolean isDataEnable = nfcSpotterView.isTapZoneDataAvailable();
        // The try-again and abort row is shown only when zone data is stored.
        bottomLinear.setVisibility(isDataEnable ? View.VISIBLE : View.GONE);
    }

    private void closePage(int result) {
        // closePage can run more than once, for example a timeout followed by a back press;
        // repeated stop calls find the field null and do nothing.
        stopScreenTimeOutThread();
        Intent returnIntent = new Intent();
        // Result 1 is used for every exit; the returned Intent carries no extras.
        setResult(result, returnIntent);
        finish();
    }

    //##############################################################################################
    //##############################   TIME OUT
    //##############################################################################################

    private void startScreenTimeOutThread() {
        screenTimeOutThread = new MyThread(this, this, 0);
        executor = Executors.newSingleThreadExecutor();
        screenTimeOutThread.setRunning(true);
        // The executor is shut down right after this submit, so the task still runs, no further
        // tasks are accepted and the worker thread exits when the task returns.
        executor.execute(screenTimeOutThread);
        ((ExecutorService) executor).shutdown();
    }

    public void stopScreenTimeOutThread() {
        // Only clears the running flag; when the task returns is up to the task itself.
        if ((screenTimeOutThread != null)) {
            screenTimeOutThread.setRunning(false);
            screenTimeOutThread = null;
        }
    }
    //##############################################################################################
}
