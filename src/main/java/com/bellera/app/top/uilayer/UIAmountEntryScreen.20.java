package com.bellera.app.top.uilayer;
import ReportTypes.SpinBuffer;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;

import com.bellera.app.top.R;
import com.bellera.app.top.business.checkstatus.onFinalStatusListener;
import com.bellera.app.top.business.models.AutoSettlementInfo;
import com.bellera.app.top.business.models.BatchNumber;
import com.bellera.app.top.business.models.open_batch.BatchData;
import com.bellera.app.top.business.models.open_batch.BatchSummaryData;
import com.bellera.app.top.business.models.parameters.Settlement;
import com.bellera.app.top.device.screenTimeOut.MyCallback;
import com.bellera.app.top.device.screenTimeOut.ScreenTimeOut;
import com.bellera.app.top.uilayer.Asos.AsosManager;
import com.bellera.app.top.uilayer.dialogs.ProgressLoader;
import com.bellera.app.top.uilayer.fee.FeeManager;
import com.bellera.app.top.uilayer.interfaces.AsyncListener;
import com.bellera.app.top.uilayer.interfaces.CalculatorFragmentListener;
import com.bellera.app.top.uilayer.interfaces.CommunicationListener;
import com.bellera.app.top.uilayer.pinpad.ClientPinPadSocketClass;
import com.bellera.app.top.uilayer.pinpad.CryptClass;
import com.bellera.app.top.uilayer.reversal.ReversalManager;
import com.bellera.app.top.uilayer.settlement.SettlementParamManager;
import com.bellera.app.top.uilayer.spin.LocalSpinConnector;
import com.bellera.app.top.uilayer.spin.SpinConstants;
import com.bellera.app.top.uilayer.tap_on_phone.interfaces.UpdateClickListener;
import com.bellera.app.top.uilayer.taskScheduler.AlarmManagers;
import com.bellera.app.top.uilayer.tracking.TrackingManager;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.BackgroundDBTask;
import com.bellera.app.top.utility.local_db.DAO;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class UIAmountEntryScreen extends BaseActivity
        implements MyCallback, onFinalStatusListener, CalculatorFragmentListener {
    /**
     * These static flags are shared by every instance of this screen and by other classes that
     * read them.
     */
    public static boolean onDestroy_status, isReversal = false;
    //-----------------------------------------------------------------------------------------------------------------------------
    Context context;
    boolean spinSettle = false;

    private String tagLabel1, tagLabel2, tagLabel3, tagValue1, tagValue2, tagValue3;

    //----------------------------------------------Spin--------------------------------------------
    LinearLayout spinBypassLinear;
    CardView cardGift;
    private CardView cardCash;
    private CardView cardPreSale;
    private boolean click_singleActivity;
    LocalSpinConnector localSpinConnector_obj;
    StringBuilder logCatList, txnFlowLogList;
    private AppCompatImageView closeFavourites, wifiIcon, calculatorIcon, spinBackIcon, menuIcon, spinLogo;
    // -------------------------------------------------Pinpad-----------------------------------------
    boolean requestSendingToSlave;
    boolean isPinpadRequestSend;
    //-------------------Settlement--------------------------------------------------------------------
    Boolean autoSettleFlag = false;// flag to avoid multiple thread auto settlement related
    private Settlement settlement;
    /**
     * Acts only while Constants.isActivityAlive is set. The work runs through BackgroundDBTask
     * because scheduleAutoSettlement reads from dao.
     */
    private final BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Utils.logPrint('I', "mmessage receiver aLive" + Constants.isActivityAlive);
            if (Constants.isActivityAlive) {
                new BackgroundDBTask(UIAmountEntryScreen.this) {
                    @Override
                    public Object doInBackground() {
                        scheduleAutoSettlement();
                        return null;
                    }

                    @Override
                    public void onPostExecute(Object object) {

                    }
                }.execute();

            }
        }
    };
    //------------------------------------------Cards-------------------------------------------------
    private CardView cardBatch;
    private CardView cardAdjustTip;
    private CardView cardUpgrade;
    private CardView reprintReceiptCard;
    private CardView cardReports;
    AppDatabase database = null;
    DAO dao = null;
    private BatchNumber batchNumber = null;
    private int traceNum = 0;
    boolean spinBypassFlag = false;
    CommonAppPreference preference;
    FeeManager feeManager;

    WeakReference<LocalSpinConnector> localSpinConnector;
    Activity activity;

    /**
     * Registers mMessageReceiver for the "autoSettlementReceiver" action. There is no duplicate
     * check, so each call adds another registration for the same receiver; call it once per
     * registration.
     */
    final void registerLocalBroadcastReceiver() {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        BroadcastReceiver receiver = mMessageReceiver;
        IntentFilter filter = new IntentFilter("autoSettlementReceiver");
        broadcastManager.registerReceiver(receiver, filter);
    }


    /**
     * In spin mode the accept flag and the static spin buffer are cleared before leaving for
     * reports, so the next screen does not see them.
     */
    private void reportsFlow() {
        if (getSpinMode()) {
            preference.putBoolean("spinAcceptFlag", false);
            LocalSpinConnector.spinBuffer = null;
        }
        closeFavBottomSheet();
        intentsToReportsPage();
    }

    /**
     * autoSettleFlag is cleared first so a later settlement attempt is not blocked by this one. An
     * SOS is sent only when msg has text and logging is enabled.
     */
    private void rescheduleAutoSettleSpinSettle(String msg) {
        autoSettleFlag = false;
        if (Utils.checkStringValue(msg)) {
            if (Utils.isLogRequired())
                AsosManager.getInstance().sendSos(context, dao, "SETTLEMENT_FAIL", msg);
        }
        // For a normal settlement, the alarm is rescheduled and a heartbeat is sent. For a spin
        // settlement, spinSettle is reset and the no-transaction error is shown; transaction
        // details are cleared only when getReversal() is 0.
        if (!spinSettle) {
            SettlementParamManager.checkAndScheduleAutoSettlement(this, dao);
            AsosManager.getInstance().webserviceCallForHB(context, dao, "SETTLEMENT", activity, new UpdateClickListener() {
                @Override
                public void onUpdateClicked() {
                    AsosManager.getInstance().openUIUpdateScreen(context);
                }

                @Override
                public void onDismissClicked() {
                    keepAppUpdateFlag();
                }

                @Override
                public void onNothingRequired() {

                }

                @Override
                public void onParamDownloadSuccess() {

                }

                @Override
                public void onParamDownloadFailed(String response, String displayMsg) {

                }
            });
        } else {
            spinSettle = false;

            throwErrorMsg(getString(R.string.no_trans), Utils.getEnStringResource(context, R.string.no_trans), true);

            if (BaseActivity.getReversal() == 0) {

                clearTransactionDetails();
            }
        }
    }

    /**
     * Pin pad flags, preferences and database tables are cleared on a worker thread. The restart
     * is requested right away from the calling thread.
     */
    private void resetPinpadDevice() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                setPinPadEnabled(false);
                setPinPadMode(false);
                setSpinMode(Boolean.FALSE);
                preference.clearAllPinPadData();
                database.clearAllTables();
            }
        }).start();
        Utils.reStartApp(context);
    }

    /**
     * Adds up the amounts of every summary entry whose type matches, ignoring case, across all
     * batches. An empty list, or no match, gives the formatted value of 0.0. Example: "Sale"
     * entries of 10.50 and 4.25 give the formatted value of 14.75. Each summary type must be
     * non-null, because equalsIgnoreCase is called on it.
     */
    final String returnAmountByTransType(ArrayList<BatchData> batch, String type) {
        double Amt = 0.0;
        for (int j = 0; j < batch.size(); j++) {
            BatchData batchData = batch.get(j);
            if (batchData.getBatch_summary().size() > 0) {
                for (int i = 0; i < batchData.getBatch_summary().size(); i++) {
                    BatchSummaryData batchSummary = batchData.getBatch_summary().get(i);
                    if (batchSummary.getType().equalsIgnoreCase(type)) {
                        Amt = Amt + batchSummary.getAmount();
                    }
                }
            }
        }
        return Utils.getFormattedDoubleNumber(Amt);
    }

    //----------------Reversal-----------------
    private void reversalCheck(AppDatabase database, DAO dao, boolean autoSettle) {
        Utils.logPrint('I', "reversalcheck:::");
        if (BaseActivity.getReversal() == 0) {
            setReversalProcess(false);
            final ReversalManager reversalManager = new ReversalManager();
            reversalManager.getReversalCount(this, database, dao, new AsyncListener() {
                @Override
                public void onSuccess(Object value) {
                    // Everything after the count is posted to the main looper, so the dialogs,
                    // screen changes and spin setup below run on the UI thread whatever thread the
                    // listener is called on.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Utils.logPrint('I', "reversal:::" + BaseActivity.getReversal());
                            // The reversal state is read again after the count: a new reversal
                            // goes to initiateReversalForRoutes, a zero count closes the batch,
                            // and any other value runs the post-settlement cleanup in the else
                            // branch.
                            if (BaseActivity.getReversal() == 0 || BaseActivity.getNewReversal()) {
                                if (BaseActivity.getNewReversal())
                                    reversalManager.initiateReversalForRoutes(UIAmountEntryScreen.this, dao);
                                else {
                                    // Both flags are set before the batch close starts, so the
                                    // success callback below sees isReversal as true unless
                                    // something else clears it in between.
                                    setReversalProcess(true);
                                    isReversal = true;
                                    reversalManager.initiateBatchClose(UIAmountEntryScreen.this, dao, autoSettle, new AsyncListener() {
                                        @Override
                                        public void onSuccess(Object result) {
                                            setNewReversal(false);
                                            BaseActivity.clearTransactionDetails();
                                            clearTransactionDetails();
                                            // Table clearing runs on its own thread and is not
                                            // awaited. The code after it continues while the
                                            // tables may still hold old rows.
                                            new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    UIAmountEntryScreen.this.database.clearAllTables();
                                                    batchNumber = null;
                                                }
                                            }).start();
                                            setReversal(7);
                                            setNewReversal(false);
                                            // In pin pad mode the spin connector is restarted or
                                            // the screen is reset, and auto-settlement does not
                                            // continue from here. Without pin pad mode, isReversal
                                            // is cleared first and then auto-settlement continues.
                                            if (UIAmountEntryScreen.isReversal) {
                                                if (BaseActivity.isPinPadMode()) {
                                                    setPinPadMode(true);
                                                    if (Utils.isSpinEnable(context) || isSpinPosition) {
                                                        UIAmountEntryScreen.this.runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                Utils.logPrint('I', "spin enable");
                                                                localSpinConnector_obj = new LocalSpinConnector();
                                                                localSpinConnector = new WeakReference<>(localSpinConnector_obj);
                                                                localSpinConnector_obj.initStatePingSpin(UIAmountEntryScreen.this, false);
                                                            }
                                                        });
                                                    } else {
                                                        Utils.logPrint('I', "spin disable");
                                                        setScreenDefault();
                                                    }
                                                } else {
                                                    isReversal = false;
                                                    processAutoSettlement(autoSettle);
                                                }
                                            } else {
                                                processAutoSettlement(autoSettle);
                                            }
                                        }

                                        @Override
                                        public void onFailure(String msg) {

                                            isReversal = false;
                                            Utils.logPrint('I', "batch close failure detected");
                                            setReversalProcess(false);
                                            // A failed batch close takes one of two paths. A new
                                            // reversal goes back to the transaction reschedule
                                            // logic. Otherwise the settlement is rescheduled and
                                            // msg is reported.
                                            if (BaseActivity.getNewReversal())
                                                rescheduleTxnLogic();
                                            else
                                                rescheduleAutoSettleSpinSettle(msg);
                                        }
                                    });
                                }
                            } else {
                                // The count came back non-zero. Txn logs and the batch are cleared
                                // and autoSettleFlag is released, so a later auto-settlement
                                // trigger can start again.
                                isReversal = false;
                                setTxnLogsAutoClear();
                                clearBatchAfterSettlement();
                                autoSettleFlag = false;
                                if (!spinSettle) {
                                    sendHBAfterSettlement();
                                } else {
                                    spinSettle = false;
                                    throwErrorMsg(getString(R.string.no_trans), Utils.getEnStringResource(context, R.string.no_trans), true);
                                    if (BaseActivity.getReversal() == 0) {

                                        clearTransactionDetails();
                                    }
                                }
                            }
                        }
                    });
                }

                @Override
                public void onFailure(String msg) {

                    Utils.logPrint('I', "reversal failure-1097");
                    // A failed count follows the same path as a failed settlement, including the
                    // SOS report when msg is not empty.
                    rescheduleAutoSettleSpinSettle(msg);
                }
            });
        } else {
            isReversal = false;
            processAutoSettlement(autoSettle);
        }
    }

    /**
     * A static entry point that lets code holding only an instance trigger runSetTagCommonData.
     */
    public static void invokeSetTagCommonData(UIAmountEntryScreen uiAmountEntryScreen) {
        uiAmountEntryScreen.runSetTagCommonData();
    }

    /**
     * Reloads both the auto-settlement info and the settlement parameters. It reschedules when
     * isChangeFromTime returns false for them or when alarm 1001 is no longer active. If the alarm
     * is active and isChangeFromTime returns true, nothing is scheduled.
     */
    private void scheduleAutoSettlement() {
        new BackgroundDBTask(this) {
            @Override
            public Object doInBackground() {
                AutoSettlementInfo autoSettlementInfo = dao.getAutoSettlement();
                settlement = dao.getSettlement();
                boolean isActive = AlarmManagers.getInstance().scheduledAlarmIsActive(UIAmountEntryScreen.this.context, 1001);
                if (!isChangeFromTime(autoSettlementInfo, settlement) || !isActive) {

                    SettlementParamManager.checkAndScheduleAutoSettlement(UIAmountEntryScreen.this, dao);
                }
                return null;
            }

            @Override
            public void onPostExecute(Object object) {

            }
        }.execute();
    }

    final void sendHBAfterSettlement() {
        AsosManager.getInstance().webserviceCallForHB(context, dao, "SETTLEMENT", activity, new UpdateClickListener() {
            @Override
            public void onUpdateClicked() {
                AsosManager.getInstance().openUIUpdateScreen(context);
            }

            @Override
            public void onDismissClicked() {
                keepAppUpdateFlag();
            }

            @Override
            public void onNothingRequired() {

            }

            @Override
            public void onParamDownloadSuccess() {

            }

            @Override
            public void onParamDownloadFailed(String response, String displayMsg) {

            }
        });
    }

    /**
     * Sends the pairing parameters: command type, a refId built from traceNum + 1, and the pairing
     * type. The payload is encrypted with serverPubKey and that same pairing type.
     */
    private void sendParams(final String amount) {
        requestSendingToSlave = true;
        if (Utils.isLogRequired()) {
            logCatList.append("Sending param").append(", ");
            txnFlowLogList.append("Sending param").append(", ");
        }
        final ProgressLoader progressLoader = new ProgressLoader((Activity) context);
        // The timeout is 90000 ms, which is 90 s. The socket is closed on every timer callback,
        // but the dialog is closed and the screen reset only when status is true.
        progressLoader.setTimer(true, 90000, new CommunicationListener() {
            @Override
            public void communicationStatus(Boolean status) {
                if (Utils.isLogRequired()) {
                    logCatList.append("Alert timeout").append(", ");
                    txnFlowLogList.append("Alert timeout").append(", ");
                }
                Utils.logPrint('I', "time out case");
                ClientPinPadSocketClass.closeSocket();
                if (status) {
                    if (progressLoader != null) progressLoader.closeProgressDialog();
                    setScreenDefault();
                }
            }
        }, null);

        progressLoader.showProgressDialog();
        progressLoader.setProgressDescription(getString(R.string.sendingparamtopinpad));
        new Thread(new Runnable() {
            @Override
            public void run() {
                SpinBuffer req = new SpinBuffer();
                try {
                    req.putString("Param", SpinConstants.commandType);
                    req.putString(Utils.getPinPadRefId(traceNum + 1), SpinConstants.refId);

                    String pairingType = preference.getString("pairingType", "");
                    Utils.logPrint('I', "pinpad pairing type:::" + pairingType);
                    req.putString(pairingType, "pairingType");

                    Utils.logPrint('I', "pinpad reqPram raw:::" + req.toString());

                    String cryptData = CryptClass.encryptByPlainMasterKey(req.toString(),
                            preference.getString("serverPubKey", ""), pairingType);

                    new ClientPinPadSocketClass().processParam(preference.getString("pinPadIpAddress", ""),
                            cryptData, context, new CommunicationListener() {
                        @Override
                        public void communicationStatus(Boolean status) {
                            if (status) { // success
                                Utils.logPrint('I', "pinpad params send success");
                                if (progressLoader != null) progressLoader.closeProgressDialog();
                                // move to pin pad screen only
                                requestSendingToSlave = false;
                                moveToPinPadStatusScreen(amount);
                            } else { // something error while sending a params
                                if (Utils.isLogRequired()) {
                                    logCatList.append("Error while param send").append(", ");
                                    txnFlowLogList.append("Error while param send").append(", ");
                                }
                                Utils.logPrint('I', "pinpad params send failed");
                                if (progressLoader != null) progressLoader.closeProgressDialog();
                                setScreenDefault();
                            }
                        }
                    });
                } catch (Exception e) {
                    Utils.logPrint('E', Utils.stackTraceToString(e));
                }
            }
        }).start();
    }

    /**
     * The request carries traceNum + 1 as both the trace number and the source of the default
     * refId. Example: a stored last trace of 41 sends trace 42 and refId getPinPadRefId(42). The
     * trace and batch number are loaded on getTraceNoAndBatchNum, and the request below reads the
     * traceNum and batchNumber fields.
     */
    final void sendReq(final String finalAmt, boolean feeRemoved, boolean localTaxRemoved, boolean stateTaxRemoved) {
        final SpinBuffer reqObj = new SpinBuffer();
        // for getting a last traceNum from local database and batchNumber
        Thread getTraceNoAndBatchNum = new Thread(new Runnable() {
            @Override
            public void run() {
                traceNum = dao.fetchLastTraceNum();
                batchNumber = dao.getBatchNumber();
                Utils.logPrint('I', "traceNum:::" + traceNum);
            }
        });
        getTraceNoAndBatchNum.start();
        Utils.logPrint('I', "send req thread:::" + getTraceNoAndBatchNum);

        if (Utils.isLogRequired()) {
            logCatList.append("Sending Request to PinPad").append(", ");
            txnFlowLogList.append("Sending Request to PinPad").append(", ");
        }

        stopScreenTimeOutThread();
        // The amount is stored with Constants.DOLLAR_SIGN in front. For example, finalAmt "12.00"
        // is stored as that sign followed by 12.00.
        BaseActivity.setActualAmount(Constants.DOLLAR_SIGN + finalAmt);
        final ProgressLoader progressLoader = new ProgressLoader(UIAmountEntryScreen.this);
        progressLoader.setShowWaitingDialog(true);
        // Both timer listeners end in moveToPinPadStatusScreen(finalAmt). Only the first one also
        // clears the pending txn preferences, stores the attempt log, resets the request flags and
        // closes the socket.
        progressLoader.setTimer(true, ScreenTimeOut.CARD_SCREEN_TIMER_IN_MS, new CommunicationListener() {
            @Override
            public void communicationStatus(Boolean status) {
                Utils.logPrint('I', "timeout case");
                isPinpadRequestSend = false;
                preference.clearTxnPreferenceData();
                if (Utils.isLogRequired()) {
                    logCatList.append("Alert timeout").append(", ");
                    txnFlowLogList.append("Alert timeout").append(", ");
                }
                if (progressLoader != null) progressLoader.closeProgressDialog();
                if (Utils.isLogRequired()) {
                    new TrackingManager().getInstance(context).insertTxnLog(context, logCatList.toString(), txnFlowLogList.toString(), "TxnAttemptLog", dao);
                }
                requestSendingToSlave = false;
                ClientPinPadSocketClass.closeSocket();
                moveToPinPadStatusScreen(finalAmt);
            }
        }, new CommunicationListener() {
            @Override
            public void communicationStatus(Boolean status) {
                Utils.logPrint('I', "timeout case");
                if (progressLoader != null) progressLoader.closeProgressDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        moveToPinPadStatusScreen(finalAmt);
                    }
                });
            }
        });
        progressLoader.showProgressDialog();
        progressLoader.setProgressDescription(getString(R.string.pinpadtoprocessreq));
        requestSendingToSlave = true;
        try {
            SpinBuffer reqBase = new SpinBuffer();
            String amount = SpinConstants.amount;
            // EmvTagParser.putString takes the value first and the key second, as every call here
            // shows.
            reqObj.putString(finalAmt, amount);
            String authKey = SpinConstants.authKey;
            reqObj.putString("TESTAUTH", authKey);
            String traceNo = SpinConstants.traceNo;
            reqObj.putInt(traceNum + 1, traceNo);
            String batchNum = SpinConstants.batchNum;
            // With no batch row, an empty batch number is sent instead of failing.
            reqObj.putString(batchNumber != null ? batchNumber.getBatchNumber() : "", batchNum); // get from db
            String refId = Utils.getPinPadRefId(traceNum + 1);
            String currentCardType = "userchoice";
            // The title picks the payment and transaction type. Only DEBIT SALE and DEBIT REFUND
            // force "Debit"; every other title, including unknown ones in default, sends
            // "userchoice" and keeps currentCardType as "userchoice".
            switch (getTransactionTitle()) {
                case "DEBIT SALE": {
                    String paymentType = SpinConstants.paymentType;
                    reqObj.putString("Debit", paymentType);
                    String transType = SpinConstants.transType;
                    reqObj.putString("Sale", transType);
                    currentCardType = "Debit";
                }
                break;
                case "PRE-AUTH": {
                    String paymentType = SpinConstants.paymentType;
                    reqObj.putString("userchoice", paymentType);
                    String transType = SpinConstants.transType;
                    reqObj.putString("Auth", transType);
                }
                break;
                case "REFUND": {
                    String paymentType = SpinConstants.paymentType;
                    reqObj.putString("userchoice", paymentType);
                    String transType = SpinConstants.transType;
                    reqObj.putString("Return", transType);
                }
                break;
                case "DEBIT REFUND": {
                    String paymentType = SpinConstants.paymentType;
                    reqObj.putString("Debit", paymentType);
                    String transType = SpinConstants.transType;
                    reqObj.putString("Return", transType);
                    currentCardType = "Debit";
                }
                break;
                case "TICKET": {
                    // A ticket reuses the spin refId when one is set; otherwise an empty refId is
                    // sent. It also carries the pre-auth RRN and approval code.
                    if (Utils.checkStringValue(BaseActivity.getSpinRefId())) {
                        Utils.logPrint('I', "getSpinRefId: ticket:::" + BaseActivity.getSpinRefId());
                        refId = BaseActivity.getSpinRefId();
                    } else {
                        // no need to send refId from app side,send an empty value
                        refId = "";
                    }

                    String paymentType = SpinConstants.paymentType;
                    reqObj.putString("userchoice", paymentType);
                    String rrn = SpinConstants.rrn;
                    reqObj.putString(BaseActivity.getRRNofPreauth(), rrn);
                    String transType = SpinConstants.transType;
                    reqObj.putString("Ticket", transType);
                    String appCode = SpinConstants.appCode;
                    reqObj.putString(BaseActivity.getAppCode(), appCode);
                }
                break;
                default: {
                    String paymentType = SpinConstants.paymentType;
                    reqObj.putString("userchoice", paymentType);
                    String transType = SpinConstants.transType;
                    reqObj.putString("Sale", transType);
                }
                break;
            }
            String refId1 = SpinConstants.refId;
            reqObj.putString(refId, refId1);
            String feeRemovedFlag = SpinConstants.feeRemoved;
            reqObj.putBoolean(feeRemovedFlag, feeRemoved);
            String localTaxRemovedFlag = SpinConstants.local_tax_removed;
            reqObj.putBoolean(localTaxRemovedFlag, localTaxRemoved);
            String stateTaxRemovedFlag = SpinConstants.state_tax_removed;
            reqObj.putBoolean(stateTaxRemovedFlag, stateTaxRemoved);

            String tagLabel1 = SpinConstants.tagLabel1;
            reqObj.putString(BaseActivity.getTagLabel1(), tagLabel1);
            String tagLabel2 = SpinConstants.tagLabel2;
            reqObj.putString(BaseActivity.getTagLabel2(), tagLabel2);
            String tagLabel3 = SpinConstants.tagLabel3;
            reqObj.putString(BaseActivity.getTagLabel3(), tagLabel3);
            String tagValue1 = SpinConstants.tagValue1;
            reqObj.putString(BaseActivity.getTagValue1(), tagValue1);
            String tagValue2 = SpinConstants.tagValue2;
            reqObj.putString(BaseActivity.getTagValue2(), tagValue2);
            String tagValue3 = SpinConstants.tagValue3;
            reqObj.putString(BaseActivity.getTagValue3(), tagValue3);

            String pairingType = preference.getString("pairingType", "");
            Utils.logPrint('I', "pinpad paring type:::" + pairingType);
            reqObj.putString(pairingType, "pairingType");
            Utils.logPrint('I', "pinpad Txn reqObj:::" + reqObj);
            // The transaction fields are nested under "request", and this whole wrapper is what
            // gets encrypted. sendParams encrypts its fields without such a wrapper.
            reqBase.putObject(reqObj, "request");

            String cryptData = CryptClass.encryptByPlainMasterKey(reqBase.toString(),
                    preference.getString("serverPubKey", ""), pairingType);

            ClientPinPadSocketClass client = new ClientPinPadSocketClass();
            final String finalRefId = refId;
            final String finalCurrentCardType = currentCardType;
            // The pending txn data is stored with the final refId and card type before the request
            // goes out.
            client.insertPendingTxnData(preference, finalRefId, finalCurrentCardType);
            client.processTxn(preference.getString("pinPadIpAddress", ""), cryptData, context,
                    new CommunicationListener() {
                        @Override
                        public void communicationStatus(Boolean status) {
                            Utils.logPrint('I', "pinpad txn req sent response status:::" + status);
                            // On success only the dialog is closed. isPinpadRequestSend and
                            // requestSendingToSlave keep their values here.
                            if (status) {
                                // close the progress dialog
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (progressLoader != null) {
                                            if (Boolean.TRUE.equals(status)) {
                                                progressLoader.closeProgressDialog();
                                            }
                                        }
                                    }
                                });
                            } else {
                                // On a send failure the txn preferences and flags are reset and
                                // the socket is closed. The flow still moves to the status screen
                                // with the entered amount.
                                isPinpadRequestSend = false;
                                preference.clearTxnPreferenceData();
                                if (Utils.isLogRequired()) {
                                    logCatList.append("Error while request send").append(", ");
                                    txnFlowLogList.append("Error while request send").append(", ");
                                }
                                Utils.logPrint('I', "pinpad txn req send error");
                                requestSendingToSlave = false;
                                // close the progress dialog,0th screen only should show on the pinpad side
                                if (progressLoader != null) progressLoader.closeProgressDialog();
                                ClientPinPadSocketClass.closeSocket();
                                moveToPinPadStatusScreen(finalAmt);
                            }
                        }
                    });
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    /**
     * alpha turns clicking, focus, long click and the enabled state on or off together. alphaVal
     * only sets the look, so a view can be dimmed and disabled in a single call.
     */
    final void setAlphaToView(boolean alpha, View view, float alphaVal) {
        view.setAlpha(alphaVal);
        view.setClickable(alpha);
        view.setFocusable(alpha);
        view.setLongClickable(alpha);
        view.setEnabled(alpha);
    }

    /**
     * feeManager must be non-null here, because isCalculatorEnabled is called on it for the log. A
     * pin pad slave gets neither the calculator icon check nor its click listener.
     */
    private void setCalculatorView() {
        Utils.logPrint('I', "Milo setCalculatorView feeManager : " + feeManager);
        Utils.logPrint('I', "Milo setCalculatorView feeManager is calc  : " + feeManager.isCalculatorEnabled());
        if (!Utils.isPinPadSlave(context)) { //spin alone condition
            checkForCalculatorIcon();
        }
        if (!Utils.isPinPadSlave(context)) {
            calculatorIcon.setOnClickListener(new AmountEntryClickListener(this, 14));
        }
    }

    private void setClickListeners() {
        menuIcon.setOnClickListener(new AmountEntryClickListener(this, 15));
        wifiIcon.setOnClickListener(new AmountEntryClickListener(this, 18));

        cardBatch.setOnClickListener(new AmountEntryClickListener(this, 19));
        cardAdjustTip.setOnClickListener(new AmountEntryClickListener(this, 0));
        cardUpgrade.setOnClickListener(new AmountEntryClickListener(this, 1));
        closeFavourites.setOnClickListener(new AmountEntryClickListener(this, 2));
        reprintReceiptCard.setOnClickListener(new AmountEntryClickListener(this, 3));

        cardReports.setOnClickListener(new AmountEntryClickListener(this, 4));
        cardPreSale.setOnClickListener(new AmountEntryClickListener(this, 5));


        cardGift.setOnClickListener(new AmountEntryClickListener(this, 6));
        cardCash.setOnClickListener(new AmountEntryClickListener(this, 16));
        spinBypassLinear.setOnClickListener(new AmountEntryClickListener(this, 17));
        // Going back marks onDestroy_status, resets the single-activity guard and stops the screen
        // timeout. Then a new spin connector is built and the spin layout is rebuilt on the UI
        // thread.
        spinBackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.logPrint('I', "spinBackIcon  setUpSpinLayout");
                onDestroy_status = true;
                click_singleActivity = false;
                stopScreenTimeOutThread();
                UIAmountEntryScreen.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Utils.logPrint('I', "spin enable");
                        localSpinConnector_obj = new LocalSpinConnector();
                        localSpinConnector = new WeakReference<>(localSpinConnector_obj);
                        spinBypassFlag = false;
                        setToDefault();
                        setUpSpinLayout("IDle/BACK_CLICK/T-105");
                    }
                });
            }
        });
        // A long press asks for the password only while the bypass layout is hidden. Returning
        // false leaves the event unconsumed.
        spinLogo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (spinBypassLinear != null) {
                    if (spinBypassLinear.getVisibility() == View.GONE) {
                        showPasswordScreen("SPIN_BYPASS");
                    }
                }
                return false;
            }
        });
    }

}
