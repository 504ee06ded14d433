/*
 * Collects an optional EBT cash-back amount before the card step, through a custom on-screen
 * keyboard, four colored suggestion buttons or a value preset by a SPIN request. On Done, Next or
 * hardware Enter, a valid positive amount is stored as the cash advance and added to the shared
 * summed amount in BaseActivity, and UIEBTBreakScreen opens. An invalid amount either closes this
 * screen with result 1 or opens UICardPresentScreen, depending on the "navigation" extra. Both
 * child screens use request code 10000, and a child result of 0 subtracts the added cash back
 * again. Each key press or suggestion tap restarts an idle thread whose callback closes the screen
 * while it is in the foreground.
 */
package com.bellera.app.top.uilayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.pelriren.softpos.SoftPosHelpers;
import com.bellera.app.top.R;
import com.bellera.app.top.device.screenTimeOut.MyCallback;
import com.bellera.app.top.device.screenTimeOut.MyThread;
import com.bellera.app.top.uilayer.cardpresent.UICardPresentScreen;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyBoardListener;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyboardView;
import com.bellera.app.top.uilayer.ebt.UIEBTBreakScreen;
import com.bellera.app.top.uilayer.fee.FeeManager;
import com.bellera.app.top.uilayer.spin.LocalSpinConnector;
import com.bellera.app.top.uilayer.spin.SpinConstants;
import com.bellera.app.top.utility.AmountEntryTxtWatcher;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.DAO;

import helpers.TextHelpers;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class UIEBTScreen extends BaseActivity implements MyCallback {

    AppCompatTextView finalAmountTxt, toolBarTitle, cashBackSug1, cashBackSug2, cashBackSug3, cashBackSug4;
    LinearLayout cashbackLay, backLinear, nextLinear;
    AppCompatEditText cashBackEdt;
    private KeyboardView keyboardView;
    private Context context;
    private AmountEntryTxtWatcher amountEntryTxtWatcher = null;
    /**
     * True only when a SPIN request carried a nonzero cash advance; every edit path checks it so
     * the preset value cannot be changed.
     */
    private boolean isCashAdAvail = false;
    DAO dao;
    FeeManager feeManager;
    /**
     * Value of the "navigation" intent extra, or null. Values other than "tipActivity" and
     * "customTipActivity" make an empty entry close this screen instead of opening card entry.
     */
    private String screenNavigationFlag;
    /**
     * Set in onResume and cleared in onPause, so an idle timeout that fires while a child screen
     * is on top does not close this one.
     */
    private boolean isActivtyForeGround;
    MyThread timeOutThread;
    /**
     * Handed to each new MyThread; no shown code changes it.
     */
    int uicount = 0;
    /**
     * Created on first use and kept, so restarting the timer reuses the same cached pool.
     */
    Executor executor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the system keyboard hidden, because amounts are typed on the in-layout
        // KeyboardView.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_ebtsale);
        context = this;
        // The interim status message goes back only when the device runs as a pin-pad slave or in
        // SPIN mode with type "2".
        if (com.bellera.app.top.utility.Utils.isPinPadSlave(this) || (BaseActivity.getSpinMode() && BaseActivity.getSpinType().equalsIgnoreCase("2"))) {
            new LocalSpinConnector().sendInterimResponse((Activity) context, "Selected EBT. Waiting for cash back input...");
        }
        // The DAO must exist before initViews, which hands it to FeeManager; views must exist
        // before setClickListeners attaches to them.
        initDB();
        initViews();
        setClickListeners();
        if (com.bellera.app.top.utility.Utils.isLogRequired()) {
            SoftPosHelpers.appendWithTimestamp(UICardPresentScreen.logCatList, "<br><b><span style=\"color: #46A748\";>[EBTCashBackScreen]</span></b><br>");
            SoftPosHelpers.appendWithTimestamp(UICardPresentScreen.txnFlowLogList, "<br><b><span style=\"color: #46A748\";>[EBTCashBackScreen]</span></b><br>");
        }
        startScreenTimeOutThread();
    }

    private void startScreenTimeOutThread() {
        // Stopping first leaves at most one timer referenced, so each call works as a reset of the
        // idle countdown.
        stopScreenTimeOutThread();
        timeOutThread = new MyThread(this, this, uicount);
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        timeOutThread.setRunning(true);
        executor.execute(timeOutThread);
        Utils.logPrint('I', "Idle_Screen_Timer startScreenTimeOutThread: UIEBTScreen ");
    }

    /**
     * Clears the running flag and drops the reference; called before leaving for another screen so
     * the timer cannot close this one meanwhile.
     */
    public void stopScreenTimeOutThread() {
        if (timeOutThread != null) {
            timeOutThread.setRunning(false);
            timeOutThread = null;
        }
        Utils.logPrint('I', "Idle_Screen_Timer stopScreenTimeOutThread:UIEBTScreen ");
    }

    @Override
    public void callBack(int requestCode) {
        try {
            BaseActivity.getmContext();
            // Timeout closes with result 1, the same code a finished or closed flow returns to the
            // caller.
            if (isActivtyForeGround) {
                closePage(1);
            }
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    private void initDB() {
        dao = AppDatabase.getDatabase(this).dao();

    }

    private void initViews() {

        View toolBar = findViewById(R.id.aes_toolbar);
        toolBarTitle = toolBar.findViewById(R.id.toolBarTitle);
        backLinear = toolBar.findViewById(R.id.tl_backLinear);
        nextLinear = toolBar.findViewById(R.id.tl_nextLinear);

        // When a navigation flag is passed, the back button is hidden and the flag later decides
        // where an empty entry leads.
        if (getIntent().hasExtra("navigation")) {
            screenNavigationFlag = getIntent().getStringExtra("navigation");
            backLinear.setVisibility(View.GONE);
        } else {
            backLinear.setVisibility(View.VISIBLE);
        }

        finalAmountTxt = findViewById(R.id.aes_textViewAmount);
        cashBackSug1 = findViewById(R.id.aes_cash_advance_sug1);
        cashBackSug2 = findViewById(R.id.aes_cash_advance_sug2);
        cashBackSug3 = findViewById(R.id.aes_cash_advance_sug3);
        cashBackSug4 = findViewById(R.id.aes_cash_advance_sug4);
        cashbackLay = findViewById(R.id.aes_cashbackLay);
        cashBackEdt = findViewById(R.id.aes_cashbackedt);
        keyboardView = findViewById(R.id.aes_keyboard);
        // Caps the entry at 9 characters, including the decimal point.
        cashBackEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});

        setToolBarTitle(BaseActivity.getTransactionTitle());
        setDefaultTipColor();
        feeManager = new FeeManager();
        feeManager.getInstance(this, dao);

        if (BaseActivity.getSpinMode()) {
            if (LocalSpinConnector.spinBuffer != null) {
                // A cash advance already sent by the SPIN request locks the entry field
                if (LocalSpinConnector.spinBuffer.entries.containsKey(SpinConstants.cashAdvance)) {

                    try {
                        String cashAdvance = Utils.getFormattedStringNumber(LocalSpinConnector.spinBuffer.getString(SpinConstants.cashAdvance));
                        if (Utils.checkStringValue(cashAdvance) && !cashAdvance.equalsIgnoreCase("0.00") && !"0.0".equalsIgnoreCase(cashAdvance)) {
                            // Must be set before disableCashBackEntry so that call skips enabling
                            // the keyboard.
                            isCashAdAvail = true;
                            disableCashBackEntry();
                            cashBackEdt.setText(cashAdvance);
                            cashBackEdt.setFocusableInTouchMode(false);
                        }else{
                            disableCashBackEntry();
                        }
                    } catch (Exception e) {
                        Utils.logPrint('E', Utils.stackTraceToString(e));
                    }
                }
            } else {
                disableCashBackEntry();
            }
        } else {
            disableCashBackEntry();
        }
    }

    /**
     * Shows the cash-back layout and, unless an amount was preset, turns on the in-layout
     * keyboard.
     */
    private void disableCashBackEntry() {
        cashbackLay.setVisibility(View.VISIBLE);

        if (!isCashAdAvail) {
            enableKeyboard();
        }
    }

    private void enableKeyboard() {
        // Blocks the system keyboard on the field and hides any that is open, then shows the
        // custom one.
        Utils.disableKeyBoard(cashBackEdt);
        closeKeyboard();
        keyboardView.setVisibility(View.VISIBLE);
        // The watcher is added only once, so repeated touches on the field do not stack
        // formatters.
        if (amountEntryTxtWatcher == null) {
            amountEntryTxtWatcher = new AmountEntryTxtWatcher(cashBackEdt);
            cashBackEdt.addTextChangedListener(amountEntryTxtWatcher);
        }

        cashBackEdt.requestFocus();
    }

    private void setClickListeners() {
        // Each listener gets the screen and a distinct index; the static entry points at the end
        // of the class forward those calls to the private handlers.
        backLinear.setOnClickListener(new EbtClickListener(this, 0));

        cashBackEdt.setOnTouchListener(new ReprintReceiptTouchListener(this, 2));

        nextLinear.setOnClickListener(new EbtClickListener(this, 1));

        cashBackSug1.setOnClickListener(new EbtClickListener(this, 2));

        cashBackSug2.setOnClickListener(new EbtClickListener(this, 3));

        cashBackSug3.setOnClickListener(new EbtClickListener(this, 4));

        cashBackSug4.setOnClickListener(new EbtClickListener(this, 5));

        keyboardView.setKeyBoardListener(new KeyBoardListener() {
            // Every key restarts the idle timer. Edits are ignored when the amount was preset by
            // SPIN.
            @Override
            public void onTyping(String typedValue) {
                startScreenTimeOutThread();

                if (!isCashAdAvail) {
                    cashBackEdt.append(typedValue);
                }
            }

            @Override
            public void onClearAll() {
                startScreenTimeOutThread();

                if (!isCashAdAvail) {
                    setEditTxtDefaultValue();
                }
            }

            @Override
            public void onDeleteText() {
                startScreenTimeOutThread();

                if (!isCashAdAvail) {
                    Utils.deleteEditTxtValue(cashBackEdt);
                }
            }

            @Override
            public void onDone() {
                if (com.bellera.app.top.utility.Utils.isLogRequired()) {
                    UICardPresentScreen.logCatList.append("Action ").append("Soft keyboard OK ");
                    UICardPresentScreen.txnFlowLogList.append("Action ").append("Soft keyboard OK ");
                }

                startScreenTimeOutThread();

                keyboardView.setVisibility(View.GONE);
                getCashBackAmountandProceed();
            }
        });
    }

    /**
     * Example: summed amount "$20.00" and entry "5.00" store "$5.00" as the cash advance, make the
     * summed amount "$25.00", set transaction code 9 and open the break screen. A valid amount
     * that is not above zero is still stored, but nothing is added and the screen stays open.
     */
    private void getCashBackAmountandProceed() {
        String cashBackAmountStr = cashBackEdt.getText().toString().trim();
        if (Utils.isValidAmount(cashBackAmountStr)) {
            String cashBackAmount = Constants.DOLLAR_SIGN + cashBackAmountStr;
            BaseActivity.setCashAdvance(cashBackAmount);


            double cashBackValue = Double.parseDouble(cashBackAmountStr);
            double sumAmount = Double.parseDouble(Utils.getAmountWithoutDollarSign(BaseActivity.getSummedAmount()));

            if (cashBackValue > 0) {

                String modifiedAmount = Constants.DOLLAR_SIGN + Utils.getFormattedStringNumber(String.valueOf(cashBackValue + sumAmount));

                BaseActivity.setSummedAmount(modifiedAmount);

                BaseActivity.setTxnCode(9);

                openEBTBreakScreen();
            }

        } else {
            // An invalid or empty entry under a non-tip navigation flag records the default cash
            // advance and returns result 1. With no flag, or coming from a tip screen, it moves on
            // to card entry.
            if (Utils.checkStringValue(screenNavigationFlag) && !screenNavigationFlag.equalsIgnoreCase("tipActivity") && !screenNavigationFlag.equalsIgnoreCase("customTipActivity")) {
                BaseActivity.setCashAdvance(Constants.DEFAULT_AMOUNT);

                BaseActivity.setTxnCode(9);
                closePage(1);
            } else {
                openCardEntryScreen();
            }
        }
    }


    private void closePage(int result) {
        // Clears this shared flag on every exit path; the result code tells the caller how the
        // screen ended.
        Constants.CARD_REDER_CLOSE_KOZAN = false;
        Intent intent = new Intent();
        setResult(result, intent);
        finish();
    }

    private void closeKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void openEBTBreakScreen() {
        stopScreenTimeOutThread();

        Intent intent = new Intent(UIEBTScreen.this, UIEBTBreakScreen.class);
        // The break screen gets "cardEntry" under the same non-tip condition used for an empty
        // entry.
        if (Utils.checkStringValue(screenNavigationFlag) && !screenNavigationFlag.equalsIgnoreCase("tipActivity") && !screenNavigationFlag.equalsIgnoreCase("customTipActivity")) {
            intent.putExtra("navigation", "cardEntry");
        }
        startActivityForResult(intent, 10000);
    }

    private void openCardEntryScreen() {
        stopScreenTimeOutThread();

        Intent intent = new Intent(UIEBTScreen.this, UICardPresentScreen.class);
        startActivityForResult(intent, 10000);
    }

    // Removes a previously added cash back from the summed amount
    private void changeSumAmount() {
        if (Utils.checkStringValue(BaseActivity.getCashAdvance()) && !BaseActivity.getCashAdvance().equalsIgnoreCase(Constants.DEFAULT_AMOUNT)) {
            double sumAmount = Double.parseDouble(Utils.getAmountWithoutDollarSign(BaseActivity.getSummedAmount()));
            double cashBackAmount = Double.parseDouble(Utils.getAmountWithoutDollarSign(BaseActivity.getCashAdvance()));
            String calculatedAmount = Constants.DOLLAR_SIGN + Utils.getFormattedStringNumber(String.valueOf((sumAmount - cashBackAmount)));

            BaseActivity.setSummedAmount(calculatedAmount);

            BaseActivity.setCashAdvance(Constants.DEFAULT_AMOUNT);
        }
    }

    /**
     * A child result of 0 (RESULT_CANCELED, which is also returned when a child finishes without
     * setting a result) undoes the added cash back and leaves the user here to re-enter. Result 1
     * is passed up by closing with 1. The idle timer, stopped before launch, restarts only on the
     * next key or suggestion.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 10000) {
            if (resultCode == 0) {
                changeSumAmount();
            } else if (resultCode == 1) {
                closePage(1);
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Any hardware key-up resets the idle timer.
        startScreenTimeOutThread();

        SoftPosHelpers.logWithInt("keyCode::::CES::", keyCode, 'I');
        // The hardware back key closes with result 1, unlike onBackPressed and the toolbar back
        // button, which close with 0.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (com.bellera.app.top.utility.Utils.isLogRequired()) {
                UICardPresentScreen.logCatList.append("Action ").append("Close");
                UICardPresentScreen.txnFlowLogList.append("Action ").append("Close");
            }
            closePage(1);
        } else if (keyCode == KeyEvent.KEYCODE_ENTER) {
            if (com.bellera.app.top.utility.Utils.isLogRequired()) {
                UICardPresentScreen.logCatList.append("Action ").append("Hardware keyboard Enter");
                UICardPresentScreen.txnFlowLogList.append("Action ").append("Hardware keyboard Enter");
            }
            getCashBackAmountandProceed();
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Resets all four suggestion buttons to their base colors, so only the button tapped
     * afterwards shows a dark highlight.
     */
    private void setDefaultTipColor() {
        solidColor(cashBackSug1, getResources().getColor(R.color.green));
        solidColor(cashBackSug2, getResources().getColor(R.color.blue));
        solidColor(cashBackSug3, getResources().getColor(R.color.red));
        solidColor(cashBackSug4, getResources().getColor(R.color.yellow));
    }


    /**
     * The view's background must be a GradientDrawable; any other drawable makes this cast throw.
     */
    public void solidColor(View view, int color) {
        GradientDrawable drawable = (GradientDrawable) view.getBackground();
        drawable.setColor(color);
    }

    /**
     * Drops the dollar sign and all spaces from the button label, then passes the text to
     * TextHelpers.appendSuffix with "00" before it is put in the watched field.
     */
    private String convertSuggestionToUI(String cashAdvance) {
        return TextHelpers.appendSuffix(Utils.getAmountWithoutDollarSign(cashAdvance).replace(" ", "").trim(), "00");
    }

    private void setToolBarTitle(String txnType) {

        String titleName = com.bellera.app.top.utility.Utils.getTxnTitleName(this, txnType);
        int titleColor = com.bellera.app.top.utility.Utils.getTxnTitleColor(this, txnType);

        toolBarTitle.setTextColor(titleColor);
        toolBarTitle.setText(titleName);
    }

    private void setEditTxtDefaultValue() {
        // The caret goes to index 4, the end of the four-character "0.00".
        cashBackEdt.setText("0.00");
        cashBackEdt.setSelection(4);
    }

    @Override
    public void onBackPressed() {
        if (com.bellera.app.top.utility.Utils.isLogRequired()) {
            UICardPresentScreen.logCatList.append("Action onBackPressed").append(", ");
            UICardPresentScreen.txnFlowLogList.append("Action onBackPressed").append(", ");
        }
        closePage(0);
    }

    @Override
    public void onPause() {
        super.onPause();
        isActivtyForeGround = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isActivtyForeGround = true;
    }

    /**
     * Returns false so the touch still reaches the field's normal handling.
     */
    private boolean onCashBackEdtTouch(View v, MotionEvent event) {
        if (!isCashAdAvail) {
            enableKeyboard();
        }
        return false;
    }

    // Static entry point for ReprintReceiptTouchListener.
    static boolean onCashBackTouch(UIEBTScreen screen, View v, MotionEvent event) {
        return screen.onCashBackEdtTouch(v, event);
    }

    /**
     * Undoes any cash back already added to the summed amount before returning result 0.
     */
    private void onBack(View view) {
        if (com.bellera.app.top.utility.Utils.isLogRequired()) {
            UICardPresentScreen.logCatList.append("Action Back").append(", ");
            UICardPresentScreen.txnFlowLogList.append("Action Back").append(", ");
        }
        changeSumAmount();
        closePage(0);
    }

    private void onNext(View view) {
        if (com.bellera.app.top.utility.Utils.isLogRequired()) {
            UICardPresentScreen.logCatList.append("Action Next").append(", ");
            UICardPresentScreen.txnFlowLogList.append("Action Next").append(", ");
        }
        // The timer is stopped before proceeding; if proceeding leaves the screen open, it stays
        // stopped until the next key or tap.
        UIEBTScreen.this.stopScreenTimeOutThread();

        getCashBackAmountandProceed();
    }

    private void onSuggestion1(View view) {
        if (com.bellera.app.top.utility.Utils.isLogRequired()) {
            StringBuilder logCatBuilder = UICardPresentScreen.logCatList.append("Action ");
            SoftPosHelpers.appendViewText(cashBackSug1, logCatBuilder, ", ");
            StringBuilder txnFlowBuilder = UICardPresentScreen.txnFlowLogList.append("Action ");
            SoftPosHelpers.appendViewText(cashBackSug1, txnFlowBuilder, ", ");
        }

        startScreenTimeOutThread();


        // The highlight changes even when the amount is preset; only the field update is skipped.
        setDefaultTipColor();
        solidColor(cashBackSug1, getResources().getColor(R.color.green_dark));

        if (!isCashAdAvail) {
            String changedCashAdvance = convertSuggestionToUI(cashBackSug1.getText().toString());
            cashBackEdt.setText(changedCashAdvance);
        }
    }

    private void onSuggestion2(View view) {
        if (com.bellera.app.top.utility.Utils.isLogRequired()) {
            StringBuilder logCatBuilder = UICardPresentScreen.logCatList.append("Action ");
            SoftPosHelpers.appendViewText(cashBackSug2, logCatBuilder, ", ");
            StringBuilder txnFlowBuilder = UICardPresentScreen.txnFlowLogList.append("Action ");
            SoftPosHelpers.appendViewText(cashBackSug2, txnFlowBuilder, ", ");
        }

        startScreenTimeOutThread();


        setDefaultTipColor();
        solidColor(cashBackSug2, getResources().getColor(R.color.blue_dark2));

        if (!isCashAdAvail) {
            String changedCashAdvance = convertSuggestionToUI(cashBackSug2.getText().toString());
            cashBackEdt.setText(changedCashAdvance);
        }
    }

    private void onSuggestion3(View view) {
        if (com.bellera.app.top.utility.Utils.isLogRequired()) {
            StringBuilder logCatBuilder = UICardPresentScreen.logCatList.append("Action ");
            SoftPosHelpers.appendViewText(cashBackSug3, logCatBuilder, ", ");
            StringBuilder txnFlowBuilder = UICardPresentScreen.txnFlowLogList.append("Action ");
            SoftPosHelpers.appendViewText(cashBackSug3, txnFlowBuilder, ", ");
        }

        startScreenTimeOutThread();


        setDefaultTipColor();
        solidColor(cashBackSug3, getResources().getColor(R.color.red_dark));

        if (!isCashAdAvail) {
            String changedCashAdvance = convertSuggestionToUI(cashBackSug3.getText().toString());
            cashBackEdt.setText(changedCashAdvance);
        }
    }

    private void onSuggestion4(View view) {
        if (com.bellera.app.top.utility.Utils.isLogRequired()) {
            StringBuilder logCatBuilder = UICardPresentScreen.logCatList.append("Action ");
            SoftPosHelpers.appendViewText(cashBackSug4, logCatBuilder, ", ");
            StringBuilder txnFlowBuilder = UICardPresentScreen.txnFlowLogList.append("Action ");
            SoftPosHelpers.appendViewText(cashBackSug4, txnFlowBuilder, ", ");
        }

        startScreenTimeOutThread();

        setDefaultTipColor();
        solidColor(cashBackSug4, getResources().getColor(R.color.orange_dark1));

        if (!isCashAdAvail) {
            String changedCashAdvance = convertSuggestionToUI(cashBackSug4.getText().toString());
            cashBackEdt.setText(changedCashAdvance);
        }
    }

    // Static entry points for EbtClickListener.
    static void onBackClick(UIEBTScreen screen, View view) {
        screen.onBack(view);
    }

    static void onNextClick(UIEBTScreen screen, View view) {
        screen.onNext(view);
    }

    static void onSuggestion1Click(UIEBTScreen screen, View view) {
        screen.onSuggestion1(view);
    }

    static void onSuggestion2Click(UIEBTScreen screen, View view) {
        screen.onSuggestion2(view);
    }

    static void onSuggestion3Click(UIEBTScreen screen, View view) {
        screen.onSuggestion3(view);
    }

    static void onSuggestion4Click(UIEBTScreen screen, View view) {
        screen.onSuggestion4(view);
    }
}
