package com.bellera.app.top.uilayer.network.fragments;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.bellera.app.top.R;

/**
 * The Bluetooth page of the network screen. Bluetooth networking is not supported, and the page
 * says so.
 */
public class BlueToothFragment extends Fragment {

    public static BlueToothFragment newInstance() {
        return new BlueToothFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppCompatTextView textView = new AppCompatTextView(inflater.getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(18);
        textView.setText(getString(R.string.bluetooth) + " " + getString(R.string.txn_not_suport));
        return textView;
    }
}
