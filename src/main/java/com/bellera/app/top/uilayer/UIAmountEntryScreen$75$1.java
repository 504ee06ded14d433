package com.bellera.app.top.uilayer;

import android.app.Activity;

import com.bellera.app.top.business.models.Reversal;
import com.bellera.app.top.business.webservice.NetworkCall;

import java.util.List;

/**
 * Runs via AsyncTask, off the UI thread. It reads stored reversals from the DAO, then runs the
 * echo test with that list.
 */
class UIAmountEntryScreen$75$1 implements Runnable {
    final UIAmountEntryScreen$75 this$1;

    public UIAmountEntryScreen$75$1(UIAmountEntryScreen$75 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void run() {
        List<Reversal> reversal = this.this$1.val$dao.getReversalTxn();
        new NetworkCall();
        Activity context = this.this$1.this$0.activity;
        NetworkCall.getInstance(this.this$1.this$0.activity).echoTest(context, this.this$1.val$dao, true, new UIAmountEntryScreen$75$1$1(this, reversal, context));
    }
}
