/*
 * Shows the finished transaction: card last four digits, invoice or wallet label, and a titled
 * toolbar. When Constants.SUPPORT_MODE is set it shows a support-request layout instead. onCreate
 * binds the views, fills them from BaseActivity's static getters, loads ValueAdd on a background
 * task and starts an idle-timeout thread that uses this activity as its MyCallback. The close
 * icon, the done button, the Enter and Back keys and the timeout callback all lead to
 * checkSurveyAndClose(1). That method either finishes directly, sends a spin response and
 * finishes, or opens the survey for request code 2; the survey's result then finishes this screen.
 */
package com.bellera.app.top.uilayer.ui_noreceipt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.pelriren.softpos.SoftPosHelpers;
import com.bellera.app.top.R;
import com.bellera.app.top.business.models.parameters.ValueAdd;
import com.bellera.app.top.device.screenTimeOut.MyCallback;
import com.bellera.app.top.device.screenTimeOut.MyThread;
import com.bellera.app.top.device.screenTimeOut.ScreenTimeOut;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.spin.LocalSpinConnector;
import com.bellera.app.top.uilayer.survey.SurveyActivity;
import com.bellera.app.top.uilayer.survey.SurveyManager;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.BackgroundDBTask;
import com.bellera.app.top.utility.local_db.DAO;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows the success screen once the transaction is done; closing it either opens the survey
 * or returns to the caller.
 */

public class UISuccessReceiptActivity extends BaseActivity implements MyCallback {
    private AppCompatImageView closeImage;
    private AppCompatImageView cardTypeImage;
    private AppCompatButton doneButton;
    private AppCompatTextView textViewCardNum;
    private AppCompatTextView textViewInvoiceNum;
    private AppCompatTextView successMsgTxt;
    private AppCompatTextView transTxtView;
    private AppCompatTextView toolBarTitleTxt;
    LinearLayout bottomLinear;

    /**
     * Copied from BaseActivity in getAndUpdateCNumber; used only to fill the views.
     */
    private String cardLast4Digits = null;
    private String cardType = null;
    private String invoiceNumber = null;

    /**
     * Stays null until the background load in initValueAddDB delivers a ValueAdd, so an early
     * close passes null to SurveyManager.surveyEnabled.
     */
    private ValueAdd valueAdd;
    private DAO dao;
    private Context context;
    Activity activity;
    /**
     * Guards openSurveyPage, because several triggers (clicks, keys, timeout) can each reach
     * checkSurveyAndClose. It is never reset here, so the survey opens at most once per instance.
     */
    private boolean surveyActivityLaunchRequested;
    /**
     * Set by onResume and cleared by onPause; callBack ignores timeouts while it is false.
     */
    private boolean isActivtyForeGround;
    /**
     * Stays "" unless the intent carries a "navigation" extra. When Utils.checkStringValue accepts
     * it, closing skips both the spin response and the survey.
     */
    String screenNavigation = "";
    Executor executor;
    MyThread screenTimeOutThread;
    /**
     * Passed to each new MyThread; nothing in this class changes it from 0.
     */
    int uicount = 0;


    /**
     * Runs autoClose, which is the same check as the other close paths.
     */
    Runnable my_runnable = new Runnable() {
        @Override
        public void run() {
            autoClose();
        }
    };

    // Bind the data members to their corresponding view elements
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt_success);

        context = UISuccessReceiptActivity.this;
        activity = UISuccessReceiptActivity.this;
        // The extra is optional; without it screenNavigation keeps its empty default.
        if (getIntent().hasExtra("navigation")) {
            screenNavigation = getIntent().getStringExtra("navigation");
        }
        // The DAO is needed later by the background task in initValueAddDB.
        dao = AppDatabase.getDatabase(this).dao();

        closeImage = findViewById(R.id.rs_close_icon);
        toolBarTitleTxt = findViewById(R.id.rs_toolBarTitle);
        doneButton = findViewById(R.id.rs_doneButton);
        cardTypeImage = findViewById(R.id.as_cardTypeImg);
        textViewCardNum = findViewById(R.id.ars_cardNumTxt);
        textViewInvoiceNum = findViewById(R.id.ars_invoiceTxt);
        successMsgTxt = findViewById(R.id.dp_descriptionTxt);
        transTxtView = findViewById(R.id.ars_trans_txt);
        bottomLinear = findViewById(R.id.rs_bottomLinear);

        // Support mode swaps the message and the done button background and hides the bottom row;
        // getAndUpdateCNumber adjusts the remaining views.
        if (Utils.checkStringValue(Constants.SUPPORT_MODE)) {
            successMsgTxt.setText(Constants.TICKET_MESSAGE);
            doneButton.setBackgroundResource(R.drawable.rounded_bg_green);
            bottomLinear.setVisibility(View.GONE);
        }


        // Views must be bound before these calls, since each one writes to the bound fields or
        // registers listeners on them.
        setUpBackIcon();
        getAndUpdateCNumber();
        initValueAddDB();
        restartScreenTimeOutThread();
        setPinPadResponse();
    }

    /**
     * Interim response
     */
    private void setPinPadResponse() {
        // Only a device acting as a pin pad slave reports the interim success text through
        // LocalSpinConnector.
        if (Utils.isPinPadSlave(context)) {
            LocalSpinConnector localSpinConnector = new LocalSpinConnector();
            localSpinConnector.sendInterimResponse(activity, getResources().getString(R.string.success_receipt));
        }
    }

    /**
     * Attaches click listeners to the close icon and the done button.
     */
    private void setUpBackIcon() {
        // Kinds 0 and 1 match the switch in SuccessReceiptClickListener.
        closeImage.setOnClickListener(new SuccessReceiptClickListener(this, 0));
        doneButton.setOnClickListener(new SuccessReceiptClickListener(this, 1));
    }

    /**
     * Static bridges let the helper listener and runnable classes reach this activity's private
     * handlers.
     */
    public static void onCloseIconClicked(UISuccessReceiptActivity activity, View view) {
        activity.handleCloseIconClick(view);
    }

    public static void onDoneButtonClicked(UISuccessReceiptActivity activity, View view) {
        activity.handleDoneButtonClick(view);
    }

    public static void onAutoClose(UISuccessReceiptActivity activity) {
        activity.autoClose();
    }

    public static void onCloseScreenDelay(UISuccessReceiptActivity activity) {
        activity.closeAfterDelay();
    }

    private void handleCloseIconClick(View v) {
        // The timeout thread is flagged to stop before the close check runs.
        stopScreenTimeOutThread();
        checkSurveyAndClose(1);

    }

    private void handleDoneButtonClick(View v) {
        stopScreenTimeOutThread();
        checkSurveyAndClose(1);

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        SoftPosHelpers.logWithInt("keyCode:::SS::", keyCode,  'I');
        // Enter and Back both close the screen; other keys only reach super. super.onKeyUp runs
        // even after finish has been requested.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            stopScreenTimeOutThread();
            checkSurveyAndClose(1);
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            stopScreenTimeOutThread();
            checkSurveyAndClose(1);
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Fills in the card, invoice and title views for the finished transaction.
     */
    private void getAndUpdateCNumber() {
        cardLast4Digits = BaseActivity.getCardLast4digits();
        cardType = BaseActivity.getCardType();
        invoiceNumber = BaseActivity.getInvoiceNumber();
        // Three layouts: support, wallet, or card. For example, a card transaction with invoice
        // "123" shows "#123" and the card-type image.
        if (Utils.checkStringValue(Constants.SUPPORT_MODE)) {
            setLayoutForCallMeBack();
        } else {
            if (BaseActivity.isWalletMode()) {
                cardTypeImage.setImageResource(R.mipmap.ic_wallet);
                textViewInvoiceNum.setText(getResources().getString(R.string.wallet));
            } else {
                cardTypeImage.setImageResource(Utils.getCardTypeImage(cardType));
                if (Utils.checkStringValue(invoiceNumber)) {
                    SoftPosHelpers.appendAndSetText(new StringBuilder("#"), invoiceNumber, textViewInvoiceNum);
                }
            }
        }
        // Precedence for the card row: last digits "1234" show "xxxx 1234". Failing that,
        // transaction type 4 shows the cash label, then wallet mode shows the payment method. If
        // none match, the layout text is left as it is.
        if (Utils.checkStringValue(cardLast4Digits)) {
            SoftPosHelpers.appendAndSetText(new StringBuilder("xxxx "), cardLast4Digits, textViewCardNum);
        } else if (4 == BaseActivity.getTransactionType()) {
            textViewCardNum.setText(getResources().getString(R.string.cash_lowercase));
        } else if (BaseActivity.isWalletMode()) {
            textViewCardNum.setText(BaseActivity.getWalletPaymentMethod());
        }
        // Support mode overwrites the card row with the SUPPORT_MODE text, replacing any digits
        // set above.
        if (Utils.checkStringValue(Constants.SUPPORT_MODE)) {
            toolBarTitleTxt.setText(getResources().getString(R.string.callmeback));
            textViewCardNum.setText(Constants.SUPPORT_MODE);
        } else {
            checkAndAdaptToTransactionMode();
        }
    }

    @Override
    public void callBack(int response) {
        // MyCallback entry point; the response value is only logged.
        try {
            Utils.logPrint('I', "callback return email" + response);
            BaseActivity.getmContext();
            // A timeout while the screen is paused is dropped, so the activity does not close from
            // the background.
            if (!isActivtyForeGround) {
                return;
            }
            checkSurveyAndClose(1);

        } catch (Exception e) {
            // Failures are logged and swallowed, so a bad callback never propagates.
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    private void checkSurveyAndClose(int result) {
        // Decision order: support mode or a navigation extra closes directly. Otherwise txn code 2
        // or 6, or a disabled survey, sends the spin response first and then closes. Any other
        // case opens the survey. Example: txn code 6 with the survey enabled still closes without
        // a survey.
        if (Utils.checkStringValue(Constants.SUPPORT_MODE) || Utils.checkStringValue(screenNavigation)) {
            closePage(result);
        } else if (BaseActivity.getTxnCode() == 2 ||
                BaseActivity.getTxnCode() == 6 ||
                (!SurveyManager.getInstance().surveyEnabled(valueAdd))) {
            LocalSpinConnector localSpinConnector = new LocalSpinConnector();
            localSpinConnector.sendResponse(activity);
            closePage(result);
        } else {
            openSurveyPage();
        }
    }

    private void closePage(int result) {
        // The result code comes from the caller (always 1 here) and is sent with an empty intent.
        setResult(result, new Intent());
        finish();
    }

    /**
     * Closes the page after a delay of five seconds.
     */
    private void closeScreen() {
        // Handler() with no arguments binds to the calling thread's looper; after 5000 ms the
        // close check runs there.
        new Handler().postDelayed(new Runnable() {

            public void run()
            {
                checkSurveyAndClose(1);
            }

        }, 5000);
    }

    private void closeAfterDelay() {
        // Runs the close check immediately; no delay is applied here.
        checkSurveyAndClose(1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 is the survey launched in openSurveyPage. Result codes 0 and 1 both
        // finish with 1; any other code leaves this screen open.
        if (requestCode == 2) {
            if (resultCode == 0) {
                closePage(1);
            } else if (resultCode == 1) {
                closePage(1);
            }
        }
    }

    private void initValueAddDB() {
        new BackgroundDBTask(this) {
            @Override
            public Object doInBackground() {
                // The trace number is deleted before ValueAdd is read, both on the background
                // thread.
                dao.deleteTraceno();
                return dao.getValueAdd();
            }

            @Override
            public void onPostExecute(Object result) {
                // A null or non-ValueAdd result leaves valueAdd unchanged.
                if (result instanceof ValueAdd) {
                    valueAdd = ((ValueAdd) result);
                }
            }
        }.execute();
    }

    private void openSurveyPage() {
        if (surveyActivityLaunchRequested) {
            return;
        }
        surveyActivityLaunchRequested = true;
        Intent intent = new Intent(context, SurveyActivity.class);
        startActivityForResult(intent, 2);
    }

    /**
     * Sets the layout to request support
     */
    private void setLayoutForCallMeBack() {
        cardTypeImage.setImageResource(R.drawable.ic_customer_support);
        // The comparison ignores case. Only the paper roll issue shows the "Rolls : " label with
        // EXTRA_INFO_OF_ISSUE; other support modes hide the label and leave the invoice view
        // unset.
        if (Constants.SUPPORT_MODE.equalsIgnoreCase("Paper Roll")) {
            transTxtView.setText("Rolls : ");
            textViewInvoiceNum.setText(Constants.EXTRA_INFO_OF_ISSUE);
        } else {
            transTxtView.setVisibility(View.GONE);
        }
    }

    /**
     * @param title sets the title/toolbar of the activity
     */
    private void setToolBarTitle(String title) {
        // Text and colour are both derived from the same raw title.
        String toolBarTitle = Utils.getTxnTitleName(this, title);
        int txtColor = Utils.getTxnTitleColor(this, title);
        toolBarTitleTxt.setTextColor(txtColor);
        toolBarTitleTxt.setText(toolBarTitle);
    }

    private void checkAndAdaptToTransactionMode() {
        String txnTitle = BaseActivity.getTransactionTitle();
        setToolBarTitle(txnTitle);
    }

    private void autoClose() {
        checkSurveyAndClose(1);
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

    public void restartScreenTimeOutThread() {
        // This activity is passed as both the context and the MyCallback. A fresh executor is
        // needed on each restart, because shutdown below refuses new tasks but lets the submitted
        // thread keep running.
        screenTimeOutThread = new MyThread(this, this, uicount);
        executor = Executors.newSingleThreadExecutor();
        screenTimeOutThread.setRunning(true);
        executor.execute(screenTimeOutThread);
        ((ExecutorService) executor).shutdown();
        Utils.logPrint('I', "Idle_Screen_Timer startScreenTimeOutThread: " + UISuccessReceiptActivity.class.getSimpleName() + " " +
                ScreenTimeOut.SCREEN_TIME_OUT);

    }

    public void stopScreenTimeOutThread() {
        if (null != screenTimeOutThread) {
            // This only flags the thread to stop and does not interrupt it. The null check covers
            // a call made before any thread was started.
            screenTimeOutThread.setRunning(false);
        }
        Utils.logPrint('I', "Idle_Screen_Timer " + "stopScreenTimeOutThread: " + UISuccessReceiptActivity.class.getSimpleName() + " ");
    }
}
