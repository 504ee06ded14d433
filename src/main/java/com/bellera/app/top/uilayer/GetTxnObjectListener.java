package com.bellera.app.top.uilayer;

import com.bellera.app.top.business.models.parameters.TransactionInfo;
import com.bellera.app.top.uilayer.transactionInfo.TransactionManager;

/**
 * Receives the stored TransactionInfo (null when none is stored) as getTxnObject.
 */
abstract class GetTxnObjectListener implements TransactionManager.onTxnInfoListener {

    public abstract void getTxnObject(TransactionInfo txnObject);

    @Override
    public void onDataReceive(TransactionInfo transactionInfo) {
        getTxnObject(transactionInfo);
    }
}
