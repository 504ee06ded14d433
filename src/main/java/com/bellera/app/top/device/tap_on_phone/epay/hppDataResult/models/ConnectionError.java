package com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.models;

/**
 * A transport failure of an HPP request: a numeric code and its message.
 */
public class ConnectionError {
    private int code;
    private String message;

    public ConnectionError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
