package orion.acquila.libra.core;

import com.pelriren.softpos.utils.InternalErrorCodes;

// Hands an error to the listener through ResponseDispatcher, on the SDK's handler.
public final class ErrorTask2 implements Runnable {
    final ResultListener callback;
    final InternalErrorCodes code;
    final String message;

    public ErrorTask2(ResultListener callback, InternalErrorCodes code, String message) {
        this.callback = callback;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        ResponseDispatcher.reportError(callback, code, message);
    }
}
