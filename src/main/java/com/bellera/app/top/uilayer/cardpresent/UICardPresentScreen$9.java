package com.bellera.app.top.uilayer.cardpresent;

import com.pelriren.softpos.interfaces.ReceiptDataListener;
import com.pelriren.softpos.results.SoftPosError;
import com.pelriren.softpos.results.TransactionResult;
import com.bellera.app.top.R;
import com.bellera.app.top.utility.Utils;

import java.util.HashMap;

/**
 * Listener for receipt data of one transaction. Success passes the map and the stored result to
 * extractReceiptData on the callback thread. Errors end on the decline page through
 * ErrorMessageTask kind 2.
 */
class UICardPresentScreen$9 implements ReceiptDataListener {
    final TransactionResult val$transactionResult;
    final UICardPresentScreen this$0;

    public UICardPresentScreen$9(UICardPresentScreen this$0, TransactionResult transactionResult) {
        this.this$0 = this$0;
        this.val$transactionResult = transactionResult;
    }

    public static void runGetReceiptDataError(UICardPresentScreen$9 listener, String message) {
        listener.receiptDataErrorOnUi(message);
    }

    private void receiptDataErrorOnUi(String message) {
        this.this$0.closeProgress();
        this.this$0.intentToDeclinePage(message);
    }

    @Override
    public void onGetReceiptData(HashMap<String, String> hashMap) {
        this.this$0.extractReceiptData(hashMap, this.val$transactionResult);
    }

    @Override
    public void onGetReceiptDataError(SoftPosError error) {
        this.this$0.printSoftPosErrorLogs("NFC--onGetReceiptDataError--", error);
        int errorCode = error.getErrorCode();
        String errorMsg = error.getErrorMessage();
        // An empty or rejected SDK message falls back to tap_trans_fail, so the logged and shown
        // text is never blank.
        if (!Utils.checkStringValue(errorMsg)) {
            errorMsg = this.this$0.getResources().getString(R.string.tap_trans_fail);
        }
        this.this$0.updateLogs("<br><b><span style=\"color: #ED1B24\";>[TopReceiptData]</span></b><br>", "Code-" + errorCode + "-Msg-" + errorMsg);
        this.this$0.runOnUiThread(new ErrorMessageTask(this, 2, errorMsg));
    }
}
