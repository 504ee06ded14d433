package com.bellera.app.top.uilayer.network.fragments;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.bellera.app.top.R;

/**
 * The Ethernet page of the network screen: tells whether the device is on a wired network,
 * read again each time the page is shown.
 */
public class EthernetFragment extends Fragment {
    private AppCompatTextView statusTxt;

    public static EthernetFragment newInstance() {
        return new EthernetFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        statusTxt = new AppCompatTextView(inflater.getContext());
        statusTxt.setGravity(Gravity.CENTER);
        statusTxt.setTextSize(18);
        return statusTxt;
    }

    @Override
    public void onResume() {
        super.onResume();
        ConnectivityManager connectivityManager = (ConnectivityManager) requireContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
        statusTxt.setText(networkInfo != null && networkInfo.isConnected() ? R.string.ethernet : R.string.no_internet);
    }
}
