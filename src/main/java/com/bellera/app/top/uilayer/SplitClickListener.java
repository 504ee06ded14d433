/*
 * Handles the split-payment button on the amount entry screen. It stops the screen timeout first.
 * With a network and a supported transaction title, it launches SplitTxnActivity with the entered
 * amount; otherwise it shows a toast or an info dialog.
 */
package com.bellera.app.top.uilayer;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.pelriren.softpos.SoftPosHelpers;
import com.bellera.app.top.R;
import com.bellera.app.top.uilayer.splitpayment.SplitTxnActivity;
import com.bellera.app.top.utility.Utils;

class SplitClickListener implements View.OnClickListener {
    final UIAmountEntryScreen screen;

    public SplitClickListener(UIAmountEntryScreen uiAmountEntryScreen) {
        this.screen = uiAmountEntryScreen;
    }

    public void runShowAlertDialogInfo() {
        this.screen.showAlertDialogInfo();
    }

    public void onClick(View view) {
        // Stopped on every click, whatever the outcome, and not restarted here.
        this.screen.stopScreenTimeOutThread();
        if (Utils.isNetWorkConnected()) {
            Utils.logPrint('I', "getTransactionTitle()" + BaseActivity.getTransactionTitle());
            // Titles are compared ignoring case. REFUND, PRE-AUTH and TICKET each get the same
            // not-supported toast, and every other title proceeds.
            if (BaseActivity.getTransactionTitle().equalsIgnoreCase("REFUND")) {
                Toast.makeText(this.screen.context, BaseActivity.getTransactionTitle() + " " + this.screen.getResources().getString(R.string.txn_not_suport), Toast.LENGTH_SHORT).show();
            } else if (BaseActivity.getTransactionTitle().equalsIgnoreCase("PRE-AUTH")) {
                Toast.makeText(this.screen.context, BaseActivity.getTransactionTitle() + " " + this.screen.getResources().getString(R.string.txn_not_suport), Toast.LENGTH_SHORT).show();
            } else if (BaseActivity.getTransactionTitle().equalsIgnoreCase("TICKET")) {
                Toast.makeText(this.screen.context, BaseActivity.getTransactionTitle() + " " + this.screen.getResources().getString(R.string.txn_not_suport), Toast.LENGTH_SHORT).show();
            } else {
                // A null field falls back to "0.00", and the trimmed text is still checked by
                // Utils.isValidAmount before use.
                String trim = this.screen.amountEntryEdt.getText() != null ? this.screen.amountEntryEdt.getText().toString().trim() : "0.00";
                Utils.logPrint('I', "print split amount" + trim);
                if (Utils.isValidAmount(trim)) {
                    Intent intent = new Intent(this.screen, SplitTxnActivity.class);
                    intent.putExtra("total_amount", trim);
                    // Request code 2 identifies this launch when the split result returns to the
                    // screen.
                    this.screen.startActivityForResult(intent, 2);
                    return;
                }
                // An invalid amount posts DialogTask 4 with this listener to the UI thread instead
                // of launching.
                this.screen.runOnUiThread(new DialogTask(4, this));
            }
        } else {
            Context context = this.screen.context;
            SoftPosHelpers.showToast(this.screen.getResources(), R.string.please_check_network_and_try_again, context, Toast.LENGTH_SHORT);
        }
    }
}
