package com.bellera.app.top.uilayer.reversal;

import ReportTypes.SpinBuffer;

import com.bellera.app.top.business.communication.TCPClient;
import com.bellera.app.top.utility.Utils;

import org.json.JSONException;

/**
 * Every connection outcome first clears the manager's mTcpClient; all but a host answer report
 * onTimeout.
 */
class ReversalManager$1 implements TCPClient.OnMessageReceived {
    final ReversalManager this$0;
    final ReversalManager.onReversalRespReceived val$listener;

    public ReversalManager$1(ReversalManager this$0,
                      ReversalManager.onReversalRespReceived onreversalrespreceived) {
        super();
        this.this$0 = this$0;
        val$listener = onreversalrespreceived;
    }

    @Override
    public void connectionFailure() {
        // Cleared before notifying, so a listener that starts a new connection does not find the
        // finished client still set.
        this$0.mTcpClient = null;
        Utils.logPrint('I', "connectionFailure");
        val$listener.onTimeout();
    }

    @Override
    public void connectionRefuse() {
        this$0.mTcpClient = null;
        val$listener.onTimeout();
    }

    @Override
    public void connectionRetry() {
        this$0.mTcpClient = null;
        val$listener.onTimeout();
    }

    /**
     * A host answer with rspcode "00" is a reversal done, any other answer one refused; no
     * readable answer reports onTimeout.
     */
    @Override
    public void messageReceived(byte[] bytes) {
        this$0.mTcpClient = null;
        if (TCPClient.unpack(bytes) != null) {
            try {
                if ("00".equals(new SpinBuffer(TCPClient.unpack(bytes)).optString("rspcode"))) {
                    val$listener.onSuccess();
                } else {
                    val$listener.onFailure();
                }
            } catch (JSONException e) {
                val$listener.onTimeout();
            }
        } else {
            val$listener.onTimeout();
        }
    }

    @Override
    public void responseTimeout() {
        this$0.mTcpClient = null;
        Utils.logPrint('I', "responseTimeout");
        val$listener.onTimeout();
    }
}
