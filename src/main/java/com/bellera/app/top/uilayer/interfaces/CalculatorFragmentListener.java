/*
 * Callbacks from a calculator fragment for cancel, add and price input; prices, discounts and
 * amounts are passed as strings.
 */
package com.bellera.app.top.uilayer.interfaces;

public interface CalculatorFragmentListener {
    void onCanceled();
    void onAddClicked();
    void onApplyListPriceClick(String listPrice, String discount);
    void onCashDiscountClick(String discount);
    void onApplyCashPrice(String cashPrice);
    void onHighAmount(String highAmount);

}
