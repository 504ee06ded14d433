package com.bellera.app.top.uilayer;

import com.bellera.app.top.uilayer.reversal.ReversalManager;

/**
 * The pending-reversal count handed on as an Integer. ReversalManager reports a failed read as a
 * count of 0, so onFailure is left to callers that can tell a failure apart.
 */
abstract class ReversalCountCallback implements ReversalManager.ReversalCountReceiver {

    public abstract void onSuccess(Object object);

    public abstract void onFailure(int resultCode);

    @Override
    public void onDataReceived(int reversalCount) {
        onSuccess(reversalCount);
    }
}
