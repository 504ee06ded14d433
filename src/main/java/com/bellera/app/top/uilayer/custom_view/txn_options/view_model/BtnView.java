package com.bellera.app.top.uilayer.custom_view.txn_options.view_model;

import com.bellera.app.top.AppResources;
import com.bellera.app.top.uilayer.custom_view.txn_options.model.BtnStyle;

/**
 * Builds the look of each tender button: title, title colour, icon and card colour.
 */
public class BtnView {

    boolean isTenderBasedPricing = false;

    /**
     * The manual-entry option and the hosted card-entry option both use this style, so changing it
     * changes both buttons.
     */
    public BtnStyle getCardEntryBtnStyle(){
        // Every getter builds a new BtnStyle, so a caller can change the one it gets without
        // touching any other button.
        BtnStyle btnStyle = new BtnStyle();
        btnStyle.setTitle(AppResources.string.key_in);
        btnStyle.setTitleColor(AppResources.color.white);
        btnStyle.setIcon(AppResources.drawable.ic_enter);
        btnStyle.setCardColor(AppResources.color.primary);
        return btnStyle;
    }

    public BtnStyle getCashBtnStyle(){
        BtnStyle btnStyle = new BtnStyle();
        btnStyle.setTitle(AppResources.string.cash);
        btnStyle.setTitleColor(AppResources.color.white);
        btnStyle.setIcon(AppResources.drawable.ic_cash);
        btnStyle.setCardColor(AppResources.color.green);
        return btnStyle;
    }

    public BtnStyle getDebitBtnStyle(){
        BtnStyle btnStyle = new BtnStyle();
        btnStyle.setTitle(AppResources.string.debit);
        btnStyle.setTitleColor(AppResources.color.white);
        // Debit uses the same icon as cash and differs only by title and card colour.
        btnStyle.setIcon(AppResources.drawable.ic_cash);
        btnStyle.setCardColor(AppResources.color.purple);
        return btnStyle;
    }

    public BtnStyle getEBTBtnStyle(){
        BtnStyle btnStyle = new BtnStyle();
        btnStyle.setTitle(AppResources.string.ebt);
        btnStyle.setTitleColor(AppResources.color.white);
        btnStyle.setIcon(AppResources.drawable.ic_credit_card_white);
        btnStyle.setCardColor(AppResources.color.orange_dark1);
        return btnStyle;
    }

    public BtnStyle getGiftBtnStyle(){
        BtnStyle btnStyle = new BtnStyle();
        btnStyle.setTitle(AppResources.string.gift);
        btnStyle.setTitleColor(AppResources.color.white);
        btnStyle.setIcon(AppResources.drawable.ic_gift);
        btnStyle.setCardColor(AppResources.color.green_light);
        return btnStyle;
    }

    public BtnStyle getPagoBtnStyle(){
        BtnStyle btnStyle = new BtnStyle();
        btnStyle.setTitle(AppResources.string.dejaBit);
        btnStyle.setTitleColor(AppResources.color.white);
        btnStyle.setIcon(AppResources.mipmap.dejabit_logo);
        btnStyle.setCardColor(AppResources.color.colorPrimary);
        return btnStyle;
    }

    public BtnStyle getQrcodeBtnStyle(){
        BtnStyle btnStyle = new BtnStyle();
        btnStyle.setTitle(AppResources.string.tap_qr_code);
        btnStyle.setTitleColor(AppResources.color.white);
        btnStyle.setIcon(AppResources.drawable.ic_baseline_qr_code_scanner_24);
        btnStyle.setCardColor(AppResources.color.red);
        return btnStyle;
    }

    public BtnStyle getSendLinkBtnStyle(){
        BtnStyle btnStyle = new BtnStyle();
        btnStyle.setTitle(AppResources.string.send_link);
        btnStyle.setTitleColor(AppResources.color.white);
        btnStyle.setIcon(AppResources.drawable.ic_send_link_white);
        btnStyle.setCardColor(AppResources.color.yellow);
        return btnStyle;
    }

    public BtnStyle getWalletBtnStyle(){
        BtnStyle btnStyle = new BtnStyle();
        // Unlike every other style, the title here is 0 rather than a string resource.
        btnStyle.setTitle(0);
        btnStyle.setTitleColor(AppResources.color.white);
        btnStyle.setIcon(AppResources.mipmap.ic_payment_options_white);
        btnStyle.setCardColor(AppResources.color.blue);
        return btnStyle;
    }

    public void setTenderBasedPricing(boolean tenderBasedPricing) {
        isTenderBasedPricing = tenderBasedPricing;
    }

}
