package com.bellera.app.top.uilayer;

import android.app.Activity;

import com.bellera.app.top.business.models.Reversal;
import com.bellera.app.top.business.webservice.NetworkCall;
import com.bellera.app.top.uilayer.reversal.ReversalManager;
import com.bellera.app.top.utility.local_db.DAO;

import java.util.List;

/**
 * Background job that reads stored reversals and starts an echo test whose callback decides how
 * the reversal proceeds.
 */
class AmountEntryReversalEchoTestRunnable implements Runnable {
    final UIAmountEntryScreen screen;
    final DAO dao;
    final ReversalManager reversalManager;

    public AmountEntryReversalEchoTestRunnable(UIAmountEntryScreen screen, DAO dao, ReversalManager reversalManager) {
        this.screen = screen;
        this.dao = dao;
        this.reversalManager = reversalManager;
    }

    @Override
    public void run() {
        List<Reversal> reversal = dao.getReversalTxn();
        // This instance is discarded. The call goes through getInstance.
        new NetworkCall();
        Activity context = screen.activity;
        NetworkCall.getInstance(screen.activity).echoTest(context, dao, true, new AmountEntryReversalEchoTestCallback(this, reversal, context));
    }
}
