package com.bellera.app.top.uilayer.interfaces;

public interface ManualKeyListners {

    void onManualKeyListners();
}
