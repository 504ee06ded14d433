/*
 * Sends a click to one of two Utils handlers, passing the stored callback and dialog along with
 * the clicked view. Mode 0 goes to onVoidTxnClicked; every other mode, negatives included, goes to
 * onWalletTxnClicked.
 */
package com.bellera.app.top.utility;

import android.view.View;

import com.bellera.app.top.business.workmanager.StatusCallBack;

import androidx.appcompat.app.AlertDialog;

public final class StatusClickListener implements View.OnClickListener {
    public final int mode;
    public final StatusCallBack statusCallBack;
    public final AlertDialog target;

    public StatusClickListener(StatusCallBack statusCallBack, AlertDialog target, int mode) {
        this.mode = mode;
        this.statusCallBack = statusCallBack;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                Utils.onVoidTxnClicked(this.statusCallBack, this.target, view);
                return;
            default:
                Utils.onWalletTxnClicked(this.statusCallBack, this.target, view);
                return;
        }
    }
}
