package com.bellera.app.top.uilayer.cardpresent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import com.pelriren.softpos.SoftPosService;
import com.bellera.app.top.R;
import com.bellera.app.top.business.models.TxnConstant;
import com.bellera.app.top.device.screenTimeOut.ScreenTimeOutCallback;
import com.bellera.app.top.device.tap_on_phone.visa_branding.VisaBranding;
import com.bellera.app.top.uilayer.Asos.AsosManager;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.UISignatureScreen;
import com.bellera.app.top.uilayer.custom_view.txn_options.TxnBtnOptions;
import com.bellera.app.top.uilayer.custom_view.txn_options.interfaces.BtnClickListener;
import com.bellera.app.top.uilayer.custom_view.txn_options.model.BtnOptions;
import com.bellera.app.top.uilayer.dialogs.ProgressDialog;
import com.bellera.app.top.uilayer.fee.FeeManager;
import com.bellera.app.top.uilayer.pre_sale_ticket.QrCodeManager;
import com.bellera.app.top.uilayer.result.UIDeclineScreen;
import com.bellera.app.top.uilayer.reversal.ReversalManager;
import com.bellera.app.top.uilayer.sdk.branding.VisaBrandingActivity;
import com.bellera.app.top.uilayer.send_link.business.SendLinkManager;
import com.bellera.app.top.uilayer.spin.LocalSpinConnector;
import com.bellera.app.top.uilayer.tracking.TrackingManager;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.DeviceLayoutHelper;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.DAO;
import java.util.ArrayList;

public class UICardPresentScreen extends BaseActivity implements ScreenTimeOutCallback, BtnClickListener {

    private CardPresentUiStateViewModel cardPresentUiStateViewModel;

    /**
     * These logs are static, so they outlive a single activity instance and keep growing until
     * clearLogs runs. Both are written to the database together by updateTxnLogSQL.
     */
    public static StringBuilder logCatList = new StringBuilder();
    public static StringBuilder txnFlowLogList = new StringBuilder();
    private CommonAppPreference preference;
    Activity activity;
    Context context;
    /**
     * Options such as cash ,QR code and wallet txn
     */
    private TxnBtnOptions txnBtnOptions = null;
    /**
     * Service Receives messages from TapOnPhone service provider
     */
    private SoftPosService softPosService = null;
    /**
     * Set when a flow starts, and used for the duration logs.
     */
    long txnStartTime = 0;
    private long txnEndTime = 0;
    DAO dao;
    AppDatabase database;
    private FeeManager feeManager;

    private ProgressDialog progressDialog = null;
    ReversalManager reversalManager = new ReversalManager();
    /**
     * To notify, Alternate payment option is enabled or not to read card
     */
    boolean isAlternatePaymentEngaged = false;
    LocalSpinConnector localSpinConnector = null;

    /**
     * Static entry points like this forward to private callbacks so helper classes can reach them.
     */
    public static void dispatchOpenSignScreenCallback(UICardPresentScreen screen, Object o) {
        screen.openSignScreenCallback(o);
    }

    /**
     * Start QR-CODE transaction by requesting the QR code from the web service
     */
    private void qrCodeOptionFlow() {
        try {
            stopScreenTimeOutThread();
            // The screen timeout is stopped before the network check. Without a network, only the
            // alert is shown.
            if(Utils.isNetWorkConnected()){
                // Alternate options are disabled and the card tap cancelled before the QR request,
                // so a card cannot be read while the QR flow runs.
                disableAlternateMopForFlow("QR-CODE");
                cancelTransaction();
                stopTapReadyCountDownTimer(false);
                // The start time is taken just before the request and the end time in either
                // callback, so the pair brackets the web service call.
                txnStartTime = System.currentTimeMillis();
                QrCodeManager qrCodeManager = new QrCodeManager();
                qrCodeManager.getQrCodeWebserviceCall(context, feeManager, dao,
                        new ApiCallback() {
                    @Override
                    public void onSuccess(String responseData) {
                        closeProgress();
                        txnEndTime = System.currentTimeMillis();
                        if (qrCodeManager.isQrCodeValid(responseData)) {
                            Intent intent = new Intent(context, UIQRCodeScreen.class);
                            intent.putExtra("isCashMerchant",false);
                            startActivityForResult(intent,2);
                        } else {
                            qrCodeTxnFailed(BaseActivity.getDisplayMsg());
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        closeProgress();
                        txnEndTime = System.currentTimeMillis();
                        qrCodeTxnFailed(message);
                    }
                });
            }else{
                Utils.showNetWorkNotAvailableAlert(context);
            }

        } catch (Exception e) {
            // Any exception here ends the screen with status "34" (cancelled) rather than "32",
            // which the failure paths use.
            setTransactionStatus("34",
                    "Transaction Cancelled");
            closePage(1);

        }
    }

    /**
     * Handles the UI flow when a QR code transaction fails.
     *
     * <p>
     * This method:
     * <ul>
     *     <li>Sets the error message for display and response processing.</li>
     *     <li>Plays a failure audio tone.</li>
     *     <li>Updates the current date and time for the transaction log.</li>
     *     <li>Logs the transaction details into the database if logging is enabled.</li>
     *     <li>Sets the transaction status code and message.</li>
     *     <li>Navigates to the Decline screen.</li>
     *     <li>Clears any local logs related to the transaction.</li>
     * </ul>
     *
     * @param message The error message describing why the QR code transaction failed.
     */
    final void qrCodeTxnFailed(String message) {
        BaseActivity.setDisplayMsg(message);
        BaseActivity.setRspMsg(message);

        playAudioTone(false);

        BaseActivity.setCurrentDate(Utils.getCurrentDate());
        BaseActivity.setCurrentTime(Utils.getCurrentTime());

        if (Utils.isLogRequired()) {
            TrackingManager trackingManager = new TrackingManager();
            trackingManager.updateTxnLogSQL(context, logCatList.toString(), txnFlowLogList.toString(), database, dao);
        }

        setTransactionStatus("32", message);

        openDeclineScreen();
        // Logs are cleared only after they have been written to the database.
        clearLogs();
    }

    public static void dispatchPostEnsureTxnOptionsCallback(UICardPresentScreen screen) {
        screen.postEnsureTxnOptionsAndReEnableAlternateMopsCallback();
    }

    /**
     * Re-enables the alternate payment options disabled by a flow, unless an alternate
     * payment is engaged or a card is being detected, read or already succeeded.
     */
    private void reEnableAlternateMopTxnOptionsIfIdle() {
        if (txnBtnOptions == null || cardPresentUiStateViewModel == null
                || cardPresentUiStateViewModel.isAlternatePaymentEngaged()) {
            return;
        }
        CardPresentUiStateViewModel.TapPhase phase = cardPresentUiStateViewModel.getTapPhase();
        // While a card is detected, being read or already approved, the options stay disabled so
        // the user cannot start a second payment during the read.
        if (phase == CardPresentUiStateViewModel.TapPhase.CARD_DETECTED
                || phase == CardPresentUiStateViewModel.TapPhase.CARD_READING
                || phase == CardPresentUiStateViewModel.TapPhase.SUCCESS) {
            return;
        }
        // Only tags returned from the view model are re-enabled. Options disabled by anything else
        // stay disabled.
        String[] disabledTags = cardPresentUiStateViewModel.consumeAlternateMopTagsDisabledByFlow();
        if (disabledTags.length > 0) {
            txnBtnOptions.enableButtonItems(disabledTags);
        }
    }

    private boolean rebuildTxnBtnOptionsFromViewModelCache() {
        if (cardPresentUiStateViewModel == null) {
            return false;
        }
        ArrayList<BtnOptions> cachedOptions = cardPresentUiStateViewModel.getCachedBtnOptions();
        if (cachedOptions == null || cachedOptions.isEmpty()) {
            return false;
        }
        String viewType = cardPresentUiStateViewModel.getCachedViewType();
        if (viewType == null) {
            // A null cached view type falls back to the default layout.
            viewType = "DEFAULT_OPTIONS";
        }
        // Each option is copied, so the new view never shares option objects with the cache. Null
        // entries are dropped.
        ArrayList<BtnOptions> copy = new ArrayList<>(cachedOptions.size());
        for (BtnOptions option : cachedOptions) {
            if (option != null) {
                copy.add(option.copyForSnapshot());
            }
        }
        txnBtnOptions = new TxnBtnOptions(activity);
        txnBtnOptions.setBtnOptionsArrayList(copy);
        txnBtnOptions.setViewType(viewType);
        txnBtnOptions.setOptionSelectionListener(new ScreenListener(4, this));
        // Returns false when the cache held only nulls or when nothing survives the filtering for
        // display, even though a new TxnBtnOptions has already been assigned.
        return !txnBtnOptions.getBtnOptionsForUi().isEmpty();
    }

    private void recordTapPhase(CardPresentUiStateViewModel.TapPhase phase) {
        // This is a no-op until the view model exists.
        if (cardPresentUiStateViewModel != null) {
            cardPresentUiStateViewModel.setTapPhase(phase);
        }
    }

    private void responseTimeoutApi(ProgressDialog myProgressDialog){
        // The invoice is stored and the reversal flag set to false before any reversal attempt, so
        // every later branch starts from that state.
        insertInvoice();
        setReversalProcess(false);
        txnEndTime = System.currentTimeMillis();
        setTxnEndTime(txnEndTime);
        // The duration is end minus start. For example, a start of 1000 and an end of 61000 logs
        // "duration:60000ms".
        logCatList.append("POS didn't receive any response from switch, POS timeout, duration:").append(txnEndTime-txnStartTime).append("ms").append(", ");
        txnFlowLogList.append("POS didn't receive any response from switch, POS timeout, duration:").append(txnEndTime-txnStartTime).append("ms").append(", ");
        if(Utils.isNetWorkConnected()){
          logCatList.append("Network available").append(", ");
          txnFlowLogList.append("Network available").append(", ");
          logCatList.append("Reversal started").append(", ");
          txnFlowLogList.append("Reversal started").append(", ");
          Utils.logPrint('I', "dialog" + myProgressDialog);
            // All three reversal callbacks end the same way on the UI thread: status "32" and
            // sendTransactionResponse(false, false). Log lines are appended on a background thread
            // at the same time, so they may land after the response has been sent.
            reversalManager.startReversalProcess(context, dao, new ReversalManager.onReversalRespReceived() {
                @Override
                public void onFailure() {
                    Utils.logPrint('I',"on failure");
                    AsyncTask.execute(new Runnable() {
                        @Override
                        public void run() {
                            logCatList.append("Reversal completed").append(", ");
                            txnFlowLogList.append("Reversal completed").append(", ");
                            // The stored reversals are deleted after both a successful and a
                            // failed reversal, which is why the SOS text reports them as cleared
                            // in both cases.
                            dao.deleteNonPartialApprovalReversals();
                            BaseActivity.setDisplayMsg("Timeout. Transaction cancelled");
                            Utils.logPrint('I',"reversal request"+getRevRequest());
                            AsosManager.getInstance().sendSos(context,dao,"REVERSAL","(onFailure) Reversal Cleared in Terminal. "+ "UICardEntryScreen  "+getRevRequest());
                        }});
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(myProgressDialog != null){
                                myProgressDialog.closeProgressDialog();
                            }

                            setTransactionStatus("32", "Timeout. Transaction cancelled");
                            sendTransactionResponse(false,false);
                        }
                    });
                }
                @Override
                public void onSuccess() {
                    Utils.logPrint('I',"on success");
                    AsyncTask.execute(new Runnable() {
                        @Override
                        public void run() {
                            logCatList.append("Reversal completed").append(", ");
                            txnFlowLogList.append("Reversal completed").append(", ");
                            dao.deleteNonPartialApprovalReversals();
                            BaseActivity.setDisplayMsg("Timeout. Transaction cancelled");
                            Utils.logPrint('I',"reversal request"+getRevRequest());
                            AsosManager.getInstance().sendSos(context,dao,"REVERSAL","(Success) Reversal Cleared in Terminal.  "+ "UICardEntryScreen  "+getRevRequest());
                        }
                    });
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (myProgressDialog != null){
                                myProgressDialog.closeProgressDialog();
                            }
                            setTransactionStatus("32", "Timeout. Transaction cancelled");
                            sendTransactionResponse(false,false);
                        }
                    });
                }

                @Override
                public void onTimeout() {
                    // On a reversal timeout, no reversals are deleted and no SOS is sent, and the
                    // status message names the reversal timeout.
                    Utils.logPrint('I',"reversal onTimeout-----");
                    AsyncTask.execute(new Runnable() {
                        @Override
                        public void run() {
                            logCatList.append("Reversal Timeout").append(", ");
                            txnFlowLogList.append("Reversal Timeout").append(", ");
                        }
                    });
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BaseActivity.setDisplayMsg("Timeout. Transaction cancelled");
                        if (myProgressDialog != null) {
                            myProgressDialog.closeProgressDialog();
                        }
                        setTransactionStatus("32", "Reversal Timeout. Transaction cancelled");
                        sendTransactionResponse(false,false);
                    }
                });
                }
            });
        }else{
            // With no network, no reversal is attempted at all. This is the only timeout path that
            // plays the failure tone.
            if(myProgressDialog != null){
                myProgressDialog.closeProgressDialog();
            }
            logCatList.append("Network not available").append(", ");
            txnFlowLogList.append("Network not available").append(", ");
            Utils.logPrint('I', "reversal timeout");
            BaseActivity.setDisplayMsg("Timeout. Transaction cancelled");
            playAudioTone(false);
            setTransactionStatus("32", "Timeout. Transaction cancelled");
            sendTransactionResponse(false,false);
        }

    }

    /**
     * Restores the device-appropriate orientation policy
     * (portrait on phones, sensor-based on tablets).
     */
    private void restoreOrientationPolicy() {
        DeviceLayoutHelper.applyPhonePortraitTabletSensor(this);
    }

    /**
     * Single dispatch point for restoring the tap UI on configuration change.
     * The {@link #isFinishing()} / {@link #isDestroyed()} guards skip the restore
     * when the activity is going away.
     */
    private void restoreTapUiAfterConfigurationChange() {
        // Nothing is restored once the activity is finishing or destroyed.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (cardPresentUiStateViewModel == null) {
            return;
        }
        CardPresentUiStateViewModel.TapPhase phase = cardPresentUiStateViewModel.getTapPhase();
        // A fresh launch has phase NONE, so there is nothing to restore.
        if (phase == CardPresentUiStateViewModel.TapPhase.NONE) {
            return; // Fresh launch — nothing to restore
        }

        /* Restore alternate payment flags */
        if (cardPresentUiStateViewModel.isAlternatePaymentEngaged()) {
            // This flag is only ever raised here, never cleared, so a locally set flag survives a
            // restore.
            isAlternatePaymentEngaged = true;
        }

        // The service is fetched again because the phase decisions below depend on whether it
        // exists now.
        softPosService = getSoftPosService();

        // There is no default branch. Any phase not listed leaves the UI unchanged.
        switch (phase) {
            case INITIALIZING:
                if (softPosService != null) {
                    /* Service is ready, show tap UI directly */
                    showOnReadyForTap(softPosService);
                } else {
                    /* Service not yet ready — re-init the card tap manager */
                    initCardTapManger(false);
                }
                break;

            case READY_FOR_TAP:
                checkPosServiceAndInitTxn();
                break;

            case NFC_SPOTTER:
                if (softPosService != null) {
                    runOnUiThread(new ScreenActionTask(this, 1));
                } else {
                    /* Service got lost — re-init to revive it */
                    checkPosServiceAndInitTxn();
                }
                break;

            case CARD_DETECTED:
                runOnUiThread(new ScreenActionTask(this, 2));
                break;

            case CARD_READING:
                runOnUiThread(new ScreenActionTask(this, 3));
                break;

            case SUCCESS:
                runOnUiThread(new ScreenActionTask(this, 4));
                break;

            case ERROR:
                String savedMsg = cardPresentUiStateViewModel.getTapErrorMessage();
                // An ERROR phase without a saved message restores nothing.
                if (savedMsg != null) {
                    boolean showBtns = cardPresentUiStateViewModel.isTapErrorShowBtnOptions();
                    boolean hideRetry = cardPresentUiStateViewModel.isTapErrorHideRetry();
                    runOnUiThread(new DelayedScreenTask(this, savedMsg, showBtns, hideRetry));
                }
                break;
        }
    }

    /**
     * Stops the screen timeout and starts the card tap again
     */
    private void retryCardTap(){
        stopScreenTimeOutThread();
        checkPosServiceAndInitTxn();
    }

    public static void dispatchHandleSslErrorAndRetryCallback(UICardPresentScreen screen) {
        screen.handleSslErrorAndRetryCallback();
    }

    private void selectTxnOption(String btnType) {
        // Unknown button types are ignored. A null btnType would throw a NullPointerException in
        // this String switch.
        switch (btnType) {
            case "WALLET":
                sensePassOptionFlow();
                break;
            case "CASH":
                // In pin pad slave mode, an interim message goes to the pin pad and the cash info
                // dialog follows. In SPIN mode, an error response ends the request and no cash
                // dialog is shown.
                if (BaseActivity.getPinPadMode() && Utils.isPinPadSlave(context)) {
                    BaseActivity.setNavigationFrom("CardEntryPage");

                    /* Send interim message to pinpad abort message screen */
                    localSpinConnector.sendInterimResponse(activity, getString(R.string.txnabortedcash));

                    BaseActivity.setDisplayMsg(getString(R.string.txn_was_canceled));
                    // The display message is localized, while the response message uses the
                    // English string.
                    BaseActivity.setRspMsg(Utils.getEnStringResource(context, R.string.txn_was_canceled));
                    BaseActivity.setReversal(0);

                    if (Utils.isLogRequired()) {
                        TrackingManager trackingManager = new TrackingManager();
                        trackingManager.updateTxnLogSQL(context, logCatList.toString(),
                                txnFlowLogList.toString(), database, dao);
                        // Logs are cleared only when they were written. Otherwise they keep
                        // accumulating.
                        clearLogs();
                    }

                    // spinAcceptFlag is reset in both SPIN branches.
                    preference.putBoolean("spinAcceptFlag", false);
                    cashInfoDialog();
                } else if (getSpinMode()) {
                    localSpinConnector.sendErrorResponse(
                            activity,
                            getString(R.string.txnabortedcash_spin),
                            Utils.getEnStringResource(context, R.string.txnabortedcash_spin)
                    );

                    BaseActivity.setDisplayMsg(getString(R.string.txn_was_canceled));
                    BaseActivity.setRspMsg(Utils.getEnStringResource(context, R.string.txn_was_canceled));
                    BaseActivity.setReversal(0);

                    if (Utils.isLogRequired()) {
                        TrackingManager trackingManager = new TrackingManager();
                        trackingManager.updateTxnLogSQL(context, logCatList.toString(),
                                txnFlowLogList.toString(), database, dao);
                        clearLogs();
                    }
                    preference.putBoolean("spinAcceptFlag", false);
                } else {
                    cashOptionFlow();
                }
                break;
            case "QR-CODE":
                validateTipForQRCode();
                break;
            case "SEND-LINK":
                sendLinkOptionFlow();
                break;
            case "ENTER-CARD-HPP":
                enterCardOptionFlow();
                break;
        }
    }

    /**
     * Logs the decline while the network is off, then moves to the error page for
     * American Express cards or shows the network not available alert otherwise.
     */
    private void sendDeclineApi() {
        // The whole method runs on a background thread, so the network alert below is posted to
        // the UI thread.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.closeProgressDialog();
                }
                logCatList.append("Declined. Network Off AppName- ").append(BaseActivity.getApplication_Name())
                        .append(" AID- ").append(BaseActivity.getAid())
                        .append(" Tvr-").append(BaseActivity.getTvr())
                        .append(" Tsi-").append(BaseActivity.getTsi())
                        .append(" HName- ").append(BaseActivity.gethName())
                        .append(" MaskPan- ").append(Utils.getCardMaskPAN(BaseActivity.getCardMaskPan()))
                        .append(" cardType- ").append(BaseActivity.getCardType()).append(", ");
                txnFlowLogList.append("Declined. Network Off. HName- ").append(BaseActivity.gethName())
                        .append(" MaskPan- ").append(Utils.getCardMaskPAN(BaseActivity.getCardMaskPan()))
                        .append(" cardType- ").append(BaseActivity.getCardType()).append(", ");
                // Both "AMERICAN EXPRESS" and "AMEX" labels are handled identically. They go
                // straight to the error page with pin_status reset, and the network alert is not
                // shown.
                if (BaseActivity.getCardType().equalsIgnoreCase("AMERICAN EXPRESS")) {
                    TxnConstant.pin_status = false;
                    playAudioTone(false);
                    BaseActivity.setDisplayMsg(getString(R.string.declined));
                    moveToErrorPage();
                    return;
                }
                if (BaseActivity.getCardType().equalsIgnoreCase("AMEX")) {
                    TxnConstant.pin_status = false;
                    playAudioTone(false);
                    BaseActivity.setDisplayMsg(getString(R.string.declined));
                    moveToErrorPage();
                    return;
                }
                Utils.logPrint('I', "send connection failure else inside");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Utils.logPrint('I', "send connection failure else inside thread");
                        showNetWorkNotAvailableAlert(context, true);
                    }
                });
            }
        });
    }

    /**
     * Start SEND-LINK flow by requesting an auth token
     */
    private void sendLinkOptionFlow(){
        SendLinkManager sendLinkManager = new SendLinkManager();
        // Listener code 6 routes the auth token result back into this screen.
        sendLinkManager.getAuthToken(context, dao, new ScreenListener(6, this));
    }

    private void sendTransactionResponse(boolean isSuccess, boolean isSign) {
        // The progress dialog is closed first on every success and failure path.
        closeProgress();

        if (isSuccess) {
            // When isSign is true, isVisaCard is never evaluated. Any signed transaction takes the
            // second branch, whatever the card brand.
            if ((!isSign) && (!new VisaBranding().isVisaCard())) {
                if (isAutoCloseAfterTxn()) {
                    closePage(1);
                } else {
                    intentToCustomerCopyScreen();
                }
            } else {


                    // With auto-close on, the Visa branding screen is shown for every transaction
                    // in this branch, including signed non-Visa ones. The sign requirement is
                    // passed along to it.
                    if (isAutoCloseAfterTxn()) {

                        Intent intent = new Intent(context, VisaBrandingActivity.class);
                        intent.putExtra("isSignRequired", isSign);
                        startActivityForResult(intent, 2);

                    } else if (isSign) {
                        startActivityForResult(
                                new Intent(context, UISignatureScreen.class), 2);
                    } else {
                        intentToCustomerCopyScreen();
                    }

            }

        } else {
            if (isAutoCloseAfterTxn()) {
               closePage(1);
            } else {
                startActivityForResult(new Intent(context, UIDeclineScreen.class), 2);
            }
        }
    }
}
