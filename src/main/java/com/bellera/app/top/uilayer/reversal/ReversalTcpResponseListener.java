/*
 * Turns TCPClient's connection events for one reversal send into the three onReversalRespReceived
 * outcomes. It holds the ReversalManager whose mTcpClient it clears and the listener that
 * runReversalProcess passed in.
 */
package com.bellera.app.top.uilayer.reversal;

import ReportTypes.SpinBuffer;

import com.bellera.app.top.business.communication.TCPClient;
import com.bellera.app.top.utility.Utils;

import org.json.JSONException;

/**
 * Every connection outcome first clears the manager's mTcpClient; all but a host answer report
 * onTimeout.
 */
class ReversalTcpResponseListener implements TCPClient.OnMessageReceived {
    final ReversalManager manager;
    final ReversalManager.onReversalRespReceived listener;

    public ReversalTcpResponseListener(ReversalManager manager,
                      ReversalManager.onReversalRespReceived listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void connectionFailure() {
        manager.mTcpClient = null;
        Utils.logPrint('I', "connectionFailure");
        listener.onTimeout();
    }

    @Override
    public void connectionRefuse() {
        manager.mTcpClient = null;
        listener.onTimeout();
    }

    @Override
    public void connectionRetry() {
        manager.mTcpClient = null;
        listener.onTimeout();
    }

    /**
     * A host answer with rspcode "00" is a reversal done, any other answer one refused; no
     * readable answer reports onTimeout.
     */
    @Override
    public void messageReceived(byte[] bytes) {
        manager.mTcpClient = null;
        // The bytes are unpacked twice, once to test for null and again to build the SpinBuffer. A
        // null result counts as no readable answer.
        if (TCPClient.unpack(bytes) != null) {
            try {
                // Putting "00" first means a null rspcode counts as a refusal instead of throwing.
                // A JSONException from building or reading the buffer goes to onTimeout, which
                // keeps the reversal queued in startReversal.
                if ("00".equals(new SpinBuffer(TCPClient.unpack(bytes)).optString("rspcode"))) {
                    listener.onSuccess();
                } else {
                    listener.onFailure();
                }
            } catch (JSONException e) {
                listener.onTimeout();
            }
        } else {
            listener.onTimeout();
        }
    }

    @Override
    public void responseTimeout() {
        manager.mTcpClient = null;
        Utils.logPrint('I', "responseTimeout");
        listener.onTimeout();
    }
}
