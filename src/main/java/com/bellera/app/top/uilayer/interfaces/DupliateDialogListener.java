package com.bellera.app.top.uilayer.interfaces;

/**
 * <h>DupliateDialogListener</h>
 * <p>
 * To catch user events when incase of duplicate transactions
 */
public interface DupliateDialogListener {
    /**
     * There is one callback per duplicate-transaction dialog button.
     */
    void onRetryButtonClicked();
    void onWaitButtonClicked();
}
