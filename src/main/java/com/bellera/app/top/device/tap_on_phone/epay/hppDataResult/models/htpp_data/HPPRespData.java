/*
 * Holds a payment-page response parsed by Gson: a message, an information string and a list of
 * HPPErrors, each mapped from the JSON key of the same name, plus a ConnectionError that no
 * annotation maps.
 */
package com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.models.htpp_data;

import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.models.ConnectionError;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HPPRespData {

    @SerializedName("message")
    @Expose
    private String message = null;

    @SerializedName("information")
    @Expose
    private String information = null;

    /**
     * Starts as an empty list, so getErrors returns a non-null list unless setErrors is given
     * null.
     */
    @SerializedName("errors")
    @Expose
    private ArrayList<HPPErrors> errors = new ArrayList<>();

    private ConnectionError connectionError = null;

    public ConnectionError getConnectionError() {
        return connectionError;
    }

    public ArrayList<HPPErrors> getErrors() {
        return errors;
    }

    public String getInformation() {
        return information;
    }

    public String getMessage() {
        return  message;
    }

    public void setConnectionError( ConnectionError connectionError) {
        this.connectionError = connectionError;
    }

    public void setErrors( ArrayList<HPPErrors> errors) {
        this.errors = errors;
    }

    public void setInformation( String information) {
        this.information = information;
    }

    public void setMessage( String message) {
        this.message = message;
    }

}
