/*
 * Shows the static-IP Ethernet layout and attaches no listeners or logic.
 */
package com.bellera.app.top.uilayer.network;

import android.os.Bundle;

import com.bellera.app.top.R;
import com.bellera.app.top.uilayer.BaseActivity;

public class StaticIpActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ethernet_static_ip);
    }
}
