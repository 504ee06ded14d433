/*
 * Drives a keyed card-entry payment screen, from card validation to the final result screen.
 * ManualKeyView checks the typed card and calls back into onCardValidated, which copies the card
 * data into BaseActivity's static transaction state. The flow then passes through an optional
 * card-present prompt and an optional reward-pay BIN check, then framing by BLTransaction, packing
 * by TCPClient, a socket exchange and response parsing; when the outcome is unknown it adds a
 * status check and a reversal. State is shared through BaseActivity statics, the DAO,
 * CommonAppPreference keys and the static log builders on UICardPresentScreen. onCreate must open
 * the database before the background load of trace number and settings, and it derives the
 * transaction code from the title before the gift-replace checks read it. An idle-timeout worker
 * restarts on key activity and ends or aborts the screen through callBack while the activity is in
 * the foreground.
 */
package com.bellera.app.top.uilayer;

import ReportTypes.SpinBuffer;
import reflection.ReflectionHelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.pelriren.softpos.SoftPosHelpers;
import com.bellera.app.top.R;
import com.bellera.app.top.business.BLTransaction;
import com.bellera.app.top.business.check_bacth.CheckBatchNumber;
import com.bellera.app.top.business.checkstatus.StatusCheckManager;
import com.bellera.app.top.business.communication.TCPClient;
import com.bellera.app.top.business.models.Alltransactioninvoice;
import com.bellera.app.top.business.models.BatchNumber;
import com.bellera.app.top.business.models.DeviceDetails;
import com.bellera.app.top.business.models.LastTxnTable;
import com.bellera.app.top.business.models.Reversal;
import com.bellera.app.top.business.models.TrancNum;
import com.bellera.app.top.business.models.Transaction;
import com.bellera.app.top.business.models.TxnConstant;
import com.bellera.app.top.business.models.parameters.DeviceProfile;
import com.bellera.app.top.business.models.parameters.ScreenTimer;
import com.bellera.app.top.business.models.parameters.TransactionInfo;
import com.bellera.app.top.device.screenTimeOut.MyCallback;
import com.bellera.app.top.device.screenTimeOut.MyThread;
import com.bellera.app.top.device.screenTimeOut.ScreenTimeOut;
import com.bellera.app.top.uilayer.Asos.AsosManager;
import com.bellera.app.top.uilayer.breakup.BreakUpManager;
import com.bellera.app.top.uilayer.cardentry.CardEntryListener;
import com.bellera.app.top.uilayer.cardentry.CardEntryManager;
import com.bellera.app.top.uilayer.cardpresent.UICardPresentScreen;
import com.bellera.app.top.uilayer.custom_view.manual_key.KeyDoneListener;
import com.bellera.app.top.uilayer.custom_view.manual_key.ManualKeyView;
import com.bellera.app.top.uilayer.dialogs.PopUpDialog;
import com.bellera.app.top.uilayer.dialogs.ProgressDialog;
import com.bellera.app.top.uilayer.fee.FeeManager;
import com.bellera.app.top.uilayer.home.AmountManager;
import com.bellera.app.top.uilayer.interfaces.CommunicationListener;
import com.bellera.app.top.uilayer.interfaces.DialogListener;
import com.bellera.app.top.uilayer.interfaces.ManualKeyListners;
import com.bellera.app.top.uilayer.interfaces.StatusListener;
import com.bellera.app.top.uilayer.result.UIDeclineScreen;
import com.bellera.app.top.uilayer.reversal.ReversalManager;
import com.bellera.app.top.uilayer.spin.LocalSpinConnector;
import com.bellera.app.top.uilayer.spin.SpinConstants;
import com.bellera.app.top.uilayer.splitpayment.BLSplitPay;
import com.bellera.app.top.uilayer.tracking.TrackingManager;
import com.bellera.app.top.uilayer.transactionInfo.TransactionManager;
import com.bellera.app.top.utility.AudioPlay;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.CommunicationAsyncTask;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.BackgroundDBTask;
import com.bellera.app.top.utility.local_db.DAO;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UIManualKeyEntry extends BaseActivity implements ManualKeyListners, MyCallback {
    /**
     * Same object as this activity, set in onCreate; kept as a Context for the utility, DAO and
     * dialog calls made from inner callbacks.
     */
    Context context;
    private LinearLayout backLinear, closeLinear, nextLinear;
    private AppCompatTextView toolBarTitleTxt, amountTxtView;
    private AppCompatImageView nextImage;
    private ManualKeyView manualKeyView;
    /**
     * Points back at this activity and is handed to ManualKeyView, so key activity in the view
     * arrives at onManualKeyListners and restarts the idle timer.
     */
    private ManualKeyListners manualKeyListners;
    /**
     * Opened by initializeDBValues in onCreate, and dao is its DAO. Most DAO calls below do not
     * check for null, so initializeDBValues has to stay ahead of getDeviceDetails and of any
     * transaction work.
     */
    private AppDatabase database = null;
    DAO dao = null;
    /**
     * One-element holder so the anonymous background task can publish the loaded TransactionInfo
     * from onPostExecute. It holds null until that load finishes, and onNextClick and onKeyUp hand
     * txnInfo[0] to the view as it is at that moment.
     */
    final TransactionInfo[] txnInfo = {null};
    CommonAppPreference appPreference;
    /**
     * Last trace number read from the DAO by getDeviceDetails, and 0 until that background read
     * finishes. It feeds the invoice number, the reversal row and the fallback trace number
     * txnCount + 1, so 41 gives 42.
     */
    int txnCount = 0;
    private DeviceDetails deviceDetails = null;
    /**
     * True when TransactionInfo's P2P_ENC is "1". sendReceiveReq logs the masked PAN only when
     * this and the stored isHSMServerUP flag are both true, and a response code of "35" turns it
     * off.
     */
    private boolean isP2PEnabled = false;
    private BatchNumber batchNumber = null;
    private CheckBatchNumber checkBatchNumber = null;
    /**
     * Display amount string read from BaseActivity. It is refreshed after a gift balance inquiry,
     * after the host reports a zero Sub_Charge and after the fee-removal alert. insertTxn writes
     * it back to BaseActivity and stores it without its dollar sign.
     */
    private String summedAmount = null;
    private String transactionTitle = null;
    /**
     * Host transaction id from the unique_TxnId tag of an approved response, or empty; insertTxn
     * copies it into the stored Transaction.
     */
    private String transactionId = "";
    /**
     * Guards against starting the payment flow twice: verifyCardToProceed returns at once while it
     * is true. It is set when the card-present prompt opens and in moveToNext. It is cleared when
     * a host message arrives, or when the flow stops for lack of network so the user can try
     * again.
     */
    private boolean txnProcessStarted = false;
    private FeeManager feeManager;
    /**
     * Wall-clock milliseconds around the socket exchange. Their difference is logged as the
     * duration, so 1000 and 3500 log 2500ms, and both values are stored on the Transaction row.
     */
    private long txnStartTime, txnEndTime;
    private TransactionInfo transactionInfo;
    private DeviceProfile deviceProfile = null;
    ScreenTimer screenTimer;
    PopUpDialog popUpDialog;
    /**
     * Passed to every new MyThread created by startScreenTimeOutThread.
     */
    int uicount =0;
    Activity activity;

    /**
     * Tracks whether the activity is between onResume and onPause; callBack ignores idle timeouts
     * while it is false.
     */
    private boolean isActivtyForeGround;
    /**
     * Current idle-timeout worker and the executor that runs it. startScreenTimeOutThread clears
     * the previous worker's running flag before starting a new one, so at most one worker made
     * here is marked running.
     */
    MyThread th;
    Executor ex;
    /**
     * Dialog used by startReversal and callBack. The send and response paths pass their own
     * ProgressDialog as a parameter instead, so the two may be different objects.
     */
    ProgressDialog progressDialog;
    TCPClient mTcpClient;
    StatusCheckManager statusCheckManager;
    /**
     * One-shot retry marker for TCPClient.connectionRetry. While it is true, sendReceiveReq keeps
     * the stored transaction date and time, and callSocketBackgroundTask skips inserting a second
     * reversal row. The second retry request resets it to false.
     */
    boolean retry_txn=false;
    /**
     * Created with the activity and recreated in callSocketBackgroundTask if null. It stores the
     * pending reversal row before each first send and runs the reversal exchange in startReversal.
     */
    ReversalManager reversalManager = new ReversalManager();
    /**
     * Sets up the screen and starts loading data. The order matters: the DAO is opened before
     * getDeviceDetails reads from it, and checkAndAdaptToTransactionMode sets the transaction code
     * before isTxnGiftReplace reads it for the gift-replace layout.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById can return the toolbar, amount and key-entry
        // views.
        setContentView(R.layout.activity_manual_key);
        context = this;
        activity = this;
        feeManager = new FeeManager();
        manualKeyListners = this;
        // Cleared on every creation, so a fresh screen gets the full single retry that
        // connectionRetry allows.
        retry_txn = false;
        backLinear = (LinearLayout) findViewById(R.id.ame_backLinear);
        closeLinear = (LinearLayout) findViewById(R.id.ame_closeLinear);
        toolBarTitleTxt = (AppCompatTextView) findViewById(R.id.ame_toolBarTitle);
        nextLinear = (LinearLayout) findViewById(R.id.ame_nextLinear);
        nextImage = (AppCompatImageView) findViewById(R.id.ame_next_icon);
        amountTxtView = (AppCompatTextView) findViewById(R.id.ame_amountTxt);
        manualKeyView = (ManualKeyView) findViewById(R.id.ame_manualKeyView);
        manualKeyView.setManualKeyListners(manualKeyListners);
        // Must run before getDeviceDetails, whose background task calls dao straight away.
        initializeDBValues();

        //screen log
        if (Utils.isLogRequired()) {
            // Writes a section header into both shared log builders; clearLog empties them again
            // when the flow ends.
            SoftPosHelpers.appendWithTimestamp(UICardPresentScreen.logCatList, "<br><b><span style=\"color: #46A748\";>[ManualEntryScreen]</span></b><br>");
            SoftPosHelpers.appendWithTimestamp(UICardPresentScreen.txnFlowLogList, "<br><b><span style=\"color: #46A748\";>[ManualEntryScreen]</span></b><br>");
        }
        appPreference = new CommonAppPreference(context);
        // Sets the toolbar, the amount text and the button listeners, plus the BaseActivity
        // transaction code and type derived from the title.
        checkAndAdaptToTransactionMode();
        // Runs as a background task, so txnCount, the profiles and txnInfo may still be empty when
        // the first keys are pressed.
        getDeviceDetails();
        initManualKeyEntry();
        // Gift replace takes two card numbers. When a masked PAN is already stored, the field is
        // cleared for the next number, back is hidden and close is shown; otherwise the field is
        // opened for the first card. The boolean passed to setCardEntryField differs between the
        // two cases.
        if (isTxnGiftReplace()) {
            if (Utils.checkStringValue(BaseActivity.getCardMaskPan())) {
                manualKeyView.setCardEntryField("", false);
                backLinear.setVisibility(View.GONE);
                closeLinear.setVisibility(View.VISIBLE);
            } else {
                manualKeyView.setCardEntryField("", true);
            }
        }

    }

    /**
     * Reads the title once into transactionTitle, which setUpBackIcon, setTxnCodeAndType,
     * moveToNext and insertTxn all branch on. Only a title equal to REFUND, ignoring case, gets
     * the bracketed amount; EBT REFUND does not.
     */
    private void checkAndAdaptToTransactionMode() {
        transactionTitle = BaseActivity.getTransactionTitle();
        setToolBarTitle(transactionTitle);
        getAndUpdateAmountIntoTxtView(transactionTitle.equalsIgnoreCase("REFUND"));
        setUpBackIcon();
    }

    /**
     * Toolbar text and colour both come from Utils lookups keyed by the raw title.
     */
    private void setToolBarTitle(String transactionTitle) {
        String toolBarTitle = Utils.getTxnTitleName(this, transactionTitle);
        int toolBarTitleColor = Utils.getTxnTitleColor(this, transactionTitle);
        toolBarTitleTxt.setTextColor(toolBarTitleColor);
        toolBarTitleTxt.setText(toolBarTitle);
    }

    /**
     * Leaves the amount view untouched when the summed amount is empty. A refund amount is wrapped
     * by Utils.getBracketedTxt. The reward-pay confirm path calls this again with false, so it
     * then shows the plain amount.
     */
    private void getAndUpdateAmountIntoTxtView(boolean isRefund) {
        summedAmount = BaseActivity.getSummedAmount();
        if (Utils.checkStringValue(summedAmount)) {
            // Colour the text respective to the transaction
            int colorToApply = Utils.getTxnAmountColor(context, BaseActivity.getTransactionTitle(), true);
            amountTxtView.setTextColor(colorToApply);
            amountTxtView.setText(isRefund ? Utils.getBracketedTxt(summedAmount) : summedAmount);
        }
    }

    private void setUpBackIcon() {
        // A separate ManualKeyClickListener is made for each of the back, close and next views,
        // told apart by the index 0, 1 or 2.
        backLinear.setOnClickListener(new ManualKeyClickListener(this, 0));
        closeLinear.setOnClickListener(new ManualKeyClickListener(this, 1));
        // Only sets the icon to full opacity; the click listener below is attached regardless.
        enableNextButton(true);
        nextLinear.setOnClickListener(new ManualKeyClickListener(this, 2));

        // A String switch, so titles must match exactly, case included, and any title not listed
        // gets code 1. Only the EBT titles set transaction type 3 here, which later makes
        // verifyCardToProceed skip the card-present prompt. Other titles keep whatever type
        // BaseActivity already held, and EBT BALANCE INQUIRY also forces the tip line to "0".
        switch (transactionTitle) {
            case "REFUND":
                BaseActivity.setTxnCode(3);
                break;
            case "PRE-AUTH":
                BaseActivity.setTxnCode(4);
                break;
            case "EBT FOOD":
                BaseActivity.setTransactionType(3);
                BaseActivity.setTxnCode(1);
                break;
            case "EBT CASH":
                BaseActivity.setTransactionType(3);
                BaseActivity.setTxnCode(9);
                break;
            case "EBT BALANCE INQUIRY":
                BaseActivity.setTransactionType(3);
                BaseActivity.setTxnCode(24);
                BaseActivity.setTipLine("0");
                break;
            case "EBT REFUND":
                BaseActivity.setTransactionType(3);
                BaseActivity.setTxnCode(3);
                break;
            case "TICKET":
                BaseActivity.setTxnCode(5);
                break;
            default:
                BaseActivity.setTxnCode(1);
                break;
        }
        // Gift and loyalty modes then override the code and type just chosen.
        setTxnCodeAndType();
    }

    /**
     * Runs only when a gift mode name is set. The mode name is compared ignoring case, while the
     * titles must match exactly. GIFT sets type 7 and LOYALTY type 6, a listed title replaces the
     * code, and unlisted titles keep the code from setUpBackIcon. For example, GIFT with title
     * SALE goes from code 1 to type 7, code 23. sendReceiveReq calls this again right before
     * framing.
     */
    private void setTxnCodeAndType() {
        if (Utils.checkStringValue(BaseActivity.getGiftModeName())) {
            if (BaseActivity.getGiftModeName().equalsIgnoreCase("GIFT")) {
                BaseActivity.setTransactionType(7);
                switch (transactionTitle) {
                    case "SALE":
                    case "Redeem":
                        BaseActivity.setTxnCode(23);
                        break;
                    case "Void":
                        BaseActivity.setTxnCode(27);
                        break;
                    case "CARD ISSUANCE":
                        BaseActivity.setTxnCode(22);
                        break;
                    case "Activation":
                        BaseActivity.setTxnCode(20);
                        break;
                    case "Deactivate card":
                        BaseActivity.setTxnCode(21);
                        break;
                    case "Add value":
                        BaseActivity.setTxnCode(28);
                        break;
                    case "Balance inquiry":
                        BaseActivity.setTxnCode(24);
                        break;
                    case "Replace":
                        BaseActivity.setTxnCode(25);
                        break;
                    case "Return":
                        BaseActivity.setTxnCode(3);
                        break;
                    case "Store Credit":
                        BaseActivity.setTxnCode(32);
                        break;
                }
            } else if (BaseActivity.getGiftModeName().equalsIgnoreCase("LOYALTY")) {
                BaseActivity.setTransactionType(6);
                switch (transactionTitle) {
                    case "Use points":
                    case "Redeem":
                        BaseActivity.setTxnCode(23);
                        break;
                    case "Void":
                        BaseActivity.setTxnCode(27);
                        break;
                    case "Add points":
                    case "Add value":
                        BaseActivity.setTxnCode(28);
                        break;
                    case "Activation":
                        BaseActivity.setTxnCode(20);
                        break;
                    case "Deactivate card":
                        BaseActivity.setTxnCode(21);
                        break;
                    case "Balance inquiry":
                        BaseActivity.setTxnCode(24);
                        break;
                    case "CARD ISSUANCE":
                        BaseActivity.setTxnCode(22);
                        break;
                    case "Replace":
                        BaseActivity.setTxnCode(25);
                        break;
                    case "Return":
                        BaseActivity.setTxnCode(3);
                        break;
                }
            }
        }
    }

    private void initManualKeyEntry() {
        // Card data arrives here only after ManualKeyView accepts it; this callback stores it in
        // BaseActivity and moves the flow on.
        manualKeyView.setKeyDoneListener(new KeyDoneListener() {
            @Override
            public void onCardValidated(String cardNo, String cardType, String cardExpDate,
                                        String cardCvv, String zipCode, String cardAddress) {
                try {
                    BaseActivity.setCardType(cardType);
                    // Slashes are stripped from the expiry, so 12/29 is stored as 1229.
                    BaseActivity.setCardExpiryDate(cardExpDate.replace("/", ""));
                    BaseActivity.setCvv(cardCvv);
                    BaseActivity.setCardZipcode(zipCode);
                    BaseActivity.setCardAddress(cardAddress);
                    BaseActivity.setCardLast4digits(Utils.getFourDigitPan(cardNo));
                    BaseActivity.setTransactionMode("4");
                    // The invoice number comes from txnCount, which is 0 if the background load in
                    // getDeviceDetails has not finished yet.
                    int invoice = txnCount;
                    // save invoice number
                    BaseActivity.setInvoiceNumber(Utils.getInvoice(invoice));
                    BaseActivity.sethName("ExampleCo");
                    BaseActivity.setTransactionTitle(transactionTitle);
                    enableNextButton(true);
                    // Gift replace needs two cards. The first accepted number becomes the masked
                    // PAN and the field reopens; the second is stored as the old masked PAN and
                    // the flow continues. Back on that second step returns to the first, see
                    // checkForBackListener.
                    if (isTxnGiftReplace()) {
                        if (Utils.checkStringValue(BaseActivity.getCardMaskPan())) {
                            BaseActivity.setOldCardMaskPan(cardNo);
                            verifyCardToProceed();
                        } else {
                            BaseActivity.setCardMaskPan(cardNo);
                            BaseActivity.setTransactionMode("4");
                            manualKeyView.setCardEntryField("", false);
                        }
                    } else {
                        BaseActivity.setCardMaskPan(cardNo);
                        BaseActivity.setTransactionMode("4");
                        verifyCardToProceed();
                    }
                } catch (Exception e) {
                    // A failure here is only logged, and the flow stays on this screen.
                    SoftPosHelpers.logException(e, new StringBuilder("exception onCardValidated"), 'I');
                }
            }
        });
    }

    /**
     * setTxnCodeAndType assigns code 25 only to the Replace title, in both GIFT and LOYALTY mode.
     */
    private boolean isTxnGiftReplace() {
        return BaseActivity.isGiftMode() && BaseActivity.getTxnCode() == 25;
    }

    /**
     * Changes only the icon's alpha, 1 when enabled and 0.4 otherwise, on the UI thread; the click
     * listener stays attached either way.
     */
    private void enableNextButton(boolean isEnableNextButton) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                float alphaToApply = isEnableNextButton ? 1f : 0.4f;
                nextImage.setAlpha(alphaToApply);
            }
        });
    }

    /**
     * Once the flow has started, a repeated validation returns here without effect, so it cannot
     * launch a second request. Transaction type 3 is the value setUpBackIcon gives the EBT titles.
     */
    private void verifyCardToProceed() {
        if (txnProcessStarted) {
            return;
        }
        // Skip if Gift/EBT
        if (BaseActivity.getTransactionType() == 3 || BaseActivity.isGiftMode()) {
            moveToNext();
        } else {
            // Prompt the user for Card Presentment - YES/NO
            promptForCardPresentment();
        }
    }

    /**
     * Asks on the UI thread whether the card is present. txnProcessStarted is set before the
     * dialog shows, so repeated validations are ignored while it is open. The dialog cannot be
     * cancelled. Yes, No and the dialog lifetime all reach moveToNext after a 100 ms delay. No and
     * the timeout also call BaseActivity.setCardPresent(1), while Yes does not.
     */
    private void promptForCardPresentment() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (Utils.isLogRequired()) {
                    UICardPresentScreen.logCatList.append("Is Card Present?").append(", ");
                    UICardPresentScreen.txnFlowLogList.append("Is Card Present?").append(", ");
                }
                txnProcessStarted = true;
                popUpDialog = new PopUpDialog(activity);
                Integer color = Utils.getPrimaryColor(activity);
                popUpDialog.setTitle(getString(R.string.info), getResources().getColor(R.color.white), getResources().getColor(R.color.primary));
                popUpDialog.setContent(activity.getResources().getString(R.string.cardpresentornot), activity.getResources().getColor(R.color.black), activity.getResources().getColor(R.color.white));
                popUpDialog.setContentPosition(1001);
                popUpDialog.setPosButtonTxt(activity.getResources().getString(R.string.YES), activity.getResources().getColor(R.color.white), activity.getResources().getColor(R.color.green_light));
                popUpDialog.setNegButtonTxt(activity.getResources().getString(R.string.BTN_NO), activity.getResources().getColor(R.color.white), activity.getResources().getColor(R.color.yellow));
                popUpDialog.setButtonPosition(1001);
                popUpDialog.setAlertBackgroundColor(color);
                popUpDialog.setHighLightPositiveBtn(true);
                popUpDialog.setHighLightNegativeBtn(true);
                popUpDialog.setCancellable(false);
                popUpDialog.setAlertLifeTime(ScreenTimeOut.SCREEN_TIME_OUT, new CommunicationListener() {
                    @Override
                    public void communicationStatus(Boolean status) {
                        // No response received from user, move to next action
                        if (Utils.isLogRequired() && UICardPresentScreen.logCatList != null && UICardPresentScreen.txnFlowLogList != null) {
                            UICardPresentScreen.logCatList.append("Alert timeout").append(", ");
                            UICardPresentScreen.txnFlowLogList.append("Alert timeout").append(", ");
                        }
                        BaseActivity.setCardPresent(1);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                moveToNext();

                            }
                        }, 100);
                    }
                });
                popUpDialog.setDialogListener(new DialogListener() {
                    @Override
                    public void onPositiveButtonClicked() {
                        if (Utils.isLogRequired() && UICardPresentScreen.logCatList != null && UICardPresentScreen.txnFlowLogList != null) {
                            ReflectionHelper.appendAll(UICardPresentScreen.logCatList, "Action ", "Yes", ", ");
                            ReflectionHelper.appendAll(UICardPresentScreen.txnFlowLogList, "Action ", "Yes", ", ");
                        }
                        // Card is Present
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                moveToNext();
                            }
                        }, 100);

                    }

                    @Override
                    public void onNegativeButtonClicked() {
                        if (Utils.isLogRequired() && UICardPresentScreen.logCatList != null && UICardPresentScreen.txnFlowLogList != null) {
                            ReflectionHelper.appendAll(UICardPresentScreen.logCatList, "Action ", "No", ", ");
                            ReflectionHelper.appendAll(UICardPresentScreen.txnFlowLogList, "Action ", "No", ", ");
                        }
                        // No - Card is not Present
                        BaseActivity.setCardPresent(1);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                moveToNext();
                            }
                        }, 100);
                    }


                    @Override
                    public void onNeutralButtonClicked() {
                        // Not handled
                    }
                });
                popUpDialog.showPopUpDialog();
            }
        });

    }

    /**
     * Fetches a reward-pay access token. Success goes on to the BIN check with the same retry
     * flag. Failure, or a result that is not a String, ends with the generic token message. Any
     * other non-empty string is shown as it is, both as the display text and as the English
     * response text.
     */
    private void webServiceCallRewardPayAccessToken(boolean isRetry, ProgressDialog progressDialog) {
        CardEntryManager.getInstance().getAccessTokenApi(context, dao, feeManager, new CardEntryListener() {
            @Override
            public void getData(Object object) {
                if (object instanceof String) {
                    String message = (String) object;
                    if (message.equalsIgnoreCase("Success")) {
                        webServiceCallRewardPayBinInfo(isRetry, progressDialog);
                    } else if (message.equalsIgnoreCase("Failure")) {
                        closeProgressAndMoveNext(getString(R.string.unable_to_get_access_token), Utils.getEnStringResource(context, R.string.unable_to_get_access_token), progressDialog);
                    } else {
                        String string = Utils.checkStringValue(message) ? message : getString(R.string.unable_to_get_access_token);
                        String enString = Utils.checkStringValue(message) ? message : Utils.getEnStringResource(context, R.string.unable_to_get_access_token);
                        closeProgressAndMoveNext(string, enString, progressDialog);
                    }
                } else {
                    closeProgressAndMoveNext(getString(R.string.unable_to_get_access_token), Utils.getEnStringResource(context, R.string.unable_to_get_access_token), progressDialog);
                }
            }
        });
    }

    /**
     * Checks the card's BIN. A Boolean result closes the dialog and shows the surcharge alert with
     * that flag. The first Retry answer renews the token and comes back here with isRetry true. A
     * second Retry then falls to the last string branch and ends the flow, so the token is renewed
     * at most once per attempt.
     */
    private void webServiceCallRewardPayBinInfo(boolean isRetry, ProgressDialog progressDialog) {
        progressDialog.setDialogMessage(getResources().getString(R.string.validating_card));
        CardEntryManager.getInstance().checkBinInfoAPi(context, dao, false, 0, new CardEntryListener() {
            @Override
            public void getData(Object object) {
                if (object instanceof Boolean) {
                    progressDialog.closeProgressDialog();
                    boolean isSurchargeApplicable = (boolean) object;
                    showSurchargeApplicableAlert(isSurchargeApplicable);

                } else if (object instanceof String) {
                    String binInfoMessage = (String) object;
                    if (!isRetry && binInfoMessage.equalsIgnoreCase("Retry")) {
                        progressDialog.setDialogMessage(getResources().getString(R.string.renewing_access_token));
                        webServiceCallRewardPayAccessToken(true, progressDialog);
                    } else if (binInfoMessage.equalsIgnoreCase("Failure")) {
                        closeProgressAndMoveNext(getString(R.string.unable_to_validate_card), Utils.getEnStringResource(context, R.string.unable_to_validate_card), progressDialog);
                    } else {
                        String string = Utils.checkStringValue(binInfoMessage) ? binInfoMessage : getString(R.string.unable_to_validate_card);
                        String enString = Utils.checkStringValue(binInfoMessage) ? binInfoMessage : Utils.getEnStringResource(context, R.string.unable_to_validate_card);
                        if (isRetry) {
                            closeProgressAndMoveNext(string, enString, progressDialog);
                        } else {
                            closeProgressAndMoveNext(string, enString, progressDialog);
                        }
                    }

                } else {
                    closeProgressAndMoveNext(getString(R.string.unable_to_validate_card), Utils.getEnStringResource(context, R.string.unable_to_validate_card), progressDialog);
                }
            }

        });
    }

    /**
     * Only confirm continues: back is hidden, the amount view is refreshed without brackets and
     * the request is sent. cancelled and any other string set a cancel or time-out message and go
     * to intentsToNextPage, which picks the result screen from the current response code. An
     * answer that is not a String does nothing.
     */
    private void showSurchargeApplicableAlert(boolean isSurchargeApplicable) {
        CardEntryManager.getInstance().showRewardPayDetailsAlert(context, isSurchargeApplicable, feeManager, new CardEntryListener() {
            @Override
            public void getData(Object object) {
                if (object instanceof String) {
                    String buttonClickName = (String) object;
                    if (buttonClickName.equals("confirm")) {
                        backLinear.setVisibility(View.GONE);
                        getAndUpdateAmountIntoTxtView(false);
                        sendReceiveReq();
                        return;
                    }

                    if (buttonClickName.equals("cancelled")) {
                        BaseActivity.setDisplayMsg(getString(R.string.txn_was_canceled));
                        BaseActivity.setRspMsg(Utils.getEnStringResource(context, R.string.txn_was_canceled));
                    } else {
                        BaseActivity.setDisplayMsg(getString(R.string.time_out));
                        BaseActivity.setRspMsg(Utils.getEnStringResource(context, R.string.time_out));
                    }
                    intentsToNextPage();
                }

            }
        });
    }

    /**
     * Common exit for the fee checks: closes the dialog when there is one, stores the localized
     * and English messages, and routes through intentsToNextPage.
     */
    private void closeProgressAndMoveNext(String message, String enMessage, ProgressDialog progressDialog) {
        if (progressDialog != null) {
            progressDialog.closeProgressDialog();
        }
        BaseActivity.setDisplayMsg(message);
        BaseActivity.setRspMsg(enMessage);
        intentsToNextPage();
    }

    /**
     * Synchronized with the other transaction steps on this activity. EBT titles stop the idle
     * timer, go to openPinEntryScreen and clear the logs. All other titles stop the timer, send an
     * interim processing notice when acting as pinpad slave or in spin type 2, and continue in
     * showProcessingLoader. Exceptions are only logged.
     */
    private synchronized void moveToNext() {
        try {
            txnProcessStarted = true;
            if (transactionTitle != null && transactionTitle.equalsIgnoreCase("EBT CASH") || transactionTitle.equalsIgnoreCase("EBT FOOD") || transactionTitle.equalsIgnoreCase("EBT REFUND") || transactionTitle.equalsIgnoreCase("EBT BALANCE INQUIRY")) {
                stopScreenTimeOutThread();
                openPinEntryScreen();
                clearLog();
            } else {
                stopScreenTimeOutThread();
                if (Utils.isPinPadSlave(context) || (BaseActivity.getSpinMode() && BaseActivity.getSpinType().equalsIgnoreCase("2"))) {
                    // The interim notice is sent on AsyncTask's background executor rather than on
                    // the calling thread.
                    AsyncTask.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Utils.logPrint('I', "manual Intermediate response");
                                new LocalSpinConnector().sendInterimResponse(activity, getResources().getString(R.string.txn_processing));
                            } catch (Exception e) {
                                SoftPosHelpers.logException(e, new StringBuilder("exception --"), 'I');
                            }
                        }
                    });
                }
                showProcessingLoader();
            }
        } catch (Exception e) {
            Utils.logPrint('I', "exception" + e.getLocalizedMessage());
        }
    }

    /**
     * When reward-pay fees apply to the current fee type, the card must first pass the token and
     * BIN checks, which end in sendReceiveReq or a result screen. Without network the started flag
     * is cleared and an alert is shown, so the flow stops on this screen. Without reward pay the
     * request is sent at once, and no progress dialog is created here.
     */
    private synchronized void showProcessingLoader() {
        try {
            if (CardEntryManager.getInstance().isRewardPayFeeIsEnabled(feeManager.getFeeType())) {
                if (Utils.isLogRequired()) {
                    UICardPresentScreen.logCatList.append("Reward pay enabled").append(", ");
                    UICardPresentScreen.txnFlowLogList.append("Reward pay enabled").append(", ");
                }
                if (Utils.isNetWorkConnected()) {
                    ProgressDialog progressDialog = new ProgressDialog(activity);
                    progressDialog.initDialog(activity, context);

                    // True means a token must be fetched first, after which the token callback
                    // runs the BIN check; false goes straight to the BIN check.
                    boolean isNeedBinInfo = CardEntryManager.getInstance().checkRewardPayAccessTokenStatus(context, feeManager);
                    if (isNeedBinInfo) {
                        progressDialog.setDialogMessage(getResources().getString(R.string.getting_access_token));
                        webServiceCallRewardPayAccessToken(false, progressDialog);
                    } else {
                        webServiceCallRewardPayBinInfo(false, progressDialog);
                    }
                } else {
                    txnProcessStarted = false;
                    Utils.showNetWorkNotAvailableAlert(context);
                }
            } else {
                sendReceiveReq();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends an already packed request and handles each socket outcome through the TCPClient
     * callbacks. Before sending it records the start time, a reversal row (first attempt only) and
     * last-transaction preferences, which the status check and reversal paths use later. Without
     * network nothing is sent and no reversal row is stored. An exception records an invoice,
     * shows a failure and opens the decline screen.
     */
    final synchronized void callSocketBackgroundTask(ProgressDialog progressDialog, byte[] isoDataPacked) {
        try {
            txnStartTime = System.currentTimeMillis();
            BaseActivity.setTxnStartTime(txnStartTime);
            if (Utils.isLogRequired()) {
                UICardPresentScreen.logCatList.append("Switch- Request sending").append(", ");
                UICardPresentScreen.txnFlowLogList.append("Switch- Request sending").append(", ");
            }
            mTcpClient = new TCPClient(new TCPClient.OnMessageReceived() {
                // Connection failure records an invoice row and the end time, then routes with
                // whatever message BaseActivity already holds. Unlike connectionRefuse, it neither
                // sets the host-error message nor deletes the reversal row.
                @Override
                public void connectionFailure() {
                    insertInvoice();
                    txnEndTime = System.currentTimeMillis();
                    BaseActivity.setTxnEndTime(txnEndTime);

                    if (progressDialog != null) {
                        progressDialog.closeProgressDialog();
                    }
                    if (Utils.isLogRequired()) {
                        UICardPresentScreen.logCatList.append("Unable to connect to switch").append(", ");
                        UICardPresentScreen.txnFlowLogList.append("Unable to connect to switch").append(", ");
                    }
                    intentsToNextPage();
                }

                // Refused connection: records the invoice and sets the host-error message. It then
                // removes the reversal row stored before sending, clears the last-transaction
                // preferences and routes to a result screen.
                @Override
                public void connectionRefuse() {
                    insertInvoice();
                    if (progressDialog != null) {
                        progressDialog.closeProgressDialog();
                    }
                    BaseActivity.setDisplayMsg(getString(R.string.errorconnectinghost));
                    BaseActivity.setRspMsg(Utils.getEnStringResource(context, R.string.errorconnectinghost));
                    if (Utils.isLogRequired()) {
                        UICardPresentScreen.logCatList.append("Unable to connect to switch").append(", ");
                        UICardPresentScreen.txnFlowLogList.append("Unable to connect to switch").append(", ");
                    }
                    dao.deleteReversalTxn();
                    appPreference.clearTxnPreferenceData();
                    intentsToNextPage();
                }

                // The first retry request waits 4000 ms and resends through sendReceiveReq, which
                // reframes and repacks the request but keeps the same date and time. A second
                // retry request gives up with the host-error message and the same cleanup as
                // connectionRefuse, and resets the flag for the next transaction.
                @Override
                public void connectionRetry() {
                    AsyncTask.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (!retry_txn) {
                                retry_txn = true;
                                Handler handler = new Handler(Looper.getMainLooper());
                                // Retry the request on the main thread after a short delay
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        handler.removeCallbacksAndMessages(null);
                                        if (progressDialog != null) {
                                            progressDialog.closeProgressDialog();
                                        }
                                        sendReceiveReq();
                                    }
                                }, 4000);

                            } else {
                                insertInvoice();
                                retry_txn = false;
                                if (progressDialog != null) {
                                    progressDialog.closeProgressDialog();
                                }
                                BaseActivity.setDisplayMsg(getString(R.string.errorconnectinghost));
                                BaseActivity.setRspMsg(Utils.getEnStringResource(context, R.string.errorconnectinghost));
                                UICardPresentScreen.logCatList.append("Unable to connect to switch").append(", ");
                                UICardPresentScreen.txnFlowLogList.append("Unable to connect to switch").append(", ");
                                dao.deleteReversalTxn();
                                appPreference.clearTxnPreferenceData();
                                intentsToNextPage();
                            }
                        }
                    });
                }


                // A reply arrived. This records the end time, logs the duration and updates the
                // dialog text on the UI thread. It then clears txnProcessStarted and parses the
                // reply as a normal transaction response, not a status-check one.
                @Override
                public void messageReceived(byte[] message) {
                    Utils.logPrint('I', "messageReceived");
                    txnEndTime = System.currentTimeMillis();
                    BaseActivity.setTxnEndTime(txnEndTime);

                    if (Utils.isLogRequired()) {
                        UICardPresentScreen.logCatList.append("Switch- Response received, duration:").append(txnEndTime - txnStartTime).append("ms").append(", ");
                        UICardPresentScreen.txnFlowLogList.append("Switch- Response received, duration:").append(txnEndTime - txnStartTime).append("ms").append(", ");
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (progressDialog != null) {
                                progressDialog.setDialogMessage(getResources().getString(R.string.RECEIVING_TRANSACTION));
                            }
                        }
                    });
                    txnProcessStarted = false;
                    handleResponse(message, progressDialog, false);
                }

                // With network, checkTxnStatusAndStartReversal takes over. Without network, spin
                // mode (not pinpad) with a spin reference id records a host-error result through
                // handleResponse(null, ...). Other modes route with the timeout message set here.
                @Override
                public void responseTimeout() {
                    Utils.logPrint('E', "--socket---" + "Timeout");
                    insertInvoice();
                    txnEndTime = System.currentTimeMillis();
                    BaseActivity.setTxnEndTime(txnEndTime);

                    BaseActivity.setDisplayMsg(getString(R.string.timeout_txn_cancelled));
                    BaseActivity.setRspMsg(Utils.getEnStringResource(context, R.string.timeout_txn_cancelled));
                    if (Utils.isLogRequired()) {
                        UICardPresentScreen.logCatList.append("POS didn't receive any response from switch, POS timeout, duration:").append(txnEndTime - txnStartTime).append("ms").append(", ");
                        UICardPresentScreen.txnFlowLogList.append("POS didn't receive any response from switch, POS timeout, duration:").append(txnEndTime - txnStartTime).append("ms").append(", ");
                    }

                    // No response from host - so starting reversal since transaction status is unknown
                    if (!Utils.isNetWorkConnected()) {
                        if (progressDialog != null) {
                            progressDialog.closeProgressDialog();
                        }
                        if (Utils.isLogRequired()) {
                            UICardPresentScreen.logCatList.append("Network not available").append(", ");
                            UICardPresentScreen.txnFlowLogList.append("Network not available").append(", ");
                        }
                        if (BaseActivity.getSpinMode() && !BaseActivity.getPinPadMode() && Utils.checkStringValue(BaseActivity.getSpinRefId())) {
                            handleResponse(null, null, false);
                        } else {
                            intentsToNextPage();
                        }
                    } else {
                        if (Utils.isLogRequired()) {
                            UICardPresentScreen.logCatList.append("Network available").append(", ");
                            UICardPresentScreen.txnFlowLogList.append("Network available").append(", ");
                        }
                        checkTxnStatusAndStartReversal();
                    }
                }


            });

            // Recreated if missing, ahead of the preference writes below; with a null context it
            // stays null and those writes are skipped.
            if (appPreference == null) {
                if (context != null) {
                    appPreference = new CommonAppPreference(context);
                }
            }
            if (Utils.isNetWorkConnected()) {
                if (reversalManager == null) {
                    reversalManager = new ReversalManager();
                }

                // Only the first attempt stores a reversal row; a retry keeps the one already
                // stored.
                if(!retry_txn) {
                    reversalManager.insertReversal(txnCount, dao);
                }
                if (appPreference != null) {
                    // 2 is written before sending; handleTransactionResp later overwrites it with
                    // 0 for an approval and 1 for a decline or code 35.
                    appPreference.putInt("lastTxnStatus", 2);
                    appPreference.putInt("lastTxnType", BaseActivity.getTransactionType());
                    // The saved trace number is BaseActivity's trace in pinpad-slave mode when
                    // non-zero, otherwise txnCount + 1; for example txnCount 41 stores 42.
                    if (Utils.isPinPadSlave(context) && BaseActivity.getTraceNum() != 0) {
                        appPreference.putInt("lastTxnTraceNo", BaseActivity.getTraceNum());
                    } else {
                        appPreference.putInt("lastTxnTraceNo", (txnCount + 1));
                    }
                    appPreference.putString("lastTxnDateTime", BaseActivity.getCurrentDate() + " " + BaseActivity.getCurrentTime());
                    if (statusCheckManager == null) {
                        statusCheckManager = new StatusCheckManager();
                    }
                    appPreference.putString("lastTxnPrintData", statusCheckManager.getPrintDataString());
                }
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    Utils.logPrint('E', Utils.stackTraceToString(e));
                }
                // The outcome comes back through the callbacks above; the shared log builders are
                // passed to the client as well.
                mTcpClient.run(isoDataPacked, dao, UICardPresentScreen.logCatList, UICardPresentScreen.txnFlowLogList, context);
            } else {
                // Network is off before sending. No reversal row is written, the stored
                // preferences are cleared and the dialog closes. txnProcessStarted is reset, so
                // the user can retry after the alert.
                if (appPreference != null) {
                    appPreference.clearTxnPreferenceData();
                }
                if (progressDialog != null) {
                    progressDialog.closeProgressDialog();
                }
                if (Utils.isLogRequired()) {
                    UICardPresentScreen.logCatList.append("Network Off").append(", ");
                    UICardPresentScreen.txnFlowLogList.append("Network Off").append(", ");
                }
                txnProcessStarted = false;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Utils.showNetWorkNotAvailableAlert(context);
                    }
                });
            }
        } catch (Exception e) {
            // An exception while preparing or sending ends as a failure. It writes an invoice row
            // and sends an interim failure notice to the pinpad or spin host where one applies.
            // Then, on the UI thread, it shows a toast, the retry message, the failure tone and
            // the decline screen.
            insertInvoice();
            if (progressDialog != null) {
                progressDialog.closeProgressDialog();
            }
            if (Utils.isLogRequired()) {
                UICardPresentScreen.logCatList.append("Exception:").append(e).append(", ");
                UICardPresentScreen.txnFlowLogList.append("Exception occurred").append(", ");
            }
            Utils.logPrint('I', "deleteReversalTxn exception" + Utils.stackTraceToString(e));
            if (Utils.isPinPadSlave(context) || (BaseActivity.getSpinMode() && BaseActivity.getSpinType().equalsIgnoreCase("2"))) {
                new LocalSpinConnector().sendInterimResponse(activity, getResources().getString(R.string.txn_failed_retry));
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "error:::" + Utils.stackTraceToString(e), Toast.LENGTH_SHORT).show();
                    BaseActivity.setDisplayMsg(getString(R.string.txn_failed_retry));
                    BaseActivity.setRspMsg(Utils.getEnStringResource(context, R.string.txn_failed_retry));
                    playAudioTone(false);
                    openDeclineScreen();
                    clearLog();
                }
            });
        }
    }


    /**
     * Queues ManualKeyRunnable with mode 0 on AsyncTask's shared background executor.
     */
    private void checkTxnStatusAndStartReversal() {
        AsyncTask.execute(new ManualKeyRunnable(this, 0));
    }

    /**
     * Builds a status-check request with BLTransaction from appPreference, where the
     * last-transaction values were saved before sending, then packs it and sends it with
     * CommunicationAsyncTask. The device profile is loaded here if getDeviceDetails has not filled
     * it. If packing fails, the preferences are cleared and the reversal starts without a status
     * check.
     */
    private void runTxnStatusCheck() {
        if (deviceProfile == null) {
            deviceProfile = dao.getDeviceProfile();
        }
        SpinBuffer result = BLTransaction.BLFrameStatusCheckTxn(context, appPreference, deviceProfile);
        Utils.logPrint('I', "result::::" + result);
        byte[] isoDataPacked = TCPClient.pack(result);
        if (isoDataPacked != null) {
            new CommunicationAsyncTask(new ManualEntryStatusCheckListener(this, result, isoDataPacked)).execute();
            return;
        }
        Utils.logPrint('I', "isoDataPacked::::null");
        if (Utils.isLogRequired()) {
            UICardPresentScreen.logCatList.append("Status check request format error").append(", ");
            UICardPresentScreen.txnFlowLogList.append("Status check request format error").append(", ");
        }
        appPreference.clearTxnPreferenceData();
        startReversal();
    }

    /**
     * Ignores its argument. Request code 2 is shared by all result screens, and onActivityResult
     * closes this screen only when the child returns 1.
     */
    private void startCustomerCopyActivity(Object isoDataPacked) {
        Intent intent = new Intent(context, UICustomerCopyScreen.class);
        startActivityForResult(intent, 2);
    }

    /**
     * When TransactionInfo asks for an approval alert (SHOW_TXN_APPROVAL is "1") and neither spin
     * nor pinpad mode is on, the alert comes first with ManualKeyStatusListener mode 0; otherwise
     * the customer-copy screen opens directly.
     */
    private void launchCustomerCopyScreen() {
        if (showTxnStatusAlert() && !BaseActivity.getSpinMode() && !BaseActivity.getPinPadMode()) {
            CardEntryManager.getInstance().showATxnStatusAlert(this, this, new ManualKeyStatusListener(this, 0));
        } else {
            Intent intent = new Intent(context, UICustomerCopyScreen.class);
            startActivityForResult(intent, 2);
        }
    }

    /**
     * False until getDeviceDetails has loaded transactionInfo; the setting is compared ignoring
     * case.
     */
    private boolean showTxnStatusAlert() {
        return transactionInfo != null && transactionInfo.getSHOW_TXN_APPROVAL().equalsIgnoreCase("1");
    }


    /**
     * Uses the same request code 2 as the other result screens, handled in onActivityResult.
     */
    private void launchDeclineScreen() {
        Intent intent = new Intent(context, UIDeclineScreen.class);
        startActivityForResult(intent, 2);
    }

    private void startSignActivity(Object isoDataPacked) {
        Intent intent = new Intent(context, UISignatureScreen.class);
        startActivityForResult(intent, 2);
    }

    /**
     * Same rule as launchCustomerCopyScreen, but for the signature screen and with listener mode
     * 1.
     */
    private void launchSignScreen() {
        if (showTxnStatusAlert() && !BaseActivity.getSpinMode() && !BaseActivity.getPinPadMode()) {
            CardEntryManager.getInstance().showATxnStatusAlert(this, this, new ManualKeyStatusListener(this, 1));
        } else {
            Intent intent = new Intent(context, UISignatureScreen.class);
            startActivityForResult(intent, 2);
        }

    }

    /**
     * Resets the static card-reader flag before handling back, as closePage and
     * moveDeclineScreenForGift also do.
     */
    private void onBackClick(View view) {
        Constants.CARD_REDER_CLOSE_KOZAN = false;
        if (Utils.isLogRequired()) {
            UICardPresentScreen.logCatList.append("Action Back").append(", ");
            UICardPresentScreen.txnFlowLogList.append("Action Back").append(", ");
        }
        checkForBackListener();
    }

    /**
     * In gift replace, a first card may already be held from keyed entry (mode "4"). Back then
     * returns to that card: its number goes back into the field and both stored PANs are cleared.
     * In every other case the screen closes with result 0. The system back button also goes
     * through here.
     */
    private void checkForBackListener() {
        if (isTxnGiftReplace()) {
            if (Utils.checkStringValue(BaseActivity.getCardMaskPan()) && BaseActivity.getTransactionMode().equalsIgnoreCase("4")) {
                manualKeyView.setCardEntryField(BaseActivity.getCardMaskPan(), true);
                BaseActivity.setOldCardMaskPan("");
                BaseActivity.setCardMaskPan("");
            } else {
                closePage(0);
            }
        } else {
            closePage(0);
        }
    }

    /**
     * The idle timer stays stopped while the abort dialog is open; Not now restarts it.
     */
    private void onAbortClick(View view) {
        stopScreenTimeOutThread();
        showAbortDialog();
    }

    /**
     * Restarts the idle timer, then asks the view to check its fields; an accepted card comes back
     * through onCardValidated. txnInfo[0] is still null if the background load has not finished.
     */
    private void onNextClick(View view) {
        if (Utils.isLogRequired()) {
            UICardPresentScreen.logCatList.append("Action Next").append(", ");
            UICardPresentScreen.txnFlowLogList.append("Action Next").append(", ");
        }

        Utils.logPrint('I',"Timers in nextLinear");
        stopScreenTimeOutThread();
        startScreenTimeOutThread();

        if (manualKeyView != null) {
            manualKeyView.onDoneListener(txnInfo[0]);
        }
    }

    /**
     * Called through the listener handed to ManualKeyView in onCreate; restarts the idle timer on
     * the UI thread.
     */
    @Override
    public void onManualKeyListners() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Utils.logPrint('I',"Timers in onManualKeyListners");
                stopScreenTimeOutThread();
                startScreenTimeOutThread();
            }
        });
    }

    /**
     * Loads the trace number, device and batch data, transaction settings and screen timer from
     * the DAO on a background task. The signature settings are copied into the static Constants
     * fields that signValidation reads later. onPostExecute passes the device profile to
     * AmountManager.setTpn and publishes the settings to txnInfo and the key-entry view.
     */
    private void getDeviceDetails() {
        BackgroundDBTask backgroundDBTask = new BackgroundDBTask(this) {
            @Override
            public Object doInBackground() {
                txnCount = dao.fetchLastTraceNum();
                deviceDetails = dao.getDeviceDetails();
                deviceProfile = dao.getDeviceProfile();
                batchNumber = dao.getBatchNumber();
                transactionInfo = dao.getTransactionInfo();
                screenTimer = dao.getScreenTimer();
                isP2PEnabled = transactionInfo.getP2P_ENC().equalsIgnoreCase("1");
                Constants.SIG_LINE = transactionInfo.getSIG_LINE();
                Constants.SIG_SCREEN = transactionInfo.getSIG_SCREEN();
                return transactionInfo;
            }

            @Override
            public void onPostExecute(Object results) {
                AmountManager.getInstance().setTpn(context, deviceProfile);
                Utils.logPrint('I', "txnInfo:::" + results);
                txnInfo[0] = (TransactionInfo) results;
                manualKeyView.setTxnInfo(txnInfo[0]);
            }
        };
        backgroundDBTask.execute();
    }

    /**
     * Single exit for the screen. It stops the idle timer, saves the log when logging is on and
     * dismisses popUpDialog if it is showing. It then sets the result code and clears the shared
     * logs before finishing. Back uses 0; idle timeouts, request-format errors, PIN failures and a
     * child result of 1 use 1.
     */
    private void closePage(int resultCode) {
        stopScreenTimeOutThread();
        if (Utils.isLogRequired()) {
            new TrackingManager().getInstance(context).updateTxnLog(context, UICardPresentScreen.logCatList.toString(), UICardPresentScreen.txnFlowLogList.toString(), database, dao);
        }
        if (popUpDialog != null && popUpDialog.isShowing()) {
            popUpDialog.dissmissDialog();
        }
        Constants.CARD_REDER_CLOSE_KOZAN = false;
        Intent intent = new Intent();
        setResult(resultCode, intent);
        clearLog();
        finish();
    }

    /**
     * Empties the shared StringBuilders in place, so any other holder of the same builders sees
     * them cleared too; a null or empty builder is skipped.
     */
    private synchronized void clearLog() {
        if (UICardPresentScreen.logCatList != null && UICardPresentScreen.logCatList.length() > 0) {
            UICardPresentScreen.logCatList.delete(0, UICardPresentScreen.logCatList.length());
        }
        if (UICardPresentScreen.txnFlowLogList != null && UICardPresentScreen.txnFlowLogList.length() > 0) {
            UICardPresentScreen.txnFlowLogList.delete(0, UICardPresentScreen.txnFlowLogList.length());
        }
    }

    private void deleteReversal() {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                if (dao != null) {
                    dao.deleteReversalTxn();
                }
            }
        });
    }

    /**
     * Abort confirmation. Yes and the dialog lifetime (SCREEN_TIME_OUT_POPUP) both cancel the
     * transaction through moveDeclineScreenForGift. Not now closes the dialog and restarts the
     * idle timer. callBack also opens this dialog when the idle timer ends during gift replace.
     */
    private void showAbortDialog() {
        popUpDialog = new PopUpDialog(this);
        int color = Utils.getPrimaryColor(context);
        popUpDialog.setTitle(getResources().getString(R.string.Abort_Transaction_tit), getResources().getColor(R.color.white), color);
        popUpDialog.setContent(getResources().getString(R.string.card_received_abort_txn), getResources().getColor(R.color.black), getResources().getColor(R.color.white));
        popUpDialog.setPosButtonTxt(getResources().getString(R.string.YES), getResources().getColor(R.color.white), getResources().getColor(R.color.green_light));
        popUpDialog.setNegButtonTxt(getResources().getString(R.string.BTN_NOT_NOW), getResources().getColor(R.color.white), getResources().getColor(R.color.red));
        popUpDialog.setButtonPosition(1001);
        popUpDialog.setAlertBackgroundColor(color);
        popUpDialog.setHighLightPositiveBtn(true);
        popUpDialog.setHighLightNegativeBtn(true);
        popUpDialog.setCancellable(false);
        popUpDialog.setAlertLifeTime(ScreenTimeOut.SCREEN_TIME_OUT_POPUP, new CommunicationListener() {
            @Override
            public void communicationStatus(Boolean status) {
                popUpDialog.dissmissDialog();
                moveDeclineScreenForGift();
            }
        });
        popUpDialog.setDialogListener(new DialogListener() {
            @Override
            public void onPositiveButtonClicked() {
                popUpDialog.dissmissDialog();
                moveDeclineScreenForGift();
            }

            @Override
            public void onNegativeButtonClicked() {
                popUpDialog.dissmissDialog();
                startScreenTimeOutThread();
            }

            @Override
            public void onNeutralButtonClicked() {
                // Not handled
            }

        });
        popUpDialog.showPopUpDialog();
    }


    /**
     * Marks the transaction as cancelled: cancel message, reversal flag 0, response code "-12",
     * failure tone and the decline screen. It serves every abort, not only gift transactions.
     */
    private void moveDeclineScreenForGift() {
        Constants.CARD_REDER_CLOSE_KOZAN = false;
        BaseActivity.setDisplayMsg(getString(R.string.txn_was_canceled));
        BaseActivity.setRspMsg(Utils.getEnStringResource(context, R.string.txn_was_canceled));
        BaseActivity.setReversal(0);
        BaseActivity.setRSPCode("-12");
        playAudioTone(false);
        openDeclineScreen();
    }

    /**
     * Clears the tip line for transaction codes 2 and 3 and for transaction types 2 and 3.
     * insertTxn calls it just before copying the tip line into the stored Transaction.
     */
    private void updateTipLine() {
        if (BaseActivity.getTxnCode() == 2 || BaseActivity.getTxnCode() == 3) {
            BaseActivity.setTipLine("0");
        }
        if (BaseActivity.getTransactionType() == 2 || BaseActivity.getTransactionType() == 3) {
            BaseActivity.setTipLine("0");
        }
    }


    /**
     * Handles the raw socket reply. A readable payload goes to handleTransactionResp; any other
     * non-null payload waits Constants.SOCKET_TIMEOUT seconds (a value of 30 gives 30000 ms). It
     * then starts the status check, or, when isStatusCheck is true, goes straight to reversal. A
     * null payload is recorded as a host connection error with empty response and RRN codes.
     */
    final synchronized void handleResponse(byte[] unPackedData, ProgressDialog progressDialog, boolean isStatusCheck) {
        try {
            if (unPackedData != null) {
                if (TCPClient.unpack(unPackedData) != null) {
                    handleTransactionResp(TCPClient.unpack(unPackedData), isStatusCheck);
                    return;
                }
                Utils.logPrint('I', "unPackedData:::null");
                if (Utils.isLogRequired()) {
                    UICardPresentScreen.logCatList.append("Unpacking data empty").append(", ");
                    UICardPresentScreen.txnFlowLogList.append("Unpacking data empty").append(", ");
                }
                Utils.logPrint('I', "unpacked null");
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The invoice row is written before the wait. The delayed step then closes
                        // the dialog and clears this handler's queue before choosing the next
                        // step.
                        insertInvoice();
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (progressDialog != null) {
                                    progressDialog.closeProgressDialog();
                                }
                                handler.removeCallbacksAndMessages(null);
                                if (Utils.isNetWorkConnected()) {
                                    if (!isStatusCheck) {
                                        checkTxnStatusAndStartReversal();
                                    } else {
                                        if (Utils.isLogRequired()) {
                                            UICardPresentScreen.logCatList.append("Reversal started").append(", ");
                                            UICardPresentScreen.txnFlowLogList.append("Reversal started").append(", ");
                                        }
                                        appPreference.clearTxnPreferenceData();
                                        startReversal();
                                    }
                                } else {
                                    if (Utils.isLogRequired()) {
                                        UICardPresentScreen.logCatList.append("Network not available").append(", ");
                                        UICardPresentScreen.txnFlowLogList.append("Network not available").append(", ");
                                    }
                                    // Without network, spin mode (not pinpad) with a spin
                                    // reference id records a host-error result through the null
                                    // branch of this method; other modes route with the message
                                    // already set.
                                    if (BaseActivity.getSpinMode() && !BaseActivity.getPinPadMode() && Utils.checkStringValue(BaseActivity.getSpinRefId())) {
                                        handleResponse(null, null, false);
                                    } else {
                                        intentsToNextPage();
                                    }
                                }
                            }
                        }, (Constants.SOCKET_TIMEOUT * 1000));
                    }
                });
            } else {
                // insertInvoice runs on its own thread, while insertTxn below runs on this one.
                // With the response code empty, insertTxn stores the Transaction row only in spin
                // mode with a spin reference id. The last-transaction snapshot is written whenever
                // PAN and card type are set.
                insertInvoice();
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    Utils.logPrint('E', Utils.stackTraceToString(e));
                }
                if (Utils.isLogRequired()) {
                    UICardPresentScreen.logCatList.append("Empty response").append(", ");
                    UICardPresentScreen.txnFlowLogList.append("Empty response").append(", ");
                }
                BaseActivity.setRSPCode("");
                BaseActivity.setRRNCode("");
                BaseActivity.setDisplayMsg(getString(R.string.errorconnectinghost));
                BaseActivity.setRspMsg(Utils.getEnStringResource(context, R.string.errorconnectinghost));
                insertTxn();
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    Utils.logPrint('E', Utils.stackTraceToString(e));
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null) {
                            progressDialog.closeProgressDialog();
                        }
                    }
                });
                // The empty code sends intentsToNextPage to the decline screen unless a partial
                // approval applies.
                intentsToNextPage();
            }
        } catch (Exception e) {
            // A parsing failure is stored and routed like a null reply, but it keeps whatever
            // response code and messages were already set.
            insertInvoice();
            try {
                Thread.sleep(100);
            } catch (Exception e1) {
                Utils.logPrint('E', Utils.stackTraceToString(e1));
            }
            if (Utils.isLogRequired()) {
                UICardPresentScreen.logCatList.append("Response parser exception:").append(Utils.stackTraceToString(e)).append(", ");
                UICardPresentScreen.txnFlowLogList.append("Response parser exception").append(", ");
            }
            insertTxn();
            try {
                Thread.sleep(100);
            } catch (Exception e1) {
                Utils.logPrint('E', Utils.stackTraceToString(e1));
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null) {
                        progressDialog.closeProgressDialog();
                    }
                }
            });
            intentsToNextPage();
        }
    }

    /**
     * Runs on AsyncTask's background executor. It wakes the screen if the device sleeps and, when
     * the status check timed out, sends a status-check report. It then clears the last-transaction
     * preferences and starts the reversal.
     */
    final void statusFailureProcess(SpinBuffer result, boolean isTimeout) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                if (context != null && Utils.isSleepState(context)) {
                    Utils.turnOnScreen(getApplicationContext());
                }
                if (isTimeout) {
                    if (statusCheckManager == null) statusCheckManager = new StatusCheckManager();
                    statusCheckManager.sendSosForStatusCheck(context, dao, result, "Status check failed due to Response timeout and reversal is started.");
                }
                if (Utils.isLogRequired()) {
                    UICardPresentScreen.logCatList.append("Reversal started").append(", ");
                    UICardPresentScreen.txnFlowLogList.append("Reversal started").append(", ");
                }
                appPreference.clearTxnPreferenceData();
                startReversal();
            }
        });
    }

    /**
     * Runs the reversal exchange for the row stored before sending, showing progress in the field
     * dialog when one is set. On success or failure, spin mode (not pinpad) with a spin reference
     * id records a host-error result through handleResponse(null, ...). Otherwise the reversal row
     * is deleted in the background and intentsToNextPage routes. A reversal timeout sets the
     * timeout message and routes without deleting the row.
     */
    final void startReversal() {
        if (progressDialog != null) {
            progressDialog.setDialogMessage(getResources().getString(R.string.reversalstarted));
        }
        reversalManager.startReversalProcess(context, dao, new ReversalManager.onReversalRespReceived() {
            @Override
            public void onSuccess() {
                if (Utils.isLogRequired()) {
                    UICardPresentScreen.logCatList.append("Reversal completed").append(", ");
                    UICardPresentScreen.txnFlowLogList.append("Reversal completed").append(", ");
                }
                // Clears BaseActivity's reversal process flag once the host has accepted the
                // reversal.
                BaseActivity.setReversalProcess(false);

                if (BaseActivity.getSpinMode() && !BaseActivity.getPinPadMode() && Utils.checkStringValue(BaseActivity.getSpinRefId())) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (progressDialog != null) {
                                progressDialog.setDialogMessage(getResources().getString(R.string.reversalsuccess));
                            }
                            if (progressDialog != null) {
                                progressDialog.closeProgressDialog();
                            }
                        }
                    });

                    handleResponse(null, null, false);
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (progressDialog != null) {
                                progressDialog.setDialogMessage(getResources().getString(R.string.reversalsuccess));
                            }
                            if (progressDialog != null) {
                                progressDialog.closeProgressDialog();
                            }
                            AsyncTask.execute(new Runnable() {
                                @Override
                                public void run() {
                                    dao.deleteReversalTxn();
                                }
                            });
                            intentsToNextPage();
                        }
                    });
                }
            }

            @Override
            public void onTimeout() {
                BaseActivity.setDisplayMsg(getString(R.string.timeout_txn_cancelled));
                BaseActivity.setRspMsg(Utils.getEnStringResource(context, R.string.timeout_txn_cancelled));

                if (progressDialog != null) {
                    progressDialog.setDialogMessage(getResources().getString(R.string.reversalfailure));
                }
                intentsToNextPage();
            }

            @Override
            public void onFailure() {
                if (Utils.isLogRequired()) {
                    UICardPresentScreen.logCatList.append("Reversal failed").append(", ");
                    UICardPresentScreen.txnFlowLogList.append("Reversal failed").append(", ");
                }
                if (BaseActivity.getSpinMode() && !BaseActivity.getPinPadMode() && Utils.checkStringValue(BaseActivity.getSpinRefId())) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (progressDialog != null) {
                                progressDialog.setDialogMessage(getResources().getString(R.string.reversalsuccess));
                            }
                            if (progressDialog != null) {
                                progressDialog.closeProgressDialog();
                            }
                        }
                    });
                    handleResponse(null, null, false);
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (progressDialog != null) {
                                progressDialog.setDialogMessage(getResources().getString(R.string.reversalfailure));
                            }
                            if (progressDialog != null) {
                                progressDialog.closeProgressDialog();
                            }

                            AsyncTask.execute(new Runnable() {
                                @Override
                                public void run() {
                                    dao.deleteReversalTxn();
                                }
                            });

                            intentsToNextPage();
                        }
                    });
                }
            }
        });
    }


    /**
     * Turns a parsed host reply into BaseActivity state, preferences and DB rows. Response code 00
     * is handled as an approval, 35 as a resend, any other non-empty code as a decline, and an
     * empty or missing code as an invalid response. Code 35 then resends; every other outcome goes
     * on through checkFeeRemoveAlert, insertTxn and intentsToNextPage. Any exception records the
     * invoice and the transaction and routes with the state set so far.
     */
    private void handleTransactionResp(String response, boolean isStatusCheck) {
        try {
            Utils.logPrint('I', "deleteReversalTxn txnCount" + txnCount);
            Utils.logPrint('I', "deleteReversalTxn getTraceNum()" + BaseActivity.getTraceNum());
            Utils.logPrint('I', "deleteReversalTxn -------");
            // SpinBuffer gives tag lookup over the response string, and has() guards each optional
            // tag.
            SpinBuffer tagWiseResp = new SpinBuffer(response);
            if (tagWiseResp.has("rspcode")) {
                String rspCode = tagWiseResp.getString("rspcode");
                // In a status-check reply a report is always sent through StatusCheckManager; the
                // source response code is appended to its text only when logging is on.
                if (isStatusCheck) {
                    String statusMessage = "Status check is called and received response with resp code - " + rspCode;
                    if (Utils.isLogRequired()) {
                        UICardPresentScreen.logCatList.append("Status check Resp code - ").append(rspCode).append(", ");
                        UICardPresentScreen.txnFlowLogList.append("Status check Resp code - ").append(rspCode).append(", ");
                        if (tagWiseResp.has("srcrspcode")) {
                            UICardPresentScreen.logCatList.append("Status Resp code - ").append(tagWiseResp.getString("srcrspcode")).append(", ");
                            UICardPresentScreen.txnFlowLogList.append("Status Resp code - ").append(tagWiseResp.getString("srcrspcode")).append(", ");
                            statusMessage = statusMessage + "and Status resp code - " + tagWiseResp.getString("srcrspcode");
                        }
                    }
                    if (statusCheckManager == null) statusCheckManager = new StatusCheckManager();
                    statusCheckManager.sendSosForStatusCheck(context, dao, null, statusMessage);
                }

                // Approval. The pending reversal row is deleted and last-transaction status 0 with
                // print status 2 is stored. RRN, approval code and trimmed HCN are taken from the
                // reply, or left empty when absent.
                if (Utils.checkStringValue(rspCode) && rspCode.equals("00")) {
                    // In split-payment mode the remaining split balance is updated first.
                    if (appPreference != null && appPreference.getString("split_mode_enable_app", "").equals("1")) {
                        BLSplitPay.setBalanceSplit(appPreference);
                    }
                    if (appPreference != null) {
                        appPreference.putInt("lastTxnStatus", 0);
                        appPreference.putInt("lastTxnPrintStatus", 2);
                    }
                    dao.deleteReversalTxn();
                    BaseActivity.setRSPCode("00");
                    BaseActivity.setRRNCode(tagWiseResp.has("rrn") ? tagWiseResp.getString("rrn") : "");
                    BaseActivity.setAppCode(tagWiseResp.has("appCode") ? tagWiseResp.getString("appCode") : "");
                    BaseActivity.setHCN(tagWiseResp.has("HCN") && Utils.checkStringValue(tagWiseResp.getString("HCN")) ? tagWiseResp.getString("HCN").trim() : "");
                    if (tagWiseResp.has("Rsp_Msg")) {
                        BaseActivity.setDisplayMsg(tagWiseResp.getString("Rsp_Msg"));
                        BaseActivity.setRspMsg(tagWiseResp.getString("Rsp_Msg"));
                        // A partial approval also carries due and approved amounts in cents;
                        // Due_amt 1250 becomes 12.5 before BreakUpManager formats it for display.
                        if (tagWiseResp.getString("Rsp_Msg").equals("PARTIAL APPROVAL") && tagWiseResp.has("amount")) {
                            SpinBuffer amountTagsToVerify = tagWiseResp.getObject("amount");
                            if (amountTagsToVerify.has("Due_amt")) {
                                String dueAmount = amountTagsToVerify.getString("Due_amt");
                                if (Utils.checkStringValue(dueAmount)) {
                                    double dueAmnt = (Double.parseDouble(dueAmount) / 100);
                                    BaseActivity.setDueAmnt(BreakUpManager.getInstance().prepareDisplayAmount(dueAmnt));
                                }
                            }
                            if (amountTagsToVerify.has("amt")) {
                                String approvedAmount = amountTagsToVerify.getString("amt");
                                if (Utils.checkStringValue(approvedAmount)) {
                                    double approvedAmnt = (Double.parseDouble(approvedAmount) / 100);
                                    BaseActivity.setApprovedAmnt(BreakUpManager.getInstance().prepareDisplayAmount(approvedAmnt));
                                }
                            }
                        }
                    } else {
                        BaseActivity.setDisplayMsg(getString(R.string.approved));
                        BaseActivity.setRspMsg(Utils.getEnStringResource(context, R.string.approved));
                    }

                    // Balance figures come in cents too, so Bal_amt 2000 becomes 20.0. In a gift
                    // balance inquiry (code 24) the balance also becomes the summed amount. A
                    // missing or empty ebt_cash_bal clears the stored EBT cash balance.
                    if (tagWiseResp.has("amount")) {
                        SpinBuffer amountTagsToVerify = tagWiseResp.getObject("amount");
                        if (amountTagsToVerify.has("Bal_amt")) {
                            String balAmnt = amountTagsToVerify.getString("Bal_amt");
                            Utils.logPrint('I', "balAmnt:::" + balAmnt);
                            if (Utils.checkStringValue(balAmnt)) {
                                double amnt = (Double.parseDouble(balAmnt) / 100);
                                BaseActivity.setBalanceAmnt(BreakUpManager.getInstance().prepareDisplayAmount(amnt));
                                if (BaseActivity.isGiftMode() && BaseActivity.getTxnCode() == 24) {
                                    BaseActivity.setSummedAmount(BreakUpManager.getInstance().prepareDisplayAmount(amnt));
                                    summedAmount = BaseActivity.getSummedAmount();
                                }
                            }
                        }
                        if (amountTagsToVerify.has("TCDF")) {
                            String trueCashDiscouintFee = amountTagsToVerify.getString("TCDF");
                            Utils.logPrint('I', "trueCashDiscouintFee:::" + trueCashDiscouintFee);
                            if (Utils.checkStringValue(trueCashDiscouintFee)) {
                                double amnt = (Double.parseDouble(trueCashDiscouintFee) / 100);
                                BaseActivity.setTrueCashDisFeeAmount(BreakUpManager.getInstance().prepareDisplayAmount(amnt));
                            }
                        }

                        if (amountTagsToVerify.has("ebt_cash_bal")) {
                            String ebtCash = amountTagsToVerify.getString("ebt_cash_bal");
                            Utils.logPrint('I', "ebtCash:::" + ebtCash);
                            if (Utils.checkStringValue(ebtCash)) {
                                double amnt = (Double.parseDouble(ebtCash) / 100);
                                BaseActivity.setEbtCashBalance(BreakUpManager.getInstance().prepareDisplayAmount(amnt));
                            } else {
                                BaseActivity.setEbtCashBalance("");
                            }
                        } else {
                            BaseActivity.setEbtCashBalance("");
                        }

                        // A zero Sub_Charge drops the fee: "0" gives 0/100 = 0.0. The message then
                        // gains "Surcharge not added for this txn", with the fee label instead of
                        // Surcharge when one is set. The summed amount is recomputed without fees,
                        // and the fee amount and label are cleared.
                        if (amountTagsToVerify.has("Sub_Charge") && Utils.getDoubleValue(amountTagsToVerify.getString("Sub_Charge")) / 100 == 0.0d) {
                            String labelToUse = (Utils.checkStringValue(BaseActivity.getFeeLabel())) ? BaseActivity.getFeeLabel() : "Surcharge";
                            String surchargeNotApplyMessage = labelToUse + " not added for this txn";
                            BaseActivity.setDisplayMsg(BaseActivity.getDisplayMsg() + " " + surchargeNotApplyMessage);
                            BaseActivity.setRspMsg(BaseActivity.getDisplayMsg());
                            BaseActivity.setSummedAmount(BreakUpManager.getInstance().prepareDisplayAmount(BreakUpManager.getInstance().getTotalWithOutFee()));
                            summedAmount = BaseActivity.getSummedAmount();
                            BaseActivity.setFeeAmount("");
                            BaseActivity.setCustomFeeLabel("");
                        }
                    }
                    transactionId = tagWiseResp.has("unique_TxnId") ? tagWiseResp.getString("unique_TxnId") : "";
                    BaseActivity.setTxnId(transactionId);
                    BaseActivity.setHostTxnId(tagWiseResp.has("host_txn_id") ? tagWiseResp.getString("host_txn_id").trim() : "");

                    // The previous-transaction preferences are written only for approvals.
                    if (appPreference != null) {
                        appPreference.putString("preViousTxnStatus", "0");
                        appPreference.putString("preViousTxnAmount", BaseActivity.getSummedAmount());
                        appPreference.putString("preViousTxnCardNo", BaseActivity.getCardMaskPan());
                        appPreference.putString("preViousTxnTraceno", String.valueOf(BaseActivity.getTraceNum()));
                    }
                } else if (Utils.checkStringValue(rspCode) && rspCode.equals("35")) {
                    if (appPreference != null) {
                        appPreference.putInt("lastTxnStatus", 1);
                        appPreference.putInt("lastTxnPrintStatus", 2);
                    }
                    BaseActivity.setRSPCode(rspCode);
                    Utils.logPrint('I', " deleteReversal getTraceNum" + BaseActivity.getTraceNum());
                    dao.deleteReversalTxn();
                    isP2PEnabled = false;
                    BaseActivity.setKSNPan("");
                    BaseActivity.setEncryptPan("");
                    BaseActivity.setTraceNum(BaseActivity.getTraceNum() + 1);
                } else if (Utils.checkStringValue(rspCode)) {
                    if (appPreference != null) {
                        appPreference.putInt("lastTxnStatus", 1);
                        appPreference.putInt("lastTxnPrintStatus", 2);
                    }
                    BaseActivity.setRSPCode(rspCode);
                    BaseActivity.setRRNCode(tagWiseResp.has("rrn") ? tagWiseResp.getString("rrn") : "");
                    BaseActivity.setAppCode(tagWiseResp.has("appCode") ? tagWiseResp.getString("appCode") : "");
                    BaseActivity.setHostTxnId(tagWiseResp.has("host_txn_id") ? tagWiseResp.getString("host_txn_id").trim() : "");
                    BaseActivity.setHCN(tagWiseResp.has("HCN") && Utils.checkStringValue(tagWiseResp.getString("HCN")) ? tagWiseResp.getString("HCN").trim() : "");
                    if (tagWiseResp.has("Rsp_Msg")) {
                        BaseActivity.setDisplayMsg(tagWiseResp.getString("Rsp_Msg"));
                        BaseActivity.setRspMsg(tagWiseResp.getString("Rsp_Msg"));
                    } else {
                        BaseActivity.setDisplayMsg(getString(R.string.txndeclined));
                        BaseActivity.setRspMsg(Utils.getEnStringResource(context, R.string.txndeclined));
                    }
                } else {
                    if (Utils.isLogRequired()) {
                        UICardPresentScreen.logCatList.append("Missing response code").append(", ");
                        UICardPresentScreen.txnFlowLogList.append("Missing response code").append(", ");

                        String txnId = "";
                        if (tagWiseResp.has("unique_TxnId")) {
                            txnId = tagWiseResp.getString("unique_TxnId");
                        }

                        String message;
                        if (Utils.checkStringValue(txnId)) {
                            // Send sos
                            message = "Missing response code for txnId : " + txnId;
                        } else {
                            message = "Missing response data for amount : " + BaseActivity.getSummedAmount();
                        }
                        AsosManager.getInstance().sendSos(context, dao, "TXN_RESP_DATA_MISSING", message);
                    }
                    BaseActivity.setRSPCode("");
                    BaseActivity.setRRNCode("");
                    BaseActivity.setDisplayMsg(getString(R.string.invalidresponse));
                    BaseActivity.setRspMsg(Utils.getEnStringResource(context, R.string.invalidresponse));
                }

                // Cleared when absent, so no L3Flag from an earlier transaction stays in
                // BaseActivity.
                if (tagWiseResp.has("L3Flag")) {
                    BaseActivity.setL3Flag(tagWiseResp.getString("L3Flag"));
                } else {
                    BaseActivity.setL3Flag("");
                }

                // Invoice and trace rows are written here when this delete removes at least one
                // reversal row, or for an approval, whose branch above already dropped it. Code
                // "35" and an empty code skip the delete, so they never reach this insert.
                int status_reversal = 0;
                Utils.logPrint('I', "deleteReversalTxn start" + BaseActivity.getTraceNum());
                if (Utils.checkStringValue(BaseActivity.getRSPCode()) && !BaseActivity.getRSPCode().equalsIgnoreCase("35")) {
                    status_reversal = dao.deleteReversalTxn();
                }

                Utils.logPrint('I', "deleteReversalTxn status_reversal" + status_reversal);
                if (status_reversal > 0 || "00".equals(rspCode)) {
                    long id;
                    Alltransactioninvoice alltransactioninvoice = new Alltransactioninvoice();
                    // The invoice comes from txnCount, the same value insertInvoice uses; the
                    // trace row is added only when the invoice insert returns a positive id.
                    alltransactioninvoice.setInvoice(Utils.getInvoice(txnCount));
                    alltransactioninvoice.setTraceNum(BaseActivity.getTraceNum());
                    id = dao.insertInvoice(alltransactioninvoice);
                    Utils.logPrint('I', "deleteReversalTxn status insertInvoice" + id);
                    if (id > 0) {
                        TrancNum trancNum = new TrancNum();
                        trancNum.setTraceNum(BaseActivity.getTraceNum());
                        id = dao.insertTranceno(trancNum);
                        Utils.logPrint('I', "deleteReversalTxn status insertTranceno" + id);
                    }
                }
                Utils.logPrint('I', "deleteReversalTxn insertTranceno");
            } else {
                insertInvoice();
                if (Utils.isLogRequired()) {
                    UICardPresentScreen.logCatList.append("Missing response code").append(", ");
                    UICardPresentScreen.txnFlowLogList.append("Missing response code").append(", ");
                    String txnId = "";
                    if (tagWiseResp.has("unique_TxnId")) {
                        txnId = tagWiseResp.getString("unique_TxnId");
                    }
                    String message;
                    if (Utils.checkStringValue(txnId)) {
                        // Send sos
                        message = "Missing response code for txnId : " + txnId;
                    } else {
                        message = "Missing response data for amount : " + BaseActivity.getSummedAmount();
                    }
                    AsosManager.getInstance().sendSos(context, dao, "TXN_RESP_DATA_MISSING", message);
                }
                BaseActivity.setRSPCode("");
                BaseActivity.setRRNCode("");
                BaseActivity.setDisplayMsg(getString(R.string.invalidresponse));
                BaseActivity.setRspMsg(Utils.getEnStringResource(context, R.string.invalidresponse));
            }

            Utils.logPrint('I', "deleteReversalTxn else end");
            // The batch number comes from the reply or is empty. CheckBatchNumber validates it
            // now, and insertTxn later calls updateBatchNumber on the same instance.
            String batchNumber = tagWiseResp.has("batchno") ? tagWiseResp.optString("batchno") : "";
            BaseActivity.setBatchNumber(batchNumber);
            Utils.logPrint('I', "deleteReversalTxn setBatchNumber");
            checkBatchNumber = new CheckBatchNumber(this, dao, batchNumber);
            checkBatchNumber.validateBatchNumber();
            Utils.logPrint('I', "deleteReversalTxn checkBatchNumber-----");
            // Replaces the invoice number set at card validation with the host's invoiceno, or
            // with empty text when the reply has none.
            BaseActivity.setInvoiceNumber(tagWiseResp.has("invoiceno") ? tagWiseResp.optString("invoiceno") : "");

            if (tagWiseResp.has("card")) {
                SpinBuffer card = tagWiseResp.getObject("card");
                // The card-holder data token is kept only in spin mode without pinpad mode.
                if (BaseActivity.getSpinMode() && !BaseActivity.getPinPadMode()) {
                    BaseActivity.setCardHolderDataToken(card.has("chdtoken") ? card.getString("chdtoken") : "");
                }
                Utils.logPrint('I', "chd token::::" + BaseActivity.getCardHolderDataToken());
            }
            // Only the last two characters of processingCode decide the stored isHSMServerUP flag:
            // "003000" ends in "00" and stores true, and any other ending stores false. A code of
            // two characters or fewer is compared whole.
            if (tagWiseResp.has("processingCode")) {
                String isHSMServerUp = tagWiseResp.getString("processingCode");
                if (Utils.checkStringValue(isHSMServerUp)) {
                    if (isHSMServerUp.length() > 2) {
                        isHSMServerUp = isHSMServerUp.substring(isHSMServerUp.length() - 2);
                    }
                    appPreference.putBoolean("isHSMServerUP", isHSMServerUp.equalsIgnoreCase("00"));
                    appPreference.putBoolean("isHSMServerUP", isHSMServerUp.equalsIgnoreCase("00"));
                }
            }

            new TransactionManager(context);
            // Code 35 sets isHSMServerUP to false, closes the dialog and resends at once.
            // sendReceiveReq restamps date and time unless a connection retry is pending, then
            // reframes the request with the raised trace number.
            if (Utils.checkStringValue(BaseActivity.getRSPCode()) && BaseActivity.getRSPCode().equalsIgnoreCase("35")) {
                appPreference.putBoolean("isHSMServerUP", false);
                if (Utils.isLogRequired()) {
                    UICardPresentScreen.logCatList.append("HSM Down, Retrying Transaction with Plain Card").append(", ");
                    UICardPresentScreen.txnFlowLogList.append("HSM Down").append(", ");
                    UICardPresentScreen.txnFlowLogList.append("Response Message :").append(BaseActivity.getDisplayMsg()).append(", ");
                    UICardPresentScreen.txnFlowLogList.append("Response Code :").append(BaseActivity.getRSPCode()).append(", ");
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null) {
                            progressDialog.closeProgressDialog();
                        }
                    }
                });
                sendReceiveReq();
            } else {
                Utils.logPrint('I', "deleteReversalTxn insertTxn-----");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null) {
                            progressDialog.closeProgressDialog();
                        }
                    }
                });
                checkFeeRemoveAlert();
                Utils.logPrint('I', "deleteReversalTxn insertTxn-----end");
            }
        } catch (Exception e) {
            insertInvoice();
            if (Utils.isLogRequired()) {
                UICardPresentScreen.logCatList.append("Response parser exception:").append(Utils.stackTraceToString(e)).append(", ");
                UICardPresentScreen.txnFlowLogList.append("Response parser exception").append(", ");
            }
            Utils.logPrint('E', Utils.stackTraceToString(e));
            insertTxn();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null) {
                        progressDialog.closeProgressDialog();
                    }
                }
            });
            intentsToNextPage();
        }
    }

    private void initializeDBValues() {
        database = AppDatabase.getDatabase(context);
        dao = database.dao();
    }


    /**
     * Chooses the result screen from BaseActivity state. A partial approval is recognized by the
     * display message or a valid due amount. It counts as success when TransactionInfo enables
     * partial approval and as a decline with code 05 otherwise. Any other case succeeds only on
     * response code 00, compared ignoring case. Exceptions are only logged.
     */
    private synchronized void intentsToNextPage() {
        try {
            Utils.logPrint('I', "deleteReversalTxn intentsToNextPage inside-----");
            TransactionManager transactionManager = new TransactionManager(context);
            if (transactionManager.getInstance(context).isPartialApprovalEnabled(transactionInfo) && ("PARTIAL APPROVAL".equalsIgnoreCase(BaseActivity.getDisplayMsg()) || Utils.isValidAmount(BaseActivity.getDueAmnt()))) {
                Utils.logPrint('I', "deleteReversalTxn intentsToNextPage inside Partial-----");
                if (Utils.isLogRequired()) {
                    UICardPresentScreen.logCatList.append("Param: Partial Approval enabled, ").append("Considering success txn").append(", ");
                    UICardPresentScreen.txnFlowLogList.append("Param: Partial Approval enabled, ").append("Considering success txn").append(", ");
                }
                Utils.logPrint('E', "PA enabled 2 Partial Approval - Success");
                // Partial-approval success clears BreakUpManager's NA fees, empties the logs and
                // forces the tip line to 0. It then plays the success tone and goes to the
                // signature decision.
                BreakUpManager.getInstance().clearNAFees();
                clearLog();
                BaseActivity.setTipLine("0");
                playAudioTone(true);
                moveToSignScreen();
            } else if (!transactionManager.getInstance(context).isPartialApprovalEnabled(transactionInfo) && ("PARTIAL APPROVAL".equalsIgnoreCase(BaseActivity.getDisplayMsg()) || Utils.isValidAmount(BaseActivity.getDueAmnt()))) {
                if (Utils.isLogRequired()) {
                    UICardPresentScreen.logCatList.append("Param: Partial Approval not enabled, ").append("Considering decline txn").append(", ");
                    UICardPresentScreen.txnFlowLogList.append("Param: Partial Approval not enabled, ").append("Considering decline txn").append(", ");
                }
                Utils.logPrint('I', "deleteReversalTxn intentsToNextPage inside Partial-else----");
                // The decline text and code 05 replace the host's partial approval. On the usual
                // path insertTxn has already run and, under the same condition, stored a reversal
                // row through insertPartialApprovalDecline.
                BaseActivity.setDisplayMsg("PARTIAL APPROVAL DECLINE");
                BaseActivity.setRspMsg("PARTIAL APPROVAL DECLINE");
                BaseActivity.setRSPCode("05");
                playAudioTone(false);
                openDeclineScreen();
            } else {
                if (BaseActivity.getRSPCode().equalsIgnoreCase("00")) {
                    Utils.logPrint('I', "deleteReversalTxn intentsToNextPage SUCCESS_RSP_CODE-----");
                    playAudioTone(true);
                    moveToSignScreen();
                    clearLog();
                } else {
                    Utils.logPrint('I', "deleteReversalTxn intentsToNextPage SUCCESS_RSP_CODE else-----");
                    // For a decline with logging on, the card details are added to both logs and
                    // the log is saved before the logs are cleared. The PAN is masked by
                    // Utils.maskNumber and the CVV is written as ***.
                    if (Utils.isLogRequired()) {
                        UICardPresentScreen.logCatList.append("Transaction: ").append(BaseActivity.getTransactionTitle()).append(", ");
                        UICardPresentScreen.txnFlowLogList.append("Transaction: ").append(BaseActivity.getTransactionTitle()).append(", ");
                        UICardPresentScreen.logCatList.append(" Transaction type:").append(Utils.getTxnNameFromTxnTypeCode(BaseActivity.getTransactionType())).append(", ");
                        UICardPresentScreen.txnFlowLogList.append(" Transaction type:").append(Utils.getTxnNameFromTxnTypeCode(BaseActivity.getTransactionType())).append(", ");
                        if (Utils.checkStringValue(Utils.maskNumber(BaseActivity.getCardMaskPan()))) {
                            UICardPresentScreen.logCatList.append(" MaskPan- ").append(Utils.maskNumber(BaseActivity.getCardMaskPan())).append(", ");
                            UICardPresentScreen.txnFlowLogList.append(" MaskPan- ").append(Utils.maskNumber(BaseActivity.getCardMaskPan())).append(", ");
                        }
                        if (Utils.checkStringValue(BaseActivity.getCardExpiryDate())) {
                            UICardPresentScreen.logCatList.append(" ExpiryDate- ").append(BaseActivity.getCardExpiryDate()).append(", ");
                            UICardPresentScreen.txnFlowLogList.append(" ExpiryDate- ").append(BaseActivity.getCardExpiryDate()).append(", ");
                        }
                        if (Utils.checkStringValue(BaseActivity.getCvv())) {
                            UICardPresentScreen.logCatList.append(" CVV- ***").append(", ");
                            UICardPresentScreen.txnFlowLogList.append(" CVV- ***").append(", ");
                        }
                        if (Utils.checkStringValue(BaseActivity.getCardZipcode())) {
                            UICardPresentScreen.logCatList.append(" ZipCode- ").append(BaseActivity.getCardZipcode()).append(", ");
                            UICardPresentScreen.txnFlowLogList.append(" ZipCode- ").append(BaseActivity.getCardZipcode()).append(", ");
                        }
                        if (Utils.checkStringValue(BaseActivity.getCardAddress())) {
                            UICardPresentScreen.logCatList.append(" Address- ").append(BaseActivity.getCardAddress()).append(", ");
                            UICardPresentScreen.txnFlowLogList.append(" Address- ").append(BaseActivity.getCardAddress()).append(", ");
                        }
                        if (Utils.checkStringValue(BaseActivity.getCardType())) {
                            UICardPresentScreen.logCatList.append(" CardType- ").append(BaseActivity.getCardType()).append(", ");
                            UICardPresentScreen.txnFlowLogList.append(" CardType- ").append(BaseActivity.getCardType()).append(", ");
                        }
                        new TrackingManager().getInstance(context).updateTxnLog(context, UICardPresentScreen.logCatList.toString(), UICardPresentScreen.txnFlowLogList.toString(), database, dao);
                    }
                    playAudioTone(false);
                    openDeclineScreen();
                    clearLog();
                }
            }
        } catch (Exception e) {
            Utils.logPrint('I', "exception " + e.getLocalizedMessage());
            Utils.logPrint('I', "deleteReversalTxn intentsToNextPage inside exception-----" + e.getLocalizedMessage());
        }
    }

    private void intentsToNextPage11() {
        if (Utils.checkStringValue(summedAmount)) {
            playAudioTone(true);
            moveToSignScreen();
        }
    }

    /**
     * AudioPlay picks the success or failure tone from the flag.
     */
    private synchronized void playAudioTone(boolean isSuccess) {
        AudioPlay audioPlay = new AudioPlay(context, isSuccess);
        audioPlay.playTone();
    }

    /**
     * Saves the log, then chooses between signature and customer copy. Spin mode without pinpad
     * opens the signature screen when the spin request has SigCapture Yes or SignCapable true,
     * ignoring case, and the customer copy otherwise. Any other mode goes through signValidation.
     * Exceptions are only logged.
     */
    private void moveToSignScreen() {
        try {
            new TrackingManager().getInstance(context).updateTxnLog(context, UICardPresentScreen.logCatList.toString(), UICardPresentScreen.txnFlowLogList.toString(), database, dao);
            // Give signature unless its wallet or gift
            if (BaseActivity.isWalletMode() || BaseActivity.isGiftMode()) {
                openCustomerCopyScreen();
            } else if (BaseActivity.getSpinMode() && !BaseActivity.getPinPadMode()) {
                if (LocalSpinConnector.spinBuffer != null) {
                    if (LocalSpinConnector.spinBuffer.tags.containsKey("SigCapture") && LocalSpinConnector.spinBuffer.getString("SigCapture").equalsIgnoreCase("Yes")) {
                        openSignScreen();
                    } else if (LocalSpinConnector.spinBuffer.tags.containsKey(SpinConstants.SignCapable) && LocalSpinConnector.spinBuffer.getString(SpinConstants.SignCapable).equalsIgnoreCase("true")) {
                        openSignScreen();
                    } else {
                        openCustomerCopyScreen();
                    }
                } else {
                    openCustomerCopyScreen();
                }
            } else {
                Utils.logPrint('I', "deleteReversalTxn intentsToNextPage signValidation-----");
                signValidation();
            }
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    private void checkSpinbufferAndMovetoNext() {
        if (LocalSpinConnector.spinBuffer != null) {
            if (LocalSpinConnector.spinBuffer.tags.containsKey("SigCapture")) {
                try {
                    if (!Utils.checkStringValue(LocalSpinConnector.spinBuffer.getString("SigCapture"))) {
                        moveToSignScreen();
                    } else {
                        String isSignature = LocalSpinConnector.spinBuffer.getString("SigCapture");
                        if (!isSignature.equals("No")) {
                            moveToSignScreen();
                        } else {
                            openCustomerCopyScreen();
                        }
                    }
                } catch (Exception e) {
                    Utils.logPrint('E', Utils.stackTraceToString(e));
                }
            } else {
                moveToSignScreen();
            }
        } else {
            moveToSignScreen();
        }
    }

    private synchronized void openPinEntryScreen() {
        // Refreshes summedAmount and, in pinpad-slave mode or spin type 2, tells the host that PIN
        // input is awaited.
        summedAmount = BaseActivity.getSummedAmount();
        if (Utils.isPinPadSlave(context) || (BaseActivity.getSpinMode() && BaseActivity.getSpinType().equalsIgnoreCase("2"))) {
            new LocalSpinConnector().sendInterimResponse(activity, getResources().getString(R.string.waiting_for_pin_input));
        }
        if (Utils.isWizorPOSModel(BaseActivity.getDeviceModelInfo())) {

        } else if (Utils.isKozenPOSModel(BaseActivity.getDeviceModelInfo())) {

        }
    }

    /**
     * A signature is required when CardEntryManager says so or when the PIN mode is "0", and the
     * signature line is set to match. Even then, the signature screen opens only when the
     * SIG_SCREEN setting loaded in getDeviceDetails is "1", or when spin and pinpad modes are both
     * on. Otherwise the customer copy opens with the signature line still "1".
     */
    private void signValidation() {
        Utils.logPrint('I', "deleteReversalTxn signValidation-----");
        if (CardEntryManager.getInstance().isSignatureNeeded() || BaseActivity.getPinMode().equalsIgnoreCase("0")) {
            Utils.logPrint('I', "deleteReversalTxn signValidation end-  1----"+BaseActivity.getSpinMode());
            BaseActivity.setSignatureLine("1");
            Utils.logPrint('I',"getSpinMode "+BaseActivity.getSpinMode()+" getPinPadMode "+BaseActivity.getPinPadMode());
            SoftPosHelpers.appendAndLog(new StringBuilder("deleteReversalTxn signValidation end-  1 new----"), Constants.SIG_SCREEN, 'I');
            try {
                if (Constants.SIG_SCREEN.equalsIgnoreCase("1") || (BaseActivity.getSpinMode() && BaseActivity.getPinPadMode())) {
                    Utils.logPrint('I', "deleteReversalTxn signValidation end-  1 if --");
                    Utils.logPrint('I', "deleteReversalTxn intentsToNextPage signValidation-----" + context);
                    Utils.logPrint('I', "deleteReversalTxn signValidation- 0000----" + BaseActivity.getSummedAmount());
                    openSignScreen();
                } else {
                    Utils.logPrint('I', "deleteReversalTxn signValidation end-  2----");
                    Utils.logPrint('I', "UISignatureScreen disabled");
                    openCustomerCopyScreen();
                }
            } catch(Exception e){
                Utils.logPrint('I',"deleteReversalTxn exception");
            }
        } else {
            Utils.logPrint('I', "deleteReversalTxn signValidation end-----");
            BaseActivity.setSignatureLine("0");
            openCustomerCopyScreen();
        }
    }


    /**
     * Screen launches go through ManualKeyRunnable on the UI thread, because callers include socket
     * callbacks and background DB runnables.
     */
    private void openCustomerCopyScreen() {
        runOnUiThread(new ManualKeyRunnable(this, 1));
    }

    private void openDeclineScreen() {
        // Mode 3 of ManualKeyRunnable serves the decline screen, and mode 2 below serves the
        // signature screen.
        runOnUiThread(new ManualKeyRunnable(this, 3));
    }

    private void openSignScreen() {
        runOnUiThread(new ManualKeyRunnable(this, 2));
    }

    /**
     * Any key release restarts the idle timer. Enter checks the fields just as the Next button
     * does, with the same txnInfo[0], which may still be null.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Utils.logPrint('I',"Timers in onKeyUp");
        stopScreenTimeOutThread();
        startScreenTimeOutThread();

        Utils.logPrint('I', "up:::" + keyCode);
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            if (manualKeyView != null) {
                manualKeyView.onDoneListener(txnInfo[0]);
            }
        }
        return super.onKeyUp(keyCode, event);
    }


    /**
     * Runs under the same condition as the partial-approval decline branch of intentsToNextPage
     * and stores a reversal row with transaction code 2 and partial-approval flag "1". Its amount
     * is the actual amount plus the base fee, so 10.00 and 0.5 give "10.5". The trace number is
     * BaseActivity's when non-zero, else txnCount + 1.
     */
    private synchronized void insertPartialApprovalDecline() {
        TransactionManager transactionManager = new TransactionManager(context);
        if (!transactionManager.isPartialApprovalEnabled(transactionInfo) && ("PARTIAL APPROVAL".equalsIgnoreCase(BaseActivity.getDisplayMsg()) || Utils.isValidAmount(BaseActivity.getDueAmnt()))) {
            Utils.logPrint('E', "inserting Reversal");
            double actualAmt = Utils.getDoubleValue(BaseActivity.getActualAmount()) + Utils.getDoubleValue(String.valueOf(BaseActivity.getBaseFee()));
            String actualAmount = String.valueOf(actualAmt);
            String amountAfterRemovedDollarSign = Utils.getAmountWithoutDollarSign(summedAmount);
            Reversal reversal = new Reversal();
            reversal.setRrnCode(BaseActivity.getRRNCode());
            reversal.setTxnCode(2);
            reversal.setTxnType(BaseActivity.getTransactionType());
            reversal.setAmount(actualAmount);
            reversal.setSumAmount(amountAfterRemovedDollarSign);
            reversal.setBatchNo(BaseActivity.getBatchNumber());
            reversal.setPartialApprovalVoid("1");

            String currentDateTime = BaseActivity.getCurrentDate() + " " + BaseActivity.getCurrentTime();
            reversal.setTxnDateTime(currentDateTime);
            if (BaseActivity.getTraceNum() != 0) {
                reversal.setTraceNo(BaseActivity.getTraceNum());
            } else {
                reversal.setTraceNo(txnCount + 1);
            }
            dao.insertReversal(reversal);
        }
    }

    /**
     * Stores BaseActivity's current trace number as a trace row; nothing is written while the DAO
     * is not open.
     */
    public void insertTranceNo() {
        Utils.logPrint('I', "insertTranceNo" + BaseActivity.getTraceNum());
        TrancNum trancNum = new TrancNum();
        trancNum.setTraceNum(BaseActivity.getTraceNum());
        if (dao != null) {
            dao.insertTranceno(trancNum);
        }
    }

    /**
     * Builds a snapshot of the current BaseActivity transaction for the latest-transaction table.
     * It is marked completed only for transaction code 5, and an empty PIN mode is stored as 0.
     * Returns the id from insertLatestTxn.
     */
    public long insertLastTxn(DAO dao) {
        LastTxnTable lastTxnTable = new LastTxnTable();
        lastTxnTable.setAmount(BaseActivity.getActualAmount());
        lastTxnTable.setSumAmount(BaseActivity.getSummedAmount());
        lastTxnTable.setTipAmount(BaseActivity.getTipAmount());
        lastTxnTable.setFeeAmount(BaseActivity.getFeeAmount());
        lastTxnTable.setFeeMode(BaseActivity.getFeeMode());
        lastTxnTable.setResponseCode(BaseActivity.getRSPCode());
        lastTxnTable.setRrnCode(BaseActivity.getRRNCode());
        lastTxnTable.setCardMaskPan(BaseActivity.getCardMaskPan());
        lastTxnTable.setCardHolderName(BaseActivity.gethName());
        lastTxnTable.setCardType(BaseActivity.getCardType());
        lastTxnTable.setDisplayMsg(BaseActivity.getDisplayMsg());
        lastTxnTable.setInvoice(BaseActivity.getInvoiceNumber());
        lastTxnTable.setTxnCode(BaseActivity.getTxnCode());
        lastTxnTable.setTransactionMode(BaseActivity.getTransactionMode());
        lastTxnTable.setTransactionTitle(BaseActivity.getTransactionTitle());
        lastTxnTable.setSpinRefId(BaseActivity.getSpinRefId());
        lastTxnTable.setAppCode(BaseActivity.getAppCode());
        lastTxnTable.setTransactionCompleted(BaseActivity.getTxnCode() == 5);
        String lastTxnDateTime = BaseActivity.getCurrentDate() + " " + BaseActivity.getCurrentTime();
        lastTxnTable.setTxnDateTime(lastTxnDateTime);
        lastTxnTable.setApprovedAmnt(BaseActivity.getApprovedAmnt());
        lastTxnTable.setPinMode(Utils.checkStringValue(BaseActivity.getPinMode()) ? Integer.parseInt(BaseActivity.getPinMode()) : 0);
        return dao.insertLatestTxn(lastTxnTable);
    }

    /**
     * Each call starts its own thread, so the method returns before the row is written and callers
     * get no result. The row pairs the invoice from txnCount with BaseActivity's current trace
     * number.
     */
    public void insertInvoice() {
        Thread newThread = new  Thread(new Runnable() {
            @Override
            public void run() {
                Alltransactioninvoice alltransactioninvoice = new Alltransactioninvoice();
                alltransactioninvoice.setInvoice(Utils.getInvoice(txnCount));
                alltransactioninvoice.setTraceNum(BaseActivity.getTraceNum());
                if(dao!=null) {
                    dao.insertInvoice(alltransactioninvoice);
                }
            }
        });
        newThread.start();
    }

    /**
     * Stores the finished transaction and returns the count of Transaction rows inserted, or 0. It
     * locks this activity, the same monitor as its synchronized methods. Nothing is stored unless
     * a masked PAN and card type are set. The last-transaction snapshot is then replaced, and the
     * Transaction row is written only for response code 00 or spin mode with a spin reference id.
     * Exceptions are logged and return 0.
     */
    public int insertTxn() {
        synchronized (this) {
            try {
                // Applies the batch check made in handleTransactionResp; it is null when no reply
                // was parsed.
                if (checkBatchNumber != null) {
                    checkBatchNumber.updateBatchNumber();
                }
                // May add a partial-approval reversal row before anything else is stored.
                insertPartialApprovalDecline();
                String cardMaskPan = BaseActivity.getCardMaskPan();
                String cardType = BaseActivity.getCardType();
                String rrnCode = BaseActivity.getRRNCode();
                // The RRN is also copied into the static Constants.RRN_LAST_XTN.
                Constants.RRN_LAST_XTN = rrnCode;
                Utils.logPrint('I', "deleteReversalTxn---valOfcNumber" + (Utils.checkStringValue(cardMaskPan) ? Utils.maskNumber(cardMaskPan) : cardMaskPan));
                Utils.logPrint('I', "deleteReversalTxn---valOfCardType" + cardType);
                Utils.logPrint('I', "deleteReversalTxn---summedAmount" + Utils.getAmountWithoutDollarSign(summedAmount));
                if (cardMaskPan != null && cardType != null) {
                    Utils.logPrint('I', "deleteReversalTxn---check");
                    Utils.logPrint('I', "deleteReversalTxn---check actualAmount --" + BaseActivity.getActualAmount());
                    Utils.logPrint('I', "deleteReversalTxn---check getBaseFee --" + BaseActivity.getBaseFee());
                    // Each stored figure adds its matching fee part: amount plus base fee, tip
                    // plus tip fee and each tax plus its tax fee, so a tip of 2.00 with fee 0.1 is
                    // stored as "2.1".
                    double actualAmt = Utils.getDoubleValue(BaseActivity.getActualAmount()) + Utils.getDoubleValue(String.valueOf(BaseActivity.getBaseFee()));
                    String actualAmount = String.valueOf(actualAmt);
                    Utils.logPrint('I', "deleteReversalTxn---check actualAmount" + actualAmount);
                    String amountAfterRemovedDollarSign = Utils.getAmountWithoutDollarSign(summedAmount);
                    Utils.logPrint('I', "deleteReversalTxn---check sumAmount" + amountAfterRemovedDollarSign);
                    double tipAmt = Utils.getDoubleValue(BaseActivity.getTipAmount()) + Utils.getDoubleValue(String.valueOf(BaseActivity.getTipFee()));
                    String tipAmount = String.valueOf(tipAmt);
                    String feeAmountAfterRemovedDollarSign = Utils.getAmountWithoutDollarSign(BaseActivity.getFeeAmount());
                    String cashAdvanceAfterRemovedDollarSign = Utils.getAmountWithoutDollarSign(BaseActivity.getCashAdvance());
                    double localTaxAmt = Utils.getDoubleValue(BaseActivity.getLocalTax()) + Utils.getDoubleValue(String.valueOf(BaseActivity.getLocalTaxFee()));
                    String localTax = String.valueOf(localTaxAmt);
                    double stateTaxAmt = Utils.getDoubleValue(BaseActivity.getStateTax()) + Utils.getDoubleValue(String.valueOf(BaseActivity.getStateTaxFee()));
                    String stateTax = String.valueOf(stateTaxAmt);
                    String localTaxLabel = BaseActivity.getLocalTaxLabel();
                    String stateTaxLabel = BaseActivity.getStateTaxLabel();
                    String dueAmnt = BaseActivity.getDueAmnt();
                    String cashMessage = Utils.checkStringValue(BaseActivity.getCustomCashMessage()) ? BaseActivity.getCustomCashMessage() : "";
                    String txnData;
                    BaseActivity.setSummedAmount(summedAmount);
                    // summedAmount is written back to BaseActivity before BLFrameTxn builds
                    // txnData from the dollar-free amount and txnCount.
                    txnData = BLTransaction.BLFrameTxn(amountAfterRemovedDollarSign, dao, txnCount);
                    String cNumber = Utils.getFourDigitPan(cardMaskPan);
                    if (Utils.isPinPadSlave(context)) {
                        new LocalSpinConnector().sendApprovalResp(activity);
                    }
                    // Promotion title, message and ids come from the screen-timer settings; the
                    // promotion URL also needs the device profile.
                    if (screenTimer != null) {
                        BaseActivity.setPromoTitle(screenTimer.getPAP_RCPT_TITL());
                        BaseActivity.setPromoMsg(screenTimer.getPAP_RCPT_MSG());
                        BaseActivity.setPromoId(screenTimer.getPROMO_ID());
                        BaseActivity.setPromoDetailsId(screenTimer.getP_PROMO_ID());
                        if (deviceProfile != null) {
                            String promoUrl = Utils.getEmbededPromoUrl(screenTimer, AmountManager.getInstance().getTpn(context, deviceProfile), BaseActivity.getTxnId());
                            BaseActivity.setPromoUrl(promoUrl);
                        }
                    }
                    // A mask longer than seven characters gets six asterisks after its first six,
                    // so "4111111234" becomes "411111******1234".
                    String maskPan = Utils.getCardMaskPAN(cardMaskPan);
                    if (Utils.checkStringValue(maskPan) && maskPan.length() > 7) {
                        maskPan = maskPan.substring(0, 6) + "******" + maskPan.substring(6);
                    }
                    // An existing latest-transaction row is deleted, and after a 100 ms pause the
                    // new snapshot is inserted; with none present it is inserted at once.
                    LastTxnTable latestTxn = dao.fetchLatestTxn();
                    Utils.logPrint('E', "deleteReversalTxn LatestTxn obj" + latestTxn);
                    if (latestTxn != null) {
                        long stats = dao.deleteLatestTxn();
                        Utils.logPrint('I', "stats" + stats);
                        try {
                            Thread.sleep(100);
                        } catch (Exception e) {
                            Utils.logPrint('E', Utils.stackTraceToString(e));
                        }
                        long id = insertLastTxn(dao);
                        Utils.logPrint('E', "deleteReversalTxn LatestTxn" + id);
                    } else {
                        long id = insertLastTxn(dao);
                        Utils.logPrint('E', "deleteReversalTxn LatestTxn else " + id);
                    }
                    // Outside spin mode with a reference id, only response code 00 reaches the
                    // Transaction row; other cases return 0 below.
                    if (BaseActivity.getRSPCode().equalsIgnoreCase("00") || (BaseActivity.getSpinMode() && Utils.checkStringValue(BaseActivity.getSpinRefId()))) {
                        ArrayList<Transaction> transactionArrayList = new ArrayList<Transaction>();
                        Transaction transaction = new Transaction();
                        transaction.setSignUploadReqFlag(true);
                        transaction.setAmount(actualAmount);
                        transaction.setSumAmount(amountAfterRemovedDollarSign);
                        transaction.setTipAmount(tipAmount);
                        transaction.setFeeAmount(feeAmountAfterRemovedDollarSign);
                        transaction.setCashAdvanceAmnt(cashAdvanceAfterRemovedDollarSign);
                        transaction.setFeeLabel(BaseActivity.getFeeLabel());
                        transaction.setInvoice(BaseActivity.getInvoiceNumber());
                        transaction.setBatchNumber(BaseActivity.getBatchNumber());
                        transaction.setPerformedBy(BaseActivity.getPerformedBy());
                        transaction.setTxnId(transactionId);
                        transaction.setCardno(cNumber);
                        transaction.setCardMaskPan(maskPan);
                        transaction.setOldCardMaskPan(Utils.getCardMaskPAN(BaseActivity.getOldCardMaskPan()));
                        transaction.setTxnData(txnData);
                        transaction.setCardType(BaseActivity.getCardType());
                        transaction.setResponseCode(BaseActivity.getRSPCode());
                        transaction.setTransactionMode("4");
                        transaction.setCardHolderName("ExampleCo");
                        transaction.setTransactionTitle(transactionTitle);
                        transaction.setRrnCode(BaseActivity.getRRNCode());
                        transaction.setHCN(BaseActivity.getHCN());
                        transaction.setLocalTransaction(Utils.isLocalTransaction(transactionTitle));
                        transaction.setVoided(false);
                        transaction.setPreAuthTransaction(transactionTitle.equalsIgnoreCase("PRE-AUTH"));
                        transaction.setAppCode(BaseActivity.getAppCode());
                        transaction.setTransactionCompleted(false);
                        transaction.setTxnStartTime(txnStartTime);
                        transaction.setTxnEndTime(txnEndTime);
                        String transactionDateTimeWithSpace = BaseActivity.getCurrentDate() + " " + BaseActivity.getCurrentTime();
                        transaction.setTxnDateTime(transactionDateTimeWithSpace);
                        if (BaseActivity.getSpinMode() && !BaseActivity.getPinPadMode()) {
                            if (BaseActivity.getCust1() != null && !BaseActivity.getCust1().isEmpty()) {
                                transaction.setTagLabel1(BaseActivity.getCust1());
                                transaction.setTagValue1(BaseActivity.getCust1Value());
                            }
                            if (BaseActivity.getCust2() != null && !BaseActivity.getCust2().isEmpty()) {
                                transaction.setTagLabel2(BaseActivity.getCust2());
                                transaction.setTagValue2(BaseActivity.getCust2Value());
                            }
                            if (BaseActivity.getCust3() != null && !BaseActivity.getCust3().isEmpty()) {
                                transaction.setTagLabel3(BaseActivity.getCust3());
                                transaction.setTagValue3(BaseActivity.getCust3Value());
                            }
                        } else {
                            transaction.setTagLabel1(BaseActivity.getTagLabel1());
                            transaction.setTagValue1(BaseActivity.getTagValue1());
                            transaction.setTagLabel2(BaseActivity.getTagLabel2());
                            transaction.setTagValue2(BaseActivity.getTagValue2());
                            transaction.setTagLabel3(BaseActivity.getTagLabel3());
                            transaction.setTagValue3(BaseActivity.getTagValue3());
                        }
                        transaction.setTxnType(BaseActivity.getTransactionType());
                        transaction.setTxnCode(BaseActivity.getTxnCode());
                        transaction.setRspMsg(BaseActivity.getDisplayMsg());
                        transaction.setHost_txn_id(BaseActivity.getHostTxnId());
                        if (BaseActivity.getDisplayMsg().equalsIgnoreCase("PARTIAL APPROVAL")) {
                            transaction.setDueAmount(dueAmnt);
                            transaction.setApprovedAmount(BaseActivity.getApprovedAmnt());
                        }
                        // Fee type "1" stores the fee as a custom fee. Types "1" and "6" also keep
                        // the custom cash message: for transaction type 1 whenever it is set, and
                        // for type 2 only when a fee amount exists.
                        if (feeManager.getFeeType().equals("1")) {
                            transaction.setCustomFee(feeAmountAfterRemovedDollarSign);
                        } else {
                            transaction.setCustomFee("");
                        }

                        if (feeManager.getFeeType().equals("1") || feeManager.getFeeType().equals("6")) {
                            int transactionType = BaseActivity.getTransactionType();
                            if (transactionType == 1) {
                                if (Utils.checkStringValue(cashMessage)) {
                                    transaction.setCash_msg(cashMessage);
                                }
                            } else if (transactionType == 2) {
                                if (Utils.checkStringValue(feeAmountAfterRemovedDollarSign) && Utils.checkStringValue(cashMessage)) {
                                    transaction.setCash_msg(cashMessage);
                                }
                            }
                        }

                        // With true cash discount on, the fee type is stored. The item list,
                        // totals and discount saved in preferences are copied only when an item
                        // list exists.
                        if(feeManager.isTrueCashDiscountEnabled()){
                            transaction.setFeeType(feeManager.getFeeType());
                            Utils.logPrint('I',"TCD UICES itemsListString : "+appPreference.getString("itemsList", ""));
                            Utils.logPrint('I',"TCD UICES itemsListTotalString : "+appPreference.getString("itemsListTotalData", ""));
                            Utils.logPrint('I',"TCD UICES cashDiscount : "+appPreference.getString("cashDiscountValue", ""));
                            if(Utils.checkStringValue(appPreference.getString("itemsList", ""))) {
                                transaction.setItemsList(appPreference.getString("itemsList", ""));
                                transaction.setItemsListTotalData(appPreference.getString("itemsListTotalData", ""));
                                transaction.setCashDiscountValue(appPreference.getString("cashDiscountValue", ""));
                            }
                        }

                        // Treat-debit-as-cash is recorded only when the host returned a TCDF
                        // amount.
                        if (feeManager.isTreatDebitCashEnabled() && Utils.checkStringValue(BaseActivity.getTrueCashDisFeeAmount())) {
                            transaction.setTreatDebitAsCashApplied(true);
                            transaction.setPrintSaveMsg(BaseActivity.getPrintSaveMsg());
                        }

                        // The MSRP label and amount are set when the MSRP tag is on and the total
                        // fee is a valid amount; the label defaults to MSRP.
                        if(feeManager.isMSRPTagEnabled() && Utils.isValidAmount(String.valueOf(BreakUpManager.getInstance().getTotalFee()))) {
                            String txtLabel = feeManager.getMSRPTagLabel();
                            BaseActivity.setMsrpLabel(Utils.checkStringValue(txtLabel)?txtLabel:"MSRP");
                            BaseActivity.setMsrpAmount(BaseActivity.getActualAmount());
                            transaction.setMsrpAmount(BaseActivity.getActualAmount());
                            transaction.setMsrpLabel(!Utils.checkStringValue(txtLabel)?"MSRP":txtLabel);
                        }
                        // Without a TCDF amount, a configured credit save message plus the
                        // formatted total fee becomes the printed save message; otherwise any
                        // existing save message is kept.
                        if(!Utils.checkStringValue(BaseActivity.getTrueCashDisFeeAmount()) && Utils.checkStringValue(feeManager.getTCDSaveMsginCredit()) && Utils.isValidAmount(String.valueOf(BreakUpManager.getInstance().getTotalFee()))) {
                            BaseActivity.setPrintSaveMsg(feeManager.getTCDSaveMsginCredit()+" "+BreakUpManager.getInstance().prepareDisplayAmount(BreakUpManager.getInstance().getTotalFee()));
                            transaction.setPrintSaveMsg(BaseActivity.getPrintSaveMsg());
                        }else if(Utils.checkStringValue(BaseActivity.getPrintSaveMsg())){
                            transaction.setPrintSaveMsg(BaseActivity.getPrintSaveMsg());
                        }

                        // Fee type "2" stores the fee as surcharge and "3" as DTI with any
                        // discount; every other type stores "0.0" for both.
                        if (feeManager.getFeeType().equals("2")) {
                            transaction.setSurCharge(feeAmountAfterRemovedDollarSign);
                        } else {
                            transaction.setSurCharge("0.0");
                        }
                        if (feeManager.getFeeType().equals("3")) {
                            transaction.setDTI(feeAmountAfterRemovedDollarSign);
                            if (Utils.checkStringValue(BaseActivity.getDiscValue())) {
                                transaction.setDiscount(BaseActivity.getDiscValue());
                                if (Utils.checkStringValue(BaseActivity.getDiscLabel()))
                                    transaction.setDiscountLabel(BaseActivity.getDiscLabel());
                            }
                        } else {
                            transaction.setDTI("0.0");
                        }
                        // Local SALE and TICKET transactions are marked tip-adjusted from the
                        // start.
                        if ((transactionTitle.equalsIgnoreCase("SALE") || transactionTitle.equalsIgnoreCase("TICKET")) && Utils.isLocalTransaction(transactionTitle)) {
                            transaction.setISOTipAdjusted(true);
                            transaction.setTipAdjustTxnStatus(true);
                        }

                        // Integration mode is 8 by default. It becomes 2 in spin mode without
                        // pinpad and with a spin reference id, or 1 there when the spin type is
                        // "1". Pinpad mode as pinpad slave makes it 3.
                        transaction.setTxnIntegMode(8);

                        if (Utils.checkStringValue(BaseActivity.getSpinRefId())) {
                            String spinRefId = BaseActivity.getSpinRefId();
                            transaction.setExternalRrn(spinRefId);
                        }

                        if (BaseActivity.getSpinMode() && !BaseActivity.getPinPadMode() && Utils.checkStringValue(BaseActivity.getSpinRefId())) {
                            Utils.logPrint('I', "spinref::" + BaseActivity.getSpinRefId());
                            transaction.setTxnIntegMode(2);
                            if (Utils.checkStringValue(BaseActivity.getSpinType()) && BaseActivity.getSpinType().equalsIgnoreCase("1")) {
                                transaction.setTxnIntegMode(1);
                            }
                            transaction.setSpinRefId(BaseActivity.getSpinRefId());
                        }
                        if (BaseActivity.getPinPadMode() && Utils.isPinPadSlave(context)) {
                            transaction.setTxnIntegMode(3);
                            transaction.setSpinRefId(BaseActivity.getSpinRefId());
                        }
                        transaction.setNetworkMode(BaseActivity.getNetWorkMode());
                        transaction.setLocalTax(localTax);
                        transaction.setStateTax(stateTax);
                        transaction.setLocalTaxLabel(localTaxLabel);
                        transaction.setStateTaxLabel(stateTaxLabel);
                        // Runs just before the tip line is copied, so transaction codes 2 and 3
                        // and types 2 and 3 store "0".
                        updateTipLine();
                        transaction.setTipLine(BaseActivity.getTipLine());
                        transaction.setIsGift(BaseActivity.isGiftMode());
                        transaction.setGiftBalanceAmount(BaseActivity.getBalanceAmnt());
                        transaction.setEbtCashBalance(BaseActivity.getEbtCashBalance());
                        // Pre-auth also stores the profile id and name from CardEntryManager, both
                        // on BaseActivity and on the row.
                        if(transactionTitle.equalsIgnoreCase("PRE-AUTH")) {
                            BaseActivity.setProfileId(CardEntryManager.getInstance().getProfileIDFromPos(feeManager));
                            BaseActivity.setProfileName(CardEntryManager.getInstance().getProfileNameFromPos(feeManager));
                            transaction.setProfileId(CardEntryManager.getInstance().getProfileIDFromPos(feeManager));
                            transaction.setProfileName(CardEntryManager.getInstance().getProfileNameFromPos(feeManager));
                        }
                        transactionArrayList.add(transaction);
                        // The list holds one Transaction, and the length of the returned id array
                        // is the method's result.
                        long[] stats = dao.insertAll(transactionArrayList);
                        Utils.logPrint('E', "deleteReversalTxn insertAll" + stats[0]);
                        Utils.logPrint('E', "deleteReversalTxn insertAll" + stats.length);
                        return (stats.length);
                    }
                }

            } catch (Exception e) {
                Utils.logPrint('E', "deleteReversalTxn exce" + e.getLocalizedMessage());
            }
            return 0;
        }
    }

    /**
     * Request code 2 belongs to the result screens, and only their result 1 closes this screen,
     * passing 1 on. Request code 20000 handles the PIN-entry outcome held in
     * BaseActivity.appState.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {
            if (resultCode == 1) {
                closePage(resultCode);
            }
        } else if(requestCode ==20000) {
            Utils.logPrint('I', "STATE_INPUT_ONLINE_PIN_SWIPE");
            Utils.logPrint('I', "STATE_INPUT_ONLINE_PIN_SWIPE" + BaseActivity.appState.getErrorCode());
            // Cancel, timeout or pinpad errors end the transaction. A pinpad or spin-type-2 host
            // is told the PIN failed, spin mode also gets an error response, and the screen closes
            // with 1.
            if(BaseActivity.appState.getErrorCode() == R.string.error_user_cancelled || BaseActivity.appState.getErrorCode() == R.string.error_input_timeout || BaseActivity.appState.getErrorCode() == R.string.error_pinpad){
                if(Utils.isPinPadSlave(context) || (BaseActivity.getSpinMode() && BaseActivity.getSpinType().equalsIgnoreCase("2"))){
                    new LocalSpinConnector().sendInterimResponse(activity,getResources().getString(R.string.pin_veriifcation_failed));
                }
                if(BaseActivity.getSpinMode()) {
                    new LocalSpinConnector().sendErrorResponse(activity,getString(R.string.pinerror),Utils.getEnStringResource(context,R.string.pinerror));
                }
                closePage(1);
            }else {
                // Otherwise the PIN and its KSN from TxnConstant are attached, PIN mode becomes
                // "1" and the expiry is set to "1299". A cash advance other than
                // Constants.DEFAULT_AMOUNT switches the code to 9 before processing continues.
                BaseActivity.setCardExpiryDate("1299");
                BaseActivity.setPinMode("1");
                BaseActivity.setPin(TxnConstant.PIN);
                BaseActivity.setPinKSN(TxnConstant.PIN_KSN);
                if (Utils.checkStringValue(BaseActivity.getCashAdvance()) && !BaseActivity.getCashAdvance().equalsIgnoreCase(Constants.DEFAULT_AMOUNT)) {
                    BaseActivity.setTxnCode(9);
                }
                if(Utils.isPinPadSlave(context) || (BaseActivity.getSpinMode() && BaseActivity.getSpinType().equalsIgnoreCase("2"))){
                    new LocalSpinConnector().sendInterimResponse(activity,getResources().getString(R.string.pin_received)+" "+ getResources().getString(R.string.txn_processing));
                }
                showProcessingLoader();
            }
        }
    }

    /**
     * Frames and packs the request from the state gathered so far, then hands it to
     * CommunicationAsyncTask with ManualEntrySendTransactionListener. Date and time are stamped
     * only on a fresh attempt, so a connection retry resends with the original ones. If packing
     * fails, spin mode gets an error response, a toast is shown and the screen closes with 1.
     */
    private synchronized void sendReceiveReq() {
        stopScreenTimeOutThread();
        Utils.logPrint('I', "sendReceiveReq-----");
        if (appPreference.getBoolean("isHSMServerUP", false) && isP2PEnabled) {
            Utils.logPrint('E', "cardPAN= " + (Utils.checkStringValue(BaseActivity.getCardMaskPan()) ? Utils.maskNumber(BaseActivity.getCardMaskPan()) : ""));
        }
        if (!retry_txn) {
            BaseActivity.setCurrentDate(Utils.getCurrentDate());
            BaseActivity.setCurrentTime(Utils.getCurrentTime());
        }
        // Reapplies the gift and loyalty mapping right before framing, so in those modes a listed
        // title goes out with its mapped code even if the code changed after onCreate.
        setTxnCodeAndType();
        SpinBuffer request = BLTransaction.BLFrameReqTxn(deviceDetails, batchNumber, txnCount, context, deviceProfile);
        Utils.logPrint('I', "iso manual entry request: " + request);
        Utils.logPrint('I', "isoDataPacked request");
        byte[] isoDataPacked = TCPClient.pack(request);
        if (isoDataPacked != null) {
            new CommunicationAsyncTask(new ManualEntrySendTransactionListener(this, isoDataPacked)).execute();
            return;
        }
        if (BaseActivity.getSpinMode()) {
            new LocalSpinConnector().sendErrorResponse(activity, getString(R.string.req_formate_error),Utils.getEnStringResource(context,R.string.req_formate_error));
        }
        Toast.makeText(context, getResources().getString(R.string.req_error), Toast.LENGTH_SHORT).show();
        closePage(1);
    }

    /**
     * Applies when treat-debit-as-cash is on and the host sent a TCDF amount. The fee is dropped
     * from the summed amount, and a merchant message is set. The save message becomes the
     * configured SAVE_MSG_LABEL, or Constants.saveMsg_2, followed by the formatted fee. When the
     * DEBIT alert reports back, the NA fees are cleared and the transaction is stored; without
     * that case it is stored at once.
     */
    private synchronized void checkFeeRemoveAlert() {
        if (feeManager.isTreatDebitCashEnabled() && Utils.checkStringValue(BaseActivity.getTrueCashDisFeeAmount())) {
            BaseActivity.setSummedAmount(BreakUpManager.getInstance().prepareDisplayAmount(BreakUpManager.getInstance().getTotalWithOutFee()));
            String saveMsg = Constants.saveMsg_2;
            saveMsg = transactionInfo != null && Utils.checkStringValue(transactionInfo.getSAVE_MSG_LABEL())?transactionInfo.getSAVE_MSG_LABEL():saveMsg;
            double fees = BreakUpManager.getInstance().getTotalFee();
            BaseActivity.setPrintSaveMsg(saveMsg+" "+BreakUpManager.getInstance().prepareDisplayAmount(fees));
            BaseActivity.setMerchantCustomMessage("Cash Discount Offered  "+BreakUpManager.getInstance().prepareDisplayAmount(fees));
            CardEntryManager.getInstance().openTCDFeeNAAlert(context, "DEBIT", new StatusListener() {
                @Override
                public void status(Object object) {
                    BreakUpManager.getInstance().clearNAFees();
                    summedAmount = BaseActivity.getSummedAmount();
                    insertAfterConfirmation();
                }
            });
        } else {
            insertAfterConfirmation();
        }
    }

    /**
     * insertTxn runs on AsyncTask's background executor, then intentsToNextPage runs on the UI
     * thread whatever the insert returned; a zero count is only logged.
     */
    private synchronized void insertAfterConfirmation() {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                int stats = insertTxn();
                if (stats > 0) {
                    Utils.logPrint('I', "deleteReversalTxn intentsToNextPage end");
                } else {
                    if (Utils.isLogRequired()) {
                        UICardPresentScreen.logCatList.append("Txn not insert in DB").append(", ");
                        UICardPresentScreen.txnFlowLogList.append("Txn not insert in DB").append(", ");
                    }
                    Utils.logPrint('I', "deleteReversalTxn intentsToNextPage else end");
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        intentsToNextPage();
                    }
                });
            }
        });

    }

    /**
     * super is not called, so system back follows the same gift-replace step-back rule as the back
     * button instead of finishing directly.
     */
    @Override
    public void onBackPressed() {
        checkForBackListener();
    }

    /**
     * Static entry points that take an instance and forward to its private methods, so code
     * outside the class can trigger them.
     */
    public static void onNextClick(UIManualKeyEntry instance, View v) {
        instance.onNextClick(v);
    }


    public static void onBackClick(UIManualKeyEntry instance, View v) {
        instance.onBackClick(v);
    }

    public static void onAbortClick(UIManualKeyEntry instance, View v) {
        instance.onAbortClick(v);
    }

    public static void startSignActivity(UIManualKeyEntry instance, Object object) {
        instance.startSignActivity(object);
    }

    public static void launchDeclineScreen(UIManualKeyEntry instance) {
        instance.launchDeclineScreen();
    }

    public static void launchCustomerCopyScreen(UIManualKeyEntry instance) {
        instance.launchCustomerCopyScreen();
    }

    public static void launchSignScreen(UIManualKeyEntry instance) {
        instance.launchSignScreen();
    }

    public static void startCustomerCopyActivity(UIManualKeyEntry instance, Object object) {
        instance.startCustomerCopyActivity(object);
    }

    public static void runTxnStatusCheck(UIManualKeyEntry instance) {
        instance.runTxnStatusCheck();
    }


    /**
     * After this, callBack ignores idle timeouts until the next onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        isActivtyForeGround = false;
    }

    /**
     * Each resume starts a fresh idle timer, which also stops the previous one.
     */
    @Override
    public void onResume() {
        super.onResume();
        isActivtyForeGround = true;
        startScreenTimeOutThread();
    }

    /**
     * Clears the running flag of any previous worker, then runs a new MyThread on a new
     * single-thread executor. shutdown right after submitting lets the queued task finish and then
     * ends the executor's thread, so each start uses one short-lived executor.
     */
    private synchronized void startScreenTimeOutThread() {
        if (th != null) {
            th.setRunning(false);
        }
        th = new MyThread(this, this, uicount);
        ex = Executors.newSingleThreadExecutor();
        th.setRunning(true);
        ex.execute(th);
        ((ExecutorService) ex).shutdown();
        Utils.logPrint('I', "Idle_Screen_Timer startScreenTimeOutThread: UIManualKeyEntry ");
    }

    /**
     * Only clears the worker's running flag; it neither interrupts the thread nor waits for it.
     */
    public synchronized void stopScreenTimeOutThread() {
        if (th != null) {
            th.setRunning(false);
        }
        Utils.logPrint('I', "Idle_Screen_Timer stopScreenTimeOutThread: UIManualKeyEntry ");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * MyCallback entry; this activity is passed as the callback to each MyThread. It does nothing
     * while the activity is not in the foreground. Otherwise it closes the field dialog, then gift
     * replace gets the abort dialog and any other transaction closes the screen with result 1.
     */
    @Override
    public void callBack(int status) {
        try {
            BaseActivity.getmContext();
            if (!isActivtyForeGround) {
                return;
            }
            if (progressDialog != null) {
                progressDialog.closeProgressDialog();
            }
            if (isTxnGiftReplace()) {
                showAbortDialog();
            } else {
                Utils.logPrint('I', "callback return manual entry" + status);
                closePage(1);
            }

        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }
}
