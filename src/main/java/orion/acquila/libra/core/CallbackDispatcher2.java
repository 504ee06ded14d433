/*
 * Forwards registration callbacks to the callback held by a SoftPosRegistrar, routing each entry
 * point through one selector switch. The three SoftPosCallback methods and the private and static
 * helpers pass a fixed number and their arguments to dispatch2. dispatch2 picks an arm from the
 * remainder of that number divided by a runtime value. One group of arms calls the registrar's
 * callback directly; the other clears the Retrofit client and posts a task to the registrar.
 * Arguments must be packed in the order each arm casts them, or a ClassCastException results.
 */
package orion.acquila.libra.core;

import com.pelriren.softpos.utils.InternalErrorCodes;

public class CallbackDispatcher2 implements SoftPosCallback {

    /**
     * Registrar whose callback, terminal and task poster are used by the dispatch arms.
     */
    final SoftPosRegistrar gateway;

    public CallbackDispatcher2(SoftPosRegistrar registrar) {
        gateway = registrar;
    }

    @Override
    public void onSuccess2(Object response) {
        dispatch2(56794, response);
    }

    @Override
    public void onError(int code, int subCode, String errorMessage) {
        dispatch2(14941, code, subCode, errorMessage);
    }

    @Override
    public void onFailure(InternalErrorCodes errorCode, String errorMsg) {
        dispatch2(111593, errorCode, errorMsg);
    }

    // Routes the call by selector.
    private Object dispatch2(int opcode, Object... args) {
        // The divisor is a SeededRandom value XORed with a constant, so which arm runs depends on
        // that runtime value as well as the opcode. A remainder that matches no case returns null
        // without acting, and a zero divisor makes % throw ArithmeticException.
        int dispatch = opcode % (SeededRandom.getIntValue() ^ 0xF9EDFF39);

        switch (dispatch) {
            case 5: {
                // Positional arguments are int code, int subCode, String message; the int casts
                // unbox Integer and throw NullPointerException on null.
                int code = (int) args[0];
                int subCode = (int) args[1];
                String errorMessage = (String) args[2];
                SoftPosRegistrar.getCallback(gateway).onError(code, subCode, errorMessage);
                return null;
            }
            case 6: {
                InternalErrorCodes errorCode = (InternalErrorCodes) args[0];
                String errorMsg = (String) args[1];
                SoftPosRegistrar.getCallback(gateway).onFailure(errorCode, errorMsg);
                return null;
            }
            case 7: {
                Object response = args[0];
                // Success is reported as a result tagged START_REGISTRATION, with the response
                // passed through unchanged.
                SoftPosRegistrar.getCallback(gateway).onResult(response, ResultCode.START_REGISTRATION);
                return null;
            }
            case 76: {
                Object result = args[0];
                // The Retrofit client is reset and the terminal's certificates are checked before
                // a UnitRunnable carrying this dispatcher and the result is posted through the
                // registrar.
                RetrofitClient.clearRetrofit();
                SoftPosRegistrar.getTerminal(gateway).checkValidCertificates();
                SoftPosRegistrar.postTask(gateway,
                        new UnitRunnable(this, result));
                return null;
            }
            case 145: {
                int code = (int) args[0];
                int subCode = (int) args[1];
                String errorMessage = (String) args[2];
                // Error arms also clear the Retrofit client first, then defer the report to a
                // posted task instead of calling the callback inline.
                RetrofitClient.clearRetrofit();
                SoftPosRegistrar.postTask(gateway,
                        new ProcessTask(this, code, subCode, errorMessage));
                return null;
            }
            case 623: {
                InternalErrorCodes errorCode = (InternalErrorCodes) args[0];
                String errorMsg = (String) args[1];
                RetrofitClient.clearRetrofit();
                SoftPosRegistrar.postTask(gateway,
                        new ErrorTask(this, errorCode, errorMsg));
                return null;
            }
            default:
                return null;
        }
    }




    /**
     * Static counterpart of dispatch2: args[0] must be the CallbackDispatcher2 instance and the
     * rest follow in the order the arm casts them. Any other remainder returns null.
     */
    public static Object dispatchStatic(int selector, Object... args) {
        int switchKey = selector % (SeededRandom.getIntValue() ^ 0xF9EDFF39);
        switch (switchKey) {
            case 1:
                ((CallbackDispatcher2) args[0]).reportError((InternalErrorCodes) args[1], (String) args[2]);
                return null;
            case 2:
                ((CallbackDispatcher2) args[0]).notifySuccess(args[1]);
                return null;
            case 3:
                ((CallbackDispatcher2) args[0]).notifyFailure((int) args[1], (int) args[2], (String) args[3]);
                return null;
        }
        return null;
    }

    private void reportError(InternalErrorCodes errorCode, String errorMsg) {
        dispatch2(110976, errorCode, errorMsg);
    }

    /**
     * Public static entry points go through dispatchStatic, which calls a private instance helper,
     * which in turn calls dispatch2 with its own opcode.
     */
    public static void reportErrorTo(CallbackDispatcher2 dispatcher, InternalErrorCodes errorCode, String errorMsg) {
        dispatchStatic(120835, dispatcher, errorCode, errorMsg);
    }

    private void notifySuccess(Object response) {
        dispatch2(56725, response);
    }

    private void notifyFailure(int code, int subCode, String errorMessage) {
        dispatch2(102344, code, subCode, errorMessage);
    }

    public static void sendSuccess(CallbackDispatcher2 dispatcher, Object response) {
        dispatchStatic(71516, dispatcher, response);
    }

    public static void sendFailure(CallbackDispatcher2 dispatcher, int code, int subCode, String errorMessage) {
        dispatchStatic(14799, dispatcher, code, subCode, errorMessage);
    }

    /**
     * Exposes dispatch2 to callers that hold an opcode; the result is always null because every
     * arm returns null.
     */
    public Object dispatch(int opcode, Object... args) {
        return dispatch2(opcode, args);
    }
}
