/*
 * Runs the app version check as a Runnable. run passes a fixed code to checkVersion, which goes on
 * only when that code's remainder against a SeededRandom-derived divisor is 992. It then asks the
 * service's SDK context to check the version, handing it a new SoftPosAppVersionCallback bound to
 * this task so that results reach the same listener.
 */
package com.pelriren.softpos;

import com.pelriren.softpos.interfaces.CheckAppVersionListener;
import com.pelriren.softpos.log.SoftPosLogger;
import com.pelriren.softpos.results.SoftPosError;
import com.pelriren.softpos.utils.InternalErrorCodes;

import orion.acquila.libra.core.SeededRandom;

class SoftPosAppVersionTask implements Runnable {
    final SoftPosService service;
    final CheckAppVersionListener listener;

    public SoftPosAppVersionTask(SoftPosService service, CheckAppVersionListener listener) {
        this.service = service;
        this.listener = listener;
    }

    // Starts the app version check; failures are reported to the listener
    private Object checkVersion(int op, Object... args) {
        if (op % (SeededRandom.getIntValue() ^ 0xf9edff39) != 992) {
            return null;
        }
        try {
            SoftPosService.getSdkContext(service).checkAppVersion(new SoftPosAppVersionCallback(this));
            return null;
        } catch (Exception e) {
            // Any exception thrown while starting the check is logged and reported to the listener
            // as E100 with its localized message.
            SoftPosLogger.logStackTrace(e, false);
            SoftPosError spe = new SoftPosError();
            spe.setErrorCode(InternalErrorCodes.E100);
            spe.setInternalErrorMessage(e.getLocalizedMessage());
            listener.onCheckAppVersionError(spe);
            return null;
        }
    }

    public Object dispatch(int op, Object... args) {
        return checkVersion(op, args);
    }

    @Override
    public void run() {
        checkVersion(58943);
    }
}
