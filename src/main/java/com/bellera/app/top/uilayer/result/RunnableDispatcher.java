/*
 * Runs one of two deferred tasks chosen by kind, casting the stored payload to the type that task
 * expects.
 */
package com.bellera.app.top.uilayer.result;

// Routes deferred tasks of the decline screen selected by kind
public final class RunnableDispatcher implements Runnable {
    public final int kind;
    public final Object payload;

    public RunnableDispatcher(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                VoidTxnCallBack.runVoidTxnCallback((VoidTxnCallBack) payload);
                break;
            // Any kind other than 0 treats payload as a UIDeclineScreen; any other payload type
            // fails at the cast.
            default:
                UIDeclineScreen.runVoidTxnUpdate((UIDeclineScreen) payload);
                break;
        }
    }
}
