/*
 * Shows four payment cards (debit, EBT, cash and gift), each with an amount label, and reports a
 * tap to the click listener as a fixed key string. The amounts are read once in onCreate from
 * positions 0 to 3 of the "SUM_AMOUNTS" list in the arguments. They are written to the labels in
 * onViewCreated, just after the view listener is told the card view is ready. The host then
 * updates single cards by key through changeSumAmount, setViewText and disableView. Before
 * onViewCreated these calls change nothing, and none of them store what they set.
 */
package com.bellera.app.top.uilayer.cardentry.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.bellera.app.top.R;
import com.bellera.app.top.uilayer.cardentry.CardClickListener;
import com.bellera.app.top.uilayer.cardentry.CardViewListener;

import java.util.ArrayList;

public class CardModeTypeFragment extends Fragment {

    /**
     * All these view fields are null until initViews runs, which is why the public update methods
     * check them for null before use.
     */
    private CardView debitCard, ebtCard, cashCard, giftCard;
    private AppCompatTextView debitAmtTextView, ebtAmtTextView, cashAmtTextView, giftAmtTextView, debitTextview;
    /**
     * Kept as strings and shown as they are; nothing here parses or formats them.
     */
    private String debitAmt, ebtAmt, cashAmt, giftAmt;
    /**
     * Set by the argument constructor, or in onAttach from a host activity that implements the
     * interface; initViews and the click handlers use them without a null check.
     */
    private CardClickListener cardClickListener;
    private CardViewListener cardViewListener;

    /**
     * Used by the fragment manager when it re-creates the fragment, after a rotation or a process
     * restore: the amounts come back from the arguments and the listeners from the host activity.
     */
    public CardModeTypeFragment() {
    }

    /**
     * Requires a "SUM_AMOUNTS" string list with at least four entries, read by position: 0 debit,
     * 1 EBT, 2 cash, 3 gift. If the list is absent or shorter, onCreate throws.
     */
    public CardModeTypeFragment(Bundle bundle, CardClickListener cardClickListener, CardViewListener cardViewListener) {
        setArguments(bundle);
        this.cardClickListener = cardClickListener;
        this.cardViewListener = cardViewListener;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A listener passed to the constructor takes priority over the host activity.
        if (cardClickListener == null && context instanceof CardClickListener) {
            cardClickListener = (CardClickListener) context;
        }
        if (cardViewListener == null && context instanceof CardViewListener) {
            cardViewListener = (CardViewListener) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> sumAmtArrayList;
        // WalletModeFragment reads positions 4 to 7 of this same list, so a shared list must keep
        // this order.
        sumAmtArrayList = requireArguments().getStringArrayList("SUM_AMOUNTS");
        debitAmt = sumAmtArrayList.get(0);
        ebtAmt = sumAmtArrayList.get(1);
        cashAmt = sumAmtArrayList.get(2);
        giftAmt = sumAmtArrayList.get(3);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_card_mode_type, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run first because setTexts and setClicks use the fields it assigns.
        initViews();
        setTexts();
        setClicks();
    }

    private void initViews() {
        debitAmtTextView = requireView().findViewById(R.id.fragment_textViewDebitAmnt);
        ebtAmtTextView = requireView().findViewById(R.id.fragment_textViewEbtAmnt);
        cashAmtTextView = requireView().findViewById(R.id.fragment_textViewCashoptAmnt);
        giftAmtTextView = requireView().findViewById(R.id.fragment_textViewGiftAmnt);
        debitCard = requireView().findViewById(R.id.fragment_cardViewDebit);
        ebtCard = requireView().findViewById(R.id.fragment_cardViewEBT);
        cashCard = requireView().findViewById(R.id.fragment_cardViewCashOpt);
        giftCard = requireView().findViewById(R.id.fragment_cardViewGift);

        debitTextview = requireView().findViewById(R.id.fragment_textViewDebit);

        // The amount labels are forced visible whatever the layout sets.
        debitAmtTextView.setVisibility(View.VISIBLE);
        ebtAmtTextView.setVisibility(View.VISIBLE);
        cashAmtTextView.setVisibility(View.VISIBLE);
        giftAmtTextView.setVisibility(View.VISIBLE);

        // This fires before setTexts runs. Amounts the listener sets from this callback are
        // overwritten by the "SUM_AMOUNTS" amounts right after.
        cardViewListener.onViewReady("card");
    }

    private void setClicks() {
        // The keys reported on click are the same strings that changeSumAmount and disableView
        // accept, so the host can pass a clicked key straight back.
        debitCard.setOnClickListener(v -> debitClick(v));
        ebtCard.setOnClickListener(v -> ebtClick(v));
        cashCard.setOnClickListener(v -> cashClick(v));
        giftCard.setOnClickListener(v -> giftClick(v));
    }

    private void debitClick(View view) {
        cardClickListener.onCardClicked("DEBIT");
    }

    private void ebtClick(View view) {
        cardClickListener.onCardClicked("EBT");
    }

    private void cashClick(View view) {
        cardClickListener.onCardClicked("CASH");
    }

    private void giftClick(View view) {
        cardClickListener.onCardClicked("GIFT");
    }

    private void setTexts() {
        debitAmtTextView.setText(debitAmt);
        ebtAmtTextView.setText(ebtAmt);
        cashAmtTextView.setText(cashAmt);
        giftAmtTextView.setText(giftAmt);
    }

    /**
     * Skips the call when the view does not exist yet or the text is null, so the current label
     * stays.
     */
    private void setButtonText(AppCompatTextView view, String text) {
        if (view != null && text != null) {
            view.setText(text);
        }
    }

    /**
     * Keys other than the four card names are ignored, and a null key throws. Before the view
     * exists the call does nothing. The amount is not stored, so a later setTexts shows the
     * "SUM_AMOUNTS" amount again.
     */
    public void changeSumAmount(String key, String amount) {
        switch (key) {
            case "DEBIT":
                if (debitAmtTextView != null) {
                    debitAmtTextView.setText(amount);
                }
                break;
            case "CASH":
                if (cashAmtTextView != null) {
                    cashAmtTextView.setText(amount);
                }
                break;

            case "EBT":
                if (ebtAmtTextView != null) {
                    ebtAmtTextView.setText(amount);
                }
                break;
            case "GIFT":
                if (giftAmtTextView != null) {
                    giftAmtTextView.setText(amount);
                }
                break;
        }
    }

    /**
     * Changes the debit card's caption, not its amount. Any other key is ignored, a null key
     * throws, and a null amount leaves the caption as it is.
     */
    public void setViewText(String key, String amount) {
        switch (key) {
            case "DEBIT":
                setButtonText(debitTextview, amount);
                break;
        }
    }

    /**
     * For example, disableView("EBT", false) makes the EBT card unclickable and disabled at alpha
     * 0.4. Wallet keys such as "PAGO" are ignored here, and a null key throws.
     */
    public void disableView(String key, boolean flag) {
        switch (key) {
            case "DEBIT":
                setViewDisable(debitCard, flag);
                break;
            case "EBT":
                setViewDisable(ebtCard, flag);
                break;
            case "CASH":
                setViewDisable(cashCard, flag);
                break;
            case "GIFT":
                setViewDisable(giftCard, flag);
                break;
        }
    }

    // true enables the view at full opacity, false disables and dims it
    public void setViewDisable(View view, boolean isDisable) {
        // Before the view exists the card is null and nothing is recorded, so a view created later
        // does not reflect earlier calls.
        if (view != null) {
            view.setClickable(isDisable);
            view.setLongClickable(isDisable);
            view.setAlpha(isDisable ? 1.0f : 0.4f);
            view.setEnabled(isDisable);
        }

    }
}
