package com.bellera.app.top.utility;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The calculator's amount field takes its digits the same way as the amount entry field.
 */
public class CalculatorAmountTextWatcher extends AmountEntryTxtWatcher {

    public CalculatorAmountTextWatcher(AppCompatEditText appCompatEditText) {
        super(appCompatEditText);
    }
}
