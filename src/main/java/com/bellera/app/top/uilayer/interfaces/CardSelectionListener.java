package com.bellera.app.top.uilayer.interfaces;

public interface CardSelectionListener {

    void onCardSelected(boolean isSelected, String data);
}
