package com.bellera.app.top.uilayer.settings;

import com.bellera.app.top.uilayer.interfaces.CommunicationListener;
import com.bellera.app.top.uilayer.interfaces.MultiStatusCallBack;

/**
 * Hands a dialog's life-time status on by kind. Kind 15 (the firmware upgrade confirmation timing
 * out) goes to FirmwareUpgradeManager, which counts it as confirmed.
 */
public final class ActivityEventListener implements CommunicationListener {
    public final int kind;
    public final Object target;

    public ActivityEventListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void communicationStatus(Boolean bool) {
        switch (kind) {
            case 15:
            default:
                FirmwareUpgradeManager.onConfirmationStatus((MultiStatusCallBack) target, bool);
        }
    }
}
