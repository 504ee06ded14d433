package com.bellera.app.top.uilayer.tracking;

import ReportTypes.SpinBuffer;

import android.content.Context;

import com.bellera.app.top.business.models.AppTrack;
import com.bellera.app.top.uilayer.Asos.AsosRequestCallBack;
import com.bellera.app.top.utility.local_db.DAO;

/**
 * Shared {@link AsosRequestCallBack} for {@link TrackingManager}; {@link #mode} selects the
 * result handler that receives the captured values. In mode 4 {@link #track} and
 * {@link #extra} hold strings, in mode 5 {@link #label} holds the {@link SpinBuffer} and
 * {@link #extra} the {@link AppTrackListener}.
 */
public final class TrackingCallbackDispatcher implements AsosRequestCallBack {
    /**
     * Selects the handler in getData. Values 0 to 3 go to TxnLogUpdateTask, TxnLogSqlUpdateTask, TxnSucsLogUpdateTask and SuccessTxnLogUpdateTask, 4 to
     * onTrackRequestResult and 5 to onSendAppTrackLogResult. Any other value goes to
     * onSonEnableMultiEventResult.
     */
    public final int mode;
    public final Context context;
    public final DAO dao;
    public final Object owner;
    public final Object label;
    public final Object track;
    public final Object extra;

    /**
     * Fixes mode 4, in which label, track and extra are all cast to String when the result
     * arrives.
     */
    public TrackingCallbackDispatcher(TrackingManager trackingManager, String txnFlowLogs, String logCatLogs, String eventType, Context context, DAO dao) {

        this.mode = 4;

        this.owner = trackingManager;

        this.label=txnFlowLogs;

        this.track=logCatLogs;

        this.extra=eventType;

        this.context=context;

        this.dao=dao;
    }

    /**
     * The mode is chosen by the caller, and owner must have the type the mode casts to, e.g.
     * TxnLogUpdateTask for 0. Because track holds an AppTrack, modes 4 and 5 fail with
     * ClassCastException here unless the fields are null.
     */
    public TrackingCallbackDispatcher(Object owner, String txnFlowLogs, AppTrack appTrack, String logCatLogs, Context context, DAO dao, int mode) {

        this.mode = mode;

        this.owner = owner;

        this.label=txnFlowLogs;

        this.track=appTrack;

        this.extra=logCatLogs;

        this.context=context;

        this.dao=dao;
    }

    /**
     * Fixes mode 5, in which label carries the SpinBuffer rather than a string.
     */
    public TrackingCallbackDispatcher(TrackingManager trackingManager, Context context, DAO dao, AppTrack appTrack, SpinBuffer spinBuffer, AppTrackListener appTrackListener) {

        this.mode = 5;

        this.owner = trackingManager;

        this.context=context;

        this.dao=dao;

        this.track=appTrack;

        this.label=spinBuffer;

        this.extra=appTrackListener;
    }

    @Override
    public final void getData(Object object) {
        // Casts run only when the callback fires, so an owner or field of the wrong type fails
        // here rather than at construction.
        switch (this.mode) {
            default: {
                TrackingManager.onSonEnableMultiEventResult((TrackingManager)this.owner, (String)this.label, (AppTrack)this.track, (String)this.extra, this.context, this.dao, object);
                return;
            }
            case 0: {
                TxnLogUpdateTask.onSosResult((TxnLogUpdateTask)this.owner, (String)this.label, (AppTrack)this.track, (String)this.extra, this.context, this.dao, object);
                return;
            }
            case 1: {
                TxnLogSqlUpdateTask.onSosResult((TxnLogSqlUpdateTask)this.owner, (String)this.label, (AppTrack)this.track, (String)this.extra, this.context, this.dao, object);
                return;
            }
            case 2: {
                TxnSucsLogUpdateTask.onSosResult((TxnSucsLogUpdateTask)this.owner, (String)this.label, (AppTrack)this.track, (String)this.extra, this.context, this.dao, object);
                return;
            }
            case 3: {
                SuccessTxnLogUpdateTask.onSosResult((SuccessTxnLogUpdateTask)this.owner, (String)this.label, (AppTrack)this.track, (String)this.extra, this.context, this.dao, object);
                return;
            }
            case 4: {
                TrackingManager.onTrackRequestResult((TrackingManager)this.owner, (String)this.label, (String)this.track, (String)this.extra, this.context, this.dao, object);
                return;
            }
            // Case 5 falls through to the call after the switch, while every other case returns
            // inside the switch.
            case 5: 
        }
        TrackingManager.onSendAppTrackLogResult((TrackingManager)this.owner, this.context, this.dao, (AppTrack)this.track, (SpinBuffer)this.label, (AppTrackListener)this.extra, object);
    }
}
