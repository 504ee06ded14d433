package com.bellera.app.top.uilayer.interfaces;

public interface TxnSelectionListener {

    void onTxnLayoutSelected();
}
