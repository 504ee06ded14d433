/*
 * Same shape as FragListData but holds raw BtnOptions instead of fragments. The constructor
 * replaces the initial empty list with the caller's list reference.
 */
package com.bellera.app.top.uilayer.custom_view.txn_options.model;

import java.util.ArrayList;

public class OptionsData {
    private ArrayList<BtnOptions> btnOptionsArrayList = new ArrayList<>();

    private BtnOptions cardEntryBtnOption;

    public OptionsData(ArrayList<BtnOptions> btnOptionsArrayList, BtnOptions cardEntryBtnOption) {
        this.btnOptionsArrayList = btnOptionsArrayList;
        this.cardEntryBtnOption = cardEntryBtnOption;
    }

    public ArrayList<BtnOptions> getBtnOptionsArrayList() {
        return btnOptionsArrayList;
    }

    public BtnOptions getCardEntryBtnOption() {
        return cardEntryBtnOption;
    }
}
