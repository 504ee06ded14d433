/*
 * Callback for a finished Transaction or a failure given as two strings.
 */
package com.bellera.app.top.uilayer.spin;

import com.bellera.app.top.business.models.Transaction;

public interface TxnListener {
    void onSuccess(Transaction transaction);
    void onFailure(String value, String en);
}
