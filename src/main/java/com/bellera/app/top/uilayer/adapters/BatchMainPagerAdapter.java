/*
 * Feeds a caller-supplied list of fragments to a FragmentPagerAdapter, one page per list entry in
 * list order, with the page count taken from the list size.
 */
package com.bellera.app.top.uilayer.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class BatchMainPagerAdapter extends FragmentPagerAdapter {

    ArrayList<Fragment> fragmentArrayList;

    public BatchMainPagerAdapter(FragmentManager fragmentManager, ArrayList<Fragment> fragmentArrayList) {
        // Behavior 0 is FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT.
        super(fragmentManager, 0);
        this.fragmentArrayList = fragmentArrayList;
    }


    @Override
    public Fragment getItem(int position) {
        return fragmentArrayList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentArrayList.size();
    }
}
