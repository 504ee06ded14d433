/*
 * Supplies the four pages of a network settings pager. Pages 0 to 2 return the fragment instances
 * handed in through the setters, while page 3 builds a new Bluetooth fragment on each request. The
 * owner must call the three setters before the pager first asks for those positions, because until
 * then the fields hold null.
 */
package com.bellera.app.top.uilayer.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.bellera.app.top.uilayer.network.fragments.BlueToothFragment;
import com.bellera.app.top.uilayer.network.fragments.EthernetFragment;
import com.bellera.app.top.uilayer.network.fragments.GPRSFragment;
import com.bellera.app.top.uilayer.network.fragments.WIFIFragment;

public class NetworkPagerAdapter extends FragmentStatePagerAdapter {

    private GPRSFragment gprsFragment = null;
    private WIFIFragment wifiFragment = null;
    private EthernetFragment ethernetFragment = null;

    public NetworkPagerAdapter(@NonNull FragmentManager fm) {
        // Behavior 0 is BEHAVIOR_SET_USER_VISIBLE_HINT, so off-screen pages are also resumed and
        // visibility is signalled through setUserVisibleHint.
        super(fm, 0);
    }

    @Override
    public Fragment getItem(int position) {
        return switch (position) {
            case 0 -> gprsFragment;
            case 1 -> wifiFragment;
            case 2 -> ethernetFragment;
            case 3 -> BlueToothFragment.newInstance();
            default -> null;
        };
    }

    @Override
    public int getCount() {
        return 4;
    }

    public void setEthernetFragment(EthernetFragment ethernetFragment) {
        this.ethernetFragment = ethernetFragment;
    }

    public void setGprsFragment(GPRSFragment gprsFragment) {
        this.gprsFragment = gprsFragment;
    }

    public void setWIFIFragment(WIFIFragment wifiFragment) {
        this.wifiFragment = wifiFragment;
    }
}
