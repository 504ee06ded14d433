/*
 * Shows a non-cancelable progress dialog from dialog_progress with a title, a description, an
 * animated loader, an optional countdown and an optional four-part IP address, and drives a
 * wait-more prompt around timeouts. Callers set the timer, IP and waiting options first;
 * initDialog then builds and shows the dialog and starts the first countdown when alertTime is not
 * zero. Timer expiry and the prompt's buttons move control between startTimer, showWaitMoreLayout
 * and dismissDialogAfterTimer, which share countDownTimer and waitTime. The dialog ends by
 * reporting to the PinpadStatusListener when one is set, otherwise to the CommunicationListener.
 */
package com.bellera.app.top.uilayer.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import listeners.ProgressLoaderClickListener;

import com.bellera.app.top.R;
import com.bellera.app.top.uilayer.interfaces.CommunicationListener;
import com.bellera.app.top.uilayer.pinpad.ClientPinPadSocketClass;
import com.bellera.app.top.uilayer.pinpad.PinpadStatusListener;
import com.bellera.app.top.utility.Utils;

public class ProgressLoader {
    public AlertDialog alertDialog;
    private final Activity context;
    AppCompatImageView closeImg;
    CommunicationListener listener;
    PinpadStatusListener pinpadStatusListener;
    /**
     * Milliseconds granted by the yes button when no saved remainder exceeds it.
     */
    private final int DIALOG_WAIT_TIMEOUT = 30000;
    private AppCompatTextView titleTxt;
    private AppCompatTextView contentTxt;
    CountDownTimer countDownTimer;
    private View layoutView;
    LinearLayout ipAddressLayout;
    AppCompatTextView textViewTime, ipAddress, ipAddress2, ipAddress3, ipAddress4;
    /**
     * Length in ms of the first countdown; zero means initDialog starts no timer.
     */
    int alertTime;
    boolean isShowTimer, showIPAddress = false;
    private boolean showWaitingDialog = false;

    /**
     * Milliseconds left on the latest countdown started with isWaitingTime true. It is reset to
     * zero when any countdown finishes, and the yes button reads it to resume the remaining time.
     */
    private long waitTime = 0;
    String IPAddress;
    LinearLayout layoutTimer;

    public ProgressLoader(Activity context) {
        this.context = context;
    }

    /**
     * Static entry for outside click handlers to open the wait-more prompt on this loader.
     */
    public static void dispatchWaitMoreClick(ProgressLoader loader, View dialogLayout, View clickedView) {
        loader.showWaitMoreClick(dialogLayout, clickedView);
    }

    /**
     * Runs on the calling thread without posting to the UI thread. The timer is still cancelled
     * when dismiss throws, because that failure is caught separately.
     */
    public void closeProgressDialog() {
        try {
            if (alertDialog != null) {
                try {
                    if (alertDialog.isShowing()) {
                        alertDialog.dismiss();
                    }
                } catch (Exception ex) {
                    Utils.logPrint('E',Utils.stackTraceToString(ex));
                }
            }
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        } catch (Exception e) {
            Utils.logPrint('E',"alert_exception--" + e.getLocalizedMessage());
        }
    }

    /**
     * Reads alertTime, isShowTimer, showWaitingDialog, showIPAddress and IPAddress as set so far,
     * so setTimer, setShowWaitingDialog, showIPAddress and setIpAddress must come before it. Each
     * call inflates a new layout and replaces the stored views and dialog.
     */
    public void initDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View myLayout = context.getLayoutInflater().inflate(R.layout.dialog_progress, null);
        layoutView = myLayout;
        titleTxt = myLayout.findViewById(R.id.dp_titleTxt);
        contentTxt = myLayout.findViewById(R.id.dp_descriptionTxt);
        AppCompatImageView image_loader = myLayout.findViewById(R.id.dp_loaderGifImg);
        layoutTimer = myLayout.findViewById(R.id.dp_layoutTimer);
        ipAddressLayout = myLayout.findViewById(R.id.pl_ipaddr);
        textViewTime = myLayout.findViewById(R.id.textViewTime);
        ipAddress = myLayout.findViewById(R.id.m_ipaddr_edt);
        ipAddress2 = myLayout.findViewById(R.id.m_ipaddr_edt2);
        ipAddress3 = myLayout.findViewById(R.id.m_ipaddr_edt3);
        ipAddress4 = myLayout.findViewById(R.id.m_ipaddr_edt4);
        closeImg = myLayout.findViewById(R.id.imageViewClose);
        builder.setView(myLayout);
        // The description starts as the sending-transaction string until setProgressDescription
        // replaces it.
        String loadingRes = context.getResources().getString(R.string.SENDING_TRANSACTION);
        setProgressDescription(loadingRes);

        Utils.setGlide(context,image_loader,R.mipmap.umbrella_loader_large);
        builder.setCancelable(false);

        alertDialog = builder.create();
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation; // add custom animation
        // here
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (alertTime != 0) {
            if (isShowTimer) {
                layoutTimer.setVisibility(View.VISIBLE);
            } else {
                layoutTimer.setVisibility(View.GONE);
            }
            // The first countdown records its remainder into waitTime. If showWaitingDialog is
            // set, its end opens the wait prompt; otherwise it ends the dialog directly.
            startTimer(alertTime, alertDialog, myLayout, textViewTime, showWaitingDialog, true);
        }
        Utils.logPrint('E',"master_ip-1"+showIPAddress);
        Utils.logPrint('E',"master_ip-2"+IPAddress);
        // The IP row stays visible only if requested and IPAddress passes Utils.checkStringValue.
        // A value that then fails parsing is hidden again in setMasterIPAddress.
        if (showIPAddress) {
            try{
                ipAddressLayout.setVisibility(View.VISIBLE);
                if (Utils.checkStringValue(IPAddress)) {
                    setMasterIPAddress(IPAddress);
                } else {
                    ipAddressLayout.setVisibility(View.GONE);
                }
            }catch (Exception ex){
                Utils.logPrint('E',Utils.stackTraceToString(ex));
            }
        }
        closeImg.setOnClickListener(new ProgressLoaderClickListener(this, 3, myLayout));
        // Shown only while the activity is neither finishing nor destroyed, and never a second
        // time while already showing.
        if (alertDialog != null) {
            if (context != null && !context.isFinishing() && !context.isDestroyed()) {
                if (!alertDialog.isShowing()) {
                    alertDialog.show();
                }

            }
        }
    }

    public boolean isDialogShowing() {
        if (alertDialog != null && alertDialog.isShowing()) {
            return true;
        }
        return false;
    }

    /**
     * Stores options that initDialog reads. A non-null pinpad listener takes priority over
     * listenerr when the dialog ends.
     */
    public void setTimer(boolean setShowTimer, int setTimer, CommunicationListener listenerr, PinpadStatusListener pinpadStatusListener) {
        isShowTimer = setShowTimer;
        alertTime = setTimer;
        listener = listenerr;
        this.pinpadStatusListener = pinpadStatusListener;
    }

    public void setIpAddress(String IPAddress) {
        this.IPAddress = IPAddress;
    }

    public void setProgressTitle(String text) {
        if (titleTxt != null) {
            titleTxt.setText("");
            titleTxt.setText(text);
        }
    }

    public void setProgressDescription(String text) {
        if (contentTxt != null) {
            Utils.logPrint('I',"Kim onInterimResp received View Changing");
            contentTxt.setText(text);
        } else {
            Utils.logPrint('I',"Kim onInterimResp received View NULL.");
        }
    }

    /**
     * Needs initDialog first, since closeImg is assigned there.
     */
    public void showInfo(boolean isInfo) {
        if (isInfo)
            closeImg.setVisibility(View.VISIBLE);
        else
            closeImg.setVisibility(View.GONE);
    }

    public void showIPAddress(boolean isShowIPAddress) {
        showIPAddress = isShowIPAddress;
    }

    public void setShowWaitingDialog(boolean enable) {
        showWaitingDialog = enable;
    }

    public void showProgressDialog() {
        initDialog();
    }

    /**
     * Dismisses the given dialog, cancels the timer, then reports once: to pinpadStatusListener
     * with isTimerEnd when it is set, else to listener with true. isTimerEnd is true only when a
     * countdown that does not reopen the prompt runs out, and false for the abort and inquire
     * buttons.
     */
    private void dismissDialogAfterTimer(AlertDialog alertDialog, boolean isTimerEnd) {

        if (alertDialog != null) {
            try {
                alertDialog.dismiss();
            } catch (Exception e) {
                Utils.logPrint('E',Utils.stackTraceToString(e));
            }
        }

        if (pinpadStatusListener != null) {
            Utils.logPrint('I',"onInquireBtnClick1");
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            pinpadStatusListener.onInquireBtnClick(isTimerEnd);
        } else {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            listener.communicationStatus(true);
        }
    }

    /**
     * Splits on dots and parses the first four parts into the four fields, ignoring any extra
     * parts. Each passes through Integer.parseInt, so a part written 07 shows as 7. Fewer than
     * four parts or a non-number throws, which is caught and hides the row.
     */
    private void setMasterIPAddress(String IPAddress) {
        try {

            if (Utils.checkStringValue(IPAddress)) {

                String[] octets = IPAddress.split("\\.");

                int[] octFin = new int[4];
                for (int i = 0; i < 4; i++) {
                    octFin[i] = Integer.parseInt(octets[i]);
                }

               ipAddress.setText(octFin[0]+"");
               ipAddress2.setText(octFin[1]+"");
               ipAddress3.setText(octFin[2]+"");
               ipAddress4.setText(octFin[3]+"");

            }
        } catch (Exception e) {
            Utils.logPrint('E',Utils.stackTraceToString(e));
            ipAddressLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Hides the description and opens the prompt with the yes option offered.
     */
    private void showWaitMoreClick(View dialogLayout, View clickedView) {
        contentTxt.setVisibility(View.GONE);
        showWaitMoreLayout(alertDialog, dialogLayout, textViewTime, true);
    }

    /**
     * With isYesShow true it offers yes and shows the info text. With false, which happens after a
     * countdown expires, it closes the pinpad socket and hides yes and the close image, so only
     * abort and inquire remain. Either way a 20 s countdown follows whose end closes the dialog.
     */
    private void showWaitMoreLayout(AlertDialog alertDialog, View myLayout, AppCompatTextView timerTxt, boolean isYesShow) {
        LinearLayout dialogWaitLinear = myLayout.findViewById(R.id.dp_dialogWaitLinear);
        AppCompatTextView noTxt = myLayout.findViewById(R.id.dp_dialogWaitAbortTxt);
        AppCompatTextView yesTxt = myLayout.findViewById(R.id.dp_dialogWaitYesTxt);
        AppCompatTextView inquiryStatusTxt = (AppCompatTextView) myLayout.findViewById(R.id.dp_dialogInquireStatusTxt);
        TextView statusMsg = (AppCompatTextView) myLayout.findViewById(R.id.dp_statusMsg);
        if (dialogWaitLinear.getVisibility() == View.GONE) {
            dialogWaitLinear.setVisibility(View.VISIBLE);
        }

        if (isYesShow) {
            yesTxt.setVisibility(View.VISIBLE);
            if (context != null) {
                String info = context.getString(R.string.pinpad_info_txt);
                statusMsg.setText(info);
            }
        } else {
            ClientPinPadSocketClass.closeSocket();
            yesTxt.setVisibility(View.GONE);
            closeImg.setVisibility(View.GONE);

        }

        // startTimer overwrites countDownTimer without cancelling it, so the old timer is stopped
        // here first.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        startTimer(20000L, alertDialog, myLayout, timerTxt, false, false);

        yesTxt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }


                Utils.logPrint('I',"waitTime:::"+waitTime);
                Utils.logPrint('I',"alertTime:::"+alertTime);

                // Resumes the saved remainder only if it exceeds DIALOG_WAIT_TIMEOUT, since the
                // test reduces to waitTime > 30000. With alertTime 60000 and waitTime 45000, 15000
                // < 30000 holds, so 45000 ms resume and keep recording. With waitTime 10000, 50000
                // < 30000 fails, so a fresh 30000 ms runs without recording. Both reopen the
                // prompt when they end.
                if (waitTime != 0) {
                    if((alertTime-waitTime)<(alertTime-DIALOG_WAIT_TIMEOUT)) {
                        startTimer(waitTime, alertDialog, myLayout, timerTxt, true, true);
                    }else{
                        startTimer(DIALOG_WAIT_TIMEOUT, alertDialog, myLayout, timerTxt, true, false);
                    }
                } else {
                    startTimer(DIALOG_WAIT_TIMEOUT, alertDialog, myLayout, timerTxt, true, false);
                }

                if (dialogWaitLinear.getVisibility() == View.VISIBLE) {
                    dialogWaitLinear.setVisibility(View.GONE);
                }

                contentTxt.setVisibility(View.VISIBLE);
            }
        });

        // Abort clears the pinpad listener first, so dismissDialogAfterTimer reports through the
        // CommunicationListener instead.
        noTxt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Utils.logPrint('I',"abort txn");
                pinpadStatusListener = null;
                dismissDialogAfterTimer(alertDialog, false);
            }
        });

        // Inquire keeps the pinpad listener, so when one is set it receives
        // onInquireBtnClick(false).
        inquiryStatusTxt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissDialogAfterTimer(alertDialog, false);
            }
        });

    }

    /**
     * Starts only when the dialog exists, and forces the timer row visible. With isWaitingTime,
     * each tick saves the remainder into waitTime. isShowDialog chooses what expiry does: reopen
     * the prompt without yes, or end the dialog.
     */
    private void startTimer(long timerValue, final AlertDialog alertDialog, View myLayout, final AppCompatTextView timerTxt, final boolean isShowDialog, final boolean isWaitingTime) {
    Utils.logPrint('I',"alertTime:::"+timerValue);
        if (alertDialog != null) {
            if (layoutTimer.getVisibility() == View.GONE) {
                layoutTimer.setVisibility(View.VISIBLE);
            }

                countDownTimer = new CountDownTimer(timerValue, 1000) {
                public void onTick(long millisUntilFinished) {

                    long finishedSeconds = millisUntilFinished / 1000;
                    timerTxt.setText(" " + finishedSeconds + " S");
                    if(isWaitingTime) {
                        waitTime = millisUntilFinished;
                    }

                }

                public void onFinish() {
                    // Cleared on every expiry, so the remainder of a finished countdown is never
                    // resumed.
                    waitTime = 0;
                    if (isShowDialog) {
                        contentTxt.setVisibility(View.GONE);
                        showWaitMoreLayout(alertDialog, myLayout, timerTxt, false);
                    } else {
                        dismissDialogAfterTimer(alertDialog, true);
                    }


                }
            }.start();

        }
    }
}
