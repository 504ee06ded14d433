/*
 * Supplies a view pager with the OptionsFragment pages handed in through setFragmentArrayList. The
 * pager reads its page count and each page straight from that list, so the list must be set before
 * the pager asks for pages.
 */
package com.bellera.app.top.uilayer.custom_view.txn_options.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.bellera.app.top.uilayer.custom_view.txn_options.fragments.OptionsFragment;

import java.util.ArrayList;

public class OptionsPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<OptionsFragment> fragmentArrayList;

    public OptionsPagerAdapter(FragmentManager fm) {
        // 1: only the current fragment is resumed
        super(fm, 1);
    }

    @Override
    public int getCount() {
        // A list that was never set counts as zero pages, so the pager shows nothing instead of
        // failing.
        if (fragmentArrayList == null)
            return 0;
        return fragmentArrayList.size();
    }

    @Override
    public Fragment getItem(int position) {
        // getItem is called to instantiate the fragment for the given page.
        return fragmentArrayList.get(position);
    }

    public void setFragmentArrayList(ArrayList<OptionsFragment> fragmentArrayList) {
        this.fragmentArrayList = fragmentArrayList;
    }
}
