package com.bellera.app.top.business.models.send_link.invoices;

import java.io.Serializable;

/**
 * The customer an invoice was sent to: id, email and phone.
 */
public class ConsumerToInvoice implements Serializable {
    private String consumerId;
    private String email;
    private String phone;

    public String getConsumerId() {
        return consumerId;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }
}
