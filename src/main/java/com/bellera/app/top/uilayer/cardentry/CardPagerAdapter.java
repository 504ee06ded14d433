/*
 * Serves the card-mode and wallet-mode fragments as pages, kept in insertion order in mFragments.
 * Set the click and view listeners first, then call adaptTransactionItems. That call builds both
 * fragments with the sum amounts and those listeners, and appends them. The update methods then
 * forward text, enable-state and amount changes to the fragments they hold.
 */
package com.bellera.app.top.uilayer.cardentry;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.bellera.app.top.uilayer.cardentry.fragments.CardModeTypeFragment;
import com.bellera.app.top.uilayer.cardentry.fragments.WalletModeFragment;

import java.util.ArrayList;
import java.util.List;

public class CardPagerAdapter extends FragmentStatePagerAdapter {
    List<Fragment> mFragments = new ArrayList<>();
    CardModeTypeFragment cardModeTypeFragment;
    WalletModeFragment walletModeFragment;

    CardClickListener cardClickListener;
    CardViewListener cardViewListener;

    public CardPagerAdapter(FragmentManager fm) {
        // Passes 0 as the pager behavior flag.
        super(fm, 0);
    }

    public void setCardClickListener(CardClickListener cardClickListener) {
        this.cardClickListener = cardClickListener;
    }

    public void setViewListener(CardViewListener cardViewListener) {
        this.cardViewListener = cardViewListener;
    }

    /**
     * Listeners are read here when the fragments are built, so listeners set later do not reach
     * them. Each call appends another pair: after two calls getCount is 4, and the fields point to
     * the newest pair.
     */
    public void adaptTransactionItems(ArrayList<String> lists) {
        Bundle bundle = new Bundle();
        // Both fragments get the same Bundle, holding the list under "SUM_AMOUNTS".
        bundle.putStringArrayList("SUM_AMOUNTS",lists);
        cardModeTypeFragment = new CardModeTypeFragment(bundle,cardClickListener,cardViewListener);
        walletModeFragment = new WalletModeFragment(bundle,cardClickListener,cardViewListener);
        addCardFragment(cardModeTypeFragment);
        addCardFragment(walletModeFragment);
    }

    public void addCardFragment(Fragment fragment) {
        mFragments.add(fragment);
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    public void setViewName(String name,String text){
        // Only the card-mode page gets view text, and nothing happens before adaptTransactionItems
        // has run.
        if(cardModeTypeFragment!=null) {
            cardModeTypeFragment.setViewText(name, text);
        }
    }

    /**
     * Call only after adaptTransactionItems, since both fragments are used without a null check.
     */
    public void disableView(String button, boolean hide) {
        cardModeTypeFragment.disableView(button,hide);
        walletModeFragment.disableView(button,hide);
    }
    public void changeSumAmount(String name,String amount) {
        cardModeTypeFragment.changeSumAmount(name,amount);
        walletModeFragment.changeSumAmount(name,amount);
    }
}
