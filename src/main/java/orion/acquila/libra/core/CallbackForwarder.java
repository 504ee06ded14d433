/*
 * Relays SoftPOS callback events to a SoftPosRegistrar. Each entry point passes an integer code
 * and its arguments to a switch: the instance callbacks, the static post helpers and dispatch. The
 * switch first reduces the code by a modulus derived from SeededRandom. Depending on the resulting
 * case, the event is either wrapped in a task and queued with SoftPosRegistrar.postTask, or
 * delivered straight to the registrar's registration as notifyStatus, onError or onFailure. The
 * static handleStaticCall takes the target forwarder as its first argument and calls its private
 * forward methods, which re-enter the instance switch with the remaining arguments.
 */
package orion.acquila.libra.core;

import com.pelriren.softpos.utils.InternalErrorCodes;

public class CallbackForwarder implements SoftPosCallback {

    /**
     * Registrar that receives every relayed event; both postTask and getRegistration take it as
     * their first argument.
     */
    final SoftPosRegistrar owner;

    public CallbackForwarder(SoftPosRegistrar owner) {
        this.owner = owner;
    }
    /**
     * Selects a case from the remainder of code modulo SeededRandom.getIntValue() XOR 0xf9edff39.
     * Arguments are read by position and cast, so a caller must pass them in the order and types
     * the chosen case expects. Any unmatched remainder returns null with no effect.
     */
    private Object handleCall(int code, Object...args) {
        switch (code % (SeededRandom.getIntValue() ^ 0xf9edff39)){
            case 76:
                Object object = args[0];
                // Queues a WorkerDispatchTask bound to this forwarder on the owner instead of
                // acting on the calling thread.
                SoftPosRegistrar.postTask(owner, new WorkerDispatchTask(this));
                return null;
            case 623:
                InternalErrorCodes failureCode = (InternalErrorCodes) args[0];
                String failureMessage = (String) args[1];
                // Captures the failure code and message in an ErrorReporter3 task, so the failure
                // is handled when the owner runs that task.
                SoftPosRegistrar.postTask(owner, new ErrorReporter3(this, failureCode, failureMessage));
                return null;
            case 7:
                // Reports completion to the registration directly, with a null payload and
                // ResultCode.DONE, without posting a task.
                SoftPosRegistrar.getRegistration(owner).notifyStatus(null, ResultCode.DONE);
                return null;
            case 5: {
                int errorCode = (int) args[0];
                int errorSubCode = (int) args[1];
                String errorMessage = (String) args[2];
                // Delivers the integer error pair and message to the registration on the current
                // thread; case 145 instead queues the same three values in a task.
                SoftPosRegistrar.getRegistration(owner).onError(errorCode, errorSubCode,
                        errorMessage);
                return null;
            }
            case 6:
                InternalErrorCodes ErrorCodes = (InternalErrorCodes) args[0];
                String message = (String) args[1];
                SoftPosRegistrar.getRegistration(owner).onFailure(ErrorCodes, message);
                return null;
            case 145: {
                int errorCode = (int) args[0];
                int errorSubCode = (int) args[1];
                String errorMessage = (String) args[2];
                // Queues the three error values in a ReflectiveCallTask rather than delivering
                // them on the calling thread.
                SoftPosRegistrar.postTask(owner, new ReflectiveCallTask(this, errorCode,
                        errorSubCode, errorMessage));
                return null;
            }
        }

        return null;
    }
    /**
     * Re-enters handleCall with an (int, int, String) argument list, the same layout that cases 5
     * and 145 read.
     */
    private void forwardStatus(int errorCode, int errorSubCode, String errorMessage){
        handleCall(78917, errorCode, errorSubCode, errorMessage);
    }
    private void forwardError(InternalErrorCodes errorCode, String errorMessage){
        handleCall(117141, errorCode, errorMessage);
    }
    private void forwardDone(){
        handleCall(1240);
    }
    /**
     * Public access to the same code-driven switch, for callers that hold a raw code.
     */
    public Object dispatch(int code, Object...args) {
        return handleCall(code, args);
    }

    @Override
    public void onSuccess2(Object response) {
        handleCall(108580, response);
    }

    @Override
    public void onError(int errorCode, int errorSubCode, String errorMessage) {
        handleCall(34669, errorCode, errorSubCode,errorMessage );
    }

    @Override
    public void onFailure(InternalErrorCodes errorCode, String errorMessage) {
        handleCall(61040, errorCode, errorMessage);
    }


    public static void postStatus(CallbackForwarder callbackForwarder, int errorCode, int errorSubCode,
                                  String errorMessage) {
        handleStaticCall(101109,callbackForwarder, errorCode, errorSubCode,errorMessage);
    }



    public static void postError(CallbackForwarder callbackForwarder,
                                 InternalErrorCodes errorCode,
                                 String errorMessage) {
        handleStaticCall(60418,callbackForwarder,errorCode,errorMessage);
    }

    public static void postDone(CallbackForwarder callbackForwarder) {
        handleStaticCall(83846,callbackForwarder);
    }

    /**
     * Static counterpart of handleCall: args[0] must be the CallbackForwarder to act on, and the
     * rest are that case's parameters. An array shorter than the case reads throws
     * ArrayIndexOutOfBoundsException.
     */
    public static Object handleStaticCall(int code, Object...args){
        switch (code % (SeededRandom.getIntValue() ^ 0xf9edff39)){
            case 1:
                CallbackForwarder callbackForwarder = (CallbackForwarder) args[0];
                InternalErrorCodes errorCode = (InternalErrorCodes) args[1];
                String errorMessage = (String) args[2];
                callbackForwarder.forwardError(errorCode, errorMessage);
                return null;
            case 2:
                 callbackForwarder = (CallbackForwarder) args[0];
                callbackForwarder.forwardDone();
                return null;
            case 3:
                callbackForwarder = (CallbackForwarder) args[0];
                // Unboxes the status and sub-code; a null or non-Integer argument here fails the
                // cast before anything is forwarded.
                int statusCode = (int) args[1];
                int errorSubCode = (int) args[2];
                errorMessage = (String) args[3];
                callbackForwarder.forwardStatus(statusCode, errorSubCode, errorMessage);
                return null;
        }

        return null;
    }
}
