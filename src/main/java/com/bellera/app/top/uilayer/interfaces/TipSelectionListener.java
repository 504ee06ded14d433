package com.bellera.app.top.uilayer.interfaces;

public interface TipSelectionListener {

    void onTipLayoutSelected(boolean isTipSelected);

    void onNonCashSelected(boolean isNonCashSelected);
}
