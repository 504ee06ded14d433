package com.bellera.app.top.uilayer.send_link.interfaces;

import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;

import com.bellera.app.top.business.models.send_link.invoices.LinkInvoice;

public interface InvoiceItemListener {

    void onPrintClicked(int position, LinkInvoice invoiceObj);

    void onRefreshClicked(int position, LinkInvoice invoiceObj, AppCompatImageView refreshImageView, ProgressBar pbRefreshItem);
}
