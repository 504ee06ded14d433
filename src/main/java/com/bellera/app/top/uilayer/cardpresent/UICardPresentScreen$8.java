package com.bellera.app.top.uilayer.cardpresent;

import com.pelriren.softpos.SoftPosService;
import com.pelriren.softpos.results.TransactionResult;
import com.bellera.app.top.business.tap_on_phone.host_config.ResponseMessageListener;
import com.bellera.app.top.uilayer.BaseActivity;

/**
 * Listener for the host response to one completed tap. It keeps the result and the service so that
 * approval can request receipt data for that same transaction.
 */
class UICardPresentScreen$8 implements ResponseMessageListener {
    final TransactionResult val$transactionResult;
    final SoftPosService val$softPosService;
    final UICardPresentScreen this$0;

    public UICardPresentScreen$8(UICardPresentScreen this$0, TransactionResult transactionResult, SoftPosService softPosService) {
        this.this$0 = this$0;
        this.val$transactionResult = transactionResult;
        this.val$softPosService = softPosService;
    }

    public static void runShowDialog(UICardPresentScreen$8 listener, String message) {
        listener.showDialogOnUi(message);
    }

    public static void runDeclineMessage(UICardPresentScreen$8 listener, String message) {
        listener.declineMessageOnUi(message);
    }

    private void declineMessageOnUi(String message) {
        this.this$0.closeProgress();
        this.this$0.intentToDeclinePage(message);
    }

    /**
     * A dialog keeps the user on this screen with the error layout. A decline opens the decline
     * page instead.
     */
    private void showDialogOnUi(String message) {
        this.this$0.closeProgress();
        this.this$0.showErrorLayout(message, true, false);
    }

    @Override
    public void onShowDialog(String dialogMessage) {
        // Dialog and decline both cancel the transaction and clear the shared SoftPosService
        // before posting UI work. Approval does neither.
        this.this$0.cancelTransaction();
        BaseActivity.setSoftPosService(null);
        this.this$0.runOnUiThread(new DialogMessageTask(this, dialogMessage, 0));
    }

    @Override
    public void onApproved() {
        this.this$0.getReceiptData(this.val$transactionResult, this.val$softPosService);
    }

    @Override
    public void onDeclineMessage(String declineMessage) {
        com.pelriren.softpos.a_2.k('E', "NFC--declineMessage--", declineMessage);
        this.this$0.cancelTransaction();
        BaseActivity.setSoftPosService(null);
        this.this$0.runOnUiThread(new DialogMessageTask(this, declineMessage, 1));
    }
}
