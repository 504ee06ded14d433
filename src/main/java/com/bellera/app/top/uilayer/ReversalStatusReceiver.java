/*
 * One class implements two callback interfaces: getData handles a server filter response for the
 * reprint or void screen, and onDataReceived handles a reversal count for the amount entry screen.
 * activity, target and status are stored untyped and cast at call time, so the callback in use
 * decides what they must hold.
 */
package com.bellera.app.top.uilayer;

import com.bellera.app.top.uilayer.reversal.ReversalManager;
import com.bellera.app.top.uilayer.status.StatusUpdateInterface;
import com.bellera.app.top.utility.local_db.DAO;

import java.util.ArrayList;

import androidx.appcompat.app.AlertDialog;

public final class ReversalStatusReceiver implements ReversalManager.ReversalCountReceiver, StatusUpdateInterface {

    public final Object target;
    public final Object status;
    /**
     * Read only by getData, where 1 selects the reprint receipt screen and any other value the
     * void screen; onDataReceived ignores it.
     */
    public final int index;
    public final BaseActivity activity;

    public ReversalStatusReceiver(BaseActivity activity, Object target, Object status, int index) {
        this.index = index;
        this.activity = activity;
        this.target = target;
        this.status = status;
    }

    @Override // com.bellera.app.top.uilayer.status.StatusUpdateInterface
    public void getData(Object response) {
        switch (index) {
            case 1:
                // In both filter branches target must be an AlertDialog and status an ArrayList;
                // response is passed on untouched.
                UIReprintReceiptActivity.onFilterServerResponse((UIReprintReceiptActivity) this.activity, (AlertDialog) this.target, (ArrayList) this.status, response);
                return;
            default:
                UIVoidScreen.onServerFilterResult((UIVoidScreen) this.activity, (AlertDialog) this.target, (ArrayList) this.status, response);
                return;
        }
    }

    @Override // com.bellera.app.top.uilayer.reversal.ReversalManager.ReversalCountReceiver
    public void onDataReceived(int reversalCount) {
        // On this path activity must be a UIAmountEntryScreen, target a DAO and status a
        // ReversalManager.
        UIAmountEntryScreen.invokeRecheckReversalLambda((UIAmountEntryScreen) this.activity, (DAO) this.target, (ReversalManager) this.status, reversalCount);
    }
}
