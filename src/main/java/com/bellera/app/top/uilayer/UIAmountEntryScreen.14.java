package com.bellera.app.top.uilayer;

import android.app.Activity;
import android.content.Context;

import com.bellera.app.top.R;
import com.bellera.app.top.business.BLFrameJsonTxnPrint;
import com.bellera.app.top.business.checkstatus.onFinalStatusListener;
import com.bellera.app.top.business.models.parameters.Receipt;
import com.bellera.app.top.business.models.parameters.Settlement;
import com.bellera.app.top.device.printer.PrintReceipt;
import com.bellera.app.top.device.printer.PrinterInterface;
import com.bellera.app.top.device.screenTimeOut.MyCallback;
import com.bellera.app.top.uilayer.Asos.AsosManager;
import com.bellera.app.top.uilayer.dialogs.ProgressDialog;
import com.bellera.app.top.uilayer.fee.FeeManager;
import com.bellera.app.top.uilayer.interfaces.CalculatorFragmentListener;
import com.bellera.app.top.uilayer.settlement.SettlementParamManager;
import com.bellera.app.top.uilayer.spin.LocalSpinConnector;
import com.bellera.app.top.uilayer.spin.SpinConstants;
import com.bellera.app.top.uilayer.spin.SpinManager;
import com.bellera.app.top.uilayer.taskScheduler.AlarmManagers;
import com.bellera.app.top.uilayer.uibatch.BatchManager;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.MyApplication;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.DAO;
import java.lang.ref.WeakReference;

import org.json.JSONException;

/**
 * Screen that takes amounts and serves spin requests (auth, cash, get list, get status) and the
 * end of auto settlement. Most handlers read the static LocalSpinConnector.spinBuffer, so only one
 * request is handled at a time.
 */
public class UIAmountEntryScreen extends BaseActivity implements MyCallback, onFinalStatusListener, CalculatorFragmentListener {
    /**
     * Static, so the guard is shared by every instance of this screen. It stays true while a
     * reversal recheck started here is running.
     */
    public static boolean isReversal;
    FeeManager feeManager;
    AppDatabase database = null;
    DAO dao = null;
    CommonAppPreference preference;
    ProgressDialog progressDialog;

    Context context;
    Activity activity;
    boolean spinSettle = false;
    boolean spinBypassFlag = false;

    private Settlement settlement;
    private String paramRegId = "";
    Boolean autoSettleFlag = false;
    boolean isSleepMode = false;
    boolean Txninserted;
    boolean requestSendingToSlave;
    Receipt receipt;
    WeakReference<LocalSpinConnector> localSpinConnector;

    final void printCommonMessage(String status) {
        String currentModelName = BaseActivity.getDeviceModelInfo();
        // Devices without printer hardware go to the else branch. There, settlement is finished
        // without printing.
        if (Utils.checkStringValue(currentModelName) && Utils.isPrinterHardwareEnabled(currentModelName)) {          // This checks whether it is Printer hardware or other hardware.
            Utils.getDeviceNameToPrint(currentModelName);
            BLFrameJsonTxnPrint.getAutoSettlementPrintJson(status);
            Utils.logPrint('I', "printFormatResult:::" + null);
            PrintReceipt printCoordinator = new PrintReceipt(context, null, currentModelName);
            printCoordinator.setPrinterInterface(new PrinterInterface() {
                @Override
                public void onPrintingStarted() {
                    Utils.logPrint('I', "PRINTER:::---STARTED----");
                }

                @Override
                public void onPrintProcessing() {
                    Utils.logPrint('I', "PRINTER:::---PROCESSING----");

                }

                @Override
                public void onPrintDone() {
                    Utils.logPrint('I', "PRINTER:::---DONE----");

                    // The batch summary prints only after a successful settlement that allows it.
                    // Every other outcome ends settlement here: heartbeat, flags reset, details
                    // cleared, dialog closed.
                    if (status.equalsIgnoreCase("Success") && UIAmountEntryScreen.this.settlement != null
                        && SettlementParamManager.canPrintSummery(UIAmountEntryScreen.this.settlement)) {
                        printBatchOut(true);
                    } else {
                        sendHBAfterSettlement();
                        autoSettleFlag = false;
                        spinSettle = false;
                        clearTransactionDetails();
                        closeProgressDialog(progressDialog);
                        Utils.logPrint('I', "autoSettleFlag3:::"+autoSettleFlag);
                    }
                }

                @Override
                public void onPrintFailed(int i) {
                    Utils.logPrint('I', "PRINTER:::---FAILED----" + i);
                    if (status.equalsIgnoreCase("Success")) {
                        String printOptions = "";
                        try {
                            if (LocalSpinConnector.spinBuffer != null && LocalSpinConnector.spinBuffer.map.containsKey(SpinConstants.printReceipt))
                                printOptions = LocalSpinConnector.spinBuffer.getString(SpinConstants.printReceipt);

                            // Even when printing fails, a successful settlement still prints the
                            // batch out if the settlement allows a summary. In spin mode it also
                            // does so when the request asked for a Both or Merchant copy, in any
                            // letter case.
                            if (UIAmountEntryScreen.this.settlement != null && (SettlementParamManager.canPrintSummery(UIAmountEntryScreen.this.settlement) || (BaseActivity.getSpinMode() && Utils.checkStringValue(printOptions) && (printOptions.equalsIgnoreCase("Both") || printOptions.equalsIgnoreCase("Merchant"))))) {
                                printBatchOut(true);
                                // Return skips the cleanup below, because printBatchOut carries
                                // the flow on from here.
                                return;
                            } else {
                                spinSettle = false;
                                autoSettleFlag = false;
                                clearTransactionDetails();
                                closeProgressDialog(progressDialog);
                            }

                        } catch (Exception ex) {
                            spinSettle = false;
                            autoSettleFlag = false;
                            closeProgressDialog(progressDialog);
                            clearTransactionDetails();
                            Utils.logPrint('E', Utils.stackTraceToString(ex));
                        }
                    } else {
                        sendHBAfterSettlement();
                        autoSettleFlag = false;
                        spinSettle = false;
                        clearTransactionDetails();
                        closeProgressDialog(progressDialog);
                        Utils.logPrint('I', "autoSettleFlag4:::"+autoSettleFlag);

                    }

                }
            });
            printCoordinator.triggerPrinter(context);
        } else {
            // With no printer, batch info is cleared here, and only after a successful settlement.
            if (status.equalsIgnoreCase("Success")) BatchManager.clearBatchInfo(context, dao);
            sendHBAfterSettlement();
            autoSettleFlag = false;
            spinSettle = false;
            closeProgressDialog(progressDialog);
            clearTransactionDetails();
            Utils.logPrint('I', "autoSettleFlag5:::"+autoSettleFlag);
        }

    }

    /**
     * Returns true only for an exact, case-sensitive match of Merchant, Both or Settle. A null
     * buffer, a missing key or an empty option gives false.
     */
    final Boolean printCopy() throws JSONException {
        if (LocalSpinConnector.spinBuffer != null) {
            String printOptions = "";
            if (LocalSpinConnector.spinBuffer.map.containsKey(SpinConstants.printReceipt))
                printOptions = LocalSpinConnector.spinBuffer.getString(SpinConstants.printReceipt);

            Utils.logPrint('I', "printOptions:::" + printOptions);

            if (Utils.checkStringValue(printOptions)) {
                return printOptions.equals("Merchant") || printOptions.equals("Both") || printOptions.equals("Settle");
            }
        }
        return false;
    }

    private void proceedSpinProcess() throws JSONException {

        Utils.logPrint('I', "sleep mode::::" + isSleepMode);
        Utils.logPrint('I', "current Activity::::" + context);
        Utils.logPrint('I', "spinAcceptFlag::::" + preference.getBoolean("spinAcceptFlag", false));

        // A request is served only when bypass is off, acceptance is open, no spin settlement is
        // running, and the activity is visible. Any other case answers service busy.
        if (!spinBypassFlag && preference.getBoolean("spinAcceptFlag", false)
                && !spinSettle && context!=null && MyApplication.isActivityVisible()) {
            isSleepMode = false;

            // The pending request moves into the active buffer and the temp slot is emptied, so
            // each incoming request is taken only once.
            LocalSpinConnector.spinBuffer = LocalSpinConnector.spinTempBuffer;
            LocalSpinConnector.spinTempBuffer = null;

            if (LocalSpinConnector.spinBuffer != null) {
                Utils.logPrint('I', "authkey::::" + LocalSpinConnector.spinBuffer.getString(SpinConstants.authKey));

                if (LocalSpinConnector.spinBuffer.map.containsKey(SpinConstants.authKey) &&
                        Utils.checkStringValue(LocalSpinConnector.spinBuffer.getString(SpinConstants.authKey))) {
                    if (LocalSpinConnector.spinBuffer.map.containsKey(SpinConstants.regId)) {
                        try {
                            // Acceptance is closed before the request is dispatched, so a second
                            // request cannot start while this one runs. The handlers reopen it
                            // when they finish.
                            preference.putBoolean("spinAcceptFlag", false);

                            String tempRegId = LocalSpinConnector.spinBuffer.getString(SpinConstants.regId);

                            String currentRegId = BaseActivity.getSpinRegId();

                            // The stored spin reg id takes priority, then paramRegId. When both
                            // are empty, the request is processed without any reg id comparison.
                            if (Utils.checkStringValue(currentRegId))
                                processRegId(tempRegId, currentRegId);
                            else if (Utils.checkStringValue(paramRegId))
                                processRegId(tempRegId, paramRegId);
                            else
                                processSpinReq();

                        } catch (Exception ex) {
                            // If dispatch throws, acceptance is reopened; otherwise every later
                            // request would be refused as busy.
                            preference.putBoolean("spinAcceptFlag", true);
                            Utils.logPrint('E', Utils.stackTraceToString(ex));
                        }

                    } else {
                        // A request without a reg id starts a reversal recheck. Setting the flag
                        // before the call keeps a second request from starting another one.
                        if (!isReversal) {
                            isReversal = true;
                            recheckReversalSpin(database, dao);
                        }
                    }

                } else {
                    String errMsg = getString(R.string.authfailed);
                    throwErrorMsg(errMsg, Utils.getEnStringResource(context, R.string.authfailed), true);
                }
            } else {
                String errMsg = getString(R.string.txnfailed);
                throwErrorMsg(errMsg, Utils.getEnStringResource(context, R.string.txnfailed), true);
            }
        } else {
            String errMsg = getString(R.string.servicebusy);
            throwErrorMsg(errMsg, Utils.getEnStringResource(context, R.string.servicebusy), true);
        }
    }

    /**
     * Runs a spin auth. It needs Txninserted or pin pad mode; otherwise the request is rejected as
     * an invalid reference id.
     */
    private void processAuthReq() throws JSONException {
        if (LocalSpinConnector.spinBuffer != null) {
            String actualAmount = "";

            if (LocalSpinConnector.spinBuffer.map.containsKey(SpinConstants.amount)) {
                String baseAmount = LocalSpinConnector.spinBuffer.getString(SpinConstants.amount);
                actualAmount = Utils.getFormattedStringNumber(baseAmount);
            }

            if (Txninserted || BaseActivity.getPinPadMode()) {

                // An empty amount, or exactly 0.0, gets an error with a prompt rather than the
                // error that ends the request.
                if (Utils.checkStringValue(actualAmount) && !actualAmount.equalsIgnoreCase("0.0")) {

                    // The formatted amount gets the DOLLAR_SIGN prefix, so 12.50 is stored as
                    // DOLLAR_SIGN followed by 12.50. The same string is used for both the actual
                    // and the summed amount.
                    String amount = Constants.DOLLAR_SIGN + actualAmount;
                    BaseActivity.setActualAmount(amount);
                    BaseActivity.setSummedAmount(amount);

                    intentsToNextPage(context, amount);

                } else {
                    String errMsg = getString(R.string.invalidamount);
                    throwErrorMsgWithPrompt(errMsg, Utils.getEnStringResource(context, R.string.invalidamount));
                }

            } else {
                String errMsg = getString(R.string.invaildRefId);
                throwErrorMsg(errMsg, Utils.getEnStringResource(context, R.string.invaildRefId), true);
            }

        } else {
            String errMsg = getString(R.string.txnfailed);
            throwErrorMsg(errMsg, Utils.getEnStringResource(context, R.string.txnfailed), true);
        }
    }

    /**
     * Settlement is checked only when secure pairing is off, or when this device is the pairing
     * master and is not sending a request to the slave.
     */
    final void processAutoSettlement(boolean isPairMode) {
        preference = new CommonAppPreference(this);

        if (!preference.getBoolean("securePairFlag", false)
                || (preference.getBoolean("securePairFlag", false) && Utils.isPinPadMaster(Utils.getModel(), context) && !requestSendingToSlave)) {
            // A settlement already running is not started again. Spin acceptance is simply
            // reopened.
            if (!autoSettleFlag)
                checkAutoSettlement();
            else {
                preference.putBoolean("spinAcceptFlag", true);
                Utils.logPrint('I', "autoSettleFlag 1: "+autoSettleFlag);
            }

            // Offline logs are sent only outside pair mode.
            if (!isPairMode) {
                if (Utils.isLogRequired())
                    AsosManager.getInstance().sendOfflineLog(context, dao);
            }

        } else {
            // No settlement runs on this device in this branch, so spin requests are reopened at
            // once.
            preference.putBoolean("spinAcceptFlag", true);

            // A paired slave cancels its scheduled alarms 1002 and 1001.
            if (isPairMode && Utils.isPinPadSlave(this)) {
                AlarmManagers.getInstance().cancelScheduledAlarm(this, 1002);
                AlarmManagers.getInstance().cancelScheduledAlarm(this, 1001);
            }
        }
    }

    private void processCashReq() throws JSONException {
        if (LocalSpinConnector.spinBuffer != null) {
            if (LocalSpinConnector.spinBuffer.map.containsKey(SpinConstants.amount)) {
                String actualAmount = "";
                if (LocalSpinConnector.spinBuffer.map.containsKey(SpinConstants.amount))
                    actualAmount = Utils.getFormattedStringNumber(LocalSpinConnector.spinBuffer.getString(SpinConstants.amount));

                if (Utils.isValidAmount(actualAmount)) {

                    // For fee types 1 and 6, a non-empty credit message is shown during the cash
                    // transaction.
                    if ((feeManager.getFeeType().equalsIgnoreCase("1") || feeManager.getFeeType().equalsIgnoreCase("6"))
                            && Utils.checkStringValue(feeManager.getCreditMsgInCashTxn())) {
                        BaseActivity.setCustomCreditMessage(feeManager.getCreditMsgInCashTxn());
                    }

                    Utils.logPrint('I', "processCashReq:::cash:::" + actualAmount);

                    progressDialog = new ProgressDialog(context);
                    // The dialog is shown on the UI thread, and only while the activity is neither
                    // finishing nor destroyed.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (context != null && !activity.isFinishing() && !activity.isDestroyed())
                                progressDialog.initDialog(activity,context);
                        }
                    });

                    SpinManager spinManager = new SpinManager(new SpinManager.onDataListener() {
                        @Override
                        public void onSuccess() {
                            movetoPrintScreen();
                            closeProgressDialog(progressDialog);
                        }

                        @Override
                        public void onFailure(String rspErrorMsg, String displayErrorMsg) {
                            if (Utils.checkStringValue(rspErrorMsg))
                                throwErrorMsgWithPrompt(rspErrorMsg, displayErrorMsg);
                            else
                                throwErrorMsgWithPrompt(getString(R.string.txndeclined),
                                Utils.getEnStringResource(context, R.string.txndeclined));

                            closeProgressDialog(progressDialog);
                        }
                    });
                    spinManager.setSumAmountForCash(context, actualAmount, dao);

                } else {
                    String errMsg = getString(R.string.invalidamount);
                    throwErrorMsg(errMsg, Utils.getEnStringResource(context, R.string.invalidamount), true);
                }

            } else {
                String errMsg = getString(R.string.txndatanotfound);
                throwErrorMsg(errMsg, Utils.getEnStringResource(context, R.string.txndatanotfound), true);
            }

        } else {
            String errMsg = getString(R.string.txnfailed);
            throwErrorMsg(errMsg, Utils.getEnStringResource(context, R.string.txnfailed), true);
        }
    }


    /**
     * On success, spin acceptance is reopened on the UI thread. A failure only shows the prompt.
     */
    private void processGetListReq() {
        SpinManager.getInstance().processGetListReq(context, dao, new SpinManager.onGetListListener() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        preference.putBoolean("spinAcceptFlag", true);
                    }
                });
            }

            @Override
            public void onFailure(String rspErrorMsg, String displayErrorMsg) {
                throwErrorMsgWithPrompt(rspErrorMsg, displayErrorMsg);
            }
        });
    }

    /**
     * Looks up a transaction by InvNum or refId. When both are present, InvNum is the one sent to
     * the server.
     */
    private void processGetStatusReq() throws JSONException {
        initLocalSpinConnector();
        if (LocalSpinConnector.spinBuffer != null) {
            if (LocalSpinConnector.spinBuffer.map.containsKey(SpinConstants.refId)
                    || LocalSpinConnector.spinBuffer.map.containsKey("InvNum")) {
                String refNum = "";
                String refId = "";

                if (LocalSpinConnector.spinBuffer.map.containsKey(SpinConstants.refId)) {
                    refId = LocalSpinConnector.spinBuffer.getString(SpinConstants.refId);
                    // The refId is recorded whenever the key exists, before the check that it is
                    // non-empty.
                    BaseActivity.setSpinRefId(refId);
                }

                if (LocalSpinConnector.spinBuffer.map.containsKey("InvNum") && Utils.checkStringValue(LocalSpinConnector.spinBuffer.getString("InvNum")))
                    refNum = LocalSpinConnector.spinBuffer.getString("InvNum");

                if (Utils.checkStringValue(refId) || Utils.checkStringValue(refNum)) {
                    progressDialog = new ProgressDialog(context);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utils.logPrint('I', "showProgressDialog::::");
                            if (context != null && !activity.isDestroyed()
                                    && !activity.isFinishing())
                                progressDialog.initDialog(activity,context);
                        }
                    });

                    SpinManager spinManager = new SpinManager(new SpinManager.onStatusListener() {
                        @Override
                        public void onSuccess() {
                            // The dialog is closed through runOnUiThread, as it was shown there.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (progressDialog != null) {
                                        Utils.logPrint('I', "closeProgressDialog::::");
                                        progressDialog.closeProgressDialog();
                                    }

                                }
                            });

                            // The response goes back through the connector, then acceptance is
                            // reopened for the next request.
                            localSpinConnector.get().sendResponse(activity);
                            preference.putBoolean("spinAcceptFlag", true);
                        }

                        @Override
                        public void onFailure(String rspErrorMsg, String displayErrorMsg) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (progressDialog != null)
                                        progressDialog.closeProgressDialog();
                                }
                            });

                            // A server answer of Unknown reference Id, in any letter case, is sent
                            // as a not-found response rather than an error, and acceptance is
                            // reopened.
                            if (Utils.checkStringValue(displayErrorMsg) && displayErrorMsg.equalsIgnoreCase("Unknown reference Id")) {
                                localSpinConnector.get().sendNotFoundResp(activity);
                                preference.putBoolean("spinAcceptFlag", true);
                            } else
                                throwErrorMsg(rspErrorMsg, displayErrorMsg, true);
                        }

                        @Override
                        public void onTimeout() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (progressDialog != null)
                                        progressDialog.closeProgressDialog();
                                }
                            });

                            String errMsg = getString(R.string.txntimeout);
                            throwErrorMsg(errMsg, Utils.getEnStringResource(context, R.string.txntimeout), true);
                        }
                    });

                    // Without a network, only a toast is shown and no lookup is made.
                    if (Utils.isNetWorkConnected()) {
                        if (Utils.checkStringValue(refNum))
                            spinManager.getTxnFromServer(context, dao, refNum, null);
                        else
                            spinManager.getTxnFromServerByRefId(context, dao, refId, null);

                    } else {
                        Utils.showToastMsgInThread(context,context.getResources().getString(R.string.please_check_network_and_try_again));
                    }

                } else {
                    String errMsg = getString(R.string.invaildRefId);
                    throwErrorMsg(errMsg, Utils.getEnStringResource(context, R.string.invaildRefId), true);
                }

            } else {
                String errMsg = getString(R.string.invaildRefId);
                throwErrorMsg(errMsg, Utils.getEnStringResource(context, R.string.invaildRefId), true);
            }
        }
    }
}
