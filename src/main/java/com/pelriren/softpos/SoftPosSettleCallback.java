/*
 * Turns callback results into SettleListener calls, reading the listener from the task that
 * created this object. handle branches on three selector values whose argument casts match
 * onSuccess2, onError and onFailure. A null listener silently drops the result, and any other
 * selector does nothing.
 */
package com.pelriren.softpos;

import com.pelriren.softpos.interfaces.SettleListener;
import com.pelriren.softpos.model.response.SettleResponse;
import com.pelriren.softpos.results.SoftPosError;
import com.pelriren.softpos.utils.InternalErrorCodes;

import orion.acquila.libra.core.SeededRandom;
import orion.acquila.libra.core.SoftPosCallback;

class SoftPosSettleCallback implements SoftPosCallback {
        final SoftPosSettleTask task;

        public Object dispatch(int op, Object... args) {
            return handle(op, args);
        }

    public SoftPosSettleCallback(SoftPosSettleTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess2(Object data) {
        handle(108580, data);
    }

    @Override
    public void onError(int errorCode, int errorSubCode, String message) {
        handle(101251, Integer.valueOf(errorCode), Integer.valueOf(errorSubCode), message);
    }

    @Override
    public void onFailure(InternalErrorCodes internalErrorCodes, String message) {
        handle(5555, internalErrorCodes, message);
    }

    // Routes the call by its selector code and forwards the result to the settle listener.
    private Object handle(int op, Object... args) {
        int selector = op % (SeededRandom.getIntValue() ^ 0xf9edff39);
        // The data must be a SettleResponse, or the cast throws ClassCastException.
        if (selector == 76) {
            Object response = args[0];
            SettleListener listener = this.task.listener;
            if (listener == null) {
                return null;
            }
            listener.onSuccess((SettleResponse) response);
            return null;
        } else if (selector != 145) {
            if (selector == 623) {
                // Only the error code enum is forwarded; args[1] is not read in this branch.
                InternalErrorCodes internalErrorCodes = (InternalErrorCodes) args[0];
                SettleListener listener = this.task.listener;
                if (listener == null) {
                    return null;
                }
                listener.onError(new SoftPosError(internalErrorCodes));
                return null;
            }
        } else {
            // Unboxing a null here would throw NullPointerException. The error is reported as
            // E104, with the raw code, subcode and message attached.
            int errorCode = (Integer) args[0];
            int errorSubCode = (Integer) args[1];
            String errorMessage = (String) args[2];
            if (this.task.listener == null) {
                return null;
            }
            SoftPosError error = new SoftPosError();
            error.setErrorCode(InternalErrorCodes.E104);
            error.setInternalErrorCode(errorCode);
            error.setInternalErrorSubCode(errorSubCode);
            error.setInternalErrorMessage(errorMessage);
            this.task.listener.onError(error);
        }
        return null;
    }
}
