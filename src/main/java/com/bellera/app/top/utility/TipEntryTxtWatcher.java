/*
 * Reformats an amount field as the user types so that the last two digits become the fraction.
 * Dots are stripped, the digits are padded to three, and a point goes before the last two. The
 * formatted text is kept in current, so the change made by setText is recognized and not
 * reformatted again.
 */
package com.bellera.app.top.utility;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.appcompat.widget.AppCompatEditText;

public class TipEntryTxtWatcher implements TextWatcher {

    private final AppCompatEditText appCompatEditText;
    private String current = "";

    public TipEntryTxtWatcher(AppCompatEditText appCompatEditText) {
        this.appCompatEditText = appCompatEditText;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // setText below re-enters this method with the formatted text, which equals current and is
        // skipped, ending the cycle.
        if (!s.toString().equals(current)) {
            appCompatEditText.removeTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            String value = appCompatEditText.getText() != null ? appCompatEditText.getText().toString() : "";
            // Digits come from the field with all dots removed, then are padded: "5" becomes "005"
            // and shows "0.05", "12" shows "0.12", and "123" shows "1.23".
            String newValue = value.replace(".", "");
            String formattedValue;

            switch (newValue.length()) {
                case 3:
                    formattedValue = insertDecimalPoint(newValue);
                    break;
                case 2:
                    formattedValue = insertDecimalPoint("0" + newValue);
                    break;
                case 1:
                    formattedValue = insertDecimalPoint("00" + newValue);
                    break;
                default:
                    // With four or more digits, one leading zero is dropped: typing 5 after "0.12"
                    // gives "0125", then "125", then "1.25". "12345" keeps all digits and shows
                    // "123.45". An empty field also lands here and stays empty.
                    if (newValue.startsWith("0")) {
                        formattedValue = insertDecimalPoint(newValue.substring(1));
                    } else {
                        formattedValue = insertDecimalPoint(newValue);
                    }
                    break;
            }

            current = formattedValue;
            appCompatEditText.setText(formattedValue);
            // Moves the cursor to the end so further digits append.
            appCompatEditText.setSelection(formattedValue.length());


        }
        appCompatEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private String insertDecimalPoint(String value) {
        int length = value.length();
        if (length > 2) {
            return addChar(value, length - 2);
        } else {
            return value;
        }
    }

    /**
     * pos must lie between 0 and the length, or substring throws; insertDecimalPoint passes length
     * minus 2.
     */
    public String addChar(String value, int pos) {
        return value.substring(0, pos) + "." + value.substring(pos);
    }
}
