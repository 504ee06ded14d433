package com.bellera.app.top.uilayer.cardpresent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import com.pelriren.softpos.SoftPosService;
import com.pelriren.softpos.constants.TransactionType;
import com.pelriren.softpos.interfaces.ReceiptDataListener;
import com.pelriren.softpos.results.TransactionResult;
import com.bellera.app.top.R;
import com.bellera.app.top.business.models.Transaction;
import com.bellera.app.top.business.models.parameters.TransactionInfo;
import com.bellera.app.top.business.tap_on_phone.d48_extractor.D48Extractor;
import com.bellera.app.top.business.webservice.NetworkCall;
import com.bellera.app.top.business.webservice.RetrofitUpdateCallBack;
import com.bellera.app.top.device.screenTimeOut.ScreenTimeOutCallback;
import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.HppService;
import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.models.input.HppData;
import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.models.input.MerchantAuthentication;
import com.bellera.app.top.device.tap_on_phone.vibrator.TapIndicator;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.breakup.BreakUpManager;
import com.bellera.app.top.uilayer.cardentry.CardEntryManager;
import com.bellera.app.top.uilayer.custom_view.txn_options.TxnBtnOptions;
import com.bellera.app.top.uilayer.custom_view.txn_options.interfaces.BtnClickListener;
import com.bellera.app.top.uilayer.dialogs.ProgressDialog;
import com.bellera.app.top.uilayer.fee.FeeManager;
import com.bellera.app.top.uilayer.interfaces.StatusListener;
import com.bellera.app.top.uilayer.send_link.business.SendLinkManager;
import com.bellera.app.top.uilayer.tap_on_phone.dialogs.TxnProgressDialog;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.DAO;
import androidx.appcompat.app.AlertDialog;
import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class UICardPresentScreen extends BaseActivity implements ScreenTimeOutCallback, BtnClickListener {

    DAO dao;
    Context context;
    Activity activity;
    private CardPresentUiStateViewModel cardPresentUiStateViewModel;
    private FeeManager feeManager;

    // displays the available transaction modes
    private RecyclerView optionsRecyclerView;
    private TxnBtnOptions txnBtnOptions = null;
    private AppCompatImageView ledImage2, ledImage3, ledImage4, closeImageView;

    private SoftPosService softPosService = null;

    private LinearLayout btnOptionsLinear;

    private CardView retryCardView;
    private String summedAmount = "";
    String transactionTitle = "";
    private boolean isOnSpinModeCreditSale = false;
    int txnCount = 0;
    private TransactionInfo transactionInfo = null;

    private ProgressDialog progressDialog = null;
    // shown while the receipt data is being processed
    private TxnProgressDialog txnProgressDialog = null;

    private boolean isCardTapDetected = false;
    private AppCompatTextView amountTxt;

    private AlertDialog hppDialogLoader = null;
    private HppService hppService = null;
    /**
     * These static log buffers are shared by every instance and outlive activity recreation.
     * clearLogs empties them.
     */
    public static StringBuilder logCatList = new StringBuilder();
    public static StringBuilder txnFlowLogList = new StringBuilder();

    private void changeMopPriceAmount(String[] mopPriceValues, String summedAmount) {
        if (txnBtnOptions != null) {
            txnBtnOptions.updateMopPriceAmount(mopPriceValues, summedAmount);
        }
    }

    /**
     * Checks the transaction title, sets the transaction code accordingly and adjusts
     * the amount view and close button to the mode.
     */
    private void checkAndAdaptToTransactionMode() {

        // default is credit sale
        BaseActivity.setTransactionType(1);

        transactionTitle = getTransactionTitle();

        isOnSpinModeCreditSale = isOnSpinModeCreditSale();

        setToolBarTitle(transactionTitle);

        // adapt the changes to amount views based on the Transaction Mode
        if ((transactionTitle.equalsIgnoreCase("REFUND"))
                || (transactionTitle.equalsIgnoreCase("DEBIT REFUND"))
                || (transactionTitle.equalsIgnoreCase("EBT REFUND"))) {
            // Refund titles pass isHasFee true, which shows the amount through
            // Utils.getBracketedTxt.
            getAndUpdateAmountIntoTxtView(true, transactionTitle);

        } else if (transactionTitle.equalsIgnoreCase("PRE-AUTH")) {
            getAndUpdateAmountIntoTxtView(false, transactionTitle);

        } else if (transactionTitle.equalsIgnoreCase("TICKET")) {
            getAndUpdateAmountIntoTxtView(false, transactionTitle);
            // Ticket mode hides the close button, so this screen offers no cancel path for it.
            closeImageView.setVisibility(View.GONE);

        } else {
            getAndUpdateAmountIntoTxtView(false, transactionTitle);
        }

        // based on the Transaction Mode setting the Transaction Code
        switch (transactionTitle) {
            case "REFUND":
            case "DEBIT REFUND":
                setTxnCode(3);
                // Refunds carry a tip of "0".
                setTipLine("0");
                break;
            case "TICKET":
                setTxnCode(5);
                break;
            case "PRE-AUTH":
                setTxnCode(4);
                break;
            default://credit sale
                setTxnCode(1);
                break;
        }
    }

    private void checkAndShowAbortDialog() {

        // Options visible and retry hidden means the tap flow has not started yet. The screen
        // closes at once with status "34".
        if (btnOptionsLinear.getVisibility() == View.VISIBLE &&
                retryCardView.getVisibility() == View.GONE) {
            setTransactionStatus("34", "Transaction Cancelled");
            closePage(1);
        } else if (softPosService != null) {
            // user tapped the close button while the tap flow is running
            stopTapReadyCountDownTimer(false);
            cancelTransaction();
            showAbortDialog();
        } else {
            setTransactionStatus("34", "Transaction Cancelled");
            closePage(1);
        }
    }

    private synchronized void checkFeeRemoveAlert() {
        if (feeManager.isTreatDebitCashEnabled()) {
            boolean isDebitNaAllowTrueCashDisCount = Utils.checkStringValue(BaseActivity.getTrueCashDisFeeAmount());
            if (isDebitNaAllowTrueCashDisCount) {
                // The displayed total is reset to the amount without fee before the alert opens.
                // The NA fees themselves are only cleared once the user confirms in the callback.
                BaseActivity.setSummedAmount(BreakUpManager.getInstance().prepareDisplayAmount(BreakUpManager.getInstance().getTotalWithOutFee()));

                // Falls back to the constant message when the transaction info has no save label.
                String saveMsg = Constants.saveMsg_2;
                if (transactionInfo != null && Utils.checkStringValue(transactionInfo.getSAVE_MSG_LABEL())) {
                    saveMsg = transactionInfo.getSAVE_MSG_LABEL();
                }

                double naFeeAmount = BreakUpManager.getInstance().getTotalFee();
                String disAmount = BreakUpManager.getInstance().prepareDisplayAmount(naFeeAmount);

                BaseActivity.setPrintSaveMsg(saveMsg + " " + disAmount);
                String customMsg = "Cash Discount Offered  " + disAmount;
                BaseActivity.setMerchantCustomMessage(customMsg);
                CardEntryManager.getInstance().openTCDFeeNAAlert(context, "DEBIT", new StatusListener() {
                    @Override
                    public void status(Object event) {
                        //clearing na fees
                        BreakUpManager.getInstance().clearNAFees();
                        // Re-read after clearNAFees so the local copy matches the reduced total
                        // used by the insert.
                        summedAmount = BaseActivity.getSummedAmount();
                        insertTxnAfterConfirmation();
                    }
                });
            } else {
                // Without a true cash discount fee amount there is nothing to remove, so the
                // insert goes ahead directly.
                insertTxnAfterConfirmation();
            }
        } else {
            insertTxnAfterConfirmation();
        }
    }

    private void checkPosService(SoftPosService softPosService) {
        try {
            Utils.logPrint('E', "NFC--checkPOSService--");
            softPosService.checkPOSService(new PosServiceCheckCallback(this, softPosService));
        } catch (Exception e) {
            updateLogs("<br><b><span style=\"color: #ED1B24\";>[CheckPosService]</span></b><br>",
                    getResources().getString(R.string.tap_check_error) + "-" + e.getMessage());
            // Any exception from the service check is reported as a check failure with the
            // tap_check_error message.
            onPosServiceCheckFailed(getResources().getString(R.string.tap_check_error));
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    /**
     * Uses the buffered PosService when available, otherwise starts connecting to the Pos Service.
     */
    private void checkPosServiceAndInitTxn() {
        // A service already buffered in BaseActivity skips reconnecting and goes straight to
        // ready-for-tap.
        SoftPosService softPosService = BaseActivity.getSoftPosService();

        if (softPosService != null) {
            showOnReadyForTap(softPosService);
        } else {
            logEvents("SoftPosService empty Buffer --Initiating Pos service");
            initCardTapManger(false);
        }
    }

    private void checkServerOneEchoTest(final DAO dao, final boolean isStatusCheck) {
        new NetworkCall().getInstance(activity).echoTest(activity, dao, true, new RetrofitUpdateCallBack() {
            @Override
            public void onSuccess(int signal, Object model) {
                Utils.logPrint('I', "sleep state" + Utils.isSleepState(activity));
                // onconnectionFailureApi runs on AsyncTask's serial background executor, not on
                // the callback's thread.
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        onconnectionFailureApi(progressDialog, isStatusCheck);
                    }
                });
            }

            @Override
            public void onFailure(int signal, Object model) {
                if (progressDialog != null) {
                    progressDialog.closeProgressDialog();
                }
                if (Utils.isLogRequired()) {
                    logCatList.append("Network not available").append(", ");
                    txnFlowLogList.append("Network not available").append(", ");
                }
                // When the host is unreachable, the user sees the timeout message, an error tone
                // plays and a connection-refused status is sent.
                setDisplayMsg(getString(R.string.timeout_txn_cancelled));
                setRspMsg(Utils.getEnStringResource(activity, R.string.timeout_txn_cancelled));
                playAudioTone(false);
                setTransactionStatus(Constants.ERROR_CODE_CONNECTION_REFUSE, getString(R.string.errorconnectinghost));
                sendTransactionResponse(false, false);
            }

            @Override
            public void getCall(Call<ResponseBody> call) {

            }
        });
    }

    public static void clearLogs() {
        if (null != logCatList && logCatList.length() > 0) {
            // delete empties the builder in place rather than replacing it, so the existing shared
            // references stay valid.
            logCatList.delete(0, logCatList.length());
        }
        if (null != txnFlowLogList && txnFlowLogList.length() > 0) {
            txnFlowLogList.delete(0, txnFlowLogList.length());
        }
    }

    final void closePage(int status) {
        uploadLogsToDB();
        // Debit and EBT refund titles are reset to "REFUND" before the result is returned. Logs
        // are uploaded first, while this screen still holds them.
        if (BaseActivity.getTransactionTitle().equalsIgnoreCase("DEBIT REFUND") ||
                BaseActivity.getTransactionTitle().equalsIgnoreCase("EBT REFUND")) {
            setTransactionTitle("REFUND");
        }
        Intent intent = new Intent();
        setResult(status, intent);
        finish();
    }

    // call this method to dismiss the TxnProgressDialog
    final void closeProgress() {
        // The reference is cleared only when the dialog was showing. A dialog that is not showing
        // keeps its reference.
        if (txnProgressDialog != null && txnProgressDialog.isShowing()) {
            txnProgressDialog.closeProgressDialog();
            txnProgressDialog = null;
        }
    }

    private void deferAlternateFlowOutcomeIfNeeded(String outcome, boolean showCancelOnUi) {
        // With a null outcome or no view model nothing is recorded, and the HPP loader stays up.
        if (outcome == null || cardPresentUiStateViewModel == null) return;

        cardPresentUiStateViewModel.setPendingAlternateFlowOutcome(outcome, showCancelOnUi);
        dismissHppDialogLoaderIfShowing();
    }

    private void disableAllMode() {
        if (txnBtnOptions != null) {
            txnBtnOptions.disableAllTxnOptions();
        }
    }

    private void disableAlternateMopForFlow(String mop) {
        if (cardPresentUiStateViewModel != null) {
            cardPresentUiStateViewModel.markAlternateMopDisabledByFlow(mop);
        }
        disableTxnBtnOption(mop);
    }

    private void disableOtherModes(boolean isAbsoluteDebitRefund) {
        // This disables the Not needed mode so user can't click n switch another mode
        String[] arr = new String[]{isAbsoluteDebitRefund ? "" : "EBT", "DEBIT",
                "WALLET", "GIFT", "PAGO",
                "CASH", "QR-CODE", "SEND-LINK"};
        disableTxnBtnOptions(arr);
    }

    /**
     * @param mode pass the Transaction mode as an parameter and it will disable the
     *             passed mode from the
     *             List containing mode in TxnBtnOptions adapter.
     */
    private void disableTxnBtnOption(String mode) {
        if (txnBtnOptions != null) {
            txnBtnOptions.disableButtonByTag(mode);
        }
    }

    // disable the given txn options
    private void disableTxnBtnOptions(String[] arr) {
        if (txnBtnOptions != null) {
            txnBtnOptions.disableButtonItems(arr);
        }
    }

    private void dismissHppDialogLoaderIfShowing() {
        if (hppDialogLoader != null && hppDialogLoader.isShowing()) {
            try {
                // Failures from dismiss are ignored, and the reference is cleared either way so
                // the next loader starts fresh.
                hppDialogLoader.dismiss();
            } catch (Exception ignored) {
            }
            hppDialogLoader = null;
        }
    }

    final void enableCloseButton(boolean isEnable) {
        // 0.4 alpha marks the close button as disabled. Full alpha restores it.
        float alphaInd = 0.4f;
        if (isEnable) alphaInd = 1.0f;
        closeImageView.setAlpha(alphaInd);
        closeImageView.setEnabled(isEnable);
    }

    private void ensureTxnOptionsRecyclerFromCacheIfNeeded() {
        if (isFinishing() || isDestroyed() || cardPresentUiStateViewModel == null || optionsRecyclerView == null) {
            return;
        }

        // No-options mode shows the single mode layout and never uses the options cache.
        if (cardPresentUiStateViewModel.isNoTxnOptionsMode()) {
            showOnlyOneTxnModeLayout(cardPresentUiStateViewModel.getNoTxnOptionsTxnType());
            return;
        }

        if (!cardPresentUiStateViewModel.hasTxnOptionsCache()) {
            return;
        }

        // Rebuilding happens only when the recycler has no adapter or an empty one. A populated
        // list is left as it is.
        boolean isAdapterEmpty = optionsRecyclerView.getAdapter() == null
                || optionsRecyclerView.getAdapter().getItemCount() <= 0;
        if (!isAdapterEmpty) {
            return;
        }

        if (!rebuildTxnBtnOptionsFromViewModelCache()) {
            return;
        }

        showTxnOptionsMode();
        bindTxnOptionsToRecyclerView(null);

        if (txnBtnOptions != null && cardPresentUiStateViewModel != null) {
            String cardOption = txnBtnOptions.getViewType();
            if (cardOption == null) {
                cardOption = "DEFAULT_OPTIONS";
            }
            // The rebuilt list is saved again so a further configuration change restores the same
            // options. A null view type is stored as "DEFAULT_OPTIONS".
            cardPresentUiStateViewModel.saveTxnOptionsForConfigChange(
                    txnBtnOptions.getBtnOptionsArrayListSnapshot(),
                    cardOption,
                    cardPresentUiStateViewModel.getCachedCardEntryOption()
            );
        }
    }

    private void enterCardOnHppOptionFlow(String token) {

        hppService = new HppService(this);
        HppData hppData = new HppData();
        hppData.setAccessToken(token);

        MerchantAuthentication merchantAuthentication = new MerchantAuthentication();
        // The merchant id sent with the HPP data is the device TPN number.
        merchantAuthentication.setMerchantId(BaseActivity.getDeviceTPNNumber());
        hppData.setMerchantAuthentication(merchantAuthentication);
        // fetch the portal base url before continuing with the HPP data
        new NetworkCall().getPortalBaseUrl(context, dao, new CardPresentCallback(UICardPresentScreen.this, hppData));
    }

    private void enterCardOptionFlow() {
        // fetch the auth token for the card entry flow
        new SendLinkManager().getAuthToken(context, dao, new ScreenListener(1, this));
    }

    final void extractReceiptData(final HashMap<String, String> requiredDetailsMap, final TransactionResult transactionResult) {
        Utils.logPrint('E', "NFC--onGetReceiptData--");
        logEvents("Transaction Inserted to Room DB");
        new D48Extractor().extractMessage(transactionResult, new CardPresentCallback(UICardPresentScreen.this, requiredDetailsMap));
    }

    // this will fill the back ground of the LED light which got unfilled at the starting of card check
    final void fillAllIndicators() {
        // The orientation is locked first so a rotation during the card read does not recreate the
        // screen mid-transaction.
        lockOrientationDuringCardRead();
        recordTapPhase(CardPresentUiStateViewModel.TapPhase.CARD_READING);
        isCardTapDetected = true;
        startCardRemoveCountDownTimer();
        ledImage2.setImageResource(R.drawable.top_led_ind);
        ledImage3.setImageResource(R.drawable.top_led_ind);
        ledImage4.setImageResource(R.drawable.top_led_ind);
        new TapIndicator(context).vibrateDevice();
        showCardReadSuccessLayout();
        // Close and all modes are disabled so the user cannot cancel or switch modes while the
        // card is being read.
        enableCloseButton(false);
        disableAllMode();
    }

    /**
     * This static bridge lets callback classes call back into this instance.
     */
    public static void onHppOptionDataReady(UICardPresentScreen uiCardPresentScreen, HppData hppData, Object object) {
        uiCardPresentScreen.enterCardOnHppOptionFlowCallback(hppData, object);
    }

    final void getAndUpdateAmountIntoTxtView(boolean isHasFee, String txnName) {
        boolean isAdministrative = BaseActivity.isAdministrativeTransaction();
        summedAmount = BaseActivity.getSummedAmount();
        Utils.logPrint('V', summedAmount + ":::::***");
        if (isAdministrative) {
            // INVISIBLE rather than GONE keeps the amount's layout space for administrative
            // transactions.
            amountTxt.setVisibility(View.INVISIBLE);
        } else {
            // An empty amount leaves the previous text in place. The colour is still applied.
            if (Utils.checkStringValue(summedAmount)) {
                amountTxt.setText(isHasFee ? Utils.getBracketedTxt(summedAmount) : summedAmount);
            }
            int color = Utils.getTxnAmountColor(context, txnName, true);
            amountTxt.setTextColor(color);
        }
    }

    private String getFormattedBatchNumber(String value) {
        try {
            if (Utils.checkStringValue(value)) {
                // Strips leading zeros, so "000123" becomes "123". Non-numeric input, or a value
                // above 2147483647, throws and returns "".
                int val = Integer.parseInt(value);
                return String.valueOf(val);
            }
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
        return "";
    }

    // this method is for fetching the receipt data from the card tap detection
    final void getReceiptData(final TransactionResult transactionResult, SoftPosService softPosService) {
        try {
            setTransactionID(transactionResult.getTransactionId());
            setRSPCode(transactionResult.getRefusalCode());
            logEvents("Transaction Fetch Receipt Data:-TXN-ID-" + transactionResult.getTransactionId());

            if (BaseActivity.isAdministrativeTransaction()) {
                // Administrative transactions skip the receipt fetch and go straight to extraction
                // with an empty map.
                HashMap<String, String> requiredAdminMap = new HashMap<>();
                extractReceiptData(requiredAdminMap, transactionResult);
            } else {
                getReceiptDataBasedOnTxnType(transactionResult, softPosService);
            }

        } catch (Exception e) {
            // On any failure the screen timeout restarts and the progress dialog is closed, so the
            // screen does not hang.
            startScreenTimeOutThread();
            updateLogs("<br><b><span style=\"color: #ED1B24\";>[TopTxnError]</span></b><br>", e.getMessage());
            Utils.logPrint('E', Utils.stackTraceToString(e));
            closeProgress();
        }
    }

    private void getReceiptDataBasedOnTxnType(final TransactionResult transactionResult, SoftPosService softPosService) {
        try {
            // Only the plain "REFUND" title takes the REFUND receipt type. "DEBIT REFUND" and "EBT
            // REFUND" fall through to the SALE branch.
            if (transactionTitle.equalsIgnoreCase("REFUND")) {

                logEvents("Transaction Fetch Refund Receipt Data");
                softPosService.getReceiptData(transactionResult.getTransactionId(), TransactionType.REFUND, getReceiptDataListener(transactionResult));

            } else if (transactionTitle.equalsIgnoreCase("PRE-AUTH")) {

                logEvents("Transaction Fetch PreAuth Receipt Data");
                // Pre-auth passes the "0600" string where the other branches pass a
                // TransactionType constant.
                softPosService.getReceiptData(transactionResult.getTransactionId(), "0600", getReceiptDataListener(transactionResult));
            } else {

                logEvents("Transaction Fetch Sale Receipt Data");
                softPosService.getReceiptData(transactionResult.getTransactionId(), TransactionType.SALE, getReceiptDataListener(transactionResult));
            }
        } catch (Exception e) {
            startScreenTimeOutThread();
            updateLogs("<br><b><span style=\"color: #ED1B24\";>[TopTxnError]</span></b><br>", e.getMessage());
            Utils.logPrint('E', Utils.stackTraceToString(e));
            closeProgress();
        }
    }

    private ReceiptDataListener getReceiptDataListener(final TransactionResult transactionResult) {
        return new ReceiptDataCallback(this, transactionResult);
    }

    private void getTransactionDetailsFromPreAuth() {
        String preAuthDatabyRrn = getRRNofPreauth();
        if (dao != null) {
            // The pre-auth's card, mode and RRN are copied from the stored row found by RRN. With
            // no DAO or no match, nothing is set.
            Transaction transaction = dao.findTransactionByRRN(preAuthDatabyRrn);
            if (transaction != null) {
                setCardMaskPan(transaction.getCardMaskPan());
                setTransactionMode(transaction.getTransactionMode());
                setRRNCode(transaction.rrnCode);
                setInvoiceNumber(Utils.getInvoice(txnCount));
                // Also overwrites the global Constants.SWIPE_MODE, not just this screen's state.
                Constants.SWIPE_MODE = transaction.transactionMode;
            }
        }
    }

    /**
     * Same static bridge pattern, here for SSL errors and retry.
     */
    public static void onSSLError(UICardPresentScreen uiCardPresentScreen, String message) {
        uiCardPresentScreen.handleSSLErrorAndRetryCallback(message);
    }
}
