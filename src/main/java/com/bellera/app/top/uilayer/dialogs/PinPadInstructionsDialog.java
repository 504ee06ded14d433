/*
 * Builds and shows a non-cancelable AlertDialog with pin-pad instructions, a loader image, an
 * optional countdown and an optional IP address split into octet fields. The setters (setTimer,
 * setIpAddress, setPinpad_3_inst, setShowWaitingDialog) must be called before showProgressDialog,
 * because initDialog reads their values while it builds the views. showClose and
 * setProgressDescription only work after initDialog, which assigns the views. When the countdown
 * ends, the dialog is either dismissed with the listener told true, or, if the waiting option is
 * set, a wait-more panel asks whether to keep waiting or abort.
 */
package com.bellera.app.top.uilayer.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.pelriren.softpos.SoftPosHelpers;
import com.bellera.app.top.R;
import com.bellera.app.top.business.workmanager.StatusCallBack;
import com.bellera.app.top.uilayer.interfaces.CommunicationListener;
import com.bellera.app.top.utility.Utils;

import logging.ExceptionLogger;

public class PinPadInstructionsDialog  {
    private final Activity context;
    /**
     * 2 * 15 * 1000 = 30000 ms, the countdown used after the user chooses to keep waiting.
     */
    private final int DIALOG_WAIT_TIMEOUT = 2 * 15 * 1000;
    public AlertDialog alertDialog;
    /**
     * Only the most recently started timer is kept; each startTimer overwrites this field, so the
     * cancel calls reach only that timer.
     */
    CountDownTimer countDownTimer;
    StatusCallBack closeListener;
    CommunicationListener listener;
    boolean isShowTimer;
    boolean showIPAddress = false;
    LinearLayout  ipAddressLayout;
    AppCompatTextView ipAddress, ipAddress2, ipAddress3, ipAddress4;
    AppCompatTextView pp_ipAddress, pp_ipAddress2;
    AppCompatTextView pinpad_3_instruction;
    String IPAddress;
    String pinpad_3_inst;
    /**
     * Countdown length in milliseconds; 0 means initDialog starts no timer.
     */
    int alertTime;
    private AppCompatTextView titleTxt, contentTxt;
    private boolean showWaitingDialog = false;

    AppCompatImageView closeImg;
AppCompatTextView textViewTime;

LinearLayout  layoutTimer;


    public PinPadInstructionsDialog(Activity context) {
        this.context = context;
    }


    public void showProgressDialog() {
        initDialog();
    }



    /**
     * Each call inflates a new view and builds a new dialog, then rebinds every view field to the
     * new view.
     */
    public void initDialog() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        View progressDialogView = context.getLayoutInflater().inflate(R.layout.dialog_pinpad_instructions, null);
        titleTxt = progressDialogView.findViewById(R.id.dp_titleTxt);
        contentTxt = progressDialogView.findViewById(R.id.dp_descriptionTxt);
        layoutTimer = progressDialogView.findViewById(R.id.dp_layoutTimer);
        ipAddressLayout = progressDialogView.findViewById(R.id.pi_m_ipaddr);
        textViewTime = progressDialogView.findViewById(R.id.textViewTime);
        ipAddress = progressDialogView.findViewById(R.id.pi_m_ipaddr_edt);
        ipAddress2 = progressDialogView.findViewById(R.id.pi_m_ipaddr_edt2);
        ipAddress3 = progressDialogView.findViewById(R.id.pi_m_ipaddr_edt3);
        ipAddress4 = progressDialogView.findViewById(R.id.pi_m_ipaddr_edt4);

        pp_ipAddress = progressDialogView.findViewById(R.id.pi_pp_ipaddr_edt);
        pp_ipAddress2 = progressDialogView.findViewById(R.id.pi_pp_ipaddr_edt2);
        pinpad_3_instruction = progressDialogView.findViewById(R.id.pinpad_3_point);
        // The IP layout is hidden on models without printer hardware; setIPAddressMaster checks
        // the same condition before showing it again.
        if (!Utils.isPrinterHardwareEnabled(Utils.getModel())) {
            ipAddressLayout.setVisibility(View.GONE);
        }
        closeImg = progressDialogView.findViewById(R.id.imageViewClose);
        AppCompatImageView loaderGifImg = progressDialogView.findViewById(R.id.dp_loaderGifImg);


        alertDialogBuilder.setView(progressDialogView);
        // Runs after contentTxt is bound; called before initDialog, setProgressDescription only
        // logs.
        setProgressDescription(context.getResources().getString(R.string.SENDING_TRANSACTION));

        Utils.setGlide(context, loaderGifImg, R.mipmap.umbrella_loader_large);

        alertDialogBuilder.setCancelable(false);
        alertDialog = alertDialogBuilder.create();
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Activity hostActivity = context;
        // For example, setTimer(true, 60000, l) shows the timer row and counts down 60 s in 1 s
        // ticks before the timeout action runs.
        if (alertTime != 0) {
            if (isShowTimer) {
                layoutTimer.setVisibility(View.VISIBLE);
            } else {
                layoutTimer.setVisibility(View.GONE);
            }
            // showWaitingDialog becomes isOnTick: true leads to the wait-more panel at zero, false
            // dismisses the dialog directly.
            startTimer(alertTime, alertDialog, progressDialogView, textViewTime, showWaitingDialog);
        }

        Utils.logPrint('E', "master_ip-1" + showIPAddress);
        SoftPosHelpers.appendAndLog(new StringBuilder("master_ip-2"), IPAddress, 'E');
        try {
            // Parse errors are handled inside setIPAddressMaster, which hides the layout on
            // failure.
            if (Utils.checkStringValue(IPAddress)) {
                setIPAddressMaster(IPAddress);
            } else {
                ipAddressLayout.setVisibility(View.GONE);
            }
        } catch (Exception exp) {
            Utils.logPrint('E', Utils.stackTraceToString(exp));
        }

        // Must run after closeImg is assigned above.
        clickListener();
        if (Utils.checkStringValue(pinpad_3_inst)) {
            pinpad_3_instruction.setText(pinpad_3_inst);
        }

        // The dialog is shown only while the host activity is neither finishing nor destroyed and
        // the dialog is not already showing.
        if (alertDialog != null && hostActivity != null && !hostActivity.isFinishing() && !hostActivity.isDestroyed() && !alertDialog.isShowing()) {
            alertDialog.show();
        }
    }

    public void setProgressDescription(String description) {
        if (contentTxt != null) {
            Utils.logPrint('I', "Dana onInterimResp received View Changing");
            contentTxt.setText(description);
        } else {
            Utils.logPrint('I', "Dana onInterimResp received View NULL.");
        }

    }

    public void setProgressTitle(String title) {
        if (titleTxt != null) {
            titleTxt.setText("");
            titleTxt.setText(title);
        }
    }

    /**
     * Dismisses and cancels the current timer without notifying either listener; failures are
     * logged and not rethrown.
     */
    public void closeProgressDialog() {
        try {
            if (alertDialog != null) {
                try {
                    if (alertDialog.isShowing()) {
                        alertDialog.dismiss();
                    }
                } catch (Exception exp) {
                    Utils.logPrint('E', Utils.stackTraceToString(exp));
                }
            }
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        } catch (Exception ex) {
            ExceptionLogger.logException(ex, new StringBuilder("alert_exception--"), 'E');
        }
    }


    public boolean isDialogShowing() {
        if (alertDialog != null && alertDialog.isShowing()) {
            return true;
        }
        return false;
    }


    /**
     * The listener is told true even when the dismiss is skipped because the activity is
     * finishing.
     */
    private void dismissDialogAfterTimer(AlertDialog alertDialog) {
        if (alertDialog != null && context != null && !context.isFinishing()) {
            try {
                alertDialog.dismiss();
            } catch (Exception exp) {
                Utils.logPrint('E', Utils.stackTraceToString(exp));
            }

        }
        listener.communicationStatus(true);
    }


    /**
     * Shows the keep-waiting panel and starts a 10 s timer with isOnTick false, so no answer
     * within that time dismisses the dialog. Choosing yes starts the 30 s wait with isOnTick true,
     * so the panel comes back when it ends. Abort dismisses at once.
     */
    private void showWaitMoreLayout(AlertDialog alertDialog, View progressDialogView, AppCompatTextView textViewTime) {
        LinearLayout dialogWaitLinear = progressDialogView.findViewById(R.id.dp_dialogWaitLinear);
        AppCompatTextView dialogWaitAbortTxt = progressDialogView.findViewById(R.id.dp_dialogWaitAbortTxt);
        AppCompatTextView dialogWaitYesTxt = progressDialogView.findViewById(R.id.dp_dialogWaitYesTxt);
        if (dialogWaitLinear.getVisibility() == View.GONE) {
            dialogWaitLinear.setVisibility(View.VISIBLE);
        }
         startTimer(10000, alertDialog, progressDialogView, textViewTime, false);
        dialogWaitYesTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                 startTimer(DIALOG_WAIT_TIMEOUT, alertDialog, progressDialogView, textViewTime, true);
                if (dialogWaitLinear.getVisibility() == View.VISIBLE) {
                    dialogWaitLinear.setVisibility(View.GONE);
                }
            }
        });
        dialogWaitAbortTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                dismissDialogAfterTimer(alertDialog);
            }
        });
    }

    /**
     * onTick shows whole seconds left, so 29500 ms remaining shows " 29 S". No timer starts when
     * alertDialog is null.
     */
    private void startTimer(long alertTime, AlertDialog alertDialog, View progressDialogView, AppCompatTextView textViewTime
            , boolean isOnTick) {
        if (alertDialog != null) {
            if (isShowTimer && layoutTimer.getVisibility() == View.GONE)
                layoutTimer.setVisibility(View.VISIBLE);
            countDownTimer = new CountDownTimer(alertTime, 1000) {
                public void onTick(long millisUntilFinished) {
                    textViewTime.setText(" " + millisUntilFinished / 1000 + " S");
                }

                public void onFinish() {
                    if (isOnTick) {
                        showWaitMoreLayout(alertDialog, progressDialogView, textViewTime);
                    } else {
                        dismissDialogAfterTimer(alertDialog);
                    }
                }
            }.start();
        }
    }

    /**
     * Must precede initDialog; alertTime is in milliseconds and the listener receives the timeout
     * result.
     */
    public void setTimer(boolean isShowTimer, int alertTime, CommunicationListener listener) {
        this.isShowTimer = isShowTimer;
        this.alertTime = alertTime;
        this.listener = listener;
    }

    public void setShowWaitingDialog(boolean valu) {
        this.showWaitingDialog = valu;
    }

    public void setIpAddress(String ipAdd) {
        IPAddress = ipAdd;
    }

    public void setPinpad_3_inst(String inst) {
        pinpad_3_inst = inst;
    }

    public void showIPAddress(boolean IPAddress) {
        this.showIPAddress = IPAddress;

    }

    /**
     * closeImg is assigned only in initDialog, so this must be called after the dialog is built.
     */
    public void showClose(StatusCallBack listener) {
        closeListener = listener;
        closeImg.setVisibility(View.VISIBLE);
    }

    private void clickListener() {
        closeImg.setOnClickListener(this::onCloseClicked);
    }

    // Entry point for the shared click listener hppPage.views.ClickDispatcher
    public static void handleCloseClick(PinPadInstructionsDialog dialog, View view) {
        dialog.onCloseClicked(view);
    }

    /**
     * Acts only while the dialog is showing: it dismisses, cancels the timer, then reports true to
     * the close listener if one was set.
     */
    private void onCloseClicked(View v) {
        if (alertDialog != null && alertDialog.isShowing()) {
            try {
                alertDialog.dismiss();
            } catch (Exception exp) {
                Utils.logPrint('E', Utils.stackTraceToString(exp));
            }
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            if (closeListener != null) {
                StatusCallBack callBack = closeListener;
                callBack.getStatus(true);
            }
        }
    }

    public void setIPAddressMaster(String IpAddress) {
        try {


            if (Utils.checkStringValue(IpAddress)) {
                // The layout is shown again only on models with printer hardware; otherwise the
                // fields are filled but stay hidden.
                if (ipAddressLayout.getVisibility() == View.GONE) {
                    if (Utils.isPrinterHardwareEnabled(Utils.getModel())) {
                        ipAddressLayout.setVisibility(View.VISIBLE);
                    }
                }
                int[] ipAdd = new int[4];
                // Splits on literal dots and reads the first four parts; extra parts are ignored.
                // Fewer than four parts or a non-numeric part throws, and the catch below hides
                // the layout. Integer.parseInt also normalizes a part, so "007" is shown as "7".
                String[] parts = IpAddress.split("\\.");
                for (int i = 0; i < 4; i++) {
                    ipAdd[i] = Integer.parseInt(parts[i]);
                }
                ipAddress.setText(String.valueOf(ipAdd[0]));
                // The first two octets are also copied into the pp_ fields.
                pp_ipAddress.setText(String.valueOf(ipAdd[0]));
                ipAddress2.setText(String.valueOf(ipAdd[1]));
                pp_ipAddress2.setText(String.valueOf(ipAdd[1]));
                ipAddress3.setText(String.valueOf(ipAdd[2]));
                ipAddress4.setText(String.valueOf(ipAdd[3]));
            }
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
            ipAddressLayout.setVisibility(View.GONE);
        }
    }
}
