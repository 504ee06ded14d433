package com.bellera.app.top.uilayer;

import ReportTypes.SpinBuffer;

import androidx.appcompat.app.AlertDialog;

import android.content.DialogInterface;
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
class UIAmountEntryScreen$67 implements Runnable {
    final UIAmountEntryScreen this$0;
    final String val$formattedAmount;
    final SpinBuffer reqObj;
    final String val$message;

    @Override
    public void run() {
        if (Utils.isLogRequired()) {
            this$0.logCatList.append("Opening Cannot reach PinPad window").append(", ");
            this$0.txnFlowLogList.append("Opening Cannot reach PinPad window").append(", ");
        }
        // Stays true while the dialog is open. Both submit choices reset it to false before
        // leaving the screen.
        this$0.requestSendingToSlave = true;
        // The screen timeout is stopped because this dialog runs its own countdown through
        // ScreenTimeOut.
        this$0.stopScreenTimeOutThread();
        AlertDialog.Builder builder = new AlertDialog.Builder(this$0.context);
        View inflate = this$0.getLayoutInflater().inflate(R.layout.localoptionsalert, null);
        AppCompatTextView textViewTime = (AppCompatTextView) inflate.findViewById(R.id.textViewTime);
        AlertDialog create = builder.create();
        create.setView(inflate);
        create.setCanceledOnTouchOutside(false);
        new ScreenTimeOut();
        // On expiry the timer calls isCommunicationFailed. Submit cancels the timer so that
        // callback cannot run after a choice has been made.
        final CountDownTimer countDownTimer = ScreenTimeOut.getInstance().setLifeTimeDialog(textViewTime, bool -> isCommunicationFailed(create, bool));
        create.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                // Back key released
                if (i == 4 && keyEvent.getAction() == 1) {
                    create.setCancelable(false);
                }
                // Returning false does not consume the key.
                return false;
            }
        });


        TextView textView = (AppCompatTextView) inflate.findViewById(R.id.loa_contentTxt);
        RadioButton radioButton = (RadioButton) inflate.findViewById(R.id.loa_localthisbtn);
        RadioButton radioButton2 = (RadioButton) inflate.findViewById(R.id.loa_localtillpairbtn);
        final Button submitbtn = (Button) inflate.findViewById(R.id.loa_submitbtn);
        ((AppCompatTextView) inflate.findViewById(R.id.loa_titleTxt)).setText(this$0.getString(R.string.info));
        textView.setText(val$message);
        submitbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!radioButton.isChecked() && !radioButton2.isChecked()) {
                    Toast.makeText(this$0.context, "Please select one option.", 1).show();
                    return;
                }
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // A failure to dismiss or clear is only logged. The chosen option still proceeds.
                try {
                    create.dismiss();
                    this$0.preference.clearTxnPreferenceData();
                } catch (Exception e) {
                    Utils.logPrint('E', Utils.stackTraceToString(e));
                }
                if (radioButton.isChecked()) {
                    if (Utils.isLogRequired()) {
                        this$0.logCatList.append("Processing as a local transaction").append(", ");
                        this$0.txnFlowLogList.append("Processing as a local transaction").append(", ");
                        new TrackingManager().getInstance(this$0.context).insertTxnLog(this$0.context, this$0.logCatList.toString(), this$0.txnFlowLogList.toString(), "TxnAttemptLog", this$0.dao);
                    }
                    this$0.requestSendingToSlave = false;
                    this$0.isPinPadLocalTransaction = true;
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
                    this$0.intentsToNextPage(this$0.context, val$formattedAmount);
                } else if (radioButton2.isChecked()) {
                    if (Utils.isLogRequired()) {
                        this$0.logCatList.append("Unpaired PinPad and Processing as a local transaction").append(", ");
                        this$0.txnFlowLogList.append("Unpaired PinPad and Processing as a local transaction").append(", ");
                        new TrackingManager().getInstance(this$0.context).insertTxnLog(this$0.context, this$0.logCatList.toString(), this$0.txnFlowLogList.toString(), "TxnAttemptLog", this$0.dao);
                    }
                    this$0.preference.clearAllPinPadData();
                    BaseActivity.setPinPadMode(false);
                    BaseActivity.setPinPadEnabled(false);
                    BaseActivity.setSpinMode(Boolean.FALSE);
                    this$0.localSpinConnector.get().stopServer();
                    // A duration of 1 is Toast.LENGTH_LONG.
                    Toast.makeText(this$0.context, this$0.getString(R.string.unpairdone), 1).show();
                    this$0.requestSendingToSlave = false;
                    this$0.intentsToNextPage(this$0.context, val$formattedAmount);
                } else {
                    Toast.makeText(this$0.context, "Please select one option.", 1).show();
                }
            }
        });
        // A ColorDrawable of 0 is fully transparent, so only the inflated layout's own background
        // shows.
        create.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        create.show();

    }


    /**
     * Timer callback. It always logs, clears isReversal and resets the screen. The dialog is
     * dismissed and transaction data cleared only when bool is true; null counts as false.
     */
    private void isCommunicationFailed(final AlertDialog create, Boolean bool) {
        if (Utils.isLogRequired()) {
            this$0.logCatList.append("Alert timeout").append(", ");
            this$0.txnFlowLogList.append("Alert timeout").append(", ");
            new TrackingManager().getInstance(this$0.context).insertTxnLog(this$0.context, this$0.logCatList.toString(), this$0.txnFlowLogList.toString(), "TxnAttemptLog", this$0.dao);
        }
        UIAmountEntryScreen.isReversal = false;
        this$0.setScreenDefault();
        if (bool != null && bool.booleanValue()) {
            try {
                create.dismiss();
                this$0.preference.clearTxnPreferenceData();
            } catch (Exception e) {
                Utils.logPrint('E', Utils.stackTraceToString(e));
            }
        }
    }


    public UIAmountEntryScreen$67(UIAmountEntryScreen screen, String message, SpinBuffer reqObj, String formattedAmount) {
        this.this$0 = screen;
        this.val$message = message;
        this.reqObj = reqObj;
        this.val$formattedAmount = formattedAmount;
    }

    static void handleAlertTimeout(UIAmountEntryScreen$67 task, AlertDialog create, Boolean bool) {
        task.isCommunicationFailed(create, bool);
    }
}
