package com.bellera.app.top.business.checkstatus;

import com.bellera.app.top.business.communication.TCPClient;
import com.bellera.app.top.uilayer.Asos.AsosManager;
import com.bellera.app.top.utility.Utils;

import ReportTypes.SpinBuffer;

import org.json.JSONException;

/**
 * TCP callback for voiding a partially approved transaction. Only rspcode "00" counts as success;
 * every other outcome sends a VOID_FAIL SOS that carries the original request.
 */
class StatusCheckManager$13$1$1 implements TCPClient.OnMessageReceived {
    final StatusCheckManager$13$1 this$2;

    public StatusCheckManager$13$1$1(StatusCheckManager$13$1 this$2) {
        this.this$2 = this$2;
    }

    public void messageReceived(byte[] unPackedData) {
        Utils.logPrint('I', "unPackedData:::null");
        try {
            SpinBuffer resultBuff = new SpinBuffer(TCPClient.unpack(unPackedData));
            if (resultBuff.map.containsKey("rspcode")) {
                // A missing, blank or non-"00" rspcode all take the failure path.
                if (Utils.checkStringValue(resultBuff.getString("rspcode")) && resultBuff.get("rspcode").equals("00")) {
                    Utils.logPrint('I', "Partial approved txn void success");
                    this.this$2.this$1.this$0.updateVoidTxn(this.this$2.this$1.val$context);
                } else {
                    this.this$2.this$1.this$0.sendVoidFailSos(this.this$2.this$1.val$context, this.this$2.this$1.val$dao, this.this$2.val$result.toString(), resultBuff.toString());
                }
            } else {
                this.this$2.this$1.this$0.sendVoidFailSos(this.this$2.this$1.val$context, this.this$2.this$1.val$dao, this.this$2.val$result.toString(), resultBuff.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.this$2.this$1.this$0.sendVoidFailSos(this.this$2.this$1.val$context, this.this$2.this$1.val$dao, this.this$2.val$result.toString(), "Exception:" + Utils.stackTraceToString(e));
        }
    }

    /**
     * Timeout, connection failure, refusal and retry all send the same SOS fields (RequestData,
     * DateAndTime, Message); only the message text differs.
     */
    public void responseTimeout() {
        SpinBuffer respBuff = new SpinBuffer();
        try {
            respBuff.put(this.this$2.val$result.toString(), "RequestData");
            respBuff.put(Utils.getDateTime(), "DateAndTime");
            respBuff.put("Timed out, can't able to void partial approved txn", "Message");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AsosManager.getInstance().sendDefaultSos(this.this$2.this$1.val$context, this.this$2.this$1.val$dao, "VOID_FAIL", respBuff.toString());
    }

    public void connectionFailure() {
        SpinBuffer respBuff = new SpinBuffer();
        try {
            respBuff.put(this.this$2.val$result.toString(), "RequestData");
            respBuff.put(Utils.getDateTime(), "DateAndTime");
            respBuff.put("Connection failed, can't able to void partial approved txn", "Message");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AsosManager.getInstance().sendDefaultSos(this.this$2.this$1.val$context, this.this$2.this$1.val$dao, "VOID_FAIL", respBuff.toString());
    }

    public void connectionRefuse() {
        SpinBuffer respBuff = new SpinBuffer();
        try {
            respBuff.put(this.this$2.val$result.toString(), "RequestData");
            respBuff.put(Utils.getDateTime(), "DateAndTime");
            respBuff.put("Connection refused, can't able to void partial approved txn", "Message");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AsosManager.getInstance().sendDefaultSos(this.this$2.this$1.val$context, this.this$2.this$1.val$dao, "VOID_FAIL", respBuff.toString());
    }

    public void connectionRetry() {
        SpinBuffer respBuff = new SpinBuffer();
        try {
            respBuff.put(this.this$2.val$result.toString(), "RequestData");
            respBuff.put(Utils.getDateTime(), "DateAndTime");
            respBuff.put("Connection retry, can't able to void partial approved txn", "Message");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AsosManager.getInstance().sendDefaultSos(this.this$2.this$1.val$context, this.this$2.this$1.val$dao, "VOID_FAIL", respBuff.toString());
    }
}
