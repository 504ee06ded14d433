package com.bellera.app.top.uilayer;

import android.os.Handler;

import com.bellera.app.top.uilayer.dialogs.ProgressLoader;
import com.bellera.app.top.uilayer.pinpad.ClientPinPadSocketClass;
import com.bellera.app.top.uilayer.pinpad.PinpadStatusListener;
import com.bellera.app.top.utility.Utils;

/**
 * PinPad status callbacks for one amount. The abort click is ignored here.
 */
class UIAmountEntryScreen$70 implements PinpadStatusListener {
    final UIAmountEntryScreen this$0;
    final String val$formattedAmount;
    final ProgressLoader val$progressLoader;

    public UIAmountEntryScreen$70(UIAmountEntryScreen screen, ProgressLoader progressLoader, String formattedAmount) {
        this.this$0 = screen;
        this.val$progressLoader = progressLoader;
        this.val$formattedAmount = formattedAmount;
    }

    @Override
    public void onAbortBtnClick() {
    }

    @Override
    public void onInquireBtnClick(boolean isPromptTimeout) {
        Utils.logPrint('I', "onInquireBtnClick");
        // The socket and loader are closed first. The status inquiry then waits 500 ms on a
        // Handler bound to the calling thread's looper.
        ClientPinPadSocketClass.closeSocket();
        if (this.val$progressLoader != null) {
             val$progressLoader.closeProgressDialog();
        }
        if (Utils.isLogRequired()) {
             this$0.logCatList.append("onInquireBtnClick").append(", ");
             this$0.txnFlowLogList.append("onInquireBtnClick").append(", ");
        }
        new Handler().postDelayed(()->{
             // The log text records whether a prompt timeout or a button press caused the inquiry.
             String statusLog = isPromptTimeout ? "Prompt timeout and Inquire Status called, " : "Inquire Status button clicked, ";
             this$0.InquireStatus(this.val$formattedAmount, statusLog);
        }, 500);
    }

    static void inquireStatusAfterDelay(UIAmountEntryScreen$70 listener, boolean isPromptTimeout, String formattedAmount) {
        listener.this$0.InquireStatus(formattedAmount, isPromptTimeout ? "Prompt timeout and Inquire Status called, " : "Inquire Status button clicked, ");
    }
}
