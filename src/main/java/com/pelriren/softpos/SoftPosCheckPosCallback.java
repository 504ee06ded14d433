/*
 * Turns the outcome of a check-POS request into calls on the owning SoftPosCheckPosTask's
 * listeners. Each of the three callback methods packs its arguments into an Object array and
 * passes it to dispatch with a fixed code. On success, the shared static flag
 * SoftPosService.isCheckPOSSuccess is set, any CustomUIResponse items are forwarded to the task's
 * optional update listener, and success is reported. Both error shapes are wrapped in a
 * SoftPosError and reported through onCheckPOSError.
 */
package com.pelriren.softpos;

import com.pelriren.softpos.model.response.CustomUIResponse;
import com.pelriren.softpos.results.SoftPosError;
import com.pelriren.softpos.utils.InternalErrorCodes;

import java.util.List;

import orion.acquila.libra.core.ApiUtils;
import orion.acquila.libra.core.SeededRandom;
import orion.acquila.libra.core.SoftPosCallback;

class SoftPosCheckPosCallback implements SoftPosCallback {
    /**
     * The owning task; every handler reads its listener, and the success handler also reads its
     * updateListener.
     */
    final SoftPosCheckPosTask task;

    public SoftPosCheckPosCallback(SoftPosCheckPosTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess2(Object data) {
        dispatch(27202, new Object[] { data });
    }

    @Override
    public void onError(int errorCode, int errorSubCode, String message) {
        // The code and subcode are boxed so they fit in the Object array, and they are read back
        // in the order code, subcode, message.
        dispatch(75358, new Object[] { Integer.valueOf(errorCode), Integer.valueOf(errorSubCode), message });
    }

    @Override
    public void onFailure(InternalErrorCodes errorCode, String message) {
        dispatch(52409, new Object[] { errorCode, message });
    }

    public Object invoke(int op, Object... args) {
        return dispatch(op, args);
    }

    // Routes each entry point to its handler by its code.
    private Object dispatch(int op, Object... args) {
        // The case is chosen by the remainder of op divided by a value derived from
        // SeededRandom.seed(); an op whose remainder matches no case returns null and no listener
        // is called.
        switch (op % (SeededRandom.seed() ^ 0xf9edff39)) {
            case 623: {
                // Expects args as (InternalErrorCodes, String); any other shape throws
                // ClassCastException or ArrayIndexOutOfBoundsException.
                InternalErrorCodes internalErrorCodes = (InternalErrorCodes)args[0];
                String errorMessage = (String)args[1];
                SoftPosError softPosError = new SoftPosError();
                // Only the public code and the message are set here; the internal code and subcode
                // keep SoftPosError's defaults.
                softPosError.setErrorCode(internalErrorCodes);
                softPosError.setInternalErrorMessage(errorMessage);
                this.task.listener.onCheckPOSError(softPosError);
                return null;
            }
            case 76: {
                Object param = args[0];
                // The flag is set before any listener runs, so it stays true even if a listener
                // later throws.
                SoftPosService.isCheckPOSSuccess = true;
                // A payload that is not a List skips UI updates but is still reported as a
                // success.
                if (param instanceof List) {
                    for (Object object : (List)param) {
                        // Items are handled in list order; items that are not CustomUIResponse,
                        // and all items when there is no update listener, are skipped silently.
                        if (this.task.updateListener != null && object instanceof CustomUIResponse)
                            this.task.updateListener.onUIUpdated((CustomUIResponse)object);
                    }
                }
                this.task.listener.onCheckPOSSuccess();
                return null;
            }
            case 145: {
                int errorCode = (Integer)args[0];
                int errorSubCode = (Integer)args[1];
                String errorMessage = (String)args[2];
                SoftPosError softPosError = new SoftPosError();
                // The public code comes from ApiUtils.mapErrorCode on the raw pair, and the raw
                // values are kept alongside it.
                softPosError.setErrorCode(ApiUtils.mapErrorCode(errorCode, errorSubCode));
                softPosError.setInternalErrorCode(errorCode);
                softPosError.setInternalErrorSubCode(errorSubCode);
                softPosError.setInternalErrorMessage(errorMessage);
                this.task.listener.onCheckPOSError(softPosError);
                return null;
            }
        }
        return null;
    }
}
