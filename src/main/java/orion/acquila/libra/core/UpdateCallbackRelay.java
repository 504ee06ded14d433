/*
 * Relays SoftPos results to the registrar's registration, either directly or by posting a task
 * through SoftPosRegistrar.postTask. Every public callback and private helper forwards to dispatch
 * with a selector, whose remainder picks one of six branches. Three branches call onError,
 * onFailure or onResult on the registration at once. The other three wrap the work in
 * ErrorReportTask, TaskRunner3 or CompletionTask, built with this relay, and post it.
 * dispatchStatic and its public wrappers let code holding a relay reach the private relayStatus,
 * reportError and release.
 */
package orion.acquila.libra.core;

import com.pelriren.softpos.utils.InternalErrorCodes;

public class UpdateCallbackRelay implements SoftPosCallback {
    final SoftPosRegistrar registrar;

    public UpdateCallbackRelay(SoftPosRegistrar registrar) {
        this.registrar = registrar;
    }

    private void relayStatus(int errorCode, int responseCode, String message) {
        dispatch(70287, errorCode, responseCode, message);
    }

    // The residue of the selector picks the branch to run.
    private Object dispatch(int selector, Object... args) {
        int branch = selector % (SeededRandom.getIntValue() ^ 0xf9edff39);
        if (branch != 6) {
            if (branch != 7) {
                if (branch != 8) {
                    if (branch != 76) {
                        if (branch != 145) {
                            if (branch != 623) {
                                return null;
                            }
                            // Branches 623, 145 and 76 only post a task; reporting to the
                            // registration is left to that task.
                            InternalErrorCodes codes = (InternalErrorCodes) args[0];
                            String message = (String) args[1];
                            SoftPosRegistrar.postTask(this.registrar, new ErrorReportTask(this, codes, message));
                            return null;
                        }
                        int errorCode = (Integer) args[0];
                        int responseCode = (Integer) args[1];
                        String message = (String) args[2];
                        SoftPosRegistrar.postTask(this.registrar, new TaskRunner3(this, errorCode, responseCode, message));
                        return null;
                    }
                    Object unused = args[0];
                    SoftPosRegistrar.postTask(this.registrar, new CompletionTask(this));
                    return null;
                }
                // Branch 8 reports completion with a null result and ResultCode.COMPLETED.
                SoftPosRegistrar.getRegistration(this.registrar).onResult(null, ResultCode.COMPLETED);
                return null;
            }
            InternalErrorCodes codes = (InternalErrorCodes) args[0];
            String message = (String) args[1];
            SoftPosRegistrar.getRegistration(this.registrar).onFailure(codes, message);
            return null;
        }
        // Branch 6 unboxes both codes, so a null Integer in args fails here before onError is
        // reached.
        int errorCode = (Integer) args[0];
        int responseCode = (Integer) args[1];
        String message = (String) args[2];
        SoftPosRegistrar.getRegistration(this.registrar).onError(errorCode, responseCode, message);
        return null;
    }

    public static void relayStatusStatic(UpdateCallbackRelay errorSink, int errorCode, int responseCode, String message) {
        dispatchStatic(22196, errorSink, errorCode, responseCode, message);
    }

    private void reportError(InternalErrorCodes codes, String message) {
        dispatch(36997, codes, message);
    }

    private void release() {
        dispatch(3707);
    }

    public static Object dispatchStatic(int selector, Object... args) {
        // Uses the same SeededRandom-derived divisor as dispatch. Branches 1 to 3 cast args[0] to
        // the relay and call it, so args[0] must be non-null for those branches.
        int branch = selector % (SeededRandom.getIntValue() ^ 0xf9edff39);
        if (branch != 1) {
            if (branch != 2) {
                if (branch != 3) {
                    return null;
                }
                ((UpdateCallbackRelay) args[0]).release();
                return null;
            }
            ((UpdateCallbackRelay) args[0]).relayStatus((Integer) args[1], (Integer) args[2], (String) args[3]);
            return null;
        }
        ((UpdateCallbackRelay) args[0]).reportError((InternalErrorCodes) args[1], (String) args[2]);
        return null;
    }

    public static void reportErrorStatic(UpdateCallbackRelay errorSink, InternalErrorCodes codes, String message) {
        dispatchStatic(48088, errorSink, codes, message);
    }

    public static void releaseStatic(UpdateCallbackRelay errorSink) {
        dispatchStatic(93711, errorSink);
    }

    public Object invokeDispatch(int selector, Object... args) {
        return dispatch(selector, args);
    }

    @Override
    public void onSuccess2(Object result) {
        dispatch(40765, result);
    }

    @Override
    public void onError(int errorCode, int responseCode, String message) {
        dispatch(100018, errorCode, responseCode, message);
    }

    @Override
    public void onFailure(InternalErrorCodes codes, String message) {
        dispatch(99263, codes, message);
    }
}
