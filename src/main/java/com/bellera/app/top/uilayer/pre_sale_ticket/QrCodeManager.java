/*
 * Runs a QR-code payment. It reads the auth token and QR timer from the local database, posts a
 * pre-sale transaction request to get a payment link, then shows that link as a QR code in a
 * dialog while it polls the transaction status until a final answer, a timeout or a user cancel.
 * getQrCodeWebserviceCall runs the first half through getAuthTokenAndTimerValue, requestQRCode and
 * runPreSaleRequest, and hands the caller a QRData carrying the link, or an empty string on
 * failure. openQrCodeDialog runs the second half: checkStatus and checkQRStatusApi poll on the
 * handler while alertLifeTime counts down, and both end in cancelTimer or the timer's onFinish.
 * The invoice number set in requestQRCode is both the transaction reference sent in the request
 * and the key the status poll uses, so it must stay unchanged between the two halves.
 */
package com.bellera.app.top.uilayer.pre_sale_ticket;

import ReportTypes.SpinBuffer;

import androidx.appcompat.app.AlertDialog;


import logging.LogHelper;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.bellera.app.top.R;
import com.bellera.app.top.business.models.Integration;
import com.bellera.app.top.business.models.parameters.ScreenTimer;
import com.bellera.app.top.business.models.qr_code.QRData;
import com.bellera.app.top.business.models.qr_code.StatusCheck;
import com.bellera.app.top.business.models.qr_code.StatusData;
import com.bellera.app.top.business.webservice.ApiPath;
import com.bellera.app.top.business.webservice.NetworkCall;
import com.bellera.app.top.business.webservice.RetrofitCallBack;
import com.bellera.app.top.business.webservice.RetrofitUpdateCallBack;
import com.bellera.app.top.business.workmanager.StatusCallBack;
import com.bellera.app.top.device.sense_pass.QRCodeHelper;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.breakup.BreakUpManager;
import com.bellera.app.top.uilayer.fee.FeeManager;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.BackgroundDBTask;
import com.bellera.app.top.utility.local_db.DAO;
import com.google.gson.Gson;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;

import okhttp3.ResponseBody;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Results reach callers through StatusCallBack. The values are "" for setup failures, a QRData
 * once a link is obtained, a StatusData for a final status, Constants.TIMEOUT, or the string
 * "CANCEL". The instance fields hold the timer, poll task, in-flight call and stop flag of one
 * dialog at a time.
 */
public class QrCodeManager {
    /**
     * Counts down the dialog's lifetime. Each alertLifeTime call replaces it, and cancelTimer
     * cancels it.
     */
    private CountDownTimer countDownTimer;
    /**
     * Holds the latest status request handed over through getCall. Only a user cancel aborts it;
     * any answer it still delivers after a stop is dropped by the stop flag.
     */
    private Call<ResponseBody> statusCheckCall = null;
    /**
     * Set once the dialog has reported its result, so late status answers are ignored.
     */
    private boolean isPollingStopped = false;
    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that creates
     * this manager, and the status polls start on that thread.
     */
    Handler handler = new Handler();
    /**
     * The pending poll task. It is kept so it can post itself again and so removeCallbacks can
     * drop it on a timeout or cancel.
     */
    Runnable runnable;
    /**
     * Milliseconds between polls, and also the wait before the first poll: with 5000 the first
     * status check runs five seconds after the dialog opens.
     */
    int delay = 5000;


    /**
     * Gets a payment link. It shows a please-wait loader, loads the token and timer, and chains
     * into requestQRCode. The callback receives "" when the network is down, the database gives no
     * usable QR settings, or the token fails checkStringValue. On those paths the loader is
     * dismissed here; otherwise it stays up until runPreSaleRequest answers.
     */
    public void getQrCodeWebserviceCall(Context context, FeeManager feeManager, DAO dao, StatusCallBack statusCallBack) {
        if (Utils.isNetWorkConnected()) {
            new PreSaleManager();
            // The loader is passed down the chain so that the pre-sale answer closes it on the
            // success path.
            AlertDialog loaderDialog = Utils.showLoader((Activity) context, "", context.getResources().getString(R.string.please_wait_msg));
            getAuthTokenAndTimerValue(context, dao, new StatusCallBack() {
                @Override
                public void getStatus(Object object) {
                    // Null when the context is not an Activity, which makes safeDismissDialog and
                    // the network alert guard skip their work.
                    Activity activity = context instanceof Activity ? (Activity) context : null;
                    if (object instanceof QRData) {
                        QRData qrData = (QRData) object;
                        String authToken = qrData.getAuthToken();
                        // Connectivity is checked again because the database read happened in
                        // between and the network may have dropped meanwhile.
                        if (Utils.isNetWorkConnected()) {
                            if (Utils.checkStringValue(authToken)) {
                                requestQRCode(context, feeManager, authToken, loaderDialog, dao, statusCallBack, qrData);
                            } else {
                                com.pelriren.softpos.SoftPosHelpers.showToast(context.getResources(), R.string.could_not_init_txn, context, Toast.LENGTH_SHORT);
                                safeDismissDialog(loaderDialog, activity);
                                statusCallBack.getStatus("");
                            }
                        } else {
                            safeDismissDialog(loaderDialog, activity);
                            if (canShowOrDismissDialog(activity)) {
                                Utils.showNetWorkNotAvailableAlert(context);
                            }
                            statusCallBack.getStatus("");
                        }
                    } else {
                        // Reached when getAuthTokenAndTimerValue reported "" because no QRData
                        // could be built.
                        safeDismissDialog(loaderDialog, activity);
                        com.pelriren.softpos.SoftPosHelpers.showToast(context.getResources(), R.string.could_not_init_txn, context, Toast.LENGTH_SHORT);
                        statusCallBack.getStatus("");
                    }
                }
            });

        } else {
            // No loader was shown on this path, so there is nothing to dismiss.
            Utils.showNetWorkNotAvailableAlert(context);
            statusCallBack.getStatus("");
        }
    }

    /**
     * Passes the auth token and the QR timer value to the callback as QRData, or "" when they are not available.
     */
    public void getAuthTokenAndTimerValue(Context context, DAO dao, final StatusCallBack statusCallBack) {
        // The two records are read in doInBackground, and onPostExecute hands the outcome on to
        // the callback.
        new BackgroundDBTask((Activity) context) {
            @Override
            public Object doInBackground() {
                Integration integData;
                ScreenTimer screenTimer;

                if (dao != null) {
                    integData = dao.getIntegData();
                    screenTimer = dao.getScreenTimer();

                    // Both records are needed: the token comes from the integration record and the
                    // countdown seconds come from the screen timer.
                    if (integData != null && screenTimer != null) {
                        String authToken = integData.getAUTH_TOKEN();
                        int countDown = screenTimer.getQR_TME_OT();
                        // A QRData is built only when the integration's QR_CODE value equals "1",
                        // ignoring case; any other value falls through to null.
                        if (integData.getQR_CODE().equalsIgnoreCase("1")) {
                            return new QRData(authToken, countDown);
                        }
                    }
                }
                // Null covers a missing DAO, a missing record and a failed QR_CODE check alike;
                // onPostExecute turns every one of them into "".
                return null;
            }

            @Override
            public void onPostExecute(Object object) {
                if (object instanceof QRData) {
                    statusCallBack.getStatus(object);
                } else statusCallBack.getStatus("");
            }
        }.execute();
    }

    /**
     * Creates the transaction's invoice number, then asks for the portal base URL and continues in
     * runPreSaleRequest with it.
     */
    private void requestQRCode(Context context, FeeManager feeManager, String authToken, AlertDialog loaderDialog, DAO dao, StatusCallBack statusCallBack, QRData qrData) {
        if (Utils.isNetWorkConnected()) {
            String invoiceNumber = Utils.get9DigitRandomNumber();
            // Stored on BaseActivity before the request is built, because getPreSaleRequest sends
            // it as transactionReferenceId and checkQRStatusApi polls with it later.
            BaseActivity.setInvoiceNumber(invoiceNumber);
            NetworkCall networkCall = new NetworkCall();
            // Two NetworkCall objects are used: this one fetches the portal base URL, and the one
            // above is passed through to post the pre-sale request.
            NetworkCall portalUrlCall = new NetworkCall();
            portalUrlCall.getPortalBaseUrl(context, dao, object -> runPreSaleRequest(context, feeManager, networkCall, authToken, loaderDialog, qrData, statusCallBack, object));
        } else {
            Utils.showNetWorkNotAvailableAlert(context);
            statusCallBack.getStatus("");
        }
    }

    /**
     * Builds and shows the QR dialog for qrLink, then lets polling and the countdown decide when
     * it ends. time is the lifetime in seconds, and 0 means two minutes (see getDialogTimer). The
     * callback gets a StatusData, Constants.TIMEOUT or "CANCEL", and the stop flag keeps late poll
     * answers from adding another result.
     */
    public void openQrCodeDialog(final Context context, String qrLink, int time, final DAO dao, final StatusCallBack statusCallBack) {
        Utils.logPrint('I', "Opening alert..");
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        // Inflated with a null parent because setView attaches the view to the dialog below.
        View dialogView = inflater.inflate(R.layout.layout_qr_code, null);

        GifImageView gifImageView = dialogView.findViewById(R.id.loaderGifImg);
        AppCompatTextView textViewInfo = dialogView.findViewById(R.id.textViewInfo);
        AppCompatTextView titleText = dialogView.findViewById(R.id.titleTxt);

        LinearLayoutCompat llLoaderSection = dialogView.findViewById(R.id.linearLayoutLoaderSection);
        LinearLayoutCompat llQRCSection = dialogView.findViewById(R.id.linearLayoutQRCSection);
        AppCompatImageView imageViewQRC = dialogView.findViewById(R.id.qrCodeImageView);
        RelativeLayout titleSection = dialogView.findViewById(R.id.rLayoutTitleSection);
        AppCompatImageView closeIcon = dialogView.findViewById(R.id.imageViewClose);

        ProgressBar cancelProgress = dialogView.findViewById(R.id.asp_cancelProgress);
        LinearLayout layoutTimer = dialogView.findViewById(R.id.layoutTimer);
        AppCompatTextView textViewTime = dialogView.findViewById(R.id.textViewTime);

        titleText.setText(context.getResources().getString(R.string.processing));

        // The link is rendered into the image before the dialog is shown.
        setQRCode(context, qrLink, imageViewQRC);
        AlertDialog loaderDialog = dialogBuilder.create();
        // Polling is scheduled here, but the first check waits one delay, so it runs after the
        // dialog has been shown.
        checkStatus(context, loaderDialog, dao, statusCallBack);

        // Starts the countdown that ends the dialog with Constants.TIMEOUT; each tick writes the
        // remaining time into textViewTime.
        alertLifeTime(context, time, loaderDialog, textViewTime, statusCallBack);
        loaderDialog.setView(dialogView);
        // Touches outside the dialog do not close it; the back key goes through onDialogKey.
        loaderDialog.setCanceledOnTouchOutside(false);
        dialogBuilder.setCancelable(false);
        loaderDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        loaderDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loaderDialog.setOnKeyListener((dialogInterface, keyCode, event) -> onDialogKey(loaderDialog, dialogInterface, keyCode, event));
        loaderDialog.setOnCancelListener(QrCodeManager::onDialogCancel);
        loaderDialog.setOnDismissListener(QrCodeManager::onDialogDismiss);

        // The close icon is the user's way out: it reports "CANCEL" and, because isForCancel is
        // true, also cancels any status request in flight.
        closeIcon.setOnClickListener(view -> cancelTimer(context, loaderDialog, statusCallBack, "CANCEL", true));

        Activity activity = (Activity) context;
        // Showing is skipped when the Activity is finishing or destroyed. Polling and the
        // countdown still run in that case and end the flow through the callback.
        if (canShowOrDismissDialog(activity) && !loaderDialog.isShowing()) {
            try {
                loaderDialog.show();
            } catch (Exception e) {
                com.pelriren.softpos.SoftPosHelpers.appendStackTraceAndLog(e, new StringBuilder("openQrCodeDialog show: "), 'E');
            }
        }

    }

    /**
     * Runs before the dialog's own key handling. When the back key is released it marks the dialog
     * non-cancelable and returns false, so the event carries on but the back key does not close
     * the dialog.
     */
    public static boolean onDialogKey(AlertDialog alertDialog, DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
            alertDialog.setCancelable(false);
        }
        return false;
    }

    public static void onDialogCancel(DialogInterface dialogInterface) {
    }

    public static void onDialogDismiss(DialogInterface dialogInterface) {
    }

    /**
     * True only for a non-null Activity that is neither finishing nor destroyed, the states in
     * which showing or dismissing a dialog window is allowed.
     */
    private static boolean canShowOrDismissDialog(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * Ticks once a second. When it finishes, it stops polling, dismisses the dialog and reports
     * Constants.TIMEOUT.
     */
    private void alertLifeTime(Context context, int itemLife, final AlertDialog alertDialog, final AppCompatTextView textViewTime, final StatusCallBack statusCallBack) {
        Activity activity = (Activity) context;

        countDownTimer = new CountDownTimer(getDialogTimer(itemLife), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // millisUntilFinished counts down from the full lifetime, for example to about
                // 119000 one second into a two-minute dialog.
                textViewTime.setText(Utils.getFormattedTimerValue(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                // Set first so that a status answer already in flight returns early and does not
                // report a second outcome.
                isPollingStopped = true;
                if (handler != null && runnable != null)
                    handler.removeCallbacks(runnable);

                safeDismissDialog(alertDialog, activity);

                if (statusCallBack != null) {
                    statusCallBack.getStatus(Constants.TIMEOUT);
                }
            }
        }.start();
    }

    // Timer length in milliseconds; 0 seconds falls back to two minutes.
    private int getDialogTimer(int itemLife) {
        if (itemLife != 0) {
            // For example, 90 seconds gives 90000 ms.
            return itemLife * 1000;
        }
        return 120000;
    }

    /**
     * Dismisses only a non-null dialog that is showing while its Activity is alive. Window errors
     * from dismiss are logged, not thrown, so callers can still go on to report their result.
     */
    private static void safeDismissDialog(AlertDialog dialog, Activity activity) {
        if (dialog == null || !canShowOrDismissDialog(activity)) return;
        try {
            if (dialog.isShowing()) dialog.dismiss();
        } catch (IllegalArgumentException | IllegalStateException e) {
            Utils.logPrint('E', "safeDismissDialog: " + e.getMessage());
        }
    }

    /**
     * Each poll answer either reposts the same runnable (false, meaning pending or unreadable) or,
     * for a StatusData, ends the dialog through cancelTimer without cancelling a request.
     */
    private void checkStatus(Context context, AlertDialog alertDialog, DAO dao, StatusCallBack callBack) {
        // Cleared so that a new dialog can poll after an earlier one was stopped.
        isPollingStopped = false;
        // Assigned inside the call so the task can post itself again and cancelTimer can remove
        // it.
        handler.postDelayed(runnable = new Runnable() {
            public void run() {
                checkQRStatusApi(context, dao, new StatusCallBack() {
                    @Override
                    public void getStatus(Object object) {
                        // Drops answers that arrive after a timeout or cancel, because
                        // removeCallbacks cannot stop a request that was already sent.
                        if (isPollingStopped) return;
                        if (object instanceof Boolean) {
                            handler.postDelayed(runnable, delay);
                        } else if (object instanceof StatusData) {
                            cancelTimer(context, alertDialog, callBack, object, false);
                        }

                    }
                });
            }
        }, delay);
    }

    /**
     * Asks the server for the status of this device's transaction under the current invoice
     * number. It reduces the reply to what checkStatus understands: a StatusData for a final
     * answer, or false to keep polling.
     */
    private void checkQRStatusApi(Context context, DAO dao, StatusCallBack callBack) {
        if (Utils.isNetWorkConnected()) {
            NetworkCall networkCall = new NetworkCall();
            networkCall.getPreSaleTxnStatus(context, BaseActivity.getDeviceTPNNumber(), BaseActivity.getInvoiceNumber(), dao, new RetrofitUpdateCallBack() {
                @Override
                public void getCall(Call<ResponseBody> call) {
                    // Kept so that a user cancel can abort this request.
                    statusCheckCall = call;
                }

                @Override
                public void onFailure(int apiID, Object object) {
                    // A failed request counts as still pending, so polling goes on until a final
                    // status, a cancel or the timeout.
                    callBack.getStatus(false);
                }

                @Override
                public void onSuccess(int apiID, Object object) {
                    Response response = (Response) object;
                    try {
                        if (response.body() != null) {
                            // The body is read once as a string and parsed with Gson into
                            // StatusCheck.
                            String jsonResponse = ((ResponseBody) response.body()).string();
                            Gson gson = new Gson();
                            StatusCheck statusCheck = gson.fromJson(jsonResponse, StatusCheck.class);
                            if (statusCheck != null) {
                                String txnStatus = statusCheck.getStatus();
                                if(Utils.checkStringValue(txnStatus)) {
                                    // Status names are compared ignoring case. A Success reply
                                    // without data is still treated as pending.
                                    if (txnStatus.equalsIgnoreCase("Success")) {
                                        StatusData statusData = statusCheck.getData();
                                        if (statusData != null) {
                                            callBack.getStatus(statusData);
                                        } else {
                                            callBack.getStatus(false);
                                        }
                                    } else if (txnStatus.equalsIgnoreCase("Pending")){
                                        // Pending keeps polling.
                                        callBack.getStatus(false);
                                    } else {
                                        // Any other status string that comes with data is treated
                                        // as final too, so it also closes the dialog and reaches
                                        // the caller as a StatusData.
                                        StatusData statusData = statusCheck.getData();
                                        if (statusData != null) {
                                            callBack.getStatus(statusData);
                                        } else {
                                            callBack.getStatus(false);
                                        }
                                    }
                                } else {
                                    // An empty status string, like a missing body or a null parse
                                    // result below, means another poll.
                                    callBack.getStatus(false);
                                }


                            } else {
                                callBack.getStatus(false);
                            }
                        } else {
                            callBack.getStatus(false);
                        }
                    } catch (Exception e) {
                        LogHelper.appendErrorAndLog(e, new StringBuilder("exp:"), 'E');
                        // Reading or parsing errors are logged and treated as pending.
                        callBack.getStatus(false);
                    }

                }
            });
        } else {
            // Without a network, the poll is retried after the next delay.
            callBack.getStatus(false);
        }
    }

    /**
     * Ends the dialog for a final status or a user cancel. The stop flag and the timer cancel come
     * first, so neither the countdown nor a late poll answer can report a second result. The
     * dialog is dismissed before the callback runs. The in-flight status request is cancelled only
     * when isForCancel is true, which is the close-icon path.
     */
    private void cancelTimer(Context context, AlertDialog loaderDialog, StatusCallBack callBack, Object status, boolean isForCancel) {
        isPollingStopped = true;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (handler != null && runnable != null)
            handler.removeCallbacks(runnable);

        safeDismissDialog(loaderDialog, (Activity) context);

        if (callBack != null) {
            callBack.getStatus(status);
        }
        if (statusCheckCall != null && isForCancel) {
            statusCheckCall.cancel();
        }
    }

    private void setQRCode(Context context, String link, AppCompatImageView imageViewQRC) {
        // Encodes the link as a QR bitmap with error correction level Q and a margin of 2.
        Bitmap bitmap = QRCodeHelper.newInstance(context)
                .setContent(link)
                .setErrorCorrectionLevel(ErrorCorrectionLevel.Q)
                .setMargin(2)
                .getQRCOde();

        // If no bitmap comes back, the image view keeps its layout default.
        if (bitmap != null) imageViewQRC.setImageBitmap(bitmap);
    }

    /**
     * Continues once the portal base URL arrives in object: it builds the pre-sale body from it,
     * posts it with the auth token, and turns the answer into the caller's result.
     */
    private void runPreSaleRequest(Context context, FeeManager feeManager, NetworkCall networkCall,
                                   String authToken, AlertDialog loaderDialog, QRData qrData, StatusCallBack statusCallBack,
                                   Object object) {
        // The portal base URL is cast to String, and accType is passed as "" on this path.
        SpinBuffer jsonObject = getPreSaleRequest(context, feeManager, (String) object,"");
        // The request carries the portal auth header, so its content is not logged.
        Utils.logPrint('E', "getPreSaleRequest: request built");
        networkCall.getPreSaleURL(context, authToken, jsonObject.toString(), new RetrofitCallBack() {
            @Override
            public void onSuccess(int apiID, Object object) {
                Activity activity = context instanceof Activity ? (Activity) context : null;
                // The loader is closed first, whatever the reply holds.
                safeDismissDialog(loaderDialog, activity);
                if (object != null) {
                    Response response = (Response) object;
                    try {
                        if (response.body() != null) {
                            String status = ((ResponseBody) response.body()).string();
                            SpinBuffer jsonObject = new SpinBuffer(status);
                            Utils.logPrint('I', "Init txn response " + jsonObject);
                            // The payment link is read from the "information" field of the reply;
                            // a missing field gives "".
                            String link = jsonObject.optString("information", "");
                            Utils.logPrint('I', "Received QR link" + link);
                            // An empty link is still stored and the QRData still sent, so the
                            // caller receives a QRData even when no link came back and has to
                            // check the stored link itself.
                            qrData.setQrTxnLink(Utils.checkStringValue(link) ? link : "");
                            statusCallBack.getStatus(qrData);
                        } else {
                            // A reply without a body is reported like any other failure: a toast
                            // and "".
                            Toast.makeText(context, context.getResources().getString(R.string.could_not_init_txn), Toast.LENGTH_SHORT).show();
                            statusCallBack.getStatus("");
                        }
                    } catch (Exception e) {
                        Toast.makeText(context, context.getResources().getString(R.string.could_not_init_txn), Toast.LENGTH_SHORT).show();
                        Utils.logPrint('E', Utils.stackTraceToString(e));
                        statusCallBack.getStatus("");
                    }
                } else {
                    com.pelriren.softpos.SoftPosHelpers.showToast(context.getResources(), R.string.could_not_init_txn, context, Toast.LENGTH_SHORT);
                    statusCallBack.getStatus("");
                }
            }

            @Override
            public void onFailure(int apiID, Object object) {
                Activity activity = context instanceof Activity ? (Activity) context : null;
                safeDismissDialog(loaderDialog, activity);
                // Every failure path shows the same toast and reports "", whether or not an error
                // object came with it.
                if (object != null) {
                    try {
                        Toast.makeText(context, context.getResources().getString(R.string.could_not_init_txn), Toast.LENGTH_SHORT).show();
                        statusCallBack.getStatus("");
                    } catch (Exception e) {
                        Toast.makeText(context, context.getResources().getString(R.string.could_not_init_txn), Toast.LENGTH_SHORT).show();
                        Utils.logPrint('E', Utils.stackTraceToString(e));
                        statusCallBack.getStatus("");
                    }
                } else {
                    com.pelriren.softpos.SoftPosHelpers.showToast(context.getResources(), R.string.could_not_init_txn, context, Toast.LENGTH_SHORT);
                    statusCallBack.getStatus("");
                }
            }
        });
    }

    /**
     * Builds the JSON body of the pre-sale request: merchant authentication, transaction request,
     * notification options, preferences and personalization. Amounts are sent as whole cents in
     * strings. In these calls, put and putInt take the value first and the key second, while
     * putBoolean takes the key first.
     */
    public SpinBuffer getPreSaleRequest(Context context, FeeManager feeManager, String portalBaseURL,String accType) {
        SpinBuffer postData = new SpinBuffer();
        SpinBuffer merchantObj = new SpinBuffer();
        SpinBuffer txnReqObj = new SpinBuffer();
        SpinBuffer notifOptObj = new SpinBuffer();
        SpinBuffer prefObj = new SpinBuffer();
        SpinBuffer ltTHidObj = new SpinBuffer();
        HashMap<String, Object> tagRef = new HashMap<>();

        // Each amount is converted to cents with rounding, so a stored 12.34 is sent as "1234";
        // Math.round absorbs small floating-point error from the multiplication.
        String amount = String.valueOf(Math.round(Utils.getDoubleValue(BaseActivity.getActualAmount()) * 100));
        String cardTotalAmount = String.valueOf(Math.round(Utils.getDoubleValue(BaseActivity.getCardTotalAmount()) * 100));
        String totalFee = String.valueOf(Math.round(Utils.getDoubleValue(String.valueOf(BreakUpManager.getInstance().getTotalFee())) * 100));
        String tipAmount = String.valueOf(Math.round(Utils.getDoubleValue(BaseActivity.getTipAmount()) * 100));
        String lTax = String.valueOf(Math.round(Utils.getDoubleValue(BaseActivity.getLocalTax()) * 100));
        String gTax = String.valueOf(Math.round(Utils.getDoubleValue(BaseActivity.getStateTax()) * 100));
        String baseFeeAmount = String.valueOf(Math.round(Utils.getDoubleValue(BaseActivity.getBaseFee()) * 100));
        String tipFeeAmount = String.valueOf(Math.round(Utils.getDoubleValue(BaseActivity.getTipFee()) * 100));
        String localTaxFeeAmount = String.valueOf(Math.round(Utils.getDoubleValue(BaseActivity.getLocalTaxFee()) * 100));
        String stateTaxFeeAmount = String.valueOf(Math.round(Utils.getDoubleValue(BaseActivity.getStateTaxFee()) * 100));
        CommonAppPreference pref = new CommonAppPreference(context);
        String orderItems = pref.getString("itemsList", "");
        String orderItemTotalDetals = pref.getString("itemsListTotalData", "");
        String LTOrderHeading = pref.getString("cashDiscountValue", "");

        try {
             {
                // The device TPN is sent as the merchant id and the invoice number from
                // requestQRCode as the transaction reference, the same pair the status poll uses
                // later.
                merchantObj.put(BaseActivity.getDeviceTPNNumber(), "merchantId");
                merchantObj.put(BaseActivity.getInvoiceNumber(),"transactionReferenceId");
                txnReqObj.putInt(1, "transactionType");
                txnReqObj.putBoolean("tipsInputPrompt", true);
                if (feeManager.isTrueCashDiscountEnabled()) {//pre-sale txn amount update as per cashdiscount feature
                    // With cash discount on, the amount follows the merchant's choice. If the fee
                    // is removed, the actual amount is sent, plus a savings message when one is
                    // present. If the fee is kept, the card total is sent. With cash discount off,
                    // the actual amount is sent.
                    if (BaseActivity.isFeeRemovedByMerchant()) {
                        txnReqObj.put(amount, "amount");
                        if (Utils.checkStringValue(BaseActivity.getPrintSaveMsg()))
                            txnReqObj.put(BaseActivity.getPrintSaveMsg(), "savingsMsg");
                    } else {
                        txnReqObj.put(cardTotalAmount, "amount");
                    }
                } else {
                    txnReqObj.put(amount, "amount");
                }
                txnReqObj.put("", "feeAmount");
                // calculateFee and feeRemoved are always opposite, since both come from
                // isFeeRemovedByMerchant; the fee amount and fee label stay empty.
                txnReqObj.putBoolean("calculateFee", !BaseActivity.isFeeRemovedByMerchant());
                txnReqObj.put("", "feeLabel");
                txnReqObj.putBoolean("feeRemoved", BaseActivity.isFeeRemovedByMerchant());

                // There are three tax cases. Fee type "4" with an available, kept fee sends
                // calculateTax true with blank fields. Otherwise, tax removed by the merchant
                // sends calculateTax false with the app's own tax amounts. Every remaining case
                // again sends calculateTax true with blank fields.
                if (feeManager.feeIsAvailable() && feeManager.getFeeType().equalsIgnoreCase("4") && !BaseActivity.isFeeRemovedByMerchant()) {
                    txnReqObj.putBoolean("calculateTax", true);
                    txnReqObj.put("", "lTaxAmount");
                    txnReqObj.put("", "lTaxLabel");
                    txnReqObj.put("", "gTaxAmount");
                    txnReqObj.put("", "gTaxLabel");
                } else if (BaseActivity.isTaxRemovedByMerchant()) {
                    txnReqObj.putBoolean("calculateTax", false);
                    // Each tax level is sent with its label only if its cent amount passes
                    // isValidAmount, and its tax fee is added when that is valid too. An invalid
                    // amount gets a blank amount and label.
                    if (Utils.isValidAmount(lTax)) {
                        txnReqObj.put(lTax, "lTaxAmount");
                        txnReqObj.put(BaseActivity.getLocalTaxLabel(), "lTaxLabel");
                        if (Utils.isValidAmount(localTaxFeeAmount))
                            txnReqObj.put(localTaxFeeAmount, "lTaxFee");
                    } else {
                        txnReqObj.put("", "lTaxAmount");
                        txnReqObj.put("", "lTaxLabel");
                    }
                    if (Utils.isValidAmount(gTax)) {
                        txnReqObj.put(gTax, "gTaxAmount");
                        txnReqObj.put(BaseActivity.getStateTaxLabel(), "gTaxLabel");
                        if (Utils.isValidAmount(stateTaxFeeAmount))
                            txnReqObj.put(stateTaxFeeAmount, "gTaxFee");
                    } else {
                        txnReqObj.put("", "gTaxAmount");
                        txnReqObj.put("", "gTaxLabel");
                    }
                } else {
                    txnReqObj.putBoolean("calculateTax", true);
                    txnReqObj.put("", "lTaxAmount");
                    txnReqObj.put("", "lTaxLabel");
                    txnReqObj.put("", "gTaxAmount");
                    txnReqObj.put("", "gTaxLabel");
                }
                // With cash discount on, discountValue carries BreakUpManager's total fee in
                // cents.
                if (feeManager.isTrueCashDiscountEnabled()) {
                    String totalMerchantDiscount = String.valueOf(Math.round((Utils.getDoubleValue(baseFeeAmount) + Utils.getDoubleValue(tipFeeAmount) + Utils.getDoubleValue(localTaxFeeAmount) + Utils.getDoubleValue(stateTaxFeeAmount)) * 100));
                    txnReqObj.put(totalFee, "discountValue");
                }
                // Each of the three reference tags is added as a nested object only when both its
                // label and its value pass checkStringValue; a tag with just one of them is left
                // out.
                if (Utils.checkStringValue(BaseActivity.getTagLabel1()) && Utils.checkStringValue(BaseActivity.getTagValue1())) {
                    SpinBuffer tagRef1 = new SpinBuffer();
                    tagRef1.put(BaseActivity.getTagLabel1(), "tagLabel");
                    tagRef1.put(BaseActivity.getTagValue1(), "tagValue");
                    txnReqObj.put(tagRef1, "txReferenceTag1");
                }
                if (Utils.checkStringValue(BaseActivity.getTagLabel2()) && Utils.checkStringValue(BaseActivity.getTagValue2())) {
                    SpinBuffer tagRef2 = new SpinBuffer();
                    tagRef2.put(BaseActivity.getTagLabel2(), "tagLabel");
                    tagRef2.put(BaseActivity.getTagValue2(), "tagValue");
                    txnReqObj.put(tagRef2, "txReferenceTag2");
                }
                if (Utils.checkStringValue(BaseActivity.getTagLabel3()) && Utils.checkStringValue(BaseActivity.getTagValue3())) {
                    SpinBuffer tagRef3 = new SpinBuffer();
                    tagRef3.put(BaseActivity.getTagLabel3(), "tagLabel");
                    tagRef3.put(BaseActivity.getTagValue3(), "tagValue");
                    txnReqObj.put(tagRef3, "txReferenceTag3");
                }
                // Notification is by POST only, with SMS and redirect off. The server is given the
                // portal base URL joined with the update-pre-sale path as the address to call,
                // together with the portal auth header.
                notifOptObj.putBoolean("notificationBySMS", false);
                notifOptObj.put("", "mobileNumber");
                notifOptObj.putBoolean("notifyByPOST", true);
                notifOptObj.put(ApiPath.getV2PortalAuthHeader(), "authHeader");
               String PortalBaseUrl= portalBaseURL;
                notifOptObj.put(PortalBaseUrl + ApiPath.getUpdatePreSale(), "postAPI");
                notifOptObj.putBoolean("notifyByRedirect", false);
                notifOptObj.put("", "returnUrl");
                notifOptObj.put("", "failureUrl");
                notifOptObj.put("", "cancelUrl");
                prefObj.putInt(5, "integrationType");
                prefObj.put("", "avsVerification");
                // Preferences turn on the e-receipt and its prompt and leave the customer details
                // blank.
                prefObj.putBoolean("eReceipt", true);
                prefObj.putBoolean("eReceiptInputPrompt", true);
                prefObj.put("", "customerName");
                prefObj.put("", "customerEmail");
                prefObj.put("", "customerMobile");
                // Personalization fields are all sent blank.
                ltTHidObj.put("", "logoUrl");
                ltTHidObj.put("", "themeColor");
                ltTHidObj.put("", "description");
                ltTHidObj.put("", "payNowButtonText");
                ltTHidObj.put("", "buttonColour");
                ltTHidObj.put("", "cancelButtonText");

                // The nested objects are attached last, so an exception earlier in the block
                // leaves postData without them, and the caller still receives that empty object.
                postData.put(merchantObj, "merchantAuthentication");
                postData.put(txnReqObj, "transactionRequest");
                postData.put(notifOptObj, "notificationOption");
                postData.put(prefObj, "preferences");
                postData.put(ltTHidObj, "personalization");
            }
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
        return postData;
    }

    // Static entry point for DispatchingCallBack.
    static void runPreSaleRequest(QrCodeManager m, Context context, FeeManager feeManager, NetworkCall networkCall, String authToken, AlertDialog loaderDialog, QRData qrData, StatusCallBack statusCallBack, Object portalBaseUrl) { m.runPreSaleRequest(context, feeManager, networkCall, authToken, loaderDialog, qrData, statusCallBack, portalBaseUrl); }
}
