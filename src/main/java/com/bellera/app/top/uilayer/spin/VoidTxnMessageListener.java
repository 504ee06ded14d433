/*
 * Turns TCPClient callbacks into results for the VoidTxnTask reached through its runnable. A
 * received reply goes to SpinManager.handleVoidResponse with the task's transaction, activity and
 * listener, and every other callback reports a failure to the listener.
 */
package com.bellera.app.top.uilayer.spin;

import com.bellera.app.top.R;
import com.bellera.app.top.business.communication.TCPClient;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.utility.Utils;

class VoidTxnMessageListener implements TCPClient.OnMessageReceived {
    final VoidTxnRunnable runnable;

    public VoidTxnMessageListener(VoidTxnRunnable run)
    {this.runnable=run;
    }

    @Override
    public void messageReceived(byte[] response) {
        // The end time is recorded before the reply is handled, so it excludes the handling time.
        BaseActivity.setTxnEndTime(System.currentTimeMillis());
        runnable.task.spinManager.handleVoidResponse(response, runnable.task.transaction,
                runnable.task.activity, runnable.task.listener);
    }

    @Override
    public void responseTimeout() {
        runnable.task.listener.onFailure(runnable.task.activity.getString(R.string.response_timeout), Utils.getEnStringResource(runnable.task.activity, R.string.response_timeout));
    }

    /**
     * Retry, failure and refusal all report the same connection_failure string, each paired with
     * the Utils.getEnStringResource value for that resource.
     */
    @Override
    public void connectionRetry() {
        runnable.task.listener.onFailure(runnable.task.activity.getString(R.string.connection_failure), Utils.getEnStringResource(runnable.task.activity, R.string.connection_failure));
    }

    @Override
    public void connectionFailure() {
        runnable.task.listener.onFailure(runnable.task.activity.getString(R.string.connection_failure), Utils.getEnStringResource(runnable.task.activity, R.string.connection_failure));
    }

    @Override
    public void connectionRefuse() {
        runnable.task.listener.onFailure(runnable.task.activity.getString(R.string.connection_failure), Utils.getEnStringResource(runnable.task.activity, R.string.connection_failure));
    }
}
