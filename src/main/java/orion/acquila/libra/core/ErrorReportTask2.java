package orion.acquila.libra.core;

import com.pelriren.softpos.utils.InternalErrorCodes;

// Hands an error to the listener through ResultNotifier, on the SDK's handler.
public final class ErrorReportTask2 implements Runnable {
    final ResultListener listener;
    final InternalErrorCodes code;
    final String message;

    public ErrorReportTask2(ResultListener listener, InternalErrorCodes code, String message) {
        this.listener = listener;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        ResultNotifier.notifyError(listener, code, message);
    }
}
