/*
 * Bridges UnregisterListener events to a SoftPosCallback. The 849 branch forwards a SoftPosError
 * through onError with its code, a subcode of -1 and its message, and the 850 branch calls
 * onSuccess2 with null data. Any other remainder does nothing.
 */
package com.pelriren.softpos;

import com.pelriren.softpos.interfaces.UnregisterListener;
import com.pelriren.softpos.results.SoftPosError;

import orion.acquila.libra.core.SeededRandom;
import orion.acquila.libra.core.SoftPosCallback;

class SoftPosUnregisterCallbackAdapter implements UnregisterListener {
        final SoftPosService service;
        final SoftPosCallback listener;

        public Object dispatch(int op, Object... args) {
            return handle(op, args);
        }

    public SoftPosUnregisterCallbackAdapter(SoftPosService service, SoftPosCallback listener) {
        this.service = service;
        this.listener = listener;
    }

    @Override
    public void onUnregisterError(SoftPosError softPosError) {
        handle(90858, softPosError);
    }

    @Override
    public void onUnregisterSuccess() {
        handle(71131, new Object[0]);
    }

    // Routes the call by its selector code.
    private Object handle(int op, Object... args) {
        int selector = op % (SeededRandom.getIntValue() ^ 0xf9edff39);
        if (selector != 849) {
            if (selector != 850) {
                return null;
            }
            this.listener.onSuccess2(null);
            return null;
        }
        SoftPosError softPosError = (SoftPosError) args[0];
        // The code and message are read from the passed error, so a null argument throws
        // NullPointerException.
        this.listener.onError(softPosError.getErrorCode(), -1, softPosError.getErrorMessage());
        return null;
    }
}
