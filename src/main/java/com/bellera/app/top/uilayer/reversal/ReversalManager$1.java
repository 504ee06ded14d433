package com.bellera.app.top.uilayer.reversal;

import com.bellera.app.top.business.communication.TCPClient;
import com.bellera.app.top.utility.Utils;

/**
 * Every connection outcome first clears the manager's mTcpClient, then reports onTimeout.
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
     * Both branches report onTimeout, whether or not a reply arrived.
     */
    @Override
    public void messageReceived(byte[] bytes) {
        this$0.mTcpClient = null;
        if (bytes != null) {
            val$listener.onTimeout();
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
