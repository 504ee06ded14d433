package com.bellera.app.top.uilayer.cardpresent;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import com.pelriren.softpos.SoftPosService;
import com.pelriren.softpos.constants.TransactionType;
import com.pelriren.softpos.results.TransactionResult;
import com.bellera.app.top.R;
import com.bellera.app.top.business.BLTransaction;
import com.bellera.app.top.business.models.BatchNumber;
import com.bellera.app.top.business.models.DeviceDetails;
import com.bellera.app.top.business.models.Reversal;
import com.bellera.app.top.business.models.parameters.DeviceProfile;
import com.bellera.app.top.business.models.parameters.ScreenTimer;
import com.bellera.app.top.business.models.parameters.TransactionInfo;
import com.bellera.app.top.business.tap_on_phone.host_config.TopTxn;
import com.bellera.app.top.business.tap_on_phone.host_config.TopTxnManager;
import com.bellera.app.top.business.webservice.CertificateFetcher;
import com.bellera.app.top.device.screenTimeOut.ScreenTimeOutCallback;
import com.bellera.app.top.device.tap_on_phone.detect_tap.CardTapManager;
import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.models.hpp_result.RespData;
import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.models.output.ResultData;
import com.bellera.app.top.uilayer.Asos.AsosManager;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.custom_view.seperator_txt.SeperatorTextView;
import com.bellera.app.top.uilayer.custom_view.txn_options.TxnBtnOptions;
import com.bellera.app.top.uilayer.custom_view.txn_options.fragments.OptionsFragment;
import com.bellera.app.top.uilayer.custom_view.txn_options.interfaces.BtnClickListener;
import com.bellera.app.top.uilayer.custom_view.txn_options.model.BtnOptions;
import com.bellera.app.top.uilayer.fee.FeeManager;
import com.bellera.app.top.uilayer.sdk.ToPService;
import com.bellera.app.top.uilayer.spin.LocalSpinConnector;
import com.bellera.app.top.uilayer.tap_on_phone.nfc_finder.view.NFCSpotterView;
import com.bellera.app.top.uilayer.tracking.TrackingManager;
import com.bellera.app.top.uilayer.transactionInfo.TransactionManager;
import com.bellera.app.top.utility.CertificateStorageUtil;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.BackgroundDBTask;
import com.bellera.app.top.utility.local_db.DAO;
import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executors;
import ReportTypes.SpinBuffer;

/**
 * Card-present payment screen. It brings up the tap-on-phone service, shows the transaction
 * options, starts the selected transaction, and records its outcome in the local database.
 */
public class UICardPresentScreen extends BaseActivity implements
        ScreenTimeOutCallback,
        BtnClickListener {


    Context context;
    Activity activity;
    DAO dao;
    AppDatabase database;


    private ToPService toPService;

    private Toolbar toolbar;
    private AppCompatTextView toolBarTitleTxt;
    private AppCompatImageView closeImageView;
    private AppCompatTextView amountTxt;
    private AppCompatTextView textViewClose;
    private LinearLayout defaultLinear;
    private LinearLayout initializeTxtLinear;
    private LinearLayout readyTxtLinear;
    private LinearLayout detectorLinear;
    private LinearLayout readSuccessLinear;
    private LinearLayout errorLinear;
    private AppCompatTextView cardErrorTxt;
    private AppCompatTextView transTypeDescriptionTxt;
    private NFCSpotterView nfcSpotterView = null;
    private AppCompatImageView gifLoaderImg;
    private AppCompatImageView placeHolderImg;
    private CardView cardCloseCardView;
    private CardView retryCardView;
    private AppCompatImageView ledImage2;
    private AppCompatImageView ledImage3;
    private AppCompatImageView ledImage4;
    private AppCompatTextView tapAgainTxtView;
    private LinearLayout btnOptionsLinear;
    private SeperatorTextView seperatorTxtView;
    private ViewGroup btnOptionsRelative;
    private ScreenTimer screenTimer;
    private CardPresentUiStateViewModel cardPresentUiStateViewModel;


    private TxnBtnOptions txnBtnOptions = null;
    private RecyclerView optionsRecyclerView;
    private LinearLayout noTransOptionsLayout;
    private SoftPosService softPosService = null;
    private String summedAmount = "";
    String transactionTitle = "";
    private int transactionTimeOut = 0;
    private int SIG_NO_CVM = 0;
    private FeeManager feeManager;
    private CommonAppPreference preference;
    int txnCount = 0;

    /**
     * These buffers are static, so entries outlive a screen instance and keep growing until
     * clearLogs runs.
     */
    public static StringBuilder logCatList = new StringBuilder();
    public static StringBuilder txnFlowLogList = new StringBuilder();
    private DeviceProfile deviceProfile = null;
    private DeviceDetails deviceDetails = null;
    private BatchNumber batchNumber = null;
    private TransactionInfo transactionInfo = null;
    /**
     * Guards initCardTapManger against overlapping initializations.
     */
    boolean isTapInitInProgress = false;
    LocalSpinConnector localSpinConnector = null;


    /**
     * Maps a hosted-payment success result into the tag and data-field maps that are stored as a
     * transaction.
     */
    private void handleHPPSuccessResponse(ResultData data) {
        RespData respData = data.getRespData();
        respData.getResponseCode();
        respData.getResponseMessage();
        String transactionReferenceId = respData.getTransactionReferenceId();
        String transactionId = respData.getTransactionId();
        respData.getTransactionType();
        String transactionNumber = respData.getTransactionNumber();
        String batchNumber = respData.getBatchNumber();
        String cardType = respData.getCardType();
        String cardLast4Digit = respData.getCardLast4Digit();
        String amount = respData.getAmount();
        respData.getTips();
        respData.getCustomFee();
        respData.getFeeLabel();
        respData.getLocalTax();
        respData.getStateTax();
        respData.getlTaxLabel();
        respData.getgTaxLabel();
        respData.getTotalAmount();
        String responseApprovalCode = respData.getResponseApprovalCode();
        respData.getCardPaymentMethod();
        respData.getCard();
        String feeRemoved = respData.getFeeRemoved();
        String rrn = respData.getRrn();
        HashMap<String, String> tags = new HashMap<>();
        tags.put("RTX", responseApprovalCode);
        tags.put("BAT", batchNumber);
        tags.put("UID", transactionId);
        tags.put("INV", transactionNumber);
        tags.put("BRD", cardType);
        // PMT is always stored empty and CT111 always "0". Both CT112 and CT100 carry the last
        // four card digits.
        tags.put("PMT", "");
        tags.put("FEE", new TopTxnManager().getFeeTagForHppTxn(feeRemoved));
        HashMap<String, String> dataFields = new HashMap<>();
        dataFields.put("f04", amount);
        dataFields.put("f37", rrn);
        dataFields.put("f38", transactionReferenceId);
        dataFields.put("CT112", cardLast4Digit);
        dataFields.put("CT100", cardLast4Digit);
        dataFields.put("CT111", "0");
        // The shared values are set before the insert is queued, and the insert itself runs on
        // another thread.
        BaseActivity.setTransactionID(transactionId);
        BaseActivity.setRSPCode("00");
        BaseActivity.setTransactionMode("4");
        insertTransaction(dataFields, tags);
    }

    /**
     * The fragment's list takes precedence over the screen's own options. With no list, or a
     * position outside it, the click is ignored.
     */
    private void handleOptionClick(OptionsFragment optionsFragment, int position) {
        ArrayList<BtnOptions> options = null;
        if (optionsFragment != null) {
            options = optionsFragment.getBtnOptionsArrayList();
        } else if (this.txnBtnOptions != null) {
            options = this.txnBtnOptions.getBtnOptionsForUi();
        }

        if (options != null && position >= 0 && position < options.size()) {
            BtnOptions option = options.get(position);
            String optionTag = option.getTag();
            com.pelriren.softpos.a_2.k('E', "OptionsTag:", optionTag);
            selectTxnOption(optionTag);
        }
    }

    /**
     * In both branches the response and RRN codes are cleared, then the invoice and the
     * transaction are stored. Only the second branch removes non-partial-approval reversals
     * between those two inserts and opens the error page.
     */
    private void handleResponse1(byte[] unpackData) {
        try {
            if (unpackData != null) {
                Utils.logPrint('I', "unPackedData:::null");
                Utils.logPrint('I', "handleResponse if");
                logCatList.append("Unpacking data empty").append(", ");
                txnFlowLogList.append("Unpacking data empty").append(", ");
                Utils.logPrint('I', "unpacked null");
                BaseActivity.setRSPCode("");
                BaseActivity.setRRNCode("");
                BaseActivity.setDisplayMsg(getString(R.string.respformaterror));
                insertInvoice();
                insertTxn();
            } else {
                Utils.logPrint('I', "handleResponse message ");
                logCatList.append("Empty response").append(", ");
                txnFlowLogList.append("Empty response").append(", ");
                BaseActivity.setRSPCode("");
                BaseActivity.setRRNCode("");
                insertInvoice();
                dao.deleteNonPartialApprovalReversals();
                insertTxn();
                moveToErrorPage();
            }
        } catch (Exception e) {
            logCatList.append("Response parser exception:").append(e).append(", ");
            txnFlowLogList.append("Response parser exception").append(", ");
            Utils.logPrint('E', Utils.stackTraceToString(e));
            this.insertTxn();
        }
    }

    /**
     * Logs the failure, raises an SSL alert, and shows displayMessage on the UI thread.
     */
    private void handleSSLCertStorageError(String domain, String errorMessage, String displayMessage) {
        Utils.logPrint('E', "Error storing certificate for " + domain + ": " + errorMessage);
        AsosManager.getInstance()
                .sendSSLAlert(context, dao, "SSL Failure",
                "SSL Certificate generation failed while initializing soft pos");
        runOnUiThread(new ScreenMessageTask(this, displayMessage, 3));
    }

    /**
     * The domain depends on the build mode. The retry runs in the fetch callback, once the pin and
     * certificate arrive.
     */
    final void handleSSLErrorAndRetry(CardTapManager manager, String error) {
        String domain = CertificateStorageUtil.resolveDomainByBuildMode();
        // fetch the server certificate pin again and retry with it
        CertificateFetcher.fetchCertificatePin("https://" + domain,
                (pin, certificate) -> retryAfterSslError(domain, error, pin, certificate));
    }

    final void handleTapResponse(TransactionResult result, SoftPosService service) {
        TopTxnManager topTxnManager = new TopTxnManager();
        try {
            Utils.logPrint('E', "NFC--getTransactionId--" + result.getTransactionId());
            Utils.logPrint('E', "NFC--getRefusalCode--" + result.getRefusalCode());
            updateLogs("<br><b><span style=\"color: #ED1B24\";>[TopRefusalCode]</span></b><br>",
                    "Transaction Refusal Code:" + result.getRefusalCode());
            String resultJson = new Gson().toJson(result);
            Utils.logPrint('E', "transactionResult--" + resultJson);
            logEvents("transactionResult:" + resultJson);
            topTxnManager.getResponseStatus(result, new TapResponseStatusCallback(this, result, service));
        } catch (Exception e) {
            startScreenTimeOutThread();
            updateLogs("<br><b><span style=\"color: #ED1B24\";>[TopTxnError]</span></b><br>", e.getMessage());
            Utils.logPrint('E', Utils.stackTraceToString(e));
            closeProgress();
        } finally {
            // Runs once getResponseStatus returns or throws, so the integrator response object is
            // always formed for this result.
            topTxnManager.formResponseObjectForIntegrator(result);
        }
    }

    /**
     * Ignores calls while an init is pending; both listener callbacks clear the flag. With
     * isReAssign, the service currently held by BaseActivity is unregistered before the new
     * manager initializes.
     */
    final void initCardTapManger(boolean isReAssign) {
        if (isTapInitInProgress) {
            logEvents("Card Tap Manager init already in progress - skipping duplicate call");
            return;
        }
        isTapInitInProgress = true;
        logEvents("Card Tap Manager Initiating");
        showInitLayout();
        CardTapManager mCardTapManager = new CardTapManager(activity, dao);
        // The timeout must be set before initializeSoftPOS starts the service.
        mCardTapManager.setTransactionTimeOut(transactionTimeOut);
        if (isReAssign) {
            SoftPosService toDisconnect = BaseActivity.getSoftPosService();
            mCardTapManager.unRegisterTheExistingPosService(toDisconnect);
        }
        mCardTapManager.setCardTapReadyListener(new CardTapManager.CardTapReadyListener() {
            @Override
            public void onCardTapSoftPosServiceReady(SoftPosService softPosService) {
                UICardPresentScreen.this.runOnUiThread(() -> {
                    logEvents("Card Tap Manager Initiated Successfully");
                    closeProgress();
                    enableCloseButton(true);
                    isTapInitInProgress = false;
                    fillAllIndicators();
                    BaseActivity.setSoftPosService(softPosService);
                    // With a null service, alternate payment methods are left as they were.
                    // Otherwise they follow the device connection state.
                    if (softPosService != null) {
                        boolean status = softPosService.isDeviceConnected();
                        SDKInterface.enableDisableAlternateMops(status);
                    }
                });
            }

            @Override
            public void onCardTapSoftPosServiceError(String error) {
                Utils.logPrint('E', error);
                logEvents("Card Tap Manager Failure, ErrorMessage:" + error);
                // Cleared before any branch, including the certificate retry, so a later init call
                // is not rejected as a duplicate.
                isTapInitInProgress = false;

                // This callback may arrive off the UI thread, so every view change is posted.
                runOnUiThread(() -> {
                    closeProgress();
                });

                if (error != null) {
                    // A certificate encoding failure refetches the pin and returns early. In that
                    // case the retry and close buttons and the indicators are left as they are.
                    if (error.contains("Given the input X509Encoded")) {
                        handleSSLErrorAndRetry(mCardTapManager, error);
                        return;
                    }

                    // Matched case-insensitively. On an unsupported device, retry is disabled
                    // because a new attempt cannot succeed. Any other error, or a null one, leaves
                    // retry available.
                    if (error.toLowerCase().contains("tap on phone is not supported")) {
                        Utils.logPrint('E', "TOP is not supported on this device");
                        runOnUiThread(() -> {
                            enableCloseButton(true);
                            disableRetryButton();
                        });
                    } else {
                        runOnUiThread(() -> {
                            enableCloseButton(true);
                            enableRetryButton();
                        });
                    }
                } else {
                    runOnUiThread(() -> {
                        enableCloseButton(true);
                        enableRetryButton();
                    });
                }
                runOnUiThread(() -> {
                    fillAllIndicators();
                });
            }
        });
        mCardTapManager.initializeSoftPOS();
    }

    /**
     * Loads the screen timer off the main thread. If the result is not a ScreenTimer, such as
     * null, the previous value is kept.
     */
    private void initDB() {
        new BackgroundDBTask(activity) {
            @Override
            public Object doInBackground() {
                return dao.getScreenTimer();
            }

            @Override
            public void onPostExecute(Object result) {
                if (result instanceof ScreenTimer) {
                    screenTimer = (ScreenTimer) result;
                }
            }
        }.execute();
    }

    /**
     * Both the close icon and the close card close the screen.
     */
    private void initListeners() {
        loadCardTapGifImage();
        closeImageView.setOnClickListener(v -> {
            closeScreen();
        });
        retryCardView.setOnClickListener(v -> {
            retryTapOnPhone();
        });
        cardCloseCardView.setOnClickListener(v -> {
            closeScreen();
        });
    }

    /**
     * The DAO must exist before FeeManager and the session bootstrap use it. The views must be
     * found before initListeners attaches click handlers to them.
     */
    private void initView() {
        database = AppDatabase.getDatabase(context);
        dao = database.dao();
        toPService = new ToPService(this);
        toolbar = (Toolbar) findViewById(R.id.acp_toolBar);
        toolBarTitleTxt = findViewById(R.id.acp_toolBarTitleTxt);
        closeImageView = (AppCompatImageView) findViewById(R.id.acp_closeImageView);
        amountTxt = (AppCompatTextView) findViewById(R.id.acp_amountTxt);
        defaultLinear = (LinearLayout) findViewById(R.id.acp_defaultLinear);
        initializeTxtLinear = (LinearLayout) findViewById(R.id.acp_initializeTxtLinear);
        readyTxtLinear = (LinearLayout) findViewById(R.id.acp_readyTxtLinear);
        gifLoaderImg = findViewById(R.id.acp_gifLoaderImg);
        placeHolderImg = findViewById(R.id.acp_placeHolderImg);
        errorLinear = (LinearLayout) findViewById(R.id.acp_errorLinear);
        cardErrorTxt = (AppCompatTextView) findViewById(R.id.acp_cardErrorTxt);
        btnOptionsLinear = findViewById(R.id.acp_btnOptionsLinear);
        cardCloseCardView = findViewById(R.id.acp_cardCloseCardView);
        retryCardView = findViewById(R.id.acp_retryCardView);
        tapAgainTxtView = findViewById(R.id.acp_tapAgainTxtView);
        textViewClose = findViewById(R.id.acp_textViewClose);
        detectorLinear = (LinearLayout) findViewById(R.id.acp_detectorLinear);
        ledImage2 = findViewById(R.id.acp_ledImage2);
        ledImage3 = findViewById(R.id.acp_ledImage3);
        ledImage4 = findViewById(R.id.acp_ledImage4);
        readSuccessLinear = (LinearLayout) findViewById(R.id.acp_readSuccessLinear);
        seperatorTxtView = findViewById(R.id.acp_seperatorTxtView);
        btnOptionsRelative = findViewById(R.id.acp_btnOptionsRelative);
        optionsRecyclerView = findViewById(R.id.ace_optionsRecyclerView);
        noTransOptionsLayout = findViewById(R.id.ace_noTransOptionsLayout);
        transTypeDescriptionTxt = findViewById(R.id.ace_transTypeDescriptionTxt);
        nfcSpotterView = findViewById(R.id.acp_tapSpotterView);
        initListeners();
        SIG_NO_CVM = 0;
        preference = new CommonAppPreference(activity);
        // The fee manager is built once per screen instance and reused if initView runs again.
        if (feeManager == null) {
            feeManager = new FeeManager();
            feeManager.getInstance(this, dao);
        }

        localSpinConnector = new LocalSpinConnector();
        if (preference != null) {
            preference.putString("preViousTxnStatus", "0");
        }
        String Txntype = String.valueOf(BaseActivity.getTransactionType());
        if (!Utils.checkStringValue(Txntype)) {
            BaseActivity.setTransactionType(1);
        }
        checkAndAdaptToTransactionMode();

        // There are three ways to set up the options: a single fixed transaction type with no
        // option list, the cached option list restored after recreation, or the option list built
        // from scratch.
        if (cardPresentUiStateViewModel != null && cardPresentUiStateViewModel.isNoTxnOptionsMode()) {
            int txnType = cardPresentUiStateViewModel.getNoTxnOptionsTxnType();
            showOnlyOneTxnModeLayout(txnType);
        } else if (cardPresentUiStateViewModel != null && cardPresentUiStateViewModel.hasTxnOptionsCache()) {
            postEnsureTxnOptionsAndReEnableAlternateMops();
        } else {
            setUpTxnOptionsBtnLayout();
        }

        // Close stays disabled until the tap service reports ready or fails. Both callbacks in
        // initCardTapManger re-enable it.
        enableCloseButton(false);
        View rootView = findViewById(android.R.id.content);
        if (rootView != null) {
            // Posting to the root view runs the action after the current layout pass, so the views
            // above are measured by then.
            rootView.post(new ScreenActionTask(this, 11));
        }
        // A recreated screen whose view model is past TapPhase.NONE keeps its session. Only a
        // fresh screen, or one with no tap started, is bootstrapped from scratch.
        boolean shouldReinitialize = cardPresentUiStateViewModel == null ||
                cardPresentUiStateViewModel.getTapPhase() ==
                com.bellera.app.top.uilayer.cardpresent.CardPresentUiStateViewModel.TapPhase.NONE;
        bootstrapCardPresentSessionData(shouldReinitialize);
    }

    /**
     * Date and time are set before framing so the request carries the current moment. The
     * accumulated logs are uploaded and then cleared, so the next transaction starts with empty
     * logs.
     */
    private void initiateTicketTransaction() {
        BaseActivity.setCurrentDate(Utils.getCurrentDate());
        BaseActivity.setCurrentTime(Utils.getCurrentTime());
        SpinBuffer objsp = BLTransaction.BLFrameReqTxn(deviceDetails, batchNumber, txnCount, context, deviceProfile);
        Utils.logPrint('I', "result::::" + objsp);
        //append error message to updateTxnLogSQL request
        logCatList.append(getString(R.string.req_formate_error)).append(", ").append(objsp.toString()).append(", ");
        txnFlowLogList.append(getString(R.string.req_formate_error)).append(", ");
        TrackingManager trackingManager = new TrackingManager();
        trackingManager.updateTxnLogSQL(context, logCatList.toString(),
                txnFlowLogList.toString(), database, dao);
        clearLogs();
    }

    final void initiateTransaction(SoftPosService softPosService) {
        this.softPosService = softPosService;
        TopTxnManager topTxnManager = new TopTxnManager();
        TopTxn topTxn = topTxnManager.getCustomMessage(transactionTitle);
        // The dollar-formatted amount is only for the log line; the raw amount is what gets sent.
        String txnAmount = Utils.getFormattedAmountWithDollar(topTxn.getTxnAmount());
        // The cast throws if the D48 entry in the custom message is not a String.
        String d48Message = (String) topTxn.getCustomMessage().get("D48");

        // Titles are matched ignoring case. PRE-AUTH goes out as a SALE type with the pre-auth
        // MTI, and every other title except REFUND goes out as SERVICES with the sale MTI.
        if (transactionTitle.equalsIgnoreCase("REFUND")) {
            logEvents("Refund Txn Initiating:-Amount-" + txnAmount + "-d48Message-" + d48Message);
            triggerTransaction(softPosService, topTxn.getTxnAmount(), TransactionType.REFUND,
                    topTxnManager.getTimeoutSec(), topTxnManager.getMTI_REFUND(), topTxn.getCustomMessage());
        } else if (transactionTitle.equalsIgnoreCase("PRE-AUTH")) {
            logEvents("PreAuth Txn Initiating:-Amount-" + txnAmount + "-d48Message-" + d48Message);
            triggerTransaction(softPosService, topTxn.getTxnAmount(), TransactionType.SALE,
                    topTxnManager.getTimeoutSec(), topTxnManager.getMTI_PRE_AUTH(), topTxn.getCustomMessage());
        } else {
            logEvents("ADMINISTER Txn Initiating:-Amount-" + txnAmount + "-d48Message-" + d48Message);
            triggerTransaction(softPosService, topTxn.getTxnAmount(), TransactionType.SERVICES,
                    topTxnManager.getTimeoutSec(), topTxnManager.getMTI_SALE(), topTxn.getCustomMessage());
        }
    }

    /**
     * Queues a reversal only when partial approval is disabled for this transaction and the host
     * either returned a "PARTIAL APPROVAL" message or left a valid due amount. Synchronized on
     * this screen, so two callers cannot interleave their reversal inserts.
     */
    private synchronized void insertPartialApprovalDecline() {
        Utils.logPrint('I', "insert--------5");
        TransactionManager transactionManager = new TransactionManager(context);
        if (!transactionManager.isPartialApprovalEnabled(transactionInfo)) {
            String displayMsg = BaseActivity.getDisplayMsg();
            if ("PARTIAL APPROVAL".equalsIgnoreCase(displayMsg)
                    || Utils.isValidAmount(BaseActivity.getDueAmnt())) {
                Utils.logPrint('E', "inserting Reversal");
                String totalAmount = BaseActivity.getActualAmount();
                String baseFee = String.valueOf(BaseActivity.getBaseFee());
                double totalAmountValue = Utils.getDoubleValue(totalAmount);
                double baseFeeValue = Utils.getDoubleValue(baseFee);
                // The reversal covers the actual amount plus the base fee, rendered as a Java
                // double. For example, "10.00" and a 0.5 fee give "10.5", and a zero fee gives
                // "10.0".
                String reversalAmount = String.valueOf(totalAmountValue + baseFeeValue);
                String sumedAmount = Utils.getAmountWithoutDollarSign(summedAmount);
                Reversal reversal = new Reversal();
                reversal.setRrnCode(BaseActivity.getRRNCode());
                reversal.setTxnId(BaseActivity.getTxnId());
                reversal.setTxnCode(Integer.parseInt("2"));
                reversal.setTxnType(BaseActivity.getTransactionType());
                reversal.setAmount(reversalAmount);
                reversal.setSumAmount(sumedAmount);
                reversal.setBatchNo(BaseActivity.getBatchNumber());
                reversal.setPartialApprovalVoid("1");
                String transactionDate = BaseActivity.getCurrentDate() + " " + BaseActivity.getCurrentTime();
                reversal.setTxnDateTime(transactionDate);
                // A trace number of zero falls back to txnCount + 1.
                if (BaseActivity.getTraceNum() != 0) {
                    reversal.setTraceNo(BaseActivity.getTraceNum());
                } else {
                    reversal.setTraceNo(txnCount + 1);
                }
                dao.insertReversal(reversal);
            }
        }

    }

    /**
     * The insert runs on a background thread. A failure is only logged, and the caller is never
     * told.
     */
    private void insertTransaction(HashMap<String, String> dataFields, HashMap<String, String> tags) {
        Executors.newSingleThreadExecutor().execute(()->{
            try {
                Utils.logPrint('I', "Insert transaction");
                TopTxnManager topTxnManager = new TopTxnManager();
                // transactionTitle is read when the task runs, not when it is queued.
                TopTxn topTxn = topTxnManager.getCustomMessage(transactionTitle);
                TransactionManager transactionManager = new TransactionManager(this);
                transactionManager.insertTransaction(dataFields, tags, topTxn);
                Utils.logPrint('I', "TxnInserted");
            } catch (Exception e) {
                Utils.logPrint('E', "insertTransaction failed:" + e.getMessage());
            }
        });
    }

}
