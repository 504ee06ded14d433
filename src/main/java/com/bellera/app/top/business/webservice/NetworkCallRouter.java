/*
 * A NetworkCallRouter captures a context, a NetworkCall instance, a base URL and a
 * RetrofitCallBack when it is built. Later, getStatus passes that captured state plus the incoming
 * status to one of eight static NetworkCall methods, chosen by the integer mode. All fields are
 * final, so each router is bound to one route for its lifetime; a different mode or URL needs a
 * new instance.
 */
package com.bellera.app.top.business.webservice;

import android.content.Context;

/**
 * Forwards a base-URL status callback to the NetworkCall handler selected by mode.
 */
public final class NetworkCallRouter implements CallBackBaseUrl {
    /**
     * Selects the handler in getStatus: 0 through 6 each name one method, and every other value,
     * including negatives, reaches the default branch.
     */
    public final int mode;
    public final NetworkCall call;
    public final String baseUrl;
    public final Context context;
    public final RetrofitCallBack callBack;

    // Constructor 1: (NetworkCall, Context, String, RetrofitCallBack, int)
    public NetworkCallRouter(NetworkCall call, Context context, String baseUrl, RetrofitCallBack callBack, int mode) {
        // Both constructors assign the same five fields. They differ only in whether the String or
        // the Context comes second, so either argument order at a call site resolves to a
        // constructor.
        this.mode = mode;
        this.call = call;
        this.context = context;
        this.baseUrl = baseUrl;
        this.callBack = callBack;
    }

    // Constructor 2: (NetworkCall, String, Context, RetrofitCallBack, int)
    public NetworkCallRouter(NetworkCall call, String baseUrl, Context context, RetrofitCallBack callBack, int mode) {
        this.mode = mode;
        this.call = call;
        this.baseUrl = baseUrl;
        this.context = context;
        this.callBack = callBack;
    }

    /**
     * Each branch forwards the arguments in the same order (context, call, callBack, status,
     * baseUrl), passing status through untouched. For example, mode 5 calls getParamFromServer2
     * and mode 9 calls getRewardPayAccessToken2.
     */
    @Override
    public final void getStatus(Object status) {
        switch (mode) {
            case 0:
                NetworkCall.updateAppStatus2(
                        context,
                        call,
                        callBack,
                        status,
                        baseUrl
                );
                break;
            case 1:
                NetworkCall.getHBFromServer2(
                        context,
                        call,
                        callBack,
                        status,
                        baseUrl
                );
                break;
            case 2:
                NetworkCall.createSupportTicket2(
                        context,
                        call,
                        callBack,
                        status,
                        baseUrl
                );
                break;
            case 3:
                NetworkCall.getPreSaleTxnList2(
                        context,
                        call,
                        callBack,
                        status,
                        baseUrl
                );
                break;
            case 4:
                NetworkCall.getPreSaleAuthToken2(
                        context,
                        call,
                        callBack,
                        status,
                        baseUrl
                );
                break;
            case 5:
                NetworkCall.getParamFromServer2(
                        context,
                        call,
                        callBack,
                        status,
                        baseUrl
                );
                break;
            case 6:
                NetworkCall.getBatchJSON2(
                        context,
                        call,
                        callBack,
                        status,
                        baseUrl
                );
                break;
            default:
                NetworkCall.getRewardPayAccessToken2(
                        context,
                        call,
                        callBack,
                        status,
                        baseUrl
                );
        }
    }
}
