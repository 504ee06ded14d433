/*
 * Forwards an unregister request to the SDK context, passing the caller's UnregisterListener
 * through unchanged. Unlike the other tasks, it does not check whether the service is initialized
 * and catches no exceptions, so anything thrown by getSdkContext or unregister propagates out of
 * run.
 */
package com.pelriren.softpos;

import com.pelriren.softpos.interfaces.UnregisterListener;

import orion.acquila.libra.core.SeededRandom;

class SoftPosUnregisterTask implements Runnable {
    final SoftPosService service;
    final UnregisterListener listener;

    public SoftPosUnregisterTask(SoftPosService service, UnregisterListener listener) {
        this.service = service;
        this.listener = listener;
    }

    @Override
    public void run() {
        dispatch(92234, new Object[0]);
    }

    public Object invoke(int op, Object... args) {
        return dispatch(op, args);
    }

    // Routes each entry point to its handler by its code.
    private Object dispatch(int op, Object... args) {
        // An op whose remainder, against the seed-derived divisor, matches no case returns null
        // without unregistering.
        switch (op % (SeededRandom.seed() ^ 0xf9edff39)) {
            case 992:
                SoftPosService.getSdkContext(this.service).unregister(this.listener);
                return null;
        }
        return null;
    }
}
