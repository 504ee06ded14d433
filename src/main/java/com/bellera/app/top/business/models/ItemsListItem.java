/*
 * Holds one item number with a cash amount and a card amount, all as text, set together by the
 * constructor and changed one at a time by the setters.
 */
package com.bellera.app.top.business.models;

public class ItemsListItem {

    private String cardAmount;
    private String cashAmount;
    private String itemNumber;


    /**
     * Arguments come as item number, cash, card, unlike the field order; all three are Strings, so
     * swapping the two amounts still compiles.
     */
    public ItemsListItem(String itemNumber,String cashAmount, String cardAmount) {
        this.itemNumber = itemNumber;
        this.cashAmount = cashAmount;
        this.cardAmount = cardAmount;
    }



    public String getCardAmount() {
        return this.cardAmount;
    }

    public String getCashAmount() {
        return this.cashAmount;
    }

    public String getItemNumber() {
        return this.itemNumber;
    }

    public void setCardAmount(String cardAmount) {
        this.cardAmount = cardAmount;
    }

    public void setCashAmount(String cashAmount) {
        this.cashAmount = cashAmount;
    }

    public void setItemNumber(String itemNumber) {
        this.itemNumber = itemNumber;
    }
}
