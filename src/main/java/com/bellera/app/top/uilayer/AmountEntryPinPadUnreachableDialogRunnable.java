package com.bellera.app.top.uilayer;

import ReportTypes.SpinBuffer;

import androidx.appcompat.app.AlertDialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;

import com.bellera.app.top.R;
import com.bellera.app.top.device.screenTimeOut.ScreenTimeOut;
import com.bellera.app.top.uilayer.spin.SpinConstants;
import com.bellera.app.top.uilayer.tracking.TrackingManager;
import com.bellera.app.top.utility.Utils;

/**
 * Shows the "Cannot reach PinPad" dialog. The user can either run this transaction locally or
 * unpair the PinPad and run it locally. A countdown closes the dialog if no choice is made.
 */
class AmountEntryPinPadUnreachableDialogRunnable implements Runnable {
    final UIAmountEntryScreen screen;
    final String formattedAmount;
    final SpinBuffer reqObj;
    final String message;

    @Override
    public void run() {
        if (Utils.isLogRequired()) {
            screen.logCatList.append("Opening Cannot reach PinPad window").append(", ");
            screen.txnFlowLogList.append("Opening Cannot reach PinPad window").append(", ");
        }
        // Stays true while the dialog is open. Both submit choices reset it to false before
        // leaving the screen.
        screen.requestSendingToSlave = true;
        // The screen timeout is stopped because this dialog runs its own countdown through
        // ScreenTimeOut.
        screen.stopScreenTimeOutThread();
        AlertDialog.Builder builder = new AlertDialog.Builder(screen.context);
        View dialogView = screen.getLayoutInflater().inflate(R.layout.localoptionsalert, null);
        AppCompatTextView textViewTime = (AppCompatTextView) dialogView.findViewById(R.id.textViewTime);
        AlertDialog dialog = builder.create();
        dialog.setView(dialogView);
        dialog.setCanceledOnTouchOutside(false);
        new ScreenTimeOut();
        // On expiry the timer calls onAlertTimeout. Submit cancels the timer so that
        // callback cannot run after a choice has been made.
        final CountDownTimer countDownTimer = ScreenTimeOut.getInstance().setLifeTimeDialog(textViewTime, bool -> onAlertTimeout(dialog, bool));
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    dialog.setCancelable(false);
                }
                // Returning false does not consume the key.
                return false;
            }
        });


        TextView contentText = (AppCompatTextView) dialogView.findViewById(R.id.loa_contentTxt);
        RadioButton localThisButton = (RadioButton) dialogView.findViewById(R.id.loa_localthisbtn);
        RadioButton localTillPairButton = (RadioButton) dialogView.findViewById(R.id.loa_localtillpairbtn);
        final Button submitButton = (Button) dialogView.findViewById(R.id.loa_submitbtn);
        ((AppCompatTextView) dialogView.findViewById(R.id.loa_titleTxt)).setText(screen.getString(R.string.info));
        contentText.setText(message);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!localThisButton.isChecked() && !localTillPairButton.isChecked()) {
                    Toast.makeText(screen.context, "Please select one option.", Toast.LENGTH_LONG).show();
                    return;
                }
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // A failure to dismiss or clear is only logged. The chosen option still proceeds.
                try {
                    dialog.dismiss();
                    screen.preference.clearTxnPreferenceData();
                } catch (Exception e) {
                    Utils.logPrint('E', Utils.stackTraceToString(e));
                }
                if (localThisButton.isChecked()) {
                    if (Utils.isLogRequired()) {
                        screen.logCatList.append("Processing as a local transaction").append(", ");
                        screen.txnFlowLogList.append("Processing as a local transaction").append(", ");
                        new TrackingManager().getInstance(screen.context).insertTxnLog(screen.context, screen.logCatList.toString(), screen.txnFlowLogList.toString(), "TxnAttemptLog", screen.dao);
                    }
                    screen.requestSendingToSlave = false;
                    screen.isPinPadLocalTransaction = true;
                    // Each tag is copied only when the request carries it. A missing tag leaves
                    // the earlier BaseActivity value in place. Parse errors are logged, and
                    // navigation still happens.
                    if (reqObj != null) {
                        try {
                            if (reqObj.tagMap.containsKey(SpinConstants.tagValue1)) {
                                BaseActivity.setTagValue1(reqObj.getTag(SpinConstants.tagValue1));
                            }
                            if (reqObj.tagMap.containsKey(SpinConstants.tagValue2)) {
                                BaseActivity.setTagValue2(reqObj.getTag(SpinConstants.tagValue2));
                            }
                            if (reqObj.tagMap.containsKey(SpinConstants.tagValue3)) {
                                BaseActivity.setTagValue3(reqObj.getTag(SpinConstants.tagValue3));
                            }
                        } catch (Exception e2) {
                            Utils.logPrint('E', Utils.stackTraceToString(e2));
                        }
                    }
                    screen.intentsToNextPage(screen.context, formattedAmount);
                } else if (localTillPairButton.isChecked()) {
                    if (Utils.isLogRequired()) {
                        screen.logCatList.append("Unpaired PinPad and Processing as a local transaction").append(", ");
                        screen.txnFlowLogList.append("Unpaired PinPad and Processing as a local transaction").append(", ");
                        new TrackingManager().getInstance(screen.context).insertTxnLog(screen.context, screen.logCatList.toString(), screen.txnFlowLogList.toString(), "TxnAttemptLog", screen.dao);
                    }
                    screen.preference.clearAllPinPadData();
                    BaseActivity.setPinPadMode(false);
                    BaseActivity.setPinPadEnabled(false);
                    BaseActivity.setSpinMode(Boolean.FALSE);
                    screen.localSpinConnector.get().stopServer();
                    Toast.makeText(screen.context, screen.getString(R.string.unpairdone), Toast.LENGTH_LONG).show();
                    screen.requestSendingToSlave = false;
                    screen.intentsToNextPage(screen.context, formattedAmount);
                } else {
                    Toast.makeText(screen.context, "Please select one option.", Toast.LENGTH_LONG).show();
                }
            }
        });
        // The window background is transparent, so only the inflated layout's own background
        // shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

    }


    /**
     * Timer callback. It always logs, clears isReversal and resets the screen. The dialog is
     * dismissed and transaction data cleared only when bool is true; null counts as false.
     */
    private void onAlertTimeout(final AlertDialog dialog, Boolean bool) {
        if (Utils.isLogRequired()) {
            screen.logCatList.append("Alert timeout").append(", ");
            screen.txnFlowLogList.append("Alert timeout").append(", ");
            new TrackingManager().getInstance(screen.context).insertTxnLog(screen.context, screen.logCatList.toString(), screen.txnFlowLogList.toString(), "TxnAttemptLog", screen.dao);
        }
        UIAmountEntryScreen.isReversal = false;
        screen.setScreenDefault();
        if (bool != null && bool.booleanValue()) {
            try {
                dialog.dismiss();
                screen.preference.clearTxnPreferenceData();
            } catch (Exception e) {
                Utils.logPrint('E', Utils.stackTraceToString(e));
            }
        }
    }


    public AmountEntryPinPadUnreachableDialogRunnable(UIAmountEntryScreen screen, String message, SpinBuffer reqObj, String formattedAmount) {
        this.screen = screen;
        this.message = message;
        this.reqObj = reqObj;
        this.formattedAmount = formattedAmount;
    }

    static void handleAlertTimeout(AmountEntryPinPadUnreachableDialogRunnable task, AlertDialog dialog, Boolean bool) {
        task.onAlertTimeout(dialog, bool);
    }
}
