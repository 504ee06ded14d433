/*
 * Relays SoftPosCallback events to a SoftPosRegistrar. The interface methods and the static notify
 * helpers each pass an integer code to a dispatcher, which picks a branch from the remainder of
 * that code against a value from SeededRandom. Some branches post a task through
 * SoftPosRegistrar.postTask, and one of those tasks re-enters through notifyStatus. Other branches
 * report straight to the registration returned by getRegistration. dispatchStatic takes the relay
 * as its first argument and calls the private forward methods, which then reach the instance
 * dispatcher.
 */
package orion.acquila.libra.core;

import com.pelriren.softpos.utils.InternalErrorCodes;

public class CallbackRelay implements SoftPosCallback {
    /**
     * Every branch either posts its tasks to this registrar or reads its registration from it; it
     * is set only in the constructor.
     */
    final SoftPosRegistrar service;

    public CallbackRelay(SoftPosRegistrar service2) {
        this.service = service2;
    }

    /**
     * Branches on the code modulo (SeededRandom.getIntValue() ^ 0xf9edff39), and a remainder with
     * no branch does nothing. Every path returns null, so callers use it only for its side
     * effects. Each branch casts the entries of _p by position, so arguments of other types raise
     * a ClassCastException.
     */
    private Object dispatch(int _fp, Object... _p) {
        int _sel = _fp % (SeededRandom.getIntValue() ^ 0xf9edff39);
        if (_sel != 5) {
            if (_sel != 6) {
                if (_sel != 7) {
                    if (_sel != 76) {
                        if (_sel != 145) {
                            if (_sel != 623) {
                                return null;
                            }
                            InternalErrorCodes failureCode = (InternalErrorCodes) _p[0];
                            String failureMessage = (String) _p[1];
                            SoftPosRegistrar.postTask(this.service, new ErrorRunnable(this, failureCode, failureMessage));
                            return null;
                        }
                        int step = ((Integer) _p[0]).intValue();
                        int code = ((Integer) _p[1]).intValue();
                        String message = (String) _p[2];
                        // The lambda captures step, code and message, so the status reaches
                        // notifyStatus only when the posted task runs, not during this call.
                        SoftPosRegistrar.postTask(this.service, () -> CallbackRelay.notifyStatus(this, step, code, message));
                        return null;
                    }
                    Object obj = _p[0];
                    SoftPosRegistrar.postTask(this.service, new PayloadDecoder(this));
                    return null;
                }
                // Reports a null result with ResultCode.CANCELLED directly to the registration,
                // without posting a task first.
                SoftPosRegistrar.getRegistration(this.service).reportResult(null, ResultCode.CANCELLED);
                return null;
            }
            InternalErrorCodes internalErrorCodes = (InternalErrorCodes) _p[0];
            String str = (String) _p[1];
            SoftPosRegistrar.getRegistration(this.service).reportFailure(internalErrorCodes, str);
            return null;
        }
        int intValue = ((Integer) _p[0]).intValue();
        int intValue2 = ((Integer) _p[1]).intValue();
        String str2 = (String) _p[2];
        SoftPosRegistrar.getRegistration(this.service).reportCodeError(intValue, intValue2, str2);
        return null;
    }

    private void forwardStatus(int step, int code, String message) {
        dispatch(118373, Integer.valueOf(step), Integer.valueOf(code), message);
    }

    public static void notifyStatus(CallbackRelay callbackRelay, int i, int i2, String str) {
        dispatchStatic(38225, callbackRelay, Integer.valueOf(i), Integer.valueOf(i2), str);
    }

    /**
     * Static counterpart of dispatch: args[0] must be the CallbackRelay, and the remaining entries
     * are cast by position for the forward method chosen; remainders other than 1, 2 and 3 return
     * null.
     */
    public static Object dispatchStatic(int i, Object... args) {
        int _sel = i % (SeededRandom.getIntValue() ^ 0xf9edff39);
        if (_sel == 1) {
            ((CallbackRelay) args[0]).forwardError((InternalErrorCodes) args[1], (String) args[2]);
            return null;
        } else if (_sel == 2) {
            ((CallbackRelay) args[0]).forwardStatus(((Integer) args[1]).intValue(), ((Integer) args[2]).intValue(), (String) args[3]);
            return null;
        } else if (_sel != 3) {
            return null;
        } else {
            ((CallbackRelay) args[0]).forwardCancel();
            return null;
        }
    }

    private void forwardError(InternalErrorCodes internalErrorCodes, String str) {
        dispatch(97413, internalErrorCodes, str);
    }

    private void forwardCancel() {
        dispatch(22201, new Object[0]);
    }

    public static void notifyError(CallbackRelay callbackRelay, InternalErrorCodes internalErrorCodes, String str) {
        dispatchStatic(64117, callbackRelay, internalErrorCodes, str);
    }

    public static void notifyCancel(CallbackRelay callbackRelay) {
        dispatchStatic(107274, callbackRelay);
    }

    /**
     * Passes a caller-chosen code to the same dispatcher, so the branch taken depends on the same
     * remainder rule as the internal calls.
     */
    public Object invoke(int i, Object... args) {
        return dispatch(i, args);
    }

    @Override // orion.acquila.libra.core.SoftPosCallback
    public void onSuccess2(Object response) {
        dispatch(111046, response);
    }

    @Override // orion.acquila.libra.core.SoftPosCallback
    public void onError(int step, int code, String message) {
        dispatch(6310, Integer.valueOf(step), Integer.valueOf(code), message);
    }

    @Override // orion.acquila.libra.core.SoftPosCallback
    public void onFailure(InternalErrorCodes code, String message) {
        dispatch(19118, code, message);
    }
}
