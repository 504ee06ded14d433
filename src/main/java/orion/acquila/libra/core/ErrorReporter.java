/*
 * Receives progress, error and success callbacks for a StartTransactionTask2 and routes each
 * call's arguments into one keyed switch. The matching cases unpack the arguments into locals and
 * return null; nothing is stored or forwarded.
 */
package orion.acquila.libra.core;

import com.pelriren.softpos.utils.InternalErrorCodes;

public class ErrorReporter implements PosCallback {
    /**
     * Set by the constructor and never reassigned.
     */
    final StartTransactionTask2 delegate;

    public ErrorReporter(StartTransactionTask2 StartTransactionTask2) {
        this.delegate = StartTransactionTask2;
    }

    // Callback entry point; the operation is chosen by the remainder of the code against a runtime key.
    private Object dispatchHelper(int code, Object... args) {
        // A remainder other than 145, 623 or 900 also returns null, so these callbacks have no
        // effect either way.
        switch (code % (SeededRandom.getIntValue() ^ 0xF9EDFF39)) {
            case 145: {
                int i = ((Integer) args[0]).intValue();
                int i2 = ((Integer) args[1]).intValue();
                String str = (String) args[2];
                return null;
            }
            case 623: {
                InternalErrorCodes internalErrorCodes = (InternalErrorCodes) args[0];
                String str2 = (String) args[1];
                return null;
            }
            case 900: {
                Object obj = args[0];
                ActionType actionType = (ActionType) args[1];
                return null;
            }
        }
        return null;
    }

    public Object dispatch(int code, Object... args) {
        return dispatchHelper(code, args);
    }

    @Override
    public void onProgress(int i, int i2, String str) {
        // The ints are boxed with Integer.valueOf to fit the Object varargs.
        dispatchHelper(14941, Integer.valueOf(i), Integer.valueOf(i2), str);
    }

    @Override
    public void onError(InternalErrorCodes internalErrorCodes, String str) {
        dispatchHelper(56108, internalErrorCodes, str);
    }

    @Override
    public void onSuccess(Object obj, ActionType actionType) {
        dispatchHelper(120501, obj, actionType);
    }
}
