/*
 * Runs a cash sale on a keypad screen. The cashier keys the amount due and the cash handed over,
 * and the screen keeps showing the change. Totals, taxes, fees, labels and results pass through
 * BaseActivity's static setters and getters, which every step here reads and writes. The order is:
 * onCreate sets up the views and any amounts sent in the intent. Finishing the cash-in field runs
 * validationForCash, then setSummedAmountForDTIFee, then insertInvoice, then
 * setTransactionAndBatchData, which stores a WalletTransaction row. The row's callback runs
 * openNextScreen, whose result, or the decline screen's result (request code 2), closes the page.
 * Any key or keypad press restarts the idle timer thread, whose callBack closes the page with
 * result 1 while the screen is in the foreground.
 */
package com.bellera.app.top.uilayer.cash;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.pelriren.softpos.SoftPosHelpers;
import com.bellera.app.top.R;
import com.bellera.app.top.business.models.BatchNumber;
import com.bellera.app.top.business.models.CashTransaction;
import com.bellera.app.top.business.models.WalletTransaction;
import com.bellera.app.top.business.workmanager.OtherTxnManager;
import com.bellera.app.top.device.internet_service.ConnectivityListener;
import com.bellera.app.top.device.screenTimeOut.MyCallback;
import com.bellera.app.top.device.screenTimeOut.MyThread;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.UICustomerCopyScreen;
import com.bellera.app.top.uilayer.breakup.BreakUpManager;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyBoardListener;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyboardView;
import com.bellera.app.top.uilayer.fee.FeeManager;
import com.bellera.app.top.uilayer.result.UIDeclineScreen;
import com.bellera.app.top.uilayer.spin.SpinManager;
import com.bellera.app.top.uilayer.splitpayment.BLSplitPay;
import com.bellera.app.top.uilayer.tip.TipManager;
import com.bellera.app.top.utility.AmountEntryTxtWatcher;
import com.bellera.app.top.utility.AudioPlay;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.BackgroundDBTask;
import com.bellera.app.top.utility.local_db.DAO;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CashActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, MyCallback {


    /**
     * Only the watcher from the latest setEditTextFilters call is kept here, so
     * setEditTxtDefaultValue resets that watcher's counter even when it clears the other field.
     */
    private AmountEntryTxtWatcher amountEntryTxtWatcher = null;
    private AppCompatTextView toolBarTitle;
    private AppCompatImageView imageViewBack;
    private LinearLayout nextLinear;
    private AppCompatEditText editTextCash, editTextCashIn;
    private AppCompatTextView editTextCashChange;
    private View viewCashIn, viewChange;
    private AppCompatTextView textViewDollar;
    private KeyboardView keyboardView;
    private CommonAppPreference preference;
    /**
     * Filled by insertInvoice from the DAO. It stays null when the DAO returns anything other than
     * a BatchNumber.
     */
    private BatchNumber batchNumber = null;
    private Context context;
    private LinearLayout linearLayoutCashIn, linearLayoutChange;
    /**
     * Random number made in insertInvoice's background step. It is then used as the invoice
     * number, the wallet payment number and the transaction ID.
     */
    private String txnNumber;
    private DAO dao = null;
    /**
     * Set true in onResume and false in onPause. callBack checks it, so a timeout that fires while
     * another screen is on top does not close this one.
     */
    private boolean isActivtyForeGround;
    private FeeManager feeManager;

    /**
     * Holds "BreakUpPage", "CardEntryPage" or stays empty. It is taken from the intent extras or
     * the pinpad CashTransaction, and it decides how validationForCash and
     * setSummedAmountForDTIFee build the totals.
     */
    private String navigationFlag = "";

    /**
     * Each start makes a new MyThread on its own executor. stopScreenTimeOutThread only clears the
     * running flag of the thread held here at that moment.
     */
    MyThread timeOutThread;
    Executor executor;
    /**
     * Passed to each new MyThread. This class never changes it from 0.
     */
    int uicount = 0;

    /**
     * Styling for when the amount due is being edited: the dollar sign and amount turn black and
     * both underlines turn light grey.
     */
    private void CashFocused() {
        editTextCash.requestFocus();
        textViewDollar.setTextColor(getResources().getColor(R.color.black));
        editTextCash.setTextColor(getResources().getColor(R.color.black));
        viewCashIn.setBackgroundColor(getResources().getColor(R.color.grey_light1));
        viewChange.setBackgroundColor(getResources().getColor(R.color.grey_light1));
    }

    /**
     * Moves the cash-only taxes into the main local and state tax slots and stores what was taken
     * off as tax fees. The regular taxes must be read before they are overwritten. Example: local
     * tax 1.00 and cash local tax 0.80 give local tax 0.80 and local tax fee 0.20.
     */
    private void calculateTaxData(){
        double localTax = Utils.getDoubleValue(getLocalTax());
        double stateTax = Utils.getDoubleValue(getStateTax());

        double cashlocalTax = Utils.getDoubleValue(getLocalTaxForCash());
        double cashstateTax = Utils.getDoubleValue(getStateTaxForCash());

        setLocalTax(Utils.getFormattedStringNumber(String.valueOf(cashlocalTax)));
        setStateTax(Utils.getFormattedStringNumber(String.valueOf(cashstateTax)));

        setLocalTaxFee(Utils.getFormattedDoubleNumber(localTax-cashlocalTax));
        setStateTaxFee(Utils.getFormattedDoubleNumber(stateTax-cashstateTax));
    }


    /**
     * Styling for when the change field has focus: the amount due and dollar sign turn grey and
     * the change underline turns red.
     */
    private void cashChangeFocused() {
        editTextCashChange.requestFocus();
        textViewDollar.setTextColor(getResources().getColor(R.color.grey_light1));
        editTextCash.setTextColor(getResources().getColor(R.color.grey_light1));
        viewCashIn.setBackgroundColor(getResources().getColor(R.color.grey_light1));
        viewChange.setBackgroundColor(getResources().getColor(R.color.red));
    }

    /**
     * Styling for when cash-in is being edited: the amount due is greyed and the cash-in underline
     * turns black.
     */
    private void cashInFocused() {
        editTextCashIn.requestFocus();
        textViewDollar.setTextColor(getResources().getColor(R.color.grey_light1));
        editTextCash.setTextColor(getResources().getColor(R.color.grey_light1));
        viewCashIn.setBackgroundColor(getResources().getColor(R.color.black));
        viewChange.setBackgroundColor(getResources().getColor(R.color.grey_light1));
    }

    // Shows the change to give back: cash in minus the cash amount
    private void checkBalance() {
        String cash = "";
        String cashIn = "";
        String balance;
        // Both fields must be non-empty and not "0.00". Otherwise the change shows "0.00".
        if (Utils.checkStringValue(editTextCash.getText().toString()) && Utils.checkStringValue(editTextCashIn.getText().toString()) && !editTextCash.getText().toString().equalsIgnoreCase("0.00") && !editTextCashIn.getText().toString().equalsIgnoreCase("0.00")) {
            cash = editTextCash.getText().toString();
            cashIn = editTextCashIn.getText().toString();
            // Uses the same CashManager check that validationForCash requires before it goes on.
            // When the check fails, the change stays at "0.00".
            if (CashManager.getInstance().cashGreaterThanOrEqualToCashIn(cash, cashIn)) {
                // Change is cash-in minus amount due. Example: due 12.50 and cash-in 20.00 give
                // 7.50, which TipManager.tipPadding formats before it is shown.
                double amt = Utils.getDecimalFormatNumber(Double.parseDouble(cashIn) - Double.parseDouble(cash));
                Utils.logPrint('E', "balance Rounded " + Utils.getDecimalFormatNumber(amt));
                Utils.logPrint('E', "balance " + amt);
                Utils.logPrint('E', "balance Dec " + Utils.getDecimalFormatNumber(amt));
                balance = TipManager.getInstance().tipPadding(String.valueOf(amt));
                editTextCashChange.setText(balance);
            } else {
                editTextCashChange.setText("0.00");
            }

        } else {
            editTextCashChange.setText("0.00");
        }
    }

    /**
     * Loads a CashTransaction passed under "pinpadCash" into BaseActivity's shared state. It then
     * picks the amount to prefill based on where the request came from.
     */
    private void checkPinpadCashRequest() {
        Utils.logPrint('E', "Actual Amount-2-");
        CashTransaction cashTrans = null;

        try {
            // A missing extra or a wrong type raises an exception that is only logged. cashTrans
            // then stays null, the copy block is skipped, and navigationFlag keeps its value.
            cashTrans = (CashTransaction) getIntent().getSerializableExtra("pinpadCash");
            navigationFlag = cashTrans.getNavigation();
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }


        if (cashTrans != null) {

            Utils.logPrint('E', "cashTrans::: getActualAmnt-3-" + cashTrans.getActualAmnt());
            Utils.logPrint('E', "cashTrans::: navigationFlag-3-" + navigationFlag);

            String actualAmnt = cashTrans.getActualAmnt();
            Utils.logPrint('E', "Actual Amount-3-" + actualAmnt);
            // Each value replaces the shared one only when it passes isValidAmount or
            // checkStringValue. Otherwise the value stored earlier is kept.
            if (Utils.isValidAmount(actualAmnt))
                BaseActivity.setActualAmount(actualAmnt);
            String tipAmount = cashTrans.getTipAmnt();
            Utils.logPrint('E', "Actual Amount-4-" + tipAmount);
            if (Utils.isValidAmount(tipAmount))
                BaseActivity.setTipAmount(tipAmount);
            String feeAmount = cashTrans.getFeeAmnt();
            Utils.logPrint('E', "Actual Amount-4-" + feeAmount);
            if (Utils.isValidAmount(feeAmount))
                BaseActivity.setFeeAmount(feeAmount);
            String localTax = cashTrans.getlTaxAmnt();
            Utils.logPrint('E', "Actual Amount-5-" + localTax);
            if (Utils.isValidAmount(localTax))
                BaseActivity.setLocalTax(localTax);
            String cashlocalTax = cashTrans.getlTaxAmntCash();
            Utils.logPrint('E', "Actual Amount-ltaxcash-" + cashlocalTax);
            if (Utils.isValidAmount(cashlocalTax))
                BaseActivity.setLocalTaxForCash(cashlocalTax);
            String cashstateTax = cashTrans.getsTaxAmntCash();
            Utils.logPrint('E', "Actual Amount-staxcash-" + cashstateTax);
            if (Utils.isValidAmount(cashstateTax))
                BaseActivity.setStateTaxForCash(cashstateTax);
            String stateTax = cashTrans.getsTaxAmnt();
            Utils.logPrint('E', "Actual Amount-6-" + stateTax);
            if (Utils.isValidAmount(stateTax))
                BaseActivity.setStateTax(stateTax);
            String stateTaxFee = cashTrans.getsTaxFee();
            Utils.logPrint('E', "Actual Amount-6-" + stateTaxFee);
            if (Utils.isValidAmount(stateTaxFee))
                BaseActivity.setStateTaxFee(stateTaxFee);
            String localTaxFee = cashTrans.getlTaxFee();
            Utils.logPrint('E', "Actual Amount-6-" + localTaxFee);
            if (Utils.isValidAmount(localTaxFee))
                BaseActivity.setLocalTaxFee(localTaxFee);
            String baseFee = cashTrans.getBaseFeeAmnt();
            Utils.logPrint('E', "Actual Amount-6-" + baseFee);
            if (Utils.isValidAmount(baseFee))
                BaseActivity.setBaseFee(baseFee);
            String tipFee = cashTrans.getTipFeeAmnt();
            Utils.logPrint('E', "Actual Amount-6-" + tipFee);
            if (Utils.isValidAmount(tipFee))
                BaseActivity.setTipFee(tipFee);
            String summedAmount = cashTrans.getSummedAmnt();
            Utils.logPrint('E', "Actual Amount-6-" + summedAmount);
            Utils.logPrint('E', "Actual Amount-66-" + Utils.isValidAmount(summedAmount));
            if (Utils.isValidAmount(summedAmount))
                BaseActivity.setSummedAmount(summedAmount);
            String sLabel = cashTrans.getsTaxLbl();
            if (Utils.checkStringValue(sLabel))
                BaseActivity.setStateTaxLabel(sLabel);
            String lLabel = cashTrans.getlTaxLbl();
            if (Utils.checkStringValue(lLabel))
                BaseActivity.setLocalTaxLabel(lLabel);
            String cashSaveMsg = cashTrans.getCashSaveMsg();
            if (Utils.checkStringValue(cashSaveMsg))
                BaseActivity.setPrintSaveMsg(cashSaveMsg);
            String creditMsg = cashTrans.getCreditMsg();
            if (Utils.checkStringValue(creditMsg))
                BaseActivity.setCustomCreditMessage(creditMsg);
            String feeLabel = cashTrans.getFeeLabel();
            if (Utils.checkStringValue(feeLabel))
                BaseActivity.setCustomFeeLabel(feeLabel);

            String tagValue1 = cashTrans.getTagValue1();
            if (Utils.checkStringValue(tagValue1))
                BaseActivity.setTagValue1(tagValue1);
            String tagValue2 = cashTrans.getTagValue2();
            if (Utils.checkStringValue(tagValue2))
                BaseActivity.setTagValue2(tagValue2);
            String tagValue3 = cashTrans.getTagValue3();
            if (Utils.checkStringValue(tagValue3))
                BaseActivity.setTagValue3(tagValue3);
        }

        String totalAmount = "";
        String totalValue1 = "";

        // For card-entry requests with fee type "3", the DTI discount is worked out from the
        // actual amount and taken off the summed amount. Example: summed 10.50 and discount 0.50
        // give 10.00 to prefill. Other fee types use BreakUpManager's total without fee.
        if (navigationFlag.equalsIgnoreCase("CardEntryPage")) {
            if (feeManager.getFeeType().equalsIgnoreCase("3")) {
                BaseActivity.setDiscLabel(feeManager.getDTIDisplayLabelForDisc());
                double calcDisc = feeManager.getCalculatedDTIDisc(Utils.getDoubleValue(BaseActivity.getActualAmount()));
                BaseActivity.setDiscValue(BreakUpManager.getInstance().prepareDisplayAmount(calcDisc));
                double summedAmount = Utils.getDoubleValue(BaseActivity.getSummedAmount()) - calcDisc;
                totalValue1 = BreakUpManager.getInstance().prepareDisplayAmount(summedAmount);
            } else {
                totalValue1 = BreakUpManager.getInstance().prepareDisplayAmount(BreakUpManager.getInstance().getTotalWithOutFee());
            }
            if (SoftPosHelpers.logAndCheck("Actual Amount-totalAmount-", totalValue1, 'E', totalValue1))
                totalAmount = Utils.getAmountWithoutDollarSign(totalValue1);
            Utils.logPrint('E', "Actual Amount-totalAmount-" + totalAmount);
            // From this path the cash tax slots take the regular local and state taxes.
            setLocalTaxForCash(getLocalTax());
            setStateTaxForCash(getStateTax());
        } else if (navigationFlag.equalsIgnoreCase("BreakUpPage")) {


            // For break-up requests, BreakUpManager's cash total is both the prefilled amount and
            // the new summed amount.
            totalValue1 = BreakUpManager.getInstance().prepareDisplayAmount(BreakUpManager.getInstance().getCashTotalAmount());

            setSummedAmount(BreakUpManager.getInstance().prepareDisplayAmount(Utils.getDoubleValue(totalValue1)));

            if (Utils.checkStringValue(totalValue1))
                totalAmount = Utils.getAmountWithoutDollarSign(totalValue1);
        }
        // A valid total fills the amount-due field and moves entry to cash-in with fresh filters,
        // so the cashier only keys the cash received.
        if (Utils.isValidAmount(totalAmount)) {
            if (SoftPosHelpers.logAndCheck("Actual Amount-totalAmount-", totalAmount, 'E', totalAmount)) {
                editTextCash.setText(totalAmount);
                focusingCashInEditText(true);
            }
        }
    }

    /**
     * Stops the idle timer, then returns resultCode with an empty intent. onActivityResult and
     * callBack pass on 0 or 1 through here.
     */
    private void closePage(int resultCode) {

        stopScreenTimeOutThread();
        Intent intent = new Intent();
        this.setResult(resultCode, intent);
        finish();

    }

    /**
     * Points the shared keypad at the amount-due field. When wantToMakeDefault is true, the field
     * is reset to "0.00" and gets a new length filter and watcher first.
     */
    private void focusingCashEditText(boolean wantToMakeDefault) {
        if (wantToMakeDefault) {
            setEditTextFilters(editTextCash);
        }
        CashFocused();

        // KeyboardView keeps one listener, so replacing it is what moves keypad input from cash-in
        // back to the amount due.
        keyboardView.setKeyBoardListener(new KeyBoardListener() {
            @Override
            public void onClearAll() {
                // Every keypad action restarts the idle timer and, apart from onDone, works out
                // the change again.
                stopScreenTimeOutThread();
                startScreenTimeOutThread();
                setEditTxtDefaultValue(editTextCash);
                checkBalance();
            }

            @Override
            public void onTyping(String value) {
                stopScreenTimeOutThread();
                startScreenTimeOutThread();
                editTextCash.append(value);
                checkBalance();

            }

            @Override
            public void onDeleteText() {
                stopScreenTimeOutThread();
                startScreenTimeOutThread();
                Editable input = editTextCash.getText();
                // Removes the last character. Null or empty text is left as it is.
                int length = 0;
                if (input != null) length = input.length();
                if (length > 0) input.delete(length - 1, length);
                checkBalance();

            }

            @Override
            public void onDone() {
                stopScreenTimeOutThread();
                // Done on the amount due moves to cash-in with the same reset choice this field
                // was opened with.
                focusingCashInEditText(wantToMakeDefault);
            }
        });


        editTextCash.setOnEditorActionListener((v, actionId, event) -> {
            // Reacts only to a hardware Enter (IME_NULL comes with a key event). Returning false
            // leaves the default editor handling in place.
            if ((actionId == EditorInfo.IME_NULL) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                focusingCashInEditText(wantToMakeDefault);
            }
            return false;
        });

    }

    /**
     * Points the shared keypad at cash-in, resetting the field first when wantToMakeDefault is
     * true. Done here starts validationForCash rather than moving focus.
     */
    private void focusingCashInEditText(boolean wantToMakeDefault) {
        if (wantToMakeDefault) {
            setEditTextFilters(editTextCashIn);
        }
        cashInFocused();

        keyboardView.setKeyBoardListener(new KeyBoardListener() {
            @Override
            public void onClearAll() {
                stopScreenTimeOutThread();
                startScreenTimeOutThread();
                setEditTxtDefaultValue(editTextCashIn);
                checkBalance();
            }

            @Override
            public void onTyping(String value) {
                stopScreenTimeOutThread();
                startScreenTimeOutThread();
                Utils.logPrint('E', "cash amt " + editTextCashIn.getText().toString() + " value " + value);
                editTextCashIn.append(value);
                Utils.logPrint('E', "cash amt " + editTextCashIn.getText().toString() + " value " + value);
                checkBalance();
            }

            @Override
            public void onDeleteText() {
                stopScreenTimeOutThread();
                startScreenTimeOutThread();
                Editable input = editTextCashIn.getText();
                int length = 0;
                if (input != null) length = input.length();
                if (length > 0) input.delete(length - 1, length);
                checkBalance();
            }

            @Override
            public void onDone() {
                // The timer is stopped without a restart, so no timeout runs while the sale is
                // checked and saved.
                stopScreenTimeOutThread();
                Utils.logPrint('I', "stopScreenTimeOutThread cash activity");
                validationForCash();
            }
        });


        editTextCashIn.setOnEditorActionListener((v, actionId, event) -> {
            if ((actionId == EditorInfo.IME_NULL) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                validationForCash();
            }
            return false;
        });

    }

    /**
     * Must run before initViews, because the FeeManager set up there is given this dao.
     */
    private void initDB() {
        dao = AppDatabase.getDatabase(this).dao();
    }

    /**
     * Binds the views and sets up the amount-due field. It then reads the intent extras. Only one
     * navigation source is used, checked in this order: "BreakUpPage", "CardEntryPage", then
     * "pinpadCash".
     */
    private void initViews() {
        feeManager = new FeeManager();
        feeManager.getInstance(this, dao);
        preference = new CommonAppPreference(this);

        View toolbar = findViewById(R.id.ac_toolbar);

        toolBarTitle = toolbar.findViewById(R.id.toolBarTitle);
        imageViewBack = toolbar.findViewById(R.id.back_icon);


        nextLinear = toolbar.findViewById(R.id.tl_nextLinear);
        editTextCash = findViewById(R.id.editTextCash);
        editTextCashIn = findViewById(R.id.editTextCashIn);
        editTextCashChange = findViewById(R.id.editTextCashChange);

        keyboardView = findViewById(R.id.ma_amountEntryKeyBoard);
        viewCashIn = findViewById(R.id.viewCashIn);
        viewChange = findViewById(R.id.viewChange);

        textViewDollar = findViewById(R.id.textViewDollar);
        linearLayoutCashIn = findViewById(R.id.linearLayoutCashIn);
        linearLayoutChange = findViewById(R.id.linearLayoutChange);
        // The system keyboard is turned off for both fields, so input comes only from KeyboardView
        // and the hardware keys.
        Utils.disableKeyBoard(editTextCashIn);
        Utils.disableKeyBoard(editTextCash);
        imageViewBack.setImageResource(R.drawable.ic_cancel);
        imageViewBack.setPadding(0, 0, 0, 0);
        imageViewBack.setBackgroundDrawable(null);
        imageViewBack.setOnClickListener(this);
        nextLinear.setOnClickListener(this);

        linearLayoutCashIn.setOnClickListener(this);

        editTextCashIn.setOnClickListener(this);
        textViewDollar.setOnClickListener(this);
        // Touches on the amount-due field go to onTouch, which moves the keypad there without
        // resetting the field.
        editTextCash.setOnTouchListener(this);

        setData();

        // Sets up the amount due before any prefill, so a "cashAmount" extra lands in a field that
        // already has its filter and watcher.
        focusingCashEditText(true);
        if (getIntent().hasExtra("cashAmount")) {
            String cashAmount = getIntent().getExtras().getString("cashAmount");
            if (Utils.checkStringValue(cashAmount)) {
                editTextCash.setText(cashAmount);
                focusingCashInEditText(true);
            }
        }
        if (getIntent().hasExtra("BreakUpPage")) {
            navigationFlag = getIntent().getExtras().getString("BreakUpPage");
        } else if (getIntent().hasExtra("CardEntryPage")) {
            navigationFlag = getIntent().getExtras().getString("CardEntryPage");
        } else if (getIntent().hasExtra("pinpadCash")) {
            checkPinpadCashRequest();
        }


    }

    /**
     * Runs after the cash row is saved. When the "split_mode_enable_app" preference is "1", the
     * split balance is updated. In pinpad mode the row is uploaded in the background. It then
     * plays the done tone and opens the customer copy under request code 2.
     */
    private void openNextScreen() {

        if (preference != null && preference.getString("split_mode_enable_app", "").equals("1")) {
            BLSplitPay.setBalanceSplit(preference);
        }
        if (BaseActivity.getPinPadMode())
            uploadCashTxnToPortal();

        playAudioTone(true);
        startActivityForResult(new Intent(this, UICustomerCopyScreen.class), 2);
    }

    /**
     * A new AudioPlay is made for each tone. isDone picks the tone variant.
     */
    private void playAudioTone(boolean isDone) {
        new AudioPlay(context, isDone).playTone();
    }

    private void setData() {
        toolBarTitle.setText(getResources().getString(R.string.cash));
    }

    /**
     * Limits the field to 9 characters, resets it to "0.00" and attaches a new
     * AmountEntryTxtWatcher. That watcher becomes the one setEditTxtDefaultValue resets.
     */
    private void setEditTextFilters(AppCompatEditText editText) {
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
        setEditTxtDefaultValue(editText);
        amountEntryTxtWatcher = new AmountEntryTxtWatcher(editText);
        editText.addTextChangedListener(amountEntryTxtWatcher);
    }

    /**
     * Resets the text and then the watcher's substring counter, so later keypad digits start from
     * an empty entry.
     */
    private void setEditTxtDefaultValue(AppCompatEditText editText) {

        editText.setText("0.00");

        if (amountEntryTxtWatcher != null)
            amountEntryTxtWatcher.setSubStringCounterZero();
    }

    /**
     * Sets the final summed amount and either starts the invoice insert or shows the decline
     * screen. totalValue is the amount due without its dollar sign. Break-up requests already have
     * a summed amount. Other requests take one of three routes: fee type "3" with no discount yet
     * builds discount and fee, an existing discount uses totalValue, and any other case drops
     * discount and fee.
     */
    private void setSummedAmountForDTIFee(String totalValue) {
        if (Utils.checkStringValue(navigationFlag) && navigationFlag.equalsIgnoreCase("BreakUpPage")) {
            if (Utils.isValidAmount(BaseActivity.getSummedAmount())) {
                insertInvoice();
            } else {
                // A summed amount that fails isValidAmount gives response code "-12" and opens the
                // decline screen under request code 2. onActivityResult handles that result.
                BaseActivity.setRSPCode("-12");
                BaseActivity.setDisplayMsg(getResources().getString(R.string.negative_amount_display));
                BaseActivity.setRspMsg(Utils.getEnStringResource(context, R.string.negative_amount_display));
                Intent intent = new Intent(context, UIDeclineScreen.class);
                startActivityForResult(intent, 2);
            }
        } else {

            if (!Utils.isValidAmount(BaseActivity.getDiscValue()) && feeManager.getFeeType().equalsIgnoreCase("3")) {
                /* If it is check pinpad cash, the actual amount already having $ concat
                 * So to avoid getting wrong parsing format exception the below condition is added */

                String amt = totalValue;
                if (Utils.checkStringValue(BaseActivity.getActualAmount()) && Utils.isValidAmount(BaseActivity.getActualAmount()))
                    amt = Utils.getAmountWithoutDollarSign(BaseActivity.getActualAmount());

                // The actual amount is stored with Constants.DOLLAR_SIGN in front, matching the
                // pinpad value already in that form.
                BaseActivity.setActualAmount(Constants.DOLLAR_SIGN + amt);

                //discount
                BaseActivity.setDiscLabel(feeManager.getDTIDisplayLabelForDisc());
                // The discount and the fee are both worked out from the same amount as the actual
                // amount. The fee also takes in the current tip.
                double calcDisc = feeManager.getCalculatedDTIDisc(Double.parseDouble(amt));

                BaseActivity.setDiscValue(Utils.getFormattedDoubleNumber(calcDisc));

                //fee
                BaseActivity.setCustomFeeLabel(feeManager.getDTIDisplayLabelForFee());
                double calcFee = BreakUpManager.getInstance().getFeeOnTipPreparation(feeManager, Double.parseDouble(amt), Utils.getDoubleValue(BaseActivity.getTipAmount()));

                BaseActivity.setFeeAmount(Utils.getFormattedDoubleNumber(calcFee));

                // summed amount
                double baseAmount = Utils.getDoubleValue(BaseActivity.getActualAmount());
                double feeAmount = Utils.getDoubleValue(BaseActivity.getFeeAmount());
                double discountAmou = Utils.getDoubleValue(BaseActivity.getDiscValue());
                double ltax = Utils.getDoubleValue(BaseActivity.getLocalTax());
                double gtax = Utils.getDoubleValue(BaseActivity.getStateTax());
                Utils.logPrint('E',"ttax"+ltax+gtax);
                // Example: base 10.00, fee 0.40, local tax 0.50, state tax 0.60, tip 1.00 and
                // discount 0.30 give 12.20.
                double sumValue = baseAmount + feeAmount + ltax + gtax + Utils.getDoubleValue(BaseActivity.getTipAmount()) - discountAmou;
                BaseActivity.setSummedAmount(Constants.DOLLAR_SIGN + Utils.getFormattedDoubleNumber(sumValue));

                if (Utils.isValidAmount(BaseActivity.getSummedAmount())) {
                    insertInvoice();
                } else {
                    BaseActivity.setRSPCode("-12");
                    BaseActivity.setDisplayMsg(getResources().getString(R.string.negative_amount_display));
                    BaseActivity.setRspMsg(Utils.getEnStringResource(context, R.string.negative_amount_display));
                    Intent intent = new Intent(context, UIDeclineScreen.class);
                    startActivityForResult(intent, 2);
                }
            } else if (Utils.isValidAmount(BaseActivity.getDiscValue())) {
                // With a discount already set upstream, the amount due as entered is used as the
                // summed amount.
                BaseActivity.setSummedAmount(totalValue);
                if (Utils.isValidAmount(BaseActivity.getSummedAmount())) {
                    insertInvoice();
                } else {
                    BaseActivity.setRSPCode("-12");
                    BaseActivity.setDisplayMsg(getResources().getString(R.string.negative_amount_display));
                    BaseActivity.setRspMsg(Utils.getEnStringResource(context, R.string.negative_amount_display));
                    Intent intent = new Intent(context, UIDeclineScreen.class);
                    startActivityForResult(intent, 2);
                }
            } else {
                /* If it is check pinpad cash, the actual amount already having $ concat
                 * So to avoid getting wrong parsing format exception the below condition is added */

                String amt = totalValue;
                if (Utils.checkStringValue(BaseActivity.getActualAmount()) && Utils.isValidAmount(BaseActivity.getActualAmount()))
                    amt = Utils.getAmountWithoutDollarSign(BaseActivity.getActualAmount());

                BaseActivity.setActualAmount(Constants.DOLLAR_SIGN + amt);
                //discount
                BaseActivity.setDiscLabel("");
                BaseActivity.setDiscValue("");
                //fee
                BaseActivity.setFeeAmount("");
                BaseActivity.setCustomFeeLabel("");
                // summed amount
                double baseAmount = Utils.getDoubleValue(BaseActivity.getActualAmount());
                double ltax = Utils.getDoubleValue(BaseActivity.getLocalTax());
                double stax = Utils.getDoubleValue(BaseActivity.getStateTax());
                // Example: base 10.00, local tax 0.50, state tax 0.60 and tip 1.00 give 12.10.
                double sumValue = baseAmount + ltax + stax + Utils.getDoubleValue(BaseActivity.getTipAmount());
                BaseActivity.setSummedAmount(Constants.DOLLAR_SIGN + Utils.getFormattedDoubleNumber(sumValue));
                if (Utils.isValidAmount(BaseActivity.getSummedAmount())) {
                    insertInvoice();
                } else {
                    BaseActivity.setRSPCode("-12");
                    BaseActivity.setDisplayMsg(getResources().getString(R.string.negative_amount_display));
                    BaseActivity.setRspMsg(Utils.getEnStringResource(context, R.string.negative_amount_display));
                    Intent intent = new Intent(context, UIDeclineScreen.class);
                    startActivityForResult(intent, 2);
                }
            }

        }
    }

    /**
     * Needs insertInvoice to have set txnNumber and batchNumber first. It marks the shared state
     * as a successful SALE ("00"), copies that state into a WalletTransaction, and saves it.
     * openNextScreen runs only from the save callback.
     */
    private void setTransactionAndBatchData() {
        String creditMsg = "";
        if (Utils.checkStringValue(BaseActivity.getCustomCreditMessage()))
            creditMsg = BaseActivity.getCustomCreditMessage();
        BaseActivity.setTransactionMode("");
        BaseActivity.setTransactionTitle("SALE");
        BaseActivity.setInvoiceNumber(txnNumber);
        BaseActivity.setWalletPaymentTxnNumber(txnNumber);
        // Pinpad slaves keep whatever batch number is already stored. Only other devices take it
        // from the DAO.
        if (!Utils.isPinPadSlave(context)) {
            BaseActivity.setBatchNumber(Utils.getBatchNumber(batchNumber));
        }
        BaseActivity.setTransactionID(txnNumber);
        BaseActivity.setCurrentDate(Utils.getCurrentDate());
        BaseActivity.setCurrentTime(Utils.getCurrentTime());
        BaseActivity.setRSPCode("00");
        BaseActivity.setWalletPaymentMethod("CASH");
        BaseActivity.setTipLine("0");
        BaseActivity.setWalletMode(true);

        WalletTransaction walletTransaction = new WalletTransaction();
        walletTransaction.setAmount(BaseActivity.getActualAmount());
        walletTransaction.setSumAmount(BaseActivity.getSummedAmount());
        walletTransaction.setDiscountLabel(BaseActivity.getDiscLabel());
        walletTransaction.setDiscount(BaseActivity.getDiscValue());
        walletTransaction.setFeeLabel(BaseActivity.getFeeLabel());
        walletTransaction.setFeeAmount(BaseActivity.getFeeAmount());
        walletTransaction.setInvoice(BaseActivity.getInvoiceNumber());
        walletTransaction.setTipAmount(BaseActivity.getTipAmount());
        walletTransaction.setLocalTax(BaseActivity.getLocalTax());
        walletTransaction.setStateTax(BaseActivity.getStateTax());
        walletTransaction.setLocalTaxLabel(BaseActivity.getLocalTaxLabel());
        walletTransaction.setStateTaxLabel(BaseActivity.getStateTaxLabel());
        walletTransaction.setWalletTransactionNumber(BaseActivity.getInvoiceNumber());

        walletTransaction.setTxnDateTime(Utils.getCurrentDate() + " " + Utils.getCurrentTime());
        walletTransaction.setTpn(preference.getString("tpn", ""));
        walletTransaction.setPinpad(Utils.isPinPadSlave(context));
        walletTransaction.setSpin(BaseActivity.getSpinMode());


        walletTransaction.setTransactionType("CASH");
        walletTransaction.setDestType("CASH");
        walletTransaction.setWalletPaymentMethod("CASH");
        walletTransaction.setSaveMsgLabel(BaseActivity.getPrintSaveMsg());
        walletTransaction.setMsrpLabel(BaseActivity.getMsrpLabel());
        walletTransaction.setMsrpAmount(BaseActivity.getMsrpAmount());

        //True cash discount txn
        if (feeManager.isTrueCashDiscountEnabled()) {
            walletTransaction.setFeeType(feeManager.getFeeType());

            Utils.logPrint('I', "TCD UICES itemsListString : " + preference.getString("itemsList", ""));
            Utils.logPrint('I', "TCD UICES itemsListTotalString : " + preference.getString("itemsListTotalData", ""));
            Utils.logPrint('I', "TCD UICES cashDiscount : " + preference.getString("cashDiscountValue", ""));

            // Item list data is copied only when the "itemsList" preference is non-empty. The fee
            // type is recorded whenever true cash discount is on.
            if (Utils.checkStringValue(preference.getString("itemsList", ""))) {
                walletTransaction.setItemsList(preference.getString("itemsList", ""));
                walletTransaction.setItemsListTotalData(preference.getString("itemsListTotalData", ""));
                walletTransaction.setCashDiscountValue(preference.getString("cashDiscountValue", ""));
            }

        }


        // Spin mode without pinpad mode and with a non-empty reference ID gives integration mode
        // 2, or 1 when the spin type is "1". If spin mode has no reference ID, no mode is set.
        // Every other case gives 8.
        if (BaseActivity.getSpinMode() && !BaseActivity.getPinPadMode()) {
            if (Utils.checkStringValue(BaseActivity.getSpinRefId())) {
                Utils.logPrint('I', "spinref::" + BaseActivity.getSpinRefId());
                walletTransaction.setTxnIntegMode(2);
                if (Utils.checkStringValue(BaseActivity.getSpinType()) && BaseActivity.getSpinType().equalsIgnoreCase("1"))
                    walletTransaction.setTxnIntegMode(1);
                walletTransaction.setSpinRefId(BaseActivity.getSpinRefId());
            }
        } else
            walletTransaction.setTxnIntegMode(8);


        // The custom credit message is stored only for fee types "1" and "6".
        if (feeManager.getFeeType().equals("1") || feeManager.getFeeType().equals("6")) {
            if (Utils.checkStringValue(creditMsg))
                walletTransaction.setCredit_msg(creditMsg);
        }

        walletTransaction.setTxnData("");
        walletTransaction.setWalletMode(true);
        walletTransaction.setTransactionTitle("CASH");
        walletTransaction.setResponseCode("");

        walletTransaction.setVoided(false);

        walletTransaction.setTagLabel1(BaseActivity.getTagLabel1());
        walletTransaction.setTagValue1(BaseActivity.getTagValue1());
        walletTransaction.setTagLabel2(BaseActivity.getTagLabel2());
        walletTransaction.setTagValue2(BaseActivity.getTagValue2());
        walletTransaction.setTagLabel3(BaseActivity.getTagLabel3());
        walletTransaction.setTagValue3(BaseActivity.getTagValue3());
        walletTransaction.setLTaxFee(BaseActivity.getLocalTaxFee());
        walletTransaction.setGTaxFee(BaseActivity.getStateTaxFee());
        walletTransaction.setTxAmountFee(BaseActivity.getBaseFee());
        walletTransaction.setTipAmountFee(BaseActivity.getTipFee());
        ConnectivityListener connectivityListener = new ConnectivityListener();
        walletTransaction.setNetworkMode(connectivityListener.getConnectivityInstance(context));
        // The latest-transaction record for SpinManager is written before the cash row is
        // inserted.
        SpinManager.getInstance().insertLatestTxn(this, dao);
        CashManager.getInstance().insertDataIntoDB(CashActivity.this, dao, walletTransaction, value -> openNextScreen());


    }

    /**
     * Starts one MyThread on a new single-thread executor. shutdown() does not cancel the task
     * already submitted; it only lets the executor end once that task finishes.
     */
    private void startScreenTimeOutThread() {
        timeOutThread = new MyThread(CashActivity.this, CashActivity.this, uicount);
        executor = Executors.newSingleThreadExecutor();
        timeOutThread.setRunning(true);
        executor.execute(timeOutThread);
        ((ExecutorService) executor).shutdown();
        Utils.logPrint('I', "Idle_Screen_Timer startScreenTimeOutThread: CashActivity ");
    }

    /**
     * Reads the stored row by the wallet payment number on AsyncTask's executor and hands it to
     * OtherTxnManager as a work request. Failures are only logged.
     */
    private void uploadCashTxnToPortal() {
        AsyncTask.execute(() -> {
            try {
                WalletTransaction walletTransaction = dao.findTxnBasedOnPendingTxnNo(BaseActivity.getWalletPaymentTxnNumber(), false);
                new OtherTxnManager().getInstance(context).sendWorkRequest(walletTransaction, false, true);
            } catch (Exception e) {
                Utils.logPrint('E', Utils.stackTraceToString(e));
            }
        });
    }

    /**
     * Requires an amount due and a cash-in other than "0.00" that pass CashManager's check.
     * Otherwise it shows a toast and moves focus back. For break-up and card-entry requests it
     * then builds the save message and MSRP data, sets transaction type 4, and passes the amount
     * due to setSummedAmountForDTIFee.
     */
    private void validationForCash() {
        String cashAmount = editTextCash.getText().toString();
        String cashInAmount = editTextCashIn.getText().toString();
        if (Utils.checkStringValue(cashAmount) && !cashAmount.equalsIgnoreCase("0.00")) {
            if (Utils.checkStringValue(cashInAmount) && !cashInAmount.equalsIgnoreCase("0.00")) {
                if (!CashManager.getInstance().cashGreaterThanOrEqualToCashIn(cashAmount, cashInAmount)) {
                    Toast.makeText(this, getResources().getString(R.string.cash_should_be), Toast.LENGTH_SHORT).show();

                    // The field is reset only when it is empty, so a wrong amount the cashier
                    // keyed stays there to be changed.
                    focusingCashInEditText(!Utils.checkStringValue(cashInAmount));
                } else {

                    if (Utils.checkStringValue(navigationFlag) && (navigationFlag.equalsIgnoreCase("BreakUpPage") || navigationFlag.equalsIgnoreCase("CardEntryPage"))) {

                        double fee = 0.0;

                        // Fee type "3" skips the save message and MSRP handling. Only
                        // setCashApplicableData runs for it.
                        if (!feeManager.getFeeType().equalsIgnoreCase("3")) {

                            // A save message that is already set (for example, from a pinpad
                            // request) is kept as it is.
                            if (!Utils.checkStringValue(BaseActivity.getPrintSaveMsg())) {

                                if ((Utils.checkStringValue(BaseActivity.getPrintSaveMsgEnabled()) && BaseActivity.getPrintSaveMsgEnabled().equals("1")) || feeManager.isTrueCashDiscountEnabled()) {

                                    if (navigationFlag.equalsIgnoreCase("BreakUpPage")) {
                                        if (feeManager.isSimpleDiscountEnabled()) {
                                            // The saving is the full total minus the cash price
                                            // and minus any cash advance. Example: total 105.00,
                                            // cash total 100.00 and advance 0 give 5.00. Card
                                            // entry uses BreakUpManager's total fee instead.
                                            fee = (BreakUpManager.getInstance().getTotalAmount() - BreakUpManager.getInstance().getCashDiscountAmount() - Utils.getDoubleValue(BaseActivity.getCashAdvance()));
                                        } else {
                                            fee = (BreakUpManager.getInstance().getTotalAmount() - BreakUpManager.getInstance().getCashTotalAmount() - Utils.getDoubleValue(BaseActivity.getCashAdvance()));
                                        }


                                    } else {
                                        fee = BreakUpManager.getInstance().getTotalFee();
                                    }
                                    Utils.logPrint('E', "Fee_check-" + fee);

                                    if (Utils.isValidAmount(fee)) {
                                        String saveMsg;
                                        if (!feeManager.isTrueCashDiscountEnabled()) {
                                            saveMsg = Utils.checkStringValue(BaseActivity.getSaveMsgLabel()) ? BaseActivity.getSaveMsgLabel().trim() : Constants.saveMsg;
                                        } else {
                                            BaseActivity.setMerchantCustomMessage("Cash Discount Offered  " + BreakUpManager.getInstance().prepareDisplayAmount(fee));
                                            saveMsg = Utils.checkStringValue(BaseActivity.getSaveMsgLabel()) ? BaseActivity.getSaveMsgLabel().trim() : Constants.saveMsg_2;
                                        }


                                        // The message is the label (custom, or a Constants default
                                        // that depends on true cash discount) followed by the
                                        // displayed saving. A saving that fails isValidAmount
                                        // clears the message.
                                        BaseActivity.setPrintSaveMsg(saveMsg + " " + BreakUpManager.getInstance().prepareDisplayAmount(fee));

                                    } else {
                                        BaseActivity.setPrintSaveMsg("");
                                    }
                                } else {
                                    BaseActivity.setPrintSaveMsg("");
                                }
                            }

                            if (feeManager.isMSRPTagEnabled()) {
                                if (navigationFlag.equalsIgnoreCase("BreakUpPage")) {
                                    BaseActivity.setMsrpAmount(String.valueOf(BreakUpManager.getInstance().getMSRPAmount()));

                                    if (feeManager.isTrueCashDiscountEnabled()) {
                                        // True cash discount enabled
                                        if (Utils.isValidAmount(BaseActivity.getCashDiscAmount())) {
                                            // When both values are valid, the total cash amount
                                            // wins, because it is set second.
                                            BaseActivity.setActualAmount(BaseActivity.getCashDiscAmount());
                                        }
                                        if (Utils.isValidAmount(BaseActivity.getTotalCashAmount())) {
                                            BaseActivity.setActualAmount(BaseActivity.getTotalCashAmount());
                                        }
                                    }
                                    // An empty MSRP tag label falls back to "MSRP". The MSRP
                                    // amount is only set for break-up requests.
                                    BaseActivity.setMsrpLabel(Utils.checkStringValue(feeManager.getMSRPTagLabel()) ? feeManager.getMSRPTagLabel() : "MSRP");
                                    BreakUpManager.getInstance().clearNAFees();
                                }
                            } else {
                                if (feeManager.isTrueCashDiscountEnabled()) {
                                    // True cash discount enabled
                                    if (Utils.isValidAmount(BaseActivity.getCashDiscAmount())) {
                                        BaseActivity.setActualAmount(BaseActivity.getCashDiscAmount());
                                    }
                                    if (Utils.isValidAmount(BaseActivity.getTotalCashAmount())) {
                                        BaseActivity.setActualAmount(BaseActivity.getTotalCashAmount());
                                    }
                                }

                                // With MSRP tags off, the MSRP fields are cleared so they are not
                                // copied into the stored row.
                                BaseActivity.setMsrpAmount(null);
                                BaseActivity.setMsrpLabel(null);
                                BreakUpManager.getInstance().clearNAFees();
                            }
                        }

                        BreakUpManager.getInstance().setCashApplicableData();

                    }
                    // The amount due, without its dollar sign, is what setSummedAmountForDTIFee
                    // uses when no stored actual amount takes its place.
                    String totalAmount = Utils.getAmountWithoutDollarSign(editTextCash.getText().toString());
                    setTransactionType(4);
                    setSummedAmountForDTIFee(totalAmount);

                }
            } else {
                Toast.makeText(this, getResources().getString(R.string.please_enter_cash_in), Toast.LENGTH_SHORT).show();
                focusingCashInEditText(!Utils.checkStringValue(cashInAmount));
            }
        } else {
            Toast.makeText(this, getResources().getString(R.string.please_enter_cash), Toast.LENGTH_SHORT).show();
            focusingCashEditText(!Utils.checkStringValue(cashAmount));
        }
    }

    /**
     * Idle-timer hook from MyCallback. It closes with result 1 only while the activity is in the
     * foreground, and any exception is logged.
     */
    @Override
    public void callBack(int clickFlag) {
        try {
            Utils.logPrint('I', "callback return cash activity" + clickFlag);
            getmContext();
            if (!isActivtyForeGround)
                return;
            closePage(1);
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    /**
     * Makes txnNumber and reads the current batch in BackgroundDBTask's background step, then
     * continues with setTransactionAndBatchData. Each call makes a new random transaction number.
     */
    public void insertInvoice() {
        new BackgroundDBTask(this) {

            @Override
            public Object doInBackground() {
                CashActivity.this.txnNumber = Utils.getRandomNumber();
                return CashActivity.this.dao.getBatchNumber();
            }

            @Override
            public void onPostExecute(Object object) {
                // A result that is not a BatchNumber, including null, leaves batchNumber null for
                // setTransactionAndBatchData.
                if (object instanceof BatchNumber) {
                    CashActivity.this.batchNumber = (BatchNumber) object;
                } else {
                    CashActivity.this.batchNumber = null;
                }
                setTransactionAndBatchData();
            }
        }.execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 comes from both the customer copy and the decline screen. Result 0 clears
        // the discount and closes with 0, result 1 closes with 1, and any other result leaves this
        // screen open.
        if (requestCode == 2) {
            if (resultCode == 0) {
                setDiscValue("");
                setDiscLabel("");
                closePage(0);
            } else if (resultCode == 1) {
                closePage(1);
            }
        }
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        // The cancel icon clears the discount so it does not carry into a later sale, then closes
        // with 0.
        if (id == R.id.back_icon) {

            setDiscValue("");
            setDiscLabel("");
            closePage(0);
        } else if (id == R.id.tl_nextLinear) {
            // Next stops the idle timer and runs the same validation as Done on the keypad.
            stopScreenTimeOutThread();
            validationForCash();
        } else if (id == R.id.textViewDollar) {

            focusingCashEditText(false);
        } else if (id == R.id.linearLayoutCashIn || id == R.id.editTextCashIn) {

            Utils.logPrint('E', "cash in " + editTextCashIn.getText().toString() + " ----  " + Utils.checkStringValue(editTextCashIn.getText().toString()));
            // Tapping cash-in resets the field only when it is empty.
            focusingCashInEditText(!Utils.checkStringValue(editTextCashIn.getText().toString()));
        }
    }

    /**
     * context must be set before initViews and the timer, because fee, audio and dialogs use it.
     * initDB must come before initViews so FeeManager gets the dao.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash);

        context = this;
        initDB();
        initViews();

        startScreenTimeOutThread();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Every hardware key restarts the idle timer, including the back key that closes the page.
        stopScreenTimeOutThread();
        startScreenTimeOutThread();
        SoftPosHelpers.logWithInt("keyCode::::CASH::", keyCode, 'I');
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setDiscValue("");
            setDiscLabel("");
            closePage(0);
        } else if (!(keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_POUND || keyCode == KeyEvent.KEYCODE_PERIOD)) {
            checkBalance();
        }

        return super.onKeyUp(keyCode, event);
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
     * Returning true means the touch is used up here, so the EditText's own touch handling
     * (cursor, system keyboard) does not run.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        if (view.getId() == R.id.editTextCash) {
            focusingCashEditText(false);
        }
        return true;
    }

    /**
     * Only clears the running flag of the current thread. The reference stays in place until the
     * next start replaces it.
     */
    public void stopScreenTimeOutThread() {

        if (timeOutThread != null)
            timeOutThread.setRunning(false);
        Utils.logPrint('I', "Idle_Screen_Timer stopScreenTimeOutThread: CashActivity ");
    }

    // Static entry point for CallbackRouter (the cash row stored).
    public static void forwardOpenNextScreen(CashActivity activity, Object value) {
        // Calls the private openNextScreen on the given activity. The value argument is ignored.
        activity.openNextScreen();
    }
}
