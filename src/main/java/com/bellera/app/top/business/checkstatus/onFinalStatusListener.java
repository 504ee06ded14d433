/*
 * Declares a callback pair: onClearData with no arguments and onReversalCheck, which hands a
 * boolean to the implementer.
 */
package com.bellera.app.top.business.checkstatus;

public interface onFinalStatusListener {
    void onClearData();

    void onReversalCheck(boolean reversal);
}
