package com.bellera.app.top.device.sense_pass;

import ReportTypes.SpinBuffer;
import ReportTypes.DailyStatus;


import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.bellera.app.top.R;
import com.bellera.app.top.business.models.Integration;
import com.bellera.app.top.business.models.WalletTransaction;
import com.bellera.app.top.business.models.parameters.HostConfig;
import com.bellera.app.top.business.webservice.ApiInterface;
import com.bellera.app.top.business.webservice.AppClient;
import com.bellera.app.top.business.webservice.NetworkCall;
import com.bellera.app.top.business.webservice.RetrofitCallBack;
import com.bellera.app.top.device.internet_service.ConnectivityListener;
import com.bellera.app.top.uilayer.Asos.AsosManager;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.breakup.BreakUpManager;
import com.bellera.app.top.uilayer.cardentry.CardEntryListener;
import com.bellera.app.top.uilayer.cardpresent.UICardPresentScreen;
import com.bellera.app.top.uilayer.fee.FeeManager;
import com.bellera.app.top.uilayer.sense_pass.SensePassCallback;
import com.bellera.app.top.uilayer.tip.TipManager;
import com.bellera.app.top.utility.BuildMode;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.BackgroundDBTask;
import com.bellera.app.top.utility.local_db.DAO;
import com.google.android.material.textfield.TextInputEditText;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import androidx.appcompat.app.AlertDialog;


import io.socket.client.IO;
import io.socket.client.Socket;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Response;

import io.socket.emitter.Emitter;

/**
 * Instance state is shared between the dialog set up in openDialog and the asynchronous handlers
 * that run later (HTTP callbacks, socket listeners, timers), which reach the views and callback
 * only through these fields.
 */
public class SensePass {

    /**
     * Filled lazily by getInstance. Because the field is not static, the cached object belongs to
     * the SensePass on which getInstance was called and is a different object from that receiver.
     */
    private SensePass sensePass = null;

    /**
     * Replaced by every doInitSocket and stays null until the first init succeeds. The idle timer
     * reads its connected state, and disConnectSocket closes it when the flow ends or the dialog
     * goes away.
     */
    private Socket mSocket = null;

    /**
     * Set from the init response's TransactionNumber. doCloseClick cancels only when this is
     * non-empty, and doCancelTxn sends it as the path argument of the cancel call.
     */
    private String transactionID;

    private Context context = null;

    /**
     * Assigned in openDialog before the dialog is shown; updateTxnStatus dismisses it when a
     * terminal status code arrives.
     */
    private AlertDialog alertDialog = null;

    /**
     * Receives the final status code as an Integer from updateTxnStatus once the flow ends; it is
     * assigned in openDialog.
     */
    private SensePassCallback callback = null;

    /**
     * Holds only the idle timer started after a successful init. The 20-second confirmation timer
     * is passed to the click handlers instead and is never stored here.
     */
    private CountDownTimer timer = null;

    /**
     * Status line in the dialog. updateTxnStatus makes it visible and writes each message, or the
     * please-wait text when the message is empty.
     */
    private AppCompatTextView textViewInfo = null;

    /**
     * Spinner shown while a user-requested cancel is in flight; hidden on cancel failure and on
     * any terminal status.
     */
    private ProgressBar cancelProgress = null;

    /**
     * Hidden until setQRCode gets a non-null bitmap, then shown.
     */
    private LinearLayoutCompat linearLayoutQRCSection = null;

    /**
     * Close button that starts a server-side cancel. It is hidden at open, shown after init
     * succeeds, and hidden again once a final socket status arrives or a cancel is requested.
     */
    private AppCompatImageView imageViewClose = null;

    /**
     * Private accessor used from the UI-thread Runnable in updateTxnStatus, so the message lands
     * on the view from the most recent openDialog.
     */
    private AppCompatTextView getInfoTextView() {
        return textViewInfo;
    }

    private void setInfoTextView(AppCompatTextView infoTextView) {
        this.textViewInfo = infoTextView;
    }

    public AlertDialog getAlertDialog() {
        return alertDialog;
    }

    public void setAlertDialog(AlertDialog alertDialog) {
        this.alertDialog = alertDialog;
    }

    public CountDownTimer getTimer() {
        return timer;
    }

    public void setTimer(CountDownTimer timer) {
        this.timer = timer;
    }

    public SensePassCallback getCallback() {
        return callback;
    }

    public void setCallback(SensePassCallback callback) {
        this.callback = callback;
    }

    public LinearLayoutCompat getLinearLayoutQRCSection() {
        return linearLayoutQRCSection;
    }

    public void setLinearLayoutQRCSection(LinearLayoutCompat linearLayoutQRCSection) {
        this.linearLayoutQRCSection = linearLayoutQRCSection;
    }

    public AppCompatImageView getImageViewClose() {
        return imageViewClose;
    }

    public void setImageViewClose(AppCompatImageView imageViewClose) {
        this.imageViewClose = imageViewClose;
    }

    public ProgressBar getCancelProgress() {
        return cancelProgress;
    }

    public void setCancelProgress(ProgressBar cancelProgress) {
        this.cancelProgress = cancelProgress;
    }

    /**
     * The context argument is not read; the method only creates the cached object on first call
     * and returns the same one afterwards.
     */
    public SensePass getInstance(Context context) {
        if (sensePass == null) {
            sensePass = new SensePass();
        }
        return sensePass;
    }

    /**
     * To refund wallet txn
     */
    public void refundTxnApi(Context context, WalletTransaction walletTransaction, DAO dao, SensePassCallback callback) {
        // The refund body is built only after the base URL has been resolved asynchronously. The
        // callback then receives the raw NetworkCall result on success and on failure alike, so
        // the caller has to tell the two apart by inspecting the object.
        getSensePassBaseUrl(context, dao, apiUrl -> doRefundTxn(context, walletTransaction, callback, apiUrl));
    }

    private void doRefundTxn(Context context, WalletTransaction walletTransaction, SensePassCallback callback, Object apiUrl) {
        // getSensePassBaseUrl passes a String in both of its branches, so this cast holds for that
        // path.
        String base_url = (String) apiUrl;
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), getRefundRequest(context, walletTransaction).toString());
        // The timeout is read here, after getSensePassBaseUrl may have refreshed
        // SensePassConstants.timeOutSec from the integration row, so each request uses the latest
        // stored value.
        Call<ResponseBody> call = AppClient.getApiClient(context, base_url, SensePassConstants.timeOutSec).create(ApiInterface.class).refundTxnApi(body);
        new NetworkCall();
        NetworkCall.getInstance(context).sensePassWebService(context, call, new RetrofitCallBack() {
            @Override
            public void onSuccess(int requestCode, Object response) {
                // Success and failure both forward the unchanged response object; no parsing or
                // status mapping is done here.
                callback.status(response);
            }

            @Override
            public void onFailure(int requestCode, Object response) {
                callback.status(response);
            }
        });
    }

    /**
     * To get status of multiple wallet txn
     */
    public void getTxnStatusForMultipleTxnApi(Context context, List<WalletTransaction> walletTransactions, DAO dao) {
        // Fire-and-forget status query: no callback is taken, and doMultipleTxnStatus only logs
        // what comes back.
        getSensePassBaseUrl(context, dao, apiUrl -> doMultipleTxnStatus(walletTransactions, context, apiUrl));
    }

    /**
     * Builds a body with one "transactions" array of wallet transaction numbers in list order. For
     * example, two transactions numbered A and B give transactions [A, B], and an empty list gives
     * an empty array. A null list throws inside the try, so the error is logged and the object is
     * returned without the key.
     */
    public SpinBuffer getMultipleTxnStatusRequest(List<WalletTransaction> walletTransactions) {
        SpinBuffer object = new SpinBuffer();
        DailyStatus jsonArray = new DailyStatus();
        try {
            for (int i = 0; i < walletTransactions.size(); i++) {
                jsonArray.add(walletTransactions.get(i).getWalletTransactionNumber());
            }
            // SpinBuffer.putValue takes the value first and the key second, the reverse of
            // putDouble and putBoolean, which take the key first.
            object.putValue(jsonArray, "transactions");
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
        Utils.logPrint('I', "Request " + object);
        return object;
    }

    /**
     * Refund body: deviceId comes from the stored wallet transaction rather than from preferences,
     * and apiKey is read from preferences with "" as the default. On an exception the partly
     * filled object is still returned.
     */
    private Object getRefundRequest(Context context, WalletTransaction walletTransaction) {
        SpinBuffer refundObject = new SpinBuffer();
        CommonAppPreference preference = new CommonAppPreference(context);
        try {
            refundObject.putValue(walletTransaction.getDeviceId(), "deviceId");
            refundObject.putValue(walletTransaction.getWalletTransactionNumber(), "transactionNumber");
            refundObject.putValue(preference.getString("sensePassApiKey", ""), "apiKey");
        } catch (Exception bf) {
            Utils.logPrint('E', Utils.stackTraceToString(bf));
        }
        return refundObject;
    }

    public void getSensePassAuthToken(Context activity, DAO dao) {
        // Chain for pairing: read the integration row, build a credentials request in
        // doAuthTokenRequest, resolve the base URL, post it in doAuthTokenApi, store the access
        // token, then request the device ID. The chain stops quietly wherever doAuthTokenRequest
        // decides no pairing is needed.
        checkAndGetAuthTokenRequest(activity, dao, object -> doAuthTokenBaseUrl(activity, dao, object));
    }

    public void checkAndGetAuthTokenRequest(Context context, DAO dao, SensePassCallback callback) {
        // The integration row is loaded on a background task, and doAuthTokenRequest runs on its
        // post-execute step with whatever object came back, possibly null.
        getIntegrationObject(context, dao, integration -> doAuthTokenRequest(context, callback, dao, integration));
    }

    public void checkAndGetParingRequest(Context context, DAO dao, SensePassCallback callback) {
        // The callback gets a SpinBuffer with pinCode and apiKey when the integration is enabled,
        // or "" when it is disabled. It is never called when no Integration row is returned.
        getIntegrationObject(context, dao, integration -> doParingRequest(context, callback, integration));
    }

    private static void doParingRequest(Context context, SensePassCallback callback, Object object) {
        if (object instanceof Integration) {
            CommonAppPreference preference = new CommonAppPreference(context);
            Integration integration = (Integration) object;
            if (integration.getSEN_PASS().equalsIgnoreCase("1")) {
                SpinBuffer request = new SpinBuffer();
                // The API key is stored before the request is built; refund, init and cancel
                // bodies later read it back from this preference.
                preference.putString("sensePassApiKey", integration.getSENS_APIKY());
                try {
                    request.putValue(integration.getSENS_PIN(), "pinCode");
                    request.putValue(integration.getSENS_APIKY(), "apiKey");
                } catch (Exception e) {
                    // On a failed put the partly filled request is still handed over, so the
                    // callback is called once on either path.
                    callback.status(request);
                    Utils.logPrint('E', Utils.stackTraceToString(e));
                    return;
                }
                callback.status(request);
                return;
            }
            // A disabled integration clears the stored device alias. isChangeFromKeys needs a
            // non-empty alias, so this forces a new pairing when the integration is enabled again.
            preference.putString("sensePassDeviceAliasKey", "");
            callback.status("");
        }
    }

    private void doAuthTokenRequest(Context context, SensePassCallback callback, DAO dao, Object object) {

        CommonAppPreference preference = new CommonAppPreference(context);

        // Pairing runs only when SEN_PASS and SEN_PASS_TYP are both "1". With SEN_PASS enabled and
        // any other type nothing happens and the callback is not called. Anything else, including
        // a null row, clears the stored token, merchant and branch.
        if (object instanceof Integration && ((Integration) object).getSEN_PASS().equalsIgnoreCase("1")) {
            Integration integration = (Integration) object;
            SpinBuffer request = new SpinBuffer();
            if (integration.getSEN_PASS_TYP().equalsIgnoreCase("1")) {
                //Paring
                if (!isChangeFromKeys(integration, preference)) {
                    Utils.logPrint('E', "SP change in value");
                    try {
                        // The alias is cleared before the new credentials are sent, so a pairing
                        // that does not finish still fails the isChangeFromKeys test on the next
                        // call and is retried.
                        preference.putString("sensePassDeviceAliasKey", "");
                        request.putValue(integration.getCLNT_ID(), "clientId");
                        request.putValue(integration.getCLNT_SERT_ID(), "clientSecret");

                        // The merchant and branch are saved now, before the token call, and become
                        // the values the next isChangeFromKeys compares against.
                        preference.putString("sensePassMerchantIDKey", integration.getMRCHNT_ID());
                        preference.putString("sensePassBranchIDKey", integration.getBRNCH_ID());
                        // The request carries clientId and clientSecret; doAuthTokenBaseUrl
                        // accepts it because it is a SpinBuffer.
                        callback.status(request);
                    } catch (Exception e) {
                        // The partial request is still passed on, and when logging is required a
                        // pairing-failure SOS is sent.
                        callback.status(request);
                        if (Utils.isLogRequired()) {
                            AsosManager.getInstance().sendSos(context, dao, "SensePassParingFail", "accessTokenAPI:Pairing failed.");
                        }
                        Utils.logPrint('E', Utils.stackTraceToString(e));
                    }
                } else {
                    Utils.logPrint('E', "SP No change in value");
                }
            }
        } else {
            clearSensePassPreferenceData(preference);
        }
    }

    private void doAuthTokenBaseUrl(Context context, DAO dao, Object object) {
        // Only a SpinBuffer request continues to the token call. Any other object ends the chain,
        // and when logging is required a pairing-failure SOS is sent.
        if (object instanceof SpinBuffer) {
            SpinBuffer request = (SpinBuffer) object;
            getSensePassBaseUrl(context, dao, apiUrl -> doAuthTokenApi(request, context, dao, apiUrl));
            return;
        }
        if (Utils.isLogRequired()) {
            AsosManager.getInstance().sendSos(context, dao, "SensePassParingFail", "accessTokenAPI:Pairing failed.");
        }
    }

    /**
     * Posts the credentials to the token endpoint. Every outcome other than a parsed success body
     * is reported as a pairing-failure SOS, and only when logging is required.
     */
    private void doAuthTokenApi(SpinBuffer request, Context context, DAO dao, Object apiUrl) {
        String base_url = (String) apiUrl;
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), request.toString());
        Call<ResponseBody> call = AppClient.getApiClient(context, base_url, SensePassConstants.timeOutSec).create(ApiInterface.class).getAuthTokenApi(body);
        new NetworkCall();
        NetworkCall.getInstance(context).sensePassWebService(context, call, new RetrofitCallBack() {
            @Override
            public void onSuccess(int requestCode, Object response) {
                if (response instanceof Response) {
                    if (((Response<?>) response).body() != null) {
                        try {
                            // OkHttp's ResponseBody.string() consumes the body, so it is read
                            // exactly once here and parsed from that single string.
                            SpinBuffer result = new SpinBuffer(((ResponseBody) ((Response<?>) response).body()).string());
                            Utils.logPrint('I', "register response received");
                            // A missing accessToken is stored as "". The token is written before
                            // getDeviceIDFromSensePass starts, so the next step can already read
                            // it from preferences.
                            new CommonAppPreference(context).putString("sensePassAccessTokenKey", result.optString("accessToken", ""));
                            getDeviceIDFromSensePass(context, dao);
                        } catch (Exception exception) {
                            if (Utils.isLogRequired()) {
                                AsosManager.getInstance().sendSos(context, dao, "SensePassParingFail", "accessTokenAPI:" + exception.getMessage());
                            }
                            Utils.logPrint('E', Utils.stackTraceToString(exception));
                        }
                    } else {
                        if (Utils.isLogRequired()) {
                            AsosManager.getInstance().sendSos(context, dao, "SensePassParingFail", "accessTokenAPI:Empty Response");
                        }
                    }
                } else {
                    if (Utils.isLogRequired()) {
                        AsosManager.getInstance().sendSos(context, dao, "SensePassParingFail", "accessTokenAPI:UnExcepted Response");
                    }
                }
            }

            @Override
            public void onFailure(int requestCode, Object response) {
                // The error body is read and parsed only when logging is required. A failure with
                // no error body, or one that is not a Response, sends the generic pairing-failure
                // SOS instead.
                if (response instanceof Response && ((Response<?>) response).errorBody() != null) {
                    try {
                        if (Utils.isLogRequired()) {
                            SpinBuffer result = new SpinBuffer(((Response<?>) response).errorBody().string());
                            Utils.logPrint('I', "error response " + result);
                            AsosManager.getInstance().sendSos(context, dao, "SensePassParingFail", "accessTokenAPI:Pairing failed." + result);
                        }
                    } catch (Exception exception) {
                        Utils.logPrint('E', Utils.stackTraceToString(exception));
                        if (Utils.isLogRequired()) {
                            AsosManager.getInstance().sendSos(context, dao, "SensePassParingFail", "accessTokenAPI:" + exception.getMessage());
                        }
                    }
                } else {
                    if (Utils.isLogRequired()) {
                        AsosManager.getInstance().sendSos(context, dao, "SensePassParingFail", "accessTokenAPI:Pairing failed.");
                    }
                }
            }
        });
    }

    /**
     * Returns true only when both integration IDs are non-null, equal to the stored merchant and
     * branch, and a device alias is stored. For example, with stored M1/B1 and an alias present,
     * an integration with M1/B1 gives true and pairing is skipped. The same integration with
     * branch B2 gives false and pairing runs again.
     */
    private boolean isChangeFromKeys(Integration integration, CommonAppPreference preference) {
        if (integration != null && preference != null
                && integration.getMRCHNT_ID() != null
                && integration.getBRNCH_ID() != null
                && preference.getString("sensePassMerchantIDKey", "").equals(integration.getMRCHNT_ID())
                && preference.getString("sensePassBranchIDKey", "").equals(integration.getBRNCH_ID())
                && Utils.checkStringValue(preference.getString("sensePassDeviceAliasKey", ""))) {
            return true;
        }
        return false;
    }

    /**
     * Clears the token, merchant and branch but leaves the device alias and API key as they are.
     */
    private void clearSensePassPreferenceData(CommonAppPreference preference) {
        if (preference != null) {
            preference.putString("sensePassAccessTokenKey", "");
            preference.putString("sensePassMerchantIDKey", "");
            preference.putString("sensePassBranchIDKey", "");
        }
    }

    public void getSensePassBaseUrl(Context context, DAO dao, SensePassCallback callback) {
        // The context must be an Activity, because BackgroundDBTask is given it as one. The
        // database read runs in the background and the callback fires on the post-execute step.
        new BackgroundDBTask(((Activity) context)) {
            @Override
            public Object doInBackground() {
                // A null dao skips both the timeout refresh and the host lookup, so the build-mode
                // default URL is used.
                if (dao != null) {
                    Integration integration = dao.getIntegData();
                    if (integration != null && Utils.isValidAmount(integration.getSENSE_PASS_TIMEOUT())) {
                        // Side effect: the shared SensePassConstants.timeOutSec is updated from
                        // the integration row on each URL lookup, which changes the HTTP timeout,
                        // the init body's timeOut and the idle timer length. It is updated only
                        // when Utils.isValidAmount accepts the stored value.
                        SensePassConstants.timeOutSec = Integer.parseInt(integration.getSENSE_PASS_TIMEOUT());
                    }
                    return dao.getHostConfig();
                }
                return null;
            }

            @Override
            public void onPostExecute(Object object) {
                if (object instanceof HostConfig) {
                    String sensepass_base_url = ((HostConfig) object).getSENSEPASS_URL();
                    // The configured host URL wins when Utils.checkStringValue accepts it;
                    // otherwise, as when no HostConfig exists, the build-mode default is used.
                    callback.status(Utils.checkStringValue(sensepass_base_url)
                            ? sensepass_base_url
                            : getSensePassLocalBaseUrl());
                } else {
                    callback.status(getSensePassLocalBaseUrl());
                }
            }
        }.execute();
    }

    /**
     * Only the PROD build mode selects the production host. UAT, DEV, DEBUG and any unrecognized
     * mode all fall back to the same non-production host.
     */
    private static String getSensePassLocalBaseUrl() {
        String sensepass_base_url;
        String buildMode = BuildMode.getBuildMode();
        switch (buildMode) {
            case "UAT":
            case "DEV":
            case "DEBUG":
                sensepass_base_url = "https://paybeta.sensepass-api.com/api/";    // UAT or Dev
                break;
            case "PROD":
                sensepass_base_url = "https://pay.sensepass-api.com/api/";        // Prod
                break;
            default:
                sensepass_base_url = "https://paybeta.sensepass-api.com/api/";    // UAT or Dev
                break;
        }
        return sensepass_base_url;
    }

    /**
     * Same lookup pattern as getSensePassBaseUrl but reads the socket URL field. It does not
     * refresh the timeout and has no null check on dao.
     */
    public void getSensePassSocketUrl(DAO dao, Context context, SensePassCallback callback) {
        new BackgroundDBTask(((Activity) context)) {
            @Override
            public Object doInBackground() {
                return dao.getHostConfig();
            }

            @Override
            public void onPostExecute(Object object) {
                if (object instanceof HostConfig) {
                    String sensepass_base_url = ((HostConfig) object).getSOCKET_SENSEPASS_URL();
                    callback.status(Utils.checkStringValue(sensepass_base_url) ? sensepass_base_url : getSensePassSocketLocalUrl());
                } else
                    callback.status(getSensePassSocketLocalUrl());
            }
        }.execute();
    }

    /**
     * Uses the same build-mode mapping as the REST default: PROD maps to one host and every other
     * mode to the other, with the socket port attached.
     */
    private static String getSensePassSocketLocalUrl() {
        String sensepass_base_url;
        String buildMode = BuildMode.getBuildMode();
        switch (buildMode) {
            case "UAT":
            case "DEV":
            case "DEBUG":
                sensepass_base_url = "https://paybeta.sensepass-api.com:8081/";    // UAT or Dev
                break;
            case "PROD":
                sensepass_base_url = "https://pay.sensepass-api.com:8081/";        // Prod
                break;
            default:
                sensepass_base_url = "https://paybeta.sensepass-api.com:8081/";    // UAT or Dev
                break;
        }
        return sensepass_base_url;
    }

    public void isSensePassEnabled(Context context, DAO dao, SensePassCallback callback) {
        new BackgroundDBTask(((Activity) context)) {
            @Override
            public Object doInBackground() {
                return dao.getIntegData();
            }

            @Override
            public void onPostExecute(Object object) {
                // The callback gets a Boolean only when an Integration row exists; with no row it
                // is never called, so callers must not wait on it.
                if (object instanceof Integration) {
                    boolean isSensePassEnabled = ((Integration) object).getSEN_PASS().equalsIgnoreCase("1");
                    callback.status(isSensePassEnabled);
                }
            }
        }.execute();
    }

    /**
     * Builds and shows the payment dialog. The views and callback are stored in fields first, then
     * the flow either waits for confirmation or starts init at once. The dialog itself is created
     * and shown last.
     */
    public void openDialog(Context context, FeeManager feeManager, DAO dao, SensePassCallback callback) {
        Utils.logPrint('I', "Opening alert..");
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.alert_sense_pass_payment, null);
        AppCompatTextView textView = (AppCompatTextView) dialogLayout.findViewById(R.id.textViewNAMessage);
        TextView amountText = (AppCompatTextView) dialogLayout.findViewById(R.id.textViewAmount);
        AppCompatTextView cancelText = (AppCompatTextView) dialogLayout.findViewById(R.id.textViewCancel);
        AppCompatTextView confirmText = (AppCompatTextView) dialogLayout.findViewById(R.id.textViewConfirm);
        LinearLayout confirmationSection = (LinearLayout) dialogLayout.findViewById(R.id.confirmationSection);
        GifImageView loaderGifImageView = (GifImageView) dialogLayout.findViewById(R.id.loaderGifImg);
        AppCompatTextView infoTextView = (AppCompatTextView) dialogLayout.findViewById(R.id.textViewInfo);
        AppCompatTextView titleTxt = (AppCompatTextView) dialogLayout.findViewById(R.id.titleTxt);
        LinearLayoutCompat linearLayoutLoaderSection = (LinearLayoutCompat) dialogLayout.findViewById(R.id.linearLayoutLoaderSection);
        LinearLayoutCompat linearLayoutQRCSection = (LinearLayoutCompat) dialogLayout.findViewById(R.id.linearLayoutQRCSection);
        AppCompatImageView imageViewQRCode = (AppCompatImageView) dialogLayout.findViewById(R.id.qrCodeImageView);
        RelativeLayout rLayoutTitleSection = (RelativeLayout) dialogLayout.findViewById(R.id.rLayoutTitleSection);
        AppCompatImageView imageViewClose = (AppCompatImageView) dialogLayout.findViewById(R.id.imageViewClose);
        ProgressBar progressBar = (ProgressBar) dialogLayout.findViewById(R.id.asp_cancelProgress);

        // When fee type "5" or true cash discount is active and a tip percent is selected, the tip
        // amount is recomputed from the actual amount and stored. This happens before the amount
        // text below reads the total with tip.
        if ((feeManager.getFeeType().equalsIgnoreCase("5") || feeManager.isTrueCashDiscountEnabled()) && Utils.isValidAmount(BaseActivity.getTipPercentSelected())) {
            String tipRate = String.valueOf(TipManager.getInstance().getTipRate(Utils.getDoubleValue(BaseActivity.getActualAmount()), BaseActivity.getTipPercentSelected()));
            BaseActivity.setTipAmount(tipRate);
        }
        // The not-applicable text must be built here, before clearNonApplicableData wipes the
        // taxes and fees it reads.
        setNonApplicableData(context, textView, feeManager);

        amountText.setText(BreakUpManager.getInstance().prepareDisplayAmount(BreakUpManager.getInstance().getTotalWithTip()));

        titleTxt.setText(context.getResources().getString(R.string.confirmation));
        // These fields are how the socket listeners, timers and HTTP callbacks, which run after
        // this method returns, find the current dialog's views and callback.
        setInfoTextView(infoTextView);
        setCallback(callback);
        setLinearLayoutQRCSection(linearLayoutQRCSection);
        setImageViewClose(imageViewClose);
        setCancelProgress(progressBar);

        // The close button stays hidden until doInitTxnResponse shows it, because a server-side
        // cancel needs a transaction ID.
        imageViewClose.setVisibility(View.GONE);

        //Only ask if data is available
        if (nonApplicableDataIsAvailableForSensePass()) {
            // Confirmation is asked only when a tax or fee applies, since clearNonApplicableData
            // will drop those amounts from the charge.
            if (Utils.isLogRequired()) {
                UICardPresentScreen.logCatList.append("Opening confirmation window").append(", ");
                UICardPresentScreen.txnFlowLogList.append("Opening confirmation window").append(", ");
            }
            // Starts a 20-second countdown on the cancel label. At expiry it passes the cancel
            // string to doCancelStatus, which ends the flow with CODE_CLOSE.
            CountDownTimer finalCTimer = setLifeTime(context, cancelText, data -> doCancelStatus(context, data));
            CountDownTimer finalCTimer1 = finalCTimer;
            // Each listener gets this countdown directly, because it is not stored in the timer
            // field.
            confirmText.setOnClickListener(view -> doConfirmClick(finalCTimer, confirmationSection, linearLayoutLoaderSection, titleTxt, context, imageViewQRCode, dao, view));
            cancelText.setOnClickListener(view -> doCancelClick(finalCTimer1, context, view));
        } else {
            // With nothing to confirm, init starts immediately when a network is available.
            // Without one only a toast is shown and no transaction is started.
            if (Utils.isNetWorkConnected()) {
                if (Utils.isLogRequired()) {
                    UICardPresentScreen.logCatList.append("Confirmation not required").append(", ");
                    UICardPresentScreen.txnFlowLogList.append("Confirmation not required").append(", ");
                }
                // This is the idle timer field, possibly left from an earlier flow on this object;
                // the confirmation countdown is not created on this branch.
                if (getTimer() != null) {
                    getTimer().cancel();
                }
                confirmationSection.setVisibility(View.GONE);
                linearLayoutLoaderSection.setVisibility(View.VISIBLE);
                titleTxt.setText(context.getResources().getString(R.string.processing));
                clearNonApplicableData();
                initTxnApi(context, imageViewQRCode, dao);
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.please_check_network_and_try_again), Toast.LENGTH_SHORT).show();
            }
        }

        // The close handler is attached in both branches, but the button is hidden until init
        // succeeds.
        imageViewClose.setOnClickListener(view -> doCloseClick(context, dao, view));

        AlertDialog dialog = builder.create();
        setAlertDialog(dialog);
        dialog.setView(dialogLayout);
        // Outside taps do not close the dialog, so it ends only through updateTxnStatus or the key
        // path.
        dialog.setCanceledOnTouchOutside(false);
        builder.setCancelable(false);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The key listener runs before the dialog's own back handling; see onDialogKey for how
        // that keeps the dialog open.
        dialog.setOnKeyListener((dialogInterface, keyCode, event) -> onDialogKey(dialog, dialogInterface, keyCode, event));
        // Cancel and dismiss both disconnect the socket. A cancel is followed by a dismiss, so
        // disConnectSocket, which checks only for null, can run twice.
        dialog.setOnCancelListener(dialogInterface -> {
            Utils.logPrint('I', "SP dialog cancel listener called");
            disConnectSocket();
        });
        dialog.setOnDismissListener(dialogInterface -> {
            Utils.logPrint('I', "SP dialog dismiss listener called");
            disConnectSocket();
        });

        // The dialog is shown only if the Activity is not finishing and this dialog is not already
        // showing.
        if (!((Activity) context).isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }

    }

    private void doConfirmClick(CountDownTimer timer, LinearLayout confirmationSection, LinearLayoutCompat linearLayoutLoaderSection,
            AppCompatTextView titleTxt, Context context, AppCompatImageView imageViewQRCode, DAO dao, View view) {
        if (Utils.isLogRequired()) {
            UICardPresentScreen.logCatList.append("Action ").append("Confirm").append(", ");
            UICardPresentScreen.txnFlowLogList.append("Action ").append("Confirm").append(", ");
        }
        // Without network the dialog stays on the confirmation view with its countdown still
        // running, and only a toast is shown.
        if (Utils.isNetWorkConnected()) {
            if (timer != null) {
                timer.cancel();
            }
            confirmationSection.setVisibility(View.GONE);
            linearLayoutLoaderSection.setVisibility(View.VISIBLE);
            titleTxt.setText(context.getResources().getString(R.string.processing));
            // The non-applicable amounts are cleared before initTxnApi, because getInitTxnRequest
            // reads the summed amount that clearNonApplicableData resets to the total with tip.
            clearNonApplicableData();
            initTxnApi(context, imageViewQRCode, dao);
            return;
        }
        Toast.makeText(context, context.getResources().getString(R.string.please_check_network_and_try_again), Toast.LENGTH_SHORT).show();
    }

    private void doCancelClick(CountDownTimer timer, Context context, View view) {
        if (Utils.isLogRequired()) {
            UICardPresentScreen.logCatList.append("Action ").append("Cancel").append(", ");
            UICardPresentScreen.txnFlowLogList.append("Action ").append("Cancel").append(", ");
        }
        if (timer != null) {
            timer.cancel();
        }
        // Only a local end: CODE_CLOSE makes updateTxnStatus dismiss the dialog and notify the
        // callback. No server cancel is sent, because no transaction exists before confirmation.
        updateTxnStatus(context, context.getResources().getString(R.string.cancel), SensePassStatusCode.CODE_CLOSE.code);
    }

    private void doCloseClick(Context context, DAO dao, View view) {
        if (Utils.isLogRequired()) {
            UICardPresentScreen.logCatList.append("Action ").append("Close").append(", ");
            UICardPresentScreen.txnFlowLogList.append("Action ").append("Close").append(", ");
            UICardPresentScreen.logCatList.append("Transaction canceled by user").append(", ");
            UICardPresentScreen.txnFlowLogList.append("Transaction canceled by user").append(", ");
        }
        if (Utils.isNetWorkConnected()) {
            // With no transaction ID the tap does nothing, not even a toast.
            if (Utils.checkStringValue(getTransactionID())) {
                // The button is hidden to block repeat taps. CODE_NON only updates the text, so
                // the dialog stays open while the cancel request runs.
                setCloseViewState(context, View.GONE);
                updateTxnStatus(context, context.getResources().getString(R.string.cancelling_transaction), SensePassStatusCode.CODE_NON.code);
                cancelTxnApi(context, dao);
            }
            return;
        }
        Toast.makeText(context, context.getResources().getString(R.string.please_check_network_and_try_again), Toast.LENGTH_SHORT).show();
    }

    /**
     * True when the local tax, the state tax or the total fee is a valid amount; these are the
     * amounts the dialog asks the user to accept losing.
     */
    public boolean nonApplicableDataIsAvailableForSensePass() {
        if (Utils.isValidAmount(BaseActivity.getLocalTax())
                || Utils.isValidAmount(BaseActivity.getStateTax())
                || Utils.isValidAmount(BreakUpManager.getInstance().getTotalFee())) {
            return true;
        }
        return false;
    }

    /**
     * Builds the confirmation message, which ends with a space so the amount shown in its own view
     * reads as a continuation. In true cash discount mode the discount line is followed by any
     * taxes and always by the new-amount label. Otherwise fees and taxes are listed, and an empty
     * list falls back to the plain amount label.
     */
    private void setNonApplicableData(Context context, AppCompatTextView textView, FeeManager feeManager) {
        StringBuilder append = new StringBuilder();
        if (feeManager.isTrueCashDiscountEnabled()) {
            // The total fee is formatted and shown as the discount applied; the line is skipped
            // when the formatted value is not a valid amount.
            String helpLimit = Utils.getFormattedStringNumber(String.valueOf(BreakUpManager.getInstance().getTotalFee()));
            if (Utils.isValidAmount(helpLimit)) {
                append.append(context.getResources().getString(R.string.discount_appied_txn, helpLimit));
                append.append("\n");
            }
            if (Utils.isValidAmount(BaseActivity.getLocalTax()) || Utils.isValidAmount(BaseActivity.getStateTax())) {
                if (Utils.isValidAmount(BaseActivity.getLocalTax())) {
                    append.append(BaseActivity.getLocalTaxLabel());
                    append.append(" ");
                    append.append(BreakUpManager.getInstance().prepareDisplayAmount(Utils.getDoubleValue(BaseActivity.getLocalTax())));
                    append.append(" ");
                }
                if (Utils.isValidAmount(BaseActivity.getStateTax())) {
                    append.append(BaseActivity.getStateTaxLabel());
                    append.append(" ");
                    append.append(BreakUpManager.getInstance().prepareDisplayAmount(Utils.getDoubleValue(BaseActivity.getStateTax())));
                    append.append(" ");
                }
                append.append(" " + context.getResources().getString(R.string.is_not_applicable_for_this_txn));
            }
            append.append("\n" + context.getResources().getString(R.string.new_txn_amt_is) + " ");
        } else {
            if (Utils.isValidAmount(BreakUpManager.getInstance().getTotalFee())) {
                String totalAmount = BreakUpManager.getInstance().prepareDisplayAmount(BreakUpManager.getInstance().getTotalFee());
                // An empty fee label falls back to "Fee". For example, a fee with no label and no
                // taxes yields "Fee", the fee's display amount, the not-applicable text, then a
                // new line with the new-amount label.
                String feeLbl = Utils.checkStringValue(BaseActivity.getFeeLabel()) ? BaseActivity.getFeeLabel() : "Fee";
                append.append(feeLbl);
                append.append(" ");
                append.append(totalAmount);
                append.append(" ");
            }
            if (Utils.isValidAmount(BaseActivity.getLocalTax())) {
                append.append(BaseActivity.getLocalTaxLabel());
                append.append(" ");
                append.append(BreakUpManager.getInstance().prepareDisplayAmount(Utils.getDoubleValue(BaseActivity.getLocalTax())));
                append.append(" ");
            }
            if (Utils.isValidAmount(BaseActivity.getStateTax())) {
                append.append(BaseActivity.getStateTaxLabel());
                append.append(" ");
                append.append(BreakUpManager.getInstance().prepareDisplayAmount(Utils.getDoubleValue(BaseActivity.getStateTax())));
                append.append(" ");
            }
            // A non-empty builder means at least one fee or tax was listed, which decides between
            // the not-applicable wording and the plain amount label.
            if (append.length() > 0) {
                append.append(" " + context.getResources().getString(R.string.is_not_applicable_for_this_txn));
                append.append("\n" + context.getResources().getString(R.string.new_txn_amt_is) + " ");
            } else {
                append.append(context.getResources().getString(R.string.yourtransactionamountis) + " ");
            }
        }

        textView.setText(append.toString());
    }

    private CountDownTimer setLifeTime(Context context, AppCompatTextView cancelText, CardEntryListener listener) {
        // 20 seconds in total with a tick each second. CountDownTimer is created and started in
        // one expression, so the returned timer is already running.
        CountDownTimer finalCTimer = new CountDownTimer(20 * 1000, 1000) {
            @Override
            public void onTick(long l) {
                if (cancelText != null) {
                    // Integer division truncates and a single digit is zero-padded. For example,
                    // 9,400 ms shows (09) and 19,999 ms shows (19).
                    String time = String.valueOf(l / 1000);
                    if (time.length() == 1) {
                        time = "0" + time;
                    }
                    cancelText.setText(context.getResources().getString(R.string.cancel_transaction) + "(" + time + ")");
                }
            }

            @Override
            public void onFinish() {
                Utils.logPrint('I', "time done");
                // On expiry the cancel resource string is passed on; doCancelStatus matches that
                // same string to end the flow.
                listener.getData(context.getResources().getString(R.string.cancel));
            }
        }.start();
        return finalCTimer;
    }

    /**
     * Checks run in order and stop at the first failure. A non-empty mobile shorter than 10
     * characters fails first, then a non-empty invalid email; with both empty the "don't send" box
     * must be checked. For example, "12345" with a valid email fails on the mobile field.
     */
    private boolean validationForInitTxn(Context context, TextInputEditText editTextMobile, TextInputEditText editTextEmail, AppCompatCheckBox checkBoxDontSend) {
        String mobileNumber = editTextMobile.getText().toString().trim();
        String emailAddress = editTextEmail.getText().toString().trim();
        if (Utils.checkStringValue(mobileNumber) && mobileNumber.length() < 10) {
            editTextMobile.setError(context.getString(R.string.entervalidmobnum));
            return false;
        }
        if (Utils.checkStringValue(emailAddress) && !Utils.isValidEmail(emailAddress)) {
            editTextEmail.setError(context.getString(R.string.enter_valid_email_id));
            return false;
        }
        if (!checkBoxDontSend.isChecked() && !Utils.checkStringValue(mobileNumber) && !Utils.checkStringValue(emailAddress)) {
            Toast.makeText(context, "you should select any one option", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * The callback receives the Integration row, or null when dao is null or no row is returned;
     * callers test it with instanceof.
     */
    public void getIntegrationObject(Context context, DAO dao, SensePassCallback callback) {
        new BackgroundDBTask(((Activity) context)) {
            @Override
            public Object doInBackground() {
                if (dao != null) {
                    return dao.getIntegData();
                } else
                    return null;
            }

            @Override
            public void onPostExecute(Object object) {
                callback.status(object);
            }
        }.execute();
    }

    public void initTxnDataApi(Context context, String clientPhoneNumber, String clientEmail, DAO dao, SensePassCallback callback) {
        getSensePassBaseUrl(context, dao, apiUrl -> doInitTxnData(context, clientPhoneNumber, clientEmail, callback, apiUrl));
    }

    /**
     * The success path also catches exceptions thrown by the callback itself and then calls it a
     * second time with "Failure". The failure path forwards the raw object once.
     */
    private void doInitTxnData(Context context, String clientPhoneNumber, String clientEmail, SensePassCallback callback, Object object) {
        String base_url = (String) object;
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), getInitTxnRequest(context, clientPhoneNumber, clientEmail).toString());
        Call<ResponseBody> call = AppClient.getApiClient(context, base_url, SensePassConstants.timeOutSec).create(ApiInterface.class).initTxnApi(body);
        new NetworkCall();
        NetworkCall.getInstance(context).sensePassWebService(context, call, new RetrofitCallBack() {
            @Override
            public void onSuccess(int requestCode, Object response) {
                try {
                    callback.status(response);
                } catch (Exception ex) {
                    Utils.logPrint('E', Utils.stackTraceToString(ex));
                    callback.status("Failure");
                }
            }

            @Override
            public void onFailure(int requestCode, Object response) {
                callback.status(response);
            }
        });
    }

    /**
     * Builds the init body. The amount is in cents, and the timeout, device alias, API key and
     * contact fields come from shared state. Items and products each carry one entry of quantity
     * "1" at that amount.
     */
    public SpinBuffer getInitTxnRequest(Context context, String clientPhoneNumber, String clientEmail) {
        SpinBuffer getTxnObject = new SpinBuffer();
        SpinBuffer itemsObject = new SpinBuffer();
        Map receiptObject = new HashMap();
        Map accountsObject = new HashMap();

        SpinBuffer customerObject = new SpinBuffer();
        SpinBuffer invoiceObject = new SpinBuffer();
        DailyStatus invoiceArray = new DailyStatus();
        DailyStatus itemsArray = new DailyStatus();

        // Converts the summed amount to whole cents. For example, 10.5 becomes 1050.0 and 12.345
        // becomes 1234.5, which rounds to 1235.
        double amount = Math.round(Utils.getDoubleValue(BaseActivity.getSummedAmount()) * 100);

        try {
            SpinBuffer.wrap("");
            receiptObject.put("type", "");
            SpinBuffer.wrap("");
            receiptObject.put("url", "");
            SpinBuffer.wrap("");
            accountsObject.put("mode", "");
            SpinBuffer.wrap("");
            accountsObject.put("accountingProvider", "");
            SpinBuffer.wrap(customerObject);
            accountsObject.put("receiptInfo", customerObject);

            customerObject.putValue("", "customer_id");
            customerObject.putValue("", "firstName");
            customerObject.putValue("", "lastName");
            customerObject.putValue("", "address");
            customerObject.putValue("", "city");
            customerObject.putValue("", "zipCode");
            customerObject.putValue("", "socialID");
            customerObject.putValue("", "phoneNumber");
            customerObject.putValue("", "language");
            customerObject.putValue("", "currencyCode");
            customerObject.putValue("", "email");
            customerObject.putValue("", "discount");
            customerObject.putValue("", "vat");

            // Price and unitPrice both hold the full cent amount because the quantity is fixed at
            // "1".
            invoiceObject.putDouble("price", amount);
            invoiceObject.putValue("USD", "currency");
            invoiceObject.putValue("1", "quantity");
            invoiceObject.putDouble("unitPrice", amount);
            invoiceObject.putValue("", "dueDate");
            invoiceObject.putValue("ExampleShop", "description");
            invoiceArray.add(invoiceObject);

            itemsObject.putValue("ExampleShop", "name");
            itemsObject.putValue("1", "quantity");
            itemsObject.putDouble("amount", amount);
            itemsObject.putValue("", "discount");
            itemsObject.putValue("", "posIdentifier");
            itemsArray.add(itemsObject);

            // This timeOut is the same seconds value used for the HTTP client timeout and for the
            // idle timer started after init.
            getTxnObject.putInt(SensePassConstants.timeOutSec, "timeOut");
            getTxnObject.putDouble("amount", amount);
            getTxnObject.putInt(0, "maxInstallments");
            // isCent marks the amount fields as cents rather than currency units.
            getTxnObject.putBoolean("isCent", true);
            getTxnObject.putValue("USD", "currency");
            getTxnObject.putValue("Credit", "method");
            // deviceId and apiKey come from the values stored during pairing and default to ""
            // when pairing has not stored them.
            getTxnObject.putValue(new CommonAppPreference(context).getString("sensePassDeviceAliasKey", ""), "deviceId");
            getTxnObject.putValue(new CommonAppPreference(context).getString("sensePassApiKey", ""), "apiKey");
            getTxnObject.putValue("", "branchId");
            getTxnObject.putValue("", "returnURL");
            getTxnObject.putValue("", "cancelURL");
            getTxnObject.putValue("", "callbackURL");
            getTxnObject.putValue(clientPhoneNumber, "clientPhoneNumber");
            getTxnObject.putValue(clientEmail, "clientEmail");
            getTxnObject.putValue("", "reason");
            getTxnObject.putValue(invoiceArray, "items");
            getTxnObject.putValue(itemsArray, "products");

        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
        return getTxnObject;
    }

    private void initTxnApi(Context context, AppCompatImageView imageViewQRCode, DAO dao) {
        if (Utils.isLogRequired()) {
            UICardPresentScreen.logCatList.append("Transaction initialization started").append(", ");
            UICardPresentScreen.txnFlowLogList.append("Transaction initialization started").append(", ");
        }
        ConnectivityListener connectivityListener = new ConnectivityListener();
        // The network mode is refreshed before the request so BaseActivity reflects the connection
        // in use for this transaction.
        BaseActivity.setNetWorkMode(connectivityListener.getConnectivityInstance(context));

        // No contact details are collected on this path, so phone and email are sent as empty
        // strings.
        initTxnDataApi(context, "", "", dao, response -> doInitTxnResponse(dao, context, imageViewQRCode, response));
    }

    /**
     * Drops exactly one character from each end: "[x]" becomes "x". A one-character input throws
     * StringIndexOutOfBoundsException; getReArrangedResponse catches it.
     */
    public String removeFirstAndLastChar(String input) {
        if (Utils.checkStringValue(input)) {
            return input.substring(1, input.length() - 1);
        }
        return "";
    }

    /**
     * Takes the fourth "|" field of a socket message after the surrounding brackets are removed.
     * For example, "[Transaction|Status|Approved|{...}]" yields "{...}". Fewer than four fields
     * yields "", and a "|" inside the payload would cut it at that point.
     */
    private String getReArrangedResponse(Context context, String response) {
        String ReArrangedResponse = "";
        try {
            String[] response_arr = removeFirstAndLastChar(response).split("\\|");

            if (response_arr.length > 3) {
                ReArrangedResponse = response_arr[3];
            }

            Utils.logPrint('I', "ReArrangedResponse " + ReArrangedResponse);

        } catch (Exception exception) {
            Utils.logPrint('E', Utils.stackTraceToString(exception));
            Utils.logPrint('I', "ReArrangedResponse Else " + ReArrangedResponse);
        }
        return ReArrangedResponse;
    }

    /**
     * Handles the init reply. On a body it opens the socket, marks the status INIT, shows the
     * close button, reads the transaction number and QR link, and starts the idle timer. Every
     * failure, including any parse exception, ends the flow with CODE_CLOSE.
     */
    private void doInitTxnResponse(DAO dao, Context context, AppCompatImageView imageViewQRCode, Object response) {
        if (response instanceof Response) {
            try {
                if (((Response<?>) response).body() != null) {
                    if (Utils.isLogRequired()) {
                        UICardPresentScreen.logCatList.append("Transaction initialized").append(", ");
                        UICardPresentScreen.txnFlowLogList.append("Transaction initialized").append(", ");
                    }
                    // Set Socket url
                    initSocket(dao, context);

                    // INIT only updates the text; updateTxnStatus keeps the dialog open for this
                    // code.
                    updateTxnStatus(context, context.getResources().getString(R.string.txn_initialized), SensePassStatusCode.INIT.code);
                    setCloseViewState(context, View.VISIBLE);
                    SpinBuffer resultObject = new SpinBuffer(((ResponseBody) ((Response<?>) response).body()).string());
                    Utils.logPrint('I', "Init txn response " + resultObject);
                    setTransactionID(resultObject.getString("TransactionNumber"));
                    // The QR content is found at paymentMethodData.directAppLinks.androidLink. A
                    // missing androidLink gives "", but a missing parent object throws and ends
                    // the flow as a failed init.
                    SpinBuffer paymentMethodData = new SpinBuffer(resultObject.get("paymentMethodData").toString());
                    SpinBuffer qr = new SpinBuffer(paymentMethodData.get("directAppLinks").toString());
                    setQRCode(context, qr.optString("androidLink", ""), imageViewQRCode);
                    startIdealTimer(context);
                } else {
                    if (Utils.isLogRequired()) {
                        UICardPresentScreen.logCatList.append("Transaction initialization failed").append(", ");
                        UICardPresentScreen.txnFlowLogList.append("Transaction initialization failed").append(", ");
                    }
                    // A server error body supplies the message shown both in the toast and in the
                    // status line; without one a generic resource message is used.
                    if (((Response<?>) response).errorBody() != null) {
                        SpinBuffer errorObject = new SpinBuffer(((Response<?>) response).errorBody().string());
                        Utils.logPrint('I', "Init txn response " + errorObject);
                        String message = errorObject.getString("message");
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        updateTxnStatus(context, message, SensePassStatusCode.CODE_CLOSE.code);
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.could_not_init_txn), Toast.LENGTH_SHORT).show();
                        updateTxnStatus(context, context.getResources().getString(R.string.could_not_init_txn), SensePassStatusCode.CODE_CLOSE.code);
                    }
                }
            } catch (Exception e) {
                if (Utils.isLogRequired()) {
                    UICardPresentScreen.logCatList.append("Transaction initialization failed, Exception:").append(Utils.stackTraceToString(e)).append(", ");
                    UICardPresentScreen.txnFlowLogList.append("Transaction initialization failed, Exception:").append(e.getMessage()).append(", ");
                }
                Utils.logPrint('E', Utils.stackTraceToString(e));
                Toast.makeText(context, context.getResources().getString(R.string.could_not_init_txn), Toast.LENGTH_SHORT).show();
                updateTxnStatus(context, context.getResources().getString(R.string.could_not_init_txn), SensePassStatusCode.CODE_CLOSE.code);
            }
        } else {
            if (Utils.isLogRequired()) {
                UICardPresentScreen.logCatList.append("Transaction initialization failed").append(", ");
                UICardPresentScreen.txnFlowLogList.append("Transaction initialization failed, Exception:").append(", ");
            }
            Toast.makeText(context, context.getResources().getString(R.string.could_not_init_txn), Toast.LENGTH_SHORT).show();
            updateTxnStatus(context, context.getResources().getString(R.string.could_not_init_txn), SensePassStatusCode.CODE_CLOSE.code);
        }
    }

    /**
     * Encodes the link with error correction level Q and a margin of 2. The QR section is made
     * visible only when a bitmap is produced.
     */
    private void setQRCode(Context context, String QRID, AppCompatImageView imageViewQRCode) {
        Bitmap bitmap = null;
        bitmap = QRCodeHelper
                .newInstance(context)
                .setContent(QRID)
                .setErrorCorrectionLevel(ErrorCorrectionLevel.Q)
                .setMargin(2)
                .getQRCOde();
        if (bitmap != null) {
            getLinearLayoutQRCSection().setVisibility(View.VISIBLE);
            imageViewQRCode.setImageBitmap(bitmap);
        }
    }

    private void showCancelProgress(boolean show) {
        if (getCancelProgress() != null) {
            getCancelProgress().setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The timer is created inside runOnUiThread because CountDownTimer posts its ticks through a
     * Handler on the creating thread's Looper, and this may be called from a network callback.
     */
    private void startIdealTimer(Context context) {
        if (Utils.isLogRequired()) {
            UICardPresentScreen.logCatList.append("Started ideal timer").append(", ");
            UICardPresentScreen.txnFlowLogList.append("Started ideal timer").append(", ");
        }
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The long multiplier keeps seconds times 1000 in long arithmetic.
                CountDownTimer idealTimer = new CountDownTimer(SensePassConstants.timeOutSec * 1000L, 1000L) {
                    @Override
                    public void onFinish() {
                        if (Utils.isLogRequired()) {
                            UICardPresentScreen.logCatList.append("Finished ideal timer").append(", ");
                            UICardPresentScreen.txnFlowLogList.append("Finished ideal timer").append(", ");
                        }
                        Utils.logPrint('I', "time done. socketConAvail: "
                                + (SensePass.this.mSocket != null && SensePass.this.mSocket.connected()) + " n/w "
                                + Utils.isNetWorkConnected());
                        // Socket lost and no network: report a network error
                        if (SensePass.this.mSocket != null && !SensePass.this.mSocket.connected() && !Utils.isNetWorkConnected()) {
                            SensePassStatusCode code = SensePassStatusCode.NETWORK_ERROR;
                            BaseActivity.setDisplayMsg(code.name);
                            Utils.showToastMsgInThread(context, code.name);
                            SensePass.this.updateTxnStatus(context, code.name, code.code);
                        }
                    }

                    @Override
                    public void onTick(long l) {
                        Utils.logPrint('I', "time: " + l / 1000L + " socketConAvail: "
                                + (SensePass.this.mSocket != null && SensePass.this.mSocket.connected()) + " n/w "
                                + Utils.isNetWorkConnected());
                    }
                }.start();
                // Stored so updateTxnStatus and later openDialog calls can cancel it.
                SensePass.this.setTimer(idealTimer);
            }
        });
    }

    /**
     * Central status sink, safe to call from any thread because all work is posted to the UI
     * thread. CODE_NON and INIT only change the text. Any other code dismisses a live dialog,
     * cancels the idle timer, hides the cancel spinner, disconnects the socket and passes the code
     * to the callback. Without a callback only the text changes.
     */
    public void updateTxnStatus(Context context, String message, int statusCode) {
        Utils.logPrint('I', "status " + message + " statusCode " + statusCode);
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppCompatTextView textViewInfo = getInfoTextView();
                SensePassCallback callback = getCallback();
                AlertDialog alertDialog = getAlertDialog();
                if (textViewInfo != null) {
                    if (textViewInfo.getVisibility() == View.GONE) {
                        textViewInfo.setVisibility(View.VISIBLE);
                    }
                    textViewInfo.setText(Utils.checkStringValue(message) ? message : context.getResources().getString(R.string.please_wait_msg));
                }
                if (callback != null) {
                    if (statusCode != SensePassStatusCode.CODE_NON.code) {
                        if (statusCode != SensePassStatusCode.INIT.code) {
                            // The dialog is dismissed only while the Activity is alive and the
                            // dialog is still showing; the dismiss listener then disconnects the
                            // socket as well.
                            if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed() && alertDialog != null && alertDialog.isShowing()) {
                                try {
                                    alertDialog.dismiss();
                                } catch (Exception e) {
                                    Utils.logPrint('E', Utils.stackTraceToString(e));
                                }
                            }
                            if (getTimer() != null) {
                                getTimer().cancel();
                            }
                            showCancelProgress(false);
                            disConnectSocket();
                            // The callback is reached only through this terminal branch, and the
                            // raw status code is passed as the result.
                            callback.status(statusCode);
                        }
                    }
                }
            }
        });

    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    private void initSocket(DAO dao, Context context) {
        getSensePassSocketUrl(dao, context, socketUrl -> doInitSocket(context, socketUrl));
    }

    /**
     * Opens a websocket-only socket.io connection with forceNew, so no earlier connection is
     * reused. The device alias is passed as the id query. Listeners are attached before connect so
     * the first events are not missed. An exception, such as a bad URL, is logged and leaves the
     * previous mSocket in place.
     */
    private void doInitSocket(Context context, Object object) {
        String base_url = (String) object;
        CommonAppPreference preference = new CommonAppPreference(context);
        if (Utils.isLogRequired()) {
            UICardPresentScreen.logCatList.append("Socket url:").append(base_url).append(", ");
            UICardPresentScreen.txnFlowLogList.append("Socket url:").append(base_url).append(", ");
            UICardPresentScreen.logCatList.append("device id:").append(preference.getString("sensePassDeviceAliasKey", "")).append(", ");
        }
        try {
            IO.Options options = new IO.Options();
            options.transports = new String[]{"websocket"};
            options.forceNew = true;
            // The query takes the form id=id_ followed by the stored device alias; an empty alias
            // still sends the id_ prefix.
            options.query = "id=id_" + preference.getString("sensePassDeviceAliasKey", "");

            mSocket = IO.socket(base_url, options);

            registerListeners(context);

            mSocket.connect();
            mSocket.connect();
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    /**
     * socket.io-client calls these listeners on its own event thread, not the UI thread. That is
     * why every UI change made from here goes through runOnUiThread.
     */
    private void registerListeners(Context context) {
        mSocket.on("connect", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                if (Utils.isLogRequired()) {
                    UICardPresentScreen.logCatList.append("<b>Status:</b>Socket connected").append(", ");
                    UICardPresentScreen.txnFlowLogList.append("<b>Status:</b>Socket connected").append(", ");
                }
                Utils.logPrint('I', "EVENT_CONNECT...");
            }
        });

        mSocket.on("connect_error", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                if (Utils.isLogRequired()) {
                    UICardPresentScreen.logCatList.append("Socket connection error").append(", ");
                    UICardPresentScreen.txnFlowLogList.append("Socket connection error").append(", ");
                }
                Utils.logPrint('I', "Socket connected error : " + Arrays.toString(args));
            }
        });

        mSocket.on("disconnect", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                if (Utils.isLogRequired()) {
                    UICardPresentScreen.logCatList.append("Socket disconnected").append(", ");
                    UICardPresentScreen.txnFlowLogList.append("Socket disconnected").append(", ");
                }
                Utils.logPrint('I', "Socket EVENT_DISCONNECT : " + Arrays.toString(args));
            }
        });

        mSocket.on("message", new Emitter.Listener() {

            @Override
            public void call(Object... args) {
                if (Utils.isLogRequired()) {
                    UICardPresentScreen.logCatList.append("<b>Response from socket:</b>");
                    UICardPresentScreen.txnFlowLogList.append("<b>Response from socket:</b>");
                }

                Utils.logPrint('I', "Socket EVENT_MESSAGE_RECEIVED : " + Arrays.toString(args));
                // The event arguments are joined with Arrays.toString, so a single string argument
                // arrives wrapped in brackets. getReArrangedResponse strips those brackets before
                // splitting.
                parseResponse(context, Arrays.toString(args));
            }
        });
    }

    public void disConnectSocket() {
        if (mSocket != null) {
            mSocket.disconnect();
        }
    }

    /**
     * Routes a socket message by substring, where the first match wins and anything else is
     * ignored. Because this uses contains, "Transaction|Status|Canceled" also matches the Cancel
     * case. Every case except Init hides the close button before parsing.
     */
    private void parseResponse(Context context, String response) {
        if (response.contains("Transaction|Data|Init")) {
            if (Utils.isLogRequired()) {
                UICardPresentScreen.logCatList.append("Txn Init").append(", ");
                UICardPresentScreen.txnFlowLogList.append("Txn Init").append(", ");
            }
            parseTxnInitResponse(context, response);
        } else if (response.contains("Transaction|Status|Approved")) {
            if (Utils.isLogRequired()) {
                UICardPresentScreen.logCatList.append("Txn approved").append(", ");
                UICardPresentScreen.txnFlowLogList.append("Txn approved").append(", ");
            }
            setCloseViewState(context, View.GONE);
            parseTxnApprovedResponse(context, response);
        } else if (response.contains("Transaction|Status|TimedOut")) {
            if (Utils.isLogRequired()) {
                UICardPresentScreen.logCatList.append("Txn timedOut").append(", ");
                UICardPresentScreen.txnFlowLogList.append("Txn timedOut").append(", ");
            }
            setCloseViewState(context, View.GONE);
            parseTxnTimedOutResponse(context, response);
        } else if (response.contains("Transaction|Status|Cancel")) {
            if (Utils.isLogRequired()) {
                UICardPresentScreen.logCatList.append("Txn cancel").append(", ");
                UICardPresentScreen.txnFlowLogList.append("Txn cancel").append(", ");
            }
            setCloseViewState(context, View.GONE);
            parseTxnCanceledResponse(context, response);
        } else if (response.contains("Transaction|Status|DisconnectWebSocket")) {
            if (Utils.isLogRequired()) {
                UICardPresentScreen.logCatList.append("Disconnect socket").append(", ");
                UICardPresentScreen.txnFlowLogList.append("Disconnect socket").append(", ");
            }
            setCloseViewState(context, View.GONE);
            parseDisconnectResponse(context, response);
        }
    }

    /**
     * Posts to the UI thread because callers include socket listeners running on socket.io's
     * thread.
     */
    private void setCloseViewState(Context context, int viewState) {
        ((Activity) context).runOnUiThread(() -> doCloseViewState(viewState));
    }

    private void doCloseViewState(int viewState) {
        if (getImageViewClose() != null) {
            getImageViewClose().setVisibility(viewState);
        }
    }

    /**
     * Timeout is shown but does not end the flow, because CODE_NON leaves the dialog open until a
     * terminal code arrives. The response code is "0" plus the status, so 5 becomes "05". An empty
     * payload does nothing.
     */
    private void parseTxnTimedOutResponse(Context context, String response) {
        try {
            String ReArrangedResponse = getReArrangedResponse(context, response);
            if (Utils.checkStringValue(ReArrangedResponse)) {
                SpinBuffer resultObject = new SpinBuffer(ReArrangedResponse);
                String statusName = resultObject.getString("statusName");
                String displayMsg = statusName;
                int status = resultObject.getInt("status");
                BaseActivity.setRSPCode("0" + status);
                BaseActivity.setDisplayMsg(SensePassStatusCode.TIMEOUT.name);
                updateTxnStatus(context, displayMsg, SensePassStatusCode.CODE_NON.code);
            }
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
            updateTxnStatus(context, SensePassStatusCode.TIMEOUT.name, SensePassStatusCode.CODE_NON.code);
        }
    }

    /**
     * Same as the timeout handler except that the text comes from a local resource rather than
     * from the server. The flow stays open because CODE_NON is passed.
     */
    private void parseTxnCanceledResponse(Context context, String response) {
        try {
            String ReArrangedResponse = getReArrangedResponse(context, response);
            if (Utils.checkStringValue(ReArrangedResponse)) {
                SpinBuffer resultObject = new SpinBuffer(ReArrangedResponse);
                String statusName = context.getResources().getString(R.string.txn_was_canceled);
                String displayMsg = statusName;
                int status = resultObject.getInt("status");
                BaseActivity.setRSPCode("0" + status);
                BaseActivity.setDisplayMsg(SensePassStatusCode.CANCELED.name);
                updateTxnStatus(context, displayMsg, SensePassStatusCode.CODE_NON.code);
            }
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
            updateTxnStatus(context, SensePassStatusCode.CANCELED.name, SensePassStatusCode.CODE_NON.code);
        }
    }

    /**
     * This handler ends the flow, because the server's status is passed straight to
     * updateTxnStatus. A status equal to the TIMEOUT code stores the timeout message, and any
     * other status stores the canceled message. A status equal to CODE_NON or INIT would leave the
     * dialog open. A parse error ends the flow as a timeout.
     */
    private void parseDisconnectResponse(Context context, String response) {
        try {
            String ReArrangedResponse = getReArrangedResponse(context, response);
            if (Utils.checkStringValue(ReArrangedResponse)) {
                SpinBuffer resultObject = new SpinBuffer(ReArrangedResponse);
                String statusName = resultObject.getString("statusName");
                String displayMsg = statusName;
                int status = resultObject.getInt("status");
                if (status == SensePassStatusCode.TIMEOUT.code) {
                    BaseActivity.setDisplayMsg(SensePassStatusCode.TIMEOUT.name);
                } else {
                    BaseActivity.setDisplayMsg(SensePassStatusCode.CANCELED.name);
                }
                BaseActivity.setRSPCode("0" + status);
                updateTxnStatus(context, displayMsg, status);
            }
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
            updateTxnStatus(context, SensePassStatusCode.TIMEOUT.name, SensePassStatusCode.TIMEOUT.code);
        }
    }

    /**
     * Stores the wallet result fields and response code "00", shows the approval text without
     * closing, then either commits the payment or reports APPROVED directly. Any read failure,
     * such as a missing confirmation field, falls to the catch, which still reports APPROVED.
     */
    private void parseTxnApprovedResponse(Context context, String response) {
        try {
            String ReArrangedResponse = getReArrangedResponse(context, response);
            if (Utils.checkStringValue(ReArrangedResponse)) {
                SpinBuffer resultObject = new SpinBuffer(ReArrangedResponse);
                SpinBuffer confirmation = resultObject.getObject("confirmation");
                SpinBuffer paymentCommit = resultObject.optObject("paymentCommit");
                String statusName = resultObject.getString("statusName");
                String displayStatus = statusName;
                String confirmationNumber = resultObject.getString("confirmationNumber");
                String status = resultObject.getString("status");
                String TransactionNumber = resultObject.getString("TransactionNumber");
                String paymentMethodName = confirmation.getString("paymentMethodName");
                // Message format: the server's statusName, the payment-done-by resource and the
                // confirmation's payment method name, separated by spaces.
                String statusDetail = displayStatus + " " + context.getResources().getString(R.string.payment_done_by) + " " + paymentMethodName;

                BaseActivity.setWalletPaymentTxnNumber(TransactionNumber);
                BaseActivity.setWalletPaymentMethod(paymentMethodName);
                BaseActivity.setRSPCode("00");
                BaseActivity.setWalletTxnData(ReArrangedResponse);
                BaseActivity.setWalletTxnConfirmationID(confirmationNumber);
                BaseActivity.setDisplayMsg(SensePassStatusCode.APPROVED.name);

                // First show txn approved
                updateTxnStatus(context, statusDetail, SensePassStatusCode.CODE_NON.code);

                // An absent or empty paymentCommit object means no commit is needed and the flow
                // completes at once.
                if (paymentCommit != null && paymentCommit.map.size() > 0) {
                    int secondsToCommit = paymentCommit.getInt("secondsToCommit");
                    String commitLink = paymentCommit.getString("commitLink");
                    commitPayment(context, secondsToCommit, commitLink, statusDetail, true);
                } else {
                    updateTxnStatus(context, statusDetail, SensePassStatusCode.APPROVED.code);
                }
            }
        } catch (Exception e) {
            updateTxnStatus(context, SensePassStatusCode.APPROVED.name, SensePassStatusCode.APPROVED.code);
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    /**
     * Calls the commit link, using secondsToCommit as the client timeout. The link gets a trailing
     * "/" because Retrofit requires its base URL to end with one. When needToUpdateStatus is set,
     * APPROVED is reported after success, failure or a setup exception alike. The commit outcome
     * never changes the approval.
     */
    public void commitPayment(Context context, int secondsToCommit, String commitLink, String message, boolean needToUpdateStatus) {
        try {
            Call<ResponseBody> call = AppClient.getApiClient(context, commitLink + "/", secondsToCommit).create(ApiInterface.class).commitPayment();

            new NetworkCall();
            NetworkCall.getInstance(context).sensePassWebService(context, call, new RetrofitCallBack() {
                @Override
                public void onSuccess(int requestId, Object response) {

                    if (needToUpdateStatus) {
                        updateTxnStatus(context, message, SensePassStatusCode.APPROVED.code);
                    }
                    if (response instanceof Response && ((Response<?>) response).body() != null) {
                        try {
                            SpinBuffer result = new SpinBuffer(((ResponseBody) ((Response<?>) response).body()).string());
                            Utils.logPrint('I', "status response " + result);
                        } catch (Exception exception) {
                            Utils.logPrint('E', Utils.stackTraceToString(exception));
                        }
                    }
                }

                @Override
                public void onFailure(int requestId, Object response) {
                    if (needToUpdateStatus) {
                        updateTxnStatus(context, message, SensePassStatusCode.APPROVED.code);
                    }
                }
            });
        } catch (Exception exception) {
            if (needToUpdateStatus) {
                updateTxnStatus(context, message, SensePassStatusCode.APPROVED.code);
            }
            Utils.logPrint('E', Utils.stackTraceToString(exception));
        }
    }

    public String getTransactionID() {
        return transactionID;
    }

    /**
     * Passes the server's status straight through. A value equal to INIT only updates the text,
     * while any other value would end the flow. On a parse error INIT is reported, so the dialog
     * stays open.
     */
    private void parseTxnInitResponse(Context context, String response) {
        try {
            String ReArrangedResponse = getReArrangedResponse(context, response);
            if (Utils.checkStringValue(ReArrangedResponse)) {
                SpinBuffer resultObject = new SpinBuffer(ReArrangedResponse);
                String statusName = context.getResources().getString(R.string.txn_initialized);
                String displayStatus = statusName;
                String TransactionNumber = resultObject.getString("TransactionNumber");
                int status = resultObject.getInt("status");
                updateTxnStatus(context, displayStatus, status);
                BaseActivity.setWalletPaymentTxnNumber(TransactionNumber);
                BaseActivity.setWalletTxnData(ReArrangedResponse);
            }
        } catch (Exception e) {
            updateTxnStatus(context, context.getResources().getString(R.string.txn_initialized), SensePassStatusCode.INIT.code);
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    /**
     * The multi-status reply and error body are only logged; no transaction record or callback is
     * updated.
     */
    private void doMultipleTxnStatus(List<WalletTransaction> walletTransactions, Context context, Object object) {
        String base_url = (String) object;
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), getMultipleTxnStatusRequest(walletTransactions).toString());
        Call<ResponseBody> call = AppClient.getApiClient(context, base_url, SensePassConstants.timeOutSec).create(ApiInterface.class).statusMultipleTxnApi(body);
        new NetworkCall();
        NetworkCall.getInstance(context).sensePassWebService(context, call, new RetrofitCallBack() {
            @Override
            public void onSuccess(int requestCode, Object response) {
                if (response instanceof Response && ((Response<?>) response).body() != null) {
                    try {
                        SpinBuffer result = new SpinBuffer(((ResponseBody) ((Response<?>) response).body()).string());
                        Utils.logPrint('I', "multiple txn status response " + result);
                    } catch (Exception exception) {
                        Utils.logPrint('E', Utils.stackTraceToString(exception));
                    }
                }
            }

            @Override
            public void onFailure(int requestCode, Object response) {
                if (response instanceof Response && ((Response<?>) response).errorBody() != null) {
                    try {
                        SpinBuffer result = new SpinBuffer(((Response<?>) response).errorBody().string());
                        Utils.logPrint('I', "multiple txn status error res " + result);
                    } catch (Exception exception) {
                        Utils.logPrint('E', Utils.stackTraceToString(exception));
                    }
                }
            }
        });
    }

    private void getDeviceIDFromSensePass(Context context, DAO dao) {
        CommonAppPreference commonAppPreference = new CommonAppPreference(context);
        // The device-ID body is built synchronously and handed to SensePassDeviceIdCallback, which
        // is constructed with this object, the context, the dao and a preference wrapper.
        getDeviceIdRequest(context, new SensePassDeviceIdCallback(this, context, dao, commonAppPreference));
    }

    /**
     * Device body: the display_name comes from the "tpn" preference, with active and
     * payment_commit_required set to true. The callback is called synchronously, with "" on an
     * exception.
     */
    private void getDeviceIdRequest(Context context, SensePassCallback callback) {
        CommonAppPreference preference = new CommonAppPreference(context);
        SpinBuffer headerObj = new SpinBuffer();
        try {
            headerObj.putValue(preference.getString("tpn", ""), "display_name");
            headerObj.putBoolean("active", true);
            headerObj.putBoolean("payment_commit_required", true);
            callback.status(headerObj);
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
            callback.status("");
        }
    }

    private void cancelTxnApi(Context context, DAO dao) {
        // The spinner appears before the URL lookup; it is hidden on cancel failure or when
        // updateTxnStatus handles a terminal code.
        showCancelProgress(true);
        getSensePassBaseUrl(context, dao, apiUrl -> doCancelTxn(context, apiUrl));
    }

    private void doCancelTxn(Context context, Object object) {
        String base_url = (String) object;
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), getTxnCancelRequest(context).toString());
        // The stored transaction ID is the path argument, and the body carries the device alias
        // and API key.
        Call<ResponseBody> call = AppClient.getApiClient(context, base_url, SensePassConstants.timeOutSec).create(ApiInterface.class).cancelTxnApi(getTransactionID(), body);
        new NetworkCall();
        NetworkCall.getInstance(context).sensePassWebService(context, call, new RetrofitCallBack() {
            @Override
            public void onSuccess(int requestCode, Object response) {
                // Success only logs and leaves the spinner on. The dialog closes when the socket
                // then reports Cancel or Disconnect and a terminal code reaches updateTxnStatus.
                if (response instanceof Response && ((Response<?>) response).body() != null) {
                    try {
                        SpinBuffer result = new SpinBuffer(((ResponseBody) ((Response<?>) response).body()).string());
                        Utils.logPrint('I', "status response " + result);
                    } catch (Exception exception) {
                        Utils.logPrint('E', Utils.stackTraceToString(exception));
                    }
                }
            }

            @Override
            public void onFailure(int requestCode, Object response) {
                showCancelProgress(false);
                if (response instanceof Response && ((Response<?>) response).errorBody() != null) {
                    try {
                        SpinBuffer result = new SpinBuffer(((Response<?>) response).errorBody().string());
                        Utils.logPrint('I', "status error response " + result);
                    } catch (Exception exception) {
                        Utils.logPrint('E', Utils.stackTraceToString(exception));
                    }
                }
                if (Utils.isLogRequired()) {
                    UICardPresentScreen.logCatList.append("Transaction cancellation failed").append(", ");
                    UICardPresentScreen.txnFlowLogList.append("Transaction cancellation failed").append(", ");
                }
                BaseActivity.setDisplayMsg(context.getString(R.string.txn_cancel_fail));
                Utils.showToastMsgInThread(context, context.getString(R.string.txn_cancel_fail));
                // A failed cancel ends the flow with NETWORK_ERROR, after storing and toasting the
                // cancel-failure message.
                updateTxnStatus(context, context.getString(R.string.txn_cancel_fail), SensePassStatusCode.NETWORK_ERROR.code);
            }
        });
    }

    private Object getTxnCancelRequest(Context context) {
        SpinBuffer cancelRequest = new SpinBuffer();
        CommonAppPreference preference = new CommonAppPreference(context);
        try {
            cancelRequest.putValue(preference.getString("sensePassDeviceAliasKey", ""), "deviceId");
            cancelRequest.putValue(preference.getString("sensePassApiKey", ""), "apiKey");
        } catch (Exception ex) {
            Utils.logPrint('E', Utils.stackTraceToString(ex));
        }
        return cancelRequest;
    }

    private void doCancelStatus(Context context, Object object) {
        // Only the cancel resource string, compared ignoring case, ends the flow with CODE_CLOSE;
        // any other value is ignored.
        if (object instanceof String && ((String) object).equalsIgnoreCase(context.getResources().getString(R.string.cancel))) {
            updateTxnStatus(context, context.getResources().getString(R.string.cancel), SensePassStatusCode.CODE_CLOSE.code);
        }
    }

    /**
     * Writes a status result into a stored wallet transaction on a background task. If a
     * paymentCommit object is present, it also starts the commit without reporting a status.
     */
    private void updateLocalDB(Context context, DAO dao, WalletTransaction walletTransaction, SpinBuffer resultObject) {
        try {
            new BackgroundDBTask((Activity) context) {
                @Override
                public Object doInBackground() {
                    try {
                        SpinBuffer confirmation = resultObject.optObject("confirmation");
                        SpinBuffer paymentCommit = resultObject.optObject("paymentCommit");
                        int secondsToCommit = 0;
                        int status = 0;
                        try {
                            status = resultObject.getInt("status");
                        } catch (Exception ignored) {
                            // status stays 0 when missing
                        }
                        // A missing status stays 0. The APPROVED code maps to "00", and any other
                        // status is written as plain decimal, so 7 becomes "7" here while the live
                        // socket handlers would store "07".
                        String responseCode = status == SensePassStatusCode.APPROVED.code ? "00" : String.valueOf(status);
                        String statusName = resultObject.optString("statusName", "");
                        String confirmationNumber = resultObject.optString("confirmationNumber", "");
                        // Without a confirmation object the payment method is stored as null, and
                        // the commit message then contains the text null.
                        String paymentMethodName = confirmation != null ? confirmation.optString("paymentMethodName", "") : null;
                        if (paymentCommit != null) {
                            try {
                                secondsToCommit = paymentCommit.getInt("secondsToCommit");
                            } catch (Exception ignored) {
                                // secondsToCommit stays 0 when missing
                            }
                            String commitLink = paymentCommit.optString("commitLink", "");
                            String statusDetail = statusName + " " + context.getResources().getString(R.string.payment_done_by) + " " + paymentMethodName;
                            // needToUpdateStatus is false, so commitPayment never touches the
                            // dialog status from this background path. An empty commit link still
                            // triggers the call.
                            SensePass.this.commitPayment(context, secondsToCommit, commitLink, statusDetail, false);
                        }
                        walletTransaction.setWalletPaymentMethod(paymentMethodName);
                        walletTransaction.setResponseCode(responseCode);
                        walletTransaction.setWalletTxnData(resultObject.toString());
                        walletTransaction.setWalletConfirmationId(confirmationNumber);
                        dao.updateWalletTransaction(walletTransaction);
                    } catch (Exception exception) {
                        Utils.logPrint('E', Utils.stackTraceToString(exception));
                    }
                    return null;
                }

                @Override
                public void onPostExecute(Object object) {
                }
            }.execute();
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    /**
     * Resets the charge to the display total with tip, clears the tax labels and amounts and the
     * not-applicable fees, and sets the tip line to "0". It must run before getInitTxnRequest
     * reads the summed amount.
     */
    public void clearNonApplicableData() {
        BaseActivity.setSummedAmount(BreakUpManager.getInstance().prepareDisplayAmount(BreakUpManager.getInstance().getTotalWithTip()));
        BaseActivity.setStateTaxLabel("");
        BaseActivity.setLocalTaxLabel("");
        BaseActivity.setStateTax("");
        BaseActivity.setLocalTax("");
        BreakUpManager.getInstance().clearNAFees();
        BaseActivity.setTipLine("0");
    }

    /**
     * Status body: the given transaction ID plus the stored API key, which defaults to "".
     */
    private SpinBuffer getTxnStatusRequest(Context context, String txnId) {
        SpinBuffer cancelRequest = new SpinBuffer();
        try {
            cancelRequest.putValue(txnId, "transactionID");
            cancelRequest.putValue(new CommonAppPreference(context).getString("sensePassApiKey", ""), "apiKey");
        } catch (Exception ex) {
            Utils.logPrint('E', Utils.stackTraceToString(ex));
        }
        return cancelRequest;
    }

    // Static entry points for the shared listeners (ClickDispatcher, SensePassForwarder,
    // SensePassStatusHandler, DialogKeyListener); each forwards to the handler this class binds
    // itself.
    public static boolean onDialogKey(AlertDialog dialog, DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        // Back key release makes the dialog non-cancelable instead of closing it
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            dialog.setCancelable(false);
        }
        // Returning false leaves the key unconsumed, so the dialog's own back handling still runs.
        // It finds the dialog non-cancelable and leaves it open.
        return false;
    }

    /**
     * Package-private forwarders let code outside this class call the private handlers on a given
     * instance; each one only delegates.
     */
    static void handleCancelClick(SensePass pass, CountDownTimer timer, Context context, View view) {
        pass.doCancelClick(timer, context, view);
    }

    static void handleCloseClick(SensePass pass, Context context, DAO dao, View view) {
        pass.doCloseClick(context, dao, view);
    }

    static void handleInitSocket(SensePass pass, Context context, Object object) {
        pass.doInitSocket(context, object);
    }

    static void handleCancelTxn(SensePass pass, Context context, Object object) {
        pass.doCancelTxn(context, object);
    }

    static void handleCancelStatus(SensePass pass, Context context, Object object) {
        pass.doCancelStatus(context, object);
    }

    static void handleInitTxnData(SensePass pass, Context context, String clientPhoneNumber, String clientEmail,
                                  SensePassCallback callback, Object object) {
        pass.doInitTxnData(context, clientPhoneNumber, clientEmail, callback, object);
    }

    // Entry points for the shared callbacks of business (CallbackDispatcher, SwitchingCallback,
    // NetworkStatusRouter).
    public static void handleDaoStatus(SensePass pass, Context context, DAO dao, Object object) {
        // Both this and handleAuthTokenBaseUrl forward to doAuthTokenBaseUrl with the same
        // arguments.
        pass.doAuthTokenBaseUrl(context, dao, object);
    }

    public static void handleAuthTokenBaseUrl(SensePass pass, Context context, DAO dao, Object object) {
        pass.doAuthTokenBaseUrl(context, dao, object);
    }

    /**
     * Both this and handleMultipleTxnStatus forward to doMultipleTxnStatus; the object is expected
     * to be the resolved base URL String.
     */
    public static void handleListStatus(SensePass pass, List<WalletTransaction> walletTransactions, Context context, Object object) {
        pass.doMultipleTxnStatus(walletTransactions, context, object);
    }

    public static void handleMultipleTxnStatus(SensePass pass, List<WalletTransaction> walletTransactions, Context context, Object object) {
        pass.doMultipleTxnStatus(walletTransactions, context, object);
    }

    public static void handleAuthTokenRequest(SensePass pass, Context context, SensePassCallback callback, DAO dao, Object object) {
        pass.doAuthTokenRequest(context, callback, dao, object);
    }

    /**
     * The request must be the credentials SpinBuffer, and the object must be the base URL String
     * that doAuthTokenApi casts.
     */
    public static void handleAuthTokenUrl(SensePass pass, SpinBuffer request, Context context, DAO dao, Object object) {
        pass.doAuthTokenApi(request, context, dao, object);
    }

    /**
     * The object is the raw NetworkCall result; doInitTxnResponse treats anything other than a
     * Response as a failed init.
     */
    public static void handleInitTxnResponse(SensePass pass, DAO dao, Context context, AppCompatImageView imageViewQRCode, Object object) {
        pass.doInitTxnResponse(dao, context, imageViewQRCode, object);
    }

    /**
     * The object is cast to the base URL String before the refund body is posted.
     */
    public static void handleRefundTxn(SensePass pass, Context context, WalletTransaction walletTransaction, SensePassCallback callback, Object object) {
        pass.doRefundTxn(context, walletTransaction, callback, object);
    }
}
