/*
 * Schedules uploads of signature and receipt data for locally stored transactions, builds each
 * upload request from a database row, posts it through NetworkCall and records the outcome back in
 * the database. Control moves from checkPendingTxn or retryInvoiceBasedTxn through
 * sendWorkRequest, which queues WorksRequest work keyed by transaction id. Separately,
 * uploadTransactionData builds the request on a new thread, sends it, and passes the reply through
 * uploadTransactionResponse into updateLocalDB, which updates the row on another thread and
 * reports SUCCESS, RETRY or FAILURE to a StatusCallBack. A failed upload counts up the row's
 * stored retry count; at RETRY_LIMIT an SOS event is sent and the row is marked uploaded so it is
 * no longer selected. All callers share one lazily created instance, the two static log builders,
 * and the isGiftTxn flag, which is rewritten each time a request is built.
 */
package com.bellera.app.top.business.workmanager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import androidx.work.WorkManager;

import com.bellera.app.top.business.models.Transaction;
import com.bellera.app.top.business.models.TxnSendSos;
import com.bellera.app.top.business.webservice.NetWorkConstants;
import com.bellera.app.top.business.webservice.NetworkCall;
import com.bellera.app.top.uilayer.Asos.AsosManager;
import com.bellera.app.top.uilayer.Asos.AsosParamManager;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.Fragments.ItemListManager;
import com.bellera.app.top.uilayer.spin.SpinConstants;
import com.bellera.app.top.uilayer.tracking.TrackingManager;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.MyApplication;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.BackgroundDBTask;
import com.bellera.app.top.utility.local_db.DAO;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

import retrofit2.Response;

public class SignManager {

    /**
     * Step log appended only when Utils.isLogRequired() is true. It is static and shared by every
     * upload and thread, and is handed to TrackingManager.clearLogs after a success or a
     * unique-error reply.
     */
    public static StringBuilder SULogCatList = new StringBuilder();
    /**
     * Shorter flow markers kept next to SULogCatList and passed with it to
     * TrackingManager.clearLogs.
     */
    public static StringBuilder SUFlowLogList = new StringBuilder();
    /**
     * Key under which the transaction id is placed in the work input data built by
     * WorksRequest.getInputData.
     */
    public static final String REQUEST = "request";
    /**
     * Outcome states passed to updateLocalDB. The callback receives SUCCESS, RETRY or FAILURE, but
     * never FAILURE_UNIQUE, which is reported to callers as FAILURE.
     */
    public static final String RETRY = "retry";
    public static final String SUCCESS = "success";
    public static final String FAILURE = "failure";
    public static final String FAILURE_UNIQUE = "failure_unique";
    /**
     * Work name used by the public sendWorkRequest; the private overload takes its name from the
     * caller instead.
     */
    public static final String UPLOAD_TRANSACTION = "uploadTransaction";
    /**
     * requestType value that makes a RETRY keep the stored retry count rather than add one to it.
     */
    public static final String UPLOAD_TRANSACTION_VIA_BATCH = "batch";
    public static final String FAILURE_SIG_MESSAGE = "YES";
    /**
     * Maximum retry count. For a non-batch upload whose stored count starts at "0", the failures
     * raise it to 1, 2 and then 3; at 3 the retry path sends an SOS and marks the row uploaded.
     */
    public static final int RETRY_LIMIT = 3;
    private static SignManager signManager = null;
    /**
     * Gift flag of the last row read by buildTransactionRequest. The catch blocks in
     * getTransactionRequest also read it, so it can hold the value left by an earlier request.
     */
    private boolean isGiftTxn = false;

    /**
     * Creates the instance on first call and returns that same instance afterwards.
     */
    public static SignManager getInstance() {
        if (signManager == null) {
            signManager = new SignManager();
        }
        return signManager;
    }

    /**
     * Prefers the activity held by BaseActivity's reference. If that reference exists but has been
     * cleared, the method returns null and does not fall back to the application context. The
     * application is used only when no reference object exists at all.
     */
    private Context getContext() {
        Context context = null;
        if (BaseActivity.getmContext() != null) {
            Utils.logPrint('E', "BaseActivity context sign: " + BaseActivity.getmContext().get());
            Utils.logPrint('E', "activity context ");
            context = BaseActivity.getmContext().get();
        } else if (MyApplication.getInstance() != null) {
            Utils.logPrint('E', "application context ");
            context = MyApplication.getInstance();
        }
        return context;
    }

    /**
     * Starts a new thread so the database lookup does not run on the caller's thread.
     */
    public void retryInvoiceBasedTxn(String invoiceId, boolean isTransactionBased, boolean isOneTime) {
        new Thread(() -> runRetryInvoiceBasedTxn(invoiceId, isTransactionBased, isOneTime)).start();
    }

    private void runRetryInvoiceBasedTxn(String invoiceId, boolean isTransactionBased, boolean isOneTime) {
        // The lookup can return null; the public sendWorkRequest checks for that before reading
        // the row.
        Transaction transaction = getDBInstance().findTransactionByPendingTxnId(invoiceId, false);
        sendWorkRequest(transaction, isTransactionBased, isOneTime);
    }

    /**
     * Starts a new thread so the pending-row query and the scheduling run off the caller's thread.
     */
    public void checkPendingTxn(final String workName, final boolean isTransactionBased, final boolean isOneTime) {
        new Thread(() -> runPendingTxnCheck(isOneTime, workName, isTransactionBased)).start();

    }

    /**
     * Parameter order here, with isOneTime first, differs from the public method; the static
     * invoker below passes arguments in this order.
     */
    private void runPendingTxnCheck(final boolean isOneTime, final String workName, final boolean isTransactionBased) {
        Utils.logPrint('I', "requestType" + isOneTime);
        // Assumes the DAO returns a list and never null, because size() is called on it directly.
        List<Transaction> list = getDBInstance().findPendingTransaction(false);
        Utils.logPrint('I', "pending list" + list.size());
        if (list.size() > 0) {
            for (Transaction transaction : list) {
                // Every pending row is filtered again by wantToUploadTxn inside sendWorkRequest,
                // so rows appearing in the list are not necessarily scheduled.
                sendWorkRequest(workName, transaction, isOneTime, isTransactionBased);
            }
        }
    }

    /**
     * Runs the retry on the calling thread, unlike retryInvoiceBasedTxn, which starts a thread.
     */
    static void invokeRetryInvoiceBasedTxn(SignManager signManager, String invoiceId, boolean isTransactionBased, boolean isOneTime) {
        signManager.runRetryInvoiceBasedTxn(invoiceId, isTransactionBased, isOneTime);
    }

    /**
     * Runs the pending check on the calling thread, without the thread started by checkPendingTxn.
     */
    static void invokeCheckPendingTxn(SignManager signManager, String workName, boolean isTransactionBased, boolean isOneTime) {
        signManager.runPendingTxnCheck(isOneTime, workName, isTransactionBased);
    }

    /**
     * Schedules work only for a non-null row with a non-empty transaction id that passes
     * wantToUploadTxn. The work is always named UPLOAD_TRANSACTION and carries the transaction id
     * under REQUEST; isOneTimeWork selects a one-time or a repeated request.
     */
    public void sendWorkRequest(Transaction transaction, boolean isTransactionBased, boolean isOneTimeWork) {
        if (transaction != null && Utils.checkStringValue(transaction.getTxnId()) &&
                wantToUploadTxn(transaction, isTransactionBased)) {
            if (isOneTimeWork) {
                Utils.logPrint('I', "one time work");
                WorksRequest.getInstance().setOneTimeWorkRequest(UPLOAD_TRANSACTION, WorksRequest.getInstance().getInputData(REQUEST, transaction.getTxnId()));
            } else {
                Utils.logPrint('I', "repeat work");
                WorksRequest.getInstance().setRepeatedWorkRequest(UPLOAD_TRANSACTION, WorksRequest.getInstance().getInputData(REQUEST, transaction.getTxnId()));
            }
        }
    }

    /**
     * Same scheduling as the public overload, but with the caller's work name and no null check on
     * the transaction. Callers must pass a non-null row.
     */
    private void sendWorkRequest(String workName, Transaction transaction, boolean isOneTimeWork, boolean isTransactionBased) {
        if (Utils.checkStringValue(transaction.getTxnId()) &&
                wantToUploadTxn(transaction, isTransactionBased)) {
            if (isOneTimeWork) {
                Utils.logPrint('I', "one time work");
                WorksRequest.getInstance().setOneTimeWorkRequest(workName, WorksRequest.getInstance().getInputData(REQUEST, transaction.getTxnId()));
            } else {
                Utils.logPrint('I', "repeat work");
                WorksRequest.getInstance().setRepeatedWorkRequest(workName, WorksRequest.getInstance().getInputData(REQUEST, transaction.getTxnId()));
            }
        }
    }

    /**
     * Makes two asynchronous hops: the request is built on a new thread, and its callback then
     * posts it. When no row matches pendingTxnId, the built request is null,
     * uploadTransactionRequest does nothing, and callBack is never invoked.
     */
    public void uploadTransactionData(String requestType, String pendingTxnId, StatusCallBack callBack) {
        getTransactionRequest(pendingTxnId, new RequestCallBack<String, Boolean>() {
            @Override
            public void getStatus(String deviceReq, Boolean isGift) {
                uploadTransactionRequest(requestType, deviceReq, isGift, callBack);
            }
        });
    }

    /**
     * Only rows that are not yet uploaded and whose response code is "00" or "200" qualify. In
     * transaction-based mode the stored retry count must also be non-empty and not "0". For
     * example, code "00" with retry count "0" yields false when isTransactionBased is true, and
     * true when it is false.
     */
    public boolean wantToUploadTxn(final Transaction transaction, boolean isTransactionBased) {
        boolean isSendSignature = false;
        if (!transaction.isTransactionUploaded && Utils.checkStringValue(transaction.getResponseCode())) {
            if (isTransactionBased)
                isSendSignature = (transaction.getResponseCode().equals("00") || transaction.getResponseCode().equals("200")) && getValidateTryCount(transaction);
            else
                isSendSignature = transaction.getResponseCode().equals("00") || transaction.getResponseCode().equals("200");
        }
        return isSendSignature;
    }

    /**
     * Writes the uploaded flag and retry count onto the row and persists it with the DAO on the
     * caller's thread. Every caller in this class is already running on a background thread.
     */
    private void updateTransaction(final Transaction transaction, String count, boolean isUploaded) {
        transaction.setTransactionUploaded(isUploaded);
        transaction.setRetryCount(count);
        if (isUploaded) {
            transaction.setTransactionUploaded(true);
        }
        getDBInstance().updateTransaction(transaction);
    }

    /**
     * Builds an event payload with major type "SF" plus the base device fields, and nests the
     * failure text under eventData as failData. Any exception is logged, and the buffer is
     * returned as far as it was filled.
     */
    public ReportTypes.SpinBuffer getSFRequestFailure(Context context,
                                                      String minorEventType,
                                                      String eventDataFailureMessage) {
        ReportTypes.SpinBuffer requestListBuilder = new ReportTypes.SpinBuffer();
        ReportTypes.SpinBuffer eventDataBuilder = new ReportTypes.SpinBuffer();
        try {
            setBaseRequestData(context, "SF", minorEventType, requestListBuilder);
            eventDataBuilder.put(eventDataFailureMessage,
                    "failData");
            requestListBuilder.put(eventDataBuilder
                    , "eventData");
            if (Utils.isPinPadSlave(context)) {
                requestListBuilder.putBoolean("pinPad", true);//slave device
            }
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
        return requestListBuilder;
    }

    /**
     * Fills the fields shared by event payloads. The terminal id comes from the "tpn" preference
     * and falls back to the device serial number when that value is empty. An exception leaves the
     * builder partly filled and is only logged.
     */
    private void setBaseRequestData(Context context,
                                    String majorEventType,
                                    String minorEventType,
                                    ReportTypes.SpinBuffer baseRequestDataBuilder) {
        try {
            CommonAppPreference commonAppPreference = new CommonAppPreference(context);
            String buildNumber = Utils.getCustomBuildNumber();
            String serialNo = Utils.getDeviceSerialNumber(Utils.getModel());
            String terminalId = commonAppPreference.getString("tpn", "");
            if (!Utils.checkStringValue(terminalId)) {
                terminalId = serialNo;
            }
            Utils.logPrint('E', "AOS-TPN--" + terminalId);
            baseRequestDataBuilder.put(terminalId, "tpn");
            baseRequestDataBuilder.put(buildNumber, "buildNumber");
            baseRequestDataBuilder.put(serialNo, "serialNumber");
            baseRequestDataBuilder.put(majorEventType, "majorEventType");
            baseRequestDataBuilder.put(minorEventType, "minorEventType");
            baseRequestDataBuilder.put(Utils.getRequestCurrentDateTime(), "reqDate");
            if (Utils.isPinPadSlave(context)) {
                baseRequestDataBuilder.putBoolean("pinPad", true);//slave device
            }
        } catch (Exception exception) {
            Utils.logPrint('E', Utils.stackTraceToString(exception));
        }
    }

    /**
     * A null deviceReq fails the instanceof test, so nothing is sent and no callback fires.
     * getContext is evaluated separately on each call here, so each use reads the current activity
     * reference again.
     */
    private void uploadTransactionRequest(final String requestType, String deviceReq, Boolean isGift,
                                          StatusCallBack transactionBack) {
        if (deviceReq instanceof String) {
            if (Utils.isLogRequired()) {
                SULogCatList.append("API call started").append(", ");
            }
            if (getContext() != null) {
                // The network result and error are routed to uploadTransactionResponse together
                // with the original request string, which updateLocalDB later parses to find the
                // row.
                new NetworkCall().getInstance(getContext()).uploadTransactionData(getContext(), (String) deviceReq, isGift, (result, error) -> uploadTransactionResponse(requestType, deviceReq, transactionBack, result, error));
            } else {
                Utils.logPrint('I', "weak reference context null from BaseActivity");
            }
        }
    }

    /**
     * Classifies the reply. SUCCESS marks the row uploaded. A Retrofit Response error whose body
     * carries isUniqueError=true becomes FAILURE_UNIQUE; any other error Response becomes RETRY. A
     * non-Response error with status "failure" reports FAILURE directly, without touching the
     * database. Any other combination ends with no callback. A null result becomes the text "null"
     * through String.valueOf.
     */
    private void uploadTransactionResponse(String requestType, String deviceReq, StatusCallBack transactionBack, Object result, Object error) {
                    String status = String.valueOf(result);
                    Utils.logPrint('I', "onResponse First uploadTransactionData" + status);
                    if (status.equals(SUCCESS)) {
                        if (Utils.isLogRequired()) {
                            SULogCatList.append("response success");
                            SUFlowLogList.append("response success");
                            try {
                                new TrackingManager().getInstance(getContext()).
                                        clearLogs(SUFlowLogList, SULogCatList);
                            } catch (Exception exception) {
                                Utils.logPrint('E', Utils.stackTraceToString(exception));
                            }
                        }
                        updateLocalDB(getContext(), requestType, deviceReq, SUCCESS, "", transactionBack);

                    } else {
                        if (error instanceof Response) {
                            Utils.logPrint('I', "onResponse First uploadTransactionData failure part 1" + status);
                            if (Utils.isLogRequired()) {
                                SULogCatList.append("response failure").append(", ");
                                SUFlowLogList.append("response failure").append(", ");
                            }
                            // Unchecked cast. It is reached only after error has passed the
                            // instanceof Response test.
                            Response<Object> res = (Response<Object>) error;
                            Utils.logPrint('I', "onResponse First uploadTransactionData failure part 1 errorbody" + res.errorBody());
                            if (res.errorBody() != null) {
                                Utils.logPrint('I', "onResponse callback 1 error" + res.message());
                                String errorResponse;
                                try {
                                    // An OkHttp response body can be read only once, so the text
                                    // is kept in errorResponse for parsing and for logging.
                                    errorResponse = res.errorBody().string();
                                    // If the body is not valid for SpinBuffer, the exception goes
                                    // to the catch below and the upload is treated as RETRY.
                                    ReportTypes.SpinBuffer errorBuilder = new ReportTypes.SpinBuffer(errorResponse);
                                    // A body without the isUniqueError key, or with that key set
                                    // to false, is handled as an ordinary retryable failure.
                                    if (errorBuilder.entries.containsKey("isUniqueError")) {
                                        Utils.logPrint('I', "isUniqueError");
                                        if (errorBuilder.getBoolean("isUniqueError")) {
                                            Utils.logPrint('I', "isUniqueError");
                                            if (Utils.isLogRequired()) {
                                                try {
                                                    new TrackingManager().getInstance(getContext()).
                                                            clearLogs(SUFlowLogList, SULogCatList);
                                                } catch (Exception exception) {
                                                    Utils.logPrint('E', Utils.stackTraceToString(exception));
                                                }
                                            }
                                            // A unique error is final: the row is marked uploaded
                                            // with retry count "0", so it will not be scheduled
                                            // again.
                                            updateLocalDB(getContext(), requestType, deviceReq, FAILURE_UNIQUE, "", transactionBack);
                                        } else {
                                            if (Utils.isLogRequired()) {
                                                SULogCatList.append("Error:").append(errorResponse).append(", ");
                                            }
                                            // The raw Response object is passed on as the error,
                                            // and updateLocalDB stores it under serverResponse
                                            // once the retry limit is reached.
                                            updateLocalDB(getContext(), requestType, deviceReq, RETRY, error, transactionBack);
                                        }
                                    } else {
                                        if (Utils.isLogRequired()) {
                                            SULogCatList.append("Error:").append(errorResponse).append(", ");
                                        }
                                        updateLocalDB(getContext(), requestType, deviceReq, RETRY, error, transactionBack);
                                    }
                                } catch (Exception exception) {
                                    Utils.logPrint('E', Utils.stackTraceToString(exception));
                                    if (Utils.isLogRequired()) {
                                        SULogCatList.append("Error:").append(exception).append(", ");
                                    }
                                    updateLocalDB(getContext(), requestType, deviceReq, RETRY, error, transactionBack);
                                }
                            } else {
                                Utils.logPrint('I', "onResponse callback error");
                                // An error Response with no body is still counted as a retry.
                                updateLocalDB(getContext(), requestType, deviceReq, RETRY, error, transactionBack);
                                if (Utils.isLogRequired()) {
                                    SULogCatList.append("Unknown Error").append(", ");
                                }
                            }
                        } else if (status.equals(FAILURE)) {
                            Utils.logPrint('I', "onResponse First uploadTransactionData" + status);
                            transactionBack.getStatus(FAILURE);
                        }

                    }
    }

    /**
     * Static bridge that calls the private handler directly; deviceReq must be a String or null,
     * or the cast throws ClassCastException.
     */
    public static void invokeUploadTransactionResponse(SignManager signManager, String requestType, Object deviceReq, StatusCallBack transactionBack, Object result, Object error) {
        signManager.uploadTransactionResponse(requestType, (String) deviceReq, transactionBack, result, error);
    }

    /**
     * Static bridge to uploadTransactionRequest. The casts require a String and a Boolean, or
     * nulls.
     */
    public static void handleSignStatus(SignManager signManager, String requestType, StatusCallBack callBack, Object deviceReq, Object isGift) {
        signManager.uploadTransactionRequest(requestType, (String) deviceReq, (Boolean) isGift, callBack);
    }

    /**
     * The try only covers creating and starting the thread. Failures while building the request
     * are caught inside buildTransactionRequest, which invokes the callback itself.
     */
    public void getTransactionRequest(String pendingTxnId, RequestCallBack callBack) {
        ReportTypes.SpinBuffer masterBuffer = new ReportTypes.SpinBuffer();
        ReportTypes.SpinBuffer childBuffer = new ReportTypes.SpinBuffer();
        HashMap<String, Object> hashMap = new HashMap<>();
        try {
            new Thread(() -> buildTransactionRequest(pendingTxnId, childBuffer, masterBuffer, callBack)).start();
        } catch (Exception e) {
            if (Utils.isLogRequired()) {
                SULogCatList.append("request framing failed").append(", ").append(e).append(", ");
                SUFlowLogList.append("request framing failed").append(", ");
            }
            // Fallback when the thread cannot start: the callback receives the still-empty child
            // buffer text and whatever gift flag the field currently holds.
            callBack.getStatus(childBuffer.toString(), isGiftTxn);
            Utils.stackTraceToString(e);
        } catch (Throwable e) {
            if (Utils.isLogRequired()) {
                SULogCatList.append("request framing failed").append(", ").append(e).append(", ");
                SUFlowLogList.append("request framing failed").append(", ");
            }
            callBack.getStatus(childBuffer.toString(), isGiftTxn);
            Utils.stackTraceToString(e);
        }
        Utils.logPrint('V', childBuffer.toString());
    }

    /**
     * Reads the row by pending id and replaces missing optional fields with "". It puts device and
     * card fields into childBuffer, nests that buffer under "customField" in masterBuffer, and
     * hands the serialized masterBuffer and the gift flag to callBack. A missing row yields a null
     * request, which stops the upload.
     */
    private void buildTransactionRequest(String pendingTxnId,
                                         final ReportTypes.SpinBuffer childBuffer,
                                         final ReportTypes.SpinBuffer masterBuffer,
                                         RequestCallBack callBack) {
        Utils.logPrint('I', "getTransactionRequest invoice " + pendingTxnId);

        Transaction transaction = getDBInstance().findTransactionByPendingTxnId(pendingTxnId, false);
        try {
            if (transaction != null) {
                Utils.logPrint('I', "getTransactionRequest invoice inside " + transaction.isTransactionUploaded());
                String base64Image = "";
                String txnId, phoneNumber, email, tagLabel1, tagValue1, tagLabel2, tagValue2, tagLabel3, tagValue3, chName;
                String networkMode, surveyAns, surveyQuest, performedBy, localTaxLabel, stateTaxLabel,
                        signatureLine, batchNum, custFeeLabel, merchantFeeLabel;
                String cash_msg;
                String giftBalanceAmount, ebtCashBalance, feeTypeVal, msrpAmtLabel, msrpAmount;
                String printSaveMsg, itemsList, itemsListTotalData, cashDiscountValue;

                // The signature is sent only when its path is set and the file exists. The data
                // URI prefix is added even when the conversion returns "", so an undecodable file
                // sends only the prefix.
                if (Utils.checkStringValue(transaction.getSignaturePath()) && new File(transaction.getSignaturePath()).exists()) {
                    base64Image = "data:image/png;base64," + convertPathToBase64New(transaction.getSignaturePath());
                }
                txnId = transaction.getTxnId();
                phoneNumber = Utils.checkStringValue(transaction.getPhoneNumber()) ? transaction.getPhoneNumber() : "";
                email = Utils.checkStringValue(transaction.getEmail()) ? transaction.getEmail() : "";
                tagLabel1 = Utils.checkStringValue(transaction.getTagLabel1()) ? transaction.getTagLabel1() : "";
                tagValue1 = Utils.checkStringValue(transaction.getTagValue1()) ? transaction.getTagValue1() : "";
                tagLabel2 = Utils.checkStringValue(transaction.getTagLabel2()) ? transaction.getTagLabel2() : "";
                tagValue2 = Utils.checkStringValue(transaction.getTagValue2()) ? transaction.getTagValue2() : "";
                tagLabel3 = Utils.checkStringValue(transaction.getTagLabel3()) ? transaction.getTagLabel3() : "";
                tagValue3 = Utils.checkStringValue(transaction.getTagValue3()) ? transaction.getTagValue3() : "";
                chName = Utils.checkStringValue(transaction.getCardHolderName()) ? transaction.getCardHolderName() : "";
                networkMode = Utils.checkStringValue(transaction.getNetworkMode()) ? transaction.getNetworkMode() : "";
                surveyAns = Utils.checkStringValue(transaction.getSurveyAns()) ? transaction.getSurveyAns() : "";
                surveyQuest = Utils.checkStringValue(transaction.getSurveyQuest()) ? transaction.getSurveyQuest() : "";
                localTaxLabel = Utils.checkStringValue(transaction.getLocalTaxLabel()) ? transaction.getLocalTaxLabel() : "";
                stateTaxLabel = Utils.checkStringValue(transaction.getStateTaxLabel()) ? transaction.getStateTaxLabel() : "";
                batchNum = Utils.checkStringValue(transaction.getBatchNumber()) ? transaction.getBatchNumber() : "";
                custFeeLabel = "";
                merchantFeeLabel = "";
                // A surcharge that is non-empty and is neither Constants.DEFAULT_AMOUNT, "0.00"
                // nor "0.0" makes the fee label a merchant fee label; otherwise it becomes the
                // customer fee label. For example, "1.50" fills merchantFeeLabel, and "0.00" fills
                // customFeeLabel.
                if (Utils.checkStringValue(transaction.getSurCharge()) && !transaction.getSurCharge().equalsIgnoreCase(Constants.DEFAULT_AMOUNT) && !transaction.getSurCharge().equalsIgnoreCase("0.00") && !transaction.getSurCharge().equalsIgnoreCase("0.0")) {
                    merchantFeeLabel = Utils.checkStringValue(transaction.getFeeLabel()) ? transaction.getFeeLabel() : "";
                } else {
                    custFeeLabel = Utils.checkStringValue(transaction.getFeeLabel()) ? transaction.getFeeLabel() : "";
                }
                cash_msg = Utils.checkStringValue(transaction.getCash_msg()) ? transaction.getCash_msg() : "";
                signatureLine = Utils.checkStringValue(transaction.getSignatureLine()) ? transaction.getSignatureLine() : "";
                performedBy = Utils.checkStringValue(transaction.getPerformedBy()) ? transaction.getPerformedBy() : "";

                giftBalanceAmount = Utils.checkStringValue(transaction.getGiftBalanceAmount()) ? transaction.getGiftBalanceAmount() : "";
                ebtCashBalance = Utils.checkStringValue(transaction.getEbtCashBalance()) ? transaction.getEbtCashBalance() : "";
                feeTypeVal = Utils.checkStringValue(transaction.getFeeType()) ? transaction.getFeeType() : "";
                msrpAmtLabel = Utils.checkStringValue(transaction.getMsrpLabel()) ? transaction.getMsrpLabel() : "";
                msrpAmount = Utils.checkStringValue(transaction.getMsrpAmount()) ? transaction.getMsrpAmount() : "";
                printSaveMsg = Utils.checkStringValue(transaction.getPrintSaveMsg()) ? transaction.getPrintSaveMsg() : "";
                itemsList = Utils.checkStringValue(transaction.getItemsList()) ? transaction.getItemsList() : "";
                itemsListTotalData = Utils.checkStringValue(transaction.getItemsListTotalData()) ? transaction.getItemsListTotalData() : "";
                cashDiscountValue = Utils.checkStringValue(transaction.getCashDiscountValue()) ? transaction.getCashDiscountValue() : "";

                // Stored on the shared instance, so this value is also what the callbacks and the
                // catch blocks report as the gift flag.
                isGiftTxn = transaction.isGift();

                // Joins only the tag pairs whose label and value are both non-empty, separated by
                // commas. A comma is added only when a value is already present. For example, with
                // pair 1 lacking a label and pairs 2 and 3 complete, the result is "L2,L3" and
                // "V2,V3", so labels and values stay aligned.
                StringBuilder tagLabelBuilder = new StringBuilder();
                StringBuilder tagValueBuilder = new StringBuilder();

                if (Utils.checkStringValue(tagLabel1) && Utils.checkStringValue(tagValue1)) {
                    tagLabelBuilder.append(tagLabel1);
                    tagValueBuilder.append(tagValue1);
                }
                if (Utils.checkStringValue(tagLabel2) && Utils.checkStringValue(tagValue2)) {
                    if (Utils.checkStringValue(tagValueBuilder.toString())) {
                        tagLabelBuilder.append(",");
                        tagValueBuilder.append(",");
                    }
                    tagLabelBuilder.append(tagLabel2);
                    tagValueBuilder.append(tagValue2);
                }
                if (Utils.checkStringValue(tagLabel3) && Utils.checkStringValue(tagValue3)) {
                    if (Utils.checkStringValue(tagValueBuilder.toString())) {
                        tagLabelBuilder.append(",");
                        tagValueBuilder.append(",");
                    }
                    tagLabelBuilder.append(tagLabel3);
                    tagValueBuilder.append(tagValue3);
                }

                //set Data in childBuffer
                if (Utils.checkStringValue(Utils.getModel())) {
                    // Sent only when the device reports a model.
                    childBuffer.put(Utils.getDeviceModelShortName(Utils.getModel()), "deviceModelId");
                }
                if (Utils.checkStringValue(surveyAns)) {
                    // The survey question is sent only together with a non-empty answer.
                    childBuffer.put(surveyAns, "surveyAns");
                    childBuffer.put(surveyQuest, "surveyQuest");
                }
                if (Utils.checkStringValue(signatureLine)) {
                    childBuffer.put(signatureLine, "signatureLine");
                }
                if (Utils.checkStringValue(performedBy)) {
                    childBuffer.put(performedBy, SpinConstants.performedBy_sigUpload);
                }

                if (Utils.checkStringValue(giftBalanceAmount)) {
                    String tagName = NetWorkConstants.giftBalanceAmount;
                    // Converts the amount to cents by multiplying by 100 and rounding half up. For
                    // example, "5.10" gives 510 and "12.345" gives 1234.5, which rounds to 1235.
                    childBuffer.put(String.valueOf(Math.round(Utils.getDoubleValue(giftBalanceAmount) * 100)), tagName);
                }
                if (Utils.checkStringValue(ebtCashBalance)) {
                    String tagName = NetWorkConstants.ebtCashBalance;
                    childBuffer.put(String.valueOf(Math.round(Utils.getDoubleValue(ebtCashBalance) * 100)), tagName);
                }
                // The fee type is forwarded only when it equals "8"; any other value is left out.
                if (Utils.checkStringValue(feeTypeVal) && feeTypeVal.equalsIgnoreCase("8")) {
                    childBuffer.put(feeTypeVal, "feeType");
                }
                if (Utils.checkStringValue(msrpAmtLabel)) {
                    childBuffer.put(msrpAmtLabel, "msrpLabel");
                }
                if (Utils.checkStringValue(msrpAmount)) {
                    childBuffer.put(msrpAmount, "msrpAmount");
                }
                if (Utils.checkStringValue(printSaveMsg)) {
                    childBuffer.put(printSaveMsg, NetWorkConstants.savingsMsgLabel);
                }

                // These card fields and entry modes are written without the emptiness checks used
                // above, so they are sent whatever the row holds.
                childBuffer.put(transaction.getAid(), "aid");
                childBuffer.put(transaction.getApplication_name(), "appName");
                childBuffer.put(transaction.getTvr(), "tvr");
                childBuffer.put(transaction.getTsi(), "tsi");
                childBuffer.put(transaction.getTc(), "tc");
                childBuffer.putNumber(transaction.getTxnIntegMode(), "additionalEntryMode");
                childBuffer.putNumber(transaction.getPinMode(), "pinStatus");
                childBuffer.put(batchNum, "batchNum");
                if (Utils.checkStringValue(cash_msg)) {
                    childBuffer.put(cash_msg, "cashMessageLabel");
                }

                //set Data in masterBuffer
                masterBuffer.put(base64Image, "base64Image");
                masterBuffer.put(txnId, "txId");
                // Gift transactions also repeat the transaction id as txBaseId.
                if (isGiftTxn) {
                    masterBuffer.put(txnId, "txBaseId");
                }
                masterBuffer.put(networkMode, "commMedia");
                masterBuffer.put(phoneNumber, "phoneNumber");
                masterBuffer.put(email, "email");
                masterBuffer.put(Utils.getCustomBuildNumber(), "buildNumber");
                masterBuffer.put(custFeeLabel, "customFeeLabel");
                masterBuffer.put(merchantFeeLabel, "merchantFeeLabel");
                masterBuffer.put("", "discLabel");
                masterBuffer.put(localTaxLabel, "localTaxLabel");
                masterBuffer.put(stateTaxLabel, "stateTaxLabel");
                // Difference between the stored end and start times, in the units in which the row
                // stores them.
                masterBuffer.put(String.valueOf(transaction.getTxnEndTime() - transaction.getTxnStartTime()), "txDuration");
                masterBuffer.put(tagLabelBuilder.toString(), "tagLabel");
                masterBuffer.put(tagValueBuilder.toString(), "tagValue");

                // The cardholder name is left out when it is empty or equals the fixed literal
                // here, compared ignoring case.
                if (Utils.checkStringValue(chName) && !chName.equalsIgnoreCase("DenovoPay")) {
                    masterBuffer.put(chName, "chName");
                }
                // Item details are attached only when the list, its totals and the cash discount
                // are all present and the built object is non-null.
                if (Utils.checkStringValue(itemsList) && Utils.checkStringValue(itemsListTotalData) && Utils.checkStringValue(cashDiscountValue)) {
                    ReportTypes.SpinBuffer itemObject = ItemListManager.getInstance().getItemsListObjectForSignUpload(itemsList, itemsListTotalData, cashDiscountValue);
                    if (itemObject != null) {
                        masterBuffer.put(itemObject, NetWorkConstants.itemDetails);
                    }
                }

                // Nested after every child field has been set, so the serialized master holds the
                // complete custom fields.
                masterBuffer.put(childBuffer, "customField");

                Utils.logPrint('I', "signature request: " + masterBuffer.toString());
                if (Utils.isLogRequired()) {
                    SULogCatList.append("request framed").append(", ");
                    SUFlowLogList.append("request framed").append(", ");
                }
                // The callback runs on this background thread, so the network call in
                // uploadTransactionRequest starts from here.
                callBack.getStatus(masterBuffer.toString(),isGiftTxn);
            } else {
                callBack.getStatus(null, isGiftTxn);
            }
        } catch (Exception e) {
            if (Utils.isLogRequired()) {
                SULogCatList.append("request framing failed").append(", ").append(e).append(", ");
                SUFlowLogList.append("request framing failed").append(", ");
            }
            callBack.getStatus(masterBuffer.toString(),isGiftTxn);
            Utils.stackTraceToString(e);
        }
    }

    /**
     * Android ignores the quality argument for PNG, which is lossless. Base64.DEFAULT inserts line
     * breaks, and URL encoding then escapes those breaks along with '+', '/' and '='. The method
     * returns "" only if the UTF-8 encoder is unavailable.
     */
    public String ConvertBitmapToString(Bitmap bitmap) {
        String encodedImage = "";
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        try {
            encodedImage = URLEncoder.encode(Base64.encodeToString(imageBytes, Base64.DEFAULT), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
        return encodedImage;
    }

    /**
     * Scales to a fixed 350x100 regardless of the source aspect ratio, without filtering. A
     * missing file, a read error or an undecodable image returns ""; any other error propagates
     * to the caller.
     */
    public String convertPathToBase64New(String path) {
        String base64Image = "";
        // Try-with-resources closes the stream whether decoding succeeds, returns null or throws.
        try (FileInputStream inputStream = new FileInputStream(new File(path))) {
            Bitmap bm = BitmapFactory.decodeStream(inputStream);
            if (bm != null) {
                bm = Bitmap.createScaledBitmap(bm, 350, 100, false);
                base64Image = ConvertBitmapToString(bm);
            }
        } catch (FileNotFoundException e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        } catch (IOException e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
        return base64Image;
    }

    /**
     * Skips the delete when the path is null or empty.
     */
    private void deleteSignatureFile(String signaturePath) {
        if (Utils.checkStringValue(signaturePath)) {
            Utils.deleteFile(signaturePath);
        }
    }

    /**
     * A missing count is treated as 0. A non-numeric value throws NumberFormatException, which
     * nothing in updateLocalDB's worker thread catches.
     */
    private int getTryCount(Transaction transaction) {
        int tryCount = 0;
        if (Utils.checkStringValue(transaction.getRetryCount())) {
            tryCount = Integer.parseInt(transaction.getRetryCount());
        }
        return tryCount;
    }

    /**
     * True only when a count is stored and it is not "0"; the value itself is not parsed here.
     */
    private boolean getValidateTryCount(Transaction transaction) {
        boolean retryAllowed = false;
        if (Utils.checkStringValue(transaction.getRetryCount()) && !transaction.getRetryCount().equalsIgnoreCase("0"))
            retryAllowed = true;
        return retryAllowed;
    }

    /**
     * Resolves the DAO through AppDatabase with the application instance on every call, so it does
     * not depend on the current activity.
     */
    public DAO getDBInstance() {
        return AppDatabase.getDatabase(MyApplication.getInstance()).dao();
    }

    /**
     * Parses the request string again to recover "txId", so request must be a payload built by
     * buildTransactionRequest. A parse failure is caught on the calling thread by the outer catch,
     * and the callback is then never invoked. The row update and the callback run on a new thread.
     */
    public void updateLocalDB(final Context context, final String requestType,
                              final String request, final String state,
                              final Object error, StatusCallBack callBack) {
        try {
            final ReportTypes.SpinBuffer jo = new ReportTypes.SpinBuffer(request);
            final String txId = jo.getString("txId");
            new Thread(() -> {
                Transaction transaction = getDBInstance().findTransactionByTxnId(txId);
                // With no matching row nothing is updated and the callback is not called.
                if (transaction != null) {
                    if (state.equals(SUCCESS)) {
                        // The SOS record is made only when logging is required. The row is marked
                        // uploaded with count "0" either way.
                        if (Utils.isLogRequired()) {
                            updateSigSendSos(transaction, getContext());
                        }

                        updateTransaction(transaction, "0", true);
                        callBack.getStatus(SUCCESS);
                    } else if (state.equals(FAILURE_UNIQUE)) {
                        Utils.logPrint('I', "unique error database update");
                        // Same database result as a success, so the row leaves the pending set,
                        // but callers are told FAILURE.
                        updateTransaction(transaction, "0", true);
                        callBack.getStatus(FAILURE);
                    } else if (state.equals(RETRY)) {
                        int count;
                        // batch uploads keep the stored retry count instead of incrementing it
                        if (requestType.equalsIgnoreCase(UPLOAD_TRANSACTION_VIA_BATCH)) {
                            // Parsed without an emptiness check, so an empty stored count throws
                            // NumberFormatException.
                            count = Integer.parseInt(transaction.getRetryCount());
                        } else {
                            // For example, a stored count of "1" becomes 2, which is under
                            // RETRY_LIMIT, so RETRY is reported; a stored count of "2" becomes 3
                            // and takes the SOS branch.
                            count = getTryCount(transaction) + 1;
                        }
                        updateTransaction(transaction, String.valueOf(count), false);
                        if (count < RETRY_LIMIT) {
                            callBack.getStatus(RETRY);
                        } else {
                            try {
                                // Attaches the error under serverResponse. If that fails, the
                                // catch sends the SOS without it, and both paths still mark the
                                // row uploaded and report FAILURE.
                                jo.put(error, "serverResponse");
                                sendSosAndDeleteTxn(context, jo);
                                // The uploaded flag stops wantToUploadTxn from selecting the row
                                // again; the retry count keeps the value saved just above.
                                transaction.setTransactionUploaded(true);
                                getDBInstance().updateTransaction(transaction);
                                callBack.getStatus(FAILURE);
                            } catch (JSONException e) {
                                sendSosAndDeleteTxn(context, jo);
                                transaction.setTransactionUploaded(true);
                                getDBInstance().updateTransaction(transaction);
                                callBack.getStatus(FAILURE);
                                Utils.logPrint('E', Utils.stackTraceToString(e));
                            }
                        }
                    }
                }
            }).start();
        } catch (Throwable e) {
            Utils.stackTraceToString(e);
        }
    }

    private void uploadAppTrackLogs() {
        try {
            TrackingManager trackingManager = new TrackingManager();
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    /**
     * Records a TxnSendSos row only when SOS is enabled for this event. BackgroundDBTask receives
     * the context cast to Activity when it is one, and no activity otherwise.
     */
    private void updateSigSendSos(Transaction transaction, Context context) {
        try {
            // The enable check reports its status asynchronously through the lambda, and
            // doUpdateSigSendSos decides from that status whether to write the row.
            AsosParamManager.getInstance().
                    sosEnabledEvent(context,
                            "SIGNATURE_UPLOAD_FAIL", getDBInstance(), status -> doUpdateSigSendSos(context, transaction, status));
        } catch (Exception ex) {
            com.pelriren.softpos.SoftPosHelpers.appendStackTraceAndLog(ex, new StringBuilder("insertTxnSendSosAdd"), 'I');
        }
    }

    /**
     * A status that is not a Boolean is ignored. True inserts the record and false only logs.
     */
    private void doUpdateSigSendSos(Context context, Transaction transaction, Object status) {
                                if (status instanceof Boolean) {
                                    if ((Boolean) status) {
                                        new BackgroundDBTask(context instanceof Activity ? (Activity) context : null) {
                                            @Override
                                            public void onPostExecute(Object result) {
                                            }

                                            @Override
                                            public Object doInBackground() {
                                                // The event text is built with the application
                                                // instance rather than the passed context, so
                                                // building the payload does not need an activity.
                                                String event = getSFRequestFailure(MyApplication.getInstance(),
                                                        "SIGNATURE_UPLOAD_FAIL",
                                                        "2nd Sig Api : Success : AMT $:" +
                                                                transaction.getSumAmount() + " TxnId: " +
                                                                transaction.getTxnId()).toString();
                                                TxnSendSos transactionSendSos = new TxnSendSos();
                                                transactionSendSos.setAmount(transaction.getSumAmount());
                                                transactionSendSos.setTxnId(transaction.getTxnId());
                                                transactionSendSos.setEvent(event);
                                                // The insert runs in doInBackground; onPostExecute
                                                // is empty, so no result reaches the caller.
                                                getDBInstance().insertTxnSendSosAdd(transactionSendSos);
                                                Utils.logPrint('I', "insertTxnSendSosAdd");
                                                return null;
                                            }
                                        }.execute();
                                    } else {
                                        Utils.logPrint('E', "SOS not enabled for this event SIGNATURE_UPLOAD_FAIL");
                                    }
                                }
    }

    /**
     * Static bridge that calls the private handler directly with an already known status.
     */
    public static void invokeUpdateSigSendSos(SignManager signManager, Context context, Transaction transaction, Object status) {
        signManager.doUpdateSigSendSos(context, transaction, status);
    }

    /**
     * A null context falls back to the application instance. If both are null, no SOS is sent. The
     * body only sends the SOS; the caller updates the transaction row afterwards.
     */
    private void sendSosAndDeleteTxn(Context context, ReportTypes.SpinBuffer requestObj) {

        if (context == null) {
            if (MyApplication.getInstance() != null) {
                context = MyApplication.getInstance();
            }
        }
        if (context != null) {
            AsosManager.getInstance().sendSos(context, getDBInstance(), "SIGNATURE_UPLOAD_FAIL"
                    , requestObj);
        }
    }

    /**
     * Cancels every WorkManager job carrying this tag, for example UPLOAD_TRANSACTION.
     */
    public void stopWorkerByTag(String tag) {
        WorkManager.getInstance().cancelAllWorkByTag(tag);
    }

    /**
     * Blocks the calling thread for 60,000 ms. An interruption or any other exception is caught,
     * and the call returns early.
     */
    public void sleep() {
        try {
            Thread.sleep(1000 * 60);
        } catch (Exception e) {
            Utils.stackTraceToString(e);
        }
    }
}
