/*
 * Pager adapter holding one TipPagerFragment per transaction, with position-based calls that reach
 * a page's tip entry, amount labels and card view. adaptTransactionItems and addCardFragment
 * append to mFragments, so a page's position is its index there. Every position getter therefore
 * needs 0 <= position < getCount(). instantiateItem swaps in the fragment the FragmentManager
 * actually supplies, so the getters act on the live page.
 */
package com.bellera.app.top.uilayer.tip_adjust.adjust_pager;

import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.bellera.app.top.business.models.Transaction;

import java.util.ArrayList;
import java.util.List;

public class TipPagerAdapter extends FragmentStatePagerAdapter implements TipPagerInterface {
    private float mBaseElevation;
    private TipAdjustInterface tipAdjustInterface = null;

    public void setTipAdjustInterface(TipAdjustInterface tipAdjustInterface) {
        this.tipAdjustInterface = tipAdjustInterface;
    }

    public TipPagerAdapter(FragmentManager fm, float baseElevation) {
        // Behavior 0 is FragmentStatePagerAdapter's BEHAVIOR_SET_USER_VISIBLE_HINT mode.
        super(fm, 0);
        mFragments = new ArrayList<TipPagerFragment>();
        mBaseElevation = baseElevation;
    }


    /**
     * Appends one page per transaction in list order; calling it again adds duplicates after the
     * existing pages. New pages get whatever tipAdjustInterface is set at that moment, and the
     * pager is not notified here.
     */
    public void adaptTransactionItems(ArrayList<Transaction> listTransactionItems, boolean isTotalCtrl) {
        int count = listTransactionItems.size();
        for (int i = 0; i < count; i++) {
            Transaction transactionDetails = listTransactionItems.get(i);
            addCardFragment(new TipPagerFragment(transactionDetails, tipAdjustInterface, isTotalCtrl));
        }
    }

    /**
     * Returns "" when the page's edit text holds a null Editable; the edit text itself is used
     * without a null check.
     */
    public String getCurrentEditTextAmount(int position) {
        return mFragments.get(position).getCurrentEditText().getText() !=null? mFragments.get(position).getCurrentEditText().getText().toString():"";
    }

    public AppCompatTextView getTxnAmount(int position) {
        return mFragments.get(position).getTxnAmount();
    }

    public void deleteTxtTipAmountValue(int position) {
        mFragments.get(position).deleteTxtTipAmountValue();
    }

    /**
     * This and the position methods below forward to the fragment at that index, with amounts
     * passed and returned as strings.
     */
    public String getTotalAmountWithOutTipAdjusted(int position, String totalAmount, String tipAmountWith$) {
        return mFragments.get(position).getTotalAmountWithOutTipAdjusted(totalAmount, tipAmountWith$);
    }
    public String getTotalAmountAfterTipAdjusted(int position, String totalAmount, String tipAmountWith$) {
        return mFragments.get(position).getTotalAmountAfterTipAdjusted(totalAmount, tipAmountWith$);
    }

    public AppCompatTextView getTotalAmountEditText(int position){
        return mFragments.get(position).getTotalAmountEditText();
    }

    public void setTotalAmountAfterTipAdjusted(int position, String totalAmount){
        mFragments.get(position).setTotalAmountAfterTipAdjusted(totalAmount);
    }

    public AppCompatEditText getCurrentEditText(int position){
        return mFragments.get(position).getCurrentEditText();
    }

    public void populateTipAmountToEditTxt(int position,String tipAmount){
        mFragments.get(position).populateTipAmountToEditTxt(tipAmount);
    }
    public void clearTipAmountToEditTxt(int position){
        mFragments.get(position).clearTipAmountToEditTxt();
    }


    /**
     * Pages indexed by position; instantiateItem overwrites entries with the fragments the manager
     * supplies.
     */
    private List<TipPagerFragment> mFragments;

    @Override
    public float getBaseElevation() {
        return mBaseElevation;
    }

    @Override
    public CardView getCardViewAt(int position) {
        return mFragments.get(position).getCardView();
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    /**
     * The manager may return a restored fragment instead of the one added. Storing it keeps the
     * position getters pointed at the live instance, and handing it tipAdjustInterface lets a
     * restored fragment, which has none, report to this screen.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object fragment = super.instantiateItem(container, position);
        // set needs the position to exist already, so pages must be added before the pager
        // instantiates them.
        mFragments.set(position, (TipPagerFragment) fragment);
        ((TipPagerFragment) fragment).setTipAdjustInterface(tipAdjustInterface);
        return fragment;
    }

    public void addCardFragment(TipPagerFragment fragment) {
        mFragments.add(fragment);
    }

}
