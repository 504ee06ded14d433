/*
 * Callback set with three methods: one receives a FragListData, one takes no arguments, and one
 * forwards a button tap with its fragment and position.
 */
package com.bellera.app.top.uilayer.custom_view.txn_options.interfaces;

import com.bellera.app.top.uilayer.custom_view.txn_options.fragments.OptionsFragment;
import com.bellera.app.top.uilayer.custom_view.txn_options.model.FragListData;

public interface TxnBtnUIListener {
    void onFragmentOptions(FragListData fragListData);
    void onNoBtnOptions();
    void onBtnClicked(OptionsFragment optionsFragment, int pos);
}
