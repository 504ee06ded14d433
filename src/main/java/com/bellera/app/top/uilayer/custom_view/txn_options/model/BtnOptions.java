/*
 * Holds the data for one button: a tag that OptionsFragment uses to find it, an amount string, a
 * style and a disabled flag. The flag starts false and is not set by the constructor.
 */
package com.bellera.app.top.uilayer.custom_view.txn_options.model;

public class BtnOptions {
    String tag = null;
    String amount = null;
    BtnStyle btnStyle = null;
    boolean disabled = false;

    public BtnOptions(String tag, String amount, BtnStyle btnStyle) {
        this.tag = tag;
        this.amount = amount;
        this.btnStyle = btnStyle;
    }

    /**
     * Creates a copy that has its own copy of the button style.
     */
    public BtnOptions copyForSnapshot() {
        BtnStyle copiedStyle = null;
        if (btnStyle != null) {
            // Copies all four style fields into a new object, so changing the copy's style in
            // place leaves the original untouched. OptionsFragment.updateBtnTitleTxt changes
            // titles in exactly this way.
            copiedStyle = new BtnStyle();
            copiedStyle.setTitle(btnStyle.getTitle());
            copiedStyle.setTitleColor(btnStyle.getTitleColor());
            copiedStyle.setIcon(btnStyle.getIcon());
            copiedStyle.setCardColor(btnStyle.getCardColor());
        }

        // The tag and amount strings are shared with the original, which is safe only because
        // Strings cannot change.
        BtnOptions copy = new BtnOptions(tag, amount, copiedStyle);
        // The constructor does not take the disabled flag, so it is copied separately here.
        copy.setDisabled(disabled);
        return copy;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBtnStyle(BtnStyle btnStyle) {
        this.btnStyle = btnStyle;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public String getTag() {
        return tag;
    }

    public String getAmount() {
        return amount;
    }

    public BtnStyle getBtnStyle() {
        return btnStyle;
    }

    public boolean isDisabled() {
        return disabled;
    }
}
