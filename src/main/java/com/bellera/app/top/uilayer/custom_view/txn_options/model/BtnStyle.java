/*
 * Four int values for a button's look, each 0 until set. They can be changed in place after
 * creation, and BtnOptions.copyForSnapshot copies them one by one.
 */
package com.bellera.app.top.uilayer.custom_view.txn_options.model;

public class BtnStyle {
    int title;
    int titleColor;
    int icon;
    int cardColor;

    public void setTitle(int title) {
        this.title = title;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setCardColor(int cardColor) {
        this.cardColor = cardColor;
    }

    public int getTitle() {
        return title;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public int getIcon() {
        return icon;
    }

    public int getCardColor() {
        return cardColor;
    }
}
