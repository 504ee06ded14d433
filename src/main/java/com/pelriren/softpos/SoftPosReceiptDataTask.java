/*
 * Requests receipt data for one transaction. Once the service is initialized, it passes the stored
 * transaction id and MTI unchanged to the SDK context along with a new SoftPosReceiptDataCallback,
 * which delivers the result map or error to this task's listener. An uninitialized service
 * produces E120, and an exception while starting produces E100.
 */
package com.pelriren.softpos;

import com.pelriren.softpos.interfaces.ReceiptDataListener;
import com.pelriren.softpos.log.SoftPosLogger;
import com.pelriren.softpos.results.SoftPosError;
import com.pelriren.softpos.utils.InternalErrorCodes;

import orion.acquila.libra.core.SeededRandom;

class SoftPosReceiptDataTask implements Runnable {
    final SoftPosService service;
    /**
     * Receives every outcome, both from this task and from the callback it creates.
     */
    final ReceiptDataListener listener;
    final String transactionId;
    final String mti;

    public SoftPosReceiptDataTask(SoftPosService service, ReceiptDataListener listener, String transactionId, String mti) {
        this.service = service;
        this.listener = listener;
        this.transactionId = transactionId;
        this.mti = mti;
    }

    @Override
    public void run() {
        dispatch(2225, new Object[0]);
    }

    public Object invoke(int op, Object... args) {
        return dispatch(op, args);
    }

    // Routes each entry point to its handler by its code.
    private Object dispatch(int op, Object... args) {
        // An op whose remainder, against the seed-derived divisor, matches no case returns null
        // and makes no request.
        switch (op % (SeededRandom.seed() ^ 0xf9edff39)) {
            case 992:
                try {
                    // The check happens before any SDK access, so nothing is requested when the
                    // service is not initialized.
                    if (!SoftPosService.isInitialized(this.service)) {
                        SoftPosError softPosError = new SoftPosError();
                        softPosError.setErrorCode(InternalErrorCodes.E120);
                        this.listener.onGetReceiptDataError(softPosError);
                        return null;
                    }
                    // Neither value is validated here; null or empty ids go to the SDK as they
                    // are.
                    SoftPosService.getSdkContext(this.service).getReceiptData(this.transactionId, this.mti, new SoftPosReceiptDataCallback(this));
                    return null;
                } catch (Exception exception) {
                    // Any exception from the context lookup or the request start ends here, with
                    // its stack trace logged and then E100 reported with the localized message.
                    SoftPosLogger.logStackTrace(exception, false);
                    SoftPosError softPosError = new SoftPosError();
                    softPosError.setErrorCode(InternalErrorCodes.E100);
                    softPosError.setInternalErrorMessage(exception.getLocalizedMessage());
                    this.listener.onGetReceiptDataError(softPosError);
                    return null;
                }
        }
        return null;
    }
}
