/*
 * Bundles one filter choice as a single object: two tip flags, two lists of strings and a tag
 * label, all replaceable through setters.
 */
package com.bellera.app.top.business.models;

import java.util.ArrayList;

public class FilterData {
    boolean isUnTippedSelected, isTippedSelected;
    /**
     * These empty lists are replaced by whatever the constructor receives, so passing null leaves
     * the list null rather than empty.
     */
    ArrayList<String> txnList = new ArrayList<>();
    ArrayList<String> cardList = new ArrayList<>();
    String tagLabel;
    public FilterData(boolean isUnTippedSelected, boolean isTippedSelected, ArrayList<String> txnList, ArrayList<String> cardList, String tagLabel){
        this.isUnTippedSelected = isUnTippedSelected;
        this.isTippedSelected = isTippedSelected;
        this.txnList = txnList;
        this.cardList = cardList;
        this.tagLabel = tagLabel;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing items through the result
     * changes this object and the list the caller originally passed in.
     */
    public ArrayList<String> getCardList() {
        return cardList;
    }

    public String getTagLabel() {
        return tagLabel;
    }

    public ArrayList<String> getTxnList() {
        return txnList;
    }

    public boolean isTippedSelected() {
        return isTippedSelected;
    }

    public boolean isUnTippedSelected() {
        return isUnTippedSelected;
    }

    public void setCardList(ArrayList<String> cardList) {
        this.cardList = cardList;
    }

    public void setTagLabel(String tagLabel) {
        this.tagLabel = tagLabel;
    }

    public void setTippedSelected(boolean tippedSelected) {
        isTippedSelected = tippedSelected;
    }

    public void setTxnList(ArrayList<String> txnList) {
        this.txnList = txnList;
    }

    public void setUnTippedSelected(boolean unTippedSelected) {
        isUnTippedSelected = unTippedSelected;
    }
}
