/*
 * Reacts to the stored reversal count. With none pending, it clears the screen's reversal flag and
 * goes on to auto settlement. Otherwise it opens a progress dialog, loads the first stored
 * reversal into screen.reversal1 on a background thread, and starts the screen's countdown on the
 * UI thread. The countdown length depends on whether the reversal is a partial-approval void and
 * on the value derived from its transaction time.
 */
package com.bellera.app.top.uilayer;

import android.os.AsyncTask;

import com.bellera.app.top.business.models.Reversal;
import com.bellera.app.top.uilayer.dialogs.ProgressDialog;
import com.bellera.app.top.uilayer.reversal.ReversalManager;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.DAO;

import java.util.List;

class ReversalCountListener implements ReversalManager.ReversalCountReceiver {
    final UIAmountEntryScreen screen;
    final DAO dao;
    final ReversalManager reversalManager;
    final boolean isReceiver;

    public ReversalCountListener(UIAmountEntryScreen uiAmountEntryScreen, DAO dao, ReversalManager reversalManager, boolean isReceiver) {
        this.screen = uiAmountEntryScreen;
        this.dao = dao;
        this.reversalManager = reversalManager;
        this.isReceiver = isReceiver;
    }

    public void onDataReceived(int data) {
        // The count is stored on the screen before branching, so a zero or negative count is
        // recorded as well.
        this.screen.reversalCount = data;
        Utils.logPrint('I', "reversalCount:::" + this.screen.reversalCount);
        if (this.screen.reversalCount > 0) {
            // A fresh dialog replaces any earlier one on the screen, and that same instance is
            // passed to the countdown.
            this.screen.progressDialog = new ProgressDialog(this.screen);
            this.screen.progressDialog.initDialog(this.screen.activity, this.screen.context);
            AsyncTask.execute(new Runnable() {
                public void run() {
                    List<Reversal> reversalTxn = dao.getReversalTxn();
                    // Only the first record is used. screen.reversal1 is read later by the
                    // reversal response handlers.
                    screen.reversal1 = reversalTxn.get(0);
                    // Partial-approval voids and older reversals use a 20 second countdown
                    if (screen.reversal1.getPartialApprovalVoid() != null && Utils.checkStringValue(screen.reversal1.getPartialApprovalVoid()) && screen.reversal1.getPartialApprovalVoid().equalsIgnoreCase("1")) {
                        screen.runOnUiThread(new Runnable() {
                            public void run() {
                                screen.counterTimerReceiver(20, reversalManager, screen.progressDialog, isReceiver);
                            }
                        });
                    } else {
                        long diffseconds = Utils.getDifferenceTime(screen.reversal1.getTxnDateTime());
                        Utils.logPrint('I', "txn_sec" + diffseconds);
                        // Values below 32 are passed straight through as the countdown, so 12
                        // starts it at 12. A value of 32 or more falls back to 20.
                        if (diffseconds < 32) {
                            screen.runOnUiThread(new Runnable() {
                                public void run() {
                                    screen.counterTimerReceiver(diffseconds, reversalManager, screen.progressDialog, isReceiver);
                                }
                            });
                            return;
                        }
                        screen.runOnUiThread(new Runnable() {
                            public void run() {
                                screen.counterTimerReceiver(20, reversalManager, screen.progressDialog, isReceiver);
                            }
                        });
                    }
                }
            });
            return;
        }
        // The static flag is shared with other screen code, and isReceiver is passed through
        // unchanged to settlement.
        UIAmountEntryScreen.isReversal = false;
        this.screen.processAutoSettlement(this.isReceiver);
    }

}
