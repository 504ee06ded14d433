/*
 * Batch helpers for the settlement flow. clearBatchInfo empties the local transaction tables and
 * advances the batch number. The fetch methods get a batch summary, filtered details, groups or
 * tipped transactions through the NetworkCall singleton and report each outcome through a
 * callback. Every fetch reads the "tpn" preference and reads a successful body as a string. It
 * wraps that string in a SpinBuffer and has Gson parse the text into the model for that call; a
 * transport failure passes its failure object through unchanged. handleResponse records a
 * settlement failure, may send it as an SOS record, and then calls back with "Success". getIp
 * resolves a host name on a worker thread and waits for it.
 */
package com.bellera.app.top.uilayer.uibatch;

import ReportTypes.SpinBuffer;

import android.content.Context;

import com.bellera.app.top.R;
import com.bellera.app.top.business.check_bacth.CheckBatchNumber;
import com.bellera.app.top.business.models.batch_report.RPBatchProfiles;
import com.bellera.app.top.business.models.open_batch.BatchData;
import com.bellera.app.top.business.models.open_batch.BatchProfiles;
import com.bellera.app.top.business.webservice.NetworkCall;
import com.bellera.app.top.business.webservice.RetrofitCallBack;
import com.bellera.app.top.uilayer.Asos.AsosManager;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.BatchTotal;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.DAO;
import com.google.gson.Gson;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Arrays;

import okhttp3.ResponseBody;

import org.json.JSONException;

import retrofit2.Response;

public class BatchManager {

    /**
     * Shared by every handleResponse call with a null response; each such call starts it afresh
     * before getFormedError adds into it.
     */
    private static SpinBuffer jsonObject = new SpinBuffer();

    /**
     * Deletes the settlement, invoice, latest, wallet, reversal and send-SOS transaction records.
     * It then reads the stored batch number, normalised by Utils.getBatchNumber, and lets
     * CheckBatchNumber increment it. The number is read after the deletes, so the increment starts
     * from whatever the DAO reports once the tables are empty.
     */
    public static void clearBatchInfo(Context context, DAO treansactionDAO) {
        treansactionDAO.deleteSettlementTxn();
        treansactionDAO.deleteInvoice();
        treansactionDAO.deleteLatestTxn();
        treansactionDAO.deleteWalletTxns();
        treansactionDAO.deleteReversalTxn();
        treansactionDAO.deleteTxnSendSosAll();
        String getLatestBatchNo = Utils.getBatchNumber(treansactionDAO.getBatchNumber());
        CheckBatchNumber checkBatchNumber = new CheckBatchNumber(context, treansactionDAO, getLatestBatchNo);
        checkBatchNumber.incrementBatchNumber();
    }

    /**
     * Fetches the batch summary for the "tpn" preference, which is an empty string when unset. The
     * callback gets a BatchProfiles, or null when the body is missing, blank or unparsable, or the
     * raw failure object from onFailure. Callers must check the type of what they receive, as the
     * BatchTotalListener overload does with instanceof.
     */
    public static void getBatchData(Context context, DAO treansactionDAO, final BatchCallBack callBack) {
        CommonAppPreference appPreference = new CommonAppPreference(context);
        String tpn = appPreference.getString("tpn", "");
        new NetworkCall();
        NetworkCall.getInstance(context).getBatchJSON(context, treansactionDAO, tpn, new RetrofitCallBack() {
            @Override
            public void onFailure(int caseId, Object response) {
                // The failure object goes on as is, so getData can receive a value that is not a
                // model.
                callBack.getData(response);
            }

            @Override
            public void onSuccess(int caseId, Object response) {
                // The unchecked cast assumes NetworkCall delivers a Retrofit Response of
                // ResponseBody on success.
                Response<ResponseBody> responseData = (Response<ResponseBody>) response;
                if (responseData != null && responseData.body() != null) {
                    try {
                        // OkHttp's string() consumes the body, so it can be read only once.
                        // Reading it inside the try sends an IOException to the null callback
                        // below.
                        String unPackedData = responseData.body().string();
                        Utils.logPrint('I', "batch_response:::" + unPackedData);
                        // When checkStringValue rejects the text, the callback receives null
                        // rather than an empty model.
                        if (Utils.checkStringValue(unPackedData)) {
                            SpinBuffer spinBuffer = new SpinBuffer(unPackedData);
                            // Gson parses the text of the SpinBuffer built from the body. A JSON
                            // mismatch throws a runtime exception that lands in the catch below.
                            BatchProfiles batchProfiles = new Gson().fromJson(spinBuffer.toString(), BatchProfiles.class);
                            callBack.getData(batchProfiles);
                        } else
                            callBack.getData(null);
                    } catch (Exception e) {
                        callBack.getData(null);
                        Utils.logPrint('E', Utils.stackTraceToString(e));
                    }
                } else {
                    callBack.getData(null);
                }
            }
        });
    }

    /**
     * A batch as the SPIN report is built from it: the settlement report text (null when the batch
     * could not be fetched or holds no transaction), the transaction count and the total.
     */
    public interface BatchTotalListener {
        void onFinish(String response, String txnNumber, String totalAmount, BatchTotal batchTotalCounter);
    }

    /**
     * Fetches the batch summary as getBatchData does and frames it as the settlement report the
     * SPIN report flow reads: "[PRE]SettlementReport:" with the lines to send before settling, then
     * "[POST]:", a 19-character title and the lines to send after settling, "_" and the batch
     * number. Lines are separated by a backslash and the text holds no other ':' or '_'.
     */
    public static void getBatchData(Context context, DAO treansactionDAO, final BatchTotalListener listener) {
        getBatchData(context, treansactionDAO, (BatchCallBack) data -> {
            // A failure object, a null, or a transaction count of zero or less all count as no
            // batch. The listener then gets null text with "0" and "0.00".
            if (!(data instanceof BatchProfiles) || ((BatchProfiles) data).getTotal_transactions() <= 0) {
                listener.onFinish(null, "0", "0.00", new BatchTotal());
                return;
            }
            BatchProfiles batch = (BatchProfiles) data;
            String count = String.valueOf(batch.getTotal_transactions());
            String total = Utils.getFormattedDoubleNumber(batch.getBatch_total());
            // With batch number 12, 3 transactions and a total formatted as "45.00", lines is
            // "Batch 12\Transactions 3\Total 45.00". The Java literal doubles each backslash, but
            // the string holds one.
            String lines = "Batch " + batch.getBatch_number() + "\\Transactions " + count + "\\Total " + total;
            // "SETTLEMENT REPORT" is 17 characters, so %-19s pads it with two spaces on the right.
            // The same lines fill both the PRE and the POST part.
            String response = "[PRE]SettlementReport:" + lines + "[POST]:" + String.format("%-19s", "SETTLEMENT REPORT")
                    + lines + "_" + batch.getBatch_number();
            // A fresh, empty BatchTotal goes out in both outcomes; nothing from the batch is put
            // into it here.
            listener.onFinish(response, count, total, new BatchTotal());
        });
    }

    /**
     * Follows the same flow as getBatchData, but the request also carries the batch id, date
     * range, filter text, app version and tracker-number flag. The body is parsed into BatchData,
     * and null and failure handling are unchanged.
     */
    public static void getBatchDetailsFilter(Context context, DAO treansactionDAO, String batchId, String startDate, String endDate, String filter, String appVersion, boolean isTrackerNumber, final BatchCallBack callBack) {
        CommonAppPreference appPreference = new CommonAppPreference(context);
        String tpn = appPreference.getString("tpn", "");
        new NetworkCall();
        NetworkCall.getInstance(context).getBatchDetailsFilter(context, treansactionDAO, tpn, batchId, startDate, endDate, filter, appVersion, isTrackerNumber, new RetrofitCallBack() {
            @Override
            public void onFailure(int caseId, Object response) {
                callBack.getData(response);
            }

            @Override
            public void onSuccess(int caseId, Object response) {
                Response<ResponseBody> responseData = (Response<ResponseBody>) response;
                if (responseData != null && responseData.body() != null) {
                    try {
                        String unPackedData = responseData.body().string();
                        Utils.logPrint('I', "group_response:::" + unPackedData);
                        if (Utils.checkStringValue(unPackedData)) {
                            SpinBuffer spinBuffer = new SpinBuffer(unPackedData);
                            BatchData batchData = new Gson().fromJson(spinBuffer.toString(), BatchData.class);
                            callBack.getData(batchData);
                        } else
                            callBack.getData(null);
                    } catch (Exception e) {
                        callBack.getData(null);
                        Utils.logPrint('E', Utils.stackTraceToString(e));
                    }
                } else {
                    callBack.getData(null);
                }
            }
        });
    }

    /**
     * Fetches grouped batch data for a batch id and date range, with no filter, and parses it into
     * BatchProfiles. Null and failure handling are the same as in getBatchData.
     */
    public static void getBatchGroupData(Context context, DAO treansactionDAO, String batchId, String startDate, String endDate, String appVersion, boolean isTrackerNumber, final BatchCallBack callBack) {
        CommonAppPreference appPreference = new CommonAppPreference(context);
        String tpn = appPreference.getString("tpn", "");
        new NetworkCall();
        NetworkCall.getInstance(context).getBatchGroupJSON(context, treansactionDAO, tpn, batchId, startDate, endDate, appVersion, isTrackerNumber, new RetrofitCallBack() {
            @Override
            public void onFailure(int caseId, Object response) {
                callBack.getData(response);
            }

            @Override
            public void onSuccess(int caseId, Object response) {
                Response<ResponseBody> responseData = (Response<ResponseBody>) response;
                if (responseData != null && responseData.body() != null) {
                    try {
                        String unPackedData = responseData.body().string();
                        Utils.logPrint('I', "group_response:::" + unPackedData);
                        if (Utils.checkStringValue(unPackedData)) {
                            SpinBuffer spinBuffer = new SpinBuffer(unPackedData);
                            BatchProfiles batchProfiles = new Gson().fromJson(spinBuffer.toString(), BatchProfiles.class);
                            callBack.getData(batchProfiles);
                        } else
                            callBack.getData(null);
                    } catch (Exception e) {
                        callBack.getData(null);
                        Utils.logPrint('E', Utils.stackTraceToString(e));
                    }
                } else {
                    callBack.getData(null);
                }
            }
        });
    }

    /**
     * Fetches the tipped transactions of a batch and parses them into RPBatchProfiles. The order
     * here is batchId, isTrackerNumber, appVersion, unlike the group calls, and it is passed to
     * NetworkCall in that order.
     */
    public static void getTippedBatchData(Context context, DAO treansactionDAO, String batchId, boolean isTrackerNumber, String appVersion, final BatchCallBack callBack) {
        CommonAppPreference appPreference = new CommonAppPreference(context);
        String tpn = appPreference.getString("tpn", "");
        new NetworkCall();
        NetworkCall.getInstance(context).getTippedBatchJSON(context, treansactionDAO, tpn, batchId, isTrackerNumber, appVersion, new RetrofitCallBack() {
            @Override
            public void onFailure(int caseId, Object response) {
                callBack.getData(response);
            }

            @Override
            public void onSuccess(int caseId, Object response) {
                Response<ResponseBody> responseData = (Response<ResponseBody>) response;
                if (responseData != null && responseData.body() != null) {
                    try {
                        String unPackedData = responseData.body().string();
                        Utils.logPrint('I', "tipped_response:::" + unPackedData);
                        if (Utils.checkStringValue(unPackedData)) {
                            SpinBuffer spinBuffer = new SpinBuffer(unPackedData);
                            RPBatchProfiles rpBatchProfiles = new Gson().fromJson(spinBuffer.toString(), RPBatchProfiles.class);
                            callBack.getData(rpBatchProfiles);
                        } else
                            callBack.getData(null);
                    } catch (Exception e) {
                        callBack.getData(null);
                        Utils.logPrint('E', Utils.stackTraceToString(e));
                    }
                } else {
                    callBack.getData(null);
                }
            }
        });
    }

    /**
     * Both branches clear the stored response and reference codes and end by calling back with
     * "Success"; they differ only in how the failure record is built. A non-null reply is logged
     * as bytes, sets the display message to the format-error string and, when logging is on, lets
     * AsosManager build the record from content. A null reply builds the record in the shared
     * jsonObject, so content must be non-null there because toString is called on it.
     */
    public static void handleResponse(Context context, byte[] responseData, DAO treansactionDAO, SpinBuffer content, BatchCallBack callBack, boolean showCardPresent) {
        if (responseData != null) {
            Utils.logPrint('I', "message:::" + Arrays.toString(responseData));
            Utils.logPrint('I', "unPackedData:::" + null);
            String displayMsg = context.getString(R.string.respformaterror);
            {
                BaseActivity.setRSPCode("");
                BaseActivity.setRRNCode("");
                BaseActivity.setDisplayMsg(displayMsg);
                Utils.logPrint('I', "Settlement response 1 NULL");
                if (Utils.isLogRequired()) {
                    SpinBuffer jsonFormed = AsosManager.getInstance().getFormedError(content, context.getClass().getSimpleName() + " " + displayMsg);
                    AsosManager.getInstance().sendSos(context, treansactionDAO, "SETTLEMENT_FAIL", jsonFormed);
                }
                callBack.getData("Success");
            }
        } else {
            BaseActivity.setRSPCode("");
            BaseActivity.setRRNCode("");
            Utils.logPrint('I', "txn mode" + BaseActivity.getTransactionMode());
            Utils.logPrint('I', "Settlement response 2 NULL");
            // Locking on the class keeps two null-reply calls from resetting or filling the shared
            // jsonObject at the same time. The record is also handed to sendSos before the lock is
            // released, so another call cannot replace it first.
            synchronized (BatchManager.class) {
                jsonObject = new SpinBuffer();
                // Three entries go in: the simple class name of the calling context, the request
                // text and a fixed error message.
                getFormedError("TriggeredFrom", context.getClass().getSimpleName());
                getFormedError("Request", content.toString());
                getFormedError("ErrorMsg", "Response format error");
                if (Utils.isLogRequired()) {
                    AsosManager.getInstance().sendSos(context, treansactionDAO, "SETTLEMENT_FAIL", jsonObject);
                }
            }
            // The callback runs after the lock is released, so it never runs while holding
            // BatchManager.class.
            callBack.getData("Success");
        }
    }

    /**
     * Plain double addition with no rounding. For example, 100.0 and 25.5 give 125.5.
     */
    public static double getTotalSumAmount(double totalAmountWith, double preAuthCompletionAmount) {
        return totalAmountWith + preAuthCompletionAmount;
    }

    /**
     * Plain double subtraction. For example, 100.0 and 25.5 give 74.5, and the result goes
     * negative when the reversal is larger.
     */
    public static double getTotalDifferenceAmount(double totalAmountWithout, double preAuthReversalAmount) {
        return totalAmountWithout - preAuthReversalAmount;
    }

    /**
     * Adds one entry to the shared jsonObject; both callers hold the BatchManager.class lock. A
     * JSONException is only logged, so that entry is lost but later entries still go in.
     */
    private static void getFormedError(String Key, String value) {
        try {
            jsonObject.put(value, Key);
        } catch (JSONException e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    /**
     * Builds an https URL from discoverDNS and resolves only its host part, so any port or path in
     * discoverDNS is ignored. The textual address goes into ipAddress[0]. An unknown host or a
     * malformed URL is only logged and leaves the slot unchanged.
     */
    private static void lookupHostAddress(String discoverDNS, String[] ipAddress) {
        try {
            URL url;
            InetAddress inetAddress;
            String urlLink = "https://" + discoverDNS + "/";
            url = new URL(urlLink);
            inetAddress = InetAddress.getByName(url.getHost());
            ipAddress[0] = inetAddress.getHostAddress();
        } catch (UnknownHostException e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        } catch (MalformedURLException e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    /**
     * Returns "" when the lookup fails or the wait is interrupted, which is why the slot starts as
     * "". join blocks the calling thread for as long as the DNS lookup takes.
     */
    public static String getIp(String hostname) {
        String[] ipResult = new String[]{""};
        // The lookup runs on a background thread; the result is read after waiting for it
        Thread thread = new Thread(() -> lookupHostAddress(hostname, ipResult));
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            // Restores the interrupt flag so code further up the stack can still see it.
            Thread.currentThread().interrupt();
            return "";
        }
        // join makes the worker thread's write to ipResult[0] visible here.
        return ipResult[0];
    }

}
