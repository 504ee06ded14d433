package com.bellera.app.top.uilayer.cardpresent;

import com.pelriren.softpos.SoftPosService;
import com.pelriren.softpos.constants.CardType;
import com.pelriren.softpos.interfaces.TransactionListener;
import com.pelriren.softpos.kernel.BeepType;
import com.pelriren.softpos.results.SoftPosError;
import com.pelriren.softpos.results.TransactionResult;
import com.bellera.app.top.R;
import com.bellera.app.top.device.tap_on_phone.detect_tap.CardTapManager;
import com.bellera.app.top.utility.Utils;

/**
 * Listener for one tap transaction. Each SDK callback logs first, then posts UI work to the
 * screen's UI thread through TransactionEventTask. Its action numbers must match the switch in
 * that task.
 */
class UICardPresentScreen$6 implements TransactionListener {
    final SoftPosService val$softPosService;
    final UICardPresentScreen this$0;

    public UICardPresentScreen$6(UICardPresentScreen this$0, SoftPosService softPosService) {
        this.this$0 = this$0;
        this.val$softPosService = softPosService;
    }

    /**
     * These static entry points let TransactionEventTask reach the private on-UI handlers below.
     */
    public static void runCardReadSuccess(UICardPresentScreen$6 listener) {
        listener.cardReadSuccessOnUi();
    }

    public static void runCompleted(UICardPresentScreen$6 listener) {
        listener.completedOnUi();
    }

    public static void runCardRemoved(UICardPresentScreen$6 listener) {
        listener.cardRemovedOnUi();
    }

    public static void runCardReadFail(UICardPresentScreen$6 listener) {
        listener.cardReadFailOnUi();
    }

    public static void runStartTransactionErrorMessage(UICardPresentScreen$6 listener, String message) {
        listener.startTransactionErrorMessageOnUi(message);
    }

    public static void runStartTransactionError(UICardPresentScreen$6 listener) {
        listener.startTransactionErrorOnUi();
    }

    public static void runCardDetected(UICardPresentScreen$6 listener) {
        listener.cardDetectedOnUi();
    }

    public static void runGoOnline(UICardPresentScreen$6 listener) {
        listener.goOnlineOnUi();
    }

    public static void runTimeout(UICardPresentScreen$6 listener) {
        listener.timeoutOnUi();
    }

    private void cardDetectedOnUi() {
        // A card that arrives while alternate payment is engaged cancels the transaction before
        // the error shows, so that tap never continues.
        if (this.this$0.isAlternatePaymentEngaged) {
            this.this$0.cancelTransaction();
            this.this$0.showErrorLayout("Alternate Payment mode Engaged", true, false);
            return;
        }
        this.this$0.showCardDetectedLayout();
    }

    private void cardReadFailOnUi() {
        // A read failure restarts the tap-ready countdown so the reader waits for another tap. The
        // first error-layout flag is false here, while timeout and start errors pass true.
        this.this$0.startTapReadyCountDownTimer();
        this.this$0.closeProgress();
        this.this$0.showErrorLayout(this.this$0.getResources().getString(R.string.tap_read_fail), false, false);
    }

    private void cardReadSuccessOnUi() {
        // The transaction start time is stamped at read success, not at card detection.
        this.this$0.txnStartTime = System.currentTimeMillis();
        this.this$0.fillAllIndicators();
    }

    private void cardRemovedOnUi() {
        this.this$0.stopCardRemoveCountDownTimer();
    }

    private void completedOnUi() {
        this.this$0.updateProgress(this.this$0.getResources().getString(R.string.tap_receiving),
                this.this$0.getResources().getString(R.string.please_wait_msg), true);
    }

    private void goOnlineOnUi() {
        // Both the tap-ready timer and the screen timeout are stopped, so neither can fire while
        // the host request is in progress.
        this.this$0.stopTapReadyCountDownTimer(false);
        this.this$0.stopScreenTimeOutThread();
        this.this$0.showTxnProgress(this.this$0.getResources().getString(R.string.tap_sending),
                this.this$0.getResources().getString(R.string.please_wait_msg), true);
    }

    private void startTransactionErrorOnUi() {
        this.this$0.closeProgress();
    }

    private void startTransactionErrorMessageOnUi(String message) {
        this.this$0.closeProgress();
        this.this$0.showErrorLayout(message, true, false);
    }

    private void timeoutOnUi() {
        this.this$0.cancelTransaction();
        this.this$0.closeProgress();
        this.this$0.showErrorLayout(this.this$0.getResources().getString(R.string.tap_time_out), true, false);
    }

    @Override
    public void onCardRemoved() {
        this.this$0.logEvents("Card Removed");
        Utils.logPrint('E', "NFC--onCardRemoved--");
        this.this$0.runOnUiThread(new TransactionEventTask(this, 0));
    }

    @Override
    public void onGoOnline(CardType cardType) {
        this.this$0.logEvents("Transaction proceed to Online");
        Utils.logPrint('E', "NFC--onGoOnline--");
        this.this$0.runOnUiThread(new TransactionEventTask(this, 1));
    }

    /**
     * This only logs and posts no UI work.
     */
    @Override
    public void onCardStillExists() {
        this.this$0.logEvents("Card Still Exits");
        Utils.logPrint('E', "NFC--onCardStillExists--");
    }

    @Override
    public void onCardReadSuccess() {
        this.this$0.logEvents("Card Read Success");
        Utils.logPrint('E', "NFC--onCardReadSuccess--");
        this.this$0.runOnUiThread(new TransactionEventTask(this, 2));
    }

    @Override
    public void onCardDetected() {
        this.this$0.logEvents("Card Detected");
        Utils.logPrint('E', "NFC--onCardDetected--");
        this.this$0.runOnUiThread(new TransactionEventTask(this, 3));
    }

    @Override
    public void onPlaySound(BeepType beepType) {
        boolean BeepSuccess = CardTapManager.isSuccessBeep(beepType);
        this.this$0.logEvents("Transaction Beep Status:"+ (BeepSuccess ? "-SUCCESS-" : "-FAIL-"));
        // BeepSuccess is computed on the callback thread and captured by the lambda, so the UI
        // thread plays the tone decided at callback time.
        this.this$0.runOnUiThread(() -> this.this$0.playCardBeepTone(BeepSuccess));
    }

    @Override
    public void onCompleted(TransactionResult transactionResult) {
        this.this$0.logEvents("Transaction Completed");
        Utils.logPrint('E', "NFC--onCompleted--");
        // The response is handed over on the callback thread before the receiving progress is
        // posted to the UI thread.
        this.this$0.handleTapResponse(transactionResult, this.val$softPosService);
        this.this$0.runOnUiThread(new TransactionEventTask(this, 4));
    }

    @Override
    public void onCardReadFail() {
        this.this$0.updateLogs("<br><b><span style=\"color: #ED1B24\";>[TopCardReadFail]</span></b><br>", this.this$0.getResources().getString(R.string.tap_read_fail));
        Utils.logPrint('E', "NFC--onCardReadFail--");
        this.this$0.runOnUiThread(new TransactionEventTask(this, 6));
    }

    @Override
    public void onTimeout() {
        this.this$0.updateLogs("<br><b><span style=\"color: #ED1B24\";>[TopTimeOut]</span></b><br>", this.this$0.getResources().getString(R.string.tap_time_out));
        Utils.logPrint('E', "NFC--onTimeout--");
        this.this$0.runOnUiThread(new TransactionEventTask(this, 5));
    }

    @Override
    public void onStartTransactionError(SoftPosError error) {
        // For every error code the countdown is stopped and the transaction cancelled. When
        // Utils.checkStringValue rejects the SDK message, tap_trans_fail is used instead.
        this.this$0.stopTapReadyCountDownTimer(false);
        this.this$0.printSoftPosErrorLogs("NFC--onStartTransactionError--", error);
        String errorMsg = error.getErrorMessage();
        int errorCode = error.getErrorCode();
        if (!Utils.checkStringValue(errorMsg)) {
            errorMsg = this.this$0.getResources().getString(R.string.tap_trans_fail);
        }
        this.this$0.cancelTransaction();
        // Code 105 re-initialises the card tap manager with true and posts action 7, which reaches
        // the default case and only closes progress, with no log and no message shown. Every other
        // code is logged with its code and message and shown through ErrorMessageTask kind 1.
        if (errorCode == 105) {
            this.this$0.initCardTapManger(true);
            this.this$0.runOnUiThread(new TransactionEventTask(this, 7));
        } else {
            this.this$0.updateLogs("<br><b><span style=\"color: #ED1B24\";>[TopTxnError]</span></b><br>", "Code-" + errorCode + "-Msg-" + errorMsg);
            this.this$0.runOnUiThread(new ErrorMessageTask(this, 1, errorMsg));
        }
    }
}
