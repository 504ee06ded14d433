/*
 * Handles the host's answer to a partial-approval void sent by StatusCheckPartialVoidSendListener.
 * It reaches the manager, context and DAO through that listener's voidRunnable, and the original
 * request through its result. An approved reply marks the void done through the manager; any other
 * reply, a missing code or an exception reports a void failure with request and response text.
 * Timeout, connection failure, refusal and retry each send a VOID_FAIL SOS through AsosManager
 * holding the request, the time and a fixed message.
 */
package com.bellera.app.top.business.checkstatus;

import com.bellera.app.top.business.communication.TCPClient;
import com.bellera.app.top.uilayer.Asos.AsosManager;
import com.bellera.app.top.utility.Utils;

import ReportTypes.SpinBuffer;

import org.json.JSONException;

class StatusCheckPartialVoidResponseListener implements TCPClient.OnMessageReceived {
    final StatusCheckPartialVoidSendListener sendListener;

    public StatusCheckPartialVoidResponseListener(StatusCheckPartialVoidSendListener sendListener) {
        this.sendListener = sendListener;
    }

    public void messageReceived(byte[] unPackedData) {
        Utils.logPrint('I', "unPackedData:::null");
        try {
            SpinBuffer resultBuff = new SpinBuffer(TCPClient.unpack(unPackedData));
            if (resultBuff.map.containsKey("rspcode")) {
                // Both the value check and the "00" match must pass. Example: rspcode "05" or an
                // empty value goes to the failure report with the request and the whole response
                // buffer.
                if (Utils.checkStringValue(resultBuff.getString("rspcode")) && resultBuff.get("rspcode").equals("00")) {
                    Utils.logPrint('I', "Partial approved txn void success");
                    this.sendListener.voidRunnable.manager.updateVoidTxn(this.sendListener.voidRunnable.context);
                } else {
                    this.sendListener.voidRunnable.manager.sendVoidFailSos(this.sendListener.voidRunnable.context, this.sendListener.voidRunnable.dao, this.sendListener.result.toString(), resultBuff.toString());
                }
            } else {
                this.sendListener.voidRunnable.manager.sendVoidFailSos(this.sendListener.voidRunnable.context, this.sendListener.voidRunnable.dao, this.sendListener.result.toString(), resultBuff.toString());
            }
        } catch (Exception e) {
            // The failure report carries the stack trace text in place of a response body.
            e.printStackTrace();
            this.sendListener.voidRunnable.manager.sendVoidFailSos(this.sendListener.voidRunnable.context, this.sendListener.voidRunnable.dao, this.sendListener.result.toString(), "Exception:" + Utils.stackTraceToString(e));
        }
    }

    public void responseTimeout() {
        SpinBuffer respBuff = new SpinBuffer();
        try {
            // SpinBuffer.put takes the value first and the key second. If a put throws
            // JSONException, the SOS is still sent with whatever the buffer holds.
            respBuff.put(this.sendListener.result.toString(), "RequestData");
            respBuff.put(Utils.getDateTime(), "DateAndTime");
            respBuff.put("Timed out, can't able to void partial approved txn", "Message");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AsosManager.getInstance().sendDefaultSos(this.sendListener.voidRunnable.context, this.sendListener.voidRunnable.dao, "VOID_FAIL", respBuff.toString());
    }

    /**
     * Builds the same report as responseTimeout; only the Message value differs, and that value is
     * what tells the four cases apart in the SOS.
     */
    public void connectionFailure() {
        SpinBuffer respBuff = new SpinBuffer();
        try {
            respBuff.put(this.sendListener.result.toString(), "RequestData");
            respBuff.put(Utils.getDateTime(), "DateAndTime");
            respBuff.put("Connection failed, can't able to void partial approved txn", "Message");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AsosManager.getInstance().sendDefaultSos(this.sendListener.voidRunnable.context, this.sendListener.voidRunnable.dao, "VOID_FAIL", respBuff.toString());
    }

    public void connectionRefuse() {
        SpinBuffer respBuff = new SpinBuffer();
        try {
            respBuff.put(this.sendListener.result.toString(), "RequestData");
            respBuff.put(Utils.getDateTime(), "DateAndTime");
            respBuff.put("Connection refused, can't able to void partial approved txn", "Message");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AsosManager.getInstance().sendDefaultSos(this.sendListener.voidRunnable.context, this.sendListener.voidRunnable.dao, "VOID_FAIL", respBuff.toString());
    }

    public void connectionRetry() {
        SpinBuffer respBuff = new SpinBuffer();
        try {
            respBuff.put(this.sendListener.result.toString(), "RequestData");
            respBuff.put(Utils.getDateTime(), "DateAndTime");
            respBuff.put("Connection retry, can't able to void partial approved txn", "Message");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AsosManager.getInstance().sendDefaultSos(this.sendListener.voidRunnable.context, this.sendListener.voidRunnable.dao, "VOID_FAIL", respBuff.toString());
    }
}
