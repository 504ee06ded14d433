/*
 * Wraps an invoice result as its data payload plus a message string, with plain getters and
 * setters and Java serialization support.
 */
package com.bellera.app.top.business.models.send_link.invoices;

import java.io.Serializable;

public class InvoiceResponse implements Serializable {
    InvoicesData data;
    String message;

    public InvoicesData getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setData(InvoicesData data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
