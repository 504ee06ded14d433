/*
 * Handles pin-pad status prompt callbacks for the amount entry screen. On inquire, it closes the
 * pin-pad socket and progress dialog and records the event in the screen's logs. After a short
 * delay, it asks the screen to inquire the transaction status for the stored amount. The status
 * label says whether a prompt timeout or the button triggered the inquiry.
 */
package com.bellera.app.top.uilayer;

import android.os.Handler;

import com.bellera.app.top.uilayer.dialogs.ProgressLoader;
import com.bellera.app.top.uilayer.pinpad.ClientPinPadSocketClass;
import com.bellera.app.top.uilayer.pinpad.PinpadStatusListener;
import com.bellera.app.top.utility.Utils;

class AmountEntryPinPadInquireListener implements PinpadStatusListener {
    final UIAmountEntryScreen screen;
    final String formattedAmount;
    final ProgressLoader progressLoader;

    public AmountEntryPinPadInquireListener(UIAmountEntryScreen screen, ProgressLoader progressLoader, String formattedAmount) {
        this.screen = screen;
        this.progressLoader = progressLoader;
        this.formattedAmount = formattedAmount;
    }

    @Override
    public void onAbortBtnClick() {
    }

    @Override
    public void onInquireBtnClick(boolean isPromptTimeout) {
        Utils.logPrint('I', "onInquireBtnClick");
        ClientPinPadSocketClass.closeSocket();
        if (progressLoader != null) {
             progressLoader.closeProgressDialog();
        }
        if (Utils.isLogRequired()) {
             screen.logCatList.append("onInquireBtnClick").append(", ");
             screen.txnFlowLogList.append("onInquireBtnClick").append(", ");
        }
        // new Handler() binds to the looper of the thread running this callback, so the inquiry
        // runs on that thread 500 ms after the socket and dialog are closed.
        new Handler().postDelayed(()->{
             String statusLog = isPromptTimeout ? "Prompt timeout and Inquire Status called, " : "Inquire Status button clicked, ";
             screen.InquireStatus(formattedAmount, statusLog);
        }, 500);
    }

    /**
     * Makes the same status inquiry immediately, using the amount passed in rather than the
     * listener's stored one.
     */
    static void inquireStatusAfterDelay(AmountEntryPinPadInquireListener listener, boolean isPromptTimeout, String formattedAmount) {
        listener.screen.InquireStatus(formattedAmount, isPromptTimeout ? "Prompt timeout and Inquire Status called, " : "Inquire Status button clicked, ");
    }
}
