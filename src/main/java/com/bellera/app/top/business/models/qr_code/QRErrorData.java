/*
 * Holds a single error message, fixed at construction since no setter exists.
 */
package com.bellera.app.top.business.models.qr_code;

public class QRErrorData {
    String errorMessage;

    public QRErrorData(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
