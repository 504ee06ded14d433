/*
 * Collects a list of item amounts typed on an on-screen keypad, prices each one in two ways
 * through FeeManager, and keeps running totals that it hands to a CalculatorFragmentListener.
 * Keypad and click callbacks go to onAddClicked, addLastItemEntered or onAddAndShowAmount. Each of
 * these feeds addAmountToItemList, which appends the raw text to itemStringList and the priced row
 * to itemsList, and adds to both sums. On every resume, setAmounts rebuilds itemsList and the sums
 * from itemStringList alone. A receipt is loaded on a background thread at view creation and
 * joined by awaitReceipt before proceeding or applying the list price. Totals stop at
 * highestAmount and item adds stop at 30.
 */
package com.bellera.app.top.uilayer.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.pelriren.softpos.SoftPosHelpers;
import com.bellera.app.top.R;
import com.bellera.app.top.business.models.ItemsListItem;
import com.bellera.app.top.business.models.parameters.Receipt;
import com.bellera.app.top.device.screenTimeOut.ScreenTimeOut;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.breakup.BreakUpManager;
import com.bellera.app.top.uilayer.custom_view.keyboard.CalculatorKeyListener;
import com.bellera.app.top.uilayer.custom_view.keyboard.CalculatorKeypad;
import com.bellera.app.top.uilayer.custom_view.seperator_txt.SeperatorTextView;
import com.bellera.app.top.uilayer.dialogs.PopUpDialog;
import com.bellera.app.top.uilayer.fee.FeeManager;
import com.bellera.app.top.uilayer.interfaces.AmountEntryListener;
import com.bellera.app.top.uilayer.interfaces.CalculatorFragmentListener;
import com.bellera.app.top.uilayer.interfaces.CommunicationListener;
import com.bellera.app.top.uilayer.interfaces.DialogListener;
import com.bellera.app.top.utility.CalculatorAmountTextWatcher;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.DAO;

import java.util.ArrayList;

/**
 * Screen state lives in plain fields rather than in saved instance state, so item amounts survive
 * back-stack navigation but not re-creation of the fragment.
 */
public class CalculatorFragment extends Fragment {
    private AppCompatImageView cancelImage;
    private AppCompatTextView proceedTV, applyListPriceTV,
            applyCashTextView, lastAmountTv;
    private CalculatorKeypad calculatorKeypad;
    private SeperatorTextView seperatorTextView;
    private AppCompatEditText calculEdtTxt;
    /**
     * calAmountDisplaying marks that the field shows a computed total rather than typed input,
     * which makes the next keypad add reject the field. isAmountDisplaying makes the next
     * keystroke clear the field first. isAmountAdded stops addLastItemEntered from adding the same
     * field value twice.
     */
    private boolean calAmountDisplaying, isAmountDisplaying,
            isAmountAdded;
    private LinearLayout calEnterLayout;
    private CalculatorAmountTextWatcher calculatorAmountTextWatcher;
    private String lastAmount;
    /**
     * summedAmount totals the cash-side amount of every item and summedMRSPAmount totals the
     * card-side amount; which of the two the user typed depends on isAmountEntryCardPrice.
     */
    private double
            summedAmount = 0.00,
            summedMRSPAmount = 0.00,
            highestAmount = 999999.99; // once the summed amount reaches this limit no more items are accepted
    /**
     * Raw entered strings, the single source that setAmounts replays on resume; itemsList and the
     * sums are derived from it.
     */
    private ArrayList<String> itemStringList = new ArrayList<>();
    private ArrayList<ItemsListItem> itemsList = new ArrayList<>();
    /**
     * Counts items added since the last reset and supplies the "#n" row labels; setAmounts and
     * clearHistory set it back to zero.
     */
    private int itemsCount = 0;
    private Context context;
    FeeManager feeManager;
    CalculatorFragmentListener calculatorFragmentListener;
    private String amount;
    private Receipt receipt;
    /**
     * Set by getReceiptData and joined by awaitReceipt, which must not run before getReceiptData
     * has started it.
     */
    private Thread receiptThread;
    /**
     * Stays false until the first onResume, so the amount passed in at construction is shown only
     * once.
     */
    private boolean initialAmountShown;
    private DAO dao;

    /**
     * Used by the fragment manager when it re-creates the fragment, after a rotation or a process
     * restore: the amount comes back from the arguments, the fee from the shared FeeManager state,
     * and the listener and the dao from the host activity.
     */
    public CalculatorFragment() {
        // Every handler here dereferences feeManager without a null check (onCreateView calls
        // isSkipItemsEnabled), so the re-creation path must have an instance too.
        feeManager = new FeeManager();
    }

    /**
     * Only the amount goes into the arguments Bundle, which the fragment manager keeps across
     * re-creation; the fee manager, listener and dao are plain fields and must be refilled on that
     * path.
     */
    public CalculatorFragment(FeeManager feeManager, CalculatorFragmentListener calculatorFragmentListener,
                              String amount, DAO dao) {
        Bundle arguments = new Bundle();
        arguments.putString("AMOUNT", amount);
        setArguments(arguments);
        this.feeManager = feeManager;
        this.calculatorFragmentListener = calculatorFragmentListener;
        this.dao = dao;
    }

    /**
     * Fills in the listener and dao only when the constructor did not supply them, so values
     * passed to the four-argument constructor take precedence over the host activity.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host activity is used only if it implements CalculatorFragmentListener; otherwise
        // the listener stays null and later callbacks on it would throw.
        if (calculatorFragmentListener == null && context instanceof CalculatorFragmentListener) {
            calculatorFragmentListener = (CalculatorFragmentListener) context;
        }
        if (dao == null) {
            dao = AppDatabase.getDatabase(context).dao();
        }
    }

    /**
     * requireArguments throws IllegalStateException when no arguments were set; the four-argument
     * constructor always sets them, and the fragment manager restores them on re-creation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        amount = requireArguments().getString("AMOUNT");
    }

    /**
     * Wires the views, starts disabled, then sets up input and listeners before placing the
     * initial amount, so that text goes through the amount watcher.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_calculator, container, false);
        cancelImage = view.findViewById(R.id.frag_calc_closeImage);
        proceedTV = view.findViewById(R.id.frag_cal_proceed_tv);
        applyListPriceTV = view.findViewById(R.id.frag_apply_list_price_tv);
        applyCashTextView = view.findViewById(R.id.frag_apply_cash_tv);
        calculatorKeypad = view.findViewById(R.id.frag_cal_amnt_EntryKeyBoard);
        calculEdtTxt = view.findViewById(R.id.frag_cal_amnt_EntryEdt);
        calEnterLayout = view.findViewById(R.id.frag_cal_discount_layout);
        lastAmountTv = view.findViewById(R.id.frag_cal_last_amt_tv);
        seperatorTextView = view.findViewById(R.id.frag_cal_ck_promptTxt);
        context = getContext();

        // disableView with false dims each view to 0.4 alpha and blocks clicks; proceed and list
        // price are enabled later by setAmounts when the total is above zero, or when an item is
        // added.
        disableView(applyListPriceTV, false);
        disableView(proceedTV, false);
        disableView(calEnterLayout, false);

        // first disable the discount related buttons, after adding the amount we can enable it

        if (feeManager.isSkipItemsEnabled()) {
            // The list-price button becomes visible only when skipping items is enabled; otherwise
            // it keeps the visibility set in the layout.
            applyListPriceTV.setVisibility(View.VISIBLE);
        }

        if (feeManager.isAmountEntryCardPrice()) {
            // In card-price mode the typed value is the card price and the cash amount is derived
            // from it, so the prompt text changes to match.
            seperatorTextView.setText(getResources().getString(R.string.enter_card_price));
        }

        // The keyboard and watcher must exist before the initial setText below; the receipt query
        // starts here so it has time to finish before proceed or list price joins it.
        initKeyBoardView();
        initClickListeners();
        getReceiptData();

        // Invalid or missing amounts leave the field as the layout defines it; onResume later
        // overwrites it with "0.00" in any case.
        if (Utils.isValidAmount(amount)) {
            calculEdtTxt.setText(Utils.getAmountWithoutDollarSign(amount));
        }

        calculEdtTxt.requestFocus();

        return view;
    }

    @Override
    public void onResume() {
        // Rebuilds itemsList and both totals from itemStringList each time this screen resumes,
        // including on return from the back stack. It also clears the amount field, except that the
        // first resume shows the initial amount.
        setAmounts();
        // setAmounts has just reset the field to "0.00", so the initial amount is written again,
        // but only on the first resume.
        if (!initialAmountShown && Utils.isValidAmount(amount)) {
            calculEdtTxt.setText(Utils.getAmountWithoutDollarSign(amount));
        }
        initialAmountShown = true;
        super.onResume();
    }

    // set list of items on resume
    private void setAmounts() {
        // All counters and the derived list are reset first, because the loop below adds every
        // stored string again; itemsCount restarts, so the rows are renumbered #1, #2, and so on.
        itemsCount = 0;
        int listLength = itemStringList.size();
        summedAmount = 0.00;
        summedMRSPAmount = 0.00; // MRSP Amount
        itemsList.clear();
        clearAllValueFromCurrentEditText();

        if (listLength > 0) {
            for (int position = 0; position < listLength; position++) {
                double displayAmount, StringAmount;

                // The pricing here must match addAmountToItemList, or the totals will differ after
                // a resume. For example, in cash mode with simple discount off, "10.00" with a fee
                // of 0.35 from getCalculatedFeeWithOutCap gives a cash amount of 10.00 and a card
                // amount of 10.35.
                if (feeManager.isAmountEntryCardPrice()) {
                    displayAmount = Utils.getDoubleValue(itemStringList.get(position));

                    if (feeManager.isSimpleDiscountEnabled()) {
                        StringAmount = feeManager.calculateSimpleDiscount(displayAmount);
                    } else {
                        StringAmount = feeManager.calculateActualAmount(displayAmount);
                    }
                } else {
                    StringAmount = Utils.getDoubleValue(itemStringList.get(position));
                    if (feeManager.isSimpleDiscountEnabled()) {
                        displayAmount = feeManager.calculateCardPrice(StringAmount) + StringAmount;
                    } else {
                        // Particularly this method has no incrementing value of amount to time of toatal amount we are calculating separately -> plus amount
                        double calGrandTotal = feeManager.getCalculatedFeeWithOutCap(StringAmount);
                        displayAmount = calGrandTotal + StringAmount;
                    }
                }

                itemsCount++;

                // Rounding the double values to make perfect value for printing
                StringAmount = Utils.getDoubleValue((Utils.getFormattedDoubleNumber(StringAmount)));
                displayAmount = Utils.getDoubleValue((Utils.getFormattedDoubleNumber(displayAmount)));
                // Row labels carry a "#" prefix, unlike the summary item built in
                // applyListPriceClick.
                String itemAmountStr = "#" + itemsCount;

                itemsList.add(new ItemsListItem(itemAmountStr,
                        BreakUpManager.getInstance().prepareDisplayAmount(StringAmount),
                        BreakUpManager.getInstance().prepareDisplayAmount(displayAmount)));

                summedAmount = summedAmount + StringAmount;
                summedMRSPAmount = summedMRSPAmount + displayAmount;
            }
        }

        // The field was just cleared, so no added amount is on display and the next valid field
        // value may be added again.
        isAmountAdded = false;
        isAmountDisplaying = false;

        // A positive total enables proceed and list price. The box shows the card total in
        // card-price mode and the cash total otherwise.
        if (summedAmount > 0.00) {
            // Showing the summed amount in the last amount box
            if (feeManager.isAmountEntryCardPrice()) {
                lastAmountTv.setText(Utils.getFormattedStringNumber(String.valueOf(summedMRSPAmount)));
            } else {
                lastAmountTv.setText(Utils.getFormattedStringNumber(String.valueOf(summedAmount)));
            }
            disableView(proceedTV, true);
            disableView(applyListPriceTV, true);
        } else {
            lastAmountTv.setText("0.00");
        }
    }

    /**
     * The static dispatch methods at the end of the class call these same private handlers.
     */
    private void initClickListeners() {
        cancelImage.setOnClickListener(this::cancelClick);
        proceedTV.setOnClickListener(this::proceedClick);
        applyListPriceTV.setOnClickListener(this::applyListPriceClick);
        applyCashTextView.setOnClickListener(this::applyCashClick);
        calEnterLayout.setOnClickListener(this::addAndShowClick);
    }

    private void initKeyBoardView() {
        // Nine characters fit the largest total the screen accepts: "999999.99" is exactly 9
        // characters.
        calculEdtTxt.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(9),
        });

        calculatorAmountTextWatcher = new CalculatorAmountTextWatcher(calculEdtTxt);

        // Both callbacks are empty; the listener is set only to give the watcher a non-null
        // target.
        calculatorAmountTextWatcher.setAmountEntryListener(new AmountEntryListener() {
            @Override
            public void onAmountCleared() {
                // method inside this listener is not using
            }

            @Override
            public void onAmountTypingStarted() {
                // method inside this listener is not using
            }
        });

        calculEdtTxt.addTextChangedListener(calculatorAmountTextWatcher);
        // Turns off the system keyboard so that input comes only from calculatorKeypad.
        Utils.disableKeyBoard(calculEdtTxt);

        // onAdd and onDone both route to onAddClicked, so the two keys behave the same.
        calculatorKeypad.setCalculatorKeyListener(new CalculatorKeyListener() {
            @Override
            public void onTyping(String txtValue) {
                SoftPosHelpers.logConcat('I', "calculatorKeypad value : ", txtValue);
                // Passing "" means that, when a just-added amount is displayed, the field is only
                // cleared, and the keyed text is then appended by the next line.
                onAmountTyping("");
                appendValueToCurrentEditText(txtValue);
            }

            @Override
            public void onClearAll() {
                clearHistory();
            }

            @Override
            public void onAdd() {
                onAddClicked();
            }

            @Override
            public void onDeleteText() {
                deleteText();
            }

            @Override
            public void onDone() {
                onAddClicked();
            }
        });
    }

    /**
     * Despite the name, passing true enables the view and restores full alpha, while false
     * disables and dims it.
     */
    public void disableView(View view, boolean val) {
        view.setClickable(val);
        view.setLongClickable(val);
        view.setAlpha(val ? 1f : 0.4f);
        view.setEnabled(val);
    }

    /*
        @click Listeners
     */
    private void cancelClick(View view) {
        // Blocks a second tap while the clear-items alert is open; the alert's negative button
        // enables it again.
        disableView(cancelImage, false);
        onCancelImageClicked();
    }

    private void proceedClick(View view) {
        proceedAction();
    }

    /**
     * Folds any pending field amount into the items first, then either builds the list-price
     * summary and sends both totals to the listener, or reports an over-limit total.
     */
    private void applyListPriceClick(View view) {
        if (feeManager != null) {
            addLastItemEntered();

            if (summedAmount < highestAmount) {
                disableView(calEnterLayout, false);

                // The card-minus-cash difference across all items; for example, 10.35 minus 10.00
                // gives 0.35.
                String CA_CP_diff = BreakUpManager.getInstance().
                        prepareDisplayAmount(summedMRSPAmount - summedAmount);

                // The summary item is labelled with the plain item count, with no "#", and carries
                // both totals.
                ItemsListItem itemListItem = new ItemsListItem(String.valueOf(itemsCount), BreakUpManager.getInstance().
                        prepareDisplayAmount(summedAmount),
                        BreakUpManager.getInstance().prepareDisplayAmount(summedMRSPAmount));

                // receipt is assigned by the thread started in getReceiptData; awaitReceipt waits
                // for that thread.
                ReportTypes.SpinBuffer buffer = ItemListManager.getInstance().getItemListPrintFormat(
                        awaitReceipt(), itemsList, itemListItem, CA_CP_diff);
                // Receives the same rows, summary and difference that went into the print buffer,
                // together with the buffer itself.
                ItemListManager.getInstance().storeDataInPreference(
                        itemListItem, buffer, context, itemsList, CA_CP_diff);

                // The totals are stored on BaseActivity as formatted strings and read back from
                // there for the callback.
                BaseActivity.setTotalCashAmount(Utils.getFormattedStringNumber(
                        String.valueOf(summedAmount)));
                BaseActivity.setCardTotalAmount(Utils.getFormattedStringNumber(
                        String.valueOf(summedMRSPAmount)));
                calculatorFragmentListener.onApplyListPriceClick(BaseActivity.getTotalCashAmount(),
                        BaseActivity.getCardTotalAmount());
            } else {
                // The over-limit total is reported in the pricing the user types: card total in
                // card-price mode, cash total otherwise.
                if (feeManager.isAmountEntryCardPrice()) {
                    calculatorFragmentListener.onHighAmount(Utils.getFormattedStringNumber(
                            String.valueOf(summedMRSPAmount)));
                } else {
                    calculatorFragmentListener.onHighAmount(Utils.getFormattedStringNumber(
                            String.valueOf(summedAmount)));
                }
            }
        }
    }

    /**
     * Sends only the current field text to the listener; it is not added to the item list and the
     * totals are not used.
     */
    private void applyCashClick(View view) {
        double amount = Utils.getDoubleValue(calculEdtTxt.getText().toString());

        // The parsed value is checked, but the listener receives the unparsed field text.
        if (Utils.isValidAmount(amount)) {
            calculatorFragmentListener.onApplyCashPrice(calculEdtTxt.getText().toString());
        } else {
            Toast.makeText(getContext(), getString(R.string.enter_valid_amount),
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void addAndShowClick(View view) {
        onAddAndShowAmount();
    }

    /*
        All Cal Amount handlings
     */

    private void clearAllValueFromCurrentEditText() {
        // Writing "0.00" and placing the cursor at index 4, the end of that four-character text,
        // makes keypad input append after the zero value.
        calAmountDisplaying = false;
        calculEdtTxt.setText("0.00");
        calculEdtTxt.setSelection(4);
        calculEdtTxt.requestFocus();
    }

    private void appendValueToCurrentEditText(String text) {
        Utils.logPrint('I', "appendValueToCurrentEditText----");
        calculEdtTxt.append(text);
    }

    /**
     * Appends one entered amount: the raw string is stored for replay, and the priced row and sums
     * are updated in the same way as setAmounts.
     */
    private void addAmountToItemList(String stringEnteredAmount) {
        itemStringList.add(stringEnteredAmount); // Saving amount String org with two decimal
        // Incremented before the label is built, so the first item is "#1".
        itemsCount++;

        double displayAmount, StringAmount;

        // In card-price mode the typed value is the card-side amount and the cash side is derived
        // from it; otherwise the typed value is the cash side and the fee is added to get the card
        // side.
        if (feeManager.isAmountEntryCardPrice()) {
            displayAmount = Utils.getDoubleValue(stringEnteredAmount);

            if (feeManager.isSimpleDiscountEnabled()) {
                StringAmount = feeManager.calculateSimpleDiscount(displayAmount);
            } else {
                StringAmount = feeManager.calculateActualAmount(displayAmount);
            }
        } else {
            StringAmount = Utils.getDoubleValue(stringEnteredAmount);
            if (feeManager.isSimpleDiscountEnabled()) {
                displayAmount = feeManager.calculateCardPrice(StringAmount) + StringAmount;
            } else {
                double calGrandTotal = feeManager.getCalculatedFeeWithOutCap(StringAmount);
                // Particularly this method has no incrementing value of amount to time of toatal amount we are calculating separately -> plus amount
                displayAmount = calGrandTotal + StringAmount;
            }
        }

        // Rounding the double values to make perfect value for printing
        StringAmount = Utils.getDoubleValue((Utils.getFormattedDoubleNumber(StringAmount)));
        displayAmount = Utils.getDoubleValue((Utils.getFormattedDoubleNumber(displayAmount)));

        // Same "#n" label format as setAmounts, so rows look the same before and after a resume.
        String itemAmountStr = "#" + itemsCount;
        itemsList.add(new ItemsListItem(itemAmountStr,
                BreakUpManager.getInstance().prepareDisplayAmount(StringAmount),
                BreakUpManager.getInstance().prepareDisplayAmount(displayAmount)));

        // The rounded values are added, so the totals equal the sum of the figures stored in each
        // row.
        summedAmount = summedAmount + StringAmount;
        summedMRSPAmount = summedMRSPAmount + displayAmount;
    }

    /**
     * Discount logic implementation
     */
    private void discountFlow() {
        // Only the typed text is validated; the fee below is computed on summedAmount, not on this
        // value.
        final String enterAmount = calculEdtTxt.getText().toString();

        Utils.logPrint('I', "TCD calTCDTextView enterAmount : " + enterAmount);

        final double sumAmount = Utils.getDoubleValue(enterAmount);

        Utils.logPrint('I', "TCD calTCDTextView sumAmount : " + sumAmount);

        // Both controls stay disabled until the user adds again or clears; on an invalid amount
        // they also stay disabled.
        disableView(calEnterLayout, false); // disable calc layout for now
        disableView(proceedTV, false);

        if (Utils.isValidAmount(sumAmount)) {
            if (feeManager != null) {
                // The fee on the running cash total replaces the field text, and
                // calAmountDisplaying then makes the next keypad add reject the field and clear
                // it.
                double calculatedAmount = feeManager.getCalculatedFeeWithOutCap(summedAmount);

                Utils.logPrint('I', "TCD calTCDTextView calculatedAmount : " + calculatedAmount);
                calculEdtTxt.setText(Utils.getFormattedStringNumber(String.valueOf(calculatedAmount)));
                calAmountDisplaying = true;
                disableView(applyListPriceTV, true);
            }
        } else {
            Toast.makeText(getContext(), getString(R.string.enter_valid_amount),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Adds the field value as a final item only when it is valid, has not already been added, and
     * fewer than 30 rows exist; otherwise the totals stay as they are.
     */
    private void addLastItemEntered() {
        String stringAmount = calculEdtTxt.getText().toString();

        // isAmountAdded prevents double counting when a just-added amount is still in the field,
        // for example proceed pressed right after an add.
        if (Utils.isValidAmount(stringAmount) && !isAmountAdded && itemsList.size() < 30) {
            // SKIP - should handle 30 items max
            lastAmount = stringAmount;
            addAmountToItemList(stringAmount);

            if (feeManager.isAmountEntryCardPrice()) {
                lastAmountTv.setText(Utils.getFormattedStringNumber(String.valueOf(summedMRSPAmount)));
            } else {
                lastAmountTv.setText(Utils.getFormattedStringNumber(String.valueOf(summedAmount)));
            }

            // Report a high amount once the total reaches the limit
            if (summedAmount < highestAmount) {
                // Below the limit the field is cleared for the next entry; at or above the limit
                // the field keeps its text and the listener is told instead.
                isAmountDisplaying = true;
                isAmountAdded = true;
                clearAllValueFromCurrentEditText();
            } else {
                if (feeManager.isAmountEntryCardPrice()) {
                    calculatorFragmentListener.onHighAmount(Utils.getFormattedStringNumber(String.valueOf(summedMRSPAmount)));
                } else {
                    calculatorFragmentListener.onHighAmount(Utils.getFormattedStringNumber(String.valueOf(summedAmount)));
                }
            }
        }
    }

    /**
     * The receipt field is written only on this worker thread; Thread.join in awaitReceipt
     * guarantees that the write is visible to the thread that joins.
     */
    private void getReceiptData() {
        Thread itemListThread = new Thread(new Runnable() {
            @Override
            public void run() {
                receipt = dao.getReceipt();
            }
        });

        // Must be assigned before awaitReceipt can run, which holds because this runs in
        // onCreateView.
        receiptThread = itemListThread;
        itemListThread.start();
    }

    /**
     * Blocks the calling thread, here the UI thread, until the query finishes.
     */
    private Receipt awaitReceipt() {
        try {
            receiptThread.join();
        } catch (InterruptedException e) {
            // On interrupt the flag is restored and whatever receipt holds is returned, which is
            // null if the query has not finished.
            Thread.currentThread().interrupt();
        }
        return receipt;
    }

    /**
     * Called before each keystroke: if an added amount is on display, the field is cleared and the
     * optional value is appended. Both flags are then reset so the next add counts as new input.
     */
    public void onAmountTyping(String value) {
        if (isAmountDisplaying) {
            clearAllValueFromCurrentEditText();

            if (Utils.checkStringValue(value)) {
                appendValueToCurrentEditText(value);
            }
        }

        isAmountDisplaying = false;
        isAmountAdded = false;
    }

    /**
     * Acts only while calEnterLayout is enabled. It adds the field value if valid, then shows the
     * running total in both the field and the last-amount box.
     */
    public void onAddAndShowAmount() {
        if (calEnterLayout.isEnabled()) {
            // With 30 or more items no amount is added, but the total is still shown below.
            if (itemsCount < 30) {
                // SKIP - should handle 30 items max

                String stringAmount = calculEdtTxt.getText().toString();
                if (Utils.isValidAmount(stringAmount)) {
                    addAmountToItemList(stringAmount);
                }
            }

            // Each path below disables calEnterLayout, so a second tap does nothing until
            // onAddClicked enables it again.
            if (summedAmount < highestAmount) {
                clearAllValueFromCurrentEditText();
                disableView(applyListPriceTV, true);
                disableView(proceedTV, true);
                disableView(calEnterLayout, false);

                // All three flags are set because the field now holds a total: typing clears it,
                // and the keypad add rejects it.
                isAmountDisplaying = true;
                isAmountAdded = true;
                calAmountDisplaying = true;

                if (feeManager.isAmountEntryCardPrice()) {
                    calculEdtTxt.setText(Utils.getFormattedStringNumber(String.valueOf(summedMRSPAmount)));
                    lastAmountTv.setText(Utils.getFormattedStringNumber(String.valueOf(summedMRSPAmount)));
                } else {
                    calculEdtTxt.setText(Utils.getFormattedStringNumber(String.valueOf(summedAmount)));
                    lastAmountTv.setText(Utils.getFormattedStringNumber(String.valueOf(summedAmount)));
                }

                // The listener is told after the field and the box show the new total.
                calculatorFragmentListener.onAddClicked();
            } else {
                if (feeManager.isAmountEntryCardPrice()) {
                    calculatorFragmentListener.onHighAmount(Utils.getFormattedStringNumber(String.valueOf(summedMRSPAmount)));
                } else {
                    calculatorFragmentListener.onHighAmount(Utils.getFormattedStringNumber(String.valueOf(summedAmount)));
                }
            }
        }
    }

    /**
     * Handles the keypad add and done keys: it rejects a computed total, enforces the 30-item cap,
     * and otherwise adds the typed amount.
     */
    private void onAddClicked() {
        // calAmountDisplaying is true after discountFlow or onAddAndShowAmount has put a total in
        // the field.
        if (!calAmountDisplaying) {
            if (itemsCount < 30) {
                // SKIP - should handle 30 items max

                String stringAmount = calculEdtTxt.getText().toString();

                if (Utils.isValidAmount(stringAmount)) {
                    // lastAmount keeps the raw text of the most recent added entry.
                    lastAmount = stringAmount;
                    addAmountToItemList(stringAmount);

                    if (feeManager.isAmountEntryCardPrice()) {
                        lastAmountTv.setText(Utils.getFormattedStringNumber(String.valueOf(summedMRSPAmount)));
                    } else {
                        lastAmountTv.setText(Utils.getFormattedStringNumber(String.valueOf(summedAmount)));
                    }

                    // At or above highestAmount, the item is already in the list and the sums, and
                    // the listener only receives the over-limit total.
                    if (summedAmount < highestAmount) {
                        isAmountAdded = true;
                        clearAllValueFromCurrentEditText();
                        calculatorFragmentListener.onAddClicked();
                    } else {
                        if (feeManager.isAmountEntryCardPrice()) {
                            calculatorFragmentListener.onHighAmount(Utils.getFormattedStringNumber(String.valueOf(summedMRSPAmount)));
                        } else {
                            calculatorFragmentListener.onHighAmount(Utils.getFormattedStringNumber(String.valueOf(summedAmount)));
                        }
                    }

                    // Enabled after any valid add, whether or not the limit was reached.
                    disableView(calEnterLayout, true);
                } else {
                    Toast.makeText(getContext(), getString(R.string.enter_valid_amount),
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                // At 30 items, proceed and list price are enabled so the user can go on with the
                // current list.
                Toast.makeText(getContext(), getString(R.string.items_count_exceed),
                        Toast.LENGTH_SHORT).show();
                disableView(proceedTV, true);
                disableView(applyListPriceTV, true);
            }
        } else {
            // The computed total in the field is discarded rather than added, and a valid-amount
            // message is shown.
            disableView(calEnterLayout, true);
            calAmountDisplaying = false;
            clearAllValueFromCurrentEditText();

            Toast.makeText(getContext(), getString(R.string.enter_valid_amount),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Deletes via the shared edit helper; once the field reads "0.00" again it no longer holds a
     * computed total, so keypad adds are accepted.
     */
    public void deleteText() {
        Utils.deleteEditTxtValue(calculEdtTxt);

        if (calculEdtTxt.getText().toString().equalsIgnoreCase("0.00")) {
            calAmountDisplaying = false;
        }
    }

    /**
     * The pending field amount is added first so it is included. The receipt join happens before
     * the transaction, and the back-stack entry makes Back return here, where onResume rebuilds
     * from itemStringList.
     */
    private void proceedAction() {
        addLastItemEntered();
        ItemsListFragment itemsListFragment = new ItemsListFragment(
                itemStringList, feeManager, calculatorFragmentListener, awaitReceipt());
        FragmentTransaction fragmentTransaction = getParentFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.ma_fragment_container, itemsListFragment, null).addToBackStack(null).commit();
    }

    /**
     * Resets the totals, the counter, both lists and the field, and disables every action until a
     * new amount is entered.
     */
    public void clearHistory() {
        disableView(calEnterLayout, false);
        disableView(applyListPriceTV, false);
        disableView(proceedTV, false);
        isAmountDisplaying = false;
        lastAmountTv.setText("0.00");
        summedAmount = 0.00;
        summedMRSPAmount = 0.00;
        itemsCount = 0;
        itemStringList.clear();
        itemsList.clear();
        clearAllValueFromCurrentEditText();
    }

    public void onCancelImageClicked() {
        // need to show alert to the customer before closing the page
        if (itemsList.size() > 0) {
            // A confirmation is needed only when items exist; with none, the listener is cancelled
            // at once.
            showCloseAlertForAllItemsClear();
        } else {
            calculatorFragmentListener.onCanceled();
        }
    }

    public void showCloseAlertForAllItemsClear() {
        final PopUpDialog dialog = new PopUpDialog(getActivity());
        dialog.setTitle(getResources().getString(R.string.info), getResources().getColor(R.color.white),
                getActivity().getResources().getColor(R.color.primary));
        dialog.setContent(getResources().getString(R.string.are_sure_remove_all_items),
                getResources().getColor(R.color.black), getResources().getColor(R.color.white));
        dialog.setPosButtonTxt(getResources().getString(R.string.YES), getResources().getColor(R.color.white),
                getResources().getColor(R.color.green_light));

        dialog.setNegButtonTxt(getResources().getString(R.string.BTN_NOT_NOW), getResources().getColor(R.color.white),
                getResources().getColor(R.color.red));

        dialog.setButtonPosition(1001);
        dialog.setAlertBackgroundColor(getActivity().getResources().getColor(R.color.primary));
        dialog.setHighLightPositiveBtn(true);
        dialog.setHighLightNegativeBtn(true);
        // The popup cannot be cancelled by the user, so it closes only through its buttons or the
        // lifetime timeout.
        dialog.setCancellable(false);
        // When the lifetime expires the screen is cancelled, whatever status is reported.
        dialog.setAlertLifeTime(ScreenTimeOut.SCREEN_TIME_OUT_POPUP, new CommunicationListener() {
            @Override
            public void communicationStatus(Boolean status) {
                calculatorFragmentListener.onCanceled();
            }
        });
        dialog.setDialogListener(new DialogListener() {
            @Override
            public void onPositiveButtonClicked() {
                // Confirming closes the screen through the listener without clearing the local
                // lists.
                calculatorFragmentListener.onCanceled();
            }

            @Override
            public void onNegativeButtonClicked() {
                // Declining re-enables the cancel image that cancelClick disabled.
                disableView(cancelImage, true);
            }

            @Override
            public void onNeutralButtonClicked() {

            }
        });
        dialog.showPopUpDialog();
    }

    /**
     * These static entry points invoke the private click handlers on a given instance, with the
     * same effect as tapping the matching view.
     */
    public static void dispatchCancelClick(CalculatorFragment fragment, View view) {
        fragment.cancelClick(view);
    }

    public static void dispatchProceedClick(CalculatorFragment fragment, View view) {
        fragment.proceedClick(view);
    }

    public static void dispatchApplyListPriceClick(CalculatorFragment fragment, View view) {
        fragment.applyListPriceClick(view);
    }

    public static void dispatchApplyCashClick(CalculatorFragment fragment, View view) {
        fragment.applyCashClick(view);
    }

    public static void dispatchAddAndShowClick(CalculatorFragment fragment, View view) {
        fragment.addAndShowClick(view);
    }
}
