/*
 * Captures six objects and a kind number at construction. When one of its four callback interfaces
 * fires, it casts them back to concrete types and passes them, with the delivered value, to a
 * static handler on another class. getData and getStatus branch on kind, while onComplete ignores
 * it. What each field holds depends on the constructor used, and it must match the casts of the
 * branch that later fires, or the call throws ClassCastException.
 */
package com.bellera.app.top.business.webservice;

import android.content.Context;

import com.bellera.app.top.uilayer.Asos.AsosManager;
import com.bellera.app.top.uilayer.Asos.AsosRequestCallBack;
import com.bellera.app.top.uilayer.pre_sale_ticket.UIPreSaleTicketScreen;
import com.bellera.app.top.uilayer.status.StatusUpdateInterface;
import com.bellera.app.top.uilayer.tip_adjust.adjust_pager.TipAdjustManager;
import com.bellera.app.top.uilayer.tracking.AppTrackListener;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.SslPinningInterceptor;
import com.bellera.app.top.utility.local_db.DAO;

import androidx.appcompat.app.AlertDialog;

import java.security.cert.X509Certificate;
import java.util.concurrent.CompletableFuture;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Forwards callback results to the matching handler; {@code kind} selects the handler.
 */
public final class FetchResultCallback
    implements CallBackBaseUrl, AsosRequestCallBack, StatusUpdateInterface, CertificateFetcher.Callback {
    /**
     * getData runs the AsosManager handler only for 1, and getStatus runs the NetworkCall handler
     * only for 0; every other value takes each method's default.
     */
    public final int kind;
    public final Object owner;
    public final Object text;
    public final Object context;
    public final Object helper;
    public final Object extra;
    public final Object listener;

    /**
     * Kind 0 can only be built here, because the typed constructors fix kind to 1 or 2; note that
     * context comes before text in the argument order.
     */
    public FetchResultCallback(Object owner, Object context, Object text, Object helper, Object extra, Object listener, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.context = context;
        this.text = text;
        this.helper = helper;
        this.extra = extra;
        this.listener = listener;
    }

    /**
     * The String parameter named context is stored in text and the Context parameter named text is
     * stored in context, which is the layout onSosEnabledWithListener's casts read back.
     */
    public FetchResultCallback(AsosManager owner, String context, Context text, ReportTypes.SpinBuffer payload, DAO callback, AppTrackListener listener) {
        this.kind = 1;
        this.owner = owner;
        this.text = context;
        this.context = text;
        this.helper = payload;
        this.extra = callback;
        this.listener = listener;
    }

    /**
     * Kind 2 routes getStatus to invokeQrResponse, which reads the screen from context and the
     * NetworkCall from owner.
     */
    public FetchResultCallback(UIPreSaleTicketScreen context, String text, String helper, NetworkCall owner, String extra, AlertDialog listener) {
        this.kind = 2;
        this.context = context;
        this.text = text;
        this.helper = helper;
        this.owner = owner;
        this.extra = extra;
        this.listener = listener;
    }

    @Override
    public void getData(Object data) {
        switch (this.kind) {
            case 1:
                AsosManager.onSosEnabledWithListener((AsosManager) this.owner, (String) this.text, (Context) this.context, (ReportTypes.SpinBuffer) this.helper, (DAO) this.extra, (AppTrackListener) this.listener, data);
                return;
            default:
                // Every kind except 1 lands here, so owner must be a TipAdjustManager and text
                // must hold a DAO.
                TipAdjustManager.runTipAdjustFetch((TipAdjustManager) this.owner, (Context) this.context, (DAO) this.text, (CommonAppPreference) this.helper, (AlertDialog) this.extra, (StatusUpdateInterface) this.listener, data);
                return;
        }
    }

    @Override
    public void getStatus(Object data) {
        switch (this.kind) {
            case 0:
                NetworkCall.checkRegisterDevicess2((NetworkCall) this.owner, (Context) this.context, (String) this.text, (String) this.helper, (String) this.extra, (RetrofitCallBack) this.listener, data);
                return;
            default:
                UIPreSaleTicketScreen.invokeQrResponse((UIPreSaleTicketScreen) this.context, (String) this.text, (String) this.helper, (NetworkCall) this.owner, (String) this.extra, (AlertDialog) this.listener, data);
                return;
        }
    }

    @Override
    public void onComplete(String id, X509Certificate cert) {
        // Ignores kind and passes the fields in owner, context, text, helper, extra, listener
        // order, with the fetcher's id and certificate appended last.
        SslPinningInterceptor.retryIntercept((SslPinningInterceptor) this.owner, (CompletableFuture) this.context, (String) this.text, (CommonAppPreference) this.helper, (HttpUrl) this.extra, (Request) this.listener, id, cert);
    }
}
