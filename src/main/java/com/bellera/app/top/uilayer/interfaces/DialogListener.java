package com.bellera.app.top.uilayer.interfaces;

public interface DialogListener {

    void onPositiveButtonClicked();

    void onNegativeButtonClicked();

    void onNeutralButtonClicked();
}
