/*
 * Runs the debit step of a sale. It offers a cash advance, adds any entered advance, and sometimes
 * the tip, tip fee and taxes, into the summed amount held in BaseActivity. It then sends the user
 * to the break-up, price-adjust or card-present screen, or returns a result to the caller when
 * opened from card entry. Fee wording and the displayed total come from FeeManager and
 * BreakUpManager. An idle timer thread restarts on keypad input and, on expiry, either proceeds or
 * closes the page. onCreate builds the views, and onResume then sets the cash advance layout from
 * SPIN or stored data, and user actions fire onClick, onKeyUp and the keypad callbacks.
 */
package com.bellera.app.top.uilayer.cardentry;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.bellera.app.top.R;
import com.bellera.app.top.business.models.parameters.Tip;
import com.bellera.app.top.device.screenTimeOut.ScreenTimeOut;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.breakup.AdjustPriceActivity;
import com.bellera.app.top.uilayer.breakup.BreakUpActivity;
import com.bellera.app.top.uilayer.breakup.BreakUpManager;
import com.bellera.app.top.uilayer.cardpresent.UICardPresentScreen;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyBoardListener;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyboardView;
import com.bellera.app.top.uilayer.dialogs.PopUpDialog;
import com.bellera.app.top.uilayer.fee.FeeManager;
import com.bellera.app.top.uilayer.interfaces.DialogListener;
import com.bellera.app.top.uilayer.spin.LocalSpinConnector;
import com.bellera.app.top.uilayer.spin.SpinConstants;
import com.bellera.app.top.uilayer.tax.TaxManager;
import com.bellera.app.top.uilayer.tip.TipManager;
import com.bellera.app.top.uilayer.tracking.TrackingManager;
import com.bellera.app.top.utility.AmountEntryTxtWatcher;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.DAO;

import androidx.appcompat.app.AppCompatActivity;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Result codes given to the caller are 0 for back or cancel and 1 for done or timeout. A child
 * screen returning 1 is also passed on as 1, so a finished transaction unwinds through this
 * screen.
 */
public class UIDebitScreen extends BaseActivity implements View.OnClickListener {
    private LinearLayout backLinear, nextLinear, btnLayout, cashbackLay, cashbackLinearLayout;
    private AppCompatEditText cashBackEdt;
    private AppCompatTextView cashBackTxt, btnNo, btnYes, btnDone, toolBarTitle, confirmation, customFeetxt, finalAmountTxt, btnOk;
    private KeyboardView keyboardView;
    private Context context;
    /**
     * Taken from the "navigation" intent extra. The values checked here are "cardEntry",
     * "tipActivity" and "customTipActivity". Any other value, or none, follows the standard flow
     * to the break-up or card screen.
     */
    private String screenNavigationFlag;
    /**
     * isCashAdAvail is true only when SPIN supplied a valid cash advance; it then blocks typing
     * and clearing on the keypad. isActivtyForeGround follows onResume and onPause, and lets a
     * timeout act only while the screen is visible.
     */
    private boolean isCashAdAvail = false, isActivtyForeGround;
    private View viewCashAdvance;
    /**
     * Kept so that enableKeyboard can detach the previous watcher before adding a new one.
     */
    private AmountEntryTxtWatcher amountEntryTxtWatcher = null;
    /**
     * Stays null until the tip lookup started in initViews delivers a Tip to storeTipObject; it is
     * passed to TaxManager when deciding on tax and screens.
     */
    private Tip tipObject;
    private FeeManager feeManager;
    private PopUpDialog popUpDialog;
    // Whether the stored cash advance is counted in the summed amount. Outside SPIN mode one
    // stored on entry is taken as already counted.
    private boolean isCashAdvanceInTotal = !BaseActivity.getSpinMode();

    /**
     * The two log buffers get HTML-tagged step entries only when Utils.isLogRequired() is true.
     * TrackingManager writes them out, and clearLog empties them once they are written or the page
     * closes.
     */
    private final StringBuilder logCatList = new StringBuilder();
    private final StringBuilder txnFlowLogList = new StringBuilder();
    /**
     * Replaced on each restart of the idle timer; stopScreenTimeOutThread only clears the running
     * flag of the current instance.
     */
    MyThread screenTimeOutThread;
    AppDatabase database;
    DAO dao;
    Executor executor;
    /**
     * Starting tick count given to each new timer thread, so every restart begins counting from
     * this value.
     */
    int uicount = 0;

    /**
     * Idle timer run as a Runnable on a single-thread executor, not started as a thread of its
     * own. It counts one tick per second and, if still running when the limit is reached, calls
     * callBack on the UI thread.
     */
    public class MyThread extends Thread implements Runnable {

        AppCompatActivity context;
        int count;
        /**
         * Volatile because the UI thread clears it while the executor thread reads it in its loop.
         */
        private volatile boolean running = false;
        /**
         * Limit in milliseconds; run divides it by 1000 to get the number of one-second ticks.
         */
        long screenTimer = ScreenTimeOut.SCREEN_TIME_OUT;

        public MyThread(AppCompatActivity context, int count) {
            this.context = context;
            this.count = count;
        }

        @Override
        public void run() {
            // When running is cleared, the loop exits after the current sleep of at most one
            // second, and the check below then skips the callback.
            while (running) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ignored) {
                }
                // Pre-increment compares the tick count after each sleep. Starting from 0 with a
                // 30000 ms limit, count reaches 30 after the thirtieth sleep and the loop breaks.
                if (++count == screenTimer / 1000) {
                    break;
                }
            }
            // An interruption is swallowed, so the tick still counts. Only a loop that ended by
            // reaching the limit, with running still true, posts to the UI thread.
            if (running) {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again on the UI thread because a stop may arrive between posting
                        // and running. Clearing the flag here makes the callback fire at most once
                        // per timer.
                        if (running) {
                            running = false;
                            callBack(count);
                        }
                    }
                });
            }
        }


        /**
         * Overrides the default limit; it must be set before the run loop reaches the old limit to
         * take effect.
         */
        public void setCardScreenTimer(long timer) {
            this.screenTimer = timer;
        }

        public void setRunning(boolean running) {
            this.running = running;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initViews looks up the views by id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uidebit_screen);
        context = this;
        database = AppDatabase.getDatabase(context);
        dao = database.dao();
        initViews();
        // A pin-pad slave, or SPIN type "2", tells the host that the terminal is waiting for a
        // debit cash advance answer.
        if (Utils.isPinPadSlave(context) || (BaseActivity.getSpinMode() && BaseActivity.getSpinType().equalsIgnoreCase("2"))) {
            LocalSpinConnector spinTransaction = new LocalSpinConnector();
            spinTransaction.sendInterimResponse((Activity) context, getResources().getString(R.string.waitingfordebitcashadv));
        }
        setViewListeners();

        if (Utils.isLogRequired()) {
            logCatList.append("<br><b><span style=\"color: #46A748\";>[DebitScreen]</span></b><br>");
            txnFlowLogList.append("<br><b><span style=\"color: #46A748\";>[DebitScreen]</span></b><br>");
        }
        // Timer starts last, after the views and listeners are ready for a timeout to act on them.
        startScreenTimeOutThread();
    }

    @Override
    public void onDestroy() {
        // Clears the timer's running flag so a pending timeout cannot call back into a destroyed
        // activity.
        stopScreenTimeOutThread();
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Utils.logPrint('I', "keyCode::::CES::" + keyCode);
        // Hardware back drops any stored cash advance and closes with result 0.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            BaseActivity.setCashAdvance(null);
            closePage(0);
        } else if (keyCode == KeyEvent.KEYCODE_ENTER) {
            // Enter acts as Done while the amount entry is shown. Otherwise, when the OK button is
            // shown, it proceeds as OK does. In other states it is ignored.
            if (cashbackLay != null && cashbackLay.getVisibility() == View.VISIBLE) {
                if (Utils.isLogRequired()) {
                    logCatList.append("Hardware keyboard ").append("Enter").append(", "); //log
                    txnFlowLogList.append("Hardware keyboard ").append("Enter").append(", "); //txn log
                    logCatList.append("Action ").append("Cashback:").append("Done").append(", "); //log
                    txnFlowLogList.append("Action ").append("Cashback:").append("Done").append(", "); //txn log
                }
                stopScreenTimeOutThread();
                getCashBackAmountAndProceed();
            } else if (btnOk != null && btnOk.getVisibility() == View.VISIBLE) {
                if (Utils.isLogRequired()) {
                    logCatList.append("Hardware keyboard ").append("Enter").append(", "); //log
                    txnFlowLogList.append("Hardware keyboard ").append("Enter").append(", "); //txn log
                }
                stopScreenTimeOutThread();
                openNextScreen();
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Each call creates a fresh executor. shutdown right after execute lets the queued timer run
     * to the end and then lets the executor's thread finish. Callers stop the old timer first, so
     * only one counts at a time.
     */
    private void startScreenTimeOutThread() {
        screenTimeOutThread = new MyThread(this, uicount);
        ExecutorService timeOutExecutor = Executors.newSingleThreadExecutor();
        executor = timeOutExecutor;
        screenTimeOutThread.setRunning(true);
        timeOutExecutor.execute(screenTimeOutThread);
        timeOutExecutor.shutdown();
        Utils.logPrint('D', "Idle_Screen_Timer startScreenTimeOutThread: UIDebitScreen ");
    }

    public void stopScreenTimeOutThread() {
        if (screenTimeOutThread != null) {
            screenTimeOutThread.setRunning(false);
        }
        Utils.logPrint('D', "Idle_Screen_Timer stopScreenTimeOutThread: UIDebitScreen ");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared so a timeout that fires while another screen is on top does nothing.
        isActivtyForeGround = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isActivtyForeGround = true;
        // Runs after onCreate's defaults and on every return to this screen, so SPIN data or a
        // stored cash advance decides the layout.
        updateViews();
    }

    /**
     * Called on the UI thread by MyThread. In SPIN mode a timeout proceeds with whatever amount is
     * in the field. Otherwise it flushes the log and closes with result 1. Any exception is logged
     * instead of being thrown.
     */
    public void callBack(int timeoutCount) {
        try {
            Utils.logPrint('I', "callback return debit" + timeoutCount);
            Utils.logPrint('I', "obj:::" + getmContext());
            if (isActivtyForeGround) {
                if (Utils.isLogRequired()) {
                    logCatList.append("Screen timeout").append(", "); //log
                    txnFlowLogList.append("Screen timeout").append(", "); //txn log
                }
                if (BaseActivity.getSpinMode()) {
                    openNextScreen();
                } else {
                    if (Utils.isLogRequired()) {
                        new TrackingManager().getInstance(context).updateTxnLog(context, logCatList.toString(), txnFlowLogList.toString(), database, dao); //update log
                    }
                    closePage(1);

                }

            }
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    /**
     * To initialize all the views and variables
     */
    private void initViews() {
        // Without the extra, screenNavigationFlag stays null and every check on it treats the
        // screen as the standard flow.
        if (getIntent().hasExtra("navigation")) {
            screenNavigationFlag = getIntent().getStringExtra("navigation");
        }
        feeManager = new FeeManager();
        feeManager.getInstance(this, dao);
        // The tip arrives through a callback, so tipObject stays null until storeTipObject
        // receives it.
        TipManager.getInstance().getTipDataFromDB(this, dao, object -> storeTipObject(object));
        View toolbarView = findViewById(R.id.aes_toolbar);
        toolBarTitle = toolbarView.findViewById(R.id.toolBarTitle);
        backLinear = toolbarView.findViewById(R.id.tl_backLinear);
        nextLinear = toolbarView.findViewById(R.id.tl_nextLinear);
        customFeetxt = findViewById(R.id.aes_customfeetxt);
        finalAmountTxt = findViewById(R.id.aes_textViewAmount);
        cashBackTxt = findViewById(R.id.aes_cashbacktxt);
        confirmation = findViewById(R.id.aes_confirmation);
        btnLayout = findViewById(R.id.aes_btnLay);
        btnNo = findViewById(R.id.aes_btnNo);
        btnYes = findViewById(R.id.aes_btnYes);
        cashbackLay = findViewById(R.id.aes_cashbackLay);
        cashBackEdt = findViewById(R.id.aes_cashbackedt);
        btnDone = findViewById(R.id.aes_btnContinue);
        keyboardView = findViewById(R.id.aes_keyboard);
        viewCashAdvance = findViewById(R.id.aes_viewCashAdvance);
        cashbackLinearLayout = findViewById(R.id.ads_cash_back_layout);
        btnOk = findViewById(R.id.ads_ok_btn);

        // Caps the field at 9 characters including the decimal point, so "999999.99" is the
        // longest amount that fits.
        cashBackEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});

        btnDone.setOnClickListener(this);
        btnNo.setOnClickListener(this);
        btnYes.setOnClickListener(this);
        btnOk.setOnClickListener(this);

        setToolBarTitle(getTransactionTitle());
        // SPIN mode always shows Next and Back. Outside SPIN, a screen opened from card entry
        // hides them, so only the cash advance buttons, OK or Enter move on.
        if (getSpinMode()) {
            nextLinear.setVisibility(View.VISIBLE);
            backLinear.setVisibility(View.VISIBLE);
            nextLinear.setOnClickListener(this);
            backLinear.setOnClickListener(this);
        } else {
            if (Utils.checkStringValue(screenNavigationFlag) && screenNavigationFlag.equalsIgnoreCase("cardEntry")) {
                nextLinear.setVisibility(View.GONE);
                backLinear.setVisibility(View.GONE);
            } else {
                nextLinear.setVisibility(View.VISIBLE);
                backLinear.setVisibility(View.VISIBLE);
                nextLinear.setOnClickListener(this);
                backLinear.setOnClickListener(this);
            }
        }
        // Order matters: setFeeData fixes the displayed total first. Then the Yes/No prompt or the
        // OK button is shown and the amount entry is hidden until the user chooses.
        setFeeData();
        enableCashBackViews();
        disableCashBackEntry(true);
    }

    /**
     * To set the toolbar title for the given transaction title
     *
     * @param transactionTitle transaction title
     */
    private void setToolBarTitle(String transactionTitle) {
        String applicationTitleName;
        // Utils maps the transaction title to the name shown in the toolbar.
        applicationTitleName = Utils.getTxnTitleName(this, transactionTitle);
        toolBarTitle.setText(applicationTitleName);
    }

    /**
     * To set View listeners
     */
    private void setViewListeners() {
        // Returning false lets the field handle the touch as usual after the keypad is opened.
        cashBackEdt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    // A valid cash advance already sent over SPIN keeps the keypad closed
                    if (LocalSpinConnector.spinBuffer == null || !(LocalSpinConnector.spinBuffer.values.containsKey(SpinConstants.cashAdvance) && Utils.isValidAmount(LocalSpinConnector.spinBuffer.getValue(SpinConstants.cashAdvance)))) {
                        enableKeyboard();
                    }
                } catch (Exception e) {
                    Utils.logPrint('E', Utils.stackTraceToString(e));
                }
                return false;
            }
        });
        // Each keypad event restarts the idle timer. Typing restarts it only when input is
        // allowed, while delete and clear-all restart it even when the SPIN amount is locked.
        keyboardView.setKeyBoardListener(new KeyBoardListener() {
            @Override
            public void onTyping(String string) {
                if (!isCashAdAvail) {
                    stopScreenTimeOutThread();
                    startScreenTimeOutThread();
                    cashBackEdt.append(string);
                }
            }

            @Override
            public void onDeleteText() {
                stopScreenTimeOutThread();
                startScreenTimeOutThread();
                if (!isCashAdAvail) {
                    Utils.deleteEditTxtValue(cashBackEdt);
                }
            }

            @Override
            public void onClearAll() {
                stopScreenTimeOutThread();
                startScreenTimeOutThread();
                if (!isCashAdAvail)
                    setEditTxtDefaultValue();
            }

            // Done stops the timer and hides the keypad before proceeding, so no timeout can fire
            // during navigation.
            @Override
            public void onDone() {
                stopScreenTimeOutThread();
                keyboardView.setVisibility(View.GONE);
                if (Utils.isLogRequired()) {
                    logCatList.append("Action ").append("Cashback:").append("Done").append(", "); //log
                    txnFlowLogList.append("Action ").append("Cashback:").append("Done").append(", "); //txn log
                }
                getCashBackAmountAndProceed();
            }
        });
    }

    /**
     * Suppresses the system soft keyboard so that only the custom keypad edits the field. Each
     * call replaces the AmountEntryTxtWatcher on the field.
     */
    private void enableKeyboard() {
        // Suppresses the system soft keyboard, so only the custom keypad edits the field.
        Utils.disableKeyBoard(cashBackEdt);
        closeKeyboard();
        keyboardView.setVisibility(View.VISIBLE);
        if (amountEntryTxtWatcher != null) {
            // Without this removal, repeated taps would stack watchers that all reformat the same
            // input.
            cashBackEdt.removeTextChangedListener(amountEntryTxtWatcher);
        }
        amountEntryTxtWatcher = new AmountEntryTxtWatcher(cashBackEdt);
        cashBackEdt.addTextChangedListener(amountEntryTxtWatcher);
        cashBackEdt.requestFocus();
    }

    private void closeKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * "0.00" has four characters, so the cursor goes to its end, where the keypad appends digits.
     */
    private void setEditTxtDefaultValue() {
        cashBackEdt.setText("0.00");
        cashBackEdt.setSelection(4);
    }

    private void enableCashBackViews() {
        // With cash back enabled, the question and Yes/No buttons are shown. Otherwise the whole
        // cash back block is hidden and only OK is offered.
        if (isCashBackEnabled()) {
            cashBackTxt.setVisibility(View.VISIBLE);
            btnLayout.setVisibility(View.VISIBLE);
            cashBackTxt.setText(getResources().getString(R.string.cashadvancetxt));
        } else {
            cashbackLinearLayout.setVisibility(View.GONE);
            btnOk.setVisibility(View.VISIBLE);
        }
    }

    private void disableCashBackViews() {
        cashBackTxt.setVisibility(View.GONE);
        btnLayout.setVisibility(View.GONE);

    }

    /**
     * The flag reads inversely: true hides the amount entry and makes it unfocusable, while false
     * shows it and opens the keypad unless a SPIN amount has locked the field.
     */
    private void disableCashBackEntry(boolean isShowCashBack) {
        if (isShowCashBack) {
            cashbackLay.setVisibility(View.GONE);
            cashBackEdt.setFocusableInTouchMode(false);
            cashBackEdt.setFocusable(false);
        } else {
            cashbackLay.setVisibility(View.VISIBLE);
            cashBackEdt.setFocusableInTouchMode(true);
            cashBackEdt.setFocusable(true);
            if (!isCashAdAvail) {
                enableKeyboard();
            }
        }
    }

    private void updateViews() {
        // SPIN mode gives priority to a valid cash advance in the SPIN buffer. Next comes a valid
        // stored cash advance, and with neither the Yes/No prompt or OK is shown. Outside SPIN
        // only the stored cash advance is checked.
        if (BaseActivity.getSpinMode()) {
            if (LocalSpinConnector.spinBuffer != null) {
                if (LocalSpinConnector.spinBuffer.values.containsKey(SpinConstants.cashAdvance)) {
                    try {
                        String cashAmt = Utils.getFormattedStringNumber(LocalSpinConnector.spinBuffer.getValue(SpinConstants.cashAdvance));
                        if (Utils.checkStringValue(LocalSpinConnector.spinBuffer.getValue(SpinConstants.cashAdvance))
                                && Utils.isValidAmount(LocalSpinConnector.spinBuffer.getValue(SpinConstants.cashAdvance))) {
                            // Set before disableCashBackEntry(false) so that call skips opening
                            // the keypad; the field is then shown with the host amount and made
                            // unfocusable.
                            isCashAdAvail = true;
                            disableCashBackViews();
                            disableCashBackEntry(false);
                            cashBackEdt.setText(cashAmt);
                            cashBackEdt.setFocusableInTouchMode(false);
                            cashBackEdt.setFocusable(false);
                        } else if (Utils.checkStringValue(getCashAdvance()) && Utils.isValidAmount(getCashAdvance())) {
                            disableCashBackViews();
                            disableCashBackEntry(false);
                            // The stored advance is taken back out of the total before being shown
                            // for editing. openNextScreen can then add the possibly edited amount
                            // without counting it twice.
                            takeCashAdvanceOutOfTotal();
                            cashBackEdt.setText(Utils.getAmountWithoutDollarSign(getCashAdvance()));
                        } else {
                            isCashAdAvail = false;
                            // The Continue button is hidden here unless in PIN pad mode.
                            if (!getPinPadMode())
                                btnDone.setVisibility(View.GONE);
                            enableCashBackViews();
                            disableCashBackEntry(true);
                        }
                    } catch (Exception e) {
                        Utils.logPrint('E', Utils.stackTraceToString(e));
                    }
                } else if (Utils.checkStringValue(getCashAdvance()) && Utils.isValidAmount(getCashAdvance())) {
                    disableCashBackViews();
                    disableCashBackEntry(false);
                    takeCashAdvanceOutOfTotal();
                    cashBackEdt.setText(Utils.getAmountWithoutDollarSign(getCashAdvance()));
                } else {
                    isCashAdAvail = false;
                    if (!getPinPadMode())
                        btnDone.setVisibility(View.GONE);
                    enableCashBackViews();
                    disableCashBackEntry(true);
                }
            } else {
                isCashAdAvail = false;
                enableCashBackViews();
                disableCashBackEntry(true);
            }
        } else {
            // Any valid stored advance puts the screen straight into edit mode with that amount.
            // For example, a $50.00 total that includes a $20.00 advance becomes $30.00 while the
            // field shows 20.00.
            if (Utils.isValidAmount(getCashAdvance())) {
                disableCashBackViews();
                disableCashBackEntry(false);
                takeCashAdvanceOutOfTotal();
                cashBackEdt.setText(Utils.getAmountWithoutDollarSign(getCashAdvance()));
            } else {
                isCashAdAvail = false;
                enableCashBackViews();
                disableCashBackEntry(true);
            }
        }
    }

    /**
     * Takes a stored cash advance that is counted in the summed amount back out of it, once.
     */
    private void takeCashAdvanceOutOfTotal() {
        // isCashAdvanceInTotal starts true outside SPIN and false in SPIN, and is set true
        // whenever an advance is added. The subtraction runs once, then the flag is cleared. For
        // example, summed $65.50 less advance $20.00 is stored as the display amount for 45.5.
        if (isCashAdvanceInTotal) {
            double adAmt = Utils.getDoubleValue(getCashAdvance());
            double summedAmt = Utils.getDoubleValue(getSummedAmount());
            adAmt = summedAmt - adAmt;
            BaseActivity.setSummedAmount(BreakUpManager.getInstance().prepareDisplayAmount(adAmt));
            isCashAdvanceInTotal = false;
        }
    }

    private void openNextScreen() {
        // The field text decides the outcome, so a valid amount there is taken as the cash advance
        // even after the Yes/No step.
        String cashbackAmnt = cashBackEdt.getText().toString().trim();
        if (Utils.checkStringValue(cashbackAmnt)
                && Utils.isValidAmount(cashbackAmnt)) {
            // Stored with a single leading dollar sign however the field text was written.
            BaseActivity.setCashAdvance(Constants.DOLLAR_SIGN + Utils.getAmountWithoutDollarSign(cashbackAmnt)); //storing into a static field
            double adAmt = Double.parseDouble(cashbackAmnt);
            double summedAmnt = Double.parseDouble(Utils.getAmountWithoutDollarSign(BaseActivity.getSummedAmount())); //fetching summedAmount
            // Only a positive amount changes the total. For example, 20.00 plus a summed $45.50
            // gives 65.5, stored as "$" and the formatted number. Transaction code 9 is set and
            // the flag notes the advance is now inside the total.
            if (adAmt > 0) {
                adAmt = adAmt + summedAmnt;
                BaseActivity.setSummedAmount(Constants.DOLLAR_SIGN + Utils.getFormattedStringNumber(String.valueOf(adAmt))); //storing into a static field
                BaseActivity.setTxnCode(9);
                isCashAdvanceInTotal = true;
            }
        } else {
            // An empty or invalid amount clears any earlier advance so later screens see none.
            BaseActivity.setCashAdvance(null);
        }
        // From card entry, a valid advance needs confirmation of the new total, and without one
        // the log is flushed and the page closes with 1. The standard flow chooses the next screen
        // by fees and taxes.
        if (Utils.checkStringValue(screenNavigationFlag) && screenNavigationFlag.equalsIgnoreCase("cardEntry")) {
            if (Utils.checkStringValue(getCashAdvance()) && Utils.isValidAmount(getCashAdvance())) {
                showConfirmationPrompt();
            } else {
                if (Utils.isLogRequired()) {
                    new TrackingManager().getInstance(context).updateTxnLog(context, logCatList.toString(), txnFlowLogList.toString(), database, dao); //update log
                }
                closePage(1);
            }
        } else {
            checkFeeAndTaxIsAvailable();
        }
    }

    /**
     * To set Total amount after adding summed amount, tip, tip fee and taxes
     */
    private void setFeeData() {
        String summedAmount;
        double localTaxFee = 0.0, stateTaxFee = 0.0;
        double totalAmount = 0.0, localTax = 0.0, stateTax = 0.0, tipFeeValue = 0.0, tipAmount = 0.0;

        // From card entry, only the fee wording and display are set, by checkIsFeeHasChanges. In
        // the standard flow, the tip screens add the tip and any other origin adds local and state
        // tax with their fees.
        if (Utils.checkStringValue(screenNavigationFlag) && screenNavigationFlag.equalsIgnoreCase("cardEntry")) {
            checkIsFeeHasChanges();
        } else {
            if (Utils.checkStringValue(screenNavigationFlag) && (screenNavigationFlag.equalsIgnoreCase("tipActivity") || screenNavigationFlag.equalsIgnoreCase("customTipActivity"))) {
                if (Utils.isValidAmount(BaseActivity.getTipAmount())) {
                    tipAmount = Utils.getDoubleValue(BaseActivity.getTipAmount());
                }
            } else {
                localTax = Utils.getDoubleValue(BaseActivity.getLocalTax());
                localTaxFee = Utils.getDoubleValue(BaseActivity.getLocalTaxFee());
                stateTax = Utils.getDoubleValue(BaseActivity.getStateTax());
                stateTaxFee = Utils.getDoubleValue(BaseActivity.getStateTaxFee());
            }

            confirmation.setVisibility(View.GONE);
            customFeetxt.setVisibility(View.GONE);

            // The tip fee is added only in TCD fee mode and only when it is a valid amount.
            if (BreakUpManager.getInstance().isTCDFeeMode(feeManager) && Utils.isValidAmount(BaseActivity.getTipFee())) {
                tipFeeValue = Utils.getDoubleValue(BaseActivity.getTipFee());
            }

            Utils.logPrint('E', "Total in debit screen - " + getSummedAmount());
            summedAmount = getSummedAmount(); //fetching base Amount from BaseTransaction
            // For example, summed 40.00 plus tip 6.00 plus tip fee 0.50 with no taxes gives 46.50.
            // This value is shown and also replaces the stored summed amount, so later screens see
            // the full total.
            totalAmount = Utils.getDoubleValue(summedAmount) + tipAmount + tipFeeValue + localTax + localTaxFee + stateTax + stateTaxFee;
            finalAmountTxt.setText(BreakUpManager.getInstance().prepareDisplayAmount(totalAmount));
            BaseActivity.setSummedAmount(BreakUpManager.getInstance().prepareDisplayAmount(totalAmount));
        }
    }

    /**
     * Chooses the fee message and total for the card-entry path by FeeManager fee type.
     * Host-driven SPIN, meaning SPIN mode that is neither PIN pad mode nor a user-chosen payment
     * type, keeps the stored summed amount in most cases. Otherwise a fee found not to apply to
     * debit is dropped from the total by storing BreakUpManager's total without fee and calling
     * clearNAFees.
     */
    private void checkIsFeeHasChanges() {
        LocalSpinConnector localSpinConnector = new LocalSpinConnector();
        if (feeManager != null && feeManager.feeIsAvailable()) {
            switch (feeManager.getFeeType()) {
                case "1" -> {
                    // Fee type "1" with a fee that applies to debit leaves the total unchanged.
                    // setFeeAmount(null) runs when the fee label is not to be shown, and the
                    // return ends the method.
                    if (feeManager.feeApplicableForDebit()) {

                        confirmation.setVisibility(View.GONE);
                        customFeetxt.setText(getResources().getString(R.string.yourtransactionamountis));
                        finalAmountTxt.setText(getSummedAmount());
                        if (!feeManager.showFeeLabel())
                            setFeeAmount(null);
                        return;
                    }

                    // A fee already applied earlier in the transaction is either kept for
                    // host-driven SPIN or removed from the total here.
                    if (BreakUpManager.getInstance().isAlreadyFeeApplied()) {
                        if (BaseActivity.getSpinMode() && !BaseActivity.getPinPadMode() && !localSpinConnector.isPaymentTypeUserChoice()) {
                            confirmation.setVisibility(View.GONE);
                            customFeetxt.setText(getResources().getString(R.string.yourtransactionamountis));

                            double actualTxnAmount = Double.parseDouble(Utils.getAmountWithoutDollarSign(BaseActivity.getActualAmount()));
                            double feeAmount = Double.parseDouble(Utils.getAmountWithoutDollarSign(BaseActivity.getFeeAmount()));
                            double summedAmount = actualTxnAmount + feeAmount;
                            BreakUpManager.getInstance().prepareDisplayAmount(summedAmount);
                            finalAmountTxt.setText(getSummedAmount());
                        } else {
                            //Current transaction amount
                            String totalAmount = BreakUpManager.getInstance().prepareDisplayAmount(BreakUpManager.getInstance().getTotalWithOutFee());
                            String feeAmount = BreakUpManager.getInstance().prepareDisplayAmount(BreakUpManager.getInstance().getTotalFee());
                            String feeLabel = Utils.checkStringValue(BaseActivity.getFeeLabel()) ? BaseActivity.getFeeLabel() : "Fee";
                            // The message is built from the label ("Fee" when none is set) and the
                            // fee amount, followed by the not-applicable text.
                            String customFeeTxt = String.format("%s %s " + getResources().getString(R.string.not_applicable_for_debit_card_your_new_amt), feeLabel, feeAmount);
                            customFeetxt.setText(customFeeTxt);
                            finalAmountTxt.setText(totalAmount);
                            // Stores an empty string when the total without fee is empty, so the
                            // summed amount is never left null by this path.
                            BaseActivity.setSummedAmount(Utils.checkStringValue(totalAmount) ? totalAmount : "");
                            BreakUpManager.getInstance().clearNAFees();
                        }
                    } else {
                        confirmation.setVisibility(View.GONE);
                        customFeetxt.setText(getResources().getString(R.string.yourtransactionamountis));
                        finalAmountTxt.setText(getSummedAmount());
                    }
                }
                case "2" -> {
                    // Collects the fee lines for fee type "2". A not-applicable line for a fee
                    // already applied comes first. Then calculateDebitCardFee's callback,
                    // appendFeeLabelLine, adds the debit fee line and the "new amount" text and
                    // writes the label.
                    StringBuilder feeText = new StringBuilder();
                    if (BaseActivity.getSpinMode() && !BaseActivity.getPinPadMode() && !localSpinConnector.isPaymentTypeUserChoice()) {
                        confirmation.setVisibility(View.GONE);
                        customFeetxt.setText(getResources().getString(R.string.yourtransactionamountis));
                    } else {
                        if (BreakUpManager.getInstance().isAlreadyFeeApplied()) {
                            feeText.append(Utils.checkStringValue(BaseActivity.getFeeLabel()) ? BaseActivity.getFeeLabel() : "Fee").append(" ").append(Constants.DOLLAR_SIGN).append(Utils.getAmountWithoutDollarSign(BreakUpManager.getInstance().prepareDisplayAmount(BreakUpManager.getInstance().getTotalFee()))).append(" " + getResources().getString(R.string.not_applicable_for_debit_card)).append("\n\n");
                        }
                        BreakUpManager.getInstance().calculateDebitCardFee(feeManager, false, result -> appendFeeLabelLine(feeText, result));
                    }
                    // Every fee type "2" path shows BreakUpManager's total and stores it as the
                    // summed amount.
                    String summedAmnt = BreakUpManager.getInstance().prepareDisplayAmount(BreakUpManager.getInstance().getTotalAmount());
                    finalAmountTxt.setText(summedAmnt);
                    BaseActivity.setSummedAmount(summedAmnt);
                }
                case "3" -> {
                    // Fee type "3" keeps the total when the fee applies to debit, or in SPIN or
                    // PIN pad mode. Otherwise it lists the fee as not applicable and drops it from
                    // the total.
                    if (feeManager.feeApplicableForDebit()) {
                        confirmation.setVisibility(View.GONE);
                        customFeetxt.setText(getResources().getString(R.string.yourtransactionamountis));
                        finalAmountTxt.setText(getSummedAmount());
                    } else {
                        if ((BaseActivity.getSpinMode() || BaseActivity.getPinPadMode())) {
                            confirmation.setVisibility(View.GONE);
                            customFeetxt.setText(getResources().getString(R.string.yourtransactionamountis));
                            finalAmountTxt.setText(getSummedAmount());
                        } else {
                            String feeTxt = BaseActivity.getFeeLabel();
                            String feeAmount = Utils.getAmountWithoutDollarSign(BreakUpManager.getInstance().prepareDisplayAmount(BreakUpManager.getInstance().getTotalFee()));
                            String customFeeTxt = feeTxt + " " + Constants.DOLLAR_SIGN + feeAmount + " " + getResources().getString(R.string.not_applicable_for_debit_card) + "\n" + getResources().getString(R.string.new_txn_amt_is) + " ";
                            customFeetxt.setText(customFeeTxt);
                            BaseActivity.setSummedAmount(BreakUpManager.getInstance().prepareDisplayAmount(BreakUpManager.getInstance().getTotalWithOutFee()));
                            finalAmountTxt.setText(BreakUpManager.getInstance().prepareDisplayAmount(BreakUpManager.getInstance().getTotalWithOutFee()));
                            BreakUpManager.getInstance().clearNAFees();
                        }
                    }
                }
                case "5" -> {
                    // Fee type "5" has no debit applicability check: an already applied fee is
                    // kept for host-driven SPIN and removed otherwise.
                    if (BreakUpManager.getInstance().isAlreadyFeeApplied()) {
                        if (BaseActivity.getSpinMode() && !BaseActivity.getPinPadMode() && !localSpinConnector.isPaymentTypeUserChoice()) {
                            confirmation.setVisibility(View.GONE);
                            customFeetxt.setText(getResources().getString(R.string.yourtransactionamountis));

                            double actualTxnAmount = Double.parseDouble(Utils.getAmountWithoutDollarSign(BaseActivity.getActualAmount()));
                            double feeAmount = Double.parseDouble(Utils.getAmountWithoutDollarSign(BaseActivity.getFeeAmount()));
                            double summedAmount = actualTxnAmount + feeAmount;
                            BreakUpManager.getInstance().prepareDisplayAmount(summedAmount);
                            finalAmountTxt.setText(getSummedAmount());
                        } else {
                            //Current transaction amount
                            String totalAmount = BreakUpManager.getInstance().prepareDisplayAmount(BreakUpManager.getInstance().getTotalWithOutFee());
                            String feeAmount = BreakUpManager.getInstance().prepareDisplayAmount(BreakUpManager.getInstance().getTotalFee());
                            String feeLabel = Utils.checkStringValue(BaseActivity.getFeeLabel()) ? BaseActivity.getFeeLabel() : "Fee";
                            String customFeeTxt = String.format("%s %s " + getResources().getString(R.string.not_applicable_for_debit_card_your_new_amt) + " ", feeLabel, feeAmount);
                            customFeetxt.setText(customFeeTxt);
                            finalAmountTxt.setText(totalAmount);
                            BaseActivity.setSummedAmount(Utils.checkStringValue(totalAmount) ? totalAmount : "");
                            BreakUpManager.getInstance().clearNAFees();
                        }
                    } else {
                        confirmation.setVisibility(View.GONE);
                        customFeetxt.setText(getResources().getString(R.string.yourtransactionamountis));
                        finalAmountTxt.setText(getSummedAmount());
                    }
                }
                case "6" -> {
                    // Fee type "6" always uses the plain label. The fee stays when it applies to
                    // debit, with setFeeAmount(null) when the fee label is not to be shown. An
                    // already applied fee that does not apply is removed except under host-driven
                    // SPIN.
                    confirmation.setVisibility(View.GONE);
                    customFeetxt.setText(getResources().getString(R.string.yourtransactionamountis));
                    if (feeManager.feeApplicableForDebit()) {
                        finalAmountTxt.setText(getSummedAmount());
                        if (!feeManager.showFeeLabel())
                            setFeeAmount(null);
                    } else if (BreakUpManager.getInstance().isAlreadyFeeApplied()) {
                        if (BaseActivity.getSpinMode() && !BaseActivity.getPinPadMode() && !localSpinConnector.isPaymentTypeUserChoice()) {
                            finalAmountTxt.setText(getSummedAmount());
                        } else {
                            String totalAmount = BreakUpManager.getInstance().prepareDisplayAmount(BreakUpManager.getInstance().getTotalWithOutFee());
                            finalAmountTxt.setText(totalAmount);
                            BaseActivity.setSummedAmount(Utils.checkStringValue(totalAmount) ? totalAmount : "");
                            BreakUpManager.getInstance().clearNAFees();
                        }
                    } else {
                        finalAmountTxt.setText(getSummedAmount());
                    }
                }
                default -> {
                    // Other fee types hide the fee label and show the summed amount unchanged.
                    customFeetxt.setVisibility(View.GONE);
                    customFeetxt.setText(getResources().getString(R.string.yourtransactionamountis));
                    confirmation.setVisibility(View.GONE);
                    finalAmountTxt.setText(getSummedAmount());

                }
            }
        } else {
            // No fee: the summed amount is shown unchanged under the plain label.
            confirmation.setVisibility(View.GONE);
            customFeetxt.setText(getResources().getString(R.string.yourtransactionamountis));
            finalAmountTxt.setText(getSummedAmount());

        }

    }

    /**
     * Handles clicks on the cash back, toolbar and OK buttons
     */
    @Override
    public void onClick(View v) {
        // Continue and Done proceed with the entered amount through the confirmation path.
        if (v.getId() == R.id.aes_btnContinue) {
            Constants.CARD_REDER_CLOSE_KOZAN = false;
            if (Utils.isLogRequired()) {
                logCatList.append("Action ").append("Cashback:").append("Done").append(", "); //log
                txnFlowLogList.append("Action ").append("Cashback:").append("Done").append(", "); //txn log
            }
            stopScreenTimeOutThread();
            getCashBackAmountAndProceed();
        } else if (v.getId() == R.id.aes_btnNo) {
            stopScreenTimeOutThread();
            Constants.CARD_REDER_CLOSE_KOZAN = false;
            BaseActivity.setCashAdvance(null);
            if (Utils.isLogRequired()) {
                logCatList.append(cashBackTxt.getText().toString()).append("Action ").append("Cashback:").append("No").append(", "); //log
                txnFlowLogList.append(cashBackTxt.getText().toString()).append("Action ").append("Cashback:").append("No").append(", "); //txn log
            }
            openNextScreen();
        } else if (v.getId() == R.id.aes_btnYes) {
            Constants.CARD_REDER_CLOSE_KOZAN = false;
            stopScreenTimeOutThread();
            startScreenTimeOutThread();
            disableCashBackViews();
            disableCashBackEntry(false);
            if (Utils.isLogRequired()) {
                logCatList.append(cashBackTxt.getText().toString()).append("Action ").append("Cashback:").append("Yes").append(", "); //log
                txnFlowLogList.append(cashBackTxt.getText().toString()).append("Action ").append("Cashback:").append("Yes").append(", "); //txn log
            }
        } else if (v.getId() == R.id.tl_nextLinear) {
            Constants.CARD_REDER_CLOSE_KOZAN = false;
            stopScreenTimeOutThread();
            if (Utils.isLogRequired()) {
                logCatList.append("Action ").append("Next").append(", "); //log
                txnFlowLogList.append("Action ").append("Next").append(", "); //txn log
            }
            // In SPIN mode the interim message follows openNextScreen so that it reports the cash
            // advance just stored, or null when none was entered.
            if (BaseActivity.getSpinMode()) {
                openNextScreen();
                // A pin-pad slave or SPIN type "2" reports the chosen cash advance to the host
                // once it is stored.
                if (Utils.isPinPadSlave(this) || (BaseActivity.getSpinMode() && BaseActivity.getSpinType().equalsIgnoreCase("2"))) {
                    LocalSpinConnector spinTransaction = new LocalSpinConnector();
                    spinTransaction.sendInterimResponse((Activity) context, getResources().getString(R.string.debit_cash_back_is) + " " + getCashAdvance() + ". " + getResources().getString(R.string.waiting_for_card_information));
                }
            } else {
                openNextScreen();
            }
        } else if (v.getId() == R.id.tl_backLinear) {
            if (Utils.isLogRequired()) {
                logCatList.append("Action ").append("Back").append(", "); //log
                txnFlowLogList.append("Action ").append("Back").append(", "); //txn log
                new TrackingManager().getInstance(context).updateTxnLog(context, logCatList.toString(), txnFlowLogList.toString(), database, dao); //update log
            }
            // Back clears the advance and closes with 0 in SPIN mode or in the standard flow. From
            // card entry outside SPIN it only writes the log, and the toolbar buttons are hidden
            // there.
            if (BaseActivity.getSpinMode()) {
                BaseActivity.setCashAdvance(null);
                closePage(0);
            } else if (!Utils.checkStringValue(screenNavigationFlag)) {
                BaseActivity.setCashAdvance(null);
                closePage(0);
            } else if (Utils.checkStringValue(screenNavigationFlag) && !screenNavigationFlag.equalsIgnoreCase("cardEntry")) {
                BaseActivity.setCashAdvance(null);
                closePage(0);
            }
        } else if (v.getId() == R.id.ads_ok_btn) {
            Constants.CARD_REDER_CLOSE_KOZAN = false;
            if (Utils.isLogRequired()) {
                logCatList.append("Action ").append("OK").append(", "); //log
                txnFlowLogList.append("Action ").append("OK").append(", "); //txn log
                new TrackingManager().getInstance(context).updateTxnLog(context, logCatList.toString(), txnFlowLogList.toString(), database, dao); //update log
            }
            openNextScreen();
        }
    }


    private void checkFeeAndTaxIsAvailable() {
        // Only transaction type 2 can go to the break-up screen. It goes there when there is a
        // tip, a fee total, tax enabled for the tip, a cash advance, or a fee that applies to
        // debit, and otherwise straight to card-present.
        if (BaseActivity.getTransactionType() == 2) {
            if (Utils.isValidAmount(BaseActivity.getTipAmount()) || Utils.isValidAmount(BreakUpManager.getInstance().getTotalFee()) || TaxManager.getInstance().isTaxEnabled(tipObject) || Utils.isValidAmount(BaseActivity.getCashAdvance())) {
                Utils.logPrint('I', "cashback debit breakup:::");
                openBreakUpScreen();
            } else if (feeManager != null && feeManager.feeApplicableForDebit()) {
                Utils.logPrint('I', "cashback debit breakup:::");
                openBreakUpScreen();
            } else {
                Utils.logPrint('I', "cashback debit non breakup:::");
                openCardEntryScreen();
            }
        } else {
            Utils.logPrint('I', "cashback debit non breakup:::");
            openCardEntryScreen();
        }
    }

    /**
     * To show the confirmation dialog with the total amount
     */
    private void showConfirmationPrompt() {
        // The prompt appears only while the fee label is visible. setFeeData hides it in the
        // standard flow, so there this step goes straight on through navigationCheck.
        if (customFeetxt.getVisibility() == View.VISIBLE) {

            // The text varies with whether a cash advance is stored, and the current summed amount
            // is appended to it.
            String content = Utils.checkStringValue(BaseActivity.getCashAdvance()) ? getResources().getString(R.string.totalafterdticalculation) : getResources().getString(R.string.totalafterdticalculation_without);
            if (Utils.isLogRequired()) {
                logCatList.append("Opening confirmation window").append(", "); //log
                txnFlowLogList.append("Opening confirmation window").append(", "); //txn log
            }

            // Any dialog still open is dismissed first so two prompts never stack.
            if (popUpDialog != null && popUpDialog.isShowing()) {
                popUpDialog.dissmissDialog();
            }

            popUpDialog = new PopUpDialog(this);
            popUpDialog.setTitle(getResources().getString(R.string.confirmation), getResources().getColor(R.color.white), getResources().getColor(R.color.primary));
            popUpDialog.setContent(content + " " + BaseActivity.getSummedAmount(), getResources().getColor(R.color.black), getResources().getColor(R.color.white));
            popUpDialog.setPosButtonTxt(getResources().getString(R.string.ok), getResources().getColor(R.color.white), getResources().getColor(R.color.primary));
            popUpDialog.setAlertBackgroundColor(getResources().getColor(R.color.primary));
            popUpDialog.setButtonPosition(1001);
            popUpDialog.setHighLightPositiveBtn(true);
            popUpDialog.setHighLightNegativeBtn(false);
            popUpDialog.setCancellable(false);
            // If the user does not answer, the dialog's timer calls alertTimeOut, which moves on
            // as OK would.
            popUpDialog.setAlertLifeTime(ScreenTimeOut.SCREEN_TIME_OUT_POPUP, isTimerElapsed -> alertTimeOut(isTimerElapsed));
            popUpDialog.setTimerIsShown(false);

            popUpDialog.setDialogListener(new DialogListener() {
                @Override
                public void onPositiveButtonClicked() {

                    if (Utils.isLogRequired()) {
                        logCatList.append("Action ").append("Done").append(", "); //log
                        txnFlowLogList.append("Action ").append("Done").append(", "); //txn log
                        new TrackingManager().getInstance(context).updateTxnLog(context, logCatList.toString(), txnFlowLogList.toString(), database, dao); //update log
                    }

                    // OK closes with 1 when opened from card entry, or opens the break-up screen
                    // otherwise.
                    if (Utils.checkStringValue(screenNavigationFlag) && screenNavigationFlag.equalsIgnoreCase("cardEntry")) {
                        closePage(1);
                    } else {
                        openBreakUpScreen();
                    }
                }

                @Override
                public void onNegativeButtonClicked() {

                }

                @Override
                public void onNeutralButtonClicked() {

                }
            });
            popUpDialog.showPopUpDialog();

        } else {
            navigationCheck();
        }
    }

    /**
     * Same destination split as the dialog's OK, but the standard flow goes through the fee and
     * tax check instead of straight to break-up.
     */
    private void navigationCheck() {
        if (Utils.checkStringValue(screenNavigationFlag) && screenNavigationFlag.equalsIgnoreCase("cardEntry")) {
            closePage(1);
        } else {
            checkFeeAndTaxIsAvailable();
        }
    }

    /**
     * To handle the alert screen timeout: closes the page when opened from card entry, otherwise opens the break-up screen
     *
     * @param isTimerElapsed whether the alert timer elapsed
     */
    private void alertTimeOut(Boolean isTimerElapsed) {
        // The log is flushed first because both branches leave this screen.
        if (Utils.isLogRequired()) {
            logCatList.append("Alert timeout").append(", "); //log
            txnFlowLogList.append("Alert timeout").append(", "); //txn log
            new TrackingManager().getInstance(context).updateTxnLog(context, logCatList.toString(), txnFlowLogList.toString(), database, dao); //update log
        }
        if (Utils.checkStringValue(screenNavigationFlag) && screenNavigationFlag.equalsIgnoreCase("cardEntry")) {
            closePage(1);
        } else {
            openBreakUpScreen();
        }
    }

    private void openBreakUpScreen() {
        if (Utils.isLogRequired()) {
            new TrackingManager().getInstance(context).updateTxnLog(context, logCatList.toString(), txnFlowLogList.toString(), database, dao); //update log
        }
        // AdjustPriceActivity is used outside SPIN, in TCD or dual pricing fee mode, when the
        // price can be adjusted or the tax removed. Every other case uses BreakUpActivity. Both
        // use request code 2, which onActivityResult checks.
        if (feeManager != null && (BreakUpManager.getInstance().isTCDFeeMode(feeManager) || BreakUpManager.getInstance().isDualPricingFeeMode(feeManager)) && (feeManager.canAdjustPrice() || TaxManager.getInstance().canRemoveTax(tipObject)) && !BaseActivity.getSpinMode()) {
            startActivityForResult(new Intent(UIDebitScreen.this, AdjustPriceActivity.class), 2);
        } else {
            startActivityForResult(new Intent(UIDebitScreen.this, BreakUpActivity.class), 2);
        }
        // Cleared after the flush above so entries already written are not sent again with later
        // updates.
        clearLog();
    }

    private void openCardEntryScreen() {
        if (Utils.isLogRequired()) {
            new TrackingManager().getInstance(context).updateTxnLog(context, logCatList.toString(), txnFlowLogList.toString(), database, dao); //update log
        }

        // Uses the same request code 2 so a finished card step also closes this screen.
        startActivityForResult(new Intent(UIDebitScreen.this, UICardPresentScreen.class), 2);
        clearLog();
    }

    /**
     * Called when activity result is returned
     *
     * @param requestCode requestCode
     * @param resultCode  resultCode
     * @param data        data as Intent
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 1 from a request-2 child closes this screen with 1. Cancel and other codes
        // leave it open for another choice.
        if (requestCode == 2) {
            if (resultCode != RESULT_CANCELED) {
                if (resultCode == 1) {
                    closePage(1);
                }
            }
        }
    }

    private void closePage(int responseCode) {
        // Resets the shared Constants flag to false before leaving. The result carries an empty
        // Intent, so the caller reads only the code.
        Constants.CARD_REDER_CLOSE_KOZAN = false;
        setResult(responseCode, new Intent());
        clearLog();
        finish();
    }

    private void clearLog() {
        if (Utils.isLogRequired()) {
            // Emptied in place because the buffers are final. Nothing happens when logging is off,
            // since they were never filled.
            if (logCatList != null && logCatList.length() > 0)
                logCatList.delete(0, logCatList.length());
            if (txnFlowLogList != null && txnFlowLogList.length() > 0)
                txnFlowLogList.delete(0, txnFlowLogList.length());
        }
    }

    private void storeTipObject(Object result) {
        // Any other result type leaves tipObject unchanged.
        if (result instanceof Tip) {
            tipObject = (Tip) result;
        }
    }

    private void getCashBackAmountAndProceed() {
        // Unlike openNextScreen, this stores the field text with a dollar sign added directly and
        // then always asks for confirmation instead of checking fees and taxes.
        String cashbackAmnt = cashBackEdt.getText().toString().trim();
        if (Utils.checkStringValue(cashbackAmnt) && Utils.isValidAmount(cashbackAmnt)) {
            BaseActivity.setCashAdvance(Constants.DOLLAR_SIGN + cashbackAmnt); //storing into a static field
            double adAmt = Double.parseDouble(cashbackAmnt);
            double summedAmnt = Double.parseDouble(Utils.getAmountWithoutDollarSign(BaseActivity.getSummedAmount())); //fetching summedAmount
            // For example, 15.00 entered with summed $30.00 stores "$" and the formatted 45.0,
            // sets code 9 and shows the prompt. A parsed amount that is not above zero leaves the
            // advance stored with no navigation.
            if (adAmt > 0) {
                adAmt = adAmt + summedAmnt;
                BaseActivity.setSummedAmount(Constants.DOLLAR_SIGN + Utils.getFormattedStringNumber(String.valueOf(adAmt))); //storing into a static field
                BaseActivity.setTxnCode(9);
                isCashAdvanceInTotal = true;
                showConfirmationPrompt();
            }
        } else {
            // An empty or invalid entry clears the advance and moves on without a prompt.
            BaseActivity.setCashAdvance(null);
            navigationCheck();
        }
    }

    private Object appendFeeLabelLine(StringBuilder feeText, Object result) {

        // The debit fee line is added only when BaseActivity holds a valid fee amount. The "new
        // amount" text is always added, and the whole text replaces the label.
        if (Utils.isValidAmount(getFeeAmount())) {
            feeText.append(BaseActivity.getFeeLabel()).append(" ").append(Constants.DOLLAR_SIGN).append(Utils.getAmountWithoutDollarSign(BreakUpManager.getInstance().prepareDisplayAmount(BreakUpManager.getInstance().getTotalFee()))).append(" " + getResources().getString(R.string.is_applicable_for_debit_card)).append("\n\n");
        }
        feeText.append(getResources().getString(R.string.new_txn_amt_is) + " ");
        customFeetxt.setText(feeText.toString());
        // Returns null only to fit the callback's Object result.
        return null;
    }

    // Static entry points for DebitScreenCallbacks and CardEntryFeeListener.
    static void handleConfirmationTimeout(UIDebitScreen screen, Boolean isTimerElapsed) {
        // Forwards to alertTimeOut on the given screen.
        screen.alertTimeOut(isTimerElapsed);
    }

    static void applyTipResult(UIDebitScreen screen, Object tip) {
        // Forwards to storeTipObject, so non-Tip values are ignored there as well.
        screen.storeTipObject(tip);
    }

    static Object appendFeeLabelLine(UIDebitScreen screen, StringBuilder feeText, Object result) {
        // Forwards to the instance method that adds the fee line and sets the label, and returns
        // its null result.
        return screen.appendFeeLabelLine(feeText, result);
    }
}
