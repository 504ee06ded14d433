/*
 * Holds a NetworkCall and its RetrofitUpdateCallBack until getStatus fires, then passes both with
 * the delivered status to NetworkCall.echoTest2 for kind 0, or to echoTestAlt for any other kind,
 * negative values included.
 */
package com.bellera.app.top.business.webservice;

public final class NetworkRetryCallback implements CallBackBaseUrl {
    public final int kind;
    public final NetworkCall call;
    public final RetrofitUpdateCallBack callback;

    public NetworkRetryCallback(NetworkCall call, RetrofitUpdateCallBack callback, int kind) {
        this.kind = kind;
        this.call = call;
        this.callback = callback;
    }

    @Override
    public final void getStatus(Object data) {
        switch (this.kind) {
            case 0:
                NetworkCall.echoTest2(this.call, this.callback, data);
                return;
            default:
                NetworkCall.echoTestAlt(this.call, this.callback, data);
                return;
        }
    }
}
