package com.bellera.app.top.uilayer;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bellera.app.top.R;
import com.bellera.app.top.business.BLFrameJsonTxnPrint;
import com.bellera.app.top.business.FeelHelper;
import com.bellera.app.top.business.models.LastTxnTable;
import com.bellera.app.top.business.models.parameters.Receipt;
import com.bellera.app.top.business.models.parameters.ScreenTimer;
import com.bellera.app.top.business.models.parameters.Tip;
import com.bellera.app.top.business.models.parameters.ValueAdd;
import com.bellera.app.top.device.printer.PrintDataParserClass;
import com.bellera.app.top.device.printer.PrintItemsList;
import com.bellera.app.top.device.printer.PrintReceipt;
import com.bellera.app.top.device.printer.PrinterInterface;
import com.bellera.app.top.device.screenTimeOut.MyCallback;
import com.bellera.app.top.device.screenTimeOut.ScreenTimeOut;
import com.bellera.app.top.device.tap_on_phone.visa_branding.BrandingInterface;
import com.bellera.app.top.device.tap_on_phone.visa_branding.VisaBranding;
import com.bellera.app.top.uilayer.Fragments.DispatchRunnable;
import com.bellera.app.top.uilayer.breakup.BreakUpManager;
import com.bellera.app.top.uilayer.createstorage.InternalStorageManager;
import com.bellera.app.top.uilayer.custom_view.seperator_txt.SeperatorTextView;
import com.bellera.app.top.uilayer.custom_view.sheet_loader.SheetLoader;
import com.bellera.app.top.uilayer.custom_view.video_player.UniversalVideoView;
import com.bellera.app.top.uilayer.dialogs.PasswordActivity;
import com.bellera.app.top.uilayer.dialogs.PopUpDialog;
import com.bellera.app.top.uilayer.interfaces.CommunicationListener;
import com.bellera.app.top.uilayer.interfaces.DialogListener;
import com.bellera.app.top.uilayer.isoLogo.BitmapLogo;
import com.bellera.app.top.uilayer.spin.LocalSpinConnector;
import com.bellera.app.top.uilayer.spin.SpinConstants;
import com.bellera.app.top.uilayer.survey.SurveyActivity;
import com.bellera.app.top.uilayer.survey.SurveyManager;
import com.bellera.app.top.uilayer.tip.TipManager;
import com.bellera.app.top.uilayer.tracking.TrackingManager;
import com.bellera.app.top.uilayer.ui_noreceipt.UIEmailReceiptActivity;
import com.bellera.app.top.uilayer.ui_noreceipt.UISMSReceiptActivity;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.IScreenTimerListener;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.BackgroundDBTask;
import com.bellera.app.top.utility.local_db.DAO;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;

/**
 * Customer copy screen. Once the transaction done, user gets options to choose
 * receipt. And this option shows up in this screen.
 */

public class UICustomerCopyScreen extends BaseActivity implements MyCallback {

    public static StringBuilder logCatList = new StringBuilder();
    public static StringBuilder txnFlowLogList = new StringBuilder();
    public boolean click_button = false;
    public static String deviceModel;
    public static boolean cardRemove;
    public static boolean CARD_REMOVE_STS;
    public static boolean print_flag;
    LocalSpinConnector localSpinConnector;
    ScreenTimer screenTimer;
    PrintReceipt printReceipt_obj;
    private Context context;
    AsyncTask objectTask;
    CommonAppPreference preference;
    private Receipt receipt;
    private ValueAdd valueAdd;
    TrackingManager trackingManager;
    private AppCompatTextView toolBarTitleTxt;
    private AppCompatTextView amountTxtView;
    private AppCompatTextView textViewCardNum, textViewPoints;
    private AppCompatTextView textViewInvoiceNum;
    private AppCompatTextView approvalMessageTxt;
    private SeperatorTextView promptTxt;
    private AppCompatTextView waitMessage;
    private LinearLayout qrCodeApprovalLinear;
    private LinearLayout printOptionLinear;
    private CardView cardViewEmail, cardViewPrint, cardViewNoReceipt, cardViewSms;
    private AppCompatButton doneButton;
    private AppCompatImageView cardImage;
    private String strValue = "";
    private Thread printingThread;
    private SheetLoader sheetLoader;

    private AppCompatImageView isoLogoImgView;
    SeperatorTextView seperatorTextView;

    private AppCompatImageView confettiImageView;

    private AppCompatImageView successImageView;
    private AppCompatImageView treeImageView;

    /* Declare the variables for the class "AppDatabase & DAO".
     This class has methods used for database operations. */
    AppDatabase database = null;
    DAO dao = null;
    WeakReference<PrintReceipt> printReceipt;
    private CheckCardAsyncTask checkCardAsyncTask;
    MyThread screenTimeOutThread;
    private boolean isActivtyForeGround;
    private VisaBranding visaBranding;
    private boolean retialize_object = false;
    private String formattedAmount = null;
    private ReportTypes.SpinBuffer spinBuffer;
    private String cardLast4Digits = null;
    private String cardType = null;
    private String signatureFilePath = null;
    String rawAmount = null;
    int uicount = 0;
    boolean spinMode = false;
    Boolean noSentResToCustomSpin = false;
    boolean isCCEnabled;
    boolean isCustomerCopySelected = false;
    private boolean isSMSSelected = false;
    private boolean isEmailSelected = false;
    private boolean isSurveyIntentCalled = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.logPrint('I', "deleteReversalTxn Customer copy onCreate");
        FeelHelper.getFeelPreference(this, "Bold");
        try {
            setContentView(R.layout.activity_customer_copy);
        } catch (Exception e) {
            Utils.logPrint('E', "Exception:" + e);
        }
        Utils.isDoneButtonenabled = false;
        Utils.isEmailButtonenabled = false;
        Utils.isNoReceiptenabled = false;
        Utils.isSMSButtonenabled = false;
        Utils.isViewPrintButtonenabled = false;
        logCatList = new StringBuilder();
        txnFlowLogList = new StringBuilder();
        if (Utils.isLogRequired()) {
            logCatList.append("<br><b><span style=\"color: #46A748\";>"
                    + "[CustomercopyScreen]" + "</span></b><br>");
            txnFlowLogList.append("<br><b><span style=\"color: #46A748\";>"
                    + "[CustomercopyScreen]" + "</span></b><br>");
        }
        trackingManager = new TrackingManager();
        context = this;
        print_flag = false;
        click_button = false;
        retialize_object = false;
        Constants.CARD_ENTRY_SCREEN = false;
        preference = new CommonAppPreference(getApplicationContext());
        preference.putBoolean("isTxnCompleted", true);
        try {
            initialiseDB();
            initializeDatabasesInBackground();
            Utils.logPrint('I', "step 3 END");
            initLayoutId();
            loadReceiptInBackground();
            cardViewSms.setOnClickListener(new CustomerCopyClickListener(this, 0));
            cardViewEmail.setOnClickListener(new CustomerCopyClickListener(this, 1));
            cardViewNoReceipt.setOnClickListener(new CustomerCopyClickListener(this, 2));
            cardViewPrint.setOnClickListener(new CustomerCopyClickListener(this, 3));
            doneButton.setOnClickListener(new CustomerCopyClickListener(this, 4));
        } catch (Exception e) {
            Utils.logPrint('I', "deleteReversalTxn Exception");
            getFetchCurrentTxn();
        }
    }

    private void initializeDatabasesInBackground() {
        new BackgroundDBTask(this) {
            @Override
            public Object doInBackground() {
                dao.getReceipt();
                return dao.getValueAdd();
            }

            @Override
            public void onPostExecute(Object result) {
                if (result instanceof ValueAdd) {
                    valueAdd = (ValueAdd) result;
                }
            }
        }.execute();
    }

    private void processSms() {
        if (BaseActivity.getTransactionType() != 4) {
            if (!CARD_REMOVE_STS) {
                chipcardTask chipcardtask = new chipcardTask(false);
                int status = chipcardtask.doInBackground();
                if (status == 0) {
                    checkRemoveCard("SMS");
                } else {
                    stopScreenTimeOutThread();
                    moveToSMSReceiptScreen();
                }
            } else {
                stopScreenTimeOutThread();
                moveToSMSReceiptScreen();
            }
        } else {
            stopScreenTimeOutThread();
            moveToSMSReceiptScreen();
        }
    }

    private void processEmail() {
        if (BaseActivity.getTransactionType() != 4) {
            if (!CARD_REMOVE_STS) {
                chipcardTask chipcardtask = new chipcardTask(false);
                int status = chipcardtask.doInBackground();
                if (status == 0) {
                    checkRemoveCard("EMAIL");
                } else {
                    stopScreenTimeOutThread();
                    moveToEmailReceiptScreen();
                }
            } else {
                stopScreenTimeOutThread();
                moveToEmailReceiptScreen();
            }
        } else {
            stopScreenTimeOutThread();
            moveToEmailReceiptScreen();
        }
    }

    private void processCustomerCopyPrint() {

        if (Constants.bitmap == null && Utils.checkStringValue(signatureFilePath))
            Constants.bitmap = InternalStorageManager.getInstance().loadBitMapFromImage(signatureFilePath);

        if (BaseActivity.getPinPadMode() && !Utils.isPinPadMaster(Utils.getModel(), getApplicationContext())) {
            try {
                LocalSpinConnector.spinBuffer.put("2", "PrintCustCopy");
                checkSurveyAndClose(1);
            } catch (Exception e) {
                Utils.logPrint('E', "" + e);
            }
        } else {
            stopScreenTimeOutThread();
            Utils.logPrint('E', "multiple click customercopy");
            if (!isCustomerCopySelected) {
                isCustomerCopySelected = true;
                intPrint("CUSTOMER_COPY");
            }
        }
    }

    /**
     * @param amount : true when the amount is shown as a refund
     */
    private synchronized void getAndUpdateAmountIntoTxtView(boolean amount) {

        runOnUiThread(() -> {
            try {

                if (Utils.checkStringValue(formattedAmount)) {
                    int color = Utils.getTxnAmountColor(getApplicationContext(), BaseActivity.getTransactionTitle(), false);
                    amountTxtView.setTextColor(color);
                    if ((BaseActivity.isGiftMode() && (BaseActivity.getGiftModeName() == null || BaseActivity.getGiftModeName().equalsIgnoreCase("LOYALTY")))) {
                        if (BaseActivity.isGiftMode() || (BaseActivity.getGiftModeName() != null && BaseActivity.getGiftModeName().equalsIgnoreCase("LOYALTY"))) {
                            formattedAmount = formattedAmount.replaceAll("[^0-9]", "");
                        }
                    } else {
                        formattedAmount = BreakUpManager.getInstance().prepareDisplayAmount(Utils.getDoubleValue(formattedAmount));
                    }
                    amountTxtView.setText(amount ? Utils.getBracketedTxt(formattedAmount) : formattedAmount);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Shows the card type, invoice number and masked card number
     */
    private synchronized void getAndUpdateCardNum() {
        runOnUiThread(() -> {
            Utils.logPrint('I', "cardType:::" + cardType);
            try {
                if (BaseActivity.isWalletMode()) {
                    cardImage.setImageResource(R.mipmap.ic_wallet);
                    textViewInvoiceNum.setText(getResources().getString(R.string.wallet));
                } else {
                    if (cardType != null) {
                        cardImage.setImageResource(Utils.getCardTypeImage(cardType));
                    }
                    String invoiceNumber = BaseActivity.getInvoiceNumber();
                    if (Utils.checkStringValue(invoiceNumber))
                        textViewInvoiceNum.setText("#" + invoiceNumber);
                }

                if (Utils.checkStringValue(cardLast4Digits)) {
                    Utils.logPrint('I', "cardLast4Digits2:::" + cardLast4Digits);
                    textViewCardNum.setText("xxxx " + cardLast4Digits);
                } else {
                    if (4 == BaseActivity.getTransactionType()) {
                        textViewCardNum.setText(getResources().getString(R.string.cash_lowercase));
                    } else {
                        if (BaseActivity.isWalletMode()) {
                            textViewCardNum.setText(BaseActivity.getWalletPaymentMethod());
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    private void getFetchCurrentTxn() {
        Utils.logPrint('I', "deleteReversalTxn getFetchCurrentTxn");
        Executor executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());
        executor.execute(() ->
        {
            BaseActivity.initiaTransactionDetails();
            String mRRN = Constants.RRN_LAST_XTN;
            Utils.logPrint('I', "deleteReversalTxn RRN_LAST_XTN" + mRRN);
            LastTxnTable lastTxnTable = (mRRN == null) ? dao.fetchLatestTxn() : mRRN.isEmpty() ? dao.fetchLatestTxn() : dao.getLastTxnByRRN(mRRN);
            if (lastTxnTable != null) {
                BaseActivity.setActualAmount(lastTxnTable.getAmount());
                BaseActivity.setSummedAmount(lastTxnTable.getSumAmount());
                BaseActivity.setTipAmount(lastTxnTable.getTipAmount());
                BaseActivity.setFeeAmount(lastTxnTable.getFeeAmount());
                BaseActivity.setFeeMode(lastTxnTable.getFeeMode());
                BaseActivity.setRSPCode(lastTxnTable.getResponseCode());
                BaseActivity.setRRNCode(lastTxnTable.getRrnCode());
                BaseActivity.setHCN(lastTxnTable.getHCN());
                BaseActivity.setCardMaskPan(lastTxnTable.getCardMaskPan());
                BaseActivity.setCardLast4digits(Utils.getFourDigitPan(lastTxnTable.getCardMaskPan()));
                BaseActivity.sethName(lastTxnTable.getCardHolderName());
                BaseActivity.setCardType(lastTxnTable.getCardType());
                BaseActivity.setDisplayMsg(lastTxnTable.getDisplayMsg());
                BaseActivity.setInvoiceNumber(lastTxnTable.getInvoice());
                BaseActivity.setTxnCode(lastTxnTable.getTxnCode());
                BaseActivity.setTransactionMode(lastTxnTable.getTransactionMode());
                BaseActivity.setTransactionTitle(lastTxnTable.getTransactionTitle());
                BaseActivity.setSpinRefId(lastTxnTable.getSpinRefId());
                BaseActivity.setAppCode(lastTxnTable.getAppCode());
                BaseActivity.setApprovedAmnt(lastTxnTable.getApprovedAmnt());
                BaseActivity.setPinMode(String.valueOf(lastTxnTable.getPinMode()));
                BaseActivity.setValueAddObject(dao.getValueAdd());

                ScreenTimer screenTimer = dao.getScreenTimer();
                if (screenTimer != null) {
                    BaseActivity.setScreenTimerObject(screenTimer);
                }
                Utils.logPrint('I', "deleteReversalTxn screenTimer");
                Tip tipData = dao.getTip();
                if (tipData != null) {
                    BaseActivity.setTipObject(tipData);
                }
                Utils.logPrint('I', "deleteReversalTxn tipData");
                if (dao.getReceipt() != null) {
                    BaseActivity.setReceiptObject(dao.getReceipt());
                }
                Utils.logPrint('I', "deleteReversalTxn receipt");
                handler.post(() -> {
                    handler.removeCallbacksAndMessages(null);
                    Utils.logPrint('I', "move to next screen");
                    checkNullBuffer();
                });
            }
        });
    }

    /**
     * @param message : Message which has to be displayed in text view
     */
    private void setToolBarTitle(String message) {
        String printToolBarTitle = Utils.getTxnTitleName(UICustomerCopyScreen.this, message);
        int printToolBarColor = Utils.getTxnTitleColor(UICustomerCopyScreen.this, message);
        runOnUiThread(() -> {
            toolBarTitleTxt.setTextColor(printToolBarColor);
            toolBarTitleTxt.setText(printToolBarTitle);
        });
    }

    /**
     * @param enable : based on true, enable the email button, else false
     */

    private synchronized void enableEmailLayout(boolean enable) {
        runOnUiThread(() -> {
            cardViewEmail.setAlpha(enable ? 1f : 0.4f);
            cardViewEmail.setEnabled(enable);
        });
    }

    /**
     * @param enable : based on true, enable the sms button, else false
     */
    private synchronized void enableSmsLayout(boolean enable) {
        runOnUiThread(() -> {
            cardViewSms.setAlpha(enable ? 1f : 0.4f);
            cardViewSms.setEnabled(enable);
        });
    }

    /**
     * @param enable : based on true, enable the print button, else false
     */
    private synchronized void enablePrintLayout(boolean enable) {
        runOnUiThread(() -> {
            cardViewPrint.setAlpha(enable ? 1f : 0.4f);
            cardViewPrint.setEnabled(enable);
        });
    }

    /**
     * @param enable : based on true, enable the NoReceipt button, else false
     */
    private synchronized void enableNoReceiptLayout(boolean enable) {
        runOnUiThread(() -> {
            Utils.logPrint('I', "cardViewNoReceipt" + enable);
            cardViewNoReceipt.setAlpha(enable ? 1f : 0.4f);
            cardViewNoReceipt.setEnabled(enable);
        });
    }

    /**
     * Layout prepration for customer copy
     * 1. Email
     * 2. SMS
     * 3. Print
     * 4. No receipt
     */
    private synchronized void initializeViews() {

        enableSmsLayout(false);
        enableEmailLayout(false);
        enablePrintLayout(false);
        enableNoReceiptLayout(false);

        if (LocalSpinConnector.spinBuffer != null) {
            try {

                if (LocalSpinConnector.spinBuffer.getString(SpinConstants.printReceipt).equalsIgnoreCase("No"))
                    hideReceiptOptions();

            } catch (Exception e) {
                Utils.logPrint('E', Utils.stackTraceToString(e));
            }
        }

    }

    private synchronized void checkAndAdaptToTransactionMode() {
        String title = BaseActivity.getTransactionTitle();
        if (title != null) {
            setToolBarTitle(title);
            if (title.equalsIgnoreCase("REFUND")) {
                BaseActivity.setTipLine("0");
                getAndUpdateAmountIntoTxtView(true);
            } else if (title.equalsIgnoreCase("VOID")) {
                BaseActivity.setTipLine("0");
                getAndUpdateAmountIntoTxtView(false);    // void txn
            } else if (title.equalsIgnoreCase("PRE-AUTH")) {
                getAndUpdateAmountIntoTxtView(false);
            } else {
                getAndUpdateAmountIntoTxtView(false);    // sale or transaction
            }
        }

        String stringTemp = BaseActivity.getGiftModeName();
        if (stringTemp != null) {
            if (BaseActivity.isGiftMode() && stringTemp.equalsIgnoreCase("LOYALTY")) {
                runOnUiThread(() -> {
                    textViewPoints.setVisibility(View.VISIBLE);
                    textViewPoints.setTextColor(getResources().getColor(R.color.green_light));
                });
            } else {
                runOnUiThread(() -> textViewPoints.setVisibility(View.GONE));
            }
        } else {
            runOnUiThread(() -> textViewPoints.setVisibility(View.GONE));
        }
    }

    /**
     * initialises all the view Ids
     */

    private synchronized void initLayoutId() {
        toolBarTitleTxt = findViewById(R.id.acc_toolBarTitle);
        amountTxtView = findViewById(R.id.cc_amountTxt);
        textViewCardNum = findViewById(R.id.cc_cardNumTxt);
        textViewInvoiceNum = findViewById(R.id.cc_invoiceTxt);
        cardImage = findViewById(R.id.as_cardTypeImg);
        cardViewSms = findViewById(R.id.cardViewSms);
        cardViewEmail = findViewById(R.id.cardViewEmail);
        cardViewPrint = findViewById(R.id.cardViewPrint);
        cardViewNoReceipt = findViewById(R.id.cardViewNoReceipt);
        sheetLoader = findViewById(R.id.acc_sheetLoader);
        textViewPoints = findViewById(R.id.textViewPoints);
        seperatorTextView = findViewById(R.id.ck_promptTxt);
        isoLogoImgView = findViewById(R.id.acs_iso_logo);
        confettiImageView = findViewById(R.id.acc_confettiImageView);
        successImageView = findViewById(R.id.acs_successImageView);

        promptTxt = findViewById(R.id.cc_promptTxt);
        qrCodeApprovalLinear = findViewById(R.id.cc_qrCodeApprovalLinear);
        approvalMessageTxt = findViewById(R.id.cc_approvalMessageTxt);
        waitMessage = findViewById(R.id.cc_waitMessage);
        doneButton = findViewById(R.id.cc_doneButton);
        printOptionLinear = findViewById(R.id.cc_printOptionLinear);
        treeImageView = findViewById(R.id.acc_treeImageView);
        cardRemove = false;
        Constants.isCardRemoved = false;
        CARD_REMOVE_STS = false;
        deviceModel = Utils.getModel();
        localSpinConnector = new LocalSpinConnector();

        showAnimationViews(R.raw.poper, confettiImageView);
        showAnimationViews(R.raw.tree_anim, treeImageView);
        deletelog();
    }

    final void handleErrorCase(int code) {
        click_button = false;
        closePrintingThread(false);
        showPrintingLoader(true, code);
        try {
            Thread.sleep(200);
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
        stopScreenTimeOutThread();
        restartScreenTimeOutThread();
    }

    /**
     * hides the no receipt options and update the layout with approved prompt
     */
    private synchronized void hideReceiptOptions() {
        runOnUiThread(() -> {
            printOptionLinear.setVisibility(View.GONE);
            qrCodeApprovalLinear.setVisibility(View.VISIBLE);
            promptTxt.setText(getResources().getString(R.string.approved));
            if (Utils.checkStringValue(BaseActivity.getDisplayMsg()))
                approvalMessageTxt.setText(BaseActivity.getDisplayMsg());
        });
    }

    final synchronized void closePrintingThread(boolean wait) {
        try {
            if (printingThread != null && printingThread.isAlive()) {
                printingThread.interrupt();
            }
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        isActivtyForeGround = true;
        click_button = false;
        Utils.isDoneButtonenabled = false;
        Utils.isEmailButtonenabled = false;
        Utils.isNoReceiptenabled = false;
        Utils.isSMSButtonenabled = false;
        Utils.isViewPrintButtonenabled = false;
        Utils.logPrint('I', "UICustomer Copy onResume");
        if (preference != null) {
            preference.putString("preViousTxnStatus", "0");
            preference.putString("preViousTxnAmount", "");
            preference.putString("preViousTxnCardNo", "");
            preference.putString("preViousTxnTraceno", "");
        }
    }

    /**
     * closes the Activity
     */
    private synchronized void checkSurveyAndClose(int code) {
        Utils.logPrint('I', "Customer copy checkSurveyAndClose");
        if (!print_flag) {
            stopScreenTimeOutThread();
            if (screenTimer != null)
                ScreenTimeOut.SCREEN_TIME_OUT = (screenTimer.getIDLE_SCREEN_TIMER()) * 1000L;
            printingThread = null;
            if (getTxnCode() == 2 || getTxnCode() == 6) {
                deleteTranceno();
                if (!noSentResToCustomSpin && BaseActivity.getSpinMode()) {
                    noSentResToCustomSpin = true;
                    strValue = localSpinConnector.sendResponseExtn(this);
                }
                if (Utils.isLogRequired()) {
                    logCatList.append(strValue + "  Customer copy checkSurveyAndClose activity").append(", ");
                    txnFlowLogList.append(strValue + "  Customer copy checkSurveyAndClose activity").append(", ");
                    trackingManager.getInstance(UICustomerCopyScreen.this).updateTxnSuccessLog(context, logCatList.toString(), txnFlowLogList.toString(), database, dao);
                }
                closePage(code);
            } else if (BaseActivity.isQRCodeMode() && BaseActivity.getSpinMode()) {
                if (!noSentResToCustomSpin) {
                    noSentResToCustomSpin = true;
                    strValue = localSpinConnector.sendResponseExtn(UICustomerCopyScreen.this);
                }
                if (Utils.isLogRequired()) {
                    Utils.logPrint('E', "multiple" + strValue);
                    logCatList.append(strValue + "Customer copy checkSurveyAndClose activity ").append(", ");
                    txnFlowLogList.append(strValue + "Customer copy checkSurveyAndClose activity ").append(", ");
                    trackingManager.getInstance(UICustomerCopyScreen.this).updateTxnSuccessLog(context, logCatList.toString(), txnFlowLogList.toString(), database, dao);
                }
                closePage(code);
            } else if (SurveyManager.getInstance().surveyEnabled(valueAdd)) {
                Utils.logPrint('E', "multiple click survey");
                if (BaseActivity.isQRCodeMode()) {
                    closePage(code);
                } else {
                    if (!isSurveyIntentCalled) {
                        isSurveyIntentCalled = true;
                        openSurveyPage();
                    }
                }
            } else {
                deleteTranceno();
                Utils.logPrint('I', "close activity code else" + this);
                if (!noSentResToCustomSpin && BaseActivity.getSpinMode()) {
                    noSentResToCustomSpin = true;
                    strValue = localSpinConnector.sendResponseExtn(this);
                }
                if (Utils.isLogRequired()) {
                    logCatList.append(strValue + " Customer copy checkSurveyAndClose activity ").append(", ");
                    txnFlowLogList.append(strValue + " Customer copy checkSurveyAndClose activity ").append(", ");
                    trackingManager.getInstance(UICustomerCopyScreen.this).updateTxnSuccessLog(context, logCatList.toString(), txnFlowLogList.toString(), database, dao);
                }
                Utils.logPrint('I', "close activity code" + code);
                closePage(code);
            }
        }
    }

    /**
     * @param code : code, which has to be sent to parent activity
     */
    private void closePage(int code) {
        Utils.logPrint('I', "close activity code " + code);
        clearPrinterBuffer();
        Constants.isCardRemoved = false;
        setReversal(0);
        setResult(code, new Intent());
        finish();
    }

    @Override
    public boolean supportsTabletRotatableLayouts() {
        return true;
    }

    @Override
    public void onBackPressed() {
        Utils.logPrint('I', "Customer copy onBackPressed");
        if (sheetLoader != null && sheetLoader.isDismissed())
            checkSurveyAndClose(1);
    }

    @Override
    public void onPause() {
        super.onPause();
        isActivtyForeGround = false;
        if (visaBranding != null)
            visaBranding.pauseBrandingPlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        spinMode = false;
        clearObjects();
        if (visaBranding != null)
            visaBranding.closeBrandingPlayer();
    }

    public synchronized void deletelog() {
        if (isSuccessLogEnabled()) {
            checkNullBuffer();
        } else {
            new AsyncTask<Void, Void, Object>() {
                @Override
                public Object doInBackground(Void... voids) {

                    if (Utils.isLogRequired()) {
                        try {
                            Utils.logPrint('I', "deletelog start");
                            String logId = BaseActivity.getAppTrackLogId();
                            if (logId != null && logId.isEmpty()) {
                                int status = dao.deleteAppTrackBasedOnLogId(BaseActivity.getAppTrackLogId());
                                if (status > 0) {
                                    Utils.logPrint('I', "deletelog if");
                                    BaseActivity.setAppTrackLogId("");
                                } else {
                                    Utils.logPrint('I', "deletelog else");
                                    BaseActivity.setAppTrackLogId("");
                                }
                            }
                        } catch (Exception e) {
                            Utils.logPrint('I', "delete log exception" + e.getLocalizedMessage());
                        } catch (Error e) {
                            Utils.logPrint('I', "delete log exception" + e.getLocalizedMessage());
                        }
                    }
                    return null;
                }

                @Override
                public void onPostExecute(Object logDate) {
                    Utils.logPrint('I', "delete log onPostExecute");
                    checkNullBuffer();
                }

            }.execute();
        }
    }

    public void checkNullBuffer() {
        Utils.logPrint('I', "deleteReversalTxn getSpinType" + BaseActivity.getSpinType());
        if (BaseActivity.getSpinType() == null) {
            retialize_object = true;

            if (preference.getString("SPIN_MODE", "").equalsIgnoreCase("1") || preference.getString("SPIN_MODE", "").equalsIgnoreCase("2")) {
                Utils.logPrint('I', "deleteReversalTxn enable spin mode if part");
                logCatList.append("deleteReversalTxn enable spin mode if condition loop").append(", ");
                BaseActivity.initiaGlobalTransactionDetails();
                BaseActivity.setSpinMode(true);
                BaseActivity.setSpinType(preference.getString("SPIN_MODE", ""));
            } else {
                Utils.logPrint('I', "deleteReversalTxn spinpin getSpinMode else part" + Constants.RRN_LAST_XTN);
                logCatList.append("deleteReversalTxn enable spin mode else condition loop").append(", ");
                BaseActivity.initiaGlobalTransactionDetails();
                BaseActivity.setSpinMode(false);
                BaseActivity.setSpinType(preference.getString("SPIN_MODE", ""));
            }

            if (preference.getString("TYP_INTG", "").equalsIgnoreCase("2")) {
                BaseActivity.setPinPadEnabled(true);
                BaseActivity.setPinPadMode(preference.getBoolean("securePairFlag", false));
            } else {
                BaseActivity.setPinPadEnabled(false);
                BaseActivity.setPinPadMode(false);
            }
            logCatList.append("customer copy: check buffer in spin mode").append(", ");
            BaseActivity.setSpinIp(Utils.getIpAddress(getApplicationContext()));
            BaseActivity.setSpinRegId(preference.getString("REG_ID", ""));
        }

        if (retialize_object) {
            retialize_object = false;
            getFetchCurrentTxn();
        } else {
            Utils.logPrint('I', "deleteReversalTxn step initValueAddDB END");
            logCatList.append("deleteReversalTxn step initValueAddDB END").append(", ");
            setFormattedAmountBasedOnTitle();
            Utils.logPrint('I', "deleteReversalTxn step initValueAddDB formattedAmount" + formattedAmount);
            logCatList.append("deleteReversalTxn step initValueAddDB").append(", ");
            if (formattedAmount.isEmpty()) {
                getFetchCurrentTxn();
            } else {
                initializeViews();
                Utils.logPrint('I', "step 4 END");
                logCatList.append("initializeViews").append(", ");
                getTransactionDetails();
                logCatList.append("details").append(", ");
                Utils.logPrint('I', "step 5 END");
                checkAndAdaptToTransactionMode();
                logCatList.append("adopt txn mode").append(", ");
                Utils.logPrint('I', "step 6 END");
                getAndUpdateCardNum();
                logCatList.append("update details").append(", ");
                Utils.logPrint('I', "deleteReversalTxn step 7 END");
                initValueAddDB();
                Utils.logPrint('I', "step 8 END");
                logCatList.append("fetch db").append(", ");
                Utils.logPrint('I', "deleteReversalTxn step initValueAddDB END");
            }
        }
    }

    /**
     * @param view   : view from which this dialog shows
     * @param enable : make view as clickable if true, else false
     */
    public void disableView(final View view, boolean enable) {
        view.setClickable(enable);
        view.setLongClickable(enable);
        view.setAlpha(enable ? 1f : 0.4f);
        view.setEnabled(enable);
    }


    final synchronized void initialiseDB() {
        database = AppDatabase.getDatabase(UICustomerCopyScreen.this);
        dao = database.dao();
    }

    private synchronized void initialiseBitmap() {
        try {
            if (Utils.checkStringValue(signatureFilePath))
                Constants.bitmap = InternalStorageManager.getInstance().loadBitMapFromImage(signatureFilePath);
            else {
                Constants.isAllowSignature = false;
                Constants.bitmap = null;
                Utils.deleteSignDirectory(this);
            }
        } catch (Exception e) {
        }
    }

    private synchronized void initValueAddDB() {
        screenTimer = getScreenTimerObject();
        receipt = BaseActivity.getReceiptObject();
        Utils.logPrint('I', "receipt info::" + receipt);
        createReceiptObjectIfNeeded();
        if (screenTimer == null) {
            Utils.logPrint('I', "deleteReversalTxn screen timer null");
            new BackgroundDBTask(this) {
                @Override
                public Object doInBackground() {
                    screenTimer = dao.getScreenTimer();
                    try {
                        Thread.sleep(100);
                    } catch (Exception e) {
                    }
                    if (screenTimer != null)
                        Constants.AUTO_TIMEOUT_EXTRA = screenTimer.getIDLE_SCREEN_TIMER();
                    Utils.logPrint('I', "Constants.AUTO_TIMEOUT_EXTRA:::" + Constants.AUTO_TIMEOUT_EXTRA);
                    return dao.getValueAdd();
                }

                @Override
                public void onPostExecute(Object result) {
                    if (result instanceof ValueAdd) {
                        if (screenTimer != null) {
                            Constants.AUTO_TIMEOUT_EXTRA = screenTimer.getIDLE_SCREEN_TIMER();
                            BitmapLogo bitmapLogo = new BitmapLogo();
                            if (bitmapLogo.isEnabledIsoLogo(screenTimer)) {
                                runOnUiThread(() -> {
                                    String localImagePath = InternalStorageManager.getInstance().getImageFromCache(getApplicationContext());
                                    if (Utils.checkStringValue(localImagePath)) {
                                        bitmapLogo.setImageNew(UICustomerCopyScreen.this, isoLogoImgView, localImagePath);
                                        checkForVisaBrandingLogo(true);
                                    } else
                                        checkForVisaBrandingLogo(false);
                                });
                            } else {
                                runOnUiThread(() ->
                                        checkForVisaBrandingLogo(false));
                            }
                        } else {
                            runOnUiThread(() -> checkForVisaBrandingLogo(false));
                        }
                        Utils.logPrint('I', "Approved animation and logo END");

                        Utils.logPrint('I', "if spin mode send intermediate ");
                        try {
                            Utils.logPrint('I', "if pin pad mode send intermediate ");
                            if (Utils.isPinPadSlave(getApplicationContext())) {
                                AsyncTask.execute(() -> {
                                    spinIntermediateResponse();
                                });
                            }
                        } catch (Exception e) {
                            Utils.logPrint('E', Utils.stackTraceToString(e));
                        }
                        Utils.logPrint('I', "spinIntermediateResponse end");
                        Utils.logPrint('I', "Handler start");

                        if (BaseActivity.isWalletMode()
                                && BaseActivity.getPagoWalletFlashMessage() != null
                                && Utils.checkStringValue(BaseActivity.getPagoWalletFlashMessage())) {
                            showCustomerRewardsDialog(BaseActivity.getPagoWalletFlashMessage());
                        } else {
                            Utils.logPrint('I', "preparePrinterSetUp---");
                            initialiseBitmap();
                            setHeaderData();
                            preparePrinterSetUp();
                        }
                    }
                }
            }.execute();
        } else {
            Utils.logPrint('I', "deleteReversal screen timer not null null");
            Constants.AUTO_TIMEOUT_EXTRA = screenTimer.getIDLE_SCREEN_TIMER();
            if (screenTimer != null) {
                BitmapLogo bitmapLogo = new BitmapLogo();
                if (bitmapLogo.isEnabledIsoLogo(screenTimer)) {
                    runOnUiThread(() -> {
                        String localImagePath = InternalStorageManager.getInstance().getImageFromCache(getApplicationContext());
                        if (Utils.checkStringValue(localImagePath)) {
                            checkForVisaBrandingLogo(true);
                            bitmapLogo.setImageNew(UICustomerCopyScreen.this, isoLogoImgView, localImagePath);
                        } else
                            checkForVisaBrandingLogo(false);
                    });
                } else {
                    runOnUiThread(() -> {
                        checkForVisaBrandingLogo(false);
                        isoLogoImgView.setVisibility(View.GONE);
                    });
                }
            } else {
                runOnUiThread(() -> {
                    checkForVisaBrandingLogo(false);
                    isoLogoImgView.setVisibility(View.GONE);
                });
            }
            Utils.logPrint('I', "Approved animation and logo END");

            Utils.logPrint('I', "if spin mode send intermediate ");
            try {
                Utils.logPrint('I', "if pin pad mode send intermediate ");
                if (Utils.isPinPadSlave(getApplicationContext())) {
                    AsyncTask.execute(() -> {
                        spinIntermediateResponse();
                    });
                }
            } catch (Exception e) {
                Utils.logPrint('E', Utils.stackTraceToString(e));
            }
            Utils.logPrint('I', "deleteReversalTxn spinIntermediateResponse end");
            Utils.logPrint('I', "deleteReversalTxn Handler start");
            if (BaseActivity.isWalletMode()
                    && BaseActivity.getPagoWalletFlashMessage() != null
                    && Utils.checkStringValue(BaseActivity.getPagoWalletFlashMessage())) {
                showCustomerRewardsDialog(BaseActivity.getPagoWalletFlashMessage());
            } else {
                Utils.logPrint('I', "deleteReversalTxn preparePrinterSetUp-----");
                initialiseBitmap();
                setHeaderData();
                preparePrinterSetUp();
            }
        }
    }

    private void checkForLogoEnabled(boolean isLogoEnabled) {
        if (isLogoEnabled) {
            isoLogoImgView.setVisibility(View.VISIBLE);
            showSuccessAnimView(false);
        } else {
            isoLogoImgView.setVisibility(View.GONE);
            showSuccessAnimView(true);
        }
    }

    private void checkForVisaBrandingLogo(boolean isLogoEnabled) {
        boolean isEnabledOnce = isVisaBrandingLogoAlreadyShown();
        UniversalVideoView universalVideoView = findViewById(R.id.acs_brandingVideoView);
        visaBranding = new VisaBranding(context);
        visaBranding.setBrandingInterface(new BrandingInterface() {
            @Override
            public void onBrandingAnimationDone() {
                checkForLogoEnabled(isLogoEnabled);
            }

            @Override
            public void onBrandingAnimNotNeeded() {
                checkForLogoEnabled(isLogoEnabled);
            }
        });
        visaBranding.showVisaBrandingLogo(universalVideoView, isEnabledOnce);
        BaseActivity.getDisplayMsg();
    }

    private boolean isVisaBrandingLogoAlreadyShown() {
        if (getIntent().hasExtra("CHECK_FOR_VISA_BRANDING")) {
            return getIntent().getExtras().getBoolean("CHECK_FOR_VISA_BRANDING");
        }
        return false;
    }

    private synchronized void getTransactionDetails() {
        try {
            setFormattedAmountBasedOnTitle();
            Utils.logPrint('E', "voidCheck-4" + formattedAmount);
            cardLast4Digits = BaseActivity.getCardLast4digits();
            Utils.logPrint('I', "cardLast4Digits1:::" + cardLast4Digits);
            cardType = BaseActivity.getCardType();
            signatureFilePath = BaseActivity.getSignaturePath();
            rawAmount = Utils.removeDecimalFromAmount(formattedAmount);
        } catch (Exception e) {
            Utils.logPrint('I', "exception" + e.getLocalizedMessage());
        }
    }

    private void setFormattedAmountBasedOnTitle() {
        if (BaseActivity.getTransactionTitle().equalsIgnoreCase("EBT BALANCE INQUIRY")) {
            if (Utils.checkStringValue(BaseActivity.getCashAdvance())) {
                formattedAmount = BaseActivity.getBalanceAmnt();
            } else {
                formattedAmount = BaseActivity.getEbtCashBalance();
            }
        } else {
            formattedAmount = BaseActivity.getApprovedAmnt();
        }

        if (!Utils.checkStringValue(formattedAmount))
            formattedAmount = BaseActivity.getSummedAmount();

        if (!Utils.checkStringValue(formattedAmount))
            formattedAmount = BaseActivity.getActualAmount();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        Utils.logPrint('I', "requestCode" + requestCode);
        click_button = false;
        switch (requestCode) {
            case 2:

                switch (resultCode) {
                    case 1:
                        closePage(1);
                        break;
                    case 0:
                        isSMSSelected = false;
                        isEmailSelected = false;
                        Utils.logPrint('I', "log ACTIVITY_BACK");
                        restartScreenTimeOutThread();
                        break;
                }
                break;
            case 24:
                switch (resultCode) {
                    case 1:
                        closePage(1);
                        break;
                    case 0:
                        Utils.logPrint('I', "log VOID_ACTIVITY_CODE");
                        break;
                }
                break;
        }

    }

    /**
     * @param cardRemoved    : card removal state
     * @param type           : option, which user wants to do
     * @param isCustomerCopy : true when the customer copy flow closes the screen afterwards
     */

    public synchronized void checkCardStatus(boolean cardRemoved, String type, boolean isCustomerCopy) {
        checkCardAsyncTask = new CheckCardAsyncTask(cardRemoved, type, isCustomerCopy);
        checkCardAsyncTask.execute();
    }

    public synchronized void restartScreenTimeOutThread() {
        Utils.logPrint('I', "deleteReversalTxn ScreenTimeOutThread" + ScreenTimeOut.SCREEN_TIME_OUT);
        Utils.logPrint('I', "deleteReversalTxn print_flag" + print_flag);
        if (!print_flag) {
            Utils.logPrint('I', "deleteReversalTxn  inside");
            stopScreenTimeOutThread();
            screenTimeOutThread = new MyThread(this, this, uicount);
            Executor executor = Executors.newSingleThreadExecutor();
            screenTimeOutThread.setRunning(true);
            executor.execute(screenTimeOutThread);
            ((ExecutorService) executor).shutdown();
        }
        Utils.logPrint('I', "Idle_Screen_Timer startScreenTimeOutThread: UICustomerCopy ");
    }

    public synchronized void stopScreenTimeOutThread() {
        Utils.logPrint('I', "print_flag" + print_flag);
        if (!print_flag) {
            if (screenTimeOutThread != null) {
                Utils.logPrint('I', "Idle_Screen_Timer stopScreenTimeOutThread: UICustomerCopy inside");
                screenTimeOutThread.setRunning(false);
            }
        }
        Utils.logPrint('I', "Idle_Screen_Timer stopScreenTimeOutThread: UICustomerCopy ");
    }

    public static synchronized void clearLogs() {

        try {
            // Clear the log buffers
            if (Utils.isLogRequired()) {
                if (logCatList != null && logCatList.length() > 0) {
                    logCatList.delete(0, logCatList.length());
                }
                if (txnFlowLogList != null && txnFlowLogList.length() > 0) {
                    txnFlowLogList.delete(0, txnFlowLogList.length());
                }
            }
        } catch (NullPointerException e) {
            Utils.logPrint('I', "null pointer exception" + e.getLocalizedMessage());
        } catch (Exception e) {
            Utils.logPrint('I', " exception" + e.getLocalizedMessage());
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    public class ObjectTask extends AsyncTask<Void, Void, Object> {
        String print_mode;
        Tip tipData;

        public ObjectTask(String s) {
            print_mode = s;
        }

        @Override
        public Object doInBackground(Void... voids) {
            if (BaseActivity.getReceiptObject() != null) {
                receipt = BaseActivity.getReceiptObject();
                Utils.logPrint('I', "UICCS Object buffer ");
            } else {
                try {
                    receipt = dao.getReceipt();
                    Utils.logPrint('I', "UICCS Object dao 1st try ");
                    BaseActivity.setReceiptObject(receipt);
                } catch (Exception e) {
                    Utils.logPrint('E', Utils.stackTraceToString(e));
                    try {
                        receipt = dao.getReceipt();
                        Utils.logPrint('I', "UICCS Object 2nd try ");
                        BaseActivity.setReceiptObject(receipt);
                    } catch (Exception e1) {
                        Utils.logPrint('E', Utils.stackTraceToString(e1));
                    }
                }
            }
            if (Utils.isPrinterHardwareEnabled(deviceModel)) {
                if (BaseActivity.getTipObject() != null) {
                    tipData = BaseActivity.getTipObject();
                } else {
                    try {
                        tipData = dao.getTip();
                    } catch (Exception e) {
                        Utils.logPrint('E', Utils.stackTraceToString(e));
                        try {
                            tipData = dao.getTip();
                        } catch (Exception e1) {
                            Utils.logPrint('E', Utils.stackTraceToString(e1));
                        }
                    }
                }
            }
            return tipData;
        }

        @Override
        public void onPostExecute(Object object) {

            try {
                if (objectTask != null) {
                    objectTask.cancel(true);
                    objectTask = null;
                }

                Utils.logPrint('I', "model name" + BaseActivity.getDeviceModelInfo());
                deviceModel = BaseActivity.getDeviceModelInfo();
                if (!BaseActivity.getSpinMode() || !spinMode) {
                    adaptUIBasedOnParams(receipt, deviceModel);
                }
                if (Utils.isPrinterHardwareEnabled(deviceModel)) {
                    printingThread = new Thread(() ->
                    {
                        Utils.logPrint('I', "print_mode" + print_mode);
                        switch (print_mode) {
                            case "MERCHANT_COPY":
                                if (receipt != null) {
                                    printMerchantCopy(receipt, deviceModel, tipData);
                                } else {
                                    handleErrorCase(2001);
                                }
                                break;
                            case "CUSTOMER_COPY":
                                if (receipt != null) {
                                    printCustomerCopy(receipt, deviceModel, tipData);
                                } else {
                                    handleErrorCase(2001);
                                }
                                break;
                        }
                    });
                    printingThread.start();
                } else {
                    nonPrinterDeviceHandle();
                }
            } catch (Exception e) {
                Utils.logPrint('E', Utils.stackTraceToString(e));
                handleErrorCase(2001);
            }
        }
    }

    public class CheckCardAsyncTask extends AsyncTask<Void, String, Void> {

        private final boolean isCustomerCopy;
        private boolean cardRemove;
        private final String type;

        public CheckCardAsyncTask(boolean removed, String s, boolean customerCopy) {
            cardRemove = removed;
            type = s;
            isCustomerCopy = customerCopy;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            if (!cardRemove) {
                showPrintingLoader(false, -77);
                try {
                    Utils.logPrint('I', "showPrintingLoader end");
                    Thread.sleep(100);
                } catch (Exception e) {
                    Utils.logPrint('E', Utils.stackTraceToString(e));
                }
                stopScreenTimeOutThread();
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    Utils.logPrint('E', Utils.stackTraceToString(e));
                }
                Utils.logPrint('I', "stopScreenTimeOutThread end");
                restartScreenTimeOutThread();
                Utils.logPrint('I', "restartScreenTimeOutThread end");
                if (isCustomerCopy)
                    checkSurveyAndClose(1);
                if (Utils.checkStringValue(type) && type.equalsIgnoreCase("NR")) {
                    checkSurveyAndClose(1);
                } else if (Utils.checkStringValue(type) && type.equalsIgnoreCase("SMS")) {
                    stopScreenTimeOutThread();
                    moveToSMSReceiptScreen();
                } else if (Utils.checkStringValue(type) && type.equalsIgnoreCase("EMAIL")) {
                    stopScreenTimeOutThread();
                    moveToEmailReceiptScreen();
                } else {
                    Utils.logPrint('E', "CC type Empty");
                }
            } else {
                checkSurveyAndClose(1);
            }
        }

        @Override
        public Void doInBackground(Void... voids) {

            return null;
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            this.cancel(true);
        }
    }

    public class chipcardTask extends AsyncTask<Void, Void, Integer> {
        boolean isCustomerCopy;


        public chipcardTask(boolean isCustomerCopy) {
            this.isCustomerCopy = isCustomerCopy;
        }

        @Override
        public Integer doInBackground(Void... voids) {

            return 1;
        }

        @Override
        public void onPostExecute(Integer status) {
            if (status == 0) {
                cardRemove = true;
                Constants.isCardRemoved = true;
                showPrintingLoader(true, -77);
                Utils.logPrint('I', "showPrintingLoader----");
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    Utils.logPrint('E', Utils.stackTraceToString(e));
                }
                checkCardStatus(cardRemove, "", isCustomerCopy);
            } else {
                if (isCustomerCopy) {
                    checkSurveyAndClose(1);
                } else {
                    stopScreenTimeOutThread();
                    restartScreenTimeOutThread();
                }
            }
        }
    }

    private void onHomeButtonPressed() {
        if (!Constants.isSystemPINDialogOpen && !Constants.isCardRemoved) {
            Intent intent = new Intent(UICustomerCopyScreen.this, PasswordActivity.class);
            startActivityForResult(intent, 16);
            Constants.isSystemPINDialogOpen = true;
        }
    }

    public synchronized void deleteTranceno() {
        final DAO traceDao = dao;
        AsyncTask.execute(() ->
        {
            traceDao.deleteTraceno();
        });
    }

    private synchronized void openSurveyPage() {
        Constants.isCardRemoved = false;
        if (Utils.isLogRequired()) {
            trackingManager.getInstance(this).updateTxnSuccessLog(context, logCatList.toString(), txnFlowLogList.toString(), database, dao);
        }
        Intent intent = new Intent(UICustomerCopyScreen.this, SurveyActivity.class);
        startActivityForResult(intent, 2);
    }

    final synchronized void showPrintingLoader(boolean isShowing, int code) {
        runOnUiThread(new DispatchRunnable(this, isShowing, code, 1));
    }

    public synchronized void initialisePrintThread(String s) {
        objectTask = new ObjectTask(s).execute();
    }

    public synchronized void intPrint(String print_mode) {
        runOnUiThread(() -> {
            deviceModel = Utils.getModel();
            Tip tipData = BaseActivity.getTipObject();
            updateTipLine(tipData);

            if (!getSpinMode() || !spinMode) {
                adaptUIBasedOnParams(receipt, deviceModel);
            }
            if (Utils.isPrinterHardwareEnabled(deviceModel)) {
                printingThread = new Thread(() ->
                {
                    Utils.logPrint('I', "deleteReversalTxn print_mode" + print_mode);
                    switch (print_mode) {
                        case "MERCHANT_COPY":
                            if (receipt == null) {
                                receipt = BaseActivity.getReceiptObject();
                            }
                            Utils.logPrint('I', "print_mode receipt" + receipt);
                            if (receipt != null) {
                                Utils.logPrint('I', "printMerchantCopy");
                                printMerchantCopy(receipt, deviceModel, tipData);
                            } else {
                                preference.putInt("lastTxnPrintStatus", 2);
                                handleErrorCase(2001);
                            }
                            break;
                        case "CUSTOMER_COPY":
                            if (receipt != null) {
                                printCustomerCopy(receipt, deviceModel, tipData);
                            } else {
                                handleErrorCase(2001);
                            }
                            break;
                    }
                });
                printingThread.start();
            } else {
                preference.clearTxnPreferenceData();
                Utils.logPrint('I', "deleteReversalTxn nonPrinterDeviceHandle");
                nonPrinterDeviceHandle();
            }
        });
    }

    private void preparePrinterSetUp() {
        if (6 != BaseActivity.getTxnCode()) {
            try {
                if (BaseActivity.getPinPadMode()) {
                    preference.clearTxnPreferenceData();
                    if (Utils.isPinPadMaster(Utils.getModel(), getApplicationContext())) {
                        spinMode = false;
                        logCatList.append("PinPad Mode: Print Merchant Copy start init").append(", ");
                        intPrint("MERCHANT_COPY");
                    } else {
                        logCatList.append("delete log method in spin buffer").append(", ");
                        setCustomerCopyOptions();
                        checkOneCCOptionSelected(false);
                    }
                } else if (BaseActivity.getSpinMode()) {
                    Utils.logPrint('I', "deleteReversalTxn LocalSpinConnector.spinBuffer:::" + LocalSpinConnector.spinBuffer);
                    if (LocalSpinConnector.spinBuffer != null) {
                        Utils.logPrint('I', "processResponse:cc:");
                        noSentResToCustomSpin = true;
                        spinBuffer = LocalSpinConnector.spinBuffer;
                        strValue = localSpinConnector.sendResponseExtn(this);
                        spinMode = true;
                        if (LocalSpinConnector.spinBuffer.map.containsKey(SpinConstants.printReceipt)) {
                            // Receipt choice sent by the spin request
                            switch (LocalSpinConnector.spinBuffer.getString(SpinConstants.printReceipt)) {
                                case "No":
                                    preference.clearTxnPreferenceData();
                                    Utils.logPrint('I', "PRINT_RECEIPT_NO");
                                    if (Utils.isLogRequired()) {
                                        logCatList.append(" Print receipt no").append(", ");
                                        txnFlowLogList.append(" Print receipt no").append(", ");
                                    }
                                    ScreenTimeOut.SCREEN_TIME_OUT = ScreenTimeOut.SCREEN_TIME_OUT_CC;
                                    restartScreenTimeOutThread();
                                    break;
                                case "Merchant":
                                    setCustomerCopyOptions();
                                    intPrint("MERCHANT_COPY");
                                    logCatList.append(" Print receipt merchant copy").append(", ");
                                    txnFlowLogList.append(" Print receipt merchant copy").append(", ");
                                    break;
                                case "Both":
                                    setCustomerCopyOptions();
                                    intPrint("MERCHANT_COPY");
                                    logCatList.append(" Print receipt both").append(", ");
                                    txnFlowLogList.append(" Print receipt both").append(", ");
                                    break;
                                case "Customer":
                                    preference.clearTxnPreferenceData();
                                    setCustomerCopyOptions();
                                    Utils.logPrint('I', "PRINT_RECEIPT_CUST");
                                    logCatList.append(" Print receipt customer copy").append(", ");
                                    txnFlowLogList.append(" Print receipt customer copy").append(", ");
                                    checkOneCCOptionSelected(false);
                                    break;
                                default:
                                    preference.clearTxnPreferenceData();
                                    Utils.logPrint('I', "default");
                                    ScreenTimeOut.SCREEN_TIME_OUT = ScreenTimeOut.SCREEN_TIME_OUT_CC;
                                    restartScreenTimeOutThread();
                                    break;
                            }
                        } else {
                            Utils.logPrint('I', "intPrint 1----");
                            intPrint("MERCHANT_COPY");
                        }
                    } else {
                        Utils.logPrint('I', "intPrint 2----");
                        spinMode = false;
                        intPrint("MERCHANT_COPY");
                    }
                } else {
                    Utils.logPrint('I', "intPrint 3----");
                    spinMode = false;
                    intPrint("MERCHANT_COPY");
                }
            } catch (Exception e) {
                Utils.logPrint('E', Utils.stackTraceToString(e));
            } catch (Error e) {
                Utils.logPrint('E', Utils.stackTraceToString(e));
            }
        } else {
            preference.clearTxnPreferenceData();
            if (BaseActivity.getPinPadMode()) {
                if (Utils.isPinPadMaster(Utils.getModel(), getApplicationContext())) {
                    Utils.logPrint('I', "pinpad intPrint 4----");
                    spinMode = false;
                    intPrint("MERCHANT_COPY");
                } else {
                    Utils.logPrint('I', "pinpad else  5----");
                    setCustomerCopyOptions();
                    restartScreenTimeOutThread();
                }
            } else if (BaseActivity.getSpinMode()) {
                Utils.logPrint('I', "spin else  6----");
                noSentResToCustomSpin = true;
                spinBuffer = LocalSpinConnector.spinBuffer;
                strValue = localSpinConnector.sendResponseExtn(this);
                logCatList.append(strValue + " Customer copy Spin else loop").append(", ");
                txnFlowLogList.append(strValue + " Customer copy Spin else loop").append(", ");
                trackingManager.getInstance(this).updateTxnSuccessLog(context, logCatList.toString(), txnFlowLogList.toString(), database, dao);
                restartScreenTimeOutThread();
            }
        }
    }

    private void printMerchantCopy(Receipt receiptDB, String deviceModel, Tip tipData) {

        if (receiptDB.getMERCHANT_COPY().equalsIgnoreCase("NO_PRINT") && !spinMode) {

            preference.clearTxnPreferenceData();

            closePrintingThread(false);
            setCustomerCopyOptions();
            if (!isCCEnabled) {
                ScreenTimeOut.SCREEN_TIME_OUT = ScreenTimeOut.SCREEN_TIME_OUT_CC;
            }
            checkOneCCOptionSelected(false);
        } else {

            if (Utils.isPrinterHardwareEnabled(Utils.getModel())) {
                print_flag = true;
                setPrintCopyCode('\u0001');
                logCatList.append("Merchantcopy print started").append(", ");
                txnFlowLogList.append("Merchantcopy print started").append(", ");
                setUpAndStartPrint(receiptDB, deviceModel, tipData, false);
            } else {
                preference.clearTxnPreferenceData();
                nonPrinterDeviceHandle();
            }
        }
    }

    synchronized private void printCustomerCopy(Receipt receipt, String
            deviceModel, Tip tipData) {
        try {
            if (Utils.isPrinterHardwareEnabled(deviceModel)) {
                print_flag = true;
                setPrintCopyCode('\u0002');
                setUpAndStartPrint(receipt, deviceModel, tipData, true);
            } else {
                nonPrinterDeviceHandle();
            }
        } catch (Exception e) {
            Utils.logPrint('I', Utils.stackTraceToString(e));
        }

    }

    synchronized private void setUpAndStartPrint(Receipt receiptDB, String
            deviceModel, Tip tipData, boolean isCustomCopy) {
        try {


            if (Utils.checkStringValue(BaseActivity.getRSPCode())) {
                BLFrameJsonTxnPrint.BLFrameJson(receiptDB, deviceModel, tipData, isCustomCopy);
                Utils.logPrint('I', "context:::" + this);
                Utils.logPrint('I', "printFormatResult:::" + null);

                preference.putInt("lastTxnPrintStatus", 2);
                print_flag = false;
                restartScreenTimeOutThread();
            } else {
                preference.putInt("lastTxnPrintStatus", 2);
                print_flag = false;
                closePrintingThread(false);
            }
        } catch (Exception e) {
            preference.putInt("lastTxnPrintStatus", 2);
            Utils.logPrint('E', Utils.stackTraceToString(e));
        } catch (Error e) {
            preference.putInt("lastTxnPrintStatus", 2);
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    private void moveToSMSReceiptScreen() {
        Utils.logPrint('E', "multiple click smsScreen");
        if (!isSMSSelected) {
            Constants.isCardRemoved = false;
            isSMSSelected = true;
            startActivityForResult(new Intent(UICustomerCopyScreen.this, UISMSReceiptActivity.class), 2);
        }
    }

    private void moveToEmailReceiptScreen() {
        Utils.logPrint('E', "multiple click emailScreen");
        if (!isEmailSelected) {
            Constants.isCardRemoved = false;
            isEmailSelected = true;
            startActivityForResult(new Intent(UICustomerCopyScreen.this, UIEmailReceiptActivity.class), 2);
        }
    }

    private void updateTipLine(Tip tipData) {
        if (tipData != null) {
            if (!Utils.isValidAmount(BaseActivity.getTipAmount())
                    && TipManager.getInstance().tipIsAvailable(tipData) && Utils.checkStringValue(tipData.getTIP_LINE()) && tipData.getTIP_LINE().equalsIgnoreCase("1")
                    && BaseActivity.getTransactionType() != 2
                    && BaseActivity.getTransactionType() != 3
                    && BaseActivity.getTransactionType() != 4
                    && BaseActivity.getTxnCode() != 2
                    && BaseActivity.getTxnCode() != 3
                    && BaseActivity.getTxnCode() != 4
                    && !BaseActivity.isGiftMode() && !BaseActivity.isWalletMode()
                    && BaseActivity.getTxnCode() != 9) {
                BaseActivity.setTipLine("1");
            } else {
                BaseActivity.setTipLine("0");
            }
        }
        Utils.logPrint('E', "getTipLine() updated: " + BaseActivity.getTipLine());
    }

    public synchronized void spinIntermediateResponse() {
        try {
            if (Utils.isPinPadSlave(getApplicationContext()) || (BaseActivity.getSpinType() != null && getSpinMode() && BaseActivity.getSpinType().equalsIgnoreCase("2"))) {
                Utils.logPrint('I', "spinIntermediateResponse inside");
                String approved = getResources().getString(R.string.txn_approved) + " " + getResources().getString(R.string.waiting_for_cc_selection);
                localSpinConnector.sendInterimResponse(this, approved);
            }
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        } catch (Error e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    @Override
    public void callBack(int count) {
        click_button = false;
        if (!print_flag) {
            try {
                Utils.logPrint('I', "callback return customer copy");
                BaseActivity.getmContext();
                Constants.isCardRemoved = false;
                if (isActivtyForeGround) {
                    if (checkCardAsyncTask != null)
                        checkCardAsyncTask.cancel(true);
                    checkSurveyAndClose(1);
                }
            } catch (Exception e) {
                Utils.logPrint('E', Utils.stackTraceToString(e));
            }
        }
    }

    public synchronized void checkCard() {
        click_button = false;
        cardRemove = true;
        Constants.isCardRemoved = true;
        showPrintingLoader(true, -77);
        Utils.logPrint('I', "deleteReversalTxn showPrintingLoader -- checkcard");
        try {
            Thread.sleep(100);
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
        checkCardStatus(cardRemove, "", false);
    }

    public synchronized void checkRemoveCard(String type) {
        click_button = false;
        cardRemove = true;
        Constants.isCardRemoved = true;
        showPrintingLoader(true, -77);
        try {
            Thread.sleep(200);
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
        checkCardStatus(cardRemove, type, false);
    }


    final void printExtItems(boolean customerCopy) {
        try {
            if (spinBuffer != null && spinBuffer.map.containsKey(SpinConstants.extReceiptData) && Utils.checkStringValue(spinBuffer.getString(SpinConstants.extReceiptData))) {
                String extData = spinBuffer.getString(SpinConstants.extReceiptData);
                Utils.logPrint('I', "extReceiptData:::" + extData);
                print_flag = true;
                PrintDataParserClass printDataParserClass = new PrintDataParserClass();
                String printJData = printDataParserClass.parsePrinterData(extData).toString();
                printExtData(printJData, customerCopy);
            } else {
                Utils.logPrint('I', "TCD:printExtItems::");
                if (Utils.isPrinterHardwareEnabled(Utils.getModel()) && BaseActivity.isItemsListPrintEnabled()) {
                    String itemsData = preference.getString("itemsPrintData", "");
                    if (Utils.checkStringValue(itemsData)) {
                        ReportTypes.SpinBuffer printData = null;
                        try {
                            printData = new ReportTypes.SpinBuffer(itemsData);
                        } catch (JSONException e) {
                            Utils.logPrint('I', Utils.stackTraceToString(e));
                        }
                        if (printData != null) {
                            try {
                                printerItemsList(customerCopy, printData);
                            } catch (Exception e) {
                                Utils.logPrint('I', Utils.stackTraceToString(e));
                            }
                        } else {
                            processAfterPrint(customerCopy);
                        }
                    } else {
                        processAfterPrint(customerCopy);
                    }
                } else {
                    processAfterPrint(customerCopy);
                }
            }
        } catch (Exception e) {
        }
    }

    private void printExtData(String printData, boolean customerCopy) {
        printReceipt_obj = new PrintReceipt(this, printData, deviceModel);
        printReceipt = new WeakReference<>(printReceipt_obj);
        printReceipt.get().setPrinterInterface(new PrinterInterface() {
            @Override
            public void onPrintingStarted() {
                showPrintingLoader(true, customerCopy ? 2 : 1);
            }

            @Override
            public void onPrintProcessing() {

            }

            @Override
            public void onPrintDone() {
                Utils.isNoReceiptenabled = false;
                Utils.isDoneButtonenabled = false;
                Utils.isEmailButtonenabled = false;
                Utils.isSMSButtonenabled = false;
                Utils.isViewPrintButtonenabled = false;
                closePrintingThread(true);
                showPrintingLoader(false, 0);
                if (Utils.isPrintRequired())
                    deleteMerchantcp();
                click_button = false;
                print_flag = false;
                if (Utils.isPrinterHardwareEnabled(Utils.getModel()) && BaseActivity.isItemsListPrintEnabled()) {

                    CommonAppPreference preference = new CommonAppPreference(context);
                    ReportTypes.SpinBuffer printData = null;
                    try {
                        printData = new ReportTypes.SpinBuffer(preference.getString("itemsPrintData", ""));
                    } catch (JSONException e) {
                        Utils.logPrint('I', Utils.stackTraceToString(e));
                    }
                    if (printData != null) {
                        try {
                            printerItemsList(customerCopy, printData);
                        } catch (Exception e) {
                            Utils.logPrint('I', Utils.stackTraceToString(e));
                        }
                    } else {
                        processAfterPrint(customerCopy);
                    }
                } else {
                    processAfterPrint(customerCopy);
                }
            }

            @Override
            public void onPrintFailed(int errorCode) {
                Utils.isDoneButtonenabled = false;
                Utils.isNoReceiptenabled = false;
                Utils.isEmailButtonenabled = false;
                Utils.isSMSButtonenabled = false;
                Utils.isViewPrintButtonenabled = false;
                print_flag = false;
                handleErrorCase(errorCode);
                if (customerCopy)
                    isCustomerCopySelected = false;
            }

        });
        printReceipt.get().triggerPrinter(getApplicationContext());
    }

    private void printerItemsList(boolean isCustomerCopy, ReportTypes.SpinBuffer printData) throws Exception {
        Utils.logPrint('I', "TCD:::printerItemsList :: printData : " + printData);
        if (isCustomerCopy) {
            PrintItemsList printItemsList = new PrintItemsList(context, "message", Build.MODEL);
            printItemsList.setPrinterInterface(new PrinterInterface() {
                @Override
                public void onPrintingStarted() {
                    Utils.logPrint('I', "PRINTER STARTED");
                    showPrintingLoader(true, 9);
                }

                @Override
                public void onPrintProcessing() {
                    Utils.logPrint('I', "PRINTER PROCESSING");
                }

                @Override
                public void onPrintDone() {
                    Utils.logPrint('I', "PRINTER DONE");
                    showPrintingLoader(false, 0);
                    processAfterPrint(isCustomerCopy);
                }

                @Override
                public void onPrintFailed(int errorCode) {
                    Utils.logPrint('W', "PRINTER FAILED : " + errorCode);
                    showPrintingLoader(true, errorCode);
                }
            });
            printItemsList.triggerPrinter(context, printData);
        } else {
            processAfterPrint(isCustomerCopy);
        }
    }

    private void processAfterPrint(boolean isCustomerCopy) {
        if (BaseActivity.getTransactionType() != 4 && BaseActivity.getTransactionMode().equals("2")) {
            Utils.logPrint('I', "CARD_REMOVE_STS" + CARD_REMOVE_STS + " mode " + Constants.SWIPE_MODE);
            if (!CARD_REMOVE_STS && Constants.SWIPE_MODE.equals("2")) {
                Utils.logPrint('I', "deleteReversalTxn isCustomerCopy" + isCustomerCopy);
                if (isCustomerCopy) {
                    chipcardTask chipcardtask = new chipcardTask(false);
                    int status = chipcardtask.doInBackground();
                    if (status == 0) {
                        checkRemoveCard("NR");
                    } else {
                        checkSurveyAndClose(1);
                    }
                } else {
                    checkCCOptionsAndMove();
                }
                return;
            }
        }
        if (isCustomerCopy) {
            checkSurveyAndClose(1);
        } else {
            checkCCOptionsAndMove();
        }
    }

    private void showPleaseWaitPrompt() {
        try {
            runOnUiThread(() -> {
                printOptionLinear.setVisibility(View.GONE);
                qrCodeApprovalLinear.setVisibility(View.VISIBLE);
                promptTxt.setText(getResources().getString(R.string.approved));
                doneButton.setVisibility(View.GONE);
                waitMessage.setVisibility(View.VISIBLE);
                if (Utils.checkStringValue(BaseActivity.getDisplayMsg()))
                    approvalMessageTxt.setText(BaseActivity.getDisplayMsg());
                ScreenTimeOut.SCREEN_TIME_OUT = ScreenTimeOut.SCREEN_TIME_OUT_CC;
                restartScreenTimeOutThread();
            });

        } catch (Exception e) {
            e.printStackTrace();
            restartScreenTimeOutThread();
        }
    }

    public void deleteMerchantcp() {
        AsyncTask.execute(() ->
        {
            dao.deleteReceipt();
        });
    }

    private synchronized void adaptUIBasedOnParams(Receipt receipt, String deviceModel) {
        try {
            String c_copy_flag = receipt.getCUSTOMER_COPY_FLAG();
            Utils.logPrint('I', "customer copy flag" + c_copy_flag);
            if (BaseActivity.getSpinMode()) {
                if (spinBuffer != null && spinBuffer.map.containsKey(SpinConstants.printReceipt) && Utils.checkStringValue(spinBuffer.getString(SpinConstants.printReceipt))) {
                    String printPref = spinBuffer.getString(SpinConstants.printReceipt);
                    if (Utils.checkStringValue(printPref)) {
                        if (printPref.equalsIgnoreCase("No")
                                || printPref.equalsIgnoreCase("Merchant")) {
                            c_copy_flag = "0";
                        }
                    }
                }
            }
            Utils.logPrint('I', "deleteReversalTxn customerCopy_Flag:::" + c_copy_flag);
            if (isQRCodeMode()) {
                isCCEnabled = false;
                ScreenTimeOut.SCREEN_TIME_OUT = ScreenTimeOut.SCREEN_TIME_OUT_CC;
                hideReceiptOptions();
            } else {

                if (c_copy_flag.isEmpty() || c_copy_flag.equals("1")) {
                    isCCEnabled = true;
                    printOptionLinear.setVisibility(View.VISIBLE);
                    String cpCopy = receipt.getCUSTOMER_COPY();
                    String noReceiptEnable = receipt.getNo_Receipt_FLAG();
                    if (Utils.checkStringValue(cpCopy)) {
                        Utils.logPrint('I', "deleteReversalTxn enableNoReceiptLayout----");
                        if (Utils.checkStringValue(noReceiptEnable) && noReceiptEnable.equalsIgnoreCase("1")) {
                            enableNoReceiptLayout(true);
                        } else {
                            enableNoReceiptLayout(false);
                        }
                        ReportTypes.DailyStatus receiptList = new ReportTypes.DailyStatus(cpCopy);
                        for (int i = 0; i < receiptList.items.size(); i++) {
                            String methodType = receiptList.getValue(i);
                            if (methodType.equalsIgnoreCase("email")) {
                                enableEmailLayout(true);
                            } else if (methodType.equalsIgnoreCase("SMS")) {
                                enableSmsLayout(true);
                            } else if (methodType.equalsIgnoreCase("PRINT")) {
                                if (BaseActivity.getPinPadMode()) {
                                    enablePrintLayout(true);
                                } else
                                    enablePrintLayout(Utils.isPrinterHardwareEnabled(deviceModel));
                            }
                        }
                        Utils.logPrint('I', "deleteReversalTxn enableNoReceiptLayout");
                    } else {
                        Utils.logPrint('I', "deleteReversalTxn enableNoReceiptLayout--3--");
                    }
                } else if (Utils.checkStringValue(c_copy_flag) && c_copy_flag.equals("0")) {
                    Utils.logPrint('I', "deleteReversalTxn enableNoReceiptLayout--9--");
                    isCCEnabled = false;
                    ScreenTimeOut.SCREEN_TIME_OUT = ScreenTimeOut.SCREEN_TIME_OUT_CC;
                    hideReceiptOptions();
                } else {
                    Utils.logPrint('I', "deleteReversalTxn enableNoReceiptLayout--2--");
                    isCCEnabled = false;
                    ScreenTimeOut.SCREEN_TIME_OUT = ScreenTimeOut.SCREEN_TIME_OUT_CC;
                    hideReceiptOptions();
                }
            }
        } catch (JSONException e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
            handleErrorCase(2001);
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
            handleErrorCase(2001);
        }
    }

    /**
     * @param checkFlag : true after printing, false before the customer copy is offered
     */

    private void checkOneCCOptionSelected(boolean checkFlag) {
        try {
            createReceiptObjectIfNeeded();
            Receipt receipt_ = BaseActivity.getReceiptObject();
            if (receipt_ != null) {
                try {
                    String cmCopyConfirm = receipt_.getC_COPY_CONFIRM();
                    String cpCopy = receipt_.getCUSTOMER_COPY();
                    ReportTypes.DailyStatus receiptList = new ReportTypes.DailyStatus(cpCopy);
                    if (receiptList.items.size() == 1) {
                        String methodType = receiptList.getValue(0);
                        if (Utils.checkStringValue(methodType)) {
                            if (methodType.equalsIgnoreCase("PRINT")) {
                                if (checkFlag) {
                                    if (Utils.checkStringValue(cmCopyConfirm) && cmCopyConfirm.equalsIgnoreCase("1")) {
                                        showPleaseTearReceipt();
                                    } else {
                                        showPleaseTearReceiptDefault();
                                    }
                                } else if (BaseActivity.getPinPadMode() && !Utils.isPinPadMaster(Utils.getModel(), getApplicationContext())) {
                                    LocalSpinConnector.spinBuffer.put("2", "PrintCustCopy");
                                    showPleaseWaitPrompt();
                                } else {
                                    if (Utils.checkStringValue(cmCopyConfirm) && cmCopyConfirm.equalsIgnoreCase("1")) {
                                        showDoYouWantToPrintCustomerCopy();
                                    } else {
                                        processCustomerCopyPrint();
                                    }
                                }
                            } else {
                                restartScreenTimeOutThread();
                            }
                        } else {
                            restartScreenTimeOutThread();
                        }
                    } else {
                        restartScreenTimeOutThread();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    restartScreenTimeOutThread();
                }
            } else {
                restartScreenTimeOutThread();
            }
        } catch (Exception e) {

            restartScreenTimeOutThread();
        }
    }

    private void checkCCOptionsAndMove() {
        Utils.logPrint('I', "isCCEnabled" + isCCEnabled);
        if (isCCEnabled) {
            checkOneCCOptionSelected(true);
        } else {
            ScreenTimeOut.SCREEN_TIME_OUT = ScreenTimeOut.SCREEN_TIME_OUT_CC;
            restartScreenTimeOutThread();
        }
    }

    private synchronized void nonPrinterDeviceHandle() {
        if (!isCCEnabled) {
            ScreenTimeOut.SCREEN_TIME_OUT = ScreenTimeOut.SCREEN_TIME_OUT_CC;
        }
        closePrintingThread(false);
        Utils.logPrint('E', "deleteReversalTxn nonPrinterDeviceHandle= " + ScreenTimeOut.SCREEN_TIME_OUT);
        restartScreenTimeOutThread();
    }

    private void showCustomerRewardsDialog(String message) {
        PopUpDialog popUpDialog = new PopUpDialog(UICustomerCopyScreen.this);
        popUpDialog.setTitle(getString(R.string.congratulations), getResources().getColor(R.color.white), getResources().getColor(R.color.primary));
        popUpDialog.setContent(message, getResources().getColor(R.color.black), getResources().getColor(R.color.white));
        popUpDialog.setContentPosition(1001);
        popUpDialog.setPosButtonTxt(getString(R.string.ok), getResources().getColor(R.color.white), getResources().getColor(R.color.green_light));
        popUpDialog.setAlertBackgroundColor(getResources().getColor(R.color.primary));
        popUpDialog.setButtonPosition(1001);
        popUpDialog.setHighLightPositiveBtn(true);

        popUpDialog.setCancellable(false);
        popUpDialog.setAlertLifeTime(ScreenTimeOut.SCREEN_TIME_OUT_DIALOG, new CommunicationListener() {
            @Override
            public void communicationStatus(Boolean status) {
                runOnUiThread(() -> {
                    preparePrinterSetUp();
                });
            }
        });
        popUpDialog.setDialogListener(new DialogListener() {
            @Override
            public void onPositiveButtonClicked() {
                preparePrinterSetUp();
            }

            @Override
            public void onNegativeButtonClicked() {
            }

            @Override
            public void onNeutralButtonClicked() {
            }
        });
        if (!isDestroyed() && !isFinishing())
            popUpDialog.showPopUpDialog();

    }

    private void showPleaseTearReceipt() {
        try {
            runOnUiThread(() -> {
                Utils.logPrint('I', "communicationStatus" + "::showPleaseTearReceipt::");
                stopScreenTimeOutThread();
                PopUpDialog popUpDialog = new PopUpDialog(UICustomerCopyScreen.this);
                int primaryTheme = Utils.getPrimaryColor(context);

                Utils.isTipBackButtonenabled = true;
                popUpDialog.setTitle(getResources().getString(R.string.info), getResources().getColor(R.color.white), primaryTheme);
                popUpDialog.setContentPosition(Gravity.CENTER);
                popUpDialog.setContent(getResources().getString(R.string.tear_of), getResources().getColor(R.color.black), getResources().getColor(R.color.white));
                popUpDialog.setPosButtonTxt(getResources().getString(R.string.print_customer_copy), getResources().getColor(R.color.white), getResources().getColor(R.color.green_light));
                popUpDialog.setNegButtonTxt(getResources().getString(R.string.skip_customer_copy), getResources().getColor(R.color.white), getResources().getColor(R.color.red));
                popUpDialog.setAlertBackgroundColor(primaryTheme);
                popUpDialog.setHighLightPositiveBtn(true);
                popUpDialog.setHighLightNegativeBtn(true);
                popUpDialog.setTextSize(18);
                popUpDialog.setCancellable(false);
                popUpDialog.setAlertLifeTime(ScreenTimeOut.SCREEN_TIME_OUT, new CommunicationListener() {
                    @Override
                    public void communicationStatus(Boolean status) {
                        Utils.logPrint('I', "communicationStatus");
                        intPrint("CUSTOMER_COPY");
                    }
                });
                popUpDialog.setDialogListener(new DialogListener() {
                    @Override
                    public void onPositiveButtonClicked() {
                        intPrint("CUSTOMER_COPY");
                    }

                    @Override
                    public void onNegativeButtonClicked() {
                        checkSurveyAndClose(1);
                    }

                    @Override
                    public void onNeutralButtonClicked() {
                    }
                });
                popUpDialog.showPopUpDialog();
            });
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    private void showDoYouWantToPrintCustomerCopy() {
        try {
            runOnUiThread(() -> {
                Utils.logPrint('I', "communicationStatus" + "::showPleaseTearReceipt::");
                stopScreenTimeOutThread();
                PopUpDialog popUpDialog = new PopUpDialog(UICustomerCopyScreen.this);
                int primaryTheme = Utils.getPrimaryColor(context);

                Utils.isTipBackButtonenabled = true;
                popUpDialog.setTitle(getResources().getString(R.string.info), getResources().getColor(R.color.white), primaryTheme);
                popUpDialog.setContent(getResources().getString(R.string.do_you_want_to_print_customer_copy), getResources().getColor(R.color.black), getResources().getColor(R.color.white));
                popUpDialog.setPosButtonTxt(getResources().getString(R.string.dialog_yes_button), getResources().getColor(R.color.white), getResources().getColor(R.color.green_light));
                popUpDialog.setNegButtonTxt(getResources().getString(R.string.dialog_no_button), getResources().getColor(R.color.white), getResources().getColor(R.color.red));
                popUpDialog.setContentPosition(Gravity.CENTER);
                popUpDialog.setAlertBackgroundColor(primaryTheme);
                popUpDialog.setTextSize(18);
                popUpDialog.setHighLightPositiveBtn(true);
                popUpDialog.setHighLightNegativeBtn(true);
                popUpDialog.setCancellable(false);
                popUpDialog.setAlertLifeTime(ScreenTimeOut.SCREEN_TIME_OUT, new CommunicationListener() {
                    @Override
                    public void communicationStatus(Boolean status) {
                        Utils.logPrint('I', "communicationStatus");
                        intPrint("CUSTOMER_COPY");
                    }
                });
                popUpDialog.setDialogListener(new DialogListener() {
                    @Override
                    public void onPositiveButtonClicked() {
                        intPrint("CUSTOMER_COPY");
                    }

                    @Override
                    public void onNegativeButtonClicked() {
                        checkSurveyAndClose(1);
                    }

                    @Override
                    public void onNeutralButtonClicked() {
                    }
                });
                popUpDialog.showPopUpDialog();
            });
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));

        }
    }

    private void showPleaseTearReceiptDefault() {
        stopScreenTimeOutThread();
        PopUpDialog popUpDialog = new PopUpDialog(UICustomerCopyScreen.this);
        int primaryTheme = Utils.getPrimaryColor(context);
        Utils.isTipBackButtonenabled = true;
        popUpDialog.setTitle(getResources().getString(R.string.info), getResources().getColor(R.color.white), primaryTheme);
        popUpDialog.setContent(getResources().getString(R.string.tear_of_default), getResources().getColor(R.color.black), getResources().getColor(R.color.white));
        popUpDialog.setPosButtonTxt(getResources().getString(R.string.ok), getResources().getColor(R.color.white), getResources().getColor(R.color.green_light));
        popUpDialog.setButtonPosition(1001);
        popUpDialog.setAlertBackgroundColor(primaryTheme);
        popUpDialog.setHighLightPositiveBtn(true);
        popUpDialog.setHighLightNegativeBtn(true);
        popUpDialog.setCancellable(false);
        popUpDialog.setAlertLifeTime(ScreenTimeOut.SCREEN_TIME_OUT, new CommunicationListener() {
            @Override
            public void communicationStatus(Boolean status) {
                Utils.logPrint('I', "communicationStatus");
                intPrint("CUSTOMER_COPY");
            }
        });
        popUpDialog.setDialogListener(new DialogListener() {
            @Override
            public void onPositiveButtonClicked() {
                intPrint("CUSTOMER_COPY");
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

    private void createReceiptObjectIfNeeded() {
        if (receipt == null) {
            try {
                loadReceiptInBackground();
            } catch (Exception e) {
                Utils.logPrint('E', Utils.stackTraceToString(e));
            }
        }
    }

    private void loadReceiptInBackground() {
        try {
            Thread t1 = new Thread(new Runnable() {
                public void run() {
                    receipt = dao.getReceipt();
                    BaseActivity.setReceiptObject(receipt);
                }
            });
            t1.start();
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    private void setCustomerCopyOptions() {
        runOnUiThread(() -> {

            if (receipt != null) {
                adaptUIBasedOnParams(receipt, Utils.getModel());
            } else {
                if (!Utils.isPinPadSlave(getApplicationContext()))
                    handleErrorCase(2001);
            }
        });
    }

    private void setHeaderData() {
        if (BaseActivity.getSpinMode()) {
            if (BaseActivity.getReceiptObject() != null) {
                Utils.logPrint('E', "setHeaderData IF");
                receipt = BaseActivity.getReceiptObject();
                if (receipt != null) {
                    BaseActivity.setHeader1(receipt.getHEADER1());
                    BaseActivity.setHeader2(receipt.getHEADER2());
                    BaseActivity.setHeader3(receipt.getHEADER3());
                    BaseActivity.setHeader4(receipt.getHEADER4());
                }
            } else {
                AsyncTask.execute(() ->
                {
                    Utils.logPrint('E', "setHeaderData ELSE");
                    try {
                        receipt = dao.getReceipt();
                        BaseActivity.setReceiptObject(receipt);
                    } catch (Exception e) {
                        Utils.logPrint('E', Utils.stackTraceToString(e));
                        try {
                            receipt = dao.getReceipt();
                            BaseActivity.setReceiptObject(receipt);
                        } catch (Exception e1) {
                            Utils.logPrint('E', Utils.stackTraceToString(e1));
                        }
                    }
                    if (receipt != null) {
                        BaseActivity.setHeader1(receipt.getHEADER1());
                        BaseActivity.setHeader2(receipt.getHEADER2());
                        BaseActivity.setHeader3(receipt.getHEADER3());
                        BaseActivity.setHeader4(receipt.getHEADER4());
                    }
                });
            }
        }
    }

    private synchronized void showSuccessAnimView(boolean isShouldVisibile) {
        if (!isShouldVisibile) {
            if (successImageView.getVisibility() == View.VISIBLE) {
                successImageView.setVisibility(View.GONE);
            }
        } else {
            if (successImageView.getVisibility() == View.GONE) {
                successImageView.setVisibility(View.VISIBLE);
                RequestListener<GifDrawable> requestListener = new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        resource.setLoopCount(1);
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target target,
                                                boolean isFirstResource) {
                        return false;
                    }
                };
                com.bumptech.glide.Glide.with(context).asGif().load(R.raw.approval).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).apply(com.bumptech.glide.request.RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                        .listener(requestListener).into(successImageView);
            }
        }
    }

    private synchronized void showAnimationViews(int animResId, AppCompatImageView imageView) {
        Utils.logPrint('I', "showAnimationViews----");
        RequestListener<GifDrawable> requestListener = new RequestListener<GifDrawable>() {
            @Override
            public boolean onResourceReady(GifDrawable resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                resource.setLoopCount(1);
                return false;
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                return false;
            }
        };
        com.bumptech.glide.Glide.with(context).asGif()
                .load(animResId)
                .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).apply(com.bumptech.glide.request.RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).listener(requestListener).into(imageView);
    }

    /**
     * Releases the references held by this screen
     */

    private void clearObjects() {
        if (preference != null)
            preference = null;
        if (objectTask != null)
            objectTask = null;
        if (context != null)
            context = null;
        if (printingThread != null)
            printingThread = null;
        if (database != null)
            database = null;
        if (dao != null)
            dao = null;
        if (formattedAmount != null)
            formattedAmount = null;
        if (cardLast4Digits != null)
            cardLast4Digits = null;
        if (cardType != null)
            cardType = null;
        if (signatureFilePath != null)
            signatureFilePath = null;
        if (rawAmount != null)
            rawAmount = null;
        if (valueAdd != null)
            valueAdd = null;
        if (spinBuffer != null)
            spinBuffer = null;
        if (checkCardAsyncTask != null)
            checkCardAsyncTask = null;

        if (trackingManager != null)
            trackingManager = null;
        if (localSpinConnector != null)
            localSpinConnector = null;
        if (screenTimeOutThread != null)
            screenTimeOutThread = null;
        if (screenTimer != null)
            screenTimer = null;

        if (printReceipt_obj != null)
            printReceipt_obj = null;
        if (printReceipt != null)
            printReceipt = null;

        if (receipt != null)
            receipt = null;

        if (toolBarTitleTxt != null)
            toolBarTitleTxt = null;
        if (amountTxtView != null)
            amountTxtView = null;
        if (textViewCardNum != null)
            textViewCardNum = null;
        if (textViewInvoiceNum != null)
            textViewInvoiceNum = null;
        if (approvalMessageTxt != null)
            approvalMessageTxt = null;
        if (qrCodeApprovalLinear != null)
            qrCodeApprovalLinear = null;
        if (printOptionLinear != null)
            printOptionLinear = null;

        if (promptTxt != null)
            promptTxt = null;
        if (doneButton != null)
            doneButton = null;
        if (cardViewSms != null)
            cardViewSms = null;
        if (cardViewEmail != null)
            cardViewEmail = null;
        if (cardViewPrint != null)
            cardViewPrint = null;
        if (cardViewNoReceipt != null)
            cardViewNoReceipt = null;
        if (cardImage != null)
            cardImage = null;
        if (sheetLoader != null)
            sheetLoader = null;
        if (textViewPoints != null)
            textViewPoints = null;
        if (isoLogoImgView != null)
            isoLogoImgView = null;
        if (seperatorTextView != null)
            seperatorTextView = null;


        if (confettiImageView != null)
            confettiImageView = null;
        if (successImageView != null)
            successImageView = null;
        if (treeImageView != null)
            treeImageView = null;
    }

    private void clearPrinterBuffer() {
        try {

            if (printReceipt != null && printReceipt.get() != null)
                printReceipt.get().clearPrinterBuffer();
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    public static class MyThread extends Thread implements Runnable {
        private volatile boolean running = false;
        long screenTimer = ScreenTimeOut.SCREEN_TIME_OUT;
        IScreenTimerListener iScreenTimerListener;
        int count;
        AppCompatActivity context;
        MyCallback callbackTarget;

        public MyThread(AppCompatActivity context, MyCallback callbackTarget, int count) {
            this.context = context;
            this.callbackTarget = callbackTarget;
            this.count = count;
        }


        @Override
        public void run() {
            while (running) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    Utils.logPrint('E', Utils.stackTraceToString(e));
                }
                count++;
                if (count == screenTimer / 1000) {
                    break;
                }
            }
            if (running) {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        running = false;
                        callbackTarget.callBack(count);
                        callbackTarget = null;
                    }
                });

            }
        }

        public void setRunning(boolean running) {
            this.running = running;
        }


        public void setCardScreenTimer(long screenTimer) {
            this.screenTimer = screenTimer;
        }
    }

    private void applyPrintingLoader(boolean isShowing, int code) {
        sheetLoader.showLoaderSheet(isShowing);
        if (isShowing) {
            if (preference != null && preference.getString("split_mode_enable_app", "").equals("1")) {
                sheetLoader.setLoaderDescription(code, preference);
            } else {
                sheetLoader.setLoaderDescription(code);
            }
        }
    }

    // Static entry point for DispatchRunnable.
    public static void showPrintingLoaderAction(UICustomerCopyScreen screen, boolean isShowing, int code) {
        screen.applyPrintingLoader(isShowing, code);
    }

    private void onSmsClick(View v) {
        if (!Utils.isSMSButtonenabled) {
            Utils.isSMSButtonenabled = true;
            logCatList.append("user clicked SMS Button" + ", ");
            txnFlowLogList.append("user clicked SMS Button" + ", ");
            runOnUiThread(() -> {
                if (!click_button) {
                    click_button = true;
                    if (!print_flag) {
                        processSms();
                    }
                }
            });
        }
    }

    private void onEmailClick(View v) {
        if (!Utils.isEmailButtonenabled) {
            Utils.isEmailButtonenabled = true;
            logCatList.append("user clicked Email Button" + ", ");
            txnFlowLogList.append("user clicked Email Button" + ", ");
            runOnUiThread(() -> {
                if (!click_button) {
                    click_button = true;
                    if (!print_flag) {
                        processEmail();
                    }
                }
            });
        }
    }

    private void onNoReceiptClick(View v) {
        if (!Utils.isNoReceiptenabled) {
            Utils.isNoReceiptenabled = true;
            logCatList.append("user clicked noreceipt Button" + ", ");
            txnFlowLogList.append("user clicked noreceipt Button" + ", ");
            runOnUiThread(() -> {
                if (!click_button) {
                    click_button = true;
                    if (!print_flag) {
                        if (BaseActivity.getTransactionType() != 4) {
                            if (!CARD_REMOVE_STS) {
                                if (Constants.SWIPE_MODE.equals("2")) {
                                    chipcardTask chipcardtask = new chipcardTask(false);
                                    int status = chipcardtask.doInBackground();
                                    Utils.logPrint('I', "card status" + status);
                                    if (status == 0) {
                                        checkRemoveCard("NR");
                                    } else {
                                        runOnUiThread(() -> {
                                            checkSurveyAndClose(1);
                                        });
                                    }
                                } else {
                                    checkSurveyAndClose(1);
                                }
                            } else {
                                checkSurveyAndClose(1);
                            }
                        } else {
                            checkSurveyAndClose(1);
                        }
                    }
                }
            });
        }
    }

    private void onPrintClick(View v) {
        if (!Utils.isViewPrintButtonenabled) {
            Utils.isViewPrintButtonenabled = true;
            logCatList.append("user clicked print Button" + ", ");
            txnFlowLogList.append("user clicked print Button" + ", ");
            runOnUiThread(() -> {
                    if (!click_button) {
                        click_button = true;
                        if (!print_flag) {
                            processCustomerCopyPrint();
                        }
                    }
            });
        }
    }

    private void onDoneClick(View v) {
        if (!Utils.isDoneButtonenabled) {
            Utils.isDoneButtonenabled = true;
            logCatList.append("user clicked done Button" + ", ");
            txnFlowLogList.append("user clicked done Button" + ", ");
            runOnUiThread(() -> {
                    if (!click_button) {
                        click_button = true;
                        if (BaseActivity.getTransactionType() != 4) {
                            if (!CARD_REMOVE_STS) {
                                if (Constants.SWIPE_MODE.equals("2")) {
                                    chipcardTask chipcardtask = new chipcardTask(false);
                                    int status = chipcardtask.doInBackground();
                                    logCatList.append("User Removed the card" + ", ");
                                    txnFlowLogList.append("User Removed the card" + ", ");
                                    Utils.logPrint('I', "card status" + status);
                                    if (status == 0) {
                                        checkRemoveCard("NR");
                                    } else {
                                        runOnUiThread(() -> {
                                            checkSurveyAndClose(1);
                                        });
                                    }
                                } else {
                                    checkSurveyAndClose(1);
                                }
                            } else {
                                checkSurveyAndClose(1);
                            }
                        } else {
                            checkSurveyAndClose(1);
                        }
                    }

            });
        }
    }

    // Static entry points for CustomerCopyClickListener.
    static void onSmsClicked(UICustomerCopyScreen screen, View v) {
        screen.onSmsClick(v);
    }

    static void onEmailClicked(UICustomerCopyScreen screen, View v) {
        screen.onEmailClick(v);
    }

    static void onNoReceiptClicked(UICustomerCopyScreen screen, View v) {
        screen.onNoReceiptClick(v);
    }

    static void onPrintClicked(UICustomerCopyScreen screen, View v) {
        screen.onPrintClick(v);
    }

    static void onDoneClicked(UICustomerCopyScreen screen, View v) {
        screen.onDoneClick(v);
    }
}
