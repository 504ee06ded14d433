/*
 * UrlNetworkCallRouter stores a NetworkCall, a base URL, a context, an endpoint and a
 * RetrofitCallBack at construction. getStatus hands them, with the incoming status, to one of four
 * static NetworkCall methods picked by mode. Its fields are final, so the route and endpoint are
 * fixed per instance.
 */
package com.bellera.app.top.business.webservice;

import android.content.Context;

/**
 * Forwards a base-URL status callback, together with an endpoint, to the NetworkCall handler selected by mode.
 */
public final class UrlNetworkCallRouter implements CallBackBaseUrl {
    public final int mode;
    public final NetworkCall call;
    public final String baseUrl;
    public final Context context;
    public final RetrofitCallBack callBack;
    public final String endpoint;

    /**
     * Parameters arrive as call, baseUrl, context, endpoint, callBack, mode. baseUrl and endpoint
     * are both Strings, so swapping them at a call site compiles but sends the wrong values.
     */
    public UrlNetworkCallRouter(NetworkCall call, String baseUrl, Context context,String endpoint,
                                RetrofitCallBack callBack, int mode) {
        this.mode = mode;
        this.call = call;
        this.baseUrl = baseUrl;
        this.context = context;
        this.endpoint = endpoint;
        this.callBack = callBack;

    }

    /**
     * Unlike NetworkCallRouter, this forwards arguments in the order call, baseUrl, context,
     * endpoint, callBack, status. Modes 0, 1 and 2 have their own handlers, and any other value,
     * such as 3 or -1, goes to getPreSaleURL2.
     */
    @Override
    public final void getStatus(Object status) {
        switch (mode) {
            case 0:
                NetworkCall.getTxnDetailsApi2(
                        call,
                        baseUrl,
                        context,
                        endpoint,
                        callBack,
                        status
                );
                break;
            case 1:
                NetworkCall.getReprintSmsOrEmailApi2(
                        call,
                        baseUrl,
                        context,
                        endpoint,
                        callBack,
                        status
                );
                break;
            case 2:
                NetworkCall.postSendLink2(
                        call,
                        baseUrl,
                        context,
                        endpoint,
                        callBack,
                        status
                );
                break;
            default:
                NetworkCall.getPreSaleURL2(
                        call,
                        baseUrl,
                        context,
                        endpoint,
                        callBack,
                        status
                );
        }
    }
}
