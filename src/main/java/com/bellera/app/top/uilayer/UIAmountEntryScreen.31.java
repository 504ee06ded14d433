package com.bellera.app.top.uilayer;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatEditText;

import com.pelriren.softpos.SoftPosHelpers;
import com.bellera.app.top.R;
import com.bellera.app.top.business.checkstatus.onFinalStatusListener;
import com.bellera.app.top.business.models.DeviceDetails;
import com.bellera.app.top.business.models.Transaction;
import com.bellera.app.top.business.models.parameters.Receipt;
import com.bellera.app.top.business.models.parameters.Tip;
import com.bellera.app.top.business.models.parameters.ValueAdd;
import com.bellera.app.top.device.battery_manager.BatteryLevelReceiver;
import com.bellera.app.top.device.internet_service.InternetEventReceiver;
import com.bellera.app.top.device.screenTimeOut.MyCallback;
import com.bellera.app.top.device.screenTimeOut.MyThread;
import com.bellera.app.top.device.sense_pass.SensePass;
import com.bellera.app.top.uilayer.Fragments.ItemListManager;
import com.bellera.app.top.uilayer.dialogs.PopUpDialog;
import com.bellera.app.top.uilayer.dialogs.ProgressDialog;
import com.bellera.app.top.uilayer.fee.FeeManager;
import com.bellera.app.top.uilayer.interfaces.CalculatorFragmentListener;
import com.bellera.app.top.uilayer.reversal.ReversalManager;
import com.bellera.app.top.uilayer.spin.LocalSpinConnector;
import com.bellera.app.top.uilayer.tap_on_phone.timer_heartbeat.TimerHeartBeat;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.MyApplication;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.DAO;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import java.lang.ref.WeakReference;

/**
 * Amount entry screen. Besides taking the amount, it runs pending reversals, reprints a pending
 * receipt, and owns the local spin connector. The connector's lifetime is tied to onResume,
 * onPause and onDestroy.
 */
public class UIAmountEntryScreen extends BaseActivity implements MyCallback ,
        onFinalStatusListener, CalculatorFragmentListener {

    BatteryLevelReceiver batteryLevelReceiver = null;
    AppDatabase database = null;
    DAO dao = null;

    private InternetEventReceiver internetEventReceiverAmount = null;
    int reversalCount = 0;

    boolean spinBypassFlag = false;
    private PopUpDialog pairingEnabledDialog = null;
    /**
     * Static, so every instance shares it. onResume and onClearData reset it to false;
     * onReversalCheck sets it true.
     */
    public static boolean isReversal = false;

    boolean isActivityDestroyed;
    Activity activity;
    boolean isIntentCalled;

    /**
     * Weak reference to the connector. localSpinConnector_obj holds the strong reference that
     * keeps it from being collected while this screen exists.
     */
    WeakReference<LocalSpinConnector> localSpinConnector;
    boolean isPinpadRequestSend;
    private boolean isActivtyForeGround;
    MyThread th;
    private String cashTotalAmount, cardTotalAmount;
    FeeManager feeManager;
    LocalSpinConnector localSpinConnector_obj;
    private boolean click_singleActivity;
    private boolean isSettingSelected;
    private BottomNavigationView bottomNavigationView;
    boolean isStatusCheckStarted;
    boolean isPinPadLocalTransaction,clear_amt;


    AsyncTask objectTask;
    SensePass sensePass;
    AppCompatEditText amountEntryEdt;
    CountDownTimer networkTimer;

    /**
     * Static gate for the teardown in onDestroy. onResume sets it true, which makes onDestroy skip
     * the timer and spin teardown.
     */
    public static boolean onDestroy_status = false;
    CommonAppPreference preference;

    Context context;
    LocalSpinConnector spinConnector;

    ReprintReceipt reprintReceipt;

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
                // dialog is hidden, the pre-transaction logs are deleted and reversalCheck runs
                // again. A code not listed here changes nothing and leaves the dialog showing.
                switch (reversalResponseCode) {
                    case Constants.ERR_SLOW_NETWORK_OR_NO_INTERNET:
                    case Constants.ERR_INVALID_DAEMON_RESPONSE:
                    case Constants.ERR_SUCCESS:


                        if (progressDialog != null)
                            progressDialog.hide();
                        database.dao().deletePreParamsLog(false);
                        database.dao().deletePreValueAdd(false);
                        database.dao().deletepreCashOrder(false);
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
        AsyncTask.execute(new ParamUnavailableAction(this));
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
     * Spin variant of recheckReversal. It starts the reversal inline and, after success or a
     * network or daemon error, runs reversalCheck again without deleting the pre-transaction logs.
     */
    public void recheckReversalSpin(AppDatabase database, DAO dao) {
        setReversalProcess(false);
        ReversalManager objReversalManager = new ReversalManager();
        objReversalManager.getReversalCount(this, database, dao, new ReversalCountCallback() {
            @Override
            public void onSuccess(Object object) {
                reversalCount = (Integer) object;

                if (reversalCount > 0) {
                    objReversalManager.startReversalProcess(UIAmountEntryScreen.this, dao, new ReversalTransactionCallBack() {
                        @Override
                        public void onSuccess(int reversalResponseCode, String errorMessage, Object object) {
                            if (errorMessage != null && !errorMessage.equals("")) {
                                showToast(errorMessage, context);
                            }
                            switch (reversalResponseCode) {
                                case Constants.ERR_SLOW_NETWORK_OR_NO_INTERNET:
                                case Constants.ERR_INVALID_DAEMON_RESPONSE:
                                case Constants.ERR_SUCCESS:
                                    reversalCheck(database, dao, false);
                                    break;
                                case Constants.ERR_STOP_REVERSAL:
                                    setReversalProcess(true);
                                    break;
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(int Resultcode) {
                setReversalProcess(true);

            }
        });

    }

    public void startReversalSpin(ReversalManager objReversalManager, ProgressDialog progressDialog) {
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
                        database.dao().deletePreParamsLog(false);
                        database.dao().deletePreValueAdd(false);
                        database.dao().deletepreCashOrder(false);
                        BaseActivity.setReversal(2);
                        reversalCheck(database, dao, false);


                        // The menu is touched only while the screen is in the foreground, because
                        // this callback may arrive after onPause.
                        if (isActivtyForeGround) {
                            bottomNavigationView.getMenu().setGroupCheckable(0, true, true);
                        }
                        break;
                    case Constants.ERR_STOP_REVERSAL:
                        setReversalProcess(true);
                        break;
                }
            }
        });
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
                        database.dao().deletePreParamsLog(false);
                        database.dao().deletePreValueAdd(false);
                        database.dao().deletepreCashOrder(false);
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
}
