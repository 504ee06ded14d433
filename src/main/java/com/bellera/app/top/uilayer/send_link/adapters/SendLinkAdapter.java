/*
 * Pager adapter with exactly two pages: the send-link form at index 0 and the invoice list at
 * index 1. Both fragment instances are injected through setters rather than created here.
 */
package com.bellera.app.top.uilayer.send_link.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.bellera.app.top.uilayer.send_link.fragments.InvoicesListFragment;
import com.bellera.app.top.uilayer.send_link.fragments.SendLinkFragment;

public class SendLinkAdapter extends FragmentStatePagerAdapter {

    private SendLinkFragment sendLinkFragment = null;
    private InvoicesListFragment invoicesListFragment = null;

    public SendLinkAdapter(FragmentManager fm) {
        // Behavior flag 0 is FragmentStatePagerAdapter's BEHAVIOR_SET_USER_VISIBLE_HINT mode.
        super(fm, 0);
    }

    @Override
    public Fragment getItem(int index) {
        // Returns null for an index whose setter has not run yet, and for any index other than 0
        // and 1. Both setters must therefore be called before the pager asks for pages.
        switch (index) {
            case 0:
                return sendLinkFragment;
            case 1:
                return invoicesListFragment;
        }
        return null;
    }

    @Override
    public int getCount() {
        return 2;
    }

    public void setSendLinkFragment(SendLinkFragment sendLinkFragment) {
        this.sendLinkFragment = sendLinkFragment;
    }

    public void setInvoicesListFragment(InvoicesListFragment invoicesListFragment) {
        this.invoicesListFragment = invoicesListFragment;
    }
}
