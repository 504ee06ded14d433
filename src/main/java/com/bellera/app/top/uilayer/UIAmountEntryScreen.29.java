package com.bellera.app.top.uilayer;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import com.pelriren.softpos.SoftPosHelpers;
import com.bellera.app.top.R;
import com.bellera.app.top.business.checkstatus.onFinalStatusListener;
import com.bellera.app.top.business.models.Reversal;
import com.bellera.app.top.business.models.Transaction;
import com.bellera.app.top.business.models.parameters.TransactionInfo;
import com.bellera.app.top.device.screenTimeOut.MyCallback;
import com.bellera.app.top.uilayer.cardpresent.UICardPresentScreen;
import com.bellera.app.top.uilayer.custom_view.fan_menu.FanMenuView;
import com.bellera.app.top.uilayer.dialogs.ProgressDialog;
import com.bellera.app.top.uilayer.interfaces.CalculatorFragmentListener;
import com.bellera.app.top.uilayer.reversal.ReversalManager;
import com.bellera.app.top.uilayer.spin.DotProgress;
import com.bellera.app.top.uilayer.tip.TipManager;
import com.bellera.app.top.uilayer.tracking.AppTrackListener;
import com.bellera.app.top.uilayer.tracking.TrackingManager;
import com.bellera.app.top.uilayer.transactionInfo.TransactionManager;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.MyApplication;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.DAO;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class UIAmountEntryScreen extends BaseActivity implements MyCallback, onFinalStatusListener, CalculatorFragmentListener {
    AppCompatEditText amountEntryEdt;
    Context context;
    AppCompatTextView spinMsgTxt;
    Activity activity;
    AppDatabase database = null;
    DAO dao = null;
    Reversal reversal1;
    CommonAppPreference preference;
    DotProgress dotProgress;
    private FanMenuView fanMenuView;
    private AppCompatImageView spinBackIcon;
    private CardView tagCardView;
    private AppCompatImageView wifiIcon;
    private BottomSheetBehavior favSheetBehavior = null;
    boolean spinBypassFlag = false;

    StringBuilder logCatList;
    StringBuilder txnFlowLogList;

    private String tagLabel1;
    private String tagLabel2;
    private String tagLabel3;
    private String tagValue1;
    private String tagValue2;
    private String tagValue3;

    private void updateNoInternetStatusToUI() {

        // Views are touched inside runOnUiThread, so this can be called from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The tag marks the icon's current state alongside its image.
                wifiIcon.setTag("NO-INTERNET");
                wifiIcon.setImageResource(R.drawable.ic_no_internet);
                Utils.logPrint('I',"network ----NOT-CONNECTED--");

                // In spin mode the spin message switches to the wait-for-network text, and the
                // dots turn red.
                if (getSpinMode()) {
                    spinMsgTxt.setText(getString(R.string.waitfornetwork));
                    dotProgress.setmDotColor(getResources().getColor(R.color.red));
                }

            }
        });

    }

    /**
     * The synchronized modifier covers only creating and starting the thread, and the database
     * work runs on the new thread after this method returns. reversal1 must be set by then, or the
     * exception is caught and logged.
     */
    final synchronized void updateVoidTxn() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    // The DAO is created lazily and reused on later calls.
                    if (dao == null) {
                        dao = AppDatabase.getDatabase(context).dao();
                    }
                    Utils.logPrint('I',"Partial RRN code" + reversal1.getRrnCode());
                    Transaction transaction = dao.findTransactionByRRN(
                            reversal1.getRrnCode());

                    // A missing transaction for the RRN leaves the database unchanged.
                    if (transaction != null) {

                        transaction.setVoided(true);
                        transaction.setTransactionTitle("VOID SALE");
                        dao.updateTransaction(transaction);
                    }
                } catch (Exception ex) {
                    Utils.logPrint('E',Utils.stackTraceToString(ex));
                }
            }
        });

        thread.start();
    }

    /**
     * The local buffers are emptied first. Signature-screen logs are uploaded when both of its
     * builders are non-empty, with the customer-copy logs appended only if both of those are
     * non-empty too. Otherwise the customer-copy logs are used alone. If neither pair is complete,
     * no success log is written.
     */
    private void uploadAppTrackLogs() {

        UICardPresentScreen.clearLogs();

        if (logCatList != null && logCatList.length() > 0) {
            logCatList.delete(0, logCatList.length());
        }
        if (txnFlowLogList != null && txnFlowLogList.length() > 0) {
            txnFlowLogList.delete(0, txnFlowLogList.length());
        }
        StringBuilder list1 = UISignatureScreen.logCatList;
        StringBuilder list2 = UISignatureScreen.txnFlowLogList;
        StringBuilder cCopylogCatList = UICustomerCopyScreen.logCatList;
        StringBuilder cCopytxnFlowLogList = UICustomerCopyScreen.txnFlowLogList;

        if ((list1 != null && list1.length() > 0) && (list2 != null &&
                list2.length() > 0)) {

            if ((cCopylogCatList != null && cCopylogCatList.length() > 0) && (cCopytxnFlowLogList != null &&
                    cCopytxnFlowLogList.length() > 0)) {

                // This appends into UISignatureScreen's own static builders, so they keep the
                // combined text afterwards.
                list1.append(cCopylogCatList);
                list2.append(cCopytxnFlowLogList);
            }
            TrackingManager trackingManager = new TrackingManager();
            Utils.logPrint('I',"Track logs-22" + list1.toString());
            trackingManager.getInstance(context).updateTxnSuccessLog(context, list1.toString()
                    , list2.toString(), database, dao);
        } else if ((cCopylogCatList != null && cCopylogCatList.length() > 0) && (cCopytxnFlowLogList != null &&
                cCopytxnFlowLogList.length() > 0)) {
            TrackingManager trackingManager = new TrackingManager();
            Utils.logPrint('I',"Track logs-2" + cCopylogCatList.toString());
            trackingManager.getInstance(context).updateTxnSuccessLog(context, cCopylogCatList.toString()
                    , cCopytxnFlowLogList.toString(), database, dao);
        }
        // The track log id is cleared and the upload is started 600 ms later on the main thread.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {

                setAppTrackLogId("");
                Utils.logPrint('I',"Track logs-3");
                TrackingManager trackingManager = new TrackingManager();
                trackingManager.sendAppTrackLogToServer(context, database, dao, new AppTrackListener() {
                    @Override
                    public void getStatus(Object obj) {
                    }
                });
            }
        }, 600);
    }

    private void uploadTransactionData() {

        new AsyncThreadTask(UIAmountEntryScreen.this) {

            @Override
            public void preExecuteThreadTask() {
            }

            @Override
            public void doInBackgroundThreadTask() {
            }

        }.execute();
    }

    private void vaildTipFeeAmount(String amt, String feeAmount, String tipAmount) {

        Utils.logPrint('I',"processSaleReq:::amount" + amt);
        // Both values start as the full amount. They stay that way when neither fee nor tip is
        // valid.
        setSummedAmount(Constants.DOLLAR_SIGN + amt);
        setActualAmount(Constants.DOLLAR_SIGN + amt);
        if (Utils.isValidAmount(feeAmount) && Utils.isValidAmount(tipAmount)) {
            // amt must be a parseable number. Unlike fee and tip it is not checked here, and
            // Double.parseDouble throws NumberFormatException on anything else.
            double summedAmt = Double.parseDouble(amt);
            double tipAmt = Double.parseDouble(tipAmount);
            double feeAmt = Double.parseDouble(feeAmount);

            // The actual amount is the total minus fee and tip. For example, 10.00 - (0.50 + 1.00)
            // = 8.5, which is passed to tipPadding as the string "8.5".
            double amount = summedAmt - (feeAmt + tipAmt);

            // The net amount must be strictly positive. A fee plus tip equal to the total is
            // rejected as well.
            if (amount > 0.0) {
                setActualAmount(Constants.DOLLAR_SIGN + TipManager.getInstance().tipPadding(String.valueOf(amount)));
                setTipAmount(Constants.DOLLAR_SIGN + tipAmount);
                setFeeAmount(feeAmount);
                setCustomFeeLabel("Fee");
                checkTipDataforSpin(tipAmount);
            } else {
                throwErrorMsgWithPrompt(getString(R.string.invalidamount),
                        Utils.getEnStringResource(context, R.string.invalidamount));
                if (getReversal() == 0)
                    clearTransactionDetails();
            }

        } else if (!Utils.isValidAmount(tipAmount)) {
            if (Utils.isValidAmount(feeAmount)) {
                double amount = (Double.parseDouble(amt)) - Double.parseDouble(feeAmount);
                if (amount > 0.0) {
                    setActualAmount(Constants.DOLLAR_SIGN + TipManager.getInstance().tipPadding(String.valueOf(amount)));
                    setCustomFeeLabel("Fee");
                    setFeeAmount(feeAmount);

                    checkTipDataforSpin("");
                } else {
                    throwErrorMsgWithPrompt(getString(R.string.invalidamount),
                            Utils.getEnStringResource(context, R.string.invalidamount));
                    // In this fee-only branch the details are cleared whatever getReversal()
                    // returns. The other two branches clear them only when it is 0.
                    clearTransactionDetails();
                }
            } else {
                checkTipDataforSpin("");
            }
        } else {

            double amount = (Double.parseDouble(amt)) - Double.parseDouble(tipAmount);
            if (amount > 0.0) {
                setActualAmount(Constants.DOLLAR_SIGN + TipManager.getInstance().tipPadding(String.valueOf(amount)));
                setTipAmount(Constants.DOLLAR_SIGN + tipAmount);

                checkTipDataforSpin(tipAmount);
            } else {
                throwErrorMsgWithPrompt(getString(R.string.invalidamount),
                        Utils.getEnStringResource(context, R.string.invalidamount));

                if (getReversal() == 0)
                    clearTransactionDetails();
            }

        }
    }

    private void validateAmountEntry() {

        String amount = "0.00";

        if (amountEntryEdt.getText() != null) {
            amount = amountEntryEdt.getText().toString().trim();
        }

        if (Utils.isLogRequired()) {

            logCatList.append("Entered amount:$").append(amount).append(", ");
            txnFlowLogList.append("Entered amount:$").append(amount).append(", ");
        }

        // amount is reassigned above, so the listener captures this effectively final copy
        // instead.
        String amt = amount;

        TransactionManager taTransactionManager = new TransactionManager(context);
        taTransactionManager.getInstance(context).getTxnInfo(context, dao, new TransactionManager.onTxnInfoListener() {
            @Override
            public void onDataReceive(TransactionInfo transactionInfo) {

                // With no transaction info, the flow goes straight on without any credit or debit
                // checks.
                if (transactionInfo != null) {

                    taTransactionManager.getInstance(context).setAvailableTxnMode(transactionInfo);
                    taTransactionManager.getInstance(context).setAvailableTxnData(transactionInfo);
                    Utils.logPrint('I',"chip:::" + isChipEnabled());
                    Utils.logPrint('I',"swipe:::" + isSwipeEnabled());
                    Utils.logPrint('I',"tap:::" + isTapEnabled());

                    // Credit is checked first. When it is enabled, the debit rules, including the
                    // key check and the title mapping, never run.
                    if (taTransactionManager.getInstance(context).isCreditEnabled(transactionInfo)) {

                        if (Utils.isLogRequired())
                            logCatList.append("isCreditEnabled:").append(taTransactionManager.getInstance(context).isCreditEnabled(transactionInfo)).append(", ");
                        moveToNextProcess(amt);

                    } else if (taTransactionManager.getInstance(context).isDebitEnabled(transactionInfo)) {


                        if (Utils.isLogRequired())
                            logCatList.append("isDebitEnabled:").append("true").append(", ");

                        Utils.logPrint('E',"getTransactionTitle() " + BaseActivity.getTransactionTitle());
                        // A refund under debit becomes DEBIT REFUND with type 2 and code 3, while
                        // a debit sale uses code 1. Both require isKeyStatus(). Without it only a
                        // warning is shown and the logs are cleared.
                        if (Utils.checkStringValue(BaseActivity.getTransactionTitle())
                                && (BaseActivity.getTransactionTitle().equalsIgnoreCase("REFUND")
                                || BaseActivity.getTransactionTitle().equalsIgnoreCase("DEBIT REFUND"))) {

                            if (isKeyStatus()) {
                                setTransactionTitle("DEBIT REFUND");
                                setTransactionType(2);
                                setTxnCode(3);
                                moveToNextProcess(amt);


                            } else {
                                showWarning(getString(R.string.keys_not_injected_countinue_credit_mode),
                                        Utils.getEnStringResource(context, R.string.keys_not_injected_countinue_credit_mode));
                                clearLogs();
                            }


                        } else if (Utils.checkStringValue(BaseActivity.getTransactionTitle()) &&
                                (BaseActivity.getTransactionTitle().equalsIgnoreCase(getResources().getString(R.string.PRE_AUTH))
                                        || BaseActivity.getTransactionTitle().equalsIgnoreCase("PRE-AUTH"))) {

                            Utils.showToastMsgInThread(context,
                                    getResources().getString(R.string.pre_auth_not_applicable));
                            clearTransactionDetails();
                            // The title is set after clearTransactionDetails(), so "PRE-AUTH" is
                            // the value left in place.
                            setTransactionTitle("PRE-AUTH");

                        } else {
                            if (isKeyStatus()) {
                                setTransactionTitle("DEBIT SALE");
                                setTransactionType(2);
                                setTxnCode(1);
                                moveToNextProcess(amt);

                            } else {
                                showWarning(getString(R.string.keys_not_injected_countinue_credit_mode),
                                        Utils.getEnStringResource(context, R.string.keys_not_injected_countinue_credit_mode));
                                clearLogs();
                            }

                        }
                    } else {

                        if (Utils.isLogRequired())
                            logCatList.append("isCreditEnabled:").append(taTransactionManager.getInstance(context).isCreditEnabled(transactionInfo)).append(", ");

                        // When neither credit nor debit is enabled, only a toast is shown and the
                        // flow stops here.
                        Toast.makeText(context, getString(R.string.plsenablecreditinsteamtocontinue),
                                Toast.LENGTH_LONG).show();
                    }
                } else {

                    if (Utils.isLogRequired())
                        logCatList.append("Transaction infonull").append(", ");
                    moveToNextProcess(amt);
                }
            }

        });

    }

    private void validateTag() {

        setTagValues();
        tagMandatoryCheck();

        // At least one tag value is required. If all three are empty, the tag buffer is cleared,
        // the layout is disabled and a toast is shown.
        if (!Utils.checkStringValue(tagValue1) && !Utils.checkStringValue(tagValue2)
                && !Utils.checkStringValue(tagValue3)) {
            clearTagBuffer();
            enableTagEditTextLayout(false);

            SoftPosHelpers.showToast(getResources(), R.string.Enter_tag, context, 0);
            return;
        }

        if (Utils.isLogRequired()) {

            // Only tags that have both a label and a value are written to the logs.
            if (Utils.checkStringValue(tagLabel1) && Utils.checkStringValue(tagValue1)) {
                logCatList.append("Tag1").append(":").append(tagLabel1).append(":").append(tagValue1).append(", ");
                txnFlowLogList.append("Tag1").append(":").append(tagLabel1).append(":").append(tagValue1).append(", ");
            }
            if (Utils.checkStringValue(tagLabel2) && Utils.checkStringValue(tagValue2)) {
                logCatList.append("Tag2").append(":").append(tagLabel2).append(":").append(tagValue2).append(", ");
                txnFlowLogList.append("Tag2").append(":").append(tagLabel2).append(":").append(tagValue2).append(", ");
            }
            if (Utils.checkStringValue(tagLabel3) && Utils.checkStringValue(tagValue3)) {
                logCatList.append("Tag3").append(":").append(tagLabel3).append(":").append(tagValue3).append(", ");
                txnFlowLogList.append("Tag3").append(":").append(tagLabel3).append(":").append(tagValue3).append(", ");
            }

        }

        enableTagEditTextLayout(false);

    }


    @Override
    public void callBack(int returnAmount) {
        try {
            Utils.logPrint('I',"callback return amount" + returnAmount);

            BaseActivity.getmContext();
            if (getSupportFragmentManager().G() > 0) {

                closeFragment(false);

            }

            // The amount field and mode resets run only while the activity is visible.
            if (MyApplication.isActivityVisible()) {

                amountEntryEdt.setText("0.00");
                amountEntryEdt.requestFocus();


                if (BaseActivity.getSpinMode()) {
                    preference.putBoolean("spinAcceptFlag", true);
                }

                if (spinBackIcon.isEnabled()) {
                    spinBypassFlag = false;

                    setToDefault();
                    Utils.logPrint('I',"UIamount entry screen callBack timer");
                    setUpSpinLayout("IDle/TCallback/T-100");
                }

                // Unlike validateAmountEntry, the title is not null-checked here. A null title
                // throws, and the catch below logs it, so the remaining resets are skipped.
                if (BaseActivity.getTransactionTitle().equalsIgnoreCase("TICKET")) {
                    clearTicketMode();
                } else if (BaseActivity.getTransactionTitle().equalsIgnoreCase("PRE-AUTH")) {
                    clearPreAuthMode();
                } else if (BaseActivity.getTransactionTitle().equalsIgnoreCase("REFUND")) {
                    clearRefundMode();
                }

                if (tagCardView.isEnabled()) {
                    enableTagEditTextLayout(false);
                    enableAmountEntryLayout();
                }

                // The fan menu and the favourites sheet are handled as alternatives. The sheet is
                // considered only when the menu is not visible.
                if (fanMenuView.getVisibility() == View.VISIBLE) {
                    fanMenuView.setVisibility(View.GONE);
                } else if (favSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    closeFavBottomSheet();
                }

                // The logo is redisplayed one second after the reset.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        Utils.logPrint('I',"logoCheck callBack Handler displayLogo");
                        displayLogo(false);
                    }
                }, 1000);
            }
        } catch (Exception ex) {
            Utils.logPrint('E',Utils.stackTraceToString(ex));
        }
    }

    public void clearCustTagbuffer() {
        setCust1("");
        setCust1Value("");
        setCust2("");
        setCust2Value("");
        setCust3("");
        setCust3Value("");
    }

    CountDownTimer countDownTimernew;

    public void clearReversal(ProgressDialog progressDialog) {
        // This waits about 2 seconds and then closes the dialog and runs amount validation again.
        // onTick does nothing, so the 1000 ms interval has no effect. This method and
        // clearReversalSpin share countDownTimernew, and starting one replaces the field without
        // cancelling a timer that is already running.
        countDownTimernew = new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (progressDialog != null)
                    progressDialog.closeProgressDialog();
                countDownTimernew = null;
                validateAmountEntry();
            }
        };
        countDownTimernew.start();


    }

    public void clearReversalSpin(ProgressDialog progressDialog) {
        countDownTimernew = new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (progressDialog != null)
                    progressDialog.closeProgressDialog();
                countDownTimernew = null;
                processSpinReq();
            }
        };
        countDownTimernew.start();


    }

    public void closeProgress(ProgressDialog progressDialog) {

        // No reference to this timer is kept, so it cannot be cancelled once started.
        new CountDownTimer(2000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (progressDialog != null)
                    progressDialog.closeProgressDialog();

            }
        }.start();
    }


    CountDownTimer countDownTimer;


    public void counterTimer(long reversalSleep, ReversalManager reversalManager, ProgressDialog progressDialog) {

        if (activity == null) {
            activity = this;
        }
        CommonAppPreference appPreference = new CommonAppPreference(activity);
        String code = appPreference.getString("preViousTxnStatus", "");
        // A stored previous-transaction status of "1" only shows a dialog, and neither the
        // countdown nor the reversal is started. A missing key reads as "", which takes the
        // countdown path.
        if (code.equalsIgnoreCase("1")) {

            showAlertDialogPreViousTxn();

        } else {

            // Countdown length in milliseconds. For example, reversalSleep 5 gives (35 - 5) * 1000
            // = 30000 ms, which is 30 one-second ticks. At 35 or more the value is zero or
            // negative, and CountDownTimer then calls onFinish at once, so the reversal starts
            // with no countdown.
            long secs = (35 - reversalSleep) * 1000;
            Utils.logPrint('I',"secs" + secs);
            countDownTimer = new CountDownTimer(secs, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                    if (progressDialog != null)
                        progressDialog.setDialogMessage(getString(R.string.reversals_process) + " " + millisUntilFinished / 1000);

                }

                @Override
                public void onFinish() {

                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }

                    if (progressDialog != null)
                        progressDialog.setDialogMessage(getString(R.string.reversalstarted));

                    // The reversal is started only from onFinish, after the whole countdown has
                    // run out.
                    startReversal(reversalManager, progressDialog);

                }
            }.start();

        }
    }

}
