package com.bellera.app.top.uilayer;

import com.bellera.app.top.uilayer.reversal.ReversalManager;
import com.bellera.app.top.utility.Constants;

/**
 * A reversal's outcome as one result code: success is Constants.ERR_SUCCESS, a declined or
 * unusable host answer ERR_INVALID_DAEMON_RESPONSE, and no answer ERR_SLOW_NETWORK_OR_NO_INTERNET.
 */
abstract class ReversalTransactionCallBack implements ReversalManager.onReversalRespReceived {

    public abstract void onSuccess(int reversalResponseCode, String errorMessage, Object object);

    @Override
    public void onSuccess() {
        onSuccess(Constants.ERR_SUCCESS, "", null);
    }

    @Override
    public void onFailure() {
        onSuccess(Constants.ERR_INVALID_DAEMON_RESPONSE, "", null);
    }

    @Override
    public void onTimeout() {
        onSuccess(Constants.ERR_SLOW_NETWORK_OR_NO_INTERNET, "", null);
    }
}
