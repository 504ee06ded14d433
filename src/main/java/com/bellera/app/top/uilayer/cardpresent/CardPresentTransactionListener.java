package com.bellera.app.top.uilayer.cardpresent;

import com.pelriren.softpos.SoftPosService;
import com.pelriren.softpos.constants.CardType;
import com.pelriren.softpos.interfaces.TransactionListener;
import com.pelriren.softpos.kernel.BeepType;
import com.pelriren.softpos.results.SoftPosError;
import com.pelriren.softpos.results.TransactionResult;
import com.bellera.app.top.R;
import com.bellera.app.top.device.tap_on_phone.detect_tap.CardTapManager;
import com.bellera.app.top.device.tap_on_phone.detect_tap.TapConstants;
import com.bellera.app.top.utility.Utils;

/**
 * Listener for one tap transaction. Each SDK callback logs first, then posts UI work to the
 * screen's UI thread through TransactionEventTask. Its action numbers must match the switch in
 * that task.
 */
class CardPresentTransactionListener implements TransactionListener {
    final SoftPosService softPosService;
    final UICardPresentScreen screen;

    public CardPresentTransactionListener(UICardPresentScreen screen, SoftPosService softPosService) {
        this.screen = screen;
        this.softPosService = softPosService;
    }

    /**
     * These static entry points let TransactionEventTask reach the private on-UI handlers below.
     */
    public static void runCardReadSuccess(CardPresentTransactionListener listener) {
        listener.cardReadSuccessOnUi();
    }

    public static void runCompleted(CardPresentTransactionListener listener) {
        listener.completedOnUi();
    }

    public static void runCardRemoved(CardPresentTransactionListener listener) {
        listener.cardRemovedOnUi();
    }

    public static void runCardReadFail(CardPresentTransactionListener listener) {
        listener.cardReadFailOnUi();
    }

    public static void runStartTransactionErrorMessage(CardPresentTransactionListener listener, String message) {
        listener.startTransactionErrorMessageOnUi(message);
    }

    public static void runStartTransactionError(CardPresentTransactionListener listener) {
        listener.startTransactionErrorOnUi();
    }

    public static void runCardDetected(CardPresentTransactionListener listener) {
        listener.cardDetectedOnUi();
    }

    public static void runGoOnline(CardPresentTransactionListener listener) {
        listener.goOnlineOnUi();
    }

    public static void runTimeout(CardPresentTransactionListener listener) {
        listener.timeoutOnUi();
    }

    private void cardDetectedOnUi() {
        // A card that arrives while alternate payment is engaged cancels the transaction before
        // the error shows, so that tap never continues.
        if (this.screen.isAlternatePaymentEngaged) {
            this.screen.cancelTransaction();
            this.screen.showErrorLayout("Alternate Payment mode Engaged", true, false);
            return;
        }
        this.screen.showCardDetectedLayout();
    }

    private void cardReadFailOnUi() {
        // A read failure restarts the tap-ready countdown so the reader waits for another tap. The
        // first error-layout flag is false here, while timeout and start errors pass true.
        this.screen.startTapReadyCountDownTimer();
        this.screen.closeProgress();
        this.screen.showErrorLayout(this.screen.getResources().getString(R.string.tap_read_fail), false, false);
    }

    private void cardReadSuccessOnUi() {
        // The transaction start time is stamped at read success, not at card detection.
        this.screen.txnStartTime = System.currentTimeMillis();
        this.screen.fillAllIndicators();
    }

    private void cardRemovedOnUi() {
        this.screen.stopCardRemoveCountDownTimer();
    }

    private void completedOnUi() {
        this.screen.updateProgress(this.screen.getResources().getString(R.string.tap_receiving),
                this.screen.getResources().getString(R.string.please_wait_msg), true);
    }

    private void goOnlineOnUi() {
        // Both the tap-ready timer and the screen timeout are stopped, so neither can fire while
        // the host request is in progress.
        this.screen.stopTapReadyCountDownTimer(false);
        this.screen.stopScreenTimeOutThread();
        this.screen.showTxnProgress(this.screen.getResources().getString(R.string.tap_sending),
                this.screen.getResources().getString(R.string.please_wait_msg), true);
    }

    private void startTransactionErrorOnUi() {
        this.screen.closeProgress();
    }

    private void startTransactionErrorMessageOnUi(String message) {
        this.screen.closeProgress();
        this.screen.showErrorLayout(message, true, false);
    }

    private void timeoutOnUi() {
        this.screen.cancelTransaction();
        this.screen.closeProgress();
        this.screen.showErrorLayout(this.screen.getResources().getString(R.string.tap_time_out), true, false);
    }

    @Override
    public void onCardRemoved() {
        this.screen.logEvents("Card Removed");
        Utils.logPrint('E', "NFC--onCardRemoved--");
        this.screen.runOnUiThread(new TransactionEventTask(this, 0));
    }

    @Override
    public void onGoOnline(CardType cardType) {
        this.screen.logEvents("Transaction proceed to Online");
        Utils.logPrint('E', "NFC--onGoOnline--");
        this.screen.runOnUiThread(new TransactionEventTask(this, 1));
    }

    /**
     * This only logs and posts no UI work.
     */
    @Override
    public void onCardStillExists() {
        this.screen.logEvents("Card Still Exits");
        Utils.logPrint('E', "NFC--onCardStillExists--");
    }

    @Override
    public void onCardReadSuccess() {
        this.screen.logEvents("Card Read Success");
        Utils.logPrint('E', "NFC--onCardReadSuccess--");
        this.screen.runOnUiThread(new TransactionEventTask(this, 2));
    }

    @Override
    public void onCardDetected() {
        this.screen.logEvents("Card Detected");
        Utils.logPrint('E', "NFC--onCardDetected--");
        this.screen.runOnUiThread(new TransactionEventTask(this, 3));
    }

    @Override
    public void onPlaySound(BeepType beepType) {
        boolean beepSuccess = CardTapManager.isSuccessBeep(beepType);
        this.screen.logEvents("Transaction Beep Status:"+ (beepSuccess ? "-SUCCESS-" : "-FAIL-"));
        // beepSuccess is computed on the callback thread and captured by the lambda, so the UI
        // thread plays the tone decided at callback time.
        this.screen.runOnUiThread(() -> this.screen.playCardBeepTone(beepSuccess));
    }

    @Override
    public void onCompleted(TransactionResult transactionResult) {
        this.screen.logEvents("Transaction Completed");
        Utils.logPrint('E', "NFC--onCompleted--");
        // The response is handed over on the callback thread before the receiving progress is
        // posted to the UI thread.
        this.screen.handleTapResponse(transactionResult, this.softPosService);
        this.screen.runOnUiThread(new TransactionEventTask(this, 4));
    }

    @Override
    public void onCardReadFail() {
        this.screen.updateLogs("<br><b><span style=\"color: #ED1B24\";>[TopCardReadFail]</span></b><br>", this.screen.getResources().getString(R.string.tap_read_fail));
        Utils.logPrint('E', "NFC--onCardReadFail--");
        this.screen.runOnUiThread(new TransactionEventTask(this, 6));
    }

    @Override
    public void onTimeout() {
        this.screen.updateLogs("<br><b><span style=\"color: #ED1B24\";>[TopTimeOut]</span></b><br>", this.screen.getResources().getString(R.string.tap_time_out));
        Utils.logPrint('E', "NFC--onTimeout--");
        this.screen.runOnUiThread(new TransactionEventTask(this, 5));
    }

    @Override
    public void onStartTransactionError(SoftPosError error) {
        // For every error code the countdown is stopped and the transaction cancelled. When
        // Utils.checkStringValue rejects the SDK message, tap_trans_fail is used instead.
        this.screen.stopTapReadyCountDownTimer(false);
        this.screen.printSoftPosErrorLogs("NFC--onStartTransactionError--", error);
        String errorMsg = error.getErrorMessage();
        int errorCode = error.getErrorCode();
        if (!Utils.checkStringValue(errorMsg)) {
            errorMsg = this.screen.getResources().getString(R.string.tap_trans_fail);
        }
        this.screen.cancelTransaction();
        // Code 105 re-initialises the card tap manager with true and posts action 7, which reaches
        // the default case and only closes progress, with no log and no message shown. Every other
        // code is logged with its code and message and shown through ErrorMessageTask kind 1.
        if (errorCode == TapConstants.CHECK_POS_SERVICE_FAILED) {
            this.screen.initCardTapManger(true);
            this.screen.runOnUiThread(new TransactionEventTask(this, 7));
        } else {
            this.screen.updateLogs("<br><b><span style=\"color: #ED1B24\";>[TopTxnError]</span></b><br>", "Code-" + errorCode + "-Msg-" + errorMsg);
            this.screen.runOnUiThread(new ErrorMessageTask(this, 1, errorMsg));
        }
    }
}
