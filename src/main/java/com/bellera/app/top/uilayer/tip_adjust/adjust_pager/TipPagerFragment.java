/*
 * Shows one transaction as a pager card and lets the tip for it be entered and previewed. The
 * constructor stores the transaction and a flag in the arguments, and onCreate reads them back.
 * onCreateView then binds the views and runs init, which fills the card number, invoice, amount,
 * tip field and total from the transaction. Tip edits and focus changes flow out through
 * tipAdjustInterface. The owner drives the field through the public append, clear and delete
 * methods and can recompute and show totals with the amount helpers.
 */
package com.bellera.app.top.uilayer.tip_adjust.adjust_pager;

import static com.bellera.app.top.utility.Constants.DEFAULT_AMOUNT;
import static com.bellera.app.top.utility.Constants.DOLLAR_SIGN;
import static com.bellera.app.top.utility.Utils.getFormattedDoubleNumber;
import static java.lang.Double.parseDouble;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.bellera.app.top.R;
import com.bellera.app.top.business.models.Transaction;
import com.bellera.app.top.uilayer.tip.TipManager;
import com.bellera.app.top.utility.TipEntryTxtWatcher;
import com.bellera.app.top.utility.Utils;

import androidx.appcompat.content.res.AppCompatResources;

public class TipPagerFragment extends Fragment {

    private Context context         = null;
    public static final String TIP_HINT    = "TIP";
    private CardView                mCardView;
    private TipEntryTxtWatcher      amountEntryTxtWatcher = null;
    private AppCompatTextView       amountTxt;
    private AppCompatTextView       invoice;
    private AppCompatTextView       cardNo;
    private AppCompatTextView       totalAmountTxt;
    private AppCompatImageView      cardType;
    private AppCompatEditText       editTextTip           = null;
    private Transaction             t;
    private boolean                 filterList;
    private TipAdjustInterface      tipAdjustInterface;
    /**
     * Last value passed to setUserVisibleHint, kept so onActivityCreated can apply it again once
     * the views exist.
     */
    private boolean                 myIsVisibleToUser = false;

    /**
     * Used by the fragment manager when it re-creates the page, after a rotation or a process
     * restore: onCreate takes the transaction back from the arguments, and TipPagerAdapter hands
     * the page its tipAdjustInterface again.
     */
    public TipPagerFragment() {
    }

    /**
     * The transaction must be Serializable to go into the Bundle. The field t stays null until
     * onCreate reads it back, so init depends on onCreate having run first.
     */
    public TipPagerFragment(Transaction t, TipAdjustInterface tipAdjustInterface, boolean filterList) {
        this.tipAdjustInterface = tipAdjustInterface;
        Bundle arguments = new Bundle();
        arguments.putSerializable("TRANSACTION", t);
        arguments.putBoolean("FILTER_LIST", filterList);
        setArguments(arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws if no arguments were set, so the no-argument constructor only
        // works when the fragment manager restores the saved arguments.
        t = (Transaction) requireArguments().getSerializable("TRANSACTION");
        filterList = requireArguments().getBoolean("FILTER_LIST");
    }

    void setTipAdjustInterface(TipAdjustInterface tipAdjustInterface) {
        this.tipAdjustInterface = tipAdjustInterface;
    }

    /**
     * Static entry point used by FocusEventRouter for kind 0; it has the same effect as the lambda
     * listener set in init.
     */
    public static void handleTipEntryFocus(TipPagerFragment fragment, View view, boolean hasFocus) {
        fragment.notifyTipEntryFocus(view, hasFocus);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view           =  inflater.inflate(R.layout.fragment_tip_adjust,container, false);
        // context is taken here, before init, because init needs it to load the card icon
        // drawable.
        context = getActivity();
        setupViews(view);
        init();
        return view;
    }

    private void setupViews(View v) {

        mCardView           = (CardView) v.findViewById(R.id.at_transactionCard);
        amountTxt           = (AppCompatTextView) v.findViewById(R.id.at_amountTxt);
        invoice             = (AppCompatTextView) v.findViewById(R.id.at_invoice);
        cardNo              = (AppCompatTextView) v.findViewById(R.id.at_cardno);
        cardType            = (AppCompatImageView) v.findViewById(R.id.at_card_type_image);
        editTextTip         = (AppCompatEditText) v.findViewById(R.id.at_tipEdt);
        totalAmountTxt        = (AppCompatTextView) v.findViewById(R.id.at_totalAmountTxt);
        Utils.disableKeyBoard(editTextTip);
    }

    private void init() {

        String amount               = t.getSumAmount();
        String adjustedSum          = t.getAdjustedTip();
        String tipAmount            = t.getCurrentAdjustedTip();
        String last4                = t.getCardMaskPan();
        last4                       = Utils.getFourDigitPan(last4);
        String invoice              = t.getInvoice();
        cardNo.setText(Utils.checkStringValue(last4) ? last4 : "-");
        this.invoice.setText(Utils.checkStringValue(invoice) ? ("#" + invoice) : "-");
        Integer cardIcon            = Utils.getCardTypeImage(t.getCardType());
        // A zero resource id means no icon is known for the card type, so the image keeps its
        // layout default.
        if (cardIcon != 0) {
            cardType.setImageDrawable(AppCompatResources.getDrawable(context, cardIcon));
        }
        // With a factor of 1, the maximum elevation equals the current elevation.
        mCardView.setMaxCardElevation(mCardView.getCardElevation() * TipPagerInterface.MAX_ELEVATION_FACTOR);
        // Caps the tip text at 9 characters, counting any decimal point.
        editTextTip.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
        // This watcher is attached before any setText below, so it also sees the initial tip
        // value.
        amountEntryTxtWatcher = new TipEntryTxtWatcher(editTextTip);
        editTextTip.addTextChangedListener(amountEntryTxtWatcher);
        if (!editTextTip.isFocused()) {
            editTextTip.requestFocus();
        }

        // Replaces any earlier focus listener on the field, so only tipAdjustInterface hears about
        // focus from here on.
        editTextTip.setOnFocusChangeListener((v, hasFocus) -> notifyTipEntryFocus(v,hasFocus));

        Utils.logPrint('I', "tip adjust=-=> " + t.isAllowTipAdjust() + " adjustedTipAmount " + adjustedSum);
        Utils.logPrint('I', "tip isISOTipAdjusted=-=> " +t.isISOTipAdjusted()+ "::filterList::" + filterList);
        Utils.logPrint('E', "tip_adjust_check::currentTipAdjusted::" + tipAmount);

        // amountSum is rebuilt from the transaction's parts rather than taken from getSumAmount.
        // It feeds the amount line and, when tip adjust is allowed, the total.
        String amountSum = getActualSumAmount(t);
        // First case: a nonzero current adjusted tip. The field gets it as text and the total adds
        // it; for example, amountSum "12.5" and tip "2.00" give 14.5 before padding and
        // formatting. When tip adjust is not allowed, the total is getSumAmount plus 0.00 instead.
        if (isValidAmount(tipAmount)) {
            Utils.logPrint('E', "tip_adjust_check::1::" + t.isAllowTipAdjust());
            String totalAmountWithTipAdjusted;
            if (!t.isAllowTipAdjust()) {
                totalAmountWithTipAdjusted = getTotalAmountAfterTipAdjusted(amount, "0.00");
            } else {
                totalAmountWithTipAdjusted = getTotalAmountAfterTipAdjusted(amountSum, tipAmount);
            }

            amountTxt.setText(DOLLAR_SIGN + getFormattedDoubleNumber(parseDouble(amountSum)));
            editTextTip.setText(getFormattedDoubleNumber(parseDouble(tipAmount)));

            // Any earlier adjusted tip becomes the hint, which only shows once the field is
            // emptied.
            if (Utils.isValidAmount(adjustedSum)) {
                editTextTip.setHint(getFormattedDoubleNumber(parseDouble(adjustedSum)));
            }
            setTotalAmountAfterTipAdjusted(getFormattedDoubleNumber(parseDouble(totalAmountWithTipAdjusted)));
        }
        else if (isValidAmount(adjustedSum)) {
            Utils.logPrint('E', "tip_adjust_check::2::" + t.isAllowTipAdjust());
            String totalAmountWithTipAdjusted;
            if (!t.isAllowTipAdjust()) {
                totalAmountWithTipAdjusted = getTotalAmountAfterTipAdjusted(amount, "0.00");
            } else {
                totalAmountWithTipAdjusted = getTotalAmountAfterTipAdjusted(amountSum, adjustedSum);
            }
            amountTxt.setText(DOLLAR_SIGN + getFormattedDoubleNumber(parseDouble(amountSum)));
            editTextTip.setHint(getFormattedDoubleNumber(parseDouble(adjustedSum)));
            editTextTip.setHintTextColor(getResources().getColor(R.color.grey_light1));
            Utils.logPrint('E', "tip_adjust_check::3::" + totalAmountWithTipAdjusted);
            setTotalAmountAfterTipAdjusted(getFormattedDoubleNumber(parseDouble(totalAmountWithTipAdjusted)));
        } else {
            com.pelriren.softpos.SoftPosHelpers.logConcat('E', "tip_adjust_check::4::", invoice);
            // Third case: no tip of either kind, so the hint reads TIP and the total line is not
            // set, keeping whatever visibility it already had.
            editTextTip.setHint(TIP_HINT);
            editTextTip.setHintTextColor(getResources().getColor(R.color.grey_light1));
            amountTxt.setText(DOLLAR_SIGN + getFormattedDoubleNumber(parseDouble(amountSum)));
        }
        // Added last so the setText calls above don't reach onTipAdjusting. From here on, each
        // edit, including the owner's append, clear and delete, sends the whole field text.
        editTextTip.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                if (tipAdjustInterface != null) {
                    tipAdjustInterface.onTipAdjusting(s.toString());
                }
            }
        });
    }

    private String getActualSumAmount(Transaction t) {

        // Adds the five amount fields as doubles; for example, 10.00 + 2.00 + 0.50 + 0 + 0 gives
        // "12.5". Callers pass the result through getFormattedDoubleNumber before display. A null
        // or non-numeric field throws here, since nothing is caught.
        return String.valueOf(parseDouble(t.amount)
                                        + parseDouble(t.tipAmount)
                                        + parseDouble(t.feeAmount)
                                        + parseDouble(t.localTax)
                                        + parseDouble(t.stateTax));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The hint can arrive before onCreateView, while editTextTip is still null. Replaying the
        // stored flag here requests focus once the page is built.
        setUserVisibleHint(myIsVisibleToUser);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        myIsVisibleToUser = isVisibleToUser;
        // getActivity() is checked so focus is only requested while the fragment is attached.
        if (myIsVisibleToUser && getActivity() != null) {
            if (editTextTip != null) {
                if (!editTextTip.isFocused()) {
                    editTextTip.requestFocus();
                }
            }
        }
    }

    private boolean isValidAmount(String amount) {
        // Rejects input that fails Utils.checkStringValue and the listed zero spellings, compared
        // case-insensitively. Other forms, such as "0.000", count as valid.
        return  Utils.checkStringValue(amount)
                && !amount.equalsIgnoreCase("0.00")
                && !amount.equalsIgnoreCase(DEFAULT_AMOUNT)
                && !amount.equalsIgnoreCase("0.0")
                && !amount.equalsIgnoreCase("0");
    }

    /**
     * Only the focus state is forwarded; the view argument is not used.
     */
    private void notifyTipEntryFocus(View view, boolean hasFocus) {
        if(tipAdjustInterface != null) {
            tipAdjustInterface.onTipEntryFocused(hasFocus);
        }
    }

    // Public
    public CardView getCardView() {
        return mCardView;
    }

    public void populateTipAmountToEditTxt(String input) {
        // Appends at the end of the text wherever the cursor is, and the LengthFilter drops
        // characters past the ninth.
        editTextTip.append(input);
    }

    public void clearTipAmountToEditTxt() {
        editTextTip.setText("");
    }

    public void deleteTxtTipAmountValue() {
        Utils.deleteEditTxtValue(editTextTip);
    }

    public AppCompatEditText getCurrentEditText() {
        return editTextTip;
    }

    public String getTotalAmountWithOutTipAdjusted(String invoiceAmount, String tipAmount) {

        // Subtracts the tip from the total; for example, "14.50" and "2.00" give 12.5 before
        // tipPadding and formatting. There is no catch here, so a null or non-numeric input throws
        // to the caller.
        double totalAmount      = parseDouble(invoiceAmount.trim());
        double actualTipAmount  = parseDouble(tipAmount.trim());
        return Utils.getFormattedStringNumber(TipManager.getInstance()
                .tipPadding(String.valueOf(totalAmount - actualTipAmount)));
    }

    public String getTotalAmountAfterTipAdjusted(String invoiceAmount, String tipAmount) {

        // Any parse failure, such as a null or non-numeric string, is logged and turns into
        // "0.00", which isValidAmount rejects.
        try {
            double totalAmount   = parseDouble(invoiceAmount.trim());
            double tipAdjusted   = parseDouble(tipAmount.trim());
            return Utils.getFormattedStringNumber(TipManager.getInstance()
                    .tipPadding(String.valueOf(totalAmount + tipAdjusted)));
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
        return "0.00";
    }

    public void setTotalAmountAfterTipAdjusted(String totalAmount) {
        com.pelriren.softpos.SoftPosHelpers.logConcat('E', "tip_adjust_check::33::", totalAmount);
        // An empty or zero total hides the line instead of showing a zero amount.
        if (isValidAmount(totalAmount)) {
            hideTotalAmountTxt(false);
            this.totalAmountTxt.setText(DOLLAR_SIGN + totalAmount);
        } else {
            hideTotalAmountTxt(true);
        }
    }

    private void hideTotalAmountTxt(boolean isHide) {
        // Only switches between VISIBLE and GONE; a view that is INVISIBLE is left as it is.
        if (isHide) {
            if (totalAmountTxt.getVisibility() == View.VISIBLE)
                totalAmountTxt.setVisibility(View.GONE);
        } else {
            if (totalAmountTxt.getVisibility() == View.GONE) {
                totalAmountTxt.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns the total line's text view, whose visibility setTotalAmountAfterTipAdjusted toggles.
     */
    public AppCompatTextView getTotalAmountEditText() {
        return totalAmountTxt;
    }

    public AppCompatTextView getTxnAmount() {
        return this.amountTxt;
    }
}
