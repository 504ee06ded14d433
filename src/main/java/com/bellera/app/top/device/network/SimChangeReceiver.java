/*
 * Broadcast receiver whose onReceive takes no action on any broadcast it gets.
 */
package com.bellera.app.top.device.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SimChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
