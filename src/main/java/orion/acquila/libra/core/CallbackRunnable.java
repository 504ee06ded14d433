/*
 * Holds a listener with a code, level and data string that are fixed at construction, and passes
 * them to ResultReporter.reportStatus in one of two cases: when a thread or executor runs the
 * object, or when dispatch receives the matching selector.
 */
package orion.acquila.libra.core;

/**
 * Reports the stored code, level and data for a listener when run.
 * */
public final class CallbackRunnable implements Runnable {
    /**
     * All four fields are final, so every run or dispatch reports the same values.
     */
    public final ResultListener listener;
    public final int callbackCode;
    public final int callbackLevel;
    public final String callbackData;

    public CallbackRunnable(ResultListener listener, final int callbackCode, final int callbackLevel, final String callbackData) {
        super();
        this.listener = listener;
        this.callbackCode = callbackCode;
        this.callbackLevel = callbackLevel;
        this.callbackData = callbackData;
    }

    /**
     * Reports the status when the remainder of the selector picks that operation.
     * */
    public Object dispatch(int selector, Object... args) {
        // Any other remainder returns null without reporting, and a matching call also returns
        // null, so the result does not show whether a report happened.
        if (selector % (DispatchKey.value() ^ 0xf9edff39) != 992) {
            return null;
        }
        ResultReporter.reportStatus(
                this.listener,
                this.callbackCode,
                this.callbackLevel,
                this.callbackData
        );
        return null;
    }

    @Override
    public final void run() {
        ResultReporter.reportStatus(
                this.listener,
                this.callbackCode,
                this.callbackLevel,
                this.callbackData
        );
    }
}
