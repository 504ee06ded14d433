package com.bellera.app.top.uilayer.interfaces;

public interface AmountEntryListener {

    void onAmountTypingStarted();

    void onAmountCleared();
}
