/*
 * Holds the settings for reporting a payment outcome: return, failure and cancel URLs, a POST
 * callback with its endpoint and auth header, redirect and SMS flags, and a mobile number. The
 * class has only setters, so these private values are read back only through reflection or
 * serialization.
 */
package com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.models.input;

import java.io.Serializable;

/**
 * This class defines the model json    for details to be sent inside Notification Option
 */

public class NotificationOption implements Serializable {

    private String returnUrl;
    private String failureUrl;
    private String cancelUrl;

    /**
     * The three boolean flags default to false, so no channel is enabled until its setter is
     * called.
     */
    private boolean notifyByPOST;
    private String postAPI;
    private String authHeader;
    private boolean notifyByRedirect;
    private boolean notificationBySMS;
    private String mobileNumber;

    public void setAuthHeader( String authHeader) {
        this.authHeader = authHeader;
    }

    public void setCancelUrl( String cancelUrl) {
        this.cancelUrl = cancelUrl;
    }

    public void setFailureUrl( String failureUrl) {
        this.failureUrl = failureUrl;
    }

    public void setMobileNumber( String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setNotificationBySMS( boolean notificationBySMS) {
        this.notificationBySMS = notificationBySMS;
    }

    /**
     * The parameter name is capitalized, but the setter still assigns the notifyByPOST field.
     */
    public void setNotifyByPOST( boolean NotifyByPOST) {
        this.notifyByPOST = NotifyByPOST;
    }

    public void setNotifyByRedirect( boolean notifyByRedirect) {
        this.notifyByRedirect = notifyByRedirect;
    }

    public void setPostAPI( String postAPI) {
        this.postAPI = postAPI;
    }

    public void setReturnUrl( String returnUrl) {
        this.returnUrl = returnUrl;
    }
}
