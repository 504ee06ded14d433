package com.bellera.app.top.uilayer.cardpresent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.pelriren.softpos.SoftPosHelpers;
import com.pelriren.softpos.results.SoftPosError;
import com.bellera.app.top.R;
import com.bellera.app.top.business.check_bacth.CheckBatchNumber;
import com.bellera.app.top.business.models.Transaction;
import com.bellera.app.top.business.tap_on_phone.host_config.TopTxnManager;
import com.bellera.app.top.business.tap_on_phone.receipt_data.ReceiptData;
import com.bellera.app.top.business.tap_on_phone.receipt_data.ReceiptParser;
import com.bellera.app.top.device.internet_service.ConnectivityListener;
import com.bellera.app.top.device.screenTimeOut.ScreenTimeOutCallback;
import com.bellera.app.top.device.tap_on_phone.detect_tap.CardTapManager;
import com.bellera.app.top.uilayer.Asos.AsosManager;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.breakup.BreakUpManager;
import com.bellera.app.top.uilayer.cardentry.CardEntryManager;
import com.bellera.app.top.uilayer.custom_view.txn_options.interfaces.BtnClickListener;
import com.bellera.app.top.uilayer.dialogs.ProgressDialog;
import com.bellera.app.top.uilayer.sdk.ToPService;
import com.bellera.app.top.uilayer.send_link.SendLinkActivity;
import com.bellera.app.top.uilayer.sense_pass.UIVoidWalletScreen;
import com.bellera.app.top.uilayer.spin.LocalSpinConnector;
import com.bellera.app.top.uilayer.spin.SpinConstants;
import com.bellera.app.top.uilayer.tap_on_phone.nfc_finder.view.NFCSpotterView;
import com.bellera.app.top.uilayer.tracking.TrackingManager;
import com.bellera.app.top.utility.AudioPlay;
import com.bellera.app.top.utility.AudioPlayComplete;
import com.bellera.app.top.utility.CertificateStorageUtil;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.DAO;

import java.security.cert.X509Certificate;
import java.util.HashMap;

public class UICardPresentScreen extends BaseActivity implements ScreenTimeOutCallback, BtnClickListener {

    private LinearLayout defaultLinear, initializeTxtLinear,
            readyTxtLinear;

    Activity activity;
    Context context;
    private CommonAppPreference preference;

    private CardPresentUiStateViewModel cardPresentUiStateViewModel;
    private RecyclerView optionsRecyclerView;
    private CardEntryManager cardManager = new CardEntryManager();
    private NFCSpotterView nfcSpotterView = null;
    private AppCompatImageView gifLoaderImg, placeHolderImg;
    private String summedAmount = "";
    String transactionTitle = "";

    public static StringBuilder logCatList = new StringBuilder();
    public static StringBuilder txnFlowLogList = new StringBuilder();
    private boolean isOnSpinModeCreditSale = false;
    long txnStartTime = 0;
    private long txnEndTime = 0;
    DAO dao;
    AppDatabase database;
    private int SIG_NO_CVM = 0;
    private ToPService toPService;
    boolean isAlternatePaymentEngaged = false;

    private void storeSslCertAndRetry(String logNameTslPinIs, String logNameTslPinIsFinal, String logInitializationCertTpi2, X509Certificate encodedTLSCertificate) {
        try {
            if (encodedTLSCertificate == null || logInitializationCertTpi2 == null) {
                Utils.logPrint('I', logNameTslPinIs + "ssl certificate or pin are null:::");
                updateLogs("<br><b><span style=\"color: #ED1B24\";>[TopRegistration]</span></b><br>", logNameTslPinIsFinal);
                runOnUiThread(new ScreenMessageTask(this, logNameTslPinIsFinal, 0));
                return;
            }
            CertificateStorageUtil.storeCertPin(context, logNameTslPinIs, logInitializationCertTpi2);
            Utils.logPrint('I', logNameTslPinIs + "_pin updated:::" + logInitializationCertTpi2);
            try {
                CertificateStorageUtil.storeSSLCertificate(context, logNameTslPinIs, encodedTLSCertificate);
                Utils.logPrint('I', "handleSSLErrorAndRetry Stored SSL certificate for " + logNameTslPinIs);

                AsosManager.getInstance().sendSSLAlert(context, dao,
                        "New ssl pin", "New SSL Certificate is generated while initializing soft pos and retry option displayed.");
                runOnUiThread(new ScreenActionTask(this, 0));

            } catch (Exception e) {
                handleSSLCertStorageError(logNameTslPinIs, e.getMessage(), logNameTslPinIsFinal);
            }

        } catch (Exception e) {
            handleSSLCertStorageError(logNameTslPinIs, e.getMessage(), logNameTslPinIsFinal);
        }
    }

    private void onAbortClicked(View view) {
        checkAndShowAbortDialog();
    }

    private void onRetryClicked(View view) {
        retryCardTap();
    }

    private void onInitFailedClicked(View view) {
        if (preference.getBoolean("SOFT_POS_SSL_PARAMETER_DONE", false)) {
            setTransactionStatus("34", "Transaction Cancelled");
            toPService.setRegisterNeededError("TRANSACTION", "998",
                    "A secure connection could not be established. Please register device again.");
            BaseActivity.setSoftPosService(null);
            closePage(1);
        } else {
            logEvents("Initialisation Failed,Transaction closed");
            setTransactionStatus("34", "Transaction Cancelled");
            closePage(1);
        }
    }

    private void declineWithMessage(String s) {
        playCardBeepTone(false);
        BaseActivity.setDisplayMsg(Utils.checkStringValue(s) ? s : "");
        setTransactionStatus("32", s);
        sendTransactionResponse(false, false);
    }

    private void onPosCheckFailedUi(String msg) {
        enableCloseButton(true);
        BaseActivity.setSoftPosService(null);
        showErrorLayout(msg, true, true);
    }

    private void onResumeOutcome(CardPresentUiStateViewModel.PendingAlternateFlowOutcome pending) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (pending.useIntentToDecline) {
            intentToDeclinePage(pending.message);
        } else {
            qrCodeTxnFailed(pending.message);
        }
    }

    private void onCustomerCopyResponse(Object accepted) {
        sendTransactionResponse(true, false);
    }

    private void showCustomerCopyOrAlert() {
        if (showTxnStatusAlert() && cardManager != null && !BaseActivity.getSpinMode() && !BaseActivity.getPinPadMode()) {
            cardManager.showATxnStatusAlert(this, this, new ScreenListener(2, this));
        } else {
            sendTransactionResponse(true, false);
        }
    }

    private void onDeclineResponse() {
        sendTransactionResponse(false, false);
    }

    private void onSignResponse(Object o) {
        sendTransactionResponse(true, true);
    }

    private void showSignOrAlert() {
        if (showTxnStatusAlert() && cardManager != null && !BaseActivity.getSpinMode() && !BaseActivity.getPinPadMode()) {
            cardManager.showATxnStatusAlert(this, this, new ScreenListener(0, this));
        } else {
            sendTransactionResponse(true, true);
        }
    }

    private void postTxnOptionsRestore() {
        ensureTxnOptionsRecyclerFromCacheIfNeeded();
        reEnableAlternateMopTxnOptionsIfIdle();
    }

    private void restoreTapUi() {
        onReadyToTap();
        showNfcSpotterView();
    }

    private void restoreErrorLayout(String msg, boolean showTap, boolean showRetry) {
        showErrorLayout(msg, showTap, showRetry);
    }

    private void onSendLinkOption(Object o) {
        if (o instanceof String) {
            if (Utils.checkStringValue((String) o)) {
                stopScreenTimeOutThread();
                disableAlternateMopForFlow("SEND-LINK");
                cancelTransaction();
                stopTapReadyCountDownTimer(false);
                markAlternatePaymentEngaged();
                startActivityForResult(new Intent(context, SendLinkActivity.class), 1007);
            } else {
                Utils.showToastMsgInThread(context, context.getResources().getString(R.string.send_link_no_token));
            }
        } else {
            Utils.showToastMsgInThread(context, context.getResources().getString(R.string.send_link_no_token));
        }
    }

    private void onNfcSpotterResult(Object o) {
        if (o instanceof Boolean) {
            boolean isTapEnabled = (boolean) o;
            boolean isCreditSale = false;
            if (transactionTitle.equalsIgnoreCase("SALE") && isTapEnabled && !isOnSpinModeCreditSale) {
                isCreditSale = true;
            }
            nfcSpotterView.showTapSpotter(isCreditSale);
        } else {
            nfcSpotterView.showTapSpotter(false);
        }
    }

    private void showOnReadyForTapUi() {
        stopScreenTimeOutThread();
        onReadyToTap();
    }

    private void onVoidPartialApprovalResult(boolean success) {
        if (Utils.isLogRequired()) {
            logCatList.append("Partial approval void " + (success ? "success" : "failed, pending retry") + ", ");
            txnFlowLogList.append("Partial approval void " + (success ? "success" : "failed, pending retry") + ", ");
        }
        updateTxnLogs();
        openDeclineScreen();
    }


    private void loadCardTapGifImage() {
        placeHolderImg.setVisibility(View.VISIBLE);
        Glide.with(context).asGif()
                .load(R.raw.generic_tap)
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        Utils.logPrint('E', "Image Ready");
                        placeHolderImg.setVisibility(View.GONE);
                        return false;
                    }
                })
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(gifLoaderImg);
    }


    private void lockOrientationDuringCardRead() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
    }

    private void logActivityName() {
        logCatList.append("<br><b><span style=\"color: #46A748\";>[CardEntryScreen]</span></b><br>");
        txnFlowLogList.append("<br><b><span style=\"color: #46A748\";>[CardEntryScreen]</span></b><br>");
    }

    final void logEvents(String str) {
        logCatList.append(str + ", ");
        txnFlowLogList.append(str + ", ");
    }

    // Static entry points used by callbacks.
    public static void invokeShowCardDetectedLayout(UICardPresentScreen screen) {
        screen.showCardDetectedLayout();
    }

    private void makeCompleteThePreAuthTransaction() {
        if (BaseActivity.getRSPCode().equals("00")) {
            logEvents("PreAuth Txn status changed to completed");
            Transaction transaction;
            String rrnOfPreAuth = BaseActivity.getRRNofPreauth();

            SoftPosHelpers.logConcat('E', "txn-rrnOfPreAuth--", rrnOfPreAuth);
            if (dao != null) {
                transaction = dao.findTransactionByRRN(rrnOfPreAuth);
                if (transaction != null) {
                    transaction.setTransactionCompleted(true);
                    dao.updateTransaction(transaction);
                    Utils.logPrint('E', "txn-completed--");
                }
            }
        }
    }

    final void markAlternatePaymentEngaged() {
        isAlternatePaymentEngaged = true;
        if (cardPresentUiStateViewModel != null) {
            cardPresentUiStateViewModel.setAlternatePaymentEngaged(true);
            cardPresentUiStateViewModel.setTapPhase(CardPresentUiStateViewModel.TapPhase.ALTERNATE_PAYMENT);
        }
    }

    private void messageReceivedApi(byte[] result, ProgressDialog dialog) {
        try {
            new TrackingManager().updateTxnLogSQL(context, logCatList.toString(), txnFlowLogList.toString(), database, dao);
            clearLogs();
            BaseActivity.setTxnEndTime(txnEndTime = System.currentTimeMillis());
            logCatList.append("Switch- Response received, duration:").append(txnEndTime - txnStartTime).append("ms").append(", ");
            txnFlowLogList.append("Switch- Response received, duration:").append(txnEndTime - txnStartTime).append("ms").append(", ");
            if (dialog != null) {
                dialog.setDialogMessage(getResources().getString(R.string.RECEIVING_TRANSACTION));
            }

            handleResponse1(result);
        } catch (Exception ignored) {
        }
    }


    final void moveToSignScreen() {

        try {

            if (BaseActivity.isWalletMode() || BaseActivity.isGiftMode() || BaseActivity.isQRCodeMode()) {
                Utils.logPrint('I', "isWalletMode start");
                openCustomerCopyScreen();
            } else if (BaseActivity.getSpinMode() && !BaseActivity.getPinPadMode()) {
                Utils.logPrint('I', "getSpinMode start");
                if (LocalSpinConnector.spinBuffer != null) {

                    if (LocalSpinConnector.spinBuffer.map.containsKey("SigCapture") && LocalSpinConnector.spinBuffer.getValue("SigCapture").equalsIgnoreCase("Yes")) {
                        Utils.logPrint('I', "getSpinMode end---");
                        openSignScreen();
                    } else if (LocalSpinConnector.spinBuffer.map.containsKey(SpinConstants.SignCapable) && LocalSpinConnector.spinBuffer.getValue(SpinConstants.SignCapable).equalsIgnoreCase("true")) {
                        Utils.logPrint('I', "getSpinMode end---");
                        openSignScreen();
                    } else {
                        Utils.logPrint('I', "getSpinMode else end");
                        openCustomerCopyScreen();
                    }


                } else {
                    Utils.logPrint('I', "getSpinMode else end");
                    openCustomerCopyScreen();
                }
            } else {

                signValidation();

            }

        } catch (
                Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }

    }

    public static void invokeReceiptDataExtracted(UICardPresentScreen screen, HashMap map, HashMap map1) {
        screen.onReceiptDataExtracted(map, map1);
    }

    public static void invokeVoidPartialApprovalResult(UICardPresentScreen screen, boolean success) {
        screen.onVoidPartialApprovalResult(success);
    }


    final void onPosServiceCheckFailed(String msg) {

        runOnUiThread(new ScreenMessageTask(this, msg, 2));
    }


    private void onReadyToTap() {
        recordTapPhase(CardPresentUiStateViewModel.TapPhase.READY_FOR_TAP);
        if (defaultLinear.getVisibility() == View.GONE) {
            defaultLinear.setVisibility(View.VISIBLE);
        }

        // Initialize Layout
        if (initializeTxtLinear.getVisibility() == View.VISIBLE) {
            initializeTxtLinear.setVisibility(View.GONE);
        }

        if (readyTxtLinear.getVisibility() == View.GONE) {
            readyTxtLinear.setVisibility(View.VISIBLE);
        }

        viewDetectorLinear(false);


        viewErrorLinear(false);
        viewReadSuccessLinear(false);
    }

    private void openCustomerCopyScreen() {
        runOnUiThread(new ScreenActionTask(this, 6));
    }

    final void openDeclineScreen() {
        runOnUiThread(new ScreenActionTask(this, 10));
    }

    private void openSignScreen() {
        runOnUiThread(new ScreenActionTask(this, 7));
    }

    private void openWalletVoidScreen() {
        uploadLogsToDB();
        startActivityForResult(new Intent(context, UIVoidWalletScreen.class), 2);
        clearLogs();
    }

    public static void invokeSslCertStorageErrorUi(UICardPresentScreen screen, String s) {
        screen.onSslCertStorageErrorUi(s);
    }

    final void playAudioTone(boolean flag) {
        new AudioPlay(context, flag).playTone();
    }

    final void playCardBeepTone(boolean flag) {
        new AudioPlayComplete(activity, flag).playTone();
    }

    private void postEnsureTxnOptionsAndReEnableAlternateMops() {
        if (optionsRecyclerView == null) {
            return;
        }
        optionsRecyclerView.post(new ScreenActionTask(this, 5));
    }

    private void printHashMap(HashMap<String, String> hashMap) {
        String logD48 = "";
        StringBuilder sb = new StringBuilder();
        for (String key : hashMap.keySet()) {
            SoftPosHelpers.appendAll(sb, "-key:", key, "-value:", hashMap.get(key));
        }
        logD48 = sb.toString();
        logEvents("Transaction Response D48 message-" + logD48);
    }

    final void printSoftPosErrorLogs(String tag, SoftPosError softPosError) {
        new CardTapManager().printSoftPosError(tag, softPosError);
    }

    final void processReceiptAndInsertTransaction(HashMap<String, String> receiptHashMap, HashMap<String, String> responseHashMap) {
        ReceiptData receiptData = new ReceiptParser().getReceiptData(receiptHashMap);
        String amount = receiptData.getAmount();
        amount = Utils.getAmountFormat(amount);
        Utils.logPrint('E', "D48Amount::" + amount);
        String responseMessage = responseHashMap.get("RTX");
        String batchNumber = responseHashMap.get("BAT");
        String txnId = responseHashMap.get("UID");
        String invoiceNumber = responseHashMap.get("INV");
        String cardType = responseHashMap.get("BRD");
        String partialAmount = responseHashMap.get("PMT");
        String feeHashData = responseHashMap.get("FEE");
        String maskedPAN = responseHashMap.get("TCN");

        Utils.logPrint('E', SoftPosHelpers.logPairAndConcat("responseMessage::", responseMessage, 'E', "batchNumber::", batchNumber));
        Utils.logPrint('E', "txnId::" + txnId);
        Utils.logPrint('E', SoftPosHelpers.logPairAndConcat("invoiceNumber::", invoiceNumber, 'E', "partialAmount::", partialAmount));
        Utils.logPrint('E', "feeTag::" + feeHashData);

        if (Utils.checkStringValue(partialAmount)
                && Utils.checkStringValue(responseMessage)
                && responseMessage.equalsIgnoreCase("PARTIAL APPROVAL")) {
            String formattedPartialAmount = Utils.getAmountFormat(partialAmount);
            BaseActivity.setDueAmnt(formattedPartialAmount);
            BaseActivity.setApprovedAmnt(amount);
            SoftPosHelpers.logConcat('E', "formattedPartialAmount::", formattedPartialAmount);
        }
        BaseActivity.setUnMaskedPan(maskedPAN);
        BaseActivity.setTransactionID(txnId);
        BaseActivity.setTxnId(txnId);
        BaseActivity.setRRNCode(receiptData.getTransactionId());
        BaseActivity.setAppCode(receiptData.getAuthorisationNumber());
        BaseActivity.setCardType(cardType);
        BaseActivity.setInvoiceNumber(invoiceNumber);
        BaseActivity.setCardMaskPan(receiptData.getMaskedPAN());
        BaseActivity.setCardLast4digits(receiptData.getCardLast4Digits());

        BaseActivity.setTransactionMode("3");
        BaseActivity.setNetWorkMode(new ConnectivityListener().getConnectivityInstance(context));


        TopTxnManager topTxnManager = new TopTxnManager();
        boolean isRemovedExists = topTxnManager.isSurchargeRemoved(feeHashData);
        topTxnManager.setTrueCashDisFeeAmount(feeHashData);

        if (isRemovedExists) {
            String removeMessage = (Utils.checkStringValue(BaseActivity.getFeeLabel()) ? BaseActivity.getFeeLabel() : "Surcharge") + " not added for this txn";

            // Calculate amount WITHOUT surcharge
            String totalWithoutFee = BreakUpManager.getInstance().getTotalWithOutFee();
            String updatedAmount = BreakUpManager.getInstance().prepareDisplayAmount(totalWithoutFee);

            // Remove surcharge from all amount fields
            BaseActivity.setSummedAmount(updatedAmount);
            BaseActivity.setActualAmount(updatedAmount);
            BaseActivity.setFeeAmount("");
            BaseActivity.setCustomFeeLabel("");

            // Update display message with remove message
            BaseActivity.setDisplayMsg(responseMessage + " " + removeMessage);

            // Update rspMsg
            BaseActivity.setRspMsg(BaseActivity.getDisplayMsg() + " " + removeMessage);
            summedAmount = BaseActivity.getSummedAmount();
        } else {
            BaseActivity.setDisplayMsg(responseMessage);
        }


        String formattedBatchNumber = (getFormattedBatchNumber(batchNumber));

        Utils.logPrint('E', "formattedBatchNumber::" + formattedBatchNumber);
        new CheckBatchNumber(context, dao, formattedBatchNumber).updateBatchNumber();
        StringBuilder builder = new StringBuilder(
                "");
        for (String str : receiptHashMap.keySet()) {
            SoftPosHelpers.appendAll(builder, "-key:", str, "-value:", receiptHashMap.get(str));
            builder.append("\n");


        }
        logEvents("onSuccessReceiptData:" + builder.toString());

        Utils.logPrint('E', "receiptHashMap::" + builder.toString());
        txnEndTime = System.currentTimeMillis();
        String cvmType = BaseActivity.getTransactionID();
        cvmType = receiptData.getCvmType();
        if (SoftPosHelpers.logAndCheck("cvm type:", cvmType, 'I', cvmType)) {
            if (cvmType.equalsIgnoreCase("2")) {
                SIG_NO_CVM = 2;
                BaseActivity.setPinMode("1");
            } else if (cvmType.equalsIgnoreCase("1")) {
                SIG_NO_CVM = 1;
                BaseActivity.setPinMode("0");
            } else {
                SIG_NO_CVM = 0;
                BaseActivity.setPinMode("0");
            }
        } else {
            SIG_NO_CVM = 0;
            BaseActivity.setPinMode("0");
        }
        checkFeeRemoveAlert();
    }

}
