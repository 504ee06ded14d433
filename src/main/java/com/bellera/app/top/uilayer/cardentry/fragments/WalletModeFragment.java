/*
 * Shows four wallet-style payment options (SensePass, Pago, manual entry and QR code), each with
 * an amount label, and reports a tap to the click listener as a fixed key string. The amounts come
 * from positions 4 to 7 of the "SUM_AMOUNTS" argument list. Positions 0 to 3 of that list are the
 * ones CardModeTypeFragment reads. A list that is too short is tolerated, and the missing amounts
 * stay null. The view is built in onViewCreated after the view listener is told it is ready. The
 * host then updates options by key through changeSumAmount and disableView.
 */
package com.bellera.app.top.uilayer.cardentry.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.bellera.app.top.R;
import com.bellera.app.top.uilayer.cardentry.CardClickListener;
import com.bellera.app.top.uilayer.cardentry.CardViewListener;
import com.bellera.app.top.utility.Utils;

import java.util.ArrayList;

public class WalletModeFragment extends Fragment {

    /**
     * These fields have no access modifier, so other classes in this package can read and replace
     * them.
     */
    CardView sensePassCard, pagoCard, cardViewManual, cardViewQrcode;
    AppCompatTextView sensePassAmtTextView, pagoAmtTextView, manualAmntTextview,
            textViewQrCodeAmnt;
    /**
     * Null until onCreate fills them, and any that the list does not reach stay null.
     */
    String sensePassAmount, pagoAmount, manualAmount, qrCodeAmount;
    AppCompatImageView manualEntryImage;
    CardClickListener cardClickListener;
    CardViewListener cardViewListener;

    /**
     * Used by the fragment manager when it re-creates the fragment, after a rotation or a process
     * restore: the amounts come back from the arguments and the listeners from the host activity.
     */
    public WalletModeFragment() {
    }

    public WalletModeFragment(Bundle bundle, CardClickListener cardClickListener, CardViewListener cardViewListener) {
        setArguments(bundle);
        this.cardClickListener = cardClickListener;
        this.cardViewListener = cardViewListener;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A listener given to the constructor wins over the host activity.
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
        // requireArguments is outside the try, so a fragment with no arguments still throws here.
        sumAmtArrayList = requireArguments().getStringArrayList("SUM_AMOUNTS");
        // Assignments stop at the first failing index. With a six-entry list, SensePass and Pago
        // get amounts while manual and QR-code stay null. With no list at all, all four stay null.
        try {
            sensePassAmount = sumAmtArrayList.get(4);
            pagoAmount = sumAmtArrayList.get(5);
            manualAmount = sumAmtArrayList.get(6);
            qrCodeAmount = sumAmtArrayList.get(7);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wallet_mode, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        setTexts();
        setClicks();
    }


    private void initView() {
        sensePassAmtTextView = requireView().findViewById(R.id.fragment_textViewsensepassAmnt);
        pagoAmtTextView = requireView().findViewById(R.id.fragment_textViewPagoAmnt);
        sensePassCard = requireView().findViewById(R.id.fragment_cardViewSensePass);
        pagoCard = requireView().findViewById(R.id.fragment_cardViewPago);
        manualEntryImage = requireView().findViewById(R.id.fragment_imageViewCardEntry);
        cardViewManual = requireView().findViewById(R.id.fragment_cardViewManual);
        manualAmntTextview = requireView().findViewById(R.id.fragment_textViewManualAmnt);
        cardViewQrcode = requireView().findViewById(R.id.fragment_cardViewQrcode);
        textViewQrCodeAmnt = requireView().findViewById(R.id.fragment_textViewQrCodeAmnt);

        // Only three labels are forced visible; the QR-code amount keeps whatever visibility the
        // layout gives it.
        sensePassAmtTextView.setVisibility(View.VISIBLE);
        pagoAmtTextView.setVisibility(View.VISIBLE);
        manualAmntTextview.setVisibility(View.VISIBLE);

        // This fires before setTexts, so amounts the listener sets here are replaced by the
        // "SUM_AMOUNTS" amounts.
        cardViewListener.onViewReady("wallet");
    }

    /**
     * Each option reports a fixed key that changeSumAmount and disableView accept, so a clicked
     * key can be passed straight back.
     */
    private void setClicks() {
        sensePassCard.setOnClickListener(v -> walletClick(v));
        pagoCard.setOnClickListener(v -> pagoClick(v));
        cardViewManual.setOnClickListener(v -> manualEntryClick(v));
        cardViewQrcode.setOnClickListener(v -> qrCodeClick(v));
    }

    private void walletClick(View view) {
        cardClickListener.onCardClicked("WALLET");
    }

    private void pagoClick(View view) {
        cardClickListener.onCardClicked("PAGO");
    }

    private void manualEntryClick(View view) {
        cardClickListener.onCardClicked("MANUAL ENTRY");
    }

    private void qrCodeClick(View view) {
        cardClickListener.onCardClicked("QR-CODE");
    }

    /**
     * TextView shows a null string as empty, so amounts missing from a short list appear blank.
     */
    private void setTexts() {
        sensePassAmtTextView.setText(sensePassAmount);
        pagoAmtTextView.setText(pagoAmount);
        manualAmntTextview.setText(manualAmount);
        textViewQrCodeAmnt.setText(qrCodeAmount);
    }

    /**
     * Only the four wallet keys change a label and any other key is ignored, while a null key
     * throws. Before the view exists the call does nothing. The amount is not stored, so a
     * re-created view shows the "SUM_AMOUNTS" amount again.
     */
    public void changeSumAmount(String key, String amount) {
        switch (key) {
            case "WALLET":
                if (sensePassAmtTextView != null) {
                    sensePassAmtTextView.setText(amount);
                }
                break;
            case "PAGO":
                if (pagoAmtTextView != null) {
                    pagoAmtTextView.setText(amount);
                }
                break;
            case "MANUAL ENTRY":
                if (manualAmntTextview != null) {
                    manualAmntTextview.setText(amount);
                }
                break;
            case "QR-CODE":
                if (textViewQrCodeAmnt != null) {
                    textViewQrCodeAmnt.setText(amount);
                }
                break;
        }
    }

    public void disableView(String key, boolean flag) {
        // The key is logged before the switch; a null key logs as "null" and then the switch
        // throws.
        Utils.logPrint('I', "viewName:::" + key);
        // For example, disableView("PAGO", false) leaves the Pago card unclickable and disabled at
        // alpha 0.4. Debit or EBT keys are ignored here.
        switch (key) {
            case "WALLET":
                setViewDisable(sensePassCard, flag);
                break;
            case "PAGO":
                setViewDisable(pagoCard, flag);
                break;
            case "MANUAL ENTRY":
                setViewDisable(cardViewManual, flag);
                break;
            case "QR-CODE":
                setViewDisable(cardViewQrcode, flag);
                break;
        }

    }

    // true enables the view at full opacity, false disables and dims it
    public void setViewDisable(View view, boolean isDisable) {
        // Before the view exists the card is null and the call is dropped without being
        // remembered, so a view created later does not reflect it.
        if (view != null) {
            Utils.logPrint('I',"view created");
            view.setClickable(isDisable);
            view.setLongClickable(isDisable);
            view.setAlpha(isDisable ? 1.0f : 0.4f);
            view.setEnabled(isDisable);
        }

    }
}
