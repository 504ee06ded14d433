/*
 * Handles the result of a receipt-data request for a tap transaction. On success it passes the
 * receipt map and the stored TransactionResult to the screen's extractReceiptData. On failure it
 * logs the error, picks a message and shows the decline page on the UI thread.
 */
package com.bellera.app.top.uilayer.cardpresent;

import com.pelriren.softpos.interfaces.ReceiptDataListener;
import com.pelriren.softpos.results.SoftPosError;
import com.pelriren.softpos.results.TransactionResult;
import com.bellera.app.top.R;
import com.bellera.app.top.utility.Utils;

import java.util.HashMap;

class CardPresentReceiptDataListener implements ReceiptDataListener {
    final TransactionResult transactionResult;
    final UICardPresentScreen screen;

    public CardPresentReceiptDataListener(UICardPresentScreen screen, TransactionResult transactionResult) {
        this.screen = screen;
        this.transactionResult = transactionResult;
    }

    /**
     * This static entry point lets ErrorMessageTask reach the private handler.
     */
    public static void runGetReceiptDataError(CardPresentReceiptDataListener listener, String message) {
        listener.receiptDataErrorOnUi(message);
    }

    private void receiptDataErrorOnUi(String message) {
        this.screen.closeProgress();
        this.screen.intentToDeclinePage(message);
    }

    @Override
    public void onGetReceiptData(HashMap<String, String> hashMap) {
        this.screen.extractReceiptData(hashMap, this.transactionResult);
    }

    @Override
    public void onGetReceiptDataError(SoftPosError error) {
        this.screen.printSoftPosErrorLogs("NFC--onGetReceiptDataError--", error);
        int errorCode = error.getErrorCode();
        String errorMsg = error.getErrorMessage();
        // A message that fails Utils.checkStringValue is replaced with the tap_trans_fail string
        // resource, so the decline page has text to show.
        if (!Utils.checkStringValue(errorMsg)) {
            errorMsg = this.screen.getResources().getString(R.string.tap_trans_fail);
        }
        // The log entry records the error code and the chosen message under an HTML-styled header.
        this.screen.updateLogs("<br><b><span style=\"color: #ED1B24\";>[TopReceiptData]</span></b><br>", "Code-" + errorCode + "-Msg-" + errorMsg);
        // Kind 2 makes ErrorMessageTask call runGetReceiptDataError, which reaches
        // receiptDataErrorOnUi on the UI thread.
        this.screen.runOnUiThread(new ErrorMessageTask(this, 2, errorMsg));
    }
}
