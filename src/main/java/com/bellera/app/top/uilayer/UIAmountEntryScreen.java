package com.bellera.app.top.uilayer;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.bellera.app.top.R;
import com.bellera.app.top.business.checkstatus.StatusCheckManager;
import com.bellera.app.top.business.checkstatus.onFinalStatusListener;
import com.bellera.app.top.business.communication.TCPClient;
import com.bellera.app.top.business.models.BatchNumber;
import com.bellera.app.top.business.models.DeviceDetails;
import com.bellera.app.top.business.models.Integration;
import com.bellera.app.top.business.models.Reversal;
import com.bellera.app.top.business.models.SyncDateTime;
import com.bellera.app.top.business.models.Transaction;
import com.bellera.app.top.business.models.open_batch.BatchProfiles;
import com.bellera.app.top.business.models.parameters.DeviceProfile;
import com.bellera.app.top.business.models.parameters.HostConfig;
import com.bellera.app.top.business.models.parameters.Receipt;
import com.bellera.app.top.business.models.parameters.ScreenTimer;
import com.bellera.app.top.business.models.parameters.Settlement;
import com.bellera.app.top.business.models.parameters.Tip;
import com.bellera.app.top.business.models.parameters.TransactionInfo;
import com.bellera.app.top.business.models.parameters.ValueAdd;
import com.bellera.app.top.device.battery_manager.BatteryLevelReceiver;
import com.bellera.app.top.device.internet_service.InternetEventReceiver;
import com.bellera.app.top.device.screenTimeOut.MyCallback;
import com.bellera.app.top.device.screenTimeOut.MyThread;
import com.bellera.app.top.device.screenTimeOut.ScreenTimeOut;
import com.bellera.app.top.device.sense_pass.SensePass;
import com.bellera.app.top.uilayer.Asos.AsosManager;
import com.bellera.app.top.uilayer.Fragments.CalculatorFragment;
import com.bellera.app.top.uilayer.custom_view.fan_menu.FanMenuView;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyboardView;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyboardViewEmail;
import com.bellera.app.top.uilayer.custom_view.seperator_txt.SeperatorTextView;
import com.bellera.app.top.uilayer.dialogs.BatteryAlertDialog;
import com.bellera.app.top.uilayer.dialogs.PopUpDialog;
import com.bellera.app.top.uilayer.dialogs.ProgressDialog;
import com.bellera.app.top.uilayer.fee.FeeManager;
import com.bellera.app.top.uilayer.interfaces.CalculatorFragmentListener;
import com.bellera.app.top.uilayer.isoLogo.BitmapLogo;
import com.bellera.app.top.uilayer.pinpad.ClientPinPadSocketClass;
import com.bellera.app.top.uilayer.pinpad.UIPinPadStatusScreen;
import com.bellera.app.top.uilayer.pre_sale_ticket.PreSaleManager;
import com.bellera.app.top.uilayer.send_link.business.SendLinkManager;
import com.bellera.app.top.uilayer.settlement.SettlementParamManager;
import com.bellera.app.top.uilayer.spin.DotProgress;
import com.bellera.app.top.uilayer.spin.LocalSpinConnector;
import com.bellera.app.top.utility.AmountEntryTxtWatcher;
import com.bellera.app.top.utility.CalculatorAmountTextWatcher;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.DAO;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import text.StringUtil;
import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;

public class UIAmountEntryScreen extends BaseActivity implements MyCallback, onFinalStatusListener, CalculatorFragmentListener {

    AppCompatEditText amountEntryEdt;
    private LinearLayout amountLinear;
    CommonAppPreference preference;
    private LinearLayout amountViewLinear;

    /**
     * Static, so one value is shared by every instance of this screen. The settlement receiver
     * below also reads and sets it as a guard.
     */
    public static boolean isReversal;
    private AmountEntryTxtWatcher amountEntryTxtWatcher = null;
    private CalculatorAmountTextWatcher calculatorAmountTextWatcher = null;
    private BottomSheetBehavior favSheetBehavior = null;
    private LinearLayout favSheetLinear;
    private RelativeLayout idleScreenRelative;
    private AppCompatEditText currentEditText = null;
    private KeyboardView keyboardView;

    private AppCompatTextView dollorSign;

    private BottomNavigationView bottomNavigationView;

    LinearLayout spinBypassLinear;

    private RelativeLayout fanMenuLayout;
    private AppCompatTextView toolBarTitle;
    private FanMenuView fanMenuView;
    private CalculatorFragment calculatorFragment;
    private FrameLayout fragmentContainer;
    private AppCompatEditText calculatorEditText = null;

    private CardView cardPreSale, cardBatch, cardAdjustTip, cardCash, cardUpgrade, cardReports;
    CardView cardGift;

    private LinearLayout tagLayout;
    private CardView tagCardView;
    private LinearLayoutCompat linearLayoutTagSection, linearLayoutEdtSection;
    private AppCompatTextView textViewTagName, tagTitleId;
    private AppCompatImageView tagClearTxt;
    private AppCompatEditText tagEdt;
    private RelativeLayout tagParentRelative;
    private CardView reprintReceiptCard;
    private SeperatorTextView seperatorTextView;
    AppDatabase database = null;
    DAO dao = null;

    private Settlement settlement;
    private TransactionInfo transactionInfo;
    private DeviceDetails deviceDetails = null;
    private ValueAdd valueAdd;
    DeviceProfile deviceProfile = null;
    private HostConfig hostConfig;
    private BatchNumber batchNumber = null;

    private InternetEventReceiver internetEventReceiverAmount = null;

    int reversalCount;
    boolean spinSettle;

    BatchProfiles batchProfiles = null;
    private AppCompatImageView isoLogoImgView, isoLogoIdleImgView, menuBg, menuIcon, calculatorIcon, tagImageView, imageViewExpand, imageViewExpand1, imageViewExpand2, tagClearTxt1, tagClearTxt2, spinBackIcon, closeFavourites, wifiIcon, spinLogo, split_icon, spinModeLogo;
    AppCompatImageView exit_split;
    private int batchTotalTxnCount = 0;
    private int traceNum = 0;
    boolean spinBypassFlag = false;
    private PopUpDialog popUpDialog = null;
    private PopUpDialog pairingEnabledDialog = null;
    private RelativeLayout logoLinear, activityLayout;
    Toolbar ma_toolbar;
    AppCompatTextView spinMsgTxt;
    MyThread th;

    private boolean istagLabel1_required, istagLabel2_required, istagLabel3_required;
    private AppCompatTextView tagTitle, tagDoneTxt, tagCloseImage, tag_mandatory_mark_1, tag_mandatory_mark_2, tag_mandatory_mark_3, prefixBracketTxt, suffixBracketTxt;
    private KeyboardViewEmail textKeyboardView;
    private AppCompatEditText tagEdt1, tagEdt2;
    private LinearLayoutCompat linearLayoutTagSection1, linearLayoutEdtSection1, linearLayoutEdtSection2, linearLayoutTagSection2, llTagNameSec, llTagNameSec1, llTagNameSec2;
    private AppCompatTextView textViewTagName1, textViewTagName2;
    private String paramRegId = "";
    Boolean autoSettleFlag = false;
    boolean connDiscStatus = false;
    boolean isSleepMode = false;

    private boolean showPinPad = true;
    private final String giftMenuType = "";

    boolean paramUpdate = false;
    boolean Txninserted = false;
    private boolean isLowBattery = false;
    StringBuilder logCatList = new StringBuilder();
    StringBuilder txnFlowLogList = new StringBuilder();
    private boolean tipAdjustEnabled = false, cashEnabled = false;
    boolean giftEnabled = false;
    public static boolean onDestroy_status;
    boolean requestSendingToSlave = false;
    boolean isActivityDestroyed = false, isIntentCalled = false;
    private Animation tagLabelAnimation;
    private String tagLabel1, tagLabel2, tagLabel3;
    private boolean tagIsEnabledByParam = false;

    private String cardTotalAmount, cashTotalAmount;
    private boolean isActivtyForeGround;
    private BitmapLogo bitmapLogo = new BitmapLogo();
    Receipt receipt;
    private String tagValue1 = "", tagValue2 = "", tagValue3 = "";
    ScreenTimeOut ScreenTimeOut_2 = new ScreenTimeOut();
    int uicount = 0;
    String filePath = null;
    Tip tipData;
    private String tipLine = "0";
    private boolean settlementEnabled = false;
    WeakReference<LocalSpinConnector> localSpinConnector = null;
    boolean isPinpadRequestSend = false;
    SyncDateTime syncDateTime = null;
    private boolean click_singleActivity = false, tag_one_check = false, tag_two_check = false, tag_three_check = false;
    private boolean is_fee_removed_in_master = false, is_ltax_removed_in_master = false, is_stax_removed_in_master = false;

    private boolean isSettingSelected = false;
    private int connectionCounter = 0;
    private boolean isConnProcessStarted = false;
    String ticketModeRRN = "", ticketModeAppCode = "", ticketModeRefId = "";
    boolean isStatusCheckStarted = false;

    private boolean preSaleStatus = false;
    private PreSaleManager preSaleManager = new PreSaleManager();
    private SendLinkManager sendLinkManager = new SendLinkManager();

    Transaction selectedTicketTxn = null;
    boolean isPinPadLocalTransaction = false;
    boolean clear_amt = false;

    Activity activity;
    Context context;
    CountDownTimer countDownTimer;
    CountDownTimer countDownTimernew;
    DotProgress dotProgress;
    Executor ex;
    LinearLayout exit_split_linear;
    FeeManager feeManager;
    Integration integration;
    LocalSpinConnector localSpinConnector_obj;
    TCPClient mTcpClient;
    CountDownTimer networkTimer;
    AsyncTask objectTask;
    ProgressDialog progressDialog;
    ReprintReceipt reprintReceipt;
    Reversal reversal1;
    ScreenTimer screenTimer;
    SensePass sensePass;
    LocalSpinConnector spinConnector;
    AppCompatTextView split_balance;
    AppCompatTextView split_id;
    Toolbar split_lay;
    StatusCheckManager statusCheckManager;
    BatteryLevelReceiver batteryLevelReceiver = null;
    BatteryAlertDialog batteryAlertDialog = new BatteryAlertDialog(this);

    // Handles the local auto-settlement broadcast: settles when the network is up, otherwise reports the failure.
    private final BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Utils.logPrint('I', "message received from receiver");
            // Other broadcasts reaching this receiver carry no such extra and are ignored.
            if (intent.hasExtra("localAutoSettlement")) {
                String settlementMessage = intent.getStringExtra("localAutoSettlement");
                // After this, hasExtra on this same Intent object returns false, so a second pass
                // over it does nothing.
                intent.removeExtra("localAutoSettlement");
                Utils.logPrint('I', "receiver message: " + settlementMessage);
                // Settlement runs only when the message matches and the network is up. Any other
                // message value, or no network, takes the failure branch below.
                if (settlementMessage.equalsIgnoreCase("localAutoSettlement") && Utils.isNetWorkConnected()) {
                    // While the flag is already true, a repeated settlement broadcast is dropped.
                    // It is set before any work starts, so even a broadcast that arrives during
                    // printing is skipped.
                    if (!isReversal) {
                        isReversal = true;
                        if (Utils.isPrinterHardwareEnabled(Utils.getModel())) {
                            // A pending print takes priority. The print thread is started and the
                            // pending-transaction check is not called from here.
                            if (Utils.isPrintRequired()) {
                                Utils.logPrint('I', "isPrintRequired");
                                initialisePrintThread();
                                return;
                            }
                            Utils.logPrint('I', "mMessageReceiver isPrintRequired reversalCheck");
                            // Printer models with nothing to print and models without printer
                            // hardware both end in the same call.
                            checkPendingTxnAndPrint(false);
                            return;
                        }
                        Utils.logPrint('I', "mMessageReceiver reversalCheck");
                        checkPendingTxnAndPrint(false);
                    }
                } else {
                    // Only WizorPOS models record the failed settlement and schedule another
                    // attempt. Other models just log and show the toast.
                    if (Utils.isWizorPOSModel(Utils.getModel())) {
                        SettlementParamManager.updateStatus(UIAmountEntryScreen.this, dao, "Failure");
                        SettlementParamManager.reScheduleSettlement(UIAmountEntryScreen.this, dao);
                    }
                    if (Utils.isLogRequired()) {
                        // The SOS is sent only when logging is enabled. The toast below is shown
                        // either way.
                        AsosManager.getInstance().sendSos(UIAmountEntryScreen.this, dao, "SETTLEMENT_FAIL",
                                UIAmountEntryScreen.this.getResources().getString(R.string.network_not_available_to_settle_bath));
                    }
                    Toast.makeText(UIAmountEntryScreen.this,
                            UIAmountEntryScreen.this.getResources().getString(R.string.network_not_available_to_settle_bath),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    };
    long lastTimeClicked = 0L;
    int defaultInterval = Utils.getDefaultdefaultInterval();


    /**
     * Polls the pinpad for the final status of the transaction identified by RefId.
     * matchedResponse is shown as the amount, after the dollar sign, if the check fails.
     */
    final void InquireStatus(String matchedResponse, String RefId) {
        Utils.logPrint('I', "InquireStatus");
        // The pinpad socket is closed before polling starts. The status check then runs on its
        // own, through StatusCheckManager.
        ClientPinPadSocketClass.closeSocket();
        // This stays true while the check runs. Every callback below clears it before doing
        // anything else.
        requestSendingToSlave = true;
        // Created once and reused by later checks and by retries.
        if (statusCheckManager == null)
            statusCheckManager = new StatusCheckManager();
        statusCheckManager.startPinpadStatusCheckTimer(context, preference, dao, RefId, new StatusCheckManager.onPinpadStatusListener() {
            @Override
            public void onCancel() {
                requestSendingToSlave = false;
                setToDefault();
            }

            @Override
            public void onFailure(String message) {
                requestSendingToSlave = false;
                clearTransactionDetails();
                setDisplayMsg(message);
                // matchedResponse is displayed as the amount with the dollar sign in front. For
                // example, "12.50" is shown as the sign followed by 12.50.
                setActualAmount(Constants.DOLLAR_SIGN + matchedResponse);
                Intent intent = new Intent(UIAmountEntryScreen.this, UIPinPadStatusScreen.class);
                // Request code 2 marks the result that comes back from the pinpad status screen.
                startActivityForResult(intent, 2);
            }

            @Override
            public void onStatus(String status, String response) {
                com.pelriren.softpos.a_2.k('I', "startPinpadStatusCheckTimer:response:::", status);
                requestSendingToSlave = false;
                // A null or empty status is not treated as a retry. It falls through to the
                // success handling.
                if (Utils.checkStringValue(status) && status.equalsIgnoreCase("Retry Status")) {
                    // The Handler is created inside runOnUiThread, so it belongs to the main
                    // looper. The retry therefore runs on the UI thread 2000 ms later.
                    runOnUiThread(() -> new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // On a retry, the second argument becomes the response text with
                            // "Retry status started, " added to it. It is not the earlier RefId.
                            String retryMessage = StringUtil.appendMessage(new StringBuilder(), response, "Retry status started, ");
                            // Retries continue as long as the status stays "Retry Status", each
                            // one after another 2000 ms delay.
                            InquireStatus(matchedResponse, retryMessage);
                        }
                    }, 2000));
                } else {
                    Utils.logPrint('I', "processPinpadSuccessResponse::::");
                    processPinpadSuccessResponse(status, response, matchedResponse);
                }
            }
        });
    }

    /**
     * Maps hardware number keys to the favourites sheet actions. A key whose feature flag is off
     * does nothing and leaves the sheet open.
     */
    private void P3KeyActionForFavBottomSheet(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_3:
                // Settlement is offered only when enabled. Even the amount reset is skipped when
                // it is off.
                if (settlementEnabled) {
                    setEditTxtDefaultValue();
                    settlementFlow();
                }
                break;
            case KeyEvent.KEYCODE_4:
                setEditTxtDefaultValue();
                reportsFlow();
                break;
            case KeyEvent.KEYCODE_1:
                setEditTxtDefaultValue();
                intentsToRePrintReceipt(context);
                break;
            case KeyEvent.KEYCODE_2:
                setEditTxtDefaultValue();
                upGradeAppFlow();
                break;
            case KeyEvent.KEYCODE_6:
                setEditTxtDefaultValue();
                if (preSaleStatus)
                    intentsToPreSalePage();
                break;
            // Tip adjust and gift do not reset the amount field first, unlike the other menu keys.
            case KeyEvent.KEYCODE_5:
                if (tipAdjustEnabled)
                    tipAdjustFlow();
                break;
            // Back, delete and enter all just close the sheet.
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_DEL:
            case KeyEvent.KEYCODE_ENTER:
                closeFavBottomSheet();
                break;
            case KeyEvent.KEYCODE_8:
                if (cashEnabled) {
                    // In spin mode, the accept flag and the shared spin buffer are cleared before
                    // the EBT alert. This keeps an earlier spin request from carrying over into
                    // the cash flow.
                    if (getSpinMode()) {
                        preference.putBoolean("spinAcceptFlag", false);
                        LocalSpinConnector.spinBuffer = null;
                    }
                    setEditTxtDefaultValue();
                    closeFavBottomSheet();
                    showEBTAlert();
                }
                break;
            case KeyEvent.KEYCODE_7:
                if (giftEnabled)
                    giftFlow();
                break;
        }
    }

    /**
     * Handles keys while the tag layout or amount entry is showing. All other keys are ignored
     * here.
     */
    private void P3KeyActionForTagLayoutAndAmountEntry(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back closes the tag editor only if it is open. Otherwise the key is consumed
                // without effect.
                if (isTagViewIsEnabled())
                    enableTagEditTextLayout(false);
                break;
            case KeyEvent.KEYCODE_ENTER:
                // Enter starts the tag check only when spin mode is off, or when this device is
                // the pinpad master in pinpad mode.
                if ((getPinPadMode() && Utils.isPinPadMaster(Utils.getModel(), context)) || !getSpinMode())
                    checkForTagLayout("Hardware keyboard Enter");
                break;
        }
    }

}
