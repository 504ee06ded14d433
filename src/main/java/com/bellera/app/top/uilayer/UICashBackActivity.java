/*
 * Handles the EBT cash-back choice. It shows the transaction amount, asks whether cash back is
 * wanted and, on yes, collects an amount from an on-screen keypad before returning to the caller.
 * In spin mode a non-zero cash advance already held in LocalSpinConnector's buffer skips the
 * yes/no prompt and prefills the entry. The summed amount, fee, discount and cash advance are kept
 * through inherited getters and setters. This screen reads and rewrites those values, then
 * finishes with setResult: hardware back, Done and No all return 1, while the toolbar back path
 * returns RESULT_CANCELED.
 */
package com.bellera.app.top.uilayer;

import android.content.Context;
import android.content.Intent;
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
import com.bellera.app.top.uilayer.breakup.BreakUpManager;
import com.bellera.app.top.uilayer.cardpresent.UICardPresentScreen;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyBoardListener;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyboardView;
import com.bellera.app.top.uilayer.fee.FeeManager;
import com.bellera.app.top.uilayer.spin.LocalSpinConnector;
import com.bellera.app.top.uilayer.spin.SpinConstants;
import com.bellera.app.top.uilayer.tip.TipManager;
import com.bellera.app.top.utility.AmountEntryTxtWatcher;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.DAO;

/**
 * The type Ui cash back activity.
 */
public class UICashBackActivity extends BaseActivity  {

    /**
     * Tool bar title app compat text view.
     */
    AppCompatTextView toolBarTitle;
    /**
     * Back linear linear layout.
     */
    LinearLayout backLinear;
    /**
     * Next linear linear layout.
     */
    LinearLayout nextLinear;
    /**
     * Final amount txt app compat text view.
     */
    AppCompatTextView finalAmountTxt;
    /**
     * Button layout linear layout.
     */
    LinearLayout btnLayout;
    /**
     * Btn yes app compat text view.
     */
    AppCompatTextView btnYes;
    /**
     * Btn no app compat text view.
     */
    AppCompatTextView btnNo;
    /**
     * Cashback lay linear layout.
     */
    LinearLayout cashbackLay;
    /**
     * Cash back txt app compat text view.
     */
    AppCompatTextView cashBackTxt;
    /**
     * Cash back edt app compat edit text.
     */
    AppCompatEditText cashBackEdt;
    /**
     * Btn done app compat text view.
     */
    AppCompatTextView btnDone;
    /**
     * Custom feetxt app compat text view.
     */
    AppCompatTextView customFeetxt;
    private Context context;
    /**
     * The Dao.
     */
    DAO dao;
    /**
     * The Keyboard view.
     */
    private KeyboardView keyboardView;
    /**
     * The View cash advance.
     */
    private View viewCashAdvance;
    /**
     * The Fee manager.
     */
    FeeManager feeManager;
    private AmountEntryTxtWatcher amountEntryTxtWatcher = null;

    /**
     * Init db.
     */
    private void initDB() {
        this.dao = AppDatabase.getDatabase(this).dao();
    }

    /**
     * Init views.
     */
    private void initViews() {
        View toolBar = findViewById(R.id.aes_toolbar);
        toolBarTitle = (AppCompatTextView) toolBar.findViewById(R.id.toolBarTitle);
        backLinear = (LinearLayout) toolBar.findViewById(R.id.tl_backLinear);
        nextLinear = (LinearLayout) toolBar.findViewById(R.id.tl_nextLinear);
        customFeetxt = (AppCompatTextView) findViewById(R.id.aes_customfeetxt);
        finalAmountTxt = (AppCompatTextView) findViewById(R.id.aes_textViewAmount);
        cashBackTxt = (AppCompatTextView) findViewById(R.id.aes_cashbacktxt);
        btnLayout = (LinearLayout) findViewById(R.id.aes_btnLay);
        btnNo = (AppCompatTextView) findViewById(R.id.aes_btnNo);
        btnYes = (AppCompatTextView) findViewById(R.id.aes_btnYes);
        cashbackLay = (LinearLayout) findViewById(R.id.aes_cashbackLay);
        cashBackEdt = (AppCompatEditText) findViewById(R.id.aes_cashbackedt);
        btnDone = (AppCompatTextView) findViewById(R.id.aes_btnContinue);
        keyboardView = (KeyboardView) findViewById(R.id.aes_keyboard);
        viewCashAdvance = (View) findViewById(R.id.aes_viewCashAdvance);
        // Caps the cash-back text at nine characters, decimal point included, such as 999999.99.
        cashBackEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
        nextLinear.setVisibility(View.GONE);
        backLinear.setVisibility(View.GONE);
        setToolBarTitle(getTransactionTitle());
        feeManager = new FeeManager().getInstance(this, dao);
        // A fee that is present does not apply here, so it is subtracted from the displayed and
        // stored total and then cleared.
        if (Utils.checkStringValue(
                getFeeAmount())) {
            customFeetxt.setVisibility(View.VISIBLE);
            if (getSpinMode()) {
                // Spin mode uses a fixed "Fee" label and strips any dollar sign from the amount;
                // otherwise the configured label and the stored fee text are used.
                customFeetxt.setText("Fee " + Constants.DOLLAR_SIGN +
                        Utils.getAmountWithoutDollarSign(getFeeAmount()) + " is not applicable in EBT mode. Your new transaction amount is ");
            } else {
                customFeetxt.setText(getFeeLabel() + " " + Constants.DOLLAR_SIGN +
                        getFeeAmount() + " is not applicable in EBT mode. Your new transaction amount is ");
            }
            finalAmountTxt.setText(getFinalAmount());
            // Both getFinalAmount calls read the fee, so they must come before the fee is cleared.
            setSummedAmount(getFinalAmount());
            setFeeAmount(null);
        } else {
            customFeetxt.setVisibility(View.GONE);
            finalAmountTxt.setText(getSummedAmount());
        }
        if(getSpinMode()){
            if (LocalSpinConnector.spinBuffer != null) {
                // A non-zero cash advance from the spin buffer hides the prompt and opens the
                // prefilled entry, while an empty or "0.00" value shows the prompt. If the buffer
                // exists without this key, neither branch runs and both views keep their layout
                // visibility.
                if (LocalSpinConnector.spinBuffer.map.containsKey(SpinConstants.cashAdvance)) {
                    try {
                        String cashAmount = LocalSpinConnector.spinBuffer.getValue(SpinConstants.cashAdvance);
                        if (Utils.checkStringValue(cashAmount) && !(cashAmount.equalsIgnoreCase("0.00"))) {
                            disableCashBackViews();
                            disableCashBackEntry(false);
                            cashBackEdt.setText(cashAmount);
                        } else {
                            enableCashBackViews();
                            disableCashBackEntry(true);
                        }
                    } catch (Exception e) {
                        // A failure reading the buffer is only logged, leaving the views as the
                        // layout set them.
                        Utils.logPrint('E', Utils.stackTraceToString(e));
                    }
                }
            }else{
                enableCashBackViews();
                disableCashBackEntry(true);
            }
        }else{
            enableCashBackViews();
            disableCashBackEntry(true);
        }


    }

    /**
     * Disable cash back views.
     */
    private void disableCashBackViews() {
        cashBackTxt.setVisibility(View.GONE);
        btnLayout.setVisibility(View.GONE);
    }

    /**
     * Enable cash back views.
     */
    private void enableCashBackViews() {
        cashBackTxt.setVisibility(View.VISIBLE);
        btnLayout.setVisibility(View.VISIBLE);
        cashBackTxt.setText(getString(R.string.cashadvancetxt));
        btnYes.setOnClickListener(new CashBackClickListener(this, 0));
        btnNo.setOnClickListener(new CashBackClickListener(this, 1));
    }

    /**
     * Disable cash back entry.
     *
     * @param disable the disable
     */
    private void disableCashBackEntry(boolean disable) {
        // true hides the entry row; false shows it and brings up the on-screen keypad.
        if (disable) {
            cashbackLay.setVisibility(View.GONE);
        } else {
            cashbackLay.setVisibility(View.VISIBLE);
            enableKeyboard();
        }
    }

    /**
     * Enable keyboard.
     */
    private void enableKeyboard() {
        // The system keyboard is suppressed and hidden so input comes only from the custom keypad
        // view.
        Utils.disableKeyBoard(cashBackEdt);
        closeKeyboard();
        keyboardView.setVisibility(View.VISIBLE);
        // Only the first call adds a watcher to the field.
        if (amountEntryTxtWatcher == null) {
            amountEntryTxtWatcher = new AmountEntryTxtWatcher(cashBackEdt);
            cashBackEdt.addTextChangedListener(amountEntryTxtWatcher);
        }
        cashBackEdt.requestFocus();
    }

    /**
     * Get final amount string.
     *
     * @return the string
     */
    private String getFinalAmount() {
        // Example: a summed amount of $25.00 and a fee of $1.50 give 23.5, which tipPadding and
        // formatting turn into the returned text behind a dollar sign. parseDouble throws
        // NumberFormatException if either stripped value is not a number.
        double totalAmount = Double.parseDouble(Utils.getAmountWithoutDollarSign(getSummedAmount()));
        double feeAmount = Double.parseDouble(Utils.getAmountWithoutDollarSign(getFeeAmount()));
        double amount = totalAmount - feeAmount;
        String sumAmount = Utils.getFormattedStringNumber(TipManager.getInstance().tipPadding(String.valueOf(amount)));
        return Constants.DOLLAR_SIGN + sumAmount;
    }

    /**
     * Set click listeners.
     */
    private void setClickListeners() {
        backLinear.setOnClickListener(new CashBackClickListener(this, 2));
        cashBackEdt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                enableKeyboard();
                // Returning false lets the edit text still handle the touch itself after the
                // keypad is shown.
                return false;
            }
        });
        btnDone.setOnClickListener(new CashBackClickListener(this, 3));
        keyboardView.setKeyBoardListener(new KeyBoardListener() {
            @Override
            public void onClearAll() {
                // Clearing resets the field to "0.00" rather than leaving it empty.
                setEditTxtDefaultValue();
            }

            @Override
            public void onDeleteText() {
                Utils.deleteEditTxtValue(cashBackEdt);
            }

            @Override
            public void onTyping(String value) {
                // Keypad input is appended to the field, and the watcher attached in
                // enableKeyboard is notified of each change.
                cashBackEdt.append(value);
            }

            @Override
            public void onDone() {
                keyboardView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Sets edit txt default value.
     */
    private void setEditTxtDefaultValue() {
        cashBackEdt.setText("0.00");
        // Index 4 is the length of "0.00", which puts the cursor at its end; a different default
        // text needs a matching index.
        cashBackEdt.setSelection(4);
    }

    /**
     * Sets tool bar title.
     *
     * @param transType the trans type
     */
    private void setToolBarTitle(String transType) {
        String txnTitle = Utils.getTxnTitleName(this, transType);
        int txnTitleColor = Utils.getTxnTitleColor(this, transType);
        toolBarTitle.setTextColor(txnTitleColor);
        toolBarTitle.setText(txnTitle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The soft keyboard stays hidden from the start because amounts come from the custom
        // keypad.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_ebtsale);
        context = this;
        // initDB must come before initViews, which builds the fee manager with this DAO;
        // setContentView must come before both so the view lookups succeed.
        initDB();
        initViews();
        setClickListeners();
        // Screen entry markers go to the card-present screen's shared log buffers only when
        // logging is on.
        if (Utils.isLogRequired()) {
            SoftPosHelpers.appendWithTimestamp(UICardPresentScreen.logCatList,
                    "<br><b><span style=\"color: #46A748\";>[EBTCashBackScreen]</span></b><br>");
            SoftPosHelpers.appendWithTimestamp(UICardPresentScreen.txnFlowLogList,
                    "<br><b><span style=\"color: #46A748\";>[EBTCashBackScreen]</span></b><br>");
        }
    }

    /**
     * Close keyboard.
     */
    private void closeKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        SoftPosHelpers.logWithInt("keyCode::::CES::", keyCode, 'I');
        // The hardware back key finishes with result 1, the same as Done and No, while the toolbar
        // back path uses RESULT_CANCELED.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (Utils.isLogRequired()) {
                UICardPresentScreen.logCatList.append("Action Hardware keyboard ").append(keyCode).append("Close");
                UICardPresentScreen.txnFlowLogList.append("Action Hardware keyboard Close");
            }
            closePage(1);
        } else if (keyCode == KeyEvent.KEYCODE_ENTER) {
            keyboardView.setVisibility(View.GONE);
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Back click.
     *
     * @param v the v
     */
    public static void backClick(UICashBackActivity context, View v) {
        context.backAction(v);
    }

    private void backAction(View v) {
        if (Utils.isLogRequired()) {
            UICardPresentScreen.logCatList.append("Action Back");
            UICardPresentScreen.txnFlowLogList.append("Action Back");
        }
        closePage(RESULT_CANCELED);
    }

    /**
     * Done click.
     *
     * @param v the v
     */
    public static void doneClick(UICashBackActivity context, View v) {
        context.doneAction(v);
    }

    private void doneAction(View v) {
        if (Utils.isLogRequired()) {
            UICardPresentScreen.logCatList.append("Action Done");
            UICardPresentScreen.txnFlowLogList.append("Action Done");
        }
        getCashBackAmountandProceed();
    }

    /**
     * Close page.
     *
     * @param result the result
     */
    private void closePage(int result) {
        Intent intent = new Intent();
        // The Intent carries no extras, so only the result code tells the caller how the page
        // closed.
        setResult(result, intent);
        finish();
    }

    /**
     * Cash back yes click.
     *
     * @param v the v
     */
    public static void cashBackYesClick(UICashBackActivity context, View v) {
        context.cashBackYesAction(v);
    }

    private void cashBackYesAction(View v) {
        if (Utils.isLogRequired()) {
            UICardPresentScreen.logCatList.append("Action Cashback:Yes");
            UICardPresentScreen.txnFlowLogList.append("Action Cashback:Yes");
        }
        // Yes swaps the prompt for the amount entry and keypad without changing any stored amount.
        disableCashBackViews();
        disableCashBackEntry(false);
    }

    /**
     * Cash back no click.
     *
     * @param v the v
     */
    public static void cashBackNoClick(UICashBackActivity context, View v) {
        context.cashBackNoAction(v);
    }

    private void cashBackNoAction(View v) {
        if (Utils.isLogRequired()) {
            UICardPresentScreen.logCatList.append("Action Cashback:No");
            UICardPresentScreen.txnFlowLogList.append("Action Cashback:No");
        }
        // No clears any stored cash advance before closing with result 1.
        setCashAdvance(null);
        closePage(1);
    }


    /**
     * Gets cash back amountand proceed.
     */
    private void getCashBackAmountandProceed() {
        // An empty entry is treated like No: the cash advance is cleared and the page closes with
        // result 1.
        String cashbackAmountValue = cashBackEdt.getText().toString().trim();
        if (Utils.checkStringValue(cashbackAmountValue)) {
            // setCashAdvance must run before getSumAmount, which reads the cash advance back to
            // add it to the total.
            setCashAdvance(Constants.DOLLAR_SIGN + cashbackAmountValue);
            setSummedAmount(Constants.DOLLAR_SIGN + getSumAmount());
            double amount = Double.parseDouble(Utils.getAmountWithoutDollarSign(getSummedAmount()));
            setDiscLabel(feeManager.getDTIDisplayLabelForDisc());
            // Discount and fee are recomputed on the new total that includes cash back, with 0.00
            // passed as the fee call's third argument.
            setDiscValue(String.valueOf(feeManager.getCalculatedDTIDisc(amount)));
            setCustomFeeLabel(feeManager.getDTIDisplayLabelForFee());
            setFeeAmount(String.valueOf(BreakUpManager.getInstance().getFeeOnTipPreparation(feeManager, amount, 0.00)));
            closePage(1);
        } else {
            setCashAdvance(null);
            closePage(1);

        }

    }

    /**
     * Gets sum amount.
     *
     * @return the sum amount
     */
    private String getSumAmount() {
        Utils.logPrint('I',"getSummedAmount:::"+getSummedAmount());
        Utils.logPrint('I',"getCashBackAmount:::"+getCashAdvance());
        // Example: a summed amount of $20.00 and a cash advance of $5.00 add to 25.0. The result
        // is returned after tipPadding and formatting but without a dollar sign, which the caller
        // prefixes.
        double totalAmount = Double.parseDouble(Utils.getAmountWithoutDollarSign(getSummedAmount()));
        double cashBackAmount = Double.parseDouble(Utils.getAmountWithoutDollarSign(getCashAdvance()));
        double amount = totalAmount + cashBackAmount;
        String sumAmount = Utils.getFormattedStringNumber(TipManager.getInstance().tipPadding(String.valueOf(amount)));
        return sumAmount;
    }
}
