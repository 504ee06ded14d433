/*
 * Holds a description, a logo URL, colours and button captions for the payment page, all as
 * strings. It has only setters and is not Serializable; HPPPayload holds it, and HppData does not.
 */
package com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.models.input;

/**
 * This class defines the model    for details send inside Personalization object
 */

public class Personalization {

    /**
     * All six fields default to null. Colour values are stored as unchecked strings.
     */
    private String description;
    private String logoUrl;
    private String themeColor;
    private String buttonColour;
    private String payNowButtonText;
    private String cancelButtonText;

    public void setButtonColour( String buttonColour) {
        this.buttonColour = buttonColour;
    }

    public void setCancelButtonText( String cancelButtonText) {
        this.cancelButtonText = cancelButtonText;
    }

    public void setDescription( String description) {
        this.description = description;
    }

    public void setLogoUrl( String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setPayNowButtonText( String payNowButtonText) {
        this.payNowButtonText = payNowButtonText;
    }

    public void setThemeColor( String themeColor) {
        this.themeColor = themeColor;
    }
}
