package com.bellera.app.top.business.models.send_link;

/**
 * A choice of how long a payment link stays valid: its label and number of days.
 */
public class ExpiryOptions {
    private String data;
    private int value;

    public String getData() {
        return data;
    }

    public int getValue() {
        return value;
    }

    public ExpiryOptions(String data, int value) {
        this.data = data;
        this.value = value;
    }
}
