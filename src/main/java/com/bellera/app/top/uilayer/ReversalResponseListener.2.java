/*
 * Handles the three outcomes of a reversal request, each on the screen's UI thread. Failure, and a
 * timeout while the network is up, both clear the reversal. The static flag and count are reset,
 * the stored reversal is deleted, and a partial-approval void also updates the void transaction.
 * The dialog then shows the cleared message, an optional log is sent, and clearReversalSpin
 * finishes. Success is handed to ReversalSuccessRunnable.
 */
package com.bellera.app.top.uilayer;

import com.bellera.app.top.R;
import com.bellera.app.top.uilayer.Asos.AsosManager;
import com.bellera.app.top.uilayer.dialogs.ProgressDialog;
import com.bellera.app.top.uilayer.reversal.ReversalManager;
import com.bellera.app.top.utility.Utils;

class ReversalResponseListener implements ReversalManager.onReversalRespReceived {
    final UIAmountEntryScreen screen;
    /**
     * Captured at construction and may be null; each use below checks for null first.
     */
    final ProgressDialog progressDialog;

    public ReversalResponseListener(UIAmountEntryScreen uiAmountEntryScreen, ProgressDialog progressDialog) {
        this.screen = uiAmountEntryScreen;
        this.progressDialog = progressDialog;
    }

    public void onFailure() {
        this.screen.runOnUiThread(new Runnable() {
            public void run() {
                UIAmountEntryScreen.isReversal = false;
                screen.reversalCount = 0;
                Utils.logPrint('I', "onFailure");
                UIAmountEntryScreen uIAmountEntryScreen = screen;
                uIAmountEntryScreen.deleteReversal(uIAmountEntryScreen, uIAmountEntryScreen.dao);
                // Depends on screen.reversal1 having been loaded by the count listener. After the
                // null and string checks, only "1" matches, ignoring case.
                if (screen.reversal1.getPartialApprovalVoid() != null && Utils.checkStringValue(screen.reversal1.getPartialApprovalVoid()) && screen.reversal1.getPartialApprovalVoid().equalsIgnoreCase("1")) {
                    screen.updateVoidTxn();
                }
                ProgressDialog dialog = progressDialog;
                if (dialog != null) {
                    dialog.setDialogMessage("  " + screen.getString(R.string.reversalclear));
                }
                if (Utils.isLogRequired()) {
                    // The log text includes the screen class name, the outcome and the saved
                    // reversal request.
                    AsosManager.getInstance().sendSos(screen.context, screen.dao, "REVERSAL", screen.context.getClass().getSimpleName() + "(onFailure) Reversal Cleared in Terminal. UIAmountEntryScreen  " + BaseActivity.getRevRequest());
                }
                // Receives the same, possibly null, dialog that was just updated.
                screen.clearReversalSpin(dialog);
            }
        });
    }

    public void onSuccess() {
        this.screen.runOnUiThread(new ReversalSuccessRunnable(this));
    }

    public void onTimeout() {
        this.screen.runOnUiThread(new Runnable() {
            public void run() {
                // The flag and count are reset before the network check, so they are cleared even
                // when the reversal is kept for lack of a network.
                UIAmountEntryScreen.isReversal = false;
                screen.reversalCount = 0;
                if (Utils.isNetWorkConnected()) {
                    UIAmountEntryScreen uIAmountEntryScreen = screen;
                    uIAmountEntryScreen.deleteReversal(uIAmountEntryScreen, uIAmountEntryScreen.dao);
                    if (screen.reversal1.getPartialApprovalVoid() != null && Utils.checkStringValue(screen.reversal1.getPartialApprovalVoid()) && screen.reversal1.getPartialApprovalVoid().equalsIgnoreCase("1")) {
                        screen.updateVoidTxn();
                    }
                    ProgressDialog dialog = progressDialog;
                    if (dialog != null) {
                        dialog.setDialogMessage("  " + screen.getString(R.string.reversalclear));
                    }
                    Utils.logPrint('I', "rev request" + BaseActivity.getRevRequest());
                    if (Utils.isLogRequired()) {
                        AsosManager.getInstance().sendSos(screen.context, screen.dao, "REVERSAL", screen.context.getClass().getSimpleName() + "(onTimeout) Reversal Cleared in Terminal. UIAmountEntryScreen  " + BaseActivity.getRevRequest());
                    }
                    // The return keeps the no-network branch below from also closing the dialog.
                    screen.clearReversalSpin(dialog);
                    return;
                }
                // Without a network the reversal is kept; only the progress dialog is closed
                screen.runOnUiThread(new Runnable() {
                    public void run() {
                        ProgressDialog dialog = progressDialog;
                        if (dialog != null) {
                            dialog.closeProgressDialog();
                        }
                    }
                });
            }
        });
    }

}
