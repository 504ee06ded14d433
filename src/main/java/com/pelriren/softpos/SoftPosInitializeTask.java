/*
 * Starts SDK initialization for a caller's InitializeListener. It passes a new
 * SoftPosInitializeResultListener and the optional update listener to the SDK initializer, and
 * that result listener later decides whether the service counts as initialized. Exceptions raised
 * while starting are reported as E100.
 */
package com.pelriren.softpos;

import com.pelriren.softpos.interfaces.CustomUpdateListener;
import com.pelriren.softpos.interfaces.InitializeListener;
import com.pelriren.softpos.log.SoftPosLogger;
import com.pelriren.softpos.results.SoftPosError;
import com.pelriren.softpos.utils.InternalErrorCodes;

import orion.acquila.libra.core.SeededRandom;

class SoftPosInitializeTask implements Runnable {
    final SoftPosService service;
    final InitializeListener listener;
    /**
     * Passed on to the SDK initializer unchanged and never used directly here.
     */
    final CustomUpdateListener updateListener;

    public SoftPosInitializeTask(SoftPosService service, InitializeListener listener, CustomUpdateListener updateListener) {
        this.service = service;
        this.listener = listener;
        this.updateListener = updateListener;
    }

    @Override
    public void run() {
        dispatch(20720, new Object[0]);
    }

    public Object invoke(int op, Object... args) {
        return dispatch(op, args);
    }

    // Routes each entry point to its handler by its code.
    private Object dispatch(int op, Object... args) {
        // A code whose remainder, against the seed-derived divisor, matches no case returns null
        // without starting initialization.
        switch (op % (SeededRandom.seed() ^ 0xf9edff39)) {
            case 992:
                try {
                    // There is no isInitialized check here, because initialization is the step
                    // that sets that flag.
                    SoftPosService.getSdkInitializer(this.service).initialize(new SoftPosInitializeResultListener(this), this.updateListener);
                    return null;
                } catch (Exception exception) {
                    // The stack trace is logged before the listener is told, so the log entry
                    // exists even if the listener throws.
                    SoftPosLogger.logStackTrace(exception, false);
                    SoftPosError softPosError = new SoftPosError();
                    softPosError.setErrorCode(InternalErrorCodes.E100);
                    softPosError.setInternalErrorMessage(exception.getLocalizedMessage());
                    this.listener.onInitializeError(softPosError);
                    return null;
                }
        }
        return null;
    }
}
