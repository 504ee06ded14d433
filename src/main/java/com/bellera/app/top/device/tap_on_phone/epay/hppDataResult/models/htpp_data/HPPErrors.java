package com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.models.htpp_data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of the "errors" list of an HPP data error response.
 */
public class HPPErrors {

    @SerializedName("message")
    @Expose
    private String message = null;

    public String getMessage() {
        return message;
    }
}
