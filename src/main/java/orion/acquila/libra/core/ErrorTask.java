/*
 * Runnable that, when run, forwards a stored error code and message to a CallbackDispatcher2
 * through its static reportErrorTo, provided the fixed id that run passes clears the dispatch
 * check.
 */
package orion.acquila.libra.core;

import com.pelriren.softpos.utils.InternalErrorCodes;

public final class ErrorTask implements Runnable {
    public static int byteBits = 8;
    public static int shortBits = 16;
    public final String message;
    public final CallbackDispatcher2 dispatcher;
    public final InternalErrorCodes errorCode;

    public ErrorTask(CallbackDispatcher2 callbackDispatcher2, InternalErrorCodes internalErrorCodes, String str) {
        this.dispatcher = callbackDispatcher2;
        this.errorCode = internalErrorCodes;
        this.message = str;
    }

    private Object handle(int i, Object... objArr) {
        // The id modulo a SeededRandom-derived value must leave 992; for any other id nothing is
        // reported and null is returned.
        if (i % (SeededRandom.getIntValue() ^ 0xf9edff39) != 992) {
            return null;
        }
        CallbackDispatcher2.reportErrorTo(this.dispatcher, this.errorCode, this.message);
        return null;
    }

    public Object dispatch(int i, Object... objArr) {
        return handle(i, objArr);
    }

    @Override
    public final void run() {
        handle(28118, new Object[0]);
    }
}
