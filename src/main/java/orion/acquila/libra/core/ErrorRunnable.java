/*
 * Carries an owner relay, an error code and a message, so that an error report can be handed over
 * as a Runnable. run sends the report through the private dispatcher, whose only case calls
 * CallbackRelay.notifyError with all three values.
 */
package orion.acquila.libra.core;

import com.pelriren.softpos.utils.InternalErrorCodes;

/**
 * {@link Runnable} that delivers a stored error code and message to
 * {@link CallbackRelay#notifyError} for its owner.
 */
public final class ErrorRunnable implements Runnable {
    public final CallbackRelay owner;
    public final InternalErrorCodes errorCode;
    public final String message;

    public ErrorRunnable(CallbackRelay owner, InternalErrorCodes errorCode, String message) {
        this.owner = owner;
        this.errorCode = errorCode;
        this.message = message;
    }

    /**
     * The index is reduced modulo a run-time value from SeededRandom. Only a remainder of 992
     * delivers the error; any other remainder makes the call a no-op that returns null.
     */
    private Object runCallback(int retryIndex, Object... args) {
        switch(retryIndex % (SeededRandom.getIntValue() ^ 0xf9edff39)) {
            case 992:
                CallbackRelay.notifyError(owner, errorCode, message);
                return null;
            default:
                return null;
        }
    }

    public Object callDispatch(int retryIndex, Object... args) {
        return runCallback(retryIndex, args);
    }

    @Override
    public final void run() {
        runCallback(121826);
    }

    public static int wrapIndex(int index){
        return PinInputListener.flipBits(index, 26);
    }
}
