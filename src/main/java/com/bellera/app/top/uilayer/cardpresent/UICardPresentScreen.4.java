package com.bellera.app.top.uilayer.cardpresent;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import com.pelriren.softpos.a_2;
import com.bellera.app.top.R;
import com.bellera.app.top.business.check_bacth.CheckBatchNumber;
import com.bellera.app.top.business.hpp.HppPayLoader;
import com.bellera.app.top.business.models.BatchNumber;
import com.bellera.app.top.business.models.Transaction;
import com.bellera.app.top.business.models.parameters.Receipt;
import com.bellera.app.top.business.models.parameters.TransactionInfo;
import com.bellera.app.top.business.models.qr_code.StatusData;
import com.bellera.app.top.device.internet_service.ConnectivityListener;
import com.bellera.app.top.device.screenTimeOut.ScreenTimeOutCallback;
import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.HppService;
import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.interfaces.HPPTransactionListener;
import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.models.ErrorData;
import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.models.input.HppData;
import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.models.output.ResultData;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.UICustomerCopyScreen;
import com.bellera.app.top.uilayer.breakup.BreakUpManager;
import com.bellera.app.top.uilayer.cardentry.CardEntryManager;
import com.bellera.app.top.uilayer.custom_view.txn_options.interfaces.BtnClickListener;
import com.bellera.app.top.uilayer.fee.FeeManager;
import com.bellera.app.top.uilayer.spin.LocalSpinConnector;
import com.bellera.app.top.uilayer.spin.SpinConstants;
import com.bellera.app.top.uilayer.tap_on_phone.nfc_finder.NFCReaderActivity;
import com.bellera.app.top.uilayer.tracking.TrackingManager;
import com.bellera.app.top.uilayer.transactionInfo.TransactionManager;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.DAO;
import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executors;
import spinbuffer.SpinBuffer;
import text.StringUtil;

/**
 * Card-present payment screen. It runs the HPP and QR flows, picks the success, partial-approval
 * or decline path, and stores the finished transaction through the DAO. Most result fields are
 * written to BaseActivity statics and read back from there.
 */
public class UICardPresentScreen extends BaseActivity implements  ScreenTimeOutCallback  , BtnClickListener {
    private FeeManager feeManager;
    private long txnEndTime = 0;
    Context context;

    String transactionTitle = "";

    AppDatabase database;
    DAO dao;
    /**
     * These buffers are static, so their contents outlive any one screen instance. The HPP failure
     * path stores them and then clears them.
     */
    public static StringBuilder logCatList = new StringBuilder();
    public static StringBuilder txnFlowLogList = new StringBuilder();

    long txnStartTime = 0;

    int txnCount = 0;

    private boolean isOnSpinModeCreditSale = false;

    private BatchNumber batchNumber = null;

    private TransactionInfo transactionInfo = null;

    private Receipt receipt = null;

    private HppService hppService = null;

    /**
     * The record is built and stored on a new single-thread executor. moveToSignScreen runs right
     * after the task is queued, so the sign screen can open before the row is inserted.
     */
    final void insertTransactionForQRCode(StatusData statusData) {
        Executors.newSingleThreadExecutor().execute(() -> {
            statusData.getResponseCode();
            String responseMessage = statusData.getResponseMessage();
            String transactionReferenceId = statusData.getTransactionReferenceId();
            String transactionId = statusData.getTransactionId();
            String transactionNumber = statusData.getTransactionNumber();
            statusData.getTransactionType();
            String batch = statusData.getBatchNumber();
            String cardType = statusData.getCardType();
            String cardLast4Digit = statusData.getCardLast4Digit();
            String responseApprovalCode = statusData.getResponseApprovalCode();
            String rrn = statusData.getRRN();

            // Amounts arrive in minor units
            String totalAmount = BreakUpManager.getInstance().prepareDisplayAmount(Utils.getDoubleValue(statusData.getTotalAmount()) / 100.0);
            // The same divide-by-100 applies to each amount. For example, an amount of 1234
            // becomes 12.34 before display formatting.
            String amount = BreakUpManager.getInstance().prepareDisplayAmount(Utils.getDoubleValue(statusData.getAmount()) / 100.0);
            String tipAmount = BreakUpManager.getInstance().prepareDisplayAmount(Utils.getDoubleValue(statusData.getTips()) / 100.0);
            String feeAmount = BreakUpManager.getInstance().prepareDisplayAmount(Utils.getDoubleValue(statusData.getCustomFee()) / 100.0);

            String formattedBatchNumber = getFormattedBatchNumber(batch);
            // updateBatchNumber runs before the row is inserted, and validateBatchNumber runs only
            // after dao.insertAll. Keep that order around the insert.
            CheckBatchNumber checkBatchNumber = new CheckBatchNumber(context, dao, formattedBatchNumber);
            checkBatchNumber.updateBatchNumber();

            // The end time is stamped on the worker thread, just before the record is assembled.
            txnEndTime = System.currentTimeMillis();
            String feeTypeName = feeManager.getFeeType();

            BaseActivity.setCardType(cardType);
            BaseActivity.setDisplayMsg(responseApprovalCode);
            BaseActivity.setRspMsg(responseApprovalCode);
            BaseActivity.setTxnId(transactionId);
            BaseActivity.setRRNCode(rrn);
            BaseActivity.setAppCode(transactionReferenceId);
            BaseActivity.setFeeMode(feeTypeName);
            BaseActivity.setInvoiceNumber(transactionNumber);
            BaseActivity.setCardMaskPan(cardLast4Digit);
            BaseActivity.setCardLast4digits(cardLast4Digit);
            BaseActivity.setTransactionMode("3");
            BaseActivity.setCurrentDate(Utils.getCurrentDate());
            BaseActivity.setCurrentTime(Utils.getCurrentTime());
            BaseActivity.setSummedAmount(totalAmount);
            BaseActivity.setActualAmount(amount);
            BaseActivity.setTipAmount(tipAmount);
            BaseActivity.setFeeAmount(feeAmount);
            BaseActivity.setCustomFeeLabel("Fee");
            BaseActivity.setDisplayMsg(responseMessage);
            BaseActivity.setRspMsg(responseMessage);
            // QR results always get response code "00" here. The record below reads it back as its
            // response code.
            BaseActivity.setRSPCode("00");
            // When Utils.isValidAmount accepts the tip, the tip line is set to "0".
            if (Utils.isValidAmount(tipAmount)) {
                BaseActivity.setTipLine("0");
            }

            // The match ignores case. DEBIT REFUND and DEBIT SALE map to type 2. REFUND and every
            // other title, including an empty one, map to type 1.
            if (transactionTitle.equalsIgnoreCase("REFUND"))
                BaseActivity.setTransactionType(1);
            else if (transactionTitle.equalsIgnoreCase("DEBIT REFUND"))
                BaseActivity.setTransactionType(2);
            else if (transactionTitle.equalsIgnoreCase("DEBIT SALE"))
                BaseActivity.setTransactionType(2);
            else
                BaseActivity.setTransactionType(1);

            ArrayList<Transaction> txnList = new ArrayList<Transaction>();
            Transaction transaction = new Transaction();

            transaction.setCardMaskPan(BaseActivity.getCardMaskPan());
            transaction.setCardType(BaseActivity.getCardType());

            transaction.setAmount(BaseActivity.getActualAmount());
            transaction.setSumAmount(BaseActivity.getSummedAmount());
            transaction.setTipAmount(BaseActivity.getTipAmount());
            transaction.setFeeAmount(BaseActivity.getFeeAmount());
            transaction.setFeeLabel(BaseActivity.getFeeLabel());
            transaction.setFeeMode(feeTypeName);
            // Fee type "1", "2" and "3" each route the fee amount to exactly one field: custom
            // fee, surcharge or DTI. The other two get an empty string.
            if (feeManager.getFeeType().equals("1"))
                transaction.setCustomFee(feeAmount);
            else
                transaction.setCustomFee("");

            if (feeManager.getFeeType().equals("2"))
                transaction.setSurCharge(feeAmount);
            else
                transaction.setSurCharge("");

            if (feeManager.getFeeType().equals("3"))
                transaction.setDTI(feeAmount);
            else
                transaction.setDTI("");

            transaction.setTxnId(transactionId);
            transaction.setBatchNumber(formattedBatchNumber);
            transaction.setPerformedBy(BaseActivity.getPerformedBy());
            transaction.setTxnType(BaseActivity.getTransactionType());
            transaction.setTxnDateTime(BaseActivity.getCurrentDate() + " " + BaseActivity.getCurrentTime());
            transaction.setTxnStartTime(txnStartTime);
            transaction.setTxnEndTime(txnEndTime);
            transaction.setTransactionTitle(Utils.getTxnTypeNameFromTxnTypeCode(BaseActivity.getTxnCode()));
            transaction.setTransactionMode("3");

            transaction.setAid(transactionReferenceId);
            transaction.setApplication_name("");
            transaction.setResponseCode(BaseActivity.getRSPCode());
            transaction.setInvoice(transactionNumber);
            transaction.setAppCode(transactionReferenceId);
            transaction.setLocalResponse(0);

            transaction.setPreAuthTransaction(transactionTitle.equalsIgnoreCase("PRE-AUTH"));
            transaction.setLocalTransaction(Utils.isLocalTransaction(transactionTitle));

            transaction.setVoided(false);
            // QR transactions are stored as already uploaded, with local response 0.
            transaction.setTransactionUploaded(true);
            transaction.setRrnCode(rrn);

            transaction.setNetworkMode(new ConnectivityListener().getConnectivityInstance(context));

            transaction.setTagLabel1(BaseActivity.getTagLabel1());
            transaction.setTagValue1(BaseActivity.getTagValue1());
            transaction.setTagLabel2(BaseActivity.getTagLabel2());
            transaction.setTagValue2(BaseActivity.getTagValue2());
            transaction.setTagLabel3(BaseActivity.getTagLabel3());
            transaction.setTagValue3(BaseActivity.getTagValue3());

            if (transactionTitle.equalsIgnoreCase("SALE") || transactionTitle.equalsIgnoreCase("TICKET")) {
                transaction.setISOTipAdjusted(true);
                transaction.setTipAdjustTxnStatus(true);
            }
            // For PRE-AUTH, the same profile id and name go to both the BaseActivity statics and
            // the record.
            if (transactionTitle.equalsIgnoreCase("PRE-AUTH")) {
                BaseActivity.setProfileId(CardEntryManager.getInstance().getProfileIDFromPos(feeManager));
                BaseActivity.setProfileName(CardEntryManager.getInstance().getProfileNameFromPos(feeManager));

                transaction.setProfileId(CardEntryManager.getInstance().getProfileIDFromPos(feeManager));
                transaction.setProfileName(CardEntryManager.getInstance().getProfileNameFromPos(feeManager));
            }
            // Integration mode defaults to 8. It becomes 2 only in spin mode without pin pad and
            // with a non-empty spin ref id. It becomes 1 when the spin type is also "1".
            transaction.setTxnIntegMode(8);
            if (BaseActivity.getSpinMode() && !BaseActivity.getPinPadMode() && Utils.checkStringValue(BaseActivity.getSpinRefId())) {
                transaction.setTxnIntegMode(2);
                if (Utils.checkStringValue(BaseActivity.getSpinType()) && BaseActivity.getSpinType().equalsIgnoreCase("1")) {
                    transaction.setTxnIntegMode(1);
                }
                transaction.setSpinRefId(BaseActivity.getSpinRefId());
            }
            txnList.add(transaction);

            insertInvoice();

            // When dao is null the record is skipped, but the batch check still runs.
            if (dao != null) {
                dao.insertAll(txnList);
            }
            checkBatchNumber.validateBatchNumber();
        });
        moveToSignScreen();
    }

    private void intentToCustomerCopyScreen() {
        // The status is set to "00" before the customer copy screen starts, under request code 2.
        setTransactionStatus("00", "Transaction Success");
        Intent intent = new Intent(context, UICustomerCopyScreen.class);
        intent.putExtra("CHECK_FOR_VISA_BRANDING", true);
        startActivityForResult(intent, 2);
    }

    final void intentToDeclinePage(String message) {
        updateLogs("<br><b><span style=\"color: #ED1B24\";>[DeclineScreen]</span></b><br>", StringUtil.concat("Msg:", message));
        // insertInvoice runs on its own thread. It is not ordered against the setInvoiceNumber
        // call that follows.
        Executors.newSingleThreadExecutor().execute(() -> insertInvoice());
        BaseActivity.setInvoiceNumber(Utils.getInvoice(txnCount));
        // The decline screen is always shown on the UI thread, whichever thread calls this.
        runOnUiThread(new CardPresentRunnable(this, message, 1));
    }

    private void intentToNfcReaderPage() {
        // The current transaction is cancelled before the NFC reader opens under request code 10.
        cancelTransaction();
        startActivityForResult(new Intent(context, NFCReaderActivity.class), 10);
    }

    /**
     * Synchronized so that only one routing decision runs at a time. Any exception is logged and
     * swallowed, leaving the screen where it is.
     */
    private synchronized void intentsToNextPage() {
        try {
            Utils.logPrint('I', "intentsToNextPage");
            if (transactionInfo != null) {
                Utils.logPrint('I', "transactionManager start");
                TransactionManager transactionManager = new TransactionManager(context);
                // A result counts as partial when the display message is "PARTIAL APPROVAL"
                // (ignoring case) or a valid due amount is present.
                boolean isPartial = "PARTIAL APPROVAL".equalsIgnoreCase(BaseActivity.getDisplayMsg())
                        || Utils.isValidAmount(BaseActivity.getDueAmnt());
                // With partial approval enabled, a partial result is handled as a success. The tip
                // line is set to "0" and NA fees are cleared before moving on.
                if (transactionManager.isPartialApprovalEnabled(transactionInfo) && isPartial) {
                    if (Utils.isLogRequired()) {
                        logCatList.append("Param: Partial Approval enabled, ").append("Considering success txn").append(", ");
                        txnFlowLogList.append("Param: Partial Approval enabled, ").append("Considering success txn").append(", ");
                    }
                    BaseActivity.setTipLine("0");
                    BreakUpManager.getInstance().clearNAFees();
                    playAudioTone(true);
                    Utils.logPrint('I', "transactionManager partial");
                    updateTxnLogs();
                    moveToSignScreen();
                } else if (!transactionManager.isPartialApprovalEnabled(transactionInfo) && ("PARTIAL APPROVAL".equalsIgnoreCase(BaseActivity.getDisplayMsg())
                        || Utils.isValidAmount(BaseActivity.getDueAmnt()))) {
                    if (Utils.isLogRequired()) {
                        logCatList.append("Param: Partial Approval decline enabled, ").append("Considering decline txn").append(", ");
                        txnFlowLogList.append("Param: Partial Approval decline enabled, ").append("Considering decline txn").append(", ");
                    }
                    BaseActivity.setDisplayMsg("PARTIAL APPROVAL DECLINE");
                    BaseActivity.setRspMsg("PARTIAL APPROVAL DECLINE");
                    BaseActivity.setRSPCode("05");
                    playAudioTone(false);
                    voidPartialApprovalThenDecline();
                } else if (BaseActivity.getRSPCode().equalsIgnoreCase("00")) {
                    Utils.logPrint('I', "progressDialog else sig");
                    playAudioTone(true);
                    updateTxnLogs();
                    moveToSignScreen();
                } else {
                    playAudioTone(false);
                    updateTxnLogs();
                    openDeclineScreen();
                }
            } else {
                updateTxnLogs();
                if (BaseActivity.getRSPCode().equalsIgnoreCase("00")) {
                    Utils.logPrint('E', "progressDialog else sig");
                    playAudioTone(true);
                    moveToSignScreen();
                } else {
                    playAudioTone(false);
                    openDeclineScreen();
                }
            }
        } catch (Exception ex) {
            Utils.logPrint('E', Utils.stackTraceToString(ex));
        }
    }

    /**
     * Returns false once the activity is finishing or destroyed.
     */
    final boolean isCardPresentInteractionAllowed() {
        return !isFinishing() && !isDestroyed();
    }

    /**
     * True only in spin mode without pin pad, with a spin buffer whose payment type equals
     * "Credit" (ignoring case). A missing key, an empty value or any exception gives false.
     */
    private boolean isOnSpinModeCreditSale() {
        try {
            if (BaseActivity.getSpinMode() && !BaseActivity.getPinPadMode() && LocalSpinConnector.spinBuffer != null) {
                Utils.logPrint('I', "localSpinConnector.spinBuffer:::" + LocalSpinConnector.spinBuffer);
                SpinBuffer spinBuffer = LocalSpinConnector.spinBuffer;
                String paymentTypeKey = SpinConstants.paymentType;
                if (spinBuffer.values.containsKey(paymentTypeKey)) {
                    String paymentType = LocalSpinConnector.spinBuffer.getString(SpinConstants.paymentType);
                    if (Utils.checkStringValue(paymentType) && paymentType.equalsIgnoreCase("Credit")) {
                        return true;
                    }
                }
            }
            return false;
        } catch (Exception ex) {
            Utils.logPrint('E', Utils.stackTraceToString(ex));
            return false;
        }
    }

    // Static entry points that forward to instance callbacks
    public static void invokeShowNfcSpotterView(UICardPresentScreen screen, Object result) {
        screen.handleNfcSpotterResult(result);
    }

    public static void invokeInitListenersClick(UICardPresentScreen screen, View view) {
        screen.handleListenerClick(view);
    }

    public static void invokeShowSuccessLayout(UICardPresentScreen screen) {
        screen.showSuccessLayout();
    }

    /**
     * notificationOption must be a String or null, or the cast throws. hppService must be assigned
     * before this call. The request is fully filled in before init, and alternate payment is
     * marked engaged before the page opens.
     */
    private void runHppPayment(HppData hppRequest, Object notificationOption) {
        String notificationKey = (String) notificationOption;
        HppPayLoader hppPayLoader = new HppPayLoader();
        hppRequest.setTransactionRequest(hppPayLoader.getTransactionRequest(feeManager));
        hppRequest.setNotificationOption(hppPayLoader.getNotificationOption(notificationKey));
        hppRequest.setEnvironment(hppPayLoader.getEnvironment());
        hppRequest.setReceiptOptions(hppPayLoader.getReceiptOptionButtonConfiguration(receipt));

        hppService.init(hppRequest);
        markAlternatePaymentEngaged();
        hppService.showHppPage(new HPPTransactionListener() {
            @Override
            public void onTransactionSuccess(ResultData responseData) {
                a_2.k('E', "responseData--", new Gson().toJson(responseData));
                // While callbacks are deferred, a success only dismisses the loader and its result
                // is not handled.
                if (shouldDeferAlternateFlowCallback()) {
                    dismissHppDialogLoaderIfShowing();
                    return;
                }
                handleHPPSuccessResponse(responseData);
            }

            @Override
            public void onTransactionFailed(ResultData resultData) {
                // A null failure result is ignored in both the deferred and the normal path.
                if (resultData != null) {
                    String rspMsg = resultData.getStatusMessage();
                    if (shouldDeferAlternateFlowCallback()) {
                        deferAlternateFlowOutcomeIfNeeded(
                                Utils.checkStringValue(rspMsg) ? rspMsg : getString(R.string.tap_trans_fail), true);
                        return;
                    }
                    setDisplayMsg(rspMsg);
                    setRspMsg(rspMsg);
                    setCurrentDate(Utils.getCurrentDate());
                    setCurrentTime(Utils.getCurrentTime());
                    if (Utils.isLogRequired()) {
                        // The logs are stored before clearLogs empties them. Keep this order, or
                        // the failure log is lost.
                        new TrackingManager().updateTxnLogSQL(context, logCatList.toString(), txnFlowLogList.toString(), database, dao);
                    }
                    // A failed HPP transaction is recorded with status "32" before the decline
                    // page opens.
                    setTransactionStatus("32", rspMsg);
                    clearLogs();
                    intentToDeclinePage(rspMsg);
                }
            }

            @Override
            public void onTransactionError(ErrorData errorResponse) {
                Gson gson = new Gson();
                Utils.logPrint('E', "errorResponse--" + gson.toJson(errorResponse));

                HppPayLoader hppPayLoader = new HppPayLoader();
                String message = hppPayLoader.formDeclineMessage(errorResponse);

                if (shouldDeferAlternateFlowCallback()) {
                    deferAlternateFlowOutcomeIfNeeded(message, false);
                    return;
                }
                qrCodeTxnFailed(message);
            }

            @Override
            public void onShowProgress(boolean isShow) {
                if (shouldDeferAlternateFlowCallback()) {
                    // While callbacks are deferred, show requests are dropped and only a hide
                    // dismisses the loader.
                    if (!isShow) {
                        dismissHppDialogLoaderIfShowing();
                    }
                    return;
                }
                showHppPageLoader(isShow);
            }
        });
    }

    private CommonAppPreference preference;
    private AppCompatTextView textViewClose;
    private RecyclerView optionsRecyclerView;
    private ViewGroup btnOptionsRelative;

    /**
     * Either view may be unbound, so each one is laid out only when present. Alternate MOP options
     * are re-enabled afterwards when idle.
     */
    private void requestTxnOptionsLayout() {
        if (optionsRecyclerView != null) {
            optionsRecyclerView.requestLayout();
        }
        if (btnOptionsRelative != null) {
            btnOptionsRelative.requestLayout();
        }
        reEnableAlternateMopTxnOptionsIfIdle();
    }

    private void onEnterCardOptionResult(Object result) {
        // A non-String or empty result only shows the no-token toast.
        if (result instanceof String) {
            String token = (String) result;
            if (Utils.checkStringValue(token)) {
                // The timeout thread is stopped, the start time stamped, alternate MOP disabled,
                // the transaction cancelled and the countdown stopped. All of this happens before
                // HPP card entry starts.
                stopScreenTimeOutThread();
                txnStartTime = System.currentTimeMillis();
                disableAlternateMopForFlow("ENTER-CARD-HPP");
                cancelTransaction();
                stopTapReadyCountDownTimer(false);
                enterCardOnHppOptionFlow(token);
                return;
            }
            Utils.showToastMsgInThread(context, context.getResources().getString(R.string.send_link_no_token));
            return;
        }
        Utils.showToastMsgInThread(context, context.getResources().getString(R.string.send_link_no_token));
    }

    private void printAndInsertReceipt(HashMap<String, String> receiptData, HashMap<String, String> extraData) {
        // The receipt is printed from the extra data before the transaction is inserted.
        printHashMap(extraData);
        insertTransaction(receiptData, extraData);
    }

    private void showSslCertStorageError(String message) {
        showErrorLayout(message, true, false);
    }

    private void showSslRetryError(String message) {
        showErrorLayout(message, true, false);
    }

    private void showSslRestartError() {
        textViewClose.setText(R.string.restart);
        // The SSL flag is stored as done before the restart error is shown. The close button is
        // relabelled to restart.
        preference.putBoolean("SOFT_POS_SSL_PARAMETER_DONE", true);
        showErrorLayout(getString(R.string.secure_connection_could_not_be_established_please_restart_the_app), true, true);
    }
}
