/*
 * A process-wide singleton that relays results from the payment service layer to the UI. It keeps
 * one listener slot for each of five ToPService listener kinds: register, transaction, batch view,
 * tip adjust and recent transactions. Each set... listener method replaces the previous listener
 * of that kind. Each forwarding method calls its listener only when the slot is non-null, so an
 * event raised before a listener is registered is dropped, not queued. Registration success is the
 * one path that converts its input: a DvPayResponse becomes a keyed SpinBuffer before it is handed
 * on.
 */
package com.bellera.app.top.uilayer.sdk;

import ReportTypes.SpinBuffer;

import com.bellera.app.top.utility.Utils;

import org.json.JSONException;

public class MyViewModel {

    /**
     * Created lazily by getInstance and shared by every caller for the life of the process.
     */
    private static MyViewModel mInstance;
    /**
     * Each slot holds at most one listener, and a later setter call overwrites it.
     */
    private ToPService.OnRegisterListener onRegisterListener = null;
    private ToPService.OnTransactionListener onTransactionListener = null;
    private ToPService.OnBatchViewListener onBatchViewListener = null;
    private ToPService.OnTipAdjustListener onTipAdjustListener = null;
    private ToPService.OnRecentTxnListener onRecentTxnListener = null;

    /**
     * The first call creates the instance, and later calls return that same object.
     */
    public static MyViewModel getInstance()
    {
        if (mInstance == null)
        {
            mInstance = new MyViewModel();
        }
        return mInstance;
    }

    /**
     * Each flow has its own "register needed" entry point, and each reaches only that flow's
     * listener.
     */
    public void setOnBatchRegisterNeedError(SpinBuffer Err)
    {
        if(onBatchViewListener != null)
            onBatchViewListener.onRegisterNeeded(Err);
    }

    public void setOnBatchViewFailed(SpinBuffer response)
    {
        if(onBatchViewListener != null)
            onBatchViewListener.onBatchViewFailed(response);
    }

    /**
     * Passing null clears the slot, so later batch events are silently ignored.
     */
    public void setOnBatchViewListener(ToPService.OnBatchViewListener onBatchViewListener) {
        this.onBatchViewListener = onBatchViewListener;
    }

    public void setOnBatchViewSuccess(SpinBuffer response)
    {
        if(onBatchViewListener != null)
            onBatchViewListener.onBatchViewSuccess(response);
    }

    /**
     * Progress text goes to the register listener only, and no other listener receives it.
     */
    public void setOnProcess(String Process)
    {
        if(onRegisterListener != null)
            onRegisterListener.onProcess(Process);
    }

    public void setOnRecentTxnFailed(SpinBuffer response)
    {
        if(onRecentTxnListener != null)
            onRecentTxnListener.onRecentTxnFailed(response);
    }

    public void setOnRecentTxnListener(ToPService.OnRecentTxnListener onRecentTxnListener) {
        this.onRecentTxnListener = onRecentTxnListener;
    }

    /**
     * A register-needed error for the recent-transactions flow goes to onRecentTxnListener, not to
     * the register listener.
     */
    public void setOnRecentTxnRegisterNeedError(SpinBuffer Err)
    {
        if(onRecentTxnListener != null)
            onRecentTxnListener.onRegisterNeeded(Err);
    }

    public void setOnRecentTxnSuccess(SpinBuffer response)
    {
        if(onRecentTxnListener != null)
            onRecentTxnListener.onRecentTxnSuccess(response);
    }

    public void setOnTipRegisterNeedError(SpinBuffer error)
    {
        if(onTipAdjustListener != null)
            onTipAdjustListener.onRegisterNeeded(error);
    }

    public void setOnTipViewFailed(SpinBuffer response)
    {
        if(onTipAdjustListener != null)
            onTipAdjustListener.onTipViewFailed(response);
    }

    public void setOnTipViewListener(ToPService.OnTipAdjustListener onTipAdjustListener) {
        this.onTipAdjustListener = onTipAdjustListener;
    }

    public void setOnTipViewSuccess(SpinBuffer response)
    {
        if(onTipAdjustListener != null)
            onTipAdjustListener.onTipViewSuccess(response);
    }

    /**
     * This sends a registration failure to the register listener. A register-needed error during a
     * transaction goes through setRegisterNeededError instead.
     */
    public  void setRegisterError(SpinBuffer error)
    {
        if(onRegisterListener != null)
            onRegisterListener.onRegisterError(error);
    }

    public void setRegisterListener(ToPService.OnRegisterListener onRegisterListener) {
        this.onRegisterListener = onRegisterListener;
    }

    /**
     * Despite its name, this reaches the transaction listener's onRegisterNeeded, not the register
     * listener.
     */
    public void setRegisterNeededError(SpinBuffer error)
    {
        if(onTransactionListener != null)
            onTransactionListener.onRegisterNeeded(error);
    }

    /**
     * Builds the success payload from the response's session fields, then forwards it to the
     * register listener.
     */
    public void setRegisterSuccess(DvPayResponse response) {
        try{
            // The payload is built even when no register listener is set, and is then discarded.
            SpinBuffer data = new SpinBuffer();
            // putValue takes the value first and the key second. For example, the fixed message
            // text is stored under "message".
            data.putValue("Registration done successfully", "message");
            // The session id is renamed to "session_key" in the payload that listeners see.
            data.putValue(response.getSessionId(), "session_key");
            data.putValue(response.getSessionExpireTime(), "session_expire_time");
            data.putValue(response.getSessionDate(), "session_date");
            data.putValue(response.getEcomAuthToken(), "ecomAuthToken");
            data.putValue(response.getMenuPassword(), "menu_password");

            // This is reached only if every putValue succeeded.
            if(onRegisterListener != null)
                onRegisterListener.onRegisterSuccess(data);
        }catch (JSONException e){
            // If putValue throws JSONException, the error is logged and the register listener is
            // not notified at all.
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    /**
     * Transaction failures are passed to the listener's onTransactionError.
     */
    public void setTransactionFailed(SpinBuffer error) {
        if(onTransactionListener != null)
            onTransactionListener.onTransactionError(error);
    }

    public void setTransactionListener (ToPService.OnTransactionListener onTransactionListener ) {
        this.onTransactionListener = onTransactionListener;
    }

    /**
     * The response buffer is forwarded unchanged to onTransactionSuccess.
     */
    public void setTransactionSuccess(SpinBuffer response) {
        if(onTransactionListener != null)
            onTransactionListener.onTransactionSuccess(response);
    }
}
