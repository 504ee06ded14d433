/*
 * Callbacks for a tax-removal dialog: its three buttons, plus checking state or local tax.
 */
package com.bellera.app.top.uilayer.interfaces;

public interface TaxRemoveDialogListeners {

    void onPositiveButtonClicked();

    void onNegativeButtonClicked();

    void onNeutralButtonClicked();

    void onStateTaxChecked();

    void onLocalTaxChecked();
}
