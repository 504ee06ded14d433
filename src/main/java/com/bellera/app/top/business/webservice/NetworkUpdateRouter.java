/*
 * Replays five stored objects into a static handler once a network step or dialog reports back.
 * getStatus(Object) uses kind to pick one of eight NetworkCall handlers and always appends the
 * delivered status. The other two callbacks ignore kind and go to OtherTxnManager and
 * TimeZoneManger. The three constructors type owner and text differently, and the one used must
 * match the casts of whichever callback later fires.
 */
package com.bellera.app.top.business.webservice;

import android.content.Context;

import com.bellera.app.top.business.models.FileDownloadRequest;
import com.bellera.app.top.business.models.VoidTxnRequest;
import com.bellera.app.top.business.models.send_link.InvoiceListReq;
import com.bellera.app.top.business.workmanager.MultiStatusCallBack;
import com.bellera.app.top.business.workmanager.OtherTxnManager;
import com.bellera.app.top.business.workmanager.StatusCallBack;
import com.bellera.app.top.uilayer.dialogs.PopUpDialog;
import com.bellera.app.top.uilayer.interfaces.CommunicationListener;
import com.bellera.app.top.uilayer.settings.timezone.TimeZoneManger;
import com.bellera.app.top.utility.local_db.DAO;

/**
 * Forwards callback results to the matching handler; {@code kind} selects the handler.
 */
public final class NetworkUpdateRouter
    implements CallBackBaseUrl, MultiStatusCallBack, CommunicationListener {
    /**
     * Only getStatus(Object) reads kind: 0 to 6 pick a NetworkCall handler, and any other value
     * falls through to settlementTxn2.
     */
    public final int kind;
    public final Object owner;
    public final Object context;
    /**
     * Usually the String the handler needs, but kind 1 casts text to FileDownloadRequest.
     */
    public final Object text;
    public final Object payload;
    public final Object callback;

    /**
     * owner is untyped here, which the OtherTxnManager and TimeZoneManger callbacks need; text,
     * however, can only be a String.
     */
    public NetworkUpdateRouter(int kind, Object owner, Object context, Object payload, Object callback, String text) {
        this.kind = kind;
        this.owner = owner;
        this.context = context;
        this.text = text;
        this.payload = payload;
        this.callback = callback;
    }

    @Override
    public void getStatus(Object status) {
        switch (this.kind) {
            case 0:
                NetworkCall.getInvoiceList2((NetworkCall) this.owner, (Context) this.context, (InvoiceListReq) this.payload, (String) this.text, (RetrofitUpdateCallBack) this.callback, status);
                return;
            case 1:
                // In this branch payload carries the DownloadListener and text the request object,
                // unlike the other kinds, where payload is the request.
                NetworkCall.fileDownload2((NetworkCall) this.owner, (Context) this.context, (DownloadListener) this.payload, (FileDownloadRequest) this.text, (RetrofitUpdateCallBack) this.callback, status);
                return;
            case 2:
                NetworkCall.voidTxn2((NetworkCall) this.owner, (Context) this.context, (String) this.text, (VoidTxnRequest) this.payload, (RetrofitUpdateCallBack) this.callback, status);
                return;
            case 3:
                NetworkCall.tipAdjustTxn2((NetworkCall) this.owner, (Context) this.context, (String) this.text, (TipAdjustRequest) this.payload, (RetrofitUpdateCallBack) this.callback, status);
                return;
            case 4:
                // The only branch with no Context: context holds a String here, which the
                // five-argument constructor provides.
                NetworkCall.checkRegisterDevice2((NetworkCall) this.owner, (String) this.text, (String) this.context, (String) this.payload, (RetrofitCallBack) this.callback, status);
                return;
            case 5:
                NetworkCall.getPreSaleTxnStatus2((NetworkCall) this.owner, (Context) this.context, (String) this.text, (String) this.payload, (RetrofitUpdateCallBack) this.callback, status);
                return;
            case 6:
                NetworkCall.statusCheckTxn2((NetworkCall) this.owner, (Context) this.context, (String) this.text, (StatusCheckRequest) this.payload, (RetrofitUpdateCallBack) this.callback, status);
                return;
            default:
                NetworkCall.settlementTxn2((NetworkCall) this.owner, (Context) this.context, (String) this.text, (SettlementTxnRequest) this.payload, (RetrofitUpdateCallBack) this.callback, status);
                return;
        }
    }

    /**
     * text is an Object here, so this constructor can store the FileDownloadRequest that kind 1
     * reads from text; owner is typed NetworkCall.
     */
    public NetworkUpdateRouter(NetworkCall owner, Context context, Object payload, Object text, RetrofitUpdateCallBack callback, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.context = context;
        this.payload = payload;
        this.text = text;
        this.callback = callback;
    }

    @Override
    public void getStatus(Object status, Object response) {
        // Ignores kind and casts owner to OtherTxnManager and context to DAO, so the instance must
        // come from the first constructor; payload is passed uncast.
        OtherTxnManager.runUploadTransactionResult((OtherTxnManager) this.owner, (DAO) this.context, (String) this.text, this.payload, (StatusCallBack) this.callback, status, response);
    }

    public NetworkUpdateRouter(NetworkCall owner, String text, String context, String payload, RetrofitCallBack callback) {
        // Fixed to kind 4; the three strings go to text, context and payload in the order
        // checkRegisterDevice2 reads them back.
        this.kind = 4;
        this.owner = owner;
        this.text = text;
        this.context = context;
        this.payload = payload;
        this.callback = callback;
    }

    @Override
    public void communicationStatus(Boolean status) {
        // Ignores kind; like getStatus(Object, Object), it needs the untyped-owner constructor,
        // here holding a TimeZoneManger owner and a PopUpDialog payload.
        TimeZoneManger.updateTimeZoneFromAlert((TimeZoneManger) this.owner, (Context) this.context, (String) this.text, (PopUpDialog) this.payload, (StatusCallBack) this.callback, status);
    }
}
