/*
 * Inflates the wake-up layout and calls finish straight away in onCreate, so the activity closes
 * as soon as it is created.
 */
package com.bellera.app.top.uilayer.demo_mode;

import android.os.Bundle;

import com.bellera.app.top.R;

import androidx.appcompat.app.AppCompatActivity;

public class DummyWakeActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wakeup);
        finish();

    }
}
