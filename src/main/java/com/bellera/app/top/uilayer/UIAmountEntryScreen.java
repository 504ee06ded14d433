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
import com.bellera.app.top.utility.CommunicationAsyncTask;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.DAO;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import text.StringUtil;
import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import ReportTypes.SpinBuffer;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteConstraintException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.text.InputFilter;
import android.util.Base64;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.transition.Slide;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;
import com.bellera.app.top.business.BLFrameJsonTxnPrint;
import com.bellera.app.top.business.BLParam;
import com.bellera.app.top.business.BLTransaction;
import com.bellera.app.top.business.framereceipt.BLBatchPrinter;
import com.bellera.app.top.business.models.Alltransactioninvoice;
import com.bellera.app.top.business.models.AutoSettlementInfo;
import com.bellera.app.top.business.models.CashTransaction;
import com.bellera.app.top.business.models.ItemsListItem;
import com.bellera.app.top.business.models.MyPreference;
import com.bellera.app.top.business.models.TransactionFetchModel;
import com.bellera.app.top.business.models.TxnConstant;
import com.bellera.app.top.business.models.open_batch.BatchData;
import com.bellera.app.top.business.models.open_batch.BatchSummaryData;
import com.bellera.app.top.business.webservice.CallBackBaseUrl;
import com.bellera.app.top.business.webservice.NetworkCall;
import com.bellera.app.top.business.workmanager.SignManager;
import com.bellera.app.top.business.workmanager.StatusCallBack;
import com.bellera.app.top.device.battery_manager.BatteryEventListener;
import com.bellera.app.top.device.battery_manager.BatteryInfo;
import com.bellera.app.top.device.internet_service.ConnectivityListener;
import com.bellera.app.top.device.internet_service.InternetEventListener;
import com.bellera.app.top.device.printer.PrintReceipt;
import com.bellera.app.top.device.printer.PrinterInterface;
import com.bellera.app.top.device.tap_on_phone.epay.hppPage.views.paymentResult.ScreenClickRouter;
import com.bellera.app.top.uilayer.Fragments.ItemListManager;
import com.bellera.app.top.uilayer.batchprofile.UIBatchDataActivity;
import com.bellera.app.top.uilayer.breakup.AdjustPriceActivity;
import com.bellera.app.top.uilayer.breakup.BreakUpActivity;
import com.bellera.app.top.uilayer.breakup.BreakUpManager;
import com.bellera.app.top.uilayer.cardpresent.UICardPresentScreen;
import com.bellera.app.top.uilayer.cash.CashActivity;
import com.bellera.app.top.uilayer.createstorage.InternalStorageManager;
import com.bellera.app.top.uilayer.custom_view.fan_menu.FanMenuListener;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyBoardListener;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyBoardListenerEmail;
import com.bellera.app.top.uilayer.dialogs.ProgressLoader;
import com.bellera.app.top.uilayer.ebt.EBTManager;
import com.bellera.app.top.uilayer.gift.GiftListener;
import com.bellera.app.top.uilayer.gift.GiftManger;
import com.bellera.app.top.uilayer.gift.GiftParamManager;
import com.bellera.app.top.uilayer.gift.MenuListObject;
import com.bellera.app.top.uilayer.gift.UIGiftAmountEntryActivity;
import com.bellera.app.top.uilayer.gift.UIPointsActivity;
import com.bellera.app.top.uilayer.home.AmountManager;
import com.bellera.app.top.uilayer.interfaces.AmountEntryListener;
import com.bellera.app.top.uilayer.interfaces.AsyncListener;
import com.bellera.app.top.uilayer.interfaces.CommunicationListener;
import com.bellera.app.top.uilayer.interfaces.DialogListener;
import com.bellera.app.top.uilayer.network.UINetworkActivity;
import com.bellera.app.top.uilayer.pinpad.CryptClass;
import com.bellera.app.top.uilayer.pinpad.PinPadConnectScreen;
import com.bellera.app.top.uilayer.pinpad.PinPadManager;
import com.bellera.app.top.uilayer.pre_sale_ticket.UIPreSaleTicketScreen;
import com.bellera.app.top.uilayer.pre_sale_ticket.UITxnStatusActivity;
import com.bellera.app.top.uilayer.reports.UIReportActivity;
import com.bellera.app.top.uilayer.result.UIDeclineScreen;
import com.bellera.app.top.uilayer.reversal.ReversalManager;
import com.bellera.app.top.uilayer.settings.MenuPasswordActivity;
import com.bellera.app.top.uilayer.settings.UISupportScreen;
import com.bellera.app.top.uilayer.settings.timezone.TimeZoneManger;
import com.bellera.app.top.uilayer.settlement.SettlementCallBack;
import com.bellera.app.top.uilayer.spin.SpinConstants;
import com.bellera.app.top.uilayer.spin.SpinManager;
import com.bellera.app.top.uilayer.spin.TxnListener;
import com.bellera.app.top.uilayer.spin.UIUserInputActivity;
import com.bellera.app.top.uilayer.spin.user_choice.UIUserChoiceListActivity;
import com.bellera.app.top.uilayer.splash.SplashCallBack;
import com.bellera.app.top.uilayer.splash.SplashManager;
import com.bellera.app.top.uilayer.splitpayment.BLSplitPay;
import com.bellera.app.top.uilayer.tap_on_phone.interfaces.UpdateClickListener;
import com.bellera.app.top.uilayer.tap_on_phone.timer_heartbeat.TimerHeartBeat;
import com.bellera.app.top.uilayer.taskScheduler.AlarmManagers;
import com.bellera.app.top.uilayer.tax.TaxManager;
import com.bellera.app.top.uilayer.ticket.UITicketScreen;
import com.bellera.app.top.uilayer.tip.TipActivity;
import com.bellera.app.top.uilayer.tip.TipManager;
import com.bellera.app.top.uilayer.tip.TipPageCallBack;
import com.bellera.app.top.uilayer.tip_adjust.UITipAdjustScreen;
import com.bellera.app.top.uilayer.tip_adjust.adjust_pager.TipAdjustManager;
import com.bellera.app.top.uilayer.tracking.AppTrackListener;
import com.bellera.app.top.uilayer.tracking.TrackingManager;
import com.bellera.app.top.uilayer.transactionInfo.TransactionManager;
import com.bellera.app.top.uilayer.uibatch.BatchCallBack;
import com.bellera.app.top.uilayer.uibatch.BatchManager;
import com.bellera.app.top.utility.AudioPlay;
import com.bellera.app.top.utility.MyApplication;
import com.bellera.app.top.utility.local_db.BackgroundDBTask;
import com.google.gson.Gson;
import com.pelriren.softpos.SoftPosHelpers;
import java.io.File;
import java.io.InputStream;
import java.lang.ref.Reference;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;
import com.softpos.pin.sdk.IPinSdkReceiver;
import com.softpos.pin.sdk.SoftPosPinManager;
import org.json.JSONException;
import retrofit2.Response;
import text.StringHelper;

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
    ScreenTimeOut screenTimeOut;
    private static final int REQUEST_CODE_VOID_SCREEN = 24;
    // SPIN report exchange: the settlement report split into the lines sent before and after the
    // totals, the host's last answer and the prompt shown with an error.
    String[] report_preprint = new String[0], report_postprint = new String[0], report_print = new String[0];
    String spinHostResponse = "", spinPrompt = "", spinSerialMsg1 = "", spinSerialMsg2 = "";
    boolean isTabSelectedManually = false;
    boolean isSpinPosition = false;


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
                com.pelriren.softpos.SoftPosHelpers.logConcat('I', "startPinpadStatusCheckTimer:response:::", status);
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


    private void SpinAcceptFlag(boolean input) {
        SoftPosHelpers.logWithBoolean("onSlide outside SpinAccept Flag:", input, 'I');

        preference.putBoolean("spinAcceptFlag", input);
    }

    /**
     * The fan menu always lists the three modes other than the current one. Pre-auth and refund
     * also restart the screen timeout and hide the calculator icon.
     */
    private void adaptToPreAuthMode() {
        startScreenTimeOutThread(ScreenTimeOut.SCREEN_TIME_OUT);
        setTransactionTitle("PRE-AUTH");
        changeTitleToPreAuth();
        enableRefundBracketsToAmount(false);
        setUpMenuTwoOfFanMenu(R.drawable.ic_refund, getResources()
                .getString(R.string.REFUND));
        setUpMenuThreeOfFanMenu(R.drawable.ic_sale, getResources()
                .getString(R.string.SALE));
        setUpMenuFourOfFanMenu(R.drawable.ic_ticket, getResources()
                .getString(R.string.TICKET));
        calculatorIcon.setVisibility(View.GONE);
    }

    private void adaptToRefundMode() {
        startScreenTimeOutThread(ScreenTimeOut.SCREEN_TIME_OUT);
        setTransactionTitle("REFUND");
        changeTitleToRefund();
        enableRefundBracketsToAmount(true);
        setUpMenuTwoOfFanMenu(R.drawable.ic_sale, getResources()
                .getString(R.string.SALE));
        setUpMenuThreeOfFanMenu(R.drawable.ic_pre_auth, getResources()
                .getString(R.string.PRE_AUTH));
        setUpMenuFourOfFanMenu(R.drawable.ic_ticket, getResources()
                .getString(R.string.TICKET));
        calculatorIcon.setVisibility(View.GONE);
    }

    /**
     * Posts to the UI thread, so callers on any thread may use it. Unlike the other modes, it
     * changes neither the title colours nor the calculator icon.
     */
    private void adaptToSaleMode() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setTransactionTitle("SALE");
                enableRefundBracketsToAmount(false);
                setUpMenuTwoOfFanMenu(R.drawable.ic_refund,
                        getResources().getString(R.string.REFUND));
                setUpMenuThreeOfFanMenu(R.drawable.ic_pre_auth,
                        getResources().getString(R.string.PRE_AUTH));
                setUpMenuFourOfFanMenu(R.drawable.ic_ticket,
                        getResources().getString(R.string.TICKET));
            }
        });
    }

    /**
     * Unlike pre-auth and refund, this neither restarts the screen timeout nor hides the
     * calculator icon.
     */
    private void adaptToTicketMode() {
        setTransactionTitle("TICKET");
        changeTitleToTicket();
        enableRefundBracketsToAmount(false);
        setUpMenuTwoOfFanMenu(R.drawable.ic_refund, getResources()
                .getString(R.string.REFUND));
        setUpMenuThreeOfFanMenu(R.drawable.ic_pre_auth, getResources()
                .getString(R.string.PRE_AUTH));
        setUpMenuFourOfFanMenu(R.drawable.ic_sale, getResources()
                .getString(R.string.SALE));
    }

    /**
     * Writes the value only while the tag icon is visible; otherwise the call has no effect.
     */
    private void addTagIDValues(final String label, final AppCompatEditText title, final int colorId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (tagImageView.getVisibility() == View.VISIBLE) {
                    Utils.logPrint('E', "addTagValue: VISIBLE");
                    title.setText(label);
                    title.setTextColor(getResources().getColor(colorId));
                }
            }
        });
    }

    /**
     * Shows the tag row only while the tag icon is visible and hides it otherwise. tagLabel goes
     * to the shared tagTitle, and label goes to the given view.
     */
    private void addTagValue(final String tagLabel, final String label, final AppCompatTextView title, final int colorId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (tagImageView.getVisibility() == View.VISIBLE) {
                    Utils.logPrint('E', "addTagValue: VISIBLE");
                    tagLayout.setVisibility(View.VISIBLE);
                    tagTitle.setText(tagLabel);
                    title.setText(label);
                    title.setTextColor(getResources().getColor(colorId));
                } else {
                    Utils.logPrint('E', "addTagValue: GONE");
                    tagLayout.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Picks the label to show: first the lowest-numbered tag having both a label and a value, else
     * the lowest-numbered tag having only a label. With label1 set and value1 empty but label2 and
     * value2 both set, tag 2 wins; with no labels at all, the label stays "".
     */
    private void addTagValueToView() {

        String label = "", value = "";
        if (Utils.checkStringValue(tagLabel1) && Utils.checkStringValue(getTagValue1())) {

            label = tagLabel1;
            value = BaseActivity.getTagValue1();
        } else if (Utils.checkStringValue(tagLabel2) && Utils.checkStringValue(getTagValue2())) {
            label = tagLabel2;
            value = BaseActivity.getTagValue2();
        } else if (Utils.checkStringValue(tagLabel3) && Utils.checkStringValue(getTagValue3())) {
            label = tagLabel3;
            value = BaseActivity.getTagValue3();
        } else if (Utils.checkStringValue(tagLabel1)) {
            label = tagLabel1;
        } else if (Utils.checkStringValue(tagLabel2)) {
            label = tagLabel2;
        } else if (Utils.checkStringValue(tagLabel3)) {
            label = tagLabel3;
        }

        String hintValue = getResources().getString(R.string.tap_here_to_add);


        // A null tag value is treated as empty, so the "tap here to add" hint in light grey is
        // shown instead.
        if (value == null) {
            value = "";
        }

        if (value.equals("")) {
            addTagValue(label, hintValue, tagTitleId, R.color.grey_light1);
        } else {
            addTagValue(label, value, tagTitleId, R.color.black);
            // Only a real value is centred; the hint keeps the view's existing gravity.
            tagTitleId.setGravity(Gravity.CENTER);
        }

        Utils.logPrint('E', "getTagVale1-" + BaseActivity.getTagValue1());


        // Each tag field is filled only when its label is configured, and addTagIDValues writes
        // nothing while the tag icon is hidden.
        if (Utils.checkStringValue(tagLabel1)) {
            addTagIDValues(BaseActivity.getTagValue1(), tagEdt, R.color.white);
        }
        if (Utils.checkStringValue(tagLabel2)) {
            addTagIDValues(BaseActivity.getTagValue2(), tagEdt1, R.color.white);
        }
        if (Utils.checkStringValue(tagLabel3)) {
            addTagIDValues(BaseActivity.getTagValue3(), tagEdt2, R.color.white);
        }

    }

    /**
     * The animation and the tag refresh both run only while the tag icon is visible; a null
     * animation skips only the animation.
     */
    private void animateTagLabel() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (tagImageView.getVisibility() == View.VISIBLE) {
                    tagLabelAnimation = AnimationUtils.loadAnimation(context,
                            R.anim.swing_up_left);
                    if (tagLabelAnimation != null) {
                        tagImageView.startAnimation(tagLabelAnimation);
                    }
                    addTagValueToView();
                }
            }
        });
    }

    /**
     * Keypad input goes to the focused field, or to the amount field when none is focused.
     */
    private void appendValueToCurrentEditText(final String input) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Input is dropped while preference is null.
                if (preference == null) return;

                // A split balance of exactly "0.00" blocks further input.
                if (preference.getString("split_balance_amount", "").equals("0.00"))
                    return;

                SoftPosHelpers.appendBooleanAndLog(new StringBuilder("appendValueToCurrentEditText").append(input).append("--"), clear_amt, 'I');


                // In split mode with clear_amt set, the first keystroke wipes the existing amount
                // before appending; the flag is reset so this happens only once.
                if (preference.getString("split_mode_enable_app", "").equals("1") && clear_amt) {
                    clear_amt = false;
                    deleteValueFromCurrentEditTextAll();
                }
                if (currentEditText != null) {
                    currentEditText.append(input);
                } else {
                    amountEntryEdt.append(input);
                }
            }
        });
    }

    /**
     * Leaves spin mode and resets the screen to a plain sale. The connector shutdown runs on a
     * background thread, and the UI reset is posted independently, so it does not wait for the
     * shutdown.
     */
    private void bypassSpin() {

        Utils.logPrint('I', "spinBypassLinear");
        onDestroy_status = false;
        click_singleActivity = false;
        isConnProcessStarted = false;
        startScreenTimeOutThread(ScreenTimeOut.SCREEN_TIME_OUT);
        clearCustTagbuffer();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Exceptions here are only logged. Once a step throws, the remaining steps in this
                // block are skipped, including clearing socket and spinConnector.
                try {
                    Utils.logPrint('I', "spinConnector" + spinConnector);
                    Utils.logPrint('I', "localSpinConnector" + localSpinConnector);
                    Utils.logPrint('I', "localSpinConnector activity" + activity);
                    spinConnector.stopSpin(activity);
                    localSpinConnector.get().closeSocket();
                    localSpinConnector.get().stopServer();
                    BaseActivity.socket = null;
                    spinConnector = null;
                } catch (Exception e) {
                    Utils.logPrint('E', Utils.stackTraceToString(e));
                }
            }
        }).start();

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                spinBypassFlag = true;
                preference.putBoolean("spinAcceptFlag", false);
                setSpinMode(Boolean.FALSE);
                // Transaction details are kept while getReversal() is non-zero.
                if (getReversal() == 0) {
                    clearTransactionDetails();
                }

                setUpMenuIcon();
                setMenuVisiblity(Boolean.TRUE);
                setEditTxtDefaultValue();
                amountLinear.setVisibility(View.VISIBLE);
                toolBarTitle.setText(getString(R.string.sale));
                // The title's tag carries the mode string, matching the strings passed to
                // setTransactionTitle.
                toolBarTitle.setTag("SALE");
                amountEntryEdt.setTextColor(getResources().getColor(R.color.black));
                toolBarTitle.setTextColor(getResources().getColor(R.color.primary));
                dollorSign.setTextColor(getResources().getColor(R.color.black));
                adaptToSaleMode();
                amountEntryEdt.requestFocus();
                idleScreenRelative.setVisibility(View.GONE);
                spinBypassLinear.setVisibility(View.GONE);
                spinBackIcon.setVisibility(View.VISIBLE);
                checkForCalculatorIcon();


            }
        });

    }

    /**
     * Tax-removed flags default to false and are only set in spin mode without a pin pad, when the
     * spin buffer holds "true" in any letter case. Any exception while reading leaves both flags
     * false.
     */
    private void calculateTaxData(double actualAmount, double cashAmount, boolean isCashDiscount) {
        boolean localTaxDetail = false, stateTaxDetail = false;
        // The tax-removed flags are only read from the spin buffer in spin mode without a pin pad
        if (getSpinMode() && !getPinPadMode()) {
            try {

                if (LocalSpinConnector.spinBuffer != null) {

                    if (LocalSpinConnector.spinBuffer.map.containsKey(SpinConstants.state_tax_removed) && Utils.checkStringValue(LocalSpinConnector.spinBuffer.getString(SpinConstants.state_tax_removed))
                            && LocalSpinConnector.spinBuffer.getString(SpinConstants.state_tax_removed).equalsIgnoreCase("true")) {
                        stateTaxDetail = true;
                    }

                    if (Utils.checkStringValue(LocalSpinConnector.spinBuffer.getString(SpinConstants.local_tax_removed))
                            && LocalSpinConnector.spinBuffer.getString(SpinConstants.local_tax_removed).equalsIgnoreCase("true")) {
                        localTaxDetail = true;
                    }
                }
                Utils.logPrint('E', "isLocalTaxRemoved= " + localTaxDetail);
                Utils.logPrint('E', "isStateTaxRemoved= " + stateTaxDetail);
            } catch (Exception e) {
                Utils.logPrint('E', Utils.stackTraceToString(e));
            }
        }

        // Copies into effectively final locals so the lambda can capture them. The result arrives
        // asynchronously in applyTaxFromTip, not before this method returns.
        boolean finalLocalTaxDetail = localTaxDetail;
        boolean finalStateTaxDetail = stateTaxDetail;
        TipManager.getInstance().getTipDataFromDB(this, dao, tipData -> applyTaxFromTip(isCashDiscount,
                finalLocalTaxDetail, actualAmount, finalStateTaxDetail, cashAmount, tipData));
    }

    /**
     * When CASH is password protected, this only redirects to the password screen and returns
     * before touching spin state.
     */
    private void cashFlow() {

        closeFavBottomSheet();
        if (new TransactionManager(context).getInstance(context)
                .menuPasswordProtectionAvailable(transactionInfo, "CASH")) {
            intentsToPasswordWithConstant(context, "CASH", "");
            return;
        }
        // In spin mode the accept flag and the shared spin buffer are cleared before opening the
        // cash page.
        if (getSpinMode()) {
            preference.putBoolean("spinAcceptFlag", false);
            LocalSpinConnector.spinBuffer = null;
        }
        intentsToCashPage();
    }

    private void changeTitleToPreAuth() {

        toolBarTitle.setText(getResources().getString(
                R.string.PRE_AUTH));
        toolBarTitle.setTag("PRE-AUTH");

        amountEntryEdt.setTextColor(getResources().getColor(
                R.color.blue_dark1));
        dollorSign.setTextColor(getResources().getColor(R.color.blue_dark1));
        toolBarTitle.setTextColor(getResources().getColor(R.color.blue_dark1));
    }

    private void changeTitleToRefund() {
        toolBarTitle.setText(getResources().getString(
                R.string.REFUND));
        toolBarTitle.setTag("REFUND");
        amountEntryEdt.setTextColor(getResources().getColor(R.color.red));
        dollorSign.setTextColor(getResources().getColor(R.color.red));
        toolBarTitle.setTextColor(getResources().getColor(R.color.red));
    }

    private void changeTitleToTicket() {

        toolBarTitle.setText(getResources().getString(
                R.string.TICKET));
        toolBarTitle.setTag("TICKET");

        amountEntryEdt.setTextColor(getResources().getColor(
                R.color.green_light1));
        dollorSign.setTextColor(getResources().getColor(R.color.green_light1));
        toolBarTitle.setTextColor(getResources().getColor(
                R.color.green_light1));

    }

    private void checkAndAdaptToTitleMode() {
        runOnUiThread(new AmountEntryTaskRunnable(this, 8));
    }

    /**
     * Sets the cash-discount base amount. A valid cashTotalAmount takes priority and also sets the
     * card total. Otherwise the fee manager computes it, with the simple discount taking
     * precedence over the actual-amount calculation.
     */
    private void checkAndSetBaseAmtForTCD() {
        double amount = Utils.getDoubleValue(getActualAmount());
        String formattedActualAmount = "";
        Utils.logPrint('I', "TCD moveToNextScreen getTotalCashAmount else  if : " + BaseActivity.getTotalCashAmount());

        if (Utils.isValidAmount(cashTotalAmount)) {
            setTotalCashAmount(cashTotalAmount);
            setCardTotalAmount(cardTotalAmount);
            formattedActualAmount = getTotalCashAmount();
        } else {
            if (feeManager.isSimpleDiscountEnabled()) {
                // The double is turned into a string by concatenation before formatting.
                formattedActualAmount = Utils.getFormattedStringNumber(feeManager.calculateSimpleDiscount(amount) + "");
            } else {
                formattedActualAmount = Utils.getFormattedStringNumber(feeManager.calculateActualAmount(amount) + "");
            }
        }
        Utils.logPrint('I', "TCD moveToNextScreen formattedActualAmount : else if" + formattedActualAmount);
        // Transaction type 3 uses the entered actual amount unchanged and skips the tax
        // calculation.
        if (getTransactionType() == 3) {
            setCashDiscAmount(getActualAmount());
        } else {
            setCashDiscAmount(formattedActualAmount);
            // Passes the discounted amount as the actual amount and the raw entered amount as the
            // cash amount, with isCashDiscount false.
            calculateTaxData(Utils.getDoubleValue(formattedActualAmount), amount, false);
        }
    }


    /**
     * Runs its body on the BackgroundDBTask worker. Both the settlement field and autoSettleFlag
     * are written from that thread.
     */
    private void checkAutoSettlement() {
        new BackgroundDBTask(this) {
            @Override
            public Object doInBackground() {
                Utils.logPrint('I', "autoSettleFlag BackgroundDBTask: " + Thread.currentThread().getId());
                AutoSettlementInfo autoSettlementInfo = dao.getAutoSettlement();
                settlement = dao.getSettlement();
                // Auto settlement starts only when the time has changed and the info is both
                // scheduled and ready to fire. Every other outcome sets spinAcceptFlag to true
                // instead.
                if (isChangeFromTime(autoSettlementInfo, settlement)) {
                    Utils.logPrint('I', "isScheduled " + autoSettlementInfo.isScheduled() + "  isReadyToFire  " + autoSettlementInfo.isReadyToFire());
                    if (autoSettlementInfo.isScheduled() && autoSettlementInfo.isReadyToFire()) {
                        // The pending transactions are checked for the batch before the flag is
                        // raised and the screen data is prepared.
                        SignManager.getInstance().checkPendingTxn("batch", true, true);
                        autoSettleFlag = true;
                        Utils.logPrint('I', "autoSettleFlag1:::" + autoSettleFlag);
                        closeFavBottomSheet();
                        prepareData();
                    } else preference.putBoolean("spinAcceptFlag", true);
                } else {
                    preference.putBoolean("spinAcceptFlag", true);
                    Utils.logPrint('I', "checkAutoSettlement time not changed");
                }
                return null;
            }

            @Override
            public void onPostExecute(Object data) {

            }
        }.execute();
    }

    private void checkBottomSheetsAreClosed() {
        // check fav list is open
        if (this.favSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            // if open, close it.
            this.favSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            // finally fav list is closed.
        } else {
            // if it isn't open, close the screen.
            finish();
        }
    }

    /**
     * A pin pad slave never shows the calculator icon. The icon is only ever made visible here,
     * never hidden.
     */
    private void checkForCalculatorIcon() {
        if (!Utils.isPinPadSlave(context)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (preference.getBoolean("calculatorEnabled", false)) {
                        calculatorIcon.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

    }

    /**
     * Non-WizorPOS devices always show the wifi icon and listen for changes. On WizorPOS, spin or
     * pin pad mode only listens. Otherwise the connectivity is read once and pushed to the UI.
     */
    final void checkForDeviceModel() {
        if (!Utils.isWizorPOSModel(Utils.getModel())) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (wifiIcon.getVisibility() == View.GONE) {
                        wifiIcon.setVisibility(View.VISIBLE);
                    }
                }
            });
            registerInternetListeners();

        } else {
            if (!getSpinMode() && !getPinPadMode()) {
                String wifiState = new ConnectivityListener().getConnectivityInstance(context);
                // The "NO-INTERNET" value is compared ignoring case. Any other non-empty or empty
                // value goes to updateNetworkStatusToUI.
                if (Utils.checkStringValue(wifiState) && wifiState.equalsIgnoreCase("NO-INTERNET")) updateNoInternetStatusToUI();
                else updateNetworkStatusToUI(wifiState);


            } else {
                registerInternetListeners();

            }
        }
    }

    private void checkForTagLayout(String amount) {
        if (Utils.isLogRequired()) {
            // The screen header is written once per log buffer. The first time, the old logs are
            // cleared, so both buffers start with this header.
            if (!logCatList.toString().contains("<b><span style=\"color: #46A748\";>[AmountEntryScreen]</span></b><br>")) {
                clearLogs();
                SoftPosHelpers.appendWithTimestamp(logCatList, "<b><span style=\"color: #46A748\";>[AmountEntryScreen]</span></b><br>");
                SoftPosHelpers.appendWithTimestamp(txnFlowLogList, "<b><span style=\"color: #46A748\";>[AmountEntryScreen]</span></b><br>");
            }
            // Both branches below run the same flow. This one only adds logging first.
            StringHelper.appendAll(logCatList, "Action ", amount, ", ");
            StringHelper.appendAll(txnFlowLogList, "Action ", amount, ", ");
            if (currentEditText != null) {
                tagOnDone();
            } else {
                if (Utils.isNetWorkConnected()) {
                    SoftPosHelpers.appendBooleanAndLog(new StringBuilder("Reversal check----------"), isReversal, 'I');
                    // The flag is raised before the check starts, so a second tap while it runs
                    // does nothing. When offline, only a toast is shown and the flag stays as it
                    // was.
                    if (!isReversal) {
                        isReversal = true;
                        checkPendingTxnAndPrint(true);
                    }
                } else {
                    SoftPosHelpers.showToast(getResources(), R.string.please_check_network_and_try_again, context, Toast.LENGTH_SHORT);
                }
            }
        } else {
            if (currentEditText != null) {
                tagOnDone();
            } else {
                if (Utils.isNetWorkConnected()) {
                    SoftPosHelpers.appendBooleanAndLog(new StringBuilder("Reversal check----------"), isReversal, 'I');
                    if (!isReversal) {
                        isReversal = true;
                        checkPendingTxnAndPrint(true);
                    }
                } else {
                    SoftPosHelpers.showToast(getResources(), R.string.please_check_network_and_try_again, context, Toast.LENGTH_SHORT);
                }
            }
        }
    }

    /**
     * The loader is dismissed first on every result. Dismiss failures are only logged, so the
     * result is still handled.
     */
    private void checkForTransaction() {
        AlertDialog alertDialog = Utils.showLoader((Activity) context, getResources().getString(R.string.fetching_batch), getResources().getString(R.string.please_wait_msg));
        BatchManager.getBatchData(context, dao, new BatchCallBack() {

            @Override
            public void getData(Object result) {
                try {
                    alertDialog.dismiss();
                } catch (IllegalArgumentException e) {
                    Utils.logPrint('E', Utils.stackTraceToString(e));

                } catch (NullPointerException e) {
                    Utils.logPrint('E', Utils.stackTraceToString(e));
                } catch (Exception e) {
                    Utils.logPrint('E', Utils.stackTraceToString(e));
                }
                try {
                    if (result instanceof BatchProfiles) {

                        BatchProfiles batchProfiles = (BatchProfiles) result;

                        if (batchProfiles != null) {

                            int total = batchProfiles.getTotal_transactions();
                            int cashTxnCount = batchProfiles.getCash_payment().getCash_txn_count();
                            int alterTxnCount = batchProfiles.getAlter_payments().getAlter_txn_count();

                            // The batch counts as empty only when the total, cash and alternate
                            // counts are all zero or less. Otherwise the batch page opens.
                            if (!(total > 0) && !(cashTxnCount > 0) && !(alterTxnCount > 0)) {

                                // In spin mode, every path that does not open the batch page sets
                                // spinAcceptFlag back to true.
                                if (getSpinMode()) preference.putBoolean("spinAcceptFlag", true);
                                Toast.makeText(context, getResources().getString(R.string.no_trans), Toast.LENGTH_SHORT).show();
                            } else {
                                intentToNewBatchPage(context, batchProfiles);
                            }

                        } else {
                            if (getSpinMode()) preference.putBoolean("spinAcceptFlag", true);
                            Toast.makeText(context, getResources().getString(R.string.no_trans), Toast.LENGTH_SHORT).show();
                        }
                    } else if (result instanceof Response<?>) {
                        if (getSpinMode()) preference.putBoolean("spinAcceptFlag", true);
                        Response<?> response = (Response<?>) result;
                        if (response != null) {
                            if (response.errorBody() != null) {
                                // Reading the error body can throw. That failure, or a missing
                                // cash or alternate payment part, ends in the outer catch with the
                                // "unable to parse" toast.
                                String res = response.errorBody().string();
                                SpinBuffer parser = new SpinBuffer(res);

                                // Only a "message" key in the error body is shown to the user. Any
                                // other body gives the generic error toast.
                                if (parser.tags.containsKey("message")) {
                                    String message = parser.getTagValue("message");
                                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                } else Toast.makeText(context, getResources().getString(R.string.unknown_error_occurred), Toast.LENGTH_SHORT).show();

                            } else Toast.makeText(context, getResources().getString(R.string.unknown_error_occurred), Toast.LENGTH_SHORT).show();

                        } else Toast.makeText(context, getResources().getString(R.string.unknown_error_occurred), Toast.LENGTH_SHORT).show();
                    } else if (result instanceof String) {
                        if (getSpinMode()) preference.putBoolean("spinAcceptFlag", true);
                        String message = (String) result;
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    } else {
                        if (getSpinMode()) preference.putBoolean("spinAcceptFlag", true);
                        Toast.makeText(context, getResources().getString(R.string.unknown_error_occurred), Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception e) {
                    if (getSpinMode()) preference.putBoolean("spinAcceptFlag", true);
                    Toast.makeText(context, getResources().getString(R.string.unabletoparseresponse), Toast.LENGTH_SHORT).show();
                    Utils.logPrint('E', Utils.stackTraceToString(e));
                }
            }
        });
    }

    /**
     * Only a pin pad master with a known model is affected. integrationEnabled is overwritten with
     * TYP_INTG when it is empty or differs ignoring case, so afterwards the two match.
     */
    private void checkIntegrationSectionHasChanges() {
        if (Utils.checkStringValue(Utils.getModel())) {
            if (Utils.isPinPadMaster(Utils.getModel(), context)) {
                if (Utils.checkStringValue(preference.getString("integrationEnabled", ""))) {
                    if (!preference.getString("integrationEnabled", "").equalsIgnoreCase(preference.getString("TYP_INTG", ""))) {
                        preference.putString("integrationEnabled", preference.getString("TYP_INTG", ""));
                    }
                } else
                    preference.putString("integrationEnabled", preference.getString("TYP_INTG", ""));
            }
        }

    }

    /**
     * With a dialog, the logo download, closing the dialog and the time zone check all run before
     * the restart. The restart happens whatever status either callback reports.
     */
    private void checkLogoForSlave(ProgressDialog progressDialog) {
        if (progressDialog != null) {
            new BitmapLogo().downloadLogo(activity, dao, context, progressDialog, new StatusCallBack() {
                @Override
                public void getStatus(Object object) {
                    progressDialog.closeProgressDialog();
                    TimeZoneManger timeZoneManger = new TimeZoneManger();
                    timeZoneManger.checkTimeZone(context, dao, new StatusCallBack() {
                        @Override
                        public void getStatus(Object object) {
                            Utils.reStartApp(context);
                        }
                    });
                }
            });
        } else {
            // Without a dialog, the pending parameter update is cleared and the app restarts at
            // once.
            paramUpdate = false;
            Utils.reStartApp(context);
        }
    }

    private void checkPendingTxnAndPrint(boolean isRecheckReversal) {
        Utils.logPrint('I', "isRecheckReversal amount:::" + isRecheckReversal);
        Utils.logPrint('I', "isStatusCheckStarted:::" + isStatusCheckStarted);
        Utils.logPrint('I', "requestSendingToSlave:::" + requestSendingToSlave);
        Utils.logPrint('I', "isAmountEntry visible:::" + MyApplication.isActivityVisible());
        // Checks run only while the activity is visible. When it is not, the started flag is
        // cleared, so the next visible call can start a check.
        if (MyApplication.isActivityVisible()) {
            // At most one status check runs at a time. None starts while a request is being sent
            // to the slave.
            if (!isStatusCheckStarted && !requestSendingToSlave) {
                isStatusCheckStarted = true;
                if (statusCheckManager == null) {
                    statusCheckManager = new StatusCheckManager();
                }
                // Missing context, database and dao are created on demand, so this can run before
                // they are set up elsewhere.
                if (context == null) {
                    context = this;
                }
                if (database == null) {
                    database = AppDatabase.getDatabase(context);
                }
                if (dao == null) {
                    dao = database.dao();
                }
                // This screen is registered as the listener on every call, so it receives the
                // final status of the check it started.
                statusCheckManager.setOnClearDataListener(this);
                statusCheckManager.checkPendingTxnAndPrint(isRecheckReversal, context, database, dao);
            } else {
                SoftPosHelpers.appendBooleanAndLog(new StringBuilder("requestSendingToSlave ELSE:::").append(requestSendingToSlave).append(" : isReversal : "), isReversal, 'I');

            }
        } else {
            isStatusCheckStarted = false;

        }
    }


    /**
     * Loads tip settings from the local database and, in the callback, picks the next screen from
     * the Tip record, the spin/pin pad mode and the tip amount. Navigation happens inside the
     * callback, not when this method returns.
     */
    private void checkTipDataforSpin(String tipAmount) {
        if (transactionInfo != null) {
            // Available transaction mode and data are pushed to TransactionManager only in spin or
            // pin pad mode, and only when transactionInfo is set.
            if (BaseActivity.getSpinMode() || BaseActivity.getPinPadMode()) {
                TransactionManager transactionManager = new TransactionManager(context);
                transactionManager.getInstance(context).setAvailableTxnMode(transactionInfo);
                transactionManager.getInstance(context).setAvailableTxnData(transactionInfo);

                if (Utils.isLogRequired()) {
                    // The section header is written only once per log. When it is absent, older
                    // entries are cleared first so the log starts at this screen.
                    if (!logCatList.toString().contains("<b><span style=\"color: #46A748\";>[AmountEntryScreen]</span></b><br>")) {
                        clearLogs();
                        SoftPosHelpers.appendWithTimestamp(logCatList, "<b><span style=\"color: #46A748\";>[AmountEntryScreen]</span></b><br>");
                        SoftPosHelpers.appendWithTimestamp(txnFlowLogList, "<b><span style=\"color: #46A748\";>[AmountEntryScreen]</span></b><br>");
                    }
                }
            }
        }

        // The fee flag is set before the database lookup, so every branch of the callback sees the
        // current value. A missing feeManager means no fee.
        BaseActivity.setFeeEnabled(feeManager != null && feeManager.feeIsAvailable());

        Utils.logPrint('I', "checkTipDataforSpin:::");
        Utils.logPrint('I', "total amount:::" + getSummedAmount());
        Utils.logPrint('I', "actual amount:::" + BaseActivity.getActualAmount());
        Utils.logPrint('I', "txn title:::" + BaseActivity.getTransactionTitle());
        Utils.logPrint('I', "tipAmount:::" + tipAmount);

        if (Utils.isLogRequired()) {
            if (BaseActivity.getPinPadMode()) {
                logCatList.append("<b>Mode:PinPad</b>").append(", ").append("Received amount:").append(BaseActivity.getSummedAmount());
                txnFlowLogList.append("<b>Mode:PinPad</b>").append(", ").append("Received amount:").append(BaseActivity.getSummedAmount());
            } else if (BaseActivity.getSpinMode()) {
                logCatList.append("Received amount:").append(BaseActivity.getSummedAmount());
                txnFlowLogList.append("Received amount:").append(BaseActivity.getSummedAmount());
            }

            logCatList.append("Checking screen BasedOnParam").append(", ");
        }

        TipManager.getInstance().getTipDataFromDB(this, dao, new TipPageCallBack() {

            @Override
            public void getData(Object o) {
                Utils.logPrint('I', "object:::" + o);
                Utils.logPrint('I', "click_singleActivity------" + click_singleActivity);
                boolean isTipEnabled = false;
                boolean isTaxEnabled = false;
                boolean isStateTaxEnabled = false;
                // The guard is cleared only while spinAcceptFlag is false. While it is true, a
                // guard already set stays set and blocks the guarded branches.
                if (!preference.getBoolean("spinAcceptFlag", false)) {
                    click_singleActivity = false;
                }
                Utils.logPrint('I', "param update:::-----" + click_singleActivity);
                onDestroy_status = false;

                // On a pin pad slave, read the fee and tax removal flags from the spin buffer
                if (Utils.isPinPadSlave(context)) {
                    try {
                        if (LocalSpinConnector.spinBuffer != null) {
                            // isTipEnabled takes the feeRemoved value from the buffer. It is the
                            // only flag passed to moveToNextPageNoTipObject.
                            isTipEnabled = LocalSpinConnector.spinBuffer.values.containsKey(SpinConstants.feeRemoved) && LocalSpinConnector.spinBuffer.getBoolean(SpinConstants.feeRemoved);
                            isTaxEnabled = LocalSpinConnector.spinBuffer.values.containsKey(SpinConstants.local_tax_removed) && LocalSpinConnector.spinBuffer.getBoolean(SpinConstants.local_tax_removed);
                            isStateTaxEnabled = LocalSpinConnector.spinBuffer.values.containsKey(SpinConstants.state_tax_removed) && LocalSpinConnector.spinBuffer.getBoolean(SpinConstants.state_tax_removed);
                            Utils.logPrint('E', "ppc-fee--"+isTipEnabled);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // A null result goes to card entry. A non-Tip object goes to
                // moveToNextPageNoTipObject. Only a Tip object reaches the tip and tax checks.
                if (o != null) {
                    if (o instanceof Tip) {
                        Tip tip = (Tip) o;
                        if (TipManager.getInstance().tipIsAvailable(tip)) {
                            if (Utils.checkStringValue(tip.getTIP_LINE())) {
                                tipLine = tip.getTIP_LINE();
                            }

                            // Falls back to this activity when context was never assigned. Later
                            // calls in this branch, such as the tracking insert and the slave
                            // check, need a context.
                            if (context == null) {
                                context = UIAmountEntryScreen.this;
                            }

                            if (Utils.isLogRequired()) {
                                logCatList.append("tipIsAvail:true").append(", ");
                            }
                            if (TipManager.getInstance().checkTipOnPos(tip)) {

                                if (Utils.isLogRequired()) {
                                    logCatList.append("checkTipOnPos:true").append(", ");
                                    if (feeManager != null) {
                                        logCatList.append("feeIsAvail:").append(feeManager.feeIsAvailable()).append(", ");
                                        if (Utils.isValidAmount(BaseActivity.getFeeAmount()))
                                            logCatList.append("fee:").append(BaseActivity.getFeeAmount()).append(", ");
                                    }
                                    logCatList.append("taxIsAvail:").append(TaxManager.getInstance().isTaxEnabled(tip)).append(", ");
                                    if (Utils.isValidAmount(tipAmount))
                                        logCatList.append("tip:").append(tipAmount).append(", ");

                                    // The attempt log is stored only when logging is on. It holds
                                    // everything appended so far, including the header and the
                                    // received amount.
                                    new TrackingManager().getInstance(context).insertTxnLog(context, logCatList.toString(), txnFlowLogList.toString(), "TxnAttemptLog", dao);
                                }

                                // Tip-on-POS always resets the tip line to "0" before navigating,
                                // whether or not navigation is blocked.
                                BaseActivity.setTipLine("0");
                                // Spin without pin pad, or a pin pad slave, always navigates and
                                // neither reads nor sets click_singleActivity. The same split is
                                // repeated in every branch below, so keep them in step.
                                if ((BaseActivity.getSpinMode() && !getPinPadMode()) || Utils.isPinPadSlave(context)) {
                                    Utils.logPrint('I', "moveToNextScreenTipOnPos-");
                                    moveToNextScreenTipOnPos(tip, tipAmount);
                                } else {
                                    // Outside spin-only mode and pin pad slave mode,
                                    // click_singleActivity lets only the first callback navigate.
                                    // Later ones just log, so a repeated trigger cannot open the
                                    // next screen twice.
                                    if (!click_singleActivity) {
                                        click_singleActivity = true;
                                        Utils.logPrint('I', "click_singleActivity");
                                        moveToNextScreenTipOnPos(tip, tipAmount);
                                    } else {
                                        Utils.logPrint('I', "click_singleActivity false");
                                    }
                                }

                            } else {

                                if (Utils.isLogRequired()) {
                                    logCatList.append("checkTipOnPaper:").append(TipManager.getInstance().checkTipOnPaper(tip)).append(", ");
                                    if (feeManager != null) {
                                        logCatList.append("feeIsAvail:").append(feeManager.feeIsAvailable()).append(", ");
                                        if (Utils.isValidAmount(BaseActivity.getFeeAmount()))
                                            logCatList.append("fee:").append(BaseActivity.getFeeAmount()).append(", ");
                                    }
                                    logCatList.append("taxIsAvail:").append(TaxManager.getInstance().isTaxEnabled(tip)).append(", ");

                                    if (Utils.isValidAmount(tipAmount))
                                        logCatList.append("tip:").append(tipAmount).append(", ");

                                    new TrackingManager().getInstance(context).insertTxnLog(context, logCatList.toString(), txnFlowLogList.toString(), "TxnAttemptLog", dao);
                                }

                                // Tip is available but not on the POS. Paper tip and no paper tip
                                // go to separate screens.
                                if (TipManager.getInstance().checkTipOnPaper(tip)) {

                                    if ((BaseActivity.getSpinMode() && !getPinPadMode()) || Utils.isPinPadSlave(context)) {
                                        Utils.logPrint('I', "moveToNextPageTipOnPaper");
                                        moveToNextPageTipOnPaper(tip, tipAmount);
                                    } else {
                                        if (!click_singleActivity) {
                                            click_singleActivity = true;
                                            Utils.logPrint('I', "click_singleActivity");
                                            moveToNextPageTipOnPaper(tip, tipAmount);
                                        } else {
                                            Utils.logPrint('I', "click_singleActivity false");
                                        }
                                    }

                                } else {
                                    if ((BaseActivity.getSpinMode() && !getPinPadMode()) || Utils.isPinPadSlave(context)) {
                                        Utils.logPrint('I', "moveToNextPageTipOnPaperNo");
                                        moveToNextPageTipOnPaperNo(tip, tipAmount);
                                    } else {
                                        if (!click_singleActivity) {
                                            click_singleActivity = true;
                                            Utils.logPrint('I', "click_singleActivity");
                                            moveToNextPageTipOnPaperNo(tip, tipAmount);
                                        } else {
                                            Utils.logPrint('I', "click_singleActivity false");
                                        }
                                    }
                                }
                            }
                        } else {

                            if (Utils.isLogRequired()) {
                                logCatList.append("tipIsAvail:false").append(", ");
                                if (feeManager != null) {
                                    logCatList.append("feeIsAvail:").append(feeManager.feeIsAvailable()).append(", ");
                                    if (Utils.isValidAmount(BaseActivity.getFeeAmount()))
                                        logCatList.append("fee:").append(BaseActivity.getFeeAmount()).append(", ");
                                }
                                logCatList.append("taxIsAvail:").append(TaxManager.getInstance().isTaxEnabled(tip)).append(", ");
                            }

                            // Tips are off but a valid tip amount arrived, so the user gets an
                            // error instead of moving on. Transaction details are cleared only
                            // when getReversal() is 0.
                            if (Utils.isValidAmount(tipAmount)) {
                                throwErrorMsgWithPrompt(getString(R.string.tip_disable_content), Utils.getEnStringResource(context, R.string.tip_disable_content));
                                if (BaseActivity.getReversal() == 0) {
                                    clearTransactionDetails();
                                }
                            } else {

                                // No tip amount and tips off: the removal flags from the spin
                                // buffer decide the next step. They are false when not a pin pad
                                // slave.
                                if ((BaseActivity.getSpinMode() && !getPinPadMode()) || Utils.isPinPadSlave(context)) {
                                    Utils.logPrint('I', "moveToNextoPageCheckTipDataForSpin");
                                    moveToNextoPageCheckTipDataForSpin(isTipEnabled, isTaxEnabled, isStateTaxEnabled, tip);
                                } else {
                                    if (!click_singleActivity) {
                                        click_singleActivity = true;
                                        Utils.logPrint('I', "click_singleActivity");
                                        moveToNextoPageCheckTipDataForSpin(isTipEnabled, isTaxEnabled, isStateTaxEnabled, tip);
                                    } else {
                                        Utils.logPrint('I', "click_singleActivity false");
                                    }
                                }
                            }
                        }
                    } else {
                        if ((BaseActivity.getSpinMode() && !getPinPadMode()) || Utils.isPinPadSlave(context)) {
                            Utils.logPrint('I', "moveToNextPageNoTipObject-1");
                            moveToNextPageNoTipObject(isTipEnabled);
                        } else {
                            if (!click_singleActivity) {
                                click_singleActivity = true;
                                Utils.logPrint('I', "click_singleActivity");
                                moveToNextPageNoTipObject(isTipEnabled);
                            } else {
                                Utils.logPrint('I', "click_singleActivity false");
                            }
                        }
                    }
                } else {
                    if ((BaseActivity.getSpinMode() && !getPinPadMode()) || Utils.isPinPadSlave(context)) {
                        Utils.logPrint('I', "moveTocardEntryPageCheckTipDataForSpin-1");
                        moveTocardEntryPageCheckTipDataForSpin();
                    } else {
                        if (!click_singleActivity) {
                            click_singleActivity = true;
                            Utils.logPrint('I', "click_singleActivity");
                            moveTocardEntryPageCheckTipDataForSpin();
                        } else {
                            Utils.logPrint('I', "click_singleActivity false");
                        }
                    }
                }
            }
        });
    }

    /**
     * Closes the favourites sheet first in every case. Tip adjust data is requested only with a
     * network connection; otherwise a toast is shown and nothing is fetched.
     */
    private void checkTransactionForTipadjust(boolean isFavTxn) {
        closeFavBottomSheet();
        if (Utils.isNetWorkConnected()) {
            // The result arrives asynchronously and is handed on with the isFavTxn value captured
            // at call time.
            TipAdjustManager.getInstance().getTipAdjustDataFromServer(context, dao, object -> checkTransactionForTipadjustResult(isFavTxn, object));
        } else {
            SoftPosHelpers.showToast(getResources(), R.string.please_check_network_and_try_again, context, Toast.LENGTH_SHORT);
        }
    }



    /**
     * A reference id is accepted only if it is non-empty, at most 50 characters long and not
     * already on a stored transaction. Every rejection ends in a prompt, and no request is sent.
     */
    private void checkUniqueRefId() {
        new BackgroundDBTask(this) {
            @Override
            public Object doInBackground() {

                try {
                    String tip = LocalSpinConnector.spinBuffer.optString(SpinConstants.tip);
                    String refId = LocalSpinConnector.spinBuffer.optString(SpinConstants.refId);
                    Utils.logPrint('I',"tipAmount-------"+tip);
                    // Outside spin mode, and in pin pad mode, the reference id checks are skipped
                    // and the request is dispatched straight away. This branch uses dao as it is;
                    // only the spin branch fetches it when it is null.
                    if (!getSpinMode() || getPinPadMode()) {
                        try {
                            transactionInfo = dao.getTransactionInfo();
                            setPrintSaveMsgEnabled(transactionInfo.getPRINT_SAVE_MSG());
                            setSaveMsgLabel(transactionInfo.getSAVE_MSG_LABEL());
                            // Code 1 leads to a sale, 3 to a return and 4 to an auth. Any other
                            // code is refused with the invalid reference id prompt.
                            if (BaseActivity.getTxnCode() == 1) {
                                if (Utils.checkStringValue(tip)) {
                                    // Only a tip above zero triggers the tip settings lookup. An
                                    // empty tip or "0" goes straight to the sale. A tip that is
                                    // not a number throws here, and the catch at the end of this
                                    // branch only logs it, so no prompt is shown.
                                    if (Double.parseDouble(tip) > 0) {
                                        // The sale waits for the tip settings. If tips are not
                                        // available, the transaction is cleared instead of being
                                        // sent.
                                        TipManager.getInstance().getTipDataFromDB((Activity) context, dao, new TipPageCallBack() {
                                            @Override
                                            public void getData(Object data) {
                                                if (data instanceof Tip) {
                                                    Tip tip = (Tip) data;
                                                    if (TipManager.getInstance().tipIsAvailable(tip)) {
                                                        try {
                                                            processSaleReq();
                                                        } catch (Exception e) {
                                                            Utils.logPrint('E', Utils.stackTraceToString(e));
                                                        }
                                                    } else {
                                                        throwErrorMsgWithPrompt(getString(R.string.tip_disable_content), Utils.getEnStringResource(context, R.string.tip_disable_content));
                                                        clearTransactionDetails();
                                                    }
                                                }
                                            }
                                        });
                                    } else {
                                        processSaleReq();
                                    }

                                } else {
                                    processSaleReq();
                                }

                            } else if (BaseActivity.getTxnCode() == 3) {
                                processReturnReq();

                            } else if (BaseActivity.getTxnCode() == 4) {
                                processAuthReq();

                            } else {
                                throwErrorMsgWithPrompt(getString(R.string.invaildRefId),Utils.getEnStringResource(context,R.string.invaildRefId));
                            }
                        }catch(Exception e)
                        {
                            Utils.logPrint('I',Utils.stackTraceToString(e));
                        }

                    } else {

                        // From here on, spin mode without pin pad mode.
                        if (LocalSpinConnector.spinBuffer != null) {
                            if (!Utils.checkStringValue(refId)) {
                                throwErrorMsgWithPrompt(getString(R.string.invaildRefId),Utils.getEnStringResource(context,R.string.invaildRefId));
                            }
                          else if (Utils.checkStringValue(refId) && refId.length() > 50) {
                                throwErrorMsgWithPrompt(getString(R.string.refidlengthexceeded), Utils.getEnStringResource(context, R.string.refidlengthexceeded));
                            } else {
                                try {
                                    // The id is stored before the duplicate check, which reads it
                                    // back through getSpinRefId().
                                    setSpinRefId(refId);
                                    Utils.logPrint('E', "getSpinRefId()11" + getSpinRefId());
                                    try {
                                        // The DAO is fetched on first use, so this check also
                                        // works before dao has been set.
                                        if (dao == null) {
                                            dao = database.dao();
                                        }
                                        int txnCount = dao.getTxnWithSpecifiedSpinRefId(getSpinRefId());
                                        Utils.logPrint('E', "txnCount=" + txnCount);
                                        // A count above zero means the id was already used, and
                                        // the request is refused as a duplicate.
                                        if (txnCount == 0) {
                                            Utils.logPrint('E', "TxnCode-" + getTxnCode());
                                            transactionInfo = dao.getTransactionInfo();
                                            // Set before dispatch. Every path below that does not
                                            // send a request sets it back to false.
                                            Txninserted = true;
                                            // Without stored transaction info, the save message
                                            // settings keep their current values.
                                            if (transactionInfo != null) {

                                                setPrintSaveMsgEnabled(transactionInfo.getPRINT_SAVE_MSG());

                                                setSaveMsgLabel(transactionInfo.getSAVE_MSG_LABEL());
                                            }
                                            if (BaseActivity.getTxnCode() == 1) {
                                                if (Utils.checkStringValue(tip)) {
                                                    if (Double.parseDouble(tip) > 0) {

                                                        TipManager.getInstance().getTipDataFromDB((Activity) context, dao, new TipPageCallBack() {
                                                            @Override
                                                            public void getData(Object data) {
                                                                if (data instanceof Tip) {
                                                                    Tip tip = (Tip) data;
                                                                    if (TipManager.getInstance().tipIsAvailable(tip)) {
                                                                        try {
                                                                            processSaleReq();
                                                                        } catch (Exception e) {
                                                                            throwErrorMsgWithPrompt(getString(R.string.unknown_error_occurred), Utils.getEnStringResource(context, R.string.unknown_error_occurred));
                                                                            // Transaction details are cleared only when
                                                                            // getReversal() is 0.
                                                                            if (BaseActivity.getReversal() == 0) {
                                                                                clearTransactionDetails();
                                                                            }
                                                                            Utils.logPrint('E', Utils.stackTraceToString(e));
                                                                        }
                                                                    } else {
                                                                        throwErrorMsgWithPrompt(getString(R.string.tip_disable_content), Utils.getEnStringResource(context, R.string.tip_disable_content));
                                                                        if (BaseActivity.getReversal() == 0) {
                                                                            clearTransactionDetails();
                                                                        }
                                                                    }
                                                                } else {
                                                                    throwErrorMsgWithPrompt(getString(R.string.tip_disable_content), Utils.getEnStringResource(context, R.string.tip_disable_content));
                                                                    if (BaseActivity.getReversal() == 0) {
                                                                        clearTransactionDetails();
                                                                    }
                                                                }
                                                            }
                                                        });
                                                    } else {
                                                        processSaleReq();
                                                    }

                                                } else {
                                                    processSaleReq();
                                                }

                                            } else if (BaseActivity.getTxnCode() == 3) {
                                                processReturnReq();

                                            } else if (BaseActivity.getTxnCode() == 4) {
                                                processAuthReq();

                                            }
                                            else {
                                                Txninserted = false;
                                                throwErrorMsgWithPrompt(getString(R.string.invalid_payment),Utils.getEnStringResource(context,R.string.invalid_payment));
                                            }
                                        } else {
                                            Txninserted = false;
                                            throwErrorMsgWithPrompt(getString(R.string.invaildRefId),Utils.getEnStringResource(context,R.string.invaildRefId));
                                        }
                                    } catch (SQLiteConstraintException e) {
                                        Txninserted = false;
                                        throwErrorMsgWithPrompt(getString(R.string.invaildRefId),Utils.getEnStringResource(context,R.string.invaildRefId));
                                        Utils.logPrint('I', Utils.stackTraceToString(e));
                                    } catch (Exception e) {
                                        Utils.logPrint('I', "exception message---"+e.getLocalizedMessage());
                                        Txninserted = false;
                                        throwErrorMsgWithPrompt(getString(R.string.invalidTipamount),Utils.getEnStringResource(context,R.string.invalidTipamount));
                                        resetSpinFlag();
                                    }
                                } catch (Exception e) {
                                    // Failures while storing the reference id or while handling the errors above
                                    try {
                                        resetSpinFlag();

                                        throwErrorMsgWithPrompt(getString(R.string.unknown_error_occurred),Utils.getEnStringResource(context, R.string.unknown_error_occurred));
                                        Utils.logPrint('I',"exception message"+e.getLocalizedMessage());
                                    }
                                    catch (Exception ex)
                                    {
                                        Utils.logPrint('I',Utils.stackTraceToString(ex));
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    Utils.logPrint('I',Utils.stackTraceToString(e));
                }
                // All results are reported from inside doInBackground, so nothing is returned and
                // onPostExecute has nothing to do.
                return null;
            }

            @Override
            public void onPostExecute(Object result) {

            }
        }.execute();

    }



    /**
     * Posted to the UI thread, so it may be called from any thread. When no field is selected, the
     * default amount value is restored instead of emptying a field.
     */
    private void clearAllValueFromCurrentEditText() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (currentEditText != null) {
                    currentEditText.setText("");
                } else {
                    Utils.logPrint('E',"clearAllValueFromCurrentEditText");
                    setEditTxtDefaultValue();
                }
            }
        });
    }

    /**
     * The card present logs are cleared together with the local builders. The null checks cover
     * builders that were never created.
     */
    private void clearLogs() {
        UICardPresentScreen.clearLogs();
        if (logCatList!=null && logCatList.length()>0)
        {
            logCatList.delete(0, logCatList.length());
        }
        if (txnFlowLogList!=null && txnFlowLogList.length()>0)
        {
            txnFlowLogList.delete(0, txnFlowLogList.length());
        }
    }


    /**
     * Returns the screen to SALE and puts the pre-auth entry back into the third fan menu slot.
     */
    private void clearPreAuthMode()
    {
        BaseActivity.setTransactionTitle("SALE");
        toolBarTitle.setText(getResources().getString(R.string.SALE));
        toolBarTitle.setTag("SALE");
        amountEntryEdt.setTextColor(getResources().getColor(R.color.black));
        toolBarTitle.setTextColor(getResources().getColor(R.color.primary));
        dollorSign.setTextColor(getResources().getColor(R.color.black));
        enableRefundBracketsToAmount(false);
        setUpMenuThreeOfFanMenu(R.drawable.ic_pre_auth, getResources().getString(R.string.PRE_AUTH));
        checkForCalculatorIcon();
    }

    /**
     * Returns the screen to SALE, drops the refund brackets and puts the refund entry back into
     * the second fan menu slot.
     */
    private void clearRefundMode()
    {
        BaseActivity.setTransactionTitle("SALE");
        toolBarTitle.setText(getResources().getString(R.string.SALE));
        toolBarTitle.setTag("SALE");
        toolBarTitle.setTextColor(getResources().getColor(R.color.primary));
        dollorSign.setTextColor(getResources().getColor(R.color.black));
        amountEntryEdt.setTextColor(getResources().getColor(R.color.black));
        enableRefundBracketsToAmount(false);
        setUpMenuTwoOfFanMenu(R.drawable.ic_refund, getResources().getString(R.string.REFUND));
        checkForCalculatorIcon();
    }

    /**
     * In split mode (preference "1"), the tag values are kept across transactions. A missing
     * preference counts as not split mode, and a null preference leaves the tags untouched.
     */
    private void clearTagBuffer() {
        if (preference != null) {
            if (!preference.getString("split_mode_enable_app", "").equals("1")) {
                Utils.logPrint('I', "pinpad paring type::: clear buffer");
                BaseActivity.setTagValue1("");
                BaseActivity.setTagValue2("");
                BaseActivity.setTagValue3("");
            }
        }
    }

    /**
     * Follows the same split mode rule as clearTagBuffer, so the views and the stored tag values
     * stay in step.
     */
    private void clearTagValueFromView() {
        if (preference != null) {
            if (!preference.getString("split_mode_enable_app", "").equals("1")) {
                if (tagEdt != null) {
                    tagEdt.setText("");
                }
                if (tagEdt1 != null) {
                    tagEdt1.setText("");
                }
                if (tagEdt2 != null) {
                    tagEdt2.setText("");
                }
            }
        }
    }

    /**
     * Returns the screen to SALE and puts the ticket entry back into the fourth fan menu slot.
     */
    private void clearTicketMode() {
        BaseActivity.setTransactionTitle("SALE");
        toolBarTitle.setText(getResources().getString(R.string.SALE));
        toolBarTitle.setTag("SALE");
        amountEntryEdt.setTextColor(getResources().getColor(R.color.black));
        toolBarTitle.setTextColor(getResources().getColor(R.color.primary));
        dollorSign.setTextColor(getResources().getColor(R.color.black));
        enableRefundBracketsToAmount(false);
        setUpMenuFourOfFanMenu(R.drawable.ic_ticket, getResources().getString(R.string.TICKET));
    }

    /**
     * Does nothing unless the compared value equals STATE_EXPANDED.
     */
    private void closeFavBottomSheet()
    {
        if (favSheetBehavior.getState()==BottomSheetBehavior.STATE_EXPANDED) {
            favSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            favSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onSlide(View bottomSheet, float slideOffset) {
                    // Spin requests are accepted only when the offset is exactly 0. Any other
                    // position blocks them.
                    if(slideOffset==0) {
                        SpinAcceptFlag(true);
                    }
                    else {
                        SpinAcceptFlag(false);
                    }
                }

                @Override
                public void onStateChanged(View bottomSheet, int newState) {

                }
            });
            // Accepting is turned back on at once, without waiting for a slide callback.
            SpinAcceptFlag(true);
            stopScreenTimeOutThread();
        }
    }
    /**
     * In spin mode, leaving without returning to the amount screen stores spinAcceptFlag as true
     * in preferences.
     */
    private void closeFragment(boolean showEnterAmountScreen) {
        if (!showEnterAmountScreen) {
            if (BaseActivity.getSpinMode()) {
                preference.putBoolean("spinAcceptFlag", true);
            }
        }
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        }
        activityLayout.setVisibility(View.VISIBLE);
        fragmentContainer.setVisibility(View.GONE);
        amountLinear.setVisibility(View.VISIBLE);
        fanMenuLayout.setVisibility(View.VISIBLE);
        menuIcon.setVisibility(View.VISIBLE);
        // The reference is dropped so the next calculator is built fresh.
        calculatorFragment = null;

    }

    /**
     * Safe to call with null and from any thread.
     */
    final void closeProgressDialog(ProgressDialog progressDialog) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.closeProgressDialog();
                }
            }
        });
    }


    /**
     * With no field selected, the delete applies to the amount field.
     */
    private void deleteValueFromCurrentEditText() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (currentEditText != null) {
                    Utils.deleteEditTxtValue(currentEditText);
                } else {
                    Utils.deleteEditTxtValue(amountEntryEdt);
                }
            }
        });
    }

    /**
     * Same fallback to the amount field as deleteValueFromCurrentEditText.
     */
    private void deleteValueFromCurrentEditTextAll() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (currentEditText != null) {
                    Utils.deleteEditTxtValueall(currentEditText);
                } else {
                    Utils.deleteEditTxtValueall(amountEntryEdt);
                }
            }
        });
    }

    /**
     * Each favourite card is set to 0.4 alpha and passed false.
     */
    private void disableFavMenu() {
        setAlphaToView(false, cardAdjustTip, 0.4f);
        setAlphaToView(false, reprintReceiptCard, 0.4f);
        setAlphaToView(false, cardReports, 0.4f);
        setAlphaToView(false, cardCash, 0.4f);
        setAlphaToView(false, cardBatch, 0.4f);
        setAlphaToView(false, cardGift, 0.4f);

    }


	private void displayPDCPrompt(final String formattedAmnt) {
		// Any earlier prompt is dismissed before the field is replaced, so an older dialog is not
		// left on screen with no reference to close it.
		if (popUpDialog != null && popUpDialog.isShowing()) {
			popUpDialog.dissmissDialog();
		}

		popUpDialog = new PopUpDialog(this);
		String message = feeManager.getPDCTxt();
		popUpDialog.setTitle(getString(R.string.info), getResources().getColor(R.color.white), getResources().getColor(R.color.primary));
		popUpDialog.setContent(message, getResources().getColor(R.color.black), getResources().getColor(R.color.primary));
		popUpDialog.setPosButtonTxt(getString(R.string.ok), getResources().getColor(R.color.white), getResources().getColor(R.color.green_light));
		popUpDialog.setAlertBackgroundColor(getResources().getColor(R.color.primary));
		popUpDialog.setButtonPosition(1001);
		popUpDialog.setHighLightPositiveBtn(true);
		popUpDialog.setHighLightNegativeBtn(false);
		popUpDialog.setCancellable(false);
		popUpDialog.setTimerIsShown(true);
		// The timeout and the OK button both go on to the next screen with the same amount. The
		// dialog cannot be cancelled and its negative and neutral handlers do nothing.
		popUpDialog.setAlertLifeTime(ScreenTimeOut.SCREEN_TIME_OUT_POPUP, new CommunicationListener() {
			@Override
			public void communicationStatus(Boolean status) {
				if (Utils.isLogRequired())
				logCatList.append("PDC alert timeout. Moving to next screen.").append(", ");
				moveToNextScreen(formattedAmnt);
			}
		});
		popUpDialog.setDialogListener(new DialogListener() {
			@Override
			public void onPositiveButtonClicked() {
				if (Utils.isLogRequired())
				logCatList.append("PDC alert- action ok. Moving to next screen.").append(", ");
				moveToNextScreen(formattedAmnt);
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

	private void enableAmountEntryLayout() {
		if(keyboardView.getVisibility() == View.GONE){

			keyboardView.setVisibility(View.VISIBLE);

			textKeyboardView.setVisibility(View.GONE);

		}

		seperatorTextView.setText(R.string.enter_amount);
	}

	private void enablePinPadMode() {
		// Pin pad enabled is set before the pairing check, so it stays true even when the unpaired
		// branch runs.
		BaseActivity.setPinPadEnabled(true);
		Utils.logPrint('I',"secure flag::::"+preference.getBoolean("securePairFlag",false));

		// Without a secure pairing, spin and pin pad modes are both cleared and the socket is
		// closed before the pairing dialog is offered.
		if (preference.getBoolean("securePairFlag",false)) {
			BaseActivity.setPinPadMode(true);
			Utils.logPrint('I',"master flag enabled status::::"+preference.getBoolean("isMaster",false));

			if (Utils.isPinPadSlave(context)) {
				preference.putBoolean("spinAcceptFlag", true);

				// View changes are posted to the UI thread. When this method is called off that
				// thread, the log lines below can run before this block does.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						localSpinConnector.get().stopServer();
						BaseActivity.setSpinType("2");
						toolBarTitle.setText(getString(R.string.pinpad));
						toolBarTitle.setTag("PIN_PAD");
						amountEntryEdt.setTextColor(getResources().getColor(R.color.black));
						dollorSign.setTextColor(getResources().getColor(R.color.black));
						toolBarTitle.setTextColor(getResources().getColor(R.color.primary));
						spinBypassLinear.setVisibility(View.GONE);
						spinModeLogo.setVisibility(View.GONE);
						spinLogo.setImageDrawable(getResources().getDrawable(R.mipmap.ic_pinpad_logo));
						Utils.logPrint('I',"UI amount enablePinPadMode enableSpinMode-------");
						// enableSpinMode is called from the UI thread here, so its own
						// runOnUiThread block runs straight away.
						enableSpinMode("IDle/E_PINPAD/T-106");
					}
				});
				Utils.logPrint('I',"getPinPadMode:::"+BaseActivity.getPinPadMode());
				Utils.logPrint('I',"Utils.isPinPadMaster(Utils.getModel()):::"+Utils.isPinPadMaster(Utils.getModel(),context));
				Utils.logPrint('I',"preference.getBoolean(CommonAppPreference.securePairFlag,false):::"+preference.getBoolean("securePairFlag",false));

				// The favourite menu is disabled only when this device is not the pin pad master
				// model.
				if (BaseActivity.getPinPadMode() && preference.getBoolean("securePairFlag",false) && !Utils.isPinPadMaster(Utils.getModel(),context)) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							disableFavMenu();
						}
					});
				}
			} else {
				Utils.logPrint('I',"appUploadAvailable:::"+preference.getBoolean("appUploadAvailable",false));

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setUpMenuIcon();
						setMenuVisiblity(true);
					}
				});
				// A pending app update is pushed through the pin pad only on the non-slave side,
				// after the menu is shown.
				if(preference.getBoolean("appUploadAvailable",false)){
					PinPadManager pinPadManager = new PinPadManager(context);
					pinPadManager.sendUpdateAppCommand();
				}
			}
		} else {
			BaseActivity.setSpinMode(false);
			BaseActivity.setPinPadMode(false);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					localSpinConnector.get().closeSocket();
					showPinpadPairingDialog(getString(R.string.pairenabledcontent));

				}
			});
		}
	}

	/**
	 * Only visibility is reverted when flag is false. The red colour stays until another call sets
	 * it, as enablePinPadMode does for the dollar sign.
	 */
	private void enableRefundBracketsToAmount(boolean flag){

		if(flag){
			prefixBracketTxt.setTextColor(getResources().getColor(R.color.red));
			dollorSign.setTextColor(getResources().getColor(R.color.red));
			suffixBracketTxt.setTextColor(getResources().getColor(R.color.red));
		}

		prefixBracketTxt.setVisibility(flag ? View.VISIBLE : View.GONE);
		suffixBracketTxt.setVisibility(flag ? View.VISIBLE : View.GONE);
	}

	private void enableSpinBypassIcon(boolean flag){
		try{
			// Does nothing when the bypass layout is unset, and any exception is swallowed.
			if(spinBypassLinear !=null){
				spinBypassLinear.setVisibility(flag ? View.VISIBLE : View.GONE);
			}
		}catch (Exception ex){
			Utils.stackTraceToString(ex);
		}
	}

	private void enableSpinMode(String tidType) {
		BaseActivity.setSpinMode(true);
		Utils.logPrint('I',"spin mode"+BaseActivity.getSpinMode());
		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				idleScreenRelative.setVisibility(View.VISIBLE);
				spinBackIcon.setVisibility(View.GONE);
				amountLinear.setVisibility(View.GONE);
				enableTxnTypes();
				setMenuVisiblity(false);

			}
		});
		// The accept flag is set before any connection attempt.
		preference.putBoolean("spinAcceptFlag", true);
		// A new connection is opened when no connector exists yet or the static connection state
		// reports disconnected. A live connection is left as it is.
		if(spinConnector == null){
			processSpinConnection(tidType);
		}else if(spinConnector!=null && !LocalSpinConnector.isConnected()){
			processSpinConnection(tidType);
		}
		setISOLogo();

	}

	private void enableTag1KeyboardView(String keyString) {
		// The keyboard type comes from the value-add key for this tag. With no value-add data, the
		// alphanumeric keyboard is used.
		if(valueAdd !=null)
			setTagKeyboardType(valueAdd.getTAG_LABL_KEY());
		else
			showAlphaNumericKeyBoard();
		seperatorTextView.setText(getResources().getString(R.string.enter)+" " +keyString);
	}

	private void enableTag2KeyboardView(String keyString) {
		if(valueAdd !=null)
			setTagKeyboardType(valueAdd.getTAG_TABLE_KEY());
		else
			showAlphaNumericKeyBoard();
		seperatorTextView.setText(getResources().getString(R.string.enter)+" "+keyString);
	}

	private void enableTag3KeyboardView(String keyString) {
		if(valueAdd !=null)
			setTagKeyboardType(valueAdd.getTAG_INVOICE_KEY());
		else
			showAlphaNumericKeyBoard();
		seperatorTextView.setText(getResources().getString(R.string.enter)+" "+keyString);
	}

	private void enableTagEditTextLayout(boolean tag) {
		// Only the tag card slides, over 1000 ms. beginDelayedTransition has to run before the
		// visibility changes below, or they are not animated.
		Transition transition = new Slide(Gravity.START);
		transition.setDuration(1000);
		transition.addTarget(R.id.ma_tagCardView);
		TransitionManager.beginDelayedTransition(tagParentRelative, transition);

		if (tag) {
			Utils.logPrint('I',"logoCheck enableTagEditTextLayout displayLogo");

			displayLogo(true);
			tagCardView.setVisibility(View.VISIBLE);
			// Only the first tag that has a label is opened: label 1 before label 2 before label
			// 3. Opening it collapses the other two sections.
			if(Utils.checkStringValue(tagLabel1)){

				enableTag1KeyboardView(tagLabel1);

				if(linearLayoutEdtSection.getVisibility() == View.GONE){
					linearLayoutEdtSection.setVisibility(View.VISIBLE);
					imageViewExpand.setImageResource(R.drawable.ic_arrow_down_24_white);
					if(linearLayoutEdtSection1.getVisibility() == View.VISIBLE){
						linearLayoutEdtSection1.setVisibility(View.GONE);
						imageViewExpand1.setImageResource(R.drawable.ic_arrow_right_24_white);
					}
					if(linearLayoutEdtSection2.getVisibility() == View.VISIBLE){
						linearLayoutEdtSection2.setVisibility(View.GONE);
						imageViewExpand2.setImageResource(R.drawable.ic_arrow_right_24_white);
					}
				}else {
					imageViewExpand.setImageResource(R.drawable.ic_arrow_right_24_white);

				}
				// Tag input is limited to 60 characters and starts from the value already stored
				// in BaseActivity.
				tagEdt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(60) });
				tagEdt.setText(BaseActivity.getTagValue1());
				tagEdt.requestFocus();

			}else if (Utils.checkStringValue(tagLabel2)){
				enableTag2KeyboardView(tagLabel2);

				if(linearLayoutEdtSection1.getVisibility() == View.GONE){
					linearLayoutEdtSection1.setVisibility(View.VISIBLE);
					imageViewExpand1.setImageResource(R.drawable.ic_arrow_down_24_white);
					if(linearLayoutEdtSection.getVisibility() == View.VISIBLE){
						linearLayoutEdtSection.setVisibility(View.GONE);
						imageViewExpand.setImageResource(R.drawable.ic_arrow_right_24_white);
					}
					if(linearLayoutEdtSection2.getVisibility() == View.VISIBLE){
						linearLayoutEdtSection2.setVisibility(View.GONE);
						imageViewExpand2.setImageResource(R.drawable.ic_arrow_right_24_white);
					}
				}else {
					imageViewExpand1.setImageResource(R.drawable.ic_arrow_right_24_white);
				}
				tagEdt1.setFilters(new InputFilter[] { new InputFilter.LengthFilter(60) });
				tagEdt1.setText(BaseActivity.getTagValue2());
				tagEdt1.requestFocus();

			}else if (Utils.checkStringValue(tagLabel3)){
				enableTag3KeyboardView(tagLabel3);

				if(linearLayoutEdtSection2.getVisibility() == View.GONE){
					linearLayoutEdtSection2.setVisibility(View.VISIBLE);
					imageViewExpand2.setImageResource(R.drawable.ic_arrow_down_24_white);
					if(linearLayoutEdtSection.getVisibility() == View.VISIBLE){
						linearLayoutEdtSection.setVisibility(View.GONE);
						imageViewExpand.setImageResource(R.drawable.ic_arrow_right_24_white);
					}
					if(linearLayoutEdtSection1.getVisibility() == View.VISIBLE){
						linearLayoutEdtSection1.setVisibility(View.GONE);
						imageViewExpand1.setImageResource(R.drawable.ic_arrow_right_24_white);
					}
				}else {
					imageViewExpand2.setImageResource(R.drawable.ic_arrow_right_24_white);
				}
				tagEdt2.setFilters(new InputFilter[] { new InputFilter.LengthFilter(60) });
				tagEdt2.setText(BaseActivity.getTagValue3());
				tagEdt2.requestFocus();

			}

		} else {

			enableAmountEntryLayout();
			// Clearing the current field means later key input is not sent to a hidden tag field.
			currentEditText = null;
			tagCardView.setVisibility(View.GONE);
			// The tag summary is rebuilt only when tags are enabled by parameter. Otherwise the
			// card is just hidden.
			if (tagIsEnabledByParam) {
				setTagData();
				setTagCommonData();
				setTagValues();

				// first tag that has a value wins, else the first tag that has a label
				String tagVal = "",tagLabl="";
				if (Utils.checkStringValue(BaseActivity.getTagValue1())){
					tagVal = BaseActivity.getTagValue1();
					tagLabl = BaseActivity.getTagLabel1();
				}else if (Utils.checkStringValue(BaseActivity.getTagValue2())){
					tagVal = BaseActivity.getTagValue2();
					tagLabl = BaseActivity.getTagLabel2();
				}else if (Utils.checkStringValue(BaseActivity.getTagValue3())){
					tagVal = BaseActivity.getTagValue3();
					tagLabl = BaseActivity.getTagLabel3();
				}else if (Utils.checkStringValue(BaseActivity.getTagLabel1())){
					tagLabl = BaseActivity.getTagLabel1();
				}else if (Utils.checkStringValue(BaseActivity.getTagLabel2())){
					tagLabl = BaseActivity.getTagLabel2();
				}else if (Utils.checkStringValue(BaseActivity.getTagLabel3())){
					tagLabl = BaseActivity.getTagLabel3();
				}
				String tapHereMsgTxt = getResources().getString(R.string.tap_here_to_add);

				if (tagVal == null) {
					tagVal = "";
				}
				// With no value, the label is shown with a grey tap-here hint. With a value, it is
				// shown in black and centred.
				if (tagVal.equals("")) {
					addTagValue(tagLabl, tapHereMsgTxt, tagTitleId, R.color.grey_light1);
				} else {

					addTagValue(tagLabl, tagVal, tagTitleId, R.color.black);
					tagTitleId.setGravity(Gravity.CENTER);
				}
			}
		}
	}

	private void enableTagLabel() {
		Utils.logPrint('E',"tagImageView: 3 ");
		// The tag views are made visible the first time only. Later calls just refresh the shown
		// value.
		if (tagImageView.getVisibility() == View.GONE) {
			Utils.logPrint('E',"tagImageView: 4 ");
			tagImageView.setVisibility(View.VISIBLE);
			tagLayout.setVisibility(View.VISIBLE);
		}
		addTagValueToView();
	}

	private void enableTxnTypeViews(String txnType){
		// A non-numeric entry throws NumberFormatException. In enableTxnTypes that exception is
		// caught and logged, and every entry after it is left disabled.
		fanMenuView.enableViews(Integer.parseInt(txnType));
	}

	private void enableTxnTypes() {
		// Everything is disabled first, so only the types in the received list end up enabled.
		fanMenuView.disableAllViews();

		TransactionManager transactionManager = new TransactionManager(context);
		transactionManager.getInstance(context).getTxnInfo(context, dao, new TransactionManager.onTxnInfoListener() {

			@Override
			public void onDataReceive(TransactionInfo txnInfo) {
				if (txnInfo != null) {

					final String enabledTxnTypes = transactionManager.getInstance(context).getEnabledTxns(txnInfo);

					BaseActivity.setTxnCardType(transactionManager.getInstance(context).getEnabledCardTypes(txnInfo));

					try {

						// An empty or unset list leaves every view disabled. A null txnInfo
						// instead enables all of them.
						if(Utils.checkStringValue(enabledTxnTypes)){
							ReportTypes.DailyStatus array = new ReportTypes.DailyStatus(enabledTxnTypes);
							Utils.logPrint('I',"array:::"+array);
							if (array.items.size() > 0) {
								for (int i = 0; i < array.items.size(); i++) {
									enableTxnTypeViews(array.getValue(i));
								}
							}
						}

					} catch (Exception ex) {
						Utils.logPrint('E', Utils.stackTraceToString(ex));
					}
				} else {
					fanMenuView.enableAllViews();
				}

			}
		});
	}

	/**
	 * Toggles section 1 and always collapses sections 2 and 3, so at most one section stays open.
	 * setTagValues runs before the toggle, and the text loaded on expand is read afterwards.
	 */
	private void expandOrClopsViewTag() {
		setTagValues();

		if(linearLayoutEdtSection.getVisibility() == View.VISIBLE){
			linearLayoutEdtSection.setVisibility(View.GONE);
			imageViewExpand.setImageResource(R.drawable.ic_arrow_right_24_white);
		}else {
			linearLayoutEdtSection.setVisibility(View.VISIBLE);
			imageViewExpand.setImageResource(R.drawable.ic_arrow_down_24_white);
			tagEdt.setText(tagValue1);
			tagEdt.requestFocus();
		}

		if(linearLayoutEdtSection1.getVisibility() == View.VISIBLE){
			linearLayoutEdtSection1.setVisibility(View.GONE);
			imageViewExpand1.setImageResource(R.drawable.ic_arrow_right_24_white);
		}

		if(linearLayoutEdtSection2.getVisibility() == View.VISIBLE){
			linearLayoutEdtSection2.setVisibility(View.GONE);
			imageViewExpand2.setImageResource(R.drawable.ic_arrow_right_24_white);
		}

	}

	/**
	 * Same accordion rule for section 2: it is toggled, and sections 1 and 3 are always collapsed.
	 */
	private void expandOrClopsViewTag1() {
		setTagValues();

		if (linearLayoutEdtSection1.getVisibility() == View.VISIBLE) {
			linearLayoutEdtSection1.setVisibility(View.GONE);
			imageViewExpand1.setImageResource(R.drawable.ic_arrow_right_24_white);
		} else {
			imageViewExpand1.setImageResource(R.drawable.ic_arrow_down_24_white);
			linearLayoutEdtSection1.setVisibility(View.VISIBLE);
			tagEdt1.setText(tagValue2);
			tagEdt1.requestFocus();

		}

		if(linearLayoutEdtSection.getVisibility() == View.VISIBLE){
			linearLayoutEdtSection.setVisibility(View.GONE);
			imageViewExpand.setImageResource(R.drawable.ic_arrow_right_24_white);
		}

		if(linearLayoutEdtSection2.getVisibility() == View.VISIBLE){
			linearLayoutEdtSection2.setVisibility(View.GONE);
			imageViewExpand2.setImageResource(R.drawable.ic_arrow_right_24_white);
		}

	}


    /**
     * Toggles the third tag section and always collapses the first two, so at most that one
     * section stays open. The right arrow marks collapsed and the down arrow marks expanded.
     */
    private void expandOrClopsViewTag2() {
        // Called before the toggle, so whatever it sets is in place before tagEdt2 is filled from
        // tagValue3.
        setTagValues();
        if (linearLayoutEdtSection2.getVisibility() == View.VISIBLE) {
            linearLayoutEdtSection2.setVisibility(View.GONE);
            imageViewExpand2.setImageResource(R.drawable.ic_arrow_right_24_white);
        } else {
            imageViewExpand2.setImageResource(R.drawable.ic_arrow_down_24_white);
            linearLayoutEdtSection2.setVisibility(View.VISIBLE);
            tagEdt2.setText(tagValue3);
            tagEdt2.requestFocus();
        }
        if (linearLayoutEdtSection1.getVisibility() == View.VISIBLE) {
            linearLayoutEdtSection1.setVisibility(View.GONE);
            imageViewExpand1.setImageResource(R.drawable.ic_arrow_right_24_white);
        }
        if (linearLayoutEdtSection.getVisibility() == View.VISIBLE) {
            linearLayoutEdtSection.setVisibility(View.GONE);
            imageViewExpand.setImageResource(R.drawable.ic_arrow_right_24_white);
        }
    }

    /**
     * Creates the receiver once and returns the same instance afterwards. initBatteryPowerListener
     * does nothing until this has run.
     */
    final BatteryLevelReceiver getBatteryLevelReceiverInstance() {
        if (batteryLevelReceiver == null) {
            Utils.logPrint('I', "battery getBatteryLevelReceiverInstance init");
            batteryLevelReceiver = new BatteryLevelReceiver();
        }
        return batteryLevelReceiver;
    }


    /**
     * Maps a vocCode to a localized message. Codes "2" and "3" share the feature-not-available
     * text. A null or empty code, or any other code, gives "".
     */
    private String getErrorMessage(String vocCode) {
        String msg = "";
        if (Utils.checkStringValue(vocCode)) {
            if (vocCode.equalsIgnoreCase("1")) {
                msg = getString(R.string.plsenablecreditinsteamtocontinue);
            } else if (vocCode.equalsIgnoreCase("2")) {
                msg = getString(R.string.featurenotavailable);
            } else if (vocCode.equalsIgnoreCase("3")) {
                msg = getString(R.string.featurenotavailable);
            } else if (vocCode.equalsIgnoreCase("4")) {
                msg = getString(R.string.plsenablecashinsteamtocontinue);
            }
        }
        return msg;
    }


    /**
     * Items 0 to 3 are void, refund, pre-auth and ticket. Picking the mode already shown in the
     * title clears it instead. The screen timer stops on every pick.
     */
    private FanMenuListener getFanMenuListener(View view) {
        return new FanMenuListener() {
            @Override
            public void onItemClicked(int temp) {
                stopScreenTimeOutThread();
                checkForCalculatorIcon();
                TransactionManager transactionManager = new TransactionManager(context);
                switch (temp) {
                    case 0:
                        intentsToVoidPage();
                        break;
                    case 1:
                        // getTransactionTitle must not return null, since equalsIgnoreCase is
                        // called on it.
                        if (!getTransactionTitle().equalsIgnoreCase("REFUND")) {
                            // When the menu is password protected, the password screen opens and
                            // the mode is not applied here.
                            if (transactionManager.getInstance(context).menuPasswordProtectionAvailable(transactionInfo, "REFUND")) {
                                intentsToPasswordWithConstant(context, "REFUND", "");
                            } else {
                                adaptToRefundMode();
                            }
                        } else {
                            clearRefundMode();
                        }
                        break;
                    case 2:
                        if (!getTransactionTitle().equalsIgnoreCase("PRE-AUTH")) {
                            if (transactionManager.getInstance(context).menuPasswordProtectionAvailable(transactionInfo, "PRE-AUTH")) {
                                intentsToPasswordWithConstant(context, "PRE-AUTH", "");
                            } else {
                                adaptToPreAuthMode();
                            }
                        } else {
                            clearPreAuthMode();
                        }
                        break;
                    case 3:
                        // Ticket mode skips the password check used for refund and pre-auth.
                        if (!getTransactionTitle().equalsIgnoreCase("TICKET")) {
                            intentsToTicketsScreen(context);
                        } else {
                            clearTicketMode();
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onClosed(boolean startScreenTimer) {
                // Only a visible view is hidden, so a repeated close does not start a second
                // timer.
                if (view.getVisibility() == View.VISIBLE) {
                    view.setVisibility(View.GONE);
                    if (startScreenTimer)
                        startScreenTimeOutThread(ScreenTimeOut.SCREEN_TIME_OUT);
                }
            }
        };
    }

    /**
     * The PIN keys are injected when the PIN SDK answers with their version; any error (no PIN
     * app, no keys) leaves debit off.
     */
    private void getKeyStatus() {
        new SoftPosPinManager().getKeyVersion(new IPinSdkReceiver() {
            @Override
            public void onSuccess(Map<String, byte[]> result) {
                setKeyStatus(true);
            }

            @Override
            public void onError(int code, String message) {
                setKeyStatus(false);
            }
        }, false);
    }

    /**
     * Uses the same codes as getErrorMessage but returns English text, and here codes "2" and "3"
     * get separate debit and EBT messages.
     */
    private String getRspErrorMessage(String vocCode) {
        String msg = "";
        if (Utils.checkStringValue(vocCode)) {
            if (vocCode.equalsIgnoreCase("1")) {
                msg = Utils.getEnStringResource(context, R.string.plsenablecreditinsteamtocontinue);
            } else if (vocCode.equalsIgnoreCase("2")) {
                msg = Utils.getEnStringResource(context, R.string.plsenabledebitinsteamtocontinue);
            } else if (vocCode.equalsIgnoreCase("3")) {
                msg = Utils.getEnStringResource(context, R.string.plsenableebtinsteamtocontinue);
            } else if (vocCode.equalsIgnoreCase("4")) {
                msg = Utils.getEnStringResource(context, R.string.plsenablecashinsteamtocontinue);
            }
        }
        return msg;
    }

    private void getTaggingParamValue() {
        new BackgroundDBTask(UIAmountEntryScreen.this) {
            @Override
            public Object doInBackground() {
                TransactionManager transactionManager = new TransactionManager(context);
                // A one-element array lets the Runnable hand back the last successful transaction,
                // because locals captured by an inner class must be effectively final.
                Transaction transaction[] = new Transaction[1];
                // All seven reads run inside one database transaction, so they see the same data.
                database.runInTransaction(new Runnable() {
                    public void run() {
                        syncDateTime = dao.getHeartBeatTime();
                        deviceDetails = dao.getDeviceDetails();
                        transactionInfo = dao.getTransactionInfo();
                        deviceProfile = dao.getDeviceProfile();
                        screenTimer = dao.getScreenTimer();
                        receipt = dao.getReceipt();
                        transaction[0] = dao.fetchLastSuccessTxn();
                    }
                });
                // transactionInfo and deviceDetails are used here without a null check, so both
                // rows must exist before this screen loads.
                setPrintSaveMsgEnabled(transactionInfo.getPRINT_SAVE_MSG());
                setSaveMsgLabel(transactionInfo.getSAVE_MSG_LABEL());
                if (screenTimer != null)
                    setScreenTimerObject(screenTimer);

                // Tip and receipt are read outside the transaction. The receipt is read a second
                // time into a local that hides the field.
                tipData = dao.getTip();
                if (tipData != null) {
                    setTipObject(tipData);
                }
                Receipt receipt = dao.getReceipt();
                if (receipt != null) {
                    BaseActivity.setReceiptObject(receipt);
                }
                AmountManager.getInstance().setTpn(context, deviceProfile);
                if (transaction[0] != null)
                    setConditioncode(transaction[0].getConditionCode());

                if (transactionInfo != null && transactionManager.getInstance(context).debitEnabledAndCheckingRelevantCardEntryMode(transactionInfo)) {
                    // The warning touches views, so it is posted to the UI thread; doInBackground
                    // runs off it.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            AmountManager.getInstance().showDebitTxnWarning(context);
                        }
                    });
                }
                setDeviceModelInfo(deviceDetails.getDeviceModelName());
                // The value returned here is the object passed to onPostExecute.
                return dao.getValueAdd();
            }

            @Override
            public void onPostExecute(Object object) {
                // saveTagForEachTxn is true when there is no ValueAdd row. Otherwise it is true
                // only if TAG_TX and SAVE_TAG_EACH_TXN are both "1". For example, TAG_TX "1" with
                // SAVE_TAG_EACH_TXN "0" stores false.
                if (object != null) {
                    valueAdd = (ValueAdd) object;
                    BaseActivity.setValueAdd(valueAdd);
                    setValueAddObject(valueAdd);
                    if (valueAdd != null) {
                        boolean isTaggingSaveEnabled = false;
                        boolean isTaggingEnabled = Utils.checkStringValue(valueAdd.getTAG_TX()) && valueAdd.getTAG_TX().equalsIgnoreCase("1");
                        boolean isTaggingSaveForEachTransaction = Utils.checkStringValue(valueAdd.getSAVE_TAG_EACH_TXN()) && valueAdd.getSAVE_TAG_EACH_TXN().equalsIgnoreCase("1");
                        if (isTaggingEnabled && isTaggingSaveForEachTransaction) {
                            isTaggingSaveEnabled = true;
                        }
                        preference.putBoolean("saveTagForEachTxn", isTaggingSaveEnabled);
                    } else {
                        preference.putBoolean("saveTagForEachTxn", true);
                    }
                    setTagData();
                } else {
                    preference.putBoolean("saveTagForEachTxn", true);
                }
                // Runs on both branches. With no ValueAdd row, the field keeps its previous value,
                // which is null on first load and hides the split icon.
                setSplitOption(valueAdd);
            }
        }.execute();
    }

    /**
     * Adds getTransaction_no across all batches. Batches of 3 and 5 give 8, and an empty list
     * gives 0.
     */
    final int getTransactionCount(ArrayList<BatchData> batchDataArrayList) {
        int transactionCount = 0;
        for (int loop = 0; loop < batchDataArrayList.size(); loop++) {
            transactionCount = transactionCount + batchDataArrayList.get(loop).getTransaction_no();
        }
        return transactionCount;
    }

    /**
     * The network check comes first, so offline use only shows a toast and never reaches the
     * password screen.
     */
    private void giftFlow() {
        if (Utils.isNetWorkConnected()) {
            TransactionManager transactionManager = new TransactionManager(context);
            if (transactionManager.getInstance(context).menuPasswordProtectionAvailable(transactionInfo, "GIFT")) {
                intentsToPasswordWithConstant(context, "GIFT", "");
            } else {
                setEditTxtDefaultValue();
                closeFavBottomSheet();
                openMenuList();
            }
        } else {
            SoftPosHelpers.showToast(getResources(), R.string.please_check_network_and_try_again, context, Toast.LENGTH_SHORT);
        }
    }

    /**
     * A non-null message is treated as a response that could not be unpacked and shows a format
     * error. A null message means the host never answered. Both paths then move to void status and
     * store the latest transaction.
     */
    final void handleResponse(byte[] message, Transaction transaction) {
        try {
            if (message != null) {
                Utils.logPrint('I', "message:::" + message);
                Utils.logPrint('I', "unPackedData:::null");
                setRSPCode("");
                setRRNCode("");
                setDisplayMsg(getString(R.string.respformaterror));
                if (getSpinMode()) {
                    throwErrorMsg(getString(R.string.respformaterror), Utils.getEnStringResource(context, R.string.respformaterror), true);
                }
            } else {
                setRSPCode("");
                setRRNCode("");
                setDisplayMsg(getString(R.string.errorconnectinghost));
                setRspMsg(Utils.getEnStringResource(context, R.string.errorconnectinghost));
                // For modes "3" and "2", a missing response is recorded as approved with "00" and
                // the transaction's own RRN, then marked voided and saved. Other modes only show a
                // timeout, and only in spin mode.
                if (transaction.getTransactionMode().equalsIgnoreCase("3") || transaction.getTransactionMode().equalsIgnoreCase("2")) {
                    setRSPCode("00");
                    setRRNCode(transaction.rrnCode);
                    transaction.setVoided(true);
                    if (dao != null)
                        dao.updateTransaction(transaction);
                } else {
                    if (getSpinMode()) {
                        throwErrorMsg(getString(R.string.txntimeout), Utils.getEnStringResource(context, R.string.txntimeout), true);
                    }
                }
            }
            moveToVoidStatus();
            SpinManager.getInstance().insertLatestTxn(this, dao);
        } catch (NullPointerException e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }

    }

    /**
     * Must run after getBatteryLevelReceiverInstance, otherwise no listener is attached.
     */
    final void initBatteryPowerListener() {
        if (batteryLevelReceiver != null) {
            batteryLevelReceiver.setBatteryEventListener(new BatteryEventListener() {
                @Override
                public void onBatteryStatus(BatteryInfo batteryInfo) {
                    int level = batteryInfo.getBatteryLevel();
                    // The alert appears when not charging and the level is 5 or below, and only if
                    // it is not already showing. Charging or a level of 6 or more clears the flag
                    // and dismisses it.
                    if (!batteryInfo.isCharging() && level < 6) {
                        if (!batteryAlertDialog.isDialogShowing()) {
                            isLowBattery = true;
                            batteryAlertDialog.showPopUpDialog();
                        }
                    } else {
                        isLowBattery = false;
                        batteryAlertDialog.dismissDialog();
                    }
                }
            });
        }
    }

    /**
     * Four async lookups set card opacity: 1.0 when the feature is enabled and 0.4 when it is
     * disabled.
     */
    private void initFavouritesBottomSheet() {
        TransactionManager transactionManager = new TransactionManager(context);
        transactionManager.getInstance(context).getTxnInfo(context, dao, new TransactionManager.onTxnInfoListener() {
            @Override
            public void onDataReceive(TransactionInfo transactionInfo) {
                // The cash card follows the EBT setting, and a missing TransactionInfo dims it.
                if (transactionInfo != null) {
                    if (transactionManager.getInstance(context).isEBTEnabled(transactionInfo)) {
                        setAlphaToView(true, cardCash, 1.0F);
                    } else {
                        setAlphaToView(false, cardCash, 0.4F);
                    }
                } else {
                    setAlphaToView(false, cardCash, 0.4F);
                }
            }
        });
        transactionManager.getInstance(context).getTxnInfo(context, dao, new AmountEntryGiftAvailabilityListener(this, transactionManager));
        SettlementParamManager.isSettlementEnabled(activity, dao, new SettlementCallBack() {
            @Override
            public void getData(Object object) {
                // A result that is not a Boolean counts as settlement disabled.
                if (object instanceof Boolean) {
                    settlementEnabled = (boolean) object;
                } else {
                    settlementEnabled = false;
                }
                setAlphaToView(settlementEnabled, cardBatch, settlementEnabled ? 1.0F : 0.4F);
            }
        });
        TipManager.getInstance().getTipDataFromDB(this, dao, new TipPageCallBack() {
            @Override
            public void getData(Object object) {
                // A result that is not a Tip leaves tipAdjustEnabled and the card opacity
                // unchanged.
                if (object instanceof Tip) {
                    Tip tip = (Tip) object;
                    boolean istipAvailable = TipManager.getInstance().tipIsAvailable(tip);
                    if (istipAvailable) {
                        tipAdjustEnabled = true;
                        setAlphaToView(true, cardAdjustTip, 1.0F);
                    } else {
                        tipAdjustEnabled = false;
                        setAlphaToView(false, cardAdjustTip, 0.4F);
                    }
                }
            }
        });
    }

    /**
     * Binds every view, resets the shared static flags and preferences, and wires the split
     * controls. setToDefault runs last so it sees fully bound views.
     */
    private void initViews() {
        context = this;
        activity = this;
        onDestroy_status = true;
        clear_amt = false;
        click_singleActivity = false;
        feeManager = new FeeManager();
        // Receives whatever dao holds at this point. If initialiseDB has not run yet, that value
        // is null.
        feeManager.getInstance(this,dao);
        preference = new CommonAppPreference(context);
        menuIcon = findViewById(R.id.ma_menu_icon);
        toolBarTitle = findViewById(R.id.ma_toolBarTitle);
        wifiIcon = findViewById(R.id.ma_wifi_icon);
        spinBackIcon = findViewById(R.id.ma_spin_icon);
        spinBackIcon.setVisibility(View.GONE);
        tagParentRelative = findViewById(R.id.ma_tagParentRelative);
        tagImageView = findViewById(R.id.ma_tagImageView);
        tagCardView = findViewById(R.id.ma_tagCardView);
        tagTitle = findViewById(R.id.ma_tagName);
        tagTitleId = findViewById(R.id.ma_tagID);
        tagLayout = findViewById(R.id.ma_tagLayout);
        tagEdt = findViewById(R.id.ma_tagEdt);
        tagCloseImage = findViewById(R.id.ma_tagCloseImage);
        tagClearTxt = findViewById(R.id.ma_tagClearTxt);
        tagDoneTxt = findViewById(R.id.ma_tagDoneTxt);
        prefixBracketTxt = findViewById(R.id.ma_prefixBracketTxt);
        dollorSign = findViewById(R.id.ma_dollorSign);
        suffixBracketTxt = findViewById(R.id.ma_suffixBracketTxt);
        amountEntryEdt = findViewById(R.id.ma_amountEntryEdt);
        seperatorTextView = findViewById(R.id.ma_promptTxt);
        keyboardView = findViewById(R.id.ma_amountEntryKeyBoard);
        textKeyboardView = findViewById(R.id.ma_email_keyBoardView);
        bottomNavigationView = findViewById(R.id.ma_bottom_navigation);
        favSheetLinear = findViewById(R.id.bsd_bottomSheetLinear);
        fanMenuView = findViewById(R.id.ame_fanMenuView);
        spinBypassLinear = findViewById(R.id.ma_bypassspinlay);
        isReversal=false;
        amountLinear = findViewById(R.id.ma_amountlinear);
        amountLinear.setVisibility(View.VISIBLE);
        idleScreenRelative = findViewById(R.id.ma_idlescreen);
        idleScreenRelative.setVisibility(View.GONE);
        spinBypassLinear.setVisibility(View.GONE);
        spinMsgTxt = findViewById(R.id.ma_msgtxt);
        dotProgress = findViewById(R.id.ma_dotprogress);
        menuBg = findViewById(R.id.vfm_closeImage);
        spinLogo = findViewById(R.id.ma_spinlogo);
        spinModeLogo = findViewById(R.id.ma_spinmodelogo);
        amountViewLinear = findViewById(R.id.ma_amountViewLinear);
        logoLinear = findViewById(R.id.ma_iso_logo_linear);
        isoLogoIdleImgView = findViewById(R.id.ma_idle_iso_watermark);
        isoLogoImgView = findViewById(R.id.ma_spin_iso_watermark);
        tagImageView = findViewById(R.id.ma_tagImageView);
        tagCardView = findViewById(R.id.ma_tagCardView);
        tagCloseImage = findViewById(R.id.ma_tagCloseImage);
        linearLayoutTagSection = findViewById(R.id.linearLayoutTagSection);
        linearLayoutTagSection1 = findViewById(R.id.linearLayoutTagSection1);
        linearLayoutTagSection2=findViewById(R.id.linearLayoutTagSection2);
        linearLayoutEdtSection=findViewById(R.id.linearLayoutEdtSection);
        linearLayoutEdtSection1=findViewById(R.id.linearLayoutEdtSection1);
        linearLayoutEdtSection2=findViewById(R.id.linearLayoutEdtSection2);
        llTagNameSec=findViewById(R.id.llTagNameSec);
        llTagNameSec1=findViewById(R.id.llTagNameSec1);
        llTagNameSec2=findViewById(R.id.llTagNameSec2);
        imageViewExpand=findViewById(R.id.imageViewExpand);
        imageViewExpand1=findViewById(R.id.imageViewExpand1);
        imageViewExpand2=findViewById(R.id.imageViewExpand2);
        textViewTagName=findViewById(R.id.textViewTagName);
        textViewTagName1=findViewById(R.id.textViewTagName1);
        textViewTagName2=findViewById(R.id.textViewTagName2);
        tag_mandatory_mark_1 = findViewById(R.id.tag_1_mandatory);
        tag_mandatory_mark_2 = findViewById(R.id.tag_2_mandatory);
        tag_mandatory_mark_3=findViewById(R.id.tag_3_mandatory);

        tagEdt = findViewById(R.id.ma_tagEdt);
        tagEdt1 = findViewById(R.id.ma_tagEdt1);
        tagEdt2 = findViewById(R.id.ma_tagEdt2);

        tagClearTxt = findViewById(R.id.ma_tagClearTxt);
        tagClearTxt1 = findViewById(R.id.ma_tagClearTxt1);
        tagClearTxt2 = findViewById(R.id.ma_tagClearTxt2);

        tagDoneTxt = findViewById(R.id.ma_tagDoneTxt);
        calculatorIcon = findViewById(R.id.ma_calculator_icon);
        fragmentContainer = findViewById(R.id.ma_fragment_container);
        activityLayout = findViewById(R.id.ma_activity_layout);
        fanMenuLayout = findViewById(R.id.fan_menu_layout);
        split_icon = findViewById(R.id.split_icon);
        split_lay = findViewById(R.id.split_lay);
        ma_toolbar = findViewById(R.id.ma_toolbar);
        split_id = findViewById(R.id.split_id);
        split_balance = findViewById(R.id.split_balance);
        exit_split = findViewById(R.id.exit_split);
        exit_split_linear = findViewById(R.id.exit_split_linear);
        // Overwrites a global value on every initViews, so it also affects other screens that read
        // it.
        Constants.PRE_BATTERY_LEVEL = 6;
        if (preference!=null)
            preference.putBoolean("appUploadAvailableSkipMultipleCall",false);
        // favSheetLinear must already be bound above. BottomSheetBehavior.from throws
        // IllegalArgumentException if the view's parent layout does not use a BottomSheetBehavior.
        favSheetBehavior = BottomSheetBehavior.from(favSheetLinear);

        closeFavourites = findViewById(R.id.bsd_close);
        reprintReceiptCard = findViewById(R.id.bsd_card_reprintReceipt);
        cardReports = findViewById(R.id.bsd_cardReports);
        cardCash = findViewById(R.id.bsd_cardCash);
        cardBatch = findViewById(R.id.bsd_card_batchOut);
        cardPreSale = findViewById(R.id.cardViewPreSale);
        cardAdjustTip = findViewById(R.id.bsd_card_adjustTip);
        cardUpgrade = findViewById(R.id.bsd_card_upgradeApp);
        cardGift = findViewById(R.id.bsd_cardViewiGift);

        // The icon and its surrounding row do the same thing, so a tap anywhere on the row exits
        // split mode. The order matters: exitSplitPayment runs before the calculator fragment is
        // shown again.
        exit_split.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitSplitPayment();
                calculatorFragment();
            }
        });
        exit_split_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitSplitPayment();
                calculatorFragment();
            }
        });
        split_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                splitAmountCalculation();
            }
        });
        // Marks split mode as off on every init, whatever state was stored before.
        if (preference!=null)
            preference.putString("split_screen_status","0");
        setToDefault();
    }

    private void initialiseDB() {
        database = AppDatabase.getDatabase(UIAmountEntryScreen.this);
        dao = database.dao();
    }

    /**
     * Sets up the first tag slot (index 0, clear action 11). Unlike the second and third slots,
     * this one leaves its section's visibility unchanged.
     */
    private void initialiseTagging(String tagName) {
        textViewTagName.setText(tagName);
        // setFilters replaces any filters already on the field. Input is capped at 60 characters.
        tagEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(60)});
        Utils.disableKeyBoard(tagEdt);
        // A fresh animation is loaded for each slot, so the focus listeners do not share one
        // Animation instance.
        Animation animFadeIn = AnimationUtils.loadAnimation(context, R.anim.editext_anim);

        llTagNameSec.setOnClickListener(new AmountEntryTextClickListener(this, 0,tagName));
        tagEdt.setOnFocusChangeListener(new AmountEntryFocusListener(this, animFadeIn,0));

        tagClearTxt.setOnClickListener(new AmountEntryClickListener(this, 11));
    }

    /**
     * Second tag slot (index 1, clear action 12). Its section is made visible only when this is
     * called.
     */
    private void initialiseTagging1(String tagName) {
        linearLayoutTagSection1.setVisibility(View.VISIBLE);
        textViewTagName1.setText(tagName);
        tagEdt1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(60)});
        Utils.disableKeyBoard(tagEdt1);
        Animation animFadeIn = AnimationUtils.loadAnimation(context, R.anim.editext_anim);

        llTagNameSec1.setOnClickListener(new AmountEntryTextClickListener(this, 1,tagName));
        tagEdt1.setOnFocusChangeListener(new AmountEntryFocusListener(this, animFadeIn,1));

        tagClearTxt1.setOnClickListener(new AmountEntryClickListener(this, 12));
    }

    /**
     * Third tag slot (index 2, clear action 13). Its section is made visible only when this is
     * called.
     */
    private void initialiseTagging2(String tagName) {
        linearLayoutTagSection2.setVisibility(View.VISIBLE);
        textViewTagName2.setText(tagName);
        tagEdt2.setFilters(new InputFilter[]{new InputFilter.LengthFilter(60)});
        Utils.disableKeyBoard(tagEdt2);
        Animation animFadeIn = AnimationUtils.loadAnimation(context, R.anim.editext_anim);

        llTagNameSec2.setOnClickListener(new AmountEntryTextClickListener(this, 2,tagName));
        tagEdt2.setOnFocusChangeListener(new AmountEntryFocusListener(this, animFadeIn,2));

        tagClearTxt2.setOnClickListener(new AmountEntryClickListener(this, 13));
    }

    /**
     * Stores only the current trace number. If the database is not initialised, the insert is
     * skipped without any notice.
     */
    final void insertInvoice() {
        Alltransactioninvoice invoice = new Alltransactioninvoice();
        invoice.setTraceNum(getTraceNum());
        if (dao != null) {
            dao.insertInvoice(invoice);
        }
    }

    /**
     * The IP address is read at call time and stored together with the given network type.
     */
    private void insertSpinNetworkData(String networkType) {
        setSpinIp(Utils.getIpAddress(context));
        setSpinNetworkType(networkType);
    }

    /**
     * Writes a voided copy of the current transaction on a background thread. Only the txn code
     * comes from the argument. Every other field is read from BaseActivity's state when the thread
     * runs, not when this method is called, so later changes to that state can end up in the
     * record.
     */
    private void insertVoidTxn(Transaction txn) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Transaction transaction = new Transaction();
                    transaction.setAmount(BaseActivity.getActualAmount());
                    transaction.setSumAmount(BaseActivity.getSummedAmount());
                    // The card number and the masked PAN both come from the masked value.
                    transaction.setCardno(BaseActivity.getCardMaskPan());
                    transaction.setCardMaskPan(BaseActivity.getCardMaskPan());
                    transaction.setTxnDateTime(BaseActivity.getCurrentDate() + " " + BaseActivity.getCurrentTime());
                    transaction.setTransactionTitle(BaseActivity.getTransactionTitle());
                    transaction.setInvoice(BaseActivity.getInvoiceNumber());
                    transaction.setBatchNumber(BaseActivity.getBatchNumber());
                    transaction.setCardType(BaseActivity.getCardType());
                    transaction.setTransactionMode(BaseActivity.getTransactionMode());
                    // A voided record always carries a tip line of "0".
                    transaction.setTipLine("0");
                    transaction.setResponseCode(BaseActivity.getRSPCode());
                    transaction.setRspMsg(BaseActivity.getDisplayMsg());
                    transaction.setAppCode(BaseActivity.getAppCode());
                    transaction.setRrnCode(BaseActivity.getRRNCode());
                    transaction.setHCN(BaseActivity.getHCN());
                    transaction.setSpinRefId(BaseActivity.getSpinRefId());
                    transaction.setCardHolderName(BaseActivity.gethName());
                    transaction.setTxnCode(txn.getTxnCode());
                    transaction.setTxnType(BaseActivity.getTransactionType());
                    transaction.setVoided(true);
                    ConnectivityListener connectivityListener = new ConnectivityListener();
                    transaction.setNetworkMode(connectivityListener.getConnectivityInstance(context));
                    transaction.setTxnId(BaseActivity.getTxnId());
                    transaction.setTagLabel1(BaseActivity.getTagLabel1());
                    transaction.setTagValue1(BaseActivity.getTagValue1());
                    transaction.setTagLabel2(BaseActivity.getTagLabel2());
                    transaction.setTagValue2(BaseActivity.getTagValue2());
                    transaction.setTagLabel3(BaseActivity.getTagLabel3());
                    transaction.setTagValue3(BaseActivity.getTagValue3());
                    transaction.setPhoneNumber(BaseActivity.getMobile());
                    transaction.setEmail(BaseActivity.getEmail());
                    transaction.setAid(BaseActivity.getAid());
                    transaction.setApplication_name(BaseActivity.getApplication_Name());
                    transaction.setTvr(BaseActivity.getTvr());
                    transaction.setTsi(BaseActivity.getTsi());
                    transaction.setDueAmount(BaseActivity.getDueAmnt());
                    dao.insertTransaction(transaction);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    /**
     * If the batch menu is password protected, the password screen is shown with the profiles and
     * the batch screen is not opened here. Otherwise the batch screen is opened with request code
     * 26.
     */
    private void intentToNewBatchPage(Context context, BatchProfiles batchProfiles) {
        TransactionManager transactionManager = new TransactionManager(context).getInstance(context);
        if (transactionManager.menuPasswordProtectionAvailable(transactionInfo, "BATCH")) {
            intentsToPasswordWithConstant(context, "BATCH", batchProfiles);
            return;
        }
        Intent i = new Intent(context, UIBatchDataActivity.class);
        i.putExtra("intentBatch", batchProfiles);
        startActivityForResult(i, 26);
    }

    private void intentsToCardPage() {
        // The gift transaction mode and data must be set before the card screen starts, because
        // the card screen may read them as soon as it opens.
        setGiftTransactionModeAndData();
        Intent intent = new Intent(context, UICardPresentScreen.class);
        onDestroy_status = false;
        // Request code 2 is shared by the card, cash, customer copy and support screens, so a
        // result cannot be told apart by this code alone.
        startActivityForResult(intent, 2);
    }

    private void intentsToCashPage() {
        onDestroy_status = false;
        Intent intent = new Intent(context, CashActivity.class);
        // An empty amount is passed under "cashAmount", in contrast to the pinpad path, which
        // passes a CashTransaction under "pinpadCash".
        intent.putExtra("cashAmount", "");
        startActivityForResult(intent, 2);
    }

    private void intentsToCashPagePinpad(CashTransaction cashTransaction) {
        onDestroy_status = false;
        Intent intent = new Intent(context, CashActivity.class);
        intent.putExtra("pinpadCash", cashTransaction);
        startActivityForResult(intent, 2);
    }

    private void intentsToCustomerCopy() {
        Intent intent = new Intent(context, UICustomerCopyScreen.class);
        onDestroy_status = false;
        startActivityForResult(intent, 2);
    }

    /**
     * The intent uses the context argument, not the context field. The favourites sheet is closed
     * after the support screen has been requested.
     */
    private void intentsToCustomerSupport(Context context) {
        Intent intent = new Intent(context, UISupportScreen.class);
        onDestroy_status = false;
        startActivityForResult(intent, 2);
        closeFavBottomSheet();
    }


    /*
    common intents for all menus in this amount screen
    */
    private void intentsToGiftAmountEntryPage() {
        setGiftTransactionModeAndData();
        onDestroy_status = false;
        if (Utils.isLogRequired()) {
            // The attempt log is saved before leaving, and only when logging is required.
            new TrackingManager().getInstance(this.context).insertTxnLog(this.context, this.logCatList.toString(), this.txnFlowLogList.toString(), "TxnAttemptLog", this.dao);
        }
        // Request code 2 is shared by the gift, points, reprint and tip adjust screens.
        startActivityForResult(new Intent(this.context, UIGiftAmountEntryActivity.class), 2);
    }

    private void intentsToNetworkPage(Context context) {
        try {
            onDestroy_status = false;
            // The tag is cast to String. A failed cast is caught below, and a null tag is passed
            // on as a null extra.
            String status = (String) wifiIcon.getTag();
            Intent intent = new Intent(context, UINetworkActivity.class);
            intent.putExtra("NETWORK", status);
            startActivityForResult(intent, 22);
            closeFavBottomSheet();
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    /**
     * @param context Current screen context
     * @param amount  Amount to pay
     */
    final void intentsToNextPage(Context context, String amount) {
        Utils.logPrint('I', "intentsToNextPage-started");
        // Spin mode without pin pad, or a pin pad slave, skips both the click debounce and the
        // isIntentCalled guard, so these requests always proceed.
        if ((BaseActivity.getSpinMode() && !BaseActivity.getPinPadMode()) || Utils.isPinPadSlave(context)) {
            Utils.logPrint('I', "intentsToNextPage-1");
            intentsToNextPageFinal(context, amount);
        } else if (SystemClock.elapsedRealtime() - lastTimeClicked < defaultInterval) {
            Utils.logPrint('I', "Timeout Behaviour---");
        } else if (!this.isIntentCalled) {
            Utils.logPrint('I', "intentsToNextPage-2");
            this.isIntentCalled = true;
            // Only an accepted tap moves the debounce window, so dropped taps never extend it.
            lastTimeClicked = SystemClock.elapsedRealtime();
            intentsToNextPageFinal(context, amount);
        } else {
            Utils.logPrint('I', "intentsToNextPage-intent-else");
        }
    }

    /**
     * @param context Current screen context
     * @param amount  Amount to pay
     */
    private void intentsToNextPageFinal(Context context, String amount) {
        this.bitmapLogo = null;
        Utils.logPrint('I', "intentsToNextPage---");
        TransactionManager tblTransactionInfo = new TransactionManager(context);
        /* entry main page spin status set*/
        if (transactionInfo != null) {
            // Transaction mode and data are stored only in spin or pin pad mode, and never when
            // transactionInfo is null.
            if (getSpinMode() || getPinPadMode()) {
                tblTransactionInfo.getInstance(context).setAvailableTxnMode(transactionInfo);
                tblTransactionInfo.getInstance(context).setAvailableTxnData(transactionInfo);
            }
        }
        /*tracker logs*/
        if (Utils.isLogRequired()) {
            if (BaseActivity.getSpinMode() && !BaseActivity.getPinPadMode()) {
                // The header check stops the section header and mode label from being added twice.
                // The logs are cleared only when the header is absent.
                if (!logCatList.toString().contains("<b><span style=\"color: #46A748\";>[AmountEntryScreen]</span></b><br>")) {
                    clearLogs();
                    com.pelriren.softpos.SoftPosHelpers.appendWithTimestamp(logCatList, "<b><span style=\"color: #46A748\";>[AmountEntryScreen]</span></b><br>");
                    com.pelriren.softpos.SoftPosHelpers.appendWithTimestamp(txnFlowLogList, "<b><span style=\"color: #46A748\";>[AmountEntryScreen]</span></b><br>");
                    logCatList.append("<b>Mode:Spin</b>").append(", ");
                    txnFlowLogList.append("<b>Mode:Spin</b>").append(", ");
                }
                logCatList.append("Received amount:").append(BaseActivity.getSummedAmount());
                txnFlowLogList.append("Received amount:").append(BaseActivity.getSummedAmount());
            }
            logCatList.append("Checking screen BasedOnTxn title:").append(BaseActivity.getTransactionTitle()).append(", ");
            // This condition is the negation of the spin check above, so exactly one mode label is
            // logged.
            if (!BaseActivity.getSpinMode() || BaseActivity.getPinPadMode()) {
                logCatList.append("<b>Mode:Stand Alone</b>").append(", ").append("Request received at : ").append(Utils.getCurrentDate()).append(" ").append(Utils.getCurrentTime());
                txnFlowLogList.append("<b>Mode:Stand Alone</b>").append(", ").append("Request received at : ").append(Utils.getCurrentDate()).append(" ").append(Utils.getCurrentTime());
            }
        }
        // The PDC prompt is shown only for SALE or DEBIT SALE, compared case-insensitively, and
        // only when a fee manager exists and reports PDC. Every other case goes straight to the
        // next screen.
        if (this.feeManager != null && this.feeManager.isPDCAvailable() &&
                (BaseActivity.getTransactionTitle().equalsIgnoreCase("SALE") || BaseActivity.getTransactionTitle().equalsIgnoreCase("DEBIT SALE"))) {
            if (Utils.isLogRequired())
                logCatList.append("Present device:").append(this.feeManager.isPDCAvailable()).append(", ");
            Utils.logPrint('I', "PDC available");
            displayPDCPrompt(amount);
        } else {
            moveToNextScreen(amount);
        }
        Utils.logPrint('I', "getTransactionTitle()1:::" + BaseActivity.getTransactionTitle());
    }

    /**
     * @param context   Current screen context
     * @param titleType Title Value
     * @param model     Object containing data bundled
     */
    private void intentsToPasswordWithConstant(Context context, String titleType, Object model) {
        onDestroy_status = false;
        closeFavBottomSheet();
        // In spin mode, spinAcceptFlag is cleared before the password screen opens.
        if (BaseActivity.getSpinMode())
            preference.putBoolean("spinAcceptFlag", false);
        Bundle bundle = new Bundle();
        // The bundle key depends on the model's type. A String or null model matches none of these
        // checks, so only the title is sent.
        if (model instanceof TransactionFetchModel) {
            bundle.putSerializable("intentAdjustTip", (TransactionFetchModel) model);
            bundle.putBoolean("isFromBatchPage", false);
        }
        if (model instanceof BatchProfiles)
            bundle.putSerializable("intentBatchData", (BatchProfiles) model);
        if (model instanceof List<?>)
            bundle.putSerializable("intentPreSaleData", (ArrayList<?>) model);
        // The key is spelled "Tittle" and is matched literally.
        bundle.putString("Tittle", titleType);
        Intent intent = new Intent(context, MenuPasswordActivity.class);
        intent.putExtras(bundle);
        // Request code 4 marks a return from the password screen.
        startActivityForResult(intent, 4);
    }

    private void intentsToPointsPage() {
        setGiftTransactionModeAndData();
        onDestroy_status = false;
        if (Utils.isLogRequired()) {
            new TrackingManager().getInstance(context).insertTxnLog(context, logCatList.toString(), txnFlowLogList.toString(), "TxnAttemptLog", dao);
        }
        startActivityForResult(new Intent(context, UIPointsActivity.class), 2);
    }

    /**
     * @see UIAmountEntryScreen#closeFavBottomSheet()
     */
    private void intentsToPreSalePage() {
        onDestroy_status = false;
        closeFavBottomSheet();
        TransactionManager tblTransactionInfo = new TransactionManager(context);
        if (tblTransactionInfo.getInstance(this.context).menuPasswordProtectionAvailable(transactionInfo, "PRE-SALE")) {
            // A null model means the bundle carries only this title.
            intentsToPasswordWithConstant(context, "intentPreSaleList", null);
        } else {
            onDestroy_status = false;
            openPreSaleTxnList();
        }
    }

    private void intentsToRePrintReceipt(Context context) {
        onDestroy_status = false;
        closeFavBottomSheet();
        TransactionManager tblTransactionInfo = new TransactionManager(context);
        if (tblTransactionInfo.getInstance(context).menuPasswordProtectionAvailable(transactionInfo, "REPRINT")) {
            intentsToPasswordWithConstant(context, "REPRINT", "");
        } else {
            startActivityForResult(new Intent(context, UIReprintReceiptActivity.class), 2);
        }
    }

    private void intentsToReportsPage() {
        onDestroy_status = false;
        closeFavBottomSheet();
        TransactionManager tblTransactionInfo = new TransactionManager(context);
        if (tblTransactionInfo.getInstance(this.context).menuPasswordProtectionAvailable(transactionInfo, "REPORT")) {
            intentsToPasswordWithConstant(context, "REPORT", "");
        } else {
            startActivity(new Intent(context, UIReportActivity.class));
        }
    }

    /**
     * @param context Activity screen context
     */
    private void intentsToTicketsScreen(Context context) {
        TransactionManager tblTransactionInfo = new TransactionManager(context);
        tblTransactionInfo.getInstance(context).getTxnInfo(context, dao, new TransactionManager.onTxnInfoListener() {
            @Override
            public void onDataReceive(TransactionInfo model) {
                if (tblTransactionInfo.getInstance(context).isCreditEnabled(model)) {
                    // The password check uses this screen's transactionInfo, not the model passed
                    // to the callback.
                    if (tblTransactionInfo.getInstance(context).menuPasswordProtectionAvailable(UIAmountEntryScreen.this.transactionInfo, "TICKET")) {
                        intentsToPasswordWithConstant(context, "TICKET", "");
                    } else {
                        onDestroy_status = false;
                        Intent intent = new Intent(context, UITicketScreen.class);
                        startActivityForResult(intent, 7);
                    }
                } else {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (Utils.isLogRequired())
                                logCatList.append("isCreditEnabled:").append(tblTransactionInfo.getInstance(context).isCreditEnabled(model)).append(", ");
                            Toast.makeText(context, getString(R.string.plsenablecreditinsteamtocontinue), Toast.LENGTH_LONG).show();
                        }
                    });
                }
                // The sheet is closed on both the enabled and disabled paths.
                closeFavBottomSheet();
            }
        });
    }

    private void intentsToVoidPage() {
        onDestroy_status = false;
        // Void needs a network connection. When it is missing in spin mode, spinAcceptFlag is set
        // back to true, which is the opposite of the password path.
        if (Utils.isNetWorkConnected()) {
            TransactionManager tblTransactionInfo = new TransactionManager(context);
            if (tblTransactionInfo.getInstance(this.context).menuPasswordProtectionAvailable(transactionInfo, "VOID")) {
                intentsToPasswordWithConstant(context, "VOID", "");
            } else {
                startActivityForResult(new Intent(context, UIVoidScreen.class), REQUEST_CODE_VOID_SCREEN);
            }
        } else {
            if (BaseActivity.getSpinMode())
                preference.putBoolean("spinAcceptFlag", true);
            com.pelriren.softpos.SoftPosHelpers.showToast(getResources(), R.string.please_check_network_and_try_again, context, Toast.LENGTH_SHORT);
        }
        // The sheet is closed whether or not the void screen was opened.
        closeFavBottomSheet();
    }

    /**
     * Sends the invalid registration id error response back over the SPIN connection.
     */
    private void invalidRegData() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                preference.putBoolean("spinAcceptFlag", true);
                Toast.makeText(UIAmountEntryScreen.this, getString(R.string.invalidregid), Toast.LENGTH_SHORT).show();
                localSpinConnector.get().sendErrorResponse(activity, getString(R.string.invalidregid), Utils.getEnStringResource(context, R.string.invalidregid));
                // Transaction details are cleared only when the reversal value is 0.
                if (BaseActivity.getReversal() == 0) {
                    clearTransactionDetails();
                }
            }
        });
    }

    /**
     * Returns true only when all three stored fields are present and each equals the configured
     * value written as a plain integer string. For example, a configured hour of 2 matches "2" but
     * not "02", and any null field gives false.
     */
    private boolean isChangeFromTime(AutoSettlementInfo settlementInfo, Settlement model) {
        return settlementInfo != null && settlementInfo.getTaskHour() != null && settlementInfo.getTaskMint() != null && settlementInfo.getTaskSec() != null
                && settlementInfo.getTaskHour().equals(String.valueOf(SettlementParamManager.getAutoSettlementHour(model)))
                && settlementInfo.getTaskMint().equals(String.valueOf(SettlementParamManager.getAutoSettlementMints(model)))
                && settlementInfo.getTaskSec().equals(String.valueOf(SettlementParamManager.getAutoSettlementSeconds(model)));
    }

    /**
     * Returns an empty string when no crash log is stored.
     */
    private String isCrashLogAvailable() {
        return preference.getString("crashLog", "");
    }

    private boolean isFavBottomSheetExpanded() {
        // favSheetBehavior starts as null and must be set before this is called.
        return favSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED;
    }

    /**
     * @return true in case of tag visibility,else false
     */
    private boolean isTagViewIsEnabled() {
        // A null card view counts as not visible.
        return tagCardView != null && tagCardView.getVisibility() == View.VISIBLE;
    }

    private void keepAppUpdateFlag() {
        TimerHeartBeat.getInstance().appUpdateDismissed(activity);
    }

    /*Applies the tax labels and amounts from the tip parameters when tax is enabled*/
    private static void applyTaxFromTip(boolean isSummed, boolean canByPassLocalTax, double statTaxAmnt, boolean canByPassStatTax, double msg, Object model) {
        if (model instanceof Tip) {
            Tip tip = (Tip) model;
            if (TaxManager.getInstance().isTaxEnabled(tip)) {
                /*To set labels for tax*/
                BaseActivity.setLocalTaxLabel(TaxManager.getInstance().getLocalTaxLabel(tip));
                BaseActivity.setStateTaxLabel(TaxManager.getInstance().getStateTaxLabel(tip));
                if (isSummed) {
                    if (!canByPassLocalTax)
                        BaseActivity.setLocalTax(Utils.getFormattedStringNumber(String.valueOf(TaxManager.getInstance().getLocalTax(tip, statTaxAmnt))));
                    if (!canByPassStatTax)
                        BaseActivity.setStateTax(Utils.getFormattedStringNumber(String.valueOf(TaxManager.getInstance().getStateTax(tip, statTaxAmnt))));
                    // Falls back to an empty string when the break-up total is not a valid amount.
                    BaseActivity.setSummedAmount(Utils.isValidAmount(BreakUpManager.getInstance().getTotalAmount()) ? BreakUpManager.getInstance().prepareDisplayAmount(BreakUpManager.getInstance().getTotalAmount()) : "");
                } else {
                    if (!canByPassLocalTax) {
                        double existingTax = Utils.getDoubleValue(BreakUpManager.getInstance().prepareDisplayAmount(TaxManager.getInstance().getLocalTax(tip, statTaxAmnt)));
                        double newLocalTax = Utils.getDoubleValue(BreakUpManager.getInstance().prepareDisplayAmount(TaxManager.getInstance().getLocalTax(tip, msg)));
                        BaseActivity.setLocalTax(String.valueOf(existingTax));
                        BaseActivity.setLocalTaxFee(String.valueOf(newLocalTax - existingTax));
                    }
                    if (!canByPassStatTax) {
                        double existingTax = Utils.getDoubleValue(BreakUpManager.getInstance().prepareDisplayAmount(TaxManager.getInstance().getStateTax(tip, statTaxAmnt)));
                        double newLocalTax = Utils.getDoubleValue(BreakUpManager.getInstance().prepareDisplayAmount(TaxManager.getInstance().getStateTax(tip, msg)));
                        BaseActivity.setStateTax(String.valueOf(existingTax));
                        BaseActivity.setStateTaxFee(String.valueOf(newLocalTax - existingTax));
                    }
                }
            }
        }
    }

    private void checkAndAdaptToTitleModeBody() {
        // Get title mode
        try {
            // A missing tag throws here and is caught below, so no mode is adapted.
            String title = toolBarTitle.getText().toString();
            String tag = toolBarTitle.getTag().toString();
            Utils.logPrint('E', "checkAndAdaptToTitleMode()" + " title: " + title + " :tag: " + tag);
            if (Utils.checkStringValue(tag)) {
                // Tags that are not listed leave the screen unchanged. The three pre-auth
                // spellings all lead to the same mode.
                switch (tag) {
                    case "REFUND":
                        adaptToRefundMode();
                        break;
                    case "PREAUTH":
                    case "PRE-AUTH":
                    case "PRE AUTH":
                        adaptToPreAuthMode();
                        break;
                    case "TICKET":
                        // The ticket RRN fills both the pre-auth RRN and the RRN code. All values
                        // are set before the ticket mode is applied.
                        BaseActivity.setRRNofPreauth(ticketModeRRN);
                        BaseActivity.setRRNCode(ticketModeRRN);
                        BaseActivity.setAppCode(ticketModeAppCode);
                        BaseActivity.setSpinRefId(ticketModeRefId);
                        if (selectedTicketTxn != null) {
                            // When the stored masked PAN is blank, both the masked PAN and the
                            // last four digits become empty strings.
                            String cardPanMasked = Utils.checkStringValue(selectedTicketTxn.getCardMaskPan()) ? Utils.getCardMaskPAN(selectedTicketTxn.getCardMaskPan()) : "";
                            String cardLast4Digit = Utils.checkStringValue(selectedTicketTxn.getCardMaskPan()) ? Utils.getCardLast4Digits(selectedTicketTxn.getCardMaskPan()) : "";
                            BaseActivity.setCardLast4digits(cardLast4Digit);
                            BaseActivity.setCardMaskPan(cardPanMasked);
                        }
                        adaptToTicketMode();
                        break;
                }
            }
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    private void checkTransactionForTipadjustResult(boolean isPasswordError, Object model) {
        if (model instanceof TransactionFetchModel) {
            TransactionFetchModel transactionFetchModel = (TransactionFetchModel) model;
            // The list is copied from the model before the empty check.
            List<Transaction> transactionList = new ArrayList<>(transactionFetchModel.getData());
            if (!transactionList.isEmpty()) {
                // When a password is required, the fetched model goes to the password screen so
                // tip adjust can resume afterwards.
                if (isPasswordError) {
                    intentsToPasswordWithConstant(context, "TIP ADJUST", transactionFetchModel);
                } else {
                    Intent intent = new Intent(context, UITipAdjustScreen.class);
                    intent.putExtra("intentAdjustTip", transactionFetchModel);
                    startActivityForResult(intent, 2);
                }
            } else {
                // This message covers an empty transaction list. A model of any other type gets
                // the generic message below.
                com.pelriren.softpos.SoftPosHelpers.showToast(getResources(), R.string.no_trans_tip, context, Toast.LENGTH_SHORT);
            }
        } else {
            com.pelriren.softpos.SoftPosHelpers.showToast(getResources(), R.string.unabletoprocessreq, context, Toast.LENGTH_SHORT);
        }
    }

    private void initialiseTaggingTap(String tagImageEntry, View view) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Every tag interaction restarts the screen timeout.
                startScreenTimeOutThread(ScreenTimeOut.SCREEN_TIME_OUT);
                expandOrClopsViewTag();
                enableTag1KeyboardView(tagImageEntry);
            }
        });
    }

    private void initialiseTaggingFocus(boolean hasFocus, Animation animation) {
        // Tracks the focused tag field, and becomes null when focus is lost.
        currentEditText = (hasFocus) ? tagEdt : null;
        if (hasFocus) {
            startScreenTimeOutThread(ScreenTimeOut.SCREEN_TIME_OUT);
            tagEdt.startAnimation(animation);
            // Places the cursor after any existing text.
            tagEdt.setSelection(tagEdt.length());
        }
    }

    private void initialiseTaggingFocusChange(Animation animation, View keyEventView, boolean hasFocus) {
        runOnUiThread(() -> initialiseTaggingFocus(hasFocus, animation));
    }

    /**
     * The timeout is restarted even when there is no text to clear.
     */
    private void clearTagText() {
        startScreenTimeOutThread(ScreenTimeOut.SCREEN_TIME_OUT);
        String tabText = "";
        if (tagEdt.getText() != null)
            tabText = tagEdt.getText().toString();
        if (Utils.checkStringValue(tabText)) {
            if (tabText.length() > 0) {
                tagEdt.setText("");
            }
        }
    }

    private void initialiseTaggingClick(View view) {
        runOnUiThread(this::clearTagText);
    }

    private void initialiseTagging1Text(String tagLabel) {
        startScreenTimeOutThread(ScreenTimeOut.SCREEN_TIME_OUT);
        expandOrClopsViewTag1();
        enableTag2KeyboardView(tagLabel);
    }

    private void initialiseTagging1Click(String tagLabel, View view) {
        runOnUiThread(() -> initialiseTagging1Text(tagLabel));
    }

    private void onTagOneFocusChanged(boolean focused, Animation slideUpAnimation) {

        // currentEditText follows the focused tag field and becomes null when that field loses
        // focus.
        currentEditText = focused ? tagEdt1 : null;
        if (focused) {
            startScreenTimeOutThread(ScreenTimeOut.SCREEN_TIME_OUT);
            tagEdt1.startAnimation(slideUpAnimation);
            tagEdt1.setSelection(tagEdt1.length());

        }
    }

    private void onTagOneFocusChange(Animation slideUpAnimation, View v, boolean focused){
        runOnUiThread(new AmountEntryAnimationRunnable(1, this, slideUpAnimation, focused));
    }

    private void clearTagOneText() {

        startScreenTimeOutThread(ScreenTimeOut.SCREEN_TIME_OUT);
        // A null editable counts as empty text. setText runs only when there is text, but the
        // timeout restarts either way.
        String note_name = tagEdt1.getText() != null ? tagEdt1.getText().toString() : "";
        if (Utils.checkStringValue(note_name) && note_name.length() > 0)
            tagEdt1.setText("");
    }

    private void onTagOneTap(View v) {
        runOnUiThread(new AmountEntryTaskRunnable(this, 9));

    }

    private void onTagTwoSelected(String selectedText) {

        startScreenTimeOutThread(ScreenTimeOut.SCREEN_TIME_OUT);
        expandOrClopsViewTag2();
        enableTag3KeyboardView(selectedText);

    }
    private void onTagTwoClick(String textAll, View view) {
        runOnUiThread(new AmountEntryTextRunnable(this, 1, textAll));
    }

    private void onTagTwoFocusChanged(boolean focused, Animation slideUpAnimation) {

        currentEditText = focused ? tagEdt2 : null;
        if (focused) {
            startScreenTimeOutThread(ScreenTimeOut.SCREEN_TIME_OUT);
            tagEdt2.startAnimation(slideUpAnimation);
            tagEdt2.setSelection(tagEdt2.length());

        }

    }

    private void onTagTwoFocusChange(Animation slideUpAnimation, View v, boolean focused){
        runOnUiThread(new AmountEntryAnimationRunnable(0, this, slideUpAnimation, focused));
    }

    private void clearTagTwoText() {

        startScreenTimeOutThread(ScreenTimeOut.SCREEN_TIME_OUT);
        String note_name = tagEdt2.getText() != null ? tagEdt2.getText().toString() : "";
        if (Utils.checkStringValue(note_name) && note_name.length() > 0)
            tagEdt2.setText("");

    }
    private void onTagTwoTap(View v) {
        runOnUiThread(new AmountEntryTaskRunnable(this, 2));
    }

    /**
     * Retries pending reversals until none remain. Each pass with a count above zero opens a
     * progress dialog, runs startReversal on a background thread, re-reads the count, closes the
     * dialog and calls itself again on the UI thread. Only a count of zero or less leads on to
     * amount validation or the tag alert.
     */
    private void recheckReversalCount(DAO dao, ReversalManager reversalManager, int reversalCount) {

        this.reversalCount = reversalCount;
        Utils.logPrint('I', "reversalCount:::" + reversalCount);
        Utils.logPrint('I', "tag check:::" + !tag_one_check);
        Utils.logPrint('I', "tag check:::" + !tag_two_check);
        Utils.logPrint('I', "tag check:::" + !tag_three_check);
        if (reversalCount > 0) {

            progressDialog = new ProgressDialog(this);
            progressDialog.initDialog(activity, context);
            ProgressDialog reversalDialog = progressDialog;
            AsyncTask.execute(() -> {
                String statusResponse = reversalManager.startReversal(dao);
                Utils.logPrint('I', "statusResponse::" + statusResponse);
                int pendingCount = reversalManager.getAvailableReversalCount(dao);
                reversalDialog.closeProgressDialog();
                runOnUiThread(() -> recheckReversalCount(dao, reversalManager, pendingCount));
            });

        } else {
            Utils.logPrint('I', "tag check:::" + reversalCount);
            // Amount validation runs only when all three tag flags are false. Any flag still set
            // shows the tag alert instead. isReversal is cleared on both paths.
            if (!tag_one_check && !tag_two_check && !tag_three_check) {

                isReversal = false;
                validateAmountEntry();

            } else {

                isReversal = false;
                showTagAlert();

            }

        }
    }

    /**
     * Toggles between the calculator and the amount entry views. The first branch hides the amount
     * layout, fan menu and menu icon and adds the calculator. The second branch restores them and
     * hides the fragment container.
     */
    private void onCalculatorCardClick(View v) {
        Utils.logPrint('I', "TCD calculatorCardView");
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            // Stop
            activityLayout.setVisibility(View.GONE);
            if (tagCardView.isEnabled()) {
                enableTagEditTextLayout(false);
            }
            if (getSpinMode()) {
                // spinAcceptFlag is cleared while the calculator is open. onFavCloseClick and the
                // non-EBT path of handleEbtSelection set it back to true.
                preference.putBoolean("spinAcceptFlag", false);
            }

            String amountEntered = null;
            if (amountEntryEdt != null) {
                amountEntered = amountEntryEdt.getText().toString();
            }
            stopScreenTimeOutThread();
            // The calculator is built once and reused. amountEntered is only passed in when it is
            // first created.
            if (calculatorFragment == null) {
                calculatorFragment = new CalculatorFragment(feeManager, this, amountEntered, dao);
            }

            fragmentContainer.setVisibility(View.VISIBLE);
            fanMenuLayout.setVisibility(View.GONE);
            menuIcon.setVisibility(View.GONE);

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            int viewID = R.id.ma_fragment_container;
            CalculatorFragment fragment = calculatorFragment;

            // A zero container id cannot host the fragment, so this fails before the add is
            // queued.
            if (viewID == 0) {
                throw new IllegalArgumentException("Must use non-zero containerViewId");
            }

            transaction.add(viewID, fragment);

            if (!transaction.isAddToBackStackAllowed()) {
                throw new IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.");
            }
            // The add goes on the back stack with no name.
            transaction.addToBackStack(null);
            transaction.commit();

            fanMenuView.setVisibility(View.GONE);
            amountLinear.setVisibility(View.GONE);

        } else {

            activityLayout.setVisibility(View.VISIBLE);
            fanMenuLayout.setVisibility(View.VISIBLE);
            getSupportFragmentManager().popBackStack();
            fragmentContainer.setVisibility(View.GONE);
            amountLinear.setVisibility(View.VISIBLE);
            menuIcon.setVisibility(View.VISIBLE);
            displayLogo(false);
        }

    }

    private void onAmountLayoutClick(View v) {
        // Acts only outside spin mode, or in pin pad mode on a device that is the pin pad master.
        if (!getSpinMode() || (getPinPadMode() && Utils.isPinPadMaster(Utils.getModel(),context))){

            // The timeout is stopped when the favourites sheet was expanded. It is restarted only
            // when the fan menu is shown again.
            if (favSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                favSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                stopScreenTimeOutThread();
            }
            if (fanMenuView.getVisibility() == View.GONE) {
                fanMenuView.setVisibility(View.VISIBLE);
                enableTagEditTextLayout(false);
                startScreenTimeOutThread(ScreenTimeOut.SCREEN_TIME_OUT);
            }

        }

    }

    private void onNetworkClick(View v) {
        intentsToNetworkPage(context);
    }

    private void onSettlementClick(View v) {
        settlementFlow();
    }

    private void onTipAdjustClick(View v) {
        tipAdjustFlow();
    }

    private void onUpgradeClick(View v) {
        upGradeAppFlow();
    }

    private void onFavCloseClick(View v) {
        closeFavBottomSheet();
        if (getSpinMode()) {
            preference.putBoolean("spinAcceptFlag", true);
        }
    }

    private void onRePrintClick(View v) {
        if (getSpinMode()) {
            preference.putBoolean("spinAcceptFlag", false);
            // Before leaving for another flow in spin mode, spin acceptance is switched off and
            // any buffered spin data is dropped. The pre-sale and EBT handlers do the same.
            LocalSpinConnector.spinBuffer=null;
        }
        intentsToRePrintReceipt(context);
    }

    private void onReportsClick(View v) {
        reportsFlow();
    }

    private void preSaleClickAction(View v) {
        if (getSpinMode()) {
            preference.putBoolean("spinAcceptFlag", false);
            LocalSpinConnector.spinBuffer=null;
        }
        intentsToPreSalePage();


    }

    private void onGiftClick(View v) {
        giftFlow();
    }

    private void onEbtClick(View v) {
        if (getSpinMode()) {
            preference.putBoolean("spinAcceptFlag", false);
            LocalSpinConnector.spinBuffer=null;

        }
        closeFavBottomSheet();
        showEBTAlert();
    }

    private void onBypassSpinClick(View v) {
        bypassSpin();

    }

    /**
     * Any non-empty string other than "PRE-SALE" enables the pre-sale card at full alpha.
     * "PRE-SALE", in any case, enables it only on models with printer hardware that are not pin
     * pad slaves. Empty text and non-string events dim it to 0.4. preSaleStatus always matches the
     * enabled state.
     */
    private void applyPreSaleData(Object event) {
        if (event instanceof String) {
            String preSale=(String) event;
            if(Utils.checkStringValue(preSale)){

                if(preSale.equalsIgnoreCase("PRE-SALE")){
                   if(Utils.isPrinterHardwareEnabled(Utils.getModel())&&!Utils.isPinPadSlave(context)){
                       preSaleStatus=true;
                       setAlphaToView(true,cardPreSale,1.0F);
                   }else {
                       preSaleStatus=false;
                       setAlphaToView(false,cardPreSale,0.4F);
                   }
                }
                else {
                    preSaleStatus=true;
                    setAlphaToView(true,cardPreSale,1.0F);
                }
            }else
            {
                preSaleStatus=false;
                setAlphaToView(false,cardPreSale,0.4F);
            }
        } else {
            preSaleStatus=false;
            setAlphaToView(false,cardPreSale,0.4F);
        }


    }
    private void applySplitOption(ValueAdd valueAdd) {
        Utils.logPrint('I',"getSPLIT_OPTION---"+(valueAdd != null ? valueAdd.getSPLIT_OPTION() : null));
        // The split icon appears only for option "1" on a device that is not a pin pad slave. A
        // slave with option "1" leaves the icon's visibility unchanged. No ValueAdd row hides it.
        if (valueAdd != null && valueAdd.getSPLIT_OPTION().equals("1")) {
            if (!Utils.isPinPadSlave(context)) {
                split_icon.setVisibility(View.VISIBLE);
            }

        } else {
            split_icon.setVisibility(View.GONE);
        }
    }

    private void onTagCommonDataLayout() {
        Utils.logPrint('I',"tag tagLayout" );
        startScreenTimeOutThread(ScreenTimeOut.SCREEN_TIME_OUT);
        if(preference!=null) {
            String split_mode_enable = preference.getString("split_mode_enable_app", "");
            // The tag layout opens only when split_mode_enable_app is exactly "0". A missing key
            // reads as "" and keeps it closed.
            if (split_mode_enable.equals("0")) {
                enableTagEditTextLayout(true);
            }
        }
    }
    private void onTagDataTap(View v) {
        runOnUiThread(new AmountEntryTaskRunnable(this, 1));
    }
    public static void runSetTagCommonData(View v) {
        // no-op
    }

    private void onTagPrintLayout() {
        Utils.logPrint('I',"tag print" );
        if(preference!=null) {
            String split_mode_enable = preference.getString("split_mode_enable_app", "");
            if (split_mode_enable.equals("0")) {
                // Unlike onTagCommonDataLayout, the timeout here restarts only when the tag layout
                // actually opens.
                startScreenTimeOutThread(ScreenTimeOut.SCREEN_TIME_OUT);
                enableTagEditTextLayout(true);
            }
        }
    }
    private void onTagAmountTap(View v) {
        runOnUiThread(new AmountEntryTaskRunnable(this, 10));
    }
    private void onTagDoneLayout() {
        enableAmountEntryLayout();
        enableTagEditTextLayout(false);
        startScreenTimeOutThread(ScreenTimeOut.SCREEN_TIME_OUT);
    }
    private void onTagNoteTap(View v) {
        runOnUiThread(new AmountEntryTaskRunnable(this, 7));
    }
    private void onTagDoneTxt() {
        enableAmountEntryLayout();
        Utils.logPrint('I',"tag tagDoneTxt" );
        tagOnDone();
    }
    private void onTagDoneTap(View v) {
        runOnUiThread(new AmountEntryTaskRunnable(this, 5));
    }
    /**
     * Fills the split header from preferences. For example, split 2 of 3 with balance "12.50"
     * shows "Split 2/3" and "Bal: " + DOLLAR_SIGN + "12.50". The amount field is prefilled with
     * split_amount.
     */
    private void updateSplitText() {
        String split_balance_amount = preference.getString("split_balance_amount", "");
        String split_amount = preference.getString("split_amount", "");
        String split_id_text = "Split " + preference.getString("current_split_no", "") + "/" + preference.getString("total_split_no", "");
        String split_balance_text = "Bal: " + Constants.DOLLAR_SIGN + split_balance_amount;
        split_id.setText(split_id_text);
        split_balance.setText(split_balance_text);
        amountEntryEdt.setText(split_amount);
        if(preference!=null) {
            // Only the exact string "0.00" locks the amount field. Other spellings of zero leave
            // it editable.
            if (preference.getString("split_balance_amount", "").equals("0.00")) {
                amountEntryEdt.setEnabled(false);
            } else {
                amountEntryEdt.setEnabled(true);
            }
        }
    }

    private void showAmountView() {
        amountViewLinear.setVisibility(View.VISIBLE);
        logoLinear.setVisibility(View.GONE);
        isoLogoImgView.setVisibility(View.GONE);
    }



    /**
     * Both EBT choices start a balance inquiry with type 3, code 24 and default amounts. They
     * differ only in the cash advance: "" for food and "0.00" for cash. Any other string returns
     * to the default screen and re-enables spin acceptance. Non-string events are ignored.
     */
    private void handleEbtSelection(Object event) {
        if (event instanceof String) {
            String type = (String) event;
            if (type.equalsIgnoreCase("ebt_food")) {

                TransactionManager transactionManager = new TransactionManager(context).getInstance(context);
                transactionManager.setAvailableTxnMode(transactionInfo);

                setCashAdvance("");
                setTransactionTitle("EBT BALANCE INQUIRY");
                setActualAmount(Constants.DEFAULT_AMOUNT);
                setSummedAmount(Constants.DEFAULT_AMOUNT);
                setTransactionType(3);
                setTxnCode(24);
                intentsToCardPage();

            }else if (type.equalsIgnoreCase("ebt_cash")) {
                TransactionManager transactionManager = new TransactionManager(context).getInstance(context);
                transactionManager.setAvailableTxnMode(transactionInfo);

                setCashAdvance("0.00");
                setTransactionTitle("EBT BALANCE INQUIRY");
                setActualAmount(Constants.DEFAULT_AMOUNT);
                setSummedAmount(Constants.DEFAULT_AMOUNT);
                setTransactionType(3);
                setTxnCode(24);
                intentsToCardPage();

            } else {
                setToDefault();
                startScreenTimeOutThread(ScreenTimeOut.SCREEN_TIME_OUT);
                if (getSpinMode()) {
                    preference.putBoolean("spinAcceptFlag", true);
                }
            }
        }
    }


    /**
     * progressDialog must already be assigned. The dialog is only initialised while the activity
     * is neither finishing nor destroyed.
     */
    private void showSpinReportsDialog() {
                if (context != null) {
                    Utils.logPrint('I', "((Activity)context).isFinishing():::" + ((Activity)context).isFinishing());
                    Utils.logPrint('I', "((Activity)context).isDestroyed():::" + ((Activity)context).isDestroyed());
                    if (!activity.isFinishing() && !activity.isDestroyed()){

                        progressDialog.initDialog(activity, context);
                    }
                }

    }
    /**
     * Static entry point that forwards to the instance's pre-sale handler.
     */
    public static void onPreSaleClick(UIAmountEntryScreen uiAmountEntryScreenValue , View myView) {
        uiAmountEntryScreenValue.preSaleClickAction(myView);
    }
    /**
     * Picks the next screen when there is no tip object. Fee type "5" computes tax on the actual
     * amount and goes straight to card entry. The break-up screen is used when a fee amount is
     * already set, or when a fee applies, none is set yet and no tip is present. Every other case
     * goes to card entry. The result comes back under request code 2.
     */
    private void moveToNextPageNoTipObject(boolean tipIsAvailable) {
        Intent intent = null ;
        Utils.logPrint('I', "moveToNextPageNoTipObject- started");
        if (feeManager != null && Utils.checkStringValue(feeManager.getFeeType()) && feeManager.getFeeType().equalsIgnoreCase("5"))
        {
            Utils.logPrint('E', "calculateTax 1");
            calculateTaxData(Utils.getDoubleValue(getActualAmount()), 0.0, true);
            intent = new Intent(context, UICardPresentScreen.class);

        } else if ((feeManager != null && feeManager.feeIsAvailable() && !Utils.checkStringValue(getFeeAmount()) && !tipIsAvailable) || Utils.checkStringValue(getFeeAmount())) {
            if (feeManager != null && feeManager.isTrueCashDiscountEnabled()) {
                checkAndSetBaseAmtForTCD();
            }
            intent = new Intent(context, BreakUpActivity.class);
            intent.putExtra("navigation", "amountEntryActivity");
        } else {
            intent = new Intent(context, UICardPresentScreen.class);
        }
        startActivityForResult(intent, 2);

    }
    /**
     * A valid paper tip is stored with the dollar sign prefixed, for example "5.00" becomes
     * DOLLAR_SIGN + "5.00", and the tip line is set to "0". Without a valid tip, the tip amount is
     * cleared and the saved tipLine is restored unless the title is "REFUND".
     */
    private void moveToNextPageTipOnPaper(Tip tip, String tipAmountValue) {
        Intent intent = null ;
        Utils.logPrint('I', "moveToNextPageTipOnPaper- started");
        if (Utils.isValidAmount(tipAmountValue)) {
            setTipAmount(Constants.DOLLAR_SIGN+tipAmountValue);
            setTipLine("0");

            // In this branch fee type "5" skips the break-up screen only when the transaction code
            // and the transaction type are both 1. The no-tip branch below skips it for fee type
            // "5" with any codes.
            if (getTxnCode() == 1 && getTransactionType() == 1 &&
                    feeManager != null && Utils.checkStringValue(feeManager.getFeeType()) && feeManager.getFeeType().equalsIgnoreCase("5")) {
                Utils.logPrint('E', "calculateTax 33");
                calculateTaxData(Utils.getDoubleValue(getActualAmount()), 0.0, true);
                intent = new Intent(context, UICardPresentScreen.class);

            } else if (feeManager != null && feeManager.isTrueCashDiscountEnabled()) {
                checkAndSetBaseAmtForTCD();
                intent = new Intent(context, BreakUpActivity.class);
            } else {
                intent = new Intent(context, BreakUpActivity.class);
            }

        } else {
            setTipAmount("");
            if(!getTransactionTitle().equals("REFUND")) {
                setTipLine(tipLine);
            }

            if (feeManager != null && Utils.checkStringValue(feeManager.getFeeType()) && feeManager.getFeeType().equalsIgnoreCase("5")) {
                Utils.logPrint('E', "calculateTax 4");
                calculateTaxData(Utils.getDoubleValue(getActualAmount()), 0.0, true);
                intent = new Intent(context, UICardPresentScreen.class);

            } else if (feeManager != null && feeManager.isTrueCashDiscountEnabled()) {
                checkAndSetBaseAmtForTCD();
                intent = Utils.getBreakUpScreenIntent(context, feeManager, tip);
            } else {
                // The break-up screen is needed when a fee is pending, when tax applies to this
                // tip, or when a fee amount is already set. Otherwise card entry follows directly.
                if ((feeManager != null && feeManager.feeIsAvailable() && !Utils.checkStringValue(getFeeAmount())) || TaxManager.getInstance().isTaxEnabled(tip) || Utils.checkStringValue(getFeeAmount())) {
                    intent = Utils.getBreakUpScreenIntent(context, feeManager, tip);
                } else {
                    intent = new Intent(context, UICardPresentScreen.class);
                }
            }
        }
        startActivityForResult(intent, 2);

    }


    private void moveToNextPageTipOnPaperNo(Tip tip, String val) {
        Utils.logPrint('I', "moveToNextPageTipOnPaperNo- started");
        Intent intent;
        // With no valid tip amount, the stored tip line is restored; with a valid one, the tip is
        // saved with a dollar sign and the tip line is reset to "0".
        if (!Utils.isValidAmount(val)) {
            BaseActivity.setTipLine(tipLine);
            // Fee type "5" is checked first: tax is computed on the actual amount and the break-up
            // screen is skipped.
            if (feeManager != null && Utils.checkStringValue(feeManager.getFeeType()) && feeManager.getFeeType().equalsIgnoreCase("5")) {
                Utils.logPrint('E', "calculateTax 6");
                calculateTaxData(Utils.getDoubleValue(BaseActivity.getActualAmount()), 0.0, true);
                intent = new Intent(context, UICardPresentScreen.class);
            } else if ((feeManager != null && feeManager.feeIsAvailable()) && !Utils.checkStringValue(BaseActivity.getFeeAmount())
                    || TaxManager.getInstance().isTaxEnabled(tip) || Utils.checkStringValue(BaseActivity.getFeeAmount())) {
                if (feeManager != null && feeManager.isTrueCashDiscountEnabled()) {
                    // The true cash discount base amount must be set before the break-up screen
                    // reads it.
                    checkAndSetBaseAmtForTCD();
                }
                intent = Utils.getBreakUpScreenIntent(context, feeManager, tip);
            } else if (feeManager != null && feeManager.isTrueCashDiscountEnabled()) {
                checkAndSetBaseAmtForTCD();
                intent = Utils.getBreakUpScreenIntent(context, feeManager, tip);
            } else {
                intent = new Intent(context, UICardPresentScreen.class);
            }
        } else {
            BaseActivity.setTipAmount(Constants.DOLLAR_SIGN + val);
            BaseActivity.setTipLine("0");
            // Fee type "5" skips the break-up screen here only for txn code 1 with transaction
            // type 1; other cases still go to BreakUpActivity.
            if (getTxnCode() == 1 && getTransactionType() == 1 &&
                    feeManager != null && Utils.checkStringValue(feeManager.getFeeType()) && feeManager.getFeeType().equalsIgnoreCase("5")) {
                Utils.logPrint('E', "calculateTax 5");
                calculateTaxData(Utils.getDoubleValue(BaseActivity.getActualAmount()), 0.0, true);
                intent = new Intent(context, UICardPresentScreen.class);
            } else {
                if (feeManager != null && feeManager.isTrueCashDiscountEnabled()) {
                    checkAndSetBaseAmtForTCD();
                }
                intent = new Intent(context, BreakUpActivity.class);
            }
        }
        startActivityForResult(intent, 2);
    }

    private void moveToNextProcess(String val) {
    if(Utils.isLogRequired()) {
        if(logCatList != null){
            logCatList.append("Txn title:").append(getTransactionTitle()).append(", ");
        }
    }
    Utils.logPrint('E', "moveToNextProcess() getTransactionTitle(): "+getTransactionTitle());
    // PRE-AUTH never takes this first path, so it skips the amount check made here.
    if((Utils.checkStringValue(getTransactionTitle()) && !getTransactionTitle().equalsIgnoreCase("PRE-AUTH") &&
            !Utils.checkStringValue("")) ){
        if(Utils.isValidAmount(val)){
            // A split mode setting of exactly "1" sends the request to processSplitReq; any other
            // value, or no value, goes to processPinPadReq.
            if (preference.getString("split_mode_enable_app", "").equals("1")) {
                processSplitReq(val);
            } else {
                processPinPadReq(val);
            }
        }
        else {
            SoftPosHelpers.showToast(getResources(), R.string.enter_valid_amount, context, Toast.LENGTH_SHORT);
        }
    }
    else
    if(Utils.checkStringValue("")){
        if (GiftManger.isActivation(getTransactionTitle()) || GiftManger.isInquiry(getTransactionTitle()) || GiftManger.isClose(getTransactionTitle())) {
            if (preference.getString("split_mode_enable_app", "").equals("1")) {
                processSplitReq(val);
            } else {
                processPinPadReq(val);
            }
        }
        else if(GiftManger.isRedeem(getTransactionTitle()) || GiftManger.isIssue(getTransactionTitle()) ||
                GiftManger.isCredit(getTransactionTitle())) {
            if(Utils.isValidAmount(val)){

                if (preference.getString("split_mode_enable_app", "").equals("1")) {
                    processSplitReq(val);
                } else {
                    processPinPadReq(val);
                }
            }
            else {
                SoftPosHelpers.showToast(getResources(), R.string.enter_valid_amount, context, Toast.LENGTH_SHORT);
            }
        }

    }

    else{
        if (preference.getString("split_mode_enable_app", "").equals("1")) {
            processSplitReq(val);
        } else {
            processPinPadReq(val);
        }
    }

}

    private void moveToNextScreen(String val) {
        onDestroy_status = false;
        // Actual and summed amount both start as the entered amount with one dollar sign, before
        // any fee, tax or tip is added.
        BaseActivity.setActualAmount(Constants.DOLLAR_SIGN + Utils.getAmountWithoutDollarSign(val));
        BaseActivity.setSummedAmount(Constants.DOLLAR_SIGN + Utils.getAmountWithoutDollarSign(val));
        BaseActivity.setFeeEnabled(feeManager != null && feeManager.feeIsAvailable());

        // With true cash discount, the cash total is the discounted amount and the card total is
        // the entered amount. For example, 10.00 entered and a discount result of 9.60 give a cash
        // total of 9.60, a card total of 10.00 and a coupon of 0.40.
        if (feeManager != null && feeManager.isTrueCashDiscountEnabled()) {
            double totalAmount = Utils.getDoubleValue(val);
            double discountAmount = feeManager.calculateSimpleDiscount(totalAmount);
            cashTotalAmount = BreakUpManager.getInstance().prepareDisplayAmount(discountAmount);
            cardTotalAmount = BreakUpManager.getInstance().prepareDisplayAmount(totalAmount);

            // A one-item list is only built when none is stored yet under "itemsPrintData", so an
            // item list already kept is not replaced. REFUND and PRE-AUTH never get one.
            if(feeManager.isCalculatorEnabled() && !Utils.checkStringValue(preference.getString("itemsPrintData",""))
                    && !getTransactionTitle().equalsIgnoreCase("REFUND") && !getTransactionTitle().equalsIgnoreCase("PRE-AUTH")){
                String couponAmt = BreakUpManager.getInstance().prepareDisplayAmount(totalAmount - discountAmount);
                ItemsListItem itemsListItem = new ItemsListItem("1",BreakUpManager.getInstance().
                        prepareDisplayAmount(discountAmount),BreakUpManager.getInstance().
                        prepareDisplayAmount(totalAmount));
                ArrayList<ItemsListItem> list = new ArrayList<ItemsListItem>();
                list.add(itemsListItem);
                SpinBuffer resParser = ItemListManager.getInstance().
                        getItemListPrintFormat(receipt, list, itemsListItem, couponAmt);
                ItemListManager.getInstance().storeDataInPreference(itemsListItem, resParser, context,
                        list, couponAmt);
            }
        }

        // Txn codes set below: 3 for all refunds, 4 for PRE-AUTH, 5 for TICKET, 1 for DEBIT SALE.
        // Transaction type 2 marks debit and 3 marks EBT. Refunds, PRE-AUTH and most gift titles
        // go straight to card present without the tip check.
        if (getTransactionTitle().equalsIgnoreCase("REFUND")) {
            // When logging is required, logCatList and txnFlowLogList must both be set before this
            // point, since toString() is called on them.
            if(Utils.isLogRequired()) {
                new TrackingManager().getInstance(context).insertTxnLog(context, logCatList.toString(),
                        txnFlowLogList.toString(), "TxnAttemptLog",dao);
            }
            BaseActivity.setTransactionTitle("REFUND");
            setTxnCode(3);
            startActivityForResult(new Intent(context, UICardPresentScreen.class), 2);
            closeFavBottomSheet();
        }
        else if (getTransactionTitle().equalsIgnoreCase("PRE-AUTH")) {
            if(Utils.isLogRequired()) {
                new TrackingManager().getInstance(context).insertTxnLog(context, logCatList.toString(),
                        txnFlowLogList.toString(), "TxnAttemptLog",dao);
            }
            BaseActivity.setTransactionTitle("PRE-AUTH");

            setTxnCode(4);
            startActivityForResult(new Intent(context, UICardPresentScreen.class), 2);
            closeFavBottomSheet();

        }


        else if (getTransactionTitle().equalsIgnoreCase("TICKET")) {
            BaseActivity.setTransactionTitle("TICKET");

            setTxnCode(5);
            checkTipDataforSpin("");
        }
        else if (getTransactionTitle().equalsIgnoreCase("EBT REFUND")) {
            if(Utils.isLogRequired()) {
                new TrackingManager().getInstance(context).insertTxnLog(context, logCatList.toString(),
                        txnFlowLogList.toString(), "TxnAttemptLog",dao);
            }
            BaseActivity.setTransactionTitle("EBT REFUND");
            BaseActivity.setTransactionType(3);

            setTxnCode(3);
            startActivityForResult(new Intent(context, UICardPresentScreen.class), 2);
            closeFavBottomSheet();
        }
        else if (getTransactionTitle().equalsIgnoreCase("DEBIT REFUND")) {
            if(Utils.isLogRequired()) {
                new TrackingManager().getInstance(context).insertTxnLog(context, logCatList.toString(),
                        txnFlowLogList.toString(), "TxnAttemptLog",dao);
            }
            BaseActivity.setTransactionTitle("DEBIT REFUND");
            BaseActivity.setTransactionType(2);

            setTxnCode(3);
            startActivityForResult(new Intent(context, UICardPresentScreen.class), 2);
            closeFavBottomSheet();
        }
        else if (getTransactionTitle().equalsIgnoreCase("DEBIT SALE")) {
            BaseActivity.setTransactionTitle("DEBIT SALE");
            BaseActivity.setTransactionType(2);
            setTxnCode(1);
            checkTipDataforSpin("");
            closeFavBottomSheet();
        }
        else if (GiftManger.isActivation(getTransactionTitle()) || GiftManger.isIssue(getTransactionTitle()) || GiftManger.isInquiry(getTransactionTitle())
                || GiftManger.isCredit(getTransactionTitle()) || GiftManger.isClose(getTransactionTitle())) {
            if(Utils.isLogRequired()) {
                new TrackingManager().getInstance(context).insertTxnLog(context, logCatList.toString(),
                        txnFlowLogList.toString(), "TxnAttemptLog",dao);
            }
            startActivityForResult(new Intent(context, UICardPresentScreen.class), 2);
            closeFavBottomSheet();
        }
        else if (GiftManger.isRedeem(getTransactionTitle())) {
            checkTipDataforSpin("");
            closeFavBottomSheet();
        }
        else {
            // Any title not matched above is sent on as a SALE.
            BaseActivity.setTransactionTitle("SALE");

            checkTipDataforSpin("");
        }
    }

    private void moveToNextScreenTipOnPos(Tip tip, String val) {
        Utils.logPrint('I',"TCD moveToNextScreenTipOnPos- started");
        Intent callIntent;
        // With no valid tip amount, the tip screen is shown with the cash and card totals. These
        // fields only get values in moveToNextScreen when true cash discount is enabled; otherwise
        // they stay null.
        if (!Utils.isValidAmount(val)) {
            Utils.logPrint('I',"TCD cashTotalAmount-"+cashTotalAmount);
            SoftPosHelpers.appendAndLog(new StringBuilder("TCD cardTotalAmount- "), cardTotalAmount, 'I');
            BaseActivity.setTotalCashAmount(cashTotalAmount);
            BaseActivity.setCardTotalAmount(cardTotalAmount);
            callIntent = new Intent(context, TipActivity.class);
        } else {
            if (Utils.isValidAmount(val)) {
                BaseActivity.setTipAmount(Constants.DOLLAR_SIGN + val);
                // Fee type "5" goes straight to card present only for txn code 1 with transaction
                // type 1. Otherwise the break-up screen intent comes from Utils.
                if (getTxnCode() == 1
                        && getTransactionType() == 1 &&
                        feeManager != null && Utils.checkStringValue(feeManager.getFeeType())
                        && feeManager.getFeeType().equalsIgnoreCase("5")) {
                    Utils.logPrint('E', "calculateTax 7");
                    calculateTaxData(Utils.getDoubleValue(BaseActivity.getActualAmount()), 0.0, true);
                    callIntent = new Intent(context, UICardPresentScreen.class);
                } else {
                    if (feeManager != null && feeManager.isTrueCashDiscountEnabled()) {
                        checkAndSetBaseAmtForTCD();
                    }
                    Utils.logPrint('I',"TCD moveToNextScreen intent call : ");
                    callIntent = Utils.getBreakUpScreenIntent(context, feeManager, tip);
                }
            } else {
                if (feeManager != null && Utils.checkStringValue(feeManager.getFeeType())
                        && feeManager.getFeeType().equalsIgnoreCase("5")
                ) {
                    Utils.logPrint('E', "calculateTax 8");
                    calculateTaxData(Utils.getDoubleValue(BaseActivity.getActualAmount()), 0.0, true);
                    callIntent = new Intent(context, UICardPresentScreen.class);
                } else if (feeManager != null && feeManager.isTrueCashDiscountEnabled()) {
                    checkAndSetBaseAmtForTCD();
                    callIntent = Utils.getBreakUpScreenIntent(context, feeManager, tip);
                } else if ((feeManager != null && feeManager.feeIsAvailable())
                        && !Utils.checkStringValue(BaseActivity.getFeeAmount())
                        || TaxManager.getInstance().isTaxEnabled(tip)
                        || Utils.checkStringValue(BaseActivity.getFeeAmount())) {
                    if (feeManager != null && feeManager.isTrueCashDiscountEnabled()) {
                        checkAndSetBaseAmtForTCD();
                    }
                    callIntent = new Intent(context, BreakUpActivity.class);
                } else {
                    callIntent = new Intent(context, UICardPresentScreen.class);
                }
            }
        }
        startActivityForResult(callIntent, 2);
    }

    private void moveToNextoPageCheckTipDataForSpin(boolean feeApplicableAfterTax,
                                                    boolean donotCalTaxToAmnt0apply,
                                                    boolean applyTaxOnFee, Tip tip) {
        Utils.logPrint('I',"moveToNextoPageCheckTipDataForSpin- started");
        if(Utils.isLogRequired()) {
            new TrackingManager().getInstance(context).insertTxnLog(context, logCatList.toString(),
                    txnFlowLogList.toString(), "TxnAttemptLog",dao);
        }

        // paymentKey stays empty outside spin mode, when there is no spin buffer, or when reading
        // it throws. In those cases the EBT branches below are never taken.
        String paymentKey ="";
        try {
            if(getSpinMode()){
                SpinBuffer getParser = LocalSpinConnector.spinBuffer;
                if(getParser != null){
                    paymentKey = getParser.getValue(SpinConstants.paymentType);
                }
            }
        }
        catch (Exception e){
            Utils.logPrint('E',Utils.stackTraceToString(e));
        }

        Intent intent;
        // The tip line is reset to "0" before choosing the next screen.
        BaseActivity.setTipLine("0");
        // Debit transactions with a fee, tax, cash back or a debit fee go to the break-up screen first
        if (BaseActivity.getTransactionType() == 2
                && (Utils.isValidAmount(BaseActivity.getFeeAmount())
                || TaxManager.getInstance().isTaxEnabled(tip) && !(donotCalTaxToAmnt0apply && applyTaxOnFee)
                || BaseActivity.isCashBackEnabled()
                || (feeManager != null && feeManager.feeApplicableForDebit() && !feeApplicableAfterTax))
        ) {
            Utils.logPrint('I',"click_singleActivity-1");
            if (feeManager != null && feeManager.isTrueCashDiscountEnabled()) {
                checkAndSetBaseAmtForTCD();
            }
            intent = Utils.getBreakUpScreenIntent(context, feeManager, tip);
            intent.putExtra("navigation", "amountEntryActivity");
        } else {
            // Order matters: fee type "5" wins over "7", then true cash discount, then the EBT
            // payment types, then the general fee and tax check.
            if (feeManager != null && Utils.checkStringValue(feeManager.getFeeType())
                    && feeManager.getFeeType().equalsIgnoreCase("5")
            ) {
                Utils.logPrint('E', "calculateTax 2");
                calculateTaxData(Utils.getDoubleValue(BaseActivity.getActualAmount()), 0.0, true);
                intent = new Intent(context, UICardPresentScreen.class);
            } else if(feeManager != null && Utils.checkStringValue(feeManager.getFeeType())
                    && feeManager.getFeeType().equalsIgnoreCase("7")){
                // The price adjust screen is only offered outside spin mode, and only when tax can
                // be removed or the price can be adjusted; otherwise the break-up screen is shown.
                if ((TaxManager.getInstance().canRemoveTax(tip) || feeManager.canAdjustPrice())
                        && !BaseActivity.getSpinMode()) {
                    intent = new Intent(context, AdjustPriceActivity.class);
                }else {
                    intent = new Intent(context, BreakUpActivity.class);
                }
            }

            else if (feeManager != null && feeManager.isTrueCashDiscountEnabled()) {
                checkAndSetBaseAmtForTCD();

                if((TaxManager.getInstance().canRemoveTax(tip) || feeManager.canAdjustPrice())
                        && !BaseActivity.getSpinMode()) {
                    intent = new Intent(context, AdjustPriceActivity.class);
                }else{
                    intent = new Intent(context, BreakUpActivity.class);
                }

            } else if (Utils.checkStringValue(paymentKey) && paymentKey.equalsIgnoreCase("EBT_Food")) {
                if (feeManager != null && feeManager.getFeeType().equalsIgnoreCase("3")) {
                    intent = Utils.getBreakUpScreenIntent(context, feeManager, tip);
                }
                else{
                    intent = new Intent(context, UICardPresentScreen.class);
                }
            }
            else if (Utils.checkStringValue(paymentKey) && paymentKey.equalsIgnoreCase("EBT_Cash")) {
                // For EBT cash with true cash discount, the cash discount amount is set equal to
                // the actual amount before the break-up screen.
                if (feeManager != null && feeManager.isTrueCashDiscountEnabled()) {
                    BaseActivity.setCashDiscAmount(BaseActivity.getActualAmount());
                }
                intent = Utils.getBreakUpScreenIntent(context, feeManager, tip);
            } else if (BaseActivity.getTransactionType() != 2 && feeManager != null && feeManager.feeIsAvailable()
                    && !Utils.checkStringValue(BaseActivity.getFeeAmount()) && !feeApplicableAfterTax
                    || Utils.checkStringValue(BaseActivity.getFeeAmount())
                    || TaxManager.getInstance().isTaxEnabled(tip) && !(donotCalTaxToAmnt0apply && applyTaxOnFee)
                    || BaseActivity.getTransactionType() == 3) {

                if (feeManager != null && feeManager.isTrueCashDiscountEnabled()) {
                    checkAndSetBaseAmtForTCD();
                }
                intent = Utils.getBreakUpScreenIntent(context, feeManager, tip);
                intent.putExtra("navigation", "amountEntryActivity");
            } else {
                Utils.logPrint('I',"click_singleActivity-3");
                intent = new Intent(context, UICardPresentScreen.class);
            }
        }
        startActivityForResult(intent, 2);
    }



    /**
     * An actual amount already set wins and val is ignored. Otherwise val becomes the actual
     * amount with a dollar sign. If both are empty, no screen is started and only a toast is
     * shown.
     */
    final void moveToPinPadStatusScreen(String val) {
        Utils.logPrint('I',"getActualAmount():::"+getActualAmount());
        if (Utils.checkStringValue(getActualAmount())) {
            onDestroy_status = false;
            startActivityForResult(new Intent(UIAmountEntryScreen.this, UIPinPadStatusScreen.class), 2);
        }
        else {
            if (Utils.checkStringValue(val)) {
                BaseActivity.setActualAmount(Constants.DOLLAR_SIGN + val);
                onDestroy_status = false;
                startActivityForResult(new Intent(UIAmountEntryScreen.this, UIPinPadStatusScreen.class), 2);
            }
            else {
                // The toast is posted to the UI thread so this method also works when called from
                // a background thread. The stored display message is preferred over the generic
                // error text.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (Utils.checkStringValue(BaseActivity.getDisplayMsg())) {
                            Toast.makeText(context,getDisplayMsg(),Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(context,getString(R.string.unknown_error_occurred),Toast.LENGTH_LONG).show();

                        }
                    }
                });
            }
        }
    }


    /**
     * Opens the settlement screen for the current batch. The request code 26 keeps its result
     * apart from the other screens started here, which all use 2.
     */
    final void moveToSettlementScreen() {
        UIAmountEntryScreen.onDestroy_status = false;
        String totalAmount = Utils.getFormattedDoubleNumber(batchProfiles.getBatch_total());
        // A total that fails checkStringValue falls back to DEFAULT_AMOUNT. Otherwise it goes
        // through checkAmountIsNegativeSign before display.
        String formatted_amount = Utils.checkStringValue(totalAmount) ? Utils.checkAmountIsNegativeSign(totalAmount) : Constants.DEFAULT_AMOUNT;
        Bundle bundle = new Bundle();
        // The amount is passed through getAmountWithoutDollarSign first, and only then is
        // DOLLAR_SIGN prepended.
        bundle.putString("formatted_amount", Constants.DOLLAR_SIGN + Utils.getAmountWithoutDollarSign(formatted_amount));
        // Concatenating with "" turns the batch number into text. A null object would arrive as
        // "null".
        bundle.putString("batch_number", "" + batchProfiles.getBatch_number());
        bundle.putString("Resp", getRSPCode());
        Intent gotoSettlementScreenIntent = new Intent(context, UISettlementScreen.class);
        gotoSettlementScreenIntent.putExtras(bundle);
        // The auto-settle request is cleared before the screen launches.
        autoSettleFlag = false;
        startActivityForResult(gotoSettlementScreenIntent, 26);
    }

    /**
     * Only a response code of "00", in any letter case, counts as approved. A null, empty or other
     * code takes the decline path and tone.
     */
    private void moveToVoidStatus() {
        if (Utils.checkStringValue(getRSPCode()) && getRSPCode().equalsIgnoreCase("00")) {
            playAudioTone(true);
            Intent gotoCustomerCopyScreenIntent = new Intent(context, UICustomerCopyScreen.class);
            startActivityForResult(gotoCustomerCopyScreenIntent, 2);
        } else {
            playAudioTone(false);
            Intent gotoDeclineCopyScreenIntent = new Intent(context, UIDeclineScreen.class);
            startActivityForResult(gotoDeclineCopyScreenIntent, 2);
        }
    }

    private void moveTocardEntryPageCheckTipDataForSpin() {
        Utils.logPrint('I', "moveTocardEntryPageCheckTipDataForSpin- started");
        Intent i = new Intent(context, UICardPresentScreen.class);
        startActivityForResult(i, 2);
    }

    private void movetoPinpadScreen() {
        Intent i = new Intent(UIAmountEntryScreen.this, PinPadConnectScreen.class);
        startActivityForResult(i, 2);
    }

    private void movetoPrintScreen() {
        playAudioTone(true);
        Intent gotoCustomerCopyScreenIntent = new Intent(UIAmountEntryScreen.this, UICustomerCopyScreen.class);
        startActivityForResult(gotoCustomerCopyScreenIntent, 2);
    }

    /**
     * Runs when a started screen returns. It resets the per-transaction flags so the next
     * transaction starts clean.
     */
    private void onActivityResultCallback() {

        isPinpadRequestSend = false;
        isIntentCalled = false;
        connDiscStatus = false;
        isReversal = false;
        Constants.CARD_ENTRY_SCREEN = false;
        click_singleActivity = false;
        if (context != null) {
            preference = new CommonAppPreference(context);
        }
        // localSpinConnector_obj keeps a strong reference to the connector. That keeps the weak
        // reference from being cleared while this activity holds the field.
        if (localSpinConnector == null) {
            localSpinConnector_obj = new LocalSpinConnector();
            localSpinConnector = new WeakReference<>(localSpinConnector_obj);
        }
        // The DAO is created once and then reused. If no context was set yet, the activity itself
        // is used to open the database.
        if (dao == null) {
            if (context == null) {
                context = this;
            }
            AppDatabase database = AppDatabase.getDatabase(context);
            dao = database.dao();
        }
        deleteTranceno();
        Utils.logPrint('I', "trace no");
        slideUpBottomNavigationPanel();
        setTagValues();
        // Tags are kept between transactions by default. They are wiped only when
        // "saveTagForEachTxn" is stored as false.
        if (!preference.getBoolean("saveTagForEachTxn", true)) {
            clearTagBuffer();
            clearTagValueFromView();
        }
        enableTagEditTextLayout(false);
        uploadAppTrackLogs();
    }

    /**
     * In spin mode the accept flag is cleared before the sheet is asked to expand. The slide
     * callback turns it back on later.
     */
    private void openFavBottomSheet() {
        if (favSheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            if (BaseActivity.getSpinMode()) {
                BottomSheetBehavior.BottomSheetCallback sheetStateCallback = new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(View bottomSheet, int newState) {

                    }

                    @Override
                    public void onSlide(View bottomSheet, float slideOffset) {
                        Utils.logPrint('I', "onSlide expand Second:" + slideOffset);
                        // Spin requests are accepted again only once the sheet is fully collapsed
                        if (slideOffset == 0.0) {
                            SpinAcceptFlag(true);
                        } else {
                            SpinAcceptFlag(false);
                        }
                    }
                };
                favSheetBehavior.addBottomSheetCallback(sheetStateCallback);
                if (preference != null) {
                    Utils.logPrint('I', "onSlide outside EXPANDED First:");
                    preference.putBoolean("spinAcceptFlag", false);
                }
            }
            favSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }

    }

    /**
     * Opens the gift and loyalty menu and routes the chosen action to the next screen.
     */
    private void openMenuList() {
        clearLogs();
        // In spin mode, new spin requests are refused and any buffered request is dropped before
        // the menu shows. This keeps a stale request from running after the choice.
        if (BaseActivity.getSpinMode()) {
            Utils.logPrint('I', "openMenuList - accept flag set false");
            preference.putBoolean("spinAcceptFlag", false);
            LocalSpinConnector.spinBuffer = null;
        }
        TransactionManager transactionManager = new TransactionManager(context);
        transactionManager.getInstance(context).setAvailableTxnMode(transactionInfo);
        transactionManager.getInstance(context).setAvailableTxnData(transactionInfo);

        // Chip and tap are disabled while the menu is open.
        BaseActivity.setChipEnabled(false);
        BaseActivity.setTapEnabled(false);
        // The menu is shown from the UI thread, because GiftManger builds dialogs on the given
        // context.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GiftManger.getInstance().checkAndShowMenus(context, integration, dao, new GiftListener() {
                    @Override
                    public void getData(Object data) {
                        if (data instanceof MenuListObject) {
                            if (Utils.isLogRequired()) {
                                // The screen header goes into the logs only once per attempt. If
                                // it is missing, both logs are cleared and the header is added to
                                // each with a timestamp.
                                if (!logCatList.toString().contains("<b><span style=\"color: #46A748\";>[AmountEntryScreen]</span></b><br>")) {
                                    clearLogs();
                                    SoftPosHelpers.appendWithTimestamp(logCatList, "<b><span style=\"color: #46A748\";>[AmountEntryScreen]</span></b><br>");
                                    SoftPosHelpers.appendWithTimestamp(txnFlowLogList, "<b><span style=\"color: #46A748\";>[AmountEntryScreen]</span></b><br>");
                                }
                                logCatList.append(context.getResources().getString(R.string.gift_loyalty_title)).append(", ");
                                txnFlowLogList.append(context.getResources().getString(R.string.gift_loyalty_title)).append(", ");
                            }

                            MenuListObject menuListObject = (MenuListObject) data;
                            if (Utils.isLogRequired()) {
                                logCatList.append("Action ").append(menuListObject.getName()).append(", ");
                                txnFlowLogList.append("Action ").append(menuListObject.getName()).append(", ");
                            }
                            // The title and gift mode are set before any name is matched. A name
                            // that matches no branch below still leaves them set and does not
                            // navigate.
                            BaseActivity.setTransactionTitle(menuListObject.getName());
                            BaseActivity.setGiftMode(true);
                            // Mode and action names are compared as fixed strings, ignoring case.
                            // Renaming a menu entry changes which branch runs.
                            if (menuListObject.getModeNameOfChoice().equalsIgnoreCase("GIFT_AND_LOYALTY")) {
                                // GIFT_AND_LOYALTY needs a second choice, GIFT or loyalty, before
                                // routing. The chosen value also becomes the gift mode name.
                                GiftListener giftListener = new GiftListener() {
                                    @Override
                                    public void getData(Object data) {
                                        if (data instanceof String) {
                                            String value = (String) data;
                                            BaseActivity.setGiftModeName(value);
                                            if (Utils.isLogRequired()) {
                                                logCatList.append("Choice: ").append("Action ").append(value).append(", ");
                                                txnFlowLogList.append("Choice: ").append("Action ").append(value).append(", ");
                                            }
                                            if (menuListObject.getName().equalsIgnoreCase("Activation") || menuListObject.getName().equalsIgnoreCase("Add value")) {
                                                if (value.equalsIgnoreCase("GIFT")) {
                                                    intentsToGiftAmountEntryPage();
                                                } else {
                                                    intentsToPointsPage();
                                                }
                                            } else if (menuListObject.getName().equalsIgnoreCase("Deactivate card") || menuListObject.getName().equalsIgnoreCase("Balance inquiry")) {
                                                if (value.equalsIgnoreCase("GIFT")) {
                                                    BaseActivity.setTransactionType(7);
                                                    BaseActivity.setSummedAmount(Constants.DEFAULT_AMOUNT);
                                                    BaseActivity.setActualAmount(Constants.DEFAULT_AMOUNT);
                                                } else {
                                                    BaseActivity.setTransactionType(6);
                                                    BaseActivity.setSummedAmount("0");
                                                    BaseActivity.setActualAmount("0");
                                                }
                                                // The attempt log is written right before the card
                                                // page. It is written only when logging is on.
                                                if (Utils.isLogRequired())
                                                    new TrackingManager().getInstance(context).insertTxnLog(context, logCatList.toString(), txnFlowLogList.toString(), "TxnAttemptLog", dao);
                                                intentsToCardPage();
                                            } else if (menuListObject.getName().equalsIgnoreCase("CARD ISSUANCE")) {
                                                if (value.equalsIgnoreCase("GIFT")) {
                                                    intentsToGiftAmountEntryPage();
                                                } else {
                                                    intentsToPointsPage();
                                                }
                                            } else if (menuListObject.getName().equalsIgnoreCase("Void")) {
                                                // Void starts from DEFAULT_AMOUNT and clears the
                                                // logs, so no attempt log is written on this branch.
                                                BaseActivity.setSummedAmount(Constants.DEFAULT_AMOUNT);
                                                BaseActivity.setActualAmount(Constants.DEFAULT_AMOUNT);
                                                clearLogs();
                                                intentsToVoidPage();
                                            } else if (menuListObject.getName().equalsIgnoreCase("Replace")) {
                                                String giftType = GiftParamManager.getInstance().getGiftType(integration);
                                                // Only gift type "3" asks for an amount or points on
                                                // Replace. Other types go straight to the card page
                                                // with DEFAULT_AMOUNT.
                                                if (giftType.equalsIgnoreCase("3")) {
                                                    if (value.equalsIgnoreCase("GIFT")) {
                                                        intentsToGiftAmountEntryPage();
                                                    } else {
                                                        intentsToPointsPage();
                                                    }
                                                } else {
                                                    BaseActivity.setSummedAmount(Constants.DEFAULT_AMOUNT);
                                                    BaseActivity.setActualAmount(Constants.DEFAULT_AMOUNT);
                                                    if (Utils.isLogRequired())
                                                        new TrackingManager().getInstance(context).insertTxnLog(context, logCatList.toString(), txnFlowLogList.toString(), "TxnAttemptLog", dao);
                                                    intentsToCardPage();
                                                }
                                            } else if (menuListObject.getName().equalsIgnoreCase("Return")) {
                                                if (value.equalsIgnoreCase("GIFT")) {
                                                    intentsToGiftAmountEntryPage();
                                                } else {
                                                    intentsToPointsPage();
                                                }
                                            }
                                        }
                                    }
                                };
                                GiftManger.getInstance().showGiftModeName(giftListener, context);
                            } else if (menuListObject.getModeNameOfChoice().equalsIgnoreCase("GIFT")) {
                                BaseActivity.setGiftModeName("GIFT");
                                // In GIFT mode, names not listed here, such as Void or Replace,
                                // fall through without opening any screen.
                                if (menuListObject.getName().equalsIgnoreCase("Add value") || menuListObject.getName().equalsIgnoreCase("Activation") || menuListObject.getName().equalsIgnoreCase("Return") || menuListObject.getName().equalsIgnoreCase("Store Credit")) {
                                    intentsToGiftAmountEntryPage();
                                } else if (menuListObject.getName().equalsIgnoreCase("Balance inquiry") || menuListObject.getName().equalsIgnoreCase("Deactivate card")) {
                                    BaseActivity.setSummedAmount(Constants.DEFAULT_AMOUNT);
                                    BaseActivity.setActualAmount(Constants.DEFAULT_AMOUNT);
                                    if (Utils.isLogRequired())
                                        new TrackingManager().getInstance(context).insertTxnLog(context, logCatList.toString(), txnFlowLogList.toString(), "TxnAttemptLog", dao);
                                    intentsToCardPage();
                                }
                            } else if (menuListObject.getModeNameOfChoice().equalsIgnoreCase("LOYALTY")) {
                                // In LOYALTY mode, the gift mode name is set only for these
                                // actions. Any other name leaves the previous mode name in place.
                                if (menuListObject.getName().equalsIgnoreCase("Add points") || menuListObject.getName().equalsIgnoreCase("Use points") || menuListObject.getName().equalsIgnoreCase("Redeem") || menuListObject.getName().equalsIgnoreCase("Return") || menuListObject.getName().equalsIgnoreCase("SALE")) {
                                    BaseActivity.setGiftModeName("LOYALTY");
                                    intentsToPointsPage();
                                }


                            } else {
                                Utils.logPrint('E', "Unmatched mode name");
                            }
                        } else {
                            // Any result that is not a MenuListObject clears the transaction. In
                            // spin mode it also allows spin requests again.
                            clearTransactionDetails();
                            if (BaseActivity.getSpinMode()) {
                                preference.putBoolean("spinAcceptFlag", true);
                            }
                        }
                    }
                });
            }
        });
    }

    private void openPreSaleTicket() {
        // The destroy status is cleared before launching, as in the settlement path.
        onDestroy_status = false;
        Intent preSaleTicketScreen = new Intent(context, UIPreSaleTicketScreen.class);
        startActivityForResult(preSaleTicketScreen, 2);
    }

    private void openPreSaleTxnList() {
        onDestroy_status = false;
        Intent txnListScreen = new Intent(context, UITxnStatusActivity.class);
        startActivityForResult(txnListScreen, 2);
    }

    private void openUserChoiceScreen() {

        Intent i = new Intent(UIAmountEntryScreen.this, UIUserChoiceListActivity.class);
        startActivityForResult(i, 2);

    }

    private void openUserInputScreen() {

        Intent i = new Intent(UIAmountEntryScreen.this, UIUserInputActivity.class);
        startActivityForResult(i, 2);

    }

    /**
     * true plays the approval tone and false the decline tone, matching how callers use it.
     */
    private void playAudioTone(boolean flag) {
        AudioPlay audioPlay = new AudioPlay(context, flag);
        audioPlay.playTone();
    }


    /**
     * Starts a settlement of the open batch unless one is already marked as started. The calling
     * thread is blocked for the delay below, and the dialog work is handed to the UI thread.
     */
    private void prepareData() {
        if (preference == null) {
            preference = new CommonAppPreference(context);
        }
        // Random short delay before checking the auto-settlement state
        try {
            // nextInt excludes its upper bound, so the delay is 1 to 999 ms; an interrupt ends it
            // early and the check still runs.
            long sleep_time =
                    ThreadLocalRandom.current().nextInt(1, 1000);
            Utils.logPrint('I', "sleep_time delay" + sleep_time);
            TimeUnit.MILLISECONDS.sleep(sleep_time);
            Utils.logPrint('I', "sleep_time end");
        } catch (Exception ex) {
        }

        // True means a settlement was started and not yet reset; every no-batch, empty-batch and
        // error path below writes it back to false.
        boolean settlement_init_flag =
                preference.getBoolean("AUTO_SETTLEMENT_INIT", false);
        SoftPosHelpers.logWithBoolean("auto_settlement_time settlement_init_flag------",
                settlement_init_flag, 'I');
        boolean auto_settlement_time = false;
        // When the flag is already set, this method never starts a settlement, whatever the time
        // check returns.
        if (settlement_init_flag) {
            auto_settlement_time =
                    Utils.getAutoSettleTimeDifference(preference, context);
            SoftPosHelpers.logWithBoolean(
                    "auto_settlement_time prepareData------", auto_settlement_time, 'I');
            if (auto_settlement_time) {
                settlement_init_flag = true;
            }
        }
        SoftPosHelpers.logWithBoolean(
                "processSettleReq    Req---prepareData:::inside", settlement_init_flag,
                'I');
        if (!settlement_init_flag) {
            Utils.logPrint('I',
                    "processSettleReq    Req---prepareData:::inside" + settlement_init_flag
                            + "   auto_settlement_time" + auto_settlement_time);
            // The flag and start time are written before the batch is fetched, so a second call
            // arriving meanwhile sees the flag and starts nothing.
            preference.putBoolean("AUTO_SETTLEMENT_INIT", true);
            // 24-hour pattern in the device's default time zone; hour 14, minute 5, second 9 is
            // stored with the time part 14:05:09.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String format = sdf.format(new Date());
            SoftPosHelpers.logConcat('I', "auto settlement time", format);
            preference.putString("AUTO_SETTLEMENT_TIME", format);
            // runOnUiThread runs inline when already on the UI thread and otherwise posts, so from
            // a worker thread the dialog may be created after the batch fetch below has begun.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Utils.logPrint(
                            'I', "autoSettleFlag prepareData: " + Thread.currentThread().getId());
                    setEditTxtDefaultValue();
                    progressDialog = new ProgressDialog(context);
                    // initDialog is skipped while the activity is finishing or destroyed; the cast
                    // requires context to be an Activity.
                    if (context != null) {
                        if ((!((Activity) context).isFinishing()) &&
                                (!((Activity) context).isDestroyed())) {
                            progressDialog.initDialog(activity, context);
                        }
                    }
                    if (progressDialog != null) {
                        progressDialog.setDialogMessage(
                                getResources().getString(R.string.Settlement));
                    }
                }
            });
            // The callback may receive a BatchProfiles or some other object; anything else ends in
            // the batch_not_found branch.
            BatchManager.getBatchData(context, dao, new BatchCallBack() {
                @Override
                public void getData(Object status) {
                    try {
                        if (status instanceof BatchProfiles) {
                            batchProfiles = (BatchProfiles) status;
                            if (batchProfiles != null) {
                                batchTotalTxnCount =
                                        batchProfiles.getTotal_transactions();
                                // A count of zero or less takes the no_trans branch without
                                // reading the database.
                                if (batchTotalTxnCount > 0) {
                                    // Device details, receipt, profile and screen timer are loaded
                                    // in the background; receipt is used later when the batch
                                    // report is framed.
                                    new BackgroundDBTask(UIAmountEntryScreen.this) {
                                        @Override
                                        public Object doInBackground() {
                                            Utils.logPrint('I',
                                                    "BackgroundDBTask getbatchdata: " +
                                                            Thread.currentThread().getId());
                                            deviceDetails = dao.getDeviceDetails();
                                            receipt = dao.getReceipt();
                                            deviceProfile = dao.getDeviceProfile();
                                            screenTimer = dao.getScreenTimer();
                                            // Stores the model name that printBatchOut reads back
                                            // through getDeviceModelInfo.
                                            BaseActivity.setDeviceModelInfo(deviceDetails.deviceModelName);
                                            AmountManager.getInstance().setTpn(
                                                    context, deviceProfile);
                                            // Automatic runs only: the record found by 1001 is
                                            // marked fired and not ready to fire before the
                                            // network check, so it stays marked even when settling
                                            // fails below.
                                            if (spinSettle == false) {
                                                AutoSettlementInfo autoSettlementInfo =
                                                        dao.findAutoSettlementInfo(1001);
                                                autoSettlementInfo.setFired(true);
                                                autoSettlementInfo.setReadyToFire(false);
                                                dao.updateAutoSettlementInfo(
                                                        autoSettlementInfo);
                                            }
                                            return null;
                                        }
                                        @Override
                                        public void onPostExecute(Object
                                                status) {
                                            Utils.logPrint(
                                                    'I', "txn count " + batchTotalTxnCount);
                                            if (batchTotalTxnCount > 0 &&
                                                    batchProfiles != null) {
                                                // Neither the send path nor the offline path clears
                                                // AUTO_SETTLEMENT_INIT in this method.
                                                if (Utils.isNetWorkConnected()) {
                                                    setDataToServer();
                                                } else {
                                                    autoSettleFlag = false;
                                                    closeProgressDialog(progressDialog);
                                                    // spinSettle false records the failure, reschedules
                                                    // the automatic settlement and shows a toast;
                                                    // spinSettle true shows a prompt and resets
                                                    // spinSettle so later runs take the false branch.
                                                    if (spinSettle == false) {
                                                        SettlementParamManager.updateStatus(
                                                                UIAmountEntryScreen.this,
                                                                dao, "Failure");
                                                        SettlementParamManager
                                                                .reScheduleSettlement(
                                                                        UIAmountEntryScreen.this,
                                                                        dao);
                                                        if (Utils.isLogRequired()) {
                                                            AsosManager.getInstance()
                                                                    .sendSos(context, dao,
                                                                            "SETTLEMENT_FAIL",
                                                                            getResources()
                                                                                    .getString(R.string
                                                                                                   .network_not_available_to_settle_bath));
                                                        }
                                                        Utils.showToastMsgInThread(
                                                                context,
                                                                getResources().getString(
                                                                        R.string.network_not_available_to_settle_bath));
                                                    } else {
                                                        throwErrorMsgWithPrompt(
                                                                getString(
                                                                        R.string
                                                                                .network_not_available_to_settle_bath),
                                                                Utils.getEnStringResource(context,
                                                                        R.string
                                                                                .network_not_available_to_settle_bath));
                                                        spinSettle = false;
                                                    }
                                                }
                                            } else {
                                                // An empty batch clears AUTO_SETTLEMENT_INIT so a
                                                // later call can start a new settlement.
                                                if (preference != null) {
                                                    preference.putBoolean("AUTO_SETTLEMENT_INIT",
                                                            false);
                                                }
                                                autoSettleFlag = false;
                                                closeProgressDialog(progressDialog);
                                                if (spinSettle == false) {
                                                    // Empty batches are rescheduled through
                                                    // rescheduleAutoSettleSpinSettle rather than being
                                                    // marked with the status Failure.
                                                    rescheduleAutoSettleSpinSettle(
                                                            getResources().getString(
                                                                    R.string.no_trans));
                                                    Utils.showToastMsgInThread(context,
                                                            getResources().getString(
                                                                    R.string.no_trans));
                                                    if (Utils.isLogRequired()) {
                                                        AsosManager.getInstance().sendSos(
                                                                context, dao,
                                                                "SETTLEMENT_FAIL",
                                                                getResources().getString(
                                                                        R.string.no_trans));
                                                    }
                                                } else {
                                                    throwErrorMsgWithPrompt(
                                                            getString(R.string.no_trans),
                                                            Utils.getEnStringResource(context,
                                                                    R.string.no_trans));
                                                    spinSettle = false;
                                                }
                                            }
                                        }
                                    }.execute();
                                } else {
                                    if (preference != null) {
                                        preference.putBoolean("AUTO_SETTLEMENT_INIT", false);
                                    }
                                    autoSettleFlag = false;
                                    closeProgressDialog(progressDialog);
                                    if (spinSettle == false) {
                                        rescheduleAutoSettleSpinSettle(
                                                getResources().getString(R.string.no_trans));
                                        if (Utils.isLogRequired()) {
                                            AsosManager.getInstance().sendSos(
                                                    context, dao, "SETTLEMENT_FAIL",
                                                    getResources().getString(R.string.no_trans));
                                        }
                                        Utils.showToastMsgInThread(
                                                context,
                                                getResources().getString(R.string.no_trans));
                                    } else {
                                        throwErrorMsgWithPrompt(
                                                getString(R.string.no_trans),
                                                Utils.getEnStringResource(context, R.string.no_trans));
                                        spinSettle = false;
                                    }
                                }
                            } else {
                                if (preference != null) {
                                    preference.putBoolean("AUTO_SETTLEMENT_INIT", false);
                                }
                                autoSettleFlag = false;
                                closeProgressDialog(progressDialog);
                                if (spinSettle == false) {
                                    SettlementParamManager.updateStatus(
                                            UIAmountEntryScreen.this, dao,
                                            "Failure");
                                    SettlementParamManager.reScheduleSettlement(
                                            UIAmountEntryScreen.this, dao);
                                    if (Utils.isLogRequired()) {
                                        AsosManager.getInstance().sendSos(
                                                context, dao, "SETTLEMENT_FAIL",
                                                getResources().getString(
                                                        R.string.batch_not_found));
                                    }
                                    Utils.showToastMsgInThread(
                                            context,
                                            getResources().getString(R.string.batch_not_found));
                                } else {
                                    throwErrorMsgWithPrompt(
                                            getString(R.string.batch_not_found),
                                            Utils.getEnStringResource(context,
                                                    R.string.batch_not_found));
                                    spinSettle = false;
                                }
                            }
                        } else {
                            // Any status that is not a BatchProfiles is handled as a missing
                            // batch.
                            if (preference != null) {
                                preference.putBoolean("AUTO_SETTLEMENT_INIT", false);
                            }
                            autoSettleFlag = false;
                            closeProgressDialog(progressDialog);
                            if (spinSettle == false) {
                                SettlementParamManager.updateStatus(
                                        UIAmountEntryScreen.this, dao,
                                        "Failure");
                                SettlementParamManager.reScheduleSettlement(
                                        UIAmountEntryScreen.this, dao);
                                if (Utils.isLogRequired()) {
                                    AsosManager.getInstance().sendSos(
                                            context, dao, "SETTLEMENT_FAIL",
                                            getResources().getString(
                                                    R.string.batch_not_found));
                                }
                                Utils.showToastMsgInThread(
                                        context,
                                        getResources().getString(R.string.batch_not_found));
                            } else {
                                throwErrorMsgWithPrompt(
                                        getString(R.string.batch_not_found),
                                        Utils.getEnStringResource(context,
                                                R.string.batch_not_get));
                                spinSettle = false;
                            }
                        }
                    } catch (Exception ex) {
                        // An exception while handling the fetched batch ends like a missing batch,
                        // but with the batch_not_get message; the stack trace is logged last.
                        if (preference != null) {
                            preference.putBoolean("AUTO_SETTLEMENT_INIT", false);
                        }
                        autoSettleFlag = false;
                        closeProgressDialog(progressDialog);
                        if (spinSettle == false) {
                            SettlementParamManager.updateStatus(
                                    UIAmountEntryScreen.this, dao, "Failure");
                            SettlementParamManager.reScheduleSettlement(
                                    UIAmountEntryScreen.this, dao);
                            if (Utils.isLogRequired()) {
                                AsosManager.getInstance().sendSos(
                                        context, dao, "SETTLEMENT_FAIL",
                                        getResources().getString(
                                                R.string.batch_not_get));
                            }
                            Utils.showToastMsgInThread(
                                    context,
                                    getResources().getString(R.string.batch_not_get));

                        } else {
                            throwErrorMsgWithPrompt(
                                    getString(R.string.batch_not_get),
                                    Utils.getEnStringResource(context, R.string.batch_not_get));
                            spinSettle = false;
                        }
                        Utils.logPrint('E', Utils.stackTraceToString(ex));
                    }
                }
            });
        }
    }

    /**
     * Finishes the settlement output. With batchDetailsFlag set, the stored batch is cleared and
     * the summary is printed; otherwise only the card-transaction details are printed.
     */
    final void printBatchOut(boolean batchDetailsFlag) {
        String deviceModelInfo = BaseActivity.getDeviceModelInfo();
        if (batchDetailsFlag) {
            // The clearing thread is not joined; the printout below is built from the
            // batchProfiles and receipt already held in fields.
            Thread batch_in_thread =
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            BatchManager.clearBatchInfo(context, dao);
                        }
                    });
            batch_in_thread.start();
            // Without a batch or printer hardware nothing is printed, and the settlement flow is
            // closed here.
            if (batchProfiles != null &&
                    Utils.isPrinterHardwareEnabled(Utils.getModel())) {
                SpinBuffer summaryDataObj =
                        BLBatchPrinter.frameBatchSummaryForProfiles(
                                batchProfiles.getBatch_number(),
                                batchProfiles.getBatch_profiles(), receipt, context);
                Utils.logPrint('E', "--summaryDataObj--" + summaryDataObj);
                // If the summary cannot be framed, the details report is printed instead.
                if (summaryDataObj != null) {
                    triggerPrinter(batchDetailsFlag,
                            summaryDataObj, deviceModelInfo);
                } else {
                    printCardTransactions(false, deviceModelInfo);
                }
            } else {
                // Teardown when nothing prints: a heartbeat is sent, both settle flags are reset,
                // transaction details are cleared and the dialog is closed.
                sendHBAfterSettlement();
                autoSettleFlag = false;
                spinSettle = false;
                clearTransactionDetails();
                closeProgressDialog(progressDialog);
            }
        } else {
            printCardTransactions(batchDetailsFlag, deviceModelInfo);
        }
    }

    /**
     * Prints the per-transaction details report; with no batch held it runs the same teardown as
     * printBatchOut.
     */
    private void printCardTransactions(boolean isBatchSummaryPrintFailed,
                                       String deviceInfo) {
        if (batchProfiles != null) {
            SpinBuffer detailsDataObj =
                    BLBatchPrinter.frameBatchDetailsForProfiles(
                            batchProfiles.getBatch_number(), batchProfiles,
                            "DETAILS_CASH_ALTER_PRINT", receipt, context);
            Utils.logPrint('E', "--detailsDataObj--" + detailsDataObj);
            triggerPrinter(isBatchSummaryPrintFailed,
                    detailsDataObj, deviceInfo);
        } else {
            sendHBAfterSettlement();
            autoSettleFlag = false;
            spinSettle = false;
            clearTransactionDetails();
            closeProgressDialog(progressDialog);
        }
    }


    final void printCommonMessage(String status) {
        String currentModelName = BaseActivity.getDeviceModelInfo();
        // Devices without printer hardware go to the else branch. There, settlement is finished
        // without printing.
        if (Utils.checkStringValue(currentModelName) && Utils.isPrinterHardwareEnabled(currentModelName)) {          // This checks whether it is Printer hardware or other hardware.
            Utils.getDeviceNameToPrint(currentModelName);
            BLFrameJsonTxnPrint.getAutoSettlementPrintJson(status);
            Utils.logPrint('I', "printFormatResult:::" + null);
            PrintReceipt printCoordinator = new PrintReceipt(context, null, currentModelName);
            printCoordinator.setPrinterInterface(new PrinterInterface() {
                @Override
                public void onPrintingStarted() {
                    Utils.logPrint('I', "PRINTER:::---STARTED----");
                }

                @Override
                public void onPrintProcessing() {
                    Utils.logPrint('I', "PRINTER:::---PROCESSING----");

                }

                @Override
                public void onPrintDone() {
                    Utils.logPrint('I', "PRINTER:::---DONE----");

                    // The batch summary prints only after a successful settlement that allows it.
                    // Every other outcome ends settlement here: heartbeat, flags reset, details
                    // cleared, dialog closed.
                    if (status.equalsIgnoreCase("Success") && UIAmountEntryScreen.this.settlement != null
                        && SettlementParamManager.canPrintSummery(UIAmountEntryScreen.this.settlement)) {
                        printBatchOut(true);
                    } else {
                        sendHBAfterSettlement();
                        autoSettleFlag = false;
                        spinSettle = false;
                        clearTransactionDetails();
                        closeProgressDialog(progressDialog);
                        Utils.logPrint('I', "autoSettleFlag3:::"+autoSettleFlag);
                    }
                }

                @Override
                public void onPrintFailed(int i) {
                    Utils.logPrint('I', "PRINTER:::---FAILED----" + i);
                    if (status.equalsIgnoreCase("Success")) {
                        String printOptions = "";
                        try {
                            if (LocalSpinConnector.spinBuffer != null && LocalSpinConnector.spinBuffer.map.containsKey(SpinConstants.printReceipt))
                                printOptions = LocalSpinConnector.spinBuffer.getString(SpinConstants.printReceipt);

                            // Even when printing fails, a successful settlement still prints the
                            // batch out if the settlement allows a summary. In spin mode it also
                            // does so when the request asked for a Both or Merchant copy, in any
                            // letter case.
                            if (UIAmountEntryScreen.this.settlement != null && (SettlementParamManager.canPrintSummery(UIAmountEntryScreen.this.settlement) || (BaseActivity.getSpinMode() && Utils.checkStringValue(printOptions) && (printOptions.equalsIgnoreCase("Both") || printOptions.equalsIgnoreCase("Merchant"))))) {
                                printBatchOut(true);
                                // Return skips the cleanup below, because printBatchOut carries
                                // the flow on from here.
                                return;
                            } else {
                                spinSettle = false;
                                autoSettleFlag = false;
                                clearTransactionDetails();
                                closeProgressDialog(progressDialog);
                            }

                        } catch (Exception ex) {
                            spinSettle = false;
                            autoSettleFlag = false;
                            closeProgressDialog(progressDialog);
                            clearTransactionDetails();
                            Utils.logPrint('E', Utils.stackTraceToString(ex));
                        }
                    } else {
                        sendHBAfterSettlement();
                        autoSettleFlag = false;
                        spinSettle = false;
                        clearTransactionDetails();
                        closeProgressDialog(progressDialog);
                        Utils.logPrint('I', "autoSettleFlag4:::"+autoSettleFlag);

                    }

                }
            });
            printCoordinator.triggerPrinter(context);
        } else {
            // With no printer, batch info is cleared here, and only after a successful settlement.
            if (status.equalsIgnoreCase("Success")) BatchManager.clearBatchInfo(context, dao);
            sendHBAfterSettlement();
            autoSettleFlag = false;
            spinSettle = false;
            closeProgressDialog(progressDialog);
            clearTransactionDetails();
            Utils.logPrint('I', "autoSettleFlag5:::"+autoSettleFlag);
        }

    }

    /**
     * Returns true only for an exact, case-sensitive match of Merchant, Both or Settle. A null
     * buffer, a missing key or an empty option gives false.
     */
    final Boolean printCopy() throws JSONException {
        if (LocalSpinConnector.spinBuffer != null) {
            String printOptions = "";
            if (LocalSpinConnector.spinBuffer.map.containsKey(SpinConstants.printReceipt))
                printOptions = LocalSpinConnector.spinBuffer.getString(SpinConstants.printReceipt);

            Utils.logPrint('I', "printOptions:::" + printOptions);

            if (Utils.checkStringValue(printOptions)) {
                return printOptions.equals("Merchant") || printOptions.equals("Both") || printOptions.equals("Settle");
            }
        }
        return false;
    }

    private void proceedSpinProcess() throws JSONException {

        Utils.logPrint('I', "sleep mode::::" + isSleepMode);
        Utils.logPrint('I', "current Activity::::" + context);
        Utils.logPrint('I', "spinAcceptFlag::::" + preference.getBoolean("spinAcceptFlag", false));

        // A request is served only when bypass is off, acceptance is open, no spin settlement is
        // running, and the activity is visible. Any other case answers service busy.
        if (!spinBypassFlag && preference.getBoolean("spinAcceptFlag", false)
                && !spinSettle && context!=null && MyApplication.isActivityVisible()) {
            isSleepMode = false;

            // The pending request moves into the active buffer and the temp slot is emptied, so
            // each incoming request is taken only once.
            LocalSpinConnector.spinBuffer = LocalSpinConnector.spinTempBuffer;
            LocalSpinConnector.spinTempBuffer = null;

            if (LocalSpinConnector.spinBuffer != null) {
                Utils.logPrint('I', "authkey::::" + LocalSpinConnector.spinBuffer.getString(SpinConstants.authKey));

                if (LocalSpinConnector.spinBuffer.map.containsKey(SpinConstants.authKey) &&
                        Utils.checkStringValue(LocalSpinConnector.spinBuffer.getString(SpinConstants.authKey))) {
                    if (LocalSpinConnector.spinBuffer.map.containsKey(SpinConstants.regId)) {
                        try {
                            // Acceptance is closed before the request is dispatched, so a second
                            // request cannot start while this one runs. The handlers reopen it
                            // when they finish.
                            preference.putBoolean("spinAcceptFlag", false);

                            String tempRegId = LocalSpinConnector.spinBuffer.getString(SpinConstants.regId);

                            String currentRegId = BaseActivity.getSpinRegId();

                            // The stored spin reg id takes priority, then paramRegId. When both
                            // are empty, the request is processed without any reg id comparison.
                            if (Utils.checkStringValue(currentRegId))
                                processRegId(tempRegId, currentRegId);
                            else if (Utils.checkStringValue(paramRegId))
                                processRegId(tempRegId, paramRegId);
                            else
                                processSpinReq();

                        } catch (Exception ex) {
                            // If dispatch throws, acceptance is reopened; otherwise every later
                            // request would be refused as busy.
                            preference.putBoolean("spinAcceptFlag", true);
                            Utils.logPrint('E', Utils.stackTraceToString(ex));
                        }

                    } else {
                        // A request without a reg id starts a reversal recheck. Setting the flag
                        // before the call keeps a second request from starting another one.
                        if (!isReversal) {
                            isReversal = true;
                            recheckReversalSpin(database, dao);
                        }
                    }

                } else {
                    String errMsg = getString(R.string.authfailed);
                    throwErrorMsg(errMsg, Utils.getEnStringResource(context, R.string.authfailed), true);
                }
            } else {
                String errMsg = getString(R.string.txnfailed);
                throwErrorMsg(errMsg, Utils.getEnStringResource(context, R.string.txnfailed), true);
            }
        } else {
            String errMsg = getString(R.string.servicebusy);
            throwErrorMsg(errMsg, Utils.getEnStringResource(context, R.string.servicebusy), true);
        }
    }

    /**
     * Runs a spin auth. It needs Txninserted or pin pad mode; otherwise the request is rejected as
     * an invalid reference id.
     */
    private void processAuthReq() throws JSONException {
        if (LocalSpinConnector.spinBuffer != null) {
            String actualAmount = "";

            if (LocalSpinConnector.spinBuffer.map.containsKey(SpinConstants.amount)) {
                String baseAmount = LocalSpinConnector.spinBuffer.getString(SpinConstants.amount);
                actualAmount = Utils.getFormattedStringNumber(baseAmount);
            }

            if (Txninserted || BaseActivity.getPinPadMode()) {

                // An empty amount, or exactly 0.0, gets an error with a prompt rather than the
                // error that ends the request.
                if (Utils.checkStringValue(actualAmount) && !actualAmount.equalsIgnoreCase("0.0")) {

                    // The formatted amount gets the DOLLAR_SIGN prefix, so 12.50 is stored as
                    // DOLLAR_SIGN followed by 12.50. The same string is used for both the actual
                    // and the summed amount.
                    String amount = Constants.DOLLAR_SIGN + actualAmount;
                    BaseActivity.setActualAmount(amount);
                    BaseActivity.setSummedAmount(amount);

                    intentsToNextPage(context, amount);

                } else {
                    String errMsg = getString(R.string.invalidamount);
                    throwErrorMsgWithPrompt(errMsg, Utils.getEnStringResource(context, R.string.invalidamount));
                }

            } else {
                String errMsg = getString(R.string.invaildRefId);
                throwErrorMsg(errMsg, Utils.getEnStringResource(context, R.string.invaildRefId), true);
            }

        } else {
            String errMsg = getString(R.string.txnfailed);
            throwErrorMsg(errMsg, Utils.getEnStringResource(context, R.string.txnfailed), true);
        }
    }

    /**
     * Settlement is checked only when secure pairing is off, or when this device is the pairing
     * master and is not sending a request to the slave.
     */
    final void processAutoSettlement(boolean isPairMode) {
        preference = new CommonAppPreference(this);

        if (!preference.getBoolean("securePairFlag", false)
                || (preference.getBoolean("securePairFlag", false) && Utils.isPinPadMaster(Utils.getModel(), context) && !requestSendingToSlave)) {
            // A settlement already running is not started again. Spin acceptance is simply
            // reopened.
            if (!autoSettleFlag)
                checkAutoSettlement();
            else {
                preference.putBoolean("spinAcceptFlag", true);
                Utils.logPrint('I', "autoSettleFlag 1: "+autoSettleFlag);
            }

            // Offline logs are sent only outside pair mode.
            if (!isPairMode) {
                if (Utils.isLogRequired())
                    AsosManager.getInstance().sendOfflineLog(context, dao);
            }

        } else {
            // No settlement runs on this device in this branch, so spin requests are reopened at
            // once.
            preference.putBoolean("spinAcceptFlag", true);

            // A paired slave cancels its scheduled alarms 1002 and 1001.
            if (isPairMode && Utils.isPinPadSlave(this)) {
                AlarmManagers.getInstance().cancelScheduledAlarm(this, 1002);
                AlarmManagers.getInstance().cancelScheduledAlarm(this, 1001);
            }
        }
    }

    private void processCashReq() throws JSONException {
        if (LocalSpinConnector.spinBuffer != null) {
            if (LocalSpinConnector.spinBuffer.map.containsKey(SpinConstants.amount)) {
                String actualAmount = "";
                if (LocalSpinConnector.spinBuffer.map.containsKey(SpinConstants.amount))
                    actualAmount = Utils.getFormattedStringNumber(LocalSpinConnector.spinBuffer.getString(SpinConstants.amount));

                if (Utils.isValidAmount(actualAmount)) {

                    // For fee types 1 and 6, a non-empty credit message is shown during the cash
                    // transaction.
                    if ((feeManager.getFeeType().equalsIgnoreCase("1") || feeManager.getFeeType().equalsIgnoreCase("6"))
                            && Utils.checkStringValue(feeManager.getCreditMsgInCashTxn())) {
                        BaseActivity.setCustomCreditMessage(feeManager.getCreditMsgInCashTxn());
                    }

                    Utils.logPrint('I', "processCashReq:::cash:::" + actualAmount);

                    progressDialog = new ProgressDialog(context);
                    // The dialog is shown on the UI thread, and only while the activity is neither
                    // finishing nor destroyed.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (context != null && !activity.isFinishing() && !activity.isDestroyed())
                                progressDialog.initDialog(activity,context);
                        }
                    });

                    SpinManager spinManager = new SpinManager(new SpinManager.onDataListener() {
                        @Override
                        public void onSuccess() {
                            movetoPrintScreen();
                            closeProgressDialog(progressDialog);
                        }

                        @Override
                        public void onFailure(String rspErrorMsg, String displayErrorMsg) {
                            if (Utils.checkStringValue(rspErrorMsg))
                                throwErrorMsgWithPrompt(rspErrorMsg, displayErrorMsg);
                            else
                                throwErrorMsgWithPrompt(getString(R.string.txndeclined),
                                Utils.getEnStringResource(context, R.string.txndeclined));

                            closeProgressDialog(progressDialog);
                        }
                    });
                    spinManager.setSumAmountForCash(context, actualAmount, dao);

                } else {
                    String errMsg = getString(R.string.invalidamount);
                    throwErrorMsg(errMsg, Utils.getEnStringResource(context, R.string.invalidamount), true);
                }

            } else {
                String errMsg = getString(R.string.txndatanotfound);
                throwErrorMsg(errMsg, Utils.getEnStringResource(context, R.string.txndatanotfound), true);
            }

        } else {
            String errMsg = getString(R.string.txnfailed);
            throwErrorMsg(errMsg, Utils.getEnStringResource(context, R.string.txnfailed), true);
        }
    }


    /**
     * On success, spin acceptance is reopened on the UI thread. A failure only shows the prompt.
     */
    private void processGetListReq() {
        SpinManager.getInstance().processGetListReq(context, dao, new SpinManager.onGetListListener() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        preference.putBoolean("spinAcceptFlag", true);
                    }
                });
            }

            @Override
            public void onFailure(String rspErrorMsg, String displayErrorMsg) {
                throwErrorMsgWithPrompt(rspErrorMsg, displayErrorMsg);
            }
        });
    }

    /**
     * Looks up a transaction by InvNum or refId. When both are present, InvNum is the one sent to
     * the server.
     */
    private void processGetStatusReq() throws JSONException {
        initLocalSpinConnector();
        if (LocalSpinConnector.spinBuffer != null) {
            if (LocalSpinConnector.spinBuffer.map.containsKey(SpinConstants.refId)
                    || LocalSpinConnector.spinBuffer.map.containsKey("InvNum")) {
                String refNum = "";
                String refId = "";

                if (LocalSpinConnector.spinBuffer.map.containsKey(SpinConstants.refId)) {
                    refId = LocalSpinConnector.spinBuffer.getString(SpinConstants.refId);
                    // The refId is recorded whenever the key exists, before the check that it is
                    // non-empty.
                    BaseActivity.setSpinRefId(refId);
                }

                if (LocalSpinConnector.spinBuffer.map.containsKey("InvNum") && Utils.checkStringValue(LocalSpinConnector.spinBuffer.getString("InvNum")))
                    refNum = LocalSpinConnector.spinBuffer.getString("InvNum");

                if (Utils.checkStringValue(refId) || Utils.checkStringValue(refNum)) {
                    progressDialog = new ProgressDialog(context);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utils.logPrint('I', "showProgressDialog::::");
                            if (context != null && !activity.isDestroyed()
                                    && !activity.isFinishing())
                                progressDialog.initDialog(activity,context);
                        }
                    });

                    SpinManager spinManager = new SpinManager(new SpinManager.onStatusListener() {
                        @Override
                        public void onSuccess() {
                            // The dialog is closed through runOnUiThread, as it was shown there.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (progressDialog != null) {
                                        Utils.logPrint('I', "closeProgressDialog::::");
                                        progressDialog.closeProgressDialog();
                                    }

                                }
                            });

                            // The response goes back through the connector, then acceptance is
                            // reopened for the next request.
                            localSpinConnector.get().sendResponse(activity);
                            preference.putBoolean("spinAcceptFlag", true);
                        }

                        @Override
                        public void onFailure(String rspErrorMsg, String displayErrorMsg) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (progressDialog != null)
                                        progressDialog.closeProgressDialog();
                                }
                            });

                            // A server answer of Unknown reference Id, in any letter case, is sent
                            // as a not-found response rather than an error, and acceptance is
                            // reopened.
                            if (Utils.checkStringValue(displayErrorMsg) && displayErrorMsg.equalsIgnoreCase("Unknown reference Id")) {
                                localSpinConnector.get().sendNotFoundResp(activity);
                                preference.putBoolean("spinAcceptFlag", true);
                            } else
                                throwErrorMsg(rspErrorMsg, displayErrorMsg, true);
                        }

                        @Override
                        public void onTimeout() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (progressDialog != null)
                                        progressDialog.closeProgressDialog();
                                }
                            });

                            String errMsg = getString(R.string.txntimeout);
                            throwErrorMsg(errMsg, Utils.getEnStringResource(context, R.string.txntimeout), true);
                        }
                    });

                    // Without a network, only a toast is shown and no lookup is made.
                    if (Utils.isNetWorkConnected()) {
                        if (Utils.checkStringValue(refNum))
                            spinManager.getTxnFromServer(context, dao, refNum, null);
                        else
                            spinManager.getTxnFromServerByRefId(context, dao, refId, null);

                    } else {
                        Utils.showToastMsgInThread(context,context.getResources().getString(R.string.please_check_network_and_try_again));
                    }

                } else {
                    String errMsg = getString(R.string.invaildRefId);
                    throwErrorMsg(errMsg, Utils.getEnStringResource(context, R.string.invaildRefId), true);
                }

            } else {
                String errMsg = getString(R.string.invaildRefId);
                throwErrorMsg(errMsg, Utils.getEnStringResource(context, R.string.invaildRefId), true);
            }
        }
    }



    /**
     * Synchronized so two amount submissions cannot both pass the isPinpadRequestSend check and
     * send two pin pad requests.
     */
    private synchronized void processPinPadReq(String amount) {

        // The screen timeout is stopped first so the screen cannot time out while the request is
        // routed or waiting on the pin pad.
        stopScreenTimeOutThread();
        if (Utils.isLogRequired()) {
            logCatList.append("Checking PinPad or Standalone?").append(", ");
        }

        // The pin pad path is taken only when secure pairing is set and this model is the pin pad
        // master; otherwise the transaction always runs standalone.
        if (preference.getBoolean("securePairFlag", false) && Utils.isPinPadMaster(Utils.getModel(), context)) {
            Utils.logPrint('I', "preference.getBoolean(CommonAppPreference.syncParamLater, false)::::" + preference.getBoolean("syncParamLater", false));
            // Pending parameter sync takes priority over the transaction itself; the amount is
            // handed to sendParams instead of being sent here.
            if (preference.getBoolean("syncParamLater", false)) {
                sendParams(amount);
            }
            else if (preference.getBoolean("localTillPair", false)) {
                if (Utils.isLogRequired()) {
                    logCatList.append("PinPad not connecting now, Transaction going via standalone mode").append(", ");
                }

                intentsToNextPage(context, Constants.DOLLAR_SIGN + amount);
            }
            else {

                if (Utils.isLogRequired()) {
                    logCatList.append("PinPad").append(", ").append("Master:").append(Utils.getModel()).append(", ");
                }

                // Guards against duplicate sends; the flag is cleared only in
                // processPinpadSuccessResponse, so a second tap before a response does nothing.
                if (!isPinpadRequestSend) {
                    isPinpadRequestSend = true;

                    // Check If break up and FEE is available & Remove by Cashier & Transaction Type is anther than Refund or Preauth
                    Utils.logPrint('E', "pp-2" + feeManager);
                    Utils.logPrint('E', "pp-2" + tipData);
                    Utils.logPrint('E', "pp-2" + getTransactionTitle());

                    // The break-up screen opens only when a fee or tax can be removed and the
                    // title is neither REFUND nor PRE-AUTH (case-insensitive); otherwise the
                    // request goes straight out.
                    if ((BreakUpManager.getInstance().canRemoveFee(feeManager) || TaxManager.getInstance().canRemoveTax(tipData)) && (!getTransactionTitle().equalsIgnoreCase("REFUND") && !getTransactionTitle().equalsIgnoreCase("PRE-AUTH"))) {
                        Utils.logPrint('E', "pp-4");

                        // The dollar sign is stripped and added back so the stored amount carries
                        // exactly one sign, e.g. "$12.50" and "12.50" both become "$12.50".
                        String amnt = Constants.DOLLAR_SIGN + Utils.getAmountWithoutDollarSign(amount);

                        setActualAmount(amnt);
                        setSummedAmount(amnt);

                        Intent intentBreakUp = new Intent(context, BreakUpActivity.class);
                        intentBreakUp.putExtra("navigation", "pinpadAction");
                        // The raw amount travels with the break-up intent so the result for
                        // request code 9 can still send it.
                        intentBreakUp.putExtra("PINPAD_REQ_AMOUNT", amount);
                        startActivityForResult(intentBreakUp, 9);
                    } else {
                        Utils.logPrint('E', "pp-44");

                        sendReq(amount, false, false, false);
                    }

                }
            }
        } else {

            if (Utils.isLogRequired()) {
                logCatList.append("Standalone").append(", ");
            }

            intentsToNextPage(context, Constants.DOLLAR_SIGN + amount);
        }
    }


    final void processPinpadSuccessResponse(String resp, String sosInfoTransaction, String mobileReceivedTime) {

        // Both flags are cleared before parsing so a failed or empty response never blocks the
        // next pin pad request.
        isPinpadRequestSend = false;

        Utils.logPrint('I', "Sri success resp:::" + resp);
        requestSendingToSlave = false;

        // U+FFFD replacement characters and surrounding whitespace are removed first, so a
        // response made only of those counts as empty below.
        resp = resp.replace("\uFFFD", "").trim();

        if (Utils.checkStringValue(resp)) {

            try {

                String pairingType = preference.getString("pairingType", "");

                Utils.logPrint('I', "paringType-----" + pairingType);

                // The pairing type decides decryption here and decoding below; an empty stored
                // type falls into the Base64 branch.
                String response = CryptClass.decryptByPlainMasterKey(activity, resp, preference.getString("serverPubKey", ""), pairingType);

                //Proper Handling of Decrypt response and finalResponse
                String finalResponse;
                // Only PLAIN uses the decrypted text as is; ENCRYPT and any other type are
                // Base64-decoded first.
                if (pairingType.equalsIgnoreCase("PLAIN")) {
                    finalResponse = response;
                } else if (pairingType.equalsIgnoreCase("ENCRYPT")) {
                    finalResponse = new String(Base64.decode(response, Base64.DEFAULT));
                } else {
                    finalResponse = new String(Base64.decode(response, Base64.DEFAULT));
                }


                Utils.logPrint('I', "response:::" + response);
                Utils.logPrint('I', "finalResp:::" + finalResponse);


                SpinBuffer pinPadResponse = new SpinBuffer(finalResponse);
                setPinPadRespData(pinPadResponse, sosInfoTransaction, true, mobileReceivedTime);


            } catch (Exception e) {

                Utils.logPrint('I', " exception pinpad" + e.getMessage());
                // Any exception from decryption, decoding or tag parsing ends here, matching the
                // empty-response path below: flag reset, optional SOS, then the status screen with
                // request code 2.
                onDestroy_status = false;

                // An SOS is sent only when transaction info is present; the manager is created on
                // first use.
                if (Utils.checkStringValue(sosInfoTransaction)) {
                    String msg = sosInfoTransaction + " Exception while parsing data - " + Utils.stackTraceToString(e);
                    if (statusCheckManager == null) {
                        statusCheckManager = new StatusCheckManager();
                    }
                    statusCheckManager.sendSosForStatusCheck(context, dao, null, msg);
                }
                startActivityForResult(new Intent(this, UIPinPadStatusScreen.class), 2);
            }
        } else {
            Utils.logPrint('I', "response frpm pinpad :::");

            onDestroy_status = false;
            if (Utils.checkStringValue(sosInfoTransaction)) {
                String msg = sosInfoTransaction + " Received empty response";
                if (statusCheckManager == null) {
                    statusCheckManager = new StatusCheckManager();
                }
                statusCheckManager.sendSosForStatusCheck(context, dao, null, msg);
            }
            startActivityForResult(new Intent(this, UIPinPadStatusScreen.class), 2);

        }
    }

    private void processRegId(String spinRegId, String blueToothRegId) {
        if (Utils.checkStringValue(spinRegId) && Utils.checkStringValue(blueToothRegId)) {
            // Two non-empty IDs that differ are rejected; matching IDs, or either one missing,
            // lead to the reversal recheck.
            if (!spinRegId.equalsIgnoreCase(blueToothRegId)) {
                invalidRegData();
            } else if (!isReversal) {
                // isReversal is static and set before the recheck, so the recheck runs at most
                // once until it is cleared.
                isReversal = true;
                recheckReversalSpin(database, dao);
            }
        } else if (!isReversal) {
            isReversal = true;
            recheckReversalSpin(database, dao);
        }
    }


    private void processReturnReq() throws JSONException {
        Utils.logPrint('E', "processReturnReq--");
        String amount = "";

        // A missing amount tag leaves amount empty, which is then checked by isValidAmount below.
        if (LocalSpinConnector.spinBuffer.tags.containsKey(SpinConstants.amount)) {
            amount = Utils.getFormattedStringNumber(LocalSpinConnector.spinBuffer.getTag(SpinConstants.amount));
        }

        if (LocalSpinConnector.spinBuffer.tags.containsKey(SpinConstants.refId)) {
            LocalSpinConnector.spinBuffer.getTag(SpinConstants.refId);
        }


        // Rejected as busy unless a transaction was inserted or the app is in pin pad mode.
        if (!Txninserted && !getPinPadMode()) {
            throwErrorMsg(getString(R.string.servicebusy), Utils.getEnStringResource(context, R.string.servicebusy), false);
        } else {
            Utils.logPrint('E', "processReturnReq-" + "Txninserted-");

            if (Utils.isValidAmount(amount)) {
                Utils.logPrint('E', "processReturnReq-" + "isValidAmount-");

                String amnt = Constants.DOLLAR_SIGN + amount;
                setActualAmount(amnt);
                setSummedAmount(amnt);
                intentsToNextPage(context, Constants.DOLLAR_SIGN + amount);
            } else {
                throwErrorMsgWithPrompt(getString(R.string.invalidamount), Utils.getEnStringResource(context, R.string.invalidamount));
            }
        }
    }


    private void processSaleReq() throws JSONException {
        Utils.logPrint('I', "processSaleReq");
        // Defaults of "0.00" stand only when parsing throws; a missing tag sets the value to an
        // empty string instead.
        String fee = "0.00", cashAdvance = "0.00", tip = "0.00";
        String finalAmount = "0.00";

        try {
            if (LocalSpinConnector.spinBuffer.tags.containsKey(SpinConstants.amount)) {
                finalAmount = Utils.getFormattedStringNumber(LocalSpinConnector.spinBuffer.getTag(SpinConstants.amount));
            } else {
                finalAmount = "";
            }

            Utils.logPrint('I', "processSaleReq:::amount::" + finalAmount);
        } catch (Exception e) {

            Utils.logPrint('I', "amount exception e" + e.getMessage());
        }

        try {
            if (LocalSpinConnector.spinBuffer.tags.containsKey(SpinConstants.tip)) {
                tip = Utils.getFormattedStringNumber(LocalSpinConnector.spinBuffer.getTag(SpinConstants.tip));
            } else {
                tip = "";
            }

        } catch (Exception e) {

            Utils.logPrint('I', "tipAmount exception e" + e.getMessage());
            // A tip or fee that fails to parse falls back to "0.00"; a cash advance that fails
            // keeps its earlier value.
            tip = "0.00";
        }

        try {
            if (LocalSpinConnector.spinBuffer.tags.containsKey(SpinConstants.fee)) {
                fee = Utils.getFormattedStringNumber(LocalSpinConnector.spinBuffer.getTag(SpinConstants.fee));
            } else {
                fee = "";
            }

        } catch (Exception e) {

            Utils.logPrint('I', "feeAmount exception e" + e.getMessage());
            fee = "0.00";
        }

        try {
            if (LocalSpinConnector.spinBuffer.tags.containsKey(SpinConstants.cashAdvance)) {
                cashAdvance = Utils.getFormattedStringNumber(LocalSpinConnector.spinBuffer.getTag(SpinConstants.cashAdvance));
            } else {
                cashAdvance = "";
            }

        } catch (Exception e) {

            Utils.logPrint('I', "cashAdvanceAmnt exception e" + e.getMessage());
        }


        Utils.logPrint('I', "processSaleReq:::amount::" + finalAmount);
        Utils.logPrint('I', "processSaleReq:::feeAmount::" + fee);
        Utils.logPrint('I', "processSaleReq:::Txninserted::" + Txninserted);
        Utils.logPrint('I', "processSaleReq:::getPinPadMode()::" + getPinPadMode());
        Utils.logPrint('I', "processSaleReq:::cashAdvanceAmnt::" + cashAdvance);

        // The tip is copied to a final local because the Runnables below capture it and tip is
        // reassigned above.
        final String finalTip = tip;

        // The same gate as returns: no inserted transaction and no pin pad mode means an invalid
        // reference error.
        if (!Txninserted && !getPinPadMode()) {
            throwErrorMsg(getString(R.string.invaildRefId), Utils.getEnStringResource(context, R.string.invaildRefId), true);

        } else if (Utils.isValidAmount(finalAmount) && Utils.checkLengthOfStringValue(finalAmount)) {

            // Summed and actual amount start as the full SPIN amount; actual is narrowed below
            // once tip, fee and cash advance are taken out.
            String amnt = Constants.DOLLAR_SIGN + finalAmount;
            setSummedAmount(amnt);
            setActualAmount(amnt);


            // Only the exact text "0.0" is rejected here; "0.00" and an empty string go on to the
            // branches below.
            if (!fee.equalsIgnoreCase("0.0")) {
                if (!tip.equalsIgnoreCase("0.0")) {
                    if (Utils.isValidAmount(fee) && Utils.isValidAmount(tip)) {
                        double amount = Double.parseDouble(finalAmount);
                        double tipAmnt = Double.parseDouble(tip);
                        double feeAmnt = 0, cashAdvAmnt = 0;

                        // Fee is never subtracted for transaction type 3.
                        if (getTransactionType() != 3) {
                            feeAmnt = Double.parseDouble(fee);
                        }

                        if (Utils.isValidAmount(cashAdvance)) {
                            // Cash advance counts only for type 3 paid with EBT_Cash, or for type
                            // 2; any other type ignores it.
                            if (getTransactionType() == 3 && LocalSpinConnector.spinBuffer.tags.containsKey(SpinConstants.paymentType) && LocalSpinConnector.spinBuffer.getTag(SpinConstants.paymentType).equalsIgnoreCase("EBT_Cash")) {
                                cashAdvAmnt = Double.parseDouble(cashAdvance);
                                setCashAdvance(Constants.DOLLAR_SIGN + cashAdvance);
                            } else if (getTransactionType() == 2) {
                                cashAdvAmnt = Double.parseDouble(cashAdvance);
                                setCashAdvance(Constants.DOLLAR_SIGN + cashAdvance);
                            }
                        }

                        // The base amount is the total minus its parts, e.g. 25.00 - (3.00 tip +
                        // 1.50 fee + 0 cash advance) = 20.50.
                        double spinamount = amount - (tipAmnt + feeAmnt + cashAdvAmnt);

                        // A base of zero or less is rejected and the transaction details are
                        // cleared.
                        if (spinamount > 0.00) {
                            setActualAmount(Constants.DOLLAR_SIGN + TipManager.getInstance().tipPadding(String.valueOf(spinamount)));
                            setTipAmount(Constants.DOLLAR_SIGN + tip);

                            if (getTransactionType() != 3) {
                                setFeeAmount(fee);
                                setCustomFeeLabel("Fee");
                            }
                            // Tip handling is posted to the UI thread so it runs there whichever
                            // thread called processSaleReq.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    checkTipDataforSpin(finalTip);
                                }
                            });
                        } else {
                            throwErrorMsgWithPrompt(getString(R.string.invalidamount), Utils.getEnStringResource(context, R.string.invalidamount));
                            clearTransactionDetails();
                        }
                    } else if (Utils.isValidAmount(tip)) {
                        double amount = Double.parseDouble(finalAmount);
                        double tipAmnt = Double.parseDouble(tip);
                        double cashAdvAmnt = 0;

                        if (Utils.isValidAmount(cashAdvance)) {
                            if (getTransactionType() == 3 && LocalSpinConnector.spinBuffer.tags.containsKey(SpinConstants.paymentType) && LocalSpinConnector.spinBuffer.getTag(SpinConstants.paymentType).equalsIgnoreCase("EBT_Cash")) {
                                cashAdvAmnt = Double.parseDouble(cashAdvance);
                                setCashAdvance(Constants.DOLLAR_SIGN + cashAdvance);
                            } else if (getTransactionType() == 2) {
                                cashAdvAmnt = Double.parseDouble(cashAdvance);
                                setCashAdvance(Constants.DOLLAR_SIGN + cashAdvance);
                            }
                        }

                        // With no valid fee only tip and cash advance come off, e.g. 30.00 - (5.00
                        // + 10.00) = 15.00.
                        double spinamount = amount - (tipAmnt + cashAdvAmnt);

                        if (spinamount > 0.00) {
                            setActualAmount(Constants.DOLLAR_SIGN + TipManager.getInstance().tipPadding(String.valueOf(spinamount)));
                            setTipAmount(Constants.DOLLAR_SIGN + tip);

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    checkTipDataforSpin(finalTip);
                                }
                            });
                        } else {
                            throwErrorMsgWithPrompt(getString(R.string.invalidamount), Utils.getEnStringResource(context, R.string.invalidamount));
                            clearTransactionDetails();
                        }
                    } else if (Utils.isValidAmount(fee)) {
                        double amount = Double.parseDouble(finalAmount);
                        double cashAdvAmnt = 0;
                        double feeAmnt = 0;

                        if (getTransactionType() != 3) {
                            feeAmnt = Double.parseDouble(fee);
                        }
                        if (Utils.isValidAmount(cashAdvance)) {
                            if (getTransactionType() == 3 && LocalSpinConnector.spinBuffer.tags.containsKey(SpinConstants.paymentType) && LocalSpinConnector.spinBuffer.getTag(SpinConstants.paymentType).equalsIgnoreCase("EBT_Cash")) {
                                cashAdvAmnt = Double.parseDouble(cashAdvance);
                                setCashAdvance(Constants.DOLLAR_SIGN + cashAdvance);
                            } else if (getTransactionType() == 2) {
                                cashAdvAmnt = Double.parseDouble(cashAdvance);
                                setCashAdvance(Constants.DOLLAR_SIGN + cashAdvance);
                            }
                        }

                        // With no valid tip only fee and cash advance come off, e.g. 20.00 - (1.00
                        // + 0) = 19.00.
                        double spinamount = amount - (feeAmnt + cashAdvAmnt);

                        if (spinamount > 0.00) {
                            setActualAmount(Constants.DOLLAR_SIGN + TipManager.getInstance().tipPadding(String.valueOf(spinamount)));
                            if (getTransactionType() != 3) {
                                setCustomFeeLabel("Fee");
                                setFeeAmount(fee);
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    checkTipDataforSpin(finalTip);
                                }
                            });
                        } else {
                            throwErrorMsgWithPrompt(getString(R.string.invalidamount), Utils.getEnStringResource(context, R.string.invalidamount));
                            clearTransactionDetails();
                        }
                    } else {
                        double spinamount = 0, cashAdvAmnt = 0;
                        if (Utils.isValidAmount(cashAdvance)) {
                            if (getTransactionType() == 3 && LocalSpinConnector.spinBuffer.tags.containsKey(SpinConstants.paymentType) && LocalSpinConnector.spinBuffer.getTag(SpinConstants.paymentType).equalsIgnoreCase("EBT_Cash")) {
                                cashAdvAmnt = Double.parseDouble(cashAdvance);
                                setCashAdvance(Constants.DOLLAR_SIGN + cashAdvance);
                            } else if (getTransactionType() == 2) {
                                cashAdvAmnt = Double.parseDouble(cashAdvance);
                                setCashAdvance(Constants.DOLLAR_SIGN + cashAdvance);
                            }
                        }

                        // With neither a valid tip nor a valid fee only cash advance is
                        // subtracted.
                        spinamount = Double.parseDouble(finalAmount) - cashAdvAmnt;
                        if (spinamount > 0.00) {
                            setActualAmount(Constants.DOLLAR_SIGN + TipManager.getInstance().tipPadding(String.valueOf(spinamount)));
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    checkTipDataforSpin(finalTip);
                                }
                            });
                        } else {
                            throwErrorMsgWithPrompt(getString(R.string.invalidamount), Utils.getEnStringResource(context, R.string.invalidamount));
                            clearTransactionDetails();
                        }
                    }
                } else {
                    throwErrorMsg(getString(R.string.invalidTipamount), Utils.getEnStringResource(context, R.string.invalidTipamount), true);
                }
            } else {
                throwErrorMsg(getString(R.string.invalidFeeamount), Utils.getEnStringResource(context, R.string.invalidFeeamount), true);
            }
        } else {
            throwErrorMsgWithPrompt(getString(R.string.invalidamount), Utils.getEnStringResource(context, R.string.invalidamount));

        }
    }


    /**
     * Called when wants to perform Settlement.
     */
    private void processSettleReq() {
        // Both flags are set before prepareData so the settlement it prepares is treated as a SPIN
        // auto settlement.
        spinSettle = true;
        autoSettleFlag = true;

        Utils.logPrint('I', "autoSettleFlag10:::" + autoSettleFlag);

        prepareData();
    }


    private void processSpinConnection(String message)
    {
        Utils.logPrint('I',"processSpinConnection:::");
        if(spinConnector == null)
        {
            spinConnector = new LocalSpinConnector(new LocalSpinConnector.onReqListener() {


                @Override
                public void onNetworkDisconnect() {

                    isConnProcessStarted = false;

                    Utils.logPrint('I',"connDiscStatus:::::"+connDiscStatus);
                    Utils.logPrint('I',"connDiscStatus getSpinMode():::::"+BaseActivity.getSpinMode());
                    Utils.logPrint('I',"connDiscStatus getPinPadMode():::::"+BaseActivity.getPinPadMode());
                    Utils.logPrint('I',"LocalSpinConnector.isConnected():::::"+LocalSpinConnector.isConnected());
                    com.pelriren.softpos.SoftPosHelpers.appendBooleanAndLog(new StringBuilder("spinBypassFlag:::::"), spinBypassFlag, 'I');

                    if(localSpinConnector!= null)
                    {
                        localSpinConnector.get().resetFlags();
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utils.logPrint('I',"LocalSpinConnector.isConnected()---:::::"+LocalSpinConnector.isConnected());
                            final Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Utils.logPrint('I',"LocalSpinConnector.isConnected()------:::::"+LocalSpinConnector.isConnected());
                                    handler.removeCallbacksAndMessages(null);
                                    if(!LocalSpinConnector.isConnected() && BaseActivity.getSpinMode() && !BaseActivity.getPinPadMode())
                                    {
                                        Utils.logPrint('I',"connect error");
                                        spinMsgTxt.setText(getString(R.string.waitforconnection));
                                        dotProgress.setmDotColor(getResources().getColor(R.color.red));
                                        connDiscStatus = true;

                                        if(!isActivityDestroyed) {
                                            if(!spinBypassFlag) {
                                                Utils.logPrint('I', "onNetworkDisconnect-----");
                                                startSpinNetworkTimer();
                                            }
                                        }
                                    }else{
                                        Utils.logPrint('I',"spin else part");
                                    }
                                }
                            },3000);
                        }
                    });

                }

                @Override
                public void onNetworkConnect() {

                    Utils.logPrint('I',"onNetworkConnect:::");
                    connDiscStatus = false;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            spinMsgTxt.setText(getString(R.string.listenfortxn));
                            dotProgress.setmDotColor(getResources().getColor(R.color.primary_light));
                        }
                    });
                }

                @Override
                public void onBusy() {
                    Utils.logPrint('I',"servicebusy:::");
                    localSpinConnector.get().sendErrorResponse(activity, getString(R.string.servicebusy), Utils.getEnStringResource(context, R.string.servicebusy));
                }

                @Override
                public void onFailure() {
                    throwErrorMsgWithPrompt(getString(R.string.txnfailed), Utils.getEnStringResource(context, R.string.txnfailed));
                }

                @Override
                public void onSuccess() throws JSONException {

                    Utils.logPrint('I',"spinSettle:::"+spinSettle);
                    Utils.logPrint('I',"Utils.isSleepState(UIAmountEntryScreen.this):::"+Utils.isSleepState(UIAmountEntryScreen.this));
                    Utils.logPrint('I',"preference.getBoolean(CommonAppPreference.spinAcceptFlag,false):::"+preference.getBoolean("spinAcceptFlag",false));

                    if(BaseActivity.getSpinMode()&& !BaseActivity.getPinPadMode())
                    {
                        if(Utils.isLogRequired()) {
                            if (logCatList.toString().contains("<b><span style=\"color: #46A748\";>[AmountEntryScreen]</span></b><br>")) {
                                clearLogs();
                            }
                            com.pelriren.softpos.SoftPosHelpers.appendWithTimestamp(logCatList, "<b><span style=\"color: #46A748\";>[AmountEntryScreen]</span></b><br>");
                            com.pelriren.softpos.SoftPosHelpers.appendWithTimestamp(txnFlowLogList, "<b><span style=\"color: #46A748\";>[AmountEntryScreen]</span></b><br>");

                            logCatList.append("<b>Mode:Spin</b>").append(", ").append("Request received at : ").append(Utils.getCurrentDate()).append(" ").append(Utils.getCurrentTime());
                            txnFlowLogList.append("<b>Mode:Spin</b>").append(", ").append("Request received at : ").append(Utils.getCurrentDate()).append(" ").append(Utils.getCurrentTime());
                        }
                    }

                    Utils.logPrint('I',"spinBypassFlag ------"+spinBypassFlag);
                    Utils.logPrint('I',"autoSettleFlag ------"+autoSettleFlag);
                    com.pelriren.softpos.SoftPosHelpers.appendBooleanAndLog(new StringBuilder("isReversal ------"), isReversal, 'I');

                    // Busy unless the terminal is free to accept a new spin request, or it is asleep
                    if(spinBypassFlag || autoSettleFlag || isReversal || !preference.getBoolean("spinAcceptFlag",false)) {
                        if(!Utils.isSleepState(UIAmountEntryScreen.this)) {
                            throwErrorMsg(getString(R.string.servicebusy), Utils.getEnStringResource(context, R.string.servicebusy), true);
                            return;
                        }
                    }

                    Utils.logPrint('I',"amount ------start");
                    com.pelriren.softpos.SoftPosHelpers.appendBooleanAndLog(new StringBuilder("param update:::"), paramUpdate, 'I');

                    if (context != null && context instanceof UIAmountEntryScreen && !spinBypassFlag) {
                        preference.putBoolean("spinAcceptFlag", true);
                        isSleepMode = true;

                        if(!isLowBattery) {
                            if (Utils.isSleepState(UIAmountEntryScreen.this) && !paramUpdate) {
                                Utils.logPrint('I', "isSleepState:::");
                                Utils.turnOnScreen(UIAmountEntryScreen.this);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        new Handler().postDelayed(new Runnable() {

                                            @Override
                                            public void run() {
                                                try {
                                                    Utils.logPrint('I', "started after delay:::");
                                                    proceedSpinProcess();
                                                } catch (JSONException e) {
                                                    Utils.logPrint('I', Utils.stackTraceToString(e));
                                                }
                                            }

                                        }, 1000);
                                    }
                                });

                            } else {
                                proceedSpinProcess();
                            }
                        }else{
                            throwErrorMsgWithPrompt(getString(R.string.unabletoprocessreqinlowbattery), Utils.getEnStringResource(context, R.string.unabletoprocessreqinlowbattery));
                        }
                    } else {
                        Utils.logPrint('I',"throwErrorMsg:::");
                        throwErrorMsg(getString(R.string.servicebusy), Utils.getEnStringResource(context, R.string.servicebusy), true);
                    }
                }

                @Override
                public void onCmdListener(SpinBuffer tagParser) {

                    if(tagParser!=null)
                    {
                        try {
                            Map values = tagParser.parseData;
                            if (values.containsKey("Settlement")) {
                                if (tagParser.getValue("Settlement").equalsIgnoreCase("Done")) {
                                    BatchManager.clearBatchInfo(context, dao);
                                    localSpinConnector.get().sendCommandResponse(activity, "Settlement");
                                    preference.putBoolean("spinAcceptFlag",true);
                                }
                            }else if(values.containsKey("ParamData"))
                            {
                                preference.putBoolean("spinAcceptFlag",false);
                                paramUpdate = true;

                                    if (context != null && Utils.isSleepState(context)) {
                                        Utils.turnOnScreen(context);
                                    } else if (Utils.isSleepState(UIAmountEntryScreen.this)) {
                                        Utils.turnOnScreen(UIAmountEntryScreen.this);
                                    }

                                    if (values.containsKey("PCS")) {
                                        Utils.logPrint('I', "PCS::" + tagParser.getValue("PCS"));
                                        Utils.logPrint('I', "PCS1::" + preference.getString("PCS", ""));
                                        if (!tagParser.getValue("PCS").equalsIgnoreCase(preference.getString("PCS", ""))) {
                                            localSpinConnector.get().sendInterimResponse(activity, "New params received");
                                            ProgressDialog progressDialog = new ProgressDialog(context);

                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if(context!=null && !((Activity) context).isDestroyed() && !((Activity) context).isFinishing()) {
                                                        progressDialog.initDialog(activity, context);
                                                        progressDialog.setDialogMessage(getResources().getString(R.string.initializing_params_please_wait));
                                                    }
                                                }
                                            });

                                            BLParam.insertParamInfo(dao, UIAmountEntryScreen.this, context, tagParser.getValue("ParamData"), "", "", new SplashCallBack() {
                                                @Override
                                                public void getStatus(Object status) {

                                                    SplashManager.getInstance().setTPNPassword(UIAmountEntryScreen.this, dao, new SplashCallBack() {
                                                        @Override
                                                        public void getStatus(Object status) {

                                                            try{
                                                                setDisplayMsg(getResources().getString(R.string.param_init_success));
                                                                localSpinConnector.get().sendCommandResponse(activity, "ParamData");
                                                                preference.putString("PCS", tagParser.getValue("PCS"));
                                                                Utils.logPrint('I',"tpn updated in profile");
                                                                if(Utils.checkStringValue(preference.getString("TYP_INTG",""))
                                                                        && !preference.getString("TYP_INTG","").equalsIgnoreCase("2")) {
                                                                    preference.clearAllPinPadData();
                                                                    runOnUiThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            localSpinConnector.get().closeSocket();
                                                                        }
                                                                    });
                                                                    setPinPadMode(false);
                                                                    setPinPadEnabled(false);
                                                                    setSpinMode(Boolean.FALSE);
                                                                    Toast.makeText(context,getResources().getString(R.string.pinpad_disabled_in_master),Toast.LENGTH_LONG).show();

                                                                    new Thread(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            database.clearAllTables();
                                                                        }
                                                                    }).start();

                                                                }
                                                                checkLogoForSlave(progressDialog);
                                                            } catch (Exception e) {
                                                                paramUpdate = false;
                                                                if(progressDialog!=null)
                                                                {
                                                                    progressDialog.closeProgressDialog();
                                                                }
                                                                Utils.logPrint('E', Utils.stackTraceToString(e));
                                                            }
                                                        }

                                                    });

                                                }
                                            });
                                        } else {
                                            new TimeZoneManger().checkTimeZone(context, dao, new StatusCallBack() {
                                                @Override
                                                public void getStatus(Object message) {

                                                    paramUpdate = false;
                                                    setDisplayMsg(getResources().getString(R.string.same_param_already_init));
                                                    localSpinConnector.get().sendCommandResponse(activity, "ParamData");
                                                    preference.putBoolean("spinAcceptFlag", true);
                                                }
                                            });
                                        }
                                    }else{
                                        paramUpdate = false;
                                    }

                            }else if(values.containsKey("PwdReset"))
                            {
                                if(tagParser.getValue("PwdReset").equalsIgnoreCase("true"))
                                {
                                    MyPreference myPreference = dao.getMyPreference();
                                    myPreference.setMenuPassword(tagParser.getValue("PwdData"));
                                    myPreference.setMenuPasswordReset(true);
                                    if (dao.getDeviceDetailsRowCount()>0 ) {
                                        dao.updateMyPreference(myPreference);
                                        Constants.isdefaultMenuPassword=false;
                                    }
                                    localSpinConnector.get().sendCommandResponse(activity, "PwdReset");
                                }
                            }else if(values.containsKey("Command"))
                            {
                                if(tagParser.getValue("Command").equalsIgnoreCase("Unpair Pin Pad"))
                                {
                                    localSpinConnector.get().sendCommandResponse(activity, "Unpair Pin Pad");
                                    preference.clearAllPinPadData();
                                    localSpinConnector.get().stopServer();
                                    setPinPadMode(false);
                                    setPinPadEnabled(false);
                                    setSpinMode(Boolean.FALSE);
                                    if(context != null && MyApplication.isActivityVisible()){
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Utils.logPrint('I',"inside runOnUiThread unpair");
                                                showPinPadDisconnPrompt(context);
                                            }
                                        });
                                    }else{
                                        Utils.logPrint('I',"inside resetPinpadDevice unpair");
                                        resetPinpadDevice();
                                    }
                                }
                            }else if (values.containsKey("UpdateApp")) {
                                if (tagParser.getValue("UpdateApp").equalsIgnoreCase("true")) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Utils.logPrint('I',"UpdateApp cmd-----"+preference.getBoolean("appUploadAvailableSkipMultipleCall",false));
                                            if(Utils.isPinPadSlave(context) && !preference.getBoolean("appUploadAvailableSkipMultipleCall",false)){
                                                preference.putBoolean("appUploadAvailableSkipMultipleCall",true);
                                                setDisplayMsg("Update command received.");
                                                localSpinConnector.get().sendCommandResponse(activity, "UpdateApp");
                                                AsosManager.getInstance().openUIUpdateScreen(context);
                                            }
                                        }
                                    });
                                }

                            }
                        }catch(Exception e)
                        {
                            Utils.logPrint('E',Utils.stackTraceToString(e));
                        }
                    }
                }

            });
            com.pelriren.softpos.SoftPosHelpers.logConcat('I', "start spin server msg", message);
        }
        startSpinServer(message);
    }


    /**
     * Routes the current SPIN request buffer by payment type, transType or flag keys to a cash,
     * settle, status, list, card, parameter, user choice, user input, report or print handler. It
     * shows an error message when a value is rejected.
     */
    final void processSpinReq() {
        try {
            // Details from the previous transaction are cleared before the buffer is read, but
            // only when getReversal() returns 0.
            if (getReversal() == 0) {
                clearTransactionDetails();
            }
            String amount = "";
            String tip = "";
            String cashBack = "";
            String customFee = "";
            // spinBuffer is a static field of LocalSpinConnector, so this method reads whatever
            // request was last stored there.
            if (LocalSpinConnector.spinBuffer != null) {
                if (LocalSpinConnector.spinBuffer.has(SpinConstants.amount)) {
                    amount = LocalSpinConnector.spinBuffer.getString(SpinConstants.amount);
                }
                // Unlike amount, tip, cash advance and fee are read without has(), so all three
                // keys must be present. A missing one throws JSONException, and the request ends
                // in the catch at the bottom without any message.
                tip = LocalSpinConnector.spinBuffer.getString(SpinConstants.tip);
                cashBack = LocalSpinConnector.spinBuffer.getString(SpinConstants.cashAdvance);
                customFee = LocalSpinConnector.spinBuffer.getString(SpinConstants.fee);
                Utils.logPrint('I',"amount ------" + amount + "");
                // Thousands separators are removed before validation, so "1,234.50" becomes
                // "1234.50". Empty values stay "" and are passed to the validators as they are.
                if (amount != null && !amount.isEmpty())
                    amount = amount.replace(",", "").trim();
                if (tip != null && !tip.isEmpty())
                    tip = tip.replace(",", "").trim();
                Utils.logPrint('I',"tipAmount ------" + tip + "");
                if (cashBack != null && !cashBack.isEmpty())
                    cashBack = cashBack.replace(",", "").trim();
                Utils.logPrint('I',"cashBack ------" + cashBack + "");
                if (customFee != null && !customFee.isEmpty())
                    customFee = customFee.replace(",", "").trim();
                Utils.logPrint('I',"customfee ------" + customFee + "");
                if (LocalSpinConnector.spinBuffer.has(SpinConstants.paymentType) && Utils.checkStringValue(LocalSpinConnector.spinBuffer.getString(SpinConstants.paymentType))) {
                    String paymentType = LocalSpinConnector.spinBuffer.getString(SpinConstants.paymentType);
                    // transType is also read without has(), so a request with a payment type must
                    // carry it or end in the JSONException catch.
                    String transType = LocalSpinConnector.spinBuffer.getString(SpinConstants.transType);
                    String traceNo = "";
                    if (LocalSpinConnector.spinBuffer.has(SpinConstants.traceNo)) {
                        traceNo = LocalSpinConnector.spinBuffer.getString(SpinConstants.traceNo);
                    }
                    String batchNum = "";
                    if (LocalSpinConnector.spinBuffer.has(SpinConstants.batchNum)) {
                        batchNum = LocalSpinConnector.spinBuffer.getString(SpinConstants.batchNum);
                    }
                    String cust1Value = "";
                    if (LocalSpinConnector.spinBuffer.has(SpinConstants.cust1Value)) {
                        cust1Value = LocalSpinConnector.spinBuffer.getString(SpinConstants.cust1Value);
                    }
                    String cust2Value = "";
                    if (LocalSpinConnector.spinBuffer.has(SpinConstants.cust2Value)) {
                        cust2Value = LocalSpinConnector.spinBuffer.getString(SpinConstants.cust2Value);
                    }
                    String cust3Value = "";
                    if (LocalSpinConnector.spinBuffer.has(SpinConstants.cust3Value)) {
                        cust3Value = LocalSpinConnector.spinBuffer.getString(SpinConstants.cust3Value);
                    }
                    String performedBy = "";
                    if (LocalSpinConnector.spinBuffer.has(SpinConstants.performedBy)) {
                        performedBy = LocalSpinConnector.spinBuffer.getString(SpinConstants.performedBy);
                    }
                    Utils.logPrint('I',"processTransTypeReq:::transType:::" + transType);
                    Utils.logPrint('I',"processTransTypeReq:::paymentType:::" + paymentType);
                    Utils.logPrint('I',"processTransTypeReq:::traceNo:::" + traceNo);
                    Utils.logPrint('I',"processTransTypeReq:::batchNum:::" + batchNum);
                    if (Utils.isLogRequired()) {
                        logCatList.append(SpinConstants.transType).append(" : ").append(transType).append(", ");
                        logCatList.append(SpinConstants.paymentType).append(" : ").append(paymentType).append(", ");
                    }

                    // Both default to "" so the contains() checks below never run on null.
                    String[] cardTypes = {""};
                    String txTypes[] = {""};
                    if (transactionInfo != null) {
                        if (transactionInfo.getTX_TYPE() != null) {
                            txTypes[0] = transactionInfo.getTX_TYPE();
                        }
                        if (transactionInfo.getCARD_TYPE() != null) {
                            cardTypes[0] = transactionInfo.getCARD_TYPE();
                        }
                    }
                    // Integer.parseInt throws NumberFormatException for a non-numeric trace
                    // number. That is not a JSONException, so it leaves this method uncaught.
                    if (Utils.checkStringValue(traceNo))
                        BaseActivity.setTraceNum(Integer.parseInt(traceNo));

                    if (Utils.checkStringValue(batchNum))
                        BaseActivity.setBatchNumber(batchNum);

                    if (Utils.checkStringValue(performedBy))
                        BaseActivity.setPerformedBy(performedBy);

                    if (LocalSpinConnector.spinBuffer.has(SpinConstants.refId)) {
                        String refId = LocalSpinConnector.spinBuffer.getString(SpinConstants.refId);
                        if (Utils.checkStringValue(refId))
                            BaseActivity.setSpinRefId(refId);
                    }

                    if (Utils.checkStringValue(paymentType) && paymentType.equalsIgnoreCase("Cash")) {
                        Utils.logPrint('I',"TypeCalled:::paymentType:::cash_type");
                        // Both type checks are substring tests: the card types must contain "4"
                        // and the transaction types "1". If transactionInfo is null, both stay "",
                        // so the sale-disabled message is shown first. With both enabled but a
                        // transType other than Sale, the request ends in featurenotavailable.
                        if (cardTypes[0].contains("4") && txTypes[0].contains("1") && Utils.checkStringValue(transType) && transType.equalsIgnoreCase("Sale")) {
                            processCashReq();
                        } else if (!txTypes[0].contains("1")) {
                            String msg2 = getString(R.string.plsenablesaleinsteamtocontinue);
                            String msg3 = Utils.getEnStringResource(context, R.string.plsenablesaleinsteamtocontinue);
                            throwErrorMsgWithPrompt(msg2, msg3);
                        } else if (!cardTypes[0].contains("4")) {
                            String msg2 = getString(R.string.plsenablecashinsteamtocontinue);
                            String msg3 = Utils.getEnStringResource(context, R.string.plsenablecashinsteamtocontinue);
                            throwErrorMsgWithPrompt(msg2, msg3);
                        } else {
                            String msg2 = getString(R.string.featurenotavailable);
                            String msg3 = Utils.getEnStringResource(context, R.string.featurenotavailable);
                            throwErrorMsg(msg2, msg3, true);
                        }
                    } else if (Utils.checkStringValue(transType) && transType.equalsIgnoreCase("Settle")) {
                        Utils.logPrint('I',"TypeCalled:::tranType:::settle_type");
                        // "Param" is read without has(), so a Settle request lacking it throws
                        // JSONException and ends in the catch at the bottom.
                        if (Utils.checkStringValue(LocalSpinConnector.spinBuffer.getString("Param")) && (LocalSpinConnector.spinBuffer.getString("Param").equalsIgnoreCase("Force") || LocalSpinConnector.spinBuffer.getString("Param").equalsIgnoreCase("Close"))) {
                            Utils.logPrint('I',"TypeCalled:::tranType:::Param");
                            processSettleReq();
                        } else {
                            Utils.logPrint('I',"TypeCalled:::tranType:::elseError");
                            String msg2 = getString(R.string.featurenotavailable);
                            String msg3 = Utils.getEnStringResource(context, R.string.featurenotavailable);
                            throwErrorMsg(msg2, msg3, true);
                            clearTransactionDetails();
                        }

                    } else if (Utils.checkStringValue(transType) && "Status".equalsIgnoreCase(transType)) {
                        // Status and Get are tested after Cash but before the card payment types,
                        // so they bypass the amount and tag checks unless the payment type is
                        // Cash.
                        processGetStatusReq();
                    } else if (Utils.checkStringValue(transType) && "Get".equalsIgnoreCase(transType)) {
                        processGetListReq();
                    }
                    else if (Utils.checkStringValue(paymentType) && paymentType.equalsIgnoreCase("Credit") || paymentType.equalsIgnoreCase("Debit") || paymentType.equalsIgnoreCase("EBT_Cash") || paymentType.equalsIgnoreCase("EBT_Food") || paymentType.equalsIgnoreCase("Batch") || paymentType.equalsIgnoreCase("userchoice")) {
                        // Reached only for Credit, Debit, EBT_Cash, EBT_Food, Batch or userchoice,
                        // in any letter case. paymentType is already known to be non-empty from
                        // the outer check, so guarding only the first comparison with
                        // checkStringValue changes nothing.
                        if (autoSettleFlag) {
                            String msg2 = getString(R.string.servicebusy);
                            String msg3 = Utils.getEnStringResource(context, R.string.servicebusy);
                            throwErrorMsg(msg2, msg3, true);
                            Utils.logPrint('I',"autoSettleFlag8:::" + autoSettleFlag);
                        } else if (amount != null && !amount.isEmpty() && Utils.isValidAmount(amount) || Utils.isPreAuth(transType)) {
                            Utils.logPrint('I',"isValidAmount  amount");
                            if (Utils.isValidOtherAmount(tip)) {
                                Utils.logPrint('I',"isValidAmount cashBack amount");
                                if (Utils.isValidOtherAmount(cashBack)) {
                                    Utils.logPrint('I',"isValidAmount cashBack true");
                                    if (Utils.isValidOtherAmount(customFee)) {
                                        Utils.logPrint('I', "isValidAmount customfee amount");
                                        // An empty label for a tag means a value sent for that tag
                                        // is rejected below.
                                        String valLab = BaseActivity.getValueAdd().getTAG_LABL();
                                        String custName_getTAG_TABLE_ID = BaseActivity.getValueAdd().getTAG_TABLE_ID();
                                        String custName_getTAG_INVOICE_NO = BaseActivity.getValueAdd().getTAG_INVOICE_NO();
                                        Utils.logPrint('I',"cust3Value---:::" + cust3Value);
                                        Utils.logPrint('I',"cust2Value:::" + cust2Value);
                                        Utils.logPrint('I',"cust1Value:::" + cust1Value);

                                        Utils.logPrint('I',"cust1Value getTAG_LABL:::" + valLab);
                                        Utils.logPrint('I',"cust1Value getTAG_TABLE_ID:::" + custName_getTAG_TABLE_ID);
                                        Utils.logPrint('I',"cust1Value getTAG_INVOICE_NO:::" + custName_getTAG_INVOICE_NO);
                                        // Tag values are only validated in SPIN mode outside pin pad mode
                                        if (BaseActivity.getSpinMode() && (!BaseActivity.getPinPadMode())) {
                                            // Tag checks run in a fixed order. First, any tag
                                            // value while TAG_TX is "0" is rejected. Next, a value
                                            // sent for a tag whose label is empty is rejected.
                                            // Last come required tags left empty, widest
                                            // combination first, so the message names every
                                            // missing tag. For example, with tags 1 and 3 required
                                            // and both empty, the tag13 message is shown, not the
                                            // tag1 one.
                                            if ((!cust1Value.isEmpty()) && (BaseActivity.getValueAdd().getTAG_TX()).equalsIgnoreCase("0")) {
                                                String msg2 = getString(R.string.tag_disable_content);
                                                String msg3 = Utils.getEnStringResource(context, R.string.tag_disable_content);
                                                throwErrorMsgWithPrompt(msg2, msg3);
                                            } else if ((!cust2Value.isEmpty()) && (BaseActivity.getValueAdd().getTAG_TX()).equalsIgnoreCase("0")) {
                                                String msg2 = getString(R.string.tag_disable_content);
                                                String msg3 = Utils.getEnStringResource(context, R.string.tag_disable_content);
                                                throwErrorMsgWithPrompt(msg2, msg3);
                                            } else if ((!cust3Value.isEmpty()) && (BaseActivity.getValueAdd().getTAG_TX()).equalsIgnoreCase("0")) {
                                                String msg2 = getString(R.string.tag_disable_content);
                                                String msg3 = Utils.getEnStringResource(context, R.string.tag_disable_content);
                                                throwErrorMsgWithPrompt(msg2, msg3);
                                            } else if ((valLab.isEmpty()) && (!cust1Value.isEmpty())) {
                                                String msg2 = getString(R.string.tag1_disable_content);
                                                String msg3 = Utils.getEnStringResource(context, R.string.tag1_disable_content);
                                                throwErrorMsgWithPrompt(msg2, msg3);
                                            } else if ((custName_getTAG_TABLE_ID.isEmpty()) && (!cust2Value.isEmpty())) {
                                                String msg2 = getString(R.string.tag2_disable_content);
                                                String msg3 = Utils.getEnStringResource(context, R.string.tag2_disable_content);
                                                throwErrorMsgWithPrompt(msg2, msg3);
                                            } else if ((custName_getTAG_INVOICE_NO.isEmpty()) && (!cust3Value.isEmpty())) {
                                                String msg2 = getString(R.string.tag3_disable_content);
                                                String msg3 = Utils.getEnStringResource(context, R.string.tag3_disable_content);
                                                throwErrorMsgWithPrompt(msg2, msg3);
                                            } else if (istagLabel1_required && cust1Value.isEmpty() && istagLabel2_required && cust2Value.isEmpty() && istagLabel3_required && cust3Value.isEmpty()) {
                                                String msg2 = getString(R.string.tag123_value_disable_content);
                                                String msg3 = Utils.getEnStringResource(context, R.string.tag123_value_disable_content);
                                                throwErrorMsgWithPrompt(msg2, msg3);
                                            } else if (istagLabel1_required && cust1Value.isEmpty() && istagLabel2_required && cust2Value.isEmpty()) {
                                                String msg2 = getString(R.string.tag12_value_disable_content);
                                                String msg3 = Utils.getEnStringResource(context, R.string.tag12_value_disable_content);
                                                throwErrorMsgWithPrompt(msg2, msg3);
                                            } else if (istagLabel1_required && cust1Value.isEmpty() && istagLabel3_required && cust3Value.isEmpty()) {
                                                String msg2 = getString(R.string.tag13_value_disable_content);
                                                String msg3 = Utils.getEnStringResource(context, R.string.tag13_value_disable_content);
                                                throwErrorMsgWithPrompt(msg2, msg3);
                                            } else if (istagLabel2_required && cust2Value.isEmpty() && istagLabel3_required && cust3Value.isEmpty()) {
                                                String msg2 = getString(R.string.tag23_value_disable_content);
                                                String msg3 = Utils.getEnStringResource(context, R.string.tag23_value_disable_content);
                                                throwErrorMsgWithPrompt(msg2, msg3);
                                            } else if (istagLabel1_required && cust1Value.isEmpty()) {
                                                String msg2 = getString(R.string.tag1_value_disable_content);
                                                String msg3 = Utils.getEnStringResource(context, R.string.tag1_value_disable_content);
                                                throwErrorMsgWithPrompt(msg2, msg3);
                                            } else if (istagLabel2_required && cust2Value.isEmpty()) {
                                                String msg2 = getString(R.string.tag2_value_disable_content);
                                                String msg3 = Utils.getEnStringResource(context, R.string.tag2_value_disable_content);
                                                throwErrorMsgWithPrompt(msg2, msg3);
                                            } else if (istagLabel3_required && cust3Value.isEmpty()) {
                                                String msg2 = getString(R.string.tag3_value_disable_content);
                                                String msg3 = Utils.getEnStringResource(context, R.string.tag3_value_disable_content);
                                                throwErrorMsgWithPrompt(msg2, msg3);
                                            } else {
                                                processTransTypeReq();
                                            }
                                        } else {
                                            processTransTypeReq();
                                        }
                                    } else {
                                        String msg2 = getString(R.string.invalidFeeamount);
                                        String msg3 = Utils.getEnStringResource(context, R.string.invalidFeeamount);
                                        throwErrorMsgWithPrompt(msg2, msg3);
                                        resetSpinFlag();
                                    }
                                } else {
                                    String msg2 = getString(R.string.invalidCashBack);
                                    String msg3 = Utils.getEnStringResource(context, R.string.invalidCashBack);
                                    throwErrorMsgWithPrompt(msg2, msg3);
                                    resetSpinFlag();
                                }
                            } else {
                                String msg2 = getString(R.string.invalidTipamount);
                                String msg3 = Utils.getEnStringResource(context, R.string.invalidTipamount);
                                throwErrorMsgWithPrompt(msg2, msg3);
                                resetSpinFlag();
                            }
                        } else {
                            // Amount errors prompt and call resetSpinFlag(). Unsupported type
                            // errors instead use throwErrorMsg(..., true) and clear the
                            // transaction details.
                            String msg2 = getString(R.string.invalidamount);
                            String msg3 = Utils.getEnStringResource(context, R.string.invalidamount);
                            throwErrorMsgWithPrompt(msg2, msg3);
                            resetSpinFlag();
                        }
                    } else {
                        // Any payment type not matched above ends here, including a non-Cash
                        // request whose transType is Settle with an unknown Param.
                        String msg2 = getString(R.string.featurenotavailable);
                        String msg3 = Utils.getEnStringResource(context, R.string.featurenotavailable);
                        throwErrorMsg(msg2, msg3, true);
                        clearTransactionDetails();
                    }
                } else if ((LocalSpinConnector.spinBuffer.has("param") && Utils.checkStringValue(LocalSpinConnector.spinBuffer.getString("param")) && LocalSpinConnector.spinBuffer.getString("param").equalsIgnoreCase("Close")) || (LocalSpinConnector.spinBuffer.has("Param") && Utils.checkStringValue(LocalSpinConnector.spinBuffer.getString("Param")) && (LocalSpinConnector.spinBuffer.getString("Param").equalsIgnoreCase("Close") || LocalSpinConnector.spinBuffer.getString("Param").equalsIgnoreCase("Force")))) {
                    Utils.logPrint('I',"param:::");
                    processSettleReq();
                } else if (LocalSpinConnector.spinBuffer.has(SpinConstants.getParam) && Utils.checkStringValue(LocalSpinConnector.spinBuffer.getString(SpinConstants.getParam)) && LocalSpinConnector.spinBuffer.getString(SpinConstants.getParam).equalsIgnoreCase("true")) {
                    Utils.logPrint('I',"getParam:::");
                    if (Utils.checkStringValue(LocalSpinConnector.spinBuffer.getString(SpinConstants.getParamData2)) && LocalSpinConnector.spinBuffer.getString(SpinConstants.getParamData2).equalsIgnoreCase("MMS_TPN")) {
                        Utils.logPrint('I',"getParamData2:::");
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // The response is sent on a new thread, and spinAcceptFlag below
                                // is set without waiting for that thread to finish.
                                localSpinConnector.get().sendGetParamResponse(activity);
                            }
                        }).start();
                        preference.putBoolean("spinAcceptFlag", true);
                    }
                } else if (LocalSpinConnector.spinBuffer.has("userChoice") && LocalSpinConnector.spinBuffer.getBoolean("userChoice")) {
                    // The cast requires context to be an Activity. Otherwise it throws
                    // ClassCastException, which the JSONException catch does not handle.
                    Utils.logPrint('E', "Dialog not showing page 5 - " + ((Activity) context).isFinishing() + " - " + isFinishing());
                    openUserChoiceScreen();
                } else if (LocalSpinConnector.spinBuffer.has("userInput") && LocalSpinConnector.spinBuffer.getBoolean("userInput")) {
                    Utils.logPrint('E', "Dialog not showing page 5 - " + ((Activity) context).isFinishing() + " - " + isFinishing());
                    openUserInputScreen();
                } else if (LocalSpinConnector.spinBuffer.has("TransType") && Utils.checkStringValue(LocalSpinConnector.spinBuffer.getString("TransType")) && LocalSpinConnector.spinBuffer.getString("TransType").equals("Report")) {
                    Utils.logPrint('E', "showing Dialog page 5 - " + ((Activity) context).isFinishing() + " - " + isFinishing());
                    if (Utils.isNetWorkConnected()) {
                        try {
                            spinSendReports(LocalSpinConnector.spinBuffer.getString("ReportType"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // When offline, spinAcceptFlag is set only in SPIN mode; the toast is
                        // shown either way.
                        if (BaseActivity.getSpinMode())
                            preference.putBoolean("spinAcceptFlag", true);
                        Toast.makeText(context, getResources().getString(R.string.please_check_network_and_try_again), Toast.LENGTH_SHORT).show();
                    }
                } else if (LocalSpinConnector.spinBuffer.has(SpinConstants.printer) && LocalSpinConnector.spinBuffer.getBoolean(SpinConstants.printer)) {
                    Utils.logPrint('I',"printer:::" + LocalSpinConnector.spinBuffer.getString(SpinConstants.printerData));
                    startPrintingProcess(context);
                } else if (autoSettleFlag) {
                    String msg2 = getString(R.string.servicebusy);
                    String msg3 = Utils.getEnStringResource(context, R.string.servicebusy);
                    throwErrorMsg(msg2, msg3, true);
                    Utils.logPrint('I',"autoSettleFlag9:::" + autoSettleFlag);
                } else if (amount != null && !amount.isEmpty() && Utils.isValidAmount(amount)) {
                    Utils.logPrint('I',"isValidAmount  amount");
                    if (Utils.isValidOtherAmount(tip)) {
                        Utils.logPrint('I',"isValidAmount cashBack amount");
                        if (Utils.isValidOtherAmount(cashBack)) {
                            Utils.logPrint('I',"isValidAmount cashBack true");
                            if (Utils.isValidOtherAmount(customFee)) {
                                processTransTypeReq();
                            } else {
                                String msg2 = getString(R.string.invalidFeeamount);
                                String msg3 = Utils.getEnStringResource(context, R.string.invalidFeeamount);
                                throwErrorMsgWithPrompt(msg2, msg3);
                                resetSpinFlag();
                            }
                        } else {
                            String msg2 = getString(R.string.invalidCashBack);
                            String msg3 = Utils.getEnStringResource(context, R.string.invalidCashBack);
                            throwErrorMsgWithPrompt(msg2, msg3);
                            resetSpinFlag();
                        }
                    } else {
                        String msg2 = getString(R.string.invalidTipamount);
                        String msg3 = Utils.getEnStringResource(context, R.string.invalidTipamount);
                        throwErrorMsgWithPrompt(msg2, msg3);
                        resetSpinFlag();
                    }
                } else {
                    String msg2 = getString(R.string.invalidamount);
                    String msg3 = Utils.getEnStringResource(context, R.string.invalidamount);
                    throwErrorMsgWithPrompt(msg2, msg3);
                    resetSpinFlag();
                }
            } else {
                // With no buffer at all, spinAcceptFlag is set before the txndatanotfound error is
                // shown.
                preference.putBoolean("spinAcceptFlag", true);
                String errMsg = getString(R.string.txndatanotfound);
                String errMsg1 = Utils.getEnStringResource(context, R.string.txndatanotfound);
                throwErrorMsg(errMsg, errMsg1, true);
            }
        } catch (JSONException e) {
            // Every JSONException not caught earlier in this method ends here. spinAcceptFlag is
            // set and the stack trace logged, but no message is shown.
            preference.putBoolean("spinAcceptFlag", true);
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    /**
     * Checks one entered part of a split payment against the stored split amount plus balance
     * before it is passed to processPinPadReq.
     */
    private void processSplitReq(String amount) {
        com.pelriren.softpos.SoftPosHelpers.logConcat('I',"processSplitReq formattedAmount",amount);

        // Both preferences must hold plain numbers. With the "" default, or with a comma in the
        // value, Double.parseDouble throws NumberFormatException.
        String splitAmount = preference.getString("split_amount","");
        String splitBalanceAmount = preference.getString("split_balance_amount","");
        String splitAmount_conv= splitAmount;
        String  splitBalanceAmount_conv =splitBalanceAmount;
        String split_input_amount_conv = amount;

        double dSplitAmt = Double.parseDouble(splitAmount_conv);
        double dSplitBal = Double.parseDouble(splitBalanceAmount_conv);
        // amount must also be a plain decimal string, as parseDouble rejects thousands separators.
        double dPaidAmount = Double.parseDouble(split_input_amount_conv);
        // The entered part may equal the total but not exceed it. For example, with split_amount
        // 20.00 and split_balance_amount 30.00, sumTotal is 50.00, so 50.00 proceeds and 50.01
        // shows the dialog.
        double sumTotal = dSplitBal+dSplitAmt;
        Utils.logPrint('I',"sum tool------"+sumTotal+"");
        Utils.logPrint('I',"split_input_amount_conv------"+dPaidAmount+"");

        // The entered part may not exceed what is still left to split
        if(dPaidAmount>sumTotal){
            showAlertDialogInfonew();
        }else{
            // Only an accepted part is stored, so a rejected entry leaves current_split_amount
            // unchanged.
            preference.putString("current_split_amount",amount);
            processPinPadReq(amount);
        }

    }


    /**
     * Handles a TICKET request. A request reference id takes precedence over an RRN. If neither is
     * present, or there is no buffer, the txndatanotfound error is shown.
     */
    private void processTicketReq() throws JSONException {
        SpinBuffer spinBuffer = LocalSpinConnector.spinBuffer;
        if (spinBuffer != null) {

            String refId = spinBuffer.tags.containsKey(SpinConstants.refId)
                    ? LocalSpinConnector.spinBuffer.getValue(SpinConstants.refId) : "";
            String rrnCode = LocalSpinConnector.spinBuffer.tags.containsKey(SpinConstants.rrn)
                    ? LocalSpinConnector.spinBuffer.getValue(SpinConstants.rrn) : "";

            // The approval code is read but not used further
            if (LocalSpinConnector.spinBuffer.tags.containsKey(SpinConstants.appCode)) {
                LocalSpinConnector.spinBuffer.getValue(SpinConstants.appCode);
            }

            Utils.logPrint('I', SoftPosHelpers.joinLogParts("rrn:::", rrnCode, 'I', "refId:::", refId));

            if (Utils.checkStringValue(refId)) {
                // Title and txn code are set before the lookup, so they stay in place even when
                // the lookup ends in an error.
                setSpinRefId(refId);

                setTransactionTitle("TICKET");
                setTxnCode(5);

                new BackgroundDBTask(this) {
                    @Override
                    public Object doInBackground() {
                        // Runs off the UI thread; onPostExecute then receives the stored
                        // Transaction, or null when none matches refId.
                        return dao.getSpinTxn(refId);
                    }

                    @Override
                    public void onPostExecute(Object result) {
                        try {
                            if (result != null) {

                                if (result instanceof Transaction) {

                                    Transaction transaction = (Transaction) result;
                                    Utils.logPrint('I', "transaction.isTransactionCompleted:::" + transaction.isTransactionCompleted());
                                    // A completed transaction is reported the same way as a
                                    // missing one, with txndatanotfound.
                                    if (!transaction.isTransactionCompleted()) {

                                        // Each value stays an empty string when its tag is absent
                                        // from the buffer.
                                        String inputAmount = "", tipAmount = "", feeAmount = "";

                                        if (LocalSpinConnector.spinBuffer.tags.containsKey(SpinConstants.amount)) {
                                            inputAmount = Utils.getFormattedStringNumber(LocalSpinConnector.spinBuffer.getValue(SpinConstants.amount));
                                        }
                                        if (LocalSpinConnector.spinBuffer.tags.containsKey(SpinConstants.tip)) {
                                            tipAmount = Utils.getFormattedStringNumber(LocalSpinConnector.spinBuffer.getValue(SpinConstants.tip));
                                        }
                                        if (LocalSpinConnector.spinBuffer.tags.containsKey(SpinConstants.fee)) {
                                            feeAmount = Utils.getFormattedStringNumber(LocalSpinConnector.spinBuffer.getValue(SpinConstants.fee));
                                        }

                                        String rrn = transaction.rrnCode;
                                        Utils.logPrint('I', "TICKET-----DATA----" + inputAmount + "---" + rrn);

                                        if (Utils.isValidAmount(inputAmount)) {
                                            // Only a formatted value equal to "0.0" is rejected
                                            // here. An empty string from a missing tag is not
                                            // "0.0", so it passes on to vaildTipFeeAmount.
                                            if (!tipAmount.equalsIgnoreCase("0.0")) {
                                                if (!feeAmount.equalsIgnoreCase("0.0")) {

                                                    // On this path the RRN values are stored before
                                                    // vaildTipFeeAmount runs. The RRN path below stores
                                                    // them afterwards.
                                                    BaseActivity.setRRNofPreauth(rrn);
                                                    BaseActivity.setRRNCode(rrn);

                                                    vaildTipFeeAmount(inputAmount, feeAmount, tipAmount);
                                                } else {
                                                    throwErrorMsg(getString(R.string.invalidFeeamount), Utils.getEnStringResource(context, R.string.invalidFeeamount), true);
                                                }
                                            } else {
                                                throwErrorMsg(getString(R.string.invalidTipamount), Utils.getEnStringResource(context, R.string.invalidTipamount), true);
                                            }
                                        } else {
                                            // An invalid amount on this path uses the prompt
                                            // variant of the error. Every other error in this
                                            // method uses throwErrorMsg.
                                            throwErrorMsgWithPrompt(getString(R.string.invalidamount), Utils.getEnStringResource(context, R.string.invalidamount));
                                        }

                                    } else {
                                        throwErrorMsg(getString(R.string.txndatanotfound), Utils.getEnStringResource(context, R.string.txndatanotfound), true);
                                    }

                                } else {
                                    throwErrorMsg(getString(R.string.txndatanotfound), Utils.getEnStringResource(context, R.string.txndatanotfound), true);
                                }

                            } else {
                                throwErrorMsg(getString(R.string.txndatanotfound), Utils.getEnStringResource(context, R.string.txndatanotfound), true);
                            }

                        } catch (Exception e) {
                            Utils.logPrint('E', Utils.stackTraceToString(e));
                        }
                    }
                }.execute();

            } else if (Utils.checkStringValue(rrnCode)) {

                setTransactionTitle("TICKET");
                setTxnCode(5);

                new BackgroundDBTask(this) {
                    @Override
                    public Object doInBackground() {
                        return dao.findTransactionByRRN(rrnCode);
                    }

                    @Override
                    public void onPostExecute(Object object) {
                        try {
                            Utils.logPrint('I', "object::::" + object);
                            Utils.logPrint('I', "click_singleActivity------" + click_singleActivity);
                            if (object != null) {
                                if (object instanceof Transaction) {

                                    Transaction transaction = (Transaction) object;
                                    Utils.logPrint('I', "transaction.isTransactionCompleted:::" + transaction.isTransactionCompleted());
                                    Utils.logPrint('I', "transaction.rrn:::" + transaction.getRrnCode());

                                    if (!transaction.isTransactionCompleted()) {

                                        String inputAmount = "", tipAmount = "", feeAmount = "";

                                        if (LocalSpinConnector.spinBuffer.tags.containsKey(SpinConstants.amount)) {
                                            inputAmount = Utils.getFormattedStringNumber(LocalSpinConnector.spinBuffer.getValue(SpinConstants.amount));
                                        }
                                        if (LocalSpinConnector.spinBuffer.tags.containsKey(SpinConstants.tip)) {
                                            tipAmount = Utils.getFormattedStringNumber(LocalSpinConnector.spinBuffer.getValue(SpinConstants.tip));
                                        }
                                        if (LocalSpinConnector.spinBuffer.tags.containsKey(SpinConstants.fee)) {
                                            feeAmount = Utils.getFormattedStringNumber(LocalSpinConnector.spinBuffer.getValue(SpinConstants.fee));
                                        }

                                        String rrn = transaction.rrnCode;
                                        Utils.logPrint('I', "TICKET-----DATA----" + inputAmount + "---" + rrn);

                                        if (Utils.isValidAmount(inputAmount)) {
                                            if (!tipAmount.equalsIgnoreCase("0.0")) {
                                                if (!feeAmount.equalsIgnoreCase("0.0")) {

                                                    // Here vaildTipFeeAmount runs before the RRN values
                                                    // are stored.
                                                    vaildTipFeeAmount(inputAmount, feeAmount, tipAmount);

                                                    BaseActivity.setRRNofPreauth(rrn);
                                                    BaseActivity.setRRNCode(rrn);
                                                } else {
                                                    throwErrorMsg(getString(R.string.invalidFeeamount), Utils.getEnStringResource(context, R.string.invalidFeeamount), true);
                                                }
                                            } else {
                                                throwErrorMsg(getString(R.string.invalidTipamount), Utils.getEnStringResource(context, R.string.invalidTipamount), true);
                                            }
                                        } else {
                                            throwErrorMsg(getString(R.string.invalidamount), Utils.getEnStringResource(context, R.string.invalidamount), true);
                                        }

                                    } else {
                                        throwErrorMsg(getString(R.string.txndatanotfound), Utils.getEnStringResource(context, R.string.txndatanotfound), true);
                                    }

                                } else {
                                    throwErrorMsg(getString(R.string.txndatanotfound), Utils.getEnStringResource(context, R.string.txndatanotfound), true);
                                }

                            } else {
                                String inputAmount = "";

                                if (LocalSpinConnector.spinBuffer.tags.containsKey(SpinConstants.amount)) {
                                    inputAmount = Utils.getFormattedStringNumber(LocalSpinConnector.spinBuffer.getValue(SpinConstants.amount));
                                }

                                if (Utils.isValidAmount(inputAmount)) {

                                    BaseActivity.setRRNofPreauth(rrnCode);
                                    BaseActivity.setRRNCode(rrnCode);

                                    vaildTipFeeAmount(inputAmount, "", "");
                                } else {
                                    throwErrorMsg(getString(R.string.invalidamount), Utils.getEnStringResource(context, R.string.invalidamount), true);
                                }
                            }

                        } catch (Exception e) {
                            Utils.logPrint('E', Utils.stackTraceToString(e));
                        }
                    }
                }.execute();

            } else {
                throwErrorMsg(getString(R.string.txndatanotfound), Utils.getEnStringResource(context, R.string.txndatanotfound), true);
            }
        } else {
            throwErrorMsg(getString(R.string.txndatanotfound), Utils.getEnStringResource(context, R.string.txndatanotfound), true);
        }
    }

    /**
     * Handles a TIP ADJUST request. It needs both a reference id and a non-empty tip from the
     * buffer. A missing buffer gives txnfailed, unlike the TICKET path, which gives
     * txndatanotfound.
     */
    private void processTipAdjustReq() throws JSONException {

        // Sets up the connector before the buffer is read, because the success callback later
        // calls localSpinConnector.get().
        initLocalSpinConnector();
        SpinBuffer spinBuffer = LocalSpinConnector.spinBuffer;
        if (spinBuffer != null) {

            String refId = "", tipAmount = "";

            if (spinBuffer.tags.containsKey(SpinConstants.refId)) {
                refId = LocalSpinConnector.spinBuffer.getValue(SpinConstants.refId);
            }
            if (LocalSpinConnector.spinBuffer.tags.containsKey(SpinConstants.tip)) {
                tipAmount = Utils.getFormattedStringNumber(LocalSpinConnector.spinBuffer.getValue(SpinConstants.tip));
            }

            if (Utils.checkStringValue(refId) && Utils.checkStringValue(tipAmount)) {

                SoftPosHelpers.logValue('I', "tipAmount::::", tipAmount);

                // "txnProcessFlag" acts as a busy marker while one request is in flight. A second
                // request arriving in that time gets the servicebusy error.
                if (!preference.getBoolean("txnProcessFlag", false)) {

                    BaseActivity.setSpinRefId(refId);

                    // Set before SpinManager is started. Each of onSuccess, onFailure and
                    // onTimeout clears it, so every exit path from the request has to keep doing
                    // so.
                    preference.putBoolean("txnProcessFlag", true);

                    // The dialog object is created here but shown on the UI thread. It is shown
                    // only while the activity is neither finishing nor destroyed.
                    progressDialog = new ProgressDialog(context);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (context != null && !activity.isFinishing() && !activity.isDestroyed()) {
                                progressDialog.initDialog(activity, context);
                            }
                        }
                    });

                    new SpinManager(new SpinManager.onTipListener() {
                        @Override
                        public void onSuccess() { // success
                            // The flag is cleared first, so a new request is accepted even if a
                            // later step in this callback throws.
                            preference.putBoolean("txnProcessFlag", false);

                            setTransactionTitle("TIP ADJUST");

                            closeProgressDialog(progressDialog);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(UIAmountEntryScreen.this.context, getString(R.string.adjust_tip_msg), Toast.LENGTH_LONG).show();
                                }
                            });

                            // The connector is held through a WeakReference, so get() returns it
                            // only while something else still references it.
                            localSpinConnector.get().sendResponse(activity);
                            // "spinAcceptFlag" is set only after the response has been sent.
                            preference.putBoolean("spinAcceptFlag", true);
                        }

                        @Override
                        public void onFailure() { // failure
                            preference.putBoolean("txnProcessFlag", false);

                            // A display message from BaseActivity wins over the generic
                            // txndeclined text. The same text is passed as both arguments to
                            // throwErrorMsg.
                            String errorMsg = Utils.checkStringValue(BaseActivity.getDisplayMsg()) ? BaseActivity.getDisplayMsg() : getString(R.string.txndeclined);
                            String msg = Utils.checkStringValue(BaseActivity.getDisplayMsg()) ? BaseActivity.getDisplayMsg() : getString(R.string.txndeclined);
                            UIAmountEntryScreen.this.throwErrorMsg(errorMsg, msg, true);
                            closeProgressDialog(progressDialog);
                        }

                        @Override
                        public void onTimeout() { // timeout
                            preference.putBoolean("txnProcessFlag", false);
                            UIAmountEntryScreen.this.throwErrorMsg(getString(R.string.txntimeout), Utils.getEnStringResource(context, R.string.txntimeout), true);
                            closeProgressDialog(progressDialog);
                        }
                    }).processTipAdjustReq(this, dao, tipAmount);

                } else {
                    throwErrorMsg(getString(R.string.servicebusy), Utils.getEnStringResource(context, R.string.servicebusy), true);
                }
            } else {
                throwErrorMsg(getString(R.string.txndatanotfound), Utils.getEnStringResource(context, R.string.txndatanotfound), true);
            }
        } else {
            throwErrorMsg(getString(R.string.txnfailed), Utils.getEnStringResource(context, R.string.txnfailed), true);
        }
    }


    /**
     * Listens for connectivity changes. connectionCounter counts connected events since the last
     * disconnect and drops to 0 when the network is lost.
     */
    private void registerInternetListeners(){
        Utils.logPrint('I',"listenForInternet");
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        internetEventReceiverAmount = new InternetEventReceiver();
        internetEventReceiverAmount.setInternetEventListener(new InternetEventListener() {
            @Override
            public void onNetworkConnected(String networkMode) {
                BaseActivity.setDeviceNetworkMode(networkMode);
                connectionCounter++;
                updateNetworkStatusToUI(networkMode);
                // The pairing dialog's IP address is refreshed only while that dialog is on
                // screen.
                if(pairingEnabledDialog != null && pairingEnabledDialog.isShowing()){
                    pairingEnabledDialog.updateIPAddress();
                }
            }

            @Override
            public void onNetworkNotConnected() {
                // An empty network mode marks the device as offline.
                BaseActivity.setDeviceNetworkMode("");
                connectionCounter = 0;
                updateNoInternetStatusToUI();
            }
        });
        registerReceiver(internetEventReceiverAmount, intentFilter);

    }

    /**
     * Dispatches the request held in LocalSpinConnector.spinBuffer by its transType and
     * paymentType. Rejections are shown as prompts and do not throw.
     */
    private void processTransTypeReq() throws JSONException {
        Utils.logPrint('I',"processTransTypeReq");
        initLocalSpinConnector();
        if(LocalSpinConnector.spinBuffer!=null ){
            // When the buffer has no transType entry, this method returns without any message.
            if(LocalSpinConnector.spinBuffer.entries.containsKey(SpinConstants.transType)){
                String transType = LocalSpinConnector.spinBuffer.getValue(SpinConstants.transType);
                String paymentType = LocalSpinConnector.spinBuffer.getValue(SpinConstants.paymentType);
                Utils.logPrint('I',"processTransTypeReq:::transType:::"+transType);
                Utils.logPrint('I',"processTransTypeReq:::paymentType:::"+paymentType);
                // Both lists default to an empty string, so a null transactionInfo or a null field
                // fails every enabled-type check below. The checks use String.contains, a
                // substring match. For example, a TX_TYPE of "1,5,9" passes Sale, Ticket and Void
                // but not Auth ("4") or Return ("10"), and a TX_TYPE holding "10" also passes the
                // "1" check.
                String[] enabledCardTypes = {""};
                String[] enabledTxnTypes = {""};
                if(transactionInfo !=null){
                    if(transactionInfo.getTX_TYPE() !=null){
                        enabledTxnTypes[0] = transactionInfo.getTX_TYPE();
                    }
                    if(transactionInfo.getCARD_TYPE() !=null){
                        enabledCardTypes[0] = transactionInfo.getCARD_TYPE();
                    }

                }
                switch (transType) {
                    case "Sale":
                        // Sale proceeds only when sale ("1") is enabled, a payment type is present
                        // and SpinManager accepts the payment type. Within that branch only Credit
                        // continues, and every other payment type gets feature-not-available.
                        if(enabledTxnTypes[0].contains("1") && Utils.checkStringValue(paymentType) && SpinManager.getInstance().isValidPaymentType(transactionInfo)){
                            switch (paymentType) {
                                case "Credit":
                                    // Only Sale sets the transaction type as well as the code.
                                    // Auth and Return set just the title and code.
                                    setTransactionType(1);
                                    setTransactionTitle("SALE");
                                    setTxnCode(1);
                                    checkUniqueRefId();
                                    break;
                                default:
                                    throwErrorMsgWithPrompt(getString(R.string.featurenotavailable), getString(R.string.featurenotavailable));
                                    break;
                            }
                        }else if (Utils.checkStringValue(paymentType)&&paymentType.equalsIgnoreCase("userchoice")){
                            setTransactionType(1);
                            setTransactionTitle("SALE");
                            setTxnCode(1);
                            checkUniqueRefId();
                        }else{
                            // A disabled sale type is reported before any payment or card type
                            // problem.
                            if(!enabledTxnTypes[0].contains("1")){
                                throwErrorMsgWithPrompt(getString(R.string.plsenablesaleinsteamtocontinue),  Utils.getEnStringResource(context,R.string.plsenablesaleinsteamtocontinue));
                                return;
                            }
                            Utils.logPrint('E',"enabledTxnTypes-4" + enabledTxnTypes[0]);
                            throwErrorMessage(paymentType,enabledCardTypes[0]);
                        }

                        break;
                    // Ticket and Capture share one path. It needs ticket ("5") enabled and credit
                    // ("1") among the card types.
                    case "Ticket":
                    case "Capture":
                        if(enabledTxnTypes[0].contains("5") && enabledCardTypes[0].contains("1")  ){
                            processTicketReq();
                        }else {
                            // When both are missing, the disabled-ticket message wins and the
                            // credit message is never shown.
                            if (!enabledTxnTypes[0].contains("5")) {
                                throwErrorMsgWithPrompt(getString(R.string.plsenableticketinsteamtocontinue),  Utils.getEnStringResource(context,R.string.plsenableticketinsteamtocontinue));
                                return;
                            }
                            if (!enabledCardTypes[0].contains("1")) {
                                throwErrorMsgWithPrompt(getString(R.string.plsenablecreditinsteamtocontinue),  Utils.getEnStringResource(context,R.string.plsenablecreditinsteamtocontinue));
                                return;
                            }
                        }
                        break;
                    case "Void":
                        if(enabledTxnTypes[0].contains("9") ){
                            processVoidReq();
                        }else {

                            throwErrorMsgWithPrompt(getString(R.string.plsenablevoidinsteamtocontinue),   Utils.getEnStringResource(context, R.string.plsenablevoidinsteamtocontinue));

                        }
                        break;

                    case "Auth":
                        // Pre-auth needs type "4" and credit card type "1". It reports the type
                        // first, then the card.
                        if(enabledTxnTypes[0].contains("4") && enabledCardTypes[0].contains("1") ){
                            setTransactionTitle("PRE-AUTH");
                            setTxnCode(4);
                            checkUniqueRefId();
                        }else{
                            if(!enabledTxnTypes[0].contains("4")){
                                throwErrorMsgWithPrompt(getString(R.string.plsenablepreauthinsteamtocontinue),   Utils.getEnStringResource(context, R.string.plsenablepreauthinsteamtocontinue));
                                return;
                            }
                            if(!enabledCardTypes[0].contains("1") ){
                                throwErrorMsgWithPrompt(getString(R.string.plsenablecreditinsteamtocontinue),  Utils.getEnStringResource(context, R.string.plsenablecreditinsteamtocontinue));
                                return;
                            }
                        }
                        break;
                    case "Return":
                        // A refund needs type "10", a payment type and a valid payment type. EBT
                        // and Debit are rejected. Credit and any other value go on as refund code
                        // 3.
                        if(enabledTxnTypes[0].contains("10") && Utils.checkStringValue(paymentType) && SpinManager.getInstance().isValidPaymentType(transactionInfo)){
                            switch (paymentType) {

                                case "EBT_Cash":
                                case "EBT_Food":
                                    throwErrorMsgWithPrompt(getString(R.string.featurenotavailable), getString(R.string.featurenotavailable));
                                    break;
                                case "Credit":
                                    setTransactionTitle("REFUND");
                                    setTxnCode(3);
                                    checkUniqueRefId();
                                    break;
                                case "Debit":
                                    throwErrorMsgWithPrompt(getString(R.string.featurenotavailable), getString(R.string.featurenotavailable));

                                    break;
                                default:
                                    setTransactionTitle("REFUND");
                                    setTxnCode(3);
                                    checkUniqueRefId();
                                    break;

                            }

                        }else if (Utils.checkStringValue(paymentType)&&paymentType.equalsIgnoreCase("userchoice")){
                            setTransactionTitle("REFUND");
                            setTxnCode(3);
                            checkUniqueRefId();
                        }
                        else{
                            if(!enabledTxnTypes[0].contains("10")){
                                throwErrorMsgWithPrompt(getString(R.string.plsenablerefundinsteamtocontinue),  Utils.getEnStringResource(context,R.string.plsenablerefundinsteamtocontinue));
                                return;
                            }
                            throwErrorMessage(paymentType,enabledCardTypes[0]);
                        }
                        break;

                    // Get has no enabled-type check. spinAcceptFlag is set only on success, on the
                    // UI thread; a failure just shows the prompt.
                    case "Get":
                        SpinManager.getInstance().processGetListReq(context,dao, new SpinManager.onGetListListener() {
                            @Override
                            public void onFailure(final String errorMessage, final String rspErrorMessage) {
                                throwErrorMsgWithPrompt(errorMessage, rspErrorMessage);
                            }

                            @Override
                            public void onSuccess() {

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        preference.putBoolean("spinAcceptFlag",true);
                                    }
                                });
                            }
                        });
                        break;
                    // Tip adjust needs a Tip result with tips available. A null or non-Tip result
                    // fails the instanceof check and is treated as tips disabled.
                    case "TipAdjust":
                        TipManager.getInstance().getTipDataFromDB(UIAmountEntryScreen.this, dao, new TipPageCallBack() {
                            @Override
                            public void getData(Object result) {
                                if(result instanceof Tip){
                                    Tip tip = (Tip) result;
                                    if(TipManager.getInstance().tipIsAvailable(tip)){
                                        try {
                                            processTipAdjustReq();
                                        } catch (Exception e) {
                                            Utils.logPrint('E', Utils.stackTraceToString(e));
                                            throwErrorMsgWithPrompt(getString(R.string.unabletoprocessreq), Utils.getEnStringResource(context,R.string.unabletoprocessreq));
                                            clearTransactionDetails();
                                        }
                                    }else{
                                        throwErrorMsgWithPrompt(getString(R.string.tip_disable_content), Utils.getEnStringResource(context,R.string.tip_disable_content));
                                        clearTransactionDetails();
                                    }
                                }else{
                                    throwErrorMsgWithPrompt(getString(R.string.tip_disable_content), Utils.getEnStringResource(context,R.string.tip_disable_content));
                                    clearTransactionDetails();
                                }
                            }
                        });
                        break;
                    // Unlike the rejections of known types above, an unknown type also clears the
                    // transaction details.
                    default:
                        throwErrorMsgWithPrompt(getString(R.string.featurenotavailable),  Utils.getEnStringResource(context,R.string.featurenotavailable));
                        clearTransactionDetails();
                        break;
                }
            }

        }else {
            // With no request buffer there is nothing to process, so the request is reported as
            // failed.
            throwErrorMsg(getString(R.string.txnfailed),Utils.getEnStringResource(context,R.string.txnfailed),true);
        }
    }

    /**
     * Looks up the original transaction by refId and, when its type matches the requested payment
     * type, loads it for voiding.
     */
    private void processVoidReq() throws JSONException {
        // txnProcessFlag is the busy guard for void requests. It is set before any work, and every
        // rejection or failure path below clears it again. While it is set, a second void request
        // only gets the service-busy error.
        if(!preference.getBoolean("txnProcessFlag",false)){
            preference.putBoolean("txnProcessFlag",true);
            if(LocalSpinConnector.spinBuffer!=null ){
                // A missing refId or paymentType falls back to an empty string. An empty refId
                // ends in the invalid-reference error.
                String refId = "";
                if(LocalSpinConnector.spinBuffer.entries.containsKey(SpinConstants.refId)){
                    refId = LocalSpinConnector.spinBuffer.getValue(SpinConstants.refId);
                }
                String paymentType = "";
                if(LocalSpinConnector.spinBuffer.entries.containsKey(SpinConstants.paymentType)){
                    paymentType = LocalSpinConnector.spinBuffer.getValue(SpinConstants.paymentType);
                }

                if(Utils.checkStringValue(refId)){
                    // The progress dialog is created before the network check, so it exists even
                    // when nothing is sent.
                    progressDialog = new ProgressDialog(context);
                if (Utils.isNetWorkConnected()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (context != null) {
                                Utils.logPrint('I', "((Activity)context).isFinishing():::" + ((Activity) context).isFinishing());
                                Utils.logPrint('I', "((Activity)context).isDestroyed():::" + ((Activity) context).isDestroyed());

                                // The dialog is only attached while the activity is alive, since
                                // showing a dialog on a finishing or destroyed activity throws on
                                // Android.
                                if (!activity.isFinishing() && !activity.isDestroyed()) {
                                    progressDialog.initDialog(activity,context);
                                }
                            }
                        }
                    });

                    // This copy is needed because the anonymous listener can only capture
                    // effectively final locals.
                    String finalPaymentType = paymentType;
                    new SpinManager().getVoidTxnFromServerByRefId(context,dao,refId, new TxnListener() {
                        @Override
                        public void onFailure(String errorMsgForDisplay, String rspMessage) {

                            // onFailure may arrive off the UI thread. Only the dialog close is
                            // posted to the UI thread; the flag updates and error handling run on
                            // the callback's thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if(progressDialog !=null){
                                    progressDialog.closeProgressDialog();
                                }
                                }
                            });
                            // An unknown reference is answered with a not-found response instead
                            // of an error dialog. Both flags are reset so the next request can be
                            // taken.
                            if(Utils.checkStringValue(errorMsgForDisplay)&&errorMsgForDisplay.equalsIgnoreCase("Unknown reference Id")){
                                initLocalSpinConnector();
                                // The connector is re-initialised right before use because a
                                // WeakReference's target can be cleared at any time.
                                localSpinConnector.get().sendNotFoundResp((Activity) context);
                                preference.putBoolean("spinAcceptFlag",true);
                                preference.putBoolean("txnProcessFlag",false);
                            }else{
                                preference.putBoolean("txnProcessFlag",false);
                                throwErrorMsg(errorMsgForDisplay,rspMessage,true);
                            }

                        }

                        @Override
                        public void onSuccess(final Transaction transaction) {

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if(progressDialog !=null){
                                        Utils.logPrint('I',"closeProgressDialog::::");

                                        progressDialog.closeProgressDialog();
                                    }
                                    if(transaction!=null){
                                        // A transaction that is already voided, or whose title is
                                        // not allowed for void, is reported as having no original
                                        // transaction.
                                        if(transaction.isVoided() || !Utils.isAllowTransactionForVoid(transaction.getTransactionTitle())){
                                            preference.putBoolean("txnProcessFlag",false);
                                            throwErrorMsg(getString(R.string.no_org_trans),Utils.getEnStringResource(context,R.string.no_org_trans),true);
                                            return;
                                        }
                                        if(transaction.getTxnType()!=0){
                                                Utils.logPrint('I',"transaction.getTxnType():::" + transaction.getTxnType());
                                            if(Utils.checkStringValue(finalPaymentType)){
                                                // The requested payment type must match the stored
                                                // type: Credit is 1, Cash is 4, EBT_Cash and
                                                // EBT_Food are 3, and Debit is 2. Any other payment
                                                // type, or a mismatch, gets the
                                                // payment-type-mismatch prompt. Only setTxnData
                                                // leaves txnProcessFlag set here.
                                                switch (finalPaymentType){
                                                    case "Credit":
                                                        if(transaction.getTxnType() == 1){
                                                            setTxnData(transaction);
                                                    }else{
                                                        preference.putBoolean("txnProcessFlag",false);
                                                        throwErrorMsgWithPrompt(getString(R.string.paymenttypemismatch), Utils.getEnStringResource(context,R.string.paymenttypemismatch));
                                                }
                                                        break;
                                                    case "Cash":
                                                            if(transaction.getTxnType() == 4){
                                                        setTxnData(transaction);
                                                    }else {
                                                        preference.putBoolean("txnProcessFlag",false);
                                                        throwErrorMsgWithPrompt(getString(R.string.paymenttypemismatch), Utils.getEnStringResource(context,R.string.paymenttypemismatch));
                                                    }

                                                    break;
                                                    case "EBT_Cash":
                                                    case "EBT_Food":
                                                        if(transaction.getTxnType() == 3){
                                                            setTxnData(transaction);
                                                        }else {
                                                            preference.putBoolean("txnProcessFlag",false);
                                                            throwErrorMsgWithPrompt(getString(R.string.paymenttypemismatch), Utils.getEnStringResource(context,R.string.paymenttypemismatch));
                                                        }
                                                        break;
                                                    case "Debit":
                                                        if(transaction.getTxnType() == 2){
                                                            setTxnData(transaction);
                                                        }else{
                                                            preference.putBoolean("txnProcessFlag",false);
                                                            throwErrorMsgWithPrompt(getString(R.string.paymenttypemismatch), Utils.getEnStringResource(context,R.string.paymenttypemismatch));
                                                        }
                                                        break;
                                                default:
                                                    preference.putBoolean("txnProcessFlag",false);
                                                    throwErrorMsgWithPrompt(getString(R.string.paymenttypemismatch), Utils.getEnStringResource(context,R.string.paymenttypemismatch));
                                                break;
                                            }

                                        }else{
                                            preference.putBoolean("txnProcessFlag",false);
                                            throwErrorMsgWithPrompt(getString(R.string.paymenttypemismatch), Utils.getEnStringResource(context,R.string.paymenttypemismatch));
                                        }

                                    }else{
                                            preference.putBoolean("txnProcessFlag",false);
                                            throwErrorMsg(getString(R.string.unknown_error_occurred),Utils.getEnStringResource(context,R.string.unknown_error_occurred),true);
                                        }

                                }else{
                                    preference.putBoolean("txnProcessFlag",false);
                                    throwErrorMsg(getString(R.string.txndatanotfound),Utils.getEnStringResource(context,R.string.txndatanotfound),true);
                                }
                            }
                        });

                        }
                    });
                    } else {
                    // Without a network only a toast is shown, and both flags are reset so the
                    // next request can be taken.
                    preference.putBoolean("spinAcceptFlag",true);
                    preference.putBoolean("txnProcessFlag",false);
                    Utils.showToastMsgInThread(context, context.getResources().getString(R.string.please_check_network_and_try_again));
                }

                }else{
                    preference.putBoolean("txnProcessFlag",false);
                    throwErrorMsg(getString(R.string.invaildRefId),Utils.getEnStringResource(context,R.string.invaildRefId),true);

                }

        }else {
                // A null buffer clears the busy flag and reports a failed transaction.
                preference.putBoolean("txnProcessFlag",false);
                throwErrorMsg(getString(R.string.txnfailed),Utils.getEnStringResource(context,R.string.txnfailed),true);
            }


    }else{
            // Another void is still in progress.
            throwErrorMsg(getString(R.string.servicebusy),Utils.getEnStringResource(context,R.string.servicebusy),true);
        }
    }


    /**
     * Registers mMessageReceiver for the "autoSettlementReceiver" action. There is no duplicate
     * check, so each call adds another registration for the same receiver; call it once per
     * registration.
     */
    final void registerLocalBroadcastReceiver() {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        BroadcastReceiver receiver = mMessageReceiver;
        IntentFilter filter = new IntentFilter("autoSettlementReceiver");
        broadcastManager.registerReceiver(receiver, filter);
    }


    /**
     * In spin mode the accept flag and the static spin buffer are cleared before leaving for
     * reports, so the next screen does not see them.
     */
    private void reportsFlow() {
        if (getSpinMode()) {
            preference.putBoolean("spinAcceptFlag", false);
            LocalSpinConnector.spinBuffer = null;
        }
        closeFavBottomSheet();
        intentsToReportsPage();
    }

    /**
     * autoSettleFlag is cleared first so a later settlement attempt is not blocked by this one. An
     * SOS is sent only when msg has text and logging is enabled.
     */
    private void rescheduleAutoSettleSpinSettle(String msg) {
        autoSettleFlag = false;
        if (Utils.checkStringValue(msg)) {
            if (Utils.isLogRequired())
                AsosManager.getInstance().sendSos(context, dao, "SETTLEMENT_FAIL", msg);
        }
        // For a normal settlement, the alarm is rescheduled and a heartbeat is sent. For a spin
        // settlement, spinSettle is reset and the no-transaction error is shown; transaction
        // details are cleared only when getReversal() is 0.
        if (!spinSettle) {
            SettlementParamManager.checkAndScheduleAutoSettlement(this, dao);
            AsosManager.getInstance().webserviceCallForHB(context, dao, "SETTLEMENT", activity, new UpdateClickListener() {
                @Override
                public void onUpdateClicked() {
                    AsosManager.getInstance().openUIUpdateScreen(context);
                }

                @Override
                public void onDismissClicked() {
                    keepAppUpdateFlag();
                }

                @Override
                public void onNothingRequired() {

                }

                @Override
                public void onParamDownloadSuccess() {

                }

                @Override
                public void onParamDownloadFailed(String response, String displayMsg) {

                }
            });
        } else {
            spinSettle = false;

            throwErrorMsg(getString(R.string.no_trans), Utils.getEnStringResource(context, R.string.no_trans), true);

            if (BaseActivity.getReversal() == 0) {

                clearTransactionDetails();
            }
        }
    }

    /**
     * Pin pad flags, preferences and database tables are cleared on a worker thread. The restart
     * is requested right away from the calling thread.
     */
    private void resetPinpadDevice() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                setPinPadEnabled(false);
                setPinPadMode(false);
                setSpinMode(Boolean.FALSE);
                preference.clearAllPinPadData();
                database.clearAllTables();
            }
        }).start();
        Utils.reStartApp(context);
    }

    /**
     * Adds up the amounts of every summary entry whose type matches, ignoring case, across all
     * batches. An empty list, or no match, gives the formatted value of 0.0. Example: "Sale"
     * entries of 10.50 and 4.25 give the formatted value of 14.75. Each summary type must be
     * non-null, because equalsIgnoreCase is called on it.
     */
    final String returnAmountByTransType(ArrayList<BatchData> batch, String type) {
        double Amt = 0.0;
        for (int j = 0; j < batch.size(); j++) {
            BatchData batchData = batch.get(j);
            if (batchData.getBatch_summary().size() > 0) {
                for (int i = 0; i < batchData.getBatch_summary().size(); i++) {
                    BatchSummaryData batchSummary = batchData.getBatch_summary().get(i);
                    if (batchSummary.getType().equalsIgnoreCase(type)) {
                        Amt = Amt + batchSummary.getAmount();
                    }
                }
            }
        }
        return Utils.getFormattedDoubleNumber(Amt);
    }

    //----------------Reversal-----------------
    private void reversalCheck(AppDatabase database, DAO dao, boolean autoSettle) {
        Utils.logPrint('I', "reversalcheck:::");
        if (BaseActivity.getReversal() == 0) {
            setReversalProcess(false);
            final ReversalManager reversalManager = new ReversalManager();
            // The count goes to ReversalCountListener: queued reversals are sent first, then auto settlement runs.
            reversalManager.getReversalCount(this, database, dao, new ReversalCountListener(this, dao, reversalManager, autoSettle));
        } else {
            isReversal = false;
            processAutoSettlement(autoSettle);
        }
    }

    /**
     * A static entry point that lets code holding only an instance trigger onTagCommonDataLayout.
     */
    public static void invokeSetTagCommonData(UIAmountEntryScreen uiAmountEntryScreen) {
        uiAmountEntryScreen.onTagCommonDataLayout();
    }

    /**
     * Reloads both the auto-settlement info and the settlement parameters. It reschedules when
     * isChangeFromTime returns false for them or when alarm 1001 is no longer active. If the alarm
     * is active and isChangeFromTime returns true, nothing is scheduled.
     */
    private void scheduleAutoSettlement() {
        new BackgroundDBTask(this) {
            @Override
            public Object doInBackground() {
                AutoSettlementInfo autoSettlementInfo = dao.getAutoSettlement();
                settlement = dao.getSettlement();
                boolean isActive = AlarmManagers.getInstance().scheduledAlarmIsActive(UIAmountEntryScreen.this.context, 1001);
                if (!isChangeFromTime(autoSettlementInfo, settlement) || !isActive) {

                    SettlementParamManager.checkAndScheduleAutoSettlement(UIAmountEntryScreen.this, dao);
                }
                return null;
            }

            @Override
            public void onPostExecute(Object object) {

            }
        }.execute();
    }

    final void sendHBAfterSettlement() {
        AsosManager.getInstance().webserviceCallForHB(context, dao, "SETTLEMENT", activity, new UpdateClickListener() {
            @Override
            public void onUpdateClicked() {
                AsosManager.getInstance().openUIUpdateScreen(context);
            }

            @Override
            public void onDismissClicked() {
                keepAppUpdateFlag();
            }

            @Override
            public void onNothingRequired() {

            }

            @Override
            public void onParamDownloadSuccess() {

            }

            @Override
            public void onParamDownloadFailed(String response, String displayMsg) {

            }
        });
    }

    /**
     * Sends the pairing parameters: command type, a refId built from traceNum + 1, and the pairing
     * type. The payload is encrypted with serverPubKey and that same pairing type.
     */
    private void sendParams(final String amount) {
        requestSendingToSlave = true;
        if (Utils.isLogRequired()) {
            logCatList.append("Sending param").append(", ");
            txnFlowLogList.append("Sending param").append(", ");
        }
        final ProgressLoader progressLoader = new ProgressLoader((Activity) context);
        // The timeout is 90000 ms, which is 90 s. The socket is closed on every timer callback,
        // but the dialog is closed and the screen reset only when status is true.
        progressLoader.setTimer(true, 90000, new CommunicationListener() {
            @Override
            public void communicationStatus(Boolean status) {
                if (Utils.isLogRequired()) {
                    logCatList.append("Alert timeout").append(", ");
                    txnFlowLogList.append("Alert timeout").append(", ");
                }
                Utils.logPrint('I', "time out case");
                ClientPinPadSocketClass.closeSocket();
                if (status) {
                    if (progressLoader != null) progressLoader.closeProgressDialog();
                    setScreenDefault();
                }
            }
        }, null);

        progressLoader.showProgressDialog();
        progressLoader.setProgressDescription(getString(R.string.sendingparamtopinpad));
        new Thread(new Runnable() {
            @Override
            public void run() {
                SpinBuffer req = new SpinBuffer();
                try {
                    req.putString("Param", SpinConstants.commandType);
                    req.putString(Utils.getPinPadRefId(traceNum + 1), SpinConstants.refId);

                    String pairingType = preference.getString("pairingType", "");
                    Utils.logPrint('I', "pinpad pairing type:::" + pairingType);
                    req.putString(pairingType, "pairingType");

                    Utils.logPrint('I', "pinpad reqPram raw:::" + req.toString());

                    String cryptData = CryptClass.encryptByPlainMasterKey(req.toString(),
                            preference.getString("serverPubKey", ""), pairingType);

                    new ClientPinPadSocketClass().processParam(preference.getString("pinPadIpAddress", ""),
                            cryptData, context, new CommunicationListener() {
                        @Override
                        public void communicationStatus(Boolean status) {
                            if (status) { // success
                                Utils.logPrint('I', "pinpad params send success");
                                if (progressLoader != null) progressLoader.closeProgressDialog();
                                // move to pin pad screen only
                                requestSendingToSlave = false;
                                moveToPinPadStatusScreen(amount);
                            } else { // something error while sending a params
                                if (Utils.isLogRequired()) {
                                    logCatList.append("Error while param send").append(", ");
                                    txnFlowLogList.append("Error while param send").append(", ");
                                }
                                Utils.logPrint('I', "pinpad params send failed");
                                if (progressLoader != null) progressLoader.closeProgressDialog();
                                setScreenDefault();
                            }
                        }
                    });
                } catch (Exception e) {
                    Utils.logPrint('E', Utils.stackTraceToString(e));
                }
            }
        }).start();
    }

    /**
     * The request carries traceNum + 1 as both the trace number and the source of the default
     * refId. Example: a stored last trace of 41 sends trace 42 and refId getPinPadRefId(42). The
     * trace and batch number are loaded on getTraceNoAndBatchNum, and the request below waits for
     * it before it reads the traceNum and batchNumber fields.
     */
    final void sendReq(final String finalAmt, boolean feeRemoved, boolean localTaxRemoved, boolean stateTaxRemoved) {
        final SpinBuffer reqObj = new SpinBuffer();
        // for getting a last traceNum from local database and batchNumber
        Thread getTraceNoAndBatchNum = new Thread(new Runnable() {
            @Override
            public void run() {
                traceNum = dao.fetchLastTraceNum();
                batchNumber = dao.getBatchNumber();
                Utils.logPrint('I', "traceNum:::" + traceNum);
            }
        });
        getTraceNoAndBatchNum.start();
        Utils.logPrint('I', "send req thread:::" + getTraceNoAndBatchNum);

        if (Utils.isLogRequired()) {
            logCatList.append("Sending Request to PinPad").append(", ");
            txnFlowLogList.append("Sending Request to PinPad").append(", ");
        }

        stopScreenTimeOutThread();
        // The amount is stored with Constants.DOLLAR_SIGN in front. For example, finalAmt "12.00"
        // is stored as that sign followed by 12.00.
        BaseActivity.setActualAmount(Constants.DOLLAR_SIGN + finalAmt);
        final ProgressLoader progressLoader = new ProgressLoader(UIAmountEntryScreen.this);
        progressLoader.setShowWaitingDialog(true);
        // The timer listener clears the pending txn preferences, stores the attempt log, resets
        // the request flags, closes the socket and moves to moveToPinPadStatusScreen(finalAmt).
        // An inquire choice goes to AmountEntryPinPadInquireListener, which asks the pin pad for the
        // status.
        progressLoader.setTimer(true, ScreenTimeOut.CARD_SCREEN_TIMER_IN_MS, new CommunicationListener() {
            @Override
            public void communicationStatus(Boolean status) {
                Utils.logPrint('I', "timeout case");
                isPinpadRequestSend = false;
                preference.clearTxnPreferenceData();
                if (Utils.isLogRequired()) {
                    logCatList.append("Alert timeout").append(", ");
                    txnFlowLogList.append("Alert timeout").append(", ");
                }
                if (progressLoader != null) progressLoader.closeProgressDialog();
                if (Utils.isLogRequired()) {
                    new TrackingManager().getInstance(context).insertTxnLog(context, logCatList.toString(), txnFlowLogList.toString(), "TxnAttemptLog", dao);
                }
                requestSendingToSlave = false;
                ClientPinPadSocketClass.closeSocket();
                moveToPinPadStatusScreen(finalAmt);
            }
        }, new AmountEntryPinPadInquireListener(this, progressLoader, finalAmt));
        progressLoader.showProgressDialog();
        progressLoader.setProgressDescription(getString(R.string.pinpadtoprocessreq));
        requestSendingToSlave = true;
        try {
            getTraceNoAndBatchNum.join();
            SpinBuffer reqBase = new SpinBuffer();
            String amount = SpinConstants.amount;
            // EmvTagParser.putString takes the value first and the key second, as every call here
            // shows.
            reqObj.putString(finalAmt, amount);
            String authKey = SpinConstants.authKey;
            reqObj.putString("TESTAUTH", authKey);
            String traceNo = SpinConstants.traceNo;
            reqObj.putInt(traceNum + 1, traceNo);
            String batchNum = SpinConstants.batchNum;
            // With no batch row, an empty batch number is sent instead of failing.
            reqObj.putString(batchNumber != null ? batchNumber.getBatchNumber() : "", batchNum); // get from db
            String refId = Utils.getPinPadRefId(traceNum + 1);
            String currentCardType = "userchoice";
            // The title picks the payment and transaction type. Only DEBIT SALE and DEBIT REFUND
            // force "Debit"; every other title, including unknown ones in default, sends
            // "userchoice" and keeps currentCardType as "userchoice".
            switch (getTransactionTitle()) {
                case "DEBIT SALE": {
                    String paymentType = SpinConstants.paymentType;
                    reqObj.putString("Debit", paymentType);
                    String transType = SpinConstants.transType;
                    reqObj.putString("Sale", transType);
                    currentCardType = "Debit";
                }
                break;
                case "PRE-AUTH": {
                    String paymentType = SpinConstants.paymentType;
                    reqObj.putString("userchoice", paymentType);
                    String transType = SpinConstants.transType;
                    reqObj.putString("Auth", transType);
                }
                break;
                case "REFUND": {
                    String paymentType = SpinConstants.paymentType;
                    reqObj.putString("userchoice", paymentType);
                    String transType = SpinConstants.transType;
                    reqObj.putString("Return", transType);
                }
                break;
                case "DEBIT REFUND": {
                    String paymentType = SpinConstants.paymentType;
                    reqObj.putString("Debit", paymentType);
                    String transType = SpinConstants.transType;
                    reqObj.putString("Return", transType);
                    currentCardType = "Debit";
                }
                break;
                case "TICKET": {
                    // A ticket reuses the spin refId when one is set; otherwise an empty refId is
                    // sent. It also carries the pre-auth RRN and approval code.
                    if (Utils.checkStringValue(BaseActivity.getSpinRefId())) {
                        Utils.logPrint('I', "getSpinRefId: ticket:::" + BaseActivity.getSpinRefId());
                        refId = BaseActivity.getSpinRefId();
                    } else {
                        // no need to send refId from app side,send an empty value
                        refId = "";
                    }

                    String paymentType = SpinConstants.paymentType;
                    reqObj.putString("userchoice", paymentType);
                    String rrn = SpinConstants.rrn;
                    reqObj.putString(BaseActivity.getRRNofPreauth(), rrn);
                    String transType = SpinConstants.transType;
                    reqObj.putString("Ticket", transType);
                    String appCode = SpinConstants.appCode;
                    reqObj.putString(BaseActivity.getAppCode(), appCode);
                }
                break;
                default: {
                    String paymentType = SpinConstants.paymentType;
                    reqObj.putString("userchoice", paymentType);
                    String transType = SpinConstants.transType;
                    reqObj.putString("Sale", transType);
                }
                break;
            }
            String refId1 = SpinConstants.refId;
            reqObj.putString(refId, refId1);
            String feeRemovedFlag = SpinConstants.feeRemoved;
            reqObj.putBoolean(feeRemovedFlag, feeRemoved);
            String localTaxRemovedFlag = SpinConstants.local_tax_removed;
            reqObj.putBoolean(localTaxRemovedFlag, localTaxRemoved);
            String stateTaxRemovedFlag = SpinConstants.state_tax_removed;
            reqObj.putBoolean(stateTaxRemovedFlag, stateTaxRemoved);

            String tagLabel1 = SpinConstants.tagLabel1;
            reqObj.putString(BaseActivity.getTagLabel1(), tagLabel1);
            String tagLabel2 = SpinConstants.tagLabel2;
            reqObj.putString(BaseActivity.getTagLabel2(), tagLabel2);
            String tagLabel3 = SpinConstants.tagLabel3;
            reqObj.putString(BaseActivity.getTagLabel3(), tagLabel3);
            String tagValue1 = SpinConstants.tagValue1;
            reqObj.putString(BaseActivity.getTagValue1(), tagValue1);
            String tagValue2 = SpinConstants.tagValue2;
            reqObj.putString(BaseActivity.getTagValue2(), tagValue2);
            String tagValue3 = SpinConstants.tagValue3;
            reqObj.putString(BaseActivity.getTagValue3(), tagValue3);

            String pairingType = preference.getString("pairingType", "");
            Utils.logPrint('I', "pinpad paring type:::" + pairingType);
            reqObj.putString(pairingType, "pairingType");
            Utils.logPrint('I', "pinpad Txn reqObj:::" + reqObj);
            // The transaction fields are nested under "request", and this whole wrapper is what
            // gets encrypted. sendParams encrypts its fields without such a wrapper.
            reqBase.putObject(reqObj, "request");

            String cryptData = CryptClass.encryptByPlainMasterKey(reqBase.toString(),
                    preference.getString("serverPubKey", ""), pairingType);

            ClientPinPadSocketClass client = new ClientPinPadSocketClass();
            final String finalRefId = refId;
            final String finalCurrentCardType = currentCardType;
            // The pending txn data is stored with the final refId and card type before the request
            // goes out.
            client.insertPendingTxnData(preference, finalRefId, finalCurrentCardType);
            client.processTxn(preference.getString("pinPadIpAddress", ""), cryptData, context,
                    new AmountEntryPinPadTransactionListener(this, progressLoader, finalAmt, reqObj));
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    /**
     * alpha turns clicking, focus, long click and the enabled state on or off together. alphaVal
     * only sets the look, so a view can be dimmed and disabled in a single call.
     */
    final void setAlphaToView(boolean alpha, View view, float alphaVal) {
        view.setAlpha(alphaVal);
        view.setClickable(alpha);
        view.setFocusable(alpha);
        view.setLongClickable(alpha);
        view.setEnabled(alpha);
    }

    /**
     * feeManager must be non-null here, because isCalculatorEnabled is called on it for the log. A
     * pin pad slave gets neither the calculator icon check nor its click listener.
     */
    private void setCalculatorView() {
        Utils.logPrint('I', "Milo setCalculatorView feeManager : " + feeManager);
        Utils.logPrint('I', "Milo setCalculatorView feeManager is calc  : " + feeManager.isCalculatorEnabled());
        if (!Utils.isPinPadSlave(context)) { //spin alone condition
            checkForCalculatorIcon();
        }
        if (!Utils.isPinPadSlave(context)) {
            calculatorIcon.setOnClickListener(new AmountEntryClickListener(this, 14));
        }
    }

    private void setClickListeners() {
        menuIcon.setOnClickListener(new AmountEntryClickListener(this, 15));
        wifiIcon.setOnClickListener(new AmountEntryClickListener(this, 18));

        cardBatch.setOnClickListener(new AmountEntryClickListener(this, 19));
        cardAdjustTip.setOnClickListener(new AmountEntryClickListener(this, 0));
        cardUpgrade.setOnClickListener(new AmountEntryClickListener(this, 1));
        closeFavourites.setOnClickListener(new AmountEntryClickListener(this, 2));
        reprintReceiptCard.setOnClickListener(new AmountEntryClickListener(this, 3));

        cardReports.setOnClickListener(new AmountEntryClickListener(this, 4));
        cardPreSale.setOnClickListener(new AmountEntryClickListener(this, 5));


        cardGift.setOnClickListener(new AmountEntryClickListener(this, 6));
        cardCash.setOnClickListener(new AmountEntryClickListener(this, 16));
        spinBypassLinear.setOnClickListener(new AmountEntryClickListener(this, 17));
        // Going back marks onDestroy_status, resets the single-activity guard and stops the screen
        // timeout. Then a new spin connector is built and the spin layout is rebuilt on the UI
        // thread.
        spinBackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.logPrint('I', "spinBackIcon  setUpSpinLayout");
                onDestroy_status = true;
                click_singleActivity = false;
                stopScreenTimeOutThread();
                UIAmountEntryScreen.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Utils.logPrint('I', "spin enable");
                        localSpinConnector_obj = new LocalSpinConnector();
                        localSpinConnector = new WeakReference<>(localSpinConnector_obj);
                        spinBypassFlag = false;
                        setToDefault();
                        setUpSpinLayout("IDle/BACK_CLICK/T-105");
                    }
                });
            }
        });
        // A long press asks for the password only while the bypass layout is hidden. Returning
        // false leaves the event unconsumed.
        spinLogo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (spinBypassLinear != null) {
                    if (spinBypassLinear.getVisibility() == View.GONE) {
                        showPasswordScreen("SPIN_BYPASS");
                    }
                }
                return false;
            }
        });
    }


    /**
     * Builds the settlement request and sends it to the transaction host (AmountEntrySettlementTask
     * handles the answer); a request that does not pack is handled as failed. The auto-settle flag
     * is then cleared both in preferences and in the field, so the next start does not retry it.
     * The progress dialog is closed last on that path.
     */
    private void setDataToServer() {
        BaseActivity.setTxnCode(7);
        // SOCKET_TIMEOUT is a shared static, so this value stays in force for every later request
        // until something resets it.
        Constants.SOCKET_TIMEOUT = 70;

        SpinBuffer requestParser;
        // batchProfiles and deviceDetails must be loaded before this runs; batchProfiles is
        // dereferenced here without a null check.
        requestParser = BLTransaction.BLFrameSettlementTxn(context, traceNum, batchProfiles.getBatch_number(), deviceDetails, deviceProfile);

        Utils.logPrint('I', "auto settlement request ::::" + requestParser);
        byte[] isoDataPacked = TCPClient.pack(requestParser);
        if (isoDataPacked != null) {
            new CommunicationAsyncTask(new AmountEntrySettlementTask(this, requestParser, isoDataPacked)).execute();
            return;
        }

        if (preference != null) preference.putBoolean("AUTO_SETTLEMENT_INIT", false);
        autoSettleFlag = false;

        Utils.showToastMsgInThread(context, getResources().getString(R.string.req_settlement_error));
        
        // for asos
        SpinBuffer mAsosRequest = new SpinBuffer();
        // A JSONException is only logged, so the SOS payload may go out with fewer entries than
        // the two added here.
        try {
            mAsosRequest.addEntry(requestParser.toString(), "Request");
            mAsosRequest.addEntry(getResources().getString(R.string.req_settlement_error), "message");
        } catch (JSONException e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }

        // The reschedule, failure status and SOS apply only to scheduled settlement. The SOS is
        // sent only when logging is required.
        if (!spinSettle) {
            if (Utils.isLogRequired()) AsosManager.getInstance().sendSos(context, dao, "SETTLEMENT_FAIL", mAsosRequest);
            SettlementParamManager.updateStatus(this, dao, "Failure");
            SettlementParamManager.reScheduleSettlement(this, dao);
        }

        // If spinSettle is set but spin mode is off, neither block runs, and only the toast and
        // dialog close take effect.
        if (BaseActivity.getSpinMode() && spinSettle) {
            throwErrorMsg(getString(R.string.req_settlement_error), Utils.getEnStringResource(context, R.string.req_settlement_error), true);
            // Transaction details are kept while a reversal is pending (non-zero).
            if (BaseActivity.getReversal() == 0) {
                clearTransactionDetails();
            }
        }

        closeProgressDialog(progressDialog);
    }

    private void setEditTxtDefaultValue() {

        // Posted to the UI thread so it can be called from callbacks on other threads.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                amountEntryEdt.setText("0.00");
                // "0.00" has length 4, so selection 4 puts the caret after the last digit.
                amountEntryEdt.setSelection(4);
                amountEntryEdt.requestFocus();
            }
        });
    }

    private void setGiftData() {
        TransactionManager transactionManager = new TransactionManager(context);
        transactionManager.getInstance(context).getTxnInfo(context, dao, new GetTxnObjectListener() {
            @Override
            public void getTxnObject(TransactionInfo txnObject) {
                transactionInfo = txnObject;
                // transactionInfo must be assigned first; the mode and data setters read it.
                setGiftTransactionModeAndData();
            }
        });
    }

    private void setGiftTransactionModeAndData() {
        TransactionManager transactionManager = new TransactionManager(context);
        transactionManager.getInstance(context).setAvailableTxnMode(transactionInfo);
        transactionManager.getInstance(context).setAvailableTxnData(transactionInfo);


        // Chip and tap are turned off after the gift modes are applied, so these two lines must
        // stay last to win over whatever those setters enabled.
        BaseActivity.setChipEnabled(false);
        BaseActivity.setTapEnabled(false);
    }

    private void setISOLogo() {

        // preference is used without a null check here. An empty stored value counts as "0", and
        // any value other than "0" selects the split text view.
        String split_mode_enable = preference.getString("split_mode_enable_app", "");

        Utils.logPrint('I', "splitmode----" + split_mode_enable);

        if (split_mode_enable.isEmpty()) {
            split_mode_enable = "0";
        }

        Utils.logPrint('I', "splitmode----set" + split_mode_enable);

        if (split_mode_enable.equals("0")) {
            Utils.logPrint('E', "spinMode " + BaseActivity.getSpinMode());
            Utils.logPrint('E', "getSpinMode " + BaseActivity.getPinPadMode());
            Utils.logPrint('E', "spinBypassFlag " + spinBypassFlag);
            Utils.logPrint('E', "spinBypassFlag " + screenTimer);

            bitmapLogo = new BitmapLogo();
            Utils.logPrint('E', "spinBypassFlag " + bitmapLogo);
            if (   bitmapLogo != null && bitmapLogo.isEnabledIsoLogo(screenTimer)) {
                filePath = InternalStorageManager.getInstance().getImageFromCache(context);

                Utils.logPrint('E', "logo enabled, filePath= " + filePath);

                // With no cached logo file, the amount view is shown instead.
                if (Utils.checkStringValue(filePath)) {
                    setLogoView(filePath);
                } else {
                    Utils.logPrint('E', "logo filePath not found");
                    showAmntView();
                }
            } else {
                Utils.logPrint('E', "logo disabled");
                showAmntView();
            }
        } else {
            setTextSplit();
        }

    }


    /**
     * Spin without pinpad, or a pinpad slave, shows the amount view with the logo beside it. A
     * pinpad master shows only the idle logo. Outside spin mode, TICKET, REFUND, PRE-AUTH or a
     * valid amount go to displayLogo(true), and anything else shows the idle logo.
     * getTransactionTitle() must not be null here.
     */
    private void setLogoView(String filePath) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (Utils.checkStringValue(filePath)) {

                    Utils.logPrint('E', "spinMode LV " + BaseActivity.getSpinMode());
                    Utils.logPrint('E', "getSpinMode LV " + BaseActivity.getPinPadMode());
                    if (BaseActivity.getSpinMode() && !BaseActivity.getPinPadMode()) {
                        Utils.logPrint('E', "setLogoView(); SPIN");
                        isoLogoIdleImgView.setVisibility(View.GONE);
                        amountViewLinear.setVisibility(View.VISIBLE);
                        bitmapLogo.setImageNew(context, isoLogoImgView, filePath);
                    } else if (BaseActivity.getSpinMode() && BaseActivity.getPinPadMode()) {
                        Utils.logPrint('E', "setLogoView(); Pinpad");

                        if (Utils.isPinPadSlave(context)) {
                            Utils.logPrint('E', "setLogoView(); isPinPadSlave");
                            isoLogoIdleImgView.setVisibility(View.GONE);
                            amountViewLinear.setVisibility(View.VISIBLE);
                            bitmapLogo.setImageNew(context, isoLogoImgView, filePath);
                        } else {
                            Utils.logPrint('E', "setLogoView(); master");
                            amountViewLinear.setVisibility(View.GONE);
                            logoLinear.setVisibility(View.VISIBLE);
                            bitmapLogo.setImageNew(context, isoLogoIdleImgView, filePath);
                        }
                    } else if (BaseActivity.getTransactionTitle().equalsIgnoreCase("TICKET") || BaseActivity.getTransactionTitle().equalsIgnoreCase("REFUND") || Utils.isValidAmount(amountEntryEdt.getText().toString()) || BaseActivity.getTransactionTitle().equalsIgnoreCase("PRE-AUTH") ){
                        Utils.logPrint('E', "logoCheck setLogoView(); ticket or refund displayLogo");
                        displayLogo(true);

                    }  else {
                        Utils.logPrint('E', "setLogoView(); Idle");
                        amountViewLinear.setVisibility(View.GONE);
                        logoLinear.setVisibility(View.VISIBLE);
                        bitmapLogo.setImageNew(context, isoLogoIdleImgView, filePath);
                    }

                } else {
                    Utils.logPrint('E', "setLogoView();2");
                    amountViewLinear.setVisibility(View.VISIBLE);
                    logoLinear.setVisibility(View.GONE);


                }
            }
        });
    }

    /**
     * A null Boolean throws on unboxing. Margins are in pixels. The title gets 160 start margin to
     * clear the menu icon, or 10 without it, and 35 top and bottom either way.
     */
    private void setMenuVisiblity(Boolean visibility) {

        if (visibility == true) {
            menuBg.setVisibility(View.VISIBLE);
            menuIcon.setVisibility(View.VISIBLE);

            // New params replace the layout's own, so any RelativeLayout rules set in XML are lost
            // and placement comes only from these margins.
            RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            int width = 160;
            layoutparams.setMarginStart(width);

            int height = 35;
            layoutparams.topMargin = height;
            layoutparams.bottomMargin = height;

            toolBarTitle.setLayoutParams(layoutparams);

        } else {
            menuBg.setVisibility(View.GONE);
            menuIcon.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            int width = 10;
            layoutparams.setMarginStart(width);

            int height = 35;
            layoutparams.topMargin = height;
            layoutparams.bottomMargin = height;

            toolBarTitle.setLayoutParams(layoutparams);
        }

    }


    /**
     * Parses one pinpad reply into BaseActivity's static fields, using the approved branch only
     * when ResultCode is exactly "0". amnt is the fallback base amount when a declined reply gives
     * none. Any exception ends parsing where it happens and keeps the fields already set. The
     * status-screen step at the end runs either way.
     */
    final void setPinPadRespData(
            SpinBuffer tags,
            String sosMessage,
            boolean moveToPinPadStatusScreen,
            String amnt) {

        try {
            // Must stay ahead of every setter below, so that clearing can never discard a value
            // this reply has just set.
            clearTransactionDetails();

            SpinBuffer xmp = tags.getElement("xmp");

                /*
                    when the response code from Pinpad is success so its data will retrieved from here
                 */
            if (xmp.hasKey("ResultCode") && Utils.checkStringValue(xmp.getValue("ResultCode"))
                    && xmp.getValue("ResultCode").equalsIgnoreCase("0")) {

                // Reached only when ResultCode is exactly "0". Any other value, including "00", or
                // a missing or empty code takes the declined branch below.
                if (xmp.hasKey("ExtData")) {
                    String splitValues = xmp.getValue("ExtData");
                    // ExtData is a comma-separated list of key=value pairs.
                    // "TotalAmt=12.50,Tip=2.00,Name" gives {TotalAmt=12.50, Tip=2.00, Name=""}. A
                    // value can't hold ',' or '='. "a=b=c" splits into three parts and stores key
                    // "a" with "". A repeated key keeps its last value.
                    String[] arrayData = splitValues.split("\\,");

                    Utils.logPrint('I', "arrayData:::" + arrayData.length);

                    HashMap<String, String> hashMapExtData = new HashMap<>();

                    for (int data = 0; data < arrayData.length; data++) {
                        String[] replace_data = arrayData[data].split("\\=");

                        if (replace_data.length == 2) {
                            hashMapExtData.put(replace_data[0], replace_data[1]);
                        } else {
                            hashMapExtData.put(replace_data[0], "");
                        }
                    }
                    // An ExtData of only commas splits into no entries and skips every field
                    // below. An empty ExtData still yields one entry with an empty key.
                    if (hashMapExtData.size() > 0) {
                        if (hashMapExtData.containsKey("TotalAmt")
                                && Utils.checkStringValue(hashMapExtData.get("TotalAmt"))) {

                            // Set before BaseAmount is read. So with no TotalAmt, the summed
                            // amount copies the actual amount left from before this reply, not
                            // this reply's BaseAmount.
                            BaseActivity.setSummedAmount(Constants.DOLLAR_SIGN + hashMapExtData.get("TotalAmt"));
                        } else {
                            BaseActivity.setSummedAmount(BaseActivity.getActualAmount());
                        }

                        if (hashMapExtData.containsKey("BaseAmount")
                                && Utils.checkStringValue(hashMapExtData.get("BaseAmount"))) {
                            // TotalAmt, BaseAmount, Tip and CashBack get the dollar sign prefixed.
                            // approvedAmnt, dueAmnt, Fee and Disc are stored as sent.
                            BaseActivity.setActualAmount(Constants.DOLLAR_SIGN + hashMapExtData.get("BaseAmount"));
                        }

                        if (hashMapExtData.containsKey("approvedAmnt") && Utils.checkStringValue(hashMapExtData.get("approvedAmnt"))) {
                            BaseActivity.setApprovedAmnt(hashMapExtData.get("approvedAmnt"));
                        }

                        if (hashMapExtData.containsKey("dueAmnt") && Utils.checkStringValue(hashMapExtData.get("dueAmnt"))) {
                            BaseActivity.setDueAmnt(hashMapExtData.get("dueAmnt"));
                        }

                        if (hashMapExtData.containsKey("Tip") && Utils.checkStringValue(hashMapExtData.get("Tip"))) {
                            BaseActivity.setTipAmount(Constants.DOLLAR_SIGN + hashMapExtData.get("Tip"));
                        }
                        // Cash back is kept only when txnLabel is present and is not "EBT FOOD" in
                        // any letter case. Without a txnLabel it is ignored.
                        if (hashMapExtData.containsKey("CashBack") && Utils.checkStringValue(hashMapExtData.get("CashBack"))
                                && hashMapExtData.containsKey("txnLabel") && Utils.checkStringValue(hashMapExtData.get("txnLabel"))
                                && !hashMapExtData.get("txnLabel").equalsIgnoreCase("EBT FOOD")) {
                            BaseActivity.setCashAdvance(Constants.DOLLAR_SIGN + hashMapExtData.get("CashBack"));
                        }
                        if (hashMapExtData.containsKey("Fee") && Utils.checkStringValue(hashMapExtData.get("Fee"))) {
                            BaseActivity.setFeeAmount(hashMapExtData.get("Fee"));
                        }
                        if (hashMapExtData.containsKey("Disc") && Utils.checkStringValue(hashMapExtData.get("Disc"))) {
                            BaseActivity.setDiscValue(hashMapExtData.get("Disc"));
                        }

                        if (hashMapExtData.containsKey("DiscLabel") && Utils.checkStringValue(hashMapExtData.get("DiscLabel"))) {
                            BaseActivity.setDiscLabel(hashMapExtData.get("DiscLabel"));
                        }

                        if (hashMapExtData.containsKey("FeeLabel") && Utils.checkStringValue(hashMapExtData.get("FeeLabel"))) {
                            BaseActivity.setCustomFeeLabel(hashMapExtData.get("FeeLabel"));
                        }

                        if (hashMapExtData.containsKey("BatchNum") && Utils.checkStringValue(hashMapExtData.get("BatchNum"))) {
                            BaseActivity.setBatchNumber(hashMapExtData.get("BatchNum"));
                        }

                        if (hashMapExtData.containsKey("CardType") && Utils.checkStringValue(hashMapExtData.get("CardType"))) {
                            BaseActivity.setCardType(hashMapExtData.get("CardType"));
                        }

                        if (hashMapExtData.containsKey("InvNum") && Utils.checkStringValue(hashMapExtData.get("InvNum"))) {
                            BaseActivity.setInvoiceNumber(hashMapExtData.get("InvNum"));
                        }

                        if (hashMapExtData.containsKey("AcntLast4") && Utils.checkStringValue(hashMapExtData.get("AcntLast4"))) {
                            BaseActivity.setCardLast4digits(hashMapExtData.get("AcntLast4"));

                            // Masked PAN is just BIN followed by the last four, and only when both
                            // are present. BIN "123456" with last4 "7890" gives "1234567890".
                            if (hashMapExtData.containsKey("BIN") && Utils.checkStringValue(hashMapExtData.get("BIN")))
                                BaseActivity.setCardMaskPan(hashMapExtData.get("BIN") + hashMapExtData.get("AcntLast4"));

                        }

                        if (hashMapExtData.containsKey("Name") && Utils.checkStringValue(hashMapExtData.get("Name"))) {
                            // Only Name goes through percent-decoding. Every other ExtData value
                            // is stored raw.
                            BaseActivity.sethName(Utils.percentDecoding(hashMapExtData.get("Name")));
                        }

                        // The first 10 characters become the date and the rest the time. A
                        // 19-character value gives a 10-character date and a 9-character time. A
                        // value of 10 characters or fewer is ignored.
                        if (hashMapExtData.containsKey("DateTime") && Utils.checkStringValue(hashMapExtData.get("DateTime"))
                                && hashMapExtData.get("DateTime").length() > 10) {
                            BaseActivity.setCurrentDate((hashMapExtData.get("DateTime").substring(0, 10)));
                            BaseActivity.setCurrentTime(hashMapExtData.get("DateTime").substring(10));
                        }

                        // TransType "Sale" sets code 1 first. An ExtData TxnCode read next
                        // overrides it, so keep this order.
                        if (xmp.hasKey("TransType") && Utils.checkStringValue(xmp.getValue("TransType"))
                                && "Sale".equals(xmp.getValue("TransType"))) {
                            BaseActivity.setTxnCode(1);
                        }

                        if (hashMapExtData.containsKey("TxnCode") && Utils.checkStringValue(hashMapExtData.get("TxnCode"))) {
                            // A non-numeric TxnCode throws here. Every field after this point is
                            // then skipped, including the signature.
                            BaseActivity.setTxnCode(Integer.parseInt(hashMapExtData.get("TxnCode")));
                        }

                        if (hashMapExtData.containsKey("TaxCity") && Utils.checkStringValue(hashMapExtData.get("TaxCity"))) {
                            BaseActivity.setLocalTax(hashMapExtData.get("TaxCity"));
                        }

                        if (hashMapExtData.containsKey("Tax1Label") && Utils.checkStringValue(hashMapExtData.get("Tax1Label"))) {
                            BaseActivity.setLocalTaxLabel(hashMapExtData.get("Tax1Label"));
                        }

                        if (hashMapExtData.containsKey("customCashMessage") && Utils.checkStringValue(hashMapExtData.get("customCashMessage"))) {
                            BaseActivity.setCustomCashMessage(hashMapExtData.get("customCashMessage"));
                        }

                        if (hashMapExtData.containsKey("customCreditMessage") && Utils.checkStringValue(hashMapExtData.get("customCreditMessage"))) {
                            BaseActivity.setCustomCreditMessage(hashMapExtData.get("customCreditMessage"));
                        }

                        if (hashMapExtData.containsKey("TaxState") && Utils.checkStringValue(hashMapExtData.get("TaxState"))) {
                            BaseActivity.setStateTax(hashMapExtData.get("TaxState"));
                        }

                        if (hashMapExtData.containsKey("Tax2Label") && Utils.checkStringValue(hashMapExtData.get("Tax2Label"))) {
                            BaseActivity.setStateTaxLabel(hashMapExtData.get("Tax2Label"));
                        }

                        if (hashMapExtData.containsKey("RespCode") && Utils.checkStringValue(hashMapExtData.get("RespCode"))) {
                            BaseActivity.setRSPCode(hashMapExtData.get("RespCode"));
                        }

                        if (hashMapExtData.containsKey("RRN") && Utils.checkStringValue(hashMapExtData.get("RRN"))) {
                            BaseActivity.setRRNCode(hashMapExtData.get("RRN"));
                        }

                        if (hashMapExtData.containsKey("TipLine") && Utils.checkStringValue(hashMapExtData.get("TipLine"))) {
                            BaseActivity.setTipLine(hashMapExtData.get("TipLine"));
                        }

                        if (hashMapExtData.containsKey("HostTxnId") && Utils.checkStringValue(hashMapExtData.get("HostTxnId"))) {
                            BaseActivity.setHostTxnId(hashMapExtData.get("HostTxnId"));
                        }

                        if (hashMapExtData.containsKey("HCN") && Utils.checkStringValue(hashMapExtData.get("HCN"))) {
                            BaseActivity.setHCN(hashMapExtData.get("HCN"));
                        }

                        if (hashMapExtData.containsKey("Pin") && Utils.checkStringValue(hashMapExtData.get("Pin"))) {
                            BaseActivity.setPin(hashMapExtData.get("Pin"));
                        }

                        if (hashMapExtData.containsKey("PinMode") && Utils.checkStringValue(hashMapExtData.get("PinMode"))) {
                            BaseActivity.setPinMode(hashMapExtData.get("PinMode"));
                        }

                        if (hashMapExtData.containsKey("TxnType") && Utils.checkStringValue(hashMapExtData.get("TxnType"))) {
                            BaseActivity.setTransactionType(Integer.parseInt(hashMapExtData.get("TxnType")));
                        }

                        if (hashMapExtData.containsKey("EntryType") && Utils.checkStringValue(hashMapExtData.get("EntryType"))) {
                            // The match is exact and case-sensitive. Any other EntryType, such as
                            // "chip", falls to the default mode.
                            switch (hashMapExtData.get("EntryType")) {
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

                        if (hashMapExtData.containsKey("SignLine") && Utils.checkStringValue(hashMapExtData.get("SignLine"))) {
                            BaseActivity.setSignatureLine(hashMapExtData.get("SignLine"));
                        }

                        // From here to txnEndTime, keys are stored even when empty. "txnLabel="
                        // sets an empty title.
                        if (hashMapExtData.containsKey("txnLabel")) {
                            BaseActivity.setTransactionTitle(hashMapExtData.get("txnLabel"));
                        }

                        if (hashMapExtData.containsKey("networkMode")) {
                            BaseActivity.setNetWorkMode(hashMapExtData.get("networkMode"));
                        }

                        if (hashMapExtData.containsKey("surveyQuestion")) {
                            BaseActivity.setSurveyQuestion(hashMapExtData.get("surveyQuestion"));
                        }

                        if (hashMapExtData.containsKey("surveyAnswer")) {
                            BaseActivity.setSurveyAnswer(hashMapExtData.get("surveyAnswer"));
                        }

                        if (hashMapExtData.containsKey("profileId")) {
                            BaseActivity.setProfileId(hashMapExtData.get("profileId"));
                        }

                        if (hashMapExtData.containsKey("profileName")) {
                            BaseActivity.setProfileName(hashMapExtData.get("profileName"));
                        }

                        if (hashMapExtData.containsKey("txnStartTime")) {
                            // Long.valueOf throws on an empty or non-numeric time. That ends
                            // parsing of the remaining fields, including the signature.
                            BaseActivity.setTxnStartTime(Long.valueOf(hashMapExtData.get("txnStartTime")));
                        }

                        if (hashMapExtData.containsKey("txnEndTime")) {
                            BaseActivity.setTxnEndTime(Long.valueOf(hashMapExtData.get("txnEndTime")));
                        }

                        if (hashMapExtData.containsKey("fallBackMode") && Utils.checkStringValue(hashMapExtData.get("fallBackMode"))) {
                            BaseActivity.setFallback(Integer.parseInt(hashMapExtData.get("fallBackMode")));
                        }

                        if (hashMapExtData.containsKey("offlinePin") && Utils.checkStringValue(hashMapExtData.get("offlinePin"))) {
                            // Static flag on TxnConstant. Only the exact text "true" sets it. Any
                            // other non-empty value clears it, and an absent key leaves it
                            // unchanged.
                            TxnConstant.PIN_OFFLINE = "true".equals(hashMapExtData.get("offlinePin"));
                        }

                        if (hashMapExtData.containsKey("isGiftMode") && Utils.checkStringValue(hashMapExtData.get("isGiftMode"))) {
                            BaseActivity.setGiftMode("true".equals(hashMapExtData.get("isGiftMode")));
                        }

                        if (hashMapExtData.containsKey("GiftBalAmount") && Utils.checkStringValue(hashMapExtData.get("GiftBalAmount"))) {
                            BaseActivity.setBalanceAmnt(hashMapExtData.get("GiftBalAmount"));
                        }

                        if (hashMapExtData.containsKey("ebtCashBalAmount") && Utils.checkStringValue(hashMapExtData.get("ebtCashBalAmount"))) {
                            BaseActivity.setEbtCashBalance(hashMapExtData.get("ebtCashBalAmount"));
                        }

                        if (hashMapExtData.containsKey("PrintSaveMsg") && Utils.checkStringValue(hashMapExtData.get("PrintSaveMsg"))) {
                            BaseActivity.setPrintSaveMsg(hashMapExtData.get("PrintSaveMsg"));
                        }


                        setTagPinpadTagData(hashMapExtData);

                        if (hashMapExtData.containsKey("trueCashDiscountFee") && Utils.checkStringValue(hashMapExtData.get("trueCashDiscountFee"))) {
                            BaseActivity.setTrueCashDisFeeAmount(hashMapExtData.get("trueCashDiscountFee"));
                        }

                        // Same rule as offlinePin: "true" turns wallet mode on and reads the
                        // wallet keys below. Other non-empty values turn it off, and an absent key
                        // leaves it as it was.
                        if (hashMapExtData.containsKey("isWalletMode") && Utils.checkStringValue(hashMapExtData.get("isWalletMode"))) {
                            if ("true".equals(hashMapExtData.get("isWalletMode"))) {
                                BaseActivity.setWalletMode(true);

                                if (hashMapExtData.containsKey("walletPayMethod")) {
                                    BaseActivity.setWalletPaymentMethod(hashMapExtData.get("walletPayMethod"));
                                }

                                if (hashMapExtData.containsKey("walletTxnPaymentNum")) {
                                    BaseActivity.setWalletPaymentTxnNumber(hashMapExtData.get("walletTxnPaymentNum"));
                                }

                                if (hashMapExtData.containsKey("walletTxnData")) {
                                    String walletData = hashMapExtData.get("walletTxnData");

                                    if (Utils.checkStringValue(walletData)) {
                                        // Commas separate ExtData pairs, so wallet data must
                                        // arrive with '|' in place of ','. This restores the
                                        // commas.
                                        BaseActivity.setWalletTxnData(walletData.replaceAll("\\|", ","));
                                    }
                                }

                                if (hashMapExtData.containsKey("deviceId")) {
                                    BaseActivity.setSensePassDeviceId(hashMapExtData.get("deviceId"));
                                }

                                if (hashMapExtData.containsKey("walletConfirmationId")) {
                                    BaseActivity.setWalletTxnConfirmationID(hashMapExtData.get("walletConfirmationId"));
                                }

                                if (hashMapExtData.containsKey("pagoWalletFlashMessage")) {
                                    BaseActivity.setPagoWalletFlashMessage(hashMapExtData.get("pagoWalletFlashMessage"));
                                }

                                if (hashMapExtData.containsKey("pagoConfirmationCode")) {
                                    BaseActivity.setPagoConfirmationCode(hashMapExtData.get("pagoConfirmationCode"));
                                }

                                if (hashMapExtData.containsKey("pagoMerchantTransactionId")) {
                                    BaseActivity.setPagoMerchantTransactionId(hashMapExtData.get("pagoMerchantTransactionId"));
                                }

                                if (hashMapExtData.containsKey("pagoCommittedTransactionId")) {
                                    BaseActivity.setPagoCommittedTransactionId(hashMapExtData.get("pagoCommittedTransactionId"));
                                }

                            } else {
                                BaseActivity.setWalletMode(false);
                            }
                        }

                        if (hashMapExtData.containsKey("encodedSign") && Utils.checkStringValue(hashMapExtData.get("encodedSign"))) {
                            // The old signature directory is deleted before decoding. If decoding
                            // or saving then fails, no signature file is left.
                            Utils.deleteSignDirectory(UIAmountEntryScreen.this);
                            // The value is percent-decoded first because raw Base64 padding '='
                            // would break the key=value split above.
                            byte[] decodedString = Base64.decode(URLDecoder.decode(hashMapExtData.get("encodedSign"), "UTF-8"), Base64.DEFAULT);
                            Bitmap signBitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

                            InternalStorageManager fileDirectoryManager = InternalStorageManager.getInstance();

                            // The file name uses the TxnCode and RRN set earlier in this loop.
                            // This block must stay after those setters.
                            String fileName = Utils.signatureFileName(BaseActivity.getTxnCode(), BaseActivity.getRRNCode());

                            File signatureFile = fileDirectoryManager.createSignatureDirectory(context, "/IPosGo/Signatures/", fileName, signBitmap);
                            BaseActivity.setSignaturePath(signatureFile.getAbsolutePath());
                        }
                    }
                }

                // These xmp keys are read on any approved reply, with or without ExtData.
                if (xmp.hasKey("AuthCode") && Utils.checkStringValue(xmp.getValue("AuthCode"))) {
                    BaseActivity.setAppCode(xmp.getValue("AuthCode"));
                }

                if (xmp.hasKey("RespMsg") && Utils.checkStringValue(xmp.getValue("RespMsg"))) {
                    // An approved reply shows RespMsg. A declined reply shows Message instead.
                    BaseActivity.setDisplayMsg(xmp.getValue("RespMsg"));
                }

                if (xmp.hasKey("PrintCustCopy") && Utils.checkStringValue(xmp.getValue("PrintCustCopy"))) {
                    BaseActivity.setPrintOption(xmp.getValue("PrintCustCopy"));
                }

                if (xmp.hasKey("Email") && Utils.checkStringValue(xmp.getValue("Email"))) {
                    BaseActivity.setEmail(xmp.getValue("Email"));
                }

                if (xmp.hasKey("PhNo") && Utils.checkStringValue(xmp.getValue("PhNo"))) {
                    BaseActivity.setMobile(xmp.getValue("PhNo"));
                }

                if (xmp.hasKey("txnId") && Utils.checkStringValue(xmp.getValue("txnId"))) {
                    BaseActivity.setTxnId(xmp.getValue("txnId"));
                }

                if (xmp.hasKey("EMVData") && Utils.checkStringValue(xmp.getValue("EMVData"))) {
                    String emvData = xmp.getValue("EMVData");
                    // EMVData uses the same comma and key=value format as ExtData, with the same
                    // splitting rules.
                    String[] arrayEmvData = emvData.split("\\,");

                    Utils.logPrint('I', "Emvdata:::" + arrayEmvData.length);
                    HashMap<String, String> tempEmvData = new HashMap<>();

                    for (int emv = 0; emv < arrayEmvData.length; emv++) {
                        String[] replace_data = arrayEmvData[emv].split("\\=");

                        if (replace_data.length == 2) {
                            tempEmvData.put(replace_data[0], replace_data[1]);
                        } else {
                            tempEmvData.put(replace_data[0], "");
                        }
                    }

                    if(tempEmvData.size()>0){
                        if (tempEmvData.containsKey("AID") && Utils.checkStringValue(tempEmvData.get("AID"))) {
                            BaseActivity.setAid(tempEmvData.get("AID"));
                        }

                        if (tempEmvData.containsKey("AppName") && Utils.checkStringValue(tempEmvData.get("AppName"))) {
                            BaseActivity.setApplication_Name(tempEmvData.get("AppName"));
                        }

                        if (tempEmvData.containsKey("TVR") && Utils.checkStringValue(tempEmvData.get("TVR"))) {
                            BaseActivity.setTvr(tempEmvData.get("TVR"));
                        }

                        if (tempEmvData.containsKey("TSI") && Utils.checkStringValue(tempEmvData.get("TSI"))) {
                            BaseActivity.setTsi(tempEmvData.get("TSI"));
                        }
                    }
                }
            } else {

                /*
                    if Response code from Pinpad is not success so this block will be execute
                 */
                if (xmp.hasKey("ExtData")) {
                    String splitValues = xmp.getValue("ExtData");
                    String[] arrayData = splitValues.split("\\,");

                    Utils.logPrint('I', "arrayData else :::" + arrayData.length);

                    HashMap<String, String> hashMapExtData = new HashMap<>();

                    for (int data = 0; data < arrayData.length; data++) {
                        String[] replace_data = arrayData[data].split("\\=");

                        if (replace_data.length == 2) {
                            hashMapExtData.put(replace_data[0], replace_data[1]);
                        } else {
                            hashMapExtData.put(replace_data[0], "");
                        }
                    }
                    if (hashMapExtData.size() > 0) {
                        // A declined reply also checks isValidAmount. If BaseAmount is missing or
                        // invalid, the amnt passed in is used.
                        if (hashMapExtData.containsKey("BaseAmount")
                                && Utils.checkStringValue(hashMapExtData.get("BaseAmount"))
                                && Utils.isValidAmount(hashMapExtData.get("BaseAmount"))) {
                            BaseActivity.setActualAmount(Constants.DOLLAR_SIGN + hashMapExtData.get("BaseAmount"));
                        } else {
                            BaseActivity.setActualAmount(Constants.DOLLAR_SIGN + amnt);
                        }

                        // Unlike the approved branch, BaseAmount is set first here. So with no
                        // valid TotalAmt the summed amount copies this reply's base amount, or
                        // amnt.
                        if (hashMapExtData.containsKey("TotalAmt")
                                && Utils.checkStringValue(hashMapExtData.get("TotalAmt"))
                                && Utils.isValidAmount(hashMapExtData.get("TotalAmt"))) {

                            BaseActivity.setSummedAmount(Constants.DOLLAR_SIGN + hashMapExtData.get("TotalAmt"));
                        } else {
                            BaseActivity.setSummedAmount(BaseActivity.getActualAmount());
                        }

                        if (hashMapExtData.containsKey("approvedAmnt")
                                && Utils.checkStringValue(hashMapExtData.get("approvedAmnt"))
                                && Utils.isValidAmount(hashMapExtData.get("approvedAmnt"))) {
                            BaseActivity.setApprovedAmnt(hashMapExtData.get("approvedAmnt"));
                        }

                        // A TxnCode title wins over txnLabel. A non-numeric TxnCode throws before
                        // the display and response messages below are set.
                        if (hashMapExtData.containsKey("TxnCode") && Utils.checkStringValue(hashMapExtData.get("TxnCode"))) {
                            Objects.requireNonNull(hashMapExtData.get("TxnCode"));
                            BaseActivity.setTransactionTitle(Utils.getTxnTypeNameFromTxnTypeCode(Integer.parseInt(hashMapExtData.get("TxnCode"))));
                        } else if (hashMapExtData.containsKey("txnLabel")
                                && Utils.checkStringValue(hashMapExtData.get("txnLabel"))) {
                            BaseActivity.setTransactionTitle(hashMapExtData.get("txnLabel"));
                        }
                        // Message feeds the display text and RespMsg feeds the response text. Each
                        // falls back to the declined string when missing or empty.
                        BaseActivity.setDisplayMsg(xmp.hasKey("Message") ? Utils.checkStringValue(xmp.getValue("Message")) ? xmp.getValue("Message") : getString(R.string.txndeclined) : getString(R.string.txndeclined));
                        BaseActivity.setRspMsg(xmp.hasKey("RespMsg") ? Utils.checkStringValue(xmp.getValue("RespMsg")) ? xmp.getValue("RespMsg") : getString(R.string.txndeclined) : getString(R.string.txndeclined));
                    }
                } else {
                    /*
                        NOTE: Without ExtData the passed-in amount is used;
                        TAGs like BaseAmount, TotalAmt are not used
                     */
                    BaseActivity.setActualAmount(Constants.DOLLAR_SIGN + amnt);
                    // The response code is left empty, so a status message built below ends with
                    // an empty code.
                    BaseActivity.setRSPCode("");
                    BaseActivity.setDisplayMsg(xmp.hasKey("Message") ? Utils.checkStringValue(xmp.getValue("Message")) ? xmp.getValue("Message") : getString(R.string.txndeclined) : getString(R.string.txndeclined));
                    BaseActivity.setRspMsg(xmp.hasKey("RespMsg") ? Utils.checkStringValue(xmp.getValue("RespMsg")) ? xmp.getValue("RespMsg") : getString(R.string.txndeclined) : getString(R.string.txndeclined));
                }
            }
        } catch (Exception e) {
            // Fields set before the failure stay set. The status-screen step below still runs.
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }

        SoftPosHelpers.logWithBoolean("moveToPinPadStatusScreen---",moveToPinPadStatusScreen,'I');

        if (moveToPinPadStatusScreen) {
            SoftPosHelpers.logWithBoolean("moveToPinPadStatusScreen if ---",moveToPinPadStatusScreen,'I');
            onDestroy_status = false;

            // The report is sent only for a non-empty sosMessage. No separator is added, so "X"
            // becomes "XResponse message Approved,  Response code 00".
            if (Utils.checkStringValue(sosMessage)) {

                sosMessage = sosMessage +
                        "Response message " + BaseActivity.getDisplayMsg() + "" +
                        ",  Response code " + BaseActivity.getRSPCode();

                // Created on first use and reused for later reports from this screen.
                if (statusCheckManager == null) {
                    statusCheckManager = new StatusCheckManager();
                }

                statusCheckManager.sendSosForStatusCheck(
                        context,
                        dao,
                        null, sosMessage
                );
            }

            // Stored transaction preferences are cleared before the status screen opens. Its
            // result comes back with request code 2.
            preference.clearTxnPreferenceData();
            Intent i = new Intent(UIAmountEntryScreen.this, UIPinPadStatusScreen.class);
            startActivityForResult(i, 2);
        }
    }


    /*
     * Setting pre-sale data to view
     */
    private void setPreSaleData() {
        // A pin-pad slave never asks the pre-sale manager. Pre-sale stays off, and the card is
        // dimmed to 0.4 alpha.
        if (!Utils.isPinPadSlave(context)) {
            preSaleManager.isPreSaleAndSendPaymentLinkIsEnabled(context, dao, new AmountEntryStatusCallback(this, 1));
        } else {
            preSaleStatus = false;
            setAlphaToView(preSaleStatus, cardPreSale, 0.4f);
        }
    }

    /*
     * Setting default screen keypad state
     */
    final void setScreenDefault() {
        requestSendingToSlave = false;
        setToDefault();
        // The flag is set before the work runs, so a re-entrant call during printing or the
        // pending check does not start it a second time.
        if (!isReversal) {
            isReversal = true;
            // A print thread starts only when the model has printer hardware and printing is
            // required. Every other case goes straight to the pending-transaction check with
            // false.
            if (Utils.isPrinterHardwareEnabled(Utils.getModel())) {
                if (Utils.isPrintRequired()) {
                    initialisePrintThread();
                } else {
                    checkPendingTxnAndPrint(false);
                }
            } else {
                checkPendingTxnAndPrint(false);
            }
        }
        // Runs on every call, whatever the reversal flag holds.
        uploadAppTrackLogs();
    }


    private void setTagCommonData() {
        Utils.logPrint('E', "tag check common data");
        if (Utils.checkStringValue(valueAdd.getTAG_LABL())) {
            tagLabel1 = valueAdd.getTAG_LABL();
            // A field is required only when its option is "1", in any letter case. When a label is
            // empty, its required flag keeps whatever value it had before.
            istagLabel1_required = valueAdd.getTAG_LABL_OPT().equalsIgnoreCase("1");
        } else {
            tagLabel1 = "";
        }

        if (Utils.checkStringValue(valueAdd.getTAG_TABLE_ID())) {
            tagLabel2 = valueAdd.getTAG_TABLE_ID();
            istagLabel2_required = valueAdd.getTAG_TABLE_OPT().equalsIgnoreCase("1");
        } else {
            tagLabel2 = "";
        }

        if (Utils.checkStringValue(valueAdd.getTAG_INVOICE_NO())) {
            tagLabel3 = valueAdd.getTAG_INVOICE_NO();
            istagLabel3_required = valueAdd.getTAG_INVOICE_OPT().equalsIgnoreCase("1");
        } else {
            tagLabel3 = "";
        }
        enableTagLabel();
        animateTagLabel();
        tagCardView.setOnClickListener(new ScreenClickRouter(1));
        tagImageView.setOnClickListener(new AmountEntryClickListener(this, 7));
        tagCloseImage.setOnClickListener(new AmountEntryClickListener(this, 8));
        tagDoneTxt.setOnClickListener(new AmountEntryClickListener(this, 9));
        tagLayout.setOnClickListener(new AmountEntryClickListener(this, 10));
    }

    /**
     * Tagging is on only when TAG_TX is "1", in any letter case. A null valueAdd, or any other
     * value, clears tagIsEnabledByParam and hides the tag views. setTagCommonData must run first,
     * because the mandatory check and the section setup read the labels it fills.
     */
    private void setTagData() {
        if (valueAdd != null) {
            String tag_tx = valueAdd.getTAG_TX();
            if (Utils.checkStringValue(tag_tx) && tag_tx.equalsIgnoreCase("1")) {
                tagIsEnabledByParam = true;
                setTagCommonData();
                tagMandatoryCheck();

                // Each tag section is shown only when its label is non-empty. Otherwise the
                // section is removed from the layout.
                if (Utils.checkStringValue(tagLabel1)) {
                    initialiseTagging(tagLabel1);
                } else {
                    linearLayoutTagSection.setVisibility(View.GONE);
                }

                if (Utils.checkStringValue(tagLabel2)) {
                    initialiseTagging1(tagLabel2);
                } else {
                    linearLayoutTagSection1.setVisibility(View.GONE);
                }

                if (Utils.checkStringValue(tagLabel3)) {
                    initialiseTagging2(tagLabel3);
                } else {
                    linearLayoutTagSection2.setVisibility(View.GONE);
                }

            } else {
                tagIsEnabledByParam = false;
                setTagView(View.GONE);
            }
        } else {
            tagIsEnabledByParam = false;
            setTagView(View.GONE);
        }
    }


    /**
     * "1" gives the numeric keyboard and "2" the text keyboard. "0" and any other value give the
     * alphanumeric one. A null argument throws NullPointerException from the string switch.
     */
    private void setTagKeyboardType(String tagTypeEnabled) {
        switch (tagTypeEnabled) {
            case "1":
                showNumericKeyBoard();
                break;
            case "2":
                showTextKeyBoard();
                break;
            case "0":
                showAlphaNumericKeyBoard();
                break;
            default:
                showAlphaNumericKeyBoard();
                break;
        }
    }

    /**
     * A key overwrites the shared BaseActivity value only when it is present and non-empty.
     * Missing or empty keys leave the earlier value in place. An exception is logged and
     * swallowed, so values set before it stay set.
     */
    private void setTagPinpadTagData(HashMap<String, String> hash) {
        try {
            if (hash.containsKey("TagLabel1")) {
                if (Utils.checkStringValue(hash.get("TagLabel1"))) {
                    BaseActivity.setTagLabel1(hash.get("TagLabel1"));
                }
            }

            if (hash.containsKey("TagLabel2")) {
                if (Utils.checkStringValue(hash.get("TagLabel2"))) {
                    BaseActivity.setTagLabel2(hash.get("TagLabel2"));
                }
            }

            if (hash.containsKey("TagLabel3")) {
                if (Utils.checkStringValue(hash.get("TagLabel3"))) {
                    BaseActivity.setTagLabel3(hash.get("TagLabel3"));
                }
            }

            if (hash.containsKey("TagValue1")) {
                if (Utils.checkStringValue(hash.get("TagValue1"))) {
                    BaseActivity.setTagValue1(hash.get("TagValue1"));
                }
            }

            if (hash.containsKey("TagValue2")) {
                if (Utils.checkStringValue(hash.get("TagValue2"))) {
                    BaseActivity.setTagValue2(hash.get("TagValue2"));
                }
            }

            if (hash.containsKey("TagValue3")) {
                if (Utils.checkStringValue(hash.get("TagValue3"))) {
                    BaseActivity.setTagValue3(hash.get("TagValue3"));
                }
            }

        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    /**
     * A null Editable becomes "". Unlike setTagPinpadTagData, this stores all labels and values
     * even when they are empty, overwriting earlier ones.
     */
    private void setTagValues() {
        tagValue1 = tagEdt.getText() != null ? tagEdt.getText().toString() : "";
        tagValue2 = tagEdt1.getText() != null ? tagEdt1.getText().toString() : "";
        tagValue3 = tagEdt2.getText() != null ? tagEdt2.getText().toString() : "";

        Utils.logPrint('E', "tagValue1 " + tagValue1);
        Utils.logPrint('E', "tagValue2 " + tagValue2);
        Utils.logPrint('E', "tagValue3 " + tagValue3);

        BaseActivity.setTagLabel1(tagLabel1);
        BaseActivity.setTagLabel2(tagLabel2);
        BaseActivity.setTagLabel3(tagLabel3);

        BaseActivity.setTagValue1(tagValue1);
        BaseActivity.setTagValue2(tagValue2);
        BaseActivity.setTagValue3(tagValue3);
    }

    /**
     * VISIBLE takes effect only when tagging is enabled and the image is currently GONE, so
     * addTagValueToView runs only on the change from hidden to shown. Any other visibility value
     * hides both views.
     */
    private void setTagView(int visibility) {
        if (visibility == View.VISIBLE) {
            Utils.logPrint('E', "tagIsEnabledByParam: " + tagIsEnabledByParam);
            Utils.logPrint('E', "tagImageView.getVisibility(): " + tagImageView.getVisibility());

            Utils.logPrint('E', "tagImageView: 1 ");
            if (tagIsEnabledByParam) {
                if (tagImageView != null && tagImageView.getVisibility() == View.GONE) {
                    tagImageView.setVisibility(visibility);
                    tagLayout.setVisibility(visibility);
                    addTagValueToView();
                }
            }
        } else {
            Utils.logPrint('E', "tagImageView: 2 ");
            tagImageView.setVisibility(View.GONE);
            tagLayout.setVisibility(View.GONE);
        }
    }


    /*
     * Setting default data to Views
     */
    final void setToDefault() {

        Utils.logPrint('I', "set default split " + preference.getString("split_mode_enable_app", ""));

        // In split mode the main toolbar, fan menu and logos are hidden, while the split toolbar
        // and amount view are shown. Otherwise the normal sale layout is restored.
        if (preference != null && preference.getString("split_mode_enable_app", "").equals("1")) {
            ma_toolbar.setVisibility(View.GONE);
            fanMenuLayout.setVisibility(View.GONE);
            logoLinear.setVisibility(View.GONE);
            isoLogoImgView.setVisibility(View.GONE);
            split_lay.setVisibility(View.VISIBLE);
            amountViewLinear.setVisibility(View.VISIBLE);
            setTextSplit();
        } else {
            Utils.logPrint('I', "set default split else" + preference.getString("split_mode_enable_app", ""));
            // INVISIBLE, unlike GONE, keeps the split toolbar's layout space.
            split_lay.setVisibility(View.INVISIBLE);
            ma_toolbar.setVisibility(View.VISIBLE);
            fanMenuLayout.setVisibility(View.VISIBLE);
            setEditTxtDefaultValue();
            Utils.logPrint('I', "setToDefault:::");
            // Transaction details are cleared only when getReversal() returns 0.
            if (getReversal() == 0) clearTransactionDetails();
            setToDefaultFanViewMode();
            animateTagLabel();
            closeFragment(false);
            checkForCalculatorIcon();
        }
    }


    private void setToDefaultFanViewMode() {
        // Posted to the UI thread, so this can be called from any thread. On a pin-pad slave, the
        // title, colours and fan menu are left untouched.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!Utils.isPinPadSlave(context)) {
                    BaseActivity.setTransactionTitle("SALE");
                    toolBarTitle.setText(getResources().getString(R.string.SALE));
                    toolBarTitle.setTag("SALE");
                    amountEntryEdt.setTextColor(getResources().getColor(R.color.black));
                    toolBarTitle.setTextColor(getResources().getColor(R.color.primary));
                    dollorSign.setTextColor(getResources().getColor(R.color.black));
                    enableRefundBracketsToAmount(false);
                    setUpMenuTwoOfFanMenu(R.drawable.ic_refund, getResources().getString(R.string.REFUND));
                    setUpMenuThreeOfFanMenu(R.drawable.ic_pre_auth, getResources().getString(R.string.PRE_AUTH));
                    setUpMenuFourOfFanMenu(R.drawable.ic_ticket, getResources().getString(R.string.TICKET));
                }
            }
        });
    }


    /**
     * set transaction data to display
     *
     * @param selectedTransaction transaction data
     */
    private void setTransactionData(Transaction selectedTransaction, Tip tip) {
        // A null transaction leaves all transaction fields untouched, and only the promo block
        // below runs.
        if (selectedTransaction != null) {
            // Types 2 and 3 always show "DEBIT" and "EBT", ignoring the card type stored on the
            // transaction.
            if (2 == selectedTransaction.getTxnType()) {
                BaseActivity.setCardType("DEBIT");
            } else if (3 == selectedTransaction.getTxnType()) {
                BaseActivity.setCardType("EBT");
            } else {
                BaseActivity.setCardType(selectedTransaction.getCardType());
            }
            // Only the last four PAN digits are kept, behind six x's.
            BaseActivity.setCardMaskPan("xxxxxx" + Utils.getFourDigitPan(selectedTransaction.getCardMaskPan()));
            if(Utils.checkStringValue(selectedTransaction.getInvoice())) {
                // A non-empty invoice must be numeric. Integer.parseInt throws otherwise, and
                // nothing here catches it.
                BaseActivity.setInvoiceNumber(Utils.appendzero(Integer.parseInt(selectedTransaction.getInvoice())));
            }
            BaseActivity.setBatchNumber(selectedTransaction.getBatchNumber());
            Utils.logPrint('I',"selectedTransaction.getTxnCode():::"+selectedTransaction.getTxnCode());
            if (selectedTransaction.isVoided()){
                BaseActivity.setTransactionTitle(Utils.setTxnTitleByOldTxn(selectedTransaction.getTxnCode()));
                BaseActivity.setVoidStatus(true);
            }else {
                BaseActivity.setTransactionTitle(selectedTransaction.getTransactionTitle());
                // A "Y" void flag prefixes the title with "VOID ", unless the title already
                // contains "VOID", so it is never doubled.
                if((Utils.checkStringValue(selectedTransaction.getVoidFlag())
                        && selectedTransaction.getVoidFlag().equalsIgnoreCase("Y"))
                        && selectedTransaction.getTransactionTitle() != null
                        && !(selectedTransaction.getTransactionTitle().contains("VOID"))){
                    BaseActivity.setTransactionTitle("VOID"+" "+selectedTransaction.getTransactionTitle());
                    BaseActivity.setVoidStatus(true);
                }
            }
            BaseActivity.setTransactionMode(selectedTransaction.getTransactionMode());
            Utils.logPrint('I',"selectedTransaction.getResponseCode():::"+selectedTransaction.getResponseCode());
            Utils.logPrint('I',"selectedTransaction.getRspMsg():::"+selectedTransaction.getRspMsg());

            // Response code "10" or message "PARTIAL APPROVAL" is handled as a partial approval.
            // RSP code is shown as "00" while the display message at 204 still reads PARTIAL
            // APPROVAL.
            if ((Utils.checkStringValue(selectedTransaction.getResponseCode()) && selectedTransaction.getResponseCode().equalsIgnoreCase("10"))
                    || (Utils.checkStringValue(selectedTransaction.getRspMsg()) && selectedTransaction.getRspMsg().equalsIgnoreCase("PARTIAL APPROVAL"))) {
                BaseActivity.setRSPCode("00");
                double tempDueAmt;
                double tempAmt = Utils.getDoubleValue(selectedTransaction.getAmount());
                double tempSummedAmt = Utils.getDoubleValue(selectedTransaction.getSumAmount());
                BaseActivity.setActualAmount(selectedTransaction.getSumAmount());
                BaseActivity.setSummedAmount(selectedTransaction.getSumAmount());
                Utils.logPrint('I',"selectedTransaction.isVoided():::"+selectedTransaction.isVoided());
                Utils.logPrint('I',"selectedTransaction.getVoidFlag():::"+selectedTransaction.getVoidFlag());
                if ((selectedTransaction.isVoided() || (Utils.checkStringValue(selectedTransaction.getVoidFlag()) &&
                        selectedTransaction.getVoidFlag().equalsIgnoreCase("Y")))) {
                    BaseActivity.setVoidStatus(true);
                } else {
                    Utils.logPrint('I',"selectedTransaction.getVoidFlag() inside due:::");
                    // Due is the absolute gap between summed and approved amounts, e.g. sum 50.00
                    // and amount 30.00 gives "20.0". String.valueOf leaves it unformatted, unlike
                    // the two-decimal form used at 109.
                    tempDueAmt = tempSummedAmt - tempAmt;
                    if (tempDueAmt > 0) {
                        BaseActivity.setDueAmnt(String.valueOf(tempDueAmt));
                    } else {
                        BaseActivity.setDueAmnt(String.valueOf(tempAmt - tempSummedAmt));
                    }
                }
            } else {
                BaseActivity.setRSPCode(selectedTransaction.getResponseCode());
                if (Utils.isValidAmount(selectedTransaction.getDueAmount())) {
                    // The actual amount is the summed amount less what is still due, e.g. sum
                    // 50.00 with due 20.00 gives 30.00.
                    double actualAmt = Utils.getDoubleValue(selectedTransaction.getSumAmount()) - Utils.getDoubleValue(selectedTransaction.getDueAmount());
                    BaseActivity.setActualAmount(Utils.getFormattedDoubleNumber(actualAmt));
                    BaseActivity.setSummedAmount(Utils.getFormattedDoubleNumber(actualAmt));
                } else if (selectedTransaction.isVoided() || (Utils.checkStringValue(selectedTransaction.getVoidFlag()) &&
                        selectedTransaction.getVoidFlag().equalsIgnoreCase("Y"))) {
                    BaseActivity.setActualAmount(selectedTransaction.getSumAmount());
                    BaseActivity.setSummedAmount(selectedTransaction.getSumAmount());
                    BaseActivity.setVoidStatus(true);
                } else {
                    BaseActivity.setActualAmount(selectedTransaction.getAmount());
                    BaseActivity.setSummedAmount(selectedTransaction.getSumAmount());
                }
                BaseActivity.setDueAmnt(selectedTransaction.getDueAmount());
            }
            BaseActivity.setRRNCode(selectedTransaction.getRrnCode());
            BaseActivity.setHCN(selectedTransaction.getHCN());
            BaseActivity.sethName(selectedTransaction.getCardHolderName());
            BaseActivity.setAppCode(selectedTransaction.getAppCode());
            BaseActivity.setPinMode(String.valueOf(selectedTransaction.getPinMode()));
            BaseActivity.setGiftMode(selectedTransaction.isGift());
            BaseActivity.setBalanceAmnt(selectedTransaction.getGiftBalanceAmount());
            //SHOW TIP
            if (selectedTransaction.getTxnCode() != 4) {
                String tip_amount = selectedTransaction.getTipAmount();
                String adjustedTipAmount = selectedTransaction.getAdjustedTip();
                double totalTipAmount = 0;

                // A tip of exactly "0" is skipped. Original and adjusted tips are added, e.g. 2.00
                // and 1.50 give 3.5.
                if(Utils.checkStringValue(tip_amount) && !(tip_amount.equalsIgnoreCase("0"))) {
                    double tipAmt = Utils.getDoubleValue(tip_amount);
                    totalTipAmount = totalTipAmount + tipAmt;
                }

                if(Utils.checkStringValue(adjustedTipAmount) && !(adjustedTipAmount.equalsIgnoreCase("0"))) {
                    double adjAmt = Utils.getDoubleValue(adjustedTipAmount);
                    totalTipAmount = totalTipAmount + adjAmt;
                }

                // Once any tip amount is recorded, the blank tip line is suppressed.
                if (Utils.isValidAmount(String.valueOf(totalTipAmount))) {
                    BaseActivity.setTipAmount(String.valueOf(totalTipAmount));
                    BaseActivity.setTipLine("0");
                } else if (TipManager.getInstance().tipIsAvailable(tip) && Utils.checkStringValue(tip.getTIP_LINE()) && tip.getTIP_LINE().equalsIgnoreCase("1") && selectedTransaction.getTxnType() != 2
                        && selectedTransaction.getTxnType() != 3 && selectedTransaction.getTxnCode() != 2 && selectedTransaction.getTxnCode() != 3
                        && selectedTransaction.getTxnCode() != 4 && !selectedTransaction.isGift() && selectedTransaction.getTxnCode() != 9
                        && !selectedTransaction.isVoided() && Utils.checkStringValue(selectedTransaction.getVoidFlag()) && !selectedTransaction.getVoidFlag().equalsIgnoreCase("Y")) {
                    BaseActivity.setTipLine("1");
                } else {
                    BaseActivity.setTipLine("0");
                }

                // Voided transactions show no tip and skip fee, tax, cash advance and discount
                // entirely.
                if(selectedTransaction.isVoided() || (Utils.checkStringValue(selectedTransaction.getVoidFlag()) &&
                        selectedTransaction.getVoidFlag().equalsIgnoreCase("Y"))) {
                    BaseActivity.setTipAmount("");
                }else {
                    BaseActivity.setFeeAmount(selectedTransaction.getFeeAmount());
                    BaseActivity.setCustomFeeLabel(selectedTransaction.getFeeLabel());
                    BaseActivity.setLocalTax(selectedTransaction.getLocalTax());
                    BaseActivity.setStateTax(selectedTransaction.getStateTax());
                    BaseActivity.setLocalTaxLabel(selectedTransaction.getLocalTaxLabel());
                    BaseActivity.setStateTaxLabel(selectedTransaction.getStateTaxLabel());
                    BaseActivity.setCashAdvance(Utils.checkStringValue(selectedTransaction.getCashAdvanceAmnt()) ? selectedTransaction.getCashAdvanceAmnt():"");
                    BaseActivity.setDiscLabel(Utils.checkStringValue(selectedTransaction.getDiscountLabel()) ? selectedTransaction.getDiscountLabel(): "");
                    BaseActivity.setDiscValue(Utils.checkStringValue(selectedTransaction.getDiscount()) ? selectedTransaction.getDiscount(): "");

                    // A discount amount without a label gets the default label "DISC".
                    if(Utils.isValidAmount(BaseActivity.getDiscValue()) && !Utils.checkStringValue(BaseActivity.getDiscLabel())){
                        BaseActivity.setDiscLabel("DISC");
                    }

                    // For transaction types 1 and 2 with fee label "CUST SVC", an incomplete
                    // discount is replaced with a "DISC 0.00" line.
                    if((selectedTransaction.getTxnType() == 1 || selectedTransaction.getTxnType() == 2) && (!Utils.checkStringValue(BaseActivity.getDiscLabel())
                            || !Utils.checkStringValue(BaseActivity.getDiscValue())) && Utils.checkStringValue(BaseActivity.getFeeLabel())
                            && BaseActivity.getFeeLabel().equalsIgnoreCase("CUST SVC")){
                        BaseActivity.setDiscLabel("DISC");
                        BaseActivity.setDiscValue("0.00");
                    }
                }

                // Signature is allowed by default here, and cleared at 250 only when no signature
                // path is stored.
                Constants.isAllowSignature = true;
                if (Utils.checkStringValue(selectedTransaction.getSignatureLine())) {
                    BaseActivity.setSignatureLine(selectedTransaction.getSignatureLine());
                }else {
                    BaseActivity.setSignatureLine("");
                }

            }
            // Expects the stored date-time as "date time" separated by a space. A value with no
            // space gives an empty time.
            String[] dateTime = selectedTransaction.getTxnDateTime().split(" ");
            if (dateTime.length > 0) {
                BaseActivity.setCurrentDate(dateTime[0]);
                BaseActivity.setCurrentTime(dateTime.length > 1 ? dateTime[1] : "");
            }
            if(Utils.checkStringValue(selectedTransaction.getInvoice())) {
                BaseActivity.setTransactionID(Utils.appendzero(Integer.parseInt(selectedTransaction.getInvoice())));
            }
            Utils.logPrint('I',"TxnConstant.invoice:::"+BaseActivity.getInvoiceNumber());
            BaseActivity.setHostTxnId(selectedTransaction.getHost_txn_id());
            // The response code must be non-null here, since it is dereferenced without a check.
            if (selectedTransaction.getResponseCode().equalsIgnoreCase("00") && !Utils.checkStringValue(selectedTransaction.getRspMsg())) {
                BaseActivity.setDisplayMsg("APPROVAL "+ selectedTransaction.getAppCode());
            } else if (selectedTransaction.getResponseCode().equalsIgnoreCase("10")) {
                BaseActivity.setDisplayMsg("PARTIAL APPROVAL");
            } else {
                BaseActivity.setDisplayMsg(Utils.checkStringValue(selectedTransaction.getRspMsg()) ? selectedTransaction.getRspMsg() : "");
            }
            BaseActivity.setTransactionType(selectedTransaction.getTxnType());
            final String signaturePath = selectedTransaction.getSignaturePath();
            if (Utils.checkStringValue(signaturePath)) {
                // Paths under the local signatures folder are loaded from device storage. Any
                // other non-empty path is treated as relative to the portal base URL.
                if (signaturePath.contains("/IPosGo/Signatures/")) {
                    Constants.bitmap = InternalStorageManager.getInstance().loadBitMapFromImage(signaturePath);
                } else {
                    Constants.bitmap = null;
                    final NetworkCall nc = new NetworkCall().getInstance(context);
                    nc.getPortalBaseUrl(context, dao, new CallBackBaseUrl() {
                        @Override
                        public void getStatus(Object object) {
                            final String baseURL  = (String)object;
                            String finalUrlPath  = "";
                            // The portal base URL gets "v1/" inserted unless the stored path
                            // already contains it, so the prefix is never doubled.
                            if (signaturePath.contains("v1/")) {
                                finalUrlPath = baseURL + signaturePath;
                            } else {
                                finalUrlPath = baseURL + "v1/" + signaturePath;
                            }
                            final String URLPATH  = finalUrlPath;
                            // The download runs on a background task, so this method returns
                            // before Constants.bitmap holds the fetched signature. Anything
                            // reading the bitmap straight afterwards finds it still null.
                            new BackgroundDBTask((Activity) UIAmountEntryScreen.this.context) {
                                @Override
                                public Object doInBackground() {
                                    try {
                                        // The signature line is marked "1" before the download
                                        // starts, so it stays set even when the fetch fails.
                                        BaseActivity.setSignatureLine("1");
                                        URL url = new URL(URLPATH);
                                        Utils.logPrint('I', "path " + url);
                                        try (InputStream inputStream = url.openConnection().getInputStream()) {
                                            Constants.bitmap = BitmapFactory.decodeStream(inputStream);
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
            Utils.logPrint('I',"selectedTransaction.getEmvTags():::"+selectedTransaction.getEmvTags());
            if(selectedTransaction.getEmvTags() != null) {
                try {
                    // When EMV tags are stored, they replace the separate AID/TSI/TVR/TC fields.
                    // Any missing key becomes "", and the PIN mode set at 126 is overwritten by
                    // the "pinStatus" tag.
                    SpinBuffer parser = new SpinBuffer(selectedTransaction.getEmvTags());
                    BaseActivity.setAid(parser.tags.containsKey("aid") ? parser.getTag("aid") : "");
                    BaseActivity.setTsi(parser.tags.containsKey("tsi") ? parser.getTag("tsi") : "");
                    BaseActivity.setTvr(parser.tags.containsKey("tvr") ? parser.getTag("tvr") : "");
                    BaseActivity.setApplication_Name(parser.tags.containsKey("appName") ? parser.getTag("appName") : "");
                    BaseActivity.setTc(parser.tags.containsKey("tc") ? parser.getTag("tc") : "");
                    BaseActivity.setPinMode(parser.tags.containsKey("pinStatus") ? parser.getTag("pinStatus") : "");
                    int addtionEntryMode = 0;
                    if (parser.tags.containsKey("additionalEntryMode")) {
                        addtionEntryMode = parser.getTagInt("additionalEntryMode");
                    }
                    // Only additional entry modes 1 and 2 carry a SPIN reference, taken here from
                    // the external RRN rather than the stored SPIN ref ID.
                    if (addtionEntryMode == 1 || addtionEntryMode == 2) {
                        BaseActivity.setSpinRefId(Utils.checkStringValue(selectedTransaction.getExternalRrn()) ? selectedTransaction.getExternalRrn() : "");
                    }
                } catch (Exception e) {
                    Utils.logPrint('E', Utils.stackTraceToString(e));
                }
            }else {
                BaseActivity.setAid(selectedTransaction.getAid() != null ? selectedTransaction.getAid() : "");
                BaseActivity.setTsi(selectedTransaction.getTsi() != null ? selectedTransaction.getTsi() : "");
                BaseActivity.setTvr(selectedTransaction.getTvr() != null ? selectedTransaction.getTvr() : "");
                BaseActivity.setApplication_Name(selectedTransaction.getApplication_name() != null ? selectedTransaction.getApplication_name() : "");
                BaseActivity.setTc(selectedTransaction.getTc() != null ? selectedTransaction.getTc() : "");
                BaseActivity.setPinMode(String.valueOf(selectedTransaction.getPinMode()));
                if (selectedTransaction.getTxnIntegMode() == 1 || selectedTransaction.getTxnIntegMode() == 2) {
                    BaseActivity.setSpinRefId(Utils.checkStringValue(selectedTransaction.getSpinRefId()) ? selectedTransaction.getSpinRefId() : "");
                }
            }
        }
        // The promo fields are filled even when no transaction was passed. The promo URL
        // additionally needs a device profile to derive the TPN.
        if(screenTimer != null) {
            BaseActivity.setPromoTitle(screenTimer.getPAP_RCPT_TITL());
            BaseActivity.setPromoId(screenTimer.getPROMO_ID());
            BaseActivity.setPromoMsg(screenTimer.getPAP_RCPT_MSG());
            if (deviceProfile != null) {
                BaseActivity.setPromoUrl(Utils.getEmbededPromoUrl(screenTimer, AmountManager.getInstance().getTpn(context, deviceProfile), BaseActivity.getTxnId()));
            }
            BaseActivity.setPromoDetailsId(screenTimer.getP_PROMO_ID());
        }
    }

    /**
     * set txn data to display
     *
     * @param selectedTransaction transaction object
     */
    private void setTxnData(Transaction selectedTransaction) {
        // Fills the display fields for voiding a transaction, then starts the void loader. Amounts
        // are stored with exactly one leading dollar sign. Date and time are taken from now, not
        // from the original transaction, and the transaction code is forced to 2.
        Utils.logPrint('I',"rrnCode::::"+selectedTransaction.rrnCode);
        Utils.logPrint('I',"transaction.sumAmount::::"+selectedTransaction.sumAmount);
        Utils.logPrint('I',"transaction.cardType::::"+selectedTransaction.cardType);
        Utils.logPrint('I',"transaction.feeAmount::::"+selectedTransaction.feeAmount);
        BaseActivity.setRRNCode(selectedTransaction.getRrnCode());
        BaseActivity.setHCN(selectedTransaction.getHCN());
        BaseActivity.setActualAmount(Constants.DOLLAR_SIGN + Utils.getAmountWithoutDollarSign(selectedTransaction.getSumAmount()));
        BaseActivity.setSummedAmount(Constants.DOLLAR_SIGN + Utils.getAmountWithoutDollarSign(selectedTransaction.getSumAmount()));
        BaseActivity.setCardType(selectedTransaction.getCardType());
        BaseActivity.setCurrentDate(Utils.getCurrentDate());
        BaseActivity.setCurrentTime(Utils.getCurrentTime());
        BaseActivity.setTransactionTitle(Utils.setTxnTitleByOldTxn(selectedTransaction.txnCode));
        BaseActivity.setTransactionMode(selectedTransaction.getTransactionMode());
        BaseActivity.sethName(selectedTransaction.getCardHolderName());
        BaseActivity.setInvoiceNumber(selectedTransaction.getInvoice());
        // Set after the title, which was already derived from the original transaction code on
        // 313.
        BaseActivity.setTxnCode(2);
        BaseActivity.setTransactionType(selectedTransaction.txnType);
        BaseActivity.setCardLast4digits(Utils.getCardLast4Digits(selectedTransaction.getCardMaskPan()));
        BaseActivity.setCardMaskPan(selectedTransaction.getCardMaskPan());
        BaseActivity.setAid(selectedTransaction.getAid() != null ? selectedTransaction.getAid() : "");
        BaseActivity.setTsi(selectedTransaction.getTsi() != null ? selectedTransaction.getTsi() : "");
        BaseActivity.setTvr(selectedTransaction.getTvr() != null ? selectedTransaction.getTvr() : "");
        BaseActivity.setApplication_Name(selectedTransaction.getApplication_name() != null ? selectedTransaction.getApplication_name() : "");
        BaseActivity.setTc(selectedTransaction.getTc() != null ? selectedTransaction.getTc() : "");
        BaseActivity.setPinMode(String.valueOf(selectedTransaction.getPinMode()));
        showProcessingLoaderVoid(selectedTransaction);
    }

    /**
     * Set txn mode
     */
    private void setTxnModeAsDefault() {
        // Turns off every card entry mode, cash back and the parameter PIN mode, so later steps
        // must enable them explicitly.
        BaseActivity.setSwipeEnabled(false);
        BaseActivity.setChipEnabled(false);
        BaseActivity.setTapEnabled(false);
        BaseActivity.setManualEntry(false);
        BaseActivity.setPinModeFromParam("");
        BaseActivity.setCashBackEnabled(false);
    }

    /**
     * Frames the receipt data for printing and then prints any pending transaction.
     *
     */
    private void setUpAndStartPrint(final Receipt receipt, String printMode, Tip tip, boolean bCustomerCopy) {
        // The receipt JSON must be framed before the pending-transaction check, which then prints.
        BLFrameJsonTxnPrint.BLFrameJson(receipt, printMode, tip, bCustomerCopy);
        Utils.logPrint('I',"context:::"+context);
        Utils.logPrint('I',"printFormatResult:::"+null);
        checkPendingTxnAndPrint(false);
    }

    private void setUpBottomNavigationMenu() {
        // Menu items are made non-checkable so no item stays highlighted after a tap.
        this.bottomNavigationView.getMenu().setGroupCheckable(0, false, true);
        this.bottomNavigationView.getMenu().findItem(R.id.nmi_favourites).setEnabled(true);
        this.bottomNavigationView.getMenu().findItem(R.id.nmi_customer_support).setEnabled(true);
        // A null tint list shows the menu icons in their own colours.
        this.bottomNavigationView.setItemIconTintList(null);
        this.bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                int itemId = menuItem.getItemId();
                if (itemId == R.id.nmi_settings) {
                    // Cleared before leaving for the settings or support screens.
                    UIAmountEntryScreen.onDestroy_status = false;
                    // Guards against opening the password screen twice on repeated taps. Nothing
                    // in this method resets it.
                    if (!isSettingSelected) {
                        isSettingSelected = true;
                        intentsToPasswordWithConstant(context, "SETTING", "");
                    }
                } else if (itemId == R.id.nmi_favourites) {
                    startScreenTimeOutThread(ScreenTimeOut.SCREEN_TIME_OUT);
                    enableTagEditTextLayout(false);
                    openFavBottomSheet();
                    // In SPIN mode, opening favourites clears the stored SPIN accept flag.
                    if (getSpinMode()) {
                        preference.putBoolean("spinAcceptFlag", false);
                    }
                } else if (itemId == R.id.nmi_customer_support) {
                    UIAmountEntryScreen.onDestroy_status = false;
                    intentsToCustomerSupport(context);
                }
                return true;
            }
        });
    }


    /**
     * Everything here touches views, so it runs on the UI thread even when called from elsewhere.
     */
    private void setUpEdiTextAndKeyBoard() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Caps the amount field at 9 characters, whatever the keypad sends.
                amountEntryEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
                // The default value is set before the watcher is attached, so it is not reported
                // as typing and does not slide the bottom panel down.
                setEditTxtDefaultValue();
                amountEntryTxtWatcher = new AmountEntryTxtWatcher(amountEntryEdt);
                amountEntryTxtWatcher.setAmountEntryListener(new AmountEntryListener() {
                    @Override
                    public void onAmountTypingStarted() {
                        slideDownBottomNavigationPanel();
                    }

                    @Override
                    public void onAmountCleared() {
                        slideUpBottomNavigationPanel();
                    }
                });
                amountEntryEdt.addTextChangedListener(amountEntryTxtWatcher);

                Utils.disableKeyBoard(amountEntryEdt);

                keyboardView.setKeyBoardListener(new KeyBoardListener() {
                    @Override
                    public void onTyping(final String type) {
                        // The split balance is read before the null check on the next line, so
                        // this log line needs a non-null preference.
                        Utils.logPrint('I', "split mode" + preference.getString("split_balance_amount", ""));

                        // Keys are ignored only when the split balance is exactly "0.00"; a
                        // missing or empty value still lets typing through. Delete and clear-all
                        // below follow the same rule.
                        if (preference != null && !preference.getString("split_balance_amount", "").equals("0.00")) {
                            Utils.logPrint('I', "appendValueToCurrentEditText");
                            appendValueToCurrentEditText(type);
                        }
                    }

                    @Override
                    public void onDone() {
                        stopScreenTimeOutThread();
                        Utils.logPrint('I',"lastTimeClicked:::"+lastTimeClicked);
                        // The split screen buffer is cleared before the tag layout check runs, so
                        // that check never sees leftover split data.
                        BLSplitPay.clearSplitScreenBuffer(preference);
                        checkForTagLayout("Soft keyboard OK ");

                    }

                    @Override
                    public void onDeleteText() {
                        stopScreenTimeOutThread();
                        if (preference != null && !preference.getString("split_balance_amount", "").equals("0.00")) {
                            deleteValueFromCurrentEditText();
                        }
                    }

                    @Override
                    public void onClearAll() {
                        stopScreenTimeOutThread();
                        if (preference != null && !preference.getString("split_balance_amount", "").equals("0.00")) {
                            clearAllValueFromCurrentEditText();
                        }
                    }
                });

                amountEntryEdt.requestFocus();
            }//==end of run==//
        });
    }

    private void setUpMenuFourOfFanMenu(int mipmap, String title) {
        fanMenuView.setFourItemIconTxt(mipmap, title);
    }

    private void setUpMenuIcon() {
        enableTxnTypes();
        fanMenuView.setFanMenuListener(getFanMenuListener(fanMenuView));
    }

    private void setUpMenuThreeOfFanMenu(int mipmap, String title) {
        fanMenuView.setThirdItemIconTxt(mipmap, title);
    }

    private void setUpMenuTwoOfFanMenu(int mipmap, String title) {
        fanMenuView.setSecondItemIconTxt(mipmap, title);
    }

    /**
     * Chooses the screen layout from TYP_INTG: "1" is spin integration, "2" is pin pad mode, and
     * anything else (including unset) is plain amount entry. Both spin flags are reset on every
     * call.
     */
    final void setUpSpinLayout(String settlementDone){
        spinSettle=false;
        spinBypassFlag=false;
        if(Utils.checkStringValue(preference.getString("TYP_INTG",""))){
            Utils.logPrint('I',"preference.getString(\"TYP_INTG\",\"\"):::"+preference.getString("TYP_INTG",""));
            if(preference.getString("TYP_INTG","").equalsIgnoreCase("1")){
                // Spin is enabled only for SPIN_MODE "1" or "2"; any other value falls to the else
                // branch, which turns spin off and shuts the local connector.
                if (Utils.checkStringValue(preference.getString("SPIN_MODE", "")) &&
                        (preference.getString("SPIN_MODE", "").equalsIgnoreCase("1") ||
                                preference.getString("SPIN_MODE", "").equalsIgnoreCase("2"))) {
                    setSpinType(preference.getString("SPIN_MODE", ""));
                    paramRegId=preference.getString("REG_ID", "");
                    setSpinRegId(paramRegId);
                    // Called off the UI thread, this block is posted, so enableSpinMode below may
                    // run before these views change.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            toolBarTitle.setText(getString(R.string.spin));
                            toolBarTitle.setTag("SPIN");
                            amountEntryEdt.setTextColor(getResources().getColor(R.color.black));
                            dollorSign.setTextColor(getResources().getColor(R.color.black));
                            toolBarTitle.setTextColor(getResources().getColor(R.color.primary));

                            spinLogo.setImageDrawable(AppCompatResources.getDrawable(context, R.mipmap.ic_spinlogo));

                            // The bypass icon shows unless SPIN_BY_PASS is exactly "0", so an
                            // unset value also shows it.
                            if (!preference.getString("SPIN_BY_PASS","").equalsIgnoreCase("0"))
                                enableSpinBypassIcon(true);
                            // The calculator is hidden while spin is active.
                            calculatorIcon.setVisibility(View.GONE);
                            ConnectivityListener connectivityListener = new ConnectivityListener();
                            String connectFlag = connectivityListener.getConnectivityInstance(context);
                            // Only the exact "NO-INTERNET" flag (any case) shows the wait message
                            // with red dots; any other result shows the listening message.
                            if (Utils.checkStringValue(connectFlag) && connectFlag.equalsIgnoreCase("NO-INTERNET")) {

                                spinMsgTxt.setText(getString(R.string.waitfornetwork));
                                dotProgress.setmDotColor(getResources().getColor(R.color.red));

                            } else {

                                spinMsgTxt.setText(getString(R.string.listenfortxn));
                                dotProgress.setmDotColor(getResources().getColor(R.color.primary_light));
                            }

                            Utils.logPrint('I',"preference.getString(\"SPIN_MODE\",\"\"):::"+preference.getString("SPIN_MODE",""));
                            // "1" shows the local icon and "2" shows the cloud icon.
                            switch (preference.getString("SPIN_MODE",""))
                            {
                                case "1":
                                    spinModeLogo.setVisibility(View.VISIBLE);
                                    spinModeLogo.setImageDrawable(AppCompatResources.getDrawable(context, R.mipmap.ic_spin_local));
                                    break;
                                case "2":
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            spinModeLogo.setVisibility(View.VISIBLE);
                                            spinModeLogo.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.ic_cloud));

                                        }
                                    });

                                    break;
                                default:
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            spinModeLogo.setVisibility(View.GONE);
                                        }
                                    });

                                    break;
                            }


                        }
                    });
                    if (preference.getString("SPIN_MODE", "").equalsIgnoreCase("1") ||
                            preference.getString("SPIN_MODE", "").equalsIgnoreCase("2")) {
                        Utils.logPrint('I',"UI AMOUNT enable spin mode ");
                        enableSpinMode(settlementDone);
                    }
                } else {
                    setSpinMode(false);
                    setSpinType("");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            amountLinear.setVisibility(View.VISIBLE);
                            idleScreenRelative.setVisibility(View.GONE);
                            spinBypassLinear.setVisibility(View.GONE);
                            setUpMenuIcon();
                            setMenuVisiblity(true);

                        // Both branches that leave spin mode close the socket and stop the server
                        // of the local connector.
                        localSpinConnector.get().closeSocket();localSpinConnector.get().stopServer();}
                    });
                }
                // Spin integration always clears pin pad state, so the two modes are never on
                // together.
                setPinPadEnabled(false);
                setPinPadMode(false);
                preference.clearAllPinPadData();
            }else if(preference.getString("TYP_INTG","").equalsIgnoreCase("2")){
                enablePinPadMode();
                setISOLogo();
            }else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        amountLinear.setVisibility(View.VISIBLE);
                        idleScreenRelative.setVisibility(View.GONE);
                        spinBypassLinear.setVisibility(View.GONE);
                        setUpMenuIcon();
                        setMenuVisiblity(true);

                        localSpinConnector.get().closeSocket();localSpinConnector.get().stopServer();
                    }
                });
                setSpinMode(false);
                setPinPadMode(false);
                setPinPadEnabled(false);
                preference.clearAllPinPadData();
                setISOLogo();
            }
        }else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    amountLinear.setVisibility(View.VISIBLE);
                    idleScreenRelative.setVisibility(View.GONE);
                    spinBypassLinear.setVisibility(View.GONE);
                    setUpMenuIcon();
                    setMenuVisiblity(true);

                    localSpinConnector.get().closeSocket();localSpinConnector.get().stopServer();
                }
            });
            setSpinMode(false);
            setPinPadMode(false);
            setPinPadEnabled(false);
            preference.clearAllPinPadData();
            setISOLogo();
        }
    }

    /**
     * Unlike the numeric keypad, this keyboard has no split balance guard and does not stop the
     * screen timeout.
     */
    private void setUpTextViewKeyBoard() {
        textKeyboardView.setKeyBoardListener(new KeyBoardListenerEmail() {
            @Override
            public void onTyping(String type) {
                Utils.logPrint('E', "EmailKeyOnTyping--" + type + "--");
                appendValueToCurrentEditText(type);
            }

            @Override
            public void onDone() {
                    checkForTagLayout("Soft keyboard OK ");
            }

            @Override
            public void onDeleteText() {
                deleteValueFromCurrentEditText();
            }

            @Override
            public void onClearAll() {
                clearAllValueFromCurrentEditText();
            }
        });
    }

    /**
     * In spin mode the accept flag is dropped and the spin buffer is cleared before the check, so
     * no new spin data arrives during settlement.
     */
    private void settlementFlow() {
        closeFavBottomSheet();
        if (getSpinMode()) {
            preference.putBoolean("spinAcceptFlag",false);
            LocalSpinConnector.spinBuffer=null;
        }

        if (Utils.isNetWorkConnected()) {
            checkForTransaction();
        } else {
            // Offline, the accept flag is turned back on so spin can listen again; the cleared
            // buffer is not restored.
            if (getSpinMode()) {
                preference.putBoolean("spinAcceptFlag",true);
            }
            SoftPosHelpers.showToast(getResources(), R.string.please_check_network_and_try_again, context,Toast.LENGTH_SHORT);
        }
    }

    /**
     * Uses the popUpDialog field, so the timeout callback null-checks it before dismissing.
     */
    final void showAbortDialogSplit(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                popUpDialog = new PopUpDialog(UIAmountEntryScreen.this);
                int primaryColor= Utils.getPrimaryColor(context);
                popUpDialog.setTitle(getResources().getString(R.string.Abort_Transaction_tit), getResources().getColor(R.color.white), primaryColor);
                popUpDialog.setContent(getResources().getString(R.string.ABORT_SPLIT_TXN), getResources().getColor(R.color.black), getResources().getColor(R.color.white));
                popUpDialog.setPosButtonTxt(getResources().getString(R.string.YES), getResources().getColor(R.color.white), getResources().getColor(R.color.green_light));
                popUpDialog.setNegButtonTxt(getResources().getString(R.string.BTN_NOT_NOW), getResources().getColor(R.color.white), getResources().getColor(R.color.red));
                popUpDialog.setButtonPosition(1001);
                popUpDialog.setAlertBackgroundColor(primaryColor);
                popUpDialog.setHighLightPositiveBtn(true);
                popUpDialog.setHighLightNegativeBtn(true);
                // The dialog cannot be cancelled; it closes on a button or when
                // SCREEN_TIME_OUT_POPUP expires.
                popUpDialog.setCancellable(false);
                popUpDialog.setAlertLifeTime(ScreenTimeOut.SCREEN_TIME_OUT_POPUP, new CommunicationListener() {
                    @Override
                    public void communicationStatus(Boolean status) {
                        Utils.logPrint('I',"communicationStatus");
                        if (popUpDialog != null)popUpDialog.dissmissDialog();
                    }
                });
                popUpDialog.setDialogListener(new DialogListener() {
                    @Override
                    public void onPositiveButtonClicked() {
                        popUpDialog.dissmissDialog();
                        // Confirming the abort turns split mode off ("0") and clears split data
                        // before the screen is reset.
                        preference.putString("split_mode_enable_app", "0");
                        preference.clearSplitTxnPreferenceData();
                        disableBootomMenu();
                        setToDefault();
                        // Makes menu group 0 non-checkable, so no bottom item stays highlighted
                        // after the reset.
                        bottomNavigationView.getMenu().setGroupCheckable(0,false,true);
                        setISOLogo();
                    }

                    @Override
                    public void onNegativeButtonClicked() {
                        popUpDialog.dissmissDialog();
                    }

                    @Override
                    public void onNeutralButtonClicked() {

                    }
                });
                popUpDialog.showPopUpDialog();
            }
        });

    }

    /**
     * Needs the activity field to be set, since the dialog is built on it.
     */
    final void showAlertDialogInfo(){
        // This local dialog hides the popUpDialog field, so showing it leaves the field untouched.
        PopUpDialog popUpDialog=new PopUpDialog(activity);
        Drawable drawable=getResources().getDrawable(R.mipmap.split_icon_img);
        Integer primaryColor=Utils.getPrimaryColor(context);
        popUpDialog.setTitle(getResources().getString(R.string.info_title), getResources().getColor(R.color.white), primaryColor);
        // The split description and the valid amount note are shown with a blank line between
        // them.
        popUpDialog.setDescription(getResources().getString(R.string.split_payment_description)+"\n\n"+getResources().getString(R.string.valid_amount), getResources().getColor(R.color.black), getResources().getColor(R.color.white));
        popUpDialog.setPosButtonTxt(getResources().getString(R.string.done), getResources().getColor(R.color.white), getResources().getColor(R.color.green_light));
        popUpDialog.setButtonPosition(1001);
        popUpDialog.setAlertBackgroundColor(primaryColor);
        popUpDialog.setHighLightPositiveBtn(true);
        popUpDialog.setHighLightNegativeBtn(true);
        popUpDialog.setCancellable(false);
        popUpDialog.setImage(drawable);
        // Closes by itself after SCREEN_TIME_OUT_MEDIUM, and either button closes it too.
        popUpDialog.setAlertLifeTime(ScreenTimeOut.SCREEN_TIME_OUT_MEDIUM, new CommunicationListener() {
            @Override
            public void communicationStatus(Boolean status) {
                popUpDialog.dissmissDialog();
            }
        });
        popUpDialog.setDialogListener(new DialogListener() {
            @Override
            public void onPositiveButtonClicked() {
                popUpDialog.dissmissDialog();
            }
            @Override
            public void onNegativeButtonClicked() { popUpDialog.dissmissDialog(); }
            @Override
            public void onNeutralButtonClicked() {

            }
        });
        popUpDialog.showPopUpDialog();
    }


    /**
     * Offers EBT or local processing for the entered amount. The work is posted to the UI thread,
     * so this may be called from a background thread.
     */
    final void showLocalOptionsDialog(final String amount, final String message, final SpinBuffer pinPadRequest) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PopUpDialog popUpDialog_options = new PopUpDialog((Activity) context);
                int primaryColorInt = Utils.getPrimaryColor(context);
                popUpDialog_options.setTitle(context.getResources().getString(R.string.info), getResources().getColor(R.color.white), primaryColorInt);
                popUpDialog_options.setContent(message,
                        getResources().getColor(R.color.black), getResources().getColor(R.color.white));
                popUpDialog_options.setPosButtonTxt(getResources().getString(R.string.enable_ebt),
                        getResources().getColor(R.color.white),
                        getResources().getColor(R.color.green_light));
                popUpDialog_options.setNegButtonTxt(getResources().getString(R.string.send_local),
                        getResources().getColor(R.color.white),
                        getResources().getColor(R.color.red));
                popUpDialog_options.setAlertBackgroundColor(Utils.getPrimaryColor(context));
                popUpDialog_options.setButtonPosition(1002);
                popUpDialog_options.setHighLightPositiveBtn(true);
                popUpDialog_options.setHighLightNegativeBtn(true);
                popUpDialog_options.setCancellable(false);
                popUpDialog_options.setTimerIsShown(true);
                popUpDialog_options.setAlertLifeTime(ScreenTimeOut.SCREEN_TIME_OUT, new CommunicationListener() {

                    @Override
                    public void communicationStatus(Boolean status) {
                        if (Utils.isLogRequired()) {
                            logCatList.append("Alert timeout").append(", ");
                            txnFlowLogList.append("Alert timeout").append(", ");
                        }
                        // Every way out of this dialog (timeout, EBT, local) clears
                        // requestSendingToSlave.
                        requestSendingToSlave = false;
                        setScreenDefault();
                    }
                });
                popUpDialog_options.setDialogListener(new DialogListener() {

                    @Override
                    public void onPositiveButtonClicked() {
                        if (Utils.isLogRequired()) {
                            logCatList.append("Action ").append("EBT").append(", ").append("Processing as a EBT transaction").append(", ");
                            txnFlowLogList.append("Action ").append("EBT").append(", ").append("Processing as a EBT transaction").append(", ");
                        }
                        requestSendingToSlave = false;
                        // The transaction mode is stored before the flow continues, so it is
                        // already set when getAmountDetails runs.
                        preference.putString(Constants.TXN_MODE, Constants.EBT);
                        getAmountDetails(true, pinPadRequest);
                    }

                    @Override
                    public void onNegativeButtonClicked() {
                        if (Utils.isLogRequired()) {
                            logCatList.append("Action ").append("Local").append(", ").append("Processing as a local transaction").append(", ");
                            txnFlowLogList.append("Action ").append("Local").append(", ").append("Processing as a local transaction").append(", ");
                        }
                        requestSendingToSlave = false;
                        preference.putString(Constants.TXN_MODE, Constants.LOCAL_TXN);
                        // With a tip, service charge, cashback or the additional cashback type
                        // active, local processing must be confirmed again. That dialog is called
                        // with isParam false, so its Continue button reopens this dialog rather
                        // than moving on.
                        if (getTipMode() || getServiceCHgMode() || getCashbackMode()) {
                            startScreenTimeOutThread(ScreenTimeOut.SCREEN_TIME_OUT);
                            showLocalTxnDialog(amount, getString(R.string.confirmlocaltxn), false);
                        } else {
                            intentsToNextPage(context, amount);
                        }
                    }

                    @Override
                    public void onNeutralButtonClicked() {

                    }
                });
                // The dialog is shown only while this activity is alive and in the foreground.
                // Otherwise nothing is shown, and the pin pad prompt follows only if the pin pad
                // reports a disconnect.
                Activity activity = (Activity) context;
                if (!activity.isFinishing() && MyApplication.isActivityVisible()) {
                    popUpDialog_options.showPopUpDialog();
                    return;
                }
                Utils.logPrint('I', "dialog options inactivity unpair");
                if (Utils.isPinpadDisconnected(MyApplication.getMyPinPadMessage())) {
                    // showPinPadDisconnPrompt makes its own visibility check, and when the
                    // activity is hidden it shows a toast and resets the pin pad instead.
                    showPinPadDisconnPrompt(context);
                }
            }
        });

    }

    /**
     * Dismisses any dialog still held in the shared popUpDialog before replacing it. isParam true
     * continues straight to the next page, and false goes back to the EBT or local choice.
     */
    final void showLocalTxnDialog(final String amount, String displayText, final boolean isParam) {
        if (popUpDialog != null && popUpDialog.isShowing()) {
            popUpDialog.dissmissDialog();
        }
        popUpDialog = new PopUpDialog(UIAmountEntryScreen.this);
        popUpDialog.setTitle(getString(R.string.info), getResources().getColor(R.color.white), getResources().getColor(R.color.primary));
        popUpDialog.setContent(displayText,
                getResources().getColor(R.color.black), getResources().getColor(R.color.white));
        popUpDialog.setPosButtonTxt(getResources().getString(R.string.continue_locally),
                getResources().getColor(R.color.white),
                getResources().getColor(R.color.green_light));
        popUpDialog.setNegButtonTxt(getString(R.string.unpair_s), getResources().getColor(R.color.white), getResources().getColor(R.color.red));
        popUpDialog.setAlertBackgroundColor(getResources().getColor(R.color.primary));
        popUpDialog.setButtonPosition(1002);
        popUpDialog.setHighLightPositiveBtn(true);
        popUpDialog.setHighLightNegativeBtn(true);
        popUpDialog.setCancellable(false);
        popUpDialog.showSadSmiley(true);
        popUpDialog.setTimerIsShown(true);
        popUpDialog.setAlertLifeTime(ScreenTimeOut.SCREEN_TIME_OUT, new CommunicationListener() {

            @Override
            public void communicationStatus(Boolean status) {
                if (Utils.isLogRequired()) {
                    logCatList.append("Alert timeout").append(", ");
                    txnFlowLogList.append("Alert timeout").append(", ");
                }
                requestSendingToSlave = false;
                setScreenDefault();
            }
        });
        popUpDialog.setDialogListener(new DialogListener() {
            @Override
            public void onPositiveButtonClicked() {
                requestSendingToSlave = false;
                if (isParam) {
                    if (Utils.isLogRequired()) {
                        logCatList.append("Action ").append("Continue locally, ").append("Processing as a local transaction").append(", ");
                        txnFlowLogList.append("Action ").append("Continue locally, ").append("Processing as a local transaction").append(", ");
                    }
                    intentsToNextPage(context, amount);
                } else {
                    String displayString = getString(R.string.wanttocontinuelocal);
                    // The tag parser is passed as null here, so getAmountDetails can receive a
                    // null parser when EBT is then chosen.
                    showLocalOptionsDialog(amount, displayString, null);
                }
            }

            @Override
            public void onNegativeButtonClicked() {
                requestSendingToSlave = false;
                if (Utils.isLogRequired()) {
                    logCatList.append("Action ").append("Unpair").append(", ");
                    txnFlowLogList.append("Action ").append("Unpair").append(", ");
                }
                PinPadManager pinPadManager = new PinPadManager(context);
                // Unpairs, then puts the screen back to its default state. No amount flow
                // continues after this choice.
                pinPadManager.unPairPinPad();
                Toast.makeText(context, "Pin Pad unpaired.", Toast.LENGTH_LONG).show();
                setScreenDefault();
            }

            @Override
            public void onNeutralButtonClicked() {
            }
        });
        popUpDialog.showPopUpDialog();

    }


    /**
     * The numeric and text keyboards are never visible together. Showing one hides the other.
     */
    private void showNumericKeyBoard() {
        if (keyboardView.getVisibility() == View.GONE) {
            keyboardView.setVisibility(View.VISIBLE);
        }

        if (textKeyboardView.getVisibility() == View.VISIBLE) {
            textKeyboardView.setVisibility(View.GONE);
        }
    }

    private void showAlphaNumericKeyBoard() {
        if (keyboardView.getVisibility() == View.VISIBLE) {
            keyboardView.setVisibility(View.GONE);
        }

        if (textKeyboardView.getVisibility() == View.GONE) {
            textKeyboardView.setVisibility(View.VISIBLE);
        }
    }

    private void showAmntView() {
        runOnUiThread(new AmountEntryTaskRunnable(this, 4));

    }

    private void showPasswordScreen(String tittle) {
        Intent intent = new Intent(context, MenuPasswordActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("Tittle", tittle);
        intent.putExtras(bundle);
        // Request code 4 marks a return from the password screen. The title is passed under the
        // key "Tittle", spelled that way.
        startActivityForResult(intent, 4);
    }

    private void showEBTAlert() {
        // The screen timeout is stopped before the EBT choice opens, so it cannot run out while
        // the choice is on screen.
        stopScreenTimeOutThread();
        EBTManager.choiceAlertForEBT(activity, false, false, new AmountEntryStatusCallback(this, 0));
    }

    /**
     * Shows the last approved transaction from the stored preViousTxn* values. In pin pad mode it
     * only reports the result. Otherwise it also offers a reprint.
     */
    private void showAlertDialogPreViousTxn() {

        if (preference != null) {
            // Spin acceptance stays off while this dialog is open. Timeout and Not Now turn it
            // back on, but Yes leaves it off while the reprint screen runs.
            preference.putBoolean("spinAcceptFlag", false);
        }

        CommonAppPreference cp = new CommonAppPreference(activity);
        String amount = cp.getString("preViousTxnAmount", "");

        amount = Utils.getFormattedDoubleNumber(Utils.getDoubleValue(amount));
        amount = "Amount : " + Constants.DOLLAR_SIGN + amount;
        String mPAN = cp.getString("preViousTxnCardNo", "");

        // Card numbers longer than 7 characters are masked to six asterisks and the last four
        // digits, so a 16-digit number shows as ******1234.
        mPAN = "Card No : " + (Utils.checkStringValue(mPAN) && mPAN.length() > 7 ? "******" + Utils.getCardLast4Digits(mPAN) : mPAN);
        String traceNo = cp.getString("preViousTxnTraceno", "");

        traceNo = "Trans : " + Utils.appendzero(traceNo);

        PopUpDialog dialog_previous = new PopUpDialog(activity);
        int primaryColorInt = Utils.getPrimaryColor(context);
        dialog_previous.setTitle(getResources().getString(R.string.txn_sts), getResources().getColor(R.color.white), primaryColorInt);
        // In pin pad mode the reprint question and the Not Now button are left out, and Done only
        // clears the status.
        if (!BaseActivity.getPinPadMode()) {
            dialog_previous.setContent("Approved" + "\n" + amount + "\n" + mPAN + "\n" + traceNo + "\n\n" + getResources().getString(R.string.reprint_Pre_txn_sts),
                    getResources().getColor(R.color.black), getResources().getColor(R.color.white));
        } else {
            dialog_previous.setContent("Approved" + "\n" + amount + "\n" + mPAN + "\n" + traceNo + "\n",
                    getResources().getColor(R.color.black), getResources().getColor(R.color.white));

        }
        if (!BaseActivity.getPinPadMode()) {
            dialog_previous.setPosButtonTxt(getResources().getString(R.string.YES),
                    getResources().getColor(R.color.white),
                    getResources().getColor(R.color.green_light));
            dialog_previous.setNegButtonTxt(getResources().getString(R.string.BTN_NOT_NOW),
                    getResources().getColor(R.color.white),
                    getResources().getColor(R.color.red));

        } else {
            dialog_previous.setPosButtonTxt(getResources().getString(R.string.done),
                    getResources().getColor(R.color.white),
                    getResources().getColor(R.color.green_light));
        }
        dialog_previous.setButtonPosition(1001);
        dialog_previous.setAlertBackgroundColor(primaryColorInt);
        dialog_previous.setHighLightPositiveBtn(true);
        dialog_previous.setHighLightNegativeBtn(true);
        dialog_previous.setCancellable(false);
        // When the dialog times out, preViousTxnStatus is reset to "0", the same as choosing Not
        // Now, so the dialog is not shown again for this transaction.
        dialog_previous.setAlertLifeTime(ScreenTimeOut.SCREEN_TIME_OUT_MEDIUM, new CommunicationListener() {

            @Override
            public void communicationStatus(Boolean status) {
                dialog_previous.dissmissDialog();
                if (preference != null) {
                    preference.putString("preViousTxnStatus", "0");
                }
                if (preference != null) {
                    preference.putBoolean("spinAcceptFlag", true);
                }
            }
        });
        dialog_previous.setDialogListener(new DialogListener() {
            @Override
            public void onPositiveButtonClicked() {
                dialog_previous.dissmissDialog();
                // context can still be null at this point, so the activity itself is used to build
                // the reprint intent.
                if (context == null)
                    context = UIAmountEntryScreen.this;
                if (preference != null) {
                    preference.putString("preViousTxnStatus", "0");
                }

                if (preference != null) {
                    preference.putBoolean("spinAcceptFlag", false);
                }

                if (!BaseActivity.getPinPadMode()) {
                    Intent intent = new Intent(context, UIReprintReceiptActivity.class);
                    // Request code 2 marks a return from the reprint screen. The password screen
                    // uses 4.
                    startActivityForResult(intent, 2);
                }
            }

            @Override
            public void onNegativeButtonClicked() {
                dialog_previous.dissmissDialog();

                if (preference != null) {
                    preference.putString("preViousTxnStatus", "0");
                }
                if (preference != null) {
                    preference.putBoolean("spinAcceptFlag", true);
                }
            }

            @Override
            public void onNeutralButtonClicked() {

            }
        });
        dialog_previous.showPopUpDialog();
    }

    /**
     * Has only an OK button and no lifetime, so it stays open until OK is pressed. OK restarts the
     * screen timeout and resets the entry.
     */
    private void showAlertForHighAmount(String msg) {
        PopUpDialog popUpDialog_highamount = new PopUpDialog((Activity) context);
        int primaryColorInt = Utils.getPrimaryColor(context);
        popUpDialog_highamount.setTitle(context.getResources().getString(R.string.info), getResources().getColor(R.color.white), primaryColorInt);
        popUpDialog_highamount.setContent(msg, getResources().getColor(R.color.black), getResources().getColor(R.color.white));
        popUpDialog_highamount.setNeuButtonTxt(context.getResources().getString(R.string.ok), getResources().getColor(R.color.white), getResources().getColor(R.color.green_light));
        popUpDialog_highamount.setAlertBackgroundColor(primaryColorInt);
        popUpDialog_highamount.setHighLightNeutralBtn(true);
        popUpDialog_highamount.setButtonPosition(1001);
        popUpDialog_highamount.setCancellable(false);
        popUpDialog_highamount.setDialogListener(new DialogListener() {
            @Override
            public void onPositiveButtonClicked() {

            }

            @Override
            public void onNegativeButtonClicked() {

            }

            @Override
            public void onNeutralButtonClicked() {
                startScreenTimeOutThread(ScreenTimeOut.SCREEN_TIME_OUT);
                // Spin acceptance is turned back on only in spin mode.
                if (getSpinMode()) {
                    preference.putBoolean("spinAcceptFlag", true);
                }
                setToDefault();
                displayLogo(false);

            }
        });
        popUpDialog_highamount.showPopUpDialog();
    }

    /**
     * Yes bypasses spin. No, cancelling and the timeout all close the dialog with no further
     * action.
     */
    private void showConfirmationDialog(String title, String message) {
        PopUpDialog popUpDialog_confirmation = new PopUpDialog(this);
        int primaryColorInt = Utils.getPrimaryColor(this);

        popUpDialog_confirmation.setTitle(title, getResources().getColor(R.color.white), primaryColorInt);
        popUpDialog_confirmation.setContent(message, getResources().getColor(R.color.black), getResources().getColor(R.color.white));
        popUpDialog_confirmation.setPosButtonTxt(getResources().getString(R.string.YES), getResources().getColor(R.color.white), getResources().getColor(R.color.green_light));
        popUpDialog_confirmation.setNegButtonTxt(getResources().getString(R.string.dialog_no_button), getResources().getColor(R.color.white), getResources().getColor(R.color.red));
        popUpDialog_confirmation.setButtonPosition(1001);
        popUpDialog_confirmation.setHighLightPositiveBtn(true);
        popUpDialog_confirmation.setHighLightNegativeBtn(true);
        popUpDialog_confirmation.setAlertBackgroundColor(primaryColorInt);
        popUpDialog_confirmation.setCancellable(true);
        popUpDialog_confirmation.setAlertLifeTime(ScreenTimeOut.SCREEN_TIME_OUT_POPUP, new CommunicationListener() {

            @Override
            public void communicationStatus(Boolean status) {
            }
        });
        popUpDialog_confirmation.setDialogListener(new DialogListener() {
            @Override
            public void onPositiveButtonClicked() {
                bypassSpin();
            }

            @Override
            public void onNegativeButtonClicked() {

            }

            @Override
            public void onNeutralButtonClicked() {
            }
        });
        popUpDialog_confirmation.showPopUpDialog();
    }

    /**
     * Tells the user about a split amount. Done, the negative button and the timeout all just
     * dismiss it.
     */
    private void showAlertDialogInfonew() {
        PopUpDialog popUpDialog_hava_money = new PopUpDialog(activity);
        int primaryColorInt = Utils.getPrimaryColor(context);
        popUpDialog_hava_money.setTitle(getResources().getString(R.string.info), getResources().getColor(R.color.white), primaryColorInt);
        popUpDialog_hava_money.setContent(getResources().getString(R.string.valid_split_amount), getResources().getColor(R.color.black), getResources().getColor(R.color.white));
        popUpDialog_hava_money.setPosButtonTxt(getResources().getString(R.string.done),
                getResources().getColor(R.color.white),
                getResources().getColor(R.color.green_light));
        popUpDialog_hava_money.setButtonPosition(1001);
        popUpDialog_hava_money.setAlertBackgroundColor(primaryColorInt);
        popUpDialog_hava_money.setHighLightPositiveBtn(true);
        popUpDialog_hava_money.setHighLightNegativeBtn(true);
        popUpDialog_hava_money.setCancellable(false);
        popUpDialog_hava_money.setAlertLifeTime(ScreenTimeOut.SCREEN_TIME_OUT_MEDIUM, new CommunicationListener() {

            @Override
            public void communicationStatus(Boolean status) {
                popUpDialog_hava_money.dissmissDialog();
            }
        });
        popUpDialog_hava_money.setDialogListener(new DialogListener() {
            @Override
            public void onPositiveButtonClicked() {
                popUpDialog_hava_money.dissmissDialog();
            }

            @Override
            public void onNegativeButtonClicked() {
                popUpDialog_hava_money.dissmissDialog();
            }

            @Override
            public void onNeutralButtonClicked() {
            }
        });
        popUpDialog_hava_money.showPopUpDialog();

    }

    /**
     * Reuses the shared popUpDialog field. A dialog still showing is dismissed first so its
     * reference is not lost while it stays on screen.
     */
    private void showPinPadDisconnPrompt(final Context context) {
        if (popUpDialog != null && popUpDialog.isShowing()) {
            popUpDialog.dissmissDialog();
        }
        popUpDialog = new PopUpDialog((Activity) context);
        int primaryColorInt = Utils.getPrimaryColor(context);
        popUpDialog.setTitle(context.getResources().getString(R.string.info), context.getResources().getColor(R.color.white), primaryColorInt);
        popUpDialog.setContent(context.getResources().getString(R.string.pinpadconnreset), context.getResources().getColor(R.color.black), context.getResources().getColor(R.color.white));
        popUpDialog.setPosButtonTxt(context.getResources().getString(R.string.continuepairing), context.getResources().getColor(R.color.white), context.getResources().getColor(R.color.green_light));
        popUpDialog.setNegButtonTxt(context.getResources().getString(R.string.skipfornow), context.getResources().getColor(R.color.white), context.getResources().getColor(R.color.red));
        popUpDialog.setAlertBackgroundColor(primaryColorInt);
        popUpDialog.setHighLightPositiveBtn(true);
        popUpDialog.setHighLightNegativeBtn(true);
        popUpDialog.setButtonPosition(1001);
        popUpDialog.setCancellable(false);
        popUpDialog.setTimerIsShown(true);
        // This prompt uses a fixed lifetime of 20000 rather than a ScreenTimeOut constant. When it
        // runs out, the same reset as Skip for now follows.
        popUpDialog.setAlertLifeTime(20000L, new CommunicationListener() {

            @Override
            public void communicationStatus(Boolean status) {
                resetPinpadDevice();
            }
        });
        popUpDialog.setDialogListener(new DialogListener() {
            @Override
            public void onPositiveButtonClicked() {

                // The stored pin pad data and params are cleared off the UI thread.
                // movetoPinpadScreen below does not wait for this thread, so the next screen can
                // open before the clearing is done.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        preference.clearAllPinPadData();
                        BLParam.deleteAllParams(dao);
                        dao.deleteAllDeviceProfile();
                        dao.deleteMyPref();

                    }
                }).start();

                movetoPinpadScreen();
            }

            @Override
            public void onNegativeButtonClicked() {
                resetPinpadDevice();
            }

            @Override
            public void onNeutralButtonClicked() {
            }
        });
        Activity activity = (Activity) context;
        // Unlike the options dialog, this check also rejects a destroyed activity. A prompt that
        // cannot be shown still ends in resetPinpadDevice, so the reset happens either way.
        if (!activity.isFinishing() && !activity.isDestroyed() && MyApplication.isActivityVisible()) {
            Utils.logPrint('I', "inside showPopUpDialog unpair");
            popUpDialog.showPopUpDialog();

        } else {
            Utils.logPrint('I', "resetPinpadDevice unpair");
            Toast.makeText(context, getString(R.string.unpairdone), Toast.LENGTH_LONG).show();
            resetPinpadDevice();
        }


    }

    /**
     * Shown only while showPinPad is true. Skipping clears it only when the pin pad is not local,
     * so a local pin pad will show the dialog again on a later call.
     */
    private void showPinpadPairingDialog(String msg) {
        if (showPinPad) {
            if (pairingEnabledDialog != null && pairingEnabledDialog.isShowing()) {
                pairingEnabledDialog.dissmissDialog();
            }
            pairingEnabledDialog = new PopUpDialog(this);
            pairingEnabledDialog.setTitle(getString(R.string.pairenabled), getResources().getColor(R.color.white), getResources().getColor(R.color.primary));
            pairingEnabledDialog.setContent(msg,
                    getResources().getColor(R.color.black), getResources().getColor(R.color.white));
            pairingEnabledDialog.setContentPosition(1001);
            pairingEnabledDialog.setPosButtonTxt(getString(R.string.pair_now),
                    getResources().getColor(R.color.white),
                    getResources().getColor(R.color.green_light));
            pairingEnabledDialog.setNegButtonTxt(getString(R.string.skipfornow),
                    getResources().getColor(R.color.white),
                    getResources().getColor(R.color.red));
            pairingEnabledDialog.setAlertBackgroundColor(getResources().getColor(R.color.primary));
            pairingEnabledDialog.setButtonPosition(1001);
            pairingEnabledDialog.setHighLightPositiveBtn(true);
            pairingEnabledDialog.setHighLightNegativeBtn(true);
            pairingEnabledDialog.setCancellable(false);
            pairingEnabledDialog.setShowInstructions(true);
            pairingEnabledDialog.setDialogListener(new DialogListener() {
                @Override
                public void onPositiveButtonClicked() {
                    movetoPinpadScreen();
                }

                @Override
                public void onNegativeButtonClicked() {
                    // Reads isLocalPinpad before the UI-thread runnable reads it again, so both
                    // reads see the stored preference at the time of the click.
                    if (!preference.getBoolean("isLocalPinpad", false)) {
                        showPinPad = false;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utils.logPrint('I', "isLocalPinpad" + preference.getBoolean("isLocalPinpad", false));
                            Utils.logPrint('I', "isMaster:" + Utils.isPinPadMaster(Utils.getModel(), context));
                            // A local pin pad that is not securely paired on a device that is not
                            // the pin pad master goes to the parameter update screen. Every other
                            // case just restores the menu.
                            if (preference.getBoolean("isLocalPinpad", false) && !preference.getBoolean("securePairFlag", false)
                                    && !Utils.isPinPadMaster(Utils.getModel(), context)) {
                                Utils.openParamUpdateScreen(context);
                            } else {
                                setUpMenuIcon();
                                setMenuVisiblity(Boolean.TRUE);
                            }
                        }
                    });

                }

                @Override
                public void onNeutralButtonClicked() {

                }
            });
            // If the dialog cannot be shown, the menu is still restored, so the screen is not left
            // without it.
            if (pairingEnabledDialog != null && context != null && !((Activity) context).isDestroyed() && !((Activity) context).isFinishing()) {
                pairingEnabledDialog.showPopUpDialog();
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setUpMenuIcon();
                        setMenuVisiblity(Boolean.TRUE);
                    }
                });
            }
        }
    }



    /**
     * The request frame is built only for the log. The invoice is stored and the format error is
     * shown on screen.
     */
    private void showProcessingLoaderVoid(Transaction transaction) {
        Utils.logPrint('I', "result::::"
                + BLTransaction.BLFrameReqTxn(deviceDetails, batchNumber, traceNum, context, deviceProfile));

        insertInvoice();

        Toast.makeText(context, getResources().getString(R.string.req_formate_error), Toast.LENGTH_SHORT).show();

        // In spin mode the error also goes back to the spin client, and the spin buffer and
        // txnProcessFlag are reset.
        if (getSpinMode()) {
            throwErrorMsg(getString(R.string.req_formate_error),
                    Utils.getEnStringResource(context, R.string.req_formate_error), true);
            LocalSpinConnector.spinBuffer = null;
            preference.putBoolean("txnProcessFlag", false);
        }

    }

    private void showTagAlert() {
        // A dialog that is already showing is dismissed first, so only one tag alert is visible at
        // a time.
        if (popUpDialog != null && popUpDialog.isShowing()) {
            popUpDialog.dissmissDialog();
        }

        popUpDialog = new PopUpDialog(UIAmountEntryScreen.this);
        String tag_param_name;
        // Any two or all three missing tags use the plural text. One or none uses the singular.
        if (tag_one_check && tag_two_check && tag_three_check) {
            tag_param_name = getString(R.string.Please_enter_tags);
        } else if ((tag_one_check && tag_two_check)
                || (tag_one_check && tag_three_check)
                || (tag_two_check && tag_three_check)) {
            tag_param_name = getString(R.string.Please_enter_tags);
        } else {
            tag_param_name = getString(R.string.Please_enter_tag);
        }

        popUpDialog.setTitle(getString(R.string.Missing_tag),
                getResources().getColor(R.color.white),
                getResources().getColor(R.color.primary)
        );
        popUpDialog.setTagAlert(tag_param_name,
                getResources().getColor(R.color.black),
                getResources().getColor(R.color.primary)
        );
        popUpDialog.setAlertBackgroundColor(getResources().getColor(R.color.primary));
        popUpDialog.setButtonPosition(1001);
        popUpDialog.setNeuButtonTxt(context.getResources().getString(R.string.ok),
                context.getResources().getColor(R.color.white),
                context.getResources().getColor(R.color.green_light));
        popUpDialog.setHighLightNeutralBtn(true);
        // The alert cannot be cancelled by touch and closes after SCREEN_TIME_OUT_POPUP with a
        // countdown shown.
        popUpDialog.setCancellable(false);
        popUpDialog.setTimerIsShown(true);
        popUpDialog.setAlertLifeTime(ScreenTimeOut.SCREEN_TIME_OUT_POPUP, new CommunicationListener() {
            @Override
            public void communicationStatus(Boolean flag) {

            }
        });
        // No button action is attached, so the alert only informs.
        popUpDialog.setDialogListener(new DialogListener() {
            @Override
            public void onPositiveButtonClicked() {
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

    private void showTextKeyBoard() {
        // The numeric keyboard is hidden first so that only one keyboard is shown.
        if (keyboardView.getVisibility() == View.VISIBLE) {
            keyboardView.setVisibility(View.GONE);
        }
        if (textKeyboardView.getVisibility() == View.GONE) {
            textKeyboardView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The spin client gets the error only after the warning's callback fires, with strResponseMsg
     * as the response text.
     */
    private void showWarning(String message, String strResponseMsg) {
        AmountManager.getInstance().showWarning(context, message,
                new StatusCallBack() {
                    @Override
                    public void getStatus(Object object) {

                        if (getSpinMode()) {
                            throwErrorMsg(message,
                                    strResponseMsg,
                                    true);
                        }
                    }
                });
    }

    private void slideDownBottomNavigationPanel() {
        // An empty split_mode_enable_app is treated as "0". The panel only slides while split mode
        // is off and the amount section is visible.
        Utils.logPrint('I', "slide down -----" + preference.getString("split_mode_enable_app", ""));
        String splitModeFlag = preference.getString("split_mode_enable_app", "");
        if (splitModeFlag.isEmpty()) {
            splitModeFlag = "0";
        }

        if (splitModeFlag.equals("0") && amountLinear.getVisibility() == View.VISIBLE) {
            Utils.logPrint('I', "logoCheck slideDownBottomNavigationPanel");
            // The bar is only moved down by its own height over 800 ms. Its visibility is left as
            // it is.
            bottomNavigationView.animate().translationY(bottomNavigationView.getHeight()).setDuration(800);
            Utils.logPrint('I', "logoCheck slideDownBottomNavigationPanel displayLogo");
            displayLogo(true);
        }
    }

    private void slideUpBottomNavigationPanel() {
        // The work is posted to the UI thread, so this may be called from background callbacks.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Utils.logPrint('I', "slide up -----" + preference.getString("split_mode_enable_app", ""));
                String splitModeFlag = preference.getString("split_mode_enable_app", "");
                if (splitModeFlag.isEmpty()) {
                    splitModeFlag = "0";
                }
                if (splitModeFlag.equals("0")) {
                    Utils.logPrint('I', "logoCheck slideUpBottomNavigationPanel");
                    bottomNavigationView.animate()
                            .translationY(0)
                            .setDuration(800)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    bottomNavigationView.setVisibility(View.VISIBLE);
                                }
                            });
                    Utils.logPrint('I', "logoCheck slideUpBottomNavigationPanel displayLogo");
                    displayLogo(false);
                }
            }
        });
    }

    /**
     * This fetches the batch, splits the settlement text into pre and post print lines, and sends
     * them to the spin host through SpinManager. It shows a progress dialog for the duration and a
     * result dialog at the end.
     */
    private void spinSendReports(final String reportType) {
        Utils.logPrint('E', "spinSendReports reportType - " + reportType);
        // The dialog object is created here, but it is shown on the UI thread and only while the
        // activity is neither finishing nor destroyed.
        progressDialog = new ProgressDialog(context);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (context != null && !(activity).isFinishing()
                        && !activity.isDestroyed()) {
                    progressDialog.initDialog(activity, context);
                }
            }
        });
        BatchManager.getBatchData(context, dao, new BatchManager.BatchTotalListener() {
            @Override
            public void onFinish(String response, String txnNumber, String totalAmount, BatchTotal batchTotalCounter) {
                // A null or blank response, or one containing "08" anywhere, skips parsing and
                // goes to the empty-batch branch at the end.
                if (response != null && !response.trim().isEmpty() && !response.contains("08")) {
                    if (response.contains(":")) {
                        String[] resp = response.split(":");
                        if (resp[0].trim().equals("[PRE]SettlementReport")) {
                            // The pre report is the text after the first colon, cut at the first
                            // "[POST]" marker. If it holds a backslash, it is split into
                            // report_preprint and only the first piece is added as a top-up
                            // report. For example, "A\B[POST]..." stores ["A", "B"] and adds "A".
                            String pre_report = resp[1].split("\\[POST]")[0];
                            String[] report_pre_array;
                            if (pre_report.contains("\\")) {
                                report_pre_array = pre_report.split("\\\\");
                                report_preprint = pre_report.split("\\\\");
                                if (report_pre_array != null
                                        && report_pre_array.length >= 1) {
                                    pre_report = report_pre_array[0];

                                }
                            }
                            addTopupReport(pre_report, "reports");


                        }
                        String last_resp = resp[resp.length - 1];
                        // If the last colon-separated segment is "Home", the segment before it is
                        // cut at its first space and added as the post report.
                        if (last_resp.trim().equals("Home")) {
                            String post_report = resp[resp.length - 2].split(" ")[0];
                            addTopupReport(post_report, "reports");
                        }
                        String[] report_post_array = last_resp.split("_");
                        if (report_post_array != null
                                && report_post_array.length >= 2) {
                            String transHead = report_post_array[0];
                            // The part before the first underscore must be at least 19 characters
                            // long, or substring throws. Those first 19 characters are dropped,
                            // newlines are removed, and the rest is split on single backslashes.
                            // For example, 19 header characters followed by "L1\L2" give
                            // report_postprint ["L1", "L2"].
                            String transHeader = transHead.substring(19, transHead.length());
                            report_postprint = transHeader.replace("\n", "").split("\\\\");

                        }

                        String[] report_array = response.split("_");
                        if (report_array != null
                                && report_array.length >= 2) {
                            String transHead = report_array[0];
                            // This parses the whole response the same way as the post section
                            // above, so the same 19-character minimum applies before the first
                            // underscore. The result goes to report_print.
                            String transHeader = transHead.substring(19, transHead.length());
                            report_print = transHeader.replace("\n", "").split("\\\\");

                        }


                    }
                    // report_preprint and report_postprint are only reassigned when the matching
                    // sections are found above. Otherwise they still hold whatever an earlier call
                    // left in them.
                    Utils.logPrint('I', "INSPIRE SPIN IP Request Length Report preprint" + report_preprint.length);
                    Utils.logPrint('I', "INSPIRE SPIN IP Request Length Report postprint" + report_postprint.length);
                    // Report type "05" sends the pre report first and the post report only from
                    // the pre report's success callback, so post never goes out before pre, and
                    // never goes out if pre fails. Any other report type sends only the post
                    // report.
                    if (reportType.equalsIgnoreCase("05")) {
                        if (report_preprint.length >= 1) {
                            SpinManager.getInstance().
                                    sendReport(context, "pre", report_preprint, new SpinManager.onSpinProcessListener() {
                                        @Override
                                        public void getSuccess(String result) {
                                            // If there is no post report, the pre report's result
                                            // is handled as the final result.
                                            if (report_postprint.length >= 1) {
                                                SpinManager.getInstance().
                                                        sendReport(context, "post", report_postprint, new SpinManager.onSpinProcessListener() {
                                                            @Override
                                                            public void getSuccess(String result) {
                                                                // The raw result is stored before parsing, so the
                                                                // host response is kept even when the JSON cannot be
                                                                // parsed.
                                                                spinHostResponse = result;
                                                                try {
                                                                    SpinTerminalModel spinTerminalModel = new Gson().fromJson(result, SpinTerminalModel.class);
                                                                    runOnUiThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            progressDialog.closeProgressDialog();
                                                                            // A raw result containing "-34" is handled before
                                                                            // PRC_CD is looked at, and it ends the whole spin
                                                                            // session when the dialog is acknowledged.
                                                                            if (result.contains("-34")){
                                                                                try {
                                                                                    new CommonDialog(context)
                                                                                            .setTitle(getApplicationContext().getString(R.string.txn_failed))
                                                                                            .setMessage("')\" not defined",getApplicationContext().getString(R.string.img_failed))
                                                                                            .setCancellable(true)
                                                                                            .setNeuButtonTxt(getApplicationContext().getResources().getString(R.string.ok),
                                                                                                    context.getResources().getColor(R.color.red))
                                                                                            .setOnCloseListener(new CommonDialog.onCloseListener() {
                                                                                                @Override
                                                                                                public void ok(String action) {
                                                                                                    // On OK, all spin state is torn down first: the
                                                                                                    // connector, the shared buffer, the spinTxnProcess
                                                                                                    // preference and spin mode. Only then is the screen
                                                                                                    // marked as manually selected and finished with a
                                                                                                    // fade-out.
                                                                                                    spinConnector = null;
                                                                                                    LocalSpinConnector.spinBuffer=null;
                                                                                                    preference.putBoolean("spinTxnProcess", false);
                                                                                                    BaseActivity.setSpinMode(false);
                                                                                                    isTabSelectedManually = true;
                                                                                                    ((Activity) context).finish();
                                                                                                    overridePendingTransition(R.anim.fade_out, 0);
                                                                                                }
                                                                                            })
                                                                                            .show();
                                                                                } catch (Exception e) {
                                                                                    Utils.logPrint('E', Utils.stackTraceToString(e));
                                                                                }
                                                                            }else {
                                                                                // A non-zero PRC_CD is reported with the host's
                                                                                // RSPCOD and RSPTXT. Zero shows the success dialog.
                                                                                if (spinTerminalModel.getPRC_CD() != 0 ) {
                                                                                    throwErrorMsgWithPrompt(spinTerminalModel.getRSPCOD(), spinTerminalModel.getRSPTXT());
                                                                                } else {
                                                                                    try {
                                                                                        new CommonDialog(context)
                                                                                                .setTitle(UIAmountEntryScreen.this.getString(R.string.txn_success))
                                                                                                .setMessage("Report has been sent to the host.",
                                                                                                        getString(R.string.img_success))
                                                                                                .setCancellable(true)
                                                                                                .setNeuButtonTxt(getResources().getString(R.string.done_txt),
                                                                                                        getResources().getColor(R.color.primary_light))
                                                                                                .setOnCloseListener(new CommonDialog.onCloseListener() {
                                                                                                    @Override
                                                                                                    public void ok(String action) {
                                                                                                    }
                                                                                                })
                                                                                                .show();
                                                                                    } catch (Exception e) {
                                                                                        Utils.logPrint('E', Utils.stackTraceToString(e));
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    });
                                                                } catch (Exception e) {
                                                                    Utils.logPrint('E', Utils.stackTraceToString(e));
                                                                    runOnUiThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            progressDialog.closeProgressDialog();
                                                                        }
                                                                    });
                                                                }

                                                                // This runs on both outcomes of the try, so on every
                                                                // path the progress dialog gets closed a second
                                                                // time.
                                                                runOnUiThread(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        progressDialog.closeProgressDialog();
                                                                    }
                                                                });

                                                            }

                                                            @Override
                                                            public void getError(String error) {
                                                                // The error is mapped into the host response, and
                                                                // the prompt is rebuilt from the serial messages
                                                                // before the error is returned to the spin client.
                                                                spinHostResponse = Utils.getspinErrorResponse(error);
                                                                progressDialog.closeProgressDialog();
                                                                try {
                                                                    spinPrompt = Utils.initiateSpinPeripheral(spinSerialMsg1, spinSerialMsg2);
                                                                    triggerSpinErrorResponse(error);
                                                                } catch (Exception e) {
                                                                    Utils.logPrint('E', Utils.stackTraceToString(e));
                                                                    runOnUiThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            progressDialog.closeProgressDialog();
                                                                        }
                                                                    });
                                                                }

                                                            }
                                                        });

                                            } else {
                                                spinHostResponse = result;
                                                try {
                                                    SpinTerminalModel spinTerminalModel = new Gson().fromJson(result, SpinTerminalModel.class);
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            progressDialog.closeProgressDialog();
                                                            if (result.contains("-34")){
                                                                try {
                                                                    new CommonDialog(context)
                                                                            .setTitle(getApplicationContext().getString(R.string.txn_failed))
                                                                            .setMessage("')\" not defined",getApplicationContext().getString(R.string.img_failed))
                                                                            .setCancellable(true)
                                                                            .setNeuButtonTxt(getApplicationContext().getResources().getString(R.string.ok),
                                                                                    context.getResources().getColor(R.color.red))
                                                                            .setOnCloseListener(new CommonDialog.onCloseListener() {
                                                                                @Override
                                                                                public void ok(String action) {
                                                                                    spinConnector = null;
                                                                                    LocalSpinConnector.spinBuffer=null;
                                                                                    preference.putBoolean("spinTxnProcess", false);
                                                                                    BaseActivity.setSpinMode(false);
                                                                                    isTabSelectedManually = true;
                                                                                    ((Activity) context).finish();
                                                                                    overridePendingTransition(R.anim.fade_out, 0);
                                                                                }
                                                                            })
                                                                            .show();
                                                                } catch (Exception e) {
                                                                    Utils.logPrint('E', Utils.stackTraceToString(e));
                                                                }
                                                            }else {
                                                                if (spinTerminalModel.getPRC_CD() != 0 ) {
                                                                    throwErrorMsgWithPrompt(spinTerminalModel.getRSPCOD(), spinTerminalModel.getRSPTXT());
                                                                } else {
                                                                    try {
                                                                        new CommonDialog(context)
                                                                                .setTitle(UIAmountEntryScreen.this.getString(R.string.txn_success))
                                                                                .setMessage("Report has been sent to the host.",
                                                                                        getString(R.string.img_success))
                                                                                .setCancellable(true)
                                                                                .setNeuButtonTxt(getResources().getString(R.string.done_txt),
                                                                                        getResources().getColor(R.color.primary_light))
                                                                                .setOnCloseListener(new CommonDialog.onCloseListener() {
                                                                                    @Override
                                                                                    public void ok(String action) {
                                                                                    }
                                                                                })
                                                                                .show();
                                                                    } catch (Exception e) {
                                                                        Utils.logPrint('E', Utils.stackTraceToString(e));
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    });
                                                } catch (Exception e) {
                                                    Utils.logPrint('E', Utils.stackTraceToString(e));
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            progressDialog.closeProgressDialog();
                                                        }
                                                    });
                                                }

                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        progressDialog.closeProgressDialog();
                                                    }
                                                });

                                            }
                                        }

                                        @Override
                                        public void getError(String error) {
                                            spinHostResponse = Utils.getspinErrorResponse(error);
                                            progressDialog.closeProgressDialog();
                                            try {
                                                spinPrompt = Utils.initiateSpinPeripheral(spinSerialMsg1, spinSerialMsg2);
                                                triggerSpinErrorResponse(error);
                                            } catch (Exception e) {
                                                Utils.logPrint('E', Utils.stackTraceToString(e));
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        progressDialog.closeProgressDialog();
                                                    }
                                                });
                                            }

                                        }
                                    });
                        } else {
                            // For any report type other than "05", only the post report is sent.
                            // It is sent only when at least one post line was parsed.
                            if (report_postprint.length >= 1) {
                                Utils.logPrint('I', "report_postprint closeout" + report_postprint.length);
                                SpinManager.getInstance().
                                        sendReport(context, "post", report_postprint, new SpinManager.onSpinProcessListener() {
                                            @Override
                                            public void getSuccess(String result) {
                                                spinHostResponse = result;
                                                try {
                                                    SpinTerminalModel spinTerminalModel = new Gson().fromJson(result, SpinTerminalModel.class);
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            progressDialog.closeProgressDialog();
                                                            if (result.contains("-34")){
                                                                try {
                                                                    new CommonDialog(context)
                                                                            .setTitle(getApplicationContext().getString(R.string.txn_failed))
                                                                            .setMessage("')\" not defined",getApplicationContext().getString(R.string.img_failed))
                                                                            .setCancellable(true)
                                                                            .setNeuButtonTxt(getApplicationContext().getResources().getString(R.string.ok),
                                                                                    context.getResources().getColor(R.color.red))
                                                                            .setOnCloseListener(new CommonDialog.onCloseListener() {
                                                                                @Override
                                                                                public void ok(String action) {
                                                                                    spinConnector = null;
                                                                                    LocalSpinConnector.spinBuffer=null;
                                                                                    preference.putBoolean("spinTxnProcess", false);
                                                                                    BaseActivity.setSpinMode(false);
                                                                                    isTabSelectedManually = true;
                                                                                    ((Activity) context).finish();
                                                                                    overridePendingTransition(R.anim.fade_out, 0);
                                                                                }
                                                                            })
                                                                            .show();
                                                                } catch (Exception e) {
                                                                    Utils.logPrint('E', Utils.stackTraceToString(e));
                                                                }
                                                            }else {
                                                                if (spinTerminalModel.getPRC_CD() != 0 ) {
                                                                    throwErrorMsgWithPrompt(spinTerminalModel.getRSPCOD(), spinTerminalModel.getRSPTXT());
                                                                } else {
                                                                    try {
                                                                        new CommonDialog(context)
                                                                                .setTitle(UIAmountEntryScreen.this.getString(R.string.txn_success))
                                                                                .setMessage("Report has been sent to the host.",
                                                                                        getString(R.string.img_success))
                                                                                .setCancellable(true)
                                                                                .setNeuButtonTxt(getResources().getString(R.string.done_txt),
                                                                                        getResources().getColor(R.color.primary_light))
                                                                                .setOnCloseListener(new CommonDialog.onCloseListener() {
                                                                                    @Override
                                                                                    public void ok(String action) {
                                                                                    }
                                                                                })
                                                                                .show();
                                                                    } catch (Exception e) {
                                                                        Utils.logPrint('E', Utils.stackTraceToString(e));
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    });
                                                } catch (Exception e) {
                                                    Utils.logPrint('E', Utils.stackTraceToString(e));
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            progressDialog.closeProgressDialog();
                                                        }
                                                    });
                                                }

                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        progressDialog.closeProgressDialog();
                                                    }
                                                });

                                            }

                                            @Override
                                            public void getError(String error) {
                                                spinHostResponse = Utils.getspinErrorResponse(error);
                                                progressDialog.closeProgressDialog();
                                                try {
                                                    spinPrompt = Utils.initiateSpinPeripheral(spinSerialMsg1, spinSerialMsg2);
                                                    triggerSpinErrorResponse(error);
                                                } catch (Exception e) {
                                                    Utils.logPrint('E', Utils.stackTraceToString(e));
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            progressDialog.closeProgressDialog();
                                                        }
                                                    });
                                                }

                                            }
                                        });
                            } else {
                                // With no post lines, a present spin connector gets
                                // SPIN_BATCH_EMPTY_ERROR as both the host response and the prompt.
                                if (spinConnector != null) {
                                    progressDialog.closeProgressDialog();
                                    spinHostResponse = SpinConstants.SPIN_BATCH_EMPTY_ERROR;
                                    spinPrompt = SpinConstants.SPIN_BATCH_EMPTY_ERROR;
                                    triggerSpinErrorResponse(spinPrompt);
                                    progressDialog.closeProgressDialog();
                                }
                            }
                        }
                    }
                } else {
                    // A blank or "08" response is answered with the same empty-batch error, but
                    // only when a spin connector exists.
                    if (spinConnector != null) {
                        progressDialog.closeProgressDialog();
                        spinHostResponse = SpinConstants.SPIN_BATCH_EMPTY_ERROR;
                        spinPrompt = SpinConstants.SPIN_BATCH_EMPTY_ERROR;
                        triggerSpinErrorResponse(spinPrompt);
                        progressDialog.closeProgressDialog();
                    }
                }
            }
        });
    }

    /**
     * The progress dialog is created when printing starts, and both success and failure close it.
     * The error code is not used.
     */
    private void startPrintingProcess(Context context) {
        new SpinManager(new SpinManager.onPrinterListener() {
            @Override
            public void onPrintStarted() {
                progressDialog = new ProgressDialog(context);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (context != null) {
                            // The cast requires the passed context to be an Activity.
                            Utils.logPrint('I',"((Activity)context).isFinishing():::"+((Activity)context).isFinishing());
                            Utils.logPrint('I',"((Activity)context).isDestroyed():::"+((Activity)context).isDestroyed());
                            if (!(activity).isFinishing()
                                    && !activity.isDestroyed()) {
                                progressDialog.initDialog(activity, context);
                            }
                        }
                    }
                });
            }

            @Override
            public void onSuccess() {
                if (progressDialog != null)
                    progressDialog.closeProgressDialog();
            }

            @Override
            public void onFailure(int errorCode) {
                if (progressDialog != null)
                    progressDialog.closeProgressDialog();
            }
        }).startPrinterProcess(context);
    }

    final void startScreenTimeOutThread(long milliseconds) {
        // Any running timeout thread is stopped first, so only one runs. Each call creates a new
        // single-thread executor.
        stopScreenTimeOutThread();
        th = new MyThread(UIAmountEntryScreen.this,
                this, uicount);
        ex = Executors.newSingleThreadExecutor();
        // The running flag is set before execute, so it is already true when the executor starts
        // the task.
        th.setRunning(true);
        ex.execute(th);
        ((ExecutorService) ex).shutdown();
        Utils.logPrint('D', "Idle_Screen_Timer startScreenTimeOutThread: UIAmountEntryScreen ");
    }

    /**
     * This cancels any pending timer first, so only one connection probe is ever scheduled. With
     * both arguments at 3000, there is one tick at the start and onFinish fires about 3 s later.
     */
    private void startSpinNetworkTimer() {
        Utils.logPrint('E', "startSpinNetworkTimer-" + networkTimer);
        if (networkTimer != null) {
            Utils.logPrint('E', "startSpinNetworkTimer-1-" + networkTimer);
            networkTimer.cancel();
            networkTimer = null;
        }
        Utils.logPrint('E', "startSpinNetworkTimer-2-" + networkTimer);
        networkTimer = new CountDownTimer(3000, 3000) {
            public void onTick(long millisUntilFinished) {
                Utils.logPrint('I', "onTick:::startNetworkTimer");
                // If the screen is gone before the delay ends, the timer is cancelled so that
                // onFinish never opens a socket.
                if (context == null
                        || (context != null
                        && ((Activity) context).isDestroyed())) {
                    networkTimer.cancel();
                }
            }

            public void onFinish() {
                Utils.logPrint('I', "onFinish:::startNetworkTimer");
                // Opening a socket blocks, and Android rejects network calls on the main thread,
                // so the probe runs on its own thread.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // In pin-pad mode the probe goes to the stored master IP on port 9001.
                            // Otherwise it uses the stored proxy URL and port when both are set,
                            // or else a fixed default host on port 48777.
                            if (BaseActivity.getPinPadMode()) {
                                BaseActivity.socket = new Socket(preference.getString("masterIpAddr", ""), 9001);
                            } else if (context != null) {
                                Utils.logPrint('I', "UI amount startNetworkTimer");
                                CommonAppPreference preference = new CommonAppPreference(context);
                                if (Utils.checkStringValue(preference.getString("SPIN_PROXY_URL", ""))
                                        && Utils.checkStringValue(preference.getString("SPIN_PROXY_PORT", ""))) {
                                    Utils.logPrint('I', "UI amount startNetworkTimer new Socket if condition");
                                    // A non-numeric SPIN_PROXY_PORT makes parseInt throw. That
                                    // lands in the catch below and causes another retry.
                                    BaseActivity.socket = new Socket(preference.getString("SPIN_PROXY_URL", ""), Integer.parseInt(preference.getString("SPIN_PROXY_PORT", "")));
                                } else {
                                    Utils.logPrint('I', "UI amount startNetworkTimer new Socket else condition");
                                    BaseActivity.socket = new Socket("test.relay.terminal-proxy.example", 48777);
                                }
                            }
                            // If neither branch above assigned a socket, this reads whatever
                            // BaseActivity.socket held from before.
                            Socket socket = BaseActivity.socket;
                            if (socket != null) {
                                if (socket.isConnected()) {
                                    Utils.logPrint('I', "UI Amount connected:::startNetworkTimer socket connected ");
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            spinMsgTxt.setText(getString(R.string.listenfortxn));
                                            dotProgress.setmDotColor(getResources().getColor(
                                                    R.color.primary_light));
                                            // Reconnect only when no connector exists or it lost its connection
                                            if (spinConnector == null || !LocalSpinConnector.isConnected()) {
                                                Utils.logPrint('I', "UI Amount connected:::startNetworkTimer socket connected inside spinConnector not connected ");
                                                // spinAcceptFlag is set before processSpinConnection
                                                // runs. The tag string passed along identifies this
                                                // timer as the cause.
                                                preference.putBoolean("spinAcceptFlag", true);
                                                Utils.logPrint('I', "UI Amount connected:::startNetworkTimer processSpinConnection start ");
                                                processSpinConnection("IDLE/S_SPIN_N_TIMER/T-108");


                                            }


                                        }
                                    });
                                }
                            }
                        } catch (Exception e) {
                            Utils.logPrint('E', Utils.stackTraceToString(e));
                            // Any connect failure turns the status text and dots red. Outside
                            // pin-pad mode the timer is restarted, so connecting is retried about
                            // every 3 s until it succeeds. Pin-pad mode does not retry from here.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Utils.logPrint('I', " Network timer exception socket");
                                    if (BaseActivity.getPinPadMode()) {
                                        spinMsgTxt.setText(getString(R.string.waitformaster));
                                    } else {
                                        Utils.logPrint('I', "Network timer waitforconnection socket");
                                        spinMsgTxt.setText(getString(R.string.waitforconnection));
                                    }
                                    dotProgress.setmDotColor(getResources().getColor(R.color.red));
                                    if (!BaseActivity.getPinPadMode()) {
                                        Utils.logPrint('I', " Network timer exception restart startSpinNetworkTimer");
                                        startSpinNetworkTimer();
                                    }
                                }
                            });
                        }
                    }
                });
                thread.start();
            }
        }.start();
    }

    /**
     * This starts the listener that matches the mode: the pin-pad server, the local server for
     * spin type "1", or the tunnel registration for spin type "2". Any other spin type does
     * nothing. spinConnector must be non-null.
     */
    private void startSpinServer(String msg) {
        Utils.logPrint('I', "startSpinServer:::" + msg);
        if (BaseActivity.getPinPadMode()) {
            Utils.logPrint('I', "startPinPadServer----------");
            spinConnector.startPinPadServer(UIAmountEntryScreen.this);
        } else if (BaseActivity.getSpinType().equalsIgnoreCase("1")) {
            setSpinType("1");
            spinConnector.startServer(UIAmountEntryScreen.this);
        } else if (BaseActivity.getSpinType().equalsIgnoreCase("2")) {
            setSpinType("2");
            Utils.logPrint('I', "spinConnector:::" + LocalSpinConnector.isConnected());
            // isConnProcessStarted is set before the tunnel connect, so repeated calls cannot send
            // a second registration while the first one is in progress.
            if (!LocalSpinConnector.isConnected() && !isConnProcessStarted) {
                isConnProcessStarted = true;
                SoftPosHelpers.logConcat('I', "spinConnector connectTunnelSocket:::", msg);
                // txnProcessFlag is cleared before registering, so no transaction is treated as in
                // progress on the new connection.
                preference.putBoolean("txnProcessFlag", false);
                String modelname = Utils.getDeviceModelShortName(Utils.getModel());
                String tpn = getDeviceTPNNumber();
                String serialnum = getHardwareSerialNumber();
                // msg is placed into disconnect_error without escaping. It must therefore not
                // contain XML markup characters, because that would break the Register document.
                String register = SoftPosHelpers.concatFive("<dejavoo key=\"\"><command>Register</command><model>", modelname,
                        "</model><tpn>", tpn, "</tpn><serial_no>")
                        .append(serialnum).append("</serial_no><mac></mac><ip>test.terminal-proxy.example</ip>" +
                        "<port>80</port><connection_type>proxy</connection_type><spin_version>1</spin_version>" +
                        "<disconnect_error>").append(msg).append("</disconnect_error><disconnect_error_prereg></disconnect_error_prereg></dejavoo>").toString();
                spinConnector.connectTunnelSocket(register, activity);
            }
        }
    }

    /**
     * For each tag that has a label and is marked required, the asterisk is shown and its flag is
     * set when the value is empty. A flag for an unlabelled or optional tag keeps its previous
     * value, and the asterisks are never hidden here.
     */
    private void tagMandatoryCheck() {
        Utils.logPrint('E', "tag label Check1" + tagLabel1);
        Utils.logPrint('E', "tag label Check2" + tagLabel2);
        SoftPosHelpers.logAppended(new StringBuilder("tag label Check3"), tagLabel3, 'E');
        if (Utils.checkStringValue(tagLabel1) && istagLabel1_required) {
            tag_mandatory_mark_1.setVisibility(View.VISIBLE);
            if (!Utils.checkStringValue(BaseActivity.getTagValue1())) {
                Utils.logPrint('E', "tag Mandatory Check1");
                tag_one_check = true;
            } else {
                tag_one_check = false;
            }
        }

        if (Utils.checkStringValue(tagLabel2) && istagLabel2_required) {
            tag_mandatory_mark_2.setVisibility(View.VISIBLE);
            if (!Utils.checkStringValue(BaseActivity.getTagValue2())) {
                Utils.logPrint('E', "tag Mandatory Check2");
                tag_two_check = true;
            } else {
                tag_two_check = false;
            }
        }

        if (Utils.checkStringValue(tagLabel3) && istagLabel3_required) {
            tag_mandatory_mark_3.setVisibility(View.VISIBLE);
            if (!Utils.checkStringValue(BaseActivity.getTagValue3())) {
                Utils.logPrint('E', "tag Mandatory Check3");
                tag_three_check = true;
            } else {
                tag_three_check = false;
            }
        }
    }

    /**
     * This moves to the next configured tag section in order: 1 to 2, then 2 to 3, or 1 straight
     * to 3 when tag 2 has no label. When no next section exists, the tags are validated and the
     * tag layout is closed.
     */
    private void tagOnDone() {
        if (linearLayoutEdtSection.getVisibility() == View.VISIBLE && Utils.checkStringValue(tagLabel2)) {
            linearLayoutEdtSection.setVisibility(View.GONE);
            imageViewExpand.setImageResource(R.drawable.ic_arrow_right_24_white);

            linearLayoutEdtSection1.setVisibility(View.VISIBLE);
            imageViewExpand1.setImageResource(R.drawable.ic_arrow_down_24_white);
            // tagEdt1 belongs to the second section and tagEdt2 to the third.
            tagEdt1.requestFocus();
            enableTag2KeyboardView(tagLabel2);
        } else if (linearLayoutEdtSection1.getVisibility() == View.VISIBLE && Utils.checkStringValue(tagLabel3)) {
            linearLayoutEdtSection1.setVisibility(View.GONE);
            imageViewExpand1.setImageResource(R.drawable.ic_arrow_right_24_white);

            linearLayoutEdtSection2.setVisibility(View.VISIBLE);
            imageViewExpand2.setImageResource(R.drawable.ic_arrow_down_24_white);
            tagEdt2.requestFocus();
            enableTag3KeyboardView(tagLabel3);
        } else if (linearLayoutEdtSection.getVisibility() == View.VISIBLE && Utils.checkStringValue(tagLabel3)) {
            linearLayoutEdtSection.setVisibility(View.GONE);
            imageViewExpand.setImageResource(R.drawable.ic_arrow_right_24_white);

            linearLayoutEdtSection2.setVisibility(View.VISIBLE);
            imageViewExpand2.setImageResource(R.drawable.ic_arrow_down_24_white);
            tagEdt2.requestFocus();
        } else {
            // Validation runs before the tag layout is disabled.
            validateTag();
            enableTagEditTextLayout(false);
        }
    }

    /**
     * If the payment code is not enabled, a type-specific message is used when one exists, with
     * the generic "not available" text as the fallback. An enabled code also gets the generic
     * text.
     */
    private void throwErrorMessage(String finalTxnType, String enabledTxnTypes) {
        Utils.logPrint('E', "enabledTxnTypes-5" + enabledTxnTypes);
        String errorPatmentType = SpinManager.getInstance().getPaymentTypeToCode(finalTxnType);
        Utils.logPrint('E', "enabledTxnTypes-6" + enabledTxnTypes.contains(errorPatmentType));
        // contains is a substring test. With enabledTxnTypes "1,12", code "2" counts as enabled
        // because it occurs inside "12".
        if (!enabledTxnTypes.contains(errorPatmentType)) {
            String message = getErrorMessage(errorPatmentType);
            String response_message = getRspErrorMessage(errorPatmentType);
            if (Utils.checkStringValue(message)) {
                throwErrorMsgWithPrompt(message, response_message);
            }else{
                throwErrorMsgWithPrompt(getString(R.string.paymentType_not_avail),
                        Utils.getEnStringResource(context, R.string.paymentType_not_avail));
            }
        } else {

            throwErrorMsgWithPrompt(getString(R.string.paymentType_not_avail),
                    Utils.getEnStringResource(context, R.string.paymentType_not_avail));
        }
    }




    public static void invokeClickListener(UIAmountEntryScreen uiAmountEntryScreen, View btnTxnSet) {
        uiAmountEntryScreen.onTipAdjustClick(btnTxnSet);

    }

     final void throwErrorMsg(String errorMsg, String error, boolean isRspmsgNeeded) {
         Utils.logPrint('I', "throwErrorMsg----");
         // Creates the connector lazily. The strong localSpinConnector_obj field keeps it
         // reachable, so the WeakReference's get() stays non-null while this activity lives.
         if (localSpinConnector == null) {
             localSpinConnector_obj = new LocalSpinConnector();
             localSpinConnector = new WeakReference<>(localSpinConnector_obj);
         }
         if (activity == null)
             activity = this;
         SoftPosHelpers.logConcat('I',"error:::",error);
         // Decline logging only happens when a response message is needed and logging is on. A
         // logging failure is caught, so the error response below is still sent.
         if (isRspmsgNeeded) {
             try {
                 if (Utils.isLogRequired()) {
                     logCatList.append("Declined with reason(no prompt) : ").append(error);
                     txnFlowLogList.append("Declined with reason : ").append(error);
                     new TrackingManager().getInstance(context).insertTxnLog(context, logCatList.toString(), txnFlowLogList.toString(), "TxnAttemptLog", dao);
                     uploadAppTrackLogs();
                 }
             } catch (Exception e) {
                 Utils.logPrint('E', Utils.stackTraceToString(e));
             }
         }
         if (progressDialog != null) {
             progressDialog.closeProgressDialog();
         }
         // The error response is sent on a new background thread. The service-busy check compares
         // against the English string resource, so the result does not depend on the device
         // locale.
         new Thread(new Runnable() {
             @Override
             public void run() {
                 try {
                     if (error.equalsIgnoreCase(Utils.getEnStringResource(context, R.string.servicebusy))) {
                         if (activity != null) {
                             localSpinConnector.get().sendErrorResponse(activity, errorMsg, error);
                         }
                         // On service busy, the pin-pad socket is closed and the pending spin
                         // buffer is dropped. Any other error sets spinAcceptFlag back to true
                         // instead.
                         ClientPinPadSocketClass.closeSocket();
                         LocalSpinConnector.spinTempBuffer = null;
                     } else {
                         if (activity != null) {
                             localSpinConnector.get().sendErrorResponse(activity, errorMsg, error);
                        }
                         preference.putBoolean("spinAcceptFlag", true);
                     }
                 } catch (Exception e) {
                     Utils.logPrint('E', Utils.stackTraceToString(e));
                 }
             }
         }).start();
     }




     /**
      * Same outcome as throwErrorMsg, but the response is sent on the calling thread and a Toast
      * is added. Exceptions from logging are not caught here.
      */
     final void throwErrorMsgWithPrompt(String errorMsg, String error) {
         Utils.logPrint('I', "throwErrorMsgWithPrompt----");

         initLocalSpinConnector();
         if (Utils.isLogRequired()) {
             logCatList.append("Declined with reason(with prompt) : ").append(error);
             txnFlowLogList.append("Declined with reason : ").append(error);
             new TrackingManager().getInstance(context).insertTxnLog(context, logCatList.toString(), txnFlowLogList.toString(), "TxnAttemptLog", dao);
             uploadAppTrackLogs();
         }
         if (progressDialog != null) {
             progressDialog.closeProgressDialog();
         }
         if (error.equalsIgnoreCase(Utils.getEnStringResource(context, R.string.servicebusy))){
             ClientPinPadSocketClass.closeSocket();
             LocalSpinConnector.spinTempBuffer = null;
         }else {
             preference.putBoolean("spinAcceptFlag", true);
         }
         if (activity != null) {
             localSpinConnector.get().sendErrorResponse(activity, errorMsg, error);
         }

             // Toast must be shown from the UI thread, and this method may be called from a
             // background thread.
             runOnUiThread(new Runnable() {
                 @Override
                 public void run() {
                     Toast.makeText(UIAmountEntryScreen.this.context,errorMsg,Toast.LENGTH_SHORT).show();

                 }
             });


     }

     private void tipAdjustFlow() {
         // In spin mode, spinAcceptFlag and the spin buffer are cleared before the tip-adjust flow
         // starts.
         if (BaseActivity.getSpinMode()) {
             preference.putBoolean("spinAcceptFlag", false);
             LocalSpinConnector.spinBuffer = null;
        }
        TransactionManager transactionManager = new TransactionManager(context).getInstance(context);

        checkTransactionForTipadjust(transactionManager.menuPasswordProtectionAvailable(transactionInfo, "TIP ADJUST"));
    }


     private void triggerPrinter(final boolean isBatchPrint, SpinBuffer parser, String printFormat) {

        // With no parser, nothing is printed; the transaction is cleared and the progress dialog
        // closed.
        if (parser != null) {
            Utils.getDeviceNameToPrint(printFormat);
            Utils.logPrint('I',"printFormatResult:::"+"null");
            PrintReceipt printReceipt = new PrintReceipt(context, null, printFormat);
            printReceipt.setPrinterInterface(new PrinterInterface() {
                @Override
                public void onPrintingStarted() {
                    Utils.logPrint('I', "PRINTER:::---STARTED----");
                }

                @Override
                public void onPrintDone() {

                    try {
                        // For a batch print, another batch stage is printed when a spin settlement
                        // is under way without pin-pad mode, or when settlement details or a copy
                        // are wanted. Otherwise this is the last print, so the settlement response
                        // and heartbeat are sent and the flags reset.
                        if (isBatchPrint && BaseActivity.getSpinMode() && !BaseActivity.getPinPadMode() && spinSettle) {
                            Utils.logPrint('I',"getSpinMode");
                            printBatchOut(false);
                        } else if (isBatchPrint && (SettlementParamManager.canPrintDetails(settlement) || printCopy())) {
                            Utils.logPrint('I', "onPrintDone if");
                            printBatchOut(false);
                        } else {
                            Utils.logPrint('I', "onPrintDone else");
                            localSpinConnector.get().sendSettlementResponse(activity,batchProfiles);
                            sendHBAfterSettlement();
                            autoSettleFlag = false;
                            spinSettle = false;
                            clearTransactionDetails();
                            closeProgressDialog(progressDialog);
                            Utils.logPrint('I', "autoSettleFlag6:::" + autoSettleFlag);
                        }
                    } catch (Exception e) {
                        // The flags are reset on exception as well, so a failed print does not
                        // leave autoSettleFlag or spinSettle set for the next settlement.
                        Utils.logPrint('I', "onPrintDone exception");
                        spinSettle = false;
                        autoSettleFlag = false;
                        clearTransactionDetails();
                        closeProgressDialog(progressDialog);
                        Utils.logPrint('E', Utils.stackTraceToString(e));
                    }
                    Utils.logPrint('I', "PRINTER:::---DONE----");
                }

                @Override
                public void onPrintFailed(int resultCode) {
                    SoftPosHelpers.logWithInt("PRINTER:::---FAILED----",resultCode,'I');
                    // Runs on the UI thread because it shows a Toast. The transaction is cleared
                    // only when a progress dialog exists.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (progressDialog != null) {
                                clearTransactionDetails();
                                progressDialog.closeProgressDialog();

                            }
                            String msg = printReceipt.getErrorMessageBasedOnCode(context, resultCode);

                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();

                            sendHBAfterSettlement();
                            autoSettleFlag = false;
                            spinSettle = false;
                            Utils.logPrint('I', "autoSettleFlag7:::" + autoSettleFlag);
                        }
                    });
                }

                @Override
                public void onPrintProcessing() {
                    Utils.logPrint('I', "PRINTER:::---PROCESSING----");
                }
            });

            printReceipt.triggerPrinter(context);
        } else {
            clearTransactionDetails();
            closeProgressDialog(progressDialog);
        }

    }

    /**
     * Calling it when the receiver was never registered or was already removed does no harm.
     */
    private void unRegisterLocalBroadcastReceiver() {
        // Removes mMessageReceiver from the local broadcast registry and from every action it listened to.
        LocalBroadcastManager instance = LocalBroadcastManager.getInstance(this);
        BroadcastReceiver receiver = mMessageReceiver;
        instance.unregisterReceiver(receiver);
    }

    private void upGradeAppFlow() {
        closeFavBottomSheet();
        // Spin state is cleared before leaving for the upgrade screen, as in tipAdjustFlow.
        if (BaseActivity.getSpinMode()) {
            preference.putBoolean("spinAcceptFlag", false);
            LocalSpinConnector.spinBuffer = null;
        }
        TransactionManager transactionManager = new TransactionManager(context).getInstance(context);
        if (transactionManager.menuPasswordProtectionAvailable(transactionInfo, "UPGRADE APP")) {
            intentsToPasswordWithConstant(context, "UPGRADE APP", "");
        } else {
            startActivityForResult(new Intent(context, UIUpdateAppScreen.class),2);
        }
    }


    private void updateNetworkDetails(final String networkType) {
        // Closes any dialog still showing before building a new one, so dialogs do not stack.
        if (popUpDialog != null && popUpDialog.isShowing())
            popUpDialog.dissmissDialog();
        popUpDialog = new PopUpDialog(UIAmountEntryScreen.this);
        popUpDialog.setTitle(getString(R.string.info), getResources().getColor(R.color.white),
                getResources().getColor(R.color.primary));
        popUpDialog.setPosButtonTxt(getString(R.string.ok), getResources().getColor(R.color.white),
                getResources().getColor(R.color.primary));
        popUpDialog.setAlertBackgroundColor(getResources().getColor(R.color.primary));
        popUpDialog.setButtonPosition(1002);
        popUpDialog.setHighLightPositiveBtn(true);
        popUpDialog.setHighLightNegativeBtn(false);
        popUpDialog.setCancellable(false);
        popUpDialog.setDialogListener(new DialogListener() {
            @Override
            public void onPositiveButtonClicked() {
                insertSpinNetworkData(networkType);
            }

            @Override
            public void onNegativeButtonClicked() {

            }

            @Override
            public void onNeutralButtonClicked() {

            }
        });
        Utils.logPrint('I',"networktype:::"+ BaseActivity.getSpinNetworkType());
        Utils.logPrint('I',"getSpinIp:::"+BaseActivity.getSpinIp());

        //same network type, ip changed
        if (Utils.checkStringValue(BaseActivity.getSpinNetworkType()) && BaseActivity.getSpinNetworkType().equalsIgnoreCase(networkType)
                && Utils.checkStringValue(BaseActivity.getSpinIp()) && !BaseActivity.getSpinIp().equalsIgnoreCase(Utils.getIpAddress(context))) {
            insertSpinNetworkData(networkType);
            if (BaseActivity.getPinPadMode())
                popUpDialog.setContent(getResources().getString(R.string.ip_address_change_detected_new_ip_address_is) + " "
                                + Utils.getIpAddress(context) + ". " + getResources().getString(R.string.kindly_unpair_and_re_pair_master_pinpad_device),
                        getResources().getColor(R.color.black),
                        getResources().getColor(R.color.white));
            else
                popUpDialog.setContent(getResources().getString(R.string.ip_address_change_detected_new_ip_address_is) + " "
                                + Utils.getIpAddress(context) + ". " + getResources().getString(R.string.kindly_register_the_same_in_cash_register),
                        getResources().getColor(R.color.black),
                        getResources().getColor(R.color.white));
            popUpDialog.showPopUpDialog();
        }

        //network type changed
        else  if (Utils.checkStringValue(BaseActivity.getSpinNetworkType())
                && !BaseActivity.getSpinNetworkType().equalsIgnoreCase(networkType)){
            insertSpinNetworkData(networkType);
            if (BaseActivity.getPinPadMode())
                popUpDialog.setContent(getResources().getString(R.string.ip_address_change_detected_new_ip_address_is) + " "
                                + Utils.getIpAddress(context) + ". " + getResources().getString(R.string.kindly_unpair_and_re_pair_master_pinpad_device),
                        getResources().getColor(R.color.black),
                        getResources().getColor(R.color.white));
            else
                popUpDialog.setContent(getResources().getString(R.string.ip_address_change_detected_new_ip_address_is) + " "
                                + Utils.getIpAddress(context) + ". " + getResources().getString(R.string.kindly_register_the_same_in_cash_register),
                        getResources().getColor(R.color.black),
                        getResources().getColor(R.color.white));
            popUpDialog.showPopUpDialog();
        }
    }


    private void updateNetworkStatusToUI(final String networkMode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A mode other than these three leaves the icon unchanged, but the rest of this
                // runnable still runs.
                switch (networkMode) {
                    case "MOBILE":
                        Utils.disableAutomaticTimeZone(context);
                        wifiIcon.setTag("MOBILE");
                        wifiIcon.setImageResource(R.drawable.ic_internet);
                        // && binds tighter than ||, so this reads (spin mode with spin type "1")
                        // or pin-pad mode; pin-pad mode shows the dialog whatever the spin type
                        // is.
                        if ((BaseActivity.getSpinMode() && BaseActivity.getSpinType().equalsIgnoreCase("1") || BaseActivity.getPinPadMode()) && !isReversal) {
                            updateNetworkDetails("MOBILE");
                        }
                        break;
                    case "ETHERNET":
                        wifiIcon.setTag("ETHERNET");
                        wifiIcon.setImageResource(R.drawable.ic_ethernet_teal);
                        if ((BaseActivity.getSpinMode() && BaseActivity.getSpinType().equalsIgnoreCase("1") || BaseActivity.getPinPadMode()) && !isReversal)
                            updateNetworkDetails("ETHERNET");
                        break;
                    case "WIFI":
                        wifiIcon.setTag("WIFI");
                        wifiIcon.setImageResource(R.drawable.ic_wifi);
                        if ((BaseActivity.getSpinMode() && BaseActivity.getSpinType().equalsIgnoreCase("1") || BaseActivity.getPinPadMode()) && !isReversal)
                            updateNetworkDetails("WIFI");
                        break;

                }
                Utils.logPrint('I',"network ----CONNECTED--"+networkMode);
                // The stored network type and IP are only seeded when they are empty, and this
                // happens after updateNetworkDetails. On the first connection with nothing stored,
                // no change dialog appears, and later calls compare against this first value.
                if (!Utils.checkStringValue(BaseActivity.getSpinNetworkType()))
                    BaseActivity.setSpinNetworkType(networkMode);
                if (!Utils.checkStringValue(BaseActivity.getSpinIp()))
                    BaseActivity.setSpinIp(Utils.getIpAddress(context));


                if (BaseActivity.getSpinMode() && !BaseActivity.getPinPadMode()) {
                    if (BaseActivity.getSpinType().equalsIgnoreCase("1")) {
                        spinMsgTxt.setText(getString(R.string.listenfortxn));
                        dotProgress.setmDotColor(getResources().getColor(R.color.primary_light));
                    }
                    if (BaseActivity.getSpinType().equalsIgnoreCase("2")) {
                        spinMsgTxt.setText(getString(R.string.listenfortxn));
                        dotProgress.setmDotColor(getResources().getColor(R.color.primary_light));
                        // With spin type "2", a reconnect is only attempted when the stored IP
                        // differs from the current one and no spin connection is open.
                        // connectionCounter is appended to the tag passed to
                        // processSpinConnection.
                        if (Utils.checkStringValue(BaseActivity.getSpinIp()) && !BaseActivity.getSpinIp().equalsIgnoreCase(Utils.getIpAddress(context)) && !LocalSpinConnector.isConnected()) {
                            String methodName = "IDLE/UNetworkStatusToUI/T-107-" + connectionCounter;
                            processSpinConnection(methodName);
                        }
                    }
                }
                if (BaseActivity.getPinPadMode() && Utils.isPinPadSlave(context)) {
                    spinMsgTxt.setText(getString(R.string.listenfortxn));
                    dotProgress.setmDotColor(getResources().getColor(R.color.primary_light));
                }
                Utils.logPrint('I',"onnetwork calling");
                SoftPosHelpers.appendBooleanAndLog(new StringBuilder().append("isReversal:::").append(isReversal).append("process data"),LocalSpinConnector.isProcessStarted ,'I');

                if (!isReversal) {
                    String networkStatus = new ConnectivityListener().getConnectivityInstance(context);
                    if (Utils.checkStringValue(networkStatus) && !networkStatus.equalsIgnoreCase("NO-INTERNET")) {
                        SoftPosHelpers.appendBooleanAndLog(new StringBuilder("onnetwork calling---"),LocalSpinConnector.isProcessStarted,'I');
                        if (!isReversal && !LocalSpinConnector.isProcessStarted) {
                            isReversal = true;
                            if (Utils.isPrinterHardwareEnabled(Utils.getModel())) {
                                if (Utils.isPrintRequired()) {
                                    initialisePrintThread();
                                }else {
                                    // isReversal was set just before this, so the
                                    // pending-transaction and print check runs once per activity.
                                    // The flag also stops later network-change dialogs, because
                                    // every dialog branch requires !isReversal.
                                    checkPendingTxnAndPrint(false);
                                }

                            } else {
                                checkPendingTxnAndPrint(false);
                            }


                        }
                    }

                }
            }
        });
        // This runs on the calling thread right after the UI work is posted, so the crash log may
        // be sent before that runnable has run.
        String crashLog = isCrashLogAvailable();
        if (Utils.checkStringValue(crashLog)) {
            AsosManager.getInstance().sendCrashLog(this, crashLog, dao);

        }
    }


    private void updateNoInternetStatusToUI() {

        // Views are touched inside runOnUiThread, so this can be called from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The tag marks the icon's current state alongside its image.
                wifiIcon.setTag("NO-INTERNET");
                wifiIcon.setImageResource(R.drawable.ic_no_internet);
                Utils.logPrint('I',"network ----NOT-CONNECTED--");

                // In spin mode the spin message switches to the wait-for-network text, and the
                // dots turn red.
                if (getSpinMode()) {
                    spinMsgTxt.setText(getString(R.string.waitfornetwork));
                    dotProgress.setmDotColor(getResources().getColor(R.color.red));
                }

            }
        });

    }

    /**
     * The synchronized modifier covers only creating and starting the thread, and the database
     * work runs on the new thread after this method returns. reversal1 must be set by then, or the
     * exception is caught and logged.
     */
    final synchronized void updateVoidTxn() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    // The DAO is created lazily and reused on later calls.
                    if (dao == null) {
                        dao = AppDatabase.getDatabase(context).dao();
                    }
                    Utils.logPrint('I',"Partial RRN code" + reversal1.getRrnCode());
                    Transaction transaction = dao.findTransactionByRRN(
                            reversal1.getRrnCode());

                    // A missing transaction for the RRN leaves the database unchanged.
                    if (transaction != null) {

                        transaction.setVoided(true);
                        transaction.setTransactionTitle("VOID SALE");
                        dao.updateTransaction(transaction);
                    }
                } catch (Exception ex) {
                    Utils.logPrint('E',Utils.stackTraceToString(ex));
                }
            }
        });

        thread.start();
    }

    /**
     * The local buffers are emptied first. Signature-screen logs are uploaded when both of its
     * builders are non-empty, with the customer-copy logs appended only if both of those are
     * non-empty too. Otherwise the customer-copy logs are used alone. If neither pair is complete,
     * no success log is written.
     */
    private void uploadAppTrackLogs() {

        UICardPresentScreen.clearLogs();

        if (logCatList != null && logCatList.length() > 0) {
            logCatList.delete(0, logCatList.length());
        }
        if (txnFlowLogList != null && txnFlowLogList.length() > 0) {
            txnFlowLogList.delete(0, txnFlowLogList.length());
        }
        StringBuilder signatureLogCatList = UISignatureScreen.logCatList;
        StringBuilder signatureTxnFlowLogList = UISignatureScreen.txnFlowLogList;
        StringBuilder cCopylogCatList = UICustomerCopyScreen.logCatList;
        StringBuilder cCopytxnFlowLogList = UICustomerCopyScreen.txnFlowLogList;

        if ((signatureLogCatList != null && signatureLogCatList.length() > 0) && (signatureTxnFlowLogList != null &&
                signatureTxnFlowLogList.length() > 0)) {

            if ((cCopylogCatList != null && cCopylogCatList.length() > 0) && (cCopytxnFlowLogList != null &&
                    cCopytxnFlowLogList.length() > 0)) {

                // This appends into UISignatureScreen's own static builders, so they keep the
                // combined text afterwards.
                signatureLogCatList.append(cCopylogCatList);
                signatureTxnFlowLogList.append(cCopytxnFlowLogList);
            }
            TrackingManager trackingManager = new TrackingManager();
            Utils.logPrint('I',"Track logs-22" + signatureLogCatList.toString());
            trackingManager.getInstance(context).updateTxnSuccessLog(context, signatureLogCatList.toString()
                    , signatureTxnFlowLogList.toString(), database, dao);
        } else if ((cCopylogCatList != null && cCopylogCatList.length() > 0) && (cCopytxnFlowLogList != null &&
                cCopytxnFlowLogList.length() > 0)) {
            TrackingManager trackingManager = new TrackingManager();
            Utils.logPrint('I',"Track logs-2" + cCopylogCatList.toString());
            trackingManager.getInstance(context).updateTxnSuccessLog(context, cCopylogCatList.toString()
                    , cCopytxnFlowLogList.toString(), database, dao);
        }
        // The track log id is cleared and the upload is started 600 ms later on the main thread.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {

                setAppTrackLogId("");
                Utils.logPrint('I',"Track logs-3");
                TrackingManager trackingManager = new TrackingManager();
                trackingManager.sendAppTrackLogToServer(context, database, dao, new AppTrackListener() {
                    @Override
                    public void getStatus(Object status) {
                    }
                });
            }
        }, 600);
    }

    private void uploadTransactionData() {

        new AsyncThreadTask(UIAmountEntryScreen.this) {

            @Override
            public void preExecuteThreadTask() {
                setToDefault();
            }

            @Override
            public void doInBackgroundThreadTask() {
                // The finished transaction's upload is queued by onResume, which starts SigService
                // (SignManager.checkPendingTxn); queuing it here too would upload it twice.
            }

        }.execute();
    }

    private void vaildTipFeeAmount(String amt, String feeAmount, String tipAmount) {

        Utils.logPrint('I',"processSaleReq:::amount" + amt);
        // Both values start as the full amount. They stay that way when neither fee nor tip is
        // valid.
        setSummedAmount(Constants.DOLLAR_SIGN + amt);
        setActualAmount(Constants.DOLLAR_SIGN + amt);
        if (Utils.isValidAmount(feeAmount) && Utils.isValidAmount(tipAmount)) {
            // amt must be a parseable number. Unlike fee and tip it is not checked here, and
            // Double.parseDouble throws NumberFormatException on anything else.
            double summedAmt = Double.parseDouble(amt);
            double tipAmt = Double.parseDouble(tipAmount);
            double feeAmt = Double.parseDouble(feeAmount);

            // The actual amount is the total minus fee and tip. For example, 10.00 - (0.50 + 1.00)
            // = 8.5, which is passed to tipPadding as the string "8.5".
            double amount = summedAmt - (feeAmt + tipAmt);

            // The net amount must be strictly positive. A fee plus tip equal to the total is
            // rejected as well.
            if (amount > 0.0) {
                setActualAmount(Constants.DOLLAR_SIGN + TipManager.getInstance().tipPadding(String.valueOf(amount)));
                setTipAmount(Constants.DOLLAR_SIGN + tipAmount);
                setFeeAmount(feeAmount);
                setCustomFeeLabel("Fee");
                checkTipDataforSpin(tipAmount);
            } else {
                throwErrorMsgWithPrompt(getString(R.string.invalidamount),
                        Utils.getEnStringResource(context, R.string.invalidamount));
                if (getReversal() == 0)
                    clearTransactionDetails();
            }

        } else if (!Utils.isValidAmount(tipAmount)) {
            if (Utils.isValidAmount(feeAmount)) {
                double amount = (Double.parseDouble(amt)) - Double.parseDouble(feeAmount);
                if (amount > 0.0) {
                    setActualAmount(Constants.DOLLAR_SIGN + TipManager.getInstance().tipPadding(String.valueOf(amount)));
                    setCustomFeeLabel("Fee");
                    setFeeAmount(feeAmount);

                    checkTipDataforSpin("");
                } else {
                    throwErrorMsgWithPrompt(getString(R.string.invalidamount),
                            Utils.getEnStringResource(context, R.string.invalidamount));
                    // In this fee-only branch the details are cleared whatever getReversal()
                    // returns. The other two branches clear them only when it is 0.
                    clearTransactionDetails();
                }
            } else {
                checkTipDataforSpin("");
            }
        } else {

            double amount = (Double.parseDouble(amt)) - Double.parseDouble(tipAmount);
            if (amount > 0.0) {
                setActualAmount(Constants.DOLLAR_SIGN + TipManager.getInstance().tipPadding(String.valueOf(amount)));
                setTipAmount(Constants.DOLLAR_SIGN + tipAmount);

                checkTipDataforSpin(tipAmount);
            } else {
                throwErrorMsgWithPrompt(getString(R.string.invalidamount),
                        Utils.getEnStringResource(context, R.string.invalidamount));

                if (getReversal() == 0)
                    clearTransactionDetails();
            }

        }
    }

    private void validateAmountEntry() {

        String amount = "0.00";

        if (amountEntryEdt.getText() != null) {
            amount = amountEntryEdt.getText().toString().trim();
        }

        if (Utils.isLogRequired()) {

            logCatList.append("Entered amount:$").append(amount).append(", ");
            txnFlowLogList.append("Entered amount:$").append(amount).append(", ");
        }

        // amount is reassigned above, so the listener captures this effectively final copy
        // instead.
        String amt = amount;

        TransactionManager taTransactionManager = new TransactionManager(context);
        taTransactionManager.getInstance(context).getTxnInfo(context, dao, new TransactionManager.onTxnInfoListener() {
            @Override
            public void onDataReceive(TransactionInfo transactionInfo) {

                // With no transaction info, the flow goes straight on without any credit or debit
                // checks.
                if (transactionInfo != null) {

                    taTransactionManager.getInstance(context).setAvailableTxnMode(transactionInfo);
                    taTransactionManager.getInstance(context).setAvailableTxnData(transactionInfo);
                    Utils.logPrint('I',"chip:::" + isChipEnabled());
                    Utils.logPrint('I',"swipe:::" + isSwipeEnabled());
                    Utils.logPrint('I',"tap:::" + isTapEnabled());

                    // Credit is checked first. When it is enabled, the debit rules, including the
                    // key check and the title mapping, never run.
                    if (taTransactionManager.getInstance(context).isCreditEnabled(transactionInfo)) {

                        if (Utils.isLogRequired())
                            logCatList.append("isCreditEnabled:").append(taTransactionManager.getInstance(context).isCreditEnabled(transactionInfo)).append(", ");
                        moveToNextProcess(amt);

                    } else if (taTransactionManager.getInstance(context).isDebitEnabled(transactionInfo)) {


                        if (Utils.isLogRequired())
                            logCatList.append("isDebitEnabled:").append("true").append(", ");

                        Utils.logPrint('E',"getTransactionTitle() " + BaseActivity.getTransactionTitle());
                        // A refund under debit becomes DEBIT REFUND with type 2 and code 3, while
                        // a debit sale uses code 1. Both require isKeyStatus(). Without it only a
                        // warning is shown and the logs are cleared.
                        if (Utils.checkStringValue(BaseActivity.getTransactionTitle())
                                && (BaseActivity.getTransactionTitle().equalsIgnoreCase("REFUND")
                                || BaseActivity.getTransactionTitle().equalsIgnoreCase("DEBIT REFUND"))) {

                            if (isKeyStatus()) {
                                setTransactionTitle("DEBIT REFUND");
                                setTransactionType(2);
                                setTxnCode(3);
                                moveToNextProcess(amt);


                            } else {
                                showWarning(getString(R.string.keys_not_injected_countinue_credit_mode),
                                        Utils.getEnStringResource(context, R.string.keys_not_injected_countinue_credit_mode));
                                clearLogs();
                            }


                        } else if (Utils.checkStringValue(BaseActivity.getTransactionTitle()) &&
                                (BaseActivity.getTransactionTitle().equalsIgnoreCase(getResources().getString(R.string.PRE_AUTH))
                                        || BaseActivity.getTransactionTitle().equalsIgnoreCase("PRE-AUTH"))) {

                            Utils.showToastMsgInThread(context,
                                    getResources().getString(R.string.pre_auth_not_applicable));
                            clearTransactionDetails();
                            // The title is set after clearTransactionDetails(), so "PRE-AUTH" is
                            // the value left in place.
                            setTransactionTitle("PRE-AUTH");

                        } else {
                            if (isKeyStatus()) {
                                setTransactionTitle("DEBIT SALE");
                                setTransactionType(2);
                                setTxnCode(1);
                                moveToNextProcess(amt);

                            } else {
                                showWarning(getString(R.string.keys_not_injected_countinue_credit_mode),
                                        Utils.getEnStringResource(context, R.string.keys_not_injected_countinue_credit_mode));
                                clearLogs();
                            }

                        }
                    } else {

                        if (Utils.isLogRequired())
                            logCatList.append("isCreditEnabled:").append(taTransactionManager.getInstance(context).isCreditEnabled(transactionInfo)).append(", ");

                        // When neither credit nor debit is enabled, only a toast is shown and the
                        // flow stops here.
                        Toast.makeText(context, getString(R.string.plsenablecreditinsteamtocontinue),
                                Toast.LENGTH_LONG).show();
                    }
                } else {

                    if (Utils.isLogRequired())
                        logCatList.append("Transaction infonull").append(", ");
                    moveToNextProcess(amt);
                }
            }

        });

    }

    private void validateTag() {

        setTagValues();
        tagMandatoryCheck();

        // At least one tag value is required. If all three are empty, the tag buffer is cleared,
        // the layout is disabled and a toast is shown.
        if (!Utils.checkStringValue(tagValue1) && !Utils.checkStringValue(tagValue2)
                && !Utils.checkStringValue(tagValue3)) {
            clearTagBuffer();
            enableTagEditTextLayout(false);

            SoftPosHelpers.showToast(getResources(), R.string.Enter_tag, context, Toast.LENGTH_SHORT);
            return;
        }

        if (Utils.isLogRequired()) {

            // Only tags that have both a label and a value are written to the logs.
            if (Utils.checkStringValue(tagLabel1) && Utils.checkStringValue(tagValue1)) {
                logCatList.append("Tag1").append(":").append(tagLabel1).append(":").append(tagValue1).append(", ");
                txnFlowLogList.append("Tag1").append(":").append(tagLabel1).append(":").append(tagValue1).append(", ");
            }
            if (Utils.checkStringValue(tagLabel2) && Utils.checkStringValue(tagValue2)) {
                logCatList.append("Tag2").append(":").append(tagLabel2).append(":").append(tagValue2).append(", ");
                txnFlowLogList.append("Tag2").append(":").append(tagLabel2).append(":").append(tagValue2).append(", ");
            }
            if (Utils.checkStringValue(tagLabel3) && Utils.checkStringValue(tagValue3)) {
                logCatList.append("Tag3").append(":").append(tagLabel3).append(":").append(tagValue3).append(", ");
                txnFlowLogList.append("Tag3").append(":").append(tagLabel3).append(":").append(tagValue3).append(", ");
            }

        }

        enableTagEditTextLayout(false);

    }


    @Override
    public void callBack(int returnAmount) {
        try {
            Utils.logPrint('I',"callback return amount" + returnAmount);

            BaseActivity.getmContext();
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {

                closeFragment(false);

            }

            // The amount field and mode resets run only while the activity is visible.
            if (MyApplication.isActivityVisible()) {

                amountEntryEdt.setText("0.00");
                amountEntryEdt.requestFocus();


                if (BaseActivity.getSpinMode()) {
                    preference.putBoolean("spinAcceptFlag", true);
                }

                if (spinBackIcon.isEnabled()) {
                    spinBypassFlag = false;

                    setToDefault();
                    Utils.logPrint('I',"UIamount entry screen callBack timer");
                    setUpSpinLayout("IDle/TCallback/T-100");
                }

                // Unlike validateAmountEntry, the title is not null-checked here. A null title
                // throws, and the catch below logs it, so the remaining resets are skipped.
                if (BaseActivity.getTransactionTitle().equalsIgnoreCase("TICKET")) {
                    clearTicketMode();
                } else if (BaseActivity.getTransactionTitle().equalsIgnoreCase("PRE-AUTH")) {
                    clearPreAuthMode();
                } else if (BaseActivity.getTransactionTitle().equalsIgnoreCase("REFUND")) {
                    clearRefundMode();
                }

                if (tagCardView.isEnabled()) {
                    enableTagEditTextLayout(false);
                    enableAmountEntryLayout();
                }

                // The fan menu and the favourites sheet are handled as alternatives. The sheet is
                // considered only when the menu is not visible.
                if (fanMenuView.getVisibility() == View.VISIBLE) {
                    fanMenuView.setVisibility(View.GONE);
                } else if (favSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    closeFavBottomSheet();
                }

                // The logo is redisplayed one second after the reset.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        Utils.logPrint('I',"logoCheck callBack Handler displayLogo");
                        displayLogo(false);
                    }
                }, 1000);
            }
        } catch (Exception ex) {
            Utils.logPrint('E',Utils.stackTraceToString(ex));
        }
    }

    public void clearCustTagbuffer() {
        setCust1("");
        setCust1Value("");
        setCust2("");
        setCust2Value("");
        setCust3("");
        setCust3Value("");
    }

    public void clearReversal(ProgressDialog progressDialog) {
        // This waits about 2 seconds and then closes the dialog and runs amount validation again.
        // onTick does nothing, so the 1000 ms interval has no effect. This method and
        // clearReversalSpin share countDownTimernew, and starting one replaces the field without
        // cancelling a timer that is already running.
        countDownTimernew = new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (progressDialog != null)
                    progressDialog.closeProgressDialog();
                countDownTimernew = null;
                validateAmountEntry();
            }
        };
        countDownTimernew.start();


    }

    public void clearReversalSpin(ProgressDialog progressDialog) {
        countDownTimernew = new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (progressDialog != null)
                    progressDialog.closeProgressDialog();
                countDownTimernew = null;
                processSpinReq();
            }
        };
        countDownTimernew.start();


    }

    public void closeProgress(ProgressDialog progressDialog) {

        // No reference to this timer is kept, so it cannot be cancelled once started.
        new CountDownTimer(2000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (progressDialog != null)
                    progressDialog.closeProgressDialog();

            }
        }.start();
    }


    public void counterTimer(long reversalSleep, ReversalManager reversalManager, ProgressDialog progressDialog) {

        if (activity == null) {
            activity = this;
        }
        CommonAppPreference appPreference = new CommonAppPreference(activity);
        String code = appPreference.getString("preViousTxnStatus", "");
        // A stored previous-transaction status of "1" only shows a dialog, and neither the
        // countdown nor the reversal is started. A missing key reads as "", which takes the
        // countdown path.
        if (code.equalsIgnoreCase("1")) {

            showAlertDialogPreViousTxn();

        } else {

            // Countdown length in milliseconds. For example, reversalSleep 5 gives (35 - 5) * 1000
            // = 30000 ms, which is 30 one-second ticks. At 35 or more the value is zero or
            // negative, and CountDownTimer then calls onFinish at once, so the reversal starts
            // with no countdown.
            long secs = (35 - reversalSleep) * 1000;
            Utils.logPrint('I',"secs" + secs);
            countDownTimer = new CountDownTimer(secs, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                    if (progressDialog != null)
                        progressDialog.setDialogMessage(getString(R.string.reversals_process) + " " + millisUntilFinished / 1000);

                }

                @Override
                public void onFinish() {

                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }

                    if (progressDialog != null)
                        progressDialog.setDialogMessage(getString(R.string.reversalstarted));

                    // The reversal is started only from onFinish, after the whole countdown has
                    // run out.
                    startReversal(reversalManager, progressDialog);

                }
            }.start();

        }
    }


    public void initLocalSpinConnector() {
        // Repeat calls are harmless: the connector is created only once, and activity and context
        // are filled only when still null.
        if(localSpinConnector == null) {
            localSpinConnector_obj = new LocalSpinConnector();
            localSpinConnector = new WeakReference<>(localSpinConnector_obj);
        }
        if(activity == null)
            activity = UIAmountEntryScreen.this;
        if(context == null)
            context = UIAmountEntryScreen.this;
    }

    public void counterTimerReceiver(final long secs, final ReversalManager reversalManager, final ProgressDialog progressDialog, final boolean isFromohter){
        if(activity == null)
            activity=this;
        // count down what is left of the 35 seconds before the reversal starts
        long val = 35;
        // Remaining time in ms is (35 - secs) * 1000. For example, secs 10 gives 25000 ms, shown
        // as 25, 24 … 1. When secs is 35 or more the duration is not positive, and CountDownTimer
        // calls onFinish at once.
        val = val-secs;
        val = val*1000;
        Utils.logPrint('I',"secs"+val);
        countDownTimer = new CountDownTimer(val, 1000) {
            public void onTick(long millisUntilFinished) {
                if(progressDialog!=null)
                    progressDialog.setDialogMessage(getString(R.string.reversals_process)+" "+(millisUntilFinished / 1000));
            }

            public void onFinish() {
                if(countDownTimer!=null) {
                    countDownTimer.cancel();
                    // Clearing the field after finishing lets later null checks tell that no
                    // countdown is running.
                    countDownTimer =null;
                }
                if(progressDialog!=null)
                progressDialog.setDialogMessage(getString(R.string.reversalstarted));
                startReversalcheck(reversalManager,progressDialog,isFromohter);
            }
        }.start();
    }

    public void counterTimerSpin(final long secs, final ReversalManager reversalManager, final ProgressDialog progressDialog){
        if(activity == null)
            activity=this;
        // While the stored previous-transaction status is "1", only the dialog is shown. No
        // countdown runs and no spin reversal starts.
        if(new CommonAppPreference(activity).getString("preViousTxnStatus","").equalsIgnoreCase("1")) {
            showAlertDialogPreViousTxn();
        }else {
            long val = 35;
            val = val - secs;
            val = val * 1000;
            Utils.logPrint('I', "secs" + val);
            countDownTimer = new CountDownTimer(val, 1000) {
                public void onTick(long millisUntilFinished) {
                    if (progressDialog != null)
                        progressDialog.setDialogMessage(getString(R.string.reversals_process) + " " + (millisUntilFinished / 1000));
                }

                public void onFinish() {
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                    if (progressDialog != null)
                        progressDialog.setDialogMessage(getString(R.string.reversalstarted));
                    startReversalSpin(reversalManager, progressDialog);
                }
            }.start();
        }
    }

    /**
     * The lock covers only starting the thread, and the delete runs after this method returns.
     * reversal1 is read before the try block, so it must be set first. Failures inside
     * deleteReversalTxn are silently dropped.
     */
    public synchronized void  deleteReversal(final Activity activity, final DAO dao) {
        new Thread(new Runnable() {
            public void run() {
                Utils.logPrint('I', "reversal trace no" + reversal1.getTraceNo());
                try {
                    dao.deleteReversalTxn();
                }catch (Exception e){

                }
            }
        }).start();
    }

    public void deleteTranceno()
    {
        // Uses the dao field, not a parameter. If dao is still null, the NullPointerException is
        // caught and logged.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                    try {
                        dao.deleteTraceno();
                        Utils.logPrint('I', "deleteTrancenofirst");
                    } catch (NullPointerException nulEx) {
                        Utils.logPrint('E', Utils.stackTraceToString(nulEx));
                    } catch (Exception ex) {
                        Utils.logPrint('E', Utils.stackTraceToString(ex));
                    }
            }
        });
    }



    public String getAmount()
    {
        try {
            Utils.logPrint('I', "processSaleReq:::amount::" + (LocalSpinConnector.spinBuffer.values.containsKey(SpinConstants.amount)
                    ? Utils.getFormattedStringNumber(LocalSpinConnector.spinBuffer.getValue(SpinConstants.amount)) : ""));
        }catch (Exception e)
        {
            SoftPosHelpers.appendMessageAndLog(e, new StringBuilder("amount exception e"), 'I');
        }
        // The amount is only logged, as an empty string when the spin buffer has no amount key.
        // The returned value is always "IN_VALID_AMT".
        return "IN_VALID_AMT";
    }

    public void initialisePrintThread()
    {
        // objectTask holds only the most recently started print task.
        objectTask = new ObjectTask("MERCHANT_COPY").execute();
    }

    public void initialisePrintThreadSpin() {
        objectTask = new ObjectTaskSpin("MERCHANT_COPY").execute();
    }

    public void deleteMerchantcp() {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                // Order matters: the details are cleared before pending transactions are checked
                // for printing. Both run off the main thread.
                clearTransactionDetails();
                checkPendingTxnAndPrint(false);
            }
        });
    }

    public void disableBootomMenu(){
        if(preference!=null && preference.getString("split_mode_enable_app","").equalsIgnoreCase("1")){
            // INVISIBLE keeps the menu's layout space, so the screen does not shift in split mode.
            // A null preference leaves the menu visible.
            bottomNavigationView.setVisibility(View.INVISIBLE);
        }else{
            bottomNavigationView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Utils.logPrint('I', "AmountEntry onActivityResult:requestCode:" + requestCode + ":resultCode:" + resultCode);

        //clear the item list after each transaction
        ItemListManager.getInstance().clearItemsPreferenceValues(context);

        // Totals are reset for every request code, before any branch below reads them.
        cashTotalAmount = "";
        cardTotalAmount = "";
        setTotalCashAmount(null);
        setCardTotalAmount(null);
        switch (requestCode) {
            case 24:
                onActivityResultCallback();
                if (resultCode == 1) {
                    uploadTransactionData();
                }
                break;

            case 2:
            case 3:
                onActivityResultCallback();
                spinBypassFlag = false;
                // The aborted message appears in spin mode or when no pin pad is used, and only if
                // spinAcceptFlag is false or absent.
                if (BaseActivity.getSpinMode() || BaseActivity.getPinPadMode() == false) {
                    if (preference != null && preference.getBoolean("spinAcceptFlag",false) == false) {
                        throwErrorMsg(getString(R.string.txnaborted), Utils.getEnStringResource(context, R.string.txnaborted), false);
                    }
                }
                if(BaseActivity.getTransactionTitle().equalsIgnoreCase("TICKET")) {
                    clearTicketMode();
                    amountEntryEdt.setText("0.00");
                    amountEntryEdt.requestFocus();
                }
                if (resultCode == 0) {
                    Utils.logPrint('I', "setToDefault:::ACTIVITY_BACK");
                    setToDefault();
                } else if (resultCode == 1) {
                    Utils.logPrint('I', "activity close");

                    // A pin pad master only resets its screen. Other devices upload the
                    // transaction on a background thread.
                    if(BaseActivity.getPinPadMode() && Utils.isPinPadMaster(Utils.getModel(),context)){
                        setToDefault();
                    }else{
                        Utils.logPrint('I', "Sign upload from onActivityResult");
                        AsyncTask.execute(new Runnable() {
                            @Override
                            public void run() {
                                uploadTransactionData();
                            }
                        });
                    }
                    if(preference!=null) {
                        if (preference.getString("split_mode_enable_app", "").equals("0")) {
                            bottomNavigationView.getMenu().setGroupCheckable(0, false, true);
                        }
                    }
                } else if (resultCode == 4) {

                    // Result 4 must carry a pinpadCashTransaction extra. data is not null-checked
                    // on this path.
                    Intent intent = data;
                    final CashTransaction cashTransaction = (CashTransaction) intent.getSerializableExtra("pinpadCashTransaction");
                    intentsToCashPagePinpad(cashTransaction);
                    AsyncTask.execute(new Runnable() {
                        @Override
                        public void run() {
                            uploadTransactionData();
                        }
                    });
                }

                break;
            case 7:
                onActivityResultCallback();
                if (resultCode == 1) {
                    clearTicketMode();
                    amountEntryEdt.setText("0.00");
                    amountEntryEdt.requestFocus();
                }else if (resultCode == 23) {
                    clearTicketMode();
                    amountEntryEdt.setText("0.00");
                    amountEntryEdt.requestFocus();
                }
                if (resultCode == 8) {
                    if(data != null) {
                        String amt = data.getStringExtra("TICKET_AMOUNT");
                        String rrn = data.getStringExtra("RRNCODE");
                        String appCode = data.getStringExtra("appCode");
                        String ref = data.getStringExtra(SpinConstants.refId);

                        // An invalid ticket amount leaves the field as it was. The RRN, approval
                        // code and reference are still stored.
                        if(Utils.isValidAmount(amt)) {
                            amountEntryEdt.setText(amt);
                            amountEntryEdt.requestFocus();
                        }
                        ticketModeRRN = rrn;
                        ticketModeAppCode = appCode;
                        ticketModeRefId = ref;
                        // The ticket RRN is also stored as the pre-auth RRN and the general RRN,
                        // so later requests see one value.
                        BaseActivity.setRRNofPreauth(rrn);
                        BaseActivity.setRRNCode(rrn);
                        BaseActivity.setAppCode(appCode);
                        BaseActivity.setSpinRefId(ref);

                        if(data.hasExtra("selectedTicketTxn"))
                            selectedTicketTxn = (Transaction)data.getSerializableExtra("selectedTicketTxn");
                    }
                    // Ticket mode is entered even when no data came back.
                    adaptToTicketMode();
                } else if (resultCode == 9) {
                    Utils.logPrint('I', "TICKET_ACTIVITY_CLOSE::::setToDefault");
                    setToDefault();
                }
                break;
            case 4:
                onActivityResultCallback();
                if (resultCode == 6) {
                    adaptToRefundMode();
                }else if (resultCode == 11) {
                    setEditTxtDefaultValue();
                    closeFavBottomSheet();
                    openMenuList();
                }else if (resultCode == 12) {
                    adaptToPreAuthMode();
                }else if (resultCode == 13) {
                    Intent intent = new Intent(context, UITicketScreen.class);
                    // Starting with request code 7 routes the ticket screen's result to the case 7
                    // branch above.
                    startActivityForResult(intent, 7);
                }   else if (resultCode == 5) {
                    // The screen is reset only while the spin back icon is enabled.
                    if( spinBackIcon.isEnabled()) {
                        spinBypassFlag = false;
                        setToDefault();
                        Utils.logPrint('I', "UIamount onActivity result PASSWORD_ACTIVITY_CANCEL setUpSpinLayout");
                    }
                } else if (resultCode == 0) {
                    Utils.logPrint('I', "password:::data closing");
                    isSettingSelected = false;
                    // With a pending reversal, the transaction details are kept.
                    if(getReversal()==0)
                        clearTransactionDetails();

                    closeFavBottomSheet();
                    if( spinBackIcon.isEnabled()) {
                        spinBypassFlag = false;
                        setToDefault();
                        Utils.logPrint('I', "UIamount onActivity result ACTIVITY_BACK setUpSpinLayout");
                    }
                } else if (resultCode == 1) {
                    Utils.logPrint('I', "password:::data closing");
                    isSettingSelected = false;
                    if(getReversal()==0)
                        clearTransactionDetails();
                    if( spinBackIcon.isEnabled()) {
                        spinBypassFlag = false;
                        setToDefault();
                        Utils.logPrint('I', "UIamount onActivity result ACTIVITY_CLOSE setUpSpinLayout");
                    }
                }else if(resultCode == 14){
                    showConfirmationDialog(getResources().getString(R.string.dialog_confirmation),getResources().getString(R.string.spinbypassmsg));

                }

                break;

            case 26:
                // No onActivityResultCallback here. Only settlement results 27 and 28 trigger the
                // heartbeat.
                if ( (resultCode == 27) || (resultCode == 28) ) {
                    sendHBAfterSettlement();
                }
                break;
            case 9:
                // onActivityResultCallback runs only for the back result, not when a pin pad
                // request is sent.
                if (resultCode == 0) {
                    Utils.logPrint('I', "setToDefault:::PINPAD_ACTIVITY_BACK");
                    onActivityResultCallback();
                    setToDefault();
                }else if (resultCode == 1) {
                    if(data != null) {
                        boolean isFeeRemoved, isLocalTaxRemoved, isStateTaxRemoved;
                        String amount = data.getStringExtra("PINPAD_REQ_AMOUNT");
                        // Missing flags default to false, so nothing is treated as removed.
                        isFeeRemoved = data.getBooleanExtra("FEE_REMOVED",false);
                        isLocalTaxRemoved = data.getBooleanExtra("LOCAL_TAX_REMOVED",false);
                        isStateTaxRemoved = data.getBooleanExtra("STATE_TAX_REMOVED",false);
                        sendReq(amount, isFeeRemoved, isLocalTaxRemoved, isStateTaxRemoved);
                    }else {
                        SoftPosHelpers.logwithInt("PINPAD ACTIVITY CODE-", resultCode, 'E');
                    }
                }
                break;

            // Any request code not listed above resets the screen.
            default:
                onActivityResultCallback();
                setToDefault();
                break;
        }
    }

    public void displayLogo(boolean isTyping){
        SoftPosHelpers.logwithBoolean("logoCheck displayLogo isTyping : ",isTyping,'I');

        // In split mode the typing state is ignored, and the logo check below always runs.
        if(preference!= null && preference.getString("split_mode_enable_app","").equals("1")){
            isTyping = false;
        }
        SoftPosHelpers.logwithBoolean("logoCheck displayLogo isTyping : ",isTyping,'I');
        if(isTyping == false) {
            SoftPosHelpers.logwithBoolean("logoCheck displayLogo isTyping : ",isTyping,'I');
            // The logo is shown only when CUST_LOGO is "1" and a logo file path is set. Otherwise
            // the amount view is shown.
            if (screenTimer != null && Utils.checkStringValue(screenTimer.getCUST_LOGO()) &&
                    screenTimer.getCUST_LOGO().equalsIgnoreCase("1") && Utils.checkStringValue(filePath)) {
                Utils.logPrint('E', "logoCheck displayLogo logo enabled");
                // Views are toggled only when they are in the opposite state, so repeated calls
                // change nothing.
                if (isoLogoImgView.getVisibility() == View.GONE) {
                    Utils.logPrint('I', "logoCheck displayLogo isoLogoImgView visible");
                    amountViewLinear.setVisibility(View.GONE);
                    logoLinear.setVisibility(View.VISIBLE);
                    isoLogoImgView.setVisibility(View.VISIBLE);
                }
            } else {
                if (amountViewLinear.getVisibility() == View.GONE) {
                    Utils.logPrint('I', "logoCheck amountViewLinear visible");
                    amountViewLinear.setVisibility(View.VISIBLE);
                    logoLinear.setVisibility(View.GONE);
                    isoLogoImgView.setVisibility(View.GONE);
                }
            }
        }else{
            if (amountViewLinear.getVisibility() == View.GONE) {
                Utils.logPrint('I', "logoCheck amountViewLinear visible");
                amountViewLinear.setVisibility(View.VISIBLE);
                logoLinear.setVisibility(View.GONE);
                isoLogoImgView.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void initTimerDB() {
        // The buffered timers are used only when both the idle timeout and popup timeout are
        // non-zero. Otherwise the values are loaded from the database.
        if(screenTimerBuffer!=null && screenTimerBuffer.getScreenTimeOut()!=0 && screenTimerBuffer.getScreenPopOut()!=0){
            // Seconds become ms by multiplying by 1000 (30 s gives 30000). Minute fields also
            // multiply by 60, so a sleep time of 5 gives 300000.
            ScreenTimeOut.SCREEN_TIME_OUT = screenTimerBuffer.getScreenTimeOut() * 1000L;
            ScreenTimeOut.SCREEN_TIME_OUT_POPUP = screenTimerBuffer.getScreenPopOut() * 1000L;
            ScreenTimeOut.SLEEP_TIME = screenTimerBuffer.getSleepTime() * 60 * 1000;
            ScreenTimeOut.APP_DOWNLOAD_TIME = screenTimerBuffer.getAppDownloadTime() * 60 * 1000;
            ScreenTimeOut.FW_DOWNLOAD_TIME = screenTimerBuffer.getFwDownloadTimeWifi() * 60 * 1000;
            ScreenTimeOut.FW_CONFIG_TIME_WIFI = screenTimerBuffer.getFwConfigTimeWifi() * 1000;
            ScreenTimeOut.FW_CONFIG_WAIT_TIME = screenTimerBuffer.getWifiAutoConfigTimer() * 1000;
            // The card screen timer is kept both in seconds and in ms.
            ScreenTimeOut.CARD_SCREEN_TIMER = screenTimerBuffer.getCardScreenTimer();
            ScreenTimeOut.CARD_SCREEN_TIMER_IN_MS = (screenTimerBuffer.getCardScreenTimer() * 1000);
        }else {
            // context must already be an Activity, for example set by initLocalSpinConnector, or
            // this cast fails.
            new BackgroundDBTask((Activity) context) {
                @Override
                public Object doInBackground() {
                    return dao.getScreenTimer();
                }

                @Override
                public void onPostExecute(Object result) {
                    // Any other result, including null, leaves the current timeouts unchanged.
                    if (result instanceof ScreenTimer) {

                        timer = (ScreenTimer) result;
                        screenTimeOut.SCREEN_TIME_OUT = timer.getIDLE_SCREEN_TIMER() * 1000L;
                        screenTimeOut.SCREEN_TIME_OUT_POPUP = timer.getPOPUP_TIME_OUT() * 1000L;
                        screenTimeOut.SLEEP_TIME = timer.getSLEEP_TIME() * 60 * 1000;
                        screenTimeOut.APP_DOWNLOAD_TIME = timer.getAPP_DOWNLOAD_TIMER() * 60 * 1000;
                        screenTimeOut.FW_DOWNLOAD_TIME = timer.getFW_WI_TIMOUT() * 60 * 1000;
                        screenTimeOut.FW_CONFIG_TIME_WIFI = timer.getFW_CON_TIMER() * 1000;
                        screenTimeOut.FW_CONFIG_WAIT_TIME = timer.getFW_AC_TIMOUT() * 1000;
                        screenTimeOut.CARD_SCREEN_TIMER = timer.getCARD_SCREEN_TIMER();
                        screenTimeOut.CARD_SCREEN_TIMER_IN_MS = (timer.getCARD_SCREEN_TIMER() * 1000);
                        // The logo URL is updated only on this database path, not from the buffer.
                        BaseActivity.setIsoLogoURL(timer.getLOGO_URL());
                    }
                    Utils.logPrint('I', "delete trace no");

                }
            }.execute();
        }
    }

    @Override
    public void onAddClicked() {
    }

    @Override
    public void onApplyCashPrice(String cashPrice) {
        // The fragment is closed before the field is updated. An invalid price leaves the field
        // unchanged.
        closeFragment(false);
        if(Utils.isValidAmount(cashPrice)) {
            amountEntryEdt.setText("" + cashPrice);
            amountEntryEdt.requestFocus();
        }
        // true selects the amount view, except in split mode, where the logo check still applies.
        displayLogo(true);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_amount_entry);
        if (getIntent().hasExtra("Wake up")) {
            if (getIntent().getExtras().getBoolean("Wake up"))
                Utils.setFlagForWakeUpPhone(this);
        }
        // With keep-screen-on cleared, this screen follows the normal screen timeout.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        initialiseDB();
        initViews();
        setUpBottomNavigationMenu();
        setUpEdiTextAndKeyBoard();
        setUpTextViewKeyBoard();
        setClickListeners();
        initFavouritesBottomSheet();
        getTaggingParamValue();
        scheduleAutoSettlement();
        sensePass = new SensePass();
        sensePass.getSensePassAuthToken(context,dao);
        setGiftData();
        setPreSaleData();
        setTxnModeAsDefault();
        getKeyStatus();
        setCalculatorView();
        disableBootomMenu();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Utils.logPrint('I', "amountEntry-ON-DESTROY");
        try {
            Utils.logPrint('I', "onDestroy_status" + onDestroy_status);
            // The timer and spin teardown run only while onDestroy_status is false. Once onResume
            // has set it true, they are skipped.
            if (!onDestroy_status) {
                if (networkTimer != null) {
                    networkTimer.cancel();
                    networkTimer = null;
                }

                if (BaseActivity.getSpinMode()) {

                    isActivityDestroyed = true;
                    // Any exception from here on jumps to the catch below, so the battery receiver
                    // block after it does not run.
                    localSpinConnector.get().stopServer();
                    // context is this activity once onResume has run. The accept flag is set again
                    // unless spin was bypassed.
                    if (context != null && context instanceof UIAmountEntryScreen && !spinBypassFlag) {
                        Utils.logPrint('I', "spin accept flag true");
                        preference.putBoolean("spinAcceptFlag", true);
                    }
                }

            }
            if (batteryLevelReceiver != null) {
                unregisterReceiver(batteryLevelReceiver);
                Utils.logPrint('E', "battery--un-REGISTER");
                batteryLevelReceiver = null;
            }
        } catch (IllegalArgumentException e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Utils.logPrint('I', "onStop Amnt entry");

    }

    /**
     * Disables the reversal process while pending reversals are counted. It is re-enabled when
     * none are pending or the count fails; otherwise startReversalcheck takes over.
     */
    public void recheckReversal(AppDatabase database, DAO dao) {
        Utils.logPrint('I', "recheck Reversal called:::" + reversalCount);
        setReversalProcess(false);
        ReversalManager objReversalManager = new ReversalManager();
        objReversalManager.getReversalCount(this, database, dao, new ReversalCountCallback() {
            @Override
            public void onSuccess(Object object) {
                // The callback result must be an Integer; anything else throws ClassCastException
                // here.
                reversalCount = (Integer) object;

                if (reversalCount > 0) {
                    startReversalcheck(objReversalManager, null, false);
                }else {
                    setReversalProcess(true);
                    // With no reversal pending, the amount typed goes on to its sale.
                    recheckReversalCount(dao, objReversalManager, reversalCount);
                }
            }

            @Override
            public void onFailure(int Resultcode) {
                setReversalProcess(true);

            }
        });
    }

    public void startReversal(ReversalManager objReversalManager, ProgressDialog progressDialog) {
        objReversalManager.startReversalProcess(context, dao, new ReversalTransactionCallBack() {
            @Override
            public void onSuccess(int reversalResponseCode, String errorMessage, Object object) {
                if (errorMessage != null && !errorMessage.equals("")) {
                    showToast(errorMessage, context);
                }
                // A slow network and an invalid daemon response are handled like success: the
                // dialog is hidden and reversalCheck runs
                // again. A code not listed here changes nothing and leaves the dialog showing.
                switch (reversalResponseCode) {
                    case Constants.ERR_SLOW_NETWORK_OR_NO_INTERNET:
                    case Constants.ERR_INVALID_DAEMON_RESPONSE:
                    case Constants.ERR_SUCCESS:


                        if (progressDialog != null)
                            progressDialog.hide();
                        // Set before reversalCheck so that call sees the finished reversal state.
                        BaseActivity.setReversal(2);
                        reversalCheck(database, dao, false);
                        break;
                    case Constants.ERR_STOP_REVERSAL:
                        setReversalProcess(true);
                        break;

                }
            }
        });
    }

    /**
     * Resets the screen after a transaction. In split-screen mode it restores defaults, unchecks
     * the bottom menu group and returns before the title-mode check.
     */
    @Override
    public void onClearData() {
        if (BaseActivity.getSpinMode()) {
            preference.putBoolean("spinAcceptFlag", true);
        }
        isReversal = false;
        isStatusCheckStarted = false;
        clearTransactionDetails();
        setTagValues();
        Utils.logPrint('I', "onClearData:::" + preference.getBoolean("spinAcceptFlag", false));
        Utils.logPrint('I', "split mode   " + preference.getString("split_screen_status", ""));
        Utils.logPrint('I', "splt amount================" + preference.getString("split_amount", ""));
        if (preference.getString("split_screen_status", "").equals("1")) {
            Utils.logPrint('I', "onClearData -------split");
            setToDefault();
            bottomNavigationView.getMenu().setGroupCheckable(0, false, true);
            return;
        }

        // Title-mode adaptation is skipped when the app-level split mode is on.
        if (!preference.getString("split_mode_enable_app", "").equals("1")) {
            checkAndAdaptToTitleMode();
        }

    }

    public void setSplitOption(ValueAdd valueAdd) {
        // Work is posted to the UI thread, so these methods can be called from a background
        // callback.
        runOnUiThread(new DeferredScreenAction(this, 1, valueAdd));
    }

    public void setTextSplit() {
        runOnUiThread(new AmountEntryTaskRunnable(this, 6));
    }

    @Override
    public void onCashDiscountClick(String calculaedAmount) {
        closeFragment(false);
        Utils.logPrint('I', "TCD onCalculatedTCD calculatedAmount : " + calculaedAmount);
        // The fee is applied without its cap, and the result goes through a string back to a
        // double. An invalid result leaves the field unchanged, but the logo is still shown.
        double calculatedValue = Utils.getDoubleValue("" + feeManager.getCalculatedFeeWithOutCap(Utils.getDoubleValue(calculaedAmount)));
        if (Utils.isValidAmount(calculatedValue)) {
            Utils.logPrint('I', "TCD onCalculatedTCD calculatedValue : " + calculatedValue);
            amountEntryEdt.setText("" + calculatedValue);
            amountEntryEdt.requestFocus();
        }

        displayLogo(true);
    }

    @Override
    public void onApplyListPriceClick(String cashTotal, String cardPriceTotalAmount) {
        closeFragment(false);
        Utils.logPrint('I', "TCD onApplyTCD calculatedAmount : " + cashTotal);
        Utils.logPrint('I', "TCD onApplyTCD calculatedValue : " + Utils.getDoubleValue("" + feeManager.getCalculatedFeeWithOutCap(Utils.getDoubleValue(cashTotal))));
        // Both totals are stored even when the cash total is invalid. Validity is checked on the
        // cash total, while the field shows the card price total.
        cashTotalAmount = cashTotal;
        cardTotalAmount = cardPriceTotalAmount;
        if (Utils.isValidAmount(cashTotal))
        {
            amountEntryEdt.setText(cardPriceTotalAmount);
            amountEntryEdt.requestFocus();
        }
        displayLogo(true);
        checkForTagLayout("Hardware keyboard Enter");
    }

    @Override
    public void onCanceled() {
        closeFragment(false);
        setTotalCashAmount(null);
        setCardTotalAmount(null);
        ItemListManager.getInstance().clearItemsPreferenceValues(context);
        setToDefault();
        displayLogo(false);
    }

    @Override
    public void onHighAmount(String enteredAmount) {
        closeFragment(true);
        String alerMsg = getResources().
                getString(R.string.high_amount_error_message,
                        Utils.getAmountWithoutDollarSign(enteredAmount));
        // The totals and saved item selections are cleared before the alert, so nothing from the
        // rejected entry stays stored.
        setTotalCashAmount(null);
        setCardTotalAmount(null);
        ItemListManager.getInstance().clearItemsPreferenceValues(context);
        showAlertForHighAmount(alerMsg);
    }

    @Override
    public void onBackPressed() {
        // Back is routed through checkBottomSheetsAreClosed instead of the default handling.
        checkBottomSheetsAreClosed();
    }

    @Override
    public void onPause() {
        super.onPause();
        isActivtyForeGround = false;
        MyApplication.activityPaused();
        // Spin requests are not accepted while the screen is in the background. onResume sets the
        // flag again when SPIN_MODE is 1 or 2.
        preference.putBoolean("spinAcceptFlag", false);
        if (pairingEnabledDialog != null) {
            pairingEnabledDialog.closePinpadInstructions();
        }
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. The catch keeps onPause from crashing, but a failure skips the remaining
        // unregister steps.
        try {
            unRegisterInterNetBroadcast();
            unRegisterBatteryReceiver();
            unRegisterLocalBroadcastReceiver();
            enableTagEditTextLayout(false);
        } catch (IllegalArgumentException e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        Utils.logPrint('I', "onResume:::amount");
        Utils.logPrint('I', "UIamount entry screen callBack timer" + preference.getString("SPIN_MODE", ""));
        Utils.logPrint('I',"UIamount spin mode"+preference.getString("SPIN_MODE",""));
        // context must be set before the dao lookup and the service start below, both of which use
        // it.
        context = UIAmountEntryScreen.this;
        isPinpadRequestSend = false;
        isActivtyForeGround = true;
        isIntentCalled = false;
        // From here on, onDestroy skips its timer and spin teardown.
        onDestroy_status = true;
        isReversal = false;
        Constants.CARD_ENTRY_SCREEN = false;
        click_singleActivity = false;
        isSettingSelected = false;
        if (preference != null) {
           preference.putBoolean("appUploadAvailableSkipMultipleCall", false);
        }
        // The connector is created once; the strong and weak references are kept together.
        if (localSpinConnector_obj == null) {
            localSpinConnector_obj = new LocalSpinConnector();
            localSpinConnector = new WeakReference<>(localSpinConnector_obj);
        }

        // Both branches set the spin accept flag again for SPIN_MODE 1 or 2, undoing the false set
        // in onPause.
        if (preference == null) {
            preference = new CommonAppPreference(this);
            if (preference.getString("SPIN_MODE", "").equalsIgnoreCase("1") || preference.getString("SPIN_MODE", "").equalsIgnoreCase("2")) {
                Utils.logPrint('I', "spin accept flag true");
                preference.putBoolean("spinAcceptFlag", true);
            }


        } else {
            if (preference.getString("SPIN_MODE", "").equalsIgnoreCase("1") || preference.getString("SPIN_MODE", "").equalsIgnoreCase("2")) {
                Utils.logPrint('I', "spin accept flag true");
                preference.putBoolean("spinAcceptFlag", true);
            }
        }

        if (dao == null) {
            dao = AppDatabase.getDatabase(context).dao();
        }

        checkIntegrationSectionHasChanges();
        initTimerDB();
        TimerHeartBeat.getInstance().sendTimerHeartBeat(activity,dao,false);


        // clear_amt mirrors the split_mode_enable_app preference.
        if (preference != null && preference.getString("split_mode_enable_app","").equals("1")) {
            clear_amt=true;
        } else {
            clear_amt=false;
        }


        Utils.logPrint('I', "vcsrd:::" + BaseActivity.getReversal());
        Utils.logPrint('I', "vcsrd::isPinPadLocalTransaction:::" + isPinPadLocalTransaction);


        setTxnFlagId("");
        // Key status is fetched again only when it is not already known.
        if (!isKeyStatus()) {
            getKeyStatus();
        }

        // SigService starts only when the reversal state is 0 and one of these holds: pin pad mode
        // is off, this model is not the pin pad master, or the transaction was local to the pin
        // pad. Otherwise the reversal state is reset to 0 instead.
        if ((BaseActivity.getReversal() == 0) && (!BaseActivity.getPinPadMode() || !Utils.isPinPadMaster(Utils.getModel(), context) || isPinPadLocalTransaction)) {
            Utils.logPrint('I', "vcsrd:::---");
            // Reset so that one local pin pad transaction lets the service start only once.
            isPinPadLocalTransaction = false;


            try {
                Intent i = new Intent(context, SigService.class);
                context.startService(i);
            } catch (Exception e) {
                Utils.logPrint('E', Utils.stackTraceToString(e));
            }


        } else {
            Utils.logPrint('I', "sig service enable");
            BaseActivity.setReversal(0);
        }

        setTagValues();
        // Tags carry over between transactions only when saveTagForEachTxn is true, which is the
        // default.
        if (!preference.getBoolean("saveTagForEachTxn", true)) {
            clearTagBuffer();
            clearTagValueFromView();
        }
        enableTagEditTextLayout(false);
        // AsyncTask.execute runs this on the serial background executor, off the UI thread.
        AsyncTask.execute(new ParamUpdateRunnable(this));
    }

    @Override
    public void onReversalCheck(boolean isReversalCheck) {
        // Opened here if not yet set, since the reversal calls below need both.
        if (database == null) {
            database = AppDatabase.getDatabase(context);
        }
        if (dao == null) {
            dao = database.dao();
        }

        SoftPosHelpers.logWithBoolean("isRecheckReversal onReversalCheck:::", isReversalCheck, 'I');
        isReversal = true;
        if (isReversalCheck) {
            recheckReversal(database, dao);
        } else {
            reversalCheck(database, dao, false);
        }

    }

    /**
     * Unlike onResume, this sets the spin accept flag only for SPIN_MODE 1, not 2.
     */
    public void resetSpinFlag() {
        if (preference != null) {
            if (preference.getString("SPIN_MODE", "").equalsIgnoreCase("1")) {
                Utils.logPrint('I', "spin accept flag true");
                preference.putBoolean("spinAcceptFlag", true);
            }
        } else {
            preference = new CommonAppPreference(this);
            if (preference.getString("SPIN_MODE", "").equalsIgnoreCase("1")) {
                Utils.logPrint('I', "spin accept flag true");
                preference.putBoolean("spinAcceptFlag", true);
            }
        }

    }

    /**
     * Spin variant of recheckReversal. AmountEntrySpinReversalCountReceiver takes the count:
     * pending reversals are settled first (echo test, counterTimerSpin, startReversalSpin),
     * otherwise the spin request goes on to processSpinReq.
     */
    public void recheckReversalSpin(AppDatabase database, DAO dao) {
        setReversalProcess(false);
        ReversalManager objReversalManager = new ReversalManager();
        objReversalManager.getReversalCount(this, database, dao, new AmountEntrySpinReversalCountReceiver(this, dao, objReversalManager));
    }

    /**
     * The spin reversal's outcome goes to AmountEntrySpinReversalResultListener, which ends in
     * clearReversalSpin and so in processSpinReq.
     */
    public void startReversalSpin(ReversalManager objReversalManager, ProgressDialog progressDialog) {
        objReversalManager.startReversalProcess(context, dao, new AmountEntrySpinReversalResultListener(this, progressDialog));
    }

    /**
     * Same handling as startReversal, but it shows an "after reversal" toast and passes isSpinMode
     * on to reversalCheck.
     */
    public void startReversalcheck(ReversalManager objReversalManager, ProgressDialog progressDialog, boolean isSpinMode) {
        objReversalManager.startReversalProcess(context, dao, new ReversalTransactionCallBack() {
            @Override
            public void onSuccess(int reversalResponseCode, String errorMessage, Object object) {
                if (errorMessage != null && !errorMessage.equals("")) {
                    showToast(errorMessage, context);
                }
                switch (reversalResponseCode) {
                    case Constants.ERR_SLOW_NETWORK_OR_NO_INTERNET:
                    case Constants.ERR_INVALID_DAEMON_RESPONSE:
                    case Constants.ERR_SUCCESS:
                        showToast("after reversal", UIAmountEntryScreen.this);
                        if (progressDialog != null)
                            progressDialog.hide();
                        BaseActivity.setReversal(2);
                        reversalCheck(database, dao, isSpinMode);
                        break;
                    case Constants.ERR_STOP_REVERSAL:
                        setReversalProcess(true);
                        break;
                }
            }
        });
    }

    public void spindisconnect() {
        // Tear down the spin connection off the UI thread
        new Thread(new Runnable() {
            public void run() {
                try {
                    Utils.logPrint('I', "spinConnector" + spinConnector);
                    Utils.logPrint('I', "localSpinConnector" + localSpinConnector);
                    Utils.logPrint('I', "localSpinConnector activity" + activity);
                    // The order is: stop spin, close the socket, stop the server, then drop the
                    // references. An exception at any step skips the rest, including the nulling.
                    spinConnector.stopSpin(activity);
                    localSpinConnector.get().closeSocket();
                    localSpinConnector.get().stopServer();
                    socket = null;
                    spinConnector = null;
                    localSpinConnector = null;
                } catch (Exception e) {
                    Utils.logPrint('E', Utils.stackTraceToString(e));
                }

            }
        }).start();


    }

    /**
     * Signals the thread to stop and drops it; a second call does nothing.
     */
    public void stopScreenTimeOutThread() {
        if (th != null) {
            th.setRunning(false);
            th = null;
            Utils.logPrint('D', "Idle_Screen_Timer stopScreenTimeOutThread:UIAmountEntryScreen ");
        }
    }

    /**
     * Nulling the field makes a second call do nothing instead of unregistering twice.
     */
    public void unRegisterBatteryReceiver() {
        if (batteryLevelReceiver != null) {
            Utils.logPrint('I', "battery--instance--destroyed");
            unregisterReceiver(getBatteryLevelReceiverInstance());
            batteryLevelReceiver = null;
        }
    }

    public void unRegisterInterNetBroadcast() {
        if (internetEventReceiverAmount != null) {
            Utils.logPrint('I', "internet--instance--destroyed");
            unregisterReceiver(internetEventReceiverAmount);
            internetEventReceiverAmount = null;
        }
    }

    /**
     * Loads the pending receipt and last transaction in the background. Afterwards it either
     * prints the merchant copy or moves on to the reversal check.
     */
    public class ObjectTask extends AsyncTask<Void, Void, Object> {
        public Receipt receipt;
        DeviceDetails deviceDetails;
        String print_mode;
        Tip tipData;



        public ObjectTask(String mode) {
            this.print_mode = mode;
        }

        @Override
        public Object doInBackground(Void... params) {
            // Receipt, device details and tip are read only when a pending receipt exists.
            // Otherwise null is returned, and onPostExecute goes straight to reversalCheck.
            reprintReceipt = dao.findPendingReceiptStatus(false);
            if (reprintReceipt != null) {
                receipt = dao.getReceipt();

                deviceDetails = dao.getDeviceDetails();

                tipData = dao.getTip();


                return dao.fetchLastTxn();

            }
            return null;
        }


        @Override
        public void onPostExecute(final Object object) {
            if (object != null) {
                try {
                    // Clears the outer objectTask field before printing or checking.
                    if (objectTask != null) {
                        objectTask.cancel(true);
                        objectTask = null;
                    }
                    // Printing needs MERCHANT_COPY "1" and response code "00". Any other
                    // combination falls through to reversalCheck.
                    if (receipt.getMERCHANT_COPY().equalsIgnoreCase("1") && ((Transaction) object).getResponseCode().equalsIgnoreCase("00")) {
                        Utils.logPrint('I', "model name" + deviceDetails.getDeviceModelName());
                        setTransactionData((Transaction) object, tipData);
                        setDeviceModelInfo(deviceDetails.getDeviceModelName());
                        setUpAndStartPrint(receipt, getDeviceModelInfo(), tipData, false);
                    } else {
                        reversalCheck(database, dao, false);
                    }
                } catch (Exception e) {
                    Utils.logPrint('E', Utils.stackTraceToString(e));
                }
            } else {
                Utils.logPrint('I', "receipt print");
                reversalCheck(database, dao, false);
            }
        }
    }

    /**
     * Spin variant: it prints whenever the response code is "00", without checking MERCHANT_COPY,
     * and otherwise falls back to recheckReversalSpin.
     */
    public class ObjectTaskSpin extends AsyncTask<Void, Void, Object> {
        public Receipt receipt;
        DeviceDetails deviceDetails;
        String print_mode;
        Tip tipData;


        public ObjectTaskSpin(String mode) {
            this.print_mode = mode;
        }

        @Override
        public Object doInBackground(Void... params) {
            reprintReceipt = dao.findPendingReceiptStatus(false);
            if (reprintReceipt != null) {
                receipt = dao.getReceipt();

                deviceDetails = dao.getDeviceDetails();

                tipData = dao.getTip();


                return dao.fetchLastTxn();

            }
            return null;
        }


        @Override
        public void onPostExecute(final Object object) {
            if (object != null) {
                try {
                    if (objectTask != null) {
                        objectTask.cancel(true);
                        objectTask = null;
                    }
                    if (((Transaction) object).getResponseCode().equalsIgnoreCase("00")) {
                        Utils.logPrint('I', "model name" + deviceDetails.getDeviceModelName());
                        setTransactionData((Transaction) object, tipData);
                        setDeviceModelInfo(deviceDetails.getDeviceModelName());
                        setUpAndStartPrint(receipt, getDeviceModelInfo(), tipData, false);
                    } else {
                        recheckReversalSpin(database, dao);
                    }
                } catch (Exception e) {
                    Utils.logPrint('E', Utils.stackTraceToString(e));
                }
            } else {
                Utils.logPrint('I', "receipt print");
                recheckReversalSpin(database, dao);
            }
        }
    }

    // Static entry points for the shared listeners and runnables (AmountEntryClickListener,
    // AmountEntryTaskRunnable, AmountEntryFocusListener...): each runs the private handler of
    // the screen it is given.
    static void dispatchClick(UIAmountEntryScreen screen, View view) {
        screen.onUpgradeClick(view);
    }
    static void invokeSetClickListener34(UIAmountEntryScreen screen, View view) {
        screen.onFavCloseClick(view);
    }
    static void bridgeSetClickListener(UIAmountEntryScreen screen, View view) {
        screen.onRePrintClick(view);
    }
    static void invokeSetClickListener36(UIAmountEntryScreen screen, View view) {
        screen.onReportsClick(view);
    }
    static void invokeSetClickListenersLambda(UIAmountEntryScreen screen, View view) {
        screen.onGiftClick(view);
    }
    static void invokeSetTagCommonData5(UIAmountEntryScreen screen, View view) {
        screen.onTagDataTap(view);
    }
    static void setTagCommonDataClick(UIAmountEntryScreen screen, View view) {
        screen.onTagNoteTap(view);
    }
    static void invokeSetTagCommonData9(UIAmountEntryScreen screen, View view) {
        screen.onTagDoneTap(view);
    }
    static void invokeSetTagCommonDataLambda(UIAmountEntryScreen screen, View view) {
        screen.onTagAmountTap(view);
    }
    static void invokeInitialiseTagging16(UIAmountEntryScreen screen, View view) {
        screen.initialiseTaggingClick(view);
    }
    static void invokeTagging1ClickLambda(UIAmountEntryScreen screen, View view) {
        screen.onTagOneTap(view);
    }
    static void initialiseTagging2Click(UIAmountEntryScreen screen, View view) {
        screen.onTagTwoTap(view);
    }
    static void invokeSetCalculatorViewLambda(UIAmountEntryScreen screen, View view) {
        screen.onCalculatorCardClick(view);
    }
    static void invokeSetClickListener29(UIAmountEntryScreen screen, View view) {
        screen.onAmountLayoutClick(view);
    }
    static void invokeSetClickListener39(UIAmountEntryScreen screen, View view) {
        screen.onEbtClick(view);
    }
    static void handleAmountViewClick(UIAmountEntryScreen screen, View view) {
        screen.onBypassSpinClick(view);
    }
    static void invokeSetClickListener30(UIAmountEntryScreen screen, View view) {
        screen.onNetworkClick(view);
    }
    static void invokeSetClickListener31(UIAmountEntryScreen screen, View view) {
        screen.onSettlementClick(view);
    }
    static void onTagLabelClicked(UIAmountEntryScreen screen, String tagName, View view) {
        screen.initialiseTaggingTap(tagName, view);
    }
    static void invokeTagging1ValueLambda(UIAmountEntryScreen screen, String tagName, View view) {
        screen.initialiseTagging1Click(tagName, view);
    }
    static void bridgeTagClick(UIAmountEntryScreen screen, String tagName, View view) {
        screen.onTagTwoClick(tagName, view);
    }
    static void invokeInitialiseTagging14(UIAmountEntryScreen screen, Animation animation, View view, boolean hasFocus) {
        screen.initialiseTaggingFocusChange(animation, view, hasFocus);
    }
    static void bridgeTagFocusChange(UIAmountEntryScreen screen, Animation animation, View view, boolean hasFocus) {
        screen.onTagOneFocusChange(animation, view, hasFocus);
    }
    static void forwardTagAnimation(UIAmountEntryScreen screen, Animation animation, View view, boolean hasFocus) {
        screen.onTagTwoFocusChange(animation, view, hasFocus);
    }
    static void invokeTagging2AnimationLambda(UIAmountEntryScreen screen, boolean hasFocus, Animation animation) {
        screen.onTagTwoFocusChanged(hasFocus, animation);
    }
    static void invokeInitialiseTagging1Lambda19(UIAmountEntryScreen screen, boolean hasFocus, Animation animation) {
        screen.onTagOneFocusChanged(hasFocus, animation);
    }
    static void invokeInitialiseTagging13(UIAmountEntryScreen screen, boolean hasFocus, Animation animation) {
        screen.initialiseTaggingFocus(hasFocus, animation);
    }
    static void invokeInitialiseTagging1Lambda17(UIAmountEntryScreen screen, String tagLabel) {
        screen.initialiseTagging1Text(tagLabel);
    }
    static void bridgeTagTextChange(UIAmountEntryScreen screen, String tagLabel) {
        screen.onTagTwoSelected(tagLabel);
    }
    static void invokeSpinSendReports43(UIAmountEntryScreen screen) {
        screen.showSpinReportsDialog();
    }
    static void runInitialiseTagging(UIAmountEntryScreen screen) {
        screen.clearTagTwoText();
    }
    static void invokeInitialiseTaggingLambda(UIAmountEntryScreen screen) {
        screen.clearTagText();
    }
    static void invokeShowAmntViewLambda(UIAmountEntryScreen screen) {
        screen.showAmountView();
    }
    static void invokeSetTagCommonData8(UIAmountEntryScreen screen) {
        screen.onTagDoneTxt();
    }
    static void forwardTextSplit(UIAmountEntryScreen screen) {
        screen.updateSplitText();
    }
    static void invokeSetTagCommonData6(UIAmountEntryScreen screen) {
        screen.onTagDoneLayout();
    }
    static void runAdaptTitleMode(UIAmountEntryScreen screen) {
        screen.checkAndAdaptToTitleModeBody();
    }
    static void dispatchTaggingRunnable(UIAmountEntryScreen screen) {
        screen.clearTagOneText();
    }
    static void invokeSetTagCommonData4(UIAmountEntryScreen screen) {
        screen.onTagPrintLayout();
    }
    static void invokeShowEbtAlert41(UIAmountEntryScreen screen, Object event) {
        screen.handleEbtSelection(event);
    }
    static void dispatchPreSaleData(UIAmountEntryScreen screen, Object event) {
        screen.applyPreSaleData(event);
    }
    static void forwardSplitOption(UIAmountEntryScreen screen, ValueAdd valueAdd) {
        screen.applySplitOption(valueAdd);
    }

    private void showToast(String message, Context toastContext) {
        runOnUiThread(() -> Toast.makeText(toastContext, message, Toast.LENGTH_SHORT).show());
    }

    /**
     * The exit icon of the split bar asks before leaving split payment, as the abort button does.
     */
    private void exitSplitPayment() {
        stopScreenTimeOutThread();
        showAbortDialogSplit();
    }

    private void calculatorFragment() {
        checkForCalculatorIcon();
    }

    private void splitAmountCalculation() {
        new SplitClickListener(this).onClick(split_icon);
    }

    /**
     * Keeps the top part of a SPIN settlement report with the transaction logs.
     */
    private void addTopupReport(String report, String reportType) {
        if (Utils.isLogRequired()) {
            logCatList.append(reportType).append(": ").append(report).append(", ");
            txnFlowLogList.append(reportType).append(" sent, ");
        }
    }

    private void triggerSpinErrorResponse(String error) {
        throwErrorMsgWithPrompt(error, error);
    }

    /**
     * EBT chosen when the pin pad could not take the request: the request's tags carry over and the
     * EBT choice opens here.
     */
    private void getAmountDetails(boolean isEbt, SpinBuffer reqObj) {
        if (reqObj != null) {
            try {
                if (reqObj.tagMap.containsKey(SpinConstants.tagValue1))
                    BaseActivity.setTagValue1(reqObj.getTag(SpinConstants.tagValue1));
                if (reqObj.tagMap.containsKey(SpinConstants.tagValue2))
                    BaseActivity.setTagValue2(reqObj.getTag(SpinConstants.tagValue2));
                if (reqObj.tagMap.containsKey(SpinConstants.tagValue3))
                    BaseActivity.setTagValue3(reqObj.getTag(SpinConstants.tagValue3));
            } catch (Exception e) {
                Utils.logPrint('E', Utils.stackTraceToString(e));
            }
        }
        if (isEbt)
            showEBTAlert();
        else
            intentsToNextPage(context, getActualAmount());
    }

    private boolean getTipMode() {
        return Utils.getDoubleValue(getTipAmount()) > 0;
    }

    private boolean getServiceCHgMode() {
        return getFeeEnabled();
    }

    private boolean getCashbackMode() {
        return isCashBackEnabled();
    }

    static void invokeRecheckReversalLambda(UIAmountEntryScreen screen, DAO dao, ReversalManager reversalManager, int reversalCount) {
        screen.recheckReversalCount(dao, reversalManager, reversalCount);
    }
}
