package com.bellera.app.top.utility;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.appcompat.widget.AppCompatEditText;

import com.bellera.app.top.uilayer.interfaces.AmountEntryListener;

import java.util.Locale;

/**
 * Keeps an amount field in cents form: each typed digit shifts in from the right ("0.00", "0.01",
 * "0.12", "1.23"), a deleted character shifts the digits back, and an empty field shows "0.00".
 * The listener hears when typing starts from zero and when the amount is back to zero.
 */
public class AmountEntryTxtWatcher implements TextWatcher {

    private final AppCompatEditText appCompatEditText;
    private AmountEntryListener amountEntryListener;
    private String current = "";
    private int subStringCounter = 0;

    public AmountEntryTxtWatcher(AppCompatEditText appCompatEditText) {
        this.appCompatEditText = appCompatEditText;
    }

    public void setAmountEntryListener(AmountEntryListener amountEntryListener) {
        this.amountEntryListener = amountEntryListener;
    }

    /**
     * Called when the field is set back to its default value: the next digit starts a new amount.
     */
    public void setSubStringCounterZero() {
        subStringCounter = 0;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String value = s.toString();
        if (value.equals(current)) {
            return;
        }
        String digits = value.replaceAll("[^0-9]", "").replaceFirst("^0+", "");
        long cents = digits.isEmpty() ? 0 : Long.parseLong(digits);
        String formattedValue = String.format(Locale.US, "%d.%02d", cents / 100, cents % 100);

        current = formattedValue;
        appCompatEditText.removeTextChangedListener(this);
        appCompatEditText.setText(formattedValue);
        appCompatEditText.setSelection(formattedValue.length());
        appCompatEditText.addTextChangedListener(this);

        if (cents == 0) {
            subStringCounter = 0;
            if (amountEntryListener != null) {
                amountEntryListener.onAmountCleared();
            }
        } else if (subStringCounter++ == 0 && amountEntryListener != null) {
            amountEntryListener.onAmountTypingStarted();
        }
    }
}
