package com.bellera.app.top.uilayer;

import android.app.Activity;

import com.bellera.app.top.business.models.Reversal;
import com.bellera.app.top.business.webservice.NetworkCall;

import java.util.List;

/**
 * Runs via AsyncTask, off the UI thread. It reads stored reversals from the DAO, then runs the
 * echo test with that list.
 */
class AmountEntrySpinReversalEchoTestRunnable implements Runnable {
    final AmountEntrySpinReversalCountReceiver countReceiver;

    public AmountEntrySpinReversalEchoTestRunnable(AmountEntrySpinReversalCountReceiver countReceiver) {
        this.countReceiver = countReceiver;
    }

    @Override
    public void run() {
        List<Reversal> reversal = countReceiver.dao.getReversalTxn();
        new NetworkCall();
        Activity context = countReceiver.screen.activity;
        NetworkCall.getInstance(countReceiver.screen.activity).echoTest(context, countReceiver.dao, true, new AmountEntrySpinReversalEchoTestCallback(this, reversal, context));
    }
}
