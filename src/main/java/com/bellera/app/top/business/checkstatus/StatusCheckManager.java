/*
 * Resolves the last transaction whose outcome was left pending, using CommonAppPreference keys
 * such as lastTxnStatus, lastTxnPrintStatus, lastTxnRefId and lastTxnDateTime.
 * checkPendingTxnAndPrint picks the path from those keys. A stored row can be reloaded and offered
 * for reprint. A status-2 record is resolved either by a socket inquiry to a paired pinpad or by a
 * server status call. Any other status ends the flow at once. Each result is written into the
 * static setters of BaseActivity, which act as one shared transaction buffer that the print,
 * insert and popup steps read back, so the order of those writes matters. A server result becomes
 * a new Transaction row, and a popup posted to the UI thread reports it and clears the stored
 * preferences when answered. setOnClearDataListener must be called first, and the Context must be
 * an Activity, because the popup paths cast it.
 */
package com.bellera.app.top.business.checkstatus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Base64;
import android.widget.Toast;

import com.bellera.app.top.R;
import com.bellera.app.top.business.BLFrameJsonTxnPrint;
import com.bellera.app.top.business.models.AppTrack;
import com.bellera.app.top.business.models.DeviceDetails;
import com.bellera.app.top.business.models.Integration;
import com.bellera.app.top.business.models.Transaction;
import com.bellera.app.top.business.models.TxnConstant;
import com.bellera.app.top.business.models.parameters.DeviceProfile;
import com.bellera.app.top.business.models.parameters.Receipt;
import com.bellera.app.top.business.models.parameters.Tip;
import com.bellera.app.top.business.models.parameters.TransactionInfo;
import com.bellera.app.top.business.webservice.CallBackBaseUrl;
import com.bellera.app.top.business.webservice.IntegrationConfigCallback;
import com.bellera.app.top.business.webservice.NetworkCall;
import com.bellera.app.top.business.webservice.RetrofitUpdateCallBack;
import com.bellera.app.top.business.webservice.StatusCheckRequest;
import com.bellera.app.top.device.internet_service.ConnectivityListener;
import com.bellera.app.top.uilayer.Asos.AsosManager;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.SigService;
import com.bellera.app.top.uilayer.UIManualKeyEntry;
import com.bellera.app.top.uilayer.UIUpdateAppScreen;
import com.bellera.app.top.uilayer.UIVoidScreen;
import com.bellera.app.top.uilayer.batchprofile.UIBatchDataActivity;
import com.bellera.app.top.uilayer.breakup.BreakUpManager;
import com.bellera.app.top.uilayer.cardentry.CardEntryManager;
import com.bellera.app.top.uilayer.cardpresent.UICardPresentScreen;
import com.bellera.app.top.uilayer.createstorage.InternalStorageManager;
import com.bellera.app.top.uilayer.dialogs.PopUpDialog;
import com.bellera.app.top.uilayer.dialogs.ProgressDialog;
import com.bellera.app.top.uilayer.dialogs.ProgressLoader;
import com.bellera.app.top.uilayer.fee.FeeManager;
import com.bellera.app.top.uilayer.interfaces.DialogListener;
import com.bellera.app.top.uilayer.pinpad.ClientPinPadSocketClass;
import com.bellera.app.top.uilayer.pinpad.CryptClass;
import com.bellera.app.top.uilayer.pinpad.UIPinPadStatusScreen;
import com.bellera.app.top.uilayer.spin.SpinConstants;
import com.bellera.app.top.uilayer.splitpayment.BLSplitPay;
import com.bellera.app.top.uilayer.tax.TaxManager;
import com.bellera.app.top.uilayer.tip.TipManager;
import com.bellera.app.top.uilayer.transactionInfo.TransactionManager;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.BackgroundDBTask;
import com.bellera.app.top.utility.local_db.DAO;
import com.google.gson.Gson;

import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import ReportTypes.SpinBuffer;

import okhttp3.ResponseBody;

import org.json.JSONException;

import retrofit2.Call;

/**
 * One instance carries one recovery flow. The progress dialog, the current popup and the pinpad
 * retry counter are instance fields, so two flows run on the same instance would replace each
 * other's dialogs and share the counter. Transaction details travel through BaseActivity's static
 * setters, not through fields here.
 */
public class StatusCheckManager {
    /**
     * Replaced on every printLastTxnData call, so it refers only to the most recent print thread;
     * nothing here joins or interrupts it.
     */
    private Thread printingThread;
    /**
     * Created in initStatusCheckAndPrint and closed by its network callbacks through
     * closeProgressDialog, which accepts null. It keeps its earlier value when that method gets a
     * null context.
     */
    private ProgressDialog progressDialog;
    /**
     * Every show...Body method dismisses this popup if it is still showing and then replaces it.
     * At most one popup from this instance is visible, and the newest one owns the field.
     */
    private PopUpDialog popUpDialog;
    /**
     * Set through setOnClearDataListener. Only startPinpadStatusCheckTimer and setPinPadRespData
     * test it for null. The other endings call onClearData, and sometimes onReversalCheck,
     * directly, so it must be set before checkPendingTxnAndPrint runs.
     */
    onFinalStatusListener onFinalStatusListener;
    onPinpadStatusListener onPinpadStatusListener;

    /**
     * Entry point, which reads lastTxnStatus and picks one of three paths. Statuses 0 and 1 go to
     * the reprint check, status 2 goes to a pinpad or server status inquiry, and any other value
     * ends the flow. recheckReversal never chooses a path; it is only carried along and handed to
     * onReversalCheck where a path ends with that call.
     */
    public void checkPendingTxnAndPrint(boolean recheckReversal, Context context, AppDatabase appDatabase, DAO dao) {
        Utils.logPrint('I', "isRecheckReversal:::" + recheckReversal);

        try {
            CommonAppPreference objSettings = new CommonAppPreference(context);

            // In spin mode the spinAcceptFlag preference is reset to false before the stored
            // status is read, whichever branch follows.
            if (BaseActivity.getSpinMode()) {

                objSettings.putBoolean("spinAcceptFlag", false);
            }
            
            // A missing key reads as 0, so a device with no stored status takes the reprint path.
            // There a missing lastTxnPrintStatus also reads as 0, and the flow ends without any
            // inquiry.
            int lastTxnStatus = objSettings.getInt("lastTxnStatus",0);
            Utils.logPrint('I', "lastTxnStatus::::" + lastTxnStatus);

            switch (lastTxnStatus) {
                case 0:
                case 1: {
                    // Statuses 0 and 1 share one path with no inquiry of their own. Only a
                    // lastTxnPrintStatus of 2 leads on, either to a reprint offer or, when no
                    // stored row matches, to a server status check.
                    checkPrintStatusAndPrint(recheckReversal, context, appDatabase, dao);

                    break;
                }

                case 2: {
                    // for pin pad status inquiry
                    if (BaseActivity.getPinPadMode() && Utils.isPinPadMaster(Utils.getModel(), context) && Utils.checkStringValue(objSettings.getString("lastTxnRefId", ""))){
                        // The pinpad inquiry is used only when all three conditions hold: pinpad
                        // mode is on, Utils.isPinPadMaster accepts this model, and a lastTxnRefId
                        // is stored. The empty string starts the running SOS log text that the
                        // inquiry extends at each step.
                        InquirePinpadTxnStatus(context, dao, "", objSettings);
                    } else {
                        // Every other status-2 case uses the server. getLastTxnTimeDiff returns a
                        // difference of digit strings, not of seconds, and 0 when no
                        // lastTxnDateTime is stored, so a missing time goes straight to
                        // checkStatus.
                        long lastTxnTimeDiff = getLastTxnTimeDiff(objSettings);
                        // Above 300 the operator is asked first through showAlertForStatusCheck;
                        // at 300 or below, checkStatus runs with no prompt. Digits are subtracted
                        // as plain numbers, so strings ending 095959 and 100000 differ by 4041 and
                        // prompt, while 100000 and 100259 differ by 259 and do not.
                        if (lastTxnTimeDiff > 300) {
                            showAlertForStatusCheck(recheckReversal, context, dao);
                        } else {
                            checkStatus(context, dao, recheckReversal);
                        }
                    }
                    break;
                }

                default: {
                    // A status other than 0, 1 or 2 ends the flow at once. The listener clears its
                    // data and receives the reversal flag, and no preference is cleared here.
                    Utils.logPrint('I', "isRecheckReversal::default:"+ recheckReversal);
                    onFinalStatusListener.onClearData();
                    onFinalStatusListener.onReversalCheck(recheckReversal);
                    break;
                }
            }
        } catch (Exception e) {
            // Any exception ends the flow the same way as the default case. That includes a
            // NumberFormatException from getLastTxnTimeDiff when lastTxnDateTime holds characters
            // other than digits and the stripped separators.
            Utils.logPrint('E', Utils.stackTraceToString(e));
            onFinalStatusListener.onClearData();
            onFinalStatusListener.onReversalCheck(recheckReversal);
        }
    }

    /**
     * Continues the status 0 and 1 path. Only lastTxnPrintStatus 2 goes on, through insertTxnData,
     * to look for the stored row. Any other value, and a null context, ends the flow with
     * onClearData and onReversalCheck.
     */
    private void checkPrintStatusAndPrint(boolean recheckReversal, Context context, AppDatabase appDatabase, DAO dao) {

        CommonAppPreference objSettings = null;
        if (context != null){
            objSettings = new CommonAppPreference(context);
        }

        if (objSettings != null) {
            int printStatus = objSettings.getInt("lastTxnPrintStatus",0);
            Utils.logPrint('I', "lastTxnPrintStatus::" + printStatus);
            switch (printStatus) {
                // 2 is the value showStatusCheckResponseBody writes when it shows a result popup.
                // Here it leads to insertTxnData, which looks up the row for lastTxnDateTime and,
                // if none is found, asks the server again.
                case 2: {
                    insertTxnData(dao, context, recheckReversal);
                    break;
                }
                default: {
                    onFinalStatusListener.onClearData();
                    onFinalStatusListener.onReversalCheck(recheckReversal);
                    break;
                }
            }
        } else {
            onFinalStatusListener.onClearData();
            onFinalStatusListener.onReversalCheck(recheckReversal);
        }
    }

    /**
     * Returns at once. insertTxnDataBody runs on AsyncTask's shared executor because it queries
     * the database and may start a network call. The popups it leads to are posted back to the UI
     * thread by the show... methods.
     */
    public void insertTxnData(DAO dao, Context context, boolean recheckReversal) {
        AsyncTask.execute(() -> insertTxnDataBody(context, dao, recheckReversal));
    }

    /**
     * Called from insertTxnDetails when a partial approval comes back but partial approval is not
     * enabled. With a network it stamps the globals with the current date and time and txn code 2,
     * then runs VoidTxnTask on the AsyncTask executor. Without a network it sends a VOID_FAIL SOS
     * instead and changes no globals.
     */
    private void voidTxn(Context context, DAO dao) {
        Utils.logPrint('I', "inside void::");
        if (Utils.isNetWorkConnected()) {
            // These writes happen before insertTxnDetails calls insertTxnInDB. The row built by
            // that call therefore carries txn code 2 and the current date and time, not the values
            // from the stored print data.
            BaseActivity.setCurrentDate(Utils.getCurrentDate());
            BaseActivity.setCurrentTime(Utils.getCurrentTime());
            BaseActivity.setTxnCode(2);
            BaseActivity.setTransactionType(BaseActivity.getTransactionType());
            BaseActivity.setRRNCode(BaseActivity.getRRNCode());
            AsyncTask.execute(new VoidTxnTask(this, dao, context));
        } else {
            // SpinBuffer.put takes the value first and the key second throughout this file. This
            // payload therefore has a DateAndTime entry and a Message entry with the text Network
            // Fail.
            SpinBuffer respJson = new SpinBuffer();
            try {
                respJson.put(Utils.getDateTime(), "DateAndTime");
                respJson.put("Network Fail", "Message");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AsosManager.getInstance().sendDefaultSos(context, dao, "VOID_FAIL", respJson.toString());
        }
    }

    /**
     * Finds the stored row by the RRN now held in BaseActivity, marks it voided, retitles it VOID
     * SALE and saves it, then deletes the pending reversal, all on the AsyncTask executor. If no
     * row matches, the logging line throws and the catch logs it, so neither the update nor the
     * reversal delete happens.
     */
    final void updateVoidTxn(Context context) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The DAO is opened from the context here rather than passed in, so the method
                    // needs only a context that AppDatabase.getDatabase accepts.
                    DAO dao = AppDatabase.getDatabase(context).dao();
                    Utils.logPrint('I', "void getRRNCode()::::" + BaseActivity.getRRNCode());
                    Transaction transaction = dao.findTransactionByRRN(BaseActivity.getRRNCode());
                    Utils.logPrint('I', "transaction::::" + transaction.getInvoice());
                    transaction.setVoided(true);
                    transaction.setTransactionTitle("VOID SALE");
                    dao.updateTransaction(transaction);
                    try {
                        Thread.sleep(100L);
                    } catch (Exception ignored) {
                    }
                    Utils.logPrint('I', "delete trance no" + BaseActivity.getTraceNum());
                    dao.deleteReversalTxn();
                } catch (Exception e) {
                    Utils.logPrint('E', Utils.stackTraceToString(e));
                }
            }
        });
    }

    /**
     * Builds the VOID_FAIL SOS payload from the request and response text, a timestamp and a fixed
     * message. Unlike sendSosForStatusCheck, it does not check Utils.isLogRequired, and it calls
     * AsosManager on the caller's thread.
     */
    final void sendVoidFailSos(Context context, DAO dao, String requestData, String responseData) {
        SpinBuffer sosData = new SpinBuffer();
        try {
            sosData.put(requestData, "RequestData");
            sosData.put(responseData, "ResponseData");
            sosData.put(Utils.getDateTime(), "DateAndTime");
            sosData.put("txn void process not success", "Message");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AsosManager.getInstance().sendDefaultSos(context, dao, "VOID_FAIL", sosData.toString());
    }

    /**
     * Forces the tip line to 0 for txn codes 2 and 3, and for txn types 2 and 3, the types
     * setLastTxnDataBuffer labels DEBIT and EBT. insertTxnInDbBody calls it just before copying
     * the tip line into the new row, so a TipLine taken from the print snapshot is overridden in
     * those cases.
     */
    private void updateTipLine() {
        if ((BaseActivity.getTxnCode() == 2) || (BaseActivity.getTxnCode() == 3))
            BaseActivity.setTipLine("0");
        if ((BaseActivity.getTransactionType() == 2) || (BaseActivity.getTransactionType() == 3))
            BaseActivity.setTipLine("0");
    }

    /**
     * Called only after insertTxnInDbBody gets a positive row id back. A failure to start
     * SigService is logged, and the row stays saved.
     */
    private void uploadTxnData(DAO dao, Context context) {
        try {
            Intent intent = new Intent(context, SigService.class);
            context.startService(intent);
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    /**
     * Starts the server status check. It shows a progress dialog on the UI thread, fetches the
     * integration config for an auth token, and passes that token to performStatusCheck. It is
     * reached from background threads through insertTxnDataBody and checkStatusBody, which is why
     * the dialog setup is posted. A config error and an empty token both close the dialog, show
     * the error popup and show a toast.
     */
    public void initStatusCheckAndPrint(Context context, DeviceProfile object, DAO dao, CommonAppPreference objSettings, boolean isRecheckReversal) {
        // A context that is not an Activity throws ClassCastException here, before any request is
        // sent. A null context passes the cast.
        Activity activity = (Activity) context;

        if (context != null) {
            // A fresh dialog is stored in the field so the network callbacks below can close it.
            // initDialog runs later on the UI thread, and initStatusCheckProgressBody skips it
            // when the activity is finishing or destroyed.
            progressDialog = new ProgressDialog(context);
            activity.runOnUiThread(() -> initStatusCheckProgressBody(activity, context));
        }

        NetworkCall networkCall = new NetworkCall();
        networkCall.getIntegrationConfig(context, new IntegrationConfigCallback() {
            @Override
            public void onConfigReady(Integration integration) {
                String auth_TOKEN = integration.getAUTH_TOKEN();
                // An empty token stops the flow before any status request. The error popup's OK
                // button then clears the stored transaction preferences and ends the flow.
                if (Utils.checkStringValue(auth_TOKEN)) {
                    performStatusCheck(context, dao, objSettings, isRecheckReversal, integration, auth_TOKEN);
                } else {
                    closeProgressDialog(progressDialog);
                    showStatusCheckErrorAlert(context, isRecheckReversal);
                    Toast.makeText(context, "Configuration error: Auth Token not found.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onConfigError(String errorMessage) {
                // A config failure takes the same ending as a missing token, with the error text
                // appended to the toast.
                closeProgressDialog(progressDialog);
                showStatusCheckErrorAlert(context, isRecheckReversal);
                Toast.makeText(context, "Configuration error: " + errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds the status request from the device TPN number and the stored lastTxnRefId and posts
     * it with the auth token. The response body goes to handleStatusCheckResponse. A network or
     * server failure sends an SOS, carrying the transaction start time when known, and shows the
     * error popup.
     */
    private void performStatusCheck(Context context, DAO dao, CommonAppPreference objSettings, boolean isRecheckReversal, Integration integration, String auth_TOKEN) {
        String tpnNumber = BaseActivity.getDeviceTPNNumber();
        String lastTxnRefId = objSettings.getString("lastTxnRefId", "");

        // Without a stored reference there is nothing to ask the server about. The flow ends
        // through the error popup, whose OK clears the stored preferences.
        if (!Utils.checkStringValue(lastTxnRefId)) {
            closeProgressDialog(progressDialog);
            showStatusCheckErrorAlert(context, isRecheckReversal);
            Toast.makeText(context, "No last transaction reference found to check.", Toast.LENGTH_SHORT).show();
            return;
        }

        StatusCheckRequest.MerchantAuthentication merchantAuth = new StatusCheckRequest.MerchantAuthentication(tpnNumber, lastTxnRefId);
        StatusCheckRequest.TransactionRequest txnRequest = new StatusCheckRequest.TransactionRequest();
        StatusCheckRequest statusCheckRequest = new StatusCheckRequest(merchantAuth, txnRequest);

        Utils.logPrint('I', "Status Check Request JSON: " + new Gson().toJson(statusCheckRequest));

        NetworkCall networkCall = new NetworkCall();
        networkCall.statusCheckTxn(context, auth_TOKEN, statusCheckRequest, new RetrofitUpdateCallBack() {
            @Override
            public void getCall(Call<ResponseBody> call) {
                // Not needed for this implementation
            }

            @Override
            public void onSuccess(int code, Object response) {
                // The progress dialog is closed before the body is read, so
                // handleStatusCheckResponse runs with no dialog shown. Only a ResponseBody is
                // handled; any other response object leaves the flow with no popup.
                closeProgressDialog(progressDialog);
                if (response instanceof ResponseBody) {
                    try {
                        // ResponseBody.string reads the whole body and closes it, so it can be
                        // read only once. A read failure, or a runtime exception from the
                        // handling, falls to the catch and shows the error popup.
                        String jsonResponse = ((ResponseBody) response).string();
                        Utils.logPrint('I', "Status Check Response: " + jsonResponse);
                        handleStatusCheckResponse(jsonResponse, dao, context, objSettings, isRecheckReversal);
                    } catch (Exception e) {
                        Utils.logPrint('E', "Failed to read status check response body." + e.getMessage() + Arrays.toString(e.getStackTrace()));
                        showStatusCheckErrorAlert(context, isRecheckReversal);
                    }
                }
            }

            @Override
            public void onFailure(int code, Object error) {
                closeProgressDialog(progressDialog);
                Utils.logPrint('E', "Status Check Failure. Code: " + code + ", Error: " + error.toString());
                String logMessage = "Status check failed due to network/server error. ";
                if (Utils.checkStringValue(objSettings.getString("lastTxnDateTime", "")))
                    logMessage += "(Txn initiated time - " + objSettings.getString("lastTxnDateTime", "") + " )";
                sendSosForStatusCheck(context, dao, null, logMessage);
                showStatusCheckErrorAlert(context, isRecheckReversal);
            }
        });
    }

    private void handleStatusCheckResponse(String jsonResponse, DAO dao, Context context, CommonAppPreference objSettings, boolean isRecheckReversal) {
        try {
            SpinBuffer respJson = new SpinBuffer(jsonResponse);
            String srcRspCode = "";
            String defaultMsg = "";
            String logMessage = "";
            // srcrspcode is checked first. 00 hands the whole response to handleTxnResp, which
            // reads the inner rspcode; 36 and every other value never reach it. In split mode the
            // split screen status is set to 1 here, and handleTxnResp sets it again when rspcode
            // is also 00.
            if (respJson.values.containsKey("srcrspcode") && "00".equalsIgnoreCase(respJson.getString("srcrspcode"))) {
                srcRspCode = respJson.getString("srcrspcode");
                if ("1".equals(objSettings.getString("split_mode_enable_app", "0"))){
                    objSettings.putString("split_screen_status", "1");
                }
                try {
                    // An exception during transaction handling shows the error popup, whose OK
                    // clears the stored preferences. A row insert that insertTxnDetails has
                    // already queued still runs.
                    handleTxnResp(context, dao, respJson, objSettings, isRecheckReversal);
                } catch (Exception e) {
                    Utils.logPrint('E', "Error processing transaction response after status check: " + e.getMessage());
                    showStatusCheckErrorAlert(context, isRecheckReversal);
                }
            } else if (respJson.values.containsKey("srcrspcode") && "36".equalsIgnoreCase(respJson.getString("srcrspcode"))) {
                // For 36 the reversal record is deleted, and the result popup gets an empty
                // message. showStatusCheckResponseBody then clears the stored preferences at once
                // and shows the originaltxnnotfound text with no Cancel text set.
                srcRspCode = respJson.getString("srcrspcode");
                dao.deleteReversalTxn();
                showStatusCheckResponseAlert(srcRspCode, defaultMsg, context, dao);
            }else {
                // Any other or missing srcrspcode is logged with its value, or with Unknown when
                // the key is absent. A response without the key therefore produces Status check
                // failed with response code Unknown. The whole response goes into the SOS, and the
                // error popup follows.
                String srcRspCodeForFailure = respJson.optString("srcrspcode", "Unknown");
                defaultMsg = "Status check failed with response code " + srcRspCodeForFailure + ".";
                logMessage = defaultMsg;
                if (Utils.checkStringValue(objSettings.getString("lastTxnDateTime", ""))) {
                    logMessage += "(Txn initiated time - " + objSettings.getString("lastTxnDateTime", "") + " )";
                }
                sendSosForStatusCheck(context, dao, respJson, logMessage);
                showStatusCheckErrorAlert(context, isRecheckReversal);
            }
        } catch (JSONException e) {
            // A body that does not parse as JSON, or a JSONException from a getString above, also
            // ends in the error popup, with no SOS.
            Utils.logPrint('E', "Error parsing status check JSON response." + e.getMessage());
            showStatusCheckErrorAlert(context, isRecheckReversal);
        }
    }

    /**
     * Turns a status response into a result popup. A non-empty rspcode is required. The method
     * first calls insertTxnDetails, which fills the globals and queues the row insert, so a row is
     * queued for approved and declined results alike. Without rspcode no row is queued; an SOS
     * carrying the response is sent, and the error popup is shown.
     */
    private void handleTxnResp(Context context, DAO dao, SpinBuffer respJson,
        CommonAppPreference objSettings, boolean isRecheckReversal) throws Exception {
        String rspCode = "";
        String rspMsg = "";
        String logMessage = "";

        if (respJson.values.containsKey("rspcode") && Utils.checkStringValue(respJson.getString("rspcode"))) {
            // insertTxnDetails must run before the branches below. It sets the due amount that
            // BLSplitPay reads. For a partial approval with the feature off, it has already set
            // code 05 and started the void.
            insertTxnDetails(respJson, context, dao);
            rspCode = respJson.getString("rspcode");

            if (rspCode.equalsIgnoreCase("00")) {
                String splitRunning = objSettings.getString("split_mode_enable_app", "");
                // An empty or missing split_mode_enable_app is treated as 0, so only the exact
                // value 1 marks the split screen status.
                splitRunning = splitRunning.isEmpty() ? "0" : splitRunning;
                if (splitRunning.equals("1")) {
                    objSettings.putString("split_screen_status", "1");
                }
                if (respJson.values.containsKey("Rsp_Msg") && Utils.checkStringValue(respJson.getString("Rsp_Msg")) && respJson.getString("Rsp_Msg").equalsIgnoreCase("PARTIAL APPROVAL")) {
                    TransactionManager transactionManager = new TransactionManager(context);
                    // With partial approval enabled, the due amount is passed to
                    // BLSplitPay.getCalPartialAmt with the preferences. The reversal is then
                    // deleted, and the popup shows the PARTIAL APPROVAL text under code 00.
                    if (transactionManager.isPartialApprovalEnabled(dao.getTransactionInfo())) {
                        Utils.logPrint('I', "due amount====" + BaseActivity.getDueAmnt());
                        BLSplitPay.getCalPartialAmt(BaseActivity.getDueAmnt(), objSettings);

                        // Delete reversal and show alert
                        dao.deleteReversalTxn();
                        rspMsg = respJson.getString("Rsp_Msg");
                        showStatusCheckResponseAlert(rspCode, rspMsg, context, dao);
                        return;

                    } else {
                        // With partial approval disabled, the popup is shown as code 05 with
                        // PARTIAL APPROVAL DECLINE, so it gets the declined wording. The reversal
                        // record is not deleted on this branch; the void itself was started by
                        // insertTxnDetails.
                        rspCode = "05";
                        rspMsg = "PARTIAL APPROVAL DECLINE";
                        showStatusCheckResponseAlert(rspCode, rspMsg, context, dao);
                        return;
                    }
                }
                // A full approval deletes the reversal record before the popup. The server's
                // Rsp_Msg is shown when present, and the approved string otherwise.
                dao.deleteReversalTxn();
                if (respJson.values.containsKey("Rsp_Msg")) {
                    rspMsg = respJson.getString("Rsp_Msg");
                    showStatusCheckResponseAlert(rspCode, rspMsg, context, dao);
                } else {
                    rspMsg = context.getString(R.string.approved);
                    showStatusCheckResponseAlert(rspCode, rspMsg, context, dao);
                }
            } else {
                // Any other rspcode also deletes the reversal record. The popup shows Rsp_Msg, or
                // the invalidresponse string when the key is missing, and
                // showStatusCheckResponseBody picks the declined wording.
                dao.deleteReversalTxn();
                if (respJson.values.containsKey("Rsp_Msg")) {
                    rspMsg = respJson.getString("Rsp_Msg");
                    showStatusCheckResponseAlert(rspCode, rspMsg, context, dao);
                } else {
                    rspMsg = context.getString(R.string.invalidresponse);
                    showStatusCheckResponseAlert(rspCode, rspMsg, context, dao);
                }
            }
        } else {
            // Reached when rspcode is missing or empty. The message says stored data is cleared;
            // that happens when the error popup's OK is pressed.
            logMessage = "Status check failed due to invalid transaction response code in response and data is cleared in storage. ";
            if (Utils.checkStringValue(objSettings.getString("lastTxnDateTime", "")))
                logMessage += "(Txn initiated time - " + objSettings.getString("lastTxnDateTime", "") + " )";
            sendSosForStatusCheck(context, dao, respJson, logMessage);
            showStatusCheckErrorAlert(context, isRecheckReversal);
        }
    }

    /**
     * Queues a STATUS_CHECK event to AsosManager on the AsyncTask executor, so callers on the UI
     * thread or on the print thread do not wait for the AppTrack query. Nothing is sent unless
     * Utils.isLogRequired is true when the task runs. respJson may be null. dao may be null too,
     * in which case the debug log is left out.
     */
    public void sendSosForStatusCheck(final Context context, final DAO dao, final SpinBuffer respJson, final String logMessage) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                if (Utils.isLogRequired()) {
                    AppTrack appTrackData;
                    String event = "STATUS_CHECK_I";
                    SpinBuffer postDataObj = new SpinBuffer();
                    try {
                        // The logcat text of the most recent AppTrack row, when there is one, is
                        // attached under additionalDebugLog.
                        if (dao != null) {
                            appTrackData = dao.findLastInsertedAppTrack();
                            Utils.logPrint('I', "appTrackData:::" + appTrackData);
                            if (appTrackData != null && appTrackData.getLogCat() != null){
                                postDataObj.put(appTrackData.getLogCat(), "additionalDebugLog");
                            }
                        }

                        if (context instanceof UIUpdateAppScreen) {
                            event = "STATUS_CHECK_U";
                        } else if (context instanceof UIVoidScreen) {
                            event = "STATUS_CHECK_V";
                        } else if (context instanceof UIBatchDataActivity) {
                            event = "STATUS_CHECK_B";
                        } else if (context instanceof UICardPresentScreen) {
                            event = "STATUS_CHECK_C";
                        } else if (context instanceof UIManualKeyEntry) {
                            event = "STATUS_CHECK_M";
                        }

                        // eventData holds the inner object serialized to a string, not a nested
                        // object. A given response goes under RequestData, followed by the
                        // timestamp and the message.
                        SpinBuffer data = new SpinBuffer();
                        if (respJson != null) {
                            data.put(respJson.toString(), "RequestData");
                        }
                        data.put(Utils.getDateTime(), "DateAndTime");
                        data.put(logMessage, "Message");
                        postDataObj.put(data.toString(), "eventData");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    AsosManager.getInstance().sendDefaultSos(context, dao, event, postDataObj);
                }
            }
        });
    }

    /**
     * Accepts null, so callers need not know whether the dialog was ever created.
     */
    private void closeProgressDialog(ProgressDialog dialog) {
        if (dialog != null)
            dialog.closeProgressDialog();
    }

    private void closeProgressLoader(ProgressLoader loader) {
        if (loader != null)
            loader.closeProgressDialog();
    }

    /**
     * Must run on the UI thread; checkStatusBody posts it there through runOnUiThread.
     */
    private static void showNoInternetToast(Context context) {
        Toast.makeText(context, context.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
    }

    /**
     * Called last in insertTxnDetails. The task reads the BaseActivity globals when it runs, not
     * when it is queued. A global written after this call but before the task starts therefore
     * ends up in the row.
     */
    private void insertTxnInDB(DAO dao, Context context, FeeManager feeManager) {
        AsyncTask.execute(() -> insertTxnInDbBody(dao, context, feeManager));
    }

    /**
     * Clears only the three tag values, not their labels. Callers use it when saveTagForEachTxn is
     * false; that preference defaults to true, so by default the tag values are kept.
     */
    private void clearTagBuffer() {
        BaseActivity.setTagValue1("");
        BaseActivity.setTagValue2("");
        BaseActivity.setTagValue3("");
        Utils.logPrint('I', "onr clearTagBuffer called."+ BaseActivity.getTagValue1());
    }

    /**
     * Starts one pinpad status inquiry and handles its result on the UI thread. The listener
     * loops: a Retry Status reply calls this method again with the log text built so far, and any
     * other reply goes to processPinpadSuccessResponse. finalMsg is the running SOS log text,
     * empty on the first call.
     */
    final void InquirePinpadTxnStatus(Context context, DAO dao, String finalMsg, CommonAppPreference objSettings) {
        onPinpadStatusListener statusListener = new onPinpadStatusListener() {
            @Override
            public void onStatus(String resp, String errorMsg) {
                ((Activity) context).runOnUiThread(() -> {
                    // Retry Status is a marker sent by checkResponseMsgAndRetry, not pinpad data.
                    // That method allows two retries before its counter resets, so a pinpad that
                    // answers busy three times gets three requests. On the third busy reply the
                    // raw reply is passed on instead, and the counter goes back to 0.
                    if ("Retry Status".equals(resp)) {
                        // errorMsg already holds the earlier request and reply text, and
                        // startPinpadStatusCheckTimer appends the new request, so the log text
                        // grows with each retry.
                        InquirePinpadTxnStatus(context, dao, errorMsg, objSettings);
                    } else {
                        // processPinpadSuccessResponse ends by opening UIPinPadStatusScreen on its
                        // decrypt-failure, parse-failure and empty-reply paths as well as on
                        // success.
                        processPinpadSuccessResponse(resp, errorMsg, objSettings, context, dao);
                    }
                });
            }

            @Override
            public void onFailure(String message) {
                ((Activity) context).runOnUiThread(() -> Toast.makeText(context, message, Toast.LENGTH_SHORT).show());
            }

            @Override
            public void onCancel() {
            }
        };
        startPinpadStatusCheckTimer(context, objSettings, dao, finalMsg, statusListener);
    }

    /**
     * Builds the request object the status inquiry sends, wrapped under the key request. It
     * carries the stored reference id and payment type, the Status transaction type and the
     * pairing type. Keys come from SpinConstants, and each put takes the value first. An exception
     * leaves the result empty, which startPinpadStatusCheckTimer treats as a framing failure.
     */
    private String getPinpadStatusRequest(CommonAppPreference objSettings, String pairingType) {
        String requestString = "";

        try {
            SpinBuffer objRequest = new SpinBuffer();
            SpinBuffer inObjRequest = new SpinBuffer();

            inObjRequest.put("PINPADAUTH", SpinConstants.authKey);
            inObjRequest.put(objSettings.getString("lastTxnRefId", ""), SpinConstants.refId);
            inObjRequest.put(objSettings.getString("lastTxnType", ""), SpinConstants.paymentType);
            inObjRequest.put("Status", SpinConstants.transType);
            inObjRequest.put(pairingType, "pairingType");
            objRequest.put(inObjRequest, "request");

            requestString = objRequest.toString();
            Utils.logPrint('I', "pinpad status reqObj:::" + requestString);
        } catch (JSONException e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
        return requestString;
    }

    /**
     * Passes the framed request through CryptClass.encryptByPlainMasterKey with serverPubKey and
     * the pairing type, then sends it to the pinpad at the stored IP address. Both callbacks close
     * the waiting dialog and the socket first. A reply goes to checkResponseMsgAndRetry. A failure
     * sends an SOS, clears the stored transaction preferences and reports the message through
     * txnStatusListener.onFailure.
     */
    private void processPinpadStatusReq(Context mContext, DAO dao, String request, String logMessage, ProgressDialog pinpadWaitingDialog, CommonAppPreference objSettings, String pairingType, onPinpadStatusListener txnStatusListener) {

        String encryptMsg = CryptClass.encryptByPlainMasterKey(request, objSettings.getString("serverPubKey", ""), pairingType);

        ClientPinPadSocketClass clientPinPadSocketClass = new ClientPinPadSocketClass();
        ClientPinPadSocketClass.onPinpadStatusCheckListener statusListener = new ClientPinPadSocketClass.onPinpadStatusCheckListener() {

            @Override
            public void onSuccess(String response) {
                Utils.logPrint('I', "Status onSuccess::" + response);
                // The running log text is extended here, so the SOS sent at the end shows that a
                // reply arrived.
                String logMsg = logMessage + " Received response, ";
                closeProgressDialog(pinpadWaitingDialog);
                ClientPinPadSocketClass.closeSocket();
                checkResponseMsgAndRetry(mContext, dao, response, logMsg, objSettings, txnStatusListener);
            }

            @Override
            public void onFailure(String message) {
                Utils.logPrint('I', "Status onFailure::" + message);
                String logMsg = logMessage + " Received failure response - " + message;
                ClientPinPadSocketClass.closeSocket();
                closeProgressDialog(pinpadWaitingDialog);
                sendSosForStatusCheck(mContext, dao, null, logMsg);
                objSettings.clearTxnPreferenceData();
                txnStatusListener.onFailure(message);
            }
        };
        clientPinPadSocketClass.processPinpadStatusTxn(objSettings.getString("pinPadIpAddress", ""), encryptMsg, mContext, statusListener);
    }

    /**
     * Must be called before checkPendingTxnAndPrint, since most endings call onClearData, and some
     * call onReversalCheck, without a null check.
     */
    public void setOnClearDataListener(onFinalStatusListener onFinalStatusListener){
        this.onFinalStatusListener = onFinalStatusListener;
    }

    /**
     * Callback for the pinpad inquiry. onStatus gets either the Retry Status marker with the log
     * text in errorMsg, or the raw pinpad reply with the log text to carry on. onFailure gets a
     * message for a toast. onCancel is called when no status-2 record is stored.
     */
    public interface onPinpadStatusListener {
        void onStatus(String resp, String errorMsg);

        void onFailure(String message);

        void onCancel();
    }

    /**
     * Counts busy replies across the retries of an inquiry on this instance. It is reset only when
     * the limit is reached, so a non-busy reply leaves any earlier count in place for the next
     * inquiry on the same manager.
     */
    int statusRetryCount = 0;
    /**
     * Decides whether a pinpad reply means retry. A reply whose xmp Message equals the servicebusy
     * string, ignoring case, is retried while statusRetryCount is below 2. Every other outcome
     * clears the stored transaction preferences and passes the raw reply on. An empty reply, an
     * unparsable reply and the third busy reply also send an SOS and pass on an empty log text, so
     * setPinPadRespData sends no second SOS for them.
     */
    private void checkResponseMsgAndRetry(Context context, DAO dao, String response, String logMsg, CommonAppPreference objSettings, onPinpadStatusListener objSATLSettingPairing) {
        if (Utils.checkStringValue(response)) {
            Utils.logPrint('I', "successResp::::" + response);
            try {
                SpinBuffer s_buffer = new SpinBuffer(response);
                // The reply is parsed as JSON as it arrives, before processPinpadSuccessResponse
                // decrypts it. A reply that is not JSON lands in the catch, which still passes it
                // on unchanged. A reply without xmp or Message gives an empty respMsg and is
                // passed on as a normal reply.
                String respMsg = s_buffer.values.containsKey("xmp") && s_buffer.getObject("xmp").values.containsKey("Message")
                        ? s_buffer.getObject("xmp").getString("Message")
                        : "";

                if (Utils.checkStringValue(respMsg) && respMsg.equalsIgnoreCase(context.getString(R.string.servicebusy))) {
                    Utils.logPrint('I', "statusRetryCount::::" + statusRetryCount);
                    if (statusRetryCount < 2) {
                        statusRetryCount++;
                        logMsg += " Received service busy response. Retrying status check.";
                        objSATLSettingPairing.onStatus("Retry Status", logMsg);
                    } else {
                        // Third busy reply: the counter goes back to 0, and the busy reply itself
                        // is handed on as the final status.
                        statusRetryCount = 0;
                        logMsg += " Received service busy response.";
                        sendSosForStatusCheck(context, dao, null, logMsg);
                        objSettings.clearTxnPreferenceData();
                        objSATLSettingPairing.onStatus(response, "");
                    }
                } else {
                    if (Utils.checkStringValue(respMsg)) {
                        logMsg += " Received response - " + respMsg + ", ";
                    }
                    // For a normal reply the log text gains the message, when there is one. It is
                    // passed on so that setPinPadRespData can append the response code and send
                    // one SOS at the end.
                    objSettings.clearTxnPreferenceData();
                    objSATLSettingPairing.onStatus(response, logMsg);
                }
            } catch (JSONException e) {
                Utils.logPrint('E', Utils.stackTraceToString(e));
                logMsg += "exception while parsing data " + Utils.stackTraceToString(e);
                sendSosForStatusCheck(context, dao, null, logMsg);
                objSettings.clearTxnPreferenceData();
                objSATLSettingPairing.onStatus(response, "");
            }
        } else {
            logMsg += "received empty response.";
            sendSosForStatusCheck(context, dao, null, logMsg);
            objSettings.clearTxnPreferenceData();
            objSATLSettingPairing.onStatus(response, "");
        }
    }

    /**
     * Returns how far the current date and time are from lastTxnDateTime, as the difference of the
     * two digit strings, or 0 when nothing is stored. The stored value has dashes, colons and
     * spaces removed; the current value is the date followed by the time, with dashes and colons
     * removed. Both must use the same field order for the digits to line up.
     */
    public long getLastTxnTimeDiff(CommonAppPreference objSettings) {
        long diff = 0;
        String lastTxnTime = objSettings.getString("lastTxnDateTime", "");
        lastTxnTime = lastTxnTime.replace("-", "").replace(":", "").replace(" ", "");
        Utils.logPrint('I', "lastTxnTime:::" + lastTxnTime);
        if (!Utils.checkStringValue(lastTxnTime))
            return diff;

        String currentTime = Utils.getCurrentDate() + Utils.getCurrentTime();
        currentTime = currentTime.replace("-", "").replace(":", "");
        Utils.logPrint('I', "currentTime:::" + currentTime);
        // Long.valueOf throws NumberFormatException for any other character left in either string,
        // and the exception reaches the catch in checkPendingTxnAndPrint. A result of 300 or less,
        // negative results included, leads straight to checkStatus there.
        diff = Long.valueOf(currentTime) - Long.valueOf(lastTxnTime);
        Utils.logPrint('I', "currentDate - lastTxnDate:::" + diff);

        return diff;
    }

    /**
     * Builds the prompt on the UI thread. The preferences are opened here, on the calling thread,
     * and passed in for the Cancel handler.
     */
    private void showAlertForStatusCheck(boolean isRecheckReversal, Context context, DAO dao) {
        CommonAppPreference objSettings = new CommonAppPreference(context);

        ((Activity) context).runOnUiThread(() -> showStatusCheckAlertBody(context, dao, isRecheckReversal, objSettings));
    }

    /**
     * Asks whether to run the status check for an older pending transaction. OK starts
     * checkStatus. Cancel sends an SOS noting the start time and the cancellation, clears the
     * stored transaction preferences, and ends the flow with both listener calls. The dialog is
     * set not cancellable.
     */
    private void showStatusCheckAlertBody(Context context, DAO dao, boolean isRecheckReversal, CommonAppPreference objSettings) {
        // A popup from this manager that is still showing is dismissed first, so only the newest
        // popup holds the field.
        if (popUpDialog != null && popUpDialog.isShowing())
            popUpDialog.dissmissDialog();
        popUpDialog = new PopUpDialog((Activity) context);
        popUpDialog.setTitle(context.getString(R.string.info),
                context.getResources().getColor(R.color.white), context.getResources().getColor(R.color.primary));
        popUpDialog.setContent(context.getString(R.string.statusCheckAlert), context.getResources().getColor(R.color.black),
                context.getResources().getColor(R.color.white));
        popUpDialog.setPosButtonTxt(context.getString(R.string.ok),
                context.getResources().getColor(R.color.white), context.getResources().getColor(R.color.primary));
        popUpDialog.setNegButtonTxt(context.getString(R.string.cancel), context.getResources().getColor(R.color.white),
                context.getResources().getColor(R.color.red));
        popUpDialog.setAlertBackgroundColor(context.getResources().getColor(R.color.primary));
        popUpDialog.setButtonPosition(1001);
        popUpDialog.setHighLightPositiveBtn(true);
        popUpDialog.setHighLightNegativeBtn(true);
        popUpDialog.setCancellable(false);

        popUpDialog.setDialogListener(new DialogListener() {
            @Override
            public void onPositiveButtonClicked() {
                checkStatus(context, dao, isRecheckReversal);
            }

            @Override
            public void onNegativeButtonClicked() {
                String logMessage="Unknown status detected for previous transaction. ";
                if (Utils.checkStringValue(objSettings.getString("lastTxnDateTime", ""))){
                    logMessage += "(Txn initiated time - " + objSettings.getString("lastTxnDateTime", "") + " )";
                }
                logMessage += " User cancelled to check status.";
                sendSosForStatusCheck(context, dao, null, logMessage);
                objSettings.clearTxnPreferenceData();
                onFinalStatusListener.onClearData();
                onFinalStatusListener.onReversalCheck(isRecheckReversal);
            }

            @Override
            public void onNeutralButtonClicked() {

            }
        });
        popUpDialog.showPopUpDialog();
    }

    /**
     * Calls the dialog body directly, without the runOnUiThread post that showAlertForStatusCheck
     * adds. Whoever calls it takes on the job of being on the UI thread.
     */
    static void runStatusRecheck(StatusCheckManager manager, Context context, DAO dao, boolean isRecheckReversal, CommonAppPreference objSettings) {
        manager.showStatusCheckAlertBody(context, dao, isRecheckReversal, objSettings);
    }

    public void printLastTxnData(DAO dao, Context context, final PrintListener printListener) {
        printingThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Receipt receipt = dao.getReceipt();
                    DeviceDetails deviceDetails = dao.getDeviceDetails();
                    Tip tip = dao.getTip();
                    BaseActivity.setDeviceModelInfo(deviceDetails.getDeviceModelName());
                    String deviceModel = BaseActivity.getDeviceModelInfo();

                    printMerchantCopy(receipt, tip, deviceModel, context, printListener);

                } catch (Exception e) {
                    Utils.logPrint('E', "exp--" + e.getMessage());
                    printListener.onFailure(context.getResources().getString(R.string.UNABLE_TO_PRINT));
                }
            }
        });
        printingThread.start();
    }

    /**
     * Goes on to setUpAndStartPrint only on a model with printer hardware that is not a pinpad
     * slave. On any other device it reports onSuccess without printing, so the success handlers
     * log and clear the stored data.
     */
    private void printMerchantCopy(Receipt receipt, Tip tip, String deviceModel, Context context, PrintListener printListener) {
        try {
            if (Utils.isPrinterHardwareEnabled(deviceModel) && !Utils.isPinPadSlave(context)) {
                setUpAndStartPrint(receipt, deviceModel, tip, context, printListener);
            } else {
                printListener.onSuccess();
            }
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
            printListener.onFailure(context.getString(R.string.UNABLE_TO_PRINT));
        }
    }

    private void setUpAndStartPrint(Receipt receipt, String deviceModel, Tip tip, Context context, PrintListener printListener) {
        Utils.logPrint('I', "getRSPCode() status:::" + BaseActivity.getRSPCode());
        if (Utils.checkStringValue(BaseActivity.getRSPCode())) {
            Utils.logPrint('I', "print json" + BLFrameJsonTxnPrint.BLFrameJson(receipt, deviceModel, tip, false));
            Utils.logPrint('I', "printFormatResult::::null");
            printListener.onFailure(context.getString(R.string.UNABLE_TO_PRINT));
            return;
        }
        printListener.onFailure(context.getString(R.string.emptyrespcode));
    }

    /**
     * Shows the waiting dialog and, when lastTxnStatus is 2, frames and sends one pinpad status
     * request. A framing failure closes the dialog, clears the listener's data, sends an SOS and
     * reports req_formate_error. When the status is not 2, the dialog is closed, the data cleared
     * and onCancel called. It runs again for each retry, so the status is checked before every
     * request.
     */
    public void startPinpadStatusCheckTimer(Context context, CommonAppPreference objSettings, DAO dao, String logMessage, onPinpadStatusListener txnStatusListener) {
        // A new waiting dialog is made for each request; the callbacks in processPinpadStatusReq
        // close the one created here.
        final ProgressDialog pinpadWaitingDialog = new ProgressDialog(context);

        //to show progress dialog on UI
        pinpadWaitingDialog.initDialog((Activity) context, context);
        //set dialog message
        pinpadWaitingDialog.setDialogMessage(context.getString(R.string.checkingStatusMsg));

        // The status is read again on every call, retries included. A missing key reads as 0 and
        // takes the cancel branch.
        if (objSettings != null && objSettings.getInt("lastTxnStatus",0) == 2) {
            Utils.logPrint('I', "lastTxnStatus::::" + "pending");

            String pairingType = objSettings.getString("pairingType", "");
            String request = getPinpadStatusRequest(objSettings, pairingType);

            if (Utils.checkStringValue(request)) {
                // The log text records the request as framed, before it is passed through
                // CryptClass in processPinpadStatusReq.
                logMessage += "Request framed. Request - " + request;
                processPinpadStatusReq(context, dao, request, logMessage, pinpadWaitingDialog, objSettings, pairingType, txnStatusListener);
            } else {
                Utils.logPrint('I', "pinpad status::::" + "req_formate_error");
                closeProgressDialog(pinpadWaitingDialog);
                if (onFinalStatusListener != null){
                    onFinalStatusListener.onClearData();
                }
                logMessage += " Unable to frame request, " + " Request - " + request;
                sendSosForStatusCheck(context, dao, null, logMessage);
                txnStatusListener.onFailure(context.getString(R.string.req_formate_error));
            }
        } else {
            Utils.logPrint('I', "pinpad status::::" + "onCancel");

            // The fixed text replaces the running log rather than extending it, and only when a
            // log already exists. A first inquiry starts with an empty log and sends no SOS on
            // this branch; a retry does.
            if (Utils.checkStringValue(logMessage)) {
                logMessage = "Pinpad status is not done as no pending status is available for this transaction.";
                sendSosForStatusCheck(context, dao, null, logMessage);
            }
            closeProgressDialog(pinpadWaitingDialog);
            if (onFinalStatusListener != null){
                onFinalStatusListener.onClearData();
            }
            txnStatusListener.onCancel();
        }
    }

    /**
     * Copies a decrypted pinpad status reply into the BaseActivity globals. It then either opens
     * UIPinPadStatusScreen or, when moveToPinPadStatus is false, ends with onClearData. ExtData
     * and EMVData arrive as comma-separated key=value text, and most fields are written only when
     * present and non-empty, so fields the reply leaves out keep their earlier values. An
     * exception stops the copying at that point, but the screen or listener step after the try
     * still runs.
     */
    private void setPinPadRespData(SpinBuffer responseObject, String logMessage,
                                   boolean moveToPinPadStatus, Context context, DAO dao) {
        try {
            SpinBuffer xmpObject = responseObject.getObject("xmp");
            //parsing response data from ExtData key
            if (xmpObject.has("ExtData")) {
                String extData = xmpObject.getString("ExtData");
                // Pairs are split on commas and then on =. A pair with no =, or with more than one
                // = between text, gets an empty value, and String.split drops trailing empty
                // parts. So TotalAmt=12.50,Fee,Tip=2.00 gives TotalAmt 12.50, Fee empty and Tip
                // 2.00, and X=abc== keeps abc.
                String[] arrayData = extData.split("\\,");
                Utils.logPrint('I', "arrayData:::" + arrayData.length);

                Map<String, String> extDataHashmap = new HashMap<String, String>();

                for (int j = 0; j < arrayData.length; j++) {
                    String key_values[] = arrayData[j].split("\\=");
                    if (key_values.length == 2) {
                        extDataHashmap.put(key_values[0], key_values[1]);
                    } else {
                        extDataHashmap.put(key_values[0], "");
                    }
                }

                if (extDataHashmap.size() > 0) {
                    // The summed amount falls back to the actual amount global before BaseAmount
                    // below updates it, so the fallback uses the actual amount from before this
                    // reply.
                    if (extDataHashmap.containsKey("TotalAmt") && Utils.checkStringValue(extDataHashmap.get("TotalAmt")))
                        BaseActivity.setSummedAmount(Constants.DOLLAR_SIGN + extDataHashmap.get("TotalAmt"));
                    else
                        BaseActivity.setSummedAmount(BaseActivity.getActualAmount());

                    if (extDataHashmap.containsKey("BaseAmount") && Utils.checkStringValue(extDataHashmap.get("BaseAmount")))
                        BaseActivity.setActualAmount(Constants.DOLLAR_SIGN + extDataHashmap.get("BaseAmount"));
                    // approvedAmnt and dueAmnt are stored as given, without the dollar sign added
                    // to TotalAmt, BaseAmount, Tip and CashBack.
                    if (extDataHashmap.containsKey("approvedAmnt") && Utils.checkStringValue(extDataHashmap.get("approvedAmnt")))
                        BaseActivity.setApprovedAmnt(extDataHashmap.get("approvedAmnt"));
                    if (extDataHashmap.containsKey("dueAmnt") && Utils.checkStringValue(extDataHashmap.get("dueAmnt")))
                        BaseActivity.setDueAmnt(extDataHashmap.get("dueAmnt"));

                    if (extDataHashmap.containsKey("Tip") && Utils.checkStringValue(extDataHashmap.get("Tip")))
                        BaseActivity.setTipAmount(Constants.DOLLAR_SIGN + extDataHashmap.get("Tip"));
                    // Cash back is taken only when txnLabel is also present and is not EBT FOOD,
                    // ignoring case.
                    if (extDataHashmap.containsKey("CashBack") && Utils.checkStringValue(extDataHashmap.get("CashBack"))
                            && extDataHashmap.containsKey("txnLabel") && Utils.checkStringValue(extDataHashmap.get("txnLabel"))
                            && !extDataHashmap.get("txnLabel").equalsIgnoreCase("EBT FOOD")) {
                        BaseActivity.setCashAdvance(Constants.DOLLAR_SIGN + extDataHashmap.get("CashBack"));
                    }
                    if (extDataHashmap.containsKey("Fee") && Utils.checkStringValue(extDataHashmap.get("Fee")))
                        BaseActivity.setFeeAmount(extDataHashmap.get("Fee"));
                    if (extDataHashmap.containsKey("Disc") && Utils.checkStringValue(extDataHashmap.get("Disc")))
                        BaseActivity.setDiscValue(extDataHashmap.get("Disc"));
                    if (extDataHashmap.containsKey("DiscLabel") && Utils.checkStringValue(extDataHashmap.get("DiscLabel")))
                        BaseActivity.setDiscLabel(extDataHashmap.get("DiscLabel"));
                    if (extDataHashmap.containsKey("FeeLabel") && Utils.checkStringValue(extDataHashmap.get("FeeLabel")))
                        BaseActivity.setCustomFeeLabel(extDataHashmap.get("FeeLabel"));

                    if (extDataHashmap.containsKey("BatchNum") && Utils.checkStringValue(extDataHashmap.get("BatchNum")))
                        BaseActivity.setBatchNumber(extDataHashmap.get("BatchNum"));
                    if (extDataHashmap.containsKey("CardType") && Utils.checkStringValue(extDataHashmap.get("CardType")))
                        BaseActivity.setCardType(extDataHashmap.get("CardType"));
                    if (extDataHashmap.containsKey("InvNum") && Utils.checkStringValue(extDataHashmap.get("InvNum")))
                        BaseActivity.setInvoiceNumber(extDataHashmap.get("InvNum"));

                    // The masked PAN is built as BIN followed by the last four digits, and only
                    // when both are present. With only AcntLast4, the last-four global is set and
                    // the masked PAN keeps its earlier value.
                    if (extDataHashmap.containsKey("AcntLast4") && Utils.checkStringValue(extDataHashmap.get("AcntLast4"))) {
                        BaseActivity.setCardLast4digits(extDataHashmap.get("AcntLast4"));
                        if (extDataHashmap.containsKey("BIN") && Utils.checkStringValue(extDataHashmap.get("BIN")))
                            BaseActivity.setCardMaskPan(extDataHashmap.get("BIN") + extDataHashmap.get("AcntLast4"));
                    }

                    if (extDataHashmap.containsKey("Name") && Utils.checkStringValue(extDataHashmap.get("Name")))
                        BaseActivity.sethName(Utils.percentDecoding(extDataHashmap.get("Name")));

                    if (extDataHashmap.containsKey("DateTime") && Utils.checkStringValue(extDataHashmap.get("DateTime"))) {
                        // The first ten characters become the date and the rest become the time. A
                        // value shorter than ten characters throws
                        // StringIndexOutOfBoundsException, which the outer catch logs, and none of
                        // the later fields in this try are copied.
                        BaseActivity.setCurrentDate(extDataHashmap.get("DateTime").substring(0, 10));
                        BaseActivity.setCurrentTime(extDataHashmap.get("DateTime").substring(10));
                    }

                    // Without braces, this if governs only the nested Sale check below it. The
                    // TxnCode, tax, message and other assignments that follow run whether or not
                    // TransType is present.
                    if (xmpObject.has("TransType") && Utils.checkStringValue(xmpObject.getString("TransType")))
                        if ("Sale".equals(xmpObject.getString("TransType")))
                            BaseActivity.setTxnCode(1);

                        // A TxnCode in ExtData replaces the 1 set for a Sale, since it is applied
                        // afterwards. A non-numeric value throws NumberFormatException and ends
                        // the copying.
                        if (extDataHashmap.containsKey("TxnCode") && Utils.checkStringValue(extDataHashmap.get("TxnCode")))
                            BaseActivity.setTxnCode(Integer.parseInt(extDataHashmap.get("TxnCode")));

                        if (extDataHashmap.containsKey("TaxCity") && Utils.checkStringValue(extDataHashmap.get("TaxCity")))
                            BaseActivity.setLocalTax(extDataHashmap.get("TaxCity"));
                        if (extDataHashmap.containsKey("Tax1Label") && Utils.checkStringValue(extDataHashmap.get("Tax1Label")))
                            BaseActivity.setLocalTaxLabel(extDataHashmap.get("Tax1Label"));

                        if (extDataHashmap.containsKey("customCashMessage") && Utils.checkStringValue(extDataHashmap.get("customCashMessage")))
                            BaseActivity.setCustomCashMessage(extDataHashmap.get("customCashMessage"));
                        if (extDataHashmap.containsKey("customCreditMessage") && Utils.checkStringValue(extDataHashmap.get("customCreditMessage")))
                            BaseActivity.setCustomCreditMessage(extDataHashmap.get("customCreditMessage"));

                        if (extDataHashmap.containsKey("TaxState") && Utils.checkStringValue(extDataHashmap.get("TaxState")))
                            BaseActivity.setStateTax(extDataHashmap.get("TaxState"));
                        if (extDataHashmap.containsKey("Tax2Label") && Utils.checkStringValue(extDataHashmap.get("Tax2Label")))
                            BaseActivity.setStateTaxLabel(extDataHashmap.get("Tax2Label"));

                        if (extDataHashmap.containsKey("RespCode") && Utils.checkStringValue(extDataHashmap.get("RespCode")))
                            BaseActivity.setRSPCode(extDataHashmap.get("RespCode"));
                        if (extDataHashmap.containsKey("RRN") && Utils.checkStringValue(extDataHashmap.get("RRN")))
                            BaseActivity.setRRNCode(extDataHashmap.get("RRN"));
                        if (extDataHashmap.containsKey("TipLine") && Utils.checkStringValue(extDataHashmap.get("TipLine")))
                            BaseActivity.setTipLine(extDataHashmap.get("TipLine"));
                        if (extDataHashmap.containsKey("HostTxnId") && Utils.checkStringValue(extDataHashmap.get("HostTxnId")))
                            BaseActivity.setHostTxnId(extDataHashmap.get("HostTxnId"));
                        if (extDataHashmap.containsKey("HCN") && Utils.checkStringValue(extDataHashmap.get("HCN")))
                            BaseActivity.setHCN(extDataHashmap.get("HCN"));

                        if (extDataHashmap.containsKey("Pin") && Utils.checkStringValue(extDataHashmap.get("Pin")))
                            BaseActivity.setPin(extDataHashmap.get("Pin"));
                        if (extDataHashmap.containsKey("PinMode") && Utils.checkStringValue(extDataHashmap.get("PinMode")))
                            BaseActivity.setPinMode(extDataHashmap.get("PinMode"));

                        if (extDataHashmap.containsKey("TxnType") && Utils.checkStringValue(extDataHashmap.get("TxnType")))
                            BaseActivity.setTransactionType(Integer.parseInt(extDataHashmap.get("TxnType")));
                        if (extDataHashmap.containsKey("EntryType") && Utils.checkStringValue(extDataHashmap.get("EntryType"))) {
                            // Entry types map to mode strings: Chip to 2, Swipe to 1, Manual Entry
                            // to 4, and any other text to 3. getPrintDataString saves TSI and TC
                            // only for mode 2.
                            switch (extDataHashmap.get("EntryType")) {
                                case "Chip":
                                    BaseActivity.setTransactionMode("2");
                                    break;
                                case "Swipe":
                                    BaseActivity.setTransactionMode("1");
                                    break;
                                case "Manual Entry":
                                    BaseActivity.setTransactionMode("4");
                                    break;
                                default:
                                    BaseActivity.setTransactionMode("3");
                                    break;
                            }
                        }

                        if (extDataHashmap.containsKey("SignLine") && Utils.checkStringValue(extDataHashmap.get("SignLine")))
                            BaseActivity.setSignatureLine(extDataHashmap.get("SignLine"));
                        // Here only the key's presence matters. An empty SignPath sets the path to
                        // an empty string, and a non-empty one is URL-decoded as UTF-8. The keys
                        // from txnLabel to txnEndTime below are likewise copied even when empty.
                        if (extDataHashmap.containsKey("SignPath"))
                            BaseActivity.setSignaturePath(Utils.checkStringValue(extDataHashmap.get("SignPath")) ? URLDecoder.decode(extDataHashmap.get("SignPath"), "UTF-8") : "");
                        if (extDataHashmap.containsKey("txnLabel"))
                            BaseActivity.setTransactionTitle(extDataHashmap.get("txnLabel"));
                        if (extDataHashmap.containsKey("networkMode"))
                            BaseActivity.setNetWorkMode(extDataHashmap.get("networkMode"));

                        if (extDataHashmap.containsKey("surveyQuestion"))
                            BaseActivity.setSurveyQuestion(extDataHashmap.get("surveyQuestion"));
                        if (extDataHashmap.containsKey("surveyAnswer"))
                            BaseActivity.setSurveyAnswer(extDataHashmap.get("surveyAnswer"));

                        if (extDataHashmap.containsKey("profileId"))
                            BaseActivity.setProfileId(extDataHashmap.get("profileId"));
                        if (extDataHashmap.containsKey("profileName"))
                            BaseActivity.setProfileName(extDataHashmap.get("profileName"));

                        // An empty txnStartTime or txnEndTime reaches Long.valueOf and throws
                        // NumberFormatException. That stops the copying of every later field in
                        // this try, including the wallet fields, the signature image and the xmp
                        // fields.
                        if (extDataHashmap.containsKey("txnStartTime"))
                            BaseActivity.setTxnStartTime(Long.valueOf(extDataHashmap.get("txnStartTime")));
                        if (extDataHashmap.containsKey("txnEndTime"))
                            BaseActivity.setTxnEndTime(Long.valueOf(extDataHashmap.get("txnEndTime")));

                        if (extDataHashmap.containsKey("fallBackMode") && Utils.checkStringValue(extDataHashmap.get("fallBackMode")))
                            BaseActivity.setFallback(Integer.parseInt(extDataHashmap.get("fallBackMode")));
                        // offlinePin is a static flag in TxnConstant, not a BaseActivity field.
                        // Only the exact text true sets it; any other non-empty text clears it.
                        if (extDataHashmap.containsKey("offlinePin") && Utils.checkStringValue(extDataHashmap.get("offlinePin")))
                            TxnConstant.PIN_OFFLINE = "true".equals(extDataHashmap.get("offlinePin"));
                        if (extDataHashmap.containsKey("isGiftMode") && Utils.checkStringValue(extDataHashmap.get("isGiftMode")))
                            BaseActivity.setGiftMode("true".equals(extDataHashmap.get("isGiftMode")));
                        if (extDataHashmap.containsKey("GiftBalAmount") && Utils.checkStringValue(extDataHashmap.get("GiftBalAmount")))
                            BaseActivity.setBalanceAmnt(extDataHashmap.get("GiftBalAmount"));
                        if (extDataHashmap.containsKey("ebtCashBalAmount") && Utils.checkStringValue(extDataHashmap.get("ebtCashBalAmount")))
                            BaseActivity.setEbtCashBalance(extDataHashmap.get("ebtCashBalAmount"));
                        if (extDataHashmap.containsKey("PrintSaveMsg") && Utils.checkStringValue(extDataHashmap.get("PrintSaveMsg")))
                            BaseActivity.setPrintSaveMsg(extDataHashmap.get("PrintSaveMsg"));
                        if (extDataHashmap.containsKey("trueCashDiscountFee") && Utils.checkStringValue(extDataHashmap.get("trueCashDiscountFee")))
                            BaseActivity.setTrueCashDisFeeAmount(extDataHashmap.get("trueCashDiscountFee"));

                        // A non-empty isWalletMode of true turns wallet mode on and copies the
                        // wallet fields that are present. Any other non-empty value turns wallet
                        // mode off, and an absent or empty key leaves wallet mode unchanged.
                        if (extDataHashmap.containsKey("isWalletMode") && Utils.checkStringValue(extDataHashmap.get("isWalletMode"))) {
                            if ("true".equals(extDataHashmap.get("isWalletMode"))) {
                                BaseActivity.setWalletMode(true);

                            if (extDataHashmap.containsKey("walletPayMethod"))
                                BaseActivity.setWalletPaymentMethod(extDataHashmap.get("walletPayMethod"));
                            if (extDataHashmap.containsKey("walletTxnPaymentNum"))
                                BaseActivity.setWalletPaymentTxnNumber(extDataHashmap.get("walletTxnPaymentNum"));
                            if (extDataHashmap.containsKey("walletTxnData")){
                                String wTxnData = extDataHashmap.get("walletTxnData");
                                if (Utils.checkStringValue(wTxnData)) {
                                    // ExtData pairs are split on commas, so this value cannot
                                    // carry a comma through that format. Each | is turned into a
                                    // comma here, so a|b|c becomes a,b,c.
                                    wTxnData = wTxnData.replaceAll("\\|", ",");
                                    BaseActivity.setWalletTxnData(wTxnData);
                                }
                            }
                            if (extDataHashmap.containsKey("deviceId"))
                                BaseActivity.setSensePassDeviceId(extDataHashmap.get("deviceId"));

                            if (extDataHashmap.containsKey("walletConfirmationId"))
                                BaseActivity.setWalletTxnConfirmationID(extDataHashmap.get("walletConfirmationId"));

                            if (extDataHashmap.containsKey("pagoWalletFlashMessage"))
                                BaseActivity.setPagoWalletFlashMessage(extDataHashmap.get("pagoWalletFlashMessage"));
                            if (extDataHashmap.containsKey("pagoConfirmationCode"))
                                BaseActivity.setPagoConfirmationCode(extDataHashmap.get("pagoConfirmationCode"));
                            if (extDataHashmap.containsKey("pagoMerchantTransactionId"))
                                BaseActivity.setPagoMerchantTransactionId(extDataHashmap.get("pagoMerchantTransactionId"));
                            if (extDataHashmap.containsKey("pagoCommittedTransactionId"))
                                BaseActivity.setPagoCommittedTransactionId(extDataHashmap.get("pagoCommittedTransactionId"));

                        } else
                            BaseActivity.setWalletMode(false);
                    }
                        // The signature comes after the TxnCode and RRN fields, which matters
                        // because its file name is built from those globals.
                        // Utils.deleteSignDirectory is called first. The value is then
                        // URL-decoded, Base64-decoded and decoded into a bitmap, which is saved
                        // under /IPosGo/Signatures/.
                        if (extDataHashmap.containsKey("encodedSign") && Utils.checkStringValue(extDataHashmap.get("encodedSign"))) {
                            Utils.deleteSignDirectory(null);
                            String signVal = URLDecoder.decode(extDataHashmap.get("encodedSign"), "UTF-8");
                            byte[] decodedString = Base64.decode(signVal, Base64.DEFAULT);
                            Bitmap bitPic = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                            InternalStorageManager.getInstance().createSignatureDirectory(context, "/IPosGo/Signatures/",
                                    Utils.signatureFileName(BaseActivity.getTxnCode(), BaseActivity.getRRNCode()), bitPic);
                        }
                }
            }

            // These xmp fields sit beside ExtData rather than inside it, so they are copied even
            // when a reply has no ExtData.
            if (xmpObject.has("AuthCode") && Utils.checkStringValue(xmpObject.getString("AuthCode"))) {
                BaseActivity.setAppCode(xmpObject.getString("AuthCode"));
            }

            if (xmpObject.has("RespMsg") && Utils.checkStringValue(xmpObject.getString("RespMsg"))) {
                BaseActivity.setDisplayMsg(xmpObject.getString("RespMsg"));
            }
            if (xmpObject.has("RefId") && Utils.checkStringValue(xmpObject.getString("RefId"))) {
                BaseActivity.setSpinRefId(xmpObject.getString("RefId"));
            }

            if (xmpObject.has("PrintCustCopy") && Utils.checkStringValue(xmpObject.getString("PrintCustCopy"))) {
                BaseActivity.setPrintOption(xmpObject.getString("PrintCustCopy"));
            }

            if (xmpObject.has("Email") && Utils.checkStringValue(xmpObject.getString("Email"))) {
                BaseActivity.setEmail(xmpObject.getString("Email"));
            }

            if (xmpObject.has("PhNo") && Utils.checkStringValue(xmpObject.getString("PhNo"))) {
                BaseActivity.setMobile(xmpObject.getString("PhNo"));
            }

            if (xmpObject.has("txnId") && Utils.checkStringValue(xmpObject.getString("txnId"))) {
                BaseActivity.setTxnId(xmpObject.getString("txnId"));
            }

            //parsing emvData response data
            if (xmpObject.has("EMVData") && Utils.checkStringValue(xmpObject.getString("EMVData"))) {
                // EMVData uses the same comma and = format as ExtData; only AID, AppName, TVR and
                // TSI are taken from it.
                String emvData = xmpObject.getString("EMVData");
                String[] arrayData = emvData.split("\\,");
                Utils.logPrint('I', "Emvdata:::" + arrayData.length);

                Map<String, String> emvDataHashmap = new HashMap<String, String>();

                for (int j = 0; j < arrayData.length; j++) {
                    String key_values[] = arrayData[j].split("\\=");
                    if (key_values.length == 2) {
                        emvDataHashmap.put(key_values[0], key_values[1]);
                    } else {
                        emvDataHashmap.put(key_values[0], "");
                    }
                }

                if (emvDataHashmap.size() > 0) {
                    if (emvDataHashmap.containsKey("AID") && Utils.checkStringValue(emvDataHashmap.get("AID")))
                        BaseActivity.setAid(emvDataHashmap.get("AID"));
                    if (emvDataHashmap.containsKey("AppName") && Utils.checkStringValue(emvDataHashmap.get("AppName")))
                        BaseActivity.setApplication_Name(emvDataHashmap.get("AppName"));
                    if (emvDataHashmap.containsKey("TVR") && Utils.checkStringValue(emvDataHashmap.get("TVR")))
                        BaseActivity.setTvr(emvDataHashmap.get("TVR"));
                    if (emvDataHashmap.containsKey("TSI") && Utils.checkStringValue(emvDataHashmap.get("TSI")))
                        BaseActivity.setTsi(emvDataHashmap.get("TSI"));
                }
            }

        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }

        Utils.logPrint('I', "moveToPinPadStatusScreen---" + moveToPinPadStatus);
        // With moveToPinPadStatus true, a non-empty running log gets the display message and
        // response code just copied and goes out as one SOS. UIPinPadStatusScreen is then started
        // with request code 2, so its result returns to the calling activity. The only call here
        // passes true.
        if (moveToPinPadStatus) {
            Utils.logPrint('I', "moveToPinPadStatusScreen if ---" + moveToPinPadStatus);
            if (Utils.checkStringValue(logMessage)) {
                logMessage += "Response message " + BaseActivity.getDisplayMsg() + ",  Response code " + BaseActivity.getRSPCode();
                sendSosForStatusCheck(context, dao, null, logMessage);
            }
            //open pinpad status screen
            Intent intent = new Intent(context, UIPinPadStatusScreen.class);
            ((Activity) context).startActivityForResult(intent, 2);
        } else {
            // With false, no screen is opened, and only onClearData is called when a listener is
            // set.
            if (onFinalStatusListener != null) {
                onFinalStatusListener.onClearData();
            }
        }
    }


    /**
     * Unwraps a pinpad reply and hands it to setPinPadRespData. The reply is stripped, passed
     * through CryptClass.decryptByPlainMasterKey with serverPubKey and the pairing type, and
     * Base64-decoded unless the pairing type is PLAIN. A decrypt, decode or parse failure, and an
     * empty reply, send an SOS with the running log and still open UIPinPadStatusScreen.
     */
    final void processPinpadSuccessResponse(String responseString, String logMessage, final CommonAppPreference objSettings, final Context context, final DAO dao) {
        String finalResp = "";
        Utils.logPrint('I', "status success resp:::" + responseString);

        // U+FFFD is the Unicode replacement character, which stands where bytes could not be
        // decoded as text. Every occurrence is removed and the ends are trimmed; a reply left
        // empty takes the empty-reply branch.
        String replacedResp = responseString.replace("\uFFFD", "").trim();

        if (Utils.checkStringValue(replacedResp)) {
            try {
                String decrypted = "";
                //get pairing type
                final String pairingType = objSettings.getString("pairingType", "");
                Utils.logPrint('I', "paringType-----" + pairingType);

                decrypted = CryptClass.decryptByPlainMasterKey((Activity) context, replacedResp, objSettings.getString("serverPubKey", ""), pairingType);
                //framing response as per pairing type
                if (pairingType.equalsIgnoreCase("PLAIN")) {
                    // PLAIN replies are used as decrypted. ENCRYPT and any other pairing type, an
                    // empty one included, are Base64-decoded and turned into a String with the
                    // platform default charset.
                    finalResp = decrypted;
                } else if (pairingType.equalsIgnoreCase("ENCRYPT")) {
                    finalResp = new String(Base64.decode(decrypted, Base64.DEFAULT));
                } else {
                    finalResp = new String(Base64.decode(decrypted, Base64.DEFAULT));
                }

                Utils.logPrint('I', "response:::" + decrypted);
                Utils.logPrint('I', "finalResp:::" + finalResp);

                SpinBuffer responseObject = new SpinBuffer(finalResp);

                setPinPadRespData(responseObject, logMessage, true,context, dao);
            } catch (Exception e) {
                Utils.logPrint('I', " exception pinpad" + e.getLocalizedMessage());
                logMessage += " Exception while parsing data - " + Utils.stackTraceToString(e);
                sendSosForStatusCheck(context, dao, null, logMessage);
                Intent intent = new Intent(context, UIPinPadStatusScreen.class);
                ((Activity) context).startActivityForResult(intent, 2);
            }
        } else {
            Utils.logPrint('I', "response frpm pinpad :::");
            logMessage += "Received empty response";
            sendSosForStatusCheck(context, dao, null, logMessage);
            Intent intent = new Intent(context, UIPinPadStatusScreen.class);
            ((Activity) context).startActivityForResult(intent, 2);
        }
    }

    /**
     * Posts the generic failure popup to the UI thread, so it can be called from the network
     * callbacks and from background tasks; the context must be an Activity.
     */
    private void showStatusCheckErrorAlert(Context context, boolean isRecheckReversal) {
        Activity activity = (Activity) context;
        CommonAppPreference objSettings = new CommonAppPreference(context);
        activity.runOnUiThread(() -> showStatusCheckErrorBody(activity, objSettings, isRecheckReversal));
    }

    /**
     * Tells the operator the status could not be found. Only the OK text is set, and the dialog is
     * set not cancellable. OK clears the stored transaction preferences and ends the flow with
     * onClearData and onReversalCheck.
     */
    private void showStatusCheckErrorBody(Activity activity, CommonAppPreference objSettings, boolean isRecheckReversal) {
        if (popUpDialog != null && popUpDialog.isShowing())
            popUpDialog.dissmissDialog();
        popUpDialog = new PopUpDialog(activity);
        popUpDialog.setTitle(activity.getString(R.string.info),
                activity.getResources().getColor(R.color.white), activity.getResources().getColor(R.color.primary));
        popUpDialog.setContent(activity.getString(R.string.checkingStatusFailMsg), activity.getResources().getColor(R.color.black),
                activity.getResources().getColor(R.color.white));
        popUpDialog.setPosButtonTxt(activity.getString(R.string.ok),
                activity.getResources().getColor(R.color.white), activity.getResources().getColor(R.color.primary));
        popUpDialog.setAlertBackgroundColor(activity.getResources().getColor(R.color.primary));
        popUpDialog.setButtonPosition(1001);
        popUpDialog.setHighLightPositiveBtn(true);
        popUpDialog.setHighLightNegativeBtn(false);
        popUpDialog.setCancellable(false);

        popUpDialog.setDialogListener(new DialogListener() {
            @Override
            public void onPositiveButtonClicked() {
                objSettings.clearTxnPreferenceData();
                onFinalStatusListener.onClearData();
                onFinalStatusListener.onReversalCheck(isRecheckReversal);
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

    /**
     * Calls the error popup body directly, without the runOnUiThread post; whoever calls it takes
     * on the job of being on the UI thread.
     */
    static void runWithPreference(StatusCheckManager manager, Activity activity, CommonAppPreference objSettings, boolean isRecheckReversal) {
        manager.showStatusCheckErrorBody(activity, objSettings, isRecheckReversal);
    }


    /**
     * Posts the result popup for a status response to the UI thread. The response code decides the
     * popup's text and buttons and the status values written to preferences.
     */
    private void showStatusCheckResponseAlert(String rspCode, String rspMsg, Context context, DAO dao) {
        Activity activity = (Activity) context;
        CommonAppPreference objSettings = new CommonAppPreference(context);
        activity.runOnUiThread(() -> showStatusCheckResponseBody(activity, rspCode, objSettings, context, rspMsg, dao));
    }

    /**
     * Shows the outcome of a server status check. Code 00 writes lastTxnStatus 0, code 36 clears
     * the stored transaction preferences at once, and every other code writes lastTxnStatus 1; 00
     * and the other codes also write lastTxnPrintStatus 2. The handlers end by clearing the stored
     * preferences, directly or through the print error popup, and by calling onClearData; none of
     * them calls onReversalCheck.
     */
    private void showStatusCheckResponseBody(final Activity activity, final String rspCode, final CommonAppPreference objSettings,
                                             final Context context, final String rspMsg, final DAO dao) {
        if (popUpDialog != null && popUpDialog.isShowing())
            popUpDialog.dissmissDialog();

        popUpDialog = new PopUpDialog(activity);
        popUpDialog.setTitle(activity.getString(R.string.info),
                activity.getResources().getColor(R.color.white), activity.getResources().getColor(R.color.primary));
        popUpDialog.setPosButtonTxt(activity.getString(R.string.ok),
                activity.getResources().getColor(R.color.white), activity.getResources().getColor(R.color.primary));
        popUpDialog.setAlertBackgroundColor(activity.getResources().getColor(R.color.primary));
        popUpDialog.setButtonPosition(1001);
        popUpDialog.setHighLightPositiveBtn(true);
        popUpDialog.setCancellable(false);
        // Code 36 gets no Cancel text. For every other code, Cancel skips printing and ends the
        // flow.
        if (!rspCode.equalsIgnoreCase("36")) {
            popUpDialog.setNegButtonTxt(activity.getString(R.string.cancel),
                    activity.getResources().getColor(R.color.white), activity.getResources().getColor(R.color.red));
            popUpDialog.setHighLightNegativeBtn(true);
        } else{
            popUpDialog.setHighLightNegativeBtn(false);
        }

        if (rspCode.equalsIgnoreCase("00")) {
            // Both values are written before the popup is answered. If the app stops while it is
            // showing, the next checkPendingTxnAndPrint takes the status 0 path with print status
            // 2 and offers to reprint the stored row.
            objSettings.putInt("lastTxnStatus",0);
            objSettings.putInt("lastTxnPrintStatus",2);
            // The text asks about printing only on a model with printer hardware that is not a
            // pinpad slave. In split mode it starts with the split number and amount from
            // preferences: for example Split #2 and $15.00 on the first line, then the approved
            // string.
            if ((Utils.isPrinterHardwareEnabled(Utils.getModel()) && !Utils.isPinPadSlave(context))){
                if (objSettings.getString("split_mode_enable_app", "").equals("1")) {

                    String content = "Split #";
                    content += objSettings.getString("current_split_no", "");
                    content += "       $";
                    content += objSettings.getString("current_split_amount", "");

                    content += "\n";
                    content += " ";
                    content += activity.getString(R.string.previoustxnapproved);
                    popUpDialog.setContent(content, activity.getResources().getColor(R.color.black),
                            activity.getResources().getColor(R.color.white));
                } else {
                    popUpDialog.setContent(activity.getString(R.string.previoustxnapprovedprintmsg), activity.getResources().getColor(R.color.black),
                            activity.getResources().getColor(R.color.white));
                }
            }
            else {

                if (objSettings.getString("split_mode_enable_app", "").equals("1")) {

                    String msg = "Split #";
                    msg += objSettings.getString("current_split_no", "");
                    msg += "    $";
                    msg += objSettings.getString("current_split_amount", "");
                    msg += "\n";
                    msg += activity.getString(R.string.previoustxnapproved);
                    popUpDialog.setContent(msg, activity.getResources().getColor(R.color.black),
                            activity.getResources().getColor(R.color.white));
                } else {
                    popUpDialog.setContent(activity.getString(R.string.previoustxnapproved), activity.getResources().getColor(R.color.black),
                            activity.getResources().getColor(R.color.white));
                }

            }

        } else if(rspCode.equalsIgnoreCase("36")) {
                // Cleared before the popup appears. For the other codes the button handlers do the
                // clearing.
                objSettings.clearTxnPreferenceData();
                popUpDialog.setContent(activity.getString(R.string.originaltxnnotfound), activity.getResources().getColor(R.color.black),
                        activity.getResources().getColor(R.color.white));

        }else {
            // Any code other than 00 and 36 gets the declined wording, with Rsp_Msg added when it
            // is present.
            objSettings.putInt("lastTxnStatus",1);
            objSettings.putInt("lastTxnPrintStatus",2);
            if (Utils.checkStringValue(rspMsg)) {
                if ((Utils.isPrinterHardwareEnabled(Utils.getModel()) && !Utils.isPinPadSlave(context))){
                    popUpDialog.setContent(context.getResources().getString(R.string.previous_txn_is_declined_with_error) + " "
                            + rspMsg + ". " + context.getResources().getString(R.string.do_you_want_to_print_merchant_copy), activity.getResources().getColor(R.color.black),
                            activity.getResources().getColor(R.color.white));
                }
                else {
                    popUpDialog.setContent(context.getResources().getString(R.string.previous_txn_is_declined_with_error) + " "
                            + rspMsg, activity.getResources().getColor(R.color.black),
                            activity.getResources().getColor(R.color.white));
                }
            } else {
                if ((Utils.isPrinterHardwareEnabled(Utils.getModel()) && !Utils.isPinPadSlave(context))){
                    popUpDialog.setContent(context.getResources().getString(R.string.previous_txn_is_declined) + " "
                            + context.getResources().getString(R.string.do_you_want_to_print_merchant_copy), activity.getResources().getColor(R.color.black),
                            activity.getResources().getColor(R.color.white));
                }
                else {
                    popUpDialog.setContent(context.getResources().getString(R.string.previous_txn_is_declined), activity.getResources().getColor(R.color.black),
                            activity.getResources().getColor(R.color.white));
                }

            }
        }

        popUpDialog.setDialogListener(new DialogListener() {
            // OK handler. For codes other than 36 on a printing device, the split balance is
            // updated for 00 and the merchant copy is printed, and the print callbacks log and
            // clear the data. On a device that cannot print, the balance update, log, tag clearing
            // and data clearing happen at once. For 36 only the log and the clearing remain.
            public void onPositiveButtonClicked() {
                String logMessage = "";
                if (!rspCode.equalsIgnoreCase("36")){
                    if ((Utils.isPrinterHardwareEnabled(Utils.getModel()) && !Utils.isPinPadSlave(context))){
                        if (rspCode.equalsIgnoreCase("00")) {
                            if (objSettings.getString("split_mode_enable_app", "").equals("1")) {
                                // BLSplitPay.setBalanceSplit runs only for an approved result in
                                // split mode. It runs on OK and on Cancel alike, and before
                                // printing starts.
                                BLSplitPay.setBalanceSplit(objSettings);
                            }
                        }
                        printLastTxnData(dao, context, new PrintListener() {
                            @Override
                            public void onSuccess() {
                                // Runs on the print thread, so onClearData is called from that
                                // thread here, not from the UI thread.
                                String printLog;
                                if (Utils.checkStringValue(objSettings.getString("lastTxnDateTime", ""))){
                                    printLog = "Print success and data is removed from storage." + "(Txn initiated time - " + objSettings.getString("lastTxnDateTime", "") + " )";
                                } else{
                                    printLog = "Print success and data is removed from storage.";
                                }
                                if (!objSettings.getBoolean("saveTagForEachTxn", true)) {
                                    clearTagBuffer();
                                }
                                sendSosForStatusCheck(context, dao, null, printLog);
                                objSettings.clearTxnPreferenceData();
                                onFinalStatusListener.onClearData();
                            }

                            @Override
                            public void onFailure(String message){
                                // The stored preferences are not cleared here; the print error
                                // popup's OK clears them. onClearData is called now, and that
                                // popup calls it again.
                                String printLog = "Print failure due to " + message + " and data is removed from storage.";
                                if (Utils.checkStringValue(objSettings.getString("lastTxnDateTime", ""))){
                                    printLog += "(Txn initiated time - " + objSettings.getString("lastTxnDateTime", "") + " )";
                                }
                                if (!objSettings.getBoolean("saveTagForEachTxn", true)) {
                                    clearTagBuffer();
                                }
                                sendSosForStatusCheck(context, dao, null, printLog);
                                showAlertForPrintingError(message, context, dao);
                                onFinalStatusListener.onClearData();
                            }
                        });
                    }
                    else {
                        if (rspCode.equalsIgnoreCase("00")) {
                            if (objSettings.getString("split_mode_enable_app", "").equals("1")) {
                                BLSplitPay.setBalanceSplit(objSettings);
                            }
                        }
                        logMessage = "Status check is initiated and received response with code - " + rspCode + " and data is removed from storage.";
                        if (Utils.checkStringValue(objSettings.getString("lastTxnDateTime", ""))){
                            logMessage += "(Txn initiated time - " + objSettings.getString("lastTxnDateTime", "") + " )";
                        }
                        if (!objSettings.getBoolean("saveTagForEachTxn", true)) {
                            clearTagBuffer();
                        }
                        sendSosForStatusCheck(context, dao, null, logMessage);
                        objSettings.clearTxnPreferenceData();
                        onFinalStatusListener.onClearData();
                    }

                }else {
                    logMessage = "Status check is initiated but no original transaction is found and data is removed from storage. ";
                    if (Utils.checkStringValue(objSettings.getString("lastTxnDateTime", ""))){
                        logMessage += "(Txn initiated time - " + objSettings.getString("lastTxnDateTime", "") + " )";
                    }
                    if (!objSettings.getBoolean("saveTagForEachTxn", true)) {
                        clearTagBuffer();
                    }
                    sendSosForStatusCheck(context, dao, null, logMessage);
                    objSettings.clearTxnPreferenceData();
                    onFinalStatusListener.onClearData();
                }
            }

            @Override
            public void onNegativeButtonClicked() {

                if (rspCode.equalsIgnoreCase("00")) {
                    if (objSettings.getString("split_mode_enable_app", "").equals("1")) {
                        BLSplitPay.setBalanceSplit(objSettings);
                    }
                }
                if (Utils.checkStringValue(objSettings.getString("lastTxnDateTime", ""))){
                    String logMessage = objSettings.getString("lastTxnDateTime", "");
                }
                if (!objSettings.getBoolean("saveTagForEachTxn", true)) {
                    clearTagBuffer();
                }
                Utils.logPrint('I', "context-----" + String.valueOf(context));
                objSettings.clearTxnPreferenceData();
                onFinalStatusListener.onClearData();
            }

            @Override
            public void onNeutralButtonClicked() {

            }
        });
        popUpDialog.showPopUpDialog();
    }

    /**
     * Used when insertTxnDataBody found a stored row for lastTxnDateTime and setLastTxnDataBuffer
     * loaded it into the globals. It posts a popup asking whether to print that copy.
     */
    private void showAlertForPrinting(Context context, DAO dao) {
        Activity activity = ((Activity) context);
        CommonAppPreference objSettings = new CommonAppPreference(context);
        activity.runOnUiThread(() -> showPrintingAlertBody(activity, dao, context, objSettings));
    }

    /**
     * OK prints from the globals. On success it logs, clears the stored preferences and calls
     * onClearData; on failure it opens the print error popup. Cancel logs the cancellation and
     * clears the data without printing. Each of these applies clearTagBuffer first when
     * saveTagForEachTxn is false.
     */
    private void showPrintingAlertBody(final Activity activity, final DAO dao, final Context context, final CommonAppPreference objSettings) {
        if (popUpDialog != null && popUpDialog.isShowing())
            popUpDialog.dissmissDialog();

        popUpDialog = new PopUpDialog(activity);
        popUpDialog.setTitle(activity.getString(R.string.info),
                activity.getResources().getColor(R.color.white), activity.getResources().getColor(R.color.primary));
        popUpDialog.setContent(activity.getString(R.string.printingAlert), activity.getResources().getColor(R.color.black),
                activity.getResources().getColor(R.color.white));
        popUpDialog.setPosButtonTxt(activity.getString(R.string.ok),
                activity.getResources().getColor(R.color.white), activity.getResources().getColor(R.color.primary));
        popUpDialog.setNegButtonTxt(activity.getString(R.string.cancel), activity.getResources().getColor(R.color.white),
                activity.getResources().getColor(R.color.red));
        popUpDialog.setAlertBackgroundColor(activity.getResources().getColor(R.color.primary));
        popUpDialog.setButtonPosition(1001);
        popUpDialog.setHighLightPositiveBtn(true);
        popUpDialog.setHighLightNegativeBtn(true);
        popUpDialog.setCancellable(false);

        popUpDialog.setDialogListener(new DialogListener() {
            @Override
            public void onPositiveButtonClicked() {
                printLastTxnData(dao, context, new PrintListener() {
                    @Override
                    public void onSuccess() {
                        String logMessage = "Printing is success and data is cleared in storage. ";
                        if (Utils.checkStringValue(objSettings.getString("lastTxnDateTime", ""))){
                            logMessage += "(Txn initiated time - " + objSettings.getString("lastTxnDateTime", "") + " )";
                        }

                        if (!objSettings.getBoolean("saveTagForEachTxn", true)) {
                            clearTagBuffer();
                        }

                        sendSosForStatusCheck(context, dao, null, logMessage);
                        objSettings.clearTxnPreferenceData();
                        onFinalStatusListener.onClearData();
                    }

                    @Override
                    public void onFailure(String message){
                        if (!objSettings.getBoolean("saveTagForEachTxn", true)) {
                            clearTagBuffer();
                        }
                        showAlertForPrintingError(message, context, dao);
                        onFinalStatusListener.onClearData();
                    }
                });
            }

            @Override
            public void onNegativeButtonClicked() {

                String logMessage = "Printing is canceled and data is cleared in storage. ";
                if (Utils.checkStringValue(objSettings.getString("lastTxnDateTime", ""))){
                    logMessage += "(Txn initiated time - " + objSettings.getString("lastTxnDateTime", "") + " )";
                }
                if (!objSettings.getBoolean("saveTagForEachTxn", true)) {
                    clearTagBuffer();
                }
                sendSosForStatusCheck(context, dao, null, logMessage);
                objSettings.clearTxnPreferenceData();
                onFinalStatusListener.onClearData();
            }

            @Override
            public void onNeutralButtonClicked() {

            }
        });

        popUpDialog.showPopUpDialog();
    }

    /**
     * Calls the print prompt body directly, without the runOnUiThread post; whoever calls it takes
     * on the job of being on the UI thread.
     */
    static void runSyncTask(StatusCheckManager manager, Activity activity, DAO dao, Context context, CommonAppPreference objSettings) {
        manager.showPrintingAlertBody(activity, dao, context, objSettings);
    }

    /**
     * Posts a popup showing the failure message from the print listener.
     */
    private void showAlertForPrintingError(String message, Context context, DAO dao) {
        Activity activity = ((Activity) context);
        CommonAppPreference objSettings = new CommonAppPreference(context);
        activity.runOnUiThread(() -> showPrintingErrorBody(activity, message, objSettings, context, dao));
    }


    /**
     * Only the OK text is set. OK sends an SOS naming the failure, clears the stored preferences
     * and calls onClearData. The print callback that opened this popup has already called
     * onClearData, so the listener gets that call twice on a print failure.
     */
    private void showPrintingErrorBody(final Activity activity, final String message, final CommonAppPreference objSettings, final Context context, final DAO dao) {
        if (popUpDialog != null && popUpDialog.isShowing())
            popUpDialog.dissmissDialog();

        popUpDialog = new PopUpDialog(activity);
        popUpDialog.setTitle(activity.getString(R.string.info),
                activity.getResources().getColor(R.color.white), activity.getResources().getColor(R.color.primary));
        popUpDialog.setPosButtonTxt(activity.getString(R.string.ok),
                activity.getResources().getColor(R.color.white), activity.getResources().getColor(R.color.primary));
        popUpDialog.setAlertBackgroundColor(activity.getResources().getColor(R.color.primary));
        popUpDialog.setButtonPosition(1001);
        popUpDialog.setHighLightPositiveBtn(true);
        popUpDialog.setCancellable(false);
        popUpDialog.setContent(message, activity.getResources().getColor(R.color.black),
                activity.getResources().getColor(R.color.white));
        popUpDialog.setDialogListener(new DialogListener() {
            public void onPositiveButtonClicked() {
                String logMessage = "Printing failed due to " + message + " and data is cleared in storage. ";
                if (Utils.checkStringValue(objSettings.getString("lastTxnDateTime", ""))){
                    logMessage += "(Txn initiated time - " + objSettings.getString("lastTxnDateTime", "") + " )";
                }
                sendSosForStatusCheck(context, dao, null, logMessage);
                objSettings.clearTxnPreferenceData();
                onFinalStatusListener.onClearData();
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

    /**
     * Calls the print error body directly, without the runOnUiThread post; whoever calls it takes
     * on the job of being on the UI thread.
     */
    static void runStatusTask(StatusCheckManager manager, Activity activity, String message, CommonAppPreference objSettings, Context context, DAO dao) {
        manager.showPrintingErrorBody(activity, message, objSettings, context, dao);
    }


    /**
     * Loads a stored Transaction row into the BaseActivity globals so its merchant copy can be
     * printed again. Card, amounts, tip, fees, taxes, signature, EMV data and tags are each taken
     * from the row, with fallbacks to the current settings. A voided row is finally shown as
     * declined with code 05.
     */
    private void setLastTxnDataBuffer(Transaction transaction, DAO dao, Tip tip, Context context) {
        if (transaction != null) {

            // Txn types 2 and 3 replace the stored card type with DEBIT and EBT; every other type
            // keeps the stored card type.
            if (2 == transaction.getTxnType()) {
                BaseActivity.setCardType("DEBIT");
            } else if (3 == transaction.getTxnType()) {
                BaseActivity.setCardType("EBT");
            } else {
                BaseActivity.setCardType(transaction.getCardType());
            }
            // Only the last four digits are kept, behind six x characters, whatever the length of
            // the stored mask.
            BaseActivity.setCardMaskPan("xxxxxx" + Utils.getFourDigitPan(transaction.getCardMaskPan()));

            if (Utils.checkStringValue(transaction.getInvoice()))
                BaseActivity.setInvoiceNumber(transaction.getInvoice());
            BaseActivity.setBatchNumber(transaction.getBatchNumber());

            Utils.logPrint('I', "transaction.getTxnCode():::" + transaction.getTxnCode());
            // A voided row takes its title from Utils.setTxnTitleByOldTxn with the txn code.
            // Otherwise the stored title is used, and a void flag of Y adds the VOID prefix unless
            // the title already contains VOID.
            if (transaction.isVoided()){
                BaseActivity.setTransactionTitle(Utils.setTxnTitleByOldTxn(transaction.getTxnCode()));
            }else {
                BaseActivity.setTransactionTitle(transaction.getTransactionTitle());
                if (Utils.checkStringValue(transaction.getVoidFlag()) && transaction.getVoidFlag().equalsIgnoreCase("Y") && !transaction.getTransactionTitle().contains("VOID")){
                    BaseActivity.setTransactionTitle("VOID " + transaction.getTransactionTitle());
                }
            }
            BaseActivity.setTransactionMode(transaction.getTransactionMode());
            BaseActivity.setTxnCode(transaction.getTxnCode());

            Utils.logPrint('I', "transaction.getResponseCode():::" + transaction.getResponseCode());
            Utils.logPrint('I', "transaction.getRspMsg():::" + transaction.getRspMsg());

            // Response code 10 or the PARTIAL APPROVAL message both count as a partial approval.
            // The code shown becomes 00, and the actual and summed amounts become the stored sum
            // amount.
            if ((Utils.checkStringValue(transaction.getResponseCode()) && transaction.getResponseCode().equalsIgnoreCase("10"))
                    || (Utils.checkStringValue(transaction.getRspMsg()) && transaction.getRspMsg().equalsIgnoreCase("PARTIAL APPROVAL"))) {
                BaseActivity.setRSPCode("00");
                double saleAmntTemp = Utils.getDoubleValue(transaction.getAmount());
                double approvedAmntTemp = Utils.getDoubleValue(transaction.getSumAmount());
                BaseActivity.setActualAmount(transaction.getSumAmount());
                BaseActivity.setSummedAmount(transaction.getSumAmount());
                Utils.logPrint('I', "transaction.isVoided():::" + transaction.isVoided());
                Utils.logPrint('I', "transaction.getVoidFlag():::" + transaction.getVoidFlag());
                if (!transaction.isVoided() && (!Utils.checkStringValue(transaction.getVoidFlag()) || !transaction.getVoidFlag().equalsIgnoreCase("Y"))) {
                    Utils.logPrint('I', "transaction.getVoidFlag() inside due:::");
                    double calculatedDueAmntTemp = 0.0;
                    // The due amount is the larger minus the smaller of amount and sum amount.
                    // Amount 50.00 with sum 30.00 gives -20.0, which fails the check, so 50.0
                    // minus 30.0 gives 20.0. A voided row leaves the due amount global unchanged.
                    calculatedDueAmntTemp = approvedAmntTemp - saleAmntTemp;
                    if (calculatedDueAmntTemp > 0.0) {
                        BaseActivity.setDueAmnt(String.valueOf(calculatedDueAmntTemp));
                    } else {
                        double dueAmntTempGreater = saleAmntTemp - approvedAmntTemp;
                        BaseActivity.setDueAmnt(String.valueOf(dueAmntTempGreater));
                    }
                }

            } else {
                BaseActivity.setRSPCode(transaction.getResponseCode());
                // Otherwise, with a valid stored due amount, the approved part is the sum minus
                // the due. Sum 50.00 and due 20.00 give 30, formatted by
                // Utils.getFormattedDoubleNumber and used for both the actual and summed amounts.
                if (Utils.isValidAmount(transaction.getDueAmount())) {
                    double approved = Utils.getDoubleValue(transaction.getSumAmount()) - Utils.getDoubleValue(transaction.getDueAmount());
                    BaseActivity.setActualAmount(Utils.getFormattedDoubleNumber(approved));
                    BaseActivity.setSummedAmount(Utils.getFormattedDoubleNumber(approved));

                } else {
                    // Without a due amount, an active row shows its stored amount as the actual
                    // amount, and a voided one shows the sum amount. The summed amount is the sum
                    // amount either way, and the due amount is copied as stored.
                    if (!transaction.isVoided() && (!Utils.checkStringValue(transaction.getVoidFlag()) || !transaction.getVoidFlag().equalsIgnoreCase("Y"))) {
                        BaseActivity.setActualAmount(transaction.getAmount());
                    } else {
                        BaseActivity.setActualAmount(transaction.getSumAmount());
                    }
                    BaseActivity.setSummedAmount(transaction.getSumAmount());
                }
                BaseActivity.setDueAmnt(transaction.getDueAmount());
            }

            BaseActivity.setRRNCode(transaction.getRrnCode());
            BaseActivity.setHCN(transaction.getHCN());
            BaseActivity.sethName(transaction.getCardHolderName());
            BaseActivity.setAppCode(transaction.getAppCode());
            BaseActivity.setPinMode(String.valueOf(transaction.getPinMode()));
            BaseActivity.setGiftMode(transaction.isGift());
            BaseActivity.setBalanceAmnt(transaction.getGiftBalanceAmount());
            try {
                BaseActivity.setEbtCashBalance(transaction.getEbtCashBalance());
            } catch (Exception e) {
                e.printStackTrace();
                BaseActivity.setEbtCashBalance("");
            }

            // Txn code 4 skips the tip, fee, tax, discount and signature-line setup, leaving those
            // globals unchanged.
            if (transaction.getTxnCode() != 4) {
                String tip_amount = transaction.getTipAmount();
                String adjusted_tip = transaction.getAdjustedTip();
                double short_tip = 0.0;
                double long_tip = 0.0;
                if (Utils.checkStringValue(tip_amount) && !tip_amount.equalsIgnoreCase("0")){
                    short_tip = Utils.getDoubleValue(tip_amount);
                }
                if (Utils.checkStringValue(adjusted_tip) && !adjusted_tip.equalsIgnoreCase("0")){
                    long_tip = Utils.getDoubleValue(adjusted_tip);
                }
                // The printed tip is the stored tip plus any adjusted tip, with a value of 0
                // counting as nothing, so tip 2.00 and adjusted 1.00 give 3.0. When that sum
                // passes Utils.isValidAmount it is printed as the tip amount, and the tip line
                // flag is set to 0.
                double totalTip = short_tip + long_tip;
                if (Utils.isValidAmount(String.valueOf(totalTip))) {
                    BaseActivity.setTipLine("0");
                    BaseActivity.setTipAmount(String.valueOf(totalTip));
                } else {
                    // With no tip amount, the tip line flag is 1 only when all of these hold: tip
                    // settings are available with TIP_LINE 1; the row is not type 2 or 3, not code
                    // 2, 4 or 9, and not a gift; and it is either not voided or has a non-empty
                    // void flag other than Y. Otherwise the flag is 0.
                    if (TipManager.getInstance().tipIsAvailable(tip) && Utils.checkStringValue(tip.getTIP_LINE()) && tip.getTIP_LINE().equalsIgnoreCase("1")
                            && transaction.getTxnType() != 2 && transaction.getTxnType() != 3
                            && transaction.getTxnCode() != 2 && transaction.getTxnCode() != 4 && !transaction.isGift()
                            && transaction.getTxnCode() != 9
                            && (!transaction.isVoided() || (Utils.checkStringValue(transaction.getVoidFlag()) && !transaction.getVoidFlag().equalsIgnoreCase("Y")))) {
                        BaseActivity.setTipLine("1");
                    } else {
                        BaseActivity.setTipLine("0");
                    }
                }
                // Fee, tax, cash advance and discount values are set only for a row that is
                // neither voided nor flagged Y; a voided one gets an empty tip amount instead.
                if (!transaction.isVoided() && (!Utils.checkStringValue(transaction.getVoidFlag()) || !transaction.getVoidFlag().equalsIgnoreCase("Y"))) {
                    FeeManager feeManager = new FeeManager();
                    // The fee label comes from the row first, then from FeeManager when a fee is
                    // available and it has a label, and is Fee otherwise. The tax labels follow
                    // the same order with TaxManager and otherwise stay empty.
                    String feeLabel = "Fee";
                    if (Utils.checkStringValue(transaction.getFeeLabel())) {
                        feeLabel = transaction.getFeeLabel();
                    } else {
                        if (feeManager.feeIsAvailable()) {
                            if (Utils.checkStringValue(feeManager.getLabelText())) {
                                feeLabel = feeManager.getLabelText();
                            }
                        }
                    }
                    BaseActivity.setFeeMode(feeManager.getFeeType());

                    String localTaxLabel = "";
                    if (Utils.checkStringValue(transaction.getLocalTaxLabel())) {
                        localTaxLabel = transaction.getLocalTaxLabel();
                    } else {
                        if (TaxManager.getInstance().isTaxEnabled(tip)) {
                            localTaxLabel = TaxManager.getInstance().getLocalTaxLabel(tip);
                        }
                    }
                    String stateTaxLabel = "";
                    if (Utils.checkStringValue(transaction.getStateTaxLabel())) {
                        stateTaxLabel = transaction.getStateTaxLabel();
                    } else {
                        if (TaxManager.getInstance().isTaxEnabled(tip)) {
                            stateTaxLabel = TaxManager.getInstance().getStateTaxLabel(tip);
                        }
                    }

                    BaseActivity.setFeeAmount(transaction.getFeeAmount());
                    BaseActivity.setCustomFeeLabel(feeLabel);

                    BaseActivity.setLocalTax(transaction.getLocalTax());
                    BaseActivity.setStateTax(transaction.getStateTax());
                    BaseActivity.setLocalTaxLabel(localTaxLabel);
                    BaseActivity.setStateTaxLabel(stateTaxLabel);

                    BaseActivity.setCashAdvance(Utils.checkStringValue(transaction.getCashAdvanceAmnt()) ? transaction.getCashAdvanceAmnt() : "");

                    BaseActivity.setDiscLabel(Utils.checkStringValue(transaction.getDiscountLabel()) ? transaction.getDiscountLabel() : "");
                    BaseActivity.setDiscValue(Utils.checkStringValue(transaction.getDiscount()) ? transaction.getDiscount() : "");
                    // A valid discount with no label is labelled DISC.
                    if(Utils.isValidAmount(BaseActivity.getDiscValue()) && !Utils.checkStringValue(BaseActivity.getDiscLabel())){
                        BaseActivity.setDiscLabel("DISC");
                    }
                    // For txn types 1 and 2 with the fee label global at CUST SVC, a missing
                    // discount label or value is replaced by DISC with 0.00.
                    if(((transaction.getTxnType() == 1) || (transaction.getTxnType() == 2))
                            && (!Utils.checkStringValue(BaseActivity.getDiscLabel()) || !Utils.checkStringValue(BaseActivity.getDiscValue()))
                            && Utils.checkStringValue(BaseActivity.getFeeLabel())
                            && BaseActivity.getFeeLabel().equalsIgnoreCase("CUST SVC")){
                        BaseActivity.setDiscLabel("DISC");
                        BaseActivity.setDiscValue("0.00");
                    }
                } else {
                    BaseActivity.setTipAmount("");
                }
                // Set to true here for codes other than 4, and set to false below whenever the row
                // has no signature path.
                Constants.isAllowSignature = true;
                if (Utils.checkStringValue(transaction.getSignatureLine()))
                    BaseActivity.setSignatureLine(transaction.getSignatureLine());
                else
                    BaseActivity.setSignatureLine("");
            }
            String[] datetime = transaction.getTxnDateTime().split(" ");
            if (datetime.length > 0) {
                BaseActivity.setCurrentDate(datetime[0]);
                BaseActivity.setCurrentTime(datetime[1]);
            }

            if (Utils.checkStringValue(transaction.getInvoice())) {
                // The invoice number, parsed as an integer, also fills the transaction id global
                // through Utils.appendzero.
                BaseActivity.setTransactionID(Utils.appendzero(Integer.parseInt(transaction.getInvoice())));
            }
            Utils.logPrint('I', "TxnConstant.invoice:::" + BaseActivity.getInvoiceNumber());
            BaseActivity.setHostTxnId(transaction.getHost_txn_id());

            // Display text: 00 without a stored message shows APPROVAL followed by the auth code,
            // code 10 shows PARTIAL APPROVAL, and any other row shows its stored message or
            // nothing. The void handling after this block can replace it.
            if (transaction.getResponseCode().equalsIgnoreCase("00") && !Utils.checkStringValue(transaction.getRspMsg())) {
                BaseActivity.setDisplayMsg("APPROVAL " + transaction.getAppCode());
            } else if (transaction.getResponseCode().equalsIgnoreCase("10")) {
                BaseActivity.setDisplayMsg("PARTIAL APPROVAL");
            } else {
                BaseActivity.setDisplayMsg(Utils.checkStringValue(transaction.getRspMsg()) ? transaction.getRspMsg() : "");
            }

            BaseActivity.setTransactionType(transaction.getTxnType());
            String signPath = transaction.getSignaturePath();
            if (Utils.checkStringValue(signPath)) {
                // A path containing /IPosGo/Signatures/, the folder setPinPadRespData saves into,
                // is loaded from storage at once. Any other path is fetched from the portal base
                // URL.
                if (signPath.contains("/IPosGo/Signatures/")) {
                    Constants.bitmap = InternalStorageManager.getInstance().loadBitMapFromImage(signPath);
                } else {
                    NetworkCall networkCall = new NetworkCall();
                    networkCall.getInstance(context).getPortalBaseUrl(context, dao, new CallBackBaseUrl() {
                        @Override
                        public void getStatus(Object objResp) {
                            String portalUrl = String.valueOf(objResp);

                            String finalUrlPath;
                            // The portal URL is joined with the path, adding v1/ only when the
                            // path lacks it. A path sign/a.png becomes the portal URL followed by
                            // v1/sign/a.png.
                            if (signPath.contains("v1/")) {
                                finalUrlPath = portalUrl + signPath;
                            } else {
                                finalUrlPath = portalUrl + "v1/" + signPath;
                            }

                            // The download runs in a BackgroundDBTask after the portal URL
                            // arrives, so Constants.bitmap can still hold its earlier value when
                            // the print popup is shown. The signature line is set to 1 before the
                            // download, whether or not the download succeeds.
                            new BackgroundDBTask((Activity) context) {
                                @Override
                                public Object doInBackground() {
                                    try {
                                        BaseActivity.setSignatureLine("1");
                                        URL url = new URL(finalUrlPath);
                                        Utils.logPrint('I', "path " + url);
                                        // try-with-resources closes the stream after decoding. A
                                        // connection error is logged and leaves Constants.bitmap
                                        // unchanged, while data that BitmapFactory cannot decode
                                        // sets it to null.
                                        try (InputStream inputStream = url.openConnection().getInputStream()) {
                                            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                                            Constants.bitmap = bitmap;
                                        }
                                    } catch (Exception e) {
                                        Utils.logPrint('E', Utils.stackTraceToString(e));
                                    }
                                    return null;
                                }

                                @Override
                                public void onPostExecute(Object object) {
                                }
                            }.execute();
                        }
                    });
                }

            } else {
                Constants.isAllowSignature = false;
                Constants.bitmap = null;
            }

            Utils.logPrint('I', "transaction.getEmvTags():::" + transaction.getEmvTags());
            // Rows with an EMV tags JSON take AID, TSI, TVR, app name, TC and pin status from it;
            // other rows use their separate columns. The spin reference id is kept only for
            // integration mode 1 or 2, the modes insertTxnInDbBody writes for spin transactions,
            // or when an external or spin reference other than 0 is stored.
            if (transaction.getEmvTags() != null) {
                try {
                    SpinBuffer object = new SpinBuffer(transaction.getEmvTags());
                    BaseActivity.setAid(object.values.containsKey("aid") ? object.getString("aid") : "");
                    BaseActivity.setTsi(object.values.containsKey("tsi") ? object.getString("tsi") : "");
                    BaseActivity.setTvr(object.values.containsKey("tvr") ? object.getString("tvr") : "");
                    BaseActivity.setApplication_Name(object.values.containsKey("appName") ? object.getString("appName") : "");
                    BaseActivity.setTc(object.values.containsKey("tc") ? object.getString("tc") : "");
                    BaseActivity.setPinMode(object.values.containsKey("pinStatus") ? object.getString("pinStatus") : "");
                    int additionalEntryMode = object.values.containsKey("additionalEntryMode") ? (object.getInt("additionalEntryMode")) : 0;

                    if (additionalEntryMode == 1 || additionalEntryMode == 2 || (Utils.checkStringValue(transaction.getExternalRrn()) && !transaction.getExternalRrn().equalsIgnoreCase("0"))) {
                        BaseActivity.setSpinRefId(Utils.checkStringValue(transaction.getExternalRrn()) ? transaction.getExternalRrn() : "");
                    } else {
                        BaseActivity.setSpinRefId("");
                    }
                } catch (Exception e) {
                    Utils.logPrint('E', Utils.stackTraceToString(e));
                }

            } else {
                BaseActivity.setAid(transaction.getAid() != null ? transaction.getAid() : "");
                BaseActivity.setTsi(transaction.getTsi() != null ? transaction.getTsi() : "");
                BaseActivity.setTvr(transaction.getTvr() != null ? transaction.getTvr() : "");
                BaseActivity.setApplication_Name(transaction.getApplication_name() != null ? transaction.getApplication_name() : "");
                BaseActivity.setTc(transaction.getTc() != null ? transaction.getTc() : "");
                BaseActivity.setPinMode(String.valueOf(transaction.getPinMode()));

                if (transaction.getTxnIntegMode() == 1 || transaction.getTxnIntegMode() == 2 || (Utils.checkStringValue(transaction.getSpinRefId()) && !transaction.getSpinRefId().equalsIgnoreCase("0"))) {
                    BaseActivity.setSpinRefId(Utils.checkStringValue(transaction.getSpinRefId()) ? transaction.getSpinRefId() : "");
                } else {
                    BaseActivity.setSpinRefId("");
                }
            }

            Utils.logPrint('E', "getSpinRefId(): " + BaseActivity.getSpinRefId());

            // A row with a spin reference id prints no standalone tags. Any other row clears the
            // custom spin tags and loads its standalone tags through setStandaloneTags.
            if(Utils.checkStringValue(BaseActivity.getSpinRefId())){
                        BaseActivity.setTagLabel1("");
                        BaseActivity.setTagValue1("");
                        BaseActivity.setTagLabel2("");
                        BaseActivity.setTagValue2("");
                        BaseActivity.setTagLabel3("");
                        BaseActivity.setTagValue3("");
                    } else {

                        BaseActivity.setCust1("");
                        BaseActivity.setCust1Value("");
                        BaseActivity.setCust2("");
                        BaseActivity.setCust2Value("");
                        BaseActivity.setCust3("");
                        BaseActivity.setCust3Value("");

                        setStandaloneTags(transaction);
                    }
        }

        // This also runs for a row read as approved above. A voided row, or one with void flag Y,
        // is shown as code 05: Declined - P when its message was PARTIAL APPROVAL, and Declined -
        // V otherwise. The void status global is set in both cases.
        if (transaction.isVoided() || (Utils.checkStringValue(transaction.getVoidFlag()) && transaction.getVoidFlag().equalsIgnoreCase("Y"))) {

            if (Utils.checkStringValue(transaction.getRspMsg()) && transaction.getRspMsg().equalsIgnoreCase("PARTIAL APPROVAL")) {
                BaseActivity.setRSPCode("05");
                BaseActivity.setDisplayMsg("Declined - P");
                BaseActivity.setVoidStatus(true);
            } else if (transaction.isVoided() || (Utils.checkStringValue(transaction.getVoidFlag()) && transaction.getVoidFlag().equalsIgnoreCase("Y"))) {
                BaseActivity.setRSPCode("05");
                BaseActivity.setDisplayMsg("Declined - V");
                BaseActivity.setVoidStatus(true);
            }
        } else if (!Utils.checkStringValue(BaseActivity.getRSPCode())) {

            // This runs only when the block above left no response code, so the "00" used for
            // partial approval and the "APPROVAL <code>" text chosen there are kept.
            BaseActivity.setRSPCode(transaction.getResponseCode());
            BaseActivity.setDisplayMsg(Utils.checkStringValue(transaction.getRspMsg()) ? transaction.getRspMsg() : "");
        }

        // The custom cash message is copied only for fee modes 1 and 6, the same fee types for
        // which insertTxnInDbBody stores it.
        if (Utils.checkStringValue(transaction.getFeeMode()) && (transaction.getFeeMode().equalsIgnoreCase("1") | transaction.getFeeMode().equalsIgnoreCase("6"))) {
            BaseActivity.setCustomCashMessage(Utils.checkStringValue(transaction.getCash_msg()) ? transaction.getCash_msg() : "");
        }
    }

    /**
     * Fills the three tag globals for a standalone row. A comma in the first label means all three
     * tags are packed into tag 1 as comma lists. Otherwise each of the three pairs is copied only
     * when both its label and its value are non-empty, and cleared when either is empty.
     */
    private void setStandaloneTags(Transaction transaction) {
        Utils.logPrint('E', "selectedTransaction.getTagLabel1():" + transaction.getTagLabel1());
        if(Utils.checkStringValue(transaction.getTagLabel1()) && transaction.getTagLabel1().contains(",")){
            String tagValue = transaction.getTagValue1();
            String tagLabel = transaction.getTagLabel1();
            // Three tags can be packed into tag 1 as comma lists; labels are indexed by the number
            // of values. Example: labels "A,B,C" with values "1,2,3" fill all three tags. Values
            // "1,2," split to two elements, because trailing empties are dropped. Missing labels
            // are left empty. Four or more values match no branch and leave the previous tag
            // globals in place.
            String[] values = tagValue.split(",");
            // Arrays.copyOf also cuts extra labels to the number of values, so labels A,B,C,D with
            // values 1,2 keep only A and B.
            String[] labels = Arrays.copyOf(tagLabel.split(","), values.length);
            if (values != null && values.length == 3) {
                BaseActivity.setTagLabel1(Utils.checkStringValue(labels[0]) ? labels[0] : "");
                BaseActivity.setTagValue1(Utils.checkStringValue(values[0]) ? values[0] : "");

                BaseActivity.setTagLabel2(Utils.checkStringValue(labels[1]) ? labels[1] : "");
                BaseActivity.setTagValue2(Utils.checkStringValue(values[1]) ? values[1] : "");

                BaseActivity.setTagLabel3(Utils.checkStringValue(labels[2]) ? labels[2] : "");
                BaseActivity.setTagValue3(Utils.checkStringValue(values[2]) ? values[2] : "");

            } else if (values != null && values.length == 2) {
                BaseActivity.setTagLabel1(Utils.checkStringValue(labels[0]) ? labels[0] : "");
                BaseActivity.setTagValue1(Utils.checkStringValue(values[0]) ? values[0] : "");

                BaseActivity.setTagLabel2(Utils.checkStringValue(labels[1]) ? labels[1] : "");
                BaseActivity.setTagValue2(Utils.checkStringValue(values[1]) ? values[1] : "");

                BaseActivity.setTagLabel3("");
                BaseActivity.setTagValue3("");

            } else if (values != null && values.length == 1) {
                BaseActivity.setTagLabel1(Utils.checkStringValue(labels[0]) ? labels[0] : "");
                BaseActivity.setTagValue1(Utils.checkStringValue(values[0]) ? values[0] : "");

                BaseActivity.setTagLabel2("");
                BaseActivity.setTagValue2("");

                BaseActivity.setTagLabel3("");
                BaseActivity.setTagValue3("");
            }
        } else {
            if (Utils.checkStringValue(transaction.getTagLabel1()) && Utils.checkStringValue(transaction.getTagValue1())){
                BaseActivity.setTagLabel1(transaction.getTagLabel1());
                BaseActivity.setTagValue1(transaction.getTagValue1());
            } else {
                BaseActivity.setTagLabel1("");
                BaseActivity.setTagValue1("");
            }

            if (Utils.checkStringValue(transaction.getTagLabel2()) && Utils.checkStringValue(transaction.getTagValue2())){
                BaseActivity.setTagLabel2(transaction.getTagLabel2());
                BaseActivity.setTagValue2(transaction.getTagValue2());
            } else {
                BaseActivity.setTagLabel2("");
                BaseActivity.setTagValue2("");
            }

            if (Utils.checkStringValue(transaction.getTagLabel3()) && Utils.checkStringValue(transaction.getTagValue3())){
                BaseActivity.setTagLabel3(transaction.getTagLabel3());
                BaseActivity.setTagValue3(transaction.getTagValue3());
            } else {
                BaseActivity.setTagLabel3("");
                BaseActivity.setTagValue3("");
            }
        }
    }

    /**
     * Snapshots the print-related globals into a JSON string. Its keys are the ones
     * insertTxnDetails reads back from the lastTxnPrintData preference. Empty values are left out,
     * and insertTxnDetails turns a missing key back into an empty string. offlinePin, txnCode and
     * fallBack are written without an emptiness check.
     */
    public String getPrintDataString() {
        SpinBuffer printData = new SpinBuffer();
        try {
            if (Utils.checkStringValue(BaseActivity.getAid()))
                printData.put(BaseActivity.getAid(), "aid");
            if (Utils.checkStringValue(BaseActivity.getApplication_Name()))
                printData.put(BaseActivity.getApplication_Name(), "AppName");
            if (Utils.checkStringValue(BaseActivity.getTvr()))
                printData.put(BaseActivity.getTvr(), "tvr");

            // TSI and TC are saved only for transaction mode 2, the mode setPinPadRespData gives
            // to Chip entries.
            if (BaseActivity.getTransactionMode().equalsIgnoreCase("2")) {
                if (Utils.checkStringValue(BaseActivity.getTsi()))
                    printData.put(BaseActivity.getTsi(), "tsi");
                if (Utils.checkStringValue(BaseActivity.getTc()))
                    printData.put(BaseActivity.getTc(), "tc");
            }
            if (Utils.checkStringValue(BaseActivity.gethName()))
                printData.put(BaseActivity.gethName(), "hName");
            if (Utils.checkStringValue(BaseActivity.getFeeLabel()))
                printData.put(BaseActivity.getFeeLabel(), "feeLabel");
            if (Utils.checkStringValue(BaseActivity.getDiscLabel()))
                printData.put(BaseActivity.getDiscLabel(), "discLabel");
            if (Utils.checkStringValue(BaseActivity.getLocalTaxLabel()))
                printData.put(BaseActivity.getLocalTaxLabel(), "localTaxLabel");
            if (Utils.checkStringValue(BaseActivity.getStateTaxLabel()))
                printData.put(BaseActivity.getStateTaxLabel(), "stateTaxLabel");
            if (Utils.checkStringValue(BaseActivity.getActualAmount()))
                printData.put(BaseActivity.getActualAmount(), "actualAmount");
            if (Utils.checkStringValue(BaseActivity.getSummedAmount()))
                printData.put(BaseActivity.getSummedAmount(), "sumAmount");
            if (Utils.checkStringValue(BaseActivity.getFeeAmount()))
                printData.put(BaseActivity.getFeeAmount(), "feeAmount");
            if (Utils.checkStringValue(BaseActivity.getDiscValue()))
                printData.put(BaseActivity.getDiscValue(), "discAmount");
            if (Utils.checkStringValue(BaseActivity.getLocalTax()))
                printData.put(BaseActivity.getLocalTax(), "localTaxAmount");
            if (Utils.checkStringValue(BaseActivity.getStateTax()))
                printData.put(BaseActivity.getStateTax(), "stateTaxAmount");
            if (Utils.checkStringValue(BaseActivity.getTipAmount()))
                printData.put(BaseActivity.getTipAmount(), "tipAmount");
            if (Utils.checkStringValue(BaseActivity.getTipFee()))
                printData.put(BaseActivity.getTipFee(), "tipFee");
            if (Utils.checkStringValue(BaseActivity.getLocalTaxFee()))
                printData.put(BaseActivity.getLocalTaxFee(), "localTaxFee");
            if (Utils.checkStringValue(BaseActivity.getStateTaxFee()))
                printData.put(BaseActivity.getStateTaxFee(), "stateTaxFee");
            if (Utils.checkStringValue(BaseActivity.getBaseFee()))
                printData.put(BaseActivity.getBaseFee(), "baseFee");
            // Both lines write cardLast4Digits; when the last-four global is set, it replaces the
            // value derived from the masked PAN. insertTxnDetails later puts this value into the
            // masked PAN global.
            if (Utils.checkStringValue(BaseActivity.getCardMaskPan()) && !BaseActivity.getCardMaskPan().isEmpty())
                printData.put(Utils.getCardLast4Digits(BaseActivity.getCardMaskPan()), "cardLast4Digits");
            if (Utils.checkStringValue(BaseActivity.getCardLast4digits()) && !BaseActivity.getCardLast4digits().isEmpty())
                printData.put(BaseActivity.getCardLast4digits(), "cardLast4Digits");
            if (Utils.checkStringValue(BaseActivity.getTagLabel1()))
                printData.put(BaseActivity.getTagLabel1(), "tagLabel1");
            if (Utils.checkStringValue(BaseActivity.getTagValue1()))
                printData.put(BaseActivity.getTagValue1(), "tagValue1");
            if (Utils.checkStringValue(BaseActivity.getTagLabel2()))
                printData.put(BaseActivity.getTagLabel2(), "tagLabel2");
            if (Utils.checkStringValue(BaseActivity.getTagValue2()))
                printData.put(BaseActivity.getTagValue2(), "tagValue2");
            if (Utils.checkStringValue(BaseActivity.getTagLabel3()))
                printData.put(BaseActivity.getTagLabel3(), "tagLabel3");
            if (Utils.checkStringValue(BaseActivity.getTagValue3()))
                printData.put(BaseActivity.getTagValue3(), "tagValue3");

            if (Utils.checkStringValue(BaseActivity.getCust1())) {
                printData.put(BaseActivity.getCust1(), "tagCust1");
            }

            if (Utils.checkStringValue(BaseActivity.getCust1Value())) {
                printData.put(BaseActivity.getCust1Value(), "tagCustValue1");
            }

            if (Utils.checkStringValue(BaseActivity.getCust2())) {
                printData.put(BaseActivity.getCust2(), "tagCust2");
            }

            if (Utils.checkStringValue(BaseActivity.getCust2Value())) {
                printData.put(BaseActivity.getCust2Value(), "tagCustValue2");
            }

            if (Utils.checkStringValue(BaseActivity.getCust3())) {
                printData.put(BaseActivity.getCust3(), "tagCust3");
            }

            if (Utils.checkStringValue(BaseActivity.getCust3Value())) {
                printData.put(BaseActivity.getCust3Value(), "tagCustValue3");
            }

            if (Utils.checkStringValue(BaseActivity.getPinMode()))
                printData.put(BaseActivity.getPinMode(), "pinMode");
            if (Utils.checkStringValue(BaseActivity.getPin()))
                printData.put(BaseActivity.getPin(), "pin");
            if (Utils.checkStringValue(BaseActivity.getTipLine()))
                printData.put(BaseActivity.getTipLine(), "tipLine");
            if (Utils.checkStringValue(BaseActivity.getTransactionMode()))
                printData.put(BaseActivity.getTransactionMode(), "txnMode");
            if (Utils.checkStringValue(BaseActivity.getSpinRefId()))
                printData.put(BaseActivity.getSpinRefId(), "spinRefId");
            printData.putBoolean("offlinePin", TxnConstant.PIN_OFFLINE);
            printData.putInt(BaseActivity.getTxnCode(), "txnCode");
            printData.putInt(BaseActivity.getFallback(), "fallBack");
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
        Utils.logPrint('I', "printData set::::" + printData.toString());

        return printData.toString();
    }

    /**
     * Rebuilds the globals for a status-check result and queues its row insert. Fields come first
     * from the server response, with amounts divided by 100. The print snapshot saved in
     * lastTxnPrintData then fills the details the server does not return. Partial approval, fee
     * and true cash discount rules come last, and insertTxnInDB is called at the end so the row
     * sees all of these values.
     */
    public void insertTxnDetails(SpinBuffer objJResp, Context context, DAO dao) {
        try {

            // Missing response keys become empty strings, so these fields never keep values from
            // an earlier transaction.
            BaseActivity.setRSPCode(objJResp.has("rspcode") ? objJResp.getString("rspcode") : "");
            BaseActivity.setDisplayMsg(objJResp.has("Rsp_Msg") ? objJResp.getString("Rsp_Msg") : "");
            BaseActivity.setRRNCode(objJResp.has("rrn") ? objJResp.getString("rrn") : "");
            BaseActivity.setTxnId(objJResp.has("unique_TxnId") ? objJResp.getString("unique_TxnId") : "");
            BaseActivity.setAppCode(objJResp.has("appCode") ? objJResp.getString("appCode") : "");
            BaseActivity.setHostTxnId(objJResp.has("host_txn_id") ? objJResp.getString("host_txn_id") : "");
            // HCN is trimmed and kept only when non-empty.
            BaseActivity.setHCN((objJResp.has("HCN")) && Utils.checkStringValue(objJResp.getString("HCN")) ? objJResp.getString("HCN").trim() : "");
            if (objJResp.has("amount")) {
                SpinBuffer rspAmntObj = objJResp.getObject("amount");
                // due amount
                if (rspAmntObj.has("Due_amt") && Utils.checkStringValue(rspAmntObj.getString("Due_amt"))) {
                    // Amounts in the response are divided by 100 before formatting, so a Due_amt
                    // of 1250 becomes 12.5 and is formatted by
                    // BreakUpManager.prepareDisplayAmount. A non-numeric value throws
                    // NumberFormatException, which the outer catch logs, and no row is inserted.
                    double dueAmntvalue = Double.parseDouble(rspAmntObj.getString("Due_amt"));
                    dueAmntvalue = dueAmntvalue / 100.0;
                    BaseActivity.setDueAmnt(BreakUpManager.getInstance().prepareDisplayAmount(dueAmntvalue));
                }
                if (rspAmntObj.has("amt") && Utils.checkStringValue(rspAmntObj.getString("amt"))) {
                    double apprvalue = Double.parseDouble(rspAmntObj.getString("amt"));
                    apprvalue = apprvalue / 100.0;
                    BaseActivity.setApprovedAmnt(BreakUpManager.getInstance().prepareDisplayAmount(apprvalue));
                }
                if (rspAmntObj.has("Bal_amt")) {
                    String balAmnt = rspAmntObj.getString("Bal_amt");
                    Utils.logPrint('I', "balAmnt:::" + balAmnt);
                    if (Utils.checkStringValue(balAmnt)) {
                        double giftvalue = Double.parseDouble(balAmnt);
                        giftvalue = giftvalue / 100.0;
                        BaseActivity.setBalanceAmnt(BreakUpManager.getInstance().prepareDisplayAmount(giftvalue));
                    }
                }

                if (rspAmntObj.has("ebt_cash_bal")) {
                    String ebtCashBalance = rspAmntObj.getString("ebt_cash_bal");
                    Utils.logPrint('I', "ebtCash:::" + ebtCashBalance);
                    if (Utils.checkStringValue(ebtCashBalance)) {
                        double ebtvalue = Double.parseDouble(ebtCashBalance);
                        ebtvalue = ebtvalue / 100.0;
                        BaseActivity.setEbtCashBalance(BreakUpManager.getInstance().prepareDisplayAmount(ebtvalue));
                    }
                }
                // fee not applied for this txn
                double feValue;
                // A Sub_Charge of zero appends the fee label, or Surcharge, followed by not added
                // for this txn to the display message. It also sets the summed amount to
                // BreakUpManager's total without fee and clears the fee amount and label. A
                // missing or non-zero Sub_Charge changes nothing here.
                if (rspAmntObj.has("Sub_Charge")) {
                    feValue = Utils.getDoubleValue(rspAmntObj.getString("Sub_Charge"));
                    feValue = feValue / 100.0;
                    if (feValue == 0.0) {
                        String feemsg = Utils.checkStringValue(BaseActivity.getFeeLabel()) ? BaseActivity.getFeeLabel() : "Surcharge";
                        feemsg += " not added for this txn";
                        BaseActivity.setDisplayMsg(BaseActivity.getDisplayMsg() + " " + feemsg);
                        BaseActivity.setSummedAmount(BreakUpManager.getInstance().prepareDisplayAmount(BreakUpManager.getInstance().getTotalWithOutFee()));
                        BaseActivity.setFeeAmount("");
                        BaseActivity.setCustomFeeLabel("");
                    }
                }
                // A TCDF of zero records a formatted zero as the true cash discount fee and sets
                // the summed amount to the total without fee. That non-empty fee value is what the
                // treat-debit-as-cash check below and insertTxnInDbBody test.
                if (rspAmntObj.has("TCDF")){
                    String trueCashDiscouintFee = rspAmntObj.getString("TCDF");
                    Utils.logPrint('I', "trueCashDiscouintFee:::" + trueCashDiscouintFee);
                    double trueCashDiscountValue = Utils.getDoubleValue(trueCashDiscouintFee);
                    trueCashDiscountValue = trueCashDiscountValue / 100.0;
                    if (trueCashDiscountValue == 0.0) {
                        BaseActivity.setTrueCashDisFeeAmount(BreakUpManager.getInstance().prepareDisplayAmount(trueCashDiscountValue));
                        BaseActivity.setSummedAmount(BreakUpManager.getInstance().prepareDisplayAmount(BreakUpManager.getInstance().getTotalWithOutFee()));
                    }
                }
            }

            // Card details are replaced only when the response has a card object. Without it the
            // card type keeps its earlier value, and the masked PAN is set again from the snapshot
            // below when a context is given.
            if (objJResp.has("card")) {
                SpinBuffer cardObj = objJResp.getObject("card");
                BaseActivity.setCardMaskPan(cardObj.has("mask_pan") ? cardObj.getString("mask_pan") : "");
                BaseActivity.setCardType(cardObj.has("label") ? cardObj.getString("label") : "");
            }

            BaseActivity.setInvoiceNumber(objJResp.has("invoiceno") ? objJResp.getString("invoiceno") : "");
            BaseActivity.setBatchNumber(objJResp.has("batchno") ? objJResp.getAsString("batchno") : "");
            if (context != null) {
                CommonAppPreference objSettings = new CommonAppPreference(context);
                String dateTime = objSettings.getString("lastTxnDateTime", "");
                Utils.logPrint('I', "dateTime:::" + dateTime);
                // lastTxnDateTime is split on spaces and needs at least two parts; a value without
                // a space leaves the date and time globals unchanged.
                String[] item = dateTime.split(" ");
                if (item.length > 1) {
                    BaseActivity.setCurrentDate(item[0]);
                    BaseActivity.setCurrentTime(item[1]);
                }

                // The snapshot is applied after the server values. For the keys it holds, such as
                // summed amount, fee amount, fee label and masked PAN, its values replace those
                // set above, and a key missing from the snapshot sets its global to empty.
                SpinBuffer printObj = new SpinBuffer(objSettings.getString("lastTxnPrintData", ""));
                Utils.logPrint('I', "printData get::::" + printObj);
                BaseActivity.setAid(printObj.has("aid") ? printObj.getString("aid") : "");
                BaseActivity.setApplication_Name(printObj.has("AppName") ? printObj.getString("AppName") : "");
                BaseActivity.setTvr(printObj.has("tvr") ? printObj.getString("tvr") : "");
                BaseActivity.setTsi(printObj.has("tsi") ? printObj.getString("tsi") : "");
                BaseActivity.setTc(printObj.has("tc") ? printObj.getString("tc") : "");

                BaseActivity.sethName(printObj.has("hName") ? printObj.getString("hName") : "");
                BaseActivity.setCustomFeeLabel(printObj.has("feeLabel") ? printObj.getString("feeLabel") : "");
                BaseActivity.setDiscLabel(printObj.has("discLabel") ? printObj.getString("discLabel") : "");
                BaseActivity.setLocalTaxLabel(printObj.has("localTaxLabel") ? printObj.getString("localTaxLabel") : "");
                BaseActivity.setStateTaxLabel(printObj.has("stateTaxLabel") ? printObj.getString("stateTaxLabel") : "");
                BaseActivity.setActualAmount(printObj.has("actualAmount") ? printObj.getString("actualAmount") : "");
                BaseActivity.setSummedAmount(printObj.has("sumAmount") ? printObj.getString("sumAmount") : "");
                BaseActivity.setFeeAmount(printObj.has("feeAmount") ? printObj.getString("feeAmount") : "");
                BaseActivity.setDiscValue(printObj.has("discAmount") ? printObj.getString("discAmount") : "");
                BaseActivity.setLocalTax(printObj.has("localTaxAmount") ? printObj.getString("localTaxAmount") : "");
                BaseActivity.setStateTax(printObj.has("stateTaxAmount") ? printObj.getString("stateTaxAmount") : "");
                BaseActivity.setTipAmount(printObj.has("tipAmount") ? printObj.getString("tipAmount") : "");
                BaseActivity.setTipFee(printObj.has("tipFee") ? printObj.getString("tipFee") : "");
                BaseActivity.setLocalTaxFee(printObj.has("localTaxFee") ? printObj.getString("localTaxFee") : "");
                BaseActivity.setStateTaxFee(printObj.has("stateTaxFee") ? printObj.getString("stateTaxFee") : "");
                BaseActivity.setBaseFee(printObj.has("baseFee") ? printObj.getString("baseFee") : "");

                BaseActivity.setCardMaskPan(printObj.has("cardLast4Digits") ? printObj.getString("cardLast4Digits") : "");
                BaseActivity.setTagLabel1(printObj.has("tagLabel1") ? printObj.getString("tagLabel1") : "");
                BaseActivity.setTagLabel2(printObj.has("tagLabel2") ? printObj.getString("tagLabel2") : "");
                BaseActivity.setTagLabel3(printObj.has("tagLabel3") ? printObj.getString("tagLabel3") : "");
                BaseActivity.setTagValue1(printObj.has("tagValue1") ? printObj.getString("tagValue1") : "");
                BaseActivity.setTagValue2(printObj.has("tagValue2") ? printObj.getString("tagValue2") : "");
                BaseActivity.setTagValue3(printObj.has("tagValue3") ? printObj.getString("tagValue3") : "");

                BaseActivity.setCust1(printObj.has("tagCust1") ? printObj.getString("tagCust1") : "");
                BaseActivity.setCust2(printObj.has("tagCust2") ? printObj.getString("tagCust2") : "");
                BaseActivity.setCust3(printObj.has("tagCust3") ? printObj.getString("tagCust3") : "");

                BaseActivity.setCust1Value(printObj.has("tagCustValue1") ? printObj.getString("tagCustValue1") : "");
                BaseActivity.setCust2Value(printObj.has("tagCustValue2") ? printObj.getString("tagCustValue2") : "");
                BaseActivity.setCust3Value(printObj.has("tagCustValue3") ? printObj.getString("tagCustValue3") : "");

                BaseActivity.setPinMode(printObj.has("pinMode") ? printObj.getString("pinMode") : "");
                BaseActivity.setPin(printObj.has("pin") ? printObj.getString("pin") : "");
                // A missing txnCode defaults to 1 and a missing fallBack to 0. A missing
                // offlinePin keeps the current flag, and the title is derived from the resulting
                // txn code.
                BaseActivity.setTxnCode(printObj.has("txnCode") ? printObj.getInt("txnCode") : 1);
                BaseActivity.setFallback(printObj.has("fallBack") ? printObj.getInt("fallBack") : 0);
                TxnConstant.PIN_OFFLINE = printObj.has("offlinePin") ? printObj.getBoolean("offlinePin") : TxnConstant.PIN_OFFLINE;
                BaseActivity.setTransactionTitle(Utils.getTxnTypeNameFromTxnTypeCode(BaseActivity.getTxnCode()));
                BaseActivity.setTipLine(printObj.has("tipLine") ? printObj.getString("tipLine") : "");
                BaseActivity.setTransactionMode(printObj.has("txnMode") ? printObj.getString("txnMode") : "");
                BaseActivity.setSpinRefId(printObj.has("spinRefId") ? printObj.getString("spinRefId") : "");
            }

            TransactionInfo transInfo = dao.getTransactionInfo();
            // The only caller here, handleTxnResp, ensures rspcode is present. A PARTIAL APPROVAL
            // with the feature disabled becomes code 05 with PARTIAL APPROVAL DECLINE, and voidTxn
            // starts before the row is queued.
            if (objJResp.getString("rspcode").equalsIgnoreCase("00")) {
                if (objJResp.has("Rsp_Msg") && Utils.checkStringValue(objJResp.getString("Rsp_Msg")) && objJResp.getString("Rsp_Msg").equalsIgnoreCase("PARTIAL APPROVAL")) {
                    TransactionManager transactionManager = new TransactionManager(context);
                    if (!transactionManager.isPartialApprovalEnabled(transInfo)) {
                        BaseActivity.setRSPCode("05");
                        BaseActivity.setDisplayMsg("PARTIAL APPROVAL DECLINE");
                        voidTxn(context, dao);
                    }
                }
            }

            FeeManager feeManager = new FeeManager();

            BaseActivity.setFeeMode(feeManager.getFeeType());

            // Applies when treat-debit-as-cash is enabled and a true cash discount fee is
            // recorded. The summed amount drops the fee, and a save message is built from the
            // configured label, or Constants.saveMsg_2 when none is set, followed by the formatted
            // total fee. BreakUpManager.clearNAFees runs afterwards.
            if(feeManager.isTreatDebitCashEnabled() && Utils.checkStringValue(BaseActivity.getTrueCashDisFeeAmount())){
                // setting default value if save msg not configured
                BaseActivity.setSummedAmount(BreakUpManager.getInstance().prepareDisplayAmount(BreakUpManager.getInstance().getTotalWithOutFee()));
                BaseActivity.setPrintSaveMsg((transInfo != null && Utils.checkStringValue(transInfo.getSAVE_MSG_LABEL()) ? transInfo.getSAVE_MSG_LABEL() : Constants.saveMsg_2) +" "+ BreakUpManager.getInstance().prepareDisplayAmount(BreakUpManager.getInstance().getTotalFee()));
                BreakUpManager.getInstance().clearNAFees();
            }

            insertTxnInDB(dao, context, feeManager);
        } catch (Exception ex) {
            Utils.logPrint('E', Utils.stackTraceToString(ex));
        }
    }

    /**
     * Runs on the AsyncTask executor. The row that dao.fetchLastTxnByDateTime returns for
     * lastTxnDateTime is loaded into the globals and offered for printing. Without such a row the
     * server status check starts, so an unrecorded transaction is looked up rather than reprinted.
     */
    private void insertTxnDataBody(Context context, DAO dao, boolean isRecheckReversal) {
        CommonAppPreference objSettings = new CommonAppPreference(context);
        String lastTxnDateTime = objSettings.getString("lastTxnDateTime", "");
        Utils.logPrint('I', "lastTxnDateTime::::" + lastTxnDateTime);
        Transaction selectedTransaction = dao.fetchLastTxnByDateTime(lastTxnDateTime);
        if (selectedTransaction != null) {
            setLastTxnDataBuffer(selectedTransaction, dao, dao.getTip(), context);
            showAlertForPrinting(context, dao);
        } else {
            initStatusCheckAndPrint(context, dao.getDeviceProfile(), dao, objSettings, isRecheckReversal);
        }
    }

    /**
     * Runs insertTxnDataBody on the caller's thread, which then does the database lookup itself;
     * insertTxnData is the variant that moves this work to the AsyncTask executor.
     */
    static void runWithDao(StatusCheckManager manager, Context context, DAO dao, boolean isRecheckReversal) {
        manager.insertTxnDataBody(context, dao, isRecheckReversal);
    }

    /**
     * Opens the preferences on the calling thread and runs the body on the AsyncTask executor, so
     * the OK button in showStatusCheckAlertBody can call it from the UI thread.
     */
    private void checkStatus(Context context, DAO dao, boolean isRecheckReversal) {
        CommonAppPreference objSettings = new CommonAppPreference(context);
        AsyncTask.execute(() -> checkStatusBody(dao, context, objSettings, isRecheckReversal));
    }

    /**
     * Starts the server status check when Utils.isNetWorkConnected is true. Offline, it posts a
     * no-internet toast, sends an SOS with the start time, and ends with onClearData only. The
     * stored transaction preferences are not cleared on this path, so the next
     * checkPendingTxnAndPrint finds the same pending record.
     */
    private void checkStatusBody(DAO dao, Context context, CommonAppPreference objSettings, boolean isRecheckReversal) {
        if (Utils.isNetWorkConnected()) {
            initStatusCheckAndPrint(context, dao.getDeviceProfile(), dao, objSettings, isRecheckReversal);
        } else {
            Activity activity = (Activity) context;
            activity.runOnUiThread(() -> showNoInternetToast(context));
            String logMessage;
            logMessage = "Tried to initiate status check but there is no internet availability. ";
            if (Utils.checkStringValue(objSettings.getString("lastTxnDateTime", ""))){
                logMessage += "(Txn initiated time - " + objSettings.getString("lastTxnDateTime", "") + " )";
            }
            sendSosForStatusCheck(context, dao, null, logMessage);
            onFinalStatusListener.onClearData();
        }
    }

    /**
     * Runs checkStatusBody on the caller's thread, so that thread also does the database read for
     * the device profile.
     */
    static void runStatusCheck(StatusCheckManager manager, Context context, DAO dao, boolean isRecheckReversal, CommonAppPreference objSettings) {
        manager.checkStatusBody(dao, context, objSettings, isRecheckReversal);
    }

    /**
     * Skips the dialog when the activity is finishing or destroyed, because a dialog cannot be
     * attached to the window of such an activity. It is posted to the UI thread by
     * initStatusCheckAndPrint.
     */
    private void initStatusCheckProgressBody(Activity activity, Context context) {
        if ((activity != null) && !activity.isFinishing() && !activity.isDestroyed()) {
            progressDialog.initDialog(activity, context);
            progressDialog.setDialogMessageUICard(activity.getResources().getString(R.string.checkingStatusMsg), context);
        }
    }

    /**
     * Builds a Transaction row from the globals and inserts it, unless a row with the current txn
     * id already exists, in which case nothing is written. A positive insert id starts SigService
     * through uploadTxnData.
     */
    private void insertTxnInDbBody(DAO dao, Context context, FeeManager feeManager) {
        Transaction transactionSaved = dao.findTransactionByTxnId(BaseActivity.getTxnId());
        if (transactionSaved == null) {
            Transaction transactionHistory;

            CardEntryManager cardEntryManager = new CardEntryManager();

            String CardMaskPAN = BaseActivity.getCardMaskPan();
            String CardLast4Digit;
            // A masked PAN longer than seven characters gets six asterisks inserted after its
            // first six, so 1234567890 becomes 123456******7890. The last four digits are taken
            // from the result and also written back to the last-four global.
            if (Utils.checkStringValue(CardMaskPAN) && CardMaskPAN.length() > 7) {
                String prefix = CardMaskPAN.substring(0, 6);
                String suffix = CardMaskPAN.substring(6);
                CardMaskPAN = prefix + "******" + suffix;
            }

            CardLast4Digit = Utils.getFourDigitPan(CardMaskPAN);
            BaseActivity.setCardLast4digits(CardLast4Digit);

            String saleAmntStr = BaseActivity.getActualAmount();
            double saleAmntTemp = Utils.getDoubleValue(saleAmntStr);

            // Each stored amount adds its fee part: actual plus base fee, tip plus tip fee, local
            // tax plus local tax fee, state tax plus state tax fee. String.valueOf stores the
            // double form, so an actual of 10.00 with a base fee of 0.35 is stored as 10.35, and
            // 10.00 plus 0.00 as 10.0.
            double baseFeeTemp = Utils.getDoubleValue(String.valueOf(BaseActivity.getBaseFee()));
            saleAmntTemp += baseFeeTemp;
            saleAmntStr = String.valueOf(saleAmntTemp);

            String tipAmntStr = BaseActivity.getTipAmount();
            double tipAmntTemp = Utils.getDoubleValue(tipAmntStr);

            double tipFeeTemp = Utils.getDoubleValue(String.valueOf(BaseActivity.getTipFee()));
            tipAmntTemp += tipFeeTemp;
            tipAmntStr = String.valueOf(tipAmntTemp);

            String localTax = BaseActivity.getLocalTax();
            double localTaxTemp = Utils.getDoubleValue(localTax);

            double localTaxFeeTemp = Utils.getDoubleValue(String.valueOf(BaseActivity.getLocalTaxFee()));
            localTaxTemp += localTaxFeeTemp;
            localTax = String.valueOf(localTaxTemp);

            String stateTax = BaseActivity.getStateTax();
            double stateTaxTemp = Utils.getDoubleValue(stateTax);

            double stateTaxFeeTemp = Utils.getDoubleValue(String.valueOf(BaseActivity.getStateTaxFee()));
            stateTaxTemp += stateTaxFeeTemp;
            stateTax = String.valueOf(stateTaxTemp);

            String localTaxLabel = BaseActivity.getLocalTaxLabel();
            String stateTaxlabel = BaseActivity.getStateTaxLabel();

            String networkModeStr = "";
            if (context != null) {
                ConnectivityListener networkModeManager = new ConnectivityListener();
                networkModeStr = networkModeManager.getConnectivityInstance(context);

            }

            transactionHistory = new Transaction();

            // Result fields come from the globals set by insertTxnDetails, including the approved
            // and due amounts from the response.
            transactionHistory.setResponseCode(BaseActivity.getRSPCode());
            transactionHistory.setRspMsg(BaseActivity.getDisplayMsg());
            transactionHistory.setTxnId(BaseActivity.getTxnId());
            transactionHistory.setAppCode(BaseActivity.getAppCode());
            transactionHistory.setHost_txn_id(BaseActivity.getHostTxnId());
            transactionHistory.setInvoice(BaseActivity.getInvoiceNumber());
            transactionHistory.setBatchNumber(BaseActivity.getBatchNumber());

            // The masked PAN global is set here and replaced further down by the asterisk form
            // built above.
            transactionHistory.setCardMaskPan(BaseActivity.getCardMaskPan());
            transactionHistory.setCardType(BaseActivity.getCardType());
            transactionHistory.setSumAmount(BaseActivity.getSummedAmount());
            transactionHistory.setAmount(saleAmntStr);
            transactionHistory.setEbtCashBalance(BaseActivity.getEbtCashBalance());
            transactionHistory.setGiftBalanceAmount(BaseActivity.getBalanceAmnt());

            transactionHistory.setApprovedAmount(BaseActivity.getApprovedAmnt());
            transactionHistory.setDueAmount(BaseActivity.getDueAmnt());
            transactionHistory.setRrnCode(BaseActivity.getRRNCode());
            transactionHistory.setHCN(BaseActivity.getHCN());
            transactionHistory.setTipAmount(tipAmntStr);
            transactionHistory.setNetworkMode(networkModeStr);

            transactionHistory.setCardHolderName(BaseActivity.gethName());
            transactionHistory.setAid(BaseActivity.getAid());
            transactionHistory.setTvr(BaseActivity.getTvr());
            transactionHistory.setApplication_name(BaseActivity.getApplication_Name());
            transactionHistory.setTsi(BaseActivity.getTsi());
            transactionHistory.setTc(BaseActivity.getTc());

            transactionHistory.setEmv_F55(BaseActivity.getEmvF_55());
            transactionHistory.setTransactionMode(BaseActivity.getTransactionMode());
            transactionHistory.setSpinRefId(BaseActivity.getSpinRefId());
            transactionHistory.setTxnDateTime(BaseActivity.getCurrentDate() + " " + BaseActivity.getCurrentTime());
            // The title comes from the txn code, not from the title global. The title global is
            // used below only for the PRE-AUTH and TICKET flags and the profile lookup.
            transactionHistory.setTransactionTitle(Utils.getTxnTypeNameFromTxnTypeCode(BaseActivity.getTxnCode()));

            transactionHistory.setSignUploadReqFlag(true);
            transactionHistory.setFeeAmount(BaseActivity.getFeeAmount());
            transactionHistory.setFeeLabel(BaseActivity.getFeeLabel());
            transactionHistory.setFeeMode(BaseActivity.getFeeMode());
            transactionHistory.setCashAdvanceAmnt(Utils.getAmountWithoutDollarSign(BaseActivity.getCashAdvance()));

            transactionHistory.setCardno(CardLast4Digit);
            transactionHistory.setCardMaskPan(CardMaskPAN);
            transactionHistory.setPin(BaseActivity.getPin());
            // PinMode is stored only when present. insertTxnDetails sets it to "" when the snapshot
            // lacks pinMode.
            if (Utils.checkStringValue(BaseActivity.getPinMode()))
                transactionHistory.setPinMode(Integer.parseInt(BaseActivity.getPinMode()));

            transactionHistory.setVoided(false);
            transactionHistory.setTransactionUploaded(false);
            transactionHistory.setPreAuthTransaction(BaseActivity.getTransactionTitle().equalsIgnoreCase("PRE-AUTH"));
            transactionHistory.setTransactionCompleted(BaseActivity.getTransactionTitle().equalsIgnoreCase("TICKET"));

            Utils.logPrint('I', "StatusCheck insert getTransactionType : "+BaseActivity.getTransactionType());
            transactionHistory.setTxnType(BaseActivity.getTransactionType());
            transactionHistory.setTxnCode(BaseActivity.getTxnCode());

            String customFee = "";
            // Fee type 1 stores the fee as a custom fee, 2 as a surcharge, and 3 as DTI together
            // with any discount; the column for a type not in use is set empty. Types 1 and 6 also
            // store the custom cash message for txn type 1, and for txn type 2 only when a fee
            // amount exists.
            if (feeManager.getFeeType().equals("1")) {
                transactionHistory.setCustomFee(BaseActivity.getFeeAmount());
            } else {
                transactionHistory.setCustomFee(customFee);
            }

            String customCashMsg = "";
            if (Utils.checkStringValue(BaseActivity.getCustomCashMessage())) {
                customCashMsg = BaseActivity.getCustomCashMessage();
            }

            if (feeManager.getFeeType().equals("1") || feeManager.getFeeType().equals("6")) {
                switch (BaseActivity.getTransactionType()) {
                    case 1:
                        if (Utils.checkStringValue(customCashMsg)) {
                            transactionHistory.setCash_msg(customCashMsg);
                        }
                        break;
                    case 2:
                        if (Utils.checkStringValue(BaseActivity.getFeeAmount()) && Utils.checkStringValue(customCashMsg)) {
                            transactionHistory.setCash_msg(customCashMsg);
                        }
                        break;
                    default:
                        break;
                }
            }

            // The fee type itself is stored only when true cash discount is enabled. The
            // treat-debit-as-cash flag and save message are stored only when that mode is on and a
            // true cash discount fee was recorded.
            if(feeManager.isTrueCashDiscountEnabled()){
                transactionHistory.setFeeType(feeManager.getFeeType());
            }
            if (feeManager.isTreatDebitCashEnabled() && Utils.checkStringValue(BaseActivity.getTrueCashDisFeeAmount())){
                transactionHistory.setTreatDebitAsCashApplied(true);
                transactionHistory.setPrintSaveMsg(BaseActivity.getPrintSaveMsg());
            }
            // When an MSRP tag is enabled and the total fee is a valid amount, the actual amount
            // is saved as the MSRP amount, labelled MSRP when no label is configured.
            if (feeManager.isMSRPTagEnabled() && Utils.isValidAmount(String.valueOf(BreakUpManager.getInstance().getTotalFee()))){
                String msrpLabel = feeManager.getMSRPTagLabel();
                BaseActivity.setMsrpLabel(Utils.checkStringValue(msrpLabel)?msrpLabel:"MSRP");
                BaseActivity.setMsrpAmount(BaseActivity.getActualAmount());
                transactionHistory.setMsrpAmount(BaseActivity.getActualAmount());
                transactionHistory.setMsrpLabel(Utils.checkStringValue(msrpLabel)?msrpLabel:"MSRP");
            }
            // in case of tcd save msg in credit txn will be saved
            if (!Utils.checkStringValue(BaseActivity.getTrueCashDisFeeAmount()) && (Utils.checkStringValue(feeManager.getTCDSaveMsginCredit()) && Utils.isValidAmount(String.valueOf(BreakUpManager.getInstance().getTotalFee())))){
                // A credit save message is used only when no true cash discount fee was recorded,
                // a credit save text is configured, and the total fee is valid. It is the
                // configured text followed by the formatted total fee.
                BaseActivity.setPrintSaveMsg(feeManager.getTCDSaveMsginCredit() +" "+ BreakUpManager.getInstance().prepareDisplayAmount(BreakUpManager.getInstance().getTotalFee()));
                transactionHistory.setPrintSaveMsg(BaseActivity.getPrintSaveMsg());
            }

            if (feeManager.getFeeType().equals("2")) {
                transactionHistory.setSurCharge(BaseActivity.getFeeAmount());
            } else {
                transactionHistory.setSurCharge("");
            }
            if (feeManager.getFeeType().equals("3")) {
                transactionHistory.setDTI(BaseActivity.getFeeAmount());
                if(Utils.checkStringValue(BaseActivity.getDiscValue())){
                    transactionHistory.setDiscount(BaseActivity.getDiscValue());
                    if(Utils.checkStringValue(BaseActivity.getDiscLabel())){
                        transactionHistory.setDiscountLabel(BaseActivity.getDiscLabel());
                    }
                }
            } else {
                transactionHistory.setDTI("");
            }


            //to save custom_tag data(setting data)
            if(BaseActivity.getSpinMode()) {
                // In spin mode the custom tags are saved into the three tag columns, each only
                // when its label is non-empty. Outside spin mode the standalone tag globals are
                // saved unchanged.
                if(BaseActivity.getCust1() != null && !BaseActivity.getCust1().isEmpty()) {
                    transactionHistory.setTagLabel1(BaseActivity.getCust1());
                    transactionHistory.setTagValue1(BaseActivity.getCust1Value());
                }

                if(BaseActivity.getCust2() != null && !BaseActivity.getCust2().isEmpty()) {
                    transactionHistory.setTagLabel2(BaseActivity.getCust2());
                    transactionHistory.setTagValue2(BaseActivity.getCust2Value());
                }

                if(BaseActivity.getCust3() != null && !BaseActivity.getCust3().isEmpty()) {
                    transactionHistory.setTagLabel3(BaseActivity.getCust3());
                    transactionHistory.setTagValue3(BaseActivity.getCust3Value());
                }
            } else {
                transactionHistory.setTagLabel1(BaseActivity.getTagLabel1());
                transactionHistory.setTagValue1(BaseActivity.getTagValue1());
                transactionHistory.setTagLabel2(BaseActivity.getTagLabel2());
                transactionHistory.setTagValue2(BaseActivity.getTagValue2());
                transactionHistory.setTagLabel3(BaseActivity.getTagLabel3());
                transactionHistory.setTagValue3(BaseActivity.getTagValue3());
            }

            // Integration mode defaults to 8. A spin transaction outside pinpad mode that has a
            // reference id gets 2, or 1 when the spin type is 1. A pinpad slave in pinpad mode
            // gets 3, set last so it overrides the others.
            transactionHistory.setTxnIntegMode(8);
            if (BaseActivity.getSpinMode() && !BaseActivity.getPinPadMode() && Utils.checkStringValue(BaseActivity.getSpinRefId())) {
                Utils.logPrint('I', "spinref::" + BaseActivity.getSpinRefId());
                transactionHistory.setTxnIntegMode(2);
                if (Utils.checkStringValue(BaseActivity.getSpinType()) && BaseActivity.getSpinType().equalsIgnoreCase("1"))
                    transactionHistory.setTxnIntegMode(1);

                transactionHistory.setSpinRefId(BaseActivity.getSpinRefId());
            }
            if (BaseActivity.getPinPadMode() && Utils.isPinPadSlave(context)) {
                transactionHistory.setTxnIntegMode(3);
                transactionHistory.setSpinRefId(BaseActivity.getSpinRefId());
            }
            transactionHistory.setLocalTax(localTax);
            transactionHistory.setStateTax(stateTax);
            transactionHistory.setLocalTaxLabel(localTaxLabel);
            transactionHistory.setStateTaxLabel(stateTaxlabel);

            updateTipLine();
            transactionHistory.setTipLine(BaseActivity.getTipLine());
            transactionHistory.setIsGift(BaseActivity.isGiftMode());
            // For PRE-AUTH, the profile id and name are looked up from CardEntryManager with the
            // fee manager and written both to the globals and to the row.
            if (BaseActivity.getTransactionTitle().equalsIgnoreCase("PRE-AUTH")) {
                BaseActivity.setProfileId(cardEntryManager.getProfileIDFromPos(feeManager));
                BaseActivity.setProfileName(cardEntryManager.getProfileNameFromPos(feeManager));
                transactionHistory.setProfileId(cardEntryManager.getProfileIDFromPos(feeManager));
                transactionHistory.setProfileName(cardEntryManager.getProfileNameFromPos(feeManager));
            }

            transactionHistory.setTransactionUploaded(false);
            transactionHistory.setRetryCount("0");

            // Only a positive id returned by dao.insertTransaction leads to uploadTxnData.
            long insertStatus = dao.insertTransaction(transactionHistory);
            Utils.logPrint('I', "txn insertStatus::::" + insertStatus);
            if (insertStatus > 0) {
                uploadTxnData(dao, context);
            }
        }
    }

}
