/*
 * Shows the demo layout with a back button that finishes the screen. While it is open, it asks
 * ConnectivityManager for a network with internet access over Wi-Fi or cellular. The callback only
 * logs availability, loss and whether the network is unmetered, and it is unregistered in
 * onDestroy.
 */
package com.bellera.app.top.uilayer.demo_mode;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.bellera.app.top.R;
import com.bellera.app.top.uilayer.BaseActivity;

public class DemoActivity extends BaseActivity {

    private LinearLayout backLinear;
    private Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.demo_activity);
        context = this;
        backLinear = findViewById(R.id.adm_backLinear);
        backLinear.setOnClickListener(v -> handleBackClick(v));

        // Adding both transports lets either Wi-Fi or cellular satisfy the request, and
        // NET_CAPABILITY_INTERNET is required in both cases.
        NetworkRequest networkRequest = new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR).build();
        ConnectivityManager cm = (ConnectivityManager)getSystemService(ConnectivityManager.class);
        // networkCallback already exists here, because field initializers run before onCreate.
        cm.requestNetwork(networkRequest, networkCallback);

    }

    // Entry point for the shared click listener hppPage.views.ClickDispatcher
    public static void onBackClick(DemoActivity activity, View view) {
        activity.handleBackClick(view);
    }

    private void handleBackClick(View v){
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back finishes the screen without setting a result.
        finish();
    }

    @Override
    protected void onDestroy() {
        ConnectivityManager cm = (ConnectivityManager)getSystemService(ConnectivityManager.class);
        // Passing back the same callback object registered in onCreate releases the network
        // request.
        cm.unregisterNetworkCallback(networkCallback);
        super.onDestroy();
    }

    private ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback(){
        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);
            Log.e("Network","--onAvailable");
        }

        @Override
        public void onLost(Network network) {
            super.onLost(network);
            Log.e("Network","--onLost");
        }

        @Override
        public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities);
            // Logs true when the network has NET_CAPABILITY_NOT_METERED.
            Log.e("Network","--unMetered--"+networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED));
        }
    };

}
