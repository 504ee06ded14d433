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
class UIAmountEntryScreen$74 implements Runnable {
    final UIAmountEntryScreen this$0;
    final DAO val$dao;
    final ReversalManager val$reversalManager;

    public UIAmountEntryScreen$74(UIAmountEntryScreen this$0, DAO dao, ReversalManager reversalManager) {
        this.this$0 = this$0;
        this.val$dao = dao;
        this.val$reversalManager = reversalManager;
    }

    @Override
    public void run() {
        List<Reversal> reversal = this.val$dao.getReversalTxn();
        // This instance is discarded. The call goes through getInstance.
        new NetworkCall();
        Activity context = this.this$0.activity;
        NetworkCall.getInstance(this.this$0.activity).echoTest(context, this.val$dao, true, new UIAmountEntryScreen$74$1(this, reversal, context));
    }
}
