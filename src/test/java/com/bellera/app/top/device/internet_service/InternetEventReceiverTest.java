package com.bellera.app.top.device.internet_service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InternetEventReceiverTest {

    @Test
    public void eachConnectivityBroadcastEndsInOneCallback() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        StringBuilder events = new StringBuilder();
        InternetEventReceiver receiver = new InternetEventReceiver();
        receiver.setInternetEventListener(new InternetEventListener() {
            @Override
            public void onNetworkConnected(String connectedNetworkType) {
                events.append(connectedNetworkType).append(';');
            }

            @Override
            public void onNetworkNotConnected() {
                events.append("none;");
            }
        });
        Intent broadcast = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED));
        receiver.onReceive(context, broadcast);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_VPN, 0, true, NetworkInfo.State.CONNECTED));
        receiver.onReceive(context, broadcast);
        shadowOf(cm).setActiveNetworkInfo(null);
        receiver.onReceive(context, broadcast);

        assertEquals("ETHERNET;UNDEFINED;none;", events.toString());
    }
}
