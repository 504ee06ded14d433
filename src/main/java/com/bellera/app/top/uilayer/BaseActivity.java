package com.bellera.app.top.uilayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.pelriren.softpos.SoftPosHelpers;
import com.pelriren.softpos.SoftPosService;
import com.bellera.app.top.R;
import com.bellera.app.top.business.ThemeHelper;
import com.bellera.app.top.business.models.GlobalTxnDetails;
import com.bellera.app.top.business.models.ItemsListItem;
import com.bellera.app.top.business.models.ScreenTimerBuffer;
import com.bellera.app.top.business.models.TransactionDetails;
import com.bellera.app.top.business.models.parameters.HostConfig;
import com.bellera.app.top.business.models.parameters.Receipt;
import com.bellera.app.top.business.models.parameters.ScreenTimer;
import com.bellera.app.top.business.models.parameters.Tip;
import com.bellera.app.top.business.models.parameters.ValueAdd;
import com.bellera.app.top.business.models.send_link.invoices.LinkInvoice;
import com.bellera.app.top.device.battery_manager.charger.ChargeStatusDetector;
import com.bellera.app.top.device.screenTimeOut.ScreenTimeOut;
import com.bellera.app.top.uilayer.splash.UISplashScreen;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.DeviceLayoutHelper;
import com.bellera.app.top.utility.MyApplication;
import com.bellera.app.top.utility.UnCaughtExceptionHandler;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.BackgroundDBTask;
import com.bellera.app.top.utility.local_db.DAO;

import androidx.appcompat.app.AppCompatActivity;

import java.lang.ref.WeakReference;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Timer;

/**
 * Base Class for all Activity
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected static WeakReferenceHandler mHandler = new WeakReferenceHandler(null);

    protected static Socket socket = null;

    public static MyApplication appState = null;

    protected static Thread msrThread = null;
    protected static boolean msrThreadActived = false;
    protected static boolean readMSRCard = false;
    protected static boolean msrClosed = true;
    protected static boolean contactOpened = false;
    protected static boolean contactlessOpened = false;
    public static int mIntIdleSeconds;
    public static Timer mTimerSeconds;
    private static GlobalTxnDetails globalTxnDetails;

    private static TransactionDetails transactionDetails;

    WeakReference<Context> contextWeakReference;
    ScreenTimer timer;
    public ScreenTimerBuffer screenTimerBuffer = new ScreenTimerBuffer();
    private DAO dao = null;
    private Context context;
    private AppDatabase database = null;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    public static void clear() {
        transactionDetails = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyTabletRotatableScreenOrientationIfNeeded();
        Utils.logPrint('I', "Base activity onCreate");
        setContentView(R.layout.activity_base);
        context = this;
        contextWeakReference = new WeakReference<>(context);
        Thread.setDefaultUncaughtExceptionHandler(getExceptionHandlerInstance());
        initTransactionDetails();
        Utils.logPrint('I', "oncreate end");
        hideSystemNavigationBar();
    }

    /**
     * Apply phone portrait lock plus sensor rotation for tablets when supported.
     * Runs at the start of {@link #onCreate} and again in {@link #onResume}.
     */
    private void applyTabletRotatableScreenOrientationIfNeeded() {
        if (supportsTabletRotatableLayouts()) {
            DeviceLayoutHelper.applyPhonePortraitTabletSensor(this);
        }
    }

    /**
     * When true, applies {@link DeviceLayoutHelper#applyPhonePortraitTabletSensor(Activity)}.
     * Subclasses that support rotatable tablet layouts should override.
     */
    public boolean supportsTabletRotatableLayouts() {
        return false;
    }

    /**
     * Class using Weak Reference
     */
    public static class WeakReferenceHandler extends Handler {

        private WeakReference<BaseActivity> mActivity;

        public WeakReferenceHandler(BaseActivity activity) {
            super(Looper.getMainLooper());
            this.mActivity = new WeakReference<>(activity);
        }

        public void setFunActivity(BaseActivity activity) {
            this.mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseActivity activity = mActivity.get();
            if (activity != null) {
                activity.handleMessageSafe(msg);
            }
        }
    }

    /**
     * Override by child classes
     *
     * @param message message
     */
    public void handleMessageSafe(Message message) {

    }

    @Override
    public void onResume() {
        super.onResume();
        applyTabletRotatableScreenOrientationIfNeeded();
        Utils.logPrint('E', "on Resume baseActivity");
        if (getSoftPosService() != null) {
            Utils.logPrint('I', "onResume:::amount12");
            getSoftPosService().enableForegroundDispatch(this);
        }
        try {
            setmContext(contextWeakReference);
            Utils.logPrint('E', "BaseActivity context: " + getmContext().get());
        } catch (Exception e) {
            SoftPosHelpers.appendMessageAndLog(e, new StringBuilder("exception"), 'I');
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Utils.logPrint('I', "BaseActivity:::requestCode:::" + requestCode);
        Utils.logPrint('I', "BaseActivity:::resultCode:::" + resultCode);
        // Result of the system PIN dialog
        if (requestCode == 16) {
            if (resultCode == 17) {
                Constants.isSystemPINDialogOpen = false;
                Constants.isCardRemoved = false;
                return;
            }
            if (resultCode == 18) {
                Utils.logPrint('I', "BaseActivity:::SYSTEM_PIN_CODE_OK:::");
                Constants.isSystemPINDialogOpen = false;
                Constants.isCardRemoved = false;
                ChargeStatusDetector.getInstance().resetToParamBasedTimeout(context, new BaseActivityListener(this));
            }
        }
    }

    static void resetAndFinishAffinity(BaseActivity activity, boolean status) {
        Utils.logPrint('I', "BaseActivity:::resetToParamBasedTimeout:::");
        Constants.isSystemPINDialogOpen = false;
        Constants.isCardRemoved = false;
        UIAmountEntryScreen.onDestroy_status = false;
        activity.finishAffinity();
    }

    /**
     * Used to clear the Global Transaction Detail.
     */
    public static void initiaGlobalTransactionDetails() {
        globalTxnDetails = new GlobalTxnDetails();
    }

    /**
     * set AdministrativeTransaction
     */
    public static void setAdministrativeTransaction(boolean administrativeTransaction) {
        transactionDetails.setAdministrativeTransaction(administrativeTransaction);
    }

    /**
     * get is AdministrativeTransaction
     */
    public static boolean isAdministrativeTransaction() {
        return transactionDetails.isAdministrativeTransaction();
    }

    /**
     * set text of Auto close app after amount Entry
     */
    public static void setAutoCloseAfterTxn(boolean autoCloseAppParam) {
        transactionDetails.setAutoCloseAfterTxn(autoCloseAppParam);
    }

    /**
     * is App need to close automatically after success transaction
     */
    public static boolean isAutoCloseAfterTxn() {
        return transactionDetails.isAutoCloseAfterTxn();
    }

    /**
     * Initialise the transaction detail object
     */
    public static void initiaTransactionDetails() {
        Utils.logPrint('I', "Base activity initTransa details");
        transactionDetails = TransactionDetails.getInstance();

    }

    public static TransactionDetails getInstanceTransactionDetails() {
        transactionDetails = TransactionDetails.getInstance();
        return transactionDetails;
    }

    public void clearGlobaltransaction() {
        globalTxnDetails = new GlobalTxnDetails();
    }


    public static void initTransactionDetails() {
        if (transactionDetails == null) {
            Utils.logPrint('I', "Base activity initTransa details");
            transactionDetails = TransactionDetails.getInstance();
        }
        if (globalTxnDetails == null) {
            Utils.logPrint('I', "Base activity initTra global");
            globalTxnDetails = new GlobalTxnDetails();
        }
    }

    public void initTimerDB() {
        if (!(screenTimerBuffer != null && screenTimerBuffer.getScreenTimeOut() != 0 && screenTimerBuffer.getScreenPopOut() != 0)) {

            new BackgroundDBTask((Activity) context) {
                @Override
                public Object doInBackground() {
                    dao = AppDatabase.getDatabase(context).dao();
                    return dao.getScreenTimer();
                }

                @Override
                public void onPostExecute(Object result) {
                    if (result instanceof ScreenTimer) {
                        timer = (ScreenTimer) result;
                        ScreenTimeOut.SCREEN_TIME_OUT = timer.getIDLE_SCREEN_TIMER() * 1000L;
                        ScreenTimeOut.SCREEN_TIME_OUT_POPUP = timer.getPOPUP_TIME_OUT() * 1000L;
                        ScreenTimeOut.SLEEP_TIME = timer.getSLEEP_TIME() * 60000;
                        ScreenTimeOut.APP_DOWNLOAD_TIME = timer.getAPP_DOWNLOAD_TIMER() * 60000;
                        ScreenTimeOut.CARD_SCREEN_TIMER = timer.getCARD_SCREEN_TIMER();
                        ScreenTimeOut.CARD_SCREEN_TIMER_IN_MS = timer.getCARD_SCREEN_TIMER() * 1000;
                        ScreenTimeOut.FW_DOWNLOAD_TIME = timer.getFW_WI_TIMOUT() * 60000;
                        ScreenTimeOut.FW_CONFIG_TIME_WIFI = timer.getFW_CON_TIMER() * 1000;
                        ScreenTimeOut.FW_CONFIG_WAIT_TIME = timer.getFW_AC_TIMOUT() * 1000;
                        setIsoLogoURL(timer.getLOGO_URL());
                    }
                }
            }.execute();

        } else {
            ScreenTimeOut.SCREEN_TIME_OUT = this.screenTimerBuffer.getScreenTimeOut() * 1000L;
            ScreenTimeOut.SCREEN_TIME_OUT_POPUP = this.screenTimerBuffer.getScreenPopOut() * 1000L;
            ScreenTimeOut.SLEEP_TIME = this.screenTimerBuffer.getSleepTime() * 60000;
            ScreenTimeOut.APP_DOWNLOAD_TIME = this.screenTimerBuffer.getAppDownloadTime() * 60000;
            ScreenTimeOut.CARD_SCREEN_TIMER = this.screenTimerBuffer.getCardScreenTimer();
            ScreenTimeOut.CARD_SCREEN_TIMER_IN_MS = this.screenTimerBuffer.getCardScreenTimer() * 1000;
            ScreenTimeOut.FW_DOWNLOAD_TIME = this.screenTimerBuffer.getFwDownloadTimeWifi() * 60000;
            ScreenTimeOut.FW_CONFIG_TIME_WIFI = this.screenTimerBuffer.getFwConfigTimeWifi() * 1000;
            ScreenTimeOut.FW_CONFIG_WAIT_TIME = this.screenTimerBuffer.getWifiAutoConfigTimer() * 1000;

        }
    }

    public void clearTransactionbuffer() {
        transactionDetails = null;
    }

    public void clearTransactionDetails() {
        // Details are kept while a reversal is pending
        if (getReversal() == 0) {
            if (transactionDetails != null) {
                Utils.logPrint('I', "transactionDetails::::---DATA CLEARED----");
                transactionDetails = null;
                transactionDetails = new TransactionDetails();
                transactionDetails.setActualAmount(null);
                transactionDetails.setCardLast4digits(null);
                transactionDetails.setCardType(null);
                transactionDetails.setInvoiceNumberOfPreAuth(null);
                transactionDetails.setInvoiceNumber(null);

                transactionDetails.setCurrentDate(null);
                transactionDetails.setCurrentTime(null);
                transactionDetails.setCardMaskPan(null);
                transactionDetails.setCardExpiryDate(null);
                transactionDetails.setBatchNumber(null);
                transactionDetails.setPerformedBy(null);
                transactionDetails.setTipAmount(null);
                transactionDetails.setFeeLabel(null);
                transactionDetails.setFeeAmount(null);
                transactionDetails.setSummedAmount(null);
                transactionDetails.setFeeLabel(null);
                transactionDetails.setTransactionMode(Constants.SWIPE_MODE);
                transactionDetails.setTaxMode("1");
                transactionDetails.setAppCode("");
                transactionDetails.setRRNCode("");
                transactionDetails.setHCN("");
                transactionDetails.setRSPCode("");
                transactionDetails.setTransactionID("000001");
                transactionDetails.setTransactionTitle("SALE");
                transactionDetails.setSignatureFilePath(null);
                transactionDetails.setSignatureBitmapName("signature.bmp");
                transactionDetails.setSignatureLine("1");
                transactionDetails.setPinMode("0");
                transactionDetails.sethName("DenovoPay");
                transactionDetails.setPrintCopyCode('\u0001');
                transactionDetails.setTrack2(null);
                transactionDetails.setCardAddress(null);
                transactionDetails.setCVV(null);
                transactionDetails.setCardZipcode(null);
                transactionDetails.setDisplayMsg("");
                transactionDetails.setRspMsg("");
                transactionDetails.setAid(null);
                transactionDetails.setTvr(null);
                transactionDetails.setTsi(null);
                transactionDetails.setApplication_name(null);
                transactionDetails.setEmv_F55(null);
                transactionDetails.setCashAdvance(null);
                transactionDetails.setTxnType(1);
                transactionDetails.setNetWorkMode(null);
                transactionDetails.setHostTxnId(null);
                transactionDetails.setFeeMode(null);
                transactionDetails.setSpinRefId(null);
                transactionDetails.setTipLine("0");
                transactionDetails.setLocalTax(null);
                transactionDetails.setStateTax(null);
                transactionDetails.setLocalTaxLabel(null);
                transactionDetails.setStateTaxLabel(null);
                transactionDetails.setDiscLabel("");
                transactionDetails.setDiscValue("");
                transactionDetails.setDueAmnt("");
                transactionDetails.setCardPresent(0);
                transactionDetails.setWalletMode(false);
                transactionDetails.setWalletPaymentMethod("");
                transactionDetails.setWalletPaymentTxnNumber("");
                transactionDetails.setWalletTxnData("");
                transactionDetails.setTxnConfirmationId("");
                transactionDetails.setPrintOption("");
                transactionDetails.setEmail("");
                transactionDetails.setMobile("");
                transactionDetails.setPin_ksn("");
                transactionDetails.setGiftMode(false);
                transactionDetails.setGiftModeName("");
                transactionDetails.setGiftAuthIdEnabled(false);
                transactionDetails.setGiftAuthId("");
                transactionDetails.setTraceNum(0);
                transactionDetails.setTipAdjustedAmount("");
                transactionDetails.setSurveyQuestion("");
                transactionDetails.setSurveyAnswer("");
                transactionDetails.setTxn_Code(1);
                transactionDetails.setBaseFee("");
                transactionDetails.setTipFee("");
                transactionDetails.setLocalTaxFee("");
                transactionDetails.setStateTaxFee("");
                transactionDetails.setAppliedFeeForDisclaimer("");
                transactionDetails.setApprovedAmnt("");
                transactionDetails.setTxnId("");
                transactionDetails.setSwipeEnabled(false);
                transactionDetails.setChipEnabled(false);
                transactionDetails.setTapEnabled(false);
                transactionDetails.setPinModeFromParam("");
                transactionDetails.setCashBackEnabled(false);
                transactionDetails.setBalanceAmnt("");
                transactionDetails.setSignatureLine("");
                transactionDetails.setLocalTaxForCash("");
                transactionDetails.setStateTaxForCash("");
                transactionDetails.setFallback(0);
                transactionDetails.setCondition_code("0");
                transactionDetails.setPin("");
                transactionDetails.setOldCardMaskPan("");
                transactionDetails.setRevRequest("");
                transactionDetails.setTxnStartTime(0l);
                transactionDetails.setTxnEndTime(0l);
                transactionDetails.setQRCodeMode(false);
                transactionDetails.setEncryptTrack2("");
                transactionDetails.setKSNTrack2("");
                transactionDetails.setEncryptPan("");
                transactionDetails.setKSNPan("");
                //Added for wallet payment
                transactionDetails.setPagoWalletFlashMessage("");
                transactionDetails.setPagoConfirmationCode("");
                transactionDetails.setPagoMerchantTransactionId("");
                transactionDetails.setPagoCommittedTransactionId("");
                transactionDetails.setL3Flag("");
                transactionDetails.setActualCalculated(false);
                transactionDetails.setUserChoiceCardSelected(false);
                Utils.logPrint('E', "isUserChoiceCardSelected 3 false" + transactionDetails.isUserChoiceCardSelected());
                Constants.SIG_LINE = "";
                Constants.SIG_SCREEN = "";
                transactionDetails.setEbtCashBalance("");
                transactionDetails.setPrintSavedMsg(null);
                transactionDetails.setCardHolderDataToken(null);
                transactionDetails.setCustomCashMessage(null);
                transactionDetails.setCustomCreditMessage(null);
                transactionDetails.setProcessingCode(null);
                transactionDetails.setNavigationFrom(null);
                transactionDetails.setMsrpAmount(null);
                transactionDetails.setMsrpLabel(null);
                transactionDetails.setTrueCashDisFeeAmount(null);
                transactionDetails.setFeeRemovedByMerchant(false);
                transactionDetails.setMerchantCustomMessage(null);
                transactionDetails.setCustomTipAdded(false);
                transactionDetails.setTaxRemovedByMerchant(false);
                transactionDetails.setUnMaskedPanNeeded(false);
                transactionDetails.setUnMaskedPan(null);
                transactionDetails.setAdministrativeTransaction(false);
                transactionDetails.setAutoCloseAfterTxn(false);

            }
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        String mTheme = ThemeHelper.getThemePreference(this, "Cyan");
        if (Utils.checkStringValue(mTheme)) {
            switch (mTheme) {
                case "Cyan":
                    setTheme(R.style.AppTheme_Base);
                    break;
                case "BlueGrey":
                    setTheme(R.style.AppTheme_BlueGrey);
                    break;
            }
            ThemeHelper.setThemePreference(this, mTheme);
        }
        super.setContentView(layoutResID);
    }

    /**
     * Draws edge to edge and hides the navigation bar on Android 15 and above.
     */
    private void hideSystemNavigationBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
            Window window = getWindow();
            View decorView = getWindow().getDecorView();
            WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, decorView);
            controller.hide(WindowInsetsCompat.Type.navigationBars());
            controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        }
    }

    private UnCaughtExceptionHandler getExceptionHandlerInstance() {
        return new UnCaughtExceptionHandler(new BaseActivityListener(this));
    }

    static void handleUncaughtException(BaseActivity activity, Throwable ex) {
        Utils.logPrint('E', "uncaughtException::::" + Utils.stackTraceToString(ex));
        activity.finish();
        System.exit(2);
    }

    private void restartApp() {

        Intent i = new Intent(this, UISplashScreen.class);
        i.putExtra("crash", true);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        finish();
        System.exit(2);

    }


    /**
     * Set the Cust1
     *
     * @param cust1 cust1
     */
    public static void setCust1(String cust1) {
        if (globalTxnDetails != null) {
            globalTxnDetails.setCust1(cust1);
        }
    }

    /**
     * Set the Cust2
     *
     * @param cust2 cust2
     */
    public static void setCust2(String cust2) {
        if (globalTxnDetails != null) {
            globalTxnDetails.setCust2(cust2);
        }
    }

    /**
     * Set the Cust3
     *
     * @param cust3 cust3
     */
    public static void setCust3(String cust3) {
        if (globalTxnDetails != null) {
            globalTxnDetails.setCust3(cust3);
        }
    }

    /**
     * Set the Cust1Value
     *
     * @param cust1Value cust1Value
     */
    public static void setCust1Value(String cust1Value) {
        if (globalTxnDetails != null) {
            globalTxnDetails.setCust1Value(cust1Value);
        }
    }

    /**
     * Set the Cust2Value
     *
     * @param cust2Value cust2Value
     */
    public static void setCust2Value(String cust2Value) {
        if (globalTxnDetails != null) {
            globalTxnDetails.setCust2Value(cust2Value);
        }
    }

    /**
     * Set the Cust3Value
     *
     * @param cust3Value cust3Value
     */
    public static void setCust3Value(String cust3Value) {
        if (globalTxnDetails != null) {
            globalTxnDetails.setCust3Value(cust3Value);
        }
    }

    /**
     * Get Cust1
     */
    public static String getCust1() {
        if (globalTxnDetails != null && globalTxnDetails.getCust1() != null) {
            return globalTxnDetails.getCust1();
        } else {
            return "";
        }
    }

    /**
     * Get Cust2
     */
    public static String getCust2() {
        if (globalTxnDetails != null && globalTxnDetails.getCust2() != null) {
            return globalTxnDetails.getCust2();
        } else {
            return "";
        }
    }

    /**
     * Get Cust3
     */
    public static String getCust3() {
        if (globalTxnDetails != null && globalTxnDetails.getCust3() != null) {
            return globalTxnDetails.getCust3();
        } else {
            return "";
        }
    }

    /**
     * Get Cust1Value
     */
    public static String getCust1Value() {
        if (globalTxnDetails != null && globalTxnDetails.getCust1Value() != null) {
            return globalTxnDetails.getCust1Value();
        } else {
            return "";
        }
    }

    /**
     * Get Cust2Value
     */
    public static String getCust2Value() {
        if (globalTxnDetails != null && globalTxnDetails.getCust2Value() != null) {
            return globalTxnDetails.getCust2Value();
        } else {
            return "";
        }
    }

    /**
     * Get Cust3Value
     */
    public static String getCust3Value() {
        if (globalTxnDetails != null && globalTxnDetails.getCust3Value() != null) {
            return globalTxnDetails.getCust3Value();
        } else {
            return "";
        }
    }

    public static String getTc() {
        if (transactionDetails != null && transactionDetails.getTc() != null)
            return transactionDetails.getTc();
        return "";
    }

    public static void setMenuPassword(String password) {
        if (transactionDetails != null) {
            transactionDetails.setMenu_Password(password);
        }
    }

    public static String getMenuPassword() {
        if (transactionDetails != null && transactionDetails.getMenu_Password() != null) {
            return transactionDetails.getMenu_Password();
        }
        return "";
    }

    public static void setTc(String tc) {
        if (transactionDetails != null)
            transactionDetails.setTc(tc);
    }

    public static void setCurrentDate(String currentDate) {
        if (transactionDetails != null) {
            transactionDetails.setCurrentDate(currentDate);
        }
    }

    public static void setPin(String pin) {
        if (transactionDetails != null) {
            transactionDetails.setPin(pin);
        }
    }

    public static void setCardPresent(int CardPresent) {
        if (transactionDetails != null) {
            transactionDetails.setCardPresent(CardPresent);
        }
    }

    public static int getCardPresent() {
        if (transactionDetails != null) {
            return transactionDetails.getCardPresent();
        }
        return 0;
    }

    public static String getCurrentDate() {
        if (transactionDetails != null && transactionDetails.getCurrentDate() != null) {
            return transactionDetails.getCurrentDate();
        } else {
            return "";
        }
    }

    public static void setConditioncode(String cond_code) {
        if (transactionDetails != null) {
            transactionDetails.setCondition_code(cond_code);
        }
    }

    public static String getConditioncode() {
        if (transactionDetails != null && transactionDetails.getCondition_code() != null) {
            return transactionDetails.getCondition_code();
        } else {
            return "";
        }
    }

    public static void setValueAdd(ValueAdd mValueAdd) {
        if (globalTxnDetails != null) {
            globalTxnDetails.setValueAdd_global(mValueAdd);
        }
    }

    public static ValueAdd getValueAdd() {
        if (globalTxnDetails != null && globalTxnDetails.getValueAdd_global() != null) {
            return globalTxnDetails.getValueAdd_global();
        } else {
            return null;
        }
    }

    public static void setDueAmnt(String due) {
        if (transactionDetails != null) {
            transactionDetails.setDueAmnt(due);
        }
    }

    public static String getPin() {
        if (transactionDetails != null && transactionDetails != null && transactionDetails.getPin() != null) {
            return transactionDetails.getPin();
        } else {
            return "";
        }
    }

    public static String getDueAmnt() {
        if (transactionDetails != null && transactionDetails.getDueAmnt() != null) {
            return transactionDetails.getDueAmnt();
        } else {
            return "";
        }
    }

    public static void setUnMaskedPanNeeded(boolean isRequiredUnmasked) {
        transactionDetails.setUnMaskedPanNeeded(isRequiredUnmasked);
    }

    public static boolean getUnMaskedPanNeeded() {
        return transactionDetails.getUnMaskedPanNeeded();
    }

    public static void setUnMaskedPan(String unMaskedPan) {
        transactionDetails.setUnMaskedPan(unMaskedPan);
    }

    public static String getUnMaskedPan() {
        return transactionDetails.getUnMaskedPan();
    }

    public static void setTxnCardType(String txnType_card) {
        if (transactionDetails != null) {
            transactionDetails.setTxn_card_type(txnType_card);
        }
    }

    public static String getTxnCardType() {
        if (transactionDetails != null && transactionDetails.getTxn_card_type() != null) {
            return transactionDetails.getTxn_card_type();
        } else {
            return "";
        }
    }

    public static void setCashDiscAmount(String cash_disc) {
        if (transactionDetails != null) {
            transactionDetails.setCashDiscAmount(cash_disc);
        }
    }

    public static void setTrueCashDisFeeAmount(String cash_disc_fee) {
        if (transactionDetails != null) {
            transactionDetails.setTrueCashDisFeeAmount(cash_disc_fee);
        }
    }

    public static String getTrueCashDisFeeAmount() {
        if (transactionDetails != null && transactionDetails.getTrueCashDisFeeAmount() != null) {
            return transactionDetails.getTrueCashDisFeeAmount();
        } else {
            return "";
        }
    }


    public static void setCustomTipAdded(boolean isCustomTipAdded) {
        if (transactionDetails != null) {
            transactionDetails.setCustomTipAdded(isCustomTipAdded);
        }
    }

    public static void setFeeRemovedByMerchant(boolean isFeeRemoved) {
        transactionDetails.setFeeRemovedByMerchant(isFeeRemoved);
    }

    public static void setMerchantCustomMessage(String merchantLabel) {
        if (transactionDetails != null) {
            transactionDetails.setMerchantCustomMessage(merchantLabel);
        }
    }
    public static void setTaxRemovedByMerchant(boolean isTaxRemoved) {
        if (transactionDetails != null) {
            transactionDetails.setTaxRemovedByMerchant(isTaxRemoved);
        }
    }

    public static boolean isFeeRemovedByMerchant() {
        return transactionDetails.isFeeRemovedByMerchant();
    }
    /**
     * Set transaction tip result
     *
     * @param tip tip result
     */
    public static void setTransactionResult(String tip) {
        transactionDetails.setTransactionTipResult(tip);
    }

    /**
     * Get transaction tip result
     */
    public static String getTransactionResult() {
        return transactionDetails.getTransactionTipResult();
    }


    /**
     * Set Tip
     *
     * @param tip tip
     */
    public static void setTipAmount(String tip) {
        if (transactionDetails != null) {
            transactionDetails.setTipAmount(tip);
        }
    }

    /**
     * Set selected tip percent to transaction detail object
     *
     * @param tipAmount tip percent
     */
    public static void setTipPercentSelected(double tipAmount) {
        if (transactionDetails != null) {
            transactionDetails.setTipPercentSelected(tipAmount);
        }
    }


    /**
     * Get Tip Percent
     */
    public static double getTipPercentSelected() {
        if (transactionDetails != null) {
            return transactionDetails.getTipPercentSelected();
        } else {
            return 0;
        }
    }


    /**
     * Get Tip amount
     */
    public static String getTipAmount() {
        if (transactionDetails != null && transactionDetails.getTipAmount() != null) {
            return transactionDetails.getTipAmount();
        } else {
            return "";
        }
    }

    /**
     * Set AdjustedTipAmount
     *
     * @param adjustedTipAmount AdjustedTipAmount
     */
    public static void setAdjustedTipAmount(String adjustedTipAmount) {
        if (transactionDetails != null) {
            transactionDetails.setTipAdjustedAmount(adjustedTipAmount);
        }
    }

    /**
     * Get Adjusted Tip amount
     */
    public static String getTipAdjustedAmount() {
        if (transactionDetails != null && transactionDetails.getTipAdjustedAmount() != null) {
            return transactionDetails.getTipAdjustedAmount();
        } else {
            return "";
        }
    }

    /**
     * Set Actual amount to transaction detail object
     *
     * @param actualAmount actual amount
     */
    public static void setActualAmount(String actualAmount) {
        if (transactionDetails != null) {
            transactionDetails.setActualAmount(actualAmount);
        }
    }

    /**
     * Get Actual amount
     */
    public static String getActualAmount() {
        if (transactionDetails != null && transactionDetails.getActualAmount() != null) {
            return transactionDetails.getActualAmount();
        } else {
            return "";
        }
    }

    /**
     * Get Approved amount
     */
    public static String getApprovedAmnt() {
        if (transactionDetails != null && transactionDetails.getApprovedAmnt() != null) {
            return transactionDetails.getApprovedAmnt();
        } else {
            return "";
        }
    }

    /**
     * Set Approved amount to transaction detail object
     *
     * @param approvedAmount approved amount
     */
    public static void setApprovedAmnt(String approvedAmount) {
        if (transactionDetails != null) {
            transactionDetails.setApprovedAmnt(approvedAmount);
        }
    }

    /**
     * Set balance amount to transaction detail object
     *
     * @param balanceAmnt balance amount
     */
    public static void setBalanceAmnt(String balanceAmnt) {
        if (transactionDetails != null) {
            transactionDetails.setBalanceAmnt(balanceAmnt);
        }
    }

    /**
     * Get balance amount
     */
    public static String getBalanceAmnt() {
        if (transactionDetails != null && transactionDetails.getBalanceAmnt() != null) {
            return transactionDetails.getBalanceAmnt();
        } else {
            return "";
        }
    }

    /**
     * Set Amount to transaction detail object
     *
     * @param amount amount
     */
    public static void setSummedAmount(String amount) {
        if (transactionDetails != null) {
            transactionDetails.setSummedAmount(amount);
        }
    }

    /**
     * Get Amount
     */
    public static String getSummedAmount() {
        if (transactionDetails != null && transactionDetails.getSummedAmount() != null) {
            return transactionDetails.getSummedAmount();
        } else {
            return "";
        }
    }

    /**
     * Set CardAmount to transaction detail object
     *
     * @param cardAmount CardAmount
     */
    public static void setCardTotalAmount(String cardAmount) {
        if (transactionDetails != null) {
            transactionDetails.setCardTotalAmount(cardAmount);
        }
    }


    /**
     * Get Amount
     */
    public static String getCardTotalAmount() {
        if (transactionDetails != null && transactionDetails.getCardTotalAmount() != null) {
            return transactionDetails.getCardTotalAmount();
        } else {
            return "";
        }
    }


    public static void setMsrpAmount(String amount) {
        if (transactionDetails != null) {
            transactionDetails.setMsrpAmount(amount);
        }
    }

    public static void setMsrpLabel(String label) {
        if (transactionDetails != null) {
            transactionDetails.setMsrpLabel(label);
        }
    }

    public static String getMsrpAmount() {
        if (transactionDetails != null && transactionDetails.getMsrpAmount() != null) {
            return transactionDetails.getMsrpAmount();
        } else {
            return "";
        }
    }

    public static String getMsrpLabel() {
        if (transactionDetails != null && transactionDetails.getMsrpLabel() != null) {
            return transactionDetails.getMsrpLabel();
        } else {
            return "";
        }
    }

    public static void setNetWorkMode(String networkMode) {
        if (transactionDetails != null) {
            transactionDetails.setNetWorkMode(networkMode);
        }
    }

    public static void setDeviceNetworkMode(String deviceNetworkMode) {
        if (globalTxnDetails!=null){
            globalTxnDetails.setDeviceNetworkMode(deviceNetworkMode);
        }
    }

    public static void setFeeEnabled(boolean isFeeEnabled) {
        if (transactionDetails != null) {
            transactionDetails.setFeeEnabledFromStream(isFeeEnabled);
        }
    }

    public static String getNetWorkMode() {
        if (transactionDetails != null && transactionDetails.getNetWorkMode() != null) {
            return transactionDetails.getNetWorkMode();
        } else {
            return "";
        }
    }

    public static String getDeviceNetworkMode() {
        if (globalTxnDetails != null && globalTxnDetails.getDeviceNetworkMode() != null) {
            return globalTxnDetails.getDeviceNetworkMode();
        } else {
            return "";
        }
    }


    /**
     * Set HostTransactionId
     *
     * @param hostTransactionId HostTransactionId
     */
    public static void setHostTxnId(String hostTransactionId) {
        if (transactionDetails != null) {
            transactionDetails.setHostTxnId(hostTransactionId);
        }
    }

    /**
     * Get HostTransactionId
     */
    public static String getHostTxnId() {
        if (transactionDetails != null && transactionDetails.getHostTxnId() != null) {
            return transactionDetails.getHostTxnId();
        } else {
            return "";
        }
    }

    /**
     * Get SavedMsg Enabled
     */
    public static String getPrintSaveMsgEnabled() {
        if (globalTxnDetails != null && globalTxnDetails.getPrintSaveMsg() != null) {
            return globalTxnDetails.getPrintSaveMsg();
        } else {
            return null;
        }
    }

    /**
     * Get Receipt Object
     */
    public static Receipt getReceiptObject() {
        if (globalTxnDetails != null && globalTxnDetails.getReceipt() != null) {
            return globalTxnDetails.getReceipt();
        }
        return null;
    }

    /**
     * Get Valueadd Object
     */
    public static ValueAdd getValueAddObject() {
        return globalTxnDetails != null && globalTxnDetails.getValueAdd() != null
                ? globalTxnDetails.getValueAdd() : null;
    }

    /**
     * Set Valueadd Object
     *
     * @param valueAdd Valueadd Object
     */
    public static void setValueAddObject(ValueAdd valueAdd) {
        if (globalTxnDetails != null) {
            globalTxnDetails.setValueAdd(valueAdd);
        }
    }

    /**
     * Get Tip Object
     */
    public static Tip getTipObject() {
        if (globalTxnDetails != null && globalTxnDetails.getTip() != null) {
            return globalTxnDetails.getTip();
        }
        return null;
    }

    /**
     * Get ScreenTimer Object
     */
    public static ScreenTimer getScreenTimerObject() {
        if (globalTxnDetails != null && globalTxnDetails.getScreenTimer() != null) {
            return globalTxnDetails.getScreenTimer();
        }
        return null;
    }

    /**
     * Set SavedMsg Enabled
     *
     * @param setToPrint SavedMsg Enabled
     */
    public static void setPrintSaveMsgEnabled(String setToPrint) {
        if (globalTxnDetails != null) {
            globalTxnDetails.setPrintSaveMsg(setToPrint);
        }
    }

    /**
     * Set SaveMsg Label
     *
     * @param saveMsgLabel SaveMsg Label
     */
    public static void setSaveMsgLabel(String saveMsgLabel) {
        if (globalTxnDetails != null) {
            globalTxnDetails.setSaveMsgLabel(saveMsgLabel);
        }
    }

    /**
     * Get SaveMsg Label
     */
    public static String getSaveMsgLabel() {
        if (globalTxnDetails != null && globalTxnDetails.getSaveMsgLabel() != null) {
            return globalTxnDetails.getSaveMsgLabel();
        } else {
            return null;
        }
    }

    /**
     * Set TagLabel1
     *
     * @param tagLabel1 TagLabel1
     */
    public static void setTagLabel1(String tagLabel1) {
        if (globalTxnDetails != null) {
            globalTxnDetails.setTagLabel1(tagLabel1);
        }
    }

    /**
     * Get TagLabel1
     */
    public static String getTagLabel1() {
        if (globalTxnDetails != null && Utils.checkStringValue(globalTxnDetails.getTagLabel1())) {
            return globalTxnDetails.getTagLabel1();
        } else {
            return "";
        }
    }

    /**
     * Set TagLabel2
     *
     * @param tagLabel2 TagLabel2
     */
    public static void setTagLabel2(String tagLabel2) {
        if (globalTxnDetails != null) {
            globalTxnDetails.setTagLabel2(tagLabel2);
        }
    }

    /**
     * Get TagLabel2
     */
    public static String getTagLabel2() {
        if (globalTxnDetails != null && Utils.checkStringValue(globalTxnDetails.getTagLabel2())) {
            return globalTxnDetails.getTagLabel2();
        } else {
            return "";
        }
    }

    /**
     * Set TagLabel3
     *
     * @param tagLabel3 TagLabel3
     */
    public static void setTagLabel3(String tagLabel3) {
        if (globalTxnDetails != null) {
            globalTxnDetails.setTagLabel3(tagLabel3);
        }
    }

    /**
     * Get TagLabel3
     */
    public static String getTagLabel3() {
        if (globalTxnDetails != null && Utils.checkStringValue(globalTxnDetails.getTagLabel3())) {
            return globalTxnDetails.getTagLabel3();
        } else {
            return "";
        }
    }

    /**
     * Set TagValue1
     *
     * @param tagValue1 TagValue1
     */
    public static void setTagValue1(String tagValue1) {
        if (globalTxnDetails != null) {
            globalTxnDetails.setTagValue1(tagValue1);
        }
    }

    /**
     * Get TagValue1
     */
    public static String getTagValue1() {
        if (globalTxnDetails != null && Utils.checkStringValue(globalTxnDetails.getTagValue1())) {
            return globalTxnDetails.getTagValue1();
        } else {
            return "";
        }
    }

    /**
     * Set TagValue2
     *
     * @param tagValue2 TagValue2
     */
    public static void setTagValue2(String tagValue2) {
        if (globalTxnDetails != null) {
            globalTxnDetails.setTagValue2(tagValue2);
        }
    }

    /**
     * Get TagValue2
     */
    public static String getTagValue2() {
        if (globalTxnDetails != null && Utils.checkStringValue(globalTxnDetails.getTagValue2())) {
            return globalTxnDetails.getTagValue2();
        } else {
            return "";
        }
    }

    /**
     * Set TagValue3
     *
     * @param tagValue3 TagValue3
     */
    public static void setTagValue3(String tagValue3) {
        if (globalTxnDetails != null) {
            globalTxnDetails.setTagValue3(tagValue3);
        }
    }

    /**
     * Get TagValue3
     */
    public static String getTagValue3() {
        if (globalTxnDetails != null && Utils.checkStringValue(globalTxnDetails.getTagValue3())) {
            return globalTxnDetails.getTagValue3();
        } else {
            return "";
        }
    }

    /**
     * Set Host configuration
     *
     * @param hostConfig Host Configuration
     */
    public static void setHostConfig(HostConfig hostConfig) {
        if (globalTxnDetails != null) {
            globalTxnDetails.setHostConfig(hostConfig);
        }
    }

    /**
     * Get Host configuration
     */
    public static HostConfig getHostConfig() {
        if (globalTxnDetails != null && globalTxnDetails.getHostConfig() != null) {
            return globalTxnDetails.getHostConfig();
        } else {
            return null;
        }
    }

    public static void setTipObject(Tip tip) {
        if (globalTxnDetails != null) {
            globalTxnDetails.setTip(tip);
        }
    }

    public static String getFeeAmount() {
        if (transactionDetails != null && transactionDetails.getFeeAmount() != null) {
            return transactionDetails.getFeeAmount();
        } else {
            return "";
        }
    }

    public static ItemsListItem getTotalItemsAmount() {
        if (transactionDetails != null && transactionDetails.getTotalItemsAmount() != null) {
            return transactionDetails.getTotalItemsAmount();
        } else {
            return null;
        }
    }

    public static void setFeeAmount(String feeAmount) {
        if (transactionDetails != null) {
            transactionDetails.setFeeAmount(feeAmount);
        }
    }

    public static void setTotalItemsAmount(ItemsListItem itemsListItem) {
        if (transactionDetails != null) {
            transactionDetails.setTotalItemsAmount(itemsListItem);
        }
    }

    public static void setTotalCashAmount(String cashTotal) {
        if (transactionDetails != null) {
            transactionDetails.setTotalCashAmount(cashTotal);
        }
    }

    public static void setTipFee(String tipFee) {
        if (transactionDetails != null) {
            transactionDetails.setTipFee(tipFee);
        }
    }

    public static void setLocalTaxFee(String localTaxFee) {
        if (transactionDetails != null) {
            transactionDetails.setLocalTaxFee(localTaxFee);
        }
    }

    public static void setStateTaxFee(String stateTaxFee) {
        if (transactionDetails != null) {
            transactionDetails.setStateTaxFee(stateTaxFee);
        }
    }

    public static void setBaseFee(String baseFee) {
        if (transactionDetails != null) {
            transactionDetails.setBaseFee(baseFee);
        }
    }

    public static void setGiftAuthId(String giftAuthId) {
        if (transactionDetails != null) {
            transactionDetails.setGiftAuthId(giftAuthId);
        }
    }

    public static void setTipLine(String tipLine) {
        if (transactionDetails != null) {
            transactionDetails.setTipLine(tipLine);
        }
    }

    public static void setLocalTax(String localTax) {
        if (transactionDetails != null) {
            transactionDetails.setLocalTax(localTax);
        }
    }

    public static void setStateTax(String stateTax) {
        if (transactionDetails != null) {
            transactionDetails.setStateTax(stateTax);
        }
    }

    public static void setLocalTaxForCash(String localTaxForCash) {
        if (transactionDetails != null) {
            transactionDetails.setLocalTaxForCash(localTaxForCash);
        }
    }

    public static void setStateTaxForCash(String stateTaxForCash) {
        if (transactionDetails != null) {
            transactionDetails.setStateTaxForCash(stateTaxForCash);
        }
    }

    public static void setLocalTaxLabel(String localTaxLabel) {
        if (transactionDetails != null) {
            transactionDetails.setLocalTaxLabel(localTaxLabel);
        }
    }

    public static void setStateTaxLabel(String stateTaxLabel) {
        if (transactionDetails != null) {
            transactionDetails.setStateTaxLabel(stateTaxLabel);
        }
    }

    public static void setIsoLogoURL(String isoLogoURL) {
        if (transactionDetails != null) {
            transactionDetails.setIsoLogoURL(isoLogoURL);
        }
    }

    public static String getIsoLogoURL() {
        if (transactionDetails != null && transactionDetails.getIsoLogoURL() != null) {
            return transactionDetails.getIsoLogoURL();
        } else {
            return "";
        }
    }

    public static void setApplication_Name(String application_name) {
        if (transactionDetails != null) {
            transactionDetails.setApplication_name(application_name);
        }
    }

    public static String getApplication_Name() {
        if (transactionDetails != null && transactionDetails != null && transactionDetails.getApplication_name() != null) {
            return transactionDetails.getApplication_name();
        } else {
            return "";
        }
    }

    public static String getEmvF_55() {
        if (transactionDetails != null && transactionDetails.getEmv_F55() != null) {
            return transactionDetails.getEmv_F55();
        } else {
            return "";
        }
    }

    public static void setEmvF_55(String emvF55) {
        if (transactionDetails != null) {
            transactionDetails.setEmv_F55(emvF55);
        }
    }

    public static String getTotalCashAmount() {
        if (transactionDetails != null && transactionDetails.getTotalCashAmount() != null) {
            return transactionDetails.getTotalCashAmount();
        } else {
            return "";
        }
    }

    public static String getTipFee() {
        if (transactionDetails != null && transactionDetails.getTipFee() != null) {
            return transactionDetails.getTipFee();
        } else {
            return "";
        }
    }

    public static String getLocalTaxFee() {
        if (transactionDetails != null && transactionDetails.getLocalTaxFee() != null) {
            return transactionDetails.getLocalTaxFee();
        } else {
            return "";
        }
    }

    public static String getStateTaxFee() {
        if (transactionDetails != null && transactionDetails.getStateTaxFee() != null) {
            return transactionDetails.getStateTaxFee();
        } else {
            return "";
        }
    }

    public static String getBaseFee() {
        if (transactionDetails != null && transactionDetails.getBaseFee() != null) {
            return transactionDetails.getBaseFee();
        } else {
            return "";
        }
    }

    public static String getGiftAuthId() {
        if (transactionDetails != null && transactionDetails.getGiftAuthId() != null) {
            return transactionDetails.getGiftAuthId();
        } else {
            return "";
        }
    }

    public static String getTipLine() {
        if (transactionDetails != null && transactionDetails.getTipLine() != null) {
            return transactionDetails.getTipLine();
        } else {
            return "";
        }
    }

    public static String getLocalTax() {
        if (transactionDetails != null && transactionDetails.getLocalTax() != null) {
            return transactionDetails.getLocalTax();
        } else {
            return "";
        }
    }

    public static String getStateTax() {
        if (transactionDetails != null && transactionDetails.getStateTax() != null) {
            return transactionDetails.getStateTax();
        } else {
            return "";
        }
    }

    public static String getLocalTaxForCash() {
        if (transactionDetails != null && transactionDetails.getLocalTaxForCash() != null) {
            return transactionDetails.getLocalTaxForCash();
        } else {
            return "";
        }
    }

    public static String getStateTaxForCash() {
        if (transactionDetails != null && transactionDetails.getStateTaxForCash() != null) {
            return transactionDetails.getStateTaxForCash();
        } else {
            return "";
        }
    }

    public static String getLocalTaxLabel() {
        if (transactionDetails != null && transactionDetails.getLocalTaxLabel() != null) {
            return transactionDetails.getLocalTaxLabel();
        } else {
            return "";
        }
    }

    public static String getStateTaxLabel() {
        if (transactionDetails != null && transactionDetails.getStateTaxLabel() != null) {
            return transactionDetails.getStateTaxLabel();
        } else {
            return "";
        }
    }

    public static boolean getNavigation() {
        return transactionDetails != null && transactionDetails.isNavigation();
    }

    public static void setScreenTimerObject(ScreenTimer screenTimerObject) {
        if (globalTxnDetails != null) {
            globalTxnDetails.setScreenTimer(screenTimerObject);
        }
    }

    public static void setNavigation(boolean isNavigation) {
        if (transactionDetails != null) {
            transactionDetails.setNavigation(isNavigation);
        }
    }

    public static int getTransactionType() {
        if (transactionDetails != null && transactionDetails.getTxnType() != 0) {
            return transactionDetails.getTxnType();
        } else {
            return 1;
        }
    }

    /**
     * Set transaction type
     *
     * @param mTransactionType transaction type
     */
    public static void setTransactionType(int mTransactionType) {
        SoftPosHelpers.logWithInt("StatusCheck insert setTransactionType : ", mTransactionType, 'I');
        if (transactionDetails != null) {
            transactionDetails.setTxnType(mTransactionType);
        }
    }


    public static void setCardType(String cardType) {
        if (transactionDetails != null) {
            transactionDetails.setCardType(cardType);
        }
    }

    public static String getCardType() {
        if (transactionDetails != null && transactionDetails.getCardType() != null) {
            return transactionDetails.getCardType();
        } else {
            return "";
        }
    }


    public static void setAc(String aid) {
        if (transactionDetails != null) {
            transactionDetails.setAc(aid);
        }
    }

    public static void sethName(String aid) {
        if (transactionDetails != null) {
            transactionDetails.sethName(aid);
        }
    }


    public static String getgetAc() {
        if (transactionDetails != null && transactionDetails.getAc() != null) {
            return transactionDetails.getAc();
        }
        return "";
    }

    public static String getHCN() {
        if (transactionDetails != null && transactionDetails.getHCN() != null) {
            return transactionDetails.getHCN();
        }
        return "";
    }

    public static void setHCN(String hcn) {
        if (transactionDetails != null) {
            transactionDetails.setHCN(hcn);
        }
    }

    public static String gethName() {
        if (transactionDetails != null && transactionDetails.gethName() != null) {
            return transactionDetails.gethName();
        }
        return "";
    }

    public static void setUserChoiceCardSelected(boolean isUserChoiceCardSelected) {
        if (transactionDetails != null) {
            transactionDetails.setUserChoiceCardSelected(isUserChoiceCardSelected);
        }
    }

    public static boolean isUserChoiceCardSelected() {
        return transactionDetails != null && transactionDetails.isUserChoiceCardSelected();
    }

    public static boolean isManualEntryEnabled() {
        return transactionDetails != null && transactionDetails.isManualEntryEnabled();
    }
    public static boolean isQRCodeMode() {
        if (transactionDetails != null){
            return transactionDetails.isQRCodeMode();
        }
        return  false;
    }

    public static void setQRCodeMode(boolean qrCodeMode) {
        if (transactionDetails != null){
            transactionDetails.setQRCodeMode(qrCodeMode);
        }
    }

    public static void setManualEntry(boolean isManualEntry) {
        if (transactionDetails != null) {
            transactionDetails.setManualEntry(isManualEntry);
        }
    }

    public static void setHeader2(String header2) {
        if (globalTxnDetails != null) {
            globalTxnDetails.setHeader2(header2);
        }
    }

    public static void setHeader3(String header3) {
        if (globalTxnDetails != null) {
            globalTxnDetails.setHeader3(header3);
        }
    }

    public static void setHeader4(String header4) {
        if (globalTxnDetails != null) {
            globalTxnDetails.setHeader4(header4);
        }
    }

    public static String getHeader2() {
        if (globalTxnDetails != null && globalTxnDetails.getHeader2() != null) {
            return globalTxnDetails.getHeader2();
        } else {
            return "";
        }
    }

    public static String getHeader3() {
        if (globalTxnDetails != null && globalTxnDetails.getHeader3() != null) {
            return globalTxnDetails.getHeader3();
        } else {
            return "";
        }
    }

    public static String getHeader4() {
        if (globalTxnDetails != null && globalTxnDetails.getHeader4() != null) {
            return globalTxnDetails.getHeader4();
        } else {
            return "";
        }
    }

    public static void setDeviceModelInfo(String deviceInfo) {
        if (globalTxnDetails != null) {
            globalTxnDetails.getDeviceInfo().setDeviceModel(deviceInfo);
        }
    }

    public static String getDeviceModelInfo() {
        if (globalTxnDetails != null) {
            return globalTxnDetails.getDeviceInfo().getDeviceModel() != null ? globalTxnDetails.getDeviceInfo().getDeviceModel() : Utils.getModel();
        } else {
            return "";
        }
    }

    public static void setHardwareSerialNumber(String hardwareSerialNumber) {
        if (globalTxnDetails != null) {
            globalTxnDetails.getDeviceInfo().setHardwareSerialNumber(hardwareSerialNumber);
        }
    }

    public static String getHardwareSerialNumber() {
        if (globalTxnDetails != null) {
            return globalTxnDetails.getDeviceInfo().getHardwareSerialNumber() != null ? globalTxnDetails.getDeviceInfo().getHardwareSerialNumber() : Utils.getDeviceSerialNumber(Utils.getModel());
        } else {
            return "";
        }
    }

    public static void setDeviceTPNNumber(String tpnNumber) {
        if (globalTxnDetails != null) {
            globalTxnDetails.getDeviceInfo().setTPNNumber(tpnNumber);
        }
    }

    public static String getDeviceTPNNumber() {
        return globalTxnDetails != null && globalTxnDetails.getDeviceInfo().getTPNNumber() != null ? globalTxnDetails.getDeviceInfo().getTPNNumber() : "";
    }

    public static void setAppBuildNumber(String appBuildNumber) {
        if (globalTxnDetails != null) {
            globalTxnDetails.getDeviceInfo().setAppBuildNumber(appBuildNumber);
        }
    }

    public static String getAppBuildNumber() {
        return globalTxnDetails != null && globalTxnDetails.getDeviceInfo().getAppBuildNumber() != null ? globalTxnDetails.getDeviceInfo().getAppBuildNumber() : "";
    }

    public static void setTransactionMode(String txnModeName) {
        if (transactionDetails != null) {
            transactionDetails.setTransactionMode(txnModeName);
        }
    }

    public static void setTaxMode(String taxMode) {
        if (transactionDetails != null) {
            transactionDetails.setTaxMode(taxMode);
        }
    }

    public static String getTaxMode() {
        if (transactionDetails != null && transactionDetails.getTaxMode() != null) {
            return transactionDetails.getTaxMode();
        } else {
            return "";
        }
    }

    public static String getAppCode() {
        if (transactionDetails != null && transactionDetails.getAppCode() != null) {
            return transactionDetails.getAppCode();
        } else {
            return "";
        }
    }

    public static String getRevRequest() {
        if (transactionDetails != null && transactionDetails.getRevRequest() != null) {
            return transactionDetails.getRevRequest();
        } else {
            return "";
        }
    }


    public static void setAppCode(String appcode) {
        if (transactionDetails != null) {
            transactionDetails.setAppCode(appcode);
        }
    }

    public static void setRevRequest(String revrequest) {
        if (transactionDetails != null) {
            transactionDetails.setRevRequest(revrequest);
        }
    }

    public static String getAppTrackLogId() {
        if (transactionDetails != null && transactionDetails.getAppTrackLogId() != null) {
            return transactionDetails.getAppTrackLogId();
        } else {
            return "";
        }
    }

    public static void setAppTrackLogId(String appcode) {
        if (transactionDetails != null) {
            transactionDetails.setAppTrackLogId(appcode);
        }
    }

    public static void setOldCardMaskPan(String appcode) {
        if (transactionDetails != null) {
            transactionDetails.setOldCardMaskPan(appcode);
        }
    }

    public static String getOldCardMaskPan() {
        if (transactionDetails != null && transactionDetails.getOldCardMaskPan() != null) {
            return transactionDetails.getOldCardMaskPan();
        } else {
            return "";
        }
    }

    public static String getTransactionMode() {
        if (transactionDetails != null && transactionDetails.getTransactionMode() != null) {
            return transactionDetails.getTransactionMode();
        } else {
            return "";
        }
    }

    public static void setRRNCode(String rrnCode) {
        if (transactionDetails != null) {
            transactionDetails.setRRNCode(rrnCode);
        }
    }

    public static String getRRNCode() {
        if (transactionDetails != null && transactionDetails.getRRNCode() != null) {
            return transactionDetails.getRRNCode();
        } else {
            return "";
        }
    }

    public static void setRRNofPreauth(String rrnOfPreAuth) {
        if (transactionDetails != null) {
            transactionDetails.setRRNofPreAuth(rrnOfPreAuth);
        }
    }

    public static String getRRNofPreauth() {
        if (transactionDetails != null && transactionDetails.getRRNofPreAuth() != null) {
            return transactionDetails.getRRNofPreAuth();
        } else {
            return "";
        }
    }

    public static void setRSPCode(String rspCode) {
        if (transactionDetails != null) {
            transactionDetails.setRSPCode(rspCode);
        }
    }

    public static String getRSPCode() {
        if (transactionDetails != null && transactionDetails.getRSPCode() != null) {
            return transactionDetails.getRSPCode();
        } else {
            return "";
        }
    }

    public static void setTransactionID(String transactionID) {
        if (transactionDetails != null) {
            transactionDetails.setTransactionID(transactionID);
        }
    }

    public static String getTransactionID() {
        if (transactionDetails != null && transactionDetails.getTransactionID() != null) {
            return transactionDetails.getTransactionID();
        } else {
            return "";
        }
    }

    public static void setTransactionTitle(String txnTitle) {
        if (transactionDetails != null) {
            transactionDetails.setTransactionTitle(txnTitle);
        }
    }

    public static String getTransactionTitle() {
        if (transactionDetails != null && transactionDetails.getTransactionTitle() != null) {
            return transactionDetails.getTransactionTitle();
        } else {
            return "";
        }
    }

    public static void setSignaturePath(String filePath) {
        if (transactionDetails != null) {
            transactionDetails.setSignatureFilePath(filePath);
        }
    }

    public static String getSignaturePath() {
        if (transactionDetails != null && transactionDetails.getSignatureFilePath() != null) {
            return transactionDetails.getSignatureFilePath();
        } else {
            return "";
        }
    }

    public static void setSignatureBitmapName(String bmpName) {
        if (transactionDetails != null) {
            transactionDetails.setSignatureBitmapName(bmpName);
        }
    }

    public static String getSignatureBitmapName() {
        if (transactionDetails != null && transactionDetails.getSignatureBitmapName() != null) {
            return transactionDetails.getSignatureBitmapName();
        } else {
            return "";
        }
    }

    public static void setSignatureLine(String filePath) {
        if (transactionDetails != null && transactionDetails != null) {
            transactionDetails.setSignatureLine(filePath);
        }
    }

    public static String getSignatureLine() {
        if (transactionDetails != null && transactionDetails.getSignatureLine() != null) {
            return transactionDetails.getSignatureLine();
        } else {
            return "";
        }
    }

    public static void setPinMode(String pinMode) {
        if (transactionDetails != null && transactionDetails != null) {
            transactionDetails.setPinMode(pinMode);
        }
    }

    public static String getPinMode() {
        if (transactionDetails != null && transactionDetails.getPinMode() != null) {
            return transactionDetails.getPinMode();
        } else {
            return "0";
        }
    }


    public static void setSpinRefId(String mSpinRefId) {
        if (transactionDetails != null) {
            transactionDetails.setSpinRefId(mSpinRefId);
        }
    }

    public static String getSpinRefId() {
        if (transactionDetails != null && transactionDetails.getSpinRefId() != null) {
            return transactionDetails.getSpinRefId();
        } else {
            return "";
        }
    }

    public static void setCardLast4digits(String cardLast4digits) {
        if (transactionDetails != null) {
            transactionDetails.setCardLast4digits(cardLast4digits);
        }
    }

    public static String getCardLast4digits() {
        if (transactionDetails != null && transactionDetails.getCardLast4digits() != null) {
            return transactionDetails.getCardLast4digits();
        } else {
            return "";
        }
    }

    public static void setCardMaskPan(String cardMaskPan) {
        if (transactionDetails != null) {
            transactionDetails.setCardMaskPan(cardMaskPan);
        }
    }

    public static String getCardMaskPan() {
        if (transactionDetails != null && transactionDetails.getCardMaskPan() != null) {
            return transactionDetails.getCardMaskPan();
        } else {
            return "";
        }
    }

    public static void setCardHolderDataToken(String cardHolderDataToken) {
        if (transactionDetails != null) {
            transactionDetails.setCardHolderDataToken(cardHolderDataToken);
        }
    }

    public static String getCardHolderDataToken() {
        if (transactionDetails != null && transactionDetails.getCardHolderDataToken() != null) {
            return transactionDetails.getCardHolderDataToken();
        } else {
            return "";
        }
    }


    public static void setCardExpiryDate(String cardExpiryDate) {
        if (transactionDetails != null) {
            transactionDetails.setCardExpiryDate(cardExpiryDate);
        }
    }

    public static String getCardExpiryDate() {
        if (transactionDetails != null && transactionDetails.getCardExpiryDate() != null) {
            return transactionDetails.getCardExpiryDate();
        } else {
            return "";
        }
    }

    public static void setBatchNumber(String batchNumber) {
        if (transactionDetails != null) {
            transactionDetails.setBatchNumber(batchNumber);
        }
    }

    public static String getBatchNumber() {
        if (transactionDetails != null && transactionDetails.getBatchNumber() != null) {
            return transactionDetails.getBatchNumber();
        } else {
            return "1";
        }
    }

    public static void setTraceNum(int traceNum) {
        if (transactionDetails != null) {
            transactionDetails.setTraceNum(traceNum);
        }
    }

    public static int getTraceNum() {
        if (transactionDetails != null) {
            return transactionDetails.getTraceNum();
        } else {
            return 0;
        }
    }

    public static void setInvoiceNumber(String invoiceNumber) {
        if (transactionDetails != null) {
            transactionDetails.setInvoiceNumber(invoiceNumber);
        }
    }

    public static String getInvoiceNumber() {
        if (transactionDetails != null && transactionDetails.getInvoiceNumber() != null) {
            return transactionDetails.getInvoiceNumber();
        } else {
            return "";
        }
    }

    public static void setInvoiceNumberOfPreAuth(String invoiceNumberOfPreAuth) {
        if (transactionDetails != null) {
            transactionDetails.setInvoiceNumberOfPreAuth(invoiceNumberOfPreAuth);
        }
    }

    public static String getInvoiceNumberOfPreAuth() {
        if (transactionDetails != null && transactionDetails.getInvoiceNumberOfPreAuth() != null) {
            return transactionDetails.getInvoiceNumberOfPreAuth();
        } else {
            return "";
        }
    }

    public static void setCashAdvance(String cashAdvance) {
        if (transactionDetails != null) {
            transactionDetails.setCashAdvance(cashAdvance);
        }
    }

    public static String getCashAdvance() {
        if (transactionDetails != null && transactionDetails.getCashAdvance() != null) {
            return transactionDetails.getCashAdvance();
        } else {
            return "";
        }
    }

    public static String getCashDiscAmount() {
        if (transactionDetails != null && transactionDetails.getCashDiscAmount() != null) {
            return transactionDetails.getCashDiscAmount();
        } else {
            return "";
        }
    }

    public static void setCurrentTime(String time) {
        if (transactionDetails != null) {
            transactionDetails.setCurrentTime(time);
        }
    }

    public static String getCurrentTime() {
        if (transactionDetails != null && transactionDetails.getCurrentTime() != null) {
            return transactionDetails.getCurrentTime();
        } else {
            return "";
        }
    }

    public static void setPerformedBy(String performedBy) {
        if (transactionDetails != null) {
            transactionDetails.setPerformedBy(performedBy);
        }
    }

    public static String getPerformedBy() {
        if (transactionDetails != null && transactionDetails.getPerformedBy() != null) {
            return transactionDetails.getPerformedBy();
        } else {
            return "";
        }
    }

    public static void setPrintCopyCode(char copyCode) {
        if (transactionDetails != null) {
            transactionDetails.setPrintCopyCode(copyCode);
        }
    }

    public static char getPrintCopyCode() {
        if (transactionDetails != null) {
            return transactionDetails.getPrintCopyCode();
        } else {
            return 0x01;
        }
    }

    public static void setTrack2Data(String track2Data) {
        if (transactionDetails != null) {
            transactionDetails.setTrack2(track2Data);
        }
    }

    public static String getTrack2Data() {
        if (transactionDetails != null && transactionDetails.getTrack2() != null) {
            return transactionDetails.getTrack2();
        } else {
            return "";
        }
    }

    public static void setCardAddress(String cardAddress) {
        if (transactionDetails != null) {
            transactionDetails.setCardAddress(cardAddress);
        }
    }

    public static String getCardAddress() {
        if (transactionDetails != null && transactionDetails.getCardAddress() != null) {
            return transactionDetails.getCardAddress();
        } else {
            return "";
        }
    }

    public static void setCvv(String cvv) {
        if (transactionDetails != null) {
            transactionDetails.setCVV(cvv);
        }
    }

    public static void setCardZipcode(String cardZipcode) {
        if (transactionDetails != null) {
            transactionDetails.setCardZipcode(cardZipcode);
        }
    }

    public static String getCardZipcode() {
        if (transactionDetails != null && transactionDetails.getCardZipcode() != null) {
            return transactionDetails.getCardZipcode();
        } else {
            return "";
        }
    }

    public static String getCvv() {
        if (transactionDetails != null && transactionDetails.getCVV() != null) {
            return transactionDetails.getCVV();
        } else {
            return "";
        }
    }


    public static void setDisplayMsg(String displayMsg) {
        if (transactionDetails != null) {
            transactionDetails.setDisplayMsg(displayMsg);
        }
    }

    public static String getDisplayMsg() {
        if (transactionDetails != null && transactionDetails.getDisplayMsg() != null) {
            return transactionDetails.getDisplayMsg();
        } else {
            return "";
        }
    }

    public static void setRspMsg(String rspMsg) {
        if (transactionDetails != null) {
            transactionDetails.setRspMsg(rspMsg);
        }
    }

    public static String getRspMsg() {
        if (transactionDetails != null && transactionDetails.getRspMsg() != null) {
            return transactionDetails.getRspMsg();
        } else {
            return "";
        }
    }

    public static void setAid(String aid) {
        if (transactionDetails != null) {
            transactionDetails.setAid(aid);
        }
    }

    public static String getAid() {
        if (transactionDetails != null && transactionDetails != null && transactionDetails.getAid() != null) {
            return transactionDetails.getAid();
        } else {
            return "";
        }
    }

    public static void setTvr(String tvr) {
        if (transactionDetails != null) {
            transactionDetails.setTvr(tvr);
        }
    }

    public static String getTvr() {
        if (transactionDetails != null && transactionDetails.getTvr() != null) {
            return transactionDetails.getTvr();
        } else {
            return "";
        }
    }

    public static void setTsi(String tsi) {
        if (transactionDetails != null && transactionDetails != null) {
            transactionDetails.setTsi(tsi);
        }
    }

    public static String getTsi() {
        if (transactionDetails != null && transactionDetails != null && transactionDetails.getTsi() != null) {
            return transactionDetails.getTsi();
        } else {
            return "";
        }
    }

    public static void setPrintOption(String printOtptn) {
        if (transactionDetails != null) {
            transactionDetails.setPrintOption(printOtptn);
        }
    }

    public static String getPrintOption() {
        if (transactionDetails != null) {
            return transactionDetails.getPrintOption();
        } else {
            return "";
        }
    }

    public static boolean getVoidStatus() {
        if (transactionDetails != null) {
            return transactionDetails.isVoidStatus();
        } else {
            return false;
        }
    }

    public static void setVoidStatus(boolean mVoidStatus) {
        if (transactionDetails != null) {
            transactionDetails.setVoidStatus(mVoidStatus);
        }
    }

    public static void setEmail(String mail) {
        if (transactionDetails != null) {
            transactionDetails.setEmail(mail);
        }
    }

    public static void setMobile(String mobile) {
        if (transactionDetails != null) {
            transactionDetails.setMobile(mobile);
        }
    }

    public static String getEmail() {
        if (transactionDetails != null && transactionDetails.getEmail() != null) {
            return transactionDetails.getEmail();
        } else {
            return "";
        }
    }

    public static String getMobile() {
        if (transactionDetails != null && transactionDetails.getMobile() != null) {
            return transactionDetails.getMobile();
        } else {
            return "";
        }
    }

    public static void setGiftMode(boolean giftMode) {
        if (transactionDetails != null) {
            transactionDetails.setGiftMode(giftMode);
        }
    }

    public static void setGiftModeName(String giftModeName) {
        if (transactionDetails != null) {
            transactionDetails.setGiftModeName(giftModeName);
        }
    }

    public static void setGiftButtonActionName(String giftButtonActionName) {
        if (transactionDetails != null) {
            transactionDetails.setGiftButtonActionName(giftButtonActionName);
        }
    }

    public static String getGiftButtonActionName() {
        if (transactionDetails != null && Utils.checkStringValue(transactionDetails.getGiftButtonActionName())) {
            return (transactionDetails.getGiftButtonActionName());
        } else {
            return "";
        }
    }

    public static void setGiftAuthIdEnabled(boolean giftAuthEnabled) {
        if (transactionDetails != null) {
            transactionDetails.setGiftAuthIdEnabled(giftAuthEnabled);
        }
    }

    public static boolean getGiftAuthIdEnabled() {
        if (transactionDetails != null) {
            return transactionDetails.getGiftAuthIdEnabled();
        } else {
            return false;
        }
    }

    public static boolean isGiftMode() {
        if (transactionDetails != null) {
            return transactionDetails.isGiftMode();
        } else {
            return false;
        }
    }

    public static String getGiftModeName() {
        if (transactionDetails != null && transactionDetails.getGiftModeName() != null) {
            return transactionDetails.getGiftModeName();
        } else {
            return "";
        }
    }

    public static void setPrintSaveMsg(String printSaveMsg) {
        if (transactionDetails != null) {
            transactionDetails.setPrintSavedMsg(printSaveMsg);
        }
    }

    public static String getPrintSaveMsg() {
        if (transactionDetails != null && transactionDetails.getPrintSavedMsg() != null) {
            return transactionDetails.getPrintSavedMsg();
        }
        return "";
    }

    public static boolean getPinPadEnabled() {
        if (globalTxnDetails != null) {
            return globalTxnDetails.isPinPadEnabled();
        } else {
            return false;
        }
    }

    public static void setPinPadEnabled(boolean boo) {
        if (globalTxnDetails != null) {
            globalTxnDetails.setPinPadEnabled(boo);
        }
    }

    public static boolean getPinPadMode() {
        if (globalTxnDetails != null) {
            return globalTxnDetails.isPinPadMode();
        } else {
            return false;
        }
    }

    public static void setPinPadMode(boolean boo) {
        if (globalTxnDetails != null) {
            globalTxnDetails.setPinPadMode(boo);
        }
    }

    public static boolean getKeyboardToneState() {
        if (globalTxnDetails != null) {
            return globalTxnDetails.isKeyboardTone();
        } else {
            return false;
        }
    }

    public static void setKeyboardToneState(boolean boo) {
        if (globalTxnDetails != null) {
            globalTxnDetails.setKeyboardTone(boo);
        }
    }

    public static boolean getTransToneState() {
        if (globalTxnDetails != null) {
            return globalTxnDetails.isTransactionTone();
        } else {
            return false;
        }
    }

    public static void setTransToneState(boolean boo) {
        if (globalTxnDetails != null) {
            globalTxnDetails.setTransactionTone(boo);
        }
    }

    public static void setFeeMode(String feeMode) {
        if (transactionDetails != null) {
            transactionDetails.setFeeMode(feeMode);
        }
    }

    public static boolean getFeeEnabled() {
        return transactionDetails != null &&
                transactionDetails.getFeeEnabledFromStream();
    }

    public static String getFeeMode() {
        if (transactionDetails != null && transactionDetails.getFeeMode() != null) {
            return transactionDetails.getFeeMode();
        } else {
            return "";
        }
    }

    public static void setCustomFeeLabel(String feeLabel) {
        if (transactionDetails != null) {
            transactionDetails.setFeeLabel(feeLabel);
        }
    }

    public static String getFeeLabel() {
        if (transactionDetails != null && transactionDetails.getFeeLabel() != null) {
            return transactionDetails.getFeeLabel();
        } else {
            return "";
        }
    }

    public static void setReceiptObject(Receipt receiptObject) {
        if (globalTxnDetails != null) {
            globalTxnDetails.setReceipt(receiptObject);
        }
    }

    public static boolean isChipEnabled() {
        return transactionDetails != null && transactionDetails.isChipEnabled();
    }

    public static void setChipEnabled(boolean boo) {
        if (transactionDetails != null) {
            transactionDetails.setChipEnabled(boo);
        }
    }

    public static boolean isSwipeEnabled() {
        return transactionDetails != null && transactionDetails.isSwipeEnabled();
    }

    public static void setSwipeEnabled(boolean boo) {
        if (transactionDetails != null) {
            transactionDetails.setSwipeEnabled(boo);
        }
    }

    public static boolean isTapEnabled() {
        return transactionDetails != null && transactionDetails.isTapEnabled();
    }

    public static void setTapEnabled(boolean boo) {
        if (transactionDetails != null) {
            transactionDetails.setTapEnabled(boo);
        }
    }

    public static boolean isCashBackEnabled() {
        return transactionDetails != null && transactionDetails.isCashBackEnabled();
    }

    public static void setCashBackEnabled(boolean boo) {
        if (transactionDetails != null) {
            transactionDetails.setCashBackEnabled(boo);
        }
    }

    public static void setItemsListItems(ArrayList<ItemsListItem> list) {
        if (transactionDetails != null) {
            transactionDetails.setItemsListItems(list);
        }
    }

    public static ArrayList<ItemsListItem> getItemsListItems() {
        if (transactionDetails != null && transactionDetails.getItemsListItems() != null) {
            return transactionDetails.getItemsListItems();
        }
        return null;
    }

    public static void setItemsListPrintEnabled(boolean isEnabled) {
        if (transactionDetails != null) {
            transactionDetails.setItemsListPrintEnabled(isEnabled);
        }
    }

    public static boolean isItemsListPrintEnabled() {
        return transactionDetails != null && transactionDetails.isItemsListPrintEnabled();
    }

    public static void setKeyStatus(boolean keyStatus) {
        if (globalTxnDetails != null) {
            globalTxnDetails.setDukptKeyStatus(keyStatus);
        }
    }

    public static boolean isKeyStatus() {
        if (globalTxnDetails != null) {
            return globalTxnDetails.isDukptKeyStatus();
        } else {
            return false;
        }
    }

    public static void setSuccessLogEnabled(boolean successLogEnabled) {
        if (globalTxnDetails != null) {
            globalTxnDetails.setSuccessLogEnabled(successLogEnabled);
        }
    }

    public static boolean isSuccessLogEnabled() {
        if (globalTxnDetails != null) {
            return globalTxnDetails.isSuccessLogEnabled();
        } else {
            return false;
        }
    }

    public static void setPinModeFromParam(String pinModeFromParam) {
        if (transactionDetails != null) {
            transactionDetails.setPinModeFromParam(pinModeFromParam);
        }
    }

    public static String getPinModeFromParam() {
        if (transactionDetails != null && transactionDetails.getPinModeFromParam() != null) {
            return transactionDetails.getPinModeFromParam();
        } else {
            return "";
        }
    }

    public static boolean isWalletMode() {
        if (transactionDetails == null) {
            return false;
        }
        return transactionDetails.isWalletMode();
    }

    public static void setWalletMode(boolean walletModemode) {
        if (transactionDetails != null) {
            transactionDetails.setWalletMode(walletModemode);
        }
    }

    public static void setWalletPaymentMethod(String walletPaymentMethod) {
        if (transactionDetails != null) {
            transactionDetails.setWalletPaymentMethod(walletPaymentMethod);
        }
    }

    public static String getWalletPaymentMethod() {
        if (transactionDetails != null && transactionDetails.getWalletPaymentMethod() != null) {
            return transactionDetails.getWalletPaymentMethod();
        } else {
            return "";
        }
    }

    public static void setWalletPaymentTxnNumber(String walletPaymentNumber) {
        if (transactionDetails != null) {
            transactionDetails.setWalletPaymentTxnNumber(walletPaymentNumber);
        }
    }

    public static String getWalletPaymentTxnNumber() {
        if (transactionDetails != null && transactionDetails.getWalletPaymentTxnNumber() != null) {
            return transactionDetails.getWalletPaymentTxnNumber();
        } else {
            return "";
        }
    }

    public static void setGiftHostUserName(String userName) {
        if (globalTxnDetails != null) {
            globalTxnDetails.setGiftHostUserName(userName);
        }
    }

    public static String getGiftHostUserName() {
        if (globalTxnDetails != null && globalTxnDetails.getGiftHostUserName() != null) {
            return globalTxnDetails.getGiftHostUserName();
        } else {
            return "";
        }
    }

    public static void setSensePassDeviceId(String sensePassDeviceId) {
        if (transactionDetails != null) {
            transactionDetails.setSensePassDeviceID(sensePassDeviceId);
        }
    }

    public static String getSensePassDeviceID() {
        if (transactionDetails != null && transactionDetails.getSensePassDeviceID() != null) {
            return transactionDetails.getSensePassDeviceID();
        }
        return "";
    }

    public static void setGiftHostId(String giftHostId) {
        if (globalTxnDetails != null) {
            globalTxnDetails.setGiftHostId(giftHostId);
        }
    }

    public static String getGiftHostId() {
        if (globalTxnDetails != null && globalTxnDetails.getGiftHostId() != null) {
            return globalTxnDetails.getGiftHostId();
        } else {
            return "";
        }
    }

    public static void setGiftHostMid(String giftHostMid) {
        if (globalTxnDetails != null) {
            globalTxnDetails.setGiftHostMid(giftHostMid);
        }
    }

    public static String getGiftHostMid() {
        if (globalTxnDetails != null && globalTxnDetails.getGiftHostMid() != null) {
            return globalTxnDetails.getGiftHostMid();
        } else {
            return "";
        }
    }

    public static void setGiftHostPwd(String giftHostPwd) {
        if (globalTxnDetails != null) {
            globalTxnDetails.setGiftHostPwd(giftHostPwd);
        }
    }

    public static String getGiftHostPwd() {
        if (globalTxnDetails != null && globalTxnDetails.getGiftHostPwd() != null) {
            return globalTxnDetails.getGiftHostPwd();
        } else {
            return "";
        }
    }

    public static void setGiftHostTid(String giftHostTid) {
        if (globalTxnDetails != null) {
            globalTxnDetails.setGiftHostTid(giftHostTid);
        }
    }

    public static void setGiftHostClientKey(String giftHostClientKey) {
        if (globalTxnDetails != null) {
            globalTxnDetails.setGiftHostClientKey(giftHostClientKey);
        }
    }

    public static String getGiftHostTid() {
        if (globalTxnDetails != null && globalTxnDetails.getGiftHostTid() != null) {
            return globalTxnDetails.getGiftHostTid();
        } else {
            return "";
        }
    }

    public static String getGiftHostClientKey() {
        if (globalTxnDetails != null && globalTxnDetails.getGiftHostClientKey() != null) {
            return globalTxnDetails.getGiftHostClientKey();
        } else {
            return "";
        }
    }

    public static void setGiftHostLocation(String giftHostLocation) {
        if (globalTxnDetails != null) {
            globalTxnDetails.setGiftHostLocation(giftHostLocation);
        }
    }

    public static String getGiftHostLocation() {
        if (globalTxnDetails != null && globalTxnDetails.getGiftHostLocation() != null) {
            return globalTxnDetails.getGiftHostLocation();
        } else {
            return "";
        }
    }

    public static void setWalletTxnData(String walletPaymentTxnData) {
        if (transactionDetails != null) {
            transactionDetails.setWalletTxnData(walletPaymentTxnData);
        }
    }

    public static String getWalletTxnData() {
        if (transactionDetails != null && transactionDetails.getWalletTxnData() != null) {
            return transactionDetails.getWalletTxnData();
        } else {
            return "";
        }
    }

    public static void setWalletTxnConfirmationID(String walletTxnConfirmationID) {
        if (transactionDetails != null) {
            transactionDetails.setTxnConfirmationId(walletTxnConfirmationID);
        }
    }

    public static String getWalletTxnConfirmationID() {
        if (transactionDetails != null && transactionDetails.getTxnConfirmationId() != null) {
            return transactionDetails.getTxnConfirmationId();
        } else {
            return "";
        }
    }

    public static void setTxnId(String txnId) {
        if (transactionDetails != null) {
            transactionDetails.setTxnId(txnId);
        }
    }

    public static String getTxnId() {
        if (transactionDetails != null && transactionDetails.getTxnId() != null) {
            return transactionDetails.getTxnId();
        } else {
            return "";
        }
    }

    public static void setTxnCode(int txnCode) {
        if (transactionDetails != null) {
            transactionDetails.setTxn_Code(txnCode);
        }
    }

    public static int getTxnCode() {
        if (transactionDetails != null && transactionDetails.getTxn_Code() != 0) {
            return transactionDetails.getTxn_Code();
        } else {
            return 1;
        }
    }

    public static void setTxnFlagId(String txnFlagId) {
        if (transactionDetails != null) {
            transactionDetails.setTxnIdFlag(txnFlagId);
        }
    }

    public static String getTxnFlagId() {
        if (transactionDetails != null && transactionDetails.getTxnIdFlag() != null) {
            return transactionDetails.getTxnIdFlag();
        } else {
            return "";
        }
    }

    public static void setTxnStartTime(long startTime) {
        if (transactionDetails != null) {
            transactionDetails.setTxnStartTime(startTime);
        }
    }

    public static long getTxnStartTime() {
        if (transactionDetails != null) {
            return transactionDetails.getTxnStartTime();
        } else {
            return 0L;
        }
    }

    public static void setTxnEndTime(long endTime) {
        if (transactionDetails != null) {
            transactionDetails.setTxnEndTime(endTime);
        }
    }

    public static long getTxnEndTime() {
        if (transactionDetails != null) {
            return transactionDetails.getTxnEndTime();
        } else {
            return 0L;
        }
    }

    public static void setEbtCashBalance(String ebtCashBalance) {
        if (transactionDetails != null) {
            transactionDetails.setEbtCashBalance(ebtCashBalance);
        }
    }

    public static String getEbtCashBalance() {
        if (transactionDetails != null && transactionDetails.getEbtCashBalance() != null) {
            return transactionDetails.getEbtCashBalance();
        } else {
            return "";
        }
    }

    public static void setEncryptTrack2(String encryptedData){
        if (transactionDetails != null) {
            transactionDetails.setEncryptTrack2(encryptedData);
        }
    }

    public static String getEncryptTrack2(){
        if (transactionDetails != null && transactionDetails.getEncryptTrack2() != null) {
            return transactionDetails.getEncryptTrack2();
        } else {
            return "";
        }
    }

    public static void setKSNTrack2(String ksnValue){
        if (transactionDetails != null) {
            transactionDetails.setKSNTrack2(ksnValue);
        }
    }

    public static String getKSNTrack2(){
        if (transactionDetails != null && transactionDetails.getKSNTrack2() != null) {
            return transactionDetails.getKSNTrack2();
        } else {
            return "";
        }
    }

    public static void setEncryptPan(String encryptedNumber){
        if (transactionDetails != null) {
            transactionDetails.setEncryptPan(encryptedNumber);
        }
    }

    public static String getEncryptPan(){
        if (transactionDetails != null && transactionDetails.getEncryptPan() != null) {
            return transactionDetails.getEncryptPan();
        } else {
            return "";
        }
    }

    public static void setKSNPan(String encryptedNumber){
        if (transactionDetails != null) {
            transactionDetails.setKSNPan(encryptedNumber);
        }
    }

    public static String getKSNPan(){
        if (transactionDetails != null && transactionDetails.getKSNPan() != null) {
            return transactionDetails.getKSNPan();
        } else {
            return "";
        }
    }
    public static String getPagoConfirmationCode(){
        if (transactionDetails != null && transactionDetails.getPagoConfirmationCode() != null) {
            return transactionDetails.getPagoConfirmationCode();
        } else {
            return "";
        }
    }

    public static void setPagoConfirmationCode(String Confirmation){
        if (transactionDetails != null) {
            transactionDetails.setPagoConfirmationCode(Confirmation);
        }
    }

    public static String getPagoCommittedTransactionId(){
        if (transactionDetails != null && transactionDetails.getPagoCommittedTransactionId() != null) {
            return transactionDetails.getPagoCommittedTransactionId();
        } else {
            return "";
        }
    }
    public static void setPagoCommittedTransactionId(String TransId){
        if (transactionDetails != null) {
            transactionDetails.setPagoCommittedTransactionId(TransId);
        }
    }
    public static String getPagoMerchantTransactionId(){
        if (transactionDetails != null && transactionDetails.getPagoMerchantTransactionId() != null) {
            return transactionDetails.getPagoMerchantTransactionId();
        } else {
            return "";
        }
    }

    public static void setPagoMerchantTransactionId(String TxnId){
     if (transactionDetails != null) {
            transactionDetails.setPagoMerchantTransactionId(TxnId);
        }
    }
    public static String getPagoWalletFlashMessage(){
        if (transactionDetails != null && transactionDetails.getPagoWalletFlashMessage() != null) {
            return transactionDetails.getPagoWalletFlashMessage();
        } else {
            return "";
        }
    }
    public static void setPagoWalletFlashMessage(String Message){
        if (transactionDetails != null) {
            transactionDetails.setPagoWalletFlashMessage(Message);
        }
    }
    public static String getL3Flag(){
        if (transactionDetails != null && transactionDetails.getL3Flag() != null) {
            return transactionDetails.getL3Flag();
        } else {
            return "";
        }
    }
    public static void setL3Flag(String Message){
        if (transactionDetails != null) {
            transactionDetails.setL3Flag(Message);
        }
    }
    public static boolean isActualCalculated(){
        return transactionDetails != null &&
                transactionDetails.isActualCalculated();
    }

    public static void setActualCalculated(boolean actualSet){
        if (transactionDetails != null) {
            transactionDetails.setActualCalculated(actualSet);
        }
    }

    public static boolean isTreatDebitAsCash(){
        return globalTxnDetails != null && globalTxnDetails.isTreatDebitAsCash();
    }

    public static void setTreatDebitAsCash(boolean treatDebitAsCash){
        if (globalTxnDetails!=null){
            globalTxnDetails.setTreatDebitAsCash(treatDebitAsCash);
        }
    }

    public static void setFallback(int mFallbackFlag){
       if (transactionDetails != null) {
            transactionDetails.setFallback(mFallbackFlag);
        }
    }

    public static int  getFallback(){
        if (transactionDetails != null) {
            return transactionDetails.getFallback();
        } else {
            return 1;
        }
    }

    public static int  getReversal(){
        if (transactionDetails != null && transactionDetails.getReversal()!= 0) {
            return transactionDetails.getReversal();
        } else {
            return 0;
        }
    }

    public static void setReversal(int isReversal){
        if (transactionDetails != null) {
            transactionDetails.setReversal(isReversal);
        }
    }

    /**
     * Set while a reversal raised by the current transaction is still to be sent; reversalCheck
     * then sends it before any batch close.
     */
    private static boolean newReversal = false;

    public static boolean getNewReversal() {
        return newReversal;
    }

    public static void setNewReversal(boolean isNewReversal) {
        newReversal = isNewReversal;
    }

    public static void setReversalProcess(boolean reversalProcess){
        if (transactionDetails != null) {
            transactionDetails.setReversalProcess(reversalProcess);
        }
    }

    public static boolean getReversalProcess(){
        return transactionDetails != null && transactionDetails.isReversalProcess();
    }

    public static void setHeader1(String mTxnHeader1){
        globalTxnDetails.setHeader1(mTxnHeader1);
    }

    public static String getHeader1(){
        if (globalTxnDetails.getHeader1() != null) {
            return globalTxnDetails.getHeader1();
        } else {
            return "";
        }
    }


    public static void setSurveyQuestion(String callFrom){
       if (transactionDetails != null) {
            transactionDetails.setSurveyQuestion(callFrom);
        }
    }

    public static String getSurveyQuestion(){
        if (transactionDetails != null && transactionDetails.getSurveyQuestion() != null) {
            return transactionDetails.getSurveyQuestion();
        } else {
            return "";
        }
    }


    public static void setSurveyAnswer(String callFrom){
        if (transactionDetails != null) {
            transactionDetails.setSurveyAnswer(callFrom);
        }
    }

    public static String getSurveyAnswer(){
        if (transactionDetails != null && transactionDetails.getSurveyAnswer() != null) {
            return transactionDetails.getSurveyAnswer();
        } else {
            return "";
        }
    }


    public static void setProcessingCode(String code){
        if (transactionDetails != null)
            transactionDetails.setProcessingCode(code);
    }

    public static String getProcessingCode(){
        if (transactionDetails != null && transactionDetails.getProcessingCode() != null) {
            return transactionDetails.getProcessingCode();
        } else {
            return "";
        }
    }


    public static String getPinKsn(){
        if (transactionDetails != null && transactionDetails.getPin_ksn() != null) {
            return transactionDetails.getPin_ksn();
        } else {
            return "";
        }
    }

    public static void setPinKSN(String ksn){
        if (transactionDetails != null) {
            transactionDetails.setPin_ksn(ksn);
        }
    }

    public static void setDiscValue(String discValue){
        if (transactionDetails != null) {
            transactionDetails.setDiscValue(discValue);
        }
    }


    public static String getDiscValue(){
        if (transactionDetails != null && transactionDetails.getDiscValue() != null){
            return transactionDetails.getDiscValue();
        }else{
            return "";
        }
    }
    public static void setDiscLabel(String label){
        if (transactionDetails != null) {
            transactionDetails.setDiscLabel(label);
        }
    }

    public static String getDiscLabel(){
        if (transactionDetails != null && transactionDetails.getDiscLabel() != null){
            return transactionDetails.getDiscLabel();
        }else{
            return "";
        }
    }

  public static void setAppliedFeeForDisclaimer(String amount){
        if (transactionDetails != null){
            transactionDetails.setAppliedFeeForDisclaimer(amount);
        }
    }

    public static String getAppliedFeeForDisclaimer(){
        if (transactionDetails != null &&
                transactionDetails.getAppliedFeeForDisclaimer() != null){
            return transactionDetails.getAppliedFeeForDisclaimer();
        }else{
            return "";
        }
    }

    public static void setSpinNetworkType(String type) {
        if (globalTxnDetails != null) {
            globalTxnDetails.setSpinNetworkType(type);
        }
    }

    public static void setSpinIp(String ip) {
        if (globalTxnDetails != null) {
            globalTxnDetails.setSpinIp(ip);
        }
    }

    public static void setSpinRegId(String regId) {
        if (globalTxnDetails != null) {
            globalTxnDetails.setSpinRegId(regId);
        }
    }

    public static void setSpinMode(Boolean mode) {
        if (globalTxnDetails != null) {
            globalTxnDetails.setSpinMode(mode);
        }
    }

    public static String getSpinNetworkType() {
        if (globalTxnDetails != null) {
            return globalTxnDetails.getSpinNetworkType();
        }
        return "";
    }

    public static String getSpinIp() {
        if (globalTxnDetails != null) {
            return globalTxnDetails.getSpinIp();
        }
        return "";
    }

    public static String getSpinRegId() {
        if (globalTxnDetails != null && globalTxnDetails.getSpinRegId() != null) {
            return globalTxnDetails.getSpinRegId();
        } else {
            return "";
        }
    }

    public static Boolean getSpinMode() {
        if (globalTxnDetails != null) {
            return globalTxnDetails.isSpinMode();
        }
        return false;
    }

    public static void setInvoiceList(ArrayList<LinkInvoice> invoiceList) {
        if (transactionDetails != null) {
            transactionDetails.setInvoiceList(invoiceList);
        }
    }

    public static ArrayList<LinkInvoice> getInvoiceList() {
        if (transactionDetails != null && transactionDetails.getInvoiceList() != null) {
            return transactionDetails.getInvoiceList();
        }
        return null;
    }

    public static String getSpinType() {
        if (globalTxnDetails == null) return null;
        if (globalTxnDetails.getSpinType() != null) {
            return globalTxnDetails.getSpinType();
        } else {
            return "";
        }
    }

    public static void setSpinType(String spinType) {
        if (globalTxnDetails != null) {
            globalTxnDetails.setSpinType(spinType);
        }
    }

    public static boolean isCustomTipAdded() {
        return transactionDetails != null && transactionDetails.isCustomTipAdded();
    }

    public static boolean isTaxRemovedByMerchant() {
        return transactionDetails != null && transactionDetails.isTaxRemovedByMerchant();
    }

    public static String getMerchantCustomMessage() {
        if (transactionDetails != null && transactionDetails.getMerchantCustomMessage() != null) {
            return transactionDetails.getMerchantCustomMessage();
        } else {
            return "";
        }
    }

    public static void setNavigationFrom(String from) {
        if (transactionDetails != null) {
            transactionDetails.setNavigationFrom(from);
        }
    }

    public static String getNavigationFrom() {
        if (transactionDetails != null && transactionDetails.getNavigationFrom() != null) {
            return transactionDetails.getNavigationFrom();
        }
        return "";
    }

    public static String getCustomCashMessage() {
        if (transactionDetails != null && transactionDetails.getCustomCashMessage() != null) {
            return transactionDetails.getCustomCashMessage();
        }
        return "";
    }

    public static void setCustomCashMessage(String setCustomCashMessage) {
        if (transactionDetails != null) {
            transactionDetails.setCustomCashMessage(setCustomCashMessage);
        }
    }

    public static String getCustomCreditMessage() {
        if (transactionDetails != null && transactionDetails.getCustomCreditMessage() != null) {
            return transactionDetails.getCustomCreditMessage();
        }
        return "";
    }

    public static void setCustomCreditMessage(String setCustomCreditMessage) {
        if (transactionDetails != null) {
            transactionDetails.setCustomCreditMessage(setCustomCreditMessage);
        }
    }
    public static String getPromoTitle() {
        if (transactionDetails != null && transactionDetails.getPromoTitle() != null) {
            return transactionDetails.getPromoTitle();
        } else {
            return "";
        }
    }

    public static void setPromoTitle(String promoTitle) {
        if (transactionDetails != null) {
            transactionDetails.setPromoTitle(promoTitle);
        }
    }

    public static String getPromoMsg() {
        if (transactionDetails != null && transactionDetails.getPromoMsg() != null) {
            return transactionDetails.getPromoMsg();
        } else {
            return "";
        }
    }

    public static void setPromoMsg(String promoMsg) {
        if (transactionDetails != null) {
            transactionDetails.setPromoMsg(promoMsg);
        }
    }

    public static String getPromoId() {
        if (transactionDetails != null && transactionDetails.getPromoId() != null) {
            return transactionDetails.getPromoId();
        } else {
            return "";
        }
    }

    public static void setPromoId(String promoId) {
        if (transactionDetails != null) {
            transactionDetails.setPromoId(promoId);
        }
    }

    public static String getPromoUrl() {
        if (transactionDetails != null && transactionDetails.getPromoUrl() != null) {
            return transactionDetails.getPromoUrl();
        } else {
            return "";
        }
    }

    public static void setPromoUrl(String promoUrl) {
        if (transactionDetails != null) {
            transactionDetails.setPromoUrl(promoUrl);
        }
    }

    public static String getPromoDetailsId() {
        if (transactionDetails != null && transactionDetails.getPromoDetailsId() != null) {
            return transactionDetails.getPromoDetailsId();
        } else {
            return "";
        }
    }

    public static void setPromoDetailsId(String promoDetailsId) {
        if (transactionDetails != null) {
            transactionDetails.setPromoDetailsId(promoDetailsId);
        }
    }

    public static String getProfileId() {
        if (transactionDetails != null && transactionDetails.getProfileId() != null) {
            return transactionDetails.getProfileId();
        } else {
            return "";
        }
    }

    public static void setProfileId(String profileId) {
        if (transactionDetails != null) {
            transactionDetails.setProfileId(profileId);
        }
    }

    public static String getProfileName() {
        if (transactionDetails != null && transactionDetails.getProfileName() != null) {
            return transactionDetails.getProfileName();
        } else {
            return "";
        }
    }

    public static void setProfileName(String profileName) {
        if (transactionDetails != null) {
            transactionDetails.setProfileName(profileName);
        }
    }

    public static SoftPosService getSoftPosService() {
        return transactionDetails.getSoftPosService();
    }

    public static void setSoftPosService(SoftPosService softPosService) {
        transactionDetails.setSoftPosService(softPosService);
    }

    public static Boolean getSpanish() {
        return transactionDetails != null && transactionDetails.getSpanish() != null
                && transactionDetails.getSpanish();
    }

    public static void setSpanish(Boolean spanish) {
        if (transactionDetails != null) {
            transactionDetails.setSpanish(spanish);
        }
    }

    public static void setmContext(WeakReference<Context> contextWeakReference) {
        if (globalTxnDetails != null) {

            globalTxnDetails.setmContext(contextWeakReference);
        }
    }

    public static WeakReference<Context> getmContext() {
        return globalTxnDetails.getmContext();
    }

}
