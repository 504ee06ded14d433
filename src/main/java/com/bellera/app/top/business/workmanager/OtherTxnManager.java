/*
 * Builds upload payloads for wallet transactions stored in the local database, sends them to the
 * server, and writes each outcome back to the row. It also schedules work through WorksRequest for
 * rows not yet uploaded, gated by wantToUploadTxn. A request starts in getTransactionRequest,
 * which reads a row through DAO on a new thread and turns it into a SpinBuffer string.
 * uploadTransactionData routes that string to doUploadAlternativeTxn, whose network callback
 * reaches doUploadTransactionResult, then updateLocalDB and doUpdateLocalDB; these set the
 * uploaded flag and retry count and report SUCCESS, FAILURE or RETRY to the caller.
 * checkPendingTxn and retryInvoiceBasedTxn re-queue pending rows, and the static run* helpers call
 * the private do* methods directly on the caller's thread.
 */
package com.bellera.app.top.business.workmanager;

import android.app.Activity;
import android.content.Context;

import androidx.work.WorkManager;

import com.bellera.app.top.business.models.TxnSendSos;
import com.bellera.app.top.business.models.WalletTransaction;
import com.bellera.app.top.business.webservice.NetWorkConstants;
import com.bellera.app.top.business.webservice.NetworkCall;
import com.bellera.app.top.uilayer.Asos.AsosParamManager;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.Fragments.ItemListManager;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.MyApplication;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.BackgroundDBTask;
import com.bellera.app.top.utility.local_db.DAO;

import java.util.List;

import ReportTypes.SpinBuffer;

import org.json.JSONException;

import retrofit2.Response;

/**
 * Keeps no state besides the lazily created signManager. Rows are reached through a DAO passed in
 * or through getDBInstance, and most public entry methods start their own thread, so callbacks
 * arrive off the calling thread.
 */
public class OtherTxnManager {

    /**
     * Status strings shared by the network callback, doUpdateLocalDB and the StatusCallBack.
     * doUpdateLocalDB compares them with equals, so case must match exactly.
     */
    public static final String SUCCESS = "success";
    public static final String FAILURE = "failure";
    /**
     * Marks a server rejection whose error body contains an isUniqueError key. doUpdateLocalDB
     * then marks the row uploaded but reports FAILURE to the caller.
     */
    public static final String FAILURE_UNIQUE = "failure_unique";
    public static final String RETRY = "retry";
    /**
     * Passed to WorksRequest.getInputData together with the wallet transaction number when work is
     * scheduled.
     */
    public static final String REQUEST = "request";
    /**
     * doUpdateLocalDB keeps reporting RETRY while the incremented count stays below 3. On reaching
     * 3 it stops retrying and marks the row uploaded.
     */
    public static final int RETRY_LIMIT = 3;

    public static final String UPLOAD_TRANSACTION_VIA_BATCH = "batch";

    /**
     * Work name used by the public sendWorkRequest for single-invoice retries, unlike the
     * caller-supplied batchFlag of the private overload.
     */
    public static final String UPLOAD_ALTERNATIVE_TRANSACTION = "uploadAlternativeTransaction";

    /**
     * Cached object returned by getInstance. Being an instance field, each OtherTxnManager caches
     * its own.
     */
    private OtherTxnManager signManager;

    /**
     * Schedules upload work for one row under the caller's batchFlag and is used by
     * doCheckPendingTxn for bulk re-queuing. Nothing is scheduled when wantToUploadTxn rejects the
     * row.
     */
    private void sendWorkRequest(String batchFlag, WalletTransaction walletTransaction, boolean validateTryCount, boolean isPeriodicWorkRequest) {
        if (wantToUploadTxn(walletTransaction, validateTryCount)) {
            // A true isPeriodicWorkRequest calls setOneTimeWorkRequest and false calls
            // setRepeatedWorkRequest. Both receive the same input data built from REQUEST and the
            // transaction number.
            if (isPeriodicWorkRequest) {
                WorksRequest.getInstance().setOneTimeWorkRequest(batchFlag, WorksRequest.getInstance().getInputData(REQUEST, walletTransaction.getWalletTransactionNumber()));
            } else {
                WorksRequest.getInstance().setRepeatedWorkRequest(batchFlag, WorksRequest.getInstance().getInputData(REQUEST, walletTransaction.getWalletTransactionNumber()));
            }
        }
    }

    /**
     * Same decision as the private overload, but always under UPLOAD_ALTERNATIVE_TRANSACTION;
     * doRetryInvoiceBasedTxn calls it.
     */
    public void sendWorkRequest(WalletTransaction walletTransaction, boolean validateTryCount, boolean isPeriodicWorkRequest) {
        // wantToUploadTxn is evaluated once for this log and again for the decision below.
        Utils.logPrint('E',
                "wantToUploadTxn=" + wantToUploadTxn(walletTransaction, validateTryCount) + " requestType=" + isPeriodicWorkRequest);
        if (wantToUploadTxn(walletTransaction, validateTryCount)) {
            if (isPeriodicWorkRequest) {
                WorksRequest.getInstance()
                        .setOneTimeWorkRequest(UPLOAD_ALTERNATIVE_TRANSACTION, WorksRequest.getInstance().getInputData(REQUEST, walletTransaction.getWalletTransactionNumber()));
            } else {
                WorksRequest.getInstance()
                        .setRepeatedWorkRequest(UPLOAD_ALTERNATIVE_TRANSACTION, WorksRequest.getInstance().getInputData(REQUEST, walletTransaction.getWalletTransactionNumber()));
            }
        }
    }

    // region wantToUploadTxn
    public boolean wantToUploadTxn(WalletTransaction walletTransaction, boolean validateTryCount) {
        // Rows already uploaded are never re-queued. With validateTryCount false every pending row
        // qualifies; with it true the stored retry count decides. Example: uploaded false and
        // retry count "2" with validation gives true, while retry count "0" gives false.
        if (!walletTransaction.isTransactionUploaded()) {
            if (validateTryCount) {
                return getValidateTryCount(walletTransaction);
            } else {
                return true;
            }
        }
        return false;
    }

    private boolean getValidateTryCount(WalletTransaction walletTransaction) {
        String tryCount = walletTransaction.getRetryCount();
        // The check is textual, so apart from values Utils.checkStringValue rejects, only "0" is
        // refused; "1", "2" and even "00" pass. Rows reset to "0" by updateTransaction therefore
        // need validateTryCount false to be scheduled again.
        if (Utils.checkStringValue(tryCount) && !walletTransaction.getRetryCount().equalsIgnoreCase("0")) {
            return true;
        }
        return false;
    }
    // endregion

    // region getTransactionRequest
    public void getTransactionRequest(final String walletTransNo, final DAO dao, final StatusCallBack callBack) {
        // Both buffers are captured by the worker thread, which fills them; the caller's
        // references point to the same instances.
        final SpinBuffer customField = new SpinBuffer();
        final SpinBuffer requestData = new SpinBuffer();
        try {
            // The build runs on a new thread, so callBack is invoked from that thread and this
            // method returns before the payload exists. The catch covers only failures in creating
            // or starting the thread, and then reports requestData still unfilled.
            new Thread(() -> doGetTransactionRequest(walletTransNo, dao, customField, requestData, callBack)).start();
        } catch (Throwable ex) {
            callBack.getStatus(requestData.toString());
            Utils.stackTraceToString(ex);
        }

        // Runs right after the thread starts, so it logs requestData at that instant, usually
        // before the worker has added anything.
        Utils.logPrint('V', requestData.toString());
    }

    /**
     * Reads the row with findTxnBasedOnPendingTxnNo and copies its fields into requestData with a
     * nested customField, then hands the result to callBack as a string. Amounts go through
     * getFormatValue and most text fields default to empty strings. A missing row leaves
     * requestData empty and callBack gets null. An exception inside the try, such as a non-numeric
     * amount, ends the build early and sends the partly filled requestData.
     */
    private void doGetTransactionRequest(String walletTransNo, DAO dao, SpinBuffer customField, SpinBuffer requestData, StatusCallBack callBack) {
        Utils.logPrint('E', "getTransactionRequest invoice : " + walletTransNo);

        WalletTransaction walletTransaction = dao.findTxnBasedOnPendingTxnNo(walletTransNo, false);
        try {
            if (walletTransaction != null) {
                Utils.logPrint('E', "Pago getTransactionRequest ");
                String localDate = walletTransaction.getTxnDateTime();
                // A value with a space yields its second token as localTime. Without a space the
                // whole value is reused, so the time fields then carry the full text. A null date
                // throws here and is handled by the catch below.
                String[] splitNameArray = localDate.split(" ");
                String localTime = null;
                if (splitNameArray.length > 1) {
                    localTime = splitNameArray[1];
                } else {
                    localTime = walletTransaction.getTxnDateTime();
                }
                // Money fields default to "0" when blank and otherwise become whole cents via
                // getFormatValue, so "3.07" becomes "307".
                String amount = "0";
                if (Utils.checkStringValue(walletTransaction.getAmount())) {
                    amount = getFormatValue(walletTransaction.getAmount());
                }

                // Falls back to the already converted amount, so a blank sum makes totalAmount and
                // approvedAmount equal txAmount.
                String totalAmount = amount;
                if (Utils.checkStringValue(walletTransaction.getSumAmount())) {
                    totalAmount = getFormatValue(walletTransaction.getSumAmount());
                }

                String discount = "0";
                if (Utils.checkStringValue(walletTransaction.getDiscount())) {
                    discount = getFormatValue(walletTransaction.getDiscount());
                }
                String discLabel = "";
                if (Utils.checkStringValue(walletTransaction.getDiscountLabel())) {
                    discLabel = walletTransaction.getDiscountLabel();
                }
                String fee = "0";
                if (Utils.checkStringValue(walletTransaction.getFeeAmount())) {
                    fee = getFormatValue(walletTransaction.getFeeAmount());
                }
                if (Utils.checkStringValue(walletTransaction.getFeeLabel())) {
                    String feeLabel = walletTransaction.getFeeLabel();
                }
                // Stays empty unless the fee amount passes Utils.isValidAmount and a fee label
                // exists; see the check further down.
                String customFeeLabel = "";

                String creditMessageLabel = "";
                if (Utils.checkStringValue(walletTransaction.getCredit_msg())) {
                    creditMessageLabel = walletTransaction.getCredit_msg();
                }
                // Defaults to "00" when the row has no code. The same value feeds
                // hostResponseCode, posResponseCode and approvalCode.
                String responseCode = "00"; //here refers to hostresponsecode
                if (Utils.checkStringValue(walletTransaction.getResponseCode())) {
                    responseCode = walletTransaction.getResponseCode();
                } else {
                    responseCode = "00";
                }
                String batchNumber = "";
                if (Utils.checkStringValue(walletTransaction.getBatchNumber())) {
                    batchNumber = walletTransaction.getBatchNumber();
                }
                String tpn = "";
                if (Utils.checkStringValue(walletTransaction.getTpn())) {
                    tpn = walletTransaction.getTpn();
                }
                String txnType = "";
                if (Utils.checkStringValue(walletTransaction.getTransactionType())) {
                    txnType = walletTransaction.getTransactionType();
                }
                String requestID = "";
                if (Utils.checkStringValue(walletTransaction.getWalletTransactionNumber())) {
                    requestID = walletTransaction.getWalletTransactionNumber();
                }
                String programType = "";
                if (Utils.checkStringValue(walletTransaction.getNetworkMode())) {
                    programType = walletTransaction.getNetworkMode();
                }
                SpinBuffer spin = null;

                // The stored wallet response text becomes a SpinBuffer sent under tsysRespData; a
                // blank value sends an empty buffer.
                if (Utils.checkStringValue(walletTransaction.getWalletTxnData())) {
                    spin = new SpinBuffer(walletTransaction.getWalletTxnData());
                } else {
                    spin = new SpinBuffer();
                }

                String surveyAns = "";
                if (Utils.checkStringValue(walletTransaction.getSurveyAns())) {
                    surveyAns = walletTransaction.getSurveyAns();
                }

                String surveyQuest = "";
                if (Utils.checkStringValue(walletTransaction.getSurveyQuest())) {
                    surveyQuest = walletTransaction.getSurveyQuest();
                }

                String localTaxLabel = "";
                if (Utils.checkStringValue(walletTransaction.getLocalTaxLabel())) {
                    localTaxLabel = walletTransaction.getLocalTaxLabel();
                }
                String stateTaxLabel = "";
                if (Utils.checkStringValue(walletTransaction.getStateTaxLabel())) {
                    stateTaxLabel = walletTransaction.getStateTaxLabel();
                }

                String localTaxAmount = "0";
                if (Utils.checkStringValue(walletTransaction.getLocalTax())) {
                    localTaxAmount = getFormatValue(walletTransaction.getLocalTax());
                }
                String stateTaxAmount = "0";
                if (Utils.checkStringValue(walletTransaction.getStateTax())) {
                    stateTaxAmount = getFormatValue(walletTransaction.getStateTax());
                }
                String phoneNumber = "";
                if (Utils.checkStringValue(walletTransaction.getPhoneNumber())) {
                    phoneNumber = walletTransaction.getPhoneNumber();
                }
                String email = "";
                if (Utils.checkStringValue(walletTransaction.getEmail())) {
                    email = walletTransaction.getEmail();
                }
                String tagLabel1 = "";
                if (Utils.checkStringValue(walletTransaction.getTagLabel1())) {
                    tagLabel1 = walletTransaction.getTagLabel1();
                }
                String tagValue1 = "";
                if (Utils.checkStringValue(walletTransaction.getTagValue1())) {
                    tagValue1 = walletTransaction.getTagValue1();
                }
                String tagLabel2 = "";
                if (Utils.checkStringValue(walletTransaction.getTagLabel2())) {
                    tagLabel2 = walletTransaction.getTagLabel2();
                }
                String tagValue2 = "";
                if (Utils.checkStringValue(walletTransaction.getTagValue2())) {
                    tagValue2 = walletTransaction.getTagValue2();
                }
                String tagLabel3 = "";
                if (Utils.checkStringValue(walletTransaction.getTagLabel3())) {
                    tagLabel3 = walletTransaction.getTagLabel3();
                }
                String tagValue3 = "";
                if (Utils.checkStringValue(walletTransaction.getTagValue3())) {
                    tagValue3 = walletTransaction.getTagValue3();
                }
                // Read from the same network mode as programType, so commonMode and commMedia
                // always carry equal values.
                String commMedia = "";
                if (Utils.checkStringValue(walletTransaction.getNetworkMode())) {
                    commMedia = walletTransaction.getNetworkMode();
                }
                String pagoWalletFlashMessage = "";
                if (Utils.checkStringValue(walletTransaction.getPagoWalletFlashMessage())) {
                    pagoWalletFlashMessage = walletTransaction.getPagoWalletFlashMessage();
                }
                String pagoConfirmationCode = "";
                if (Utils.checkStringValue(walletTransaction.getPagoConfirmationCode())) {
                    pagoConfirmationCode = walletTransaction.getPagoConfirmationCode();
                }
                String pagoMerchantTransactionId = "";
                if (Utils.checkStringValue(walletTransaction.getPagoMerchantTransactionId())) {
                    pagoMerchantTransactionId = walletTransaction.getPagoMerchantTransactionId();
                }
                String pagoCommittedTransactionId = "";
                if (Utils.checkStringValue(walletTransaction.getPagoCommittedTransactionId())) {
                    pagoCommittedTransactionId = walletTransaction.getPagoCommittedTransactionId();
                }

                // customFeeLabel is filled only when Utils.isValidAmount accepts the fee amount,
                // so a label without a valid fee still goes out empty.
                if (Utils.isValidAmount(walletTransaction.getFeeAmount())) {
                    customFeeLabel = "";
                    if (Utils.checkStringValue(walletTransaction.getFeeLabel())) {
                        customFeeLabel = walletTransaction.getFeeLabel();
                    }
                }
                String tipAmount = "0";
                if (Utils.checkStringValue(walletTransaction.getTipAmount())) {
                    tipAmount = getFormatValue(walletTransaction.getTipAmount());
                }
                String savingsMsgLabel = "";
                if (Utils.checkStringValue(walletTransaction.getSaveMsgLabel())) {
                    savingsMsgLabel = walletTransaction.getSaveMsgLabel();
                }
                if (Utils.checkStringValue(walletTransaction.getFeeType())) {
                    String feeType = walletTransaction.getFeeType();
                }
                String msrpLabel = "";
                if (Utils.checkStringValue(walletTransaction.getMsrpLabel())) {
                    msrpLabel = walletTransaction.getMsrpLabel();
                }
                // Kept as stored text without getFormatValue, unlike the converted amounts.
                String msrpAmount = "";
                if (Utils.checkStringValue(walletTransaction.getMsrpAmount())) {
                    msrpAmount = walletTransaction.getMsrpAmount();
                }

                String TxAmountFee = "0";
                if (Utils.checkStringValue(walletTransaction.getTxAmountFee())) {
                    TxAmountFee = getFormatValue(walletTransaction.getTxAmountFee());
                }

                String TipAmountFee = "0";
                if (Utils.checkStringValue(walletTransaction.getTipAmountFee())) {
                    TipAmountFee = getFormatValue(walletTransaction.getTipAmountFee());
                }

                String LTaxFee = "0";
                if (Utils.checkStringValue(walletTransaction.getLTaxFee())) {
                    LTaxFee = getFormatValue(walletTransaction.getLTaxFee());
                }

                String GTaxFee = "0";
                if (Utils.checkStringValue(walletTransaction.getGTaxFee())) {
                    GTaxFee = getFormatValue(walletTransaction.getGTaxFee());
                }

                String itemDetails = "";
                if (Utils.checkStringValue(walletTransaction.getItemsList())) {
                    itemDetails = walletTransaction.getItemsList();
                }

                String itemsListTotalData = "";
                if (Utils.checkStringValue(walletTransaction.getItemsListTotalData())) {
                    itemsListTotalData = walletTransaction.getItemsListTotalData();
                }

                // Also kept as raw text; it only feeds the item list below, while the cashDiscount
                // key is always "0".
                String cashDiscountValue = "";
                if (Utils.checkStringValue(walletTransaction.getCashDiscountValue())) {
                    cashDiscountValue = walletTransaction.getCashDiscountValue();
                }

                // Joins the three tag pairs in order, keeping a pair only when both label and
                // value are non-blank; a comma is added only once tagValue already has text.
                // Example: pairs (A,x), a blank pair and (C,z) give tagLabel "A,C" and tagValue
                // "x,z".
                StringBuilder tagLabel = new StringBuilder();
                StringBuilder tagValue = new StringBuilder();
                if (Utils.checkStringValue(tagLabel1) && Utils.checkStringValue(tagValue1)) {
                    tagLabel.append(tagLabel1);
                    tagValue.append(tagValue1);
                }
                if (Utils.checkStringValue(tagLabel2) && Utils.checkStringValue(tagValue2)) {
                    if (Utils.checkStringValue(tagValue.toString())) {
                        tagLabel.append(",");
                        tagValue.append(",");
                    }
                    tagLabel.append(tagLabel2);
                    tagValue.append(tagValue2);
                }
                if (Utils.checkStringValue(tagLabel3) && Utils.checkStringValue(tagValue3)) {
                    if (Utils.checkStringValue(tagValue.toString())) {
                        tagLabel.append(",");
                        tagValue.append(",");
                    }
                    tagLabel.append(tagLabel3);
                    tagValue.append(tagValue3);
                }
                // Most customField keys are added only when their value is non-blank, while
                // additionalEntryMode is always written through putValue.
                if (Utils.checkStringValue(Utils.getModel())) {
                    customField.put(Utils.getDeviceModelShortName(Utils.getModel()), "deviceModelId");
                }
                if (Utils.checkStringValue(creditMessageLabel))
                    customField.put(creditMessageLabel, "creditMessageLabel");

                // surveyQuest is written whenever surveyAns is present, even if the question text
                // is blank.
                if (Utils.checkStringValue(surveyAns)) {
                    customField.put(surveyAns, "surveyAns");
                    customField.put(surveyQuest, "surveyQuest");
                }
                customField.putValue(walletTransaction.getTxnIntegMode(), "additionalEntryMode");

                // A null payment method throws here and ends the build through the catch. On a
                // case-insensitive match the four wallet-specific fields are added even when
                // blank.
                if (walletTransaction.getWalletPaymentMethod().equalsIgnoreCase("PAGO")) {
                    customField.put(pagoWalletFlashMessage, "pagoWalletFlashMessage");
                    customField.put(pagoConfirmationCode, "pagoConfirmationCode");
                    customField.put(pagoMerchantTransactionId, "pagoMerchantTransactionId");
                    customField.put(pagoCommittedTransactionId, "pagoCommittedTransactionId");
                }

                if (Utils.checkStringValue(savingsMsgLabel)) {
                    customField.put(savingsMsgLabel, NetWorkConstants.savingsMsgLabel);
                }
                if (Utils.checkStringValue(msrpLabel)) {
                    customField.put(msrpLabel, "msrpLabel");
                }
                if (Utils.checkStringValue(msrpAmount)) {
                    customField.put(msrpAmount, "msrpAmount");
                }
                // localToUtc is called three times on the same input. txDate gets its full result;
                // txTime gets the part after the first space, or the full result when there is
                // none.
                String utcFormat = Utils.localToUtc(localDate);

                String splitUTC[] = utcFormat.split(" ");
                String utcTime = splitUTC.length > 1 ? splitUTC[1] : Utils.localToUtc(localDate);
                requestData.put(Utils.localToUtc(localDate), "txDate");
                requestData.put(utcTime, "txTime");
                requestData.put(amount, "txAmount");
                // cashDiscount, processingCode, posEntryMode, txnCcy, base64Image and
                // merchantFeeLabel are fixed literals rather than values read from the row.
                requestData.put("0", "cashDiscount");
                requestData.put(responseCode, "hostResponseCode");
                requestData.put(responseCode, "posResponseCode");
                requestData.put(batchNumber, "posBatchNumber");
                requestData.put(tpn, "tpn");
                requestData.put("00", "processingCode");
                requestData.put("00", "posEntryMode");
                requestData.put(txnType, "transactionType");
                requestData.put(programType, "commonMode");
                // putBoolean takes the key first, while put takes the value first and the key
                // second.
                requestData.putBoolean("pinpad", walletTransaction.getPinpad());
                requestData.putBoolean("spin", walletTransaction.getSpin());
                requestData.put(requestID, "transactionId");
                requestData.put(responseCode, "approvalCode");
                requestData.put("840", "txnCcy");
                requestData.put(walletTransaction.getWalletPaymentMethod(), "sourceType");
                requestData.put(walletTransaction.getDestType(), "destType");
                requestData.put(walletTransaction.getTransactionTitle(), "txName");
                requestData.put(totalAmount, "totalAmount");
                // The request and response date fields carry the stored local text, whereas txDate
                // carries the UTC conversion.
                requestData.put(localDate, "posRequestDate");
                requestData.put(localTime, "posRequestTime");
                requestData.put(totalAmount, "approvedAmount");
                requestData.put(localTime, "hostResponseTime");
                requestData.put(localDate, "hostResponseDate");
                requestData.put(fee, "serviceFee");
                requestData.put(discount, "DiscountFee");
                requestData.put(requestID, "txId");
                requestData.put("", "base64Image");
                requestData.put(commMedia, "commMedia");
                requestData.put(Utils.getCustomBuildNumber(), "buildNumber");
                requestData.put(customFeeLabel, "customFeeLabel");
                requestData.put("", "merchantFeeLabel");
                requestData.put(discLabel, "discLabel");
                // The difference of the stored end and start times, sent as decimal text in
                // whatever unit those fields hold.
                requestData.put(String.valueOf((walletTransaction.getTxnEndTime() - walletTransaction.getTxnStartTime())), "txDuration");
                requestData.put(tagLabel.toString(), "tagLabel");
                requestData.put(tagValue.toString(), "tagValue");
                requestData.put(localTaxLabel, "localTaxLabel");
                requestData.put(stateTaxLabel, "stateTaxLabel");
                requestData.put(localTaxAmount, "localTaxAmount");
                requestData.put(stateTaxAmount, "stateTaxAmount");
                requestData.put(phoneNumber, "phoneNumber");
                requestData.put(email, "email");
                requestData.put(spin, "tsysRespData");
                requestData.put(tipAmount, "tipAmount");
                requestData.put(TxAmountFee, "TxAmountFee");
                requestData.put(TipAmountFee, "TipAmountFee");
                requestData.put(LTaxFee, "LTaxFee");
                requestData.put(GTaxFee, "GTaxFee");

                // Item details are attached only when all three item strings are non-blank and
                // ItemListManager returns a non-null buffer.
                if (Utils.checkStringValue(itemDetails)
                        && Utils.checkStringValue(itemsListTotalData) && Utils.checkStringValue(cashDiscountValue)) {

                    SpinBuffer itemDetailArray = ItemListManager.getInstance().getItemsListObjectForSignUpload(itemDetails,itemsListTotalData, cashDiscountValue);
                    if (itemDetailArray != null) {
                        requestData.put(itemDetailArray, NetWorkConstants.itemDetails);
                    }
                }
                // customField is attached last, after all of its entries have been added.
                requestData.put(customField, "customField");
            }
            Utils.logPrint('I', "upload txn request: " + requestData.toString());
            // An empty map means the row was not found; null then tells the callback there is
            // nothing to upload, and doUploadAlternativeTxn drops anything that is not a String.
            if (requestData.map.size() > 0) {
                callBack.getStatus(requestData.toString());
            } else {
                callBack.getStatus(null);
            }

        } catch (Exception ex) {
            // Reports the partial payload rather than null, so the next step still receives a
            // String after a failure midway.
            callBack.getStatus(requestData.toString());
            Utils.stackTraceToString(ex);
        }
    }

    /**
     * Runs the build synchronously on the caller's thread with buffers the caller supplies, unlike
     * getTransactionRequest.
     */
    public static void runTxnTask(OtherTxnManager otherTxnManager, String walletTransNo, DAO dao, SpinBuffer customField, SpinBuffer requestData, StatusCallBack callBack) {
        otherTxnManager.doGetTransactionRequest(walletTransNo, dao, customField, requestData, callBack);
    }
    // endregion

    // region Tap Flow >> uploadTransactionResult
    public void uploadTransactionData(Context mContext, DAO dao, String batch, String txnNumber, StatusCallBack callBack) {
        // Wires the build to the upload. The built string reaches doUploadAlternativeTxn, whose
        // result flows through doUploadTransactionResult and updateLocalDB before callBack hears
        // the status. callBack is never called for a missing row, because null is not a String.
        StatusCallBack statusRouter = requestJson -> doUploadAlternativeTxn(dao, batch, callBack, requestJson);
        getTransactionRequest(txnNumber, dao, statusRouter);
    }
    // endregion

    // region Retry Txn
    public void retryInvoiceBasedTxn(String invoiceNo, boolean validateTryCount, boolean isPeriodicWorkRequest) {
        // The lookup and scheduling run on a new thread, so this method returns at once.
        new Thread(() -> doRetryInvoiceBasedTxn(invoiceNo, validateTryCount, isPeriodicWorkRequest)).start();
    }

    private void doRetryInvoiceBasedTxn(String invoiceNo, boolean validateTryCount, boolean isPeriodicWorkRequest) {
        DAO dao = getDBInstance();
        // Only a row found by findTxnBasedOnPendingTxnNo is considered; an unknown invoice number
        // is ignored without logging.
        WalletTransaction walletTransaction = dao.findTxnBasedOnPendingTxnNo(invoiceNo, false);
        if (walletTransaction != null) {
            sendWorkRequest(walletTransaction, validateTryCount, isPeriodicWorkRequest);
        }
    }

    /**
     * Synchronous form of retryInvoiceBasedTxn that runs on the caller's thread.
     */
    static void runRetryInvoiceBasedTxn(OtherTxnManager otherTxnManager, String invoiceNo, boolean validateTryCount, boolean isPeriodicWorkRequest) {
        otherTxnManager.doRetryInvoiceBasedTxn(invoiceNo, validateTryCount, isPeriodicWorkRequest);
    }

    public void checkPendingTxn(final String batchFlag, final boolean validateTryCount, final boolean isPeriodicWorkRequest) {
        // Starts a thread that scans all pending rows; each row still passes wantToUploadTxn
        // before any work is scheduled.
        new Thread(() -> doCheckPendingTxn(batchFlag, validateTryCount, isPeriodicWorkRequest)).start();
    }

    private void doCheckPendingTxn(final String batchFlag, final boolean validateTryCount, final boolean isPeriodicWorkRequest) {
        DAO dao = getDBInstance();
        // An empty list schedules nothing. Otherwise each row gets its own request under the same
        // batchFlag.
        final List<WalletTransaction> walletTransactions = dao.getAllWalletPendingTransactions(false);
        if (walletTransactions.size() > 0) {
            for (WalletTransaction walletTransaction : walletTransactions) {
                sendWorkRequest(batchFlag, walletTransaction, validateTryCount, isPeriodicWorkRequest);
            }
        }
    }

    /**
     * Synchronous form of checkPendingTxn that runs on the caller's thread.
     */
    static void runCheckPendingTxn(OtherTxnManager otherTxnManager, String batchFlag, boolean validateTryCount, boolean isPeriodicWorkRequest) {
        otherTxnManager.doCheckPendingTxn(batchFlag, validateTryCount, isPeriodicWorkRequest);
    }

    // endregion

    // region updateLocalDB

    public void updateLocalDB(Context mContext, DAO dao, String batchFlag, String responseMsg, String status, Object error, StatusCallBack callBack) {
        // responseMsg must parse as a SpinBuffer with a transactionId entry. In the upload flow it
        // is the request string built earlier, which carries transactionId. If parsing throws, the
        // error is only logged and callBack is never called.
        try {
            SpinBuffer responseData = new SpinBuffer(responseMsg);
            String txnNumber = responseData.getString("transactionId");
            new Thread(() -> doUpdateLocalDB(dao, txnNumber, status, callBack, responseData, error)).start();
        } catch (Throwable ex) {
            Utils.stackTraceToString(ex);
        }
    }

    /**
     * Finds the row by transaction number and acts on status. SUCCESS and FAILURE_UNIQUE both mark
     * it uploaded with retry count "0" and differ only in what callBack hears. Any other status,
     * including FAILURE, matches no branch, so the row is unchanged and callBack is not called; a
     * missing row also ends without a callback.
     */
    private void doUpdateLocalDB(DAO dao, String txnNumber, String status, StatusCallBack callBack, SpinBuffer responseData, Object error) {
        WalletTransaction walletTransaction = dao.findTxnBasedOnTxnNo(txnNumber);
        if (walletTransaction != null) {
            if (status.equals(SUCCESS)) {
                // The SOS path runs only when Utils.isLogRequired() is true, and it starts before
                // the row is marked uploaded.
                if (Utils.isLogRequired()) {
                    updateSigSendSos(walletTransaction, getContext());
                }
                updateTransaction(walletTransaction, dao, "0", true);
                callBack.getStatus(SUCCESS);
            } else if (status.equals(FAILURE_UNIQUE)) {
                Utils.logPrint('I', "unique error other database update");
                updateTransaction(walletTransaction, dao, "0", true);
                callBack.getStatus(FAILURE);
            } else if (status.equals(RETRY)) {
                // A blank count counts as 0, and a non-numeric one throws NumberFormatException
                // from getTryCount. Example: stored "1" becomes 2, is saved as pending and RETRY
                // is reported; stored "2" becomes 3, reaches RETRY_LIMIT and goes to the else
                // branch.
                int tryCount = getTryCount(walletTransaction) + 1;
                updateTransaction(walletTransaction, dao, String.valueOf(tryCount), false);
                if (tryCount < RETRY_LIMIT) {
                    callBack.getStatus(RETRY);
                } else {
                    // After the limit the row is closed with count "0" and SUCCESS is reported
                    // whether or not adding serverResponse throws. A transaction therefore stops
                    // retrying after its third RETRY status.
                    try {
                        responseData.put(error, "serverResponse");
                        sendSosAndChangeTxnStatus(getContext(),responseData);
                        updateTransaction(walletTransaction, dao, "0", true);
                        callBack.getStatus(SUCCESS);
                    } catch (JSONException e) {
                        sendSosAndChangeTxnStatus(getContext(),responseData);
                        updateTransaction(walletTransaction, dao, "0", true);
                        callBack.getStatus(SUCCESS);
                        Utils.logPrint('E', Utils.stackTraceToString(e));
                    }
                }
            }
        }
    }
    // endregion

    // region Signature

    private void updateSigSendSos(final WalletTransaction finalWalletTransaction, Context context) {
        // Asks AsosParamManager whether the SIGNATURE_UPLOAD_FAIL event is enabled and lets
        // doUpdateSigSendSos act on the answer. Exceptions from the check are logged and the
        // upload flow carries on.
        try {
            String event = "SIGNATURE_UPLOAD_FAIL";

            AsosParamManager asosParamManager = AsosParamManager.getInstance();
            asosParamManager.sosEnabledEvent(context, event, getDBInstance(), result -> doUpdateSigSendSos(context, finalWalletTransaction, result));

            } catch(Exception ex){
                Utils.logPrint('I', "insertTxnSendSosAdd" + Utils.stackTraceToString(ex));
            }
    }

    /**
     * Only a Boolean true result queues the SOS row; any other result type is ignored without
     * logging. A context that is not an Activity gives BackgroundDBTask no activity.
     */
    private void doUpdateSigSendSos(Context context, WalletTransaction transaction, Object object) {
        if (object instanceof Boolean) {
            boolean isValid = (Boolean) object;
            if (isValid) {
                // The row insert is deferred to doInBackground; nothing happens afterwards because
                // onPostExecute is empty.
                BackgroundDBTask instance = new BackgroundDBTask(context instanceof Activity ? (Activity) context : null) {
                    @Override
                    public Object doInBackground() {
                        Context context = MyApplication.getInstance();
                        // The SOS text embeds the sum amount and transaction id, and the same two
                        // values are also stored in their own TxnSendSos fields.
                        SpinBuffer sosData = getSFRequestFailure(OtherTxnManager.this.getContext(), "SIGNATURE_UPLOAD_FAIL", "2nd Sig Api : Success : AMT $:" + transaction.getSumAmount() + " TxnId: " + transaction.getWalletTransactionNumber());
                        TxnSendSos txnSendSos = new TxnSendSos();
                        txnSendSos.setAmount(transaction.getSumAmount());
                        txnSendSos.setTxnId(transaction.getWalletTransactionNumber());
                        txnSendSos.setEvent(sosData.toString());
                        // Uses a DAO from getDBInstance rather than the one passed through the
                        // upload flow.
                        OtherTxnManager.this.getDBInstance().insertTxnSendSosAdd(txnSendSos);
                        Utils.logPrint('I', "insertTxnSendSosAdd");
                        return null;
                    }

                    @Override
                    public void onPostExecute(Object value) {

                    }
                };
                instance.execute();
            } else {
                Utils.logPrint('E', "SOS not enabled for this event SIGNATURE_UPLOAD_FAIL");
            }
        }
    }

    /**
     * Calls doUpdateSigSendSos directly; the insert itself still runs through BackgroundDBTask.
     */
    public static void runUpdateSigSendSos(OtherTxnManager otherTxnManager, Context context, WalletTransaction transaction, Object object) {
        otherTxnManager.doUpdateSigSendSos(context, transaction, object);
    }

    // endregion

    // region uploadTransactionResult
    private void doUploadTransactionResult(DAO dao, String batchFlag, Object body, StatusCallBack callBack, Object status, Object error) {
        // status is compared through String.valueOf, so a null status counts as a failure. On
        // success, body is the request string, which updateLocalDB parses for its transactionId.
        if (String.valueOf(status).equals(SUCCESS)) {
            updateLocalDB(getContext(), dao, batchFlag, String.valueOf(body), SUCCESS, "", callBack);
        } else {
            // Only a Retrofit Response error is examined. Any other error type leads to no
            // database update and no callback.
            if (error instanceof Response) {
                Response response = (Response) error;
                if (response.errorBody() != null) {
                    try {
                        String errorMsg = response.errorBody().string();
                        SpinBuffer errorDateJson = new SpinBuffer(errorMsg);
                        // Only the presence of isUniqueError matters: present means
                        // FAILURE_UNIQUE, absent means FAILURE. An error body that cannot be read
                        // or parsed also goes to FAILURE.
                        boolean isUniqueError = errorDateJson.map.containsKey("isUniqueError");
                        if (isUniqueError) { // unique error
                            Utils.logPrint('I', "unique error");
                            errorDateJson.get("isUniqueError");
                            updateLocalDB(getContext(), dao, batchFlag, String.valueOf(body), FAILURE_UNIQUE, "", callBack);
                        } else {
                            Utils.logPrint('I', "failure error");
                            updateLocalDB(getContext(), dao, batchFlag, String.valueOf(body), FAILURE, error, callBack);
                        }
                    } catch (Exception e) {
                        Utils.logPrint('E', Utils.stackTraceToString(e));
                        updateLocalDB(getContext(), dao, batchFlag, String.valueOf(body), FAILURE, error, callBack);
                    }
                } else {
                    updateLocalDB(getContext(), dao, batchFlag, String.valueOf(body), FAILURE, error, callBack);
                }
            }
        }
    }

    /**
     * Calls doUploadTransactionResult directly on the caller's thread.
     */
    public static void runUploadTransactionResult(OtherTxnManager otherTxnManager, DAO dao, String batchFlag, Object body, StatusCallBack callBack, Object status, Object error) {
        otherTxnManager.doUploadTransactionResult(dao, batchFlag, body, callBack, status, error);
    }
    // endregion

    // region Alternative Txn
    public void stopWorkerByTag(String batchFlag) {
        // Cancels all WorkManager work tagged with the given string.
        WorkManager.getInstance().cancelAllWorkByTag(batchFlag);
    }

    private void doUploadAlternativeTxn(DAO dao, String batchFlag, StatusCallBack callBack, Object object) {
        // Only a String payload is uploaded, so the null sent after a failed lookup is dropped.
        // Without a context the upload is skipped with only a log line, and callBack is not
        // called.
        if (object instanceof String) {
            if (getContext() != null) {
                NetworkCall networkCall = new NetworkCall();
                // The request string, not the server reply, is passed on as body. This is how
                // updateLocalDB later finds the transactionId.
                networkCall.getInstance(getContext()).uploadAlternativeTxnData(getContext(), dao, String.valueOf(object), (status, error) -> doUploadTransactionResult(dao, batchFlag, object, callBack, status, error));
            } else {
                Utils.logPrint('I', "weak reference other txn manager context null from BaseActivity");
            }
        }
    }

    /**
     * Calls doUploadAlternativeTxn directly on the caller's thread.
     */
    public static void runUploadAlternativeTxn(OtherTxnManager otherTxnManager, DAO dao, String batchFlag, StatusCallBack callBack, Object object) {
        otherTxnManager.doUploadAlternativeTxn(dao, batchFlag, callBack, object);
    }
    // endregion

    // region Send SOS

    private void sendSosAndChangeTxnStatus(Context context, SpinBuffer responseData) {
        if (context == null && MyApplication.getInstance() != null) {
            context = MyApplication.getInstance();
        }
    }

    /**
     * Prefers the context held by BaseActivity.getmContext() and falls back to the application
     * only when that holder is null. A holder whose get() returns null makes this method return
     * null.
     */
    private Context getContext() {
        Context context = null;
        if (BaseActivity.getmContext() != null) {
            Utils.logPrint('E', "BaseActivity context other: " + BaseActivity.getmContext().get());
            context = BaseActivity.getmContext().get();
        } else if (MyApplication.getInstance() != null) {
            context = MyApplication.getInstance();
        }
        return context;
    }

    /**
     * Builds an "SF" event payload: the base fields from setBaseRequestData, an eventData object
     * holding errorMessage under failData, and the pinPad flag for a pin pad slave. Errors are
     * logged and the partly built buffer is still returned.
     */
    public SpinBuffer getSFRequestFailure(Context context,String minorEventType,String errorMessage) {
        SpinBuffer data = new SpinBuffer();
        SpinBuffer eventData =  new SpinBuffer();
        try {
            setBaseRequestData(getContext(),"SF",minorEventType, data);
            eventData.put(errorMessage,"failData");
            data.put(eventData,"eventData");
            if(Utils.isPinPadSlave(getContext()))
                data.putBoolean("pinPad",true);
        } catch(Exception e){
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
        return data;
    }
    /**
     * Writes tpn, buildNumber, serialNumber, both event types and reqDate into data. tpn comes
     * from the stored preference and falls back to the device serial number when blank. An
     * exception stops the fill part way and leaves the earlier keys in place.
     */
    private void setBaseRequestData(Context context, String majorEventType, String minorEventType, SpinBuffer data) {
        try {
            CommonAppPreference preference = new CommonAppPreference(context);
            String licID = Utils.getCustomBuildNumber();
            String serialNumber = Utils.getDeviceSerialNumber(Utils.getModel());
            String tpn = preference.getString("tpn", "");
            if (!Utils.checkStringValue(tpn)) {
                tpn = serialNumber;
            }
            Utils.logPrint('E', "AOS-TPN--" + tpn);

            data.put(tpn,"tpn");
            data.put(licID,"buildNumber");
            data.put(serialNumber,"serialNumber");
            data.put(majorEventType,"majorEventType");
            data.put(minorEventType,"minorEventType");
            data.put(Utils.getRequestCurrentDateTime(),"reqDate");

            if (Utils.isPinPadSlave(context)) {
                data.putBoolean("pinPad", true);
            }
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    // endregion

    // region getInstance
    public OtherTxnManager getInstance(Context context) {
        // Creates the cached object on the first call and returns that same object on every later
        // call on this instance.
        if (signManager == null)
            return signManager = new OtherTxnManager();
        return signManager;
    }

    // endregion

    //region Utility Methods
    private int getTryCount(WalletTransaction walletTransaction) {
        // A blank count becomes 0; any other text must be an integer, or parseInt throws
        // NumberFormatException.
        String tryCount = walletTransaction.getRetryCount();
        return Utils.checkStringValue(tryCount) ? Integer.parseInt(walletTransaction.getRetryCount()) : 0;
    }

    /**
     * Strips Constants.DOLLAR_SIGN, parses a double, scales by 100 and rounds to a whole number.
     * Example: "3.07" scales to a value just under 307, and rounding gives "307"; "12.5" gives
     * "1250". Non-numeric text throws NumberFormatException.
     */
    private String getFormatValue(String value) {
        return String.valueOf(Math.round((Double.parseDouble(value.replace(Constants.DOLLAR_SIGN, ""))) * 100));
    }

    /**
     * Sets the uploaded flag and retry count together and persists them in one
     * updateWalletTransaction call. Callers pass "0" with true to close a row, and the incremented
     * count with false to keep it pending.
     */
    private void updateTransaction(WalletTransaction walletTransaction, DAO dao, String tryCount, boolean value) {
        walletTransaction.setTransactionUploaded(value);
        walletTransaction.setRetryCount(tryCount);
        dao.updateWalletTransaction(walletTransaction);
    }

    /**
     * Looks up the DAO through AppDatabase with the application instance on every call.
     */
    public DAO getDBInstance() {
        return AppDatabase.getDatabase(MyApplication.getInstance()).dao();
    }
    // endregion

}
