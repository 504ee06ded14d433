package com.bellera.app.top.uilayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.pelriren.softpos.SoftPosHelpers;
import com.bellera.app.top.R;
import com.bellera.app.top.business.BLTransaction;
import com.bellera.app.top.business.checkstatus.onFinalStatusListener;
import com.bellera.app.top.business.models.BatchNumber;
import com.bellera.app.top.business.models.DeviceDetails;
import com.bellera.app.top.business.models.Transaction;
import com.bellera.app.top.business.models.parameters.DeviceProfile;
import com.bellera.app.top.business.workmanager.StatusCallBack;
import com.bellera.app.top.device.screenTimeOut.MyCallback;
import com.bellera.app.top.device.screenTimeOut.MyThread;
import com.bellera.app.top.device.screenTimeOut.ScreenTimeOut;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyboardView;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyboardViewEmail;
import com.bellera.app.top.uilayer.dialogs.PopUpDialog;
import com.bellera.app.top.uilayer.dialogs.ProgressDialog;
import com.bellera.app.top.uilayer.home.AmountManager;
import com.bellera.app.top.uilayer.interfaces.CalculatorFragmentListener;
import com.bellera.app.top.uilayer.interfaces.CommunicationListener;
import com.bellera.app.top.uilayer.interfaces.DialogListener;
import com.bellera.app.top.uilayer.spin.DotProgress;
import com.bellera.app.top.uilayer.spin.LocalSpinConnector;
import com.bellera.app.top.uilayer.spin.SpinManager;
import com.bellera.app.top.uilayer.uibatch.BatchManager;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.DAO;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import java.net.Socket;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * This is the amount entry screen. It handles the idle timeout, tag entry, the bottom bar and the
 * spin connection, reporting and printing flows.
 */
public class UIAmountEntryScreen extends BaseActivity
        implements
        MyCallback, onFinalStatusListener, CalculatorFragmentListener {
    DAO dao = null;
    LocalSpinConnector spinConnector;
    AppCompatTextView spinMsgTxt;
    DotProgress dotProgress;
    private DeviceDetails deviceDetails = null;
    DeviceProfile deviceProfile = null;
    private BatchNumber batchNumber = null;
    Context context;
    Activity activity;
    CommonAppPreference preference;
    ProgressDialog progressDialog;
    CountDownTimer networkTimer;
    private PopUpDialog popUpDialog = null;
    MyThread th;
    Executor ex;
    private int traceNum = 0;
    int uicount;

    private String tagLabel1, tagLabel2, tagLabel3;
    private AppCompatEditText tagEdt1, tagEdt2;

    private KeyboardView keyboardView;
    private KeyboardViewEmail textKeyboardView;
    private AppCompatImageView imageViewExpand, imageViewExpand1, imageViewExpand2;
    private LinearLayoutCompat linearLayoutEdtSection, linearLayoutEdtSection1, linearLayoutEdtSection2;

    private boolean istagLabel1_required, istagLabel2_required, istagLabel3_required;
    private boolean tag_one_check, tag_two_check, tag_three_check;
    private AppCompatTextView tag_mandatory_mark_1, tag_mandatory_mark_2, tag_mandatory_mark_3;

    private BottomNavigationView bottomNavigationView;
    private LinearLayout amountLinear;
    private boolean isConnProcessStarted = false;


    /**
     * The request frame is built only for the log. The invoice is stored and the format error is
     * shown on screen.
     */
    private void showProcessingLoaderVoid(Transaction transaction) {
        Utils.logPrint('I', "result::::"
                + BLTransaction.BLFrameReqTxn(deviceDetails, batchNumber, traceNum, context, deviceProfile));

        insertInvoice();

        Toast.makeText(context, getResources().getString(R.string.req_formate_error), Toast.LENGTH_SHORT).show();

        // In spin mode the error also goes back to the spin client, and the spin buffer and
        // txnProcessFlag are reset.
        if (getSpinMode()) {
            throwErrorMsg(getString(R.string.req_formate_error),
                    Utils.getEnStringResource(context, R.string.req_formate_error), true);
            LocalSpinConnector.spinBuffer = null;
            preference.putBoolean("txnProcessFlag", false);
        }

    }

    private void showTagAlert() {
        // A dialog that is already showing is dismissed first, so only one tag alert is visible at
        // a time.
        if (popUpDialog != null && popUpDialog.isShowing()) {
            popUpDialog.dissmissDialog();
        }

        popUpDialog = new PopUpDialog(UIAmountEntryScreen.this);
        String tag_param_name;
        // Any two or all three missing tags use the plural text. One or none uses the singular.
        if (tag_one_check && tag_two_check && tag_three_check) {
            tag_param_name = getString(R.string.Please_enter_tags);
        } else if ((tag_one_check && tag_two_check)
                || (tag_one_check && tag_three_check)
                || (tag_two_check && tag_three_check)) {
            tag_param_name = getString(R.string.Please_enter_tags);
        } else {
            tag_param_name = getString(R.string.Please_enter_tag);
        }

        popUpDialog.setTitle(getString(R.string.Missing_tag),
                getResources().getColor(R.color.white),
                getResources().getColor(R.color.primary)
        );
        popUpDialog.setTagAlert(tag_param_name,
                getResources().getColor(R.color.black),
                getResources().getColor(R.color.primary)
        );
        popUpDialog.setAlertBackgroundColor(getResources().getColor(R.color.primary));
        popUpDialog.setButtonPosition(1001);
        popUpDialog.setNeuButtonTxt(context.getResources().getString(R.string.ok),
                context.getResources().getColor(R.color.white),
                context.getResources().getColor(R.color.green_light));
        popUpDialog.setHighLightNeutralBtn(true);
        // The alert cannot be cancelled by touch and closes after SCREEN_TIME_OUT_POPUP with a
        // countdown shown.
        popUpDialog.setCancellable(false);
        popUpDialog.setTimerIsShown(true);
        popUpDialog.setAlertLifeTime(ScreenTimeOut.SCREEN_TIME_OUT_POPUP, new CommunicationListener() {
            @Override
            public void communicationStatus(Boolean flag) {

            }
        });
        // No button action is attached, so the alert only informs.
        popUpDialog.setDialogListener(new DialogListener() {
            @Override
            public void onPositiveButtonClicked() {
            }

            @Override
            public void onNegativeButtonClicked() {
            }

            @Override
            public void onNeutralButtonClicked() {
            }
        });
        popUpDialog.showPopUpDialog();
    }

    private void showTextKeyBoard() {
        // The numeric keyboard is hidden first so that only one keyboard is shown.
        if (keyboardView.getVisibility() == View.VISIBLE) {
            keyboardView.setVisibility(View.GONE);
        }
        if (textKeyboardView.getVisibility() == View.GONE) {
            textKeyboardView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The spin client gets the error only after the warning's callback fires, with strResponseMsg
     * as the response text.
     */
    private void showWarning(String message, String strResponseMsg) {
        AmountManager.getInstance().showWarning(context, message,
                new StatusCallBack() {
                    @Override
                    public void getStatus(Object object) {

                        if (getSpinMode()) {
                            throwErrorMsg(message,
                                    strResponseMsg,
                                    true);
                        }
                    }
                });
    }

    private void slideDownBottomNavigationPanel() {
        // An empty split_mode_enable_app is treated as "0". The panel only slides while split mode
        // is off and the amount section is visible.
        Utils.logPrint('I', "slide down -----" + preference.getString("split_mode_enable_app", ""));
        String splitModeFlag = preference.getString("split_mode_enable_app", "");
        if (splitModeFlag.isEmpty()) {
            splitModeFlag = "0";
        }

        if (splitModeFlag.equals("0") && amountLinear.getVisibility() == View.VISIBLE) {
            Utils.logPrint('I', "logoCheck slideDownBottomNavigationPanel");
            // The bar is only moved down by its own height over 800 ms. Its visibility is left as
            // it is.
            bottomNavigationView.animate().translationY(bottomNavigationView.getHeight()).setDuration(800);
            Utils.logPrint('I', "logoCheck slideDownBottomNavigationPanel displayLogo");
            displayLogo(true);
        }
    }

    private void slideUpBottomNavigationPanel() {
        // The work is posted to the UI thread, so this may be called from background callbacks.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Utils.logPrint('I', "slide up -----" + preference.getString("split_mode_enable_app", ""));
                String splitModeFlag = preference.getString("split_mode_enable_app", "");
                if (splitModeFlag.isEmpty()) {
                    splitModeFlag = "0";
                }
                if (splitModeFlag.equals("0")) {
                    Utils.logPrint('I', "logoCheck slideUpBottomNavigationPanel");
                    bottomNavigationView.animate()
                            .translationY(0)
                            .setDuration(800)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    bottomNavigationView.setVisibility(View.VISIBLE);
                                }
                            });
                    Utils.logPrint('I', "logoCheck slideUpBottomNavigationPanel displayLogo");
                    displayLogo(false);
                }
            }
        });
    }

    /**
     * This fetches the batch, splits the settlement text into pre and post print lines, and sends
     * them to the spin host through SpinManager. It shows a progress dialog for the duration and a
     * result dialog at the end.
     */
    private void spinSendReports(final String reportType) {
        Utils.logPrint('E', "spinSendReports reportType - " + reportType);
        // The dialog object is created here, but it is shown on the UI thread and only while the
        // activity is neither finishing nor destroyed.
        progressDialog = new ProgressDialog(context);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (context != null && !(activity).isFinishing()
                        && !activity.isDestroyed()) {
                    progressDialog.initDialog(activity, context);
                }
            }
        });
        BatchManager.getBatchData(context, dao, new BatchManager.BatchTotalListener() {
            @Override
            public void onFinish(String response, String txnNumber, String totalAmount, BatchTotal batchTotalCounter) {
                if (dao != null) {
                    // The DAO is closed and cleared as soon as batch data arrives. Any later use
                    // must open a new one.
                    dao.close();
                    dao = null;
                }
                // A null or blank response, or one containing "08" anywhere, skips parsing and
                // goes to the empty-batch branch at the end.
                if (response != null && !response.trim().isEmpty() && !response.contains("08")) {
                    if (response.contains(":")) {
                        String[] resp = response.split(":");
                        if (resp[0].trim().equals("[PRE]SettlementReport")) {
                            // The pre report is the text after the first colon, cut at the first
                            // "[POST]" marker. If it holds a backslash, it is split into
                            // report_preprint and only the first piece is added as a top-up
                            // report. For example, "A\B[POST]..." stores ["A", "B"] and adds "A".
                            String pre_report = resp[1].split("\\[POST]")[0];
                            String[] report_pre_array;
                            if (pre_report.contains("\\")) {
                                report_pre_array = pre_report.split("\\\\");
                                report_preprint = pre_report.split("\\\\");
                                if (report_pre_array != null
                                        && report_pre_array.length >= 1) {
                                    pre_report = report_pre_array[0];

                                }
                            }
                            addTopupReport(pre_report, "reports");


                        }
                        String last_resp = resp[resp.length - 1];
                        // If the last colon-separated segment is "Home", the segment before it is
                        // cut at its first space and added as the post report.
                        if (last_resp.trim().equals("Home")) {
                            String post_report = resp[resp.length - 2].split(" ")[0];
                            addTopupReport(post_report, "reports");
                        }
                        String[] report_post_array = last_resp.split("_");
                        if (report_post_array != null
                                && report_post_array.length >= 2) {
                            String transHead = report_post_array[0];
                            // The part before the first underscore must be at least 19 characters
                            // long, or substring throws. Those first 19 characters are dropped,
                            // newlines are removed, and the rest is split on single backslashes.
                            // For example, 19 header characters followed by "L1\L2" give
                            // report_postprint ["L1", "L2"].
                            String transHeader = transHead.substring(19, transHead.length());
                            report_postprint = transHeader.replace("\n", "").split("\\\\");

                        }

                        String[] report_array = response.split("_");
                        if (report_array != null
                                && report_array.length >= 2) {
                            String transHead = report_array[0];
                            // This parses the whole response the same way as the post section
                            // above, so the same 19-character minimum applies before the first
                            // underscore. The result goes to report_print.
                            String transHeader = transHead.substring(19, transHead.length());
                            report_print = transHeader.replace("\n", "").split("\\\\");

                        }


                    }
                    // report_preprint and report_postprint are only reassigned when the matching
                    // sections are found above. Otherwise they still hold whatever an earlier call
                    // left in them.
                    Utils.logPrint('I', "INSPIRE SPIN IP Request Length Report preprint" + report_preprint.length);
                    Utils.logPrint('I', "INSPIRE SPIN IP Request Length Report postprint" + report_postprint.length);
                    // Report type "05" sends the pre report first and the post report only from
                    // the pre report's success callback, so post never goes out before pre, and
                    // never goes out if pre fails. Any other report type sends only the post
                    // report.
                    if (reportType.equalsIgnoreCase("05")) {
                        if (report_preprint.length >= 1) {
                            SpinManager.getInstance().
                                    sendReport(context, "pre", report_preprint, new SpinManager.onSpinProcessListener() {
                                        @Override
                                        public void getSuccess(String result) {
                                            // If there is no post report, the pre report's result
                                            // is handled as the final result.
                                            if (report_postprint.length >= 1) {
                                                SpinManager.getInstance().
                                                        sendReport(context, "post", report_postprint, new SpinManager.onSpinProcessListener() {
                                                            @Override
                                                            public void getSuccess(String result) {
                                                                // The raw result is stored before parsing, so the
                                                                // host response is kept even when the JSON cannot be
                                                                // parsed.
                                                                spinHostResponse = result;
                                                                try {
                                                                    SpinTerminalModel spinTerminalModel = new Gson().fromJson(result, SpinTerminalModel.class);
                                                                    runOnUiThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            progressDialog.closeProgressDialog();
                                                                            // A raw result containing "-34" is handled before
                                                                            // PRC_CD is looked at, and it ends the whole spin
                                                                            // session when the dialog is acknowledged.
                                                                            if (result.contains("-34")){
                                                                                try {
                                                                                    new CommonDialog(context)
                                                                                            .setTitle(getApplicationContext().getString(R.string.txn_failed))
                                                                                            .setMessage("')\" not defined",getApplicationContext().getString(R.string.img_failed))
                                                                                            .setCancellable(true)
                                                                                            .setNeuButtonTxt(getApplicationContext().getResources().getString(R.string.ok),
                                                                                                    context.getResources().getColor(R.color.red))
                                                                                            .setOnCloseListener(new CommonDialog.onCloseListener() {
                                                                                                @Override
                                                                                                public void ok(String action) {
                                                                                                    // On OK, all spin state is torn down first: the
                                                                                                    // connector, the shared buffer, the spinTxnProcess
                                                                                                    // preference and spin mode. Only then is the screen
                                                                                                    // marked as manually selected and finished with a
                                                                                                    // fade-out.
                                                                                                    spinConnector = null;
                                                                                                    LocalSpinConnector.spinBuffer=null;
                                                                                                    preference.putBoolean("spinTxnProcess", false);
                                                                                                    BaseActivity.setSpinMode(false);
                                                                                                    isTabSelectedManually = true;
                                                                                                    ((Activity) context).finish();
                                                                                                    overridePendingTransition(R.anim.fade_out, 0);
                                                                                                }
                                                                                            })
                                                                                            .show();
                                                                                } catch (Exception e) {
                                                                                    Utils.logPrint('E', Utils.stackTraceToString(e));
                                                                                }
                                                                            }else {
                                                                                // A non-zero PRC_CD is reported with the host's
                                                                                // RSPCOD and RSPTXT. Zero shows the success dialog.
                                                                                if (spinTerminalModel.getPRC_CD() != 0 ) {
                                                                                    throwErrorMsgWithPrompt(spinTerminalModel.getRSPCOD(), spinTerminalModel.getRSPTXT());
                                                                                } else {
                                                                                    try {
                                                                                        new CommonDialog(context)
                                                                                                .setTitle(UIAmountEntryScreen.this.getString(R.string.txn_success))
                                                                                                .setMessage("Report has been sent to the host.",
                                                                                                        getString(R.string.img_success))
                                                                                                .setCancellable(true)
                                                                                                .setNeuButtonTxt(getResources().getString(R.string.done_txt),
                                                                                                        getResources().getColor(R.color.primary_light))
                                                                                                .setOnCloseListener(new CommonDialog.onCloseListener() {
                                                                                                    @Override
                                                                                                    public void ok(String action) {
                                                                                                    }
                                                                                                })
                                                                                                .show();
                                                                                    } catch (Exception e) {
                                                                                        Utils.logPrint('E', Utils.stackTraceToString(e));
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    });
                                                                } catch (Exception e) {
                                                                    Utils.logPrint('E', Utils.stackTraceToString(e));
                                                                    runOnUiThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            progressDialog.closeProgressDialog();
                                                                        }
                                                                    });
                                                                }

                                                                // This runs on both outcomes of the try, so on every
                                                                // path the progress dialog gets closed a second
                                                                // time.
                                                                runOnUiThread(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        progressDialog.closeProgressDialog();
                                                                    }
                                                                });

                                                            }

                                                            @Override
                                                            public void getError(String error) {
                                                                // The error is mapped into the host response, and
                                                                // the prompt is rebuilt from the serial messages
                                                                // before the error is returned to the spin client.
                                                                spinHostResponse = Utils.getspinErrorResponse(error);
                                                                progressDialog.closeProgressDialog();
                                                                try {
                                                                    spinPrompt = Utils.initiateSpinPeripheral(spinSerialMsg1, spinSerialMsg2);
                                                                    triggerSpinErrorResponse(error);
                                                                } catch (Exception e) {
                                                                    Utils.logPrint('E', Utils.stackTraceToString(e));
                                                                    runOnUiThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            progressDialog.closeProgressDialog();
                                                                        }
                                                                    });
                                                                }

                                                            }
                                                        });

                                            } else {
                                                spinHostResponse = result;
                                                try {
                                                    SpinTerminalModel spinTerminalModel = new Gson().fromJson(result, SpinTerminalModel.class);
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            progressDialog.closeProgressDialog();
                                                            if (result.contains("-34")){
                                                                try {
                                                                    new CommonDialog(context)
                                                                            .setTitle(getApplicationContext().getString(R.string.txn_failed))
                                                                            .setMessage("')\" not defined",getApplicationContext().getString(R.string.img_failed))
                                                                            .setCancellable(true)
                                                                            .setNeuButtonTxt(getApplicationContext().getResources().getString(R.string.ok),
                                                                                    context.getResources().getColor(R.color.red))
                                                                            .setOnCloseListener(new CommonDialog.onCloseListener() {
                                                                                @Override
                                                                                public void ok(String action) {
                                                                                    spinConnector = null;
                                                                                    LocalSpinConnector.spinBuffer=null;
                                                                                    preference.putBoolean("spinTxnProcess", false);
                                                                                    BaseActivity.setSpinMode(false);
                                                                                    isTabSelectedManually = true;
                                                                                    ((Activity) context).finish();
                                                                                    overridePendingTransition(R.anim.fade_out, 0);
                                                                                }
                                                                            })
                                                                            .show();
                                                                } catch (Exception e) {
                                                                    Utils.logPrint('E', Utils.stackTraceToString(e));
                                                                }
                                                            }else {
                                                                if (spinTerminalModel.getPRC_CD() != 0 ) {
                                                                    throwErrorMsgWithPrompt(spinTerminalModel.getRSPCOD(), spinTerminalModel.getRSPTXT());
                                                                } else {
                                                                    try {
                                                                        new CommonDialog(context)
                                                                                .setTitle(UIAmountEntryScreen.this.getString(R.string.txn_success))
                                                                                .setMessage("Report has been sent to the host.",
                                                                                        getString(R.string.img_success))
                                                                                .setCancellable(true)
                                                                                .setNeuButtonTxt(getResources().getString(R.string.done_txt),
                                                                                        getResources().getColor(R.color.primary_light))
                                                                                .setOnCloseListener(new CommonDialog.onCloseListener() {
                                                                                    @Override
                                                                                    public void ok(String action) {
                                                                                    }
                                                                                })
                                                                                .show();
                                                                    } catch (Exception e) {
                                                                        Utils.logPrint('E', Utils.stackTraceToString(e));
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    });
                                                } catch (Exception e) {
                                                    Utils.logPrint('E', Utils.stackTraceToString(e));
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            progressDialog.closeProgressDialog();
                                                        }
                                                    });
                                                }

                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        progressDialog.closeProgressDialog();
                                                    }
                                                });

                                            }
                                        }

                                        @Override
                                        public void getError(String error) {
                                            spinHostResponse = Utils.getspinErrorResponse(error);
                                            progressDialog.closeProgressDialog();
                                            try {
                                                spinPrompt = Utils.initiateSpinPeripheral(spinSerialMsg1, spinSerialMsg2);
                                                triggerSpinErrorResponse(error);
                                            } catch (Exception e) {
                                                Utils.logPrint('E', Utils.stackTraceToString(e));
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        progressDialog.closeProgressDialog();
                                                    }
                                                });
                                            }

                                        }
                                    });
                        } else {
                            // For any report type other than "05", only the post report is sent.
                            // It is sent only when at least one post line was parsed.
                            if (report_postprint.length >= 1) {
                                Utils.logPrint('I', "report_postprint closeout" + report_postprint.length);
                                SpinManager.getInstance().
                                        sendReport(context, "post", report_postprint, new SpinManager.onSpinProcessListener() {
                                            @Override
                                            public void getSuccess(String result) {
                                                spinHostResponse = result;
                                                try {
                                                    SpinTerminalModel spinTerminalModel = new Gson().fromJson(result, SpinTerminalModel.class);
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            progressDialog.closeProgressDialog();
                                                            if (result.contains("-34")){
                                                                try {
                                                                    new CommonDialog(context)
                                                                            .setTitle(getApplicationContext().getString(R.string.txn_failed))
                                                                            .setMessage("')\" not defined",getApplicationContext().getString(R.string.img_failed))
                                                                            .setCancellable(true)
                                                                            .setNeuButtonTxt(getApplicationContext().getResources().getString(R.string.ok),
                                                                                    context.getResources().getColor(R.color.red))
                                                                            .setOnCloseListener(new CommonDialog.onCloseListener() {
                                                                                @Override
                                                                                public void ok(String action) {
                                                                                    spinConnector = null;
                                                                                    LocalSpinConnector.spinBuffer=null;
                                                                                    preference.putBoolean("spinTxnProcess", false);
                                                                                    BaseActivity.setSpinMode(false);
                                                                                    isTabSelectedManually = true;
                                                                                    ((Activity) context).finish();
                                                                                    overridePendingTransition(R.anim.fade_out, 0);
                                                                                }
                                                                            })
                                                                            .show();
                                                                } catch (Exception e) {
                                                                    Utils.logPrint('E', Utils.stackTraceToString(e));
                                                                }
                                                            }else {
                                                                if (spinTerminalModel.getPRC_CD() != 0 ) {
                                                                    throwErrorMsgWithPrompt(spinTerminalModel.getRSPCOD(), spinTerminalModel.getRSPTXT());
                                                                } else {
                                                                    try {
                                                                        new CommonDialog(context)
                                                                                .setTitle(UIAmountEntryScreen.this.getString(R.string.txn_success))
                                                                                .setMessage("Report has been sent to the host.",
                                                                                        getString(R.string.img_success))
                                                                                .setCancellable(true)
                                                                                .setNeuButtonTxt(getResources().getString(R.string.done_txt),
                                                                                        getResources().getColor(R.color.primary_light))
                                                                                .setOnCloseListener(new CommonDialog.onCloseListener() {
                                                                                    @Override
                                                                                    public void ok(String action) {
                                                                                    }
                                                                                })
                                                                                .show();
                                                                    } catch (Exception e) {
                                                                        Utils.logPrint('E', Utils.stackTraceToString(e));
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    });
                                                } catch (Exception e) {
                                                    Utils.logPrint('E', Utils.stackTraceToString(e));
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            progressDialog.closeProgressDialog();
                                                        }
                                                    });
                                                }

                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        progressDialog.closeProgressDialog();
                                                    }
                                                });

                                            }

                                            @Override
                                            public void getError(String error) {
                                                spinHostResponse = Utils.getspinErrorResponse(error);
                                                progressDialog.closeProgressDialog();
                                                try {
                                                    spinPrompt = Utils.initiateSpinPeripheral(spinSerialMsg1, spinSerialMsg2);
                                                    triggerSpinErrorResponse(error);
                                                } catch (Exception e) {
                                                    Utils.logPrint('E', Utils.stackTraceToString(e));
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            progressDialog.closeProgressDialog();
                                                        }
                                                    });
                                                }

                                            }
                                        });
                            } else {
                                // With no post lines, a present spin connector gets
                                // SPIN_BATCH_EMPTY_ERROR as both the host response and the prompt.
                                if (spinConnector != null) {
                                    progressDialog.closeProgressDialog();
                                    spinHostResponse = SpinConstants.SPIN_BATCH_EMPTY_ERROR;
                                    spinPrompt = SpinConstants.SPIN_BATCH_EMPTY_ERROR;
                                    triggerSpinErrorResponse(spinPrompt);
                                    progressDialog.closeProgressDialog();
                                }
                            }
                        }
                    }
                } else {
                    // A blank or "08" response is answered with the same empty-batch error, but
                    // only when a spin connector exists.
                    if (spinConnector != null) {
                        progressDialog.closeProgressDialog();
                        spinHostResponse = SpinConstants.SPIN_BATCH_EMPTY_ERROR;
                        spinPrompt = SpinConstants.SPIN_BATCH_EMPTY_ERROR;
                        triggerSpinErrorResponse(spinPrompt);
                        progressDialog.closeProgressDialog();
                    }
                }
            }
        });
    }

    /**
     * The progress dialog is created when printing starts, and both success and failure close it.
     * The error code is not used.
     */
    private void startPrintingProcess(Context context) {
        new SpinManager(new SpinManager.onPrinterListener() {
            @Override
            public void onPrintStarted() {
                progressDialog = new ProgressDialog(context);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (context != null) {
                            // The cast requires the passed context to be an Activity.
                            Utils.logPrint('I',"((Activity)context).isFinishing():::"+((Activity)context).isFinishing());
                            Utils.logPrint('I',"((Activity)context).isDestroyed():::"+((Activity)context).isDestroyed());
                            if (!(activity).isFinishing()
                                    && !activity.isDestroyed()) {
                                progressDialog.initDialog(activity, context);
                            }
                        }
                    }
                });
            }

            @Override
            public void onSuccess() {
                if (progressDialog != null)
                    progressDialog.closeProgressDialog();
            }

            @Override
            public void onFailure(int errorCode) {
                if (progressDialog != null)
                    progressDialog.closeProgressDialog();
            }
        }).startPrinterProcess(context);
    }

    final void startScreenTimeOutThread(long milliseconds) {
        // Any running timeout thread is stopped first, so only one runs. Each call creates a new
        // single-thread executor.
        stopScreenTimeOutThread();
        th = new MyThread(UIAmountEntryScreen.this,
                this, uicount);
        ex = Executors.newSingleThreadExecutor();
        // The running flag is set before execute, so it is already true when the executor starts
        // the task.
        th.setRunning(true);
        ex.execute(th);
        Utils.logPrint('D', "Idle_Screen_Timer startScreenTimeOutThread: UIAmountEntryScreen ");
    }

    /**
     * This cancels any pending timer first, so only one connection probe is ever scheduled. With
     * both arguments at 3000, there is one tick at the start and onFinish fires about 3 s later.
     */
    private void startSpinNetworkTimer() {
        Utils.logPrint('E', "startSpinNetworkTimer-" + networkTimer);
        if (networkTimer != null) {
            Utils.logPrint('E', "startSpinNetworkTimer-1-" + networkTimer);
            networkTimer.cancel();
            networkTimer = null;
        }
        Utils.logPrint('E', "startSpinNetworkTimer-2-" + networkTimer);
        networkTimer = new CountDownTimer(3000, 3000) {
            public void onTick(long millisUntilFinished) {
                Utils.logPrint('I', "onTick:::startNetworkTimer");
                // If the screen is gone before the delay ends, the timer is cancelled so that
                // onFinish never opens a socket.
                if (context == null
                        || (context != null
                        && ((Activity) context).isDestroyed())) {
                    networkTimer.cancel();
                }
            }

            public void onFinish() {
                Utils.logPrint('I', "onFinish:::startNetworkTimer");
                // Opening a socket blocks, and Android rejects network calls on the main thread,
                // so the probe runs on its own thread.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // In pin-pad mode the probe goes to the stored master IP on port 9001.
                            // Otherwise it uses the stored proxy URL and port when both are set,
                            // or else a fixed default host on port 48777.
                            if (BaseActivity.getPinPadMode()) {
                                BaseActivity.socket = new Socket(preference.getString("masterIpAddr", ""), 9001);
                            } else if (context != null) {
                                Utils.logPrint('I', "UI amount startNetworkTimer");
                                CommonAppPreference preference = new CommonAppPreference(context);
                                if (Utils.checkStringValue(preference.getString("SPIN_PROXY_URL", ""))
                                        && Utils.checkStringValue(preference.getString("SPIN_PROXY_PORT", ""))) {
                                    Utils.logPrint('I', "UI amount startNetworkTimer new Socket if condition");
                                    // A non-numeric SPIN_PROXY_PORT makes parseInt throw. That
                                    // lands in the catch below and causes another retry.
                                    BaseActivity.socket = new Socket(preference.getString("SPIN_PROXY_URL", ""), Integer.parseInt(preference.getString("SPIN_PROXY_PORT", "")));
                                } else {
                                    Utils.logPrint('I', "UI amount startNetworkTimer new Socket else condition");
                                    BaseActivity.socket = new Socket("test.relay.terminal-proxy.example", 48777);
                                }
                            }
                            // If neither branch above assigned a socket, this reads whatever
                            // BaseActivity.socket held from before.
                            Socket socket = BaseActivity.socket;
                            if (socket != null) {
                                if (socket.isConnected()) {
                                    Utils.logPrint('I', "UI Amount connected:::startNetworkTimer socket connected ");
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            spinMsgTxt.setText(getString(R.string.listenfortxn));
                                            dotProgress.setmDotColor(getResources().getColor(
                                                    R.color.primary_light));
                                            // Reconnect only when no connector exists or it lost its connection
                                            if (spinConnector == null || !LocalSpinConnector.isConnected()) {
                                                Utils.logPrint('I', "UI Amount connected:::startNetworkTimer socket connected inside spinConnector not connected ");
                                                // spinAcceptFlag is set before processSpinConnection
                                                // runs. The tag string passed along identifies this
                                                // timer as the cause.
                                                preference.putBoolean("spinAcceptFlag", true);
                                                Utils.logPrint('I', "UI Amount connected:::startNetworkTimer processSpinConnection start ");
                                                processSpinConnection("IDLE/S_SPIN_N_TIMER/T-108");


                                            }


                                        }
                                    });
                                }
                            }
                        } catch (Exception e) {
                            Utils.logPrint('E', Utils.stackTraceToString(e));
                            // Any connect failure turns the status text and dots red. Outside
                            // pin-pad mode the timer is restarted, so connecting is retried about
                            // every 3 s until it succeeds. Pin-pad mode does not retry from here.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Utils.logPrint('I', " Network timer exception socket");
                                    if (BaseActivity.getPinPadMode()) {
                                        spinMsgTxt.setText(getString(R.string.waitformaster));
                                    } else {
                                        Utils.logPrint('I', "Network timer waitforconnection socket");
                                        spinMsgTxt.setText(getString(R.string.waitforconnection));
                                    }
                                    dotProgress.setmDotColor(getResources().getColor(R.color.red));
                                    if (!BaseActivity.getPinPadMode()) {
                                        Utils.logPrint('I', " Network timer exception restart startSpinNetworkTimer");
                                        startSpinNetworkTimer();
                                    }
                                }
                            });
                        }
                    }
                });
                thread.start();
            }
        }.start();
    }

    /**
     * This starts the listener that matches the mode: the pin-pad server, the local server for
     * spin type "1", or the tunnel registration for spin type "2". Any other spin type does
     * nothing. spinConnector must be non-null.
     */
    private void startSpinServer(String msg) {
        Utils.logPrint('I', "startSpinServer:::" + msg);
        if (BaseActivity.getPinPadMode()) {
            Utils.logPrint('I', "startPinPadServer----------");
            spinConnector.startPinPadServer(UIAmountEntryScreen.this);
        } else if (BaseActivity.getSpinType().equalsIgnoreCase("1")) {
            setSpinType("1");
            spinConnector.startServer(UIAmountEntryScreen.this);
        } else if (BaseActivity.getSpinType().equalsIgnoreCase("2")) {
            setSpinType("2");
            Utils.logPrint('I', "spinConnector:::" + LocalSpinConnector.isConnected());
            // isConnProcessStarted is set before the tunnel connect, so repeated calls cannot send
            // a second registration while the first one is in progress.
            if (!LocalSpinConnector.isConnected() && !isConnProcessStarted) {
                isConnProcessStarted = true;
                SoftPosHelpers.logConcat('I', "spinConnector connectTunnelSocket:::", msg);
                // txnProcessFlag is cleared before registering, so no transaction is treated as in
                // progress on the new connection.
                preference.putBoolean("txnProcessFlag", false);
                String modelname = Utils.getDeviceModelShortName(Utils.getModel());
                String tpn = getDeviceTPNNumber();
                String serialnum = getHardwareSerialNumber();
                // msg is placed into disconnect_error without escaping. It must therefore not
                // contain XML markup characters, because that would break the Register document.
                String register = SoftPosHelpers.concatFive("<dejavoo key=\"\"><command>Register</command><model>", modelname,
                        "</model><tpn>", tpn, "</tpn><serial_no>")
                        .append(serialnum).append("</serial_no><mac></mac><ip>test.terminal-proxy.example</ip>" +
                        "<port>80</port><connection_type>proxy</connection_type><spin_version>1</spin_version>" +
                        "<disconnect_error>").append(msg).append("</disconnect_error><disconnect_error_prereg></disconnect_error_prereg></dejavoo>").toString();
                spinConnector.connectTunnelSocket(register, activity);
            }
        }
    }

    /**
     * For each tag that has a label and is marked required, the asterisk is shown and its flag is
     * set when the value is empty. A flag for an unlabelled or optional tag keeps its previous
     * value, and the asterisks are never hidden here.
     */
    private void tagMandatoryCheck() {
        Utils.logPrint('E', "tag label Check1" + tagLabel1);
        Utils.logPrint('E', "tag label Check2" + tagLabel2);
        SoftPosHelpers.logAppended(new StringBuilder("tag label Check3"), tagLabel3, 'E');
        if (Utils.checkStringValue(tagLabel1) && istagLabel1_required) {
            tag_mandatory_mark_1.setVisibility(View.VISIBLE);
            if (!Utils.checkStringValue(BaseActivity.getTagValue1())) {
                Utils.logPrint('E', "tag Mandatory Check1");
                tag_one_check = true;
            } else {
                tag_one_check = false;
            }
        }

        if (Utils.checkStringValue(tagLabel2) && istagLabel2_required) {
            tag_mandatory_mark_2.setVisibility(View.VISIBLE);
            if (!Utils.checkStringValue(BaseActivity.getTagValue2())) {
                Utils.logPrint('E', "tag Mandatory Check2");
                tag_two_check = true;
            } else {
                tag_two_check = false;
            }
        }

        if (Utils.checkStringValue(tagLabel3) && istagLabel3_required) {
            tag_mandatory_mark_3.setVisibility(View.VISIBLE);
            if (!Utils.checkStringValue(BaseActivity.getTagValue3())) {
                Utils.logPrint('E', "tag Mandatory Check3");
                tag_three_check = true;
            } else {
                tag_three_check = false;
            }
        }
    }

    /**
     * This moves to the next configured tag section in order: 1 to 2, then 2 to 3, or 1 straight
     * to 3 when tag 2 has no label. When no next section exists, the tags are validated and the
     * tag layout is closed.
     */
    private void tagOnDone() {
        if (linearLayoutEdtSection.getVisibility() == View.VISIBLE && Utils.checkStringValue(tagLabel2)) {
            linearLayoutEdtSection.setVisibility(View.GONE);
            imageViewExpand.setImageResource(R.drawable.ic_arrow_right_24_white);

            linearLayoutEdtSection1.setVisibility(View.VISIBLE);
            imageViewExpand1.setImageResource(R.drawable.ic_arrow_down_24_white);
            // tagEdt1 belongs to the second section and tagEdt2 to the third.
            tagEdt1.requestFocus();
            enableTag2KeyboardView(tagLabel2);
        } else if (linearLayoutEdtSection1.getVisibility() == View.VISIBLE && Utils.checkStringValue(tagLabel3)) {
            linearLayoutEdtSection1.setVisibility(View.GONE);
            imageViewExpand1.setImageResource(R.drawable.ic_arrow_right_24_white);

            linearLayoutEdtSection2.setVisibility(View.VISIBLE);
            imageViewExpand2.setImageResource(R.drawable.ic_arrow_down_24_white);
            tagEdt2.requestFocus();
            enableTag3KeyboardView(tagLabel3);
        } else if (linearLayoutEdtSection.getVisibility() == View.VISIBLE && Utils.checkStringValue(tagLabel3)) {
            linearLayoutEdtSection.setVisibility(View.GONE);
            imageViewExpand.setImageResource(R.drawable.ic_arrow_right_24_white);

            linearLayoutEdtSection2.setVisibility(View.VISIBLE);
            imageViewExpand2.setImageResource(R.drawable.ic_arrow_down_24_white);
            tagEdt2.requestFocus();
        } else {
            // Validation runs before the tag layout is disabled.
            validateTag();
            enableTagEditTextLayout(false);
        }
    }

    /**
     * If the payment code is not enabled, a type-specific message is used when one exists, with
     * the generic "not available" text as the fallback. An enabled code also gets the generic
     * text.
     */
    private void throwErrorMessage(String finalTxnType, String enabledTxnTypes) {
        Utils.logPrint('E', "enabledTxnTypes-5" + enabledTxnTypes);
        String errorPatmentType = SpinManager.getInstance().getPaymentTypeToCode(finalTxnType);
        Utils.logPrint('E', "enabledTxnTypes-6" + enabledTxnTypes.contains(errorPatmentType));
        // contains is a substring test. With enabledTxnTypes "1,12", code "2" counts as enabled
        // because it occurs inside "12".
        if (!enabledTxnTypes.contains(errorPatmentType)) {
            String message = getErrorMessage(errorPatmentType);
            String response_message = getRspErrorMessage(errorPatmentType);
            if (Utils.checkStringValue(message)) {
                throwErrorMsgWithPrompt(message, response_message);
            }else{
                throwErrorMsgWithPrompt(getString(R.string.paymentType_not_avail),
                        Utils.getEnStringResource(context, R.string.paymentType_not_avail));
            }
        } else {

            throwErrorMsgWithPrompt(getString(R.string.paymentType_not_avail),
                    Utils.getEnStringResource(context, R.string.paymentType_not_avail));
        }
    }

}
