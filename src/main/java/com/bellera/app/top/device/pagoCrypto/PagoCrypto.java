/*
 * Runs a crypto QR payment inside an AlertDialog and reports the outcome as an integer code
 * through a PagoCallback. openDialog shows the amount and any taxes or fees that will be dropped.
 * After a tap on confirm, or straight away when nothing is dropped, it clears those amounts, gets
 * an access token with the integration's API key, posts a transaction-init request and draws the
 * returned QR code. startIdealTimer then limits the wait to 180 seconds while getTransactionStatus
 * and processTxnStatus poll the gateway, each poll starting after the previous response, until a
 * terminal status, a failure, a cancel or the timeout ends the flow with a callback code. The
 * steps share state through instance fields (token, receiptHeader, pagoApiKey, the dialog, the
 * timer and the cancelClicked and timeCompleted flags) and through BaseActivity's static amount
 * fields.
 */
package com.bellera.app.top.device.pagoCrypto;


import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.pelriren.softpos.SoftPosHelpers;
import com.bellera.app.top.R;
import com.bellera.app.top.business.models.Integration;
import com.bellera.app.top.business.models.parameters.HostConfig;
import com.bellera.app.top.business.models.parameters.Receipt;
import com.bellera.app.top.business.webservice.ApiInterface;
import com.bellera.app.top.business.webservice.AppClient;
import com.bellera.app.top.business.webservice.NetworkCall;
import com.bellera.app.top.business.webservice.RetrofitCallBack;
import com.bellera.app.top.device.internet_service.ConnectivityListener;
import com.bellera.app.top.device.sense_pass.QRCodeHelper;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.breakup.BreakUpManager;
import com.bellera.app.top.uilayer.cardentry.CardEntryListener;
import com.bellera.app.top.uilayer.cardpresent.UICardPresentScreen;
import com.bellera.app.top.uilayer.fee.FeeManager;
import com.bellera.app.top.utility.BuildMode;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.BackgroundDBTask;
import com.bellera.app.top.utility.local_db.DAO;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import androidx.appcompat.app.AlertDialog;

import ReportTypes.SpinBuffer;

import java.util.Calendar;
import java.util.LinkedHashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Response;

public class PagoCrypto {

    /**
     * Must be an Activity: openDialog, startIdealTimer and every BackgroundDBTask here cast it to
     * Activity, so any other Context throws ClassCastException at the first of those calls.
     */
    private Context context;
    /**
     * The dialog built by the latest openDialog. closeDialog and the idle timer's finish dismiss
     * it, and it stays null until openDialog has run.
     */
    private AlertDialog alertDialog;
    /**
     * Views from the dialog layout, stored by openDialog. pagoTxnIdTextView first shows the
     * gateway transaction id and later shows the flashMessage of each pending status.
     */
    private AppCompatTextView textViewInfo, pagoTxnIdTextView;
    private String transactionID;
    /**
     * Receives every result code. openDialog replaces it each time, so a step still running from
     * an earlier transaction reports to the latest caller.
     */
    private PagoCallback callback;
    /**
     * processTxnInit makes this icon visible and rebinds its click from txnCancelled to cancelInit
     * once a QR code exists.
     */
    private AppCompatImageView imageViewClose;
    /**
     * Made visible by setQRCode only when a bitmap was produced.
     */
    private LinearLayoutCompat linearLayoutQRCSection;
    private PagoCrypto pagoCrypto;
    /**
     * Holds only the 180-second idle timer from startIdealTimer, so that is the timer closeDialog
     * cancels. The 60-second confirmation countdown from setLifeTime is a local in openDialog and
     * cannot be reached through this field.
     */
    private CountDownTimer timer;
    /**
     * cancelClicked stops further status polls and makes a later status response or confirmation
     * timeout be ignored. timeCompleted marks the idle timeout. openDialog resets both, so one
     * instance can be reused across transactions.
     */
    private boolean cancelClicked = false,timeCompleted=false;
    /**
     * Filled by applyIntegrationValues only when the integration's CRYPTO_PAGO flag is 1.
     * pagoApiKey then becomes "Basic " plus the stored key (the HTTP Basic scheme) and is the
     * credential getBearerToken passes, so it must be set before initTxnApi runs.
     */
    private String pagoMerchID="",pagoStoreID="",pagoPosID="",pagoApiKey;
    private int pagoAssetID=0;
    /**
     * HEADER1 of the stored Receipt, written by getReceiptObject's async read and used as the
     * second line of the receipt text. It stays as it was if that read has not finished or found
     * no Receipt.
     */
    private String receiptHeader="";
    /**
     * Authorization value built by processBearerToken, such as "Bearer abc", and passed to both
     * the init and the status calls. Nothing here clears it between transactions.
     */
    private String token="";

    /**
     * Only stores the context. Nothing is loaded until openDialog or isPagoEnabled runs.
     */
    public PagoCrypto(Context context) {
        this.context = context;

    }

    /**
     * True when a local tax, a state tax or a total fee is a valid amount. openDialog uses it to
     * choose between asking for confirmation and starting at once, since clearNonApplicableData
     * drops exactly these amounts.
     */
    private boolean nonApplicableDataIsAvailableForPago(){
        return (Utils.isValidAmount(BaseActivity.getLocalTax())
                || Utils.isValidAmount(BaseActivity.getStateTax())
                || Utils.isValidAmount(BreakUpManager.getInstance().getTotalFee())
        );
    }


    /**
     * Recomputes the summed amount as actual plus tip only, so taxes and fees drop out. It then
     * blanks the tax values and labels, clears the breakup's NA fees and sets the tip line to 0.
     * For example, actual 10.00, tip 2.00 and state tax 0.80 give a summed amount prepared from
     * 12.0. getInitTxnRequest and getReceiptForPago read getSummedAmount, so this must run before
     * initTxnApi, as both openDialog paths do.
     */
    public void clearNonApplicableData() {
        double amount = Utils.getDoubleValue(BaseActivity.getActualAmount());
        double tipAmount = Utils.getDoubleValue(BaseActivity.getTipAmount());
        BaseActivity.setSummedAmount(BreakUpManager.getInstance().prepareDisplayAmount(amount + tipAmount));
        BaseActivity.setStateTaxLabel("");
        BaseActivity.setLocalTaxLabel("");
        BaseActivity.setStateTax("");
        BaseActivity.setLocalTax("");
        BreakUpManager.getInstance().clearNAFees();
        BaseActivity.setTipLine("0");
    }

    /**
     * Builds the text above the amount that tells the user which charges are dropped. For example,
     * with no discount mode, an unlabelled fee of 1.50 and no taxes, the text is "Fee", the
     * displayed 1.50, the not-applicable sentence, a line break and the new-amount prefix.
     */
    private void setNonApplicableData(FeeManager feeManager, AppCompatTextView textView) {
        StringBuilder naFeeMessage = new StringBuilder();
        // Discount branch: the discount line appears only if the total fee is a valid amount, and
        // the not-applicable sentence follows only the taxes. The new-amount prefix is added in
        // every case, even when nothing was listed above it.
        if (feeManager.isTrueCashDiscountEnabled()) {
            String discFeeValue = Utils.getFormattedStringNumber(String.valueOf(BreakUpManager.getInstance().getTotalFee()));
            if (Utils.isValidAmount(discFeeValue)) {
                naFeeMessage.append(context.getResources().getString(R.string.discount_appied_txn, discFeeValue)).append("\n");
            }
            if (Utils.isValidAmount(BaseActivity.getLocalTax()) || Utils.isValidAmount(BaseActivity.getStateTax())) {
                if (Utils.isValidAmount(BaseActivity.getLocalTax())) {
                    naFeeMessage.append(BaseActivity.getLocalTaxLabel()).append(" ").append(BreakUpManager.getInstance().prepareDisplayAmount(Utils.getDoubleValue(BaseActivity.getLocalTax()))).append(" ");
                }
                if (Utils.isValidAmount(BaseActivity.getStateTax())) {
                    naFeeMessage.append(BaseActivity.getStateTaxLabel()).append(" ").append(BreakUpManager.getInstance().prepareDisplayAmount(Utils.getDoubleValue(BaseActivity.getStateTax()))).append(" ");
                }
                naFeeMessage.append(" ").append(context.getResources().getString(R.string.is_not_applicable_for_this_txn));
            }

            naFeeMessage.append("\n").append(context.getResources().getString(R.string.new_txn_amt_is)).append(" ");
        } else {
            // Non-discount branch: the fee uses the configured fee label, or the literal "Fee"
            // when no label is set.
            if (Utils.isValidAmount(BreakUpManager.getInstance().getTotalFee())) {
                String totalFeeString = BreakUpManager.getInstance().prepareDisplayAmount(BreakUpManager.getInstance().getTotalFee());
                if (Utils.checkStringValue(BaseActivity.getFeeLabel())) {
                    SoftPosHelpers.appendAll(naFeeMessage, BaseActivity.getFeeLabel(), " ", totalFeeString, " ");
                } else {
                    SoftPosHelpers.appendAll(naFeeMessage,"Fee", " ", totalFeeString, " ");
                }

            }

            if (Utils.isValidAmount(BaseActivity.getLocalTax())) {

                naFeeMessage.append(BaseActivity.getLocalTaxLabel()).append(" ").append(BreakUpManager.getInstance().prepareDisplayAmount(Utils.getDoubleValue(BaseActivity.getLocalTax()))).append(" ");
            }
            if (Utils.isValidAmount(BaseActivity.getStateTax())) {

                naFeeMessage.append(BaseActivity.getStateTaxLabel()).append(" ").append(BreakUpManager.getInstance().prepareDisplayAmount(Utils.getDoubleValue(BaseActivity.getStateTax()))).append(" ");
            }
            // A non-empty builder means a fee or tax was listed. An empty one means nothing is
            // dropped, so the plain your-amount prefix is used instead.
            if (naFeeMessage.length() > 0) {
                naFeeMessage.append(" ").append(context.getResources().getString(R.string.is_not_applicable_for_this_txn));
                naFeeMessage.append("\n").append(context.getResources().getString(R.string.new_txn_amt_is)).append(" ");

            } else {
                naFeeMessage.append(context.getResources().getString(R.string.yourtransactionamountis)).append(" ");
            }

        }
        textView.setText(naFeeMessage.toString());
    }

    /**
     * Resets the cancel and timeout flags, inflates the dialog, fills the dropped-charges text and
     * the actual-plus-tip amount, starts the 60-second confirmation countdown and begins async
     * reads of the receipt header and integration values. When charges would be dropped, the user
     * must press confirm to start the token and init calls. Otherwise the calls start at once if
     * online. The dialog is shown last, and only while the Activity is not finishing.
     */
    public void openDialog(DAO dao, FeeManager feeManager, PagoCallback callback) {
        Utils.logPrint('I', "Opening alert..");
        cancelClicked = false;
        timeCompleted=false;
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        View view = ((Activity) context).getLayoutInflater().inflate(R.layout.alert_dialog_pago, null);
        AppCompatTextView textViewNAMessage = view.findViewById(R.id.textViewNAMessage);
        AppCompatTextView textViewAmount = view.findViewById(R.id.textViewAmount);
        AppCompatTextView textViewCancel = view.findViewById(R.id.textViewCancel);
        AppCompatTextView textViewConfirm = view.findViewById(R.id.textViewConfirm);
        LinearLayout linearLayoutConfirmation = view.findViewById(R.id.confirmationSection);
        AppCompatTextView textViewInfo = view.findViewById(R.id.textViewInfo);
        AppCompatTextView tvTitleTxt = view.findViewById(R.id.titleTxt);
        AppCompatTextView pagoTxnIdTextView = view.findViewById(R.id.pago_txn_id);
        LinearLayoutCompat linearLayoutLoaderSection = view.findViewById(R.id.linearLayoutLoaderSection);
        LinearLayoutCompat linearLayoutQRCodeSection = view.findViewById(R.id.linearLayoutQRCSection);
        AppCompatImageView qrCodeImageView = view.findViewById(R.id.qrCodeImageView);
        RelativeLayout rLayoutTitleSection = view.findViewById(R.id.rLayoutTitleSection);
        AppCompatImageView imageViewClose = view.findViewById(R.id.imageViewClose);

        double amount = Utils.getDoubleValue(BaseActivity.getActualAmount());
        double tipAmount = Utils.getDoubleValue(BaseActivity.getTipAmount());
        setNonApplicableData(feeManager, textViewNAMessage);
        textViewAmount.setText(BreakUpManager.getInstance().prepareDisplayAmount(amount + tipAmount));
        tvTitleTxt.setText(context.getResources().getString(R.string.confirmation));
        // The countdown starts before the dialog is shown. When it runs out it passes the
        // localized cancel string to checkCancelSelection, which reports 14 and closes unless a
        // cancel has already set cancelClicked.
        CountDownTimer countDownTimer = setLifeTime((Activity) context, textViewCancel, data -> checkCancelSelection(data));
        textViewAmount.setText(BreakUpManager.getInstance().prepareDisplayAmount(amount + tipAmount));
        tvTitleTxt.setText(context.getResources().getString(R.string.confirmation));
        setInfoTextView(textViewInfo);
        setCallback(callback);
        setLinearLayoutQRCSection(linearLayoutQRCodeSection);
        setPagoTxnIdTextView(pagoTxnIdTextView);
        // Both reads run in the background and finish later. receiptHeader feeds the receipt text
        // and setPagoParameters fills pagoApiKey. The confirm path uses whatever they have set by
        // the time of the tap, while the no-confirmation path reads the integration again and
        // waits for it.
        getReceiptObject(dao);
        setPagoParameters(dao);

        if (nonApplicableDataIsAvailableForPago()) {
            if (Utils.isLogRequired()) {
                UICardPresentScreen.logCatList.append("Opening confirmation window").append(", ");
                UICardPresentScreen.txnFlowLogList.append("Opening confirmation window").append(", ");
            }
            // Rechecks the network at tap time. When online it cancels the countdown so it cannot
            // fire a cancel mid-payment, swaps the confirmation section for the loader and clears
            // the dropped charges before initTxnApi builds the request from the new summed amount.
            // When offline only a toast is shown and the countdown keeps running.
            textViewConfirm.setOnClickListener(v -> {
                if (Utils.isLogRequired()) {
                    UICardPresentScreen.logCatList.append("Action ").append("Confirm").append(", ");
                    UICardPresentScreen.txnFlowLogList.append("Action ").append("Confirm").append(", ");
                }
                if (Utils.isNetWorkConnected()) {
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    linearLayoutConfirmation.setVisibility(View.GONE);
                    linearLayoutLoaderSection.setVisibility(View.VISIBLE);
                    tvTitleTxt.setText(context.getResources().getString(R.string.processing));
                    clearNonApplicableData();
                    initTxnApi(dao,qrCodeImageView);
                } else {
                    SoftPosHelpers.showToast(context.getResources(), R.string.please_check_network_and_try_again, context, Toast.LENGTH_SHORT);
                }
            });
            textViewCancel.setOnClickListener(v -> cancelAction(v));
        } else {
            // No confirmation is needed, so the token and init calls start without a tap. When
            // offline, only a toast is shown and the dialog still opens with its countdown
            // running.
            if (Utils.isNetWorkConnected()) {
                if (Utils.isLogRequired()) {
                    UICardPresentScreen.logCatList.append("Confirmation not required").append(", ");
                    UICardPresentScreen.txnFlowLogList.append("Confirmation not required").append(", ");
                }

                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                linearLayoutConfirmation.setVisibility(View.GONE);
                linearLayoutLoaderSection.setVisibility(View.VISIBLE);
                tvTitleTxt.setText(context.getResources().getString(R.string.processing));
                clearNonApplicableData();
                // The token call needs the integration's key, so it waits for the integration read.
                getIntegrationObject(dao, object -> { applyIntegrationValues(object); initTxnApi(dao,qrCodeImageView); });
            } else {
                SoftPosHelpers.showToast(context.getResources(), R.string.please_check_network_and_try_again, context, Toast.LENGTH_SHORT);
                // Only the cancel button is wired here, so leaving this state takes a cancel tap,
                // the close icon or the countdown's expiry. Nothing retries the network.
                textViewCancel.setOnClickListener(v -> cancelAction(v));
            }
        }

        // Before a transaction exists, the close icon reports 54 through txnCancelled. That method
        // sets cancelClicked but neither dismisses the dialog nor cancels any timer.
        setImageViewClose(imageViewClose);
        imageViewClose.setOnClickListener(v -> txnCancelled());
        AlertDialog alertDialog = alertDialogBuilder.create();
        setAlertDialog(alertDialog);
        alertDialog.setView(view);
        // Outside touches do not dismiss the dialog. The back key goes through keyListener.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialogBuilder.setCancelable(false);
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setOnKeyListener((dialogInterface, keyCode, keyEvent) -> keyListener(alertDialog, dialogInterface, keyCode, keyEvent));
        alertDialog.setOnCancelListener(cancelListener);
        alertDialog.setOnDismissListener(dismissListener);

        // Showing a dialog on a finishing Activity can fail with a bad window token, so show is
        // skipped in that case. Callbacks and network calls already started above still run.
        if (!((Activity) context).isFinishing()) {
            if (!alertDialog.isShowing()) {
                alertDialog.show();
            }
        }
    }

    /**
     * When the back key is released, makes the dialog non-cancelable and returns false. The event
     * still reaches the dialog, whose own back handling then finds it not cancelable and keeps it
     * open.
     */
    private static boolean keyListener(final AlertDialog dialog, DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
            dialog.setCancelable(false);
        }
        return false;
    }

    /**
     * Both listeners only log, so cancelling or dismissing the dialog reports no result code by
     * itself.
     */
    private static final DialogInterface.OnCancelListener cancelListener = dialog -> {
        Utils.logPrint('I', "SP dialog cancel listener called");
    };
    private static final DialogInterface.OnDismissListener dismissListener = dialog -> {
        Utils.logPrint('I', "SP dialog dismiss listener called");
    };

    /**
     * Builds and starts a 60000 ms countdown that ticks every 1000 ms and shows the whole seconds
     * left after the cancel_transaction text. Seconds are truncated, so 59999 ms shows 59. On
     * finish it passes the localized cancel string to the listener, which openDialog routes to
     * checkCancelSelection.
     */
    private CountDownTimer setLifeTime(final Activity transactionsActivity, final AppCompatTextView tv, final CardEntryListener cardEntrylistener) {
        return new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millis) {
                String time = String.valueOf(millis / 1000);
                // for ex 6 seconds represents by "6" with single digit which is incorrect representation.
                //a simple hack applied to show it as "06";
                if (time.length() == 1) {
                    time = "0".concat(time);
                }
                if (tv != null) {
                    tv.setText(transactionsActivity.getResources().getString(R.string.cancel_transaction) + "(" + time + ")");
                }
            }

            @Override
            public void onFinish() {
                Utils.logPrint('I', "time done");
                cardEntrylistener.getData(context.getResources().getString(R.string.cancel));

            }
        }.start();
    }

    private AppCompatTextView getInfoTextView() {
        return textViewInfo;
    }

    private void setInfoTextView(AppCompatTextView textViewInfo) {
        this.textViewInfo = textViewInfo;
    }

    /**
     * Dismisses the dialog and cancels the idle timer, so the timer's onFinish cannot report 14 or
     * 58 after a result was already given. Each part is null-checked, so this can run before
     * either exists. The confirmation countdown is not touched here.
     */
    private void closeDialog() {
        if (getAlertDialog() != null) {
            getAlertDialog().dismiss();
        }
        if (getTimer() != null) {
            getTimer().cancel();
        }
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

    public AlertDialog getAlertDialog() {
        return alertDialog;
    }

    /**
     * transactionID is kept only through this setter and getter. The polling flow passes the
     * gateway id as a parameter and stores it with BaseActivity.setWalletPaymentTxnNumber.
     */
    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    public String getTransactionID() {
        return transactionID;
    }

    public void setCallback(PagoCallback callback) {
        this.callback = callback;
    }

    public PagoCallback getCallback() {
        return callback;
    }

    public void setPagoTxnIdTextView(AppCompatTextView pagoTxnIdTextView) {
        this.pagoTxnIdTextView = pagoTxnIdTextView;
    }

    public AppCompatTextView getPagoTxnIdTextView() {
        return pagoTxnIdTextView;
    }

    public void setImageViewClose(AppCompatImageView imageViewClose) {
        this.imageViewClose = imageViewClose;
    }

    public AppCompatImageView getImageViewClose() {
        return imageViewClose;
    }

    public void setLinearLayoutQRCSection(LinearLayoutCompat linearLayoutQRCSection) {
        this.linearLayoutQRCSection = linearLayoutQRCSection;
    }

    public LinearLayoutCompat getLinearLayoutQRCSection() {
        return linearLayoutQRCSection;
    }

    /**
     * Close action before init. It logs, sets cancelClicked so a later status response or
     * countdown cancel is ignored, and reports 54. Unlike cancelAction it leaves the dialog and
     * timers as they are.
     */
    private void txnCancelled() {
        if (Utils.isLogRequired()) {
            UICardPresentScreen.logCatList.append("Action ").append("Close").append(", ");
            UICardPresentScreen.txnFlowLogList.append("Action ").append("Close").append(", ");
            UICardPresentScreen.logCatList.append("Transaction canceled by user").append(", ");
            UICardPresentScreen.txnFlowLogList.append("Transaction canceled by user").append(", ");
        }
        cancelClicked = true;
        callback.status(54);
    }

    /**
     * Renders the content with QRCodeHelper at error correction level Q, which tolerates roughly a
     * quarter of damaged modules, and a 2-module margin. If no bitmap comes back, the section is
     * not made visible and no image is set.
     */
    private void setQRCode(Context context,String content, AppCompatImageView imageView) {
        Bitmap qrcode = QRCodeHelper
                .newInstance(context)
                .setContent(content)
                .setErrorCorrectionLevel(ErrorCorrectionLevel.Q)
                .setMargin(2)
                .getQRCOde();
        if (qrcode != null) {
            getLinearLayoutQRCSection().setVisibility(View.VISIBLE);
            imageView.setImageBitmap(qrcode);
        }
    }

    /**
     * Starts the integration read without waiting for it. The values land in the pago fields when
     * the read completes, and a missing or disabled integration leaves them unchanged.
     */
    private void setPagoParameters(DAO dao){
        getIntegrationObject(dao, object -> applyIntegrationValues(object));
    }
    /**
     * Starts the chain: token, then processBearerToken, initPagoTxn, processTxnInit and polling,
     * each step running inside the previous step's callback. The connectivity mode is recorded in
     * BaseActivity first.
     */
    private void initTxnApi(DAO dao, AppCompatImageView imageViewQRCode) {
        if (Utils.isLogRequired()) {
            UICardPresentScreen.logCatList.append("Transaction initialization started").append(", ");
            UICardPresentScreen.txnFlowLogList.append("Transaction initialization started").append(", ");
        }
        BaseActivity.setNetWorkMode(new ConnectivityListener().getConnectivityInstance(context));
        getBearerToken(object -> processBearerToken(dao, imageViewQRCode, object));



    }
    private String getAuthGeneratorUrl() {
        // The "pagoAuthUrl" preference, when set, replaces the auth host.
        String baseUrl = new CommonAppPreference(context).getString("pagoAuthUrl", "");
        if (Utils.checkStringValue(baseUrl)) {
            return baseUrl;
        }
        // Every build mode, including unknown ones through default, gets the same test auth host,
        // so BuildMode does not change the result.
        switch (BuildMode.getBuildMode()) {
            case "DEV":
            case "UAT":
            case "DEBUG":
            default:
                baseUrl = "https://auth-service.test.pago.dev";
                break;
        }
        return baseUrl;
    }

    /**
     * Builds the init body from state set earlier: the summed amount left by
     * clearNonApplicableData, the receipt text, and a merchant transaction id made of the device
     * TPN followed by the current epoch milliseconds. For example, TPN "T1" at 1700000000123 ms
     * gives "T11700000000123". Any exception is logged and the body built so far is returned.
     */
    private SpinBuffer getInitTxnRequest() {
        CommonAppPreference preference = new CommonAppPreference(context);
        SpinBuffer requestBody = new SpinBuffer();
        double amount = Utils.getDoubleValue(BaseActivity.getSummedAmount());

        try {

            // Every putString call here passes the value first and the key second, while putDouble
            // passes the key first.
            requestBody.putString(BaseActivity.getDeviceTPNNumber(), "posId");
            requestBody.putDouble("amount", Utils.getDoubleValue(BaseActivity.getSummedAmount()));
            requestBody.putString(getReceiptForPago(), "receipt");
            requestBody.putString(BaseActivity.getDeviceTPNNumber()+ getPresentTimeStamp(), "merchantTransactionId");
            requestBody.putString("https://merchant.example/transaction-status/123456789", "callbackUrl");
            Utils.logPrint('I', "Pago requestBody : " + requestBody.toString());
        } catch (Exception e) {
            SoftPosHelpers.appendStackTraceAndLog(e, new StringBuilder("Pago "), 'E');
        }
        return requestBody;
    }


    /**
     * Posts a JSON body that holds the client-credentials grant text under "permissions", with
     * pagoApiKey as the credential and 30 as AppClient's timeout argument. Success and failure
     * both pass the raw object to the callback, which must tell a Response apart from anything
     * else. If the callback throws on success, it is called again with
     * PagoCryptoConstants.FAILURE.
     */
    private void getBearerToken(PagoCallback pagoStatusCallback) {
        String pagoUrl = getAuthGeneratorUrl();

        SpinBuffer storeJMesg = new SpinBuffer();
        try {
            // keeps the JSONException catch valid
            if (false){
                throw new JSONException("");
            }
            storeJMesg.putString("grant_type=client_credentials&scope=pos-gateway/processor", "permissions");

        } catch (JSONException e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), storeJMesg.toString());

        // A new Retrofit client is built per call from the given URL, which lets the auth host
        // differ from the gateway host used for init and status.
        ApiInterface apiInterface = AppClient.getApiClient(context, pagoUrl, 30).create(ApiInterface.class);
        //Api call
        Call<ResponseBody> responseBodyCall = apiInterface.getPagoBearerToken(pagoApiKey, body);
        new NetworkCall();
        NetworkCall.getInstance(context).sensePassWebService(context, responseBodyCall, new RetrofitCallBack() {
            @Override
            public void onFailure(int requestCode, Object object) {
                pagoStatusCallback.status(object);
            }

            @Override
            public void onSuccess(int requestCode, Object object) {
                try {
                    pagoStatusCallback.status(object);
                } catch (Exception e) {
                    SoftPosHelpers.appendStackTraceAndLog(e, new StringBuilder("Pago"), 'E');
                    pagoStatusCallback.status(PagoCryptoConstants.FAILURE);
                }
            }
        });
    }


    /**
     * Accepts only a Response whose body JSON holds access_token. token becomes token_type, a
     * space and access_token, or "Bearer " plus access_token when token_type is absent, so
     * {"access_token":"abc"} gives "Bearer abc". Every other outcome, including a thrown parse
     * error, logs and goes to initFailHandler.
     */
    private void processBearerToken(DAO dao,AppCompatImageView imageViewQRCode, Object object){
        if (object instanceof Response) {
            Response response = (Response) object;
            if (response.body() != null) {
                SpinBuffer tokenForPagoJObject;
                try {
                    // ResponseBody.string() reads and closes the stream, so the body can be read
                    // only once.
                    tokenForPagoJObject = new SpinBuffer(((ResponseBody) response.body()).string());
                    Utils.logPrint('I', "Pago Token response received");
                    if (tokenForPagoJObject.map.containsKey("access_token")) {
                        if (tokenForPagoJObject.map.containsKey("token_type")) {
                            token = tokenForPagoJObject.getString("token_type") + " " + tokenForPagoJObject.getString("access_token");
                        } else {
                            token = "Bearer " + tokenForPagoJObject.getString("access_token");
                        }

                        initPagoTxn(dao, txnResponse -> processTxnInit(imageViewQRCode, dao, txnResponse));

                    } else {
                        Utils.logPrint('E', "Pago Bearer Token not in Response : " + object.toString());
                        if (Utils.isLogRequired()) {
                            UICardPresentScreen.logCatList.append("Transaction initialization failed").append(", ");
                            UICardPresentScreen.txnFlowLogList.append("Transaction initialization failed,  Bearer Token not received:").append(", ");
                        }
                        initFailHandler();
                    }
                } catch (Exception e) {
                    if (Utils.isLogRequired()) {
                        UICardPresentScreen.logCatList.append("Transaction initialization failed").append(", ");
                        UICardPresentScreen.txnFlowLogList.append("Transaction initialization failed, Exception : ").append(Utils.stackTraceToString(e)).append(", ");
                    }
                    SoftPosHelpers.appendStackTraceAndLog(e, new StringBuilder("Pago "), 'E');
                    initFailHandler();
                }
            } else {
                Utils.logPrint('E', "Pago Bearer Token not in Response : " + object.toString());
                if (Utils.isLogRequired()) {
                    UICardPresentScreen.logCatList.append("Transaction initialization failed").append(", ");
                    UICardPresentScreen.txnFlowLogList.append("Transaction initialization failed,  Bearer Token not received:").append(", ");
                }
                initFailHandler();
            }

        } else {
            Utils.logPrint('E', "Pago Bearer Token not in Response : " + object.toString());
            if (Utils.isLogRequired()) {
                UICardPresentScreen.logCatList.append("Transaction initialization failed").append(", ");
                UICardPresentScreen.txnFlowLogList.append("Transaction initialization failed, Bearer Token not received").append(", ");
            }
            initFailHandler();
        }
    }

    /**
     * Reports 70 before closing, so the callback runs while the dialog is still up. Every token
     * and init failure comes here.
     */
    private void initFailHandler() {
        this.getCallback().status(70);
        closeDialog();
    }

    /**
     * Resolves the gateway base URL from the host config first, because the init call is built
     * against it.
     */
    private  void  initPagoTxn(DAO dao,PagoCallback callback){
        getPagoCryptoBaseUrl(dao, url -> sendInitTxnRequest(callback, url));
    }
    /**
     * object is the URL String that getPagoCryptoBaseUrl passes. The body is built at send time,
     * so it reflects the current summed amount and receiptHeader. token must already be set by
     * processBearerToken.
     */
    private void sendInitTxnRequest(PagoCallback pagoCallback,Object object){

        String pagoUrl=(String)object;


        RequestBody body = RequestBody.create(MediaType.parse("application/json"), getInitTxnRequest().toString());
        ApiInterface apiInterface = AppClient.getApiClient(context, pagoUrl, 30).create(ApiInterface.class);
        Call<ResponseBody> responseBodyCall = apiInterface.initPagoTxnApi(token, body);
        new NetworkCall();
        NetworkCall.getInstance(context).sensePassWebService(context, responseBodyCall, new RetrofitCallBack() {
            @Override
            public void onFailure(int requestCode, Object object) {
                pagoCallback.status(object);
            }

            @Override
            public void onSuccess(int requestCode, Object object) {
                try {
                    pagoCallback.status(object);
                } catch (Exception e) {
                    SoftPosHelpers.appendStackTraceAndLog(e, new StringBuilder("Pago"), 'E');
                    pagoCallback.status(PagoCryptoConstants.FAILURE);
                }
            }
        });
    }


    /**
     * Close action once a QR code is shown. It sets cancelClicked so the pending status response
     * is dropped when it returns and no further poll starts, then reports 54 and closes the dialog
     * and the idle timer.
     */
    private void cancelInit(View view){
        cancelClicked=true;
        getCallback().status(54);
        closeDialog();

    }


    /**
     * Needs a Response whose body JSON has status, transactionId and qrCode. On that path it
     * stores and shows the id, rebinds the close icon to cancelInit, draws the QR code, starts the
     * idle timer and makes the first status poll. A body without status, an empty body, a thrown
     * exception or a non-Response leads to initFailHandler. When status is present but
     * transactionId or qrCode is missing, neither branch runs: no callback, no timer, and the
     * dialog stays on the loader.
     */
    private void processTxnInit(AppCompatImageView imageViewQRCode,DAO dao,Object object){
        if (object instanceof Response) {
            Response response = (Response) object;
            try {
                if (response.body() != null) {
                    if (Utils.isLogRequired()) {
                        UICardPresentScreen.logCatList.append("Transaction initialized").append(", ");
                        UICardPresentScreen.txnFlowLogList.append("Transaction initialized").append(", ");
                    }
                    SpinBuffer responseJObject = new SpinBuffer(((ResponseBody) response.body()).string());
                    Utils.logPrint('I', "Pago Init txn response " + responseJObject.toString());
                    if (responseJObject.map.containsKey("status")) {
                        if (responseJObject.map.containsKey("transactionId") && responseJObject.map.containsKey("qrCode")) {

                            String transactionId=responseJObject.getString("transactionId");
                            String qrCode=responseJObject.getString("qrCode");
                            BaseActivity.setWalletPaymentTxnNumber(transactionId);
                            getImageViewClose().setVisibility(View.VISIBLE);
                            getImageViewClose().setOnClickListener(v -> cancelInit(v));
                            getPagoTxnIdTextView().setText(transactionId);
                            // An empty qrCode makes the QR code encode the transaction id itself.
                            if (Utils.checkStringValue(qrCode)) {
                                setQRCode(context,qrCode, imageViewQRCode);
                            }else {
                                setQRCode(context,transactionId, imageViewQRCode);
                            }

                            // The idle timer is started before the first poll so that a status
                            // response that arrives after the 180 s limit is ignored.
                            startIdealTimer();

                            if (Utils.isLogRequired()) {
                                UICardPresentScreen.logCatList.append("QR Code generated").append(", ");
                                UICardPresentScreen.txnFlowLogList.append("QR Code generated").append(", ");
                            }

                            getTransactionStatus(dao,transactionId);
                        }
                    }else{
                        if (Utils.isLogRequired()) {
                            UICardPresentScreen.logCatList.append("Transaction initialization failed").append(", ");
                            UICardPresentScreen.txnFlowLogList.append("Transaction initialization failed").append(", ");
                        }
                        if(response.errorBody()!=null){
                            Utils.logPrint('I', "Pago no status txn response " + new SpinBuffer(response.errorBody().string()).toString());
                        }
                        initFailHandler();
                    }



                }else{
                    if (Utils.isLogRequired()) {
                        UICardPresentScreen.logCatList.append("Transaction initialization failed").append(", ");
                        UICardPresentScreen.txnFlowLogList.append("Transaction initialization failed").append(", ");
                    }
                    // Retrofit leaves body() null for non-2xx replies and puts the payload in
                    // errorBody(), which is logged here before failing.
                    if(response.errorBody()!=null){
                        Utils.logPrint('I', "Pago response null txn response " + new SpinBuffer(response.errorBody().string()).toString());
                    }

                    initFailHandler();
                }
            } catch (Exception e) {
                if (Utils.isLogRequired()) {
                    UICardPresentScreen.logCatList.append("Transaction initialization failed").append(", ");
                    UICardPresentScreen.txnFlowLogList.append("Transaction initialization failed, Exception : ").append(Utils.stackTraceToString(e)).append(", ");
                }
                SoftPosHelpers.appendStackTraceAndLog(e, new StringBuilder("Pago "), 'E');
                initFailHandler();
            }
        } else {
            Utils.logPrint('E', "Pago object not in Response : " + object.toString());
            if (Utils.isLogRequired()) {
                UICardPresentScreen.logCatList.append("Transaction initialization failed").append(", ");
                UICardPresentScreen.txnFlowLogList.append("Transaction initialization failed, Response null").append(", ");
            }
            initFailHandler();
        }

    }


    /**
     * Builds the 180000 ms idle timer on the UI thread, because a CountDownTimer posts its ticks
     * to the Looper of the thread that creates it, whatever thread processTxnInit was called on.
     * On finish it sets both flags so any status response still in transit is dropped, reports 14
     * when online or 58 when offline, and dismisses the dialog. setTimer runs inside the posted
     * block, so getTimer() returns null until that block has run.
     */
    private void startIdealTimer() {
        if (Utils.isLogRequired()) {
            UICardPresentScreen.logCatList.append("Started ideal timer").append(", ");
            UICardPresentScreen.txnFlowLogList.append("Started ideal timer").append(", ");
        }
        ((Activity) context).runOnUiThread(() -> {
            CountDownTimer countDownTimer = new CountDownTimer(180000, 1000) {
                @Override
                public void onTick(long millis) {
                    Utils.logPrint('I', "Pago  time: " + (millis / 1000) + " n/w " + Utils.isNetWorkConnected());
                }

                @Override
                public void onFinish() {
                    timeCompleted=true;
                    cancelClicked=true;
                    if (Utils.isLogRequired()) {
                        UICardPresentScreen.logCatList.append("Finished ideal timer").append(", ");
                        UICardPresentScreen.txnFlowLogList.append("Finished ideal timer").append(", ");
                    }
                    Utils.logPrint('I', "Pago time done. n/w " + Utils.isNetWorkConnected());
                    if (Utils.isNetWorkConnected()) {
                        getCallback().status(14);
                    } else {
                        getCallback().status(58);
                    }
                    try {
                        if (getAlertDialog() != null) {
                            getAlertDialog().dismiss();
                        }
                    } catch (Exception e) {
                        Utils.logPrint('E', Utils.stackTraceToString(e));
                    }

                }
            }.start();
            setTimer(countDownTimer);
        });
    }


    /**
     * Polling stops when cancelClicked is set, which the 180 s idle timer also does, or when a
     * non-pending status arrives.
     */
    private void getTransactionStatus( DAO dao,String txnNumber){
        // Each poll starts only after the previous response has been processed, with no delay
        // between them, so polls never overlap and run back to back.
        if(!cancelClicked) {
            getTxnStatus(dao, txnNumber, object -> processTxnStatus(dao, txnNumber, object));
        }
    }



    /**
     * The base URL is read from the host config again for every poll, so each poll costs a
     * database read before its request.
     */
    private void getTxnStatus(DAO dao,String txnNumber,PagoCallback pagoCallback){
        getPagoCryptoBaseUrl(dao, url -> requestTxnStatus(txnNumber, pagoCallback, url));
    }

    /**
     * A stored PAGO_URL is the base URL; without one the callback receives getPagoCryptoUrl().
     */
    private void getPagoCryptoBaseUrl(DAO dao,PagoCallback callback){
        new BackgroundDBTask((Activity) context) {
            @Override
            public Object doInBackground() {
                return dao.getHostConfig();
            }

            @Override
            public void onPostExecute(Object object) {
                // The fallback also covers a read that returns no HostConfig at all, such as null.
                if(object instanceof HostConfig){
                    HostConfig hostConfig=(HostConfig)object;
                    callback.status(Utils.checkStringValue(hostConfig.getPAGO_URL()) ? hostConfig.getPAGO_URL() : getPagoCryptoUrl());
                }else{
                    callback.status(getPagoCryptoUrl());
                }
            }
        }.execute();
    }

    private String getPagoCryptoUrl() {
        String baseUrl = "";
        // Every build mode, including unknown ones through default, maps to the same test gateway
        // host.
        switch (BuildMode.getBuildMode()) {
            case "DEV":
            case "UAT":
            case "DEBUG":
            default:
                baseUrl = "https://ipos-gateway.test.pago.dev";
                break;
        }
        return baseUrl;
    }


    
    /**
     * object is the URL String from getPagoCryptoBaseUrl. The status call gets 60 as AppClient's
     * timeout argument, twice the 30 used for the token and init calls, and sends the saved token
     * with the transaction id. If the callback throws on success, it is called again with
     * PagoCryptoConstants.FAILURE.
     */
    private void requestTxnStatus(String transactionId,PagoCallback callback,Object object){
        String pagoUrl=(String)object;

        ApiInterface apiInterface = AppClient.getApiClient(context, pagoUrl, 60).create(ApiInterface.class);

        //Api call
        Call<ResponseBody> responseBodyCall = apiInterface.getPagoTxnStatus(token,transactionId);

        new NetworkCall();
        NetworkCall.getInstance(context).sensePassWebService(context, responseBodyCall, new RetrofitCallBack() {
            @Override
            public void onFailure(int requestCode, Object object) {
                Utils.logPrint('E', "Pago getTxnStatus onFailure responseCode : " + requestCode + ",  ErrorObject : " + object);
                callback.status(object);
            }

            @Override
            public void onSuccess(int requestCode, Object object) {
                try {
                    callback.status(object);
                } catch (Exception e) {
                    SoftPosHelpers.appendStackTraceAndLog(e, new StringBuilder("Pago getTxnStatus Exception : "), 'E');
                    callback.status(PagoCryptoConstants.FAILURE);
                }
            }
        });
    }

    /**
     * Turns one status-poll response into a terminal callback code or another poll. A response
     * that arrives after cancelClicked is set, which the idle timer also sets, is ignored.
     * Otherwise SUCCESS gives 0, IN_FLIGHT, CLAIMED and
     * ACCEPTED poll again, and any other status, a missing status key or an empty body gives 50. A
     * non-Response object, which is what the failure path of requestTxnStatus delivers, gives 68.
     */
    private void processTxnStatus(DAO dao,String transactionId,Object object){
        if (cancelClicked) {
            return;
        }
        if (object instanceof Response) {
            Response response = (Response) object;
            try {
                if (response.body() != null) {
                    SpinBuffer responseJObject = new SpinBuffer(((ResponseBody) response.body()).string());
                    Utils.logPrint('I',"Pago getTransactionStatus response " + responseJObject.toString());
                    Utils.logPrint('I',"Pago getTransactionStatus timeCompleted " + timeCompleted);
                    // timeCompleted is checked after the body is read. When it is set, the result
                    // is 14 with the payment method recorded, whatever the status says.
                    if(!timeCompleted) {
                        if (responseJObject.map.containsKey("status")) {
                            String status = responseJObject.getString("status");
                            String statusMessage = "";
                            String committedTransactionId = "";
                            String merchantId = "";
                            String confirmationCode = "";

                            // Optional fields default to empty strings, so a pending status
                            // without flashMessage clears the id text view.
                            if (responseJObject.map.containsKey("flashMessage")) {
                                statusMessage = responseJObject.getString("flashMessage");
                            }

                            if (responseJObject.map.containsKey("committedTransactionId")) {
                                committedTransactionId = responseJObject.getString("committedTransactionId");
                            }

                            if (responseJObject.map.containsKey("merchantTransactionId")) {
                                merchantId = responseJObject.getString("merchantTransactionId");
                            }
                            if (responseJObject.map.containsKey("confirmationCode")) {
                                confirmationCode = responseJObject.getString("confirmationCode");
                            }
                            // Known statuses map to 0 through 3 and anything else stays -1. For
                            // example, CLAIMED gives 2 and polls again, while an unlisted status
                            // such as FAILED keeps -1 and falls to the default case.
                            LinkedHashMap<String, Integer> CryptoStatus = new LinkedHashMap<>();

                            CryptoStatus.put("SUCCESS", 0);
                            CryptoStatus.put("IN_FLIGHT", 1);
                            CryptoStatus.put("CLAIMED", 2);
                            CryptoStatus.put("ACCEPTED", 3);
                            int statusCode = -1;
                            if (CryptoStatus.containsKey(status)) {
                                statusCode = CryptoStatus.get(status);
                            }
                            // The merchant transaction id is stored for every status that arrives,
                            // pending ones included, before the switch runs.
                            BaseActivity.setPagoMerchantTransactionId(merchantId);
                            switch (statusCode) {
                                case 0:
                                    if(Utils.isLogRequired()) {
                                        UICardPresentScreen.logCatList.append("Transaction Success").append(", ");
                                        UICardPresentScreen.txnFlowLogList.append("QR Code generated").append(", ");
                                    }
                                    // Success fills BaseActivity's response code, date, time and
                                    // gateway fields before reporting 0, so the callback can read
                                    // them.
                                    BaseActivity.setRSPCode("00");
                                    BaseActivity.setCurrentDate(Utils.getCurrentDate());
                                    BaseActivity.setCurrentTime(Utils.getCurrentTime());
                                    BaseActivity.setPagoCommittedTransactionId(committedTransactionId);
                                    BaseActivity.setPagoWalletFlashMessage(statusMessage);
                                    BaseActivity.setPagoConfirmationCode(confirmationCode);
                                    BaseActivity.setWalletPaymentMethod("PAGO");
                                    getCallback().status(0);
                                    this.closeDialog();
                                    break;
                                case 1:
                                case 2:
                                case 3:
                                    // A pending status shows the gateway's message and polls again
                                    // at once. Only cancelClicked, set by a cancel or by the idle
                                    // timer, ends this loop.
                                    getPagoTxnIdTextView().setText(statusMessage);
                                    getTransactionStatus(dao,transactionId);
                                    break;
                                default:
                                    // The gateway's message for the decline, which the decline screen shows.
                                    BaseActivity.setPagoWalletFlashMessage(statusMessage);
                                    getCallback().status(50);
                                    this.closeDialog();
                                    break;
                            }
                        }else{
                            getCallback().status(50);
                            this.closeDialog();
                        }
                    }else{
                        getCallback().status(14);
                        BaseActivity.setWalletPaymentMethod("PAGO");
                        this.closeDialog();
                    }

                }else{
                    // For a non-2xx reply the error body is logged. When there is no error body
                    // either, a toast says the status could not be read. Both cases end with 50.
                    if(response.errorBody()!=null){
                        Utils.logPrint('I',"Pago get Pago txn response " + new SpinBuffer(response.errorBody().string()).toString());
                    }else{
                        Toast.makeText(context, context.getResources().getString(R.string.unable_to_get_txn_status), Toast.LENGTH_SHORT).show();
                    }
                    getCallback().status(50);
                    this.closeDialog();
                }
            } catch (Exception e) {
                Utils.logPrint('E',"Pago getTransactionStatus Exception" + Utils.stackTraceToString(e));
                getCallback().status(50);
                this.closeDialog();
            }
        } else {
            // A non-Response also records date, time and payment method before reporting 68, which
            // the 50 paths do not do.
            Utils.logPrint('I',"Pago getTransactionStatus object1 : " + object);
            getCallback().status(68);
            BaseActivity.setCurrentDate(Utils.getCurrentDate());
            BaseActivity.setCurrentTime(Utils.getCurrentTime());
            BaseActivity.setWalletPaymentMethod("PAGO");
            this.closeDialog();
        }
    }


    /**
     * Epoch milliseconds as a decimal string, used as the suffix of the merchant transaction id.
     */
    private String getPresentTimeStamp() {
        return String.valueOf(Calendar.getInstance().getTimeInMillis());
    }


    /**
     * Reads the stored Receipt in the background and keeps HEADER1 in receiptHeader. There is no
     * completion callback, so callers cannot tell when it is done, and a non-Receipt result leaves
     * the header unchanged.
     */
    public void getReceiptObject(DAO dao){
        new BackgroundDBTask((Activity)context) {
        @Override
        public Object doInBackground() {
            Object object = dao.getReceipt();
            return object;
        }
        @Override
        public void onPostExecute(Object object) {
            if (object instanceof Receipt) {
                Receipt receipt=(Receipt) object;
                receiptHeader=receipt.getHEADER1();
            } 
        }
    }.execute();
    }
    /**
     * Plain-text receipt sent in the init body: "Receipt", the header, date and sale lines, plus
     * tip and total only when the tip is a valid amount. Sale 10.00, tip 2.00 and summed 12.00
     * give Receipt, header, Date, Sale : 10.00, Tip : 2.00 and Total : 12.00. With no tip it ends
     * after Sale. Every line after the first begins with a space after the line break.
     */
    private String getReceiptForPago(){
            String receipt="";
            receipt="Receipt";
            receipt=receipt+"\n "+receiptHeader;

            receipt=receipt+"\n Date : "+Utils.getDateTime();

            receipt=receipt+"\n Sale : "+BaseActivity.getActualAmount();
            if(Utils.isValidAmount(BaseActivity.getTipAmount())){
                receipt=receipt+"\n Tip : "+BaseActivity.getTipAmount();
                receipt=receipt+"\n Total : "+ BaseActivity.getSummedAmount();
            }
            return receipt;

    }
    /**
     * Passes whatever getIntegData returns, null included, straight to the callback, so each
     * caller checks the type itself.
     */
    public void getIntegrationObject(DAO dao, PagoCallback callback){
        new BackgroundDBTask((Activity)context) {
            @Override
            public Object doInBackground() {
                Object object = dao.getIntegData();
                return object;
            }
            @Override
            public void onPostExecute(Object object) {
                callback.status(object);
            }
        }.execute();
    }

    /**
     * Only an Integration whose CRYPTO_PAGO equals "1", ignoring case, changes the fields.
     * Anything else leaves earlier values, so a disabled integration keeps credentials from a
     * previous read.
     */
    private void applyIntegrationValues(Object integrationData){
        if (integrationData instanceof Integration) {
            Integration integration = (Integration) integrationData;
            if (integration.getCRYPTO_PAGO().equalsIgnoreCase("1")) {
                pagoPosID=integration.getPAGO_POS_ID();
                pagoMerchID=integration.getPAGO_MRCHNT_ID();
                pagoStoreID=integration.getPAGO_STORE_ID();
                pagoAssetID=integration.getPAGO_ASSET();
                pagoApiKey="Basic "+integration.getPAGO_API_KEY();
            }
        }
    }

    /**
     * Answers with a Boolean that is true only when CRYPTO_PAGO equals "1", ignoring case. When no
     * Integration is found the callback is never called, so callers must not wait on it.
     */
    public void isPagoEnabled(DAO dao, PagoCallback callback) {
        new BackgroundDBTask((Activity) context) {
            @Override
            public Object doInBackground() {
                Object object = dao.getIntegData();
                return object;
            }

            @Override
            public void onPostExecute(Object object) {
                if (object instanceof Integration) {
                    Integration integration = (Integration) object;
                    boolean isAvailable = false;
                    if (integration.getCRYPTO_PAGO().equalsIgnoreCase("1")) {
                        isAvailable = true;
                    } else {
                        isAvailable = false;
                    }
                    callback.status(isAvailable);
                }
            }
        }.execute();
    }

    /**
     * Reacts only to the localized cancel string, ignoring case, and reports 14 and closes the
     * dialog unless cancelClicked is already set. Any other data is ignored.
     */
    private void checkCancelSelection(Object selection){
        if(selection instanceof String){
            String data=(String) selection;
            if(!cancelClicked && data.equalsIgnoreCase(context.getResources().getString(R.string.cancel))){
                callback.status(14);
                closeDialog();

            }
        }

    }

    /**
     * Cancel from the confirmation or offline screen. It logs, sets cancelClicked so the
     * still-running countdown's later cancel is ignored, reports 54 and closes the dialog.
     */
    private void cancelAction(View v) {
        if (Utils.isLogRequired()) {
            UICardPresentScreen.logCatList.append("Action ").append("Cancel").append(", ");
            UICardPresentScreen.txnFlowLogList.append("Action ").append("Cancel").append(", ");
        }
        cancelClicked = true;
        getCallback().status(54);
        closeDialog();
    }

    // Static entry points for the shared listeners of this package (PagoClickListener,
    // PagoCardListener, PagoStatusCallback, DialogKeyListener, DialogCancelListener,
    // DialogDismissListener); each forwards to the handler this class binds itself.
    static void onCancelActionClicked(PagoCrypto crypto, View view) {
        crypto.cancelAction(view);
    }

    static void onTxnCancelClicked(PagoCrypto crypto, View view) {
        crypto.txnCancelled();
    }

    static void onInitCancelClicked(PagoCrypto crypto, View view) {
        crypto.cancelInit(view);
    }

    static void handleCancelSelection(PagoCrypto crypto, Object selection) {
        crypto.checkCancelSelection(selection);
    }

    static void applyIntegrationParams(PagoCrypto crypto, Object integrationData) {
        crypto.applyIntegrationValues(integrationData);
    }

    static void handleTxnInitResponse(AppCompatImageView imageView, PagoCrypto crypto, DAO dao, Object response) {
        crypto.processTxnInit(imageView, dao, response);
    }

    /**
     * The parameter order differs from processBearerToken, which takes dao before the image view.
     */
    static void handleBearerTokenResponse(AppCompatImageView imageView, PagoCrypto crypto, DAO dao, Object response) {
        crypto.processBearerToken(dao, imageView, response);
    }

    /**
     * Public wrapper that behaves exactly as keyListener and so always returns false.
     */
    public static boolean onDialogKey(AlertDialog dialog, DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        return keyListener(dialog, dialogInterface, keyCode, keyEvent);
    }

    static void logDialogCancel(DialogInterface dialogInterface) {
        cancelListener.onCancel(dialogInterface);
    }

    static void logDialogDismiss(DialogInterface dialogInterface) {
        dismissListener.onDismiss(dialogInterface);
    }

    // Entry points for the shared callbacks of business.tap_on_phone.host_config
    // (CallbackDispatcher kinds 5 and 6, SwitchingCallback kinds 5 and 6).
    public static void handleStoreStatus(PagoCrypto crypto, DAO dao, String transactionId, Object response) {
        // Both status wrappers call processTxnStatus, so they follow its rules, including
        // returning at once while cancelClicked is set.
        crypto.processTxnStatus(dao, transactionId, response);
    }

    public static void handleTxnStatusResponse(PagoCrypto crypto, DAO dao, String transactionId, Object response) {
        crypto.processTxnStatus(dao, transactionId, response);
    }

    /**
     * Both wrappers call requestTxnStatus, which casts pagoUrl to String, so a non-String value
     * throws ClassCastException.
     */
    public static void handleCallbackStatus(PagoCrypto crypto, String transactionId, PagoCallback callback, Object pagoUrl) {
        crypto.requestTxnStatus(transactionId, callback, pagoUrl);
    }

    public static void fetchTxnStatus(PagoCrypto crypto, String transactionId, PagoCallback callback, Object pagoUrl) {
        crypto.requestTxnStatus(transactionId, callback, pagoUrl);
    }
}
