/*
 * Builds the look of each payment button as a new BtnStyle, filling in a title string resource,
 * title color, icon and card color resource id. Every getter makes a fresh object, so a caller can
 * change one style without touching another. TxnBtnConfig makes one instance per options load,
 * sets the tender-based pricing flag, and then pairs each style with an option name and amount in
 * a BtnOptions.
 */
package com.bellera.app.top.uilayer.custom_view.txn_options.view_model;

import com.bellera.app.top.R;
import com.bellera.app.top.uilayer.custom_view.txn_options.model.BtnStyle;

public class BtnView {

    /**
     * Defaults to false; it changes only through setTenderBasedPricing.
     */
    boolean isTenderBasedPricing = false;

    public BtnStyle getCardEntryBtnStyle(){
        BtnStyle btnStyle = new BtnStyle();
        btnStyle.setTitle(R.string.key_in);
        btnStyle.setTitleColor(R.color.white);
        btnStyle.setIcon(R.drawable.ic_enter);
        btnStyle.setCardColor(R.color.primary);
        return btnStyle;
    }

    public BtnStyle getCashBtnStyle(){
        BtnStyle btnStyle = new BtnStyle();
        btnStyle.setTitle(R.string.cash);
        btnStyle.setTitleColor(R.color.white);
        btnStyle.setIcon(R.drawable.ic_cash);
        btnStyle.setCardColor(R.color.green);
        return btnStyle;
    }

    /**
     * Uses the same icon as the cash style, so the debit button differs only by its title and
     * purple card.
     */
    public BtnStyle getDebitBtnStyle(){
        BtnStyle btnStyle = new BtnStyle();
        btnStyle.setTitle(R.string.debit);
        btnStyle.setTitleColor(R.color.white);
        btnStyle.setIcon(R.drawable.ic_cash);
        btnStyle.setCardColor(R.color.purple);
        return btnStyle;
    }

    public BtnStyle getEBTBtnStyle(){
        BtnStyle btnStyle = new BtnStyle();
        btnStyle.setTitle(R.string.ebt);
        btnStyle.setTitleColor(R.color.white);
        btnStyle.setIcon(R.drawable.ic_credit_card_white);
        btnStyle.setCardColor(R.color.orange_dark1);
        return btnStyle;
    }

    public BtnStyle getGiftBtnStyle(){
        BtnStyle btnStyle = new BtnStyle();
        btnStyle.setTitle(R.string.gift);
        btnStyle.setTitleColor(R.color.white);
        btnStyle.setIcon(R.drawable.ic_gift);
        btnStyle.setCardColor(R.color.green_light);
        return btnStyle;
    }

    /**
     * The icon comes from the mipmap resources, not from drawable like most other styles.
     */
    public BtnStyle getPagoBtnStyle(){
        BtnStyle btnStyle = new BtnStyle();
        btnStyle.setTitle(R.string.dejaBit);
        btnStyle.setTitleColor(R.color.white);
        btnStyle.setIcon(R.mipmap.dejabit_logo);
        btnStyle.setCardColor(R.color.colorPrimary);
        return btnStyle;
    }

    public BtnStyle getQrcodeBtnStyle(){
        BtnStyle btnStyle = new BtnStyle();
        btnStyle.setTitle(R.string.tap_qr_code);
        btnStyle.setTitleColor(R.color.white);
        btnStyle.setIcon(R.drawable.ic_baseline_qr_code_scanner_24);
        btnStyle.setCardColor(R.color.red);
        return btnStyle;
    }

    public BtnStyle getSendLinkBtnStyle(){
        BtnStyle btnStyle = new BtnStyle();
        btnStyle.setTitle(R.string.send_link);
        btnStyle.setTitleColor(R.color.white);
        btnStyle.setIcon(R.drawable.ic_send_link_white);
        btnStyle.setCardColor(R.color.yellow);
        return btnStyle;
    }

    public BtnStyle getWalletBtnStyle(){
        BtnStyle btnStyle = new BtnStyle();
        // Zero is not a valid Android resource id, so this style has no title resource. The wallet
        // button is shown by its icon and blue card alone.
        btnStyle.setTitle(0);
        btnStyle.setTitleColor(R.color.white);
        btnStyle.setIcon(R.mipmap.ic_payment_options_white);
        btnStyle.setCardColor(R.color.blue);
        return btnStyle;
    }

    /**
     * TxnBtnConfig calls this with the result of its fee type "6" check, before it reads any
     * style.
     */
    public void setTenderBasedPricing(boolean tenderBasedPricing) {
        isTenderBasedPricing = tenderBasedPricing;
    }

}
