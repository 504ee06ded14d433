package com.bellera.app.top.device.tap_on_phone.epay.util;

import android.content.Context;

import com.bellera.app.top.device.internet_service.ConnectivityListener;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Fails a request with NoConnectivityException before it is sent when no network is connected.
 */
public class NetworkConnectionInterceptor implements Interceptor {
    private Context context;

    public NetworkConnectionInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (ConnectivityListener.NO_INTERNET.equals(new ConnectivityListener().getConnectivityInstance(context))) {
            throw new NoConnectivityException();
        }
        return chain.proceed(chain.request());
    }
}
