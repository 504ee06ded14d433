package com.pelriren.softpos;

import com.pelriren.softpos.interfaces.ReceiptDataListener;
import com.pelriren.softpos.log.SoftPosLogger;
import com.pelriren.softpos.results.SoftPosError;
import com.pelriren.softpos.utils.InternalErrorCodes;

import orion.acquila.libra.core.SeededRandom;

class SoftPosReceiptDataTask implements Runnable {
    final SoftPosService this$0;
    final ReceiptDataListener val$listener;
    final String val$epoch;
    final String val$ref;

    public SoftPosReceiptDataTask(SoftPosService service, ReceiptDataListener listener, String epoch, String ref) {
        this.this$0 = service;
        this.val$listener = listener;
        this.val$epoch = epoch;
        this.val$ref = ref;
    }

    @Override
    public void run() {
        dispatch(2225, new Object[0]);
    }

    public Object invoke(int paramInt, Object... paramVarArgs) {
        return dispatch(paramInt, paramVarArgs);
    }

    // Routes each entry point to its handler by its code.
    private Object dispatch(int paramInt, Object... paramVarArgs) {
        switch (paramInt % (SeededRandom.seed() ^ 0xf9edff39)) {
            case 992:
                try {
                    if (!SoftPosService.access$100(this.this$0)) {
                        SoftPosError softPosError = new SoftPosError();
                        softPosError.setErrorCode(InternalErrorCodes.E120);
                        this.val$listener.onGetReceiptDataError(softPosError);
                        return null;
                    }
                    SoftPosService.access$400(this.this$0).getReceiptData(this.val$epoch, this.val$ref, new SoftPosReceiptDataCallback(this));
                    return null;
                } catch (Exception exception) {
                    SoftPosLogger.logStackTrace(exception, false);
                    SoftPosError softPosError = new SoftPosError();
                    softPosError.setErrorCode(InternalErrorCodes.E100);
                    softPosError.setInternalErrorMessage(exception.getLocalizedMessage());
                    this.val$listener.onGetReceiptDataError(softPosError);
                    return null;
                }
        }
        return null;
    }
}
