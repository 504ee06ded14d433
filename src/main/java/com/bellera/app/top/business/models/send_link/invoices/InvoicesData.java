package com.bellera.app.top.business.models.send_link.invoices;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The invoices of one page of the invoice list.
 */
public class InvoicesData implements Serializable {
    private ArrayList<LinkInvoice> items;

    public ArrayList<LinkInvoice> getItems() {
        return items;
    }
}
