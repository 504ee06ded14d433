/*
 * Turns the results of an app version check into calls on the listener held by the owning
 * SoftPosAppVersionTask. Each of the three SoftPosCallback methods passes a fixed code and its
 * arguments to handleResult. That method picks a branch from the remainder of the code against a
 * divisor derived from SeededRandom, so which branch a code reaches depends on that runtime value.
 * Each branch notifies the listener at most once and returns null, and a code that matches no
 * branch notifies nothing.
 */
package com.pelriren.softpos;

import com.pelriren.softpos.results.SoftPosError;
import com.pelriren.softpos.utils.InternalErrorCodes;

import orion.acquila.libra.core.ErrorResponse;
import orion.acquila.libra.core.ErrorCodes;
import orion.acquila.libra.core.ErrorSubCodes;
import orion.acquila.libra.core.SeededRandom;
import orion.acquila.libra.core.SoftPosCallback;

class SoftPosAppVersionCallback implements SoftPosCallback {
    /**
     * The task whose listener receives every outcome; it is set once in the constructor.
     */
    final SoftPosAppVersionTask task;

    public SoftPosAppVersionCallback(SoftPosAppVersionTask task) {
        this.task = task;
    }

    // Routes each callback to its handler by operation code
    private Object handleResult(int op, Object... args) {
        int branch = op % (SeededRandom.getIntValue() ^ 0xf9edff39);
        if (branch != 76) {
            if (branch != 145) {
                if (branch != 623) {
                    return null;
                }
                // This branch expects (InternalErrorCodes, String), the shape onFailure sends, and
                // keeps the caller's own error code rather than E104.
                InternalErrorCodes internalErrorCode = (InternalErrorCodes) args[0];
                String internalErrorMessage = (String) args[1];
                SoftPosError spe = new SoftPosError();
                spe.setErrorCode(internalErrorCode);
                spe.setInternalErrorMessage(internalErrorMessage);
                task.listener.onCheckAppVersionError(spe);
                return null;
            }
            // This branch expects (Integer, Integer, String), the shape onError sends, and reports
            // E104 carrying the raw code, sub-code and message.
            int internalErrorCode = (Integer) args[0];
            int internalErrorSubCode = (Integer) args[1];
            String internalErrorMessage = (String) args[2];
            SoftPosError spe = new SoftPosError();
            spe.setErrorCode(InternalErrorCodes.E104);
            spe.setInternalErrorCode(internalErrorCode);
            spe.setInternalErrorSubCode(internalErrorSubCode);
            spe.setInternalErrorMessage(internalErrorMessage);
            task.listener.onCheckAppVersionError(spe);
            return null;
        }
        Object result = args[0];
        // A null result counts as a valid app version.
        if (result == null) {
            task.listener.onValid();
            return null;
        }
        // Any other non-null result must be an ErrorResponse, or this cast throws
        // ClassCastException.
        ErrorResponse errorResponse = (ErrorResponse) result;
        // Force update is tested before update required, and both outcomes need the APP_VERSION
        // code.
        if (errorResponse.getErrorCode() == ErrorCodes.APP_VERSION && errorResponse.getErrorSubCode() == ErrorSubCodes.FORCE_UPDATE) {
            task.listener.onForceUpdateRequired();
            return null;
        }
        if (errorResponse.getErrorCode() == ErrorCodes.APP_VERSION && errorResponse.getErrorSubCode() == ErrorSubCodes.UPDATE_REQUIRED) {
            task.listener.onUpdateRequired();
            return null;
        }
        // Every other error response is reported as E104, with the response's code, sub-code and
        // message copied in.
        SoftPosError spe = new SoftPosError();
        spe.setErrorCode(InternalErrorCodes.E104);
        spe.setInternalErrorCode(errorResponse.getErrorCode());
        spe.setInternalErrorSubCode(errorResponse.getErrorSubCode());
        spe.setInternalErrorMessage(errorResponse.getMessage());
        task.listener.onCheckAppVersionError(spe);
        return null;
    }

    public Object dispatch(int op, Object... args) {
        return handleResult(op, args);
    }

    @Override
    public void onSuccess2(Object result) {
        handleResult(14872, result);
    }

    @Override
    public void onError(int internalErrorCode, int internalErrorSubCode, String internalErrorMessage) {
        handleResult(1378, internalErrorCode, internalErrorSubCode, internalErrorMessage);
    }

    @Override
    public void onFailure(InternalErrorCodes internalErrorCode, String internalErrorMessage) {
        handleResult(104195, internalErrorCode, internalErrorMessage);
    }
}
