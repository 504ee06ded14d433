package com.pelriren.softpos;

import com.pelriren.softpos.interfaces.CustomUpdateListener;
import com.pelriren.softpos.interfaces.InitializeListener;
import com.pelriren.softpos.log.SoftPosLogger;
import com.pelriren.softpos.results.SoftPosError;
import com.pelriren.softpos.utils.InternalErrorCodes;

import orion.acquila.libra.core.SeededRandom;

class SoftPosInitializeTask implements Runnable {
    final SoftPosService this$0;
    final InitializeListener val$listener;
    final CustomUpdateListener val$updateListener;

    public SoftPosInitializeTask(SoftPosService service, InitializeListener listener, CustomUpdateListener updateListener) {
        this.this$0 = service;
        this.val$listener = listener;
        this.val$updateListener = updateListener;
    }

    @Override
    public void run() {
        dispatch(20720, new Object[0]);
    }

    public Object invoke(int paramInt, Object... paramVarArgs) {
        return dispatch(paramInt, paramVarArgs);
    }

    // Routes each entry point to its handler by its code.
    private Object dispatch(int paramInt, Object... paramVarArgs) {
        switch (paramInt % (SeededRandom.seed() ^ 0xf9edff39)) {
            case 992:
                try {
                    SoftPosService.access$300(this.this$0).initialize(new SoftPosInitializeResultListener(this), this.val$updateListener);
                    return null;
                } catch (Exception exception) {
                    SoftPosLogger.logStackTrace(exception, false);
                    SoftPosError softPosError = new SoftPosError();
                    softPosError.setErrorCode(InternalErrorCodes.E100);
                    softPosError.setInternalErrorMessage(exception.getLocalizedMessage());
                    this.val$listener.onInitializeError(softPosError);
                    return null;
                }
        }
        return null;
    }
}
