/*
 * Checked exception that keeps only the message it is built with.
 */
package com.bellera.app.top.uilayer.sdk.exceptions;

public class TransactionException extends Exception {

    private String errorCode;
    private String errorMessage;

    public TransactionException(String message) {
        super(message);
    }
}
