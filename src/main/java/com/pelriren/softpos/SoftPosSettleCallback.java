package com.pelriren.softpos;

import com.pelriren.softpos.interfaces.SettleListener;
import com.pelriren.softpos.model.response.SettleResponse;
import com.pelriren.softpos.results.SoftPosError;
import com.pelriren.softpos.utils.InternalErrorCodes;

import orion.acquila.libra.core.SeededRandom;
import orion.acquila.libra.core.SoftPosCallback;

class SoftPosSettleCallback implements SoftPosCallback {
        final SoftPosSettleTask task;

        public Object dispatch(int i, Object... objArr) {
            return handle(i, objArr);
        }

    public SoftPosSettleCallback(SoftPosSettleTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess2(Object obj) {
        handle(108580, obj);
    }

    @Override
    public void onError(int i, int i2, String str) {
        handle(101251, Integer.valueOf(i), Integer.valueOf(i2), str);
    }

    @Override
    public void onFailure(InternalErrorCodes internalErrorCodes, String str) {
        handle(5555, internalErrorCodes, str);
    }

    // Routes the call by its selector code and forwards the result to the settle listener.
    private Object handle(int i, Object... objArr) {
        int selector = i % (SeededRandom.getIntValue() ^ 0xf9edff39);
        if (selector == 76) {
            Object response = objArr[0];
            SettleListener listener = this.task.listener;
            if (listener == null) {
                return null;
            }
            listener.onSuccess((SettleResponse) response);
            return null;
        } else if (selector != 145) {
            if (selector == 623) {
                InternalErrorCodes internalErrorCodes = (InternalErrorCodes) objArr[0];
                SettleListener listener = this.task.listener;
                if (listener == null) {
                    return null;
                }
                listener.onError(new SoftPosError(internalErrorCodes));
                return null;
            }
        } else {
            int errorCode = (Integer) objArr[0];
            int errorSubCode = (Integer) objArr[1];
            String errorMessage = (String) objArr[2];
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
