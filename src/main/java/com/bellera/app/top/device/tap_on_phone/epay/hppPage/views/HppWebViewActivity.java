/*
 * Shows a hosted payment page in a WebView, using the URL and HppData passed in the launching
 * intent, and hands a ResultData back to the caller through setResult. HPPPageViewModel loads the
 * page and publishes string states through LiveData. The observer set up in onCreate reacts to
 * those states by toggling the progress bar, starting or stopping the idle timer, and starting
 * payment status polling through HppPaymentResult. A connectivity receiver is registered in
 * onResume and unregistered in onPause; it reloads the URL on reconnect and toggles a no-internet
 * layout. Each result path in this class goes through closePage, which stops the timer before
 * finishing.
 */
package com.bellera.app.top.device.tap_on_phone.epay.hppPage.views;


import androidx.lifecycle.ViewModelProvider;

import app.dispatch.SwitchRunnable;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.lifecycle.Observer;

import com.bellera.app.top.R;
import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.models.ErrorData;
import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.models.hpp_result.RespData;
import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.models.input.HppData;
import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.models.output.ResultData;
import com.bellera.app.top.device.tap_on_phone.epay.hppPage.interfaces.HPPInternetEventListener;
import com.bellera.app.top.device.tap_on_phone.epay.hppPage.interfaces.PaymentResultInterface;
import com.bellera.app.top.device.tap_on_phone.epay.hppPage.viewmodels.HPPPageModelFactory;
import com.bellera.app.top.device.tap_on_phone.epay.hppPage.viewmodels.HPPPageViewModel;
import com.bellera.app.top.device.tap_on_phone.epay.hppPage.views.dialogs.AbortDialog;
import com.bellera.app.top.device.tap_on_phone.epay.hppPage.views.dialogs.interfaces.AbortDialogListeners;
import com.bellera.app.top.device.tap_on_phone.epay.hppPage.views.idealTimer.IdealTimer;
import com.bellera.app.top.device.tap_on_phone.epay.hppPage.views.idealTimer.interfaces.IdealTimerInterface;
import com.bellera.app.top.device.tap_on_phone.epay.hppPage.views.noInternet.NoInternetLayout;
import com.bellera.app.top.device.tap_on_phone.epay.hppPage.views.paymentResult.HppPaymentResult;
import com.bellera.app.top.device.tap_on_phone.epay.util.HPPInternetEventReceiver;
import com.bellera.app.top.device.tap_on_phone.epay.util.HPPUtils;
import com.bellera.app.top.uilayer.BaseActivity;

import java.util.WeakHashMap;


public class HppWebViewActivity extends BaseActivity implements IdealTimerInterface {
    /**
     * Both this field and context are set to this in onCreate. NoInternetLayout and the view model
     * factory receive them.
     */
    private Activity activity = null;
    private Context context = null;
    private AppCompatTextView toolBarTitleTxt = null;
    private AppCompatImageView closeImageView = null;
    private WebView webView = null;
    /**
     * Stays null if the intent lacks "hpp_url". It is still passed to loadUrlInToWebView on create
     * and again on every reconnect.
     */
    private String hppURL = null;
    private ProgressBar webViewProgress = null;
    /**
     * initIdealTimer reads getScreenIdealTimer from this object, so the "hppData" extra has to be
     * present before onCreate reaches initIdealTimer.
     */
    private HppData hppData = null;
    private HPPPageModelFactory hppPageModelFactory = null;
    private HPPPageViewModel hppPageViewModel = null;
    /**
     * Null until the first GET_PAYMENT_STATUS state. While it is null, back and close behave as if
     * the payment page is still showing.
     */
    private HppPaymentResult hppPaymentResult = null;
    /**
     * Holds the latest result built from a status callback. If the close icon is pressed before
     * any callback has set it, closeOrShowAbort returns it as null.
     */
    private ResultData resultData = null;
    /**
     * Created lazily by getInternetEventListener and set back to null in onPause, so each resume
     * builds a new receiver along with a new NoInternetLayout.
     */
    private HPPInternetEventReceiver hppInternetEventReceiver = null;
    private IdealTimerInterface idealTimerInterface = null;
    private IdealTimer idealTimer = null;

    /**
     * Stops the timer with false first, so a timeout dialog cannot appear after finishing. The
     * result travels under the "resultData" extra, and every caller in this class passes
     * RESULT_FIRST_USER.
     */
    private void closePage(int resultCode, ResultData resultData) {
        stopIdealTimer(false);
        Intent resultIntent = new Intent();
        resultIntent.putExtra("resultData", resultData);
        setResult(resultCode, resultIntent);
        finish();
    }

    // Run by the runnable posted on the decor view.
    public static void setupInsetsListener(HppWebViewActivity activity) {
        activity.configureInsets();
    }

    /**
     * Returns the cached receiver if there is one. Otherwise it builds one whose listener captures
     * a single NoInternetLayout: on connect it reloads hppURL and hides the layout, and on
     * disconnect it shows the layout.
     */
    private HPPInternetEventReceiver getInternetEventListener() {
        if (hppInternetEventReceiver == null) {
            NoInternetLayout noInternetLayout = new NoInternetLayout(activity);
            hppInternetEventReceiver = new HPPInternetEventReceiver();
            hppInternetEventReceiver.setInternetEventListener(new HPPInternetEventListener() {
                @Override
                public void onNetworkConnected(String connectedNetwork) {
                    HPPUtils.logPrint("Internet-Connected");
                    hppPageViewModel.loadUrlInToWebView(hppURL);
                    noInternetLayout.showNoInternetLayout(false);
                }

                @Override
                public void onNetworkNotConnected() {
                    HPPUtils.logPrint("Internet-NOT-Connected");
                    noInternetLayout.showNoInternetLayout(true);
                }
            });
        }
        return hppInternetEventReceiver;
    }

    private void getPaymentResult() {
        // Each call starts a fresh status request. A pending answer calls this method again, so
        // polling repeats until a success, failure or status-check error callback closes the page.
        hppPaymentResult.getPaymentResult(this, hppData, new PaymentResultInterface() {
            @Override
            public void onTransactionSuccess(RespData respData) {
                // The flag is true here and false in onTransactionFailed. Both paths close with
                // the same result code, so the caller tells them apart only through resultData.
                resultData = hppPageViewModel.getTransactionResultData(respData, true);
                HPPUtils.logPrint("-onTransactionSuccess-" + resultData.getStatusCode());
                closePage(RESULT_FIRST_USER, resultData);
            }

            @Override
            public void onTransactionPending() {
                getPaymentResult();
            }

            @Override
            public void onTransactionFailed(RespData respData) {
                resultData = hppPageViewModel.getTransactionResultData(respData, false);
                HPPUtils.logPrint("-onTransactionFailed-" + resultData.getStatusCode());
                closePage(RESULT_FIRST_USER, resultData);
            }

            @Override
            public void onStatusCheckFailed(ErrorData errorData) {
                // A failed status check is mapped through getTransactionErrorData instead of
                // getTransactionResultData, because only ErrorData is available on this path.
                resultData = hppPageViewModel.getTransactionErrorData(errorData);
                closePage(RESULT_FIRST_USER, resultData);
            }
        });
    }

    // Click handler for the close icon.
    public static void onCloseClicked(HppWebViewActivity activity, View view) {
        activity.closeOrShowAbort(view);
    }

    private void handleBackEvent() {
        // The back key only steps back through web history and never closes the activity. It does
        // nothing while the payment status panel is visible or when the WebView has no earlier
        // page.
        if (hppPaymentResult == null || !hppPaymentResult.isStatusLinearVisible()) {
            if (webView != null) {
                if (webView.canGoBack()) {
                    // The progress bar is shown before navigating. It is hidden again when the
                    // view model emits HIDE_PROGRESS for the page that loads.
                    showWebProgress();
                    webView.goBack();
                }
            }
        }
    }

    private void hideSystemNavigationBar() {
        // Runs only on API level 35 and above. It draws the content edge to edge and hides the
        // navigation bar, and a swipe brings the bar back only for a short time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
            Window window = getWindow();
            View decorView = window.getDecorView();
            final WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, decorView);
            controller.hide(WindowInsetsCompat.Type.navigationBars());
            controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        }
    }

    private void hideWebProgress() {
        // Acts only when the bar is VISIBLE. showWebProgress likewise acts only when it is GONE,
        // so a bar left INVISIBLE is changed by neither method.
        if (webViewProgress.getVisibility() == View.VISIBLE) {
            webViewProgress.setVisibility(View.GONE);
        }
    }

    // Window insets listener for the content view.
    public static WindowInsetsCompat onApplyContentInsets(View view, WindowInsetsCompat insets) {
        return applyHorizontalInsetPadding(view, insets);
    }

    private void initIdealTimer() {
        // The timeout length comes from hppData. onCreate sets idealTimerInterface to this before
        // calling this method, so expiry reaches onIdealTimerFinished.
        idealTimer = new IdealTimer(hppData.getScreenIdealTimer());
        idealTimer.setIdealTimerInterface(idealTimerInterface);
    }

    // Pads the view left and right by the insets of type mask 7; top and bottom stay 0.
    private static WindowInsetsCompat applyHorizontalInsetPadding(View view, WindowInsetsCompat insets) {
        Insets sideInsets = insets.getInsets(7);
        // For example, insets with left 40 and right 0 give padding (40, 0, 0, 0). The insets are
        // returned unconsumed, so child views still receive them.
        view.setPadding(sideInsets.left, 0, sideInsets.right, 0);
        return insets;
    }

    private void configureInsets() {
        // The null check skips listener setup if the content view cannot be found.
        View root = findViewById(android.R.id.content);
        if (root != null) {
            OnApplyWindowInsetsListener insetsListener = HppWebViewActivity::onApplyContentInsets;
            ViewCompat.setOnApplyWindowInsetsListener(root, insetsListener);
        }
    }

    private void closeOrShowAbort(View view) {
        // Once the payment status panel is showing, closing returns the stored result without
        // asking. Before that, the user has to confirm the abort.
        if (hppPaymentResult != null && hppPaymentResult.isStatusLinearVisible()) {
            closePage(RESULT_FIRST_USER, resultData);
        } else {
            showAbortDialog();
        }
    }

    private void registerInternetReceiver(HPPInternetEventReceiver hppInternetEventReceiver) {
        IntentFilter connectivityFilter = new IntentFilter();
        connectivityFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        // This receiver is removed in onPause through unRegisterInternetReceiver. The
        // registerReceiver call here passes no export flag.
        registerReceiver(hppInternetEventReceiver, connectivityFilter);
    }

    private void showAbortDialog() {
        AbortDialog abortDialog = new AbortDialog(this, new AbortDialogListeners() {
            // Confirming closes with the view model's cancelled result. Declining leaves the page
            // open and does not touch the timer.
            @Override
            public void onPositiveButtonClicked() {
                closePage(RESULT_FIRST_USER, hppPageViewModel.getResultDataForCancelled());
            }

            @Override
            public void onNegativeButtonClicked() {

            }
        });

        abortDialog.showDialog("TYPE_ABORT");
    }

    private void showTimeOutAlertDialog() {
        AbortDialog abortDialog = new AbortDialog(this, new AbortDialogListeners() {
            // The button roles are reversed compared with the abort dialog: positive keeps the
            // page and calls stopIdealTimer with true, while negative closes with the cancelled
            // result.
            @Override
            public void onPositiveButtonClicked() {
                stopIdealTimer(true);
            }

            @Override
            public void onNegativeButtonClicked() {
                closePage(RESULT_FIRST_USER, hppPageViewModel.getResultDataForCancelled());
            }
        });
        abortDialog.showDialog("TYPE_TIMEOUT");
    }

    private void showWebProgress() {
        if (webViewProgress.getVisibility() == View.GONE) {
            webViewProgress.setVisibility(View.VISIBLE);
        }
    }

    private void startIdealTimer(String timerCalled) {
        // The null check covers calls made before initIdealTimer has run at the end of onCreate.
        if (idealTimer != null) {
            idealTimer.startIdealTimer(timerCalled);
        }
    }

    private void stopIdealTimer(boolean isFromPositive) {
        if (idealTimer != null) {
            idealTimer.stopIdealTimer(isFromPositive);
        }
    }

    private void unRegisterInternetReceiver(HPPInternetEventReceiver hppInternetEventReceiver) {
        // The check guards against unregistering null. onPause always passes the receiver returned
        // by getInternetEventListener.
        if (hppInternetEventReceiver != null) {
            unregisterReceiver(hppInternetEventReceiver);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_hpp_webview);

        context = this;
        activity = this;
        // This must be assigned before initIdealTimer runs, because that method hands this field
        // to the timer.
        idealTimerInterface = this;

        //Getting Bundle data from intent.
        if (getIntent().hasExtra("hpp_url")) {
            hppURL = getIntent().getExtras().getString("hpp_url");
        }
        if (getIntent().hasExtra("hppData")) {
            hppData = (HppData) getIntent().getSerializableExtra("hppData");
        }

        View rootView = getWindow().getDecorView();
        // View.post queues the runnable on the UI thread, so it runs after onCreate returns rather
        // than inside it.
        rootView.post(new SwitchRunnable(14, this));

        toolBarTitleTxt = findViewById(R.id.ahpp_toolBarTitleTxt);
        closeImageView = findViewById(R.id.ahpp_closeImageView);
        webView = findViewById(R.id.ahpp_webView);
        webViewProgress = findViewById(R.id.ahpp_webViewProgress);

        //Preventing take screen shot & display in recent apps
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        //Initializing viewModel for HPP.
        hppPageModelFactory = new HPPPageModelFactory(context);
        // The view model is scoped to this activity's ViewModelStore and built by a factory that
        // holds the context.
        hppPageViewModel = (HPPPageViewModel) new ViewModelProvider(getViewModelStore(), hppPageModelFactory).get(HPPPageViewModel.class);

        //Setting the web view in to View-Model.
        hppPageViewModel.setWebView(webView);
        hppPageViewModel.loadUrlInToWebView(hppURL);
        hppPageViewModel.setTransactionTitleInToolBar(toolBarTitleTxt, hppData);

        //Initializing view-model observer.
        hppPageViewModel.getWebViewStateLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String currentState) {
                // Only the four listed states are handled, and any other string is ignored.
                switch (currentState) {
                    case "HIDE_PROGRESS":
                        // The timer tagged IDEAL_HPP_PAGE restarts each time a page finishes
                        // loading. onIdealTimerFinished reacts only to that tag.
                        startIdealTimer("IDEAL_HPP_PAGE");
                        hideWebProgress();
                        break;

                    case "SHOW_PROGRESS":
                        showWebProgress();
                        break;

                    case "GET_PAYMENT_STATUS":
                        // Each GET_PAYMENT_STATUS replaces any earlier HppPaymentResult. The timer
                        // is stopped before polling starts, so no timeout dialog can interrupt the
                        // status check.
                        hppPaymentResult = new HppPaymentResult();
                        stopIdealTimer(false);
                        getPaymentResult();
                        break;

                    case "PAGE_LOAD_FAILED":
                        stopIdealTimer(false);
                        // A load failure ends the activity at once with the cancelled result,
                        // without showing a dialog.
                        closePage(RESULT_FIRST_USER, hppPageViewModel.getResultDataForCancelled());
                        break;
                }
            }
        });

        // Kind 0 of ClickDispatcher routes this icon to onCloseClicked and then to
        // closeOrShowAbort.
        closeImageView.setOnClickListener(new ClickDispatcher(0, this));

        initIdealTimer();
        hideSystemNavigationBar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hppPageViewModel.clearWebView();
    }

    @Override
    public void onIdealTimerFinished(String timerCalled) {
        // The tag comparison ignores case, and a timer started under any other tag finishes
        // without effect.
        if (timerCalled.equalsIgnoreCase("IDEAL_HPP_PAGE")) {
            showTimeOutAlertDialog();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        HPPUtils.logPrint("-KeyEvent-" + keyCode);
        switch (keyCode) {
            // Returning true consumes the back key, so the default handling in super never runs
            // for it. Only handleBackEvent decides what back does.
            case KeyEvent.KEYCODE_BACK:
                handleBackEvent();
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregisters the current receiver, then clears the field, so the next onResume creates
        // and registers a new receiver.
        unRegisterInternetReceiver(getInternetEventListener());
        hppInternetEventReceiver = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        //Registering Intent receiver for internet.
        registerInternetReceiver(getInternetEventListener());
    }
}
