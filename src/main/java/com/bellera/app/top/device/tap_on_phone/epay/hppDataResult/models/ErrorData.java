package com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.models;

/**
 * Error handed to HPPTransactionListener.onTransactionError: an error code and its message.
 */
public class ErrorData {
    private int errorCode;
    private String errorMessage;

    public ErrorData(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
