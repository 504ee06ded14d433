/*
 * Pairs a list of OptionsFragment pages with a separate card-entry BtnOptions, and is the argument
 * type of TxnBtnUIListener.onFragmentOptions. The constructor replaces the empty list in the
 * initializer, so a null argument stays null.
 */
package com.bellera.app.top.uilayer.custom_view.txn_options.model;

import com.bellera.app.top.uilayer.custom_view.txn_options.fragments.OptionsFragment;

import java.util.ArrayList;

public class FragListData {
    private ArrayList<OptionsFragment> optionsFragmentArrayList = new ArrayList<>();
    private BtnOptions cardEntryBtnOption;

    public FragListData(ArrayList<OptionsFragment> optionsFragmentArrayList, BtnOptions cardEntryBtnOption) {
        this.optionsFragmentArrayList = optionsFragmentArrayList;
        this.cardEntryBtnOption = cardEntryBtnOption;
    }

    public BtnOptions getCardEntryBtnOption() {
        return cardEntryBtnOption;
    }

    public ArrayList<OptionsFragment> getOptionsFragmentArrayList() {
        return optionsFragmentArrayList;
    }
}
