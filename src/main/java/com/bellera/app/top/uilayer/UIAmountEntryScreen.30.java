package com.bellera.app.top.uilayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import com.pelriren.softpos.SoftPosHelpers;
import com.bellera.app.top.R;
import com.bellera.app.top.business.checkstatus.onFinalStatusListener;
import com.bellera.app.top.business.models.CashTransaction;
import com.bellera.app.top.business.models.Reversal;
import com.bellera.app.top.business.models.Transaction;
import com.bellera.app.top.business.models.parameters.ScreenTimer;
import com.bellera.app.top.device.screenTimeOut.MyCallback;
import com.bellera.app.top.device.screenTimeOut.ScreenTimeOut;
import com.bellera.app.top.uilayer.Fragments.ItemListManager;
import com.bellera.app.top.uilayer.dialogs.ProgressDialog;
import com.bellera.app.top.uilayer.interfaces.CalculatorFragmentListener;
import com.bellera.app.top.uilayer.reversal.ReversalManager;
import com.bellera.app.top.uilayer.spin.LocalSpinConnector;
import com.bellera.app.top.uilayer.spin.SpinConstants;
import com.bellera.app.top.uilayer.ticket.UITicketScreen;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.BackgroundDBTask;
import com.bellera.app.top.utility.local_db.DAO;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import java.lang.ref.WeakReference;

public class UIAmountEntryScreen extends BaseActivity implements
        MyCallback,
        onFinalStatusListener,
        CalculatorFragmentListener {

    private BottomNavigationView bottomNavigationView;
    Context context;
    private LinearLayout amountViewLinear;
    private RelativeLayout logoLinear;
    private AppCompatImageView isoLogoImgView;
    private String cashTotalAmount;
    private String cardTotalAmount;
    String filePath;
    WeakReference<LocalSpinConnector> localSpinConnector;
    /**
     * This strong field keeps the connector reachable. The WeakReference alone would let it be
     * collected, and get() would then return null.
     */
    LocalSpinConnector localSpinConnector_obj;
    AsyncTask objectTask;
    private boolean isSettingSelected;
    CountDownTimer countDownTimer;
    Activity activity;
    AppCompatEditText amountEntryEdt;
    private AppCompatImageView spinBackIcon;
    Reversal reversal1;
    ScreenTimer screenTimer;
    CommonAppPreference preference;
    ScreenTimeOut screenTimeOut;
    boolean spinBypassFlag = false;
    DAO dao = null;

    String ticketModeRRN;
    String ticketModeAppCode;
    String ticketModeRefId;
    Transaction selectedTicketTxn;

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

}
