package com.bellera.app.top.uilayer;
import ReportTypes.SpinBuffer;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pelriren.softpos.SoftPosHelpers;
import com.bellera.app.top.R;
import com.bellera.app.top.business.checkstatus.onFinalStatusListener;
import com.bellera.app.top.business.models.open_batch.BatchProfiles;
import com.bellera.app.top.business.models.parameters.Settlement;
import com.bellera.app.top.business.models.parameters.TransactionInfo;
import com.bellera.app.top.device.internet_service.ConnectivityListener;
import com.bellera.app.top.device.printer.PrintReceipt;
import com.bellera.app.top.device.printer.PrinterInterface;
import com.bellera.app.top.device.screenTimeOut.MyCallback;
import com.bellera.app.top.uilayer.Asos.AsosManager;
import com.bellera.app.top.uilayer.dialogs.PopUpDialog;
import com.bellera.app.top.uilayer.dialogs.ProgressDialog;
import com.bellera.app.top.uilayer.interfaces.CalculatorFragmentListener;
import com.bellera.app.top.uilayer.interfaces.DialogListener;
import com.bellera.app.top.uilayer.pinpad.ClientPinPadSocketClass;
import com.bellera.app.top.uilayer.settlement.SettlementParamManager;
import com.bellera.app.top.uilayer.spin.DotProgress;
import com.bellera.app.top.uilayer.spin.LocalSpinConnector;
import com.bellera.app.top.uilayer.tracking.TrackingManager;
import com.bellera.app.top.uilayer.transactionInfo.TransactionManager;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.DAO;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

 public class UIAmountEntryScreen extends BaseActivity implements MyCallback, onFinalStatusListener, CalculatorFragmentListener {

    Context context;
    Activity activity;
    DAO dao = null;
    ProgressDialog progressDialog;
    boolean spinSettle = false;

    LocalSpinConnector localSpinConnector_obj;

    CommonAppPreference preference;
    BatchProfiles batchProfiles = null;
    private PopUpDialog popUpDialog = null;
    Boolean autoSettleFlag = Boolean.FALSE;
    StringBuilder logCatList;
    StringBuilder txnFlowLogList;


    AppCompatTextView spinMsgTxt;
    DotProgress dotProgress;
    private AppCompatImageView wifiIcon;
    public static boolean isReversal;
    WeakReference<LocalSpinConnector> localSpinConnector;
    private TransactionInfo transactionInfo;
    private Settlement settlement;
    private int connectionCounter;
    private final BroadcastReceiver mMessageReceiver;



    public static void invokeClickListener(UIAmountEntryScreen uiAmountEntryScreen, View btnTxnSet) {
        uiAmountEntryScreen.handleSetClickListenerEvent(btnTxnSet);

    }

     final void throwErrorMsg(String errorMsg, String error, boolean isRspmsgNeeded) {
         Utils.logPrint('I', "throwErrorMsg----");
         // Creates the connector lazily. The strong localSpinConnector_obj field keeps it
         // reachable, so the WeakReference's get() stays non-null while this activity lives.
         if (localSpinConnector == null) {
             localSpinConnector_obj = new LocalSpinConnector();
             localSpinConnector = new WeakReference<>(localSpinConnector_obj);
         }
         if (activity == null)
             activity = this;
         SoftPosHelpers.logConcat('I',"error:::",error);
         // Decline logging only happens when a response message is needed and logging is on. A
         // logging failure is caught, so the error response below is still sent.
         if (isRspmsgNeeded) {
             try {
                 if (Utils.isLogRequired()) {
                     logCatList.append("Declined with reason(no prompt) : ").append(error);
                     txnFlowLogList.append("Declined with reason : ").append(error);
                     new TrackingManager().getInstance(context).insertTxnLog(context, logCatList.toString(), txnFlowLogList.toString(), "TxnAttemptLog", dao);
                     uploadAppTrackLogs();
                 }
             } catch (Exception e) {
                 Utils.logPrint('E', Utils.stackTraceToString(e));
             }
         }
         if (progressDialog != null) {
             progressDialog.closeProgressDialog();
         }
         // The error response is sent on a new background thread. The service-busy check compares
         // against the English string resource, so the result does not depend on the device
         // locale.
         new Thread(new Runnable() {
             @Override
             public void run() {
                 try {
                     if (error.equalsIgnoreCase(Utils.getEnStringResource(context, R.string.servicebusy))) {
                         if (activity != null) {
                             localSpinConnector.get().sendErrorResponse(activity, errorMsg, error);
                         }
                         // On service busy, the pin-pad socket is closed and the pending spin
                         // buffer is dropped. Any other error sets spinAcceptFlag back to true
                         // instead.
                         ClientPinPadSocketClass.closeSocket();
                         LocalSpinConnector.spinTempBuffer = null;
                     } else {
                         if (activity != null) {
                             localSpinConnector.get().sendErrorResponse(activity, errorMsg, error);
                        }
                         preference.putBoolean("spinAcceptFlag", true);
                     }
                 } catch (Exception e) {
                     Utils.logPrint('E', Utils.stackTraceToString(e));
                 }
             }
         }).start();
     }




     /**
      * Same outcome as throwErrorMsg, but the response is sent on the calling thread and a Toast
      * is added. Exceptions from logging are not caught here.
      */
     final void throwErrorMsgWithPrompt(String errorMsg, String error) {
         Utils.logPrint('I', "throwErrorMsgWithPrompt----");

         initLocalSpinConnector();
         if (Utils.isLogRequired()) {
             logCatList.append("Declined with reason(with prompt) : ").append(error);
             txnFlowLogList.append("Declined with reason : ").append(error);
             new TrackingManager().getInstance(context).insertTxnLog(context, logCatList.toString(), txnFlowLogList.toString(), "TxnAttemptLog", dao);
             uploadAppTrackLogs();
         }
         if (progressDialog != null) {
             progressDialog.closeProgressDialog();
         }
         if (error.equalsIgnoreCase(Utils.getEnStringResource(context, R.string.servicebusy))){
             ClientPinPadSocketClass.closeSocket();
             LocalSpinConnector.spinTempBuffer = null;
         }else {
             preference.putBoolean("spinAcceptFlag", true);
         }
         if (activity != null) {
             localSpinConnector.get().sendErrorResponse(activity, errorMsg, error);
         }

             // Toast must be shown from the UI thread, and this method may be called from a
             // background thread.
             runOnUiThread(new Runnable() {
                 @Override
                 public void run() {
                     Toast.makeText(UIAmountEntryScreen.this.context,errorMsg,Toast.LENGTH_SHORT).show();

                 }
             });


     }

     private void tipAdjustFlow() {
         // In spin mode, spinAcceptFlag and the spin buffer are cleared before the tip-adjust flow
         // starts.
         if (BaseActivity.getSpinMode()) {
             preference.putBoolean("spinAcceptFlag", false);
             LocalSpinConnector.spinBuffer = null;
        }
        TransactionManager transactionManager = new TransactionManager(context).getInstance(context);

        checkTransactionForTipadjust(transactionManager.menuPasswordProtectionAvailable(transactionInfo, "TIP ADJUST"));
    }


     private void triggerPrinter(final boolean isBatchPrint, SpinBuffer parser, String printFormat) {

        // With no parser, nothing is printed; the transaction is cleared and the progress dialog
        // closed.
        if (parser != null) {
            Utils.getDeviceNameToPrint(printFormat);
            Utils.logPrint('I',"printFormatResult:::"+"null");
            PrintReceipt printReceipt = new PrintReceipt(context, null, printFormat);
            printReceipt.setPrinterInterface(new PrinterInterface() {
                @Override
                public void onPrintingStarted() {
                    Utils.logPrint('I', "PRINTER:::---STARTED----");
                }

                @Override
                public void onPrintDone() {

                    try {
                        // For a batch print, another batch stage is printed when a spin settlement
                        // is under way without pin-pad mode, or when settlement details or a copy
                        // are wanted. Otherwise this is the last print, so the settlement response
                        // and heartbeat are sent and the flags reset.
                        if (isBatchPrint && BaseActivity.getSpinMode() && !BaseActivity.getPinPadMode() && spinSettle) {
                            Utils.logPrint('I',"getSpinMode");
                            printBatchOut(false);
                        } else if (isBatchPrint && (SettlementParamManager.canPrintDetails(settlement) || printCopy())) {
                            Utils.logPrint('I', "onPrintDone if");
                            printBatchOut(false);
                        } else {
                            Utils.logPrint('I', "onPrintDone else");
                            localSpinConnector.get().sendSettlementResponse(activity,batchProfiles);
                            sendHBAfterSettlement();
                            autoSettleFlag = false;
                            spinSettle = false;
                            clearTransactionDetails();
                            closeProgressDialog(progressDialog);
                            Utils.logPrint('I', "autoSettleFlag6:::" + autoSettleFlag);
                        }
                    } catch (Exception e) {
                        // The flags are reset on exception as well, so a failed print does not
                        // leave autoSettleFlag or spinSettle set for the next settlement.
                        Utils.logPrint('I', "onPrintDone exception");
                        spinSettle = false;
                        autoSettleFlag = false;
                        clearTransactionDetails();
                        closeProgressDialog(progressDialog);
                        Utils.logPrint('E', Utils.stackTraceToString(e));
                    }
                    Utils.logPrint('I', "PRINTER:::---DONE----");
                }

                @Override
                public void onPrintFailed(int resultCode) {
                    SoftPosHelpers.logWithInt("PRINTER:::---FAILED----",resultCode,'I');
                    // Runs on the UI thread because it shows a Toast. The transaction is cleared
                    // only when a progress dialog exists.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (progressDialog != null) {
                                clearTransactionDetails();
                                progressDialog.closeProgressDialog();

                            }
                            String msg = printReceipt.getErrorMessageBasedOnCode(context, resultCode);

                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();

                            sendHBAfterSettlement();
                            autoSettleFlag = false;
                            spinSettle = false;
                            Utils.logPrint('I', "autoSettleFlag7:::" + autoSettleFlag);
                        }
                    });
                }

                @Override
                public void onPrintProcessing() {
                    Utils.logPrint('I', "PRINTER:::---PROCESSING----");
                }
            });

            printReceipt.triggerPrinter(context);
        } else {
            clearTransactionDetails();
            closeProgressDialog(progressDialog);
        }

    }

    /**
     * Calling it when the receiver was never registered or was already removed does no harm.
     */
    private void unRegisterLocalBroadcastReceiver() {
        // Removes mMessageReceiver from the local broadcast registry and from every action it listened to.
        LocalBroadcastManager instance = LocalBroadcastManager.getInstance(this);
        BroadcastReceiver receiver = mMessageReceiver;
        instance.unregisterReceiver(receiver);
    }

    private void upGradeAppFlow() {
        closeFavBottomSheet();
        // Spin state is cleared before leaving for the upgrade screen, as in tipAdjustFlow.
        if (BaseActivity.getSpinMode()) {
            preference.putBoolean("spinAcceptFlag", false);
            LocalSpinConnector.spinBuffer = null;
        }
        TransactionManager transactionManager = new TransactionManager(context).getInstance(context);
        if (transactionManager.menuPasswordProtectionAvailable(transactionInfo, "UPGRADE APP")) {
            intentsToPasswordWithConstant(context, "UPGRADE APP", "");
        } else {
            startActivityForResult(new Intent(context, UIUpdateAppScreen.class),2);
        }
    }


    private void updateNetworkDetails(final String networkType) {
        // Closes any dialog still showing before building a new one, so dialogs do not stack.
        if (popUpDialog != null && popUpDialog.isShowing())
            popUpDialog.dissmissDialog();
        popUpDialog = new PopUpDialog(UIAmountEntryScreen.this);
        popUpDialog.setTitle(getString(R.string.info), getResources().getColor(R.color.white),
                getResources().getColor(R.color.primary));
        popUpDialog.setPosButtonTxt(getString(R.string.ok), getResources().getColor(R.color.white),
                getResources().getColor(R.color.primary));
        popUpDialog.setAlertBackgroundColor(getResources().getColor(R.color.primary));
        popUpDialog.setButtonPosition(1002);
        popUpDialog.setHighLightPositiveBtn(true);
        popUpDialog.setHighLightNegativeBtn(false);
        popUpDialog.setCancellable(false);
        popUpDialog.setDialogListener(new DialogListener() {
            @Override
            public void onPositiveButtonClicked() {
                insertSpinNetworkData(networkType);
            }

            @Override
            public void onNegativeButtonClicked() {

            }

            @Override
            public void onNeutralButtonClicked() {

            }
        });
        Utils.logPrint('I',"networktype:::"+ BaseActivity.getSpinNetworkType());
        Utils.logPrint('I',"getSpinIp:::"+BaseActivity.getSpinIp());

        //same network type, ip changed
        if (Utils.checkStringValue(BaseActivity.getSpinNetworkType()) && BaseActivity.getSpinNetworkType().equalsIgnoreCase(networkType)
                && Utils.checkStringValue(BaseActivity.getSpinIp()) && !BaseActivity.getSpinIp().equalsIgnoreCase(Utils.getIpAddress(context))) {
            insertSpinNetworkData(networkType);
            if (BaseActivity.getPinPadMode())
                popUpDialog.setContent(getResources().getString(R.string.ip_address_change_detected_new_ip_address_is) + " "
                                + Utils.getIpAddress(context) + ". " + getResources().getString(R.string.kindly_unpair_and_re_pair_master_pinpad_device),
                        getResources().getColor(R.color.black),
                        getResources().getColor(R.color.white));
            else
                popUpDialog.setContent(getResources().getString(R.string.ip_address_change_detected_new_ip_address_is) + " "
                                + Utils.getIpAddress(context) + ". " + getResources().getString(R.string.kindly_register_the_same_in_cash_register),
                        getResources().getColor(R.color.black),
                        getResources().getColor(R.color.white));
            popUpDialog.showPopUpDialog();
        }

        //network type changed
        else  if (Utils.checkStringValue(BaseActivity.getSpinNetworkType())
                && !BaseActivity.getSpinNetworkType().equalsIgnoreCase(networkType)){
            insertSpinNetworkData(networkType);
            if (BaseActivity.getPinPadMode())
                popUpDialog.setContent(getResources().getString(R.string.ip_address_change_detected_new_ip_address_is) + " "
                                + Utils.getIpAddress(context) + ". " + getResources().getString(R.string.kindly_unpair_and_re_pair_master_pinpad_device),
                        getResources().getColor(R.color.black),
                        getResources().getColor(R.color.white));
            else
                popUpDialog.setContent(getResources().getString(R.string.ip_address_change_detected_new_ip_address_is) + " "
                                + Utils.getIpAddress(context) + ". " + getResources().getString(R.string.kindly_register_the_same_in_cash_register),
                        getResources().getColor(R.color.black),
                        getResources().getColor(R.color.white));
            popUpDialog.showPopUpDialog();
        }
    }


    private void updateNetworkStatusToUI(final String networkMode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A mode other than these three leaves the icon unchanged, but the rest of this
                // runnable still runs.
                switch (networkMode) {
                    case "MOBILE":
                        Utils.disableAutomaticTimeZone(context);
                        wifiIcon.setTag("MOBILE");
                        wifiIcon.setImageResource(R.drawable.ic_internet);
                        // && binds tighter than ||, so this reads (spin mode with spin type "1")
                        // or pin-pad mode; pin-pad mode shows the dialog whatever the spin type
                        // is.
                        if ((BaseActivity.getSpinMode() && BaseActivity.getSpinType().equalsIgnoreCase("1") || BaseActivity.getPinPadMode()) && !isReversal) {
                            updateNetworkDetails("MOBILE");
                        }
                        break;
                    case "ETHERNET":
                        wifiIcon.setTag("ETHERNET");
                        wifiIcon.setImageResource(R.drawable.ic_ethernet_teal);
                        if ((BaseActivity.getSpinMode() && BaseActivity.getSpinType().equalsIgnoreCase("1") || BaseActivity.getPinPadMode()) && !isReversal)
                            updateNetworkDetails("ETHERNET");
                        break;
                    case "WIFI":
                        wifiIcon.setTag("WIFI");
                        wifiIcon.setImageResource(R.drawable.ic_wifi);
                        if ((BaseActivity.getSpinMode() && BaseActivity.getSpinType().equalsIgnoreCase("1") || BaseActivity.getPinPadMode()) && !isReversal)
                            updateNetworkDetails("WIFI");
                        break;

                }
                Utils.logPrint('I',"network ----CONNECTED--"+networkMode);
                // The stored network type and IP are only seeded when they are empty, and this
                // happens after updateNetworkDetails. On the first connection with nothing stored,
                // no change dialog appears, and later calls compare against this first value.
                if (!Utils.checkStringValue(BaseActivity.getSpinNetworkType()))
                    BaseActivity.setSpinNetworkType(networkMode);
                if (!Utils.checkStringValue(BaseActivity.getSpinIp()))
                    BaseActivity.setSpinIp(Utils.getIpAddress(context));


                if (BaseActivity.getSpinMode() && !BaseActivity.getPinPadMode()) {
                    if (BaseActivity.getSpinType().equalsIgnoreCase("1")) {
                        spinMsgTxt.setText(getString(R.string.listenfortxn));
                        dotProgress.setmDotColor(getResources().getColor(R.color.primary_light));
                    }
                    if (BaseActivity.getSpinType().equalsIgnoreCase("2")) {
                        spinMsgTxt.setText(getString(R.string.listenfortxn));
                        dotProgress.setmDotColor(getResources().getColor(R.color.primary_light));
                        // With spin type "2", a reconnect is only attempted when the stored IP
                        // differs from the current one and no spin connection is open.
                        // connectionCounter is appended to the tag passed to
                        // processSpinConnection.
                        if (Utils.checkStringValue(BaseActivity.getSpinIp()) && !BaseActivity.getSpinIp().equalsIgnoreCase(Utils.getIpAddress(context)) && !LocalSpinConnector.isConnected()) {
                            String methodName = "IDLE/UNetworkStatusToUI/T-107-" + connectionCounter;
                            processSpinConnection(methodName);
                        }
                    }
                }
                if (BaseActivity.getPinPadMode() && Utils.isPinPadSlave(context)) {
                    spinMsgTxt.setText(getString(R.string.listenfortxn));
                    dotProgress.setmDotColor(getResources().getColor(R.color.primary_light));
                }
                Utils.logPrint('I',"onnetwork calling");
                SoftPosHelpers.appendBooleanAndLog(new StringBuilder().append("isReversal:::").append(isReversal).append("process data"),LocalSpinConnector.isProcessStarted ,'I');

                if (!isReversal) {
                    String networkStatus = new ConnectivityListener().getConnectivityInstance(context);
                    if (Utils.checkStringValue(networkStatus) && !networkStatus.equalsIgnoreCase("NO-INTERNET")) {
                        SoftPosHelpers.appendBooleanAndLog(new StringBuilder("onnetwork calling---"),LocalSpinConnector.isProcessStarted,'I');
                        if (!isReversal && !LocalSpinConnector.isProcessStarted) {
                            isReversal = true;
                            if (Utils.isPrinterHardwareEnabled(Utils.getModel())) {
                                if (Utils.isPrintRequired()) {
                                    initialisePrintThread();
                                }else {
                                    // isReversal was set just before this, so the
                                    // pending-transaction and print check runs once per activity.
                                    // The flag also stops later network-change dialogs, because
                                    // every dialog branch requires !isReversal.
                                    checkPendingTxnAndPrint(false);
                                }

                            } else {
                                checkPendingTxnAndPrint(false);
                            }


                        }
                    }

                }
            }
        });
        // This runs on the calling thread right after the UI work is posted, so the crash log may
        // be sent before that runnable has run.
        String crashLog = isCrashLogAvailable();
        if (Utils.checkStringValue(crashLog)) {
            AsosManager.getInstance().sendCrashLog(this, crashLog, dao);

        }
    }

}
