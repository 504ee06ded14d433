/*
 * Receives the host's verdict on a tap transaction and routes it to the screen. Approval asks the
 * screen for receipt data with the stored result and service. A dialog or decline cancels the
 * transaction, clears the shared SoftPosService in BaseActivity and posts a DialogMessageTask to
 * the UI thread. That task calls back through the static run methods into the private handlers,
 * which close progress before showing the error layout or the decline page.
 */
package com.bellera.app.top.uilayer.cardpresent;

import com.pelriren.softpos.SoftPosService;
import com.pelriren.softpos.results.TransactionResult;
import com.bellera.app.top.business.tap_on_phone.host_config.ResponseMessageListener;
import com.bellera.app.top.uilayer.BaseActivity;

class CardPresentHostResponseListener implements ResponseMessageListener {
    final TransactionResult transactionResult;
    final SoftPosService softPosService;
    final UICardPresentScreen screen;

    public CardPresentHostResponseListener(UICardPresentScreen screen, TransactionResult transactionResult, SoftPosService softPosService) {
        this.screen = screen;
        this.transactionResult = transactionResult;
        this.softPosService = softPosService;
    }

    /**
     * The static entry points let DialogMessageTask reach the private UI handlers.
     */
    public static void runShowDialog(CardPresentHostResponseListener listener, String message) {
        listener.showDialogOnUi(message);
    }

    public static void runDeclineMessage(CardPresentHostResponseListener listener, String message) {
        listener.declineMessageOnUi(message);
    }

    private void declineMessageOnUi(String message) {
        this.screen.closeProgress();
        this.screen.intentToDeclinePage(message);
    }

    private void showDialogOnUi(String message) {
        this.screen.closeProgress();
        this.screen.showErrorLayout(message, true, false);
    }

    @Override
    public void onShowDialog(String dialogMessage) {
        // Cancelling and clearing the service run on the calling thread; only the screen updates
        // go through runOnUiThread.
        this.screen.cancelTransaction();
        BaseActivity.setSoftPosService(null);
        // Action 0 makes DialogMessageTask call runShowDialog.
        this.screen.runOnUiThread(new DialogMessageTask(this, dialogMessage, 0));
    }

    @Override
    public void onApproved() {
        this.screen.getReceiptData(this.transactionResult, this.softPosService);
    }

    @Override
    public void onDeclineMessage(String declineMessage) {
        // The decline text is logged before any state changes.
        com.pelriren.softpos.SoftPosHelpers.logConcat('E', "NFC--declineMessage--", declineMessage);
        this.screen.cancelTransaction();
        BaseActivity.setSoftPosService(null);
        // Action 1 makes DialogMessageTask call runDeclineMessage, which ends on the decline page.
        this.screen.runOnUiThread(new DialogMessageTask(this, declineMessage, 1));
    }
}
