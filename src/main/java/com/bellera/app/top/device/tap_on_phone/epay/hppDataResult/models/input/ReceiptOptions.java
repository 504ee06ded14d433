/*
 * Four flags choose which receipt options are offered: email, no receipt, print and SMS. Each flag
 * defaults to false, and the class is Serializable so HppData can carry it.
 */
package com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.models.input;

import java.io.Serializable;

public class ReceiptOptions implements Serializable {

    /**
     * The fields are package-private, so classes in this package can read or set them directly
     * without the accessors.
     */
    boolean showEmailOption;
    boolean showNoReceiptOption;
    boolean showPrintOption;
    boolean showSMSOption;

    public boolean isShowEmailOption() {
        return this.showEmailOption;
    }

    public boolean isShowNoReceiptOption() {
        return this.showNoReceiptOption;
    }

    public boolean isShowPrintOption() {
        return this.showPrintOption;
    }

    public boolean isShowSMSOption() {
        return this.showSMSOption;
    }

    public void setShowEmailOption( boolean showEmailOption) {
        this.showEmailOption = showEmailOption;
    }

    public void setShowNoReceiptOption( boolean showNoReceiptOption) {
        this.showNoReceiptOption = showNoReceiptOption;
    }

    public void setShowPrintOption( boolean showPrintOption) {
        this.showPrintOption = showPrintOption;
    }

    public void setShowSMSOption( boolean showSMSOption) {
        this.showSMSOption = showSMSOption;
    }
}
